/*
 * Shows a points task web page inside an HTML5WebView and lets the page's script call back into
 * the activity. onCreate sets the layout, then the title bar, the action bar and finally initView,
 * which builds the query string from the current member and loads the page. The query carries
 * either the session id or, when there is none, the user id, plus a seconds timestamp and a fixed
 * timezone. Script calls reach JSInvokeClass, which can close the screen or open a task detail in
 * WebBrowserActivity. A load error swaps the web view for the error layout inside the load_view
 * frame.
 */
package com.personal.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.login.MemberManager;
import com.rendalor.cn.BasicActivity;
import com.personal.modle.HTML5WebView;
import com.rendalor.cn.utils.CommonUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashMap;

/**
 * 积分任务页，由webview加载，
 *
 */
public class PointsTaskActivity extends BasicActivity {
	String key = "PointsTaskActivity";
	LinearLayout mLoadingView;//加载布局
	LinearLayout mLoadErrorView; //加载失败布局
	LinearLayout mEmpty;//空界面布局
	
	@SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set first because every init method below looks up its views in it.
		setContentView(R.layout.pointstask);
		initTiltBar();
		initActionBar();
		initView();//加载url
	}
	
	/**
	 * webview 加载页面
	 */
	private void initView(){
		final FrameLayout loadview = (FrameLayout) findViewById(R.id.load_view);
		mLoadingView = (LinearLayout) loadview.findViewById(R.id.loadinglayout);
		// The loading and empty layouts start hidden; on failure only the error layout is made
		// visible.
		mLoadingView.setVisibility(View.GONE);
		mLoadErrorView = (LinearLayout) loadview.findViewById(R.id.loading_error);
		mEmpty = (LinearLayout) loadview.findViewById(R.id.empytlayout);
		mEmpty.setVisibility(View.GONE);
		String pams=pointsTasklinkUrl();
		// The page address is fixed, and the parameters from pointsTasklinkUrl follow the "?".
		String url = "https://o2o.service.example/points_task/index.html?"+pams;
		final HTML5WebView webview =(HTML5WebView) findViewById(R.id.htm_webview);
		// Exposed to page script as the global object "Android", so the page calls
		// Android.showDetail(...) and the like; only methods marked @JavascriptInterface can be
		// reached this way.
		webview.addJavascriptInterface(new JSInvokeClass(this), "Android");
		// Installed before loadUrl so that errors on the first load are already handled.
		webview.setWebViewClient(new WebViewClient() {
			@Override
			public void onReceivedError (WebView view, int errorCode, String description, String failingUrl){
				super.onReceivedError(view, errorCode, description, failingUrl);
				// Showing the frame and hiding the web view lets the error layout take the page's
				// place.
				loadview.setVisibility(View.VISIBLE);
				webview.setVisibility(View.GONE);
				mLoadErrorView.setVisibility(View.VISIBLE);
			}
		});
		webview.loadUrl(url);	
	}
	
	private void initActionBar(){
	    ImageView back = (ImageView)this.findViewById(R.id.back);
	    back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PointsTaskActivity.this.finish();
			}
	    });
	    TextView titleName_tx=(TextView)this.findViewById(R.id.titleName);
	    titleName_tx.setText(this.getResources().getString(R.string.points_task_title));
	    ImageView order_title = (ImageView) this.findViewById(R.id.order_title);
		// INVISIBLE hides the icon but keeps its space, so the title stays where the layout puts
		// it.
		order_title.setVisibility(View.INVISIBLE);
	}
	//url参数
    public String pointsTasklinkUrl(){
        // Seconds since the epoch, not milliseconds, cast to int.
        int time =(int) (System.currentTimeMillis()/1000);
        // A LinkedHashMap keeps insertion order, so the parameters reach the string as sid or uid,
        // then time, then timezone.
        LinkedHashMap<String, String> linkPHashMap = new LinkedHashMap<String, String>();
        MemberManager mMemberManager = MemberManager.getInstance();
        mMemberManager.getUserType();
        // The sid is used only when it is non-null and non-empty; otherwise uid is sent, so
        // exactly one of the two keys is present.
        if ((mMemberManager.getSid()!= null) && (!mMemberManager.getSid().equals(""))) {
        	linkPHashMap.put("sid",mMemberManager.getSid());
		}else{
			linkPHashMap.put("uid",mMemberManager.getUid());
		}
        linkPHashMap.put("time", time+"");
        linkPHashMap.put("timezone", "8");
        // Only the key names are logged, not their values.
        Log.i("PointsTask_arg0", linkPHashMap.keySet().toString());
        return CommonUtil.get4linkedHashMap2String(linkPHashMap);
    } 
    /**
     * js调用本地Activity中的方法，在Js中使用Android.方法名,来调用activity中的方法
     *
     */
    class JSInvokeClass{
        /**
         * The activity is held so that script calls can finish it.
         */
        Activity activity;
        public JSInvokeClass(Activity activity){
            this.activity = activity;
        }
        //js调用，关闭当前页
        @JavascriptInterface
        public void goBack(String toast){
            activity.finish();
        }
        @JavascriptInterface
        public void showToast(){
        	activity.finish();
        }
        //js调用，打开任务详情页
        @JavascriptInterface
        public void showDetail(String args){
            // Empty args are ignored, and isFastDoubleClick drops repeated taps so only one detail
            // page opens; args gives the page's "link" and "title", as in pointsDetail.
            if(!CommonUtil.isEmpty(args)){
            	if(!CommonUtil.isFastDoubleClick()){
                	final Intent intent = new Intent(mContext,WebBrowserActivity.class);
                    try {
                        // A malformed JSON string is caught and returns before startActivity, so
                        // no page opens; a missing key gives an empty string through optString.
                        JSONObject detail = new JSONObject(args);
                        intent.putExtra("instructor_url", detail.optString("link"));
                        intent.putExtra("title", detail.optString("title"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                        return;
                    }
                    mContext.startActivity(intent);
             	}
            }
        }
    }
}
