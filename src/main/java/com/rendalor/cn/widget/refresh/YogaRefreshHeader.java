/*
 * Acts as a SmartRefreshLayout pull-to-refresh header. At construction it inflates an
 * animated-image view and a title and loads an array of tip strings. When the layout reports the
 * start of a pull-down, it loads the animation and shows a random tip. After a refresh it asks the
 * layout to keep it up for 500 milliseconds, whatever the result.
 */
package com.rendalor.cn.widget.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.components.fresco.FrescoImageLoader2;
import com.rendalor.plugin.droidassist.PrivacyApiTransform;
import com.facebook.drawee.view.SimpleDraweeView;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

import java.util.Random;

public class YogaRefreshHeader extends LinearLayout implements RefreshHeader {

    private SimpleDraweeView gifView;
    private TextView titleText;
    private String[] refreshTexts;

    public YogaRefreshHeader(Context context) {
        super(context);
        init(context);
    }

    public YogaRefreshHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public YogaRefreshHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // init view
        initView(context);
        // init data
        initTexts();
    }

    private void initView(Context context) {

        // On a null context or a null inflater neither view is found, and onStateChanged then
        // skips its update.
        if (context == null) {
            return;
        }

        LayoutInflater mInflater = (LayoutInflater) PrivacyApiTransform.getSystemService("com.rendalor.cn.widget.refresh.YogaRefreshHeader.initView(android.content.Context)", context, Context.LAYOUT_INFLATER_SERVICE);
        if (mInflater == null) {
            return;
        }
        // init layout
        mInflater.inflate(R.layout.view_smart_refresh_header, this, true);
        // init gifView
        gifView = (SimpleDraweeView) findViewById(R.id.sdv_header_refresh);
        // init titleText
        titleText = (TextView) findViewById(R.id.tv_header_refresh);
    }

    private void initTexts() {
        // texts
        refreshTexts = this.getResources().getStringArray(R.array.array_swipe_header_refresh_text);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setPrimaryColors(int... colors) {

    }

    @Override
    public void onHorizontalDrag(float percent, int offset, int height) {

    }

    @Override
    public void onPulling(float percent, int offset, int height, int maxDragHeight) {

    }

    @Override
    public void onInitialized(RefreshKernel refreshKernel, int height, int maxDragHeight) {

    }

    @Override
    public void onStartAnimator(RefreshLayout refreshLayout, int height, int maxDragHeight) {

    }

    @Override
    public void onReleasing(float percent, int offset, int height, int maxDragHeight) {

    }

    @Override
    public int onFinish(RefreshLayout layout, boolean success) {
        // The delay is the same for success and failure, so the two outcomes look alike to the
        // user.
        if (success) {
            return 500;
        } else {
            return 500;
        }
    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        // Translate moves the header along with the content without changing its height.
        return SpinnerStyle.Translate;
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {

        // Only PullDownToRefresh updates the header; each later state keeps its image and tip.
        switch (newState) {
            case PullDownToRefresh:
                // All four checks matter. Views missing after skipped inflation would fail the
                // lines below, and nextInt needs a positive bound, so an empty tip array must be
                // skipped.
                if (gifView != null && titleText != null && refreshTexts != null && refreshTexts.length > 0) {

                    FrescoImageLoader2.loadResource(gifView, R.drawable.gif_swipe_refresh);
                    // Picks an index from 0 to length minus 1. With three tips each pull draws 0,
                    // 1 or 2 on its own, so a tip can repeat.
                    titleText.setText(refreshTexts[new Random().nextInt(refreshTexts.length)]);
                }
                break;
        }


    }

}
