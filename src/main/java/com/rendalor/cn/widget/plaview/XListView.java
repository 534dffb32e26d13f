package com.rendalor.cn.widget.plaview;

import android.content.Context;
import android.util.AttributeSet;

/** com.rendalor.cn.widget.XListView under the package some screens import. */
public class XListView extends com.rendalor.cn.widget.XListView {

    public XListView(Context context) {
        super(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
