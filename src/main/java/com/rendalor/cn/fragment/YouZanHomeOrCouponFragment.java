/*
 * Hosts a Youzan web view and routes its link clicks by URL prefix and by which activity holds the
 * fragment, either the shop home or the coupon screen. onActivityCreated finds the views, then
 * sets the browser's clients and script event, and only then loads the start URL, so the first
 * page already passes through those callbacks. Load errors record the failing URL and show an
 * error page whose retry reloads it. Both the page's user-info event and initYZPurchase check the
 * session id and, when it is empty, start login for result. A RESULT_OK for that request, when
 * received here, syncs the member's profile into the browser.
 */
package com.rendalor.cn.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.rendalor.cn.R;
import com.rendalor.cn.module.my.MyCouponActivity;
import com.rendalor.cn.activity.NewLogInActivity;
import com.rendalor.cn.activity.YXMActivity;
import com.rendalor.cn.module.youzan.YouZanHomeActivity;
import com.rendalor.cn.module.youzan.YouZanSpecialActivity;
import com.rendalor.cn.base.BaseFragment;
import com.rendalor.cn.common.Dispatch;
import com.rendalor.cn.manager.MemberManager;
import com.rendalor.cn.widget.OtherPageManager;
import com.youzan.sdk.YouzanSDK;
import com.youzan.sdk.YouzanUser;
import com.youzan.sdk.web.bridge.IBridgeEnv;
import com.youzan.sdk.web.event.UserInfoEvent;
import com.youzan.sdk.web.plugin.YouzanBrowser;

/**
 * 这个作用有二：1.显示有赞首页  2.显示我的有赞优惠券
 */

public class YouZanHomeOrCouponFragment extends BaseFragment {

    private static final String TAG = "YouZanHomeOrCouponFragment";
    /**
     * Both login launches use this request code, and onActivityResult matches on it.
     */
    private static final int TAG_LOGIN_REQUEST = 19; // 请求登录序列码

    private boolean mIsNetWorkError = false;//网络请求是否响应错误
    private String mNetWorkErrorUrl = "";//网络错误时的url

    private ProgressBar mPbYZHomeProgress;//有赞网页加载进度条(由有赞首页进入才有此功能)

    private YouzanBrowser mYouzanBrowser;
    private Activity mActivity;
    private View mParentView;

