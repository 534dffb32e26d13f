/*
 * Shows a loading layout while an AsyncTask installs MultiDex and saves a dex digest off the main
 * thread, then finishes and ends the process.
 */
package com.rendalor.cn.activity;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import androidx.multidex.MultiDex;

import com.rendalor.cn.R;
import com.rendalor.cn.YogaApp;

public class LoadResActivity extends Activity { 
	@Override 
	public void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState); 
		setContentView(R.layout.cn_act_load_res_layout); 
		new LoadDexTask().execute(); 
	} 

	/**
	 * Ignores back presses so the screen stays until the task ends.
	 */
	@Override
	public void onBackPressed() {
	}

	class LoadDexTask extends AsyncTask{ 

		@Override 
		protected Object doInBackground(Object... params) { 
			try { 
				// Any exception from either call is swallowed, and the exit below still happens.
				MultiDex.install(getApplication());
				YogaApp.saveDexDigest(getApplication());
			} catch (Exception e) { 
			} 
			return null; 
		} 

		@Override 
		protected void onPostExecute(Object o) { 
			LoadResActivity.this.finish(); 
			System.exit(0);
		} 
	} 
}
