// Stand-in for the SlidingMenu library's SlidingFragmentActivity (com.dratevik.menuview here; no registry
// serves it): a FragmentActivity whose window holds a SlidingMenu, with the activity's content view above and
// the behind content view as the menu. showBehind, showAbove and toggle slide between them.
package com.dratevik.menuview;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

public class SlidingFragmentActivity extends FragmentActivity implements SlidingActivityBase {

	private SlidingMenu mSlidingMenu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mSlidingMenu = new SlidingMenu(this);
		super.setContentView(mSlidingMenu);
	}

	@Override
	public void setContentView(int layoutResID) {
		setContentView(getLayoutInflater().inflate(layoutResID, mSlidingMenu, false));
	}

	@Override
	public void setContentView(View view) {
		mSlidingMenu.setContent(view);
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		mSlidingMenu.setContent(view);
	}

	public void setBehindContentView(int layoutResID) {
		setBehindContentView(getLayoutInflater().inflate(layoutResID, mSlidingMenu, false), null);
	}

	@Override
	public void setBehindContentView(View view, ViewGroup.LayoutParams params) {
		mSlidingMenu.setMenu(view);
	}

	@Override
	public SlidingMenu getSlidingMenu() {
		return mSlidingMenu;
	}

	@Override
	public void showAbove() {
		mSlidingMenu.showContent();
	}

	@Override
	public void showBehind() {
		mSlidingMenu.showMenu();
	}

	@Override
	public void toggle() {
		mSlidingMenu.toggle();
	}
}
