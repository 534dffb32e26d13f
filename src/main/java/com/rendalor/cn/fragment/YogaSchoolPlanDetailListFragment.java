/*
 * Shows the step list of one yoga plan inside a scrollable page. After the host activity is
 * created, it reads the plan id from the activity's Intent extra "id", attaches an adapter built
 * on an empty list, and loads the plan and its detail rows from Dao. The plan's status decides
 * whether the rows are passed to the adapter and, for statuses 1 and 5, whether the host's plan
 * progress is reset. After each adapter update the ListView height is set explicitly from counts
 * of rows, link sources and titles. onUpdateFragmentListener also serves as the FragmentListener
 * callback, so calling it again reloads from the database; row clicks are forwarded to the host
 * activity.
 */
package com.rendalor.cn.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ScrollView;

import com.rendalor.cn.R;
import com.rendalor.cn.Yoga;
import com.rendalor.cn.activity.YogaSchoolPlanDetailActivity;
import com.rendalor.cn.adapter.YogaSchoolPlanDetailAdapter;
import com.rendalor.cn.base.BaseScrollListViewFragment;
import com.rendalor.cn.dao.Dao;
import com.rendalor.cn.model.bean.YogaPlanData;
import com.rendalor.cn.model.bean.YogaPlanDetailData;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.widget.BaseRefreshPagerAdapter;

import java.util.ArrayList;

/**
 * Implements the pager's FragmentListener through onUpdateFragmentListener and handles list clicks
 * itself.
 */
public class YogaSchoolPlanDetailListFragment extends BaseScrollListViewFragment implements BaseRefreshPagerAdapter.FragmentListener, AdapterView.OnItemClickListener {
    private static final String TAG = "YogaSchoolPlanDetailListFragment";
    //本fragment的外置父view对象
    private View mParentView;

    //祥情的适配器
    private YogaSchoolPlanDetailAdapter mYogaSchoolPlanDetailAdapter;

    //页面数据的滑动控件
    private ScrollView mSVYogaSchoolList;

    //所有的计划祥情列表
    private ArrayList<YogaPlanDetailData> mYogaSchoolPlanDetailDataList;

    //瑜伽学院过来的计划祥情id
    private int mProgramId;

    /**
     * The first load looks up the Intent id; later loads use this plan's own programId.
     */
    private YogaPlanData mYogaPlanData;

