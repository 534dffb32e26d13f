/*
 * Binds click actions to views through a small observable. clicks(view) wraps one view, throttle
 * puts a ThrottleClickListener with the given interval on it, and subscribe hands that listener
 * the action, first creating a one-second listener if throttle did not. The listener runs the
 * action only when more than the interval has passed since the last click it let through, and it
 * reports every click to SensorsDataAutoTrackHelper. Most static and ClickObservable methods
 * forward to clicks, setClickAction, setThrottledClickAction or subscribe under other names.
 */
package com.rendalor.cn.widget;

import android.os.Looper;
import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.Calendar;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

public class ViewClickHelper {

    /**
     * Objects.requireNonNull throws a NullPointerException carrying the message when value is
     * null.
     */
    private static void checkNotNull(Object value, String message) {
        Objects.requireNonNull(value, message);
    }

    /**
     * Each call wraps the view in a new observable; the view's click listener is set only once
     * throttle or subscribe is called.
     */
    public static ClickObservable<View> clicks(View view) {
        checkNotNull(view, "view == null");
        return new ViewClickObservable(view);
    }

    /**
     * Views are bound in order, so a null element throws after the views before it already have
     * the action, with the default one-second throttle.
     */
    public static void setClickAction(ClickConsumer<View> action, View... views) {
        checkNotNull(views, "views == null");
        for (View view : views) {
            checkNotNull(view, "view == null");
            clicks(view).subscribe(action);
        }

    }
    /**
     * Off the main thread throttle installs nothing, and subscribe then falls back to the
     * one-second listener, so interval and unit are ignored there.
     */
    public static void setThrottledClickAction(ClickConsumer<View> action, long interval, TimeUnit unit ,View... views) {
        checkNotNull(views, "views == null");
        for (View view : views) {
            checkNotNull(view, "view == null");
            clicks(view).throttle(interval,unit).subscribe(action);
        }
    }

    /** The view's clicks, to throttle and to subscribe to; the names that callers use for clicks(view). */
    public static ClickObservable<View> bind(View view) {
        return clicks(view);
    }

    public static ClickObservable<View> with(View view) {
        return clicks(view);
    }

    public static ClickObservable<View> of(View view) {
        return clicks(view);
    }

    public static ClickObservable<View> from(View view) {
        return clicks(view);
    }

    public static ClickObservable<View> attach(View view) {
        return clicks(view);
    }

    public static ClickObservable<View> viewClick(View view) {
        return clicks(view);
    }

    /** The action on each view's clicks, at most one a second; the names that callers use for it. */
    public static void bind(ClickConsumer<View> action, View... views) {
        setClickAction(action, views);
    }

    public static void bindClick(ClickConsumer<View> action, View... views) {
        setClickAction(action, views);
    }

    public static void bindClicks(ClickConsumer<View> action, View... views) {
        setClickAction(action, views);
    }

    /**
     * Unlike the other overloads of this name, the interval and unit passed here replace the
     * one-second default.
     */
    public static void bindClicks(ClickConsumer<View> action, long interval, TimeUnit unit, View... views) {
        setThrottledClickAction(action, interval, unit, views);
    }

    public static void bindAll(ClickConsumer<View> action, View... views) {
        setClickAction(action, views);
    }

    public static void subscribeAll(ClickConsumer<View> action, View... views) {
        setClickAction(action, views);
    }

    public static void setOnClick(ClickConsumer<View> action, View... views) {
        setClickAction(action, views);
    }

    public static void setClick(ClickConsumer<View> action, View... views) {
        setClickAction(action, views);
    }

    public static void setupClick(ClickConsumer<View> action, View... views) {
        setClickAction(action, views);
    }

    public static void setOnClickListener(ClickConsumer<View> action, View... views) {
        setClickAction(action, views);
    }

    public static void setOnClickListeners(ClickConsumer<View> action, View... views) {
        setClickAction(action, views);
    }

    public static void setClickListener(ClickConsumer<View> action, View... views) {
        setClickAction(action, views);
    }

    public static void setClickListeners(ClickConsumer<View> action, View... views) {
        setClickAction(action, views);
    }

    public static void addClickListener(ClickConsumer<View> action, View... views) {
        setClickAction(action, views);
    }

    /** The action on each view's clicks, at most one in the given time. */
    public static void attach(ClickConsumer<View> action, long interval, TimeUnit unit, View... views) {
        setThrottledClickAction(action, interval, unit, views);
    }

    public static void setOnClickThrottle(ClickConsumer<View> action, long interval, TimeUnit unit, View... views) {
        setThrottledClickAction(action, interval, unit, views);
    }

    public static void throttleClick(ClickConsumer<View> action, long interval, TimeUnit unit, View... views) {
        setThrottledClickAction(action, interval, unit, views);
    }

    /**
     * Looper.myLooper() is null on a thread without a looper, which also counts as not the main
     * thread.
     */
    private static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * Holds one action at a time; lastClickTime starts at 0, so the first click always passes.
     */
    private static final class ThrottleClickListener implements View.OnClickListener {
        private final View view;
        private long lastClickTime;
        private long intervalMillis;
        private ClickConsumer< View> consumer;

        ThrottleClickListener(long interval, TimeUnit unit, View view) {
            this.view = view;
            // Only milliseconds and seconds are accepted: 2 SECONDS becomes 2000 ms, and any other
            // unit throws IllegalArgumentException out of throttle.
            if (unit == TimeUnit.MILLISECONDS) {
                intervalMillis = interval;
            } else if (unit == TimeUnit.SECONDS){
                intervalMillis = 1000 * interval;
            } else {
                throw new IllegalArgumentException("TimeUnit not support");
            }
        }

