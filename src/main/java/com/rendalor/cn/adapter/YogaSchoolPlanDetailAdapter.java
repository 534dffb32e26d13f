/*
 * Binds the sessions of a plan to list rows. Each row gets a "DAY n" header on the first session
 * of a day, plus the session title and duration text. It also gets a cup icon chosen by member
 * level and done state, and one clickable link row per entry in four parallel comma-separated
 * fields. Clicking a link row goes through initDispatch. Using the login session and user type
 * from MemberManager, it either opens login, asks the hosting activity for its VIP dialog, or
 * records a stat and hands a YogaJumpBean to BoxManager. The list, plan status and program id are
 * shared between binding and the update methods, and each update method triggers a redraw.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.Yoga;
import com.rendalor.cn.activity.NewLogInActivity;
import com.rendalor.cn.activity.YogaSchoolPlanDetailActivity;
import com.rendalor.cn.components.stat.Stat;
import com.rendalor.cn.manager.BoxManager;
import com.rendalor.cn.manager.MemberManager;
import com.rendalor.cn.model.bean.YogaJumpBean;
import com.rendalor.cn.model.bean.YogaPlanDetailData;
import com.rendalor.cn.utils.CommonUtil;

import java.util.ArrayList;

/**
 * Kol plan 列表Adapter
 */
public class YogaSchoolPlanDetailAdapter extends BaseAdapter {
    /**
     * Held by reference as passed in; update swaps the reference, while remove and clearTaskList
     * change the caller's list object itself.
     */
    private ArrayList<YogaPlanDetailData> mKolPlanDetailList;
    private LayoutInflater mLayoutInflater;
    private Activity mActivity;

    /**
     * Read only in fillData, where the values 0, 3 and 4 set the default cup before the
     * member-level switch picks the final icon.
     */
    private int mPlanStatus = 0;
    /**
     * Copied into every jump bean as the VIP source id, so content opened from a row is tied to
     * this program.
     */
    private int mProgramId = 0;
    /**
     * Singleton read at bind time for the lock icons and again at click time for routing, so both
     * reflect the login state current at that moment.
     */
    private MemberManager mMemberManager = MemberManager.getInstance();

    /**
     * The list may be null; getCount then reports zero rows and getView is not asked for any.
     */
    public YogaSchoolPlanDetailAdapter(Activity mActivity, ArrayList<YogaPlanDetailData> mKolPlanDetailList,
                                       int mProgramId) {
        this.mKolPlanDetailList = mKolPlanDetailList;
        this.mActivity = mActivity;
        this.mProgramId = mProgramId;
        mLayoutInflater = LayoutInflater.from(mActivity);
    }

    /**
     * A null list is ignored entirely, with no refresh.
     */
    public void update(ArrayList<YogaPlanDetailData> mKolPlanDetailList) {
        if (mKolPlanDetailList != null) {
            this.mKolPlanDetailList = mKolPlanDetailList;
            notifyDataSetChanged();
        }
    }

    /**
     * Both values are applied only when the list is non-null; with a null list the new status is
     * dropped too.
     */
    public void update(int mPlanStatus, ArrayList<YogaPlanDetailData> mKolPlanDetailList) {
        if (mKolPlanDetailList != null) {
            this.mKolPlanDetailList = mKolPlanDetailList;
            this.mPlanStatus = mPlanStatus;
            notifyDataSetChanged();
        }
    }

    /**
     * Always refreshes, since only the status changes and the list stays as it is.
     */
    public void update(int mPlanStatus) {
        this.mPlanStatus = mPlanStatus;
        notifyDataSetChanged();
    }

