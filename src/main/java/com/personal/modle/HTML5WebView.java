/*
 * Sets up a web view for HTML5 pages and reports page events back to the hosting activity. All
 * three constructors run the same setup, which installs a chrome client and a view client and
 * turns on JavaScript, zoom, DOM storage, app cache and geolocation. The chrome client pushes each
 * page title to the activity and to an optional title listener, maps load progress onto the window
 * progress bar, and asks the user before granting location access. The back key walks the page
 * history before falling back to default key handling.
 */
package com.personal.modle;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.rendalor.cn.widget.FixedWebView;

public class HTML5WebView extends FixedWebView {

	private MyWebChromeClient mWebChromeClient;
	private onSettitleListener listener;
	private View mCustomView;
	private WebChromeClient.CustomViewCallback mCustomViewCallback;

	static final FrameLayout.LayoutParams COVER_SCREEN_PARAMS = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

	@SuppressLint("SetJavaScriptEnabled")
	private void init(Context context) {
		mWebChromeClient = new MyWebChromeClient();
		this.setWebChromeClient(mWebChromeClient);
		this.setWebViewClient(new MyWebViewClient());
		WebSettings websetting = this.getSettings();
		websetting.setBuiltInZoomControls(true);
		websetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		websetting.setUseWideViewPort(true);
		websetting.setLoadWithOverviewMode(true);
		websetting.setSaveFormData(true);
		websetting.setJavaScriptEnabled(true);
		websetting.setGeolocationEnabled(true);
		// Geolocation data and the app cache (set below) share one folder under the app's files
		// directory; the cache is capped at 1024000 bytes.
		websetting.setGeolocationDatabasePath(getContext().getFilesDir().getPath() + "/data/org.itri.html5webview/databases/");
		websetting.setDomStorageEnabled(true);
		websetting.setLoadsImagesAutomatically(true);
		websetting.setJavaScriptCanOpenWindowsAutomatically(true);
		websetting.setAppCacheEnabled(true);
		websetting.setAppCacheMaxSize(1024000);
		websetting.setAppCachePath(getContext().getFilesDir().getPath() + "/data/org.itri.html5webview/databases/");
		websetting.setSupportMultipleWindows(true);
		websetting.setSupportZoom(true);
		websetting.setAllowContentAccess(true);
		websetting.setDefaultFontSize(18);
		websetting.setRenderPriority(WebSettings.RenderPriority.HIGH);
	}

	public HTML5WebView(Context context) {
		super(context);
		init(context);
	}

	public HTML5WebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public HTML5WebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/** Links open inside this view. */
	private class MyWebViewClient extends WebViewClient {
	}

	private class MyWebChromeClient extends WebChromeClient {

		private Bitmap mDefaultVideoPoster;
		private View mVideoProgressView;

		/**
		 * The view's context must be an Activity, or this cast throws; the listener, if set, gets
		 * the same title after the activity title is updated.
		 */
		@Override
		public void onReceivedTitle(android.webkit.WebView view, String title) {
			((Activity) getContext()).setTitle(title);
			if (listener != null)
				listener.onSetTitle(title);
		}

		/**
		 * Page progress runs 0 to 100 and the window progress bar runs 0 to 10000, so multiplying
		 * by 100 scales it: 50 percent becomes 5000.
		 */
		@Override
		public void onProgressChanged(WebView view, int newProgress) {

			((Activity) getContext()).getWindow().setFeatureInt(Window.FEATURE_PROGRESS, newProgress * 100);
		}

		/**
		 * Shows a prompt with the requesting origin on its first line; every way of closing the
		 * dialog answers the callback.
		 */
		@Override
		public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
			new AlertDialog.Builder(getContext())
					.setMessage(origin + "\n是否允许访问您的位置信息？")
					.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The third argument false means the grant is not retained, so later
							// page loads from this origin ask again.
							callback.invoke(origin, true, false);
						}
					})
					.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							callback.invoke(origin, false, false);
						}
					})
					.setOnCancelListener(new DialogInterface.OnCancelListener() {
						// Dismissing with back or a touch outside counts as a denial, so the page
						// is never left waiting.
						@Override
						public void onCancel(DialogInterface dialog) {
							callback.invoke(origin, false, false);
						}
					})
					.show();
		}
	}

	
	/**
	 * True only while the custom view field is set; the back key skips history navigation in that
	 * state.
	 */
	public boolean inCustomView() {
		return (mCustomView != null);
	}

	/**
	 * Delegates to the chrome client's onHideCustomView, which MyWebChromeClient does not
	 * override.
	 */
	public void hideCustomView() {
		mWebChromeClient.onHideCustomView();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes one page back only when there is history and no custom view; any other key, or
		// back with no history, gets default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && mCustomView == null && canGoBack()) {
			goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public interface onSettitleListener {

		public abstract void onSetTitle(String title);

	}

	/**
	 * Holds a single listener; a new call replaces the old one, and null stops title callbacks.
	 */
	public void setTitleListener(onSettitleListener newListener) {
		listener = newListener;
	}

}
