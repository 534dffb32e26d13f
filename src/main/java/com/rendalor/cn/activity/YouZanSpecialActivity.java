/*
 * Shows a shop H5 page inside a YouzanBrowser, with a custom title bar and a progress bar.
 * onCreate sets up the views. initData then installs the chrome client, the web client and the
 * bridge event subscriptions before initGetIntent loads the start URL, so every handler is in
 * place for the first page. The page's user-info request is answered by syncing the logged-in
 * member into the SDK, or by launching NewLogInActivity and finishing the sync in
 * onActivityResult. Load errors are recorded so the OtherPageManager retry can reload the failed
 * address. Back navigation walks the browser history first and closes the activity only when the
 * browser cannot go back.
 */
package com.rendalor.cn.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.base.BasicActivity;
import com.rendalor.cn.common.Dispatch;
import com.rendalor.cn.manager.MemberManager;
import com.rendalor.cn.widget.OtherPageManager;
import com.rendalor.cn.widget.sharesdk.SelectShareAllDialog;
import com.youzan.sdk.YouzanSDK;
import com.youzan.sdk.YouzanUser;
import com.youzan.sdk.model.goods.GoodsShareModel;
import com.youzan.sdk.web.bridge.IBridgeEnv;
import com.youzan.sdk.web.event.ShareDataEvent;
import com.youzan.sdk.web.event.UserInfoEvent;
import com.youzan.sdk.web.plugin.YouzanBrowser;

/**
 * @function 有赞商城Special H5页面
 */

public class YouZanSpecialActivity extends BasicActivity implements View.OnClickListener {

    private static final String TAG = "YouZanSpecialActivity";

    /**
     * Request code for the login screen. onActivityResult matches on it to decide whether to sync
     * the user or to back out of the page.
     */
    private static final int TAG_LOGIN_REQUEST = 2;

    private ImageView mIvYZBack;
    private TextView mTvYZTitle;
    private ImageView mIvYZShare;
    private YouzanBrowser mYouzanBrowser;
    private ProgressBar mPbYZSpecialProgress;

    private OtherPageManager mOtherPageManager;
    /**
     * Set by onReceivedError and cleared by onPageStarted. onPageFinished reads it so that it
     * keeps the error view instead of hiding the loading overlay.
     */
    private boolean mIsNetWorkError = false;
    /**
     * Address of the last failed load. initLoadUrl reloads it once on retry and then clears it, so
     * a second retry without a new error does nothing.
     */
    private String mNetWorkErrorUrl = "";

    private MemberManager mMemberManager;

