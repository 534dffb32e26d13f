/*
 * Hosts the member screens in a sliding-menu activity. A MemberMenuFragment fills the menu frame,
 * and setAboveFragment swaps the fragment shown in the content frame. The selected index comes
 * from saved state if there is any. Otherwise it comes from the intent's "index" extra (default 4)
 * when the forum is open, or is 0, and it is saved again on each state save.
 */
package com.member;

import android.os.Build;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.MenuItem;

import com.rendalor.cn.R;
import com.download.tooles.ServerRootURLConfigure;
import com.dratevik.menuview.SlidingFragmentActivity;
import com.dratevik.menuview.SlidingMenu;

public class MemberContentActivity extends SlidingFragmentActivity {
	protected Fragment mFrag;
	int mIndex;
	Fragment _aboveFragment;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("BaseActivity");
		setBehindContentView(R.layout.menu_frame);
		setContentView(R.layout.content_frame);

		if (savedInstanceState != null) {
			mIndex = savedInstanceState.getInt("index", 0);
		} else {
			if (ServerRootURLConfigure.getServerRootURLConfigure(this).isForumOpen()) {
				mIndex = getIntent().getIntExtra("index", 4);
			} else {
				mIndex = 0;
			}
		}

		FragmentTransaction t = this.getSupportFragmentManager()
				.beginTransaction();
		mFrag = new MemberMenuFragment();
		t.replace(R.id.menu_frame, mFrag);
		t.commit();

		// customize the SlidingMenu
		SlidingMenu sm = getSlidingMenu();
		sm.setShadowWidthRes(R.dimen.shadow_width);
		sm.setBehindScrollScale(0f);
		sm.setShadowDrawable(R.drawable.shadow);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// The offset is the screen width minus the menu width; the "menuWidth" extra defaults to
		// 38.2% of the width. For example, a 1080 px screen gives a 412 px menu and a 668 px
		// offset.
		sm.setBehindOffset(dm.widthPixels-getIntent().getIntExtra("menuWidth", (int)(dm.widthPixels*0.382)));
		if (Build.VERSION.SDK_INT  >= Build.VERSION_CODES.HONEYCOMB) {
		}
	}
	public int getIndex() {
		return mIndex;
	}

	public void setIndex(int index) {
		mIndex = index;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("index", mIndex);
	}

	@Override
	public boolean onOptionsItemSelected(android.view.MenuItem item) {
		switch (item.getItemId()) {
		// The home button opens or closes the sliding menu.
		case android.R.id.home:
			toggle();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	public void setAboveFragment(Fragment fragment){
		// Replaces the content only when a different fragment is passed. It commits allowing state
		// loss so that it still works after the state has been saved.
		if (_aboveFragment==null ||_aboveFragment!=fragment ) {
			this.getSupportFragmentManager().beginTransaction()
			.replace(R.id.content_frame, fragment)
			.commitAllowingStateLoss();
		    _aboveFragment=fragment;
		}
	}
}
