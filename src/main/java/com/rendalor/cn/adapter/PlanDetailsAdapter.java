/*
 * Backs a list of plan days, where each row shows the day number and title, the practice duration,
 * a trophy icon, an optional source link with a VIP badge, and a download control. getView
 * inflates or recycles a row with its holder and then calls fillData to bind it, and tapping a
 * source link runs initDispatch. The plan status set through update decides, for every row at
 * once, whether the download frame shows. Each download frame keeps a DownLoadItem in its tag, and
 * every such item is also collected in a list that getDownloadItemList returns.
 */
package com.rendalor.cn.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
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
import com.rendalor.cn.activity.NewLogInActivity;
import com.rendalor.cn.activity.PlanDetailActivity;
import com.rendalor.cn.components.stat.Stat;
import com.rendalor.cn.download.PlanDonwLoadUpdate;
import com.rendalor.cn.manager.BoxManager;
import com.rendalor.cn.manager.MemberManager;
import com.rendalor.cn.model.bean.YogaJumpBean;
import com.rendalor.cn.model.bean.YogaPlanDetailData;
import com.rendalor.cn.utils.CommonUtil;

import java.util.ArrayList;

/**
 * 计划详情页面适配器
 */
public class PlanDetailsAdapter extends BaseAdapter {
	
	/**
	 * Holds one DownLoadItem per row view, not per data item, because fillData reuses the item
	 * already stored on a recycled frame's tag.
	 */
	private ArrayList<PlanDonwLoadUpdate.DownLoadItem> mDownloadItemList;
	
	private Activity mActivity;

	private PlanDonwLoadUpdate mNormalPlanDonwLoadUpdate;

	private ArrayList<YogaPlanDetailData> mYogaPlanDetailList;

	/**
	 * Statuses 0, 3 and 4 hide the download frame in every row, so with the default of 0 it stays
	 * hidden until an update passes another value.
	 */
	private int mPlanStatus = 0;

	/**
	 * Sent with each source jump as the VIP source id.
	 */
	private int mProgramId = 0;

	/**
	 * Fetched once, and fillData reads the sid and user type from it on every bind, while
	 * initDispatch calls getInstance again.
	 */
	private MemberManager mMemberManager = MemberManager.getInstance();
	/**
	 * The list is kept as given, so remove and clearTaskList change the caller's list too. The
	 * download helper is built once from the activity and creates every row's DownLoadItem.
	 */
	public PlanDetailsAdapter(
			ArrayList<YogaPlanDetailData> yogaPlanDetailList,
			Activity mLsActivity, int id) {
		super();
		mYogaPlanDetailList = yogaPlanDetailList;
		mActivity = mLsActivity;
		mDownloadItemList = new ArrayList<>();
		mProgramId = id;
		mNormalPlanDonwLoadUpdate = new PlanDonwLoadUpdate(mActivity);
	}

	/**
	 * A null list is ignored, so the old rows stay and no refresh is triggered.
	 */
	public void update(ArrayList<YogaPlanDetailData> yogaPlanDetailList) {
		if (yogaPlanDetailList != null) {
			mYogaPlanDetailList = yogaPlanDetailList;
			notifyDataSetChanged();
		}
	}


	/**
	 * Status and list change together only when the list is non-null, so a null list leaves the
	 * status unchanged as well.
	 */
	public void update(int planStatus,ArrayList<YogaPlanDetailData> yogaPlanDetailList) {
		if (yogaPlanDetailList != null) {
			mYogaPlanDetailList = yogaPlanDetailList;
			this.mPlanStatus = planStatus;
			notifyDataSetChanged();
		}
	}

	/**
	 * Only the status changes, and the refresh rebinds every row so download visibility follows
	 * it.
	 */
	public void update(final int planStatus) {
		this.mPlanStatus = planStatus;
		notifyDataSetChanged();
	}

	/**
	 * Returns the adapter's own list object, so changes to it show up on the next refresh.
	 */
	public ArrayList<YogaPlanDetailData> getListData() {
		return mYogaPlanDetailList;
	}

