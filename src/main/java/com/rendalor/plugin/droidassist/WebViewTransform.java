/*
 * Replaces WebView load calls and two WebSettings setters with versions that log and enforce
 * restrictive settings. The static block resolves the Method handles that
 * ReflectionTransform.invoke compares against, so reflective calls reach these same wrappers. Each
 * load wrapper logs and returns early on a null view. It then turns off file access and password
 * saving, performs the real load, and repeats the call to SensorsDataAutoTrackHelper with
 * identical arguments.
 */
package com.rendalor.plugin.droidassist;

import android.webkit.WebSettings;
import android.webkit.WebView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.lang.reflect.Method;

public class WebViewTransform extends PrivacyApiTransform {
    public static Method WEB_VIEW_LOAD_URL;
    public static Method WEB_VIEW_LOAD_DATA;
    public static Method WEB_VIEW_LOAD_DATA_WITH_BASE_URL;
    public static Method WEB_SETTINGS_SET_ALLOW_FILE_ACCESS;
    public static Method WEB_SETTINGS_SET_SAVE_PASSWORD;

    static {
        // A lookup failure is only printed. The failing field and every field after it stay null,
        // and invoke then never matches them.
        try {
            WEB_VIEW_LOAD_URL = WebView.class.getDeclaredMethod("loadUrl", String.class);
            WEB_VIEW_LOAD_DATA = WebView.class.getDeclaredMethod("loadData", String.class, String.class, String.class);
            WEB_VIEW_LOAD_DATA_WITH_BASE_URL = WebView.class.getDeclaredMethod("loadDataWithBaseURL", String.class, String.class, String.class, String.class, String.class);
            // Boolean.TYPE is the primitive boolean class, matching the real setter's signature;
            // looking it up with Boolean.class would not find the method.
            WEB_SETTINGS_SET_ALLOW_FILE_ACCESS = WebSettings.class.getDeclaredMethod("setAllowFileAccess", Boolean.TYPE);
            WEB_SETTINGS_SET_SAVE_PASSWORD = WebSettings.class.getDeclaredMethod("setSavePassword", Boolean.TYPE);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static void loadUrl(String logPrefix, WebView webView, String data) {
        printlnMethod(logPrefix + "url:" + data, WEB_VIEW_LOAD_URL);
        // A null view is logged, but neither the load nor the tracking helper runs.
        if(webView == null){
            return;
        }
        // Runs before every load, so both flags are reset even if they were changed earlier
        // outside these wrappers.
        setStrictWebSettings(webView);
        webView.loadUrl(data);
        // Runs after the real load with the same view and URL.
        SensorsDataAutoTrackHelper.loadUrl2(webView, data);
    }

    public static void loadData(String logPrefix, WebView webView, String data, String mimeType, String encoding) {
        printlnMethod(logPrefix + "data:" + data, WEB_VIEW_LOAD_URL);
        if(webView == null){
            return;
        }
        setStrictWebSettings(webView);
        // Settings are already forced off at this point, so the data loads under the restricted
        // settings.
        webView.loadData(data, mimeType, encoding);
        SensorsDataAutoTrackHelper.loadData2(webView, data, mimeType, encoding);
    }

    public static void loadDataWithBaseURL(String logPrefix, WebView webView, String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        printlnMethod(logPrefix + "baseUrl:" + baseUrl + "data:" + data, WEB_VIEW_LOAD_URL);
        if(webView == null){
            return;
        }
        setStrictWebSettings(webView);
        webView.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
        SensorsDataAutoTrackHelper.loadDataWithBaseURL2(webView, baseUrl, data, mimeType, encoding, historyUrl);
    }

    // The requested value is ignored; file access is always disabled.
    public static void setAllowFileAccess(String logPrefix, WebSettings webSettings, boolean allow) {
        printlnMethod(logPrefix, WEB_SETTINGS_SET_ALLOW_FILE_ACCESS);
        if(webSettings == null){
            return;
        }
        // Only the flag is set; the view is not reloaded.
        webSettings.setAllowFileAccess(false);
    }

    // The requested value is ignored; password saving is always disabled.
    public static void setSavePassword(String logPrefix, WebSettings webSettings, boolean allow) {
        printlnMethod(logPrefix, WEB_SETTINGS_SET_SAVE_PASSWORD);
        if(webSettings == null){
            return;
        }
        webSettings.setSavePassword(false);
    }

    /**
     * Shared by the three load wrappers. It reads the view's WebSettings and forces both flags off
     * whatever their current values are.
     */
    private static void setStrictWebSettings(WebView webView){
        if(webView == null){
            return;
        }
        WebSettings webSettings = webView.getSettings();
        webSettings.setAllowFileAccess(false);
        webSettings.setSavePassword(false);
    }
}
