/*
 * Shows an advertisement's special web page in an embedded HTML5WebView, taking the ad id, title
 * and link from the launching Intent. onCreate runs initView, then initData, then initListener,
 * and that order matters because initIntent writes the title into mTvTitle, which initView must
 * already have looked up. The WebViewClient shows and hides the progress bar around each page load
 * and reports the ad to AdvertManager after the first finished load. The WebChromeClient feeds
 * load progress into the same bar. Back presses and the back icon step through the web history
 * before closing the activity.
 */
package com.rendalor.cn.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.Yoga;
import com.rendalor.cn.base.BasicActivity;
import com.rendalor.cn.manager.AdvertManager;
import com.rendalor.cn.model.bean.NonOpenScreenReport;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.widget.HTML5WebView;

/**
 * 广告专题页面
 */
public class AdvertSpecialActivity extends BasicActivity implements View.OnClickListener{

    private static final String TAG = "AdvertSpecialActivity";

    private ImageView mIvBack;//返回键
    private TextView mTvTitle;//标题文本

    private ImageView mIvShare;

    private HTML5WebView mWVAdvertSpecial;//html5
    private ProgressBar mPbAdvertSpecialProgress;//动态进度条

    private String mAdvertSpecialTitle = "";//广告专题标题内容
    private String mAdvertSpecialLink = "";//广告专题链接
    /**
     * Stays 0 when the Intent carries no "id" extra, and it is sent as its decimal string in the
     * ad report, so a missing id is reported as "0".
     */
    private int mAdvertSpecialId = 0;//广告专题广告id