	@Override
	public int getCount() {
		return mYogaPlanDetailList != null ? mYogaPlanDetailList.size() : 0;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	@Override
	public Object getItem(int position) {
		// Returns null when there is no list or the position is past the end, and fillData then
		// leaves the row unbound.
		return (mYogaPlanDetailList != null && mYogaPlanDetailList.size() > position) ? mYogaPlanDetailList.get(position)
				: null;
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
	 * The argument is a position, not a session id. An out-of-range value removes nothing, but the
	 * list is still refreshed.
	 */
	public void remove(int id) {
		try {
			if(id >= 0 && mYogaPlanDetailList != null && id < mYogaPlanDetailList.size())
				mYogaPlanDetailList.remove(id);
			notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void clearTaskList() {
		if (mYogaPlanDetailList != null) {
			mYogaPlanDetailList.clear();
			notifyDataSetChanged();
		}
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Rows are inflated and bound only while an activity is held.
		if(mActivity != null) {
			PlanDetailListHolder mPLanDetailListHolder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(mActivity).inflate(R.layout.cn_plan_detail_adapter_item,
						null);
				mPLanDetailListHolder = new PlanDetailListHolder(convertView);
				// The holder is stored in the tag so that recycled views skip the findViewById
				// lookups.
				convertView.setTag(mPLanDetailListHolder);
			} else {
				mPLanDetailListHolder = (PlanDetailListHolder) convertView.getTag();
			}

			fillData(mPLanDetailListHolder, position);
		}
		return convertView;
	}

	/**
	 * Caches a row's child views, and each one is looked up once when the row view is first
	 * inflated.
	 */
	private class PlanDetailListHolder {
		private TextView mTvItemSessionTitle;// 标题
		private TextView mTvItemSessionTime;// 时长
		private ImageView mIvItemSessionStatus;// 奖杯
		private FrameLayout mFlDownloadAction;// 下载按钮
		private LinearLayout mLLSource;// 来源
		private ImageView mIvSource;// 图片
		private TextView mTvSource;// 来源文字
		private ImageView mIvSourceVip;//VIP解锁标志

		public PlanDetailListHolder(View mRootView) {

			// With a null root view every field stays null.
			if(mRootView != null) {
				mIvItemSessionStatus = (ImageView)mRootView.findViewById(R.id.iv_item_session_status);
				mTvItemSessionTitle = (TextView)mRootView.findViewById(R.id.tv_item_session_title);
				mTvItemSessionTime = (TextView)mRootView.findViewById(R.id.tv_item_session_time);
				mFlDownloadAction = (FrameLayout)mRootView.findViewById(R.id.fl_download_action);
				mLLSource = (LinearLayout) mRootView.findViewById(R.id.ll_source);
				mIvSource = (ImageView) mRootView.findViewById(R.id.iv_source);
				mTvSource = (TextView) mRootView.findViewById(R.id.tv_source);
				mIvSourceVip = (ImageView) mRootView.findViewById(R.id.iv_source_vip);
			}
		}
	}

	@SuppressLint("NewApi") 
	private void fillData(PlanDetailListHolder mPLanDetailListHolder, final int position) {
		final YogaPlanDetailData mYogaPlanDetailData = (YogaPlanDetailData) getItem(position);
		if(mYogaPlanDetailData == null ||mPLanDetailListHolder == null
				|| mMemberManager == null) {
			return;
		}
		final String mSid = mMemberManager.getSid();
		final int mUserType = mMemberManager.getUserType();
		// Days count from 1, so position 0 is shown as day 1.
		final int mDay = (position + 1);
		mPLanDetailListHolder.mTvItemSessionTitle.setText("第" + mDay + "天 " + mYogaPlanDetailData.getTitle());
		mPLanDetailListHolder.mTvItemSessionTime.setText("练习时长："+mYogaPlanDetailData.getIntensityName());


		// statuses 0, 3 and 4 hide the download button
		boolean mbethis = mPlanStatus != 0
				&& mPlanStatus != 3
				&& mPlanStatus != 4;

		if(mbethis) {
			mPLanDetailListHolder.mFlDownloadAction.setVisibility(View.VISIBLE);
		} else {
			mPLanDetailListHolder.mFlDownloadAction.setVisibility(View.GONE);
			mPLanDetailListHolder.mIvItemSessionStatus.setImageResource(R.drawable.cn_plan_cup_default);
		}
		//课程来源
		if(!TextUtils.isEmpty(mYogaPlanDetailData.getmLinkTitle())) {
			mPLanDetailListHolder.mLLSource.setVisibility(View.VISIBLE);
			mPLanDetailListHolder.mLLSource.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					initDispatch(mYogaPlanDetailData);
				}
			});
			mPLanDetailListHolder.mTvSource.setText(mYogaPlanDetailData.getmLinkTitle());
			// Link type 12 gets the video icon and any other type gets the text icon. The same
			// value picks the stat event in initDispatch.
			if(mYogaPlanDetailData.getmLinkType() == 12) {
				mPLanDetailListHolder.mIvSource.setImageResource(R.drawable.cn_video_press);
			} else {
				mPLanDetailListHolder.mIvSource.setImageResource(R.drawable.cn_txt);
			}
			// The badge shows "unlocked" only when the user is logged in (non-empty sid) with a
			// user type of 2 or more. For example, sid set with type 1 gives locked, and no sid
			// gives locked whatever the type.
			if(mYogaPlanDetailData.getmSourceLinkIsVip() == 1) {//VIP解锁
				mPLanDetailListHolder.mIvSourceVip.setVisibility(View.VISIBLE);
				if (!TextUtils.isEmpty(mSid)) {
					if (mUserType >= 2) {
						mPLanDetailListHolder.mIvSourceVip.setImageResource(R.drawable.cn_vip_unlock);
					} else {
						mPLanDetailListHolder.mIvSourceVip.setImageResource(R.drawable.cn_vip_locked);
					}
				} else {
					mPLanDetailListHolder.mIvSourceVip.setImageResource(R.drawable.cn_vip_locked);
				}
			} else {
				mPLanDetailListHolder.mIvSourceVip.setVisibility(View.GONE);
			}
		} else {
			mPLanDetailListHolder.mLLSource.setVisibility(View.GONE);
		}
		final int mIsFinish = mYogaPlanDetailData.getIsFinish();
		String mPermissions = "";
		int mMemberLevel = mYogaPlanDetailData.getmMemberLevel();
		int mMemberLevelLow = mYogaPlanDetailData.getmMemberLevelLow();
		String mPlanTags = mYogaPlanDetailData.getPlanTags();
		// Member level picks the trophy art and the permission string. Levels 0, 1 and any unknown
		// value give the normal cup and "free", 2 and 3 give the VIP cup and "pro", and 4 and 5
		// give the KOL cup and "upgradePro". When isFinish is 0 or less, the default cup is shown
		// at every level.
		switch (mMemberLevel) {
			case 0:
			case 1:
				if(mIsFinish > 0) {//已完成
					mPLanDetailListHolder.mIvItemSessionStatus.setImageResource(R.drawable.cn_plan_cup_normal);
				} else {
					mPLanDetailListHolder.mIvItemSessionStatus.setImageResource(R.drawable.cn_plan_cup_default);
				}
				mPermissions = "free";
				break;
			case 2:
			case 3:
				if(mIsFinish > 0) {
					mPLanDetailListHolder.mIvItemSessionStatus.setImageResource(R.drawable.cn_plan_cup_vip);
				} else {
					mPLanDetailListHolder.mIvItemSessionStatus.setImageResource(R.drawable.cn_plan_cup_default);
				}
				mPermissions = "pro";
				break;
			case 4:
			case 5:
				if(mIsFinish > 0) {
					mPLanDetailListHolder.mIvItemSessionStatus.setImageResource(R.drawable.cn_plan_cup_kol);
				} else {
					mPLanDetailListHolder.mIvItemSessionStatus.setImageResource(R.drawable.cn_plan_cup_default);
				}
				mPermissions = "upgradePro";
				break;
			default:
				if(mIsFinish > 0) {//已完成
					mPLanDetailListHolder.mIvItemSessionStatus.setImageResource(R.drawable.cn_plan_cup_normal);
				} else {
					mPLanDetailListHolder.mIvItemSessionStatus.setImageResource(R.drawable.cn_plan_cup_default);
				}
				mPermissions = "free";
				break;
		}
		// Reuses the item already attached to a recycled frame. A new one is made only for a frame
		// that has none, and it is also appended to the shared list.
		PlanDonwLoadUpdate.DownLoadItem mDownLoadItem = (PlanDonwLoadUpdate.DownLoadItem)mPLanDetailListHolder.mFlDownloadAction.getTag();
		if(mDownLoadItem == null) {
			if(mDownloadItemList != null) {
				mDownLoadItem = mNormalPlanDonwLoadUpdate.new DownLoadItem(mPLanDetailListHolder.mFlDownloadAction);
				mDownloadItemList.add(mDownLoadItem);
			}
		}
		mPLanDetailListHolder.mFlDownloadAction.setTag(mDownLoadItem);
		mDownLoadItem.setTitleUrl(mYogaPlanDetailData.getTitleXmlUrl());
		boolean mIsFromMeditation = false;
		// Content type 2 marks the row as meditation and skips loading the title XML. Any other
		// type loads it, but only if it is not ready yet.
		if(mYogaPlanDetailData.getmContentType() == 2) {
			mIsFromMeditation = true;
		} else if(mYogaPlanDetailData.getmContentType() == 1) {
			mIsFromMeditation = false;
			if(!mDownLoadItem.isTitleReady())
				mDownLoadItem.loadStringXml(false);
		} else {
			mIsFromMeditation = false;
			if(!mDownLoadItem.isTitleReady())
				mDownLoadItem.loadStringXml(false);
		}
		mDownLoadItem.setmIsFromMKol(false);
		mDownLoadItem.setmIsFromMeditation(mIsFromMeditation);
		// Reset runs on every bind because a recycled item may have served a different day before.
		// The session id is passed as a string, together with the permission string chosen above.
		mDownLoadItem.reset(""+mYogaPlanDetailData.getSessionId(),
				mYogaPlanDetailData.getPackageName(),mPermissions
				,mYogaPlanDetailData.getmPlanSessionVersion(),mMemberLevel,mMemberLevelLow,mPlanTags);
	}

