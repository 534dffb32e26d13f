/*
 * Hosts a three-tab pager of session lists (my sessions, all sessions, search) and returns the
 * chosen session to its caller. onCreate builds the views, reads the position extra and fills
 * mFragmentList with pairs of fragment class and title. It hands that same list to the adapter,
 * which creates each tab's fragment by reflection. When getFinalSession receives a non-null
 * session, it puts the session and the original position into the result with code 70 and
 * finishes.
 */
package com.rendalor.cn.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.base.BaseFragment;
import com.rendalor.cn.base.BasicActivity;
import com.rendalor.cn.fragment.UserScheduleAllSessionFragment;
import com.rendalor.cn.fragment.UserScheduleMySessionFragment;
import com.rendalor.cn.fragment.UserScheduleSearchSessionFragment;
import com.rendalor.cn.model.bean.Session;
import com.rendalor.cn.widget.PagerSlidingTabStrip;
import com.rendalor.cn.widget.WeakPageStateFragmentAdapter;

import java.util.ArrayList;

/**
 * Instructions: 选择课程
 */
public class UserScheduleSelectSessionActivity extends BasicActivity implements View.OnClickListener {
    private static final String TAG = UserScheduleSelectSessionActivity.class.getSimpleName();

    //ImageView相关控件
    private ImageView mIvBack;//返回
    private ImageView mIvRight;
    //TextView相关控件
    private TextView mTvTitleName;//title
    //PagerSlidingTabStrip相关控件
    private PagerSlidingTabStrip mPstsSelectSession;//选择课程
    //ViewPager相关控件
    private ViewPager mVpSelectSession;

