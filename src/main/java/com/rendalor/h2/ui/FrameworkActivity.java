package com.rendalor.h2.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.rendalor.cn.R;
import com.rendalor.cn.model.bean.OnlineTrainingCouponBean;
import com.rendalor.cn.widget.dialog.TrainingCouponDialog;
import com.rendalor.h2.basic.BasicActivity;
import com.rendalor.h2.basic.ViewPagerAdapter;
import com.rendalor.h2.components.analytics.PushAnalytics;
import com.rendalor.h2.model.BottomTabConfig;
import com.rendalor.h2.ui.course.session.TaskManager;
import com.rendalor.h2.ui.main.BottomTabListener;
import com.rendalor.h2.ui.main.CourseSelectionFragment;
import com.rendalor.h2.ui.main.DiscoverFragment;
import com.rendalor.h2.ui.main.GuideStateManager;
import com.rendalor.h2.ui.main.HomeFragment;
import com.rendalor.h2.ui.main.MembersFragment;
import com.rendalor.h2.ui.main.ReversionComeGuide;
import com.rendalor.h2.ui.main.ReversionRegisterGuide;
import com.rendalor.h2.ui.user.PersonalFragment;
import com.rendalor.h2.util.PersistenceUtils;
import com.rendalor.h2.util.StartupDialogManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 主框架：底部 tab（首页、课程、会员、社区、我的，顺序同 BottomTabConfig.BottomTab.getPosition）
 */
public class FrameworkActivity extends BasicActivity {
    private static final String EXTRA_BOTTOM_TAB = BottomTabConfig.BottomTab.class.getName();
    private static final String EXTRA_POSITION = "position";
    private static final String EXTRA_CHILD_POSITION = "child_position";
    private static final String EXTRA_PUSH_TITLE = "push_title";
    private static final String EXTRA_PUSH_CONTENT = "push_content";
    private static final String EXTRA_PUSH_TYPE = "push_type";
    private static final String EXTRA_PUSH_ID = "push_id";

    /** 已经处理过 deeplink 跳转，登录完成后不再回到首页 */
    public static boolean deepLinkJumped = false;
    /** 设置页退出登录后返回的结果码：我的页收到后回到欢迎页重新开始 */
    public static final int FINISHTAG = 100;
    /** 上次退出（退出登录后重新开始）的时间 */
    public static long prevExit;
    /** 正在显示的主框架，没有时为 null */
    public static FrameworkActivity mFrameInstance;

    public ViewPager viewPager;
    /** 启动弹窗（通知权限）每次进入只计一次 */
    public boolean pageScrollable = true;
    /** 社区 tab 里先显示的子页：shop_fragment 或 post_fragment */
    public String pendingTag = "";

    private RadioGroup tabGroup;
    private FrameLayout contentLayout;
    private View guideView;
    private boolean homeFragmentFlag = false;
    private int mEnterFrameIndex = 0;

    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, FrameworkActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    public static Intent newIntent(Context context) {
        return createIntent(context);
    }

    /**
     * @param position      底部 tab 位置
     * @param childPosition tab 内子页位置
     */
    public static Intent createIntent(Context context, int position, int childPosition) {
        return createIntent(context)
                .putExtra(EXTRA_POSITION, position)
                .putExtra(EXTRA_CHILD_POSITION, childPosition);
    }

    public static Intent createTabIntent(Context context, BottomTabConfig.BottomTab bottomTab) {
        return createIntent(context).putExtra(EXTRA_BOTTOM_TAB, bottomTab);
    }

    public static Intent newIntentWithTab(Context context, BottomTabConfig.BottomTab bottomTab) {
        return createTabIntent(context, bottomTab);
    }

