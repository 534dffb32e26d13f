package com.rendalor.h2.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.youzan.androidsdk.basic.YouzanBrowser;

/** The shop's web view, as the shop pages' layouts name it. */
public class YouzanBrowserView extends YouzanBrowser {

    public YouzanBrowserView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