        @Override
        public void onClick(View v) {
            long now = Calendar.getInstance().getTimeInMillis();
            // The check is strictly greater. With 1000 ms, clicks at t, t + 500 and t + 1000 run
            // the action once, and t + 1001 runs it again, since a dropped click does not move
            // lastClickTime.
            if (now - lastClickTime > intervalMillis) {
                lastClickTime = now;
                try {
                    // The action receives the view given at construction, not v. An exception it
                    // throws, or a NullPointerException when no consumer was set, is printed and
                    // swallowed.
                    consumer.accept(view);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Runs for every click, whether the action ran or was throttled.
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }

        void setConsumer(ClickConsumer<View> consumer) {
            this.consumer = consumer;
        }
    }

    private static class ViewClickObservable extends ClickObservable<View> {
        private final View view;
        /**
         * Null until throttle or subscribe installs a listener, and reused afterwards.
         */
        private ThrottleClickListener listener;

        ViewClickObservable(View view) {
            this.view = view;
        }

        @Override
        public ClickObservable<View> throttle(long interval, TimeUnit unit) {
            if (!isMainThread()) {
                return this;
            }
            // Each call installs a new listener in place of the view's current one, so throttle
            // after subscribe leaves a listener with no consumer until subscribe is called again.
            listener = new ThrottleClickListener(interval, unit, view);
            view.setOnClickListener(listener);
            return this;
        }

        @Override
        protected void subscribeActual(ClickConsumer<View> action) {
            if (listener == null) {
                listener = new ThrottleClickListener(1, TimeUnit.SECONDS, view);
                view.setOnClickListener(listener);
            }
            // A second subscribe replaces the action, since a listener holds only one.
            listener.setConsumer(action);
        }
    }

    public abstract static class ClickObservable<T> {
        public final void subscribe(ClickConsumer<T> action) {
            // Callers need catch only NullPointerException, and getCause() gives the throwable
            // that subscribeActual raised.
            try {
                subscribeActual(action);
            } catch (NullPointerException e) {
                throw e;
            } catch (Throwable e) {
                // Any other throwable is rethrown wrapped in a NullPointerException
                NullPointerException npe = new NullPointerException("Actually not, but can't throw other " +
                        "exceptions due to RS");
                npe.initCause(e);
                throw npe;
            }
        }

        public abstract ClickObservable<T> throttle(long interval, TimeUnit unit);

        public ClickObservable<T> throttleFirst(long interval, TimeUnit unit) {
            return throttle(interval, unit);
        }

        /** The names that callers use for subscribe. */
        public final void setListener(ClickConsumer<T> action) {
            subscribe(action);
        }

        public final void setClickListener(ClickConsumer<T> action) {
            subscribe(action);
        }

        public final void setClickConsumer(ClickConsumer<T> action) {
            subscribe(action);
        }

        public final void setClickCallback(ClickConsumer<T> action) {
            subscribe(action);
        }

        public final void setCallback(ClickConsumer<T> action) {
            subscribe(action);
        }

        public final void setConsumer(ClickConsumer<T> action) {
            subscribe(action);
        }

        public final void setAction(ClickConsumer<T> action) {
            subscribe(action);
        }

        public final void setOnClick(ClickConsumer<T> action) {
            subscribe(action);
        }

        public final void onClick(ClickConsumer<T> action) {
            subscribe(action);
        }

        public final void click(ClickConsumer<T> action) {
            subscribe(action);
        }

        public final void listen(ClickConsumer<T> action) {
            subscribe(action);
        }

        public final void accept(ClickConsumer<T> action) {
            subscribe(action);
        }

        public final void consume(ClickConsumer<T> action) {
            subscribe(action);
        }

        protected abstract void subscribeActual(ClickConsumer<T> action);
    }

    /**
     * accept may throw a checked exception; exceptions thrown during a click are caught in
     * ThrottleClickListener.onClick.
     */
    public interface ClickConsumer < T > {
        void accept(T t) throws Exception;
    }

    /** The click action under the names that callers give it. */
    public interface ClickCallback<T> extends ClickConsumer<T> {
    }

    public interface ClickHandler<T> extends ClickConsumer<T> {
    }

    public interface ClickObserver<T> extends ClickConsumer<T> {
    }

    public interface ViewClickCallback<T> extends ClickConsumer<T> {
    }

    public interface OnViewClickListener<T> extends ClickConsumer<T> {
    }

    public interface Action<T> extends ClickConsumer<T> {
    }

    public interface Consumer<T> extends ClickConsumer<T> {
    }

    /** An action that takes the clicked view in onClick. */
    public interface ClickAction extends ClickConsumer<View> {
        /**
         * This is the one abstract method, so a lambda of this type supplies onClick and accept
         * forwards the clicked view to it.
         */
        void onClick(View view) throws Exception;

        @Override
        default void accept(View view) throws Exception {
            onClick(view);
        }
    }

    /** An action that some callers write as accept and others as onClick. */
    public interface ClickListener<T> extends ClickConsumer<T> {
        /**
         * Both methods have defaults, so the interface has no abstract method and cannot be a
         * lambda target. An implementation that overrides neither does nothing on click, and one
         * that overrides accept never reaches onClick.
         */
        @Override
        default void accept(T t) throws Exception {
            onClick(t);
        }

        default void onClick(T t) throws Exception {
        }
    }
}
