package com.rendalor.h2.components;

/**
 * Holds the API observer ({@link com.rendalor.h2.components.observer.ApiObserver}) under the
 * name that some screens use.
 */
public class ErrorTips {

    public static class ApiObserver<T> extends com.rendalor.h2.components.observer.ApiObserver<T> {
    }
}
