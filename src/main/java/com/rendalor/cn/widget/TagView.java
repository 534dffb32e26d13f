/*
 * A ToggleButton used as a tag. Each constructor clears the on and off labels and the text and
 * sets the tag background. setCheckEnable can block checking, after which every setChecked call,
 * including the one a click's toggle makes, is ignored.
 */
package com.rendalor.cn.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ToggleButton;

import com.rendalor.cn.R;

/**
 * 类TagView:标签view
 * 
 */
public class TagView extends ToggleButton
{
	
	/**
	 * While false, the overridden setChecked drops every request.
	 */
	private boolean checkable = true;
	
	/**************************************************************************************
	 * 构造方法
	 * 
	 * @param context
	 *************************************************************************************/
	public TagView(Context context)
	{
		super(context);
		initView();
	}
	
	/**************************************************************************************
	 * 构造方法
	 * 
	 * @param context
	 * @param attrs
	 *************************************************************************************/
	public TagView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initView();
	}
	
	/**************************************************************************************
	 * 构造方法
	 * 
	 * @param context
	 * @param attrs
	 * @param defStyle
	 *************************************************************************************/
	public TagView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, 0);
		initView();
	}
	
	/**************************************************************************************
	 * 初始化视图
	 *************************************************************************************/
	@SuppressWarnings("deprecation")
	private void initView()
	{
		// With null on and off texts, a change of state never replaces the button's text, so it
		// stays as set here or by the caller.
		setTextOn(null);
		setTextOff(null);
		setText("");
		
		/**
		 * 设置背景
		 */
		setBackgroundResource(R.drawable.tag_view);
	}
	
	/**
	 * 设置是否能选中
	 * @param enable
	 */
	public void setCheckEnable(boolean enable) {
		this.checkable = enable;
		// Unchecking goes through super because the overridden setChecked now ignores calls.
		if(!checkable) {
			super.setChecked(false);
		}
	}
	
	/**
	 * Forwards to ToggleButton only while checking is enabled.
	 */
	@Override
	public void setChecked(boolean checked) {
		if(checkable)
			super.setChecked(checked);
		
	}
}
