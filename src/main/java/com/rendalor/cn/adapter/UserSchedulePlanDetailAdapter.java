/*
 * Binds a user's schedule plan as one row per UserScheduleDetailData day, showing the day number,
 * title, duration, a progress icon and a download control. Progress comes from
 * initUserScheduleData, which reads day_index and reported_time from the first session's underway
 * record; both the constructor and updateAdapter rerun it. Rows whose position is below day_index
 * get the alternate icons. Each row's download FrameLayout carries a
 * PlanDonwLoadUpdate.DownLoadItem in its tag; the item is created once per inflated row view and
 * also kept in mDownloadItemList, so the host can reach all of them through getDownloadItemList.
 */
package com.rendalor.cn.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import com.rendalor.cn.download.PlanDonwLoadUpdate;
import com.rendalor.cn.model.bean.UserScheduleData;
import com.rendalor.cn.model.bean.UserScheduleDetailData;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 个人时段安排-计划详情的Adapter
 */
public class UserSchedulePlanDetailAdapter extends BaseAdapter {

    private ArrayList<UserScheduleDetailData> mUserScheduleDetailList;
    /**
     * Grows by one DownLoadItem per newly inflated row view, not per data item; items are reused
     * as rows recycle, so its size tracks the number of row views created.
     */
    private ArrayList<PlanDonwLoadUpdate.DownLoadItem> mDownloadItemList;
    private PlanDonwLoadUpdate mNormalPlanDonwLoadUpdate;
    private UserScheduleData mUserScheduleData;
    private Activity mActivity;
    /**
     * Progress index taken from the underway record. It stays 0 until initUserScheduleData finds
     * one, and keeps its previous value when a later update lacks the record.
     */
    private int mDayIndex = 0;
    /**
     * Exposed through getmReportedTime; this adapter only stores the value.
     */
    private long mReportedTime = 0;

    public UserSchedulePlanDetailAdapter(Activity mActivity, UserScheduleData mUserScheduleData, ArrayList<UserScheduleDetailData> mUserScheduleDetailList) {
        this.mActivity = mActivity;
        // With a null activity, neither the data, the download list nor the PlanDonwLoadUpdate is
        // set up, so getCount returns 0 and fillData's guard skips binding.
        if (this.mActivity != null) {
            this.mUserScheduleData = mUserScheduleData;
            this.mUserScheduleDetailList = mUserScheduleDetailList;

            mDownloadItemList = new ArrayList<>();
            mNormalPlanDonwLoadUpdate = new PlanDonwLoadUpdate(mActivity);
            initUserScheduleData();
        }
    }

    @Override
    public int getCount() {
        return mUserScheduleDetailList != null ? mUserScheduleDetailList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mUserScheduleDetailList != null ? (Serializable) mUserScheduleDetailList.get(position) : Integer.valueOf(0);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Binding runs only with a host activity; otherwise convertView is returned as given.
        if (mActivity != null) {
            UserSchedulePlanDetailHolder mUserSchedulePlanDetailHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(mActivity).inflate(R.layout.cn_item_user_schedule_final_plan_detail_layout, null);
                mUserSchedulePlanDetailHolder = new UserSchedulePlanDetailHolder(convertView);
                convertView.setTag(mUserSchedulePlanDetailHolder);
            } else {
                mUserSchedulePlanDetailHolder = (UserSchedulePlanDetailHolder) convertView.getTag();
            }
            fillData(mUserSchedulePlanDetailHolder, position);
        }

