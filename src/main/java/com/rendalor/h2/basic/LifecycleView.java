package com.rendalor.h2.basic;

import android.content.Context;

import com.trello.rxlifecycle2.LifecycleTransformer;

import io.reactivex.Observable;

/**
 * A screen that a presenter works for: its context, its loading state, and a transformer that ends
 * the presenter's streams with the screen.
 */
public interface LifecycleView {

    Context getContext();

    void setLoading(boolean showLoading);

    <T> LifecycleTransformer<T> getLifecycleTransformer();

    Observable<?> lifecycle();
}
