/*
 * Shows the downloaded sessions in a single tab with the tab strip hidden, and lets the user
 * toggle the list fragment's edit mode from the title bar. Tapping the right image enters edit
 * mode through confirmRemove and swaps the image for a cancel text. Tapping that text, calling
 * changeStatus, or pressing any key while mIsDoingRemove is true leaves edit mode through
 * cancelRemove, which restores the image.
 */
package com.rendalor.cn.activity;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.rendalor.cn.R;
import com.rendalor.cn.Yoga;
import com.rendalor.cn.activity.BaseTabActivity;
import com.rendalor.cn.components.stat.Stat;
import com.rendalor.cn.module.my.DownloadSessionListFragment;

import java.util.ArrayList;

/**
 * 我的下载页面
 * */
public class MySessionActivity extends BaseTabActivity implements View.OnClickListener 
{	
	private Fragment mFragment;
	/**
	 * Tracks whether edit mode is on; onKeyDown reads it to decide whether to consume a key press.
	 */
	private boolean mIsDoingRemove = false;
	@Override
	protected ArrayList<TabInfo> getTabs()
	{
		ArrayList<TabInfo> mTabInfoList = new ArrayList<TabInfo>();
		TabInfo mSessionTabInfo = new TabInfo();
		mSessionTabInfo.cls = DownloadSessionListFragment.class;
		mSessionTabInfo.title = "已下载";
		mTabInfoList.add(mSessionTabInfo);
		return mTabInfoList;

	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Stat.statMap(Yoga.getInstance(), "090", "whichtab", "download");
		initView();
		initData();
		initListener();
	}
	
	private void initView()
	{
		mTitleview.setText("我的下载");
		mRightImage.setVisibility(View.VISIBLE);
		mRightImage.setImageResource(R.drawable.more_bm_uni);
		mRightImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
	}
	
	private void initData()
	{
		setTabStripIsShow(false);
	}
	
	private void initListener()
	{
		mRightImage.setOnClickListener(this);
		mRightText.setOnClickListener(this);
	}
	
	private void cancelRemove() 
	{
		// The first tab's fragment is fetched fresh on each call. If it is not a
		// DownloadSessionListFragment, only the title bar changes.
		mFragment = getFragment(0);
		if (mFragment != null && mFragment instanceof DownloadSessionListFragment) 
		{
			((DownloadSessionListFragment)mFragment).setEditMode(false);
		}
		mRightText.setVisibility(View.GONE);
		mRightImage.setVisibility(View.VISIBLE);
		mRightImage.setImageResource(R.drawable.more_bm_uni);
		mRightImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		mIsDoingRemove = false;
	}
	
	public void confirmRemove() 
	{
		mFragment = getFragment(0);
		if (mFragment != null && mFragment instanceof DownloadSessionListFragment) 
		{
			((DownloadSessionListFragment)mFragment).setEditMode(true);
		}
		mRightImage.setVisibility(View.GONE);
		mRightText.setVisibility(View.VISIBLE);
		mRightText.setText("取消");	
		mIsDoingRemove = true;
	}
	
	public void changeStatus() {
		cancelRemove();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		// While editing, every key, not only back, exits edit mode and is consumed by returning
		// true.
		if (mIsDoingRemove)
		{
			cancelRemove();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) 
	{
		// Ids other than the two handled here fall through without any action.
		switch (v.getId()) 
		{
		case R.id.categry:
			confirmRemove();
			break;
		case R.id.tools_edit:
			cancelRemove();
			break;
		}
	}
	
	public void setRightImage()
	{
		// INVISIBLE hides the image but keeps its layout space in the title bar.
		mRightImage.setVisibility(View.INVISIBLE);
	}
}
