/*
 * Base for list rows whose view stacks a header above the row's own layout. onCreateView builds or
 * reuses that stack and then calls onInitData to fill it. Subclasses supply the layout id, the
 * data binding and the header decision.
 */
package com.rendalor.cn.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public abstract class BasePinnedItem extends BaseItem{
	public View mHeaderView;
	
	public BasePinnedItem(){
		super();
	}
	
	public boolean isNeedTitle = false;
	@Override
	public View onCreateView(View convertView, LayoutInflater inflater) {
		// A new row is a vertical LinearLayout with mHeaderView as child 0 and the inflated
		// getresourceid layout as child 1, so mHeaderView must be set before this runs.
		if (convertView == null) {
			convertView = new LinearLayout(getActivity());
			((LinearLayout)convertView).setOrientation(LinearLayout.VERTICAL);
			((LinearLayout)convertView).addView(mHeaderView);
			((LinearLayout)convertView).addView(inflater.inflate(getresourceid(), null));
		} else {
			// A recycled row keeps its own header, so mHeaderView is repointed to child 0 before
			// onInitData uses it.
			mHeaderView = ((ViewGroup)convertView).getChildAt(0);
		}
		
		onInitData(convertView);
		return convertView;
	}
	/**
	 * 初始化条目数据
	 */
	public abstract void onInitData(View convertView);
	
	/**
	 * 获取布局资源id
	 */
	public abstract int getresourceid();
    
	/**
	 * 是否需要显示head
	 */
	public abstract boolean handleTitle(View mHeader, String mTitle);

}