    /**
     * 本地通知点击后打开首页，并上报推送点击
     */
    public static Intent createNotificationIntent(Context context, String title, String content, int type, int pushId) {
        return createIntent(context)
                .putExtra(EXTRA_PUSH_TITLE, title)
                .putExtra(EXTRA_PUSH_CONTENT, content)
                .putExtra(EXTRA_PUSH_TYPE, type)
                .putExtra(EXTRA_PUSH_ID, pushId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFrameInstance = this;
        setContentView(R.layout.activity_framework);
        contentLayout = findViewById(R.id.fl_framework_content);
        viewPager = findViewById(R.id.vp_framework);
        tabGroup = findViewById(R.id.rg_bottom_tab);

        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new HomeFragment());
        fragments.add(new CourseSelectionFragment());
        fragments.add(MembersFragment.newInstance());
        fragments.add(DiscoverFragment.getInstance());
        fragments.add(PersonalFragment.newInstance());
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager(), fragments));
        tabGroup.setOnCheckedChangeListener((group, checkedId) -> {
            int position = group.indexOfChild(group.findViewById(checkedId));
            if (position >= 0 && viewPager.getCurrentItem() != position) {
                viewPager.setCurrentItem(position, false);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                tabGroup.check(tabGroup.getChildAt(position).getId());
            }
        });
        tabGroup.check(tabGroup.getChildAt(0).getId());

        handleIntent(getIntent());
        StartupDialogManager.showStartupDialogs(this);
        // the queued startup popups run one after another, the first once the frame is up
        TaskManager.Companion.getInstance().scheduleOperate();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        BottomTabConfig.BottomTab bottomTab = (BottomTabConfig.BottomTab) intent.getSerializableExtra(EXTRA_BOTTOM_TAB);
        int position = bottomTab != null ? bottomTab.getPosition() : intent.getIntExtra(EXTRA_POSITION, viewPager.getCurrentItem());
        mEnterFrameIndex = position;
        switchTab(position);
        Fragment fragment = getTabFragment(position);
        if (bottomTab != null && fragment instanceof BottomTabListener) {
            ((BottomTabListener) fragment).onBottomTabSelected(bottomTab);
        }
        if (intent.hasExtra(EXTRA_PUSH_ID)) {
            PushAnalytics.create(intent.getIntExtra(EXTRA_PUSH_ID, 0))
                    .withTitle(intent.getStringExtra(EXTRA_PUSH_TITLE))
                    .withContent(intent.getStringExtra(EXTRA_PUSH_CONTENT))
                    .withChannel("app")
                    .trackClick();
            intent.removeExtra(EXTRA_PUSH_ID);
        }
    }

    public void switchTab(int position) {
        if (position >= 0 && position < tabGroup.getChildCount()) {
            viewPager.setCurrentItem(position, false);
            tabGroup.check(tabGroup.getChildAt(position).getId());
        }
    }

    /** 设置底部Tab标签的索引 */
    public void setCurrentTab(int position) {
        switchTab(position);
    }

    /** 获取进入页面的索引 0:首页 */
    public int getmEnterFrameIndex() {
        return mEnterFrameIndex;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mFrameInstance == this) {
            mFrameInstance = null;
        }
    }

    private Fragment getTabFragment(int position) {
        List<Fragment> fragments = ((ViewPagerAdapter) viewPager.getAdapter()).getFragments();
        return position >= 0 && position < fragments.size() ? fragments.get(position) : null;
    }

    /** 从完善目标等页面回来后刷新首页的习练页 */
    public void setHomeFragmentFlag(boolean homeFragmentFlag) {
        this.homeFragmentFlag = homeFragmentFlag;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (homeFragmentFlag) {
            homeFragmentFlag = false;
            Fragment home = getTabFragment(0);
            if (home instanceof HomeFragment && home.isAdded()) {
                ((HomeFragment) home).refreshPracticeFragment();
            }
        }
    }

    /**
     * 新版引导：注册引导优先，其次首页引导，已显示过的不再显示
     */
    public void addGuideWindows() {
        if (isGuideShowing()) {
            return;
        }
        int step = GuideStateManager.resolveGuideStep();
        if (step == 2) {
            guideView = new ReversionRegisterGuide(this);
        } else if (step == 1) {
            guideView = new ReversionComeGuide(this);
        } else {
            return;
        }
        contentLayout.addView(guideView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public boolean isGuideShowing() {
        return guideView != null && guideView.getParent() != null && guideView.getVisibility() == View.VISIBLE;
    }

    /** 首页精选内容加载完成后再显示引导 */
    public void onFeaturedLoaded() {
        if (viewPager.getCurrentItem() == 0) {
            addGuideWindows();
        }
    }

    /** 启动任务 8：线上训练营优惠券弹窗，只弹一次，关闭后继续后面的启动任务 */
    public boolean showOnlineTrainingCoupon() {
        OnlineTrainingCouponBean bean = OnlineTrainingCouponBean.get();
        if (bean == null || bean.activity_info == null) {
            return false;
        }
        PersistenceUtils.putBoolean("is_show_online_training_coupon", false);
        TrainingCouponDialog dialog = TrainingCouponDialog.create(this).setCoverUrl(bean.activity_info.image).build();
        dialog.setOnDismissListener(d -> TaskManager.Companion.getInstance().operate(8));
        dialog.show();
        return true;
    }

    @Override
    public boolean shouldConfirmExit() {
        return true;
    }
}
