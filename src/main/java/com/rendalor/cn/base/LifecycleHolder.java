/*
 * Holds a value together with an Rx lifecycle transformer, and drops the value once the given
 * lifecycle stream reports an activity or fragment destroy.
 */
package com.rendalor.cn.base;

import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.android.FragmentEvent;

import io.reactivex.Observable;

public class LifecycleHolder<V> {
    private V value;
    protected LifecycleTransformer lifecycleTransformer;

    public LifecycleHolder(V value, LifecycleTransformer lifecycleTransformer, Observable<?> observable) {
        this.value = value;
        this.lifecycleTransformer = lifecycleTransformer;
        if (observable == null) {
            return;
        }
        // Without a stream the value is never cleared. On DESTROY the value becomes null, so
        // callers of getValue must expect null afterwards; stream errors are swallowed.
        observable.filter(LifecycleHolder::isDestroyEvent)
                .subscribe(this::clearValue, LifecycleHolder::ignoreError)
                .isDisposed();

    }

    private static boolean isDestroyEvent(Object event) throws Exception {
        return event.equals(ActivityEvent.DESTROY) || event.equals(FragmentEvent.DESTROY);
    }

    private void clearValue(Object o) throws Exception {
        value = null;
    }

    private static void ignoreError(Throwable e) throws Exception {

    }

    public V getValue() {
        return value;
    }

    /**
     * Unchecked: returns the stored raw transformer typed to whatever stream the caller applies it
     * to.
     */
    public <T> LifecycleTransformer<T> getLifecycleTransformer() {
        return lifecycleTransformer;
    }
}
