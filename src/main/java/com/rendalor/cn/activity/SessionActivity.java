/*
 * Hosts a two-tab pager of course lists, a "my" page and an "all" page, together with an
 * assessment button and a bomb-box gift icon. onCreate looks up the views, then sets up data, then
 * attaches listeners. Data setup attaches the adapter, fills its node list and only then applies
 * the child_position extra, so page indices 0 and 1 already exist when it runs. On each resume,
 * public static flags choose the page and are cleared once used. The activity also serves as
 * MViewPager's rect provider, supplying the banner area of the "all" page.
 */
package com.rendalor.cn.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.rendalor.h2.ui.FrameworkActivity;
import com.rendalor.cn.R;
import com.rendalor.cn.Yoga;
import com.rendalor.cn.base.BaseFragment;
import com.rendalor.cn.base.BasicActivity;
import com.rendalor.cn.fragment.AllSessionAndPlanFragment;
import com.rendalor.cn.module.my.DownloadSessionListFragment;
import com.rendalor.cn.module.course.practice.MySessionAndPlanFragment;
import com.rendalor.cn.manager.BombBoxManager;
import com.rendalor.cn.manager.MemberManager;
import com.rendalor.cn.model.bean.BombBoxInfo;
import com.rendalor.cn.stat.Stat;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.widget.MViewPager;
import com.rendalor.cn.widget.PagerSlidingTabStrip;
import com.rendalor.cn.widget.WeakPageStateFragmentAdapter;

import java.util.ArrayList;
import com.rendalor.cn.receiver.JumpActivity;