        return convertView;
    }

    @SuppressLint("NewApi")
    private void fillData(final UserSchedulePlanDetailHolder mUserSchedulePlanDetailHolder, final int position) {
        // getItem yields the Integer 0 when the list is null, so this type check turns that case
        // into a no-op.
        if (getItem(position) instanceof UserScheduleDetailData) {
            UserScheduleDetailData mUserScheduleDetailData = (UserScheduleDetailData) getItem(position);
            if (mUserScheduleDetailData != null && mUserSchedulePlanDetailHolder != null && mNormalPlanDonwLoadUpdate != null && mActivity != null) {
                mUserSchedulePlanDetailHolder.mLLDayOrder.setVisibility(View.VISIBLE);
                mUserSchedulePlanDetailHolder.mLLDayOrder.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });

                int mDayOrder = position + 1;
                mUserSchedulePlanDetailHolder.mTvDayOrder.setText(mDayOrder + "");

                // A day with both a title and an intensity name is a training day; anything else
                // is a rest day with the download control hidden.
                if (!TextUtils.isEmpty(mUserScheduleDetailData.mTitle) && !TextUtils.isEmpty(mUserScheduleDetailData.mIntensityName)) {
                    mUserSchedulePlanDetailHolder.mTvItemSessionTitle.setText("第" + mDayOrder + "天 " + mUserScheduleDetailData.mTitle);

                    mUserSchedulePlanDetailHolder.mTvItemSessionTime.setVisibility(View.VISIBLE);
                    mUserSchedulePlanDetailHolder.mTvItemSessionTime.setText("练习时长：" + mUserScheduleDetailData.mIntensityName);

                    // Example: with day_index 3, positions 0 to 2 (days 1 to 3) get the kol cup,
                    // and position 3 onward gets the default cup.
                    if (mDayIndex > position) {
                        mUserSchedulePlanDetailHolder.mIvItemSessionStatus.setImageResource(R.drawable.cn_plan_cup_kol);
                    } else {
                        mUserSchedulePlanDetailHolder.mIvItemSessionStatus.setImageResource(R.drawable.cn_plan_cup_default);
                    }

                    mUserSchedulePlanDetailHolder.mFlDownloadAction.setVisibility(View.VISIBLE);
                    int mMemberLevel = mUserScheduleDetailData.mMemberLevel;
                    int mMemberLevelLow = mUserScheduleDetailData.mMemberLevelLow;
                    // Every item is reset with this permission string, whatever the member levels
                    // are.
                    String mPermissions = "free";
                    // The tag holds the DownLoadItem from an earlier bind of this recycled view.
                    // Only a fresh view has none and gets a new one, which is why the reset below
                    // is needed to point the item at the current session.
                    PlanDonwLoadUpdate.DownLoadItem mDownLoadItem = (PlanDonwLoadUpdate.DownLoadItem) mUserSchedulePlanDetailHolder.mFlDownloadAction.getTag();

                    if (mDownLoadItem == null && mDownloadItemList != null) {
                        mDownLoadItem = mNormalPlanDonwLoadUpdate.new DownLoadItem(mUserSchedulePlanDetailHolder.mFlDownloadAction);
                        mDownloadItemList.add(mDownLoadItem);
                    }
                    mUserSchedulePlanDetailHolder.mFlDownloadAction.setTag(mDownLoadItem);

                    // The title URL is set before the content-type checks that may trigger
                    // loadStringXml.
                    mDownLoadItem.setTitleUrl(mUserScheduleDetailData.mTitleXmlUrl);
                    boolean mIsFromMeditation;
                    // Content type 2 marks the item as meditation and skips the title XML load.
                    // Type 1 and any other value both call loadStringXml when the item's title is
                    // not ready yet.
                    if (mUserScheduleDetailData.mContentType == 2) {
                        mIsFromMeditation = true;
                    } else if (mUserScheduleDetailData.mContentType == 1) {
                        mIsFromMeditation = false;
                        if (!mDownLoadItem.isTitleReady()) {
                            mDownLoadItem.loadStringXml(false);
                        }
                    } else {
                        mIsFromMeditation = false;
                        if (!mDownLoadItem.isTitleReady()) {
                            mDownLoadItem.loadStringXml(false);
                        }
                    }

                    mDownLoadItem.setmIsFromMKol(false);
                    mDownLoadItem.setmIsFromMeditation(mIsFromMeditation);
                    // The session id is passed as a string, together with the package name, the
                    // permission, zero, both member levels and an empty final argument.
                    mDownLoadItem.reset(mUserScheduleDetailData.mSessionId + "", mUserScheduleDetailData.mPackageName, mPermissions, 0, mMemberLevel, mMemberLevelLow, "");
                } else {
                    mUserSchedulePlanDetailHolder.mTvItemSessionTitle.setText(mActivity.getString(R.string.cn_user_schedule_rest_default_text));
                    mUserSchedulePlanDetailHolder.mTvItemSessionTime.setVisibility(View.GONE);
                    // Rest days before day_index get the selected rest icon; for example, position
                    // 1 with day_index 2 does.
                    if (mDayIndex > position) {
                        mUserSchedulePlanDetailHolder.mIvItemSessionStatus.setImageResource(R.drawable.cn_img_rest_selected);
                    } else {
                        mUserSchedulePlanDetailHolder.mIvItemSessionStatus.setImageResource(R.drawable.cn_img_rest_unselected);
                    }

                    mUserSchedulePlanDetailHolder.mFlDownloadAction.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Ignores the call unless both arguments are non-null; otherwise it re-reads progress before
     * redrawing so the icons use the new day_index.
     */
    public void updateAdapter(UserScheduleData mUserScheduleData, ArrayList<UserScheduleDetailData> mUserScheduleDetailList) {
        if (mUserScheduleData != null && mUserScheduleDetailList != null) {
            this.mUserScheduleData = mUserScheduleData;
            this.mUserScheduleDetailList = mUserScheduleDetailList;
            initUserScheduleData();
            notifyDataSetChanged();
        }
    }

    /**
     * Reads progress only from the first session, and only if that session's id is positive and it
     * has an underway record. A failure at any step leaves mDayIndex and mReportedTime unchanged.
     */
    private void initUserScheduleData() {
        if (mUserScheduleData != null) {
            UserScheduleData.UserScheduleDataResult mUserScheduleDataResult = mUserScheduleData.result;
            if (mUserScheduleDataResult != null) {
                ArrayList<UserScheduleData.UserScheduleSession> mUserScheduleSessionList = mUserScheduleDataResult.sessions;
                if (mUserScheduleSessionList != null && mUserScheduleSessionList.size() > 0) {
                    UserScheduleData.UserScheduleSession mUserScheduleSession = mUserScheduleSessionList.get(0);
                    if (mUserScheduleSession != null && mUserScheduleSession.id > 0) {
                        UserScheduleData.UserScheduleUnderWay mUserScheduleUnderWay = mUserScheduleSession.underway;
                        if (mUserScheduleUnderWay != null) {
                            this.mDayIndex = mUserScheduleUnderWay.day_index;
                            this.mReportedTime = mUserScheduleUnderWay.reported_time;
                        }
                    }
                }
            }
        }
    }

    public int getmDayIndex() {
        return mDayIndex;
    }

    public long getmReportedTime() {
        return mReportedTime;
    }

    public ArrayList<UserScheduleDetailData> getmUserScheduleDetailList() {
        return mUserScheduleDetailList;
    }

    /**
     * Returns the live list, so the host also sees items added by later binds.
     */
    public ArrayList<PlanDonwLoadUpdate.DownLoadItem> getDownloadItemList() {
        return mDownloadItemList;
    }

    /**
     * 个人时段安排-计划详情显示item的holder
     */
    private class UserSchedulePlanDetailHolder {

        private LinearLayout mLLDayOrder;
        private TextView mTvDayOrder;
        private ImageView mIvItemSessionStatus;
        private TextView mTvItemSessionTitle;
        private TextView mTvItemSessionTime;
        private FrameLayout mFlDownloadAction;

        public UserSchedulePlanDetailHolder(View mRootView) {
            if (mRootView != null) {
                this.mLLDayOrder = (LinearLayout) mRootView.findViewById(R.id.ll_day_order);
                this.mTvDayOrder = (TextView) mRootView.findViewById(R.id.tv_day_order);
                this.mIvItemSessionStatus = (ImageView) mRootView.findViewById(R.id.iv_item_session_status);
                this.mTvItemSessionTitle = (TextView) mRootView.findViewById(R.id.tv_item_session_title);
                this.mTvItemSessionTime = (TextView) mRootView.findViewById(R.id.tv_item_session_time);
                this.mFlDownloadAction = (FrameLayout) mRootView.findViewById(R.id.fl_download_action);
            }
        }
    }
}
