/*
 * Hosts a web page in an HTML5WebView and exposes a JavaScript bridge named "Android" that lets
 * the page close the screen, show toasts, open native screens, share, log in and receive device
 * parameters. onCreate sets up the title bar from intent extras first, then initView builds the
 * load address from the "instructor_url" extra, adding session and client query parameters for the
 * app's own hosts, and loads it. Bridge methods are called on a WebView thread rather than the
 * main thread, so most of them move view work onto the handler or runOnUiThread. Login goes
 * through startActivityForResult with FROM_COCAH, and onActivityResult then calls the page
 * callback stored earlier with the current session id. The static CANREFRESH flag, shared by every
 * instance, decides whether onResume reloads the page.
 */
package com.personal.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.Yoga;
import com.rendalor.cn.dao.ConstServer;
import com.rendalor.cn.login.MemberManager;
import com.rendalor.cn.BasicActivity;
import com.rendalor.modle.Dispatch;
import com.rendalor.cn.widget.MyDialog;
import com.fensario.net.utils.Logger;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.notification.fragment.YXMActivity;
import com.personal.modle.HTML5WebView;
import com.rendalor.cn.utils.PostsManage;
import com.brinetec.SelectShareAllDialog;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.h2.util.AppUtil;
import com.user.login.NewLogInActivity;

import java.io.IOException;

import org.json.JSONObject;

public class WebBrowserActivity extends BasicActivity {
    /**
     * Loads the page and receives script calls. It is looked up in initView, so it stays null if
     * initView returns early, which onDestroy and onResume check for.
     */
    private HTML5WebView mWebView;

    /**
     * Log tag used by the bridge's showToast method.
     */
    private String key = "WebBrowserActivity";
    /**
     * Created while the activity is constructed, so it posts onto the main thread. Bridge methods
     * use it to move work there from the WebView's script thread.
     */
    private Handler handler = new Handler();

    /**
     * Set by mobileLogin from the page's JSON and holds the last reported url.
     */
    private String url = "";
    /**
     * Name of the page's JavaScript function that onActivityResult calls after login. It starts
     * empty and is replaced by mobileLogin and by mobileCallback.
     */
    private String callback = "";

    /**
     * The save-image dialog. initDialog dismisses and drops any earlier one before building the
     * next, so only one is held at a time.
     */
    private MyDialog dialog;

    private SelectShareAllDialog mSelectShareAllDialog;
    private String titleName = "";// 如果标题是从外面传过来的就不用读取网页的title
    private LinearLayout mTitleLayout;
    /**
     * Read from the NEED_TITLE_BAR extra, which defaults to false. canshowTitleBar hides the bar
     * while this is false.
     */
    private boolean isneedtitlebar;
    private TextView mTitleview;

    private LinearLayout mLoadingView;
    private LinearLayout mLoadErrorView;
    private LinearLayout mEmpty;

    /**
     * Static, so every open instance shares the value. The post_create redirect sets it back to
     * true so the page reloads when the user returns.
     */
    public static boolean CANREFRESH = true;// 为true时onResume会刷新页面，页面加载完成后置为false

