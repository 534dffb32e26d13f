/*
 * A WebView set up for full HTML5 pages: JavaScript, DOM storage, app cache, geolocation, zoom and
 * multiple windows are switched on when it is built. Its ChromeClient pushes page titles and load
 * progress into the hosting Activity's window. It also forwards titles, full-screen custom views
 * and new-window requests to an optional OnChromeClientListener. The back key is offered to that
 * listener first, then goes back in page history unless backIsFinish is set, and otherwise falls
 * to the default key handling.
 */
package com.rendalor.cn.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Build;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.rendalor.plugin.droidassist.WebViewTransform;

public class HTML5WebView extends FixedWebView {
    /**
     * Optional; when null, titles still reach the Activity, custom views get only the default
     * handling and new-window requests use the WebChromeClient default.
     */
    private OnChromeClientListener chromeListener;
    private onSettitleListener titleListener;
    private ChromeClient chromeClient;
    /**
     * Back navigation through history happens only while this is null.
     */
    private View customView;

    /**
     * 按下返回是否关闭
     */
    private boolean backIsFinish = false;

    /**
     * Default constructor
     *
     * @param context Context
     */
    public HTML5WebView(Context context) {
        super(context);
        init(context);
    }

    /**
     * Optional constructor
     *
     * @param context Context
     * @param attrs   AttributeSet
     */
    public HTML5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Optional constructor
     *
     * @param context Context
     * @param attrs   AttributeSet
     */
    public HTML5WebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Init HTML5WebView
     *
     * @param context Context
     */
    private void init(Context context) {
        // All three constructors call this after the superclass is built, so the chrome client,
        // web view client and settings are the same whichever constructor inflation or code uses.
        chromeClient = new ChromeClient();
        setWebChromeClient(chromeClient);
        setWebViewClient(new SafeWebViewClient());
        WebSettings settings = getSettings();

        settings.setBuiltInZoomControls(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSaveFormData(true);
        settings.setJavaScriptEnabled(true);
        settings.setGeolocationEnabled(true);
        // Location permissions and the app cache share one folder under the app's private files
        // directory.
        settings.setGeolocationDatabasePath(getContext().getFilesDir().getPath() + "/data/org.itri.html5webview/databases/");

        // Allow use of Local Storage
        settings.setDomStorageEnabled(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setAppCacheEnabled(true);
        // The app cache limit is 1,024,000 bytes.
        settings.setAppCacheMaxSize(1024000);
        settings.setAppCachePath(getContext().getFilesDir().getPath() + "/data/org.itri.html5webview/databases/");

        settings.setSupportMultipleWindows(true);
        settings.setSupportZoom(true);
        settings.setAllowContentAccess(true);
        // File access and password saving are both passed false through WebViewTransform, which
        // takes this method's signature string as its first argument.
        WebViewTransform.setAllowFileAccess("com.rendalor.cn.widget.HTML5WebView.init(android.content.Context)", settings, false);
        WebViewTransform.setSavePassword("com.rendalor.cn.widget.HTML5WebView.init(android.content.Context)", settings, false);
        settings.setDefaultFontSize(18);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        settings.setTextZoom(100);//设置文本的缩放百分比
        try {
            // Mixed-content mode exists only from Lollipop on, so older devices skip it; any
            // exception is printed and the settings already applied still stand.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses WebChromeClient to handle events
     */
    private class ChromeClient extends WebChromeClient {


        /**
         * The context must be an Activity or the cast throws; the Activity title follows the page,
         * and both listeners, if set, get the same title.
         */
        @Override
        public void onReceivedTitle(WebView view, String title) {
            ((Activity) getContext()).setTitle(title);
            if (chromeListener != null) {
                chromeListener.onPageTitleChanged(view, title);
            }
            if (titleListener != null) {
                titleListener.onSetTitle(title);
            }
        }

        /**
         * 进度发生变化,进度最大值为100 * 100 = 10000
         */
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            ((Activity) getContext()).getWindow().setFeatureInt(Window.FEATURE_PROGRESS, newProgress * 100);
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            // OK grants and Cancel or dismissing denies; the third argument false means the answer
            // is not kept, so the page will ask again.
            new AlertDialog.Builder(getContext())
                    .setMessage(origin + " 请求获取您的位置信息")
                    .setPositiveButton(android.R.string.ok, (dialog, which) -> callback.invoke(origin, true, false))
                    .setNegativeButton(android.R.string.cancel, (dialog, which) -> callback.invoke(origin, false, false))
                    .setOnCancelListener(dialog -> callback.invoke(origin, false, false))
                    .show();
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            super.onShowCustomView(view, callback);
            if (chromeListener != null) {
                chromeListener.onCustomViewShown(view, callback);
            }

        }

        @Override
        public void onHideCustomView() {
            // The listener hears about hiding before the default handling runs, the reverse of the
            // order in onShowCustomView.
            if (chromeListener != null) {
                chromeListener.onCustomViewHidden();
            }
            super.onHideCustomView();
        }

        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            if (chromeListener != null) {
                // With a listener its answer decides; the interface default returns false, which
                // tells the WebView no window was created.
                return chromeListener.onCreateWindowRequested(view, isDialog, isUserGesture, resultMsg);
            } else {
                return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled in order: a listener that intercepts it wins; then page history, when no
        // custom view is held, history exists and backIsFinish is false; otherwise the superclass
        // gets the key.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            if (chromeListener != null && chromeListener.interceptBack()) {
                return true;
            }
            if (customView == null && canGoBack() && !backIsFinish) {
                goBack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * True makes back skip page history and go straight to the default handling.
     */
    public void setBackIsFinish(boolean backIsFinish) {
        this.backIsFinish = backIsFinish;
    }

    public void setOnChromeClientListener(OnChromeClientListener listener) {
        this.chromeListener = listener;
    }

    /** Hands on each page title that the page sets. */
    public void setTitleListener(onSettitleListener listener) {
        this.titleListener = listener;
    }

    public interface onSettitleListener {
        void onSetTitle(String title);
    }

    public interface OnChromeClientListener {

        void onPageTitleChanged(WebView view, String title);

        void onCustomViewShown(View view, WebChromeClient.CustomViewCallback callback);

        void onCustomViewHidden();

        default boolean onCreateWindowRequested(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            return false;
        }

        default boolean interceptBack() {
            return false;
        }
    }
}
