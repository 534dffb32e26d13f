/*
 * Shows or hides the soft keyboard through InputMethodManager. Showing first makes the view
 * focusable and focused, then asks for the keyboard after a short delay. Hiding takes the window
 * token from a given view, or from an activity's focused view; the Fragment overload simply passes
 * the fragment's activity to the Activity overload. All entry points return silently on null
 * input.
 */
package com.qiyukf.unicorn.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;

import com.rendalor.plugin.droidassist.PrivacyApiTransform;

/**
 * 键盘工具
 */
public final class KeyboardUtils {

  /**
   * 显示键盘
   */
  public static void showKeyboard(final View editText) {
    if (editText == null) {
      return;
    }

    // Both focusable flags are set so requestFocus can succeed even on a view that was not
    // focusable, since showSoftInput needs a focused target.
    editText.setFocusable(true);
    editText.setFocusableInTouchMode(true);
    editText.requestFocus();
    // The 200 ms delay gives the focus change time to take effect before the keyboard is
    // requested.
    editText.postDelayed(new Runnable() {
      @Override
      public void run() {
        InputMethodManager imm = (InputMethodManager) PrivacyApiTransform.getSystemService("com.qiyukf.unicorn.n.g$1.run()",
              editText.getContext(), Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, 0);
      }
    }, 200L);
  }

  public static void hideKeyboard(Fragment fragment) {
    if (fragment == null) {
      return;
    }

    // A detached fragment yields a null activity, which the Activity overload treats as a no-op.
    hideKeyboard(fragment.getActivity());
  }

  /**
   * 关闭软件盘
   */
  public static void hideKeyboard(Activity activity) {
    // Without a focused view there is no window token to pass, so nothing is hidden.
    if (activity == null || activity.getCurrentFocus() == null) {
      return;
    }

    InputMethodManager imm = (InputMethodManager)PrivacyApiTransform.getSystemService("com.qiyukf.unicorn.n.g.a(android.app.Activity)", 
    activity, Context.INPUT_METHOD_SERVICE);
    imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
  }

  /**
   * 隐藏键盘
   */
  public static void hideKeyboard(View editText) {
    if (editText == null) {
      return;
    }

    InputMethodManager imm = (InputMethodManager)PrivacyApiTransform.getSystemService("com.qiyukf.unicorn.n.g.b(android.view.View)", 
    editText.getContext(), Context.INPUT_METHOD_SERVICE);
    // HIDE_NOT_ALWAYS hides the keyboard unless it was shown with SHOW_FORCED.
    imm.hideSoftInputFromWindow(editText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
  }
}
