/*
 * Hosts the order screen: a ViewPager of eight order fragments under a tab strip, opened on the
 * tab named in the intent. Position i in fragmentList, tabTitles and the names logged in
 * onPageSelected all refer to the same tab, so reordering one means reordering all three. A type
 * extra of 0 hides the strip and shows the selected tab's title instead. Any other value,
 * including the default -1 when the extra is absent, shows the strip. Activity results are
 * forwarded to the fragment currently on screen.
 */
package com.rendalor.cn.module.order;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.rendalor.cn.R;
import com.rendalor.cn.components.titlebar.TitleBarActivity;
import com.rendalor.cn.components.yogahttp.ApiUrls;
import com.rendalor.cn.module.youzan.YouZanSpecialFragment;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.widget.PagerSlidingTabStrip;
import com.rendalor.cn.widget.ViewPagerSlide;
import com.rendalor.cn.widget.ViewClickHelper;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public class MyOrderActivity extends TitleBarActivity {

    private ImageView backButton;

    private PagerSlidingTabStrip tabStrip;
    private ViewPagerSlide viewPager;
    private TextView titleView;
    private ImageView rightShadow;
    /**
     * Titles by pager position, read by getPageTitle and by the single-tab title; it must be at
     * least as long as fragmentList, since getPageTitle indexes it directly.
     */
    private String[] tabTitles = new String[]{"商城", "会员", "名师课堂", "训练营", "线下培训", "选修课",
            "挑战赛", "其他"};

    private OrderPagerAdapter pagerAdapter;


    @Retention(RetentionPolicy.SOURCE)
    @interface SelectTab {

    }

    @Retention(RetentionPolicy.SOURCE)
    @interface SHOW_TYPE {

    }

    /**
     * Sets no type extra, so initData reads -1 and shows the full tab strip.
     */
    public static Intent newIntent(Context context, int selectTab) {
        Intent intent = new Intent(context, MyOrderActivity.class);
        intent.putExtra("tab", selectTab);
        return intent;

    }

    /**
     * maxTab is stored as the type extra; only the value 0 changes the layout, to the single-tab
     * view.
     */
    public static Intent newIntent(Context context, int selectTab, int maxTab) {
        Intent intent = new Intent(context, MyOrderActivity.class);
        intent.putExtra("tab", selectTab);
        intent.putExtra("type", maxTab);
        return intent;

    }

    @Override
    public int getContentLayout() {
        return R.layout.act_my_order;
    }

    @Override
    public int getRightCustomLayoutId() {
        return R.layout.menu_back_psts_shadow;
    }

    @Override
    public void initViews() {
        backButton = findViewById(R.id.iv_back_menu);
        tabStrip = findViewById(R.id.psts_tab);
        titleView = findViewById(R.id.tv_title);
        rightShadow = findViewById(R.id.iv_right_shadow);
        viewPager = findViewById(R.id.view_pager);
    }

    @Override
    public void initData() {
        // Missing extras default to tab 0 and type -1.
        int selectTab = getIntent().getIntExtra("tab", 0);
        int maxTab = getIntent().getIntExtra("type", -1);

        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(YouZanSpecialFragment.newInstance(ApiUrls.getYouzanOrderUrl(),1));
        fragmentList.add(new VipOrderFragment());
        fragmentList.add(new KolListFragment());
        fragmentList.add(new TrainingCampFragment());
        fragmentList.add(new TrainingOfflineFragment());
        fragmentList.add(new ElectiveListFragment());
        fragmentList.add(new ChallengeListFragment());
        fragmentList.add(new OtherListFragment());
        pagerAdapter = new OrderPagerAdapter(getSupportFragmentManager(), fragmentList);
        viewPager.setAdapter(pagerAdapter);
        // A limit equal to the page count keeps all eight fragments alive, so switching tabs does
        // not rebuild them or drop their loaded lists.
        viewPager.setOffscreenPageLimit(fragmentList.size());
        tabStrip.setViewPager(viewPager);
        // Both the strip and the pager are moved to selectTab so the highlighted tab matches the
        // page shown.
        tabStrip.setCurrentPosition(selectTab);
        viewPager.setCurrentItem(selectTab);

        // type 0 shows only the selected tab with its title instead of the tab strip
        if (maxTab == 0 && selectTab < tabTitles.length) {
            tabStrip.setVisibility(View.GONE);
            rightShadow.setVisibility(View.GONE);
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(tabTitles[selectTab]);
            viewPager.setSlide(false);
        } else {
            tabStrip.setVisibility(View.VISIBLE);
            rightShadow.setVisibility(View.VISIBLE);
            titleView.setVisibility(View.GONE);
            viewPager.setSlide(true);
        }
    }
    
    private void onBackClicked(View view) throws Exception {
        onBackPressed();
    }

    @Override
    public void bindListeners() {
        // Uses backButton and viewPager, so initViews must have run first.
        ViewClickHelper.setOnClickListener(view -> onBackClicked(view), backButton);
        // Records one page view when the listeners are bound; onPageSelected covers only later
        // page switches.
        AnalyticsUtil.trackPageViewLegacy("178", "eshop");
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Each position logs its own tab name; a position outside 0 to 7 logs nothing.
                switch (position) {
                    case 0:
                        AnalyticsUtil.trackPageViewLegacy("178", "eshop");
                        break;
                    case 1:
                        AnalyticsUtil.trackPageViewLegacy("178", "vip");
                        break;
                    case 2:
                        AnalyticsUtil.trackPageViewLegacy("178", "kol");
                        break;
                    case 3:
                        AnalyticsUtil.trackPageViewLegacy("178", "o2_camp");
                        break;
                    case 4:
                        AnalyticsUtil.trackPageViewLegacy("178", "offline_train");
                        break;
                    case 5:
                        AnalyticsUtil.trackPageViewLegacy("178", "elective_course");
                        break;
                    case 6:
                        AnalyticsUtil.trackPageViewLegacy("178", "challenge");
                        break;
                    case 7:
                        AnalyticsUtil.trackPageViewLegacy("178", "other");
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Does nothing until both the adapter and the pager exist, and skips forwarding if no
        // fragment is found at the current position.
        if (pagerAdapter != null && viewPager != null) {
            Fragment curFragment = pagerAdapter.getFragmentAt(viewPager.getCurrentItem());
            if (curFragment != null) {
                curFragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * Serves the prebuilt fragment list by position instead of creating fragments in getItem, so
     * getFragmentAt can return entries of that same list.
     */
    class OrderPagerAdapter extends FragmentPagerAdapter {

        private List<Fragment> fragments;

        OrderPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }

        /**
         * Returns null for a position at or past the end rather than throwing, which the null
         * check in onActivityResult relies on.
         */
        public Fragment getFragmentAt(int position) {
            if (fragments != null && position < fragments.size()) {
                return fragments.get(position);
            } else {
                return null;
            }
        }
    }
}
