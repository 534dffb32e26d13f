/*
 * Shows a store web page inside an SDK browser view under a title bar, loading the URL from the
 * launching intent or a fixed fallback page. onCreate finds the views, sets a default title and
 * loads the page, then wires the browser. Page titles feed the title bar. The page's user-info
 * request either pushes the signed-in member to the SDK or opens the login screen. Share events
 * open a share dialog, and one fixed link prefix is redirected to NotifiCenterActivity. Login
 * results and the page's file-chooser results both return through onActivityResult. Back
 * navigation walks the page history first and closes the screen only when there is no earlier
 * page.
 */
package com.rendalor.cn.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.login.MemberManager;
import com.rendalor.cn.BasicActivity;
import com.notification.fragment.NotifiCenterActivity;
import com.brinetec.SelectShareAllDialog;
import com.user.login.NewLogInActivity;
import com.youzan.sdk.YouzanSDK;
import com.youzan.sdk.YouzanUser;
import com.youzan.sdk.model.goods.GoodsShareModel;
import com.youzan.sdk.web.bridge.IBridgeEnv;
import com.youzan.sdk.web.event.ShareDataEvent;
import com.youzan.sdk.web.event.UserInfoEvent;
import com.youzan.sdk.web.plugin.YouzanBrowser;

/**
 * 有赞购物界面
 */
public class YouZanActivity extends BasicActivity implements View.OnClickListener {

