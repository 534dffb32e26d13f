package com.rendalor.h2.util;

import android.os.CountDownTimer;

/**
 * Forwards CountDownTimer callbacks to a replaceable listener; a null listener makes ticks and
 * finish no-ops.
 */
public class TickCountDownTimer extends CountDownTimer {

    public TickListener listener;
    /**
     * @param millisInFuture    The number of millis in the future from the call
     *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
     *                          is called.
     * @param countDownInterval The interval along the way to receive
     *                          {@link #onTick(long)} callbacks.
     */
    public TickCountDownTimer(long millisInFuture, long countDownInterval, TickListener listener) {
        super(millisInFuture, countDownInterval);
        this.listener = listener;
    }

    @Override
    public void onFinish() {
        if (listener != null) {
            listener.finish2();
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (listener != null) {
            listener.tick(millisUntilFinished);
        }
    }

    public interface TickListener{
        void tick(long millisUntilFinished);
        void finish2();
    }
}
