/*
 * Suppresses rapid repeat clicks on a View. clicks() wraps the view in an observable,
 * throttleFirst() installs a click listener with a minimum gap, and subscribe() attaches the
 * callback that receives accepted clicks. Each observable shares one Listener, which is also the
 * view's OnClickListener. Call throttleFirst before subscribe, because a later throttleFirst
 * replaces the listener with one that has no consumer. When no interval was installed, subscribe
 * falls back to one second.
 */
package com.rendalor.cn.components.widget;

import android.os.Looper;
import androidx.annotation.NonNull;
import android.view.View;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

/**
 * 用于防止连续点击
 */

public class RxView {
    private RxView() {
        throw new AssertionError("No instances.");
    }

    public static Observable<View> clicks(@NonNull View view) {
        checkNotNull(view, "view == null");
        return new ViewClickObservable(view);
    }

    private static void checkNotNull(Object value, String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
    }

    /**
     * True only on the main looper's thread; otherwise throttleFirst installs nothing, leaving
     * subscribe's one-second default.
     */
    private static boolean checkMainThread() {
        return (Looper.myLooper() == Looper.getMainLooper());
    }

    public static abstract class Observable<T> {

        /**
         * 添加控制，两次点击间隔必须超过指定时间
         *
         * @param skipDuration 两次点击的间隔
         * @param unit         时间单位
         */
        public abstract Observable<T> throttleFirst(long skipDuration, TimeUnit unit);

        /**
         * 添加点击事件回调
         */
        public final void subscribe(Consumer<T> consumer) {
            // Null pointer exceptions pass through unchanged; any other Throwable is rethrown as a
            // NullPointerException carrying the original as its cause.
            try {
                subscribeActual(consumer);
            } catch (NullPointerException e) {
                throw e;
            } catch (Throwable ex) {
                NullPointerException npe = new NullPointerException("Actually not, but can't throw other exceptions due to RS");
                npe.initCause(ex);
                throw npe;
            }
        }

        /**
         * 添加点击事件回调
         */
        protected abstract void subscribeActual(Consumer<T> consumer);
    }

    private static class ViewClickObservable extends Observable<View> {

        private final View view;
        private Listener listener;

        ViewClickObservable(View view) {
            this.view = view;
        }

        @Override
        public Observable<View> throttleFirst(long skipDuration, TimeUnit unit) {
            if (checkMainThread()) {
                listener = new Listener(skipDuration, unit, view);
                view.setOnClickListener(listener);
            }
            return this;
        }

        @Override
        protected void subscribeActual(Consumer<View> consumer) {
            if (listener == null) {
                listener = new Listener(1, TimeUnit.SECONDS, view);
                view.setOnClickListener(listener);
            }
            listener.setConsumer(consumer);
        }
    }

    private static final class Listener implements View.OnClickListener {

        private long minClickTime;
        private Consumer<View> consumer;
        private final View view;
        private long lastClickTime;

        /**
         * Stores the gap in milliseconds: 2 SECONDS becomes 2000 and 500 MILLISECONDS stays 500.
         * Any other unit throws IllegalArgumentException.
         */
        Listener(long skipDuration, TimeUnit unit, View view) {
            this.view = view;
            if (unit == TimeUnit.MILLISECONDS) {
                this.minClickTime = skipDuration;
            } else if (unit == TimeUnit.SECONDS) {
                this.minClickTime = skipDuration * 1000;
            } else {
                throw new IllegalArgumentException("TimeUnit not support");
            }
        }

        @Override
        public void onClick(View v) {
            long currentTime = Calendar.getInstance().getTimeInMillis();
            // The gap is measured from the last accepted click, since rejected clicks leave
            // lastClickTime alone. With a 1000 ms gap and an accepted click at 5000, clicks at
            // 5800 and 6000 are dropped and one at 6001 passes. lastClickTime starts at 0, so the
            // first click passes.
            if (currentTime - lastClickTime > minClickTime) {
                lastClickTime = currentTime;
                try {
                    // The stored view is passed rather than v. Consumer exceptions are printed and
                    // swallowed, so a failing callback does not propagate out of the click
                    // dispatch.
                    consumer.accept(view);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        void setConsumer(Consumer<View> consumer) {
            this.consumer = consumer;
        }
    }

    public interface Consumer<T> {
        void accept(T t) throws Exception;
    }
}
