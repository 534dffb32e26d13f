/*
 * Supplies BaseTabActivity with four favourites tabs, each a fragment class with a title, then
 * sets the title bar text and hides its right-side controls.
 */
package com.rendalor.cn.activity;

import android.os.Bundle;
import android.view.View;

import com.rendalor.cn.activity.BaseTabActivity;
import com.rendalor.cn.module.my.MyCollectActionlistFragment;
import com.rendalor.cn.fragment.MyCollectPlanFragment;
import com.rendalor.cn.fragment.MyCollectSessionFragment;
import com.rendalor.cn.fragment.MyCollectTopicListFragment;

import java.util.ArrayList;

/**
 * 我的收藏
 */
public class MyCollectActivity extends BaseTabActivity {
	@Override
	protected ArrayList<TabInfo> getTabs() {
		// Tabs appear in insertion order: sessions, plans, action library, topics; the variable
		// numbers don't match positions, since tabInfo4 is third.
		ArrayList<TabInfo> tabList = new ArrayList<TabInfo>();
		TabInfo tabInfo1 = new TabInfo();
		tabInfo1.cls = MyCollectSessionFragment.class;
		tabInfo1.title = "课程";
		tabList.add(tabInfo1);
		
		TabInfo tabInfo2 = new TabInfo();
		tabInfo2.cls = MyCollectPlanFragment.class;
		tabInfo2.title = "计划";
		tabList.add(tabInfo2);
		
		TabInfo tabInfo4 = new TabInfo();
		tabInfo4.cls = MyCollectActionlistFragment.class;
		tabInfo4.title = "动作库";
		tabList.add(tabInfo4);
		
		TabInfo tabInfo3 = new TabInfo();
		tabInfo3.cls = MyCollectTopicListFragment.class;
		tabInfo3.title = "帖子";
		tabList.add(tabInfo3);
		
		
		return tabList;
	}

	@Override
	public void onPageSelected(int arg0) {
		
	}
	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		// These views are used without null checks, so super.onCreate must already have created
		// them.
		this.mTitleview.setText("我的收藏");
		this.mRightImage.setVisibility(View.GONE);
		this.mRightText.setVisibility(View.GONE);
	}
}
