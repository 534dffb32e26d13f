/*
 * A ViewPager whose swiping can be switched off with setSlide. When swiping is off, it neither
 * intercepts nor consumes touches, so they go to its children and its parents. Both touch handlers
 * also catch IllegalArgumentException from the pager, report it and return false.
 */
package com.rendalor.cn.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import com.rendalor.cn.utils.CrashReportUtils;

public class ViewPagerSlide extends ViewPager {

	/**
	 * Defaults to true, so the pager swipes normally until setSlide(false) is called.
	 */
	private boolean isCanScroll = true;

	public ViewPagerSlide(Context context) {
		super(context);
	}

	public ViewPagerSlide(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		try {
			if (isCanScroll) {
				return super.onInterceptTouchEvent(ev);
			} else {
				return false;
			}
		}catch (IllegalArgumentException arg){
			arg.printStackTrace();
			CrashReportUtils.reportException(arg);
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		try {
			if (isCanScroll) {
				return super.onTouchEvent(ev);

			} else {
				return false;
			}
		}catch (IllegalArgumentException arg) {
			arg.printStackTrace();
			CrashReportUtils.reportException(arg);
			return false;
		}
	}

	public void setSlide(boolean isCanScroll) {
		this.isCanScroll = isCanScroll;
	}

}
