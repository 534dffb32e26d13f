/*
 * Reports a clicked list item by its position only.
 */
package com.rendalor.cn.listener;

/**
 * 列表ITEM点击事件
 */
public interface OnItemClickListener {
    void onItemClick(int position);
}