    private SelectShareAllDialog mSelectShareAllDialog;
    /**
     * Title override taken from the launching intent. When it is non-empty it replaces every page
     * title the web view reports. It may become null if the extra is absent, and TextUtils.isEmpty
     * treats that the same as empty.
     */
    private String mYZDefaultTitle = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cn_act_you_zan_special_layout);

        initTiltBar();
        initView();
        initData();
        initListener();

    }

    private void initView() {
        mIvYZBack = findViewById(R.id.iv_yz_back);
        mTvYZTitle = findViewById(R.id.tv_yz_title);
        mIvYZShare = findViewById(R.id.iv_yz_share);
        //隐藏分享按钮
        mIvYZShare.setVisibility(View.INVISIBLE);
        mYouzanBrowser = findViewById(R.id.yz_special_webview);
        mPbYZSpecialProgress = findViewById(R.id.pb_yz_special_progress);
        //重写点击重试
        mOtherPageManager = new OtherPageManager(this, R.id.yz_special_webview) {
            @Override
            public void onNetErrorRetry() {
                super.onNetErrorRetry();
                initLoadUrl();
            }
        };
    }

    private void initData() {
        //设置默认标题
        mTvYZTitle.setText(getResources().getString(R.string.cn_you_zan_default_title));
        mMemberManager = MemberManager.getInstance();

        //有赞商城加载
        initYouZanBrowser();
        //获取Intent
        initGetIntent();
    }

    private void initListener() {
        mIvYZBack.setOnClickListener(this);
        mIvYZShare.setOnClickListener(this);
    }

    private void initYouZanBrowser() {
        if (mYouzanBrowser != null) {
            //获取Title
            mYouzanBrowser.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onReceivedTitle(WebView view, String title) {
                    if (mTvYZTitle != null) {
                        // Example: launched with yz_default_title "Sale", every page shows "Sale";
                        // launched without it, each page's own title is shown.
                        if (!TextUtils.isEmpty(mYZDefaultTitle)) {
                            mTvYZTitle.setText(mYZDefaultTitle);
                        } else {
                            mTvYZTitle.setText(title);
                        }
                    }
                }

                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    super.onProgressChanged(view, newProgress);
                    if (mPbYZSpecialProgress != null) {
                        mPbYZSpecialProgress.setProgress(newProgress);
                    }
                }
            });
            //用户信息
            mYouzanBrowser.subscribe(new UserInfoEvent() {
                @Override
                public void call(IBridgeEnv iBridgeEnv) {
                    if (mMemberManager != null) {
                        // A non-empty sid is treated as logged in, and the account is synced right
                        // away. An empty sid opens the login screen, and onActivityResult syncs
                        // the account after a successful login.
                        if (!TextUtils.isEmpty(mMemberManager.getSid())) {
                            syncYouZanUser();
                        } else {
                            Intent mLoginIntent = new Intent(YouZanSpecialActivity.this, NewLogInActivity.class);
                            startActivityForResult(mLoginIntent, TAG_LOGIN_REQUEST);
                        }
                    }
                }
            });
            //拦截
            mYouzanBrowser.setWebViewClient(new WebViewClient() {

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Returning true tells the WebView that the app has handled the URL itself.
                    // Only the two special prefixes keep that value; any other URL defers to the
                    // base class decision.
                    boolean bWebView = true;
                    try {
                        if (!TextUtils.isEmpty(url)) {
                            // The shop homepage is not shown in this web view. The activity
                            // finishes and Dispatch opens the native home screen instead.
                            if (url.startsWith("https://h5.youzan.com/v2/showcase/homepage")) {
                                finish();
                                //启动有赞商城首页
                                Dispatch.enterYouZanHome(YouZanSpecialActivity.this);
                            } else if (url.startsWith("https://wap.youzan.com/v2/im")) {
                                //打开远轴艾米页面
                                Intent mYxmIntent = new Intent(YouZanSpecialActivity.this, YXMActivity.class);
                                // URLs with this second prefix open YXMActivity on top of this
                                // page instead of loading in the browser, using the same "from"
                                // extra as the home screen.
                                mYxmIntent.putExtra("from", "YouZanHomeActivity");
                                startActivity(mYxmIntent);
                            } else {
                                bWebView = super.shouldOverrideUrlLoading(view, url);
                            }
                        } else {
                            bWebView = super.shouldOverrideUrlLoading(view, url);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // If anything fails while routing, the URL falls back to the default
                        // handling.
                        bWebView = super.shouldOverrideUrlLoading(view, url);
                    }
                    return bWebView;
                }

                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    super.onReceivedError(view, errorCode, description, failingUrl);
                    // The error flag and URL are only recorded when an error view exists to retry
                    // from.
                    if (mOtherPageManager != null) {
                        mOtherPageManager.showNetError();
                        mIsNetWorkError = true;
                        mNetWorkErrorUrl = failingUrl;
                    }
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    // Cleared on every new load, so a retry that succeeds lets onPageFinished hide
                    // the loading view again.
                    mIsNetWorkError = false;
                    if (mPbYZSpecialProgress != null) {
                        if (mPbYZSpecialProgress.getVisibility() != View.VISIBLE) {
                            mPbYZSpecialProgress.setVisibility(View.VISIBLE);
                        }
                    }
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    if (mPbYZSpecialProgress != null) {
                        if (mPbYZSpecialProgress.getVisibility() == View.VISIBLE) {
                            mPbYZSpecialProgress.setVisibility(View.GONE);
                        }
                    }
                    // If onPageFinished also fires for a failed load, skipping hideLoading keeps
                    // the error view on screen.
                    if (!mIsNetWorkError) {
                        if (mOtherPageManager != null) {
                            mOtherPageManager.hideLoading();
                        }
                    }
                }

            });
            //主动点击分享
            mYouzanBrowser.subscribe(new ShareDataEvent() {
                @Override
                public void call(IBridgeEnv iBridgeEnv, GoodsShareModel data) {
                    if (data != null) {
                        String mShareTitle = data.getTitle();
                        String mShareDesc = data.getDesc();
                        String mShareUrl = data.getLink();
                        // The dialog uses the page's title, description and link, but always this
                        // fixed logo. It is kept in a field so onDestroy can dismiss it.
                        String mShareLogo = "http://cdn.example/d1/29/d129a69a6ec68773a7b33ab92f907b0c.png";
                        mSelectShareAllDialog = new SelectShareAllDialog(
                                YouZanSpecialActivity.this,
                                mShareTitle,
                                mShareDesc,
                                mShareLogo,
                                mShareUrl,
                                false);
                        mSelectShareAllDialog.show();
                    }
                }
            });
        }
    }

    private void initGetIntent() {
        Intent mGetIntent = getIntent();
        if (mGetIntent != null) {
            String mYouZanUrl = mGetIntent.getStringExtra("you_zan_url");
            // A missing or empty you_zan_url falls back to the default shop homepage, and a null
            // intent does the same.
            if (TextUtils.isEmpty(mYouZanUrl)) {
                mYouzanBrowser.loadUrl("https://h5.youzan.com/v2/showcase/homepage?alias=2dbdnhfy");
            } else {
                mYouzanBrowser.loadUrl(mYouZanUrl);
            }
            // loadUrl only starts the load, so the override is set here on the main thread before
            // any title callback for that load can run.
            mYZDefaultTitle = mGetIntent.getStringExtra("yz_default_title");
        } else {
            mYouzanBrowser.loadUrl("https://h5.youzan.com/v2/showcase/homepage?alias=2dbdnhfy");
        }
    }

    private void initLoadUrl() {
        // Does nothing when no failed URL was recorded, for example on a retry after the address
        // was already reloaded.
        if (mYouzanBrowser != null && !TextUtils.isEmpty(mNetWorkErrorUrl)) {
            mYouzanBrowser.loadUrl(mNetWorkErrorUrl);
            mNetWorkErrorUrl = "";
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_yz_back:
                //处理返回
                if (mYouzanBrowser != null) {
                    // Only when pageGoBack reports that it could not go back does the title-bar
                    // back button close the activity.
                    if (!(mYouzanBrowser.pageGoBack())) {
                        finish();
                    }
                } else {
                    finish();
                }
                break;
            case R.id.iv_yz_share:
                if (mYouzanBrowser != null) {
                    //分享
                    mYouzanBrowser.sharePage();
                }
                break;
        }
    }

    //有赞处理返回
    @Override
    public void onBackPressed() {
        if (mYouzanBrowser != null) {
            // Same history-first rule as the title-bar back button, except that the system back
            // handling runs instead of finish.
            if (!(mYouzanBrowser.pageGoBack())) {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // Only the login request is handled here. A successful login syncs the member into the
            // page; any other result steps back in the browser history, or closes the activity
            // when there is none.
            if (requestCode == TAG_LOGIN_REQUEST) {
                if (resultCode == Activity.RESULT_OK) {
                    syncYouZanUser();
                } else {
                    //登录取消则返回上一页或关闭页面
                    if (mYouzanBrowser != null) {
                        if (!(mYouzanBrowser.pageGoBack())) {
                            finish();
                        }
                    } else {
                        finish();
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //同步有赞账户信息
    private void syncYouZanUser() {
        if (mYouzanBrowser != null && mMemberManager != null) {
            YouzanUser mYouzanUser = new YouzanUser();
            // The member's first name fills both the user name and the nickname.
            mYouzanUser.setUserId(mMemberManager.getUid());
            mYouzanUser.setUserName(mMemberManager.getFirstName());
            mYouzanUser.setAvatar(mMemberManager.getAvatar());
            mYouzanUser.setTelephone(mMemberManager.getPhone());
            mYouzanUser.setGender(mMemberManager.getGender());
            mYouzanUser.setNickName(mMemberManager.getFirstName());
            // Pushes the member's account details to the SDK for this browser, using the values
            // read from MemberManager at the moment of the call.
            YouzanSDK.syncRegisterUser(mYouzanBrowser, mYouzanUser);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // The share dialog is dismissed and released here so that it does not outlive the
            // activity's window. Any failure is only logged.
            if (mSelectShareAllDialog != null) {
                mSelectShareAllDialog.dismiss();
                mSelectShareAllDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
