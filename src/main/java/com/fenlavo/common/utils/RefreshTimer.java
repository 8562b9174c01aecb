package com.fenlavo.common.utils;

import android.os.CountDownTimer;

/**
 * Ticks every interval until the total time is over; the first tick comes at start().
 */
public class RefreshTimer extends CountDownTimer {

    private OnTickListener tickListener;

    public interface OnTickListener {
        void onTick(long millisLeft);
    }

    public RefreshTimer(long totalMillis, long intervalMillis) {
        super(totalMillis, intervalMillis);
    }

    public void setTickListener(OnTickListener tickListener) {
        this.tickListener = tickListener;
    }

    public void stop() {
        cancel();
    }

    @Override
    public void onTick(long millisLeft) {
        if (tickListener != null) {
            tickListener.onTick(millisLeft);
        }
    }

    @Override
    public void onFinish() {
    }
}
