/*
 * Binds a list of AssessmentObjectiveInfo to rows that show each objective's name and one of two
 * icons, chosen by isSelected. The adapter holds the caller's list reference, so update replaces
 * it, while remove and clearTaskList change that same list and then refresh the view.
 */
package com.rendalor.cn.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.common.ViewHolder;
import com.rendalor.cn.model.bean.AssessmentObjectiveInfo;
import com.rendalor.cn.utils.CommonUtil;

import java.util.ArrayList;

public class AssessmentObjectiveListAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<AssessmentObjectiveInfo> mTaskList;
	int mItemCount = 0;
	private LayoutInflater mInflater;
	public AssessmentObjectiveListAdapter(Context context,ArrayList<AssessmentObjectiveInfo> objectiveInfos){
		mContext = context;
		// The list is stored as given, not copied, so remove and clearTaskList also change the
		// caller's list.
		mTaskList = objectiveInfos;
		mInflater = LayoutInflater.from(context);
	}

	public void update(ArrayList<AssessmentObjectiveInfo> dataSet){
		// A null data set is ignored and the current list is kept.
		if (dataSet!=null){
			mTaskList = dataSet;
			notifyDataSetChanged();
		}
	}

	public ArrayList<AssessmentObjectiveInfo> getTask(){
		return mTaskList;
	}

	public int getCount(){
		CommonUtil.log(1,"size","is count" + mTaskList.size());
		return mTaskList.size();
	}

	public void notifyDataSetChanged(){
		super.notifyDataSetChanged();
	}
	@Override
	public Object getItem(int position) {
		return mTaskList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Returning false tells the list view that rows may not all be enabled, so it checks each row
	 * separately.
	 */
	public boolean areAllItemsEnabled(){
		return false;
	}

	public void remove(int id){
		// An index out of range removes nothing, but the view is still told to refresh.
		if (id>=0 && id<getCount()){
			mTaskList.remove(id);
		}
		notifyDataSetChanged();
	}

	/**
	 * 获取每一项的view
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CommonUtil.log(1, "size", getCount() + "");
		// A row is inflated only when no recycled view is passed in; otherwise the recycled row is
		// filled again.
		if (convertView == null) {
			convertView = mInflater
					.inflate(R.layout.adpter_choose_objective, null);
		}

		AssessmentObjectiveInfo objectiveInfo = (AssessmentObjectiveInfo) getItem(position);
		if (objectiveInfo != null) {
			ImageView iv_objective = ViewHolder.get(convertView,
					R.id.iv_objective);
			TextView name = ViewHolder.get(convertView, R.id.tx_objective_name);
			View objective_splite = ViewHolder.get(convertView,
					R.id.objective_splite);
			name.setText(objectiveInfo.getName());
			// A selected objective shows the notice icon, and any other shows the grey right
			// arrow.
			if (objectiveInfo.isSelected()) {
				iv_objective.setImageResource(R.drawable.icon_create_partner_notice);
			} else {
				iv_objective.setImageResource(R.drawable.icon_right_gary);
			}
		}

		return convertView;
	}

	public void clearTaskList(){
		mTaskList.clear();
		notifyDataSetChanged();
	}
}
