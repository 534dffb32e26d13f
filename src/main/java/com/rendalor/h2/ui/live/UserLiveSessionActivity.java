/*
 * Shows the user's live sessions in two tabs, reservations and ended sessions, with a badge beside
 * the first tab that holds a reservation count. The count starts from the "reservation_count"
 * extra and can later change through setReservationCount. After the tab strip is first laid out, a
 * one-shot global layout listener positions the badge just to the right of the first tab. load
 * refreshes both tab fragments. The back button finishes the screen, and the intro view opens the
 * expiration description screen.
 */
package com.rendalor.h2.ui.live;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.rendalor.cn.R;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.widget.PagerSlidingTabStrip;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.h2.basic.BasicActivity;
import com.rendalor.h2.basic.ViewPagerAdapter;
import com.rendalor.h2.ui.live.fragment.LiveEndFragment;
import com.rendalor.h2.ui.live.fragment.UserLiveReservationFragment;
import com.rendalor.h2.ui.live.view2.LoadableView;
import com.rendalor.ui.widget.AttributeTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class UserLiveSessionActivity extends BasicActivity implements LoadableView {
    private ImageView backButton;
    private TextView introView;
    private PagerSlidingTabStrip tabStrip;
    private ViewPager viewPager;
    private AttributeTextView tipsView;
    private ViewPagerAdapter pagerAdapter;
    private int reservationCount;

    /**
     * The count sent here seeds the badge; 0 hides it.
     */
    public static Intent createIntent(Context context, int reservationCount) {
        Intent intent = new Intent(context, UserLiveSessionActivity.class);
        intent.putExtra("reservation_count", reservationCount);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_live_session);
        initViews();
        // setupViewPager uses tabStrip and viewPager, so initViews must run first.
        setupViewPager();
        bindListeners();
    }

    private void setupViewPager() {
        List<Fragment> fragments = new ArrayList<>();
        List<String> tabTexts = new ArrayList<>();
        tabTexts.add(getString(R.string.my_reservation));
        tabTexts.add(getString(R.string.all_end));
        fragments.add(UserLiveReservationFragment.newInstance());
        fragments.add(LiveEndFragment.newInstance());
        pagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), fragments, tabTexts);
        viewPager.setAdapter(pagerAdapter);
        tabStrip.setViewPager(viewPager);
        // The offscreen limit equals the page count (2), so neither fragment is destroyed while
        // the other tab is shown.
        viewPager.setOffscreenPageLimit(fragments.size());
        if (getIntent() != null) {
            reservationCount = getIntent().getIntExtra("reservation_count", 0);
            // Badge placement needs the tab widths, so it waits for layout: the listener is
            // registered from a posted runnable, not here.
            postTabLayoutUpdate();
        }
    }

    private void onBackClick(View view) throws Exception {
        finish();
    }

    private void bindListeners() {
        ViewClickHelper.bindClick(this::onBackClick, backButton);
        ViewClickHelper.bindClick(this::hideNavigationBar, introView);
    }

    /**
     * Opens the expiration description screen; bindListeners binds it to introView.
     */
    private void hideNavigationBar(View view) throws Exception {
        startActivity(LiveExpirationDescActivity.createIntent(context));
    }

    /**
     * Changes only the badge's text and visibility; its margin stays where the layout listener put
     * it. For example, 3 shows "3", and Locale.CHINA formats %d with ASCII digits.
     */
    public void setReservationCount(int count) {
        this.reservationCount = count;
        if (reservationCount == 0) {
            tipsView.setVisibility(View.GONE);
        } else {
            tipsView.setText(String.format(Locale.CHINA, "%d", reservationCount));
            tipsView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Does nothing until setupViewPager has built the adapter. Each fragment is type-checked, so a
     * mismatch skips that call and does not throw.
     */
    @Override
    public void load() {
        if (pagerAdapter == null) {
            return;
        }
        Fragment fragment1 = pagerAdapter.getItem(0);
        Fragment fragment2 = pagerAdapter.getItem(1);
        if (fragment1 instanceof UserLiveReservationFragment) {
            ((UserLiveReservationFragment) fragment1).loadData();
        }
        if (fragment2 instanceof LiveEndFragment) {
            ((LiveEndFragment) fragment2).refreshData();
        }
    }

    private void postTabLayoutUpdate() {
        // post delays adding the listener until the tab strip's queued message runs.
        tabStrip.post(this::onPreDownloadFinish);
    }

    private void onPreDownloadFinish() {
        tabStrip.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);// 渲染后重置tips位置
    }

    /**
     * Sets the badge from the current count, places it, then removes itself so it runs only once.
     */
    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            tipsView.setVisibility(reservationCount == 0 ? View.GONE : View.VISIBLE);
            tipsView.setText(String.format(Locale.CHINA, "%d", reservationCount));
            // The cast requires tipsView's parent to be a ConstraintLayout.
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) tipsView.getLayoutParams();
            // Left margin = right edge of tab 0 + half of getTabPaddingLeftRight + 4dp. For
            // example, a right edge of 200px, padding value 24 and 4dp at 3x density (12px) give
            // 200 + 12 + 12 = 224px.
            layoutParams.leftMargin = tabStrip.getTabView(0).getRight() + tabStrip.getTabPaddingLeftRight() / 2 + CommonUtil.dpToPx(context, 4.0F);
            tipsView.setLayoutParams(layoutParams);
            // After removal, later count changes reach the badge only through setReservationCount.
            tabStrip.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    };

    private void initViews() {
        backButton = findViewById(R.id.iv_back);
        introView = findViewById(R.id.tv_intro);
        tabStrip = findViewById(R.id.psts_tab);
        viewPager = findViewById(R.id.view_pager);
        tipsView = findViewById(R.id.tv_tips);
    }

}
