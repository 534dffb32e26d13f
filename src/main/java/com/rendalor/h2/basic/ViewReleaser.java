package com.rendalor.h2.basic;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

/**
 * Base of the presenters: holds the view as host, and lets it go when the view's lifecycle is
 * destroyed, so late results find host null instead of a dead screen.
 */
public class ViewReleaser<V> {

    protected V host;

    public ViewReleaser(V host) {
        this.host = host;
        if (host instanceof LifecycleOwner) {
            ((LifecycleOwner) host).getLifecycle().addObserver(new LifecycleEventObserver() {
                @Override
                public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                    if (event == Lifecycle.Event.ON_DESTROY) {
                        source.getLifecycle().removeObserver(this);
                        ViewReleaser.this.host = null;
                    }
                }
            });
        }
    }

    public V getHost() {
        return host;
    }
}
