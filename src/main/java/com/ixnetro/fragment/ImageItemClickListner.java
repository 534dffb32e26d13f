/*
 * Callback receiving the position and SelectImageItem of a tapped image.
 */
package com.ixnetro.fragment;

import com.rendalor.cn.dao.SelectImageItem;

public interface ImageItemClickListner {

	public void imageItemClick(int position,SelectImageItem imageDataItem);
}
