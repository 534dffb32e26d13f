/*
 * Shows a web page in the HTML5WebView whose address comes from the "link" extra with the member's
 * sid appended, and lets that page's script call back into the app through an object named
 * "Android". initView runs once from onCreate after the layout is set, because it finds the web
 * view by id. Script calls can close the page, open the points-task screen, or, for a matching
 * JSON message, open the VIP page.
 */
package com.rendalor.cn.activity;

import com.personal.fragment.PointsTaskActivity;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.rendalor.cn.R;
import com.rendalor.cn.base.BasicActivity;
import com.rendalor.cn.manager.MemberManager;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.utils.PageJump;
import com.rendalor.cn.widget.HTML5WebView;

import org.json.JSONObject;

public class GetAwardActivity extends BasicActivity{
	@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_getaward);
		initView();
	}

	private void initView() {
		Bundle bundle = getIntent().getExtras();
		// With no extras the activity closes; with extras but an empty link it stays open on the
		// bare layout and loads nothing.
		if (bundle != null) {
			String link =bundle.getString("link");
			if(!CommonUtil.isEmpty(link))
			{
			String sid=MemberManager.getInstance().getSid();
			// The sid is joined with "&", so the link is expected to carry a query already, e.g.
			// "...?id=5" becomes "...?id=5&sid=" followed by the sid.
			link=link+"&sid="+sid;
			HTML5WebView webview = (HTML5WebView) findViewById(R.id.htm_webview);
			WebSettings webSettings = webview.getSettings();
			webSettings.setJavaScriptEnabled(true);
			webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
			webSettings.setDefaultTextEncodingName("UTF-8");
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				// From API 21, compatibility mode lets this page load some http resources inside
				// an https page.
				webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
			}
			webview.setWebViewClient(new WebViewClient() {
				@Override
				public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
					// Any SSL error cancels the load; the default handling is reached only if
					// cancel throws.
					if (sslErrorHandler != null) {
						try {
							sslErrorHandler.cancel();
						} catch (Exception e) {
							e.printStackTrace();
							super.onReceivedSslError(webView, sslErrorHandler, sslError);
						}
					}
				}

			});

			// Registered before loadUrl so the page's script finds the "Android" object once the
			// page loads.
			webview.addJavascriptInterface(new JSInvokeClass(this), "Android");
			webview.loadUrl(CommonUtil.getFinalBaseWebUrl(link));
		}
	}else {
			finish();
		}
	}
	class JSInvokeClass {
		Activity activity;

		public JSInvokeClass(Activity activity) {
			this.activity = activity;
		}

		@JavascriptInterface
		/** 返回 */
		public void goBack(String jsonString) {
			activity.finish();
		}

		/** 积分任务 */
		@JavascriptInterface
		public void startActivity(String jsonString) {
			activity.startActivity(new Intent(activity, PointsTaskActivity.class));
		}

		/** 关闭页面 */
		@JavascriptInterface
		public void showToast() {
			// Closes the activity just like goBack; it shows nothing.
			activity.finish();
		}

		/** 跳转会员升级 */
		@JavascriptInterface
		public void mobileRedirect(String args) {
			try {
				JSONObject jsonObject = new JSONObject(args);
				// Only {"method":"mobileRedirect","directive":"premium_payment"} opens the VIP
				// page, with source 8 and the current user type; other values do nothing, and bad
				// JSON is caught and printed.
				if (jsonObject.optString("method").equals("mobileRedirect")) {
					if (jsonObject.optString("directive").equals("premium_payment") && null != activity) {
						Activity activity = this.activity;
						PageJump.jumpToVip(activity, 8, MemberManager.getInstance().getUserType());
					}
				}
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}

	}
}
