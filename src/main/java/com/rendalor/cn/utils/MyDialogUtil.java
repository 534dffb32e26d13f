package com.rendalor.cn.utils;

import android.content.Context;

import com.rendalor.cn.inter.RightDialogListener;

/** com.personal.modle.MyDialogUtil (the pop-up menu at the top right) for screens that hear its rows with the inter listener. */
public class MyDialogUtil extends com.personal.modle.MyDialogUtil {

    public MyDialogUtil(Context context) {
        super(context);
    }

    public void ShowDialogPopRight(String[] orders, RightDialogListener listener) {
        super.ShowDialogPopRight(orders, listener::onItem);
    }
}
