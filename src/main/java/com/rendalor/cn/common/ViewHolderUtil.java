package com.rendalor.cn.common;

/** ViewHolder under the name that some lists import. */
public class ViewHolderUtil extends ViewHolder {
}