    /**
     * Request code for the login screen. Both mobileLogin and mobileFollow use it, and
     * onActivityResult matches it.
     */
    private static final int FROM_COCAH = 10002;

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initCustomTiltBar runs before initView so that mTitleview and titleName are set before
        // the page loads and its title listener reads them.
        setContentView(R.layout.activity_coach);
        initCustomTiltBar();
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Teardown hides, pauses and destroys the WebView. Any exception is printed and swallowed,
        // so the activity's own destruction still completes.
        try {
            if (mWebView != null) {
                mWebView.setVisibility(View.GONE);
                mWebView.onPause();
                mWebView.destroy();
                mWebView.removeView(mWebView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化标题栏
     */
    private void initCustomTiltBar() {
        // A failure here, such as a missing title_bar view, is printed and leaves the title bar in
        // whatever state it had reached. onCreate still goes on to initView.
        try {
            isneedtitlebar = getIntent().getBooleanExtra("NEED_TITLE_BAR", false);
            try {
                titleName = getIntent().getStringExtra("title");
            } catch (Exception e) {
            }
            isneedtitlebar = getIntent().getBooleanExtra("NEED_TITLE_BAR", false);
            mTitleLayout = (LinearLayout) findViewById(R.id.title_bar);
            // The bar is made visible first and is hidden afterwards by canshowTitleBar when
            // NEED_TITLE_BAR is false.
            mTitleLayout.setVisibility(View.VISIBLE);
            final View backView = mTitleLayout.findViewById(R.id.back);
            backView.setVisibility(View.VISIBLE);
            final View shareView = mTitleLayout.findViewById(R.id.order_title);
            // The share icon keeps its space in the layout but is not shown.
            shareView.setVisibility(View.INVISIBLE);

            mTitleview = (TextView) mTitleLayout.findViewById(R.id.titleName);
            backView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            canshowTitleBar();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void initView() {
        try {
            // The error layout has its own back button, so the user can leave even when loading
            // failed and the title bar is hidden.
            LinearLayout err_view = (LinearLayout) findViewById(R.id.err_view);
            FrameLayout loadview = (FrameLayout) err_view.findViewById(R.id.load_view);
            LinearLayout back_view = (LinearLayout) err_view.findViewById(R.id.back_view);

            ImageView back = (ImageView) back_view.findViewById(R.id.back);
            ImageView share = (ImageView) back_view.findViewById(R.id.order_title);
            share.setVisibility(View.GONE);
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });

            mLoadingView = (LinearLayout) loadview.findViewById(R.id.loadinglayout);
            mLoadingView.setVisibility(View.GONE);
            mLoadErrorView = (LinearLayout) loadview.findViewById(R.id.loading_error);
            mEmpty = (LinearLayout) loadview.findViewById(R.id.empytlayout);
            mEmpty.setVisibility(View.GONE);

            // The page address comes only from the "instructor_url" extra. Without it the activity
            // closes at once.
            String url = getIntent().getStringExtra("instructor_url");
            if (CommonUtil.isEmpty(url)) {
                finish();
                return;
            }

            String endstr = "";
            if (url.contains("#")) {// 如果存在则拿出来最后拼到到后面
                int endindex = url.lastIndexOf("#");
                if (endindex > 0 && (url.lastIndexOf("?") == -1 || url.lastIndexOf("?") < endindex)) {
                    endstr = url.substring(endindex);
                    url = url.substring(0, endindex);
                }
            }
            // The parameters carry the app flag, session id, channel, time zone, version name and
            // the current time in milliseconds.
            String appendString = "app=1&sid=" + MemberManager.getInstance().getSid() + "&" + "channels=" + ConstServer.CHANNELSVALUE + "&timezone=" + CommonUtil.getTimeZoneText()//@formatter:off
                    + "&version=" + PostsManage.getVersionName() + "&time=" + System.currentTimeMillis();//@formatter:on
            // Only the app's own pages get the session id.
            if (AppUtil.isAppHost(url)) {
                if (url.contains("?")) {
                    url = url + "&" + appendString;
                } else {
                    url = url + "?" + appendString;
                }
            }
            // The fragment is restored for every host, including hosts that received no
            // parameters.
            url = url + endstr;

            mWebView = (HTML5WebView) findViewById(R.id.htm_webview);
            mWebView.getSettings().setBuiltInZoomControls(false);
            // Caching is turned off and LOAD_NO_CACHE is set, so each load and reload fetches from
            // the network.
            mWebView.getSettings().setAppCacheEnabled(false);
            mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            // Exposes JSInvokeClass to page scripts as the global object "Android", so a page
            // calls, for example, Android.mobileBack().
            mWebView.addJavascriptInterface(new JSInvokeClass(this), "Android");
            mWebView.setWebViewClient(new WebViewClient() {
                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    // On a load error the WebView is hidden and the error view with its
                    // loading-error panel is shown in its place.
                    err_view.setVisibility(View.VISIBLE);
                    mWebView.setVisibility(View.GONE);
                    mLoadErrorView.setVisibility(View.VISIBLE);
                    super.onReceivedError(view, errorCode, description, failingUrl);
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    // Clearing the shared flag stops onResume from reloading once any page has
                    // finished.
                    CANREFRESH = false;
                }

                // Another site's page opens in the system browser, away from this page's bridge.
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Only http and https addresses off the app's hosts are handed to another app,
                    // and returning true keeps the WebView from loading them. Other schemes and
                    // app pages fall through to the default handling, which lets the WebView load
                    // them.
                    if (URLUtil.isNetworkUrl(url) && !AppUtil.isAppHost(url)) {
                        try {
                            // If no app can show the address, the exception is printed and the
                            // link still counts as handled.
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return true;
                    }
                    return super.shouldOverrideUrlLoading(view, url);
                }
            });

            // Whenever HTML5WebView reports a title, the text shown is titleName if it is
            // non-empty, and mWebView.getTitle() otherwise.
            mWebView.setTitleListener(new HTML5WebView.onSettitleListener() {
                @Override
                public void onSetTitle(String title) {
                    if (mTitleview != null) {
                        if (CommonUtil.isEmpty(titleName)) {
                            mTitleview.setText(mWebView.getTitle());
                        } else {
                            mTitleview.setText(titleName);
                        }
                    }
                }
            });
            mWebView.loadUrl(url);
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // CANREFRESH starts true and onCreate has already called loadUrl, so the first
            // onResume also reloads unless a page has finished by then. After that it reloads only
            // when something sets the flag back to true.
            if (mWebView != null && CANREFRESH) {
                mWebView.reload();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Called from initCustomTiltBar and again when the page calls documentReady, so the page can
     * have the visibility applied once more after it is ready.
     */
    private void canshowTitleBar() {
        if (!isneedtitlebar) {
            mTitleLayout.setVisibility(View.GONE);
        } else {
            mTitleLayout.setVisibility(View.VISIBLE);
        }
    }

    public void shareCommon(int i) {
        EditText editText = new EditText(this);
        if (editText != null) {
            editText.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            hideSoft(editText);
        }
    }

    /**
     * Methods are called from the page by name. In most of them the argument is a JSON string, and
     * a parse error is printed and ends the call. mobileLogin and mobileShare carry on after a
     * parse error.
     */
    class JSInvokeClass {
        /**
         * The activity the bridge closes and starts screens from. Here it is always the enclosing
         * WebBrowserActivity.
         */
        Activity activity;

        public JSInvokeClass(Activity activity) {
            this.activity = activity;
        }

        @JavascriptInterface
        public void goBack(String args) {
            // goBack and both mobileBack overloads do the same thing: they ignore any argument and
            // finish the activity on the main thread. The two overloads let the page call
            // mobileBack with or without an argument.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    activity.finish();
                }
            });
        }

        // 让请求讲调用finish（退出页面）
        @JavascriptInterface
        public void mobileBack(String args) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    activity.finish();
                }
            });
        }

        // 让请求讲调用finish（退出页面）不传递任何参数
        @JavascriptInterface
        public void mobileBack() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    activity.finish();
                }
            });
        }

        @JavascriptInterface
        public void refreshPageSuccess() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                }
            });
        }

        // h5带Toast 功能
        @JavascriptInterface
        public void mobileToast(String message) {
            // The message must be JSON with a "message" field. For example, {"message":"Saved"}
            // shows the toast "Saved"; an empty or missing field shows nothing.
            try {
                JSONObject JSONObject = new JSONObject(message);
                final String toastStr = JSONObject.optString("message");
                if (!CommonUtil.isEmpty(toastStr)) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            CommonUtil.showToast(activity, toastStr);
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void documentReady() {
            // Re-applies the title bar visibility on the main thread once the page reports that
            // its document is ready.
            if (mTitleLayout != null) {
                WebBrowserActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        canshowTitleBar();
                    }
                });
            }
        }

        @JavascriptInterface
        public void mobileMessage(String message) {
            try {
                // Handled exactly like mobileToast: the "message" field is shown as a toast on the
                // main thread when non-empty.
                JSONObject JSONObject = new JSONObject(message);
                final String toastStr = JSONObject.optString("message");
                if (!CommonUtil.isEmpty(toastStr)) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            CommonUtil.showToast(activity, toastStr);
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void mobileSaveImage(String message) {
            try {
                JSONObject JSONObject = new JSONObject(message);
                // The url field is passed to initDialog, which offers to save that image. The
                // image is downloaded only when the user taps the dialog's save row.
                String url = JSONObject.optString("url");
                JSONObject.optString("callback");
                JSONObject.optString("id");
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        initDialog(url);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @JavascriptInterface
        public void mobileOpenExternalLink(String message) {
            try {
                JSONObject JSONObject = new JSONObject(message);
                String link = JSONObject.optString("link");
                // Opens the link as another web browser screen through Dispatch, with no login
                // check.
                Dispatch.enterWebBrowser(activity, link);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void mobileRedirect(String message) {
            try {
                JSONObject JSONObject = new JSONObject(message);
                String method = JSONObject.optString("method");
                // Acts only when the JSON's "method" is "mobileRedirect". Missing string fields
                // read as "" and fix_title as 0, so a missing or unknown directive matches no
                // branch and nothing opens.
                if (method.equals("mobileRedirect")) {
                    String directive = JSONObject.optString("directive");// directive：指令id
                    // APP通过这个字段判断页面
                    String id = JSONObject.optString("id");
                    String pck = JSONObject.optString("packagename");
                    String link = JSONObject.optString("link");
                    String title= JSONObject.optString("title");
                    int fix_title= JSONObject.optInt("fix_title");
                    String activity_id= JSONObject.optString("activity_id");
                    // For example, {"method":"mobileRedirect","directive":"post_detail","id":"42"}
                    // leads to Dispatch.enterPostDet(activity, 0, "42", 1).
                    if (directive.equals("course_detail")) {
                        Dispatch.enterSessionDetailNew(activity, id, pck, link);
                    } else if (directive.equals("program_detail")) {
                        Dispatch.enterPragramDet(activity, id);
                    } else if (directive.equals("post_detail")) {
                        Dispatch.enterPostDet(activity, 0, id, 1);
                    } else if (directive.equals("post_create")) {
                        Dispatch.enterCreatePostPage(activity, id, title, fix_title, activity_id);
                        CANREFRESH = true;// 回来之后要刷新
                    } else if (directive.equals("home_page")) {
                        Dispatch.enterUserSpace(activity, id);
                    } else if (directive.equals("yoga_mistress")) {
                        Intent intent = new Intent();
                        intent.setClass(activity, YXMActivity.class);
                        activity.startActivity(intent);
                    } else if (directive.equals("point_task")) {
                        // point_task and point_record open the same market screen, with "2" and
                        // "1" respectively.
                        Dispatch.enterMarket(activity, "2");
                    } else if (directive.equals("point_record")) {
                        Dispatch.enterMarket(activity, "1");
                    } else if (directive.equals("activity_detail")) {
                        Intent intent = new Intent();
                        intent.setClass(activity, WebBrowserActivity.class);
                        // Opens a new instance of this activity on a fixed detail page, with the
                        // id appended to its query.
                        intent.putExtra("instructor_url", "http://o2o.app.example//area/detail.html?id="+id);
                        activity.startActivity(intent);
                    }else if (directive.equals("mall_index")) {
                    }else if (directive.equals("mall_item")) {
                    }else if (directive.equals("premium_payment")) {
                        Dispatch.enterVipPage(activity);
                    }else if (directive.equals("video_link")){ // 在线视频
                        Dispatch.enterOnLineMedia(activity, title, id);
                    }
                }
            } catch (Throwable e) {
                // Catching Throwable also covers errors thrown from the Dispatch calls, so a
                // failed redirect is only printed.
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void mobileShare(String messageStr) {
            // The call is ignored when CommonUtil.isFastDoubleClick reports a repeat tap or the
            // string is empty.
            if (CommonUtil.isFastDoubleClick() || CommonUtil.isEmpty(messageStr)) {
                return;
            }
            // parseShareData returns an object even for malformed JSON, with every field left as
            // "", so the dialog still opens in that case.
            ShareData data = ShareData.parseShareData(messageStr);
            if (data != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Each share creates a new dialog and keeps it in mSelectShareAllDialog,
                        // replacing the previous one.
                        mSelectShareAllDialog = new SelectShareAllDialog(WebBrowserActivity.this, data.getTitle(), data.getContent(), data.getImage(), data.getUrl(), false);
                        mSelectShareAllDialog.show();
                    }
                });
            }
        }

        @JavascriptInterface
        public void mobileLogin(String message) {
            Logger.stackTrace("webbrowser", "mobileLogin =========================================");
            try {
                JSONObject JSONObject = new JSONObject(message);
                String url = JSONObject.optString("url");
                String callback = JSONObject.optString("callback");
                // Both values are stored on the activity because the login result arrives later,
                // in onActivityResult, which reads callback.
                WebBrowserActivity.this.url = url;
                WebBrowserActivity.this.callback = callback;
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The login screen opens even when parsing failed. In that case the previously stored
            // url and callback stay in place.
            Intent i = new Intent(activity, NewLogInActivity.class);
            activity.startActivityForResult(i, FROM_COCAH);
        }

        @JavascriptInterface
        public void mobileCallback(String param) {
            Logger.stackTrace("mobileCallback", "mobileCallback =========================================");
            try {
                JSONObject JSONObject = new JSONObject(param);
                String callback = JSONObject.optString("callback");
                WebBrowserActivity.this.callback = callback;
                // For example, callback "refresh" produces "javascript:refresh()", which runs when
                // loaded into the WebView on the main thread. The name is also kept for
                // onActivityResult.
                String aaa = "javascript:" + callback + "()";
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        mWebView.loadUrl(aaa);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void mobileFollow(String uid) {
            if (CommonUtil.isFastDoubleClick() || CommonUtil.isEmpty(uid)) {
                return;
            }
            Logger.d("coach", "uid " + uid);
            MemberManager member = MemberManager.getInstance();
            String sid = member.getSid();
            // With a session id the user's space opens. Without one, the login screen opens under
            // FROM_COCAH, and onActivityResult then calls whichever callback was stored last.
            if (!CommonUtil.isEmpty(sid)) {
                Dispatch.enterUserSpace(WebBrowserActivity.this, uid);
            } else {
                Intent i = new Intent(activity, NewLogInActivity.class);
                activity.startActivityForResult(i, FROM_COCAH);
            }
        }

        @JavascriptInterface
        public void mobileGetAdParams(String param) {
            WebBrowserActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        JSONObject JSONObject = new JSONObject(param);
                        String callback = JSONObject.optString("callback");
                        // JSONObject.quote turns the indented JSON text into a quoted string
                        // literal, escaping quotes and line breaks; a null result from buildJson
                        // becomes "" with its quotes. For example, callback "cb" gives
                        // javascript:cb("{\n \"packagename\": ...}"), so the page receives text
                        // that it must parse itself.
                        String params = JSONObject.quote(buildJson());

                        Logger.d("getparams", "params" + " " + params);
                        String url = "javascript:" + callback + "(" + params + ")";
                        mWebView.loadUrl(url);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        @JavascriptInterface
        public void mobileOpenInternalLink(final String param) {
            WebBrowserActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        JSONObject jsonObject = new JSONObject(param);
                        // optBoolean yields false when need_login is missing.
                        final boolean need_login = jsonObject.optBoolean("need_login");
                        final String link = jsonObject.optString("link");
                        // Logged-in users go straight to the link. Otherwise, when need_login is
                        // true, the link is opened only inside the Runnable given to
                        // executionCheckMemberIntent; when it is false, the link opens directly.
                        if (MemberManager.getInstance().isLogin()) {
                            Dispatch.enterWebBrowser(WebBrowserActivity.this, link);
                        } else {
                            if (need_login) {
                                MemberManager.getInstance().executionCheckMemberIntent(WebBrowserActivity.this, new Runnable() {
                                    @Override
                                    public void run() {
                                        Dispatch.enterWebBrowser(WebBrowserActivity.this, link);
                                    }
                                }, null);
                            } else {
                                Dispatch.enterWebBrowser(WebBrowserActivity.this, link);// 用户点击按钮内容跳转
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        @JavascriptInterface
        public void mobileOpenMall(final String param) {
            WebBrowserActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        JSONObject jsonObject = new JSONObject(param);
                        final String link = jsonObject.optString("link");
                        // The mall link goes to its own Dispatch screen rather than to this
                        // browser.
                        Dispatch.enterDuiba(WebBrowserActivity.this, link);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        @JavascriptInterface
        public void mobileOpenYouzan(final String param) {
            WebBrowserActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        String mYouZanUrl = "";
                        JSONObject mYouZanJSONObject = new JSONObject(param);
                        if(mYouZanJSONObject != null) {
                            mYouZanUrl = mYouZanJSONObject.optString("link");
                        }
                        // The "link" field, or "" when it is missing, goes to Dispatch. A parse
                        // failure skips the call entirely.
                        Dispatch.enterYouZan(WebBrowserActivity.this, mYouZanUrl);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
        @JavascriptInterface
        public void showToast() {
            // Logs under the key tag and closes the activity, calling finish directly rather than
            // through the handler.
            Logger.d(key, "showToast ");
            this.activity.finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the login request code is handled. The page callback runs on every return from the
        // login screen, whatever resultCode is, and receives the current sid. For example,
        // callback "onLogin" with sid "abc" gives javascript:onLogin("abc"). If no callback was
        // stored, the function name is empty.
        switch (requestCode) {
            case FROM_COCAH:
                MemberManager member = MemberManager.getInstance();
                final String sid = member.getSid();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        String aaa = "javascript:" + callback + "(\"" + sid + "\")";
                        mWebView.loadUrl(aaa);
                    }
                });
                break;
        }
    }

    private void initDialog(final String url) {
        // Any earlier dialog is dismissed and dropped before a new one is built, so repeated save
        // requests do not stack dialogs.
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        }
        dialog = new MyDialog(WebBrowserActivity.this, R.style.my_dialog);
        dialog.setContentView(com.rendalor.cn.R.layout.my_dialog_layout);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        RelativeLayout re_1 = (RelativeLayout) dialog.findViewById(R.id.gender_1);
        RelativeLayout re_2 = (RelativeLayout) dialog.findViewById(R.id.gender_2);
        RelativeLayout re_3 = (RelativeLayout) dialog.findViewById(R.id.gender_3);
        RelativeLayout re_4 = (RelativeLayout) dialog.findViewById(R.id.gender_4);
        // The shared dialog layout has four rows. Only the first stays visible, relabelled as
        // save-photo.
        re_2.setVisibility(View.GONE);
        re_3.setVisibility(View.GONE);
        re_4.setVisibility(View.GONE);

        TextView text_1 = (TextView) dialog.findViewById(R.id.text_1);
        text_1.setText(getResources().getString(R.string.save_photo_to_phone));

        re_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Tapping the row closes the dialog and has ImageLoader fetch the bitmap at url.
                // The cancel, failure and start callbacks do nothing, so a failed download ends
                // without any message.
                ImageLoader.getInstance().loadImage(url, new ImageLoadingListener() {

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadingComplete(final String imageUri, final View view, final Bitmap bitmap) {
                        // A null or zero-width bitmap is skipped without a message.
                        if (bitmap != null && bitmap.getWidth() > 0) {
                            runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    try {
                                        // saveBitmapDICM receives the bitmap and its url, and the
                                        // toast then names the public DCIM folder path. An
                                        // IOException shows an error toast through the application
                                        // instance rather than the activity.
                                        CommonUtil.saveBitmapDICM(bitmap, url);
                                        String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath();
                                        CommonUtil.showToast(WebBrowserActivity.this, getResources().getString(R.string.save_photo_to_phone_file, path));
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                        CommonUtil.showToast(Yoga.getInstance(), "保存图片出错");
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingStarted(String imageUri, View view) {

                    }
                });
            }
        });

        // Cancelling only closes the dialog; the listener adds nothing.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialogInterface) {

            }
        });
    }

    /**
     * Builds the device profile that mobileGetAdParams sends to the page. It returns JSON text
     * indented by one space, or null if any step throws.
     */
    private String buildJson() {
        try {
            JSONObject JSONObject = new JSONObject();
            JSONObject.put("packagename", Yoga.getInstance().getPackageName());
            JSONObject.put("conn", CommonUtil.getNetType());
            JSONObject.put("carrier", CommonUtil.getProvidersType());
            // osv holds the numeric SDK level, and osv1 holds the release name as text.
            JSONObject.put("osv", android.os.Build.VERSION.SDK_INT);
            JSONObject.put("osv1", android.os.Build.VERSION.RELEASE);
            JSONObject.put("imei", CommonUtil.getDeviceIds(Yoga.getInstance()));
            JSONObject.put("aid", CommonUtil.getAndroidId());
            JSONObject.put("device", android.os.Build.MODEL);
            JSONObject.put("ua", CommonUtil.getUserAgent());
            String latStr = "";
            String lngStr = "";
            Location location = CommonUtil.getLocationInfo();
            // Without a location, lat and lng are sent as empty strings rather than being left
            // out.
            if (location != null) {
                latStr = location.getLatitude() + "";
                lngStr = location.getLongitude() + "";
            }
            JSONObject.put("lat", latStr);
            JSONObject.put("lng", lngStr);
            return JSONObject.toString(1);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Holds a share request's title, content, url and image for the share dialog. Every field
     * starts as "".
     */
    static class ShareData {
        private String title = "";
        private String content = "";
        private String url = "";
        private String image = "";

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        /**
         * Only building the JSONObject from the text can throw here, so malformed input returns an
         * object with all four fields still "", never null. Missing keys read as "" through
         * optString.
         */
        public static ShareData parseShareData(String param) {
            ShareData data = null;
            try {
                data = new ShareData();
                JSONObject jsonObj = new JSONObject(param);
                String content = jsonObj.optString("content");
                data.setContent(content);
                String title = jsonObj.optString("title");
                data.setTitle(title);
                String url = jsonObj.optString("url");
                data.setUrl(url);
                String image = jsonObj.optString("image");
                data.setImage(image);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return data;
        }
    }
}
