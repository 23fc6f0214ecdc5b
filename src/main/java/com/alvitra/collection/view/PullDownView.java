/*
 * Builds a centred horizontal row in code: a small progress spinner followed by a grey hint text,
 * used as a pull-to-refresh header. The three hint strings are fixed at construction.
 * onPullingDown switches between the idle and ready texts, startAnim shows the spinner with the
 * busy text, and reset hides the spinner and returns to idle. The protected constructor lets a
 * subclass reuse the row with other texts.
 */
package com.alvitra.collection.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lcodecore.tkrefreshlayout.IHeaderView;

/**
 * TwinklingRefreshLayout 的下拉刷新头: 文字提示 + 刷新时转圈
 */
public class PullDownView extends LinearLayout implements IHeaderView {
    private ProgressBar progressBar;
    private TextView textView;
    /** 提示文字: 未拉够, 松手即触发, 进行中 */
    private final String idle, ready, busy;

    public PullDownView(Context context) {
        this(context, null);
    }

    public PullDownView(Context context, AttributeSet attrs) {
        this(context, attrs, "下拉刷新", "释放立即刷新", "正在刷新...");
    }

    /**
     * 同样的一行, 用自己的提示文字 (LoadMoreView 作底部)
     */
    protected PullDownView(Context context, AttributeSet attrs, String idle, String ready, String busy) {
        super(context, attrs);
        this.idle = idle;
        this.ready = ready;
        this.busy = busy;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // 15dp converted to pixels serves as the top and bottom padding and, halved, as the gap
        // between spinner and text.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics());
        setPadding(0, pad, 0, pad);
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
        progressBar = new ProgressBar(context);
        LayoutParams lp = new LayoutParams(size, size);
        lp.rightMargin = pad / 2;
        addView(progressBar, lp);
        textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        textView.setTextColor(Color.parseColor("#7D7D7D"));
        addView(textView);
        // Starts in the idle state with the spinner gone, so only text shows until startAnim.
        reset();
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onPullingDown(float fraction) {
        // At fraction 1 or above the ready text shows; e.g. 0.6 shows the idle text and 1.2 shows
        // the ready text.
        textView.setText(fraction >= 1 ? ready : idle);
    }

    @Override
    public void startAnim() {
        progressBar.setVisibility(VISIBLE);
        textView.setText(busy);
    }

    @Override
    public void reset() {
        progressBar.setVisibility(GONE);
        textView.setText(idle);
    }
}
