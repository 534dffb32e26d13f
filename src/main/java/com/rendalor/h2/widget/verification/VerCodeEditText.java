package com.rendalor.h2.widget.verification;

import android.content.Context;
import android.util.AttributeSet;

/** The six-digit verification code input of the code screens. */
public class VerCodeEditText extends VerCodeLayout {

    public VerCodeEditText(Context context) {
        this(context, null);
    }

    public VerCodeEditText(Context context, AttributeSet attrs) {
        super(context, attrs, 6);
    }
}
