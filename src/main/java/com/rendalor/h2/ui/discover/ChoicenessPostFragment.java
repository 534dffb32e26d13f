/*
 * Hosts the category pages of the discover feed: a ViewPager with a tab strip that first holds
 * only a recommend page (category 0), titled with the first tab name saved last time. Categories
 * arrive later from a child CarefullyChosenFragment via showCategories into setCategories, which
 * rebuilds the pages while reusing the recommend fragment as page 0. The selected bottom tab, from
 * arguments or setSelectedTab, picks the page whose categoryType equals its categoryId.
 * onPageVisibleHook forwards to the fragment of the current page.
 */
package com.rendalor.h2.ui.discover;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.rendalor.cn.R;
import com.rendalor.cn.module.topic.main.ChoicenessListener;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.widget.PagerSlidingTabStrip;
import com.rendalor.h2.basic.BasicFragment;
import com.rendalor.h2.basic.ViewPagerAdapter;
import com.rendalor.h2.model.BottomTabConfig;
import com.rendalor.h2.model.ChosenInsertBean;
import com.rendalor.h2.util.SpUtil;

import java.util.ArrayList;
import java.util.List;

public class ChoicenessPostFragment extends BasicFragment {
    private ViewPager viewPager;
    private PagerSlidingTabStrip tabStrip;
    private BottomTabConfig.BottomTab selectedTab;
    private ViewPagerAdapter pagerAdapter;
    private ChoicenessListener listener;
    /**
     * Filled only by setCategories; it stays null until categories arrive, so onPageVisibleHook
     * does nothing before then.
     */
    private ArrayList<Fragment> fragments;
    /**
     * Kept so setCategories can reuse it as page 0 instead of creating a new recommend page.
     */
    private CarefullyChosenFragment recommendFragment;
    private List<ChosenInsertBean.Category> categories = new ArrayList<>();

    public static ChoicenessPostFragment newInstance(BottomTabConfig.BottomTab tab) {
        ChoicenessPostFragment fragment = new ChoicenessPostFragment();
        Bundle bundle = new Bundle();
        // The tab is stored under its class name, the same key onCreate reads.
        bundle.putSerializable(BottomTabConfig.BottomTab.class.getName(), tab);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle == null) {
            return;
        }
        selectedTab = (BottomTabConfig.BottomTab) bundle.getSerializable(BottomTabConfig.BottomTab.class.getName());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fr_topic_choiceness, container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onFirstVisible() {
        super.onFirstVisible();
        // A local list, separate from the field, so the field stays null here.
        ArrayList<Fragment> fragments = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        //首先把推荐放进List
        String tabName = SpUtil.getString("last_first_sub_tab_name", getString(R.string.topic_chosen_all_recommend));
        // tabName is the title that setCategories saved from the first category, or the string
        // resource before any was saved.
        titles.add(tabName);
        recommendFragment = CarefullyChosenFragment.newInstance(0, tabName);
        recommendFragment.setListener(listener);
        fragments.add(recommendFragment);

        pagerAdapter = new ViewPagerAdapter(getChildFragmentManager(), fragments, titles);
        viewPager.setAdapter(pagerAdapter);
        pagerAdapter.setNeedsRefresh(true);
        tabStrip.setViewPager(viewPager);
        // Keeps up to seven pages on each side of the current one alive.
        viewPager.setOffscreenPageLimit(7);
    }

    @Override
    public void onVisible() {
        super.onVisible();
        //改变顶部tab样式
        applyTabStyle();
    }

    public void setListener(ChoicenessListener listener) {
        this.listener = listener;
    }

    /** The category tabs shown, the recommend tab first; empty until categories arrive. */
    public List<ChosenInsertBean.Category> getSubTabs() {
        return categories;
    }

    public void setCategories(List<ChosenInsertBean.Category> categories) {
        // A null or empty list hides the tab strip but keeps the previous categories and pages.
        if (categories == null || categories.size() == 0) {
            tabStrip.setVisibility(View.GONE);
            return;
        }
        //里面去重
        if (this.categories != null && this.categories.equals(categories)) {
            // Equal lists, compared element by element with Category.equals, return here and leave
            // the pages as they are.
            return;
        }
        //改变顶部tab样式
        applyTabStyle();
        this.categories = categories;

        tabStrip.setVisibility(View.VISIBLE);

        // The first title is saved so the next onFirstVisible starts with it.
        String tabName = this.categories.get(0).title;
        SpUtil.putString("last_first_sub_tab_name", tabName);

        ArrayList<String> titles = new ArrayList<>();
        fragments = new ArrayList<>();
        int position = 0;
        for (int i = 0; i < this.categories.size(); i++) {
            // The default page is 0; if several categories match, the last one wins. With
            // categoryId 5 matching index 2, page 2 is shown.
            if (selectedTab != null && selectedTab.categoryId == this.categories.get(i).categoryType) {
                position = i;
            }
            Fragment fragment;
            // Index 0 reuses the existing recommend fragment, keeping its loaded list; other
            // indexes get new fragments.
            if (i == 0 && recommendFragment != null) {
                fragment = recommendFragment;
            } else {
                fragment = CarefullyChosenFragment.newInstance(this.categories.get(i).categoryType, this.categories.get(i).title);
            }
            titles.add(this.categories.get(i).title);
            fragments.add(fragment);
        }
        pagerAdapter.updateFragmentsFrom(fragments, titles, 1);
        tabStrip.populateTabs();
        pagerAdapter.notifyDataSetChanged();
        viewPager.setCurrentItem(position);
    }

    public void setSelectedTab(BottomTabConfig.BottomTab tab) {
        this.selectedTab = tab;
        // Before onFirstVisible only the tab is stored; setCategories uses it later.
        if (pagerAdapter == null) {
            return;
        }
        int position = 0;
        for (int i = 0; i < categories.size(); i++) {
            if (selectedTab != null && selectedTab.categoryId == categories.get(i).categoryType) {
                position = i;
            }
        }
        // The pager moves only when the adapter has a page at that index.
        if (pagerAdapter.getCount() > position) {
            viewPager.setCurrentItem(position);
            tabStrip.setCurrentPosition(position);
        }
    }

    private void applyTabStyle() {
        // Sizes are given in dp and converted to pixels; tab text is capped at 4 ems.
        tabStrip.setTextSize(CommonUtil.dpToPx(getContext(), 13.0F));
        tabStrip.setTextWidth(CommonUtil.dpToPx(getContext(), 70.0F));
        tabStrip.setTextHeight(CommonUtil.dpToPx(getContext(), 28.0F));
        tabStrip.setMaxEms(4);
        tabStrip.setTextColor(ContextCompat.getColor(getContext(), R.color.cn_textview_theme_color), Color.WHITE);
        tabStrip.setCurrentTabBackgroundColor(R.drawable.shape_choiceness_tab);
        tabStrip.setTabBackground(R.drawable.shape_choiceness_current_tab);

    }

    private void initViews(View view) {
        viewPager = view.findViewById(R.id.view_pager);
        tabStrip = view.findViewById(R.id.psts_tab);

    }

    @Override
    public void onPageVisibleHook() {
        // Casts the current page to CarefullyChosenFragment, which every page built here is.
        if (fragments != null && viewPager.getCurrentItem() <= fragments.size()) {
            ((CarefullyChosenFragment) fragments.get(viewPager.getCurrentItem())).onPageVisibleHook();
        }
    }
}
