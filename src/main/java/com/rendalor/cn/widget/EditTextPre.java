package com.rendalor.cn.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/** The text input of the comment and signature boxes (layouts' et_send_content, send_content). */
public class EditTextPre extends AppCompatEditText {

    public EditTextPre(Context context) {
        super(context);
    }

    public EditTextPre(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
