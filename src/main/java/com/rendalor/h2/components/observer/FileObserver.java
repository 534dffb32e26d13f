/*
 * Abstract RxJava observer for File results whose error and completion callbacks do nothing, so
 * subclasses implement only onNext.
 */
package com.rendalor.h2.components.observer;

import io.reactivex.observers.DisposableObserver;

import java.io.File;

public abstract class FileObserver extends DisposableObserver<File> {
    @Override
    public void onError(Throwable throwable) {
    }

    @Override
    public void onComplete() {
    }
}
