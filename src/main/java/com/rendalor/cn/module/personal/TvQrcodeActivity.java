/*
 * Shows a web guide page under a title bar whose scan icon opens a QR scanner, then acts on the
 * scanned text. A tap on the icon goes to accept, which either asks for the camera permission or
 * starts the scanner with request code 111. onActivityResult sorts the scanned string: an in-app
 * activity link opens in the web browser, and a login code has two query values pulled out and
 * posted by loginWithQrCode. The loading indicator is turned on when the login request subscribes,
 * and every reply path turns it off through onLoginResult or showToast.
 */
package com.rendalor.cn.module.personal;

import com.rendalor.cn.activity.QrcodeScanActivity;
import android.Manifest;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.rendalor.cn.R;
import com.rendalor.cn.common.ActivityRouter;
import com.rendalor.cn.components.titlebar.TitleBarActivity;
import com.rendalor.cn.components.yogahttp.ApiUrls;
import com.rendalor.cn.components.yogahttp.HttpCallBack;
import com.rendalor.cn.widget.HTML5WebView;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.h2.components.toast.ToastUtil;
import com.rendalor.h2.permission.PermissionRequester;
import com.rendalor.h2.permission.PermissionResult;
import com.rendalor.h2.permission.PermissionsUtil;
import com.rendalor.h2.util.AppUtil;
import com.rendalor.plugin.droidassist.WebViewTransform;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evvavo.http.YogaHttp;
import com.evvavo.http.exception.ApiException;
import com.evvavo.http.model.HttpParams;

import java.net.URL;

import org.json.JSONObject;

import io.reactivex.disposables.Disposable;

/**
 * Implements ViewClickHelper.ClickConsumer so the icon bound in bindListeners delivers its clicks
 * to accept.
 */
public class TvQrcodeActivity extends TitleBarActivity implements ViewClickHelper.ClickConsumer<View> {

    /**
     * Scan icon inside the custom right-hand title-bar layout; accept compares click ids against
     * its id.
     */
    private ImageView icon;
    /**
     * Guide page view; its client hides it on a load error and shows it again when a page
     * finishes.
     */
    private HTML5WebView webView;

    @Override
    public int getContentLayout() {
        return R.layout.act_person_tv_qrcode;
    }

    @Override
    public int getRightCustomLayoutId() {
        // Right-hand title-bar layout that holds the iv_icon view looked up in initViews.
        return R.layout.menu_icon_iv;
    }

    @Override
    public void initViews() {
        icon = findViewById(R.id.iv_icon);
        webView = findViewById(R.id.wv_tv_qrcode_scan);
    }

    @Override
    public void initData() {
        setMiddleTitle(R.string.cn_person_tv_qrcode_title_text);
        icon.setImageResource(R.drawable.icon_menu_tv_scan);
        // Web view setup also starts loading the guide URL, so it runs after the views are found.
        initWebView();
    }

    @Override
    public void bindListeners() {
        ViewClickHelper.bind(this, icon);
    }

