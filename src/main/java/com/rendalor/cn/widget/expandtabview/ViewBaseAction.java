package com.rendalor.cn.widget.expandtabview;

import android.widget.PopupWindow;

/***
 * 下拉选择框
 */

public interface ViewBaseAction {
	/* 隐藏 */
	void hide(final PopupWindow mPopWindow);

	/* 显示 */
	void show();
}
