package com.rendalor.cn.base;

/** The request callback (com.rendalor.cn.components.yogahttp.HttpCallback) under the name that some screens import. */
public abstract class YogaHttpCallback<T> extends com.rendalor.cn.components.yogahttp.HttpCallback<T> {
}
