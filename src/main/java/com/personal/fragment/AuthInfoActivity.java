/*
 * Shows a rules page as HTML in a WebView. onCreate inflates the layout and sets up the bars and
 * the WebView before initData runs. That order matters because initData writes the title and the
 * request fills the WebView. The intent's "type" picks the rules endpoint and title, and a GET
 * request loads the "rules" HTML on success.
 */
package com.personal.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.rendalor.cn.R;
import com.rendalor.cn.listner.VolleyPostListner;
import com.rendalor.cn.BasicActivity;
import com.rendalor.net.tool.JsonVolleyRequest;
import com.rendalor.cn.utils.CommonUtil;

import java.util.LinkedHashMap;

import org.json.JSONObject;

public class AuthInfoActivity extends BasicActivity {
	private WebView webview;
	TextView titleName;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.auth_activity_lay);
		initTiltBar();
		initBar();
		initView();
		initData();
	}
	
	private void initData(){
		Intent intent=getIntent();
		if(intent!=null){
			// Any type other than 0 or 1 keeps this points-rules path and the title already set by
			// initBar.
			String url="/user/signinPointsRules";
			int type=intent.getIntExtra("type", 0);
			switch (type) {
			case 0:
				url="/user/signinPointsRules";
				titleName.setText(getString(R.string.auth_rules));
				break;
			case 1:
				titleName.setText(getString(R.string.daren_rules));
				url="/user/signinArtistRules";
				break;

			}
			memberDescirition(url);
		}
	}
	

	public void initView() {
		webview = (WebView) findViewById(R.id.webview);
	}

	public void initBar() {

		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		titleName = (TextView) findViewById(R.id.titleName);
		titleName.setText(getString(R.string.auth_rules));
	}

	public String authDesciritionlinkUrl(String url) {
		int time = (int) (System.currentTimeMillis() / 1000);
		LinkedHashMap<String, String> linkPHashMap = new LinkedHashMap<String, String>();
		linkPHashMap.put("time", "" + time);
		linkPHashMap.put("timezone", "" + 8);
		linkPHashMap.put("type", "1");

		return "http://api.example/620" + url + "?" + CommonUtil.get4linkedHashMap2String(linkPHashMap);

	}

	public void memberDescirition(String url) {

		JsonVolleyRequest.requestGet(this, authDesciritionlinkUrl(url), 1, new VolleyPostListner() {

			@Override
			public void volleyPostSuccess(int tag, JSONObject response) {
				try {

					// Any other status, a parse failure or a network error leaves the WebView
					// blank, because the catch and the error callback are both empty.
					int status = response.getInt("status");
					if (status == 1) {

						// The "result" field holds a JSON string, which is parsed again to reach
						// "rules".
						JSONObject authinfojson = new JSONObject(response.getString("result"));
						webview.getSettings().setDefaultTextEncodingName("UTF-8");
						// loadDataWithBaseURL with a UTF-8 encoding keeps non-ASCII text from being
						// garbled.
						webview.loadDataWithBaseURL(null, authinfojson.getString("rules"), "text/html", "UTF-8", null);

					}
				} catch (Exception e) {
				}
			}

			@Override
			public void volleyPostError(int tag, VolleyError error) {
			}
		}, null, "");
	}
}
