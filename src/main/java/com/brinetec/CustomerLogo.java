/*
 * Plain holder pairing a logo bitmap with its display label and click handler.
 */
package com.brinetec;

import android.graphics.Bitmap;
import android.view.View;

public class CustomerLogo
{
	/**
	 * logo的Bitmap对象
	 */
	public Bitmap logo;

	/**
	 * logo显示名称
	 */
	public String label;

	/**
	 * logo被点击后的处理操作
	 */
	public View.OnClickListener listener;
}
