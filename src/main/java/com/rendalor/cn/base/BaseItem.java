/*
 * Abstract base for list rows built from a JSONObject, with the row's position and host Activity
 * supplied by the owner. Subclasses must build the row in onCreateView. Click handling defaults to
 * doing nothing and isInterceptClick reports false.
 */
package com.rendalor.cn.base;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import org.json.JSONObject;

public abstract  class BaseItem extends BaseItemView {
	private Activity mActivity;
	public JSONObject mJson;
	protected int mPosition;
	public BaseItem(){}
	public BaseItem(JSONObject json){
		mJson = json;
	}
	
	public void setPosition(int position) {
		mPosition = position;
	}

	public abstract View onCreateView(View convertView,LayoutInflater mInflater);
	
	public void onClick(Activity activity) { 
		
	}
	
	/**
	 * Defaults to false; a subclass returns true to signal that it handles the click itself.
	 */
	public boolean isInterceptClick() {
		return false;
	}

	public  void setActivity(Activity activity) {
		mActivity = activity;
	}
	
	public Activity getActivity() {
		return mActivity;
	}
	
	public void callParent(Object object, int position) {
		
	}
 
}
