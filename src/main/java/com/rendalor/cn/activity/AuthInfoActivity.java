/*
 * Shows a rules page as HTML in a WebView, with the intent's "type" extra choosing which server
 * path to fetch and which title to show. initBar and initView must run before initData, because
 * initData writes the title view and the request's callback fills the WebView. memberDescirition
 * sends a GET to the URL built by authDesciritionlinkUrl, and the success callback parses the
 * nested "result" JSON and loads its "rules" HTML.
 */
package com.rendalor.cn.activity;

import android.content.Intent;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.rendalor.cn.R;
import com.rendalor.cn.base.BasicActivity;
import com.rendalor.cn.common.JsonVolleyRequest;
import com.rendalor.cn.dao.ConstServer;
import com.rendalor.cn.inter.VolleyPostListner;
import com.rendalor.cn.utils.CommonUtil;

import java.util.LinkedHashMap;

import org.json.JSONObject;

public class AuthInfoActivity extends BasicActivity {
    private WebView webview;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.auth_activity_lay);
        initBar();
        initView();
        initData();
    }
     TextView titleName;
    private void initData() {
        Intent mIntent = getIntent();
        if (mIntent != null) {
            String link = "/user/signinPointsRules";
             // Values other than 0 or 1 match no case, so the points-rules link and the auth_rules
             // title set in initBar stay in effect.
             int index = mIntent.getIntExtra("type", 0);
            switch (index){
                case 0:
                     link = "/user/signinPointsRules";
                    titleName.setText(getString(R.string.auth_rules));
                    break;
                case 1:
                     titleName.setText(getString(R.string.daren_rules));
                     link = "/user/signinArtistRules";
                    break;
            }
            // With a null intent no request is sent and the WebView stays empty.
            memberDescirition(link);
        }
    }
    public void initView() {
        webview=(WebView)findViewById(R.id.webview);
    }

    public void initBar() {
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleName=(TextView) findViewById(R.id.titleName);
        titleName.setText(getString(R.string.auth_rules));
    }
    public String authDesciritionlinkUrl(String link) {
        // Whole seconds since the epoch, so 1700000000123 ms becomes 1700000000; the int cast
        // keeps the value in range until 2038.
        int time = (int) (System.currentTimeMillis() / 1000);
        LinkedHashMap<String, String> linkPHashMap = new LinkedHashMap<String, String>();
        linkPHashMap.put("time", time + "");
        linkPHashMap.put("timezone", "8");
        linkPHashMap.put("type", "1");
        // The query string comes from CommonUtil, and the LinkedHashMap hands it the parameters in
        // insertion order: time, timezone, type.
        return ConstServer.getBaseAppUrl() + link + "?"
                + CommonUtil.get4linkedHashMap2String(linkPHashMap);
    }

    public void memberDescirition(String link) {
        JsonVolleyRequest.requestGet(this, authDesciritionlinkUrl(link), 1, new VolleyPostListner() {

            public void volleyPostSuccess(int statusCode, JSONObject json) {
                try {
                    // Only status 1 fills the page; any other status, or a missing key or bad JSON
                    // that throws, leaves the WebView blank because the catch block and
                    // volleyPostError do nothing.
                    if (json.getInt("status") == 1) {
                        // "result" holds JSON as a string, so it is parsed a second time to read
                        // "rules".
                        JSONObject jsonObject = new JSONObject(json.getString("result"));
                        webview.getSettings().setDefaultTextEncodingName("UTF-8");
                        if (Build.VERSION.SDK_INT >= 21) {
                            webview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
                        }
                        // The client is set before loadDataWithBaseURL, so SSL errors raised while
                        // the page loads go to this handler.
                        webview.setWebViewClient(new WebViewClient() {
                            @Override
                            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                                if(handler!=null){
                                    try {
                                        // Reject resources whose certificate fails validation
                                        handler.cancel();
                                    }catch (Exception e){
                                        e.printStackTrace();
                                        // If cancel throws, the WebViewClient's default SSL
                                        // handling runs instead.
                                        super.onReceivedSslError(view, handler, error);
                                    }
                                }

                            }
                        });
                        // loadDataWithBaseURL takes the HTML as it is, so %, # and ? in it stay
                        // text, and UTF-8 keeps non-ASCII text from being garbled.
                        webview.loadDataWithBaseURL(null,
                                jsonObject.getString("rules"),
                                "text/html", "UTF-8", null);
                    }
                } catch (Exception e) {
                }
            }

            public void volleyPostError(int statusCode, VolleyError error) {
            }
        }, null, "");
    }
}
