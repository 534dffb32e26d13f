/*
 * Shows the user's joined, in-progress practice plans as a refreshable list, read from the local
 * database. Each load sorts the plans by start time, rebuilds the shared item list and then, on
 * the UI thread, refreshes the adapter and shows or hides an empty page. A load runs when the view
 * is created, on each pull-to-refresh and whenever an activity result comes back.
 */
package com.rendalor.cn.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rendalor.cn.R;
import com.rendalor.cn.Yoga;
import com.rendalor.cn.base.BaseItem;
import com.rendalor.cn.base.ListItemFragment;
import com.rendalor.cn.dao.Dao;
import com.rendalor.cn.model.item.PlanItem;
import com.rendalor.cn.stat.Stat;
import com.rendalor.cn.widget.OtherPageManager;
import com.rendalor.view.swipyrefresh.SwipeRefreshLayout;
import com.rendalor.cn.model.bean.YogaPlanData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

/**
 * 训练中计划列表
 */
public class PractisingPlanListFragment extends ListItemFragment {
    /**
     * Returned as-is by getItems, so the base list fragment and this class share one list;
     * loadDataFromDB clears and refills it in place.
     */
    private ArrayList<BaseItem> mItemList=new ArrayList<BaseItem>();
    private SwipeRefreshLayout mRefreshLayout;
    private OtherPageManager mOtherPageManager;
    @Override
    public ArrayList<BaseItem> getItems() {
        return mItemList;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        mRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh_layout);
        // Must exist before loadDataFromDB runs, because the posted UI task calls showEmptyPage or
        // hideEmptyPage on it.
        mOtherPageManager=new OtherPageManager(view, R.id.refresh_layout);
        loadDataFromDB();
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                loadDataFromDB();
                // The load runs synchronously within onRefresh, so the spinner can be stopped
                // right after it returns.
                mRefreshLayout.setRefreshing(false);
                                }
        });
        return view;
    }

    @Override
    protected int getResourceId() {
        return R.layout.cn_plan_list_layout;
    }
    /**
     * 从本地数据库中获取数据
     */
    private void loadDataFromDB(){
        //获取本地训练中的计划数据
        ArrayList<YogaPlanData> mYogaPlanDataList = Dao.getYogaPlanDao()
                .getAllJoined();
        // Sorts only a non-empty list; a null list falls through to the clear below, so the empty
        // page appears.
        if(mYogaPlanDataList != null && mYogaPlanDataList.size() > 0) {
            final SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm");
            if(mSimpleDateFormat != null) {
                Collections.sort(mYogaPlanDataList, new Comparator<YogaPlanData>() {
                    public int compare(YogaPlanData mLeftYogaPlanData,
                            YogaPlanData mRightYogaPlanData) {
                        // Orders plans by parsed start time, earliest first. The result stays 0 if
                        // either start time is empty or fails to parse, so such plans compare
                        // equal to the others and the sort keeps their database order.
                        int mCompare = 0;
                        if(!TextUtils.isEmpty(mLeftYogaPlanData.getStartTime()) && !TextUtils.isEmpty(mRightYogaPlanData.getStartTime())) {
                            try {
                                Date mLeftDate = mSimpleDateFormat.parse(mLeftYogaPlanData.getStartTime());
                                Date mRightDate = mSimpleDateFormat.parse(mRightYogaPlanData.getStartTime());
                                if(mLeftDate.getTime() > mRightDate.getTime()) {
                                    mCompare = 1;
                                } else if(mLeftDate.getTime() < mRightDate.getTime()) {
                                    mCompare = -1;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        return mCompare;
                    }
                });
            }
        }
        //封装成adapter数据
        mItemList.clear();
        // The null check sits in the loop condition, so a null list adds no items without any
        // separate branch.
        for (int i = 0; mYogaPlanDataList != null && i < mYogaPlanDataList.size(); i++) {
            boolean mIsLastItem = false;
            // Only the final plan is flagged as last, so with 3 plans the item at index 2 gets
            // true.
            if (i == mYogaPlanDataList.size() - 1) {
                mIsLastItem = true;
            }
            PlanItem item = new PlanItem(mYogaPlanDataList.get(i), mIsLastItem) {
                // Keeps the base click handling, then records which kind of plan was tapped:
                // status 1 is logged as "enrolled" and any other status as "enroll".
                public void callParent(Object obj, int resId) {
                    super.callParent(obj, resId);
                    YogaPlanData data = (YogaPlanData)obj;
                    if (data!=null) {
                     if (data.getStatus()==1) {
                         Stat.statMap(Yoga.getInstance(), "094", "clickwhichclass", "enrolled");
                    }else {
                            Stat.statMap(Yoga.getInstance(), "094", "clickwhichclass", "enroll");
                    }
                }
                }
            };
            mItemList.add(item);
        }
        // Adapter and view updates go through postToUi, so they run on the UI thread after the
        // list has been fully rebuilt.
        postToUi(new Runnable() {
            @Override
            public void run() {
                notifyDataSetChanged();
                // The empty page is shown only when no plans were loaded, and hidden when they are.
                if (mItemList==null||mItemList.size()==0) {
                    mOtherPageManager.showEmptyPage("暂无练习中计划");
                } else {
                    mOtherPageManager.hideEmptyPage();
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reloads before delegating to super, so a plan joined or left on another screen shows up
        // without a manual refresh.
        loadDataFromDB();
        super.onActivityResult(requestCode, resultCode, data);
    }

}
