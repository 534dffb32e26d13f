/*
 * Hosts a two-page tab screen: page 0 is the community page and page 1 the mall page, switched
 * through a tab strip. Views are bound in onCreateView and the pager is built in
 * onActivityCreated, so setupViewPager relies on the bound views. While the fragment is not
 * visible to the user, page 0 is an EmptyFragment placeholder. onUserVisible later swaps in a
 * TopicMainFragment, which gets this fragment as its listener. After the first layout a one-time
 * tip bubble may point at the mall tab, and tab taps and refresh requests go to whichever page is
 * current.
 */
package com.rendalor.h2.ui.community;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.rendalor.cn.R;
import com.rendalor.cn.module.topic.main.TopicMainFragment;
import com.rendalor.cn.module.topic.main.TopicMainListener;
import com.rendalor.cn.module.youzan.YouZanSpecialFragment;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.utils.AppConfig;
import com.rendalor.cn.utils.ExceptionUtil;
import com.rendalor.cn.widget.NoScrollViewPager;
import com.rendalor.cn.widget.PagerSlidingTabStrip;
import com.rendalor.h2.basic.BasicFragment;
import com.rendalor.h2.basic.ViewPagerAdapter;
import com.rendalor.h2.model.ClientConfig;
import com.rendalor.h2.util.FragmentFinder;
import com.rendalor.h2.util.SpHelper;
import com.rendalor.ui.widget.AttributeTextView;

import java.util.ArrayList;
import java.util.List;

public class DiscoverFragment extends BasicFragment implements TopicMainListener {

    /**
     * Set by ButterKnife.bind in onCreateView and used in onDestroyView to clear the view fields
     * again.
     */
    Unbinder unbinder;
    @BindView(R.id.psts_tab)
    PagerSlidingTabStrip mTabStrip;
    @BindView(R.id.viewPager)
    NoScrollViewPager mViewPager;
    @BindView(R.id.tv_tips)
    AttributeTextView mTvTips;

    /**
     * Null until setupViewPager runs; selectTab, onUserVisible and onTabRefresh return early while
     * it is null.
     */
    private ViewPagerAdapter pagerAdapter;
    /** The community page that this fragment listens to, once it is shown. */
    private TopicMainFragment listenerTarget;

