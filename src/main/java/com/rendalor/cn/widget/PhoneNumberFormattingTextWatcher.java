package com.rendalor.cn.widget;

import android.widget.EditText;

/** SpaceFormatTextWatcher under the name the older sign-in screens use. */
public class PhoneNumberFormattingTextWatcher extends SpaceFormatTextWatcher {

    public PhoneNumberFormattingTextWatcher(EditText editText) {
        super(editText);
    }
}
