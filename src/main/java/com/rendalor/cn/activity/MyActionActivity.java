/*
 * Hosts MyCollectActionlistFragment under the shared action-bar layout titled for collected
 * actions. It hides the right-side icon and text and finishes on the back icon. The fragment
 * reference is kept so that results of activities started from this screen can be forwarded to it.
 */
package com.rendalor.cn.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.base.BasicActivity;
import com.rendalor.cn.module.my.MyCollectActionlistFragment;

/**
 * 功能：我的收藏动作
 *
 */
public class MyActionActivity extends BasicActivity {
	/**
	 * Holds either the newly added fragment or the one restored into R.id.container, meaning the
	 * instance currently in the container.
	 */
	private Fragment mFragment;
	protected ImageView mLeftView;
	protected TextView mTitleview;
	protected ImageView mRightImage;
	protected TextView mRightText;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.commn_actionbar_layout);
		initTiltBar();
		mTitleview = (TextView) findViewById(R.id.title_name);
		mLeftView = (ImageView) findViewById(R.id.back);
		mRightImage = (ImageView) findViewById(R.id.categry);
		mRightText = (TextView) findViewById(R.id.tools_edit);
		mLeftView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mRightImage.setVisibility(View.GONE);
		mRightText.setVisibility(View.GONE);
		mTitleview.setText("我的收藏动作");
		FragmentManager fm = getSupportFragmentManager();
		mFragment = fm.findFragmentById(R.id.container);
		// The fragment is added only when none was restored into the container. After the activity
		// is recreated, the restored fragment is reused.
		if (mFragment == null) {
			mFragment = new MyCollectActionlistFragment();
			fm.beginTransaction()
			.add(R.id.container, mFragment).commit();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(mFragment != null){
			// Forwards every result to the fragment unchanged. This covers results delivered to
			// the activity itself, such as requests started with the activity's
			// startActivityForResult.
			mFragment.onActivityResult(requestCode, resultCode, data);
		}
	}	
}
