/*
 * Plain holder pairing a label and a bitmap with a click listener.
 */
package com.rendalor.cn.widget.sharesdk;

import android.graphics.Bitmap;
import android.view.View;

public class CustomerLogo {
	public String label;
	public Bitmap logo;
	public View.OnClickListener listener;
}
