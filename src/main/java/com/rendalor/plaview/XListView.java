package com.rendalor.plaview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The pull-to-refresh list of the older screens' layouts: widget.XListView, with the older pages' refresh
 * listener (setonRefreshListener) and onRefreshComplete.
 */
public class XListView extends com.rendalor.cn.widget.XListView {

    public interface OnRefreshListener {
        void onRefresh();
    }

    public XListView(Context context) {
        super(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setonRefreshListener(final OnRefreshListener listener) {
        setXListViewListener(new IXListViewListener() {
            @Override
            public void onRefresh() {
                listener.onRefresh();
            }

            @Override
            public void onLoadMore() {
            }
        });
    }

    public void onRefreshComplete() {
        stopRefresh();
    }
}
