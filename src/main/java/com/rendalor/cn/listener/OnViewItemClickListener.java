/*
 * Reports a clicked view inside a list together with its position.
 */
package com.rendalor.cn.listener;

import android.view.View;

/**
 * view ITEM点击事件
 */
public interface OnViewItemClickListener {
    void onViewItemClick(View view, int position);
}
