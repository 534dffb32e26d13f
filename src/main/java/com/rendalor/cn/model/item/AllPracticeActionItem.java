/*
 * Row with two entry points. The all-practice area opens AllCategoryPracticeActivity and the
 * action area opens ActListActivity, both with startActivityForResult and request code 0 on the
 * hosting activity.
 */
package com.rendalor.cn.model.item;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.rendalor.cn.R;
import com.rendalor.cn.activity.ActListActivity;
import com.rendalor.cn.module.course.practice.AllCategoryPracticeActivity;
import com.rendalor.cn.base.BaseItem;
import com.rendalor.cn.common.ViewHolder;
import com.rendalor.cn.stat.Stat;

public class AllPracticeActionItem  extends BaseItem {

	@Override
	public View onCreateView(View convertView, LayoutInflater inflater) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.cn_practice_action_layout, null);
		}
		// Without an activity no listeners are attached, and the view is returned as inflated or
		// recycled.
		if (getActivity() != null ) {
			LinearLayout mLLAllPractice = ViewHolder.get(convertView, R.id.ll_all_practice);
			LinearLayout mLLAction = ViewHolder.get(convertView, R.id.ll_action);
			mLLAllPractice.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					//数据统计埋点
					Stat.stat(getActivity(), "214");
					// Sends a fixed title with goal 0 and type 1 instead of the category id and
					// type that AllCategoryItem passes.
					Intent mAllCategoryPracticeIntent =new Intent(getActivity(),AllCategoryPracticeActivity.class);
					mAllCategoryPracticeIntent.putExtra("title","全部练习");
					mAllCategoryPracticeIntent.putExtra("goal",0);
					mAllCategoryPracticeIntent.putExtra("type", 1);
					getActivity().startActivityForResult(mAllCategoryPracticeIntent, 0);
					
				}
			});
			mLLAction.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					//数据统计埋点
					Stat.stat(getActivity(), "213");
					// No extras are set, so ActListActivity opens with its own defaults.
					Intent mActListIntent =new Intent(getActivity(),ActListActivity.class);
					getActivity().startActivityForResult(mActListIntent, 0);
					
				}
			});
			
		}
		return convertView;
	}

	

}
