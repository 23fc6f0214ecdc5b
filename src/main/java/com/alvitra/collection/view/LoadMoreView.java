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

import com.lcodecore.tkrefreshlayout.IBottomView;

/**
 * TwinklingRefreshLayout 的上拉加载底部: 文字提示 + 加载时转圈
 */
public class LoadMoreView extends LinearLayout implements IBottomView {
    private ProgressBar progressBar;
    private TextView textView;

    public LoadMoreView(Context context) {
        this(context, null);
    }

    public LoadMoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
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
        reset();
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onPullingUp(float fraction) {
        textView.setText(fraction >= 1 ? "释放立即加载" : "上拉加载更多");
    }

    @Override
    public void startAnim() {
        progressBar.setVisibility(VISIBLE);
        textView.setText("正在加载...");
    }

    @Override
    public void reset() {
        progressBar.setVisibility(GONE);
        textView.setText("上拉加载更多");
    }
}
