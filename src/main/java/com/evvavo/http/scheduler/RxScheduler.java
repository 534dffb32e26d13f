package com.evvavo.http.scheduler;

import com.trello.rxlifecycle2.LifecycleTransformer;

import io.reactivex.ObservableTransformer;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The app's threads: network and disk work on io (a disk task may run for as long as a view's
 * animation loop, so it can't hold one thread that the others wait for), results on the main thread.
 */
public final class RxScheduler {
    private static final Scheduler DISK = Schedulers.io();

    private RxScheduler() {
    }

    public static Scheduler io() {
        return Schedulers.io();
    }

    public static Scheduler main() {
        return AndroidSchedulers.mainThread();
    }

    public static void ioDisk(Runnable runnable) {
        DISK.scheduleDirect(runnable);
    }

    public static <T> ObservableTransformer<T, T> applySchedulers() {
        return upstream -> upstream.subscribeOn(io()).observeOn(main());
    }

    // A null lifecycle leaves the stream unbound.
    @SuppressWarnings("unchecked")
    public static <T> ObservableTransformer<T, T> applyGlobalSchedulers(LifecycleTransformer transformer) {
        return upstream -> transformer == null ? upstream.compose(applySchedulers())
                : upstream.compose(applySchedulers()).compose(transformer);
    }

    @SuppressWarnings("unchecked")
    public static <T> ObservableTransformer<T, T> applyGlobalSchedulersDisk(LifecycleTransformer transformer) {
        return upstream -> {
            io.reactivex.Observable<T> observable = upstream.subscribeOn(DISK).observeOn(main());
            return transformer == null ? observable : observable.compose(transformer);
        };
    }
}