    private static final String TAG = "YouZanActivity";
    //初始化控件
    private ImageView mIvBack;
    private TextView mTvTitle;
    /**
     * Gets its click listener only when the first page title arrives, so taps before then do
     * nothing.
     */
    private ImageView mIvShare;
    private MemberManager mMemberManager;
    /**
     * onActivityResult compares against the literal 1 rather than this constant, so the two must
     * stay equal.
     */
    private static final int TAG_LOGIN_REQUEST = 1;
    private YouzanBrowser mYouzanBrowser;
    /**
     * Only the most recently created share dialog is kept, so onDestroy can dismiss it.
     */
    private SelectShareAllDialog mSelectShareAllDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cn_you_zan_act_layout);
        initTiltBar();
        // initView must run before initData, because initData uses the title view and the browser
        // found there.
        initView();
        initData();
        initListener();
    }

    /**
     * findByid
     */
    private void initView() {

        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mIvShare = (ImageView) findViewById(R.id.iv_share);

        mYouzanBrowser = (YouzanBrowser) findViewById(R.id.yz_webview);
    }

    /**
     * initDta
     */
    private void initData() {
        // Shown until the page reports its own title through onReceivedTitle.
        mTvTitle.setText(getResources().getString(R.string.cn_you_zan_default_title));
        mMemberManager = MemberManager.getInstance();
        // The page load is requested here, before initYouZanBrowser attaches the clients and event
        // subscriptions.
        initGetIntent();
        initYouZanBrowser();
    }

    /**
     * initLister
     */
    private void initListener() {
        //注册点击事件
        mIvBack.setOnClickListener(this);
    }

    /**
     * 传递过来的网址
     */
    private void initGetIntent() {
        Intent mGetIntent = getIntent();
        if (mGetIntent != null) {
            String mYouZanUrl = mGetIntent.getStringExtra("you_zan_url");
            // An absent extra and an empty string both fall back to the default page, as does a
            // null intent in the else branch.
            if (TextUtils.isEmpty(mYouZanUrl)) {
                //没有取到值，初始化一个默认值
                mYouzanBrowser.loadUrl("http://wap.koudaitong.com/v2/feature/gaw4fh6l");
            } else {
                mYouzanBrowser.loadUrl(mYouZanUrl);
            }
        } else {
            mYouzanBrowser.loadUrl("http://wap.koudaitong.com/v2/feature/gaw4fh6l");
        }
    }

    /**
     * 初始化有赞浏览器
     */
    private void initYouZanBrowser() {
        if (mYouzanBrowser != null) {
            //设置动态获取的文件标题名字
            mYouzanBrowser.setWebChromeClient(new WebChromeClient(){
                @Override
                public void onReceivedTitle(WebView webView, String s) {
                    // Every title received, including after going back, replaces the title text.
                    // The share click is registered here, again on each title, so sharing only
                    // becomes active once a page has produced a title.
                    if (mTvTitle != null && mIvShare != null) {
                        mTvTitle.setText(s);
                        mIvShare.setOnClickListener(YouZanActivity.this);
                    }
                }
            });
            //登录
            mYouzanBrowser.subscribe(new UserInfoEvent() {
                @Override
                public void call(IBridgeEnv iBridgeEnv) {
                    // A non-empty session id means a member is signed in, and their profile is
                    // pushed to the SDK. Otherwise the login screen opens, and its result arrives
                    // in onActivityResult under request code 1. A null member manager makes the
                    // event do nothing.
                    if (mMemberManager != null) {
                        if (!TextUtils.isEmpty(mMemberManager.getSid())){
                            syncYouZanUser();
                        }else {
                            Intent mLoginIntent = new Intent(YouZanActivity.this, NewLogInActivity.class);
                            startActivityForResult(mLoginIntent, TAG_LOGIN_REQUEST);
                        }
                    }
                }
            });

            /**
             * 上传图片
             */
            mYouzanBrowser.setOnChooseFileCallback(new YouzanBrowser.OnChooseFile() {
                @Override
                public void onWebViewChooseFile(Intent intent, int requestCode) throws ActivityNotFoundException {
                    // Passes the browser's own request code through, so onActivityResult can hand
                    // the chosen file back via isReceiveFileForWebView.
                    YouZanActivity.this.startActivityForResult(intent,requestCode);
                }
            });


            mYouzanBrowser.subscribe(new ShareDataEvent() {
                @Override
                public void call(IBridgeEnv iBridgeEnv, GoodsShareModel data) {
                    // Title, description and link come from the page, but the logo is always a
                    // fixed image address. Each event creates a new dialog and replaces the stored
                    // reference.
                    if (data != null) {
                        String mShareTitle = data.getTitle();
                        String mShareDesc = data.getDesc();
                        String mShareLogo = "http://203.0.113.3/upload/images/forum/2015/05/14/20150514044304_135.png";
                        String mShareUrl = data.getLink();
                        mSelectShareAllDialog = new SelectShareAllDialog(YouZanActivity.this, mShareTitle, mShareDesc, mShareLogo, mShareUrl, false);
                        mSelectShareAllDialog.show();
                    }
                }
            });
            //监听跳转页面
            mYouzanBrowser.setWebViewClient(new WebViewClient(){
                @Override
                public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                    // Returning true tells the WebView this code handled the URL and it must not
                    // load it. Other URLs get the default answer from super.
                    boolean mIsTure;
                    try {
                        if (!TextUtils.isEmpty(s)) {
                            // A URL starting with this prefix is not loaded. Instead
                            // NotifiCenterActivity opens with type 1, and true is returned, so the
                            // store page stays where it is.
                            if (s.startsWith("https://wap.koudaitong.com/v2/im")) {
                                //跳转到消息中心
                                Intent mYXMIntent = new Intent(YouZanActivity.this, NotifiCenterActivity.class);
                                mYXMIntent.putExtra("type",1);
                                YouZanActivity.this.startActivity(mYXMIntent);
                                mIsTure = true;
                            } else {
                                mIsTure = super.shouldOverrideUrlLoading(webView, s);
                            }
                        } else {
                            mIsTure = super.shouldOverrideUrlLoading(webView, s);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Any failure while checking the URL falls back to the default handling.
                        mIsTure = super.shouldOverrideUrlLoading(webView, s);
                    }
                    return mIsTure;
                }
            });
        }
    }

    /**
     * 控件点击事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                if (mYouzanBrowser != null) {
                    // pageGoBack returns false when the page has no earlier history, which is the
                    // signal to close the screen.
                    boolean isBackSuccess = mYouzanBrowser.pageGoBack();
                    if (!isBackSuccess) {
                        finish();
                    }
                }else {
                    finish();
                }
                break;
            case R.id.iv_share:
                // Asks the browser to share the current page itself, separately from the dialog
                // opened by page share events.
                if (mYouzanBrowser != null) {
                    //分享当前页面
                    mYouzanBrowser.sharePage();
                }
                break;
        }
    }

    /**
     * 系统的物理键
     */
    @Override
    public void onBackPressed() {
        if (mYouzanBrowser != null) {
            // Same rule as the title-bar back button: page history first, then the default back
            // behavior.
            boolean isBackSuccess = mYouzanBrowser.pageGoBack();
            if (!isBackSuccess) {
                super.onBackPressed();
            }
        }else {
            super.onBackPressed();
        }
    }

    /**
     * 登录与拍照回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // Request code 1 is the login screen; every other code is treated as a file-chooser
            // result from the page.
            if (requestCode == 1) {
                //登录返回结果
                if (resultCode == Activity.RESULT_OK) {
                    // A successful login pushes the new member's profile so the page can continue.
                    // A cancelled or failed login steps the page back, or closes the screen when
                    // there is no history.
                    syncYouZanUser();
                } else {
                    if (mYouzanBrowser != null) {
                        boolean isBackSuccess = mYouzanBrowser.pageGoBack();
                        if (!isBackSuccess) {
                            finish();
                        }
                    }else {
                        finish();
                    }
                }

            } else {
                /**
                 * 有赞商城拍照回调
                 */
                if (mYouzanBrowser != null) {
                    // Hands the chooser's result for this request code to the browser for the
                    // page's pending upload.
                    mYouzanBrowser.isReceiveFileForWebView(requestCode, data);

                }
            }
        } catch (Exception e) {
            // Failures in result handling are printed and swallowed, so the screen stays open.
            e.printStackTrace();
        }
    }

    /**
     * 同步有赞登录信息
     */
    private void syncYouZanUser() {
        // Does nothing when either the browser or the member manager is missing.
        if (mYouzanBrowser != null && mMemberManager != null) {
            YouzanUser mYouzanUser = new YouzanUser();
            mYouzanUser.setUserId(mMemberManager.getUid());
            // The member's first name fills both the user name and the nickname.
            mYouzanUser.setUserName(mMemberManager.getFirstName());
            mYouzanUser.setAvatar(mMemberManager.getAvatar());
            mYouzanUser.setGender(mMemberManager.getGender());
            mYouzanUser.setNickName(mMemberManager.getFirstName());
            mYouzanUser.setTelephone(mMemberManager.getPhone());
            //设置个人信息
            YouzanSDK.syncRegisterUser(mYouzanBrowser, mYouzanUser);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Dismisses the last shown share dialog as the activity is destroyed, so its window is
            // not left attached to a finished activity.
            if (mSelectShareAllDialog != null){
                mSelectShareAllDialog.dismiss();
                mSelectShareAllDialog = null;
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }
}