    private AdvertManager mAdvertManager;//广告管理resource
    /**
     * Set in onPageFinished just before the upload call, so later page finishes in the same
     * activity instance, such as link clicks or going back in history, do not report again.
     */
    private boolean mIsHasUploadedAdvert = false;//是否已经上报过广告；true上报过了；false没有上报过，需要上报

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cn_act_advert_special_layout);
        initTiltBar();

        initView();//初始化控件
        initData();//初始化数据
        initListener();//初始化监听器
    }

    /**
     * 初始化控件
     */
    private void initView(){
        mIvBack = (ImageView) findViewById(R.id.back);//返回键
        mTvTitle = (TextView) findViewById(R.id.title);//标题文本

        mIvShare = (ImageView) findViewById(R.id.share);//分享按钮

        mWVAdvertSpecial = (HTML5WebView) findViewById(R.id.wv_advert_special);//html5
        mPbAdvertSpecialProgress = (ProgressBar) findViewById(R.id.pb_advert_special_progress);//动态进度条

        // The share button is hidden here and nothing in this class shows it again.
        mIvShare.setVisibility(View.GONE);
    }

    /**
     * 初始化数据
     */
    private void initData(){
        mAdvertManager = AdvertManager.getInstance(Yoga.getInstance());//广告管理对象

        initIntent();//初始化传递过来的数据

        initHtmlWebView();//初始化动态网页
    }

    /**
     * 初始化传递过来的数据
     */
    private void initIntent(){
        if(getIntent() != null){
            Intent mGetIntent = getIntent();
            // getStringExtra returns null when an extra is absent, so title and link may be null.
            // TextUtils.isEmpty treats null as empty, so a missing title keeps the layout's text
            // and a missing link makes initHtmlWebView skip loading entirely.
            this.mAdvertSpecialId =  mGetIntent.getIntExtra("id", 0);
            this.mAdvertSpecialTitle = mGetIntent.getStringExtra("title");
            this.mAdvertSpecialLink = mGetIntent.getStringExtra("link");

            if(!TextUtils.isEmpty(mAdvertSpecialTitle))
                mTvTitle.setText(mAdvertSpecialTitle);
        }
    }

    /**
     * 初始化监听器
     */
    private void initListener(){
        if(this.mIvBack != null)
            this.mIvBack.setOnClickListener(this);
    }

    /**
     * 初始化动态网页
     */
    private void initHtmlWebView(){
        // Without a link nothing is configured or loaded, so the page stays blank and the progress
        // bar keeps its layout state.
        if(mWVAdvertSpecial != null && !TextUtils.isEmpty(mAdvertSpecialLink)){
            mWVAdvertSpecial.getSettings().setBuiltInZoomControls(false);//将这个设置为false就可以去掉WebView放大按钮

            mWVAdvertSpecial.getSettings().setAppCacheEnabled(false);//是否使用缓存
            // LOAD_NO_CACHE makes every load fetch from the network, so a changed special page
            // shows up on the next visit.
            mWVAdvertSpecial.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

            mWVAdvertSpecial.getSettings().setJavaScriptEnabled(true);//是否启用js


            /**
             * Android 5.0 起默认不加载混合模式的内容，这里设置为允许
             * */
            if (Build.VERSION.SDK_INT >= 21) {
                mWVAdvertSpecial.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);//设置允许加载http与https混合模式的图片（解决图片不显示问题）
            }

            mWVAdvertSpecial.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    // Shows the bar again on every new page start, including navigation inside the
                    // page, because onPageFinished hides it after each load.
                    if (mPbAdvertSpecialProgress != null && mPbAdvertSpecialProgress.getVisibility() != View.VISIBLE)
                    {
                        mPbAdvertSpecialProgress.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    if (mPbAdvertSpecialProgress != null && mPbAdvertSpecialProgress.getVisibility() == View.VISIBLE)
                    {
                        mPbAdvertSpecialProgress.setVisibility(View.GONE);
                    }

                    // The report carries the ad id as a string, a fixed type code and the finish
                    // time in milliseconds.
                    if(mAdvertManager != null && !mIsHasUploadedAdvert){//如果广告管理资源没有被回收并且没有上报过广告就上报
                        //加载网页成功就上报广告，然后把标记mIsHasUploadedAdvert设置为true，之后再加载网页就不再上报了
                        NonOpenScreenReport mNonOpenScreenReport = new NonOpenScreenReport(String.valueOf(mAdvertSpecialId),"4",System.currentTimeMillis());
                        if(mNonOpenScreenReport != null){
                            mIsHasUploadedAdvert = true;
                            mAdvertManager.uploadOpenScreenAdvert(mNonOpenScreenReport);//上报广告
                        }
                    }
                }

                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                    /**
                     * 证书有问题时取消加载
                     */
                    if(null != handler){
                        try {
                            // Cancelling aborts the load on any certificate error, so such pages
                            // never display. The superclass call, which also cancels by default,
                            // runs only if cancel throws.
                            handler.cancel();
                        } catch (Exception e) {
                            e.printStackTrace();
                            super.onReceivedSslError(view, handler, error);
                        }
                    }
                }

            });

            mWVAdvertSpecial.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    super.onProgressChanged(view, newProgress);
                    // newProgress runs from 0 to 100 as the page loads.
                    if(mPbAdvertSpecialProgress != null)
                        mPbAdvertSpecialProgress.setProgress(newProgress);
                }

            });

            /**
             * 加载网页要使用base链接地址
             * http://app.example/app/active/ytool2016.html 这是完整链接地址
             * /app/active/ytool2016.html 这是base链接地址
             * */
            mWVAdvertSpecial.loadUrl(CommonUtil.getFinalBaseWebUrl(mAdvertSpecialLink));
        }
    }

    @Override
    public void fixOtion() {}

    @Override
    public void onClick(View view) {
        // Works like onBackPressed: it goes back one web page if there is history, otherwise it
        // finishes. Any exception from the WebView also ends the activity, so the back icon always
        // leaves the screen when there is no history.
        switch (view.getId()) {
            case R.id.back:
                try {
                    if (mWVAdvertSpecial != null) {
                        if (!mWVAdvertSpecial.canGoBack()) {
                            finish();
                        }else {
                            mWVAdvertSpecial.goBack();
                        }
                    }else {
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    finish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        try {
            if (mWVAdvertSpecial != null) {
                if (!mWVAdvertSpecial.canGoBack()) {
                    super.onBackPressed();
                }else {
                    mWVAdvertSpecial.goBack();
                }
            }else {
                super.onBackPressed();
            }
        } catch (Exception e) {
            e.printStackTrace();
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Exceptions here are only logged, so WebView teardown problems cannot interrupt the
            // activity's destruction.
            if (mWVAdvertSpecial != null) {
                //onPause和destroy应该是同时调用的
                mWVAdvertSpecial.onPause();
                mWVAdvertSpecial.destroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
