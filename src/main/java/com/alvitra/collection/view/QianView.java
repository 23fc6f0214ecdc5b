/*
 * Draws a seven-dot progress line. setData clamps the count and redraws, and onDraw colours the
 * dots, their labels and the connecting segments from that count. Height defaults to 50dp plus
 * padding; width takes the spec size as given.
 */
package com.alvitra.collection.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 七天签到进度: 7个圆点连成一线, 本周期已签到的天数高亮, 下方标"第N天"
 */
public class QianView extends View {
    private static final int DAYS = 7;
    private int signDays = 0;
    private Paint linePaint, dotPaint, textPaint;
    private float density;

    public QianView(Context context) {
        this(context, null);
    }

    public QianView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setStrokeWidth(2 * density);
        dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(12 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * @param days 本周期(7天)内已签到的天数, 0~7
     */
    public void setData(int days) {
        // Clamped to 0..7, e.g. 9 becomes 7 and -2 becomes 0.
        signDays = Math.max(0, Math.min(DAYS, days));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // resolveSize respects an EXACTLY or AT_MOST height from the parent; width ignores the
        // mode and uses the spec size.
        int height = resolveSize((int) (50 * density) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int on = Color.parseColor("#D4A03C");
        int off = Color.parseColor("#E5E5E5");
        float radius = 8 * density;
        float left = getPaddingLeft() + 20 * density;
        // A 20dp inset on each side leaves room for the end dots and labels; step spreads 7 dots
        // over 6 gaps, e.g. 600px between left and right gives a step of 100.
        float right = getWidth() - getPaddingRight() - 20 * density;
        float step = (right - left) / (DAYS - 1);
        float cy = getPaddingTop() + 14 * density;
        for (int i = 0; i < DAYS - 1; i++) {
            // Segment i joins dot i and dot i+1 and is coloured only when both are signed: with 3
            // days, segments 0 and 1 are gold and the rest grey.
            linePaint.setColor(i + 1 < signDays ? on : off);
            canvas.drawLine(left + step * i, cy, left + step * (i + 1), cy, linePaint);
        }
        for (int i = 0; i < DAYS; i++) {
            float cx = left + step * i;
            boolean signed = i < signDays;
            dotPaint.setColor(signed ? on : off);
            canvas.drawCircle(cx, cy, radius, dotPaint);
            textPaint.setColor(signed ? on : Color.parseColor("#666666"));
            // The label baseline sits 16dp below the bottom edge of the dot.
            canvas.drawText("第" + (i + 1) + "天", cx, cy + radius + 16 * density, textPaint);
        }
    }
}
