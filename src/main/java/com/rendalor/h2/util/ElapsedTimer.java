/*
 * Counts whole seconds on one shared ticker. start() subscribes once to a one-second RxJava
 * interval delivered on the main thread. Each tick adds one to elapsedSeconds and passes the total
 * to the listener, but only while a listener is set and running is true. stop() pauses and zeroes
 * the count, and resume() lets counting continue. release() ends the interval and drops the
 * listener, so a later start() begins a new one.
 */
package com.rendalor.h2.util;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/**
 * 练习计秒
 */
public class ElapsedTimer {

    private static volatile ElapsedTimer instance;

    private Disposable disposable;
    private long elapsedSeconds;
    private TickListener listener;
    private boolean running = true;

    private ElapsedTimer() {
    }

    public static ElapsedTimer getInstance() {
        if (instance == null) {
            synchronized (ElapsedTimer.class) {
                if (instance == null) {
                    instance = new ElapsedTimer();
                }
            }
        }
        return instance;
    }

    /**
     * Only the first listener is kept; a new one takes its place only after release() has cleared
     * it.
     */
    public void setListener(TickListener listener) {
        if (this.listener == null) {
            this.listener = listener;
        }
    }

    public void resume() {
        running = true;
    }

    /**
     * The interval keeps ticking while stopped; e.g. after ticks that reported 1, 2 and 3, stop()
     * then resume() makes the next tick report 1.
     */
    public void stop() {
        running = false;
        elapsedSeconds = 0;
    }

    public void start() {
        if (disposable == null) {
            Observable.interval(1, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Long>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            // Stored when the subscription begins, and this non-null value is what
                            // keeps start() from subscribing a second time.
                            disposable = d;
                        }

                        @Override
                        public void onNext(Long aLong) {
                            if (listener != null && running) {
                                elapsedSeconds += 1;
                                listener.doNext(elapsedSeconds);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    public interface TickListener {
        void doNext(long time);
    }

    public void release() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
            disposable = null;
            listener = null;
        }
    }
}