    private OtherPageManager mOtherPageManager;
    private MemberManager mMemberManager;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mParentView = inflater.inflate(R.layout.cn_fr_you_zan_home_or_coupon_layout, container, false);
        return mParentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mActivity = getActivity();
        initView();
        initData();
    }

    private void initView() {
        if (mParentView != null) {
            mYouzanBrowser = (YouzanBrowser) mParentView.findViewById(R.id.yz_webview);
            mPbYZHomeProgress = (ProgressBar) mParentView.findViewById(R.id.pb_yz_home_progress);
            // The error page's retry runs the base behaviour first, then reloads the URL recorded
            // by onReceivedError.
            mOtherPageManager = new OtherPageManager(mParentView, R.id.yz_webview) {
                @Override
                public void onNetErrorRetry() {
                    super.onNetErrorRetry();
                    initLoadUrl();
                }
            };
        }
    }

    /**
     * The member manager is set before the browser is configured because the script user-info
     * handler reads it, and the start URL is loaded last.
     */
    private void initData() {
        mMemberManager = MemberManager.getInstance();
        initYouZanBrowser();
        initGetIntent();
    }

    /**
     * 初始有赞浏览器
     */
    private void initYouZanBrowser() {
        if (mYouzanBrowser != null) {
            mYouzanBrowser.setWebViewClient(new WebViewClient() {

                //点击有赞中的链接
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Returning true means the click is handled here and the WebView does not load
                    // the URL. An empty URL, a missing activity or any exception falls back to the
                    // default handling.
                    boolean handled;
                    try {
                        if (!TextUtils.isEmpty(url) && mActivity != null) {
                            // For the home-page prefix only a coupon host acts, finishing itself
                            // and opening the shop home. A home host or any other host starts
                            // nothing, and since handled is still set to true, the WebView stays
                            // on the current page.
                            if (url.startsWith("https://h5.youzan.com/v2/showcase/homepage")) {
                                if (!(mActivity instanceof YouZanHomeActivity)) {
                                    if (mActivity instanceof MyCouponActivity) {
                                        mActivity.finish();
                                        Dispatch.enterYouZanHome(mActivity);
                                    }
                                }
                            } else if (url.startsWith("https://wap.youzan.com/v2/im")) {
                                // For the v2/im prefix, YXMActivity is opened from any host type.
                                Intent mYxmIntent = new Intent(mActivity, YXMActivity.class);
                                mYxmIntent.putExtra("from", "YouZanHomeActivity");
                                mActivity.startActivity(mYxmIntent);
                            } else {
                                // Other URLs are passed on in the "you_zan_url" extra, the same
                                // extra initGetIntent reads as a start URL. A home host always
                                // opens them. A coupon host opens only the coupon-detail and
                                // user-center prefixes and lets the WebView load the rest in
                                // place. For example, a coupon host clicking a coupon-detail link
                                // starts YouZanSpecialActivity and returns true. Hosts of any
                                // other type return true without starting anything.
                                Intent mYZSpecialIntent = new Intent(mActivity, YouZanSpecialActivity.class);
                                mYZSpecialIntent.putExtra("you_zan_url", url);
                                if (mActivity instanceof YouZanHomeActivity) {
                                    mActivity.startActivity(mYZSpecialIntent);
                                } else if (mActivity instanceof MyCouponActivity) {
                                    if (url.startsWith("https://h5.youzan.com/v2/showcase/coupon/detail") ||
                                            url.startsWith("https://h5.koudaitong.com/v2/showcase/coupon/detail") ||
                                            url.startsWith("https://h5.youzan.com/v2/showcase/usercenter?")) {
                                        mActivity.startActivity(mYZSpecialIntent);
                                    } else {
                                        return super.shouldOverrideUrlLoading(view, url);
                                    }
                                }
                            }
                            handled = true;
                        } else {
                            handled = super.shouldOverrideUrlLoading(view, url);
                        }
                        return handled;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return super.shouldOverrideUrlLoading(view, url);
                    }
                }

                @Override
                public void onReceivedError(WebView webview, int errorCode, String description, String failingUrl) {
                    super.onReceivedError(webview, errorCode, description, failingUrl);
                    // The flag stays set until the next onPageStarted, so the onPageFinished that
                    // follows this error leaves the error page up instead of hiding it as loaded.
                    // The URL is kept for the retry in initLoadUrl. Nothing is recorded if the
                    // page manager was never created.
                    if (mOtherPageManager != null) {
                        mOtherPageManager.showNetError();
                        mIsNetWorkError = true;
                        mNetWorkErrorUrl = failingUrl;
                    }
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    // A new load clears any earlier error, so a retry that succeeds lets
                    // onPageFinished hide the loading state.
                    mIsNetWorkError = false;
                    // The progress bar is shown, updated and hidden only when the host is the shop
                    // home activity. On any other host it is never touched.
                    if (mActivity != null && mActivity instanceof YouZanHomeActivity) {
                        if (mPbYZHomeProgress != null && mPbYZHomeProgress.getVisibility() != View.VISIBLE) {
                            mPbYZHomeProgress.setVisibility(View.VISIBLE);
                        }
                    }
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    if (mActivity != null && mActivity instanceof YouZanHomeActivity) {
                        if (mPbYZHomeProgress != null && mPbYZHomeProgress.getVisibility() == View.VISIBLE) {
                            mPbYZHomeProgress.setVisibility(View.GONE);
                        }
                    }
                    if (!mIsNetWorkError && mOtherPageManager != null) {
                        mOtherPageManager.hideLoading();
                    }
                }

            });

            mYouzanBrowser.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(final WebView webview, int newProgress) {
                    super.onProgressChanged(webview, newProgress);
                    if (mActivity != null && mActivity instanceof YouZanHomeActivity) {
                        if (mPbYZHomeProgress != null) {
                            mPbYZHomeProgress.setProgress(newProgress);
                        }
                    }
                }
            });

            //有赞手机端js调用
            mYouzanBrowser.subscribe(new UserInfoEvent() {
                @Override
                public void call(IBridgeEnv iBridgeEnv) {
                    // Called from page script. With a session id the member is synced at once;
                    // otherwise login is started, and the sync waits for its result.
                    if (mMemberManager != null && mActivity != null) {
                        if (!TextUtils.isEmpty(mMemberManager.getSid())) {
                            syncYouZanUser();
                        } else {
                            Intent mLoginIntent = new Intent(mActivity, NewLogInActivity.class);
                            mActivity.startActivityForResult(mLoginIntent, TAG_LOGIN_REQUEST);
                        }
                    }
                }
            });
        }
    }

    /**
     * 获取从MyCouponActivity或YouZanHomeActivity传过来的intent，以做相应的跳转
     */
    private void initGetIntent() {
        // With no activity nothing is loaded. An absent or empty "you_zan_url" extra, or no intent
        // at all, falls back to the default home page; otherwise that URL is loaded as the first
        // page.
        if (mActivity != null) {
            Intent mGetIntent = mActivity.getIntent();
            if (mGetIntent != null) {
                String mYouZanUrl = mGetIntent.getStringExtra("you_zan_url");
                if (TextUtils.isEmpty(mYouZanUrl)) {
                    mYouzanBrowser.loadUrl("https://h5.youzan.com/v2/showcase/homepage?alias=2dbdnhfy");
                } else {
                    mYouzanBrowser.loadUrl(mYouZanUrl);
                }
            } else {
                mYouzanBrowser.loadUrl("https://h5.youzan.com/v2/showcase/homepage?alias=2dbdnhfy");
            }
        }
    }


    /**
     * 网络请求错误重新加载url
     */
    private void initLoadUrl() {
        // The stored URL is cleared after loading, so each recorded error allows one reload. A
        // further failure records the URL again through onReceivedError.
        if (mYouzanBrowser != null && !TextUtils.isEmpty(mNetWorkErrorUrl)) {
            mYouzanBrowser.loadUrl(mNetWorkErrorUrl);
            mNetWorkErrorUrl = "";
        }
    }


    /**
     * 初始有赞精选
     */
    public void initYZPurchase() {
        // Public entry that opens a fixed page in YouZanSpecialActivity for a member with a
        // session id, or starts login otherwise. A later login result only syncs the user.
        if (mMemberManager != null && mActivity != null) {
            if (!TextUtils.isEmpty(mMemberManager.getSid())) {
                Intent mPurchaseIntent = new Intent(mActivity, YouZanSpecialActivity.class);
                mPurchaseIntent.putExtra("you_zan_url", "https://h5.youzan.com/v2/cart/17329464");
                mActivity.startActivity(mPurchaseIntent);
            } else {
                Intent mLoginIntent = new Intent(mActivity, NewLogInActivity.class);
                mActivity.startActivityForResult(mLoginIntent, TAG_LOGIN_REQUEST);
            }
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK for TAG_LOGIN_REQUEST triggers a sync. Cancelled logins and other
        // request codes are ignored, and an exception during the sync is printed rather than
        // thrown.
        try {
            if (mActivity != null) {
                if (resultCode == Activity.RESULT_OK) {
                    switch (requestCode) {
                        case TAG_LOGIN_REQUEST:
                            syncYouZanUser();
                            break;
                        default:
                            break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 登录后同步用户信息
     */
    private void syncYouZanUser() {
        // Does nothing until the browser and the member manager exist. The member's first name
        // fills both the user name and the nickname.
        if (mYouzanBrowser != null && mMemberManager != null) {
            YouzanUser mYouzanUser = new YouzanUser();  //同步有赞账户
            mYouzanUser.setUserId(mMemberManager.getUid());     //用户ID
            mYouzanUser.setUserName(mMemberManager.getFirstName());      //用户名
            mYouzanUser.setAvatar(mMemberManager.getAvatar());          //头像地址
            mYouzanUser.setGender(mMemberManager.getGender());          //性别
            mYouzanUser.setTelephone(mMemberManager.getPhone());        //手机号码
            mYouzanUser.setNickName(mMemberManager.getFirstName());      //昵称
            YouzanSDK.syncRegisterUser(mYouzanBrowser, mYouzanUser);  //同步到 YouzanBrowser 实例上
        }
    }
}
