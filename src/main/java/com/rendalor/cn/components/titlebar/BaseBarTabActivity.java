package com.rendalor.cn.components.titlebar;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.rendalor.cn.R;
import com.rendalor.cn.widget.PagerSlidingTabStrip;
import com.rendalor.cn.widget.loading.LoadingLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of tabs (coupons, collections, downloads): a tab bar with its own back icon, a "manage" and a
 * "done" button, over a pager of the fragments that getSearchGroups (or createTabs) names, and a loading
 * layout over the pager that the tabs' fragments share.
 */
public class BaseBarTabActivity extends TitleBarActivity {

    /** One tab: its fragment's class, the fragment's arguments and its title. */
    public static class TabItem {
        public Class<? extends Fragment> fragmentClass;
        public Bundle args;
        public String title;
    }

    protected PagerSlidingTabStrip tabStrip;
    protected ViewPager viewPager;
    protected FragmentPagerAdapter pagerAdapter;
    protected View tabBar;
    protected View tabBackIcon;
    protected View rightShadow;
    protected View moreButton;
    protected View rightTitleView;
    public LoadingLayout loadingLayout;

    private final List<TabItem> tabs = new ArrayList<>();
    private final List<Fragment> fragments = new ArrayList<>();

    @Override
    protected int getContentLayout() {
        return R.layout.act_base_bar_tab;
    }

    /** The tabs of the page. */
    protected ArrayList<TabItem> getSearchGroups() {
        return createTabs();
    }

    /** The tabs under the name some pages give them. */
    protected ArrayList<TabItem> createTabs() {
        return new ArrayList<>();
    }

    /** Sets the tab strip up (stretched or scrolling) once the tabs are in. */
    protected void getPageSource() {
        configureIndicator();
    }

    protected void configureIndicator() {
    }

    @Override
    protected void initViews() {
        super.initViews();
        tabBar = findViewById(R.id.ll_tab_bar);
        tabStrip = findViewById(R.id.tab_strip);
        viewPager = findViewById(R.id.view_pager);
        tabBackIcon = findViewById(R.id.iv_tab_back);
        rightShadow = findViewById(R.id.v_right_shadow);
        moreButton = findViewById(R.id.iv_more);
        rightTitleView = findViewById(R.id.tv_right_title);
        loadingLayout = new LoadingLayout(this, R.id.view_pager);
    }

    @Override
    public void initData() {
        super.initData();
        tabs.clear();
        tabs.addAll(getSearchGroups());
        fragments.clear();
        for (TabItem tab : tabs) {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag("android:switcher:" + viewPager.getId() + ":" + fragments.size());
            if (fragment == null) {
                fragment = Fragment.instantiate(this, tab.fragmentClass.getName(), tab.args);
            }
            fragments.add(fragment);
        }
        pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return tabs.get(position).title;
            }
        };
        viewPager.setOffscreenPageLimit(Math.max(1, tabs.size() - 1));
        viewPager.setAdapter(pagerAdapter);
        getPageSource();
        tabStrip.setViewPager(viewPager);
        setupTitle();
    }

    /** Sets the title and the buttons of the page up, once its tabs are in. */
    public void setupTitle() {
    }

    @Override
    public void bindListeners() {
        super.bindListeners();
        bindEditButtons();
    }

    /** Binds the page's own buttons (back, manage, done). */
    public void bindEditButtons() {
    }

    /** The fragment of the given tab. */
    public Fragment getTabFragment(int position) {
        return position >= 0 && position < fragments.size() ? fragments.get(position) : null;
    }

    public void setBarTitle(String title) {
        setMiddleTitle(title);
    }

    public void setTabBackVisible(boolean visible) {
        tabBackIcon.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setRightShadowVisible(boolean visible) {
        rightShadow.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setTabBarVisible(boolean visible) {
        tabBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
