/*
 * Hosts an in-app web page in an HTML5WebView with JavaScript on and a Java bridge registered
 * under the name "Android", and adds session and device query parameters only when the URL's host
 * is one of the app's own. initData loads into the webView that initViews assigns, so initViews
 * has to run first. Load state flows through the WebViewClient: an error sets hasError and
 * errorUrl, and the loadingHelper override reloads errorUrl when its login check passes.
 * Pull-to-refresh calls the page's refreshPage() script. Other public methods stop the refresh,
 * open a share dialog, store a callback name, report share results and save an image, and onLogin
 * passes the session id to the stored callback.
 */
package com.rendalor.cn.module.webbrowser;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.rendalor.cn.R;
import com.rendalor.cn.YogaApp;
import com.rendalor.cn.components.fresco.FrescoImageLoader2;
import com.rendalor.cn.components.onekeyshare.OneKeyShareDialog;
import com.rendalor.cn.components.titlebar.TitleBarActivity;
import com.rendalor.cn.listener.OnItemClickListener;
import com.rendalor.cn.model.WebViewJavascriptBridge;
import com.rendalor.cn.model.bean.ShareData;
import com.rendalor.cn.user.MemberManager;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.utils.DialogHelper;
import com.rendalor.cn.widget.HTML5WebView;
import com.rendalor.cn.widget.loading.LoadingHelper;
import com.rendalor.h2.components.toast.ToastUtil;
import com.rendalor.h2.permission.PermissionRequester;
import com.rendalor.h2.permission.PermissionResult;
import com.rendalor.h2.permission.PermissionsUtil;
import com.rendalor.h2.util.UserUtil;
import com.rendalor.plugin.droidassist.WebViewTransform;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONObject;

public class HuodongWebviewActivity extends TitleBarActivity implements UserUtil.LoginCallback, OnRefreshListener {

    /**
     * Assigned in initViews; onLogin checks it for null because it can run before that.
     */
    private HTML5WebView webView;
    private String url;
    private OneKeyShareDialog shareHelper;
    private LoadingHelper loadingHelper;
    private SmartRefreshLayout refreshLayout;
    /**
     * Name of the page's JavaScript function that onLogin calls with the session id; set by
     * loadUrlAndCallback and empty until then.
     */
    private String callbackName = "";
    /**
     * Created while the activity is constructed, so it is bound to the main thread's looper, where
     * WebView calls have to run.
     */
    private Handler handler = new Handler();
    /**
     * Set by onReceivedError and reset by onPageStarted; onPageFinished reads it to decide whether
     * to hide the loading view.
     */
    private boolean hasError = false;
    /**
     * Last failing URL; the loadingHelper override reloads it once and then clears it back to
     * empty.
     */
    private String errorUrl = "";

    /**
     * Builds the launch intent; initData reads the "url" extra back and loads it.
     */
    public static Intent newIntent(Context context, String url) {
        Intent intent = new Intent(context, HuodongWebviewActivity.class);
        intent.putExtra("url", url);
        return intent;
    }

    @Override
    public void initViews() {
        // This first helper is replaced further down; the client callbacks read the field only
        // when they fire, so they act on the later instance.
        loadingHelper = new LoadingHelper(this, R.id.rl_root_layout);
        refreshLayout = findViewById(R.id.refreshlayout);
        // Only pull-down refresh is used; there is no load-more at the bottom.
        refreshLayout.setEnableLoadmore(false);

        webView = findViewById(R.id.htm_webview);
        //设置是否启用内置的缩放控制
        webView.getSettings().setBuiltInZoomControls(false);
        //是否开启 H5(APPCache)缓存功能
        webView.getSettings().setAppCacheEnabled(false);
        //设置 WebView 的缓存模式 , LOAD_NO_CACHE 不使用缓存，只从网络获取数据
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // 启用js
        webView.getSettings().setJavaScriptEnabled(true);
        // 不允许访问本地文件
        WebViewTransform.setAllowFileAccess("com.rendalor.cn.module.webbrowser.HuodongWebviewActivity.initContentView()", webView.getSettings(), false);
        // 关闭密码保存提醒功能
        WebViewTransform.setSavePassword("com.rendalor.cn.module.webbrowser.HuodongWebviewActivity.initContentView()", webView.getSettings(), false);
        // Exposes the bridge to page scripts as window.Android; JavaScript has to be enabled above
        // for page code to reach it.
        webView.addJavascriptInterface(new WebViewJavascriptBridge(this), "Android");
        // setMixedContentMode exists only from API 21, so older devices skip it; compatibility
        // mode lets an https page load some http subresources such as images.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                hasError = true;
                errorUrl = failingUrl;
                loadingHelper.showEmptyNetworkDefault();
                refreshLayout.finishRefresh();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Clearing the flag at each new load lets a successful retry hide the error view
                // in onPageFinished.
                hasError = false;
            }

