/*
 * Shows the user's published posts in a single tab with the tab strip hidden, and toggles a delete
 * mode from the title bar. The right image calls deletePost on the first tab's MyTopicListFragment
 * and swaps itself for a cancel text. That text, changestatus and any key press during delete mode
 * call cancel, which calls deletePost1 and restores the image. changestatusOther also restores the
 * image, but after calling deletePost again.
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
import com.rendalor.cn.fragment.MyTopicListFragment;

import java.util.ArrayList;

/**
 * 我的帖子页面
 * */
public class MyTopicActivity extends BaseTabActivity 
{	
	/**
	 * Set only by the right image's click handler, so cancel and cancelOther do nothing until that
	 * button has been tapped at least once.
	 */
	Fragment f;
	
	private boolean isDelete = false;

	@Override
	protected ArrayList<TabInfo> getTabs() 
	{
		ArrayList<TabInfo> list = new ArrayList<TabInfo>();
		TabInfo lefttab = new TabInfo();
		lefttab.cls = MyTopicListFragment.class;
		lefttab.title = "已发布";
		list.add(lefttab);
		return list;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		mTitleview.setText("我的帖子");
		mRightImage.setVisibility(View.VISIBLE);
		mRightImage.setImageResource(R.drawable.more_bm_uni);
		mRightImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		
		mRightImage.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				f = getFragment(0);
				if(f != null && f instanceof MyTopicListFragment)
				{
					((MyTopicListFragment)f).deletePost();
					mRightImage.setVisibility(View.GONE);
					mRightText.setVisibility(View.VISIBLE);
					mRightText.setText("取消");
					isDelete = true;
				}
			}
		});
		mRightText.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				if(f != null && f instanceof MyTopicListFragment)
					cancel();
			}
		});
		setTabStripIsShow(false);
	}
	
	public void cancel(){
		
		try {
			// f is cast without an instanceof test. A ClassCastException or an exception from
			// deletePost1 goes to the catch, which leaves the title bar and isDelete as they were.
			if(f != null){
				((MyTopicListFragment)f).deletePost1();
				mRightText.setVisibility(View.GONE);
				mRightImage.setVisibility(View.VISIBLE);
				mRightImage.setImageResource(R.drawable.more_bm_uni);
				mRightImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				isDelete = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onPageSelected(int position)
	{
		// Logs which tab became current under the same event code: send for index 0 and collect
		// for any other index. Only index 0 shows the right image.
		if (position==0)
		{
			mRightImage.setVisibility(View.VISIBLE);
			Stat.statMap(Yoga.getInstance(), "092", "whichtab", "send");
		}
		else
		{
			mRightImage.setVisibility(View.GONE);
			Stat.statMap(Yoga.getInstance(), "092", "whichtab", "collect");
		}
	}
	public void changestatus() {
		cancel();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While delete mode is on, any key press is consumed and only ends delete mode.
		if(isDelete){
			cancel();
			return true;
		}
		
		return super.onKeyDown(keyCode, event);
	}
	
	public void changestatusOther() {
		cancelOther();

	}
	private void cancelOther(){
		
		try {
			// Same guard as cancel, but deletePost is called instead of deletePost1 before the
			// title bar is restored.
			if(f != null){
				((MyTopicListFragment)f).deletePost();
				mRightText.setVisibility(View.GONE);
				mRightImage.setVisibility(View.VISIBLE);
				mRightImage.setImageResource(R.drawable.more_bm_uni);
				mRightImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				isDelete = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void setRightImage()
	{
		mRightImage.setVisibility(View.INVISIBLE);
	}
}