    public ArrayList<YogaPlanDetailData> getListData() {
        return mKolPlanDetailList;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return mKolPlanDetailList != null ? mKolPlanDetailList.size() : 0;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    /**
     * Matches on the (position, sub-position) pair rather than object identity and returns the
     * first hit. Example: entries (0,0),(0,1),(1,0) with query (1,0) give 2. A miss, null input or
     * empty list also returns 0, which looks the same as a hit on the first row.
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
        // Only the upper bound is checked, so callers must pass a non-negative position or
        // ArrayList.get throws.
        return (mKolPlanDetailList != null && mKolPlanDetailList.size() > position) ? mKolPlanDetailList.get(position) : null;
    }

    /**
     * The arguments are one-based: the method finds the entry at (current-1, sub-1) and returns
     * the entry after it. Example: entries (0,0),(0,1),(1,0) with call (1,1) match index 0 and
     * return index 1. The loop stops before the last entry so i+1 stays in range. With (0,0) it
     * returns the first row as soon as a non-null entry is seen, but a one-element list never
     * enters the loop and yields null.
     */
    public Object getItem(int mCurrentIndex, int mSubSessionIndex) {
        if (mKolPlanDetailList != null && mKolPlanDetailList.size() > 0) {
            for (int i = 0; i < mKolPlanDetailList.size() - 1; i++) {
                YogaPlanDetailData mKolPlanDetailData = mKolPlanDetailList.get(i);
                if (mKolPlanDetailData != null) {
                    if (mCurrentIndex == 0 && mSubSessionIndex == 0) {
                        return mKolPlanDetailList.get(0);
                    } else if ((mCurrentIndex - 1 == mKolPlanDetailData.getPostion()) &&
                            (mSubSessionIndex - 1 == mKolPlanDetailData.getmSubPosition())
                            ) {
                        return mKolPlanDetailList.get(i + 1);
                    }
                }
            }
        }
        return null;
    }

    /**
     * Same one-based matching as getItem(int, int), but it returns the matched entry itself and
     * scans the whole list. Example: with (1,1) on the list above it returns index 0.
     */
    public Object getPreItem(int mCurrentIndex, int mSubSessionIndex) {
        if (mKolPlanDetailList != null && mKolPlanDetailList.size() > 0) {
            for (int i = 0; i < mKolPlanDetailList.size(); i++) {
                YogaPlanDetailData mKolPlanDetailData = mKolPlanDetailList.get(i);
                if (mKolPlanDetailData != null) {
                    if (mCurrentIndex == 0 && mSubSessionIndex == 0) {
                        return mKolPlanDetailList.get(0);
                    } else if ((mCurrentIndex - 1 == mKolPlanDetailData.getPostion()) &&
                            (mSubSessionIndex - 1 == mKolPlanDetailData.getmSubPosition())
                            ) {
                        return mKolPlanDetailList.get(i);
                    }
                }
            }
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The row index doubles as the id, so ids shift when rows are removed.
        return position;
    }

    @Override
    public boolean areAllItemsEnabled() {
        // Returning false makes the list ask isEnabled per row; BaseAdapter's default still
        // reports every row enabled.
        return false;
    }

    /**
     * 删除数据
     */
    public void remove(int id) {
        // An out-of-range id is skipped, but the list still refreshes; any exception is printed
        // and swallowed.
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
     * 清除数据
     */
    public void clearTaskList() {
        // Empties the caller's list in place; with a null list nothing is refreshed.
        if (mKolPlanDetailList != null) {
            mKolPlanDetailList.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Without an activity or inflater the given convertView is returned untouched, which may
        // be null.
        if (mActivity != null && mLayoutInflater != null) {
            KolPlanDetailListHolder mKolPlanDetailListHolder;
            if (convertView == null) {
                // Inflated without a parent, so the layout_* attributes on the row's root are not
                // applied against the list.
                convertView = mLayoutInflater.inflate(R.layout.cn_item_yoga_school_plan_detail_adapter_layout, null);
                mKolPlanDetailListHolder = new KolPlanDetailListHolder(convertView);
                // Keeping the holder in the tag lets recycled rows skip the view lookups.
                convertView.setTag(mKolPlanDetailListHolder);
            } else {
                mKolPlanDetailListHolder = (KolPlanDetailListHolder) convertView.getTag();
            }
            fillData(mKolPlanDetailListHolder, position);
        }
        return convertView;
    }

    @SuppressLint("NewApi")
    private void fillData(KolPlanDetailListHolder mKolPlanDetailListHolder, final int position) {
        // If the item or holder is null nothing is rebound, and a recycled row keeps the previous
        // row's content.
        YogaPlanDetailData mYogaKolPlanDetailData = (YogaPlanDetailData) getItem(position);
        if (mYogaKolPlanDetailData != null && mKolPlanDetailListHolder != null && mMemberManager != null) {
            // Read once per bind and used for every link's lock icon in this row.
            String mSid = mMemberManager.getSid();
            int mUserType = mMemberManager.getUserType();
            int mSubPosition = mYogaKolPlanDetailData.getmSubPosition();
            // Only the first session of a day (sub-position 0) shows the day header; later
            // sessions of the same day hide it so the group reads as one day.
            if (mSubPosition == 0) {
                mKolPlanDetailListHolder.mLLDayOrder.setVisibility(View.VISIBLE);
                // Setting a listener, even an empty one, makes the header clickable, so taps on it
                // are handled here and lead nowhere.
                mKolPlanDetailListHolder.mLLDayOrder.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
                // Positions are zero-based; position 2 is shown as "DAY 3".
                int mDayOrder = mYogaKolPlanDetailData.getPostion() + 1;
                mKolPlanDetailListHolder.mTvDayOrder.setText("DAY " + mDayOrder);
            } else {
                mKolPlanDetailListHolder.mLLDayOrder.setVisibility(View.GONE);
            }
            mKolPlanDetailListHolder.mTvItemSessionTitle.setText(mYogaKolPlanDetailData.getTitle());
            mKolPlanDetailListHolder.mTvItemSessionTime.setText("练习时长：" + mYogaKolPlanDetailData.getIntensityName());

            // Only a provisional icon: the member-level switch below sets the status icon on every
            // bind.
            if (mPlanStatus == 0 || mPlanStatus == 3 || mPlanStatus == 4) {
                mKolPlanDetailListHolder.mIvItemSessionStatus.setImageResource(R.drawable.cn_plan_cup_default);
            }
            // No link titles means no link section for this row.
            if (TextUtils.isEmpty(mYogaKolPlanDetailData.getmLinkTitle()) || mLayoutInflater == null) {
                mKolPlanDetailListHolder.mLLSource.setVisibility(View.GONE);
            } else {
                // Recycled rows still hold link views from an earlier bind, so they are cleared
                // before new ones are added.
                mKolPlanDetailListHolder.mLLSource.removeAllViews();
                mKolPlanDetailListHolder.mLLSource.setVisibility(View.VISIBLE);
                // The four fields are parallel lists, index i of each describing one link.
                // String.split drops trailing empty parts, so "a,b," yields two entries.
                String[] mArrLinkTitle = mYogaKolPlanDetailData.getmLinkTitle().split(",");
                String[] mArrLinkType = mYogaKolPlanDetailData.getmLinkTypeList().split(",");
                String[] mArrLinkContent = mYogaKolPlanDetailData.getmLinkContent().split(",");
                String[] mArrLinkIsVip = mYogaKolPlanDetailData.getmLinkIsVipList().split(",");
                // If the counts differ, no link rows are built, yet the section stays visible and
                // empty.
                if (mArrLinkTitle.length == mArrLinkType.length && mArrLinkType.length == mArrLinkContent.length &&
                        mArrLinkContent.length == mArrLinkIsVip.length) {
                    for (int i = 0; i < mArrLinkTitle.length; i++) {
                        View mItemView = mLayoutInflater.inflate(R.layout.cn_item_plan_detail_source_layout, null);
                        if (mItemView != null) {
                            mKolPlanDetailListHolder.mLLSource.addView(mItemView);
                            ImageView mIvSource = (ImageView) mItemView.findViewById(R.id.iv_source);
                            TextView mTvSource = (TextView) mItemView.findViewById(R.id.tv_source);
                            ImageView mIvSourceVip = (ImageView) mItemView.findViewById(R.id.iv_source_vip);
                            mTvSource.setText(mArrLinkTitle[i]);
                            // Type "12" shows the video icon; any other value shows the article
                            // icon.
                            if (mArrLinkType[i].equals("12")) {
                                //视频
                                mIvSource.setImageResource(R.drawable.cn_video_press);
                            } else {
                                //文章
                                mIvSource.setImageResource(R.drawable.cn_txt);
                            }
                            // A VIP link shows the unlocked badge only when a login session exists
                            // and the user type is 2 or more; otherwise it shows the locked badge.
                            if (mArrLinkIsVip[i].equals("1")) {
                                //vip
                                mIvSourceVip.setVisibility(View.VISIBLE);
                                if (!TextUtils.isEmpty(mSid)) {
                                    if (mUserType >= 2) {
                                        //VIP
                                        mIvSourceVip.setImageResource(R.drawable.cn_vip_unlock);
                                    } else {
                                        //未开通VIP
                                        mIvSourceVip.setImageResource(R.drawable.cn_vip_locked);
                                    }
                                } else {
                                    //未登录
                                    mIvSourceVip.setImageResource(R.drawable.cn_vip_locked);
                                }
                            } else {
                                //非vip
                                mIvSourceVip.setVisibility(View.GONE);
                            }
                            // Copied into a final local so each click listener keeps its own index
                            // rather than the loop's last value.
                            final int finalI = i;
                            mItemView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Passes the i-th entry of each parallel array, so the click
                                    // opens the same link the row displays.
                                    initDispatch(mArrLinkTitle[finalI], mArrLinkType[finalI], mArrLinkIsVip[finalI],
                                            mArrLinkContent[finalI]);
                                }
                            });
                        }
                    }
                }
            }

            // Done sessions get a cup by level: 0, 1 and unknown levels get the normal cup, 2 and
            // 3 the VIP cup, 4 and 5 the KOL cup. Any session with a done count of 0 or less gets
            // the default cup.
            int mIsDone = mYogaKolPlanDetailData.getmIsDone();
            int mMemberLevel = mYogaKolPlanDetailData.getmMemberLevel();
            switch (mMemberLevel) {
                case 0:
                case 1:
                    if (mIsDone > 0) {
                        mKolPlanDetailListHolder.mIvItemSessionStatus.setImageResource(R.drawable.cn_plan_cup_normal);
                    } else {
                        mKolPlanDetailListHolder.mIvItemSessionStatus.setImageResource(R.drawable.cn_plan_cup_default);
                    }
                    break;
                case 2:
                case 3:
                    if (mIsDone > 0) {
                        mKolPlanDetailListHolder.mIvItemSessionStatus.setImageResource(R.drawable.cn_plan_cup_vip);
                    } else {
                        mKolPlanDetailListHolder.mIvItemSessionStatus.setImageResource(R.drawable.cn_plan_cup_default);
                    }
                    break;

                case 4:
                case 5:
                    if (mIsDone > 0) {
                        mKolPlanDetailListHolder.mIvItemSessionStatus.setImageResource(R.drawable.cn_plan_cup_kol);
                    } else {
                        mKolPlanDetailListHolder.mIvItemSessionStatus.setImageResource(R.drawable.cn_plan_cup_default);
                    }
                    break;
                default:
                    if (mIsDone > 0) {
                        mKolPlanDetailListHolder.mIvItemSessionStatus.setImageResource(R.drawable.cn_plan_cup_normal);
                    } else {
                        mKolPlanDetailListHolder.mIvItemSessionStatus.setImageResource(R.drawable.cn_plan_cup_default);
                    }
                    break;
            }
        }
    }

    /**
     * Routes a link click. Not logged in: start the login activity with request code 1 for the
     * activity to handle. VIP link and user type below 2: show the VIP dialog, but only when
     * hosted by YogaSchoolPlanDetailActivity; any other host gets no response. Otherwise: record a
     * stat and jump.
     */
    private void initDispatch(String mLinkTitle, String mLinkType, String mLinkIsVip, String mLinkContent) {
        try {
            if (mActivity != null && mMemberManager != null) {
                String mSid = mMemberManager.getSid();
                int mUserType = mMemberManager.getUserType();

                // An empty session id is treated as logged out.
                if (CommonUtil.isEmpty(mSid)) {
                    //未登录
                    mActivity.startActivityForResult(new Intent(mActivity, NewLogInActivity.class), 1);
                } else {
                    //已登录
                    if (mLinkIsVip.equals("1")) {
                        //需要vip权限
                        if (mUserType < 2) {
                            //非VIP
                            if (mActivity instanceof YogaSchoolPlanDetailActivity) {
                                ((YogaSchoolPlanDetailActivity) mActivity).showVipDialog(1);
                            }
                        } else {
                            //VIP
                            if (mLinkType.equals("12")) {
                                // Video links (type "12") are counted under stat "184", all others
                                // under "185".
                                Stat.stat(Yoga.getInstance(), "184");
                            } else {
                                Stat.stat(Yoga.getInstance(), "185");
                            }
                            YogaJumpBean mBoxYogaJumpBean = new YogaJumpBean();
                            mBoxYogaJumpBean.mYogaJumpContent = new YogaJumpBean.YogaJumpContent();
                            if (!TextUtils.isEmpty(mLinkType)) {
                                // A non-numeric type makes parseInt throw; the catch below
                                // swallows it, so that click does nothing.
                                mBoxYogaJumpBean.mYogaJumpSourceType = Integer.parseInt(mLinkType);
                            } else {
                                //默认为文章
                                mBoxYogaJumpBean.mYogaJumpSourceType = 0;
                            }

                            // The single content value serves as both id and link. The need-login
                            // flag is set to 0 because login was checked above. VIP source type 2
                            // together with the program id marks where the content was opened
                            // from.
                            mBoxYogaJumpBean.mYogaJumpContent.mYogaJumpContentId = mLinkContent;
                            mBoxYogaJumpBean.mYogaJumpContent.mYogaJumpContentLink = mLinkContent;
                            mBoxYogaJumpBean.mYogaJumpContent.mYogaJumpContentNeedLogin = 0;
                            mBoxYogaJumpBean.mYogaJumpContent.mYogaJumpConetntTitle = mLinkTitle;
                            mBoxYogaJumpBean.mYogaJumpContent.mYogaJumpContentVipSourceType = 2;
                            mBoxYogaJumpBean.mYogaJumpContent.mYogaJumpContentVipSourceId = mProgramId;
                            BoxManager.getInstance().doJump(mActivity, mBoxYogaJumpBean, 0, false);

                        }
                    } else {
                        //非VIP资源，正常跳转
                        //点击跳转
                        if (mLinkType.equals("12")) {
                            Stat.stat(Yoga.getInstance(), "184");
                        } else {
                            Stat.stat(Yoga.getInstance(), "185");
                        }
                        // Built the same way as in the VIP branch, so the two paths send identical
                        // beans for the same link.
                        YogaJumpBean mBoxYogaJumpBean = new YogaJumpBean();
                        mBoxYogaJumpBean.mYogaJumpContent = new YogaJumpBean.YogaJumpContent();
                        if (!TextUtils.isEmpty(mLinkType)) {
                            mBoxYogaJumpBean.mYogaJumpSourceType = Integer.parseInt(mLinkType);
                        } else {
                            //默认为文章
                            mBoxYogaJumpBean.mYogaJumpSourceType = 0;
                        }

                        mBoxYogaJumpBean.mYogaJumpContent.mYogaJumpContentId = mLinkContent;
                        mBoxYogaJumpBean.mYogaJumpContent.mYogaJumpContentLink = mLinkContent;
                        mBoxYogaJumpBean.mYogaJumpContent.mYogaJumpContentNeedLogin = 0;
                        mBoxYogaJumpBean.mYogaJumpContent.mYogaJumpConetntTitle = mLinkTitle;
                        mBoxYogaJumpBean.mYogaJumpContent.mYogaJumpContentVipSourceType = 2;
                        mBoxYogaJumpBean.mYogaJumpContent.mYogaJumpContentVipSourceId = mProgramId;
                        BoxManager.getInstance().doJump(mActivity, mBoxYogaJumpBean, 0, false);
                    }
                }
            }
        } catch (Exception e) {
            // Any failure while routing is printed and swallowed, leaving the user on the current
            // screen.
            e.printStackTrace();
        }

    }

    /**
     * Caches the row's child views, looked up once per inflated row and reused on every rebind.
     */
    private class KolPlanDetailListHolder {
        private LinearLayout mLLDayOrder;
        private TextView mTvDayOrder;
        private ImageView mIvItemSessionStatus;
        private TextView mTvItemSessionTitle;
        private TextView mTvItemSessionTime;
        private LinearLayout mLLSource;

        public KolPlanDetailListHolder(View mRootView) {
            // A null root leaves every field null, and fillData would then fail on first use.
            if (mRootView != null) {
                mLLDayOrder = (LinearLayout) mRootView.findViewById(R.id.ll_day_order);
                mTvDayOrder = (TextView) mRootView.findViewById(R.id.tv_day_order);
                mIvItemSessionStatus = (ImageView) mRootView.findViewById(R.id.iv_item_session_status);
                mTvItemSessionTitle = (TextView) mRootView.findViewById(R.id.tv_item_session_title);
                mTvItemSessionTime = (TextView) mRootView.findViewById(R.id.tv_item_session_time);
                mLLSource = (LinearLayout) mRootView.findViewById(R.id.ll_source);
            }
        }
    }
}
