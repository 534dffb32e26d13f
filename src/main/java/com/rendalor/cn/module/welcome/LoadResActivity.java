/*
 * Shows a loading layout while an AsyncTask installs MultiDex for the application off the main
 * thread and records the dex digest through YogaApp. When the task is done it finishes the
 * activity and ends the whole process with System.exit(0). Errors from either step are printed and
 * ignored, so the exit still happens.
 */
package com.rendalor.cn.module.welcome;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import androidx.multidex.MultiDex;

import com.rendalor.cn.R;
import com.rendalor.cn.YogaApp;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

public class LoadResActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_load_res);
        new ResourceLoadTask().execute();
    }

    class ResourceLoadTask extends AsyncTask {
        @Override
        protected Object doInBackground(Object[] params) {
            try {
                //解压DEX文件
                MultiDex.install(getApplication());
                YogaApp.saveDexDigest(getApplication());
            } catch (Throwable e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(final Object o) {
            finish();
            System.exit(0);
        }
    }


    /**
     * Back is ignored so the load cannot be cancelled before the process exits.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        PushAutoTrackHelper.onNewIntent(this, intent);
    }
}
