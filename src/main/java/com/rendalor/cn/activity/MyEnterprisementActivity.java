/*
 * Shows CollectEnterpriceFragment in the shared action-bar layout with the title "企业课". It hides
 * the right-side controls and closes on the back icon.
 */
package com.rendalor.cn.activity;

import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.base.BasicActivity;
import com.rendalor.cn.fragment.CollectEnterpriceFragment;

public class MyEnterprisementActivity  extends BasicActivity  {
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
		mTitleview.setText("企业课");
		FragmentManager fm = getSupportFragmentManager();
		// On recreation the FragmentManager restores the fragment into R.id.container by itself,
		// so adding another here would stack a second copy over it.
		if (savedInstanceState == null) {
			fm.beginTransaction()
			.add(R.id.container, new CollectEnterpriceFragment()).commit();
		}
	}

}
