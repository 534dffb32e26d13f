/*
 * Records a named analytics page with MobclickAgent and then closes itself. onResume starts the
 * page named by the "name" extra under the "appId" extra and schedules finish after 300 ms. The
 * onPause that follows finish then ends the page.
 */
package com.rendalor.cn.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import com.umeng.analytics.MobclickAgent;

public class CountActivity extends Activity{
	Handler handler = new Handler();
	String mName;
	String mAppId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		MobclickAgent.openActivityDurationTrack(false);
		super.onCreate(savedInstanceState);
		mName = getIntent().getStringExtra("name");
		mAppId = getIntent().getStringExtra("appId");
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(mName); //统计页面
		MobclickAgent.onResume(this, mAppId, null);
		
		handler.postDelayed( new Runnable() {
        	public void run() {
            		finish();
        	}
		},300); // 延迟300毫秒
	}
	
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mName);
		MobclickAgent.onPause(this);
	}
}
