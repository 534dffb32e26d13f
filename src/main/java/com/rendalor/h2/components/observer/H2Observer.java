package com.rendalor.h2.components.observer;

/**
 * The API observer ({@link com.rendalor.h2.components.observer.ApiObserver}) under the name that
 * some screens use.
 */
public class H2Observer<T> extends com.rendalor.h2.components.observer.ApiObserver<T> {
}
