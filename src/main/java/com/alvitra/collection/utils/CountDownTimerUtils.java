/*
 * Drives the verification-code button from an Android CountDownTimer: each tick disables the
 * button and shows the remaining seconds, and finishing restores its text, clickability and
 * background.
 */
package com.alvitra.collection.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

import com.alvitra.collection.appraisal.R;

/**
 * 获取验证码按钮的倒计时: 计时中按钮置灰不可点, 结束后恢复
 */
public class CountDownTimerUtils extends CountDownTimer {
    private TextView mTextView;

    /**
     * @param textView          获取验证码的按钮
     * @param millisInFuture    总时长(ms)
     * @param countDownInterval 间隔(ms)
     */
    public CountDownTimerUtils(TextView textView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.mTextView = textView;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        mTextView.setClickable(false);
        // Adding 999 before dividing rounds up: 59001 ms left shows 60s and 1 ms left shows 1s, so
        // the label never reads 0s while ticking.
        mTextView.setText((millisUntilFinished + 999) / 1000 + "s后重新获取");
        mTextView.setBackgroundResource(R.drawable.login_gray);
    }

    @Override
    public void onFinish() {
        mTextView.setText("重新获取");
        mTextView.setClickable(true);
        mTextView.setBackgroundResource(R.drawable.home_item_yellow);
    }
}
