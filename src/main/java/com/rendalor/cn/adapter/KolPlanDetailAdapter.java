/*
 * Backs a list of plan sessions held as YogaPlanDetailData, one row per session, grouped into days
 * by position and sub-position. getView reuses or inflates a row, and fillData binds the row:
 * title and duration, a day header on the first session of each day, an optional linked article or
 * video with a VIP lock icon, a completion cup chosen by member level, and a download control.
 * Each download control carries a PlanDonwLoadUpdate.DownLoadItem in its view tag. Items are
 * created once per row view, collected in a list that callers can fetch, and re-pointed at the
 * current session on every bind. Tapping a link runs initDispatch, which opens the login screen, a
 * VIP dialog, or BoxManager's jump.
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
import com.rendalor.cn.activity.KOLPlanDetailActivity;
import com.rendalor.cn.activity.NewLogInActivity;
import com.rendalor.cn.components.stat.Stat;
import com.rendalor.cn.download.PlanDonwLoadUpdate;
import com.rendalor.cn.manager.BoxManager;
import com.rendalor.cn.manager.MemberManager;
import com.rendalor.cn.model.bean.YogaJumpBean;
import com.rendalor.cn.model.bean.YogaPlanDetailData;
import com.rendalor.cn.utils.CommonUtil;

import java.util.ArrayList;

/**
 * KOL计划详情Adapter
 */
public class KolPlanDetailAdapter extends BaseAdapter {

    /**
     * Context used to inflate rows and start screens; when it is a KOLPlanDetailActivity, its
     * language flag and VIP dialog are also consulted.
     */
    private Activity mActivity;
    /**
     * Backing list, held as given by the constructor and update methods; every position the
     * adapter reports is an index into it.
     */
    private ArrayList<YogaPlanDetailData> mKolPlanDetailList;
    //下载逻辑
    private PlanDonwLoadUpdate mKolPlanDonwLoadUpdate;
    /**
     * Every DownLoadItem created while binding, one per row view, since a recycled row keeps its
     * item in the view tag.
     */
    private ArrayList<PlanDonwLoadUpdate.DownLoadItem> mDownloadItemList;
    /**
     * Plan state; in fillData the values 0, 3 and 4 hide the download control, and other values
     * allow it.
     */
    private int mPlanStatus = 0;
    /**
     * Passed on as the VIP source id when a session link is opened.
     */
    private int mProgramId = 0;
    /**
     * Read on each bind and each link tap for the session id and user type, so a login change
     * shows on the next redraw.
     */
    private MemberManager mMemberManager = MemberManager.getInstance();


    /**
     * Download items start empty and are created lazily in fillData as rows are bound.
     */
    public KolPlanDetailAdapter(Activity mActivity, ArrayList<YogaPlanDetailData> mKolPlanDetailList, int mProgramId) {
        this.mKolPlanDetailList = mKolPlanDetailList;
        this.mActivity = mActivity;
        this.mProgramId = mProgramId;
        mDownloadItemList = new ArrayList<>();
        mKolPlanDonwLoadUpdate = new PlanDonwLoadUpdate(mActivity);
    }

    /**
     * A null list is ignored and leaves both data and display unchanged.
     */
    public void update(ArrayList<YogaPlanDetailData> mKolPlanDetailList) {
        if (mKolPlanDetailList != null) {
            this.mKolPlanDetailList = mKolPlanDetailList;
            notifyDataSetChanged();
        }
    }

    /**
     * Status and list change together only when the list is non-null; with a null list the status
     * is not stored either.
     */
    public void update(int mPlanStatus, ArrayList<YogaPlanDetailData> mKolPlanDetailList) {
        if (mKolPlanDetailList != null) {
            this.mKolPlanDetailList = mKolPlanDetailList;
            this.mPlanStatus = mPlanStatus;
            notifyDataSetChanged();
        }
    }

    /**
     * Redraws every row so the download controls follow the new status.
     */
    public void update(int mPlanStatus) {
        this.mPlanStatus = mPlanStatus;
        notifyDataSetChanged();
    }

    /**
     * Returns the live backing list, so edits to it change what the adapter shows after the next
     * notifyDataSetChanged.
     */
    public ArrayList<YogaPlanDetailData> getListData() {
        if (mKolPlanDetailList != null) {
            return mKolPlanDetailList;
        }
        return null;
    }