	/**
	 * Handles a tap on the source link. A logged-out user is sent to login, and a non-VIP user may
	 * be shown the VIP dialog; otherwise the tap is recorded as a stat event and the source is
	 * opened through BoxManager.
	 */
	private void initDispatch(final YogaPlanDetailData mYogaPlanDetailData) {
		try {
			if(mYogaPlanDetailData == null || mActivity == null)
				return;
			int mSourceLinkIsVip = mYogaPlanDetailData.getmSourceLinkIsVip();
			String sid =  MemberManager.getInstance().getSid();
			int userType =  MemberManager.getInstance().getUserType();
			if(CommonUtil.isEmpty(sid)){
				// Opens login with request code 1, so the activity receives the result in
				// onActivityResult.
				mActivity.startActivityForResult(new Intent(mActivity,NewLogInActivity.class),1);
			}else {
				// The VIP dialog needs all four conditions. If the activity is not a
				// PlanDetailActivity or does not allow the dialog, the jump goes ahead even for a
				// user type below 2.
				if (mSourceLinkIsVip == 1 && userType < 2 && mActivity instanceof PlanDetailActivity && ((PlanDetailActivity)mActivity).getIsCanShowVip()) {
					((PlanDetailActivity)mActivity).showVipDialog(1);
				}else{
					//视频点击   视频点击-来源（课程详情-计划）
					if(mYogaPlanDetailData.getmLinkType() == 12){
						Stat.stat(Yoga.getInstance(), "184");
					}else{
						Stat.stat(Yoga.getInstance(), "185");
					}
					// The link content fills both the jump id and the link, and need-login is 0
					// because a sid is already present here. VIP source type 2 is sent together
					// with the program id.
					YogaJumpBean mBoxYogaJumpBean = new YogaJumpBean();
					mBoxYogaJumpBean.mYogaJumpContent = new YogaJumpBean.YogaJumpContent();
					mBoxYogaJumpBean.mYogaJumpSourceType = mYogaPlanDetailData.getmLinkType();
					mBoxYogaJumpBean.mYogaJumpContent.mYogaJumpContentId = mYogaPlanDetailData.getmLinkContent();
					mBoxYogaJumpBean.mYogaJumpContent.mYogaJumpContentLink = mYogaPlanDetailData.getmLinkContent();
					mBoxYogaJumpBean.mYogaJumpContent.mYogaJumpContentNeedLogin = 0;
					mBoxYogaJumpBean.mYogaJumpContent.mYogaJumpConetntTitle = mYogaPlanDetailData.getmLinkTitle();
					mBoxYogaJumpBean.mYogaJumpContent.mYogaJumpContentVipSourceType = 2;
					mBoxYogaJumpBean.mYogaJumpContent.mYogaJumpContentVipSourceId = mProgramId;
					BoxManager.getInstance().doJump(mActivity, mBoxYogaJumpBean, 0, false);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the adapter's own list of every DownLoadItem created so far.
	 */
	public ArrayList<PlanDonwLoadUpdate.DownLoadItem> getDownloadItemList() {
		return mDownloadItemList;
	}

}
