/*
 * Hosts a SearchActUI built on the actlibsearchlayout layout, asks it to clear installed plugins
 * when finishing and releases it on destroy.
 */
package com.rendalor.cn;

import android.os.Bundle;

import com.galbetra.SearchActUI;

public class SearchGalbeTraActivity extends BasicActivity {
	SearchActUI mSearchActUI;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mSearchActUI = new SearchActUI(this,R.layout.actlibsearchlayout);
	}

	@Override
	public void finish() {
		mSearchActUI.clearInstallPlug();
		super.finish();
	}

	@Override
	protected void onDestroy() {
		mSearchActUI.release();
		super.onDestroy();
	}

}
