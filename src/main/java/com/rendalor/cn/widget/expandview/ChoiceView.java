/*
 * Contract for choice panels that animate in, and animate out before closing a popup.
 */
package com.rendalor.cn.widget.expandview;

import android.widget.PopupWindow;

public interface ChoiceView {

    void showWithAnimation();

    void dismissWithAnimation(PopupWindow popupWindow);
}
