/*
 * Hosts PersonalFragment in the myperson_ll container below a title bar whose back button finishes
 * the activity.
 */
package com.personal.fragment;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.BasicActivity;

public class MyPersonalActivity extends BasicActivity implements View.OnClickListener{
	private LinearLayout myperson_ll;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mypersonactivity);
		initTiltBar();
		initActionBar();
		initView();
		
	}
	private void initActionBar() {
		ImageView back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);
		
		TextView titleName = (TextView) findViewById(R.id.titleName);
		titleName.setText(getString(R.string.my_page_title));
		titleName.setVisibility(View.VISIBLE);
	}
	/**
	 * Only the back button is registered with this listener.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	/**
	 * commit() only schedules the replace, so hideOprationBar is called on the fragment before it
	 * is attached. Any exception raised in this block is swallowed.
	 */
	public void initView(){
		myperson_ll =	(LinearLayout) findViewById(R.id.myperson_ll);
		try {
			FragmentTransaction t = getSupportFragmentManager().beginTransaction();
			PersonalFragment mPersonalFragment = new PersonalFragment();
			t.replace(R.id.myperson_ll, mPersonalFragment);
			t.commit();
			mPersonalFragment.hideOprationBar();
		} catch (Exception e) {
			
		}
		
	}
}