public class SessionActivity extends BasicActivity implements View.OnClickListener,
        MViewPager.RectProvider, ViewPager.OnPageChangeListener {
    // 我的课程Sessio的FragmentManger
    private SessionPagerAdapter mSessionPagerAdapter;
    // 自定义的ViewPager
    private MViewPager mViewPager;
    // 自定义的PagerSlidingTabStrip
    private PagerSlidingTabStrip mPagerSlidingTabStrip;
    // 所有的Fragments
    private ArrayList<Node> mFragmentList = new ArrayList<Node>();
    //竞拍imagevie
    private ImageView mIvSelfAsset, mIvBombIcon;

    /**
     * Singleton fetched in initBombBox; it is null-checked before each use in this class.
     */
    private BombBoxManager mBombBoxManager;

    /**
     * Read by the assessment button, which opens login or the assessment depending on whether a
     * sid is present.
     */
    private MemberManager mMemberManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.session_layout);

        // Order matters: initData reads the views found in initView, and initListener attaches to
        // those same views.
        initView();
        initData();
        initListener();
    }

    /**
     * 初始化View
     */
    private void initView() {
        // Records stat event 004 each time the activity is created.
        Stat.stat(this, "004");
        mIvSelfAsset = (ImageView) findViewById(R.id.iv_self_asset);
        mIvBombIcon = (ImageView) findViewById(R.id.bomb_icon);
        mViewPager = (MViewPager) findViewById(R.id.pager);
        mPagerSlidingTabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        mMemberManager = MemberManager.getInstance();
        initBombBox();
        initViewPager();
        initNodeDataList();
        initIntent();
    }

    /**
     * 初始化监听器
     */
    private void initListener() {
        mIvSelfAsset.setOnClickListener(this);
        mIvBombIcon.setOnClickListener(this);
        // 设置Viewpager需要处理自定义Header的接口
        mViewPager.setHeaderInterface(this);
        mPagerSlidingTabStrip.setOnPageChangeListener(this);
    }

    private void initBombBox() {
        // 初始化竞拍数据
        mBombBoxManager = BombBoxManager.getInstance();
        // The icon is shown only when the manager reports a box is ready. Its image reflects the
        // box's clicks: clicktimes of 1 or more gives gift_no, and 0 gives gift_dot.
        if (mBombBoxManager != null && mBombBoxManager.isReadyForBomb() && mIvBombIcon != null) {
            //判断竞拍数据的点击次数
            BombBoxInfo mBombBoxInfo = mBombBoxManager.getCurrentEnableBomb();
            if (mBombBoxInfo.clicktimes > 0) {
                mIvBombIcon.setImageResource(R.drawable.gift_no);
            } else {
                mIvBombIcon.setImageResource(R.drawable.gift_dot);
            }
            mIvBombIcon.setVisibility(View.VISIBLE);
        }
        // The automatic dialog in checkBombBox is skipped while FrameworkActivity.isNeedUpdate is
        // set.
        if (!FrameworkActivity.isNeedUpdate) {
            checkBombBox();
        }
    }

    /**
     * 初始化ViewPager数据
     */
    private void initViewPager() {
        // The adapter is attached to the pager before the tab strip is linked to it; it starts
        // with no nodes and initNodeDataList fills it afterwards.
        mSessionPagerAdapter = new SessionPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mSessionPagerAdapter);
        mPagerSlidingTabStrip.setViewPager(mViewPager);
        mPagerSlidingTabStrip.setShouldExpand(false);
        // With only two pages, a limit of 2 keeps both pages inside the pager's retained range.
        mViewPager.setOffscreenPageLimit(2);
    }

    /**
     * 初始化所有FragmentList
     */
    private void initNodeDataList() {
        if (mFragmentList != null && mSessionPagerAdapter != null) {
            // Clearing first keeps a repeated call from duplicating the tabs.
            mFragmentList.clear();

            // List order defines page indices: 0 is the "my" page and 1 the "all" page, which
            // onResume, onPageSelected and switchToAll rely on.
            Node mPlanNode = new Node();
            mPlanNode.clazz = MySessionAndPlanFragment.class;
            mPlanNode.mFragmentTitle = " 我的 ";
            mFragmentList.add(mPlanNode);

            Node mSessionNode = new Node();
            mSessionNode.clazz = AllSessionAndPlanFragment.class;
            mSessionNode.mFragmentTitle = " 全部 ";
            mFragmentList.add(mSessionNode);

            // The adapter keeps this same list object, so later edits to mFragmentList change the
            // adapter's data too; the strip is then told to redraw its tabs.
            mSessionPagerAdapter.setNodeDataList(mFragmentList);
            mPagerSlidingTabStrip.notifyDataSetChanged();
        }
    }

    private void initIntent() {
        try {
            Intent mIntent = getIntent();
            if (mIntent != null) {
                if (mViewPager != null) {
                    // child_position defaults to 0, the "my" page.
                    int child_position = getIntent().getIntExtra("child_position", 0);
                    mViewPager.setCurrentItem(child_position);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        //竞拍数据显示
        if (mBombBoxManager != null && mBombBoxManager.isReadyForBomb() && mIvBombIcon != null) {
            mIvBombIcon.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the icon's layout space while it is hidden.
            mIvBombIcon.setVisibility(View.INVISIBLE);
        }

        //从下载课程列表访问课程后，默认选中全部
        try {
            // The three flag checks run in this order, so when several are set the last one
            // applied wins: the plan-list or default flag selects page 0 over the download flag's
            // page 1. Each flag is cleared only after it is used, and only when the pager exists.
            if (DownloadSessionListFragment.mVisitSessionFlag) {
                if (mViewPager != null) {
                    mViewPager.setCurrentItem(1);
                    DownloadSessionListFragment.mVisitSessionFlag = false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 从计划列表进入本页面时，默认选中我的
        try {
            if (JumpActivity.mIsFromPlanList) {
                if (mViewPager != null) {
                    mViewPager.setCurrentItem(0);
                    JumpActivity.mIsFromPlanList = false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        //需要默认选中时，选中我的
        try {
            if (mIsSetDeafultItem) {
                if (mViewPager != null) {
                    mViewPager.setCurrentItem(0);
                    mIsSetDeafultItem = false;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void checkBombBox() {
        // Opens the dialog without a click when the manager's time check allows it, and logs the
        // "auto" value for stat 122.
        if (mBombBoxManager != null && mBombBoxManager.isCheckTimeEnable() && mIvBombIcon != null) {
            mBombBoxManager.showBombBoxDialog(this, mIvBombIcon);
            Stat.statMap(Yoga.getInstance(), "122", "windowauto", "auto");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_self_asset://资产评估
                Stat.stat(this, "211");
                // 跳转到个人测试界面
                if (mMemberManager == null || CommonUtil.isEmpty(mMemberManager.getSid())) {
                    Intent mLoginIntent = new Intent(this, NewLogInActivity.class);
                    startActivityForResult(mLoginIntent, 0);
                } else {
                    Intent mAssetIntent = new Intent(this,
                            AssessmentMySelfActivity.class);
                    mAssetIntent.putExtra("data", 0);
                    startActivityForResult(mAssetIntent, 0);
                }
                break;
            case R.id.bomb_icon:
                if (mBombBoxManager != null && mBombBoxManager.isReadyForBomb() && mIvBombIcon != null) {
                    mBombBoxManager.showBombBoxDialog(this, mIvBombIcon);
                    //保存点击次数
                    mBombBoxManager.updataTimes(BombBoxManager.getInstance().getBombClickTimes() + 1);
                    mIvBombIcon.setImageResource(R.drawable.gift_no);
                    Stat.statMap(Yoga.getInstance(), "122", "windowauto", "click");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public Rect getExcludedRect() {
        // Returns the banner rect only when the current page's fragment is an
        // AllSessionAndPlanFragment; otherwise, or when the adapter is empty, it returns null.
        if (mViewPager != null && mSessionPagerAdapter != null && mSessionPagerAdapter.getCount() > 0) {
            BaseFragment mBaseFragment = (BaseFragment) mSessionPagerAdapter.getFragment(mViewPager.getCurrentItem());
            if (mBaseFragment != null && mBaseFragment instanceof AllSessionAndPlanFragment) {
                return ((AllSessionAndPlanFragment) mBaseFragment).getBannerRect();
            }
        }
        return null;
    }

    /**
     * Describes one tab: the fragment class to instantiate and the tab title.
     */
    private class Node {
        Class<? extends BaseFragment> clazz;
        String mFragmentTitle;

    }

    /**
     * Creates each page's fragment by reflection from the node list handed to setNodeDataList.
     */
    private class SessionPagerAdapter extends WeakPageStateFragmentAdapter {

        private ArrayList<Node> mNodeDataList = new ArrayList<SessionActivity.Node>();

        public SessionPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public void setNodeDataList(ArrayList<Node> pNodeDataList) {
            this.mNodeDataList = pNodeDataList;
            notifyDataSetChanged();
        }

        private BaseFragment newInstance(Node pNode) {
            BaseFragment fragment = null;
            try {
                // Needs an accessible no-argument constructor; on failure the error is printed and
                // null goes back to createFragment.
                fragment = pNode.clazz.newInstance();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return fragment;
        }

        @Override
        public Fragment createFragment(int position) {
            BaseFragment mBaseFragment = null;
            // A null or empty list yields null instead of an index error; otherwise position must
            // fall within the list.
            if (mNodeDataList != null && mNodeDataList.size() > 0) {
                Node mNode = mNodeDataList.get(position);
                mBaseFragment = newInstance(mNode);
            }
            return mBaseFragment;
        }

        @Override
        public int getCount() {
            return mNodeDataList != null ? mNodeDataList.size() : 0;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Gives an empty title when no nodes are set.
            return mNodeDataList != null && mNodeDataList.size() > 0 ? mNodeDataList
                    .get(position).mFragmentTitle : "";
        }

    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Logs stat 208 for the "my" page and 209 for the "all" page.
        switch (position) {
            case 0:
                Stat.stat(this, "208");
                break;
            case 1:
                Stat.stat(this, "209");
                break;
            default:
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Public static flag: when it is true, the next onResume selects page 0 and then clears it.
     */
    public static boolean mIsSetDeafultItem = false;

    // 切换到全部的课程
    public void switchToAll() {
        try {
        	 // Switches only when exactly the two expected pages exist.
        	 if(mViewPager != null && mSessionPagerAdapter != null && mSessionPagerAdapter.getCount() == 2){
        		 mViewPager.setCurrentItem(1);
        	 }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
