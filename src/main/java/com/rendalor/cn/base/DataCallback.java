package com.rendalor.cn.base;

import com.evvavo.http.exception.ApiException;

import io.reactivex.disposables.Disposable;

/**
 * The callback of a request whose answer is also kept locally: the request hands it the answer to merge
 * (transform), to keep (save) and then to show. Screens give either the observer's methods (onNext,
 * onError) or the callback's (onSuccess, onFail); each form hands on to the other.
 */
public interface DataCallback<T> extends ApiObserver<T> {

    default T transform(T t) {
        return t;
    }

    default void save(T t) {
    }

    @Override
    default void onNext(T t) {
    }

    @Override
    default void onError(ApiException e) {
    }

    default void onSuccess(T t) {
        onNext(t);
    }

    default void onFail(ApiException e) {
        onError(e);
    }

    default void doOnSubscribe(Disposable d) {
        onSubscribe(d);
    }

    default T onMerge(T t) {
        return transform(t);
    }

    default void onSave(T t) {
        save(t);
    }
}
