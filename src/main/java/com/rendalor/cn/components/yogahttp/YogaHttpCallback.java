package com.rendalor.cn.components.yogahttp;

/** HttpCallback under the name that some requests use. */
public abstract class YogaHttpCallback<T> extends HttpCallback<T> {
}
