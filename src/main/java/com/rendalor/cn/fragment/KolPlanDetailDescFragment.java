/*
 * Shows a plan's rich HTML description in a web view. onActivityCreated looks up the web view,
 * reads the "id" extra into mProgramId, configures the web view, and then renders through
 * onUpdateFragmentListener. That method is also the pager adapter's refresh hook: it reloads the
 * plan from the local DAO and loads its rich content as HTML, or hides the web view when the
 * content is empty. The web view is hidden when a load error is reported and shown again when a
 * page finishes.
 */
package com.rendalor.cn.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.rendalor.cn.R;
import com.rendalor.cn.base.BaseScrollWebViewFragment;
import com.rendalor.cn.dao.Dao;
import com.rendalor.cn.model.bean.YogaPlanData;
import com.rendalor.cn.widget.BaseRefreshPagerAdapter;
import com.rendalor.cn.widget.HTML5WebView;

/**
 * KOL plan details information fragment
 *
 */
public class KolPlanDetailDescFragment extends BaseScrollWebViewFragment implements BaseRefreshPagerAdapter.FragmentListener {

    private static final String TAG = KolPlanDetailDescFragment.class.getSimpleName();

    private Activity mActivity;
    private View mParentView;

    //program_id
    private int mProgramId;
    /**
     * Last plan loaded. Once it is set, refreshes look it up by its own program id instead of
     * mProgramId.
     */
    private YogaPlanData mYogaPlanData;

    private HTML5WebView mWVKolPlanDetailDesc;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only inflates the layout; the view lookup and data loading wait until onActivityCreated,
        // when the activity is available.
        mParentView = inflater.inflate(R.layout.cn_fr_kol_plan_detail_desc_layout, container, false);

        return mParentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // initData does nothing when this is null, so the web view would stay unconfigured and
        // empty.
        mActivity = getActivity();

        initView();

        initData();
    }

    private void initView() {

        if (null != mParentView) {
            mWVKolPlanDetailDesc = (HTML5WebView) mParentView.findViewById(R.id.wv_kol_plan_detail_desc);

        }
    }

    private void initData() {

        if (null != mActivity) {

            // Initialize the Intent
            initIntent();
            // Initialize the HTML5 Web View
            initHtmlWebView();
            // Initialize the data
            initGetData();
        }
    }

    /**
     * Initialize the Intent
     */
    private void initIntent() {
        if (null != mActivity) {
            // Get the Intent
            Intent mGetIntent = mActivity.getIntent();

            if (null != mGetIntent) {
                // Defaults to 0 when the launching Intent has no "id" extra.
                mProgramId = mGetIntent.getIntExtra("id", 0);
            }
        }
    }

    /**
     * Initialize the Html5WebView
     */
    private void initHtmlWebView() {

        if (null != mWVKolPlanDetailDesc) {

            // No zoom controls and no caching, so each load bypasses the web view's cache.
            // JavaScript is enabled and rendering uses a software layer.
            mWVKolPlanDetailDesc.getSettings().setBuiltInZoomControls(false);
            mWVKolPlanDetailDesc.getSettings().setAppCacheEnabled(false);
            mWVKolPlanDetailDesc.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            mWVKolPlanDetailDesc.getSettings().setJavaScriptEnabled(true);
            mWVKolPlanDetailDesc.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

            // setMixedContentMode only exists from Android 5.0 (API 21), hence the version check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                mWVKolPlanDetailDesc.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
            }

            mWVKolPlanDetailDesc.setWebViewClient(new WebViewClient(){
                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    if (null != mWVKolPlanDetailDesc) {
                        // Hidden on a load error; onPageFinished makes it visible again.
                        mWVKolPlanDetailDesc.setVisibility(View.GONE);
                    }
                    super.onReceivedError(view, errorCode, description, failingUrl);

                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    if (null != mWVKolPlanDetailDesc) {
                        mWVKolPlanDetailDesc.setVisibility(View.VISIBLE);
                    }
                    super.onPageFinished(view, url);
                }

                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler,SslError error) {
                    // The load is cancelled on any SSL error; the default handling runs only if
                    // cancel() throws.
                    if (handler != null){
                        try {
                            handler.cancel();
                        } catch (Exception e) {
                            e.printStackTrace();
                            super.onReceivedSslError(view, handler, error);
                        }

                    }

                }
            });

        }
    }

    /**
     * Initialize the data
     */
    private void initGetData() {
        // The first render uses the same path as a pager-triggered refresh.
        onUpdateFragmentListener();
    }


    @Override
    public View getScrollableView() {
        // Null until initView has found the web view.
        return mWVKolPlanDetailDesc;
    }

    @Override
    public void onUpdateFragmentListener() {


        // Without a DAO nothing is loaded and the web view keeps its current content.
        if(null != Dao.getYogaPlanDao()){
            if (null == mYogaPlanData) {
                mYogaPlanData = Dao.getYogaPlanDao().getById(mProgramId);
            } else {
                mYogaPlanData = Dao.getYogaPlanDao().getById(mYogaPlanData.getProgramId());
            }

            if (null != mWVKolPlanDetailDesc && null != mYogaPlanData) {
                if (!TextUtils.isEmpty(mYogaPlanData.getmRichContent())) {
                    mWVKolPlanDetailDesc.setVisibility(View.VISIBLE);
                    // Loads the stored HTML string as UTF-8 text/html with an empty base URL.
                    mWVKolPlanDetailDesc.loadDataWithBaseURL("", mYogaPlanData.getmRichContent(), "text/html", "utf-8", null);
                } else {
                    mWVKolPlanDetailDesc.setVisibility(View.GONE);
                }
            }
        }

    }


}
