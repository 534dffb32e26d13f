/*
 * Copies the focus state of the view it is attached to into the activity's inputFocused flag on
 * every focus change.
 */
package com.rendalor.cn.module.userzone;

import android.view.View;

final class InputFocusListener implements View.OnFocusChangeListener {
    final TaPersonalActivity activity;
    InputFocusListener(TaPersonalActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        activity.inputFocused = hasFocus;
    }
}
