/*
 * Shows the body-fat scale binding web page inside the shared web-view screen and keeps a per-user
 * cache of the bound-device list. getPageSource builds a query string and appends it to the base
 * URL before loading the page. The query carries the login state, channel, time zone, version, a
 * timestamp, device type and manufacturer. On every onResume, fetchBoundDevice requests the bound
 * scale and writes the answer under the "user_binding_device" key for the current user id.
 * callJsFunction lets other code run a named JavaScript function in the loaded page by posting the
 * call through the handler.
 */
package com.rendalor.cn.module.health;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import com.rendalor.cn.R;
import com.rendalor.cn.YogaApp;
import com.rendalor.cn.components.titlebar.WebViewActivity;
import com.rendalor.cn.components.yogahttp.ApiUrls;
import com.rendalor.cn.components.yogahttp.HttpCallBack;
import com.rendalor.cn.components.yogahttp.YogaHttpCommonRequest;
import com.rendalor.cn.user.MemberManager;
import com.rendalor.cn.utils.AppPrefs;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.widget.HTML5WebView;
import com.rendalor.plugin.droidassist.WebViewTransform;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evvavo.http.exception.ApiException;

import io.reactivex.disposables.Disposable;

public class BindingDeviceActivity extends WebViewActivity {

    /**
     * Created when the activity is constructed, so callJsFunction's posted runnables run on that
     * thread and not on the caller's thread.
     */
    private Handler handler = new Handler();

    public static Intent createIntent(Context context) {
        return new Intent(context, BindingDeviceActivity.class);
    }

    @Override
    protected void getSearchGroups() {
    }

    @Override
    protected void onWebViewCreated() {
        setTitleBarBackgroundColor(R.color.cn_black_0_color);
    }

    @Override
    protected void getPageSource() {
        // The base URL may already contain a query, so the parameters are collected separately and
        // joined with "&" or "?" at the end.
        String url = ApiUrls.getBodyFatSaidUrl();
        StringBuilder builder = new StringBuilder();
        //用户uid，未登录的用户不传该参数
        if (!TextUtils.isEmpty(MemberManager.getInstance().getUserId())) {
            builder.append("app=1&uid=");
            builder.append(MemberManager.getInstance().getUserId());
        } else {
            builder.append("app=1");
        }
        // sid carries the login token and is left out completely when the token is empty.
        if (!TextUtils.isEmpty(MemberManager.getInstance().getToken())) {
            builder.append("&sid=");
            builder.append(MemberManager.getInstance().getToken());
        }
        builder.append("&channels=");
        builder.append(CommonUtil.getChannel());
        builder.append("&timezone=");
        builder.append(CommonUtil.getTimeZone());
        builder.append("&version=");
        builder.append(CommonUtil.getVersionName());
        builder.append("&time=");
        // Epoch milliseconds, so two loads never produce exactly the same URL.
        builder.append(System.currentTimeMillis());
        builder.append("&type=");
        builder.append(CommonUtil.getDeviceType(YogaApp.getYoga()));
        builder.append("&manufacturer=");
        builder.append(CommonUtil.getManufacturer());
        // A base ending in "/p" becomes "/p?app=1&…", while a base like "/p?x=1" becomes
        // "/p?x=1&app=1&…".
        if (url.contains("?")) {
            url += ("&" + builder.toString());
        } else {
            url += ("?" + builder.toString());
        }
        HTML5WebView webView = getWebView();
        // The page is loaded through both WebViewTransform and
        // SensorsDataAutoTrackHelper.loadUrl2; the first argument is a string naming this call
        // site.
        WebViewTransform.loadUrl("com.rendalor.cn.module.health.BindingDeviceActivity.initWebViewData()", webView, url);
        SensorsDataAutoTrackHelper.loadUrl2(webView, url);
    }

    @Override
    protected int getContentPosition() {
        return 2;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetching on every resume keeps the cached device list current after the user comes
        // back from another screen.
        fetchBoundDevice();
    }

    private void fetchBoundDevice() {
        YogaHttpCommonRequest.getBodyFatScale(getLifecycleTransformer(), new HttpCallBack<String>() {
            @Override
            public void doOnSubscribe(Disposable disposable) {
            }

            @Override
            public void onSuccess(String result) {
                saveBoundDevice(result);
            }

            @Override
            public void onFail(ApiException exception) {
                // Only error code 6 clears the cache to an empty string. Any other failure leaves
                // the previously cached value in place.
                if (exception.getError_code() == 6) {
                    //添加缓存
                    AppPrefs.putStringInFile(context, "user_binding_device", MemberManager.getInstance().getUserId(), "");
                }
            }

            /**
             * 空列表或空对象按空字符串保存
             */
            public void saveBoundDevice(String result){
                // An empty JSON array or object is stored as "", so a reader can test for "no
                // device" with one emptiness check. For example, "[]" is saved as "", and a
                // non-empty array is saved unchanged.
                String saveResult = result;
                if(("[]").equals(result) || ("{}").equals(result)){
                    saveResult = "";
                }
                //添加缓存
                AppPrefs.putStringInFile(context, "user_binding_device", MemberManager.getInstance().getUserId(), saveResult);
            }

        });
    }

    /**
     * Builds a javascript: URL from the method name and the quoted parameter. For example, method
     * "onBind" with param "ok" gives javascript:onBind("ok"). The load is deferred to the
     * handler's thread.
     */
    public void callJsFunction(final String method, final String param) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                String url = "javascript:" + method + "(\"" + param + "\")";
                HTML5WebView webView = getWebView();
                WebViewTransform.loadUrl("com.rendalor.cn.module.health.BindingDeviceActivity$2.run()", webView, url);
                SensorsDataAutoTrackHelper.loadUrl2(webView, url);
            }
        });
    }
}
