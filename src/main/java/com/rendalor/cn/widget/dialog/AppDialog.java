/*
 * Thin Dialog subclass that keeps the Context it was built with and the last title passed to
 * setTitle; its dismiss and onCreate overrides only forward to Dialog.
 */
package com.rendalor.cn.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

public class AppDialog extends Dialog {

    Context context;
    /**
     * Set only through setTitle, so it stays null until that is called.
     */
    CharSequence title;

    public AppDialog(Context context) {
        super(context);
        this.context = context;
    }

    public AppDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        this.title = title;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
