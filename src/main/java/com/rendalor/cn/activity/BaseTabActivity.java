/*
 * Provides an abstract tabbed screen: a ViewPager filled by a fragment adapter, a
 * PagerSlidingTabStrip showing the page titles, and a title bar whose back view finishes the
 * activity. Subclasses supply getTabs, where each TabInfo gives a page's fragment class, arguments
 * and title, and they may override getResourceId to use another layout. onCreate connects pager,
 * adapter and strip before loading the tabs. Activity results are passed to each page fragment the
 * adapter returns.
 */
package com.rendalor.cn.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.base.BaseFragment;
import com.rendalor.cn.widget.WeakPageStateFragmentAdapter;
import com.rendalor.cn.BasicActivity;
import com.rendalor.cn.widget.PagerSlidingTabStrip;

import java.util.ArrayList;

public abstract class BaseTabActivity extends BasicActivity implements ViewPager.OnPageChangeListener {
    protected ImageView mLeftView;
    protected PagerSlidingTabStrip mPageSlidingTabStrip;
    protected PagerAdapter mPagerAdapter;
    protected ImageView mRightImage;
    protected TextView mRightText;
    protected TextView mTitleview;
    protected ViewPager mViewPager;

    /**
     * Called once, from onCreate. The adapter keeps a shallow copy, so later changes to the
     * returned list do not reach the pager.
     */
    protected abstract ArrayList<TabInfo> getTabs();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain views with ids tabs, pager, title_name, back, categry and
        // tools_edit. The pager, strip and back views are used immediately below.
        setContentView(getResourceId());
        initTiltBar();
        this.mPageSlidingTabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        this.mViewPager = (ViewPager) findViewById(R.id.pager);
        this.mPagerAdapter = new PagerAdapter(getSupportFragmentManager());
        this.mViewPager.setAdapter(this.mPagerAdapter);
        this.mPageSlidingTabStrip.setShouldExpand(true);
        // Keeps up to three pages on each side of the current one attached instead of recreating
        // them.
        this.mViewPager.setOffscreenPageLimit(3);
        this.mPageSlidingTabStrip.setViewPager(this.mViewPager);
        // Page events arrive through the strip. The three empty callbacks below are hooks that
        // subclasses can override.
        this.mPageSlidingTabStrip.setOnPageChangeListener(this);
        this.mPagerAdapter.setTabs(getTabs());
        // The strip was bound while the adapter was still empty, so it must be told to rebuild its
        // tabs from the new count and titles.
        this.mPageSlidingTabStrip.notifyDataSetChanged();
        this.mTitleview = (TextView) findViewById(R.id.title_name);
        this.mLeftView = (ImageView) findViewById(R.id.back);
        this.mRightImage = (ImageView) findViewById(R.id.categry);
        this.mRightText = (TextView) findViewById(R.id.tools_edit);
        this.mLeftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseTabActivity.this.finish();
            }
        });
    }

    protected int getResourceId() {
        return R.layout.my_session_layout;
    }

    public void setTabStripIsShow(boolean isShow) {
        if (isShow) {
            // GONE frees the strip's space in the layout.
            this.mPageSlidingTabStrip.setVisibility(View.VISIBLE);
        } else {
            this.mPageSlidingTabStrip.setVisibility(View.GONE);
        }
    }

    protected Fragment getFragment(int idx) {
        return this.mPagerAdapter.getFragment(idx);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    class PagerAdapter extends WeakPageStateFragmentAdapter {
        private ArrayList<TabInfo> mList = new ArrayList<>();

        public PagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public void setTabs(ArrayList<TabInfo> list) {
            // Copies the list so the adapter's pages stay fixed until setTabs is called again,
            // then refreshes the pager.
            this.mList = (ArrayList) list.clone();
            notifyDataSetChanged();
        }

        @Override
        public Fragment createFragment(int position) {
            // Creates the page by calling the class's no-argument constructor and attaching the
            // TabInfo args. Returns null for a null entry or a class that cannot be instantiated.
            TabInfo tabInfo = this.mList.get(position);
            if (tabInfo != null) {
                Class<? extends BaseFragment> cls = tabInfo.cls;
                try {
                    BaseFragment instantiate = cls.newInstance();
                    instantiate.setArguments(tabInfo.args);
                    return instantiate;
                } catch (InstantiationException e) {
                    e.printStackTrace();
                    return null;
                } catch (IllegalAccessException e2) {
                    e2.printStackTrace();
                    return null;
                }
            }
            return null;
        }

        @Override
        public int getCount() {
            return this.mList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Falls back to an empty title for a null entry.
            TabInfo tabInfo = this.mList.get(position);
            return tabInfo != null ? tabInfo.title : "";
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only pages the adapter hands back as non-null receive the result; the others are
        // skipped.
        for (int i = 0; i < this.mPagerAdapter.getCount(); i++) {
            Fragment fragment = this.mPagerAdapter.getFragment(i);
            if (fragment != null) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
        // The activity's own handling runs after every page fragment has received the result.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Describes one page: its fragment class, the Bundle given to setArguments, and the tab title.
     * Subclasses fill these public fields directly.
     */
    protected class TabInfo {
        public Bundle args;
        public Class<? extends BaseFragment> cls;
        public String title;

        protected TabInfo() {
        }
    }
}
