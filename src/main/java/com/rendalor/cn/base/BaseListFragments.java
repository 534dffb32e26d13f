/*
 * Base for list fragments that refreshes the list view and its adapter on every resume. When
 * created, it loads from offset zero unless the static key map already holds an entry for mKey.
 */
package com.rendalor.cn.base;

import android.os.Bundle;

import com.rendalor.cn.fragment.NoticeCursorFragment;

import java.util.HashMap;

public abstract class BaseListFragments extends NoticeCursorFragment {
	
	/**
	 * Static, so it is shared by every instance and survives fragment recreation; it is created
	 * lazily in onActivityCreated.
	 */
	private static HashMap<String, Long> mLoadBuffer;
	
	@Override
	public void onResume() {
		mAbsListView.invalidate();
		mCursorAdapter.notifyDataSetChanged();
		super.onResume(); 
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		if (mLoadBuffer == null) {
			mLoadBuffer = new HashMap<String, Long>();
		}
		
		// A null entry means nothing is known for this key, so paging restarts at 0 before
		// startLoad.
		if (mLoadBuffer.get(mKey) == null) {
			mStart = 0;
			startLoad();
		} else {
			final int count = mCursorAdapter.getCount();
			if (count > 9) {
				
			} 
		}
	}
	
	
}
