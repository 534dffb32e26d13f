/*
 * Posts an order to a payment page inside a WebView and closes once the page reports a result. The
 * form data combines the price, type and title intent extras with the member id, a device
 * identifier and a token. A progress dialog stays up until a page whose URL lacks the payment host
 * prefix has finished loading. The page calls back through the JavaScript bridge "callBack";
 * subscribeResult stores the subscription start, end and type in MemberManager, raises Unlock's
 * static flag and finishes the activity. Navigations whose URL carries returnButton=true disable
 * the back key for the rest of the activity.
 */
package com.prisavia;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.rendalor.cn.R;
import com.rendalor.cn.login.MemberManager;
import com.rendalor.cn.BasicActivity;
import com.rendalor.cn.utils.CommonUtil;
import com.tools.RendaLorTools;

import org.apache.http.util.EncodingUtils;
import org.json.JSONObject;

public class PurchaseActivity extends BasicActivity {
	WebView mWebView;
	/**
	 * Created on the UI thread, so work posted here from the JavaScript bridge (which runs on a
	 * WebView thread) and the delayed page-finished check both run on the main thread.
	 */
	Handler mHandler = new Handler();
	ProgressDialog mProgressDialog;
	/**
	 * Starts true and is only ever cleared, never restored, while this activity lives.
	 */
	boolean mIsBack = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.purchase_activity);
		// The WebView must exist before initPostURL posts to it; the dialog is created afterwards,
		// and the page-finished check reads it only after a one-second delay.
		initPurchaseWebView();
		initPostURL();
		initProgressInfo();
	}

	private void initProgressInfo() {
		mProgressDialog = new ProgressDialog(PurchaseActivity.this,
				android.R.style.Theme_Holo_Light_Panel);
		mProgressDialog.setMessage(getString(R.string.load_alipay));
		mProgressDialog.show();

	}

	private void initPurchaseWebView() {
		mWebView = (WebView) findViewById(R.id.purchase_web);
		mWebView.getSettings().setDomStorageEnabled(true);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		mWebView.addJavascriptInterface(new WebviewCallBack(), "callBack");
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Log.d("webView", "url=" + url);
				// The page signals through its URL that it will handle returning itself, so the
				// hardware back key is locked from here on.
				if (url.contains("returnButton=true")) {
					mIsBack = false;
				}
				// Keeps navigation inside this WebView and re-registers the bridge so the newly
				// loaded page can still call subscribeResult.
				view.loadUrl(url);
				mWebView.addJavascriptInterface(new WebviewCallBack(),
						"callBack");
				return false;
			}

			@Override
			public void onPageFinished(WebView view, final String url) {
				super.onPageFinished(view, url);
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						// Pages on the payment host keep the dialog up; any other finished URL
						// cancels it and reveals the hidden layout view.
						if (!url.contains("http://203.0.113.10/")) {
							mProgressDialog.cancel();
							findViewById(R.id.alipay).setVisibility(View.VISIBLE);
						}
					}
				}, 1000);
			}
		});
	}

	// Once the payment page has asked to hide its return button, the back key is swallowed.
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return (keyCode == KeyEvent.KEYCODE_BACK & !mIsBack)
				|| super.onKeyDown(keyCode, event);
	}

	public class WebviewCallBack {
		@JavascriptInterface
		public void subscribeResult(final String result) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					try {
						JSONObject resultJsonObject = new JSONObject(result);
						if (resultJsonObject.getBoolean("status")) {
							resultJsonObject = resultJsonObject.getJSONArray(
									"result").getJSONObject(0);
							MemberManager manager = MemberManager.getInstance();
							manager.setSubscribeStart(resultJsonObject
									.getString("startTime").replace("+", " "));
							manager.setSubscribeEnd(resultJsonObject
									.getString("endTime").replace("+", " "));
							manager.setSubscribeType(PurchaseActivity.this,
									resultJsonObject.getString("type"));
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					CommonUtil.showToast(PurchaseActivity.this, result);
					// Unlock's dialog checks this static flag when it regains focus and closes
					// itself.
					Unlock.setUnLoclResult(true);
					PurchaseActivity.this.finish();
				}
			});
		}
	}

	private void initPostURL() {
		String uId = MemberManager.getInstance().getMyId();

		String dId = getDeviceId_2();
		String serviceId = "1";
		String device = "android";
		String price = getIntent().getStringExtra("price");
		// Built as uId_serviceId_offset_millis, e.g. member 42 gives "42_1_<offset>_<millis>", so
		// each attempt gets a distinct token.
		String token = uId + "_" + serviceId + "_"
				+ RendaLorTools.getTimeOffset() + "_"
				+ System.currentTimeMillis();
		String type = getIntent().getStringExtra("type");
		String WIDsubject = getIntent().getStringExtra("title");
		// Values are joined into the form body exactly as given, without escaping.
		String postData = "WIDsubject=" + WIDsubject + "&" + "uId=" + uId
				+ "&dId=" + dId + "&serviceId=" + serviceId + "&token=" + token
				+ "&device=" + device + "&timezone="
				+ RendaLorTools.getTimeOffset() + "&price=" + price + "&type="
				+ type;
		Log.d("postData", "postData=" + postData);
		mWebView.postUrl("http://203.0.113.10/paytest/alipayapi.php",
				EncodingUtils.getBytes(postData, "base64"));
	}

	/**
	 * Falls back in order: telephony device id, subscriber id, ANDROID_ID (only above API 8), then
	 * the literal "deviceid=null", so the result is never null or empty.
	 */
	public String getDeviceId_2() {
		TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		String deviceId = telephonyManager.getDeviceId();
		if (deviceId == null || deviceId.length() <= 0) {
			deviceId = telephonyManager.getSubscriberId();
		}
		if ((deviceId == null || deviceId.length() <= 0)) {
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO)
			{
				deviceId = Settings.Secure.getString(getContentResolver(),
						Settings.Secure.ANDROID_ID);
			}
			if (deviceId == null || deviceId.length() <= 0) {
				deviceId = "deviceid=null";
			}
		}
		return deviceId;
	}
}
