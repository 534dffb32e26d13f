/*
 * Hosts the partner notice screen: a tab strip over a NoScrollViewPager with two pages,
 * ApplyToMeFragment first and ApplyForFragment second. Both fragments cast their activity to this
 * class, so they only work when shown here.
 */
package com.rendalor.cn.module.partner.partnernotice;

import android.content.Context;
import android.content.Intent;

import com.rendalor.cn.R;
import com.rendalor.cn.components.titlebar.TitleBarActivity;
import com.rendalor.cn.module.partner.PartnerPagerAdapter;
import com.rendalor.cn.widget.NoScrollViewPager;
import com.rendalor.cn.widget.PagerSlidingTabStrip;

import java.util.ArrayList;

/**
 * 伙伴群提醒--申请入伙通知
 */

public class PartnerNoticeActivity extends TitleBarActivity{
    private PagerSlidingTabStrip tabStrip;
    private NoScrollViewPager viewPager;
    private ArrayList<PartnerPagerAdapter.PageInfo> pages = new ArrayList<>();

    /**
     * A plain intent with no extras; the screen reads no input from it.
     */
    public static Intent newIntent(Context context){
        return new Intent(context,PartnerNoticeActivity.class);
    }

    @Override
    public void initViews() {
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.sv_tabs);
        viewPager = (NoScrollViewPager) findViewById(R.id.view_pager);
    }

    /**
     * Dereferences viewPager and tabStrip, so initViews must have assigned them first.
     */
    @Override
    public void initData() {
        setMiddleTitle(R.string.cn_partner_notice_title);

        PartnerPagerAdapter adapter = new PartnerPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        // The adapter is attached and the strip bound while the page list is still empty. setPages
        // fills it in, and tabStrip.notifyDataSetChanged then rebuilds the tabs from the titles.
        tabStrip.setViewPager(viewPager);

        PartnerPagerAdapter.PageInfo pageInfo1 = new PartnerPagerAdapter.PageInfo();
        // Pages are shown in the order they are added, so this list becomes the first tab.
        pageInfo1.fragment = new ApplyToMeFragment();
        pageInfo1.title = getString(R.string.cn_partner_notice_fragment_title1);
        pages.add(pageInfo1);

        PartnerPagerAdapter.PageInfo pageInfo2 = new PartnerPagerAdapter.PageInfo();
        pageInfo2.fragment = new ApplyForFragment();
        pageInfo2.title = getString(R.string.cn_partner_notice_fragment_title2);
        pages.add(pageInfo2);

        adapter.setPages(pages);
        tabStrip.notifyDataSetChanged();
    }

    @Override
    public int getContentLayout() {
        return R.layout.act_partner_notice;
    }
}
