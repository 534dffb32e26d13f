package com.rendalor.cn.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;

/**
 * The app's web view: made on a context of its own configuration (the Android 5 web views fail to
 * find their resources on an app context otherwise), and telling a listener of its scrolling.
 */
public class FixedWebView extends WebView {

    /** Hears the web view scroll. */
    public interface OnScrollChangedListener {
        void onScroll(View view, int l, int t, int oldL, int oldT);
    }

    private OnScrollChangedListener onScrollChangedListener;

    public FixedWebView(Context context) {
        super(fixedContext(context));
    }

    public FixedWebView(Context context, AttributeSet attrs) {
        super(fixedContext(context), attrs);
    }

    public FixedWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(fixedContext(context), attrs, defStyleAttr);
    }

    private static Context fixedContext(Context context) {
        if (Build.VERSION.SDK_INT >= 21 && Build.VERSION.SDK_INT < 23) {
            return context.createConfigurationContext(new Configuration());
        }
        return context;
    }

    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        onScrollChangedListener = listener;
    }

    public void setScrollListener(OnScrollChangedListener listener) {
        setOnScrollChangedListener(listener);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollChangedListener != null) onScrollChangedListener.onScroll(this, l, t, oldl, oldt);
    }
}
