package com.rendalor.h2.ui.tag;

/**
 * 标签列表里选中了一个标签。
 */
public interface OnTagSelectedListener {

    void onTagSelected(int tagId, int position);
}