    @Override
    public int getCount() {
        return mKolPlanDetailList != null ? mKolPlanDetailList.size() : 0;
    }


    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }


    /**
     * Returns the index of the first entry whose position and sub-position both equal the given
     * entry's. It returns 0 for a match at index 0 and also when nothing matches, the list is
     * empty or the argument is null.
     */
    public int getPosition(YogaPlanDetailData mKolPlanDetailData) {
        if (mKolPlanDetailList != null && mKolPlanDetailList.size() > 0 && mKolPlanDetailData != null) {
            for (int i = 0; i < mKolPlanDetailList.size(); i++) {
                YogaPlanDetailData mTempYogaPlanDetailData = mKolPlanDetailList.get(i);
                if (mTempYogaPlanDetailData != null) {
                    if (mTempYogaPlanDetailData.getPostion() == mKolPlanDetailData.getPostion() &&
                            mTempYogaPlanDetailData.getmSubPosition() == mKolPlanDetailData.getmSubPosition()) {
                        return i;
                    }
                }
            }
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        // Indices at or above the size return null; a negative index is passed straight to the
        // list.
        return mKolPlanDetailList != null && mKolPlanDetailList.size() > position ? mKolPlanDetailList.get(position) : null;
    }

    /**
     * Matches day and sub-session numbers that are one higher than the stored position and
     * sub-position, and returns the entry after the match. For example, arguments (3, 2) match an
     * entry with position 2 and sub-position 1 at index i and return the entry at i + 1. Arguments
     * (0, 0) return the first entry once a non-null entry is seen. The loop stops before the last
     * index, so i + 1 stays in range.
     */
    public Object getItem(int mCurrentIndex, int mSubSessionIndex) {
        if (mKolPlanDetailList != null && mKolPlanDetailList.size() > 0) {
            for (int i = 0; i < mKolPlanDetailList.size() - 1; i++) {
                YogaPlanDetailData mKolPlanDetailData = mKolPlanDetailList.get(i);
                if (mKolPlanDetailData != null) {
                    if (mCurrentIndex == 0 && mSubSessionIndex == 0) {
                        return mKolPlanDetailList.get(0);
                    }
                    if (mCurrentIndex - 1 == mKolPlanDetailData.getPostion() && mSubSessionIndex - 1 == mKolPlanDetailData.getmSubPosition()) {
                        return mKolPlanDetailList.get(i + 1);
                    }
                }
            }
        }
        return null;
    }

    /**
     * Uses the same matching, the same (0, 0) shortcut and the same stop before the last index as
     * getItem(int, int), but returns the matched entry at i rather than the one after it.
     */
    public Object getPreItem(int mCurrentIndex, int mSubSessionIndex) {
        if (mKolPlanDetailList != null && mKolPlanDetailList.size() > 0) {
            for (int i = 0; i < mKolPlanDetailList.size() - 1; i++) {
                YogaPlanDetailData mKolPlanDetailData = mKolPlanDetailList.get(i);
                if (mKolPlanDetailData != null) {
                    if (mCurrentIndex == 0 && mSubSessionIndex == 0) {
                        return mKolPlanDetailList.get(0);
                    }
                    if (mCurrentIndex - 1 == mKolPlanDetailData.getPostion() && mSubSessionIndex - 1 == mKolPlanDetailData.getmSubPosition()) {
                        return mKolPlanDetailList.get(i);
                    }
                }
            }
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Indicates whether all the items in this adapter are enabled. If the
     * value returned by this method changes over time, there is no guarantee
     * it will take effect.  If true, it means all items are selectable and
     * clickable.
     *
     * @return True if all items are enabled, false otherwise.
     * @see #isEnabled(int)
     */
    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    /**
     * Removes only an index inside the list. The list is redrawn even when nothing was removed,
     * and any exception is printed and swallowed.
     */
    public void remove(int id) {
        try {
            if (id >= 0 && mKolPlanDetailList != null && id < mKolPlanDetailList.size()) {
                mKolPlanDetailList.remove(id);
            }
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Empties the held list in place, so any caller holding the same list sees it emptied too.
     */
    public void clearTaskList() {
        if (mKolPlanDetailList != null) {
            mKolPlanDetailList.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // With no activity, no row is built and the given convertView, possibly null, is returned.
        if (mActivity != null) {
            KolPlanDetailListHolder mKolPlanDetailListHolder;
            if (convertView == null) {
                // Inflated without a parent; the holder is kept in the view tag so a recycled row
                // skips the findViewById lookups.
                convertView = LayoutInflater.from(mActivity).inflate(R.layout.cn_item_kol_plan_detail_adapter_layout, null);
                mKolPlanDetailListHolder = new KolPlanDetailListHolder(convertView);
                convertView.setTag(mKolPlanDetailListHolder);
            } else {
                mKolPlanDetailListHolder = (KolPlanDetailListHolder) convertView.getTag();
            }

            fillData(mKolPlanDetailListHolder, position);
        }
        return convertView;
    }

    @SuppressLint("NewApi")
    private void fillData(KolPlanDetailListHolder mKolPlanDetailListHolder, int position) {
        final YogaPlanDetailData mYogaKolPlanDetailData = (YogaPlanDetailData) getItem(position);
        if (mYogaKolPlanDetailData != null && mKolPlanDetailListHolder != null && mMemberManager != null) {
            String mSid = mMemberManager.getSid();
            int mUserType = mMemberManager.getUserType();
            int mSubPosition = mYogaKolPlanDetailData.getmSubPosition();
            // Sub-position 0 marks the first session of a day, which shows the day header. The
            // label is one-based, so position 2 shows DAY 3.
            if (mSubPosition == 0) {
                mKolPlanDetailListHolder.mLLDayOrder.setVisibility(View.VISIBLE);
                mKolPlanDetailListHolder.mLLDayOrder.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
                int mDayOrder = mYogaKolPlanDetailData.getPostion() + 1;
                mKolPlanDetailListHolder.mTvDayOrder.setText("DAY " + mDayOrder);
            } else {
                mKolPlanDetailListHolder.mLLDayOrder.setVisibility(View.GONE);

            }
            mKolPlanDetailListHolder.mTvItemSessionTitle.setText(mYogaKolPlanDetailData.getTitle());
            mKolPlanDetailListHolder.mTvItemSessionTime.setText("练习时长：" + mYogaKolPlanDetailData.getIntensityName());

            // Outside statuses 0, 3 and 4, the download control is set only inside
            // KOLPlanDetailActivity. In its English variant only content type 2 keeps the control;
            // in the other variant every session shows it.
            if (mPlanStatus != 0 && mPlanStatus != 3 && mPlanStatus != 4) {
                if (mActivity instanceof KOLPlanDetailActivity) {
                    if (((KOLPlanDetailActivity) mActivity).getmIsKolEnglish()) {
                        if (mYogaKolPlanDetailData.getmContentType() == 2) {
                            //冥想
                            mKolPlanDetailListHolder.mFlDownloadAction.setVisibility(View.VISIBLE);
                        } else if (mYogaKolPlanDetailData.getmContentType() == 1) {
                            //瑜伽
                            mKolPlanDetailListHolder.mFlDownloadAction.setVisibility(View.GONE);
                        } else {
                            mKolPlanDetailListHolder.mFlDownloadAction.setVisibility(View.GONE);
                        }
                    } else {
                        mKolPlanDetailListHolder.mFlDownloadAction.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                mKolPlanDetailListHolder.mFlDownloadAction.setVisibility(View.GONE);
                mKolPlanDetailListHolder.mIvItemSessionStatus.setImageResource(R.drawable.cn_plan_cup_default);
            }

            // A non-empty link title turns on the source row; its listener captures this row's
            // data, so a tap dispatches the session bound at that time.
            if (!TextUtils.isEmpty(mYogaKolPlanDetailData.getmLinkTitle())) {
                mKolPlanDetailListHolder.mLLSource.setVisibility(View.VISIBLE);
                mKolPlanDetailListHolder.mLLSource.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        initDispatch(mYogaKolPlanDetailData);
                    }
                });
                mKolPlanDetailListHolder.mTvSource.setText(mYogaKolPlanDetailData.getmLinkTitle());
                if (mYogaKolPlanDetailData.getmLinkType() == 12) {
                    //视频
                    mKolPlanDetailListHolder.mIvSource.setImageResource(R.drawable.cn_video_press);
                } else {
                    //文章
                    mKolPlanDetailListHolder.mIvSource.setImageResource(R.drawable.cn_txt);
                }

                // A VIP-only link shows the unlock icon only for a logged-in user (non-empty
                // session id) whose user type is 2 or more; every other case shows the lock.
                if (mYogaKolPlanDetailData.getmSourceLinkIsVip() == 1) {
                    mKolPlanDetailListHolder.mIvSourceVip.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(mSid)) {
                        if (mUserType >= 2) {
                            mKolPlanDetailListHolder.mIvSourceVip.setImageResource(R.drawable.cn_vip_unlock);
                        } else {
                            mKolPlanDetailListHolder.mIvSourceVip.setImageResource(R.drawable.cn_vip_locked);
                        }
                    } else {
                        //没有登陆
                        mKolPlanDetailListHolder.mIvSourceVip.setImageResource(R.drawable.cn_vip_locked);
                    }
                } else {
                    mKolPlanDetailListHolder.mIvSourceVip.setVisibility(View.GONE);
                }
            } else {
                mKolPlanDetailListHolder.mLLSource.setVisibility(View.GONE);
            }

            // Any value above 0 counts as finished and selects a coloured cup below.
            int mIsFinish = mYogaKolPlanDetailData.getIsFinish();

            int mMemberLevel = mYogaKolPlanDetailData.getmMemberLevel();//取高
            //会员使用权限 0,1:普通用户 2，3：vip用户 4，5kol用户
            int mMemberLevelLow = mYogaKolPlanDetailData.getmMemberLevelLow();//取低
            String mPlanTags = mYogaKolPlanDetailData.getPlanTags();


            String mPermissions;
            // Each pair of levels sets the finished-cup colour and the permission string given to
            // the download item. Levels outside 0 to 5 are handled like 0 and 1. For example,
            // level 3 with isFinish 1 shows the VIP cup and sends "pro"; level 7 with isFinish 0
            // shows the default cup and sends "free".
            switch (mMemberLevel) {
                case 0:
                case 1:
                    if (mIsFinish > 0) {
                        mKolPlanDetailListHolder.mIvItemSessionStatus.setImageResource(R.drawable.cn_plan_cup_normal);
                    } else {
                        mKolPlanDetailListHolder.mIvItemSessionStatus.setImageResource(R.drawable.cn_plan_cup_default);
                    }
                    mPermissions = "free";
                    break;
                case 2:
                case 3:
                    if (mIsFinish > 0) {
                        mKolPlanDetailListHolder.mIvItemSessionStatus.setImageResource(R.drawable.cn_plan_cup_vip);
                    } else {
                        mKolPlanDetailListHolder.mIvItemSessionStatus.setImageResource(R.drawable.cn_plan_cup_default);
                    }
                    mPermissions = "pro";
                    break;
                case 4:
                case 5:
                    if (mIsFinish > 0) {
                        mKolPlanDetailListHolder.mIvItemSessionStatus.setImageResource(R.drawable.cn_plan_cup_kol);
                    } else {
                        mKolPlanDetailListHolder.mIvItemSessionStatus.setImageResource(R.drawable.cn_plan_cup_default);
                    }
                    mPermissions = "upgradePro";
                    break;
                default:
                    if (mIsFinish > 0) {
                        mKolPlanDetailListHolder.mIvItemSessionStatus.setImageResource(R.drawable.cn_plan_cup_normal);
                    } else {
                        mKolPlanDetailListHolder.mIvItemSessionStatus.setImageResource(R.drawable.cn_plan_cup_default);
                    }
                    mPermissions = "free";
                    break;
            }

            // A recycled row already carries its DownLoadItem in the tag and reuses it. Only a
            // fresh row gets a new item, which is also appended to mDownloadItemList, so the list
            // grows with row views, not with sessions.
            PlanDonwLoadUpdate.DownLoadItem mDownLoadItem = (PlanDonwLoadUpdate.DownLoadItem) mKolPlanDetailListHolder.mFlDownloadAction.getTag();
            if (mDownLoadItem == null && mDownloadItemList != null) {
                mDownLoadItem = mKolPlanDonwLoadUpdate.new DownLoadItem(mKolPlanDetailListHolder.mFlDownloadAction);
                mDownloadItemList.add(mDownLoadItem);
            }
            mKolPlanDetailListHolder.mFlDownloadAction.setTag(mDownLoadItem);
            mDownLoadItem.setTitleUrl(mYogaKolPlanDetailData.getTitleXmlUrl());
            mDownLoadItem.setmIsFromMKol(true);
            boolean mIsFromMeditation;
            // Content type 2 marks the item as meditation; type 1 and any other value do not.
            if (mYogaKolPlanDetailData.getmContentType() == 2) {
                //冥想
                mIsFromMeditation = true;
            } else if (mYogaKolPlanDetailData.getmContentType() == 1) {
                //瑜伽
                mIsFromMeditation = false;
            } else {
                mIsFromMeditation = false;
            }
            mDownLoadItem.setmIsFromMeditation(mIsFromMeditation);
            // reset runs last, after the title URL and both flags are set. It points the reused
            // item at this row's session id, package, permission string, version and member-level
            // range.
            mDownLoadItem.reset("" + mYogaKolPlanDetailData.getSessionId(), mYogaKolPlanDetailData.getPackageName(), mPermissions, mYogaKolPlanDetailData.getmPlanSessionVersion(), mMemberLevel, mMemberLevelLow, mPlanTags);
        }
    }

    /**
     * Picks one of three outcomes for a link tap. With no session id, it opens the login screen
     * for a result with request code 1. For a VIP-only link and a user type below 2, it shows the
     * VIP dialog if the activity is a KOLPlanDetailActivity that allows it. Otherwise it records a
     * statistic and opens the link.
     */
    private void initDispatch(YogaPlanDetailData mYogaPlanDetailData) {
        try {
            if (mYogaPlanDetailData != null && mActivity != null && mMemberManager != null) {
                int mSourceLinkIsVip = mYogaPlanDetailData.getmSourceLinkIsVip();
                String mSid = mMemberManager.getSid();
                int mUserType = mMemberManager.getUserType();
                if (CommonUtil.isEmpty(mSid)) {
                    //需要登陆
                    Intent mIntent = new Intent(mActivity, NewLogInActivity.class);
                    mActivity.startActivityForResult(mIntent, 1);
                } else if (mSourceLinkIsVip == 1 && mUserType < 2 && mActivity instanceof KOLPlanDetailActivity
                        && ((KOLPlanDetailActivity) mActivity).getIsCanShowVip()) {
                    //没有Vip权限，弹出Vip对话框
                    ((KOLPlanDetailActivity) mActivity).showVipDialog(1);
                } else {
                    //直接跳转,统计
                    if (mYogaPlanDetailData.getmLinkType() == 12) {
                        // Link type 12 and all other types are counted under separate statistic
                        // events.
                        Stat.stat(Yoga.getInstance(), "184");
                    } else {
                        Stat.stat(Yoga.getInstance(), "185");
                    }
                    // The link content fills both the jump id and the jump link, and login is not
                    // requested because a session id was already checked. The VIP source fields
                    // carry type 16 and this adapter's program id.
                    YogaJumpBean mBoxYogaJumpBean = new YogaJumpBean();
                    mBoxYogaJumpBean.mYogaJumpContent = new YogaJumpBean.YogaJumpContent();
                    mBoxYogaJumpBean.mYogaJumpSourceType = mYogaPlanDetailData.getmLinkType();
                    mBoxYogaJumpBean.mYogaJumpContent.mYogaJumpContentId = mYogaPlanDetailData.getmLinkContent();
                    mBoxYogaJumpBean.mYogaJumpContent.mYogaJumpContentLink = mYogaPlanDetailData.getmLinkContent();
                    mBoxYogaJumpBean.mYogaJumpContent.mYogaJumpContentNeedLogin = 0;
                    mBoxYogaJumpBean.mYogaJumpContent.mYogaJumpConetntTitle = mYogaPlanDetailData.getmLinkTitle();
                    mBoxYogaJumpBean.mYogaJumpContent.mYogaJumpContentVipSourceType = 16;
                    mBoxYogaJumpBean.mYogaJumpContent.mYogaJumpContentVipSourceId = mProgramId;
                    BoxManager.getInstance().doJump(mActivity, mBoxYogaJumpBean, 0, false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Caches the row's child views; every field stays null if the root view passed in was null.
     */
    private class KolPlanDetailListHolder {
        private LinearLayout mLLDayOrder;
        private TextView mTvDayOrder;
        private ImageView mIvItemSessionStatus;
        private TextView mTvItemSessionTitle;
        private TextView mTvItemSessionTime;
        private FrameLayout mFlDownloadAction;
        private LinearLayout mLLSource;
        private ImageView mIvSource;
        private TextView mTvSource;
        private ImageView mIvSourceVip;

        public KolPlanDetailListHolder(View mRootView) {
            if (mRootView != null) {
                mLLDayOrder = (LinearLayout) mRootView.findViewById(R.id.ll_day_order);
                mTvDayOrder = (TextView) mRootView.findViewById(R.id.tv_day_order);
                mIvItemSessionStatus = (ImageView) mRootView.findViewById(R.id.iv_item_session_status);
                mTvItemSessionTitle = (TextView) mRootView.findViewById(R.id.tv_item_session_title);
                mTvItemSessionTime = (TextView) mRootView.findViewById(R.id.tv_item_session_time);
                mFlDownloadAction = (FrameLayout) mRootView.findViewById(R.id.fl_download_action);
                mLLSource = (LinearLayout) mRootView.findViewById(R.id.ll_source);
                mIvSource = (ImageView) mRootView.findViewById(R.id.iv_source);
                mTvSource = (TextView) mRootView.findViewById(R.id.tv_source);
                mIvSourceVip = (ImageView) mRootView.findViewById(R.id.iv_source_vip);
            }
        }
    }

    /**
     * Returns the live list, so callers also see items added by later binds.
     */
    public ArrayList<PlanDonwLoadUpdate.DownLoadItem> getDownloadItemList() {
        return mDownloadItemList;
    }
}
