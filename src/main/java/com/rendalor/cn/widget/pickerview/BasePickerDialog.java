/*
 * Builds a bottom-docked picker dialog shell. createView inflates a transparent root layout,
 * exposes its content container to subclasses, and wraps the root in a styled, animated Dialog.
 * show, dismiss and setFocusable work on what createView built, so createView must run first.
 * Before it runs, show and dismiss do nothing and setFocusable would dereference a null root.
 */
package com.rendalor.cn.widget.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import com.rendalor.cn.R;
import com.rendalor.cn.utils.CommonUtil;

/**
 * 类描述：基础选择器弹窗，包含了弹窗的生成、显示、隐藏等基础操作，以及选择器基础动画
 */

public class BasePickerDialog {

	private Context context;
	/** 根布局 */
	private ViewGroup rootView;
	private Dialog dialog;
	/** 内容布局 */
	protected ViewGroup contentContainer;
	/** 底部内容的布局参数 */
	private final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
			FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT,
			Gravity.BOTTOM);
	/** 是否可以取消：默认可以 */
	private boolean cancelable = true;


	/** 创建一个选择器弹窗的上下文 */
	public BasePickerDialog(Context context) {
		this.context = context;
	}

	/** 创建基础弹窗单层底部布局 */
	public void createView() {
		// The layout is inflated without a parent, so its size comes from the dialog window once
		// setContentView attaches it.
		rootView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.view_horizontal_picker, null,
				false);
		rootView.setBackgroundColor(Color.TRANSPARENT);
		// Subclasses inflate their own picker content into this container after createView
		// returns.
		contentContainer = (ViewGroup) rootView.findViewById(R.id.fl_content_container);
		layoutParams.leftMargin = CommonUtil.dpToPx(context, 45.0F);
		layoutParams.rightMargin = CommonUtil.dpToPx(context, 45.0F);
		// 初始化弹窗控件
		createDialog();
	}

	/** 创建弹窗控件 */
	private void createDialog() {
		if (rootView != null) {
			dialog = new Dialog(context, R.style.horizontal_picker_view);
			// cancelable is read only here, so it must hold its final value before createView
			// runs.
			dialog.setCancelable(cancelable);
			dialog.setContentView(rootView);
			Window window = dialog.getWindow();
			window.setWindowAnimations(R.style.Animation_Dialog_Primary);
		}
	}

	/** 设置显示选择器弹窗 */
	public void show() {
		if (dialog != null) {
			dialog.show();
		}
	}

	/** 隐藏选择器弹窗 */
	public void dismiss() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}
	
	/** 是否能获取焦点 */
	public void setFocusable(boolean focusable) {
		rootView.setFocusable(focusable);
		rootView.setFocusableInTouchMode(focusable);
	}

}
