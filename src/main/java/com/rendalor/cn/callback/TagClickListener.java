package com.rendalor.cn.callback;

/** TagClickListener under the package the friend search imports. */
public interface TagClickListener extends com.rendalor.cn.listener.TagClickListener {
}