    //activity对象
    private Activity mActivity;
    //计划祥情列表对象
    private ListView mLVYogaSchoolPlanDetail;
    //需要的标题的个数
    private int mNeedTitleCount = 0;
    //所有的源的个数
    private int mNeedSourceCount = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only inflates here; views are looked up in onActivityCreated, when getActivity is
        // available.
        mParentView = inflater.inflate(R.layout.cn_fr_yoga_school_plan_detail_list_layout, container, false);
        return mParentView;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mActivity = getActivity();
        // initView must come before initData and initListener, since both use
        // mLVYogaSchoolPlanDetail found here.
        initView();
        //初始化数据
        initData();
        //初始化监听
        initListener();
    }

    /**
     * 初始化监听
     */
    private void initListener() {
        mLVYogaSchoolPlanDetail.setOnItemClickListener(this);
    }

    /**
     * 初始化视图
     */
    private void initView() {
        if (mParentView != null) {
            mSVYogaSchoolList = (ScrollView) mParentView.findViewById(R.id.sv_yoga_school_list);
            mLVYogaSchoolPlanDetail = (ListView) mParentView.findViewById(R.id.lv_yoga_school_plan_detail);
        }
    }

    /**
     * 数据处理
     */
    private void initData() {
        // Without an activity nothing is read or attached, and the list keeps no adapter.
        if (mActivity != null) {
            //初始化传递过来参数
            initIntent();
            //初始化列表
            initListView();
            //初始化获取普通数据
            initGetData();
        }
    }

    /**
     * 初始化接收的数据
     */
    private void initIntent() {
        if (mActivity != null) {
            //初始化Intent对象
            Intent mGetIntent = mActivity.getIntent();
            if (mGetIntent != null) {
                // Defaults to 0 when the extra is absent.
                mProgramId = mGetIntent.getIntExtra("id", 0);
            }
        }
    }


    /**
     * 初始化计划祥情列表
     */
    private void initListView() {
        // Runs after initIntent, because the adapter is given mProgramId at construction.
        if (mActivity != null) {
            //初始化计划祥情列表
            mYogaSchoolPlanDetailDataList = new ArrayList<>();
            //初始化计划祥情适配器
            mYogaSchoolPlanDetailAdapter = new YogaSchoolPlanDetailAdapter(mActivity, mYogaSchoolPlanDetailDataList, mProgramId);
            //将适配器赋值给ListView
            mLVYogaSchoolPlanDetail.setAdapter(mYogaSchoolPlanDetailAdapter);
        }
    }

    /**
     * 初始化获取计划本地数据
     */
    private void initGetData() {
        //从数据库读取计划状态并更新列表
        onUpdateFragmentListener();
    }


    @Override
    public void onUpdateFragmentListener() {
        // Does nothing unless both DAOs and the activity are available.
        if (Dao.getYogaPlanDao() != null && Dao.getYogaPlanDetailDao() != null && mActivity != null) {
            //第一次根据传递过来的id获取，后面根据计划id重新获取
            if (mYogaPlanData == null) {
                mYogaPlanData = Dao.getYogaPlanDao().getById(mProgramId);
            } else {
                mYogaPlanData = Dao.getYogaPlanDao().getById(mYogaPlanData.getProgramId());
            }
            if (mYogaPlanData != null) {
                int mStatus = mYogaPlanData.getStatus();
                //读取计划的综合列表对象
                ArrayList<YogaPlanDetailData> mTempYogaSchoolPlanDetailList = Dao.getYogaPlanDetailDao().getAllPlanListByPid(mYogaPlanData.getProgramId());
                // Statuses 0, 3 and 4 only update the adapter; 1 and 5 also reset the host's
                // progress; any other status, e.g. 2, leaves the list unchanged.
                switch (mStatus) {
                    case 0:
                    case 3:
                    case 4:
                        clearAllPlanStatus(mTempYogaSchoolPlanDetailList);
                        break;
                    case 1:
                    case 5:
                        resetAllPlanStatus(mTempYogaSchoolPlanDetailList);
                        resetPlanProgress();
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * 重置节点的所有状态，如第几天应该完成的是1，当前完成了多少
     */
    private void resetAllPlanStatus(ArrayList<YogaPlanDetailData> mTempYogaSchoolPlanDetailList) {
        // Same adapter update as clearAllPlanStatus; the two differ only in which statuses call
        // them.
        if (mYogaPlanData != null) {
            if (mTempYogaSchoolPlanDetailList != null && mYogaSchoolPlanDetailAdapter!=null) {
                //将计划的大状态状态与计划的小节点状态列表传递进去
                mYogaSchoolPlanDetailAdapter.update(mYogaPlanData.getStatus(), mTempYogaSchoolPlanDetailList);
                updateListViewHeight();
            }
        }
    }

    /**
     * 重置计划的简介状态与计划的子项状态
     */
    private void clearAllPlanStatus(ArrayList<YogaPlanDetailData> mTempYogaSchoolPlanDetailList) {
        // Passes the plan status with the rows so the adapter can display them; skipped if the
        // database returned no list.
        if (mYogaPlanData != null) {
            if (mTempYogaSchoolPlanDetailList != null && mYogaSchoolPlanDetailAdapter != null) {
                //将计划的大状态状态与计划的小节点状态列表传递进去
                mYogaSchoolPlanDetailAdapter.update(mYogaPlanData.getStatus(), mTempYogaSchoolPlanDetailList);
                updateListViewHeight();
            }
        }
    }

    /**
     * 根据不同的情况更新ListView的高度
     */
    private void updateListViewHeight() {
        // With no rows the height is left as it was.
        if (mLVYogaSchoolPlanDetail != null && mYogaSchoolPlanDetailAdapter != null && mYogaSchoolPlanDetailAdapter.getCount() > 0) {
            //动态配置ListView的高度
            int mTotalItemHeight;
            int mTotalSourceHeight;
            int mTotalTitleHeight;

            //获取总的标题与源的个数
            getNeedSourceAndTitleCount();
            // The isSw600 resource flag picks 76dp rows on tablets and 75.5dp on phones; source
            // and title heights are the same on both. Example on a phone: 5 rows, 8 sources, 2
            // titles gives about 5×75.5 + 8×42.5 + 2×40.5 = 798.5dp, each unit converted by dip2px
            // before multiplying.
            if (getResources().getBoolean(R.bool.isSw600)) {
                //如果是平板
                mTotalItemHeight = mYogaSchoolPlanDetailAdapter.getCount() * CommonUtil.dip2px(Yoga.getInstance(), 76f);
                mTotalSourceHeight = mNeedSourceCount * CommonUtil.dip2px(Yoga.getInstance(), 42.5f);
                mTotalTitleHeight = mNeedTitleCount * CommonUtil.dip2px(Yoga.getInstance(), 40.5f);
            } else {
                //如果是手机
                mTotalItemHeight = mYogaSchoolPlanDetailAdapter.getCount() * CommonUtil.dip2px(Yoga.getInstance(), 75.5f);
                mTotalSourceHeight = mNeedSourceCount * CommonUtil.dip2px(Yoga.getInstance(), 42.5f);
                mTotalTitleHeight = mNeedTitleCount * CommonUtil.dip2px(Yoga.getInstance(), 40.5f);
            }
            //获取列表的布局参数
            ViewGroup.LayoutParams mLayoutParams = mLVYogaSchoolPlanDetail.getLayoutParams();
            //重新设置计划列表的高度
            mLayoutParams.height = mTotalItemHeight + mTotalSourceHeight + mTotalTitleHeight;
            //将新的布局参数赋值给ListView
            mLVYogaSchoolPlanDetail.setLayoutParams(mLayoutParams);
        }
    }

    /**
     * 得到需要的源与标题的个数
     */
    private void getNeedSourceAndTitleCount() {
        // Counts are rebuilt from zero on each call, so repeated updates do not add up.
        if (mYogaSchoolPlanDetailAdapter != null && mYogaSchoolPlanDetailAdapter.getCount() > 0) {
            //初始化源与标题的个数
            mNeedSourceCount = 0;
            mNeedTitleCount = 0;
            for (int i = 0; i < mYogaSchoolPlanDetailAdapter.getCount(); i++) {
                //只能是计划节点祥情
                if (mYogaSchoolPlanDetailAdapter.getItem(i) instanceof YogaPlanDetailData) {
                    YogaPlanDetailData mYogaSchoolPlanDetailData = (YogaPlanDetailData) mYogaSchoolPlanDetailAdapter.getItem(i);
                    //判断标题的个数
                    String[] mArrLinkTitle = mYogaSchoolPlanDetailData.getmLinkTitle().split(",");
                    String[] mArrLinkType = mYogaSchoolPlanDetailData.getmLinkTypeList().split(",");
                    String[] mArrLinkContent = mYogaSchoolPlanDetailData.getmLinkContent().split(",");
                    String[] mArrLinkIsVip = mYogaSchoolPlanDetailData.getmLinkIsVipList().split(",");
                    if (mArrLinkTitle.length == mArrLinkType.length && mArrLinkType.length == mArrLinkContent.length && mArrLinkContent.length == mArrLinkIsVip.length) {
                        mNeedSourceCount += mArrLinkTitle.length;
                    }
                    // Rows with sub position 0 are counted as section titles.
                    if (mYogaSchoolPlanDetailData.getmSubPosition() == 0) {
                        mNeedTitleCount++;
                    }
                }
            }
        }
    }

    /**
     * 重置计划的完成进度
     */
    private void resetPlanProgress() {
        // Only acts when the host is YogaSchoolPlanDetailActivity and a plan was loaded.
        if (mActivity != null) {
            if (mActivity instanceof YogaSchoolPlanDetailActivity) {
                if (mYogaPlanData != null) {
                    //重置计划的完成进度
                    ((YogaSchoolPlanDetailActivity) mActivity).resetPlanProgress();
                }
            }
        }
    }

    /**
     * 得到本页面可滑动的ScrollView对象
     *
     * @return 本页面可滑动的ScrollView对象
     */
    @Override
    public View getScrollableView() {
        // Returns the ScrollView that holds the page, found in initView.
        return mSVYogaSchoolList;
    }

    //获取计划祥情适配器对象
    public YogaSchoolPlanDetailAdapter getmYogaSchoolPlanDetailAdapter() {
        // Gives callers the adapter that onUpdateFragmentListener refreshes.
        return mYogaSchoolPlanDetailAdapter;
    }

    /**
     * ListView的item点击事件
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Passes the clicked position to the host, which must be YogaSchoolPlanDetailActivity for
        // anything to happen.
        if (mActivity != null && mActivity instanceof YogaSchoolPlanDetailActivity) {
            //响应YogaSchoolPlanDetailActivity的ListView的Item的点击事件
            ((YogaSchoolPlanDetailActivity) mActivity).onFragmentListViewItemClick(position);
        }
    }

}
