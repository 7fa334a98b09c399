/*
 * Forwards each tick and the finish of a CountDownTimer to an optional listener, so callers pass
 * callbacks instead of subclassing. If the listener is null, both callbacks do nothing.
 */
package com.jf.front.util;

import android.os.CountDownTimer;

public class MyCountDownTimer extends CountDownTimer {

    private OnCountDownListener downListener;

    public interface OnCountDownListener {
        void onTick(long time);
        void onFinish();
    }

    public MyCountDownTimer(long millisInFuture, long countDownInterval, OnCountDownListener downListener) {
        super(millisInFuture, countDownInterval);
        this.downListener = downListener;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (downListener != null) {
            downListener.onTick(millisUntilFinished);
        }
    }

    @Override
    public void onFinish() {
        if (downListener != null) {
            downListener.onFinish();
        }
    }
}
