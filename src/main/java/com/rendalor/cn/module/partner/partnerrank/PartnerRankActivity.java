/*
 * Hosts the partner ranking screen, a ViewPager holding an energy ranking page and the persistence
 * ranking page, with a PagerSlidingTabStrip to switch between them. initData builds the tab list
 * and then gives it to the pager adapter, which creates each page by reflection from the fragment
 * class stored in its tab. Clicks on the back and question icons arrive in accept, and activity
 * results are forwarded to both pages.
 */
package com.rendalor.cn.module.partner.partnerrank;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.rendalor.cn.R;
import com.rendalor.cn.base.BaseFragment;
import com.rendalor.cn.common.ActivityRouter;
import com.rendalor.cn.components.titlebar.TitleBarActivity;
import com.rendalor.cn.components.yogahttp.ApiUrls;
import com.rendalor.cn.widget.PagerSlidingTabStrip;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.cn.widget.WeakPageStateFragmentAdapter;

import java.util.ArrayList;

/**
 * 搭子排行榜，包含能量榜和坚持榜
 */
public class PartnerRankActivity extends TitleBarActivity implements ViewClickHelper.ClickCallback<View> {

    private PagerSlidingTabStrip tabStrip;
    private ViewPager viewPager;
    private ImageView backButton;
    private ImageView shareButton;
    /**
     * Shared by reference with the pager adapter, which reads it directly; positions follow
     * insertion order, with energy at 0 and persistence at 1.
     */
    private ArrayList<PartnerRankTab> tabs = new ArrayList<>();

    @Override
    public int getRightCustomLayoutId() {
        return R.layout.menu_back_psts_right;
    }

    @Override
    public int getContentLayout() {
        return R.layout.act_partner_energy;
    }

    @Override
    public void initViews() {
        backButton = findViewById(R.id.iv_back_menu);
        shareButton = findViewById(R.id.iv_share);
        tabStrip = findViewById(R.id.psts_tab);
        viewPager = findViewById(R.id.vp_partner_rank);

        // The icon keeps the id iv_share but shows a question mark, and accept opens the
        // explanation page from it.
        shareButton.setImageResource(R.drawable.icon_menu_question_black);
    }

    @Override
    public void initData() {
        // initTabs must come first, because getPageSource gives tabs to the adapter and the tab
        // strip reads the titles through it.
        initTabs();
        getPageSource();
    }

    @Override
    public void bindListeners() {
        ViewClickHelper.bindClick(this, backButton, shareButton);
    }

    private PartnerRankPagerAdapter pagerAdapter;

    private void initTabs() {
        PartnerRankTab partnerEnergyRankTab = new PartnerRankTab();
        partnerEnergyRankTab.fragmentClass = PartnerEnergyListFragment.class;
        partnerEnergyRankTab.title = getString(R.string.cn_partner_energy_title_text);
        tabs.add(partnerEnergyRankTab);
        //坚持榜
        PartnerRankTab partnerPersistRankTab = new PartnerRankTab();
        partnerPersistRankTab.fragmentClass = PartnerPersistListFragment.class;
        partnerPersistRankTab.title = getString(R.string.cn_partner_persist_title_text);
        tabs.add(partnerPersistRankTab);
    }

    /**
     * 初始化ViewPager和标签栏
     */
    private void getPageSource() {
        pagerAdapter = new PartnerRankActivity.PartnerRankPagerAdapter(getSupportFragmentManager(), tabs);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);
        // With only two pages, a limit of 2 keeps both fragments alive while the user switches
        // tabs.
        viewPager.setOffscreenPageLimit(2);
        tabStrip.setShouldExpand(false);
        tabStrip.setViewPager(viewPager);
        tabStrip.notifyDataSetChanged();
    }


    @Override
    public void accept(View view) throws Exception {
        // Back closes the screen, and the question icon opens the intro URL from ApiUrls in a
        // browser page titled with the explanation text.
        int id = view.getId();
        if (id == R.id.iv_back_menu) {
            onBackPressed();
        } else if (id == R.id.iv_share) {
            //跳转说明文案超链接
            ActivityRouter.openWebBrowser(this, ApiUrls.getPraTogetherIntroOtherUrl(), false, getString(R.string.cn_partner_energy_explain_text), 0, 0, false);
        }
    }

    /**
     * Pairs a page's fragment class, built through its no-argument constructor, with the title
     * shown in the tab strip.
     */
    private class PartnerRankTab {
        Class<? extends BaseFragment> fragmentClass;
        String title;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // Forwards only when the adapter exists with exactly two pages, passing the same
            // result to the fragment that getItem returns for each position; any exception is
            // printed and swallowed.
            if (pagerAdapter == null || pagerAdapter.getCount() != 2) {
                return;
            }
            for (int i = 0; i < pagerAdapter.getCount(); i++) {
                pagerAdapter.getItem(i).onActivityResult(requestCode, resultCode, data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private class PartnerRankPagerAdapter extends WeakPageStateFragmentAdapter {
        /**
         * The constructor replaces this initializer with the activity's list, so both refer to one
         * list.
         */
        private java.util.ArrayList<PartnerRankActivity.PartnerRankTab> tabs = new ArrayList<>();

        public PartnerRankPagerAdapter(FragmentManager fm, ArrayList<PartnerRankActivity.PartnerRankTab> tabs) {
            super(fm);
            this.tabs = tabs;
            notifyDataSetChanged();
        }

        private BaseFragment instantiateFragment(PartnerRankTab page) {
            if (page == null) {
                return null;
            }
            try {
                // The class needs an accessible no-argument constructor; if reflection fails, the
                // error is printed and null is returned.
                return page.fragmentClass.newInstance();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public Fragment createFragment(int i) {
            // An empty list or an out-of-range position gives null instead of throwing.
            if (tabs != null && tabs.size() > 0 && i < tabs.size()) {
                PartnerRankTab page = tabs.get(i);
                return instantiateFragment(page);
            }
            return null;
        }

        @Override
        public int getCount() {
            return tabs != null ? tabs.size() : 0;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            if (tabs != null && tabs.size() > 0 && position < tabs.size()) {
                return tabs.get(position).title;
            }
            // Out-of-range positions get an empty title.
            return "";
        }
    }

}
