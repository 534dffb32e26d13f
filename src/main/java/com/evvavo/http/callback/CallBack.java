/*
 * Abstract callback that a caller subclasses with a concrete T. It declares hooks for each stage,
 * from subscription through success, error or failure, plus steps to save, merge (onMerage) and
 * parse manually.
 */
package com.evvavo.http.callback;

import com.evvavo.http.exception.ApiException;
import com.evvavo.http.utils.HttpUtil;

import io.reactivex.disposables.Disposable;

import java.lang.reflect.Type;

/**
 * 描述：获取具体类型的基类，获得的对象是你想要获得的类型，而且是准确的封装到了对应的model里面去了
 */

public abstract class CallBack<T> implements IType<T> {

    public abstract void onStart();

    @Override
    public Type getType() {
        // Looks up the type through getClass(), the runtime subclass, because T itself is erased
        // at runtime.
        return HttpUtil.findNeedClass(getClass());
    }

    public Type getRawType() {
        return HttpUtil.findRawType(getClass());
    }

    public abstract void onCompleted();

    public abstract void doOnSubscribe(Disposable disposable);

    public abstract void onSuccess(T t);

    public abstract void onSave(T t);

    public abstract T onMerage(T t);

    public abstract void onError(ApiException apiException);

    public abstract void onFail(ApiException apiException);

    /**
     * 手动解析
     */
    public abstract T onManual(String t);
}
