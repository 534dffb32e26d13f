/*
 * A live session home screen: a header view (card info, banners, reminders, welfare sessions)
 * above a tab pager with one session list per category, inside a pull-to-refresh layout.
 * LiveHomePresenter loads data and reports back through the LiveHomeView methods here, which
 * forward to the header or rebuild the tabs. loadData(true) runs on the first load and on retry
 * from the loading helper; loadData(false) runs from refreshSessions, used by pull-to-refresh and
 * by other screens such as the pay result screen. Pulling up loads no rows: on the first tab it
 * moves that fragment to the next day, and it is switched off on the last tab.
 */
package com.rendalor.h2.ui.live;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.rendalor.cn.R;
import com.rendalor.cn.model.bean.Banner;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.widget.PagerSlidingTabStrip;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.cn.widget.loading.LoadingHelper;
import com.rendalor.cn.widget.refresh.WhiteRefreshHeader;
import com.rendalor.h2.basic.BasicActivity;
import com.rendalor.h2.basic.ViewPagerAdapter;
import com.rendalor.h2.model.LiveCardBean;
import com.rendalor.h2.model.LiveExtendInfo;
import com.rendalor.h2.model.LiveRemindBean;
import com.rendalor.h2.model.LiveSessionWrapBean;
import com.rendalor.h2.model.UserLiveBean;
import com.rendalor.h2.model.UserLiveCardInfo;
import com.rendalor.h2.ui.live.fragment.LiveSessionFragment;
import com.rendalor.h2.ui.live.presenter.LiveHomePresenter;
import com.rendalor.h2.ui.live.view.YogaLiveHeadView;
import com.rendalor.h2.ui.live.view2.LiveHomeView;
import com.rendalor.h2.util.UserUtil;
import com.rendalor.h2.widget.Toolbar;
import com.google.android.material.appbar.AppBarLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.evvavo.http.exception.YogaApiException;

import java.util.ArrayList;
import java.util.List;

public class YogaLiveActivity extends BasicActivity implements LiveHomeView, OnRefreshLoadmoreListener {
    private AppBarLayout appBarLayout;
    private YogaLiveHeadView headView;
    private Toolbar toolbar;
    private PagerSlidingTabStrip tabStrip;
    private ViewPager viewPager;
    private TextView userLiveView;
    private SmartRefreshLayout refreshLayout;
    private ViewPagerAdapter pagerAdapter;
    private int currentPosition;
    private LiveHomePresenter presenter;
    private LoadingHelper loadingHelper;

