/*
 * Binds a list of plan-day entries to list rows. Each row shows a day number, title, intensity, a
 * cup icon for finished days, an optional source link and a download control. One shared plan
 * status decides for every row whether the action control is shown. The update methods replace the
 * list or status and redraw. getView recycles rows through CollectHolder and fills them in
 * fillData. A click on the source link goes through initDispatch. Download items are kept per row
 * view and exposed through getDownloadItemList.
 */
package com.ixnetro.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.Yoga;
import com.rendalor.cn.stat.Stat;
import com.rendalor.modle.Dispatch;
import com.rendalor.net.view.PlanDonwLoadUpdate;
import com.rendalor.cn.model.bean.YogaPlanDetailData;
import com.rendalor.cn.utils.CommonUtil;

import java.util.ArrayList;

public class PlanDetailsAdapter extends BaseAdapter {
	private Activity mActivity;
	private ArrayList<YogaPlanDetailData> mYogaPlanDetailList;
	private PlanDonwLoadUpdate mBownloadUpdate;
	/**
	 * Status values 0, 3 and 4 hide the action control on every row; any other value shows it and
	 * lets each day's isFinish choose the cup icon.
	 */
	private int mPlanStatus = 0;
	int mItemCount = 0;
	/**
	 * Holds one DownLoadItem per inflated row view, not per data entry, so it grows only when
	 * getView creates a new view.
	 */
	private ArrayList<com.rendalor.net.view.PlanDonwLoadUpdate.DownLoadItem> mDownloadItemList;

	public PlanDetailsAdapter(ArrayList<YogaPlanDetailData> mYogaPlanDetailList, Activity mActivity) {
		this.mYogaPlanDetailList = mYogaPlanDetailList;
		this.mActivity = mActivity;
		this.mDownloadItemList = new ArrayList<com.rendalor.net.view.PlanDonwLoadUpdate.DownLoadItem>();
		this.mBownloadUpdate = new PlanDonwLoadUpdate(mActivity);
	}
	/**
	 * A null list is ignored. Otherwise the given list object itself becomes the backing data, so
	 * later changes to it appear on the next redraw.
	 */
	public void update(ArrayList<YogaPlanDetailData> mYogaPlanDetailList) {
		if (mYogaPlanDetailList != null) {
			this.mYogaPlanDetailList = mYogaPlanDetailList;
			notifyDataSetChanged();
		}
	}
	
	/**
	 * The status is applied only together with a non-null list; with a null list neither the
	 * status nor the list changes.
	 */
	public void update(int mPlanStatus,ArrayList<YogaPlanDetailData> mYogaPlanDetailList) {
		if (mYogaPlanDetailList != null) {
			this.mYogaPlanDetailList = mYogaPlanDetailList;
			this.mPlanStatus = mPlanStatus;
			notifyDataSetChanged();
		}
	}
	/**
	 * Position must be in 0..size-1, otherwise ArrayList.set throws and nothing here catches it.
	 */
	public void updateItem(int position,YogaPlanDetailData mYogaPlanDetailData) {
		getListData().set(position, mYogaPlanDetailData);
		notifyDataSetChanged();
	}
	/**
	 * 更新计划状态
	 * @param mPlanStatus
	 */
	public void update(int mPlanStatus){
		this.mPlanStatus = mPlanStatus;
		notifyDataSetChanged();
	}
	
