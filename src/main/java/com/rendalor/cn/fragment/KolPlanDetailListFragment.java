/*
 * Shows the session list of one plan and keeps each session's finished flag in the database in
 * line with the plan's progress. When the host activity is ready, the fragment finds its views and
 * reads the program id from the activity intent. It then binds an adapter to an empty list and
 * runs the same refresh the pager adapter can trigger later. That refresh reloads the plan and its
 * session rows from Dao and rewrites each row's finish flag according to the plan status, saving
 * every row back. It then hands the list to the adapter and sets the ListView height by hand. Item
 * clicks and progress values go to the host only when it is a KOLPlanDetailActivity.
 */
package com.rendalor.cn.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ScrollView;

import com.rendalor.cn.R;
import com.rendalor.cn.Yoga;
import com.rendalor.cn.activity.KOLPlanDetailActivity;
import com.rendalor.cn.adapter.KolPlanDetailAdapter;
import com.rendalor.cn.base.BaseScrollListViewFragment;
import com.rendalor.cn.dao.Dao;
import com.rendalor.cn.model.bean.YogaPlanData;
import com.rendalor.cn.model.bean.YogaPlanDetailData;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.widget.BaseRefreshPagerAdapter;

import java.util.ArrayList;

/**
 * 计划详情的课程列表。ListView 放在 ScrollView 中，高度按条目数手动计算。
 */