    public static Intent createIntent(Context context) {
        return new Intent(context, YogaLiveActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yoga_live);
        initViews();
        headView.setPresenter(this);
        toolbar.setSubtitle(getString(R.string.yoga_live_title));
        toolbar.setNavigationIcon(R.drawable.icon_menu_back_black);
        toolbar.setSubtitleTextColor(getResources().getColor(R.color.cn_textview_theme_color));
        refreshLayout.setOnRefreshLoadmoreListener(this);
        refreshLayout.setEnableLoadmore(true);
        refreshLayout.setEnableRefresh(true);
        WhiteRefreshHeader refreshHeader = new WhiteRefreshHeader(getContext());
        refreshHeader.setBgColor(R.color.yoga_base_0_color);
        refreshLayout.setRefreshHeader(refreshHeader);
        // isUserLoggedIn is overridden to retry: when the base check passes, it shows loading and
        // calls loadData(true). It returns true on every path. loadingHelper is still null if this
        // runs inside the LoadingHelper constructor, hence the null check.
        loadingHelper = new LoadingHelper(YogaLiveActivity.this, R.id.coordinator_layout) {
            @Override
            public boolean isUserLoggedIn() {
                if (loadingHelper != null && super.isUserLoggedIn()) {
                    loadingHelper.showLoading();
                    if (presenter != null) {
                        presenter.loadData(true);
                    }
                }
                return true;
            }
        };
        // loadingHelper is assigned before the first load, so onHomeError has a helper to update.
        presenter = new LiveHomePresenter(this);
        presenter.loadData(true);
        loadingHelper.enableEmptyNetworkClick();
        loadingHelper.showLoading();
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // currentPosition is shared with onLoadmore and bindCategories, which use it to
                // pick the current fragment.
                currentPosition = position;
                tabStrip.setTxtTabPosition(position, true);
                // With 3 tabs, selecting index 2 finishes load more, and selecting 0 or 1 turns it
                // back on.
                if (position == pagerAdapter.getCount() - 1) {
                    refreshLayout.setLoadmoreFinished(true);// 设置到最后一天之后不允许加载
                } else {
                    refreshLayout.setLoadmoreFinished(false);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        tabStrip.setOnTabListener(this::trackTabSelected);
        ViewClickHelper.bindClick(this::hideNavigationBar, userLiveView);
    }

    private void trackTabSelected(int index) {
        // Taps are reported with the tab's title; a tab with a null title is not tracked.
        if (pagerAdapter != null && pagerAdapter.getPageTitle(index) != null) {
            AnalyticsUtil.trackClickGeneral("", 414, 0, pagerAdapter.getPageTitle(index).toString(), 0);
        }
    }

    private void hideNavigationBar(View v) throws Exception {
        // The user session screen opens only when requireLoginWithCallback returns true, and
        // refreshHeaderAndData is passed as its callback. Count 0 is sent, so that screen starts
        // with its badge hidden.
        if (UserUtil.requireLoginWithCallback(context, this::refreshHeaderAndData)) {
            startActivity(UserLiveSessionActivity.createIntent(getContext(), 0));
        }
    }

    private void refreshHeaderAndData() {
        if (headView != null) {
            headView.refreshReservationList();
        }
        refreshSessions();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Public so other screens can trigger a reload; does nothing before the presenter exists. It
     * passes false, unlike the true used on the first load.
     */
    public void refreshSessions() {
        if (presenter == null) {
            return;
        }
        presenter.loadData(false);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        refreshSessions();
    }

    @Override
    public void onLoadmore(RefreshLayout refreshLayout) {
        // The load-more indicator is finished at once because no rows are appended; the pull only
        // drives a day change.
        refreshLayout.finishLoadmore();
        if (pagerAdapter != null && viewPager != null && currentPosition < pagerAdapter.getCount() - 1) {
            // Only the first tab moves to the next day. On other tabs the pull does nothing, and
            // on the last tab load more is already off.
            if (currentPosition == 0) {
                ((LiveSessionFragment) pagerAdapter.getItem(currentPosition)).playNextDay();
            }
        }
    }

    private void initViews() {
        userLiveView = findViewById(R.id.tv_user_live);
        appBarLayout = findViewById(R.id.appBarLayout);
        headView = findViewById(R.id.head_view);
        toolbar = findViewById(R.id.toolbar);
        tabStrip = findViewById(R.id.psts_tab);
        viewPager = findViewById(R.id.view_pager);
        refreshLayout = findViewById(R.id.smart_refresh);
    }

    /**
     * true gives the drawable background with white icon, title and link text; false gives a white
     * background with dark icon and text, matching the setup in onCreate.
     */
    @Override
    public void showLoading(boolean isVisible) {
        if (isVisible) {
            toolbar.setBackground(ContextCompat.getDrawable(YogaLiveActivity.this,R.drawable.shape_live_toolbar));
            toolbar.setNavigationIcon(R.drawable.icon_menu_back_white);
            toolbar.setSubtitleTextColor(getResources().getColor(R.color.cn_white_base_color));
            userLiveView.setTextColor(getResources().getColor(R.color.cn_white_base_color));
        } else {
            toolbar.setBackgroundColor(ContextCompat.getColor(YogaLiveActivity.this,R.color.cn_white_base_color));
            toolbar.setNavigationIcon(R.drawable.icon_menu_back_black);
            toolbar.setSubtitleTextColor(getResources().getColor(R.color.cn_textview_theme_color));
            userLiveView.setTextColor(getResources().getColor(R.color.cn_textview_theme_color));
        }
    }

    /**
     * A null error means success and only hides the loading view. A real error shows the
     * network-empty state with its message and ends any pull-to-refresh in progress.
     */
    @Override
    public void onHomeError(YogaApiException e) {
        if (loadingHelper == null) return;
        if (e == null) {
            loadingHelper.hideLoading();
        } else {
            loadingHelper.showEmptyNetwork(e.getMessage());
            if (refreshLayout != null) {
                refreshLayout.finishRefresh();
            }
        }
    }

    @Override
    public void showRemind(LiveRemindBean remindBean) {
        if (headView == null) return;
        headView.onRemindClickTarget(remindBean);
    }

    @Override
    public void showHome(UserLiveCardInfo cardInfo, UserLiveBean liveBean, LiveCardBean cardBean) {
        // If card info or live data is null, the call is ignored and the refresh indicator is not
        // finished here.
        if (headView == null || refreshLayout == null || cardInfo == null || liveBean == null) return;
        refreshLayout.finishRefresh();
        headView.bindHeadData(cardInfo, liveBean, cardBean);
    }

    @Override
    public void showBanners(List<Banner> bannerList) {
        if (headView == null) return;
        headView.showBanner(bannerList);
    }

    @Override
    public void showSessionWrap(LiveSessionWrapBean wrapBean) {
        headView.showWelfareLive(wrapBean);
    }

    @Override
    public void showExtendInfo(LiveExtendInfo info) {
        // Tabs are rebuilt only for non-cached data that has content, so a cached response never
        // replaces the pager. The refresh is ended here only when no user is logged in.
        if (info != null && info.hasData() && !info.cache) {
            bindCategories(info);
        }
        if (!UserUtil.isLogin()) {
            if (refreshLayout == null) return;
            refreshLayout.finishRefresh();
        }
    }

    public void bindCategories(LiveExtendInfo info) {
        List<Fragment> fragments = new ArrayList<>();
        List<String> tabTexts = new ArrayList<>();
        for (int i = 0; i < info.categoryList.size(); i++) {
            LiveExtendInfo.LiveCategoryBean bean = info.categoryList.get(i);
            tabTexts.add(bean.categoryName);
            if (i == 0) {
                // Only the first category's fragment receives the calendar list; the others
                // receive null.
                fragments.add(LiveSessionFragment.newInstance(bean, info.calendarList));
            } else {
                fragments.add(LiveSessionFragment.newInstance(bean, null));
            }
        }
        // The first call creates the adapter and attaches the pager. Later calls swap the fragment
        // and title lists in place, rebuild the tab strip and reload the sessions of the tab
        // currently shown.
        if (pagerAdapter == null) {
            pagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), fragments, tabTexts);
            pagerAdapter.setNeedsRefresh(true);
            viewPager.setAdapter(pagerAdapter);
            tabStrip.setViewPager(viewPager);
            // The offscreen limit equals the category count, so every category page stays alive.
            viewPager.setOffscreenPageLimit(fragments.size());
        } else {
            pagerAdapter.updateFragments(fragments, tabTexts);
            tabStrip.populateTabs();
            pagerAdapter.notifyDataSetChanged();
            ((LiveSessionFragment) pagerAdapter.getItem(currentPosition)).reloadSessions();
        }
    }
}
