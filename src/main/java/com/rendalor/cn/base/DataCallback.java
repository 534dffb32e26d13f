package com.rendalor.cn.base;

public interface DataCallback<T> extends ApiObserver<T> {

    T transform(T t);

    void save(T t);
}
