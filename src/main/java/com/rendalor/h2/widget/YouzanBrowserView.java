package com.rendalor.h2.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;

import com.youzan.androidsdk.basic.YouzanBrowser;

/** The shop's web view, as the shop pages' layouts name it. */
public class YouzanBrowserView extends YouzanBrowser {

    public YouzanBrowserView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** A page's settings for this view. */
    public interface WebConfig {
        void apply(WebSettings settings);
    }

    public void applyConfig(WebConfig config) {
        config.apply(getSettings());
    }
}
