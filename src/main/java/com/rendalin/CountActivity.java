/*
 * Shows a short-lived activity that records one page view and session with the MobclickAgent
 * analytics library. It uses the page name and app id taken from the launching intent's "name" and
 * "appId" extras. onCreate reads the extras, onResume starts the page and session and schedules
 * the activity to close, and onPause ends both records.
 */
package com.rendalin;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import com.umeng.analytics.MobclickAgent;

public class CountActivity extends Activity {
    String mAppId;
    String mName;
    Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        MobclickAgent.openActivityDurationTrack(false);
        super.onCreate(savedInstanceState);
        this.mName = getIntent().getStringExtra("name");
        this.mAppId = getIntent().getStringExtra("appId");
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(this.mName);
        MobclickAgent.onResume(this, this.mAppId, null);
        // Finishing 300 ms after resume leads to onPause, which closes the page and session opened
        // just above, so each launch yields one brief tracked visit.
        this.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                CountActivity.this.finish();
            }
        }, 300L);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.mName);
        MobclickAgent.onPause(this);
    }
}
