/*
 * Switches an overlay between loading, network-error, server-error and empty states over a page's
 * content. Its views are looked up by fixed ids, either in an Activity or in a root View depending
 * on the constructor used. Each show method first hides the other states, then makes the shared
 * overlay and its own sublayout visible. Most public methods retry the lookup while the overlay
 * reference is still null.
 */
package com.rendalor.cn.widget;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.fensario.net.utils.Logger;

public class GlobalPageManager {
    /**
     * Only one of mActivity and mRoot is set, by whichever constructor ran, and init checks them
     * in that order to choose where to search.
     */
    private Activity mActivity;
    private View mRoot;
    private int mainlayout_id;
    private View mOtherLayout;
    private View mEmptyLayout;
    private View mNetErrorLayout;
    private View mLoadingLayout;
    private RotatedImage mLoading;
    private ImageView mNetErrorImage;
    private TextView mNetErrorText;


    private static final String tag = "OtherPageManager";

    /**
     * false removes the overlay background through resource id 0; true paints it the solid color
     * #f9fafa.
     */
    public void needBg(boolean need)
    {
        if(mOtherLayout ==null){
            init();
        }
        if(!need)
        {
            mOtherLayout.setBackgroundResource(0);
        }
        else {
            mOtherLayout.setBackgroundColor(Color.parseColor("#f9fafa"));
        }

    }

    public GlobalPageManager(Activity ac, int mrid) {
        mActivity = ac;
        Logger.d(tag, "constuct OtherPageManager ");
        mainlayout_id = mrid;
        initViewwithContext();
    }

    public GlobalPageManager(View root, int mrid) {
        Logger.d(tag, "constuct OtherPageManager ");
        mRoot = root;
        mainlayout_id = mrid;
        initViewwithView();
    }

    private void initViewwithView() {
        Logger.d(tag, "initView ");
        mOtherLayout = mRoot.findViewById(R.id.other_layout);
        mLoadingLayout = mRoot.findViewById(R.id.otherloading_layout);
        mLoading = (RotatedImage) mRoot.findViewById(R.id.otherloading);
        mNetErrorLayout = mRoot.findViewById(R.id.net_error_layout);
        mEmptyLayout = mRoot.findViewById(R.id.empty_layout);
        mNetErrorImage = (ImageView) mRoot.findViewById(R.id.neterror);
        mNetErrorText = (TextView) mRoot.findViewById(R.id.neterror_text);
    }

    private void initViewwithContext() {
        Logger.d(tag, "initView ");
        mOtherLayout = mActivity.findViewById(R.id.other_layout);
        mLoadingLayout = mActivity.findViewById(R.id.otherloading_layout);
        mLoading = (RotatedImage) mActivity.findViewById(R.id.otherloading);
        mNetErrorLayout = mActivity.findViewById(R.id.net_error_layout);
        mEmptyLayout = mActivity.findViewById(R.id.empty_layout);
        mNetErrorImage = (ImageView) mActivity.findViewById(R.id.neterror);
        mNetErrorText = (TextView) mActivity.findViewById(R.id.neterror_text);
    }

    /**
     * Repeats the lookup in whichever source the constructor stored, for the case where
     * findViewById returned null earlier.
     */
    private void init() {
        if (mActivity != null) {
            initViewwithContext();
        } else if (mRoot != null) {
            initViewwithView();
        }
    }

    /**
     * Does nothing here; a subclass can override it to react when the user taps the network-error
     * image.
     */
    public void onNetErrorRetry() {
    }

    public void showServerError()
    {
        Logger.d(tag, "showNetError ");
        if(mOtherLayout ==null){
            init();
        }
        // Both hide calls set mOtherLayout to GONE, so it must be made VISIBLE after them, not
        // before.
        hideLoading();
        hideEmptyPage();
        mOtherLayout.setVisibility(View.VISIBLE);
        mNetErrorLayout.setVisibility(View.VISIBLE);
        mNetErrorImage.setImageResource(R.drawable.servererror);
        // Server and network errors share mNetErrorLayout and differ only in image and text, plus
        // the tap listener that only network errors set.
        mNetErrorText.setText("服务器开小差，请稍后重试");

    }
    public void hideServerError()
    {
        Logger.d(tag, "hideNetError ");
        if (mOtherLayout == null) {
            init();
        }
        mOtherLayout.setVisibility(View.GONE);
        mNetErrorLayout.setVisibility(View.GONE);

    }

    public void showNetError()
    {
        Logger.d(tag, "showNetError ");
        if(mOtherLayout ==null){
            init();
        }
        hideLoading();
        hideEmptyPage();
        mOtherLayout.setVisibility(View.VISIBLE);
        mNetErrorLayout.setVisibility(View.VISIBLE);
        mNetErrorImage.setImageResource(R.drawable.neterror);
        mNetErrorImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onNetErrorRetry();
            }

        });
        mNetErrorText.setText("网络中断，请检查网络设置");

    }
    public void hideNetError()
    {
        Logger.d(tag, "hideNetError ");
        if (mOtherLayout == null) {
            init();
        }
        mOtherLayout.setVisibility(View.GONE);
        mNetErrorLayout.setVisibility(View.GONE);

    }

    public void showLoading()
    {
        Logger.d(tag, "showLoading ");
        if(mOtherLayout ==null){
            init();
        }
        hideEmptyPage();
        // hideNetError also sets the overlay to GONE, which is why the VISIBLE call below comes
        // after it.
        hideNetError();
        mOtherLayout.setVisibility(View.VISIBLE);
        mLoading.setVisibility(View.VISIBLE);
        mLoadingLayout.setVisibility(View.VISIBLE);
        // start and stop on the RotatedImage are paired with showLoading and hideLoading.
        mLoading.start();
    }
    public void hideLoading()
    {
        Logger.d(tag, "hideLoading ");
        if (mOtherLayout == null) {
            init();
        }
        mOtherLayout.setVisibility(View.GONE);
        mLoading.setVisibility(View.GONE);
        mLoadingLayout.setVisibility(View.GONE);
        mLoading.stop();

    }

    public void showEmptyPage(String tip)
    {
        Logger.d(tag, "showEmptyPage");
        hideLoading();
        hideNetError();
        mOtherLayout.setVisibility(View.VISIBLE);
        mEmptyLayout.setVisibility(View.VISIBLE);
        // The tip is written to the empty_content view, which is looked up inside mEmptyLayout on
        // every call.
        TextView tips = (TextView) mEmptyLayout.findViewById(R.id.empty_content);
        tips.setText(tip);
    }

    /**
     * Called by showNetError, showServerError and showLoading, so all three depend on mOtherLayout
     * and mEmptyLayout having been found.
     */
    public void hideEmptyPage()
    {
        Logger.d(tag, "hideEmptyPage");
        mOtherLayout.setVisibility(View.GONE);
        mEmptyLayout.setVisibility(View.GONE);
    }

}