    /**
     * The adapter shares this list by reference, so initNodeDataList must fill it before
     * initViewPager builds the adapter; its order sets the tab order.
     */
    private ArrayList<FragmentNode> mFragmentList = new ArrayList<>();
    private SelectSessionPagerAdpater mSelectSessionPagerAdpater;//选择课程页面适配器
    /**
     * Kept only to be echoed back in the result; it defaults to 0 when the extra is absent and
     * does not choose the starting tab.
     */
    private int mPosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cn_act_user_schedule_select_session_layout);
        initView();
        initData();
        initListener();
    }

    /**
     * Instructions: 初始化控件
     */
    private void initView() {
        mIvBack = (ImageView) findViewById(R.id.back);
        mTvTitleName = (TextView) findViewById(R.id.titleName);
        mIvRight = (ImageView) findViewById(R.id.order_title);
        mPstsSelectSession = (PagerSlidingTabStrip) findViewById(R.id.psts_select_session);
        mVpSelectSession = (ViewPager) findViewById(R.id.vp_select_session);
        mIvBack.setVisibility(View.VISIBLE);//返回箭头布局可见
        mTvTitleName.setVisibility(View.VISIBLE);//返回标题布局可见
        mIvRight.setVisibility(View.GONE);//右侧布局不可见
    }

    /**
     * Instructions: 初始化数据
     */
    private void initData() {
        initTitle();//初始化标题
        initIntent();//获取传递过来的参数
        initNodeDataList();//初始化节点数据
        initViewPager();//初始化ViewPager
    }

    /**
     * Instructions: 初始化监听
     */
    private void initListener() {
        mIvBack.setOnClickListener(this);
    }

    /**
     * Instructions: 初始化标题
     */
    private void initTitle() {
        if (mTvTitleName != null) {
            mTvTitleName.setText(R.string.cn_user_schedule_select_session_title_text);
        }
    }

    /**
     * Instructions: 获取传递过来的参数
     */
    private void initIntent() {
        Intent mGetIntent = getIntent();
        if (mGetIntent != null) {
            mPosition = mGetIntent.getIntExtra("position", 0);
        }
    }

    /**
     * Instructions: 初始化节点数据
     */
    private void initNodeDataList() {
        if (mFragmentList != null) {
            // Clearing first keeps the list at exactly three nodes if this runs again.
            mFragmentList.clear();
            //我的课程
            FragmentNode mMySessionFragmentNode = new FragmentNode();
            mMySessionFragmentNode.mBaseFragmentClazz = UserScheduleMySessionFragment.class;
            mMySessionFragmentNode.mFragmentTitle = getResources().getString(R.string.my_session);
            mFragmentList.add(mMySessionFragmentNode);
            //全部课程
            FragmentNode mAllSessionFragmentNode = new FragmentNode();
            mAllSessionFragmentNode.mBaseFragmentClazz = UserScheduleAllSessionFragment.class;
            mAllSessionFragmentNode.mFragmentTitle = getResources().getString(R.string.all_programs);
            mFragmentList.add(mAllSessionFragmentNode);
            //搜索课程
            FragmentNode mSearchSessionFragmentNode = new FragmentNode();
            mSearchSessionFragmentNode.mBaseFragmentClazz = UserScheduleSearchSessionFragment.class;
            mSearchSessionFragmentNode.mFragmentTitle = getResources().getString(R.string.cn_yoga_school_at_search);
            mFragmentList.add(mSearchSessionFragmentNode);
        }
    }

    /**
     * Instructions: 初始化ViewPager与切换条
     */
    private void initViewPager() {
        mSelectSessionPagerAdpater = new SelectSessionPagerAdpater(getSupportFragmentManager(), mFragmentList);
        mVpSelectSession.setAdapter(mSelectSessionPagerAdpater);
        // The pager always opens on index 0, the my-sessions tab.
        mVpSelectSession.setCurrentItem(0);
        // With three pages, a limit of 2 keeps every tab's fragment alive once created, so
        // switching tabs does not rebuild them.
        mVpSelectSession.setOffscreenPageLimit(2);
        mPstsSelectSession.setShouldExpand(true);//是否应该机会均等的铺满屏幕的宽度
        // The strip is bound after the adapter is set so it can read the page titles from
        // getPageTitle.
        mPstsSelectSession.setViewPager(mVpSelectSession);
        mPstsSelectSession.notifyDataSetChanged();
    }

    /**
     * Public entry point for delivering the picked session; a null session is ignored and the page
     * stays open. Result code 70 is a custom code rather than RESULT_OK, so the caller has to
     * check for 70, and the position extra tells it which slot the session belongs to.
     */
    public void getFinalSession(Session mSession) {
        if (mSession != null) {
            Intent mBackIntent = new Intent();
            mBackIntent.putExtra("position", mPosition);
            mBackIntent.putExtra("user_schedule_session", mSession);
            setResult(70, mBackIntent);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    /**
     * Instructions: 选择课程页面适配器
     */
    private class SelectSessionPagerAdpater extends WeakPageStateFragmentAdapter {
        private ArrayList<FragmentNode> mNodeDataList = new ArrayList<>();

        public SelectSessionPagerAdpater(FragmentManager fm, ArrayList<FragmentNode> mNodeDataList) {
            super(fm);
            // The default list is replaced by the caller's list rather than copied, so later
            // changes to mFragmentList are seen here.
            this.mNodeDataList = mNodeDataList;
            notifyDataSetChanged();
        }

        private BaseFragment newInstance(FragmentNode mFragmentNode) {
            if (mFragmentNode != null) {
                try {
                    // Reflection needs a public no-argument constructor; any failure is logged and
                    // yields a null fragment.
                    return mFragmentNode.mBaseFragmentClazz.newInstance();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        public Fragment createFragment(int position) {
            BaseFragment fragment = null;
            // A null or empty list gives a null fragment; getCount limits the positions the pager
            // asks for.
            if (mNodeDataList != null && mNodeDataList.size() > 0) {
                FragmentNode mFragmentNode = mNodeDataList.get(position);
                fragment = newInstance(mFragmentNode);
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return mNodeDataList != null ? mNodeDataList.size() : 0;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // An empty list yields an empty title instead of indexing into it.
            return mNodeDataList != null && mNodeDataList.size() > 0 ? mNodeDataList.get(position).mFragmentTitle : "";
        }
    }

    /**
     * Instructions: 节点属性
     */
    private class FragmentNode {
        /**
         * The adapter calls this class's no-argument constructor to build the tab.
         */
        Class<? extends BaseFragment> mBaseFragmentClazz;
        String mFragmentTitle;
    }
}
