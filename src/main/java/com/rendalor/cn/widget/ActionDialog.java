package com.rendalor.cn.widget;

import android.content.Context;

/** The list-of-actions dialog (the app's plain dialog style); its callers set the content and its rows. */
public class ActionDialog extends MyDialog {

    public ActionDialog(Context context, byte type) {
        super(context);
    }
}
