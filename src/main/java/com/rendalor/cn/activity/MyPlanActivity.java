/*
 * Shows the user's plans in two tabs, joined and collected, each backed by its own list fragment,
 * and logs a statistics event naming the selected tab each time the page changes.
 */
package com.rendalor.cn.activity;

import android.os.Bundle;
import android.view.View;

import com.rendalor.cn.Yoga;
import com.rendalor.cn.fragment.CollectPlanListFragment;
import com.rendalor.cn.fragment.PractisingPlanListFragment;
import com.rendalor.cn.stat.Stat;

import java.util.ArrayList;

public class MyPlanActivity extends BaseTabActivity {

	@Override
	protected ArrayList<TabInfo> getTabs() {
		TabInfo lefttab = new TabInfo();
		lefttab.cls = PractisingPlanListFragment.class;
		lefttab.title = "已参加";
		
		TabInfo righttab = new TabInfo();
		righttab.cls = CollectPlanListFragment.class;
		righttab.title = "已收藏";
		
		ArrayList<TabInfo> list = new ArrayList<TabInfo>();
		list.add(lefttab);
		list.add(righttab);
		return list;
	}

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		mTitleview.setText("我的计划");
		mRightImage.setVisibility(View.GONE);
	}
	
	@Override
	public void onPageSelected(int position) {
		super.onPageSelected(position);
		// Position 0 is the first tab added in getTabs, the joined-plans fragment; every other
		// position is logged as the collected tab.
		if(position == 0){
			Stat.statMap(Yoga.getInstance(),"093","whichtab","enrolled");
		}else{
			Stat.statMap(Yoga.getInstance(),"093","whichtab","collect");
		}
	}
}
