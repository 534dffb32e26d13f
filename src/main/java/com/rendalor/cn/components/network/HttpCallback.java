package com.rendalor.cn.components.network;

/** The request callback (com.rendalor.cn.components.yogahttp.HttpCallback) under the name that some screens import. */
public abstract class HttpCallback<T> extends com.rendalor.cn.components.yogahttp.HttpCallback<T> {
}