public class KolPlanDetailListFragment extends BaseScrollListViewFragment implements
        BaseRefreshPagerAdapter.FragmentListener, AdapterView.OnItemClickListener {

    private static final String TAG = KolPlanDetailListFragment.class.getSimpleName();

    private View mParentView;
    private Activity mActivity;
    private ListView mLVKolPlanDetail;
    private KolPlanDetailAdapter mKolPlanDetailAdapter;
    private ArrayList<YogaPlanDetailData> mKolPlanDetailDataList;
    private YogaPlanData mYogaPlanData;
    /**
     * Taken from the intent extra "id", defaulting to 0; used only for the first load, since later
     * refreshes reuse the loaded plan's own program id.
     */
    private int mProgramId;

    /**
     * Returned from getScrollableView, so the base class works with this ScrollView rather than
     * the inner ListView.
     */
    private ScrollView mSVKolList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mParentView = inflater.inflate(R.layout.cn_fr_kol_plan_detail_list_layout, container, false);
        return mParentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mActivity = getActivity();
        // Views must be found before initData, because initListView binds the adapter to
        // mLVKolPlanDetail and initListener registers the click listener on it.
        initView();
        initData();
        initListener();
    }

    private void initListener() {
        mLVKolPlanDetail.setOnItemClickListener(this);
    }

    private void initView() {
        if (mParentView != null) {
            mSVKolList = (ScrollView) mParentView.findViewById(R.id.sv_kol_list);
            mLVKolPlanDetail = (ListView) mParentView.findViewById(R.id.lv_kol_plan_detail);
        }
    }

    private void initData() {
        if (mActivity != null) {
            initIntent();
            initListView();
            initGetData();
        }
    }

    private void initIntent() {
        if (mActivity != null) {
            Intent mGetIntent = mActivity.getIntent();
            if (mGetIntent != null) {
                // A missing extra leaves 0, and the first Dao lookup is done with that id.
                mProgramId = mGetIntent.getIntExtra("id", 0);
            }
        }
    }

    private void initListView() {
        if (mActivity != null) {
            // The adapter starts with an empty list; real rows arrive only through update() inside
            // the status handling below.
            mKolPlanDetailDataList = new ArrayList<YogaPlanDetailData>();
            mKolPlanDetailAdapter = new KolPlanDetailAdapter(mActivity, mKolPlanDetailDataList, mProgramId);
            mLVKolPlanDetail.setAdapter(mKolPlanDetailAdapter);
        }
    }

    private void initGetData() {
        onUpdateFragmentListener();
    }

    /**
     * Runs once from initGetData and again whenever the pager adapter calls it. It does nothing if
     * either Dao or the activity is missing, and it stops if the plan lookup returns null.
     */
    @Override
    public void onUpdateFragmentListener() {
        if (Dao.getYogaPlanDao() != null && Dao.getYogaPlanDetailDao() != null && mActivity != null) {
            if (mYogaPlanData == null) {
                mYogaPlanData = Dao.getYogaPlanDao().getById(mProgramId);
            } else {
                mYogaPlanData = Dao.getYogaPlanDao().getById(mYogaPlanData.getProgramId());//如果对象不为空，直接请求对象的Id重新获取实例
            }
            if (mYogaPlanData != null) {
                final int mStatus = mYogaPlanData.getStatus();
                final ArrayList<YogaPlanDetailData> mTempKolPlanDetailList = Dao.getYogaPlanDetailDao()
                        .getAllPlanListByPid(mYogaPlanData.getProgramId());
                // Status 0, 3 and 4 reset every row to unfinished; 1 and 5 recompute the flags and
                // report progress to the activity. Any other status leaves the database rows and
                // the adapter untouched, so the list keeps whatever it showed before.
                switch (mStatus) {
                    case 0:
                    case 3:
                    case 4:
                        clearAllPlanStatus(mTempKolPlanDetailList);
                        break;
                    case 1:
                    case 5:
                        resetAllPlanStatus(mTempKolPlanDetailList);
                        resetPlanProgress(mTempKolPlanDetailList);
                        // The tab position is set up only after resetPlanProgress has handed the
                        // new progress values to the activity.
                        if (mActivity instanceof KOLPlanDetailActivity) {
                            KOLPlanDetailActivity mKOLPlanDetailActivity = (KOLPlanDetailActivity) mActivity;
                            mKOLPlanDetailActivity.initTabPosition();
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    // 如果是进行中的计划，根据Program先换算出播放到哪一节（即练习的进度）。然后将所有session中符合进度的都标记为finish状态
    private void resetAllPlanStatus(ArrayList<YogaPlanDetailData> mTempKolPlanDetailList) {
        // Reads the plan's current index and sub-session index once and passes them to
        // resetSessionStatus, which owns the actual flag rules.
        if (mYogaPlanData != null && mTempKolPlanDetailList != null && mTempKolPlanDetailList.size() > 0) {
            final int mCurrentIndex = mYogaPlanData.getCrrentIndex();
            final int mSubSessionIndex = mYogaPlanData.getmSubSessionIndex();
            resetSessionStatus(mCurrentIndex, mSubSessionIndex, mTempKolPlanDetailList);
        }
    }

    private void clearAllPlanStatus(ArrayList<YogaPlanDetailData> mTempKolPlanDetailList) {
        // An empty or null row list skips everything, including the adapter update, so the list
        // view is not refreshed in that case.
        if (mYogaPlanData != null && mTempKolPlanDetailList != null && mTempKolPlanDetailList.size() > 0) {
            for (int i = 0; i < mTempKolPlanDetailList.size(); i++) {
                final YogaPlanDetailData mTempKolPlanDetailData = mTempKolPlanDetailList.get(i);
                if (mTempKolPlanDetailData != null) {
                    mTempKolPlanDetailData.setIsFinish(0);
                    // Besides clearing the finish flag, the stored notify time is blanked, and
                    // each row is written back by its database id.
                    mTempKolPlanDetailData.setNotifyTime("");
                    Dao.getYogaPlanDetailDao().updateByDBId(mTempKolPlanDetailData.getDbid(),
                            mTempKolPlanDetailData);
                }
            }
            if (mKolPlanDetailAdapter != null) {
                mKolPlanDetailAdapter.update(mYogaPlanData.getStatus(), mTempKolPlanDetailList);
                updateListViewHeight();
            }
        }
    }

    private void resetSessionStatus(int mCurrentIndex, int mSubSessionIndex,
            ArrayList<YogaPlanDetailData> mTempKolPlanDetailList) {
        if (mYogaPlanData != null && mTempKolPlanDetailList != null && mTempKolPlanDetailList.size() > 0) {
            // Status 5 marks every row finished regardless of the stored indices.
            if (mYogaPlanData.getStatus() == 5) {
                for (int i = 0; i < mTempKolPlanDetailList.size(); i++) {
                    final YogaPlanDetailData mTempKolPlanDetailData = mTempKolPlanDetailList.get(i);
                    if (mTempKolPlanDetailData != null) {
                        mTempKolPlanDetailData.setIsFinish(1);
                        Dao.getYogaPlanDetailDao().updateByDBId(mTempKolPlanDetailData.getDbid(),
                                mTempKolPlanDetailData);
                    }
                }
            } else {
                // With both indices at 0, every row is marked unfinished.
                if (mCurrentIndex == 0 && mSubSessionIndex == 0) {
                    for (int i = 0; i < mTempKolPlanDetailList.size(); i++) {
                        final YogaPlanDetailData mTempKolPlanDetailData = mTempKolPlanDetailList.get(i);
                        if (mTempKolPlanDetailData != null) {
                            mTempKolPlanDetailData.setIsFinish(0);
                            Dao.getYogaPlanDetailDao().updateByDBId(mTempKolPlanDetailData.getDbid(),
                                    mTempKolPlanDetailData);
                        }
                    }
                } else {
                    // Both indices are lowered by one before comparing them with each row's
                    // position and sub position. Example: current 2, sub 3 gives the pair (1, 2).
                    // Row (0, 5) is finished because its position is earlier, and row (1, 2) is
                    // finished because the sub position is within range. Rows (1, 3) and (2, 0)
                    // are unfinished.
                    mCurrentIndex = mCurrentIndex - 1;
                    mSubSessionIndex = mSubSessionIndex - 1;
                    for (int i = 0; i < mTempKolPlanDetailList.size(); i++) {
                        final YogaPlanDetailData mTempKolPlanDetailData = mTempKolPlanDetailList.get(i);
                        if (mTempKolPlanDetailData != null) {
                            final int mKolDetailDataPosition = mTempKolPlanDetailData.getPostion();
                            final int mKolDetailDataSubPosition = mTempKolPlanDetailData.getmSubPosition();
                            if (mKolDetailDataPosition < mCurrentIndex || (
                                    mKolDetailDataPosition == mCurrentIndex
                                            && mKolDetailDataSubPosition <= mSubSessionIndex)) {
                                mTempKolPlanDetailData.setIsFinish(1);
                            } else {
                                mTempKolPlanDetailData.setIsFinish(0);
                            }
                        }
                        Dao.getYogaPlanDetailDao()
                                .updateByDBId(mTempKolPlanDetailData.getDbid(), mTempKolPlanDetailData);
                    }
                }
            }
            // 更新完finsh状态，调用适配器重新更新
            if (mKolPlanDetailAdapter != null) {
                mKolPlanDetailAdapter.update(mYogaPlanData.getStatus(), mTempKolPlanDetailList);
                updateListViewHeight();
            }
        }
    }

    /**
     * With no adapter items the height is left unchanged. Otherwise it is the item count times a
     * row height plus one extra height per source row and per title row. Example on a phone with
     * 10 items, 3 link titles and 4 sub position 0 rows: 10×75.5dp + 3×42.5dp + 4×40.5dp. Each
     * unit is converted to pixels once and then multiplied.
     */
    private void updateListViewHeight() {
        if (mLVKolPlanDetail != null && mKolPlanDetailAdapter != null && mKolPlanDetailAdapter.getCount() > 0) {
            // This must run first, because it fills mNeedSourceCount and mNeedTitleCount, which
            // the sums below read.
            getNeedSourceAndTitleCount();
            final int mTotalItemHeight;
            final int mTotalSourceHeight;
            final int mTotalTitleHeight;
            // The isSw600 resource flag chooses 76dp per row instead of 75.5dp; the source and
            // title heights are the same in both branches.
            if (getResources().getBoolean(R.bool.isSw600)) {
                mTotalItemHeight = mKolPlanDetailAdapter.getCount() * CommonUtil.dip2px(Yoga.getInstance(), 76f);
                mTotalSourceHeight = mNeedSourceCount * CommonUtil.dip2px(Yoga.getInstance(), 42.5f);
                mTotalTitleHeight = mNeedTitleCount * CommonUtil.dip2px(Yoga.getInstance(), 40.5f);
            } else {
                mTotalItemHeight = mKolPlanDetailAdapter.getCount() * CommonUtil.dip2px(Yoga.getInstance(), 75.5f);
                mTotalSourceHeight = mNeedSourceCount * CommonUtil.dip2px(Yoga.getInstance(), 42.5f);
                mTotalTitleHeight = mNeedTitleCount * CommonUtil.dip2px(Yoga.getInstance(), 40.5f);
            }
            final ViewGroup.LayoutParams mLayoutParams = mLVKolPlanDetail.getLayoutParams();
            mLayoutParams.height = mTotalItemHeight + mTotalSourceHeight + mTotalTitleHeight;
            mLVKolPlanDetail.setLayoutParams(mLayoutParams);
        }
    }

    /**
     * Shared between getNeedSourceAndTitleCount, which writes them, and updateListViewHeight,
     * which reads them right after.
     */
    private int mNeedTitleCount = 0;
    private int mNeedSourceCount = 0;

    private void getNeedSourceAndTitleCount() {
        // The counters are reset only when the adapter has items; with zero items they keep their
        // old values, but updateListViewHeight never reaches them then.
        if (mKolPlanDetailAdapter != null && mKolPlanDetailAdapter.getCount() > 0) {
            mNeedSourceCount = 0;
            mNeedTitleCount = 0;
            for (int i = 0; i < mKolPlanDetailAdapter.getCount(); i++) {
                if (mKolPlanDetailAdapter.getItem(i) instanceof YogaPlanDetailData) {
                    final YogaPlanDetailData mKolPlanDetailData =
                            (YogaPlanDetailData) mKolPlanDetailAdapter.getItem(i);
                    // A non-empty link title adds one source-height block, and a sub position of 0
                    // adds one title-height block; one row can add both.
                    if (!TextUtils.isEmpty(mKolPlanDetailData.getmLinkTitle())) {
                        mNeedSourceCount += 1;
                    }
                    if (mKolPlanDetailData.getmSubPosition() == 0) {
                        mNeedTitleCount += 1;
                    }
                }
            }
        }
    }

    private void resetPlanProgress(ArrayList<YogaPlanDetailData> mTempKolPlanDetailList) {
        if (mActivity != null && mActivity instanceof KOLPlanDetailActivity) {
            KOLPlanDetailActivity mKOLPlanDetailActivity = (KOLPlanDetailActivity) mActivity;
            if (mYogaPlanData != null) {
                final int mTotalCount = mYogaPlanData.getmSessionCount();
                final int mCurrentIndex = mYogaPlanData.getCrrentIndex();
                final int mSubSessionIndex = mYogaPlanData.getmSubSessionIndex();
                int mOrderIndex = 0;
                String mSessionTitle = "";
                if (mTempKolPlanDetailList != null && mTempKolPlanDetailList.size() > 0) {
                    // The loop stops one short of the end so that i + 1 is always a valid index.
                    // If the match is the last row, or nothing matches, the activity gets order
                    // index 0 and an empty title. With a single-row list the loop never runs, even
                    // when both indices are 0.
                    for (int i = 0; i < mTempKolPlanDetailList.size() - 1; i++) {
                        final YogaPlanDetailData mTempKolPlanDetailData = mTempKolPlanDetailList.get(i);
                        if (mTempKolPlanDetailData != null) {
                            // Both indices at 0 pick the first row's position and title.
                            if (mCurrentIndex == 0 && mSubSessionIndex == 0) {
                                mOrderIndex = mTempKolPlanDetailList.get(0).getPostion();
                                mSessionTitle = mTempKolPlanDetailList.get(0).getTitle();
                                break;
                            } else {
                                // Finds the row at (current − 1, sub − 1) and reports the row
                                // after it. Example: current 2, sub 3 looks for row (1, 2); if it
                                // sits at index 4, the position and title of index 5 are sent.
                                if (mCurrentIndex - 1 == mTempKolPlanDetailData.getPostion()
                                        && mSubSessionIndex - 1 == mTempKolPlanDetailData.getmSubPosition()) {
                                    mOrderIndex = mTempKolPlanDetailList.get(i + 1).getPostion();
                                    mSessionTitle = mTempKolPlanDetailList.get(i + 1).getTitle();
                                    break;
                                }
                            }
                        }
                    }
                }
                // The session count is passed as-is from the plan, together with the order index
                // and title chosen above.
                mKOLPlanDetailActivity.resetPlanProgress(mTotalCount, mOrderIndex, mSessionTitle);
            }
        }
    }

    @Override
    public View getScrollableView() {
        return mSVKolList;
    }

    /**
     * Null until initListView has run, and it stays null if the fragment had no activity then.
     */
    public KolPlanDetailAdapter getmKolPlanDetailAdapter() {
        return mKolPlanDetailAdapter;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Only the raw list position is forwarded; with any other host activity the click is
        // ignored.
        if (mActivity instanceof KOLPlanDetailActivity) {
            KOLPlanDetailActivity mKOLPlanDetailActivity = (KOLPlanDetailActivity) mActivity;
            mKOLPlanDetailActivity.onFragmentListViewItemClick(position);
        }
    }
}
