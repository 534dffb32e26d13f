package com.rendalor.cn.listener;

/** TagClickListener under the name some search screens implement. */
public interface OnTagClickListener extends TagClickListener {
}
