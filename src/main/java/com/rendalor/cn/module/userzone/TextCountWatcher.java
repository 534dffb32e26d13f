/*
 * After each edit, updates the activity's countText with the current length against a fixed limit
 * of 50; for example, 12 characters show "12/50 使用".
 */
package com.rendalor.cn.module.userzone;

import android.text.Editable;
import android.text.TextWatcher;

final class TextCountWatcher implements TextWatcher {

    final TaPersonalActivity activity;

    TextCountWatcher(TaPersonalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Only displays the count; nothing here trims input that goes past 50.
        activity.countText.setText(s.length() + "/" + 50 + " 使用");
    }
}
