/*
 * Pinned list item at the top of the session page that holds a list of banners. Once its view
 * exists, the item replaces the view's children with an auto-rotating carousel built by
 * BannerController.
 */
package com.rendalor.cn.model.item;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telnenor.mobile.sdk.config.LoopImageController;
import com.rendalor.cn.R;
import com.rendalor.cn.base.BasePinnedItem;
import com.rendalor.cn.moudles.sessiontab.BannerController;
import com.ixnetro.fragment.Banner;
import com.rendalor.cn.common.ViewHolder;

import java.util.ArrayList;

/**
 * 课程页头部轮播图条目
 */
public class SessionHeaderItem extends BasePinnedItem {

	private ArrayList<Banner> mList;
	public SessionHeaderItem(ArrayList<Banner> mList2) {
		this.mList=mList2;
	}
	@Override
	public boolean handleTitle(View convertView, String str) {
		
		TextView header=ViewHolder.get(convertView, R.id.header);
		if (header!=null) {
			header.setText(str);
			header.setVisibility(View.GONE);
		}
		return true;
	}
	
	
	@Override
	public int getresourceid() {
		return R.layout.sessionheaderitem_layout;
	}
	@Override
	public void onInitData(final View view) {
		// Builds the carousel on the UI thread, because it adds views and starts auto-rotation.
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				BannerController bannerController=new BannerController(getActivity(), LoopImageController.newInstance());
				bannerController.setData(mList);
				((ViewGroup)view).removeAllViews();
				((ViewGroup)view).addView(bannerController.getView());
				bannerController.startAutoRun();
			}
		});
	
	}
	

}
