/*
 * Keeps the soft keyboard's height from the first layout where it appears, and hides the keyboard
 * for an input field. listenKeyboardHeight watches layout changes on the decor view and computes
 * the height only while no height has been stored under "keyboard_height". It saves the value only
 * when it is large enough to be a keyboard.
 */
package com.rendalor.cn.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.rendalor.plugin.droidassist.PrivacyApiTransform;

public class SoftInputUtil {

	public static void listenKeyboardHeight(final Activity activity){
		View decorView = activity.getWindow().getDecorView();
		decorView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
			@Override
			public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
				try {
					//获取当前可视区域
					Rect currentRect = new Rect();
					decorView.getWindowVisibleDisplayFrame(currentRect);
					// Measures on the first layout (bottom or oldBottom is 0) or when the view's
					// bottom sits lower than the visible frame by more than the navigation bar.
					// The stored value must still be 0, so once a height is saved every later
					// layout pass skips the measurement.
					if ((bottom == 0 || oldBottom == 0 || (bottom - currentRect.bottom) > CommonUtil.getNavigationBarHeight(activity))
							&& AppPrefs.getIntPref(activity,"keyboard_height",0) == 0){
						int height = getKeyboardHeight(activity);
						// Smaller gaps are not saved, so the preference stays 0 and a later layout
						// can try again.
						if (height > 500){
							AppPrefs.putIntPref(activity,"keyboard_height",height);
						}
					}
				} catch (Exception e) {
					// Failures are only printed, so a layout pass never crashes because of this
					// check.
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * The result is the root view's height minus the bottom of the visible frame. For example,
	 * 2340 - 1500 = 840 pixels while the keyboard covers the lower part.
	 */
	private static int getKeyboardHeight(Activity activity){
		//获取当前可视区域
		Rect currentRect = new Rect();
		activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(currentRect);
		//计算键盘高度
		return activity.getWindow().getDecorView().getRootView().getHeight() - currentRect.bottom;
	}

	/**
	 * @param activity activity 当前Activity
	 * @param editText Editext 输入框
	 * 隐藏键盘
     */
	public static void hideSoftInput(Activity activity, EditText editText) {

		// Changes the window's soft input mode too, so the keyboard stays hidden on later focus
		// changes in this window, not just now.
		activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// Obtains the input method service through PrivacyApiTransform, passing a method-signature
		// string, the activity and the service name.
		InputMethodManager manager = (InputMethodManager) PrivacyApiTransform.getSystemService("com.rendalor.cn.utils.SoftUtil.hideEditTextFocus(android.app.Activity,android.widget.EditText)",activity,activity.INPUT_METHOD_SERVICE);
		manager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}
}
