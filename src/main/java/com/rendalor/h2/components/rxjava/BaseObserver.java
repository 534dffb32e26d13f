package com.rendalor.h2.components.rxjava;

/**
 * The API observer ({@link com.rendalor.h2.components.observer.ApiObserver}) under the name that
 * some screens use.
 */
public class BaseObserver<T> extends com.rendalor.h2.components.observer.ApiObserver<T> {
}
