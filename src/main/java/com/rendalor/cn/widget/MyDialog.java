package com.rendalor.cn.widget;

import android.app.Dialog;
import android.content.Context;

import com.rendalor.cn.R;

/** The app's plain dialog (R.style.my_dialog unless a theme is given), for screens that set their own content. */
public class MyDialog extends Dialog {

    public MyDialog(Context context) {
        this(context, R.style.my_dialog);
    }

    public MyDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
