/*
 * A ScrollView that shows a sticky copy of a header (v1) once the real header (v2) scrolls up near
 * the top, and passes each new vertical scroll offset to an optional listener. The check runs in
 * computeScroll, which takes part in drawing, so v1 and v2 must be set before the view first
 * draws.
 */
package com.rendalor.cn.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

import com.rendalor.cn.R;
import com.rendalor.cn.utils.CommonUtil;

public class VipScrollView extends ScrollView {
    private View v1;//滚动出去的那个sticking头布局
    private View v2;//要达到顶部的头布局
    /**
     * Extra distance subtracted from v2's top before it is compared with the scroll position.
     */
    private int topOffset = 0;
    private VipScrollView.ScrollListener scrollListener;

    public VipScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public VipScrollView(Context context) {
        this(context, null);
    }

    public VipScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setV1(View v1) {
        this.v1 = v1;
    }

    public void setV2(View v2) {
        this.v2 = v2;
    }

    public void setToTop(int topOffset) {
        this.topOffset = topOffset;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null){
            // t is the new scrollY.
            scrollListener.onScrolled(t);
        }
    }

    @Override
    public void computeScroll() {
        // A hidden real header always hides the sticky one.
        if (v2.getVisibility() == View.GONE) {
             v1.setVisibility(GONE);
        }else{
            // The threshold is v2.getTop() minus topOffset minus the status bar height. With a top
            // of 800, an offset of 100 and a 60 px status bar, v1 appears once scrollY reaches
            // 640.
            if (this.getScrollY() >= v2.getTop() - topOffset -CommonUtil.getStatusBarHeight(getResources())){
                v1.setVisibility(VISIBLE);
                v1.setBackgroundResource(R.color.cn_white_base_color);
            }else {
                v1.setVisibility(View.GONE);
            }
        }

        super.computeScroll();
    }

    public void setOnScrollListener(VipScrollView.ScrollListener listener){
        scrollListener = listener;
    }

    public interface ScrollListener{
        void onScrolled(int y);
    }
}
