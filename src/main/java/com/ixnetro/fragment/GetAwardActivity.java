/*
 * Shows a web page in an HTML5WebView, loaded from the link extra with the member's session id
 * appended. It also exposes a JavaScript bridge named Android that lets the page close the
 * activity, open PointsTaskActivity or ask for the premium payment page. onCreate sets the layout
 * and title bar before initView, which finishes the activity when no extras were passed.
 * pointsTasklinkUrl separately builds a signed-style query string from the member's sid or uid and
 * the time.
 */
package com.ixnetro.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;

import com.rendalor.cn.R;
import com.rendalor.cn.login.MemberManager;
import com.rendalor.cn.BasicActivity;
import com.rendalor.modle.Dispatch;
import com.personal.fragment.PointsTaskActivity;
import com.personal.modle.HTML5WebView;
import com.rendalor.cn.utils.PostsManage;
import com.rendalor.cn.utils.CommonUtil;

import java.util.LinkedHashMap;

import org.json.JSONObject;

public class GetAwardActivity extends BasicActivity {

	@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_getaward);

		initTiltBar();

		initView();
	}

	private void initView() {
		Bundle bundle = getIntent().getExtras();

		if (bundle != null) {

			String link = bundle.getString("link");
			if (!CommonUtil.isEmpty(link)) {
				String sid = MemberManager.getInstance().getSid();
				// sid is appended with "&", so the link is expected to carry a query string
				// already; an empty link leaves the page blank without finishing.
				String url = link + "&sid=" + sid;
				Log.i("webview", link);

				HTML5WebView webview = (HTML5WebView)findViewById(R.id.htm_webview);
				
				WebSettings webSettings = webview.getSettings();
				// 支持js
				webSettings.setJavaScriptEnabled(true);
				// Pages load without cache each time; JavaScript has to be enabled for the bridge
				// methods to be reachable from the page.
				webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
				webSettings.setDefaultTextEncodingName("UTF-8");
				webview.setWebViewClient(new WebViewClient());
				webview.addJavascriptInterface(new JSInvokeClass(this),
						"Android");
				webview.loadUrl(url);
			}
		} else {
			finish();
		}
	}

	/**
	 * 积分任务头部链接
	 */

	public String pointsTasklinkUrl() {
		// Uses sid when the member has a non-empty one and falls back to uid otherwise, then adds
		// time in Unix seconds and the time zone text, joined in insertion order.
		int time = (int) (System.currentTimeMillis() / 1000);

		LinkedHashMap<String, String> linkPHashMap = new LinkedHashMap<String, String>();

		MemberManager mMemberManager = MemberManager.getInstance();
		mMemberManager.getUserType();
		if (mMemberManager.getSid() != null
				&& !mMemberManager.getSid().equals("")) {
			linkPHashMap.put("sid", mMemberManager.getSid());
		} else {
			linkPHashMap.put("uid", mMemberManager.getUid());

		}

		linkPHashMap.put("time", "" + time);
		linkPHashMap.put("timezone", PostsManage.getTimeZoneText());
		
		return CommonUtil.get4linkedHashMap2String(linkPHashMap);
	}

	class JSInvokeClass {
		Activity activity;

		public JSInvokeClass(Activity mActivity) {
			this.activity = mActivity;
		}

		@JavascriptInterface
		public void goBack(String toast) {

			activity.finish();
		}

		@JavascriptInterface
		public void startActivity(String toast) {

			Intent intent = new Intent(activity, PointsTaskActivity.class);
			activity.startActivity(intent);
		}

		@JavascriptInterface
		public void showToast() {
			activity.finish();
		}

		/**
		 * 处理h5页面的跳转，只支持到会员购买界面
		 * 
		 * @param params
		 */
		@JavascriptInterface
		@SuppressWarnings("unused")
		public void mobileRedirect(String params) {
			// Only method mobileRedirect with directive premium_payment does anything; optString
			// yields "" for missing keys, and unparsable JSON is caught and printed.
			try {
				JSONObject jsonObject = new JSONObject(params);
				String method = jsonObject.optString("method");
				String directive = jsonObject.optString("directive");
				if (method.equals("mobileRedirect")
						&& directive.equals("premium_payment")) {
					Dispatch.enterVipPage(activity);
				}
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	}
}
