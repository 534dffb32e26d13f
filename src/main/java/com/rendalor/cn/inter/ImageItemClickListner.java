/*
 * Callback for a click on a SelectImageItem, carrying an int type chosen by the caller.
 */
package com.rendalor.cn.inter;

import com.rendalor.cn.model.bean.SelectImageItem;

/**
 * 图片点击接口
 */

public interface ImageItemClickListner {

    void imageItemClick(int type, SelectImageItem mSelectImageItem);
}