            @Override
            public void onPageFinished(WebView view, String url2) {
                super.onPageFinished(view, url2);
                // When this load reported an error, the network-error view stays up instead of
                // being hidden.
                if (!hasError) {
                    loadingHelper.hideLoading();
                }
                refreshLayout.finishRefresh();
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling rejects the load on any certificate problem, so that request is not
                // shown.
                if (handler != null) {
                    // 证书校验失败时取消加载
                    handler.cancel();
                }
            }
        });
        // Replaces the first helper. When the parent check returns true and an errorUrl is stored,
        // it shows loading, reloads that URL and clears it, so the next check does not reload it
        // again. Both paths return true.
        loadingHelper = new LoadingHelper(this, R.id.rl_root_layout) {
            @Override
            public boolean isUserLoggedIn() {
                if (super.isUserLoggedIn()) {
                    if (loadingHelper != null && !TextUtils.isEmpty(errorUrl)) {
                        loadingHelper.showLoading();
                        WebViewTransform.loadUrl("com.rendalor.cn.module.webbrowser.HuodongWebviewActivity$2.onNetErrorRetry()", webView, errorUrl);
                        SensorsDataAutoTrackHelper.loadUrl2(webView, errorUrl);
                        errorUrl = "";
                    }
                    return true;
                }
                return true;
            }
        };
        // The loading view stays up until onPageFinished hides it or onReceivedError swaps in the
        // network-error view.
        loadingHelper.showLoading();
    }

    @Override
    public void initData() {
        setMiddleTitle((Object) "活动专区");
        url = getIntent().getStringExtra("url");
        // Only the app's own hosts get these parameters, so uid and sid are not appended to URLs
        // of other sites.
        if (isAppHost(url)) {
            // 添加公共参数
            String params = "app=1";
            // uid and sid are left out when empty; a logged-out user gets "app=1&channels=..."
            // with neither.
            if (!TextUtils.isEmpty(MemberManager.getInstance().getUserId())) {
                params += "&uid=" + MemberManager.getInstance().getUserId();
            }
            if (!TextUtils.isEmpty(MemberManager.getInstance().getToken())) {
                params += "&sid=" + MemberManager.getInstance().getToken();
            }
            params += "&channels=" + CommonUtil.getChannelId() + "&timezone=" + CommonUtil.getTimeZoneOffset()
                    + "&version=" + CommonUtil.getAppVersionName() + "&time=" + System.currentTimeMillis() + "&type="
                    + CommonUtil.getScreenType(YogaApp.getYoga()) + "&android_version=" + Build.VERSION.SDK_INT +  "&manufacturer=" + CommonUtil.getManufacturer();
            if (url.contains("?")) {
                url += "&" + params;
            } else {
                url += "?" + params;
            }
        }
        WebViewTransform.loadUrl("com.rendalor.cn.module.webbrowser.HuodongWebviewActivity.initContentData()", webView, url);
        SensorsDataAutoTrackHelper.loadUrl2(webView, url);
    }

    /**
     * Matches the exact domain, any subdomain of it, or one of two literal addresses. Lowercasing
     * with Locale.ROOT makes "M.FitApp.Example" match whatever the device locale, and the leading
     * dot in endsWith lets "m.fitapp.example" pass while "otherfitapp.example" does not. A URL
     * without a host, such as a relative path, returns false.
     */
    private static boolean isAppHost(String url) {
        String host = Uri.parse(url).getHost();
        if (host == null) {
            return false;
        }
        host = host.toLowerCase(Locale.ROOT);
        return host.equals("fitapp.example") || host.endsWith(".fitapp.example")
                || host.equals("203.0.113.10") || host.equals("203.0.113.11");
    }

    @Override
    public void bindListeners() {
        refreshLayout.setOnRefreshListener(this);
    }

    @Override
    public int getContentLayout() {
        return R.layout.act_huodong;
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Posted to the handler so the script runs on the main thread; the page's refreshPage()
        // does the work, and the spinner stops through finishRefresh() or when a page load
        // finishes or fails.
        handler.post(new Runnable() {
            @Override
            public void run() {
                WebViewTransform.loadUrl("com.rendalor.cn.module.webbrowser.HuodongWebviewActivity$3.run()", webView, "javascript:refreshPage()");
                SensorsDataAutoTrackHelper.loadUrl2(webView, "javascript:refreshPage()");
            }
        });
    }

    @SuppressWarnings("unused")
    public void finishRefresh() {
        refreshLayout.finishRefresh();
    }

    @SuppressWarnings("unused")
    public void showShare(String jsonShare) {
        if (!CommonUtil.isEmptyString(jsonShare)) {
            ShareData shareInfoData = ShareData.parseShareData(jsonShare);
            if (shareInfoData != null) {
                shareHelper = new OneKeyShareDialog(
                        HuodongWebviewActivity.this,
                        shareInfoData.getTitle(),
                        shareInfoData.getContent(),
                        shareInfoData.getImage(),
                        shareInfoData.getUrl(),
                        false);
                shareHelper.showDialog();
            }
        }
    }

    @SuppressWarnings("unused")
    public void loadUrlAndCallback(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            String newUrl = jsonObject.optString("url");
            String newCallback = jsonObject.optString("callback");
            url = newUrl;
            callbackName = newCallback;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onLogin() {
        if (handler != null && webView != null)
            handler.post(new Runnable() {
                @Override
                public void run() {
                    String passPortJS = "javascript:" + callbackName + "(\"" + UserUtil.getSid() + "\")";
                    WebViewTransform.loadUrl("com.rendalor.cn.module.webbrowser.HuodongWebviewActivity$4.run()", webView, passPortJS);
                    SensorsDataAutoTrackHelper.loadUrl2(webView, passPortJS);
                }
            });
    }

    @SuppressWarnings("unused")
    public void onShareResult(final int result) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (result == 1) {
                    ToastUtil.showToast(R.string.share_suc);
                }
            }
        });

    }

    /**
     * Shows a one-item menu; a tap at any position asks for storage read and write permission with
     * a tip, then on grant loads imagePath through FrescoImageLoader2 and reports the outcome with
     * a toast.
     */
    public void saveImage(final String imagePath) {
        ArrayList<String> datas = new ArrayList<>();
        datas.add(getResources().getString(R.string.save_photo_to_phone));
        new DialogHelper(context)
                .showMiddleDialog(datas, new OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        PermissionRequester verifyPhoneRequester = new PermissionRequester(HuodongWebviewActivity.this);
                        verifyPhoneRequester.requestWithTip(HuodongWebviewActivity.this,
                                permissions -> requestStoragePermission(verifyPhoneRequester, imagePath, permissions),
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE});
                    }

                    private void requestStoragePermission(PermissionRequester verifyPhoneRequester, String imagePath, String[] permissions) {
                        verifyPhoneRequester.request(permissions).subscribe(result -> {
                            onStoragePermissionResult(imagePath, result);
                        }, error -> {
                            onPermissionError(error);
                        }).isDisposed();
                    }

                    private void onPermissionError(Throwable error) throws Exception {
                    }

                    private void onStoragePermissionResult(String imagePath, PermissionResult result) throws Exception {
                        // A denial shows the names of the refused permissions and returns before
                        // any image load.
                        if (!result.granted) {
                            PermissionsUtil.show(HuodongWebviewActivity.this, result.getNameParts());
                            return;
                        }
                        // 有权限，保存
                        FrescoImageLoader2.loadImageWithCache(HuodongWebviewActivity.this, imagePath, true, new FrescoImageLoader2.LoadCallback() {
                            @Override
                            public void onSuccess(Bitmap bitmap) {
                                // Both callbacks move to the UI thread with runOnUiThread before
                                // showing a toast, whatever thread they arrive on.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            ToastUtil.showToast(R.string.save_photo_to_phone_path);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            ToastUtil.showToast(R.string.cn_save_bitmap_error_text);
                                        }
                                    }
                                });
                            }

                            @Override
                            public void onFailure() {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtil.showToast(R.string.cn_save_bitmap_error_text);
                                    }
                                });
                            }
                        });
                    }
                });
    }

}
