/*
 * Shows a health report as a two-tab pager: an evaluation tab built from HealthEvaluateFragment
 * and a history-curve tab, under a tab strip in a full-screen title bar. The evaluation fragment
 * reports its list scroll through onPageSelected2 and its loading state through onLoadingChanged.
 * updateTitleAlpha turns the scroll offset into a fade of the title bar, tab colors and back icon.
 * initData and bindListeners use the views found in initViews and the evaluateFragment field, so
 * they must run after initViews, and evaluateFragment exists only once initData has run.
 */
package com.rendalor.cn.module.health.report;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.rendalor.cn.R;
import com.rendalor.cn.components.titlebar.StatusBarUtil;
import com.rendalor.cn.components.titlebar.TitleBarActivity;
import com.rendalor.cn.module.health.curve.HealthDataListener;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.widget.PagerSlidingTabStrip;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.cn.widget.ViewPager.SafetyViewPager;
import com.rendalor.cn.widget.loading.LoadingHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 健康管理-体测详情页
 */
public class DeepnessReportActivity extends TitleBarActivity implements
    HealthDataListener, ViewClickHelper.ClickCallback<View> {
  private SafetyViewPager viewPager;
  private PagerSlidingTabStrip tabStrip;
  private ImageView backIcon2;
  private LoadingHelper loadingLayout;
  /**
   * Kept so the loading helper can trigger a reload and the page listener can read the current
   * scroll offset; null until initData runs.
   */
  private HealthEvaluateFragment evaluateFragment;

  /**
   * 距离头部的阈值
   */
  private int scrollThreshold = 0;

  /**
   * 通过body_info_id 获取报告详情
   */
  public static Intent newIntentByBodyInfoId(Context context, int infoId) {
    // The extra key must match the one initData reads; this factory leaves measure_time unset, so
    // the fragment receives 0 for it.
    Intent intent = new Intent(context, DeepnessReportActivity.class);
    intent.putExtra("body_info_id", infoId);
    return intent;
  }

  /**
   * 通过测量时间获取报告详情
   */
  public static Intent newIntentByMeasureTime(Context context, long time) {
    // Leaves body_info_id unset, so initData passes 0 for it to the fragment.
    Intent intent = new Intent(context, DeepnessReportActivity.class);
    intent.putExtra("measure_time", time);
    return intent;
  }

  @Override
  public boolean isStatusBarFullScreenEnabled() {
    return true;
  }

  @Override
  public int getContentLayout() {
    return R.layout.act_deepness_reprot;
  }

  @Override
  public int getRightCustomLayoutId() {
    return R.layout.menu_white_psts_right;
  }

  @Override
  public int getContentPosition() {
    return 2;
  }

  @Override
  public void initViews() {
    backIcon2 = (ImageView) findViewById(R.id.iv_white_menu);
    tabStrip = (PagerSlidingTabStrip) findViewById(R.id.psts_tab);
    viewPager = (SafetyViewPager) findViewById(R.id.view_pager);

    // Inside the anonymous subclass, loadingLayout is the outer field, which is assigned only
    // after this constructor returns, so the null check skips the reload for any call made during
    // construction. When the user is logged in, the check also shows the loading view and makes
    // the evaluation fragment reload its data.
    loadingLayout = new LoadingHelper(this, R.id.rl_root_layout) {
      @Override
      public boolean isUserLoggedIn() {
        if (super.isUserLoggedIn() && loadingLayout != null) {
          loadingLayout.showLoading();
          evaluateFragment.refreshData();
        }
        return super.isUserLoggedIn();
      }
    };
  }

  @Override
  public void initData() {
    // Set before anything else, so the caller receives RESULT_OK however this screen is closed,
    // unless a later call changes it.
    setResult(RESULT_OK);
    // Missing extras default to 0. The fragment treats a measure_time of 0 as "look up the record
    // in the local database first".
    int bodyInfoId = getIntent().getIntExtra("body_info_id", 0);
    long measureTime = getIntent().getLongExtra("measure_time", 0);
    scrollThreshold = CommonUtil.dpToPx(this, 250.0F);
    List<Fragment> fragments = new ArrayList<>();
    List<String> titles = new ArrayList<>();
    evaluateFragment = new HealthEvaluateFragment();
    Bundle args = new Bundle();
    args.putInt("body_info_id", bodyInfoId);
    args.putLong("measure_time", measureTime);
    evaluateFragment.setArguments(args);
    fragments.add(evaluateFragment);
    titles.add(getString(R.string.health_analyze));
    fragments.add(new HistoryCurveFragment());
    titles.add(getString(R.string.history_curve));
    DeepnessReportPagerAdapter pagerAdapter = new DeepnessReportPagerAdapter(
        getSupportFragmentManager(), fragments, titles);
    viewPager.setAdapter(pagerAdapter);
    // The limit equals the page count (2), so neither page is destroyed when switching tabs, and
    // evaluateFragment keeps its scroll offset.
    viewPager.setOffscreenPageLimit(fragments.size());
    // The initial tab comes from an "index" extra, which neither factory sets, so it defaults to
    // the evaluation tab.
    viewPager.setCurrentItem(getIntent().getIntExtra("index", 0));
    // Bound after setAdapter so the strip can read the titles from getPageTitle.
    tabStrip.setViewPager(viewPager);
  }

  @Override
  public void bindListeners() {
    ViewClickHelper.setOnClick(this, backIcon2);
    tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

      }

      @Override
      public void onPageSelected(int position) {
        // The history tab (position 1) always gets a fully transparent header. Returning to the
        // evaluation tab restores the fade from that fragment's scroll offset, which is negative
        // after scrolling down, hence the abs.
        if (position == 1) {
          updateTitleAlpha(0);
        } else {
          updateTitleAlpha(Math.abs(evaluateFragment.getScrollOffset()));
        }
      }

      @Override
      public void onPageScrollStateChanged(int state) {
      }
    });
  }

  @Override
  public void accept(View view) throws Exception {
    if (view.getId() == R.id.iv_white_menu) {
      onBackPressed();
    }
  }

  @Override
  public void onPageSelected2(int offset) {
    updateTitleAlpha(Math.abs(offset));
  }

  /**
   * 修改背景透明度以及文字颜色
   *
   * @param offset 距离顶部的距离
   */
  private void updateTitleAlpha(int offset) {
    // setImageAlpha needs API 16, so below that the header is never faded.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
      // deep is the scroll distance over which the fade runs. For example, a 750px threshold and
      // 250px of bars give deep = 500. Offsets below 250 fade the white content out, 250 to 500
      // fade the white background in, and above 500 the bar is solid white.
      float deep = scrollThreshold - StatusBarUtil.getTotalBarHeight((Context) this);
      if (offset > deep) {
        setTitleBarBackgroundColor(R.color.cn_white_base_color);
        // mutate() makes the alpha change apply only to this background and not to other users of
        // the same drawable state.
        Drawable drawable = getTitleBarLayout().getBackground().mutate();
        drawable.setAlpha(255);
        int color = Color.argb(255, 33, 33, 33);
        tabStrip.setTextColor(color, color);
        tabStrip.setIndicatorColor(color);
        backIcon2.setImageResource(R.drawable.icon_menu_back_black);
        backIcon2.setImageAlpha(255);
      } else if (offset < deep / 2f) {
        setTitleBarBackgroundColor(R.color.cn_black_0_color);
        Drawable drawable = getTitleBarLayout().getBackground().mutate();
        // With deep = 500 and offset 125: 255 - 125/250*255 = 127.5, truncated to 127. At offset 0
        // the alpha is 255, and near offset 250 it falls toward 0.
        int alpha = (int) (255 - offset / (deep / 2f) * 255);
        drawable.setAlpha(alpha);
        int color = Color.argb(alpha, 255, 255, 255);
        tabStrip.setTextColor(color, color);
        tabStrip.setIndicatorColor(color);
        backIcon2.setImageResource(R.drawable.icon_menu_back_white);
        backIcon2.setImageAlpha(alpha);
      } else {
        setTitleBarBackgroundColor(R.color.cn_white_base_color);
        Drawable drawable = getTitleBarLayout().getBackground().mutate();
        // With deep = 500 and offset 375: (375-250)/250*255 = 127. This starts at 0 at the
        // midpoint, where the white phase ends at 0, so the switch of colors and icons happens
        // while both are invisible.
        int alpha = (int) ((offset - deep / 2f) / (deep / 2f) * 255);
        drawable.setAlpha(alpha);
        int color = Color.argb(alpha, 33, 33, 33);
        tabStrip.setTextColor(color, color);
        tabStrip.setIndicatorColor(color);
        backIcon2.setImageResource(R.drawable.icon_menu_back_black);
        backIcon2.setImageAlpha(alpha);
      }
    }
  }

  /**
   * Called by the evaluation fragment to mirror its presenter's loading state on the root layout.
   */
  @Override
  public void onLoadingChanged(boolean isLoading) {
    if (isLoading) {
      loadingLayout.showLoading();
    } else {
      loadingLayout.hideLoading();
    }
  }

  /**
   * Item i is fragments.get(i) with title titles.get(i), so both lists must have the same length
   * and order.
   */
  private static class DeepnessReportPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments;
    private List<String> titles;

    public DeepnessReportPagerAdapter(FragmentManager fm, List<Fragment> fragments,
        List<String> titles) {
      super(fm);
      this.fragments = fragments;
      this.titles = titles;
    }

    @Override
    public Fragment getItem(int i) {
      return fragments.get(i);
    }

    @Override
    public int getCount() {
      return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
      return titles.get(position);
    }
  }
}
