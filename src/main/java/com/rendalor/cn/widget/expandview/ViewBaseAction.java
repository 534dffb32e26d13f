/*
 * Contract for a view that shows itself and hides alongside a PopupWindow.
 */
package com.rendalor.cn.widget.expandview;

import android.widget.PopupWindow;

public interface ViewBaseAction {
    void show();

    void hide(PopupWindow mPopupWindow);
}