    /**
     * Turns off caching, file access and password saving, turns on JavaScript, and renders in a
     * software layer before the guide URL is loaded.
     */
    private void initWebView() {
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setAppCacheEnabled(false);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowFileAccessFromFileURLs(false);
        WebViewTransform.setAllowFileAccess("com.rendalor.cn.module.personal.TvQrcodeActivity.initHtmlWebView()",webView.getSettings(), false);
        WebViewTransform.setSavePassword("com.rendalor.cn.module.personal.TvQrcodeActivity.initHtmlWebView()",webView.getSettings(), false);
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // setMixedContentMode exists only from API 21, so older devices keep the WebView default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                if (webView != null) {
                    webView.setVisibility(View.GONE);
                }
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (webView != null) {
                    webView.setVisibility(View.VISIBLE);
                }
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any SSL error cancels the load; the superclass handler runs only if cancel
                // throws.
                if (handler != null) {
                    try {
                        handler.cancel();
                    } catch (Exception e) {
                        e.printStackTrace();
                        super.onReceivedSslError(view, handler, error);
                    }
                }
            }
        });
        // The same guide URL goes both to the WebViewTransform loader and to the Sensors analytics
        // helper.
        String url = ApiUrls.getTvUseGuideUrl();
        WebViewTransform.loadUrl("com.rendalor.cn.module.personal.TvQrcodeActivity.initHtmlWebView()",webView,url);
        SensorsDataAutoTrackHelper.loadUrl2(webView, url);
    }

    /**
     * The requester first checks the permissions, and its callback then subscribes to a result for
     * each permission.
     */
    private void requestPermissions(String... permissions) {
        PermissionRequester requester = new PermissionRequester(this);
        requester.request(this, permissionList -> subscribePermissions(requester, permissionList), permissions);
    }

    private void subscribePermissions(PermissionRequester requester, String[] permissions) {
        requester.requestEach(permissions).subscribe(this::handlePermissionResult, TvQrcodeActivity::ignoreError).isDisposed();
    }

    /**
     * Empty error consumer, so a failing permission stream shows nothing to the user.
     */
    private static void ignoreError(Throwable e) throws Exception {
    }

    /**
     * Only denied permissions lead to a PermissionsUtil notice; a grant does not start the
     * scanner, so the user has to tap the icon again.
     */
    private void handlePermissionResult(PermissionResult permissionResult) throws Exception {
        if (!permissionResult.granted) {
            PermissionsUtil.show(this, permissionResult.getNameParts());
        }
    }

    @Override
    public void accept(View view) throws Exception {
        if (view.getId() == R.id.iv_icon) {
            // Without camera permission the tap only asks for it.
            if (!PermissionRequester.hasPermissions(this, Manifest.permission.CAMERA)) {
                requestPermissions(Manifest.permission.CAMERA);
            }else {
                Intent intent = new Intent(this, QrcodeScanActivity.class);
                // Request code 111 is the value onActivityResult checks for.
                startActivityForResult(intent,111);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is not checked; any returned Intent with extras is read.
        if (requestCode == 111 && data != null) {
            try {
                if (data.getExtras() != null) {
                    Bundle bundle = data.getExtras();
                    // result_type 1 carries the decoded text and 2 means the scan failed; any
                    // other value does nothing.
                    if (bundle.getInt("result_type") == 1) {
                        //二维码
                        String code = bundle.getString("result_string");
                        //活动URL二维码
                        if (!TextUtils.isEmpty(code) && code.contains("common/union_activity")
                                && URLUtil.isNetworkUrl(code) && AppUtil.isAppHost(code)) {
                            // Opens in the in-app browser only when the text contains the
                            // union_activity path, is an http or https URL and AppUtil.isAppHost
                            // accepts it; the method then returns without trying the login path.
                            ActivityRouter.openWebBrowser(context, code, false, "", 0, 0, false);
                            return;
                        }
                        //登录二维码
                        if (TextUtils.isEmpty(code) || !code.contains("www.app-login.example")) {
                            // Any text without the fixed login host string is reported as a failed
                            // scan.
                            ToastUtil.show(R.string.cn_qrcode_scan_failed_text);
                            return;
                        }
                        // A malformed URL throws here and is caught below, which shows the same
                        // failure toast.
                        URL url = new URL(code);
                        String query = url.getQuery();
                        if (TextUtils.isEmpty(query)) {
                            ToastUtil.show(R.string.cn_qrcode_scan_failed_text);
                            return;
                        }
                        // The query must split into exactly two pairs; values are taken by
                        // position, not by key, and are not URL-decoded. For example "a=X&b=Y"
                        // gives qrString "X" and qrType "Y".
                        String[] result = query.split("&");
                        if (result.length != 2) {
                            ToastUtil.show(R.string.cn_qrcode_scan_failed_text);
                            return;
                        }
                        String stringPair = result[0];
                        String typePair = result[1];
                        String qrString = "";
                        String qrType = "";
                        if (!TextUtils.isEmpty(stringPair)) {
                            String[] keyValue = stringPair.split("=");
                            // A pair without "=" or with more than one "=" leaves its value empty,
                            // and loginWithQrCode then returns without a message.
                            if (keyValue.length == 2) {
                                qrString = keyValue[1];
                            }
                        }
                        if (!TextUtils.isEmpty(typePair)) {
                            String[] keyValue = typePair.split("=");
                            if (keyValue.length == 2) {
                                qrType = keyValue[1];
                            }
                        }
                        loginWithQrCode(qrString, qrType);
                    } else if (bundle.getInt("result_type") == 2) {
                        ToastUtil.show(R.string.cn_qrcode_scan_failed_text);
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
                ToastUtil.show(R.string.cn_qrcode_scan_failed_text);
            }
        }
    }

    /**
     * Returns silently if either value is empty; otherwise posts both as form parameters and
     * passes the activity's lifecycle transformer with the callback.
     */
    private void loginWithQrCode(String qrString,String qrType) {
        if (TextUtils.isEmpty(qrString) || TextUtils.isEmpty(qrType)) {
            return;
        }
        HttpParams httpParams = new HttpParams();
        httpParams.put("qr_string",qrString);
        httpParams.put("qr_type",qrType);
        YogaHttp.post("user/Qrcode/userQrCodeLogin")
                .params(httpParams)
                .execute(getLifecycleTransformer(), new HttpCallBack() {
                    @Override
                    public void onSuccess(Object o) {
                        // The success payload is handled as the raw response string and parsed as
                        // JSON here.
                        parseLoginResult((String) o);
                    }

                    public void parseLoginResult(String result) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // optString gives an empty string when "result" is missing, which
                            // onLoginResult reports as a failed login.
                            String data = jsonObject.optString("result");
                            onLoginResult(data);
                        }catch (Exception e) {
                            e.printStackTrace();
                            // A body that is not valid JSON is reported as a login failure;
                            // showToast also hides the loading indicator.
                            showToast(getString(R.string.cn_qrcode_scan_login_failed_text));
                        }
                    }

                    @Override
                    public void onFail(ApiException exception) {
                        // The server's error message is shown as it is; showToast skips an empty
                        // message but still hides the loading indicator.
                        showToast(exception.getMessage());
                    }

                    @Override
                    public void doOnSubscribe(Disposable disposable) {
                        setLoadingVisible(true);
                    }
                });
    }

    /**
     * A non-empty "result" value counts as success; its content is not looked at further.
     */
    private void onLoginResult(String result) {
        setLoadingVisible(false);
        if (TextUtils.isEmpty(result)) {
            ToastUtil.show(R.string.cn_qrcode_scan_login_failed_text);
        }else {
            ToastUtil.show(R.string.user_login_success);
        }
    }

    /**
     * Hides the loading indicator on every call, even when there is no message to show.
     */
    private void showToast(String msg) {
        setLoadingVisible(false);
        if (TextUtils.isEmpty(msg)) return;
        ToastUtil.show(msg);
    }
}
