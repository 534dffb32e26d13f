/*
 * Sets the title from the Intent's "type" extra (1 to 4, default 1) and shows the fragment that
 * the layout already declares; the back button finishes. Each type value selects a different
 * "more" title.
 */
package com.rendalor.cn.activity;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.base.BasicActivity;

public class SearchMoreActivity extends BasicActivity implements View.OnClickListener {
	
	private static final String TAG = "SearchMoreActivity";
	private ImageView mIvBack, mIvRight;
	private TextView mTvTitleName;
	private String mCategoryName = "";
	private Fragment huodongFragment;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.searchmore_layout);
		initView();
		initData();
		initListener();
	}

	private void initView() {
		mIvBack = (ImageView) findViewById(R.id.back);
		mTvTitleName = (TextView) findViewById(R.id.titleName);
		mIvRight = (ImageView) findViewById(R.id.order_title);
		mIvBack.setVisibility(View.VISIBLE);
		mTvTitleName.setVisibility(View.VISIBLE);
		mIvRight.setVisibility(View.GONE);
	}

	private void initData() {
		// A missing extra falls back to 1. Values outside 1 to 4 leave the layout's original title
		// text.
		int typeIntent = getIntent().getIntExtra("type", 1);
		if(typeIntent == 1){
			mTvTitleName.setText("更多帖子");
		}else if(typeIntent == 2){
			mTvTitleName.setText("更多用户");
		}else if(typeIntent == 3){
			mTvTitleName.setText("更多练习");
		}else if(typeIntent == 4){
			mTvTitleName.setText(R.string.more_topic);
		}
		FragmentManager mFragmentManager = getSupportFragmentManager();
		FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
		// The fragment is found in the inflated layout rather than created here, so
		// fragment_searchmore must be declared in searchmore_layout.
		Fragment huodongFragment = mFragmentManager.findFragmentById(R.id.fragment_searchmore);
		mFragmentTransaction.show(huodongFragment);
		// Committing while allowing state loss avoids an exception if the activity's state has
		// already been saved.
		mFragmentTransaction.commitAllowingStateLoss();
	}

	private void initListener() {
		mIvBack.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		default:
			break;
		}
	}
}
