package com.ixnetro.model;

import android.content.Context;

/** com.rendalor.cn.widget.MyDialog under the package the forum screens import. */
public class MyDialog extends com.rendalor.cn.widget.MyDialog {

    public MyDialog(Context context) {
        super(context);
    }

    public MyDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