    /**
     * 初始Tab索引
     */
    private int initialTab = -1;
    /**
     * Starts at construction time, so a mall refresh requested within 500 ms of creating the
     * fragment is skipped by onTabRefresh.
     */
    private long lastRefreshTime = System.currentTimeMillis();
    /**
     * The value stored under "position" is read by setupViewPager only when selectTab has not
     * already set initialTab.
     */
    public static DiscoverFragment newInstance(int position){
        DiscoverFragment fragment = new DiscoverFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position" , position);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fr_discover, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Resolves the starting tab, then builds the pager. A value from selectTab comes first, then
     * the "position" argument, then the client configuration; a value still -1 or out of range
     * falls back to page 0. Example: the arguments hold 1 and selectTab was never called, so
     * initialTab becomes 1 and the mall page opens.
     */
    private void setupViewPager() {
        if (initialTab == -1 && getArguments() != null) {
            initialTab = getArguments().getInt("position", -1);
        }

        //Tab从客户端配置中获取
        if (initialTab == -1 && getDefaultTabIndex() != -1) {
            initialTab = getDefaultTabIndex();
        }

        List<Fragment> list = new ArrayList<>();
        List<String> names = new ArrayList<>();
        //fragment复用
        Fragment fragment_1 = getCurrentFragment();
        YouZanSpecialFragment fragment_2 = FragmentFinder.find(getChildFragmentManager(), YouZanSpecialFragment.class, 1);
        list.add(fragment_1);
        names.add(getString(R.string.forum_home));
        list.add(fragment_2 != null ? fragment_2 : new YouZanSpecialFragment());
        names.add(getString(R.string.mall));
        mViewPager.setNoScroll(true);
        // A limit equal to the page count, 2, keeps both pages alive, so switching tabs does not
        // destroy the other page.
        mViewPager.setOffscreenPageLimit(list.size());
        pagerAdapter = new ViewPagerAdapter(getChildFragmentManager(), list, names);
        mViewPager.setAdapter(pagerAdapter);
        mViewPager.setOffscreenPageLimit(list.size());
        mTabStrip.setShouldExpand(true);
        mTabStrip.setViewPager(mViewPager);
        // Keeps initialTab only inside the adapter's range, using page 0 otherwise; false switches
        // without a smooth scroll.
        mViewPager.setCurrentItem((initialTab >= 0 && initialTab < pagerAdapter.getCount()) ? initialTab : 0, false);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Before the community page has been shown there is no target; after that, the
                // listener is set again on every page change.
                if (listenerTarget == null)
                    return;

                //重新设置监听
                listenerTarget.setListener(DiscoverFragment.this);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        //Tab处理tips
        mTabStrip.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private boolean layoutDone;

            @Override
            public void onGlobalLayout() {
                // The listener is never removed, so this flag limits the tip logic to the first
                // layout only.
                if (layoutDone)
                    return;
                layoutDone = true;

                TextView textView = (TextView) mTabStrip.getTabView(1);
                ClientConfig.NewProductTip tip = AppConfig.getClientConfig().new_product_tip;

                // Shows nothing if the mall tab view is missing or the configured tip is absent or
                // unavailable.
                if (textView == null || tip == null || !tip.available())
                    return;
                // The key includes the tip id, so each tip is shown once per id, while a tip with
                // a new id is shown again.
                if (SpHelper.getBoolean("discover_mail_tips" + tip.id))
                    return;

                mTvTips.setText(tip.content);
                mTvTips.setVisibility(View.VISIBLE);
                ConstraintLayout.LayoutParams tvTipsParams = (ConstraintLayout.LayoutParams) mTvTips.getLayoutParams();
                // Horizontal center of the mall tab; for example, left 300 px and right 500 px
                // give 400.
                int leftBascisMargin = (int) (textView.getLeft() + textView.getRight()) / 2;
                // Shifts the center by dp_80 plus dp_22 to place the bubble; if these resolve to
                // 240 px and 66 px, a center of 400 gives a left margin of 706.
                int leftMargin = (int) (leftBascisMargin + getResources().getDimension(R.dimen.dp_80) + getResources().getDimension(R.dimen.dp_22));
                tvTipsParams.setMargins(leftMargin, 0, 0, (int) getResources().getDimension(R.dimen.dp_10));
                mTvTips.setLayoutParams(tvTipsParams);
                //播放动画
                animateTips(0f, 1f);
                //10s
                mTvTips.postDelayed(this::hideTips, 10 * 1000L);
                //保存已显示
                SpHelper.putBoolean("discover_mail_tips" + tip.id, true);
            }

            // Fades the tip between the given alpha values over 600 ms: 0 to 1 when showing and 1
            // to 0 when hiding.
            private void animateTips(float... alpha) {
                ObjectAnimator animator = ObjectAnimator.ofFloat(mTvTips, View.ALPHA, alpha);
                animator.setDuration(600L);
                animator.start();
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        if (mTvTips == null)
                            return;
                    }
                });
            }

            // Runs 10 s after the tip is shown; the null check covers views that onDestroyView
            // unbound in the meantime.
            private void hideTips() {
                if (mTvTips == null)
                    return;
                animateTips(1f, 0f);
            }

        });
    }

    /**
     * Maps the configured default tab name to a page index: "yoga_paradise" gives 0 and "mall"
     * gives 1. A missing config, a missing value or any other name gives -1, meaning no
     * preference.
     */
    private int getDefaultTabIndex() {
        ClientConfig.BottomTabConfig tabConfig = AppConfig.getClientConfig().config_list == null ?
                null : AppConfig.getClientConfig().config_list.bottom_tab_config;
        if (tabConfig == null || tabConfig.yogaParadise() == null || tabConfig.yogaParadise().getDefaultTab() == null) {
            return -1;
        }
        String defaultTab = tabConfig.yogaParadise().getDefaultTab();
        switch (defaultTab) {
            case "yoga_paradise":
                return 0;
            case "mall":
                return 1;
            default:
                return -1;
        }
    }

    /**
     * Builds the pager here, after onCreateView has bound the views, then installs the tab click
     * handler.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupViewPager();
        //Tab点击事件
        mTabStrip.setOnTabListener(new PagerSlidingTabStrip.OnTabClickListener() {
            // Starts at creation time, so a tap on tab 1 within 500 ms of setup also counts as a
            // double tap.
            long lastTabClickTime = System.currentTimeMillis();

            @Override
            public void onTabClick(int position) {
                //youzan商城快速点击回到顶部
                if(position == 1){
                    // Measured only between taps on tab 1: two taps 300 ms apart scroll the mall
                    // page to the top, while taps 800 ms apart do nothing.
                    long tabDuration = System.currentTimeMillis() - lastTabClickTime;
                    lastTabClickTime = System.currentTimeMillis();
                    if(tabDuration < 500){
                        Fragment fragment = pagerAdapter.getItem(position);
                        if(fragment instanceof YouZanSpecialFragment){
                            ((YouZanSpecialFragment)fragment).scrollToTop();
                        }
                    }
                }
            }
        });
    }


    /**
     * Once the fragment is visible, getCurrentFragment returns the community page, which replaces
     * the placeholder at page 0; failures are reported rather than thrown.
     */
    @Override
    public void onUserVisible() {
        super.onUserVisible();
        if (pagerAdapter == null)
            return;

        try {
            Fragment fragment_1 = getCurrentFragment();
            pagerAdapter.replaceFragment(0, fragment_1);
            pagerAdapter.notifyDataSetChanged();
        } catch (Throwable e) {
            ExceptionUtil.report(e);
        }
    }

    /**
     * 获取当前的社区Fragment，使用EmptyFragment先占位，等真正需要显示的时候
     * 才将EmptyFragment替换成TopicMainFragment
     */
    private Fragment getCurrentFragment() {
        // When visible, reuses or creates the community page; otherwise it supplies the
        // placeholder.
        if (getUserVisibleHint()) {
            TopicMainFragment fragment = FragmentFinder.find(getChildFragmentManager(), TopicMainFragment.class, 0);
            if (fragment == null) {
                // The stored topic position is consumed once: it is passed to the new page and
                // then reset to -1, so later creations start from the default.
                fragment = TopicMainFragment.newInstance(SpHelper.getInt("discover_topic_position", -1));
                //清空TopicPosition
                SpHelper.putInt("discover_topic_position", -1);
            }
            // Registers this fragment and remembers the page in listenerTarget so that
            // onPageSelected can register it again.
            fragment.setListener(DiscoverFragment.this);
            listenerTarget = fragment;
            return fragment;
        } else {
            EmptyFragment fragment = FragmentFinder.find(getChildFragmentManager(), EmptyFragment.class, 0);
            return fragment != null ? fragment : EmptyFragment.newInstance();
        }
    }

    /**
     * 选中Tab
     *
     * @param position
     */
    public void selectTab(int position) {
        // Stored even when the views are not ready, so a later setupViewPager opens this tab; once
        // the pager exists, out-of-range positions are ignored.
        initialTab = position;
        if (mViewPager == null || pagerAdapter == null)
            return;
        if (position >= 0 && position < pagerAdapter.getCount()) {
            mViewPager.setCurrentItem(position);
        }
    }

    @Override
    public void onTabRefresh() {
        // Routes a refresh to the current page. The community page refreshes on every call, while
        // the mall page refreshes at most once per 500 ms; a call 300 ms after the last mall
        // refresh is skipped, though its analytics event is still logged.
        if (pagerAdapter == null)return;
        Fragment fragment = pagerAdapter.getItem(mViewPager.getCurrentItem());
        if (fragment instanceof TopicMainFragment) {
            AnalyticsUtil.logEvent("115",  "");
            ((TopicMainFragment) fragment).onTabRefresh();
        } else if (fragment instanceof YouZanSpecialFragment) {
            AnalyticsUtil.logEvent("3", "");
            if(System.currentTimeMillis() - lastRefreshTime > 500L) {
                lastRefreshTime = System.currentTimeMillis();
                ((YouZanSpecialFragment) fragment).refresh();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields; callbacks still pending afterwards, such as the delayed
        // hideTips, check mTvTips for null.
        unbinder.unbind();
    }
}