	public ArrayList<YogaPlanDetailData> getListData() {
		return mYogaPlanDetailList;
	}
	@Override
	public int getCount() {
		return mYogaPlanDetailList.size();
	}

	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	@Override
	public Object getItem(int position) {
		return mYogaPlanDetailList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	/**
	 * An out-of-range id leaves the list unchanged but still redraws; for example, id 5 on three
	 * entries only notifies.
	 */
	public void remove(int id) {
		try {
			if (id >= 0 && id < getCount()) {
				mYogaPlanDetailList.remove(id);
			}
			notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		} 
	}

	public void clearTaskList() {
		mYogaPlanDetailList.clear();
		notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		CollectHolder mCollectHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mActivity).inflate(R.layout.cn_plan_detail_adapter_item, null);
			mCollectHolder = new CollectHolder(convertView);
			convertView.setTag(mCollectHolder);
		} else {
			mCollectHolder = (CollectHolder) convertView.getTag();
		}
		// Binding runs for new and recycled views alike, so every view field is set again for the
		// current position.
		fillData(mCollectHolder,position);
		return convertView;
	}
	@SuppressLint("NewApi") 
	private void fillData(CollectHolder mCollectHolder, int position) {
		final YogaPlanDetailData mYogaPlanDetailData = (YogaPlanDetailData) getItem(position);
		// For example, position 0 with title "Core" gives the label for day 1 followed by "Core".
		mCollectHolder.title.setText("第"+(position+1)+"天" + " " +mYogaPlanDetailData.getTitle());
		mCollectHolder.time.setText("练习时长："+mYogaPlanDetailData.getIntensityName());
		// The plan status is checked before the per-day finish flag, so a finished day in status 3
		// still shows the normal cup.
		if(mPlanStatus==0 || mPlanStatus==3 || mPlanStatus==4){
			//这些状态下隐藏action按钮
			mCollectHolder.action.setVisibility(View.GONE);
			mCollectHolder.statu_icon.setImageResource(R.drawable.kc_cup_nomal);
		}else if(mYogaPlanDetailData.getIsFinish() > 0){
			mCollectHolder.action.setVisibility(View.VISIBLE);
			mCollectHolder.statu_icon.setImageResource(R.drawable.kc_cup_press);
		}else{
			mCollectHolder.action.setVisibility(View.VISIBLE);
			mCollectHolder.statu_icon.setImageResource(R.drawable.kc_cup_nomal);
		}
		// A null or empty link title hides the source row. The listener is set again on each bind
		// so a recycled view opens this position's link.
		if(!TextUtils.isEmpty(mYogaPlanDetailData.getmLinkTitle())){
			mCollectHolder.mLLSource.setVisibility(View.VISIBLE);
			mCollectHolder.mLLSource.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Link type 12 picks one stat code and, below, the video icon; every other
					// type gets the other code and the text icon.
					if (mYogaPlanDetailData.getmLinkType() == 12) {
						Stat.stat(Yoga.getInstance(), "184");
					} else {
						Stat.stat(Yoga.getInstance(), "185");
					}
					initDispatch(mYogaPlanDetailData);
				}
			});
			mCollectHolder.mTvSource.setText(mYogaPlanDetailData.getmLinkTitle());
			if (mYogaPlanDetailData.getmLinkType() == 12) {
				mCollectHolder.mIvSource.setImageResource(R.drawable.cn_video_press);
			} else {
				mCollectHolder.mIvSource.setImageResource(R.drawable.cn_txt);
			}
		}else{
			mCollectHolder.mLLSource.setVisibility(View.GONE);
		}
		//下载框
		PlanDonwLoadUpdate.DownLoadItem mDownLoadItem = (PlanDonwLoadUpdate.DownLoadItem) mCollectHolder.action.getTag();
		if(mDownLoadItem == null && mDownloadItemList != null){
			mDownLoadItem = mBownloadUpdate.new DownLoadItem(mCollectHolder.action);
			mDownloadItemList.add(mDownLoadItem);
		}
		mCollectHolder.action.setTag(mDownLoadItem);
		// Non-VIP days are free. VIP days are free only if the tag string contains "3" anywhere;
		// for example, "1,3" or "13" both match.
		String permissions = "pro";
		if (mYogaPlanDetailData.getIsvip() > 0) {//是专業
			String mPlanTags = mYogaPlanDetailData.getPlanTags();
			if(!CommonUtil.isEmpty(mPlanTags) && mPlanTags.contains("3")){
				permissions = "free";
			}else{
				permissions = "pro";
			}
		}else{
			permissions = "free";
		}
		// reset rebinds the reused item to this row's session id as text, package name and
		// permission.
		mDownLoadItem.reset(mYogaPlanDetailData.getSessionId() + "", mYogaPlanDetailData.getPackageName(), permissions);
		mDownLoadItem.setTitleUrl(mYogaPlanDetailData.getTitleXmlUrl());
		// Loading is skipped when isTitleReady reports true, so repeated binds of the same item
		// need not load again.
		if (!mDownLoadItem.isTitleReady())
			mDownLoadItem.loadStringXml(false);
	}
	
	/**
	 * Returns silently when the data or the activity is null. An exception from any branch is
	 * printed and swallowed, so a bad link leads to no navigation.
	 */
	private void initDispatch(YogaPlanDetailData mYogaPlanDetailData) {
		try {
			if (mYogaPlanDetailData == null || mActivity == null)
				return;
			switch (mYogaPlanDetailData.getmLinkType()) {
			// The link content is parsed as a URI for ACTION_VIEW; if no app can handle it, the
			// exception is caught by the outer catch.
			case 1://浏览器
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				Uri content_url = Uri.parse(mYogaPlanDetailData.getmLinkContent());
				intent.setData(content_url);
				mActivity.startActivity(intent);
				break;
			case 2:
				Dispatch.enterSessionDetailNew(mActivity, mYogaPlanDetailData.getmLinkContent(), "", "");
				break;
			case 3://计划独立页面
				Dispatch.enterPragramDet(mActivity, mYogaPlanDetailData.getmLinkContent());
				break;
			case 4:// 帖子
				Dispatch.enterPostDet(mActivity, 0, mYogaPlanDetailData.getmLinkContent(), 1);
				break;
			case 6:// 空间
				Dispatch.enterUserSpace(mActivity, mYogaPlanDetailData.getmLinkContent());
				break;
			case 8:// WEB
				Dispatch.enterWebSpace(mActivity, mYogaPlanDetailData.getmLinkContent());
				break;
			case 11: // 兑吧积分
				try {
					// The link content is passed on trimmed, but only when it starts with the
					// fixed shop prefix; empty or other content falls back to the fixed login
					// address.
					if (TextUtils.isEmpty(mYogaPlanDetailData.getmLinkContent())) {
						Dispatch.enterDuiba(mActivity, "http://shop.fitness.example/620/duiba/getloginurl");
					} else if (mYogaPlanDetailData.getmLinkContent().startsWith("http://shop.fitness.example/")) {
						Dispatch.enterDuiba(mActivity, mYogaPlanDetailData.getmLinkContent().trim());
					} else {
						Dispatch.enterDuiba(mActivity, "http://shop.fitness.example/620/duiba/getloginurl");
					}
				}catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 12: // 点播
				if (mYogaPlanDetailData != null) {
					Dispatch.enterOnLineMedia(mActivity, mYogaPlanDetailData.getmLinkTitle(), mYogaPlanDetailData.getmLinkContent());
				}
				break;
			case 13: // 跳转到套餐购买页
				Dispatch.enterVipPage(mActivity);
				break;
			case 14: //有赞商城
				String mYouZanUrl = mYogaPlanDetailData.getmLinkContent();
				Dispatch.enterYouZan(mActivity, mYouZanUrl);
				break;
			case 100: // 教练网页
				Dispatch.enterCocahWebBrowser(mActivity, mYogaPlanDetailData.getmLinkContent(), false);
				break;
			
			// Unknown link types do nothing.
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}	 
	
	/**
	 * Caches the child view lookups of one inflated row so that recycling skips findViewById.
	 */
	private class CollectHolder {
		TextView title, time,state_text;
		ImageView recomment_icon,statu_icon;
		FrameLayout action;
		//来源
		LinearLayout mLLSource;
		ImageView mIvSource;
		TextView mTvSource;

		public CollectHolder(View mView) {
			title = (TextView) mView.findViewById(R.id.title);
			time = (TextView) mView.findViewById(R.id.time);
			state_text = (TextView) mView.findViewById(R.id.state_text);
			statu_icon = (ImageView) mView.findViewById(R.id.statu_icon);
			action = (FrameLayout) mView.findViewById(R.id.action);
			mLLSource = (LinearLayout) mView.findViewById(R.id.ll_source);
			mIvSource = (ImageView) mView.findViewById(R.id.iv_source);
			mTvSource = (TextView) mView.findViewById(R.id.tv_source);
		}
	}
	
	
	/**
	 * Returns the live list, so callers see the items created by later getView calls.
	 */
	public ArrayList<com.rendalor.net.view.PlanDonwLoadUpdate.DownLoadItem> getDownloadItemList() {
		return mDownloadItemList;
	}
}
