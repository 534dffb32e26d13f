/*
 * Shows a screen with a tab strip over a non-swiping pager that holds two fragments,
 * ApplyToMeFragment then ApplyForFragment, each titled from a string resource. onCreate inflates
 * the layout, looks up the views, wires the back button and then builds the pager. initFragment
 * relies on mViewPager and mTabStrip being set by initView, so that call order matters.
 */
package com.rendalor.cn.module.partnernotice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.module.partner.PartnerPagerAdapter;
import com.rendalor.cn.base.BasicActivity;
import com.rendalor.cn.components.widget.viewpagerindicator.NoScrollViewPager;
import com.rendalor.cn.widget.PagerSlidingTabStrip;

import java.util.ArrayList;

public class PartnerNoticeActivity extends BasicActivity implements View.OnClickListener {
    private PagerSlidingTabStrip mTabStrip;
    private NoScrollViewPager mViewPager;
    /**
     * Holds the title and fragment pairs handed to the adapter; the order of this list is the tab
     * order.
     */
    private ArrayList<PartnerPagerAdapter.Node> mFragmentList = new ArrayList<>();

    /**
     * Callers start this screen with the returned intent, which carries no extras.
     */
    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, PartnerNoticeActivity.class);
        return intent;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_partner_notice);
        initView();
        initListener();
        initFragment();
    }

    private void initView() {
        // The shared title bar's order_title view is hidden, and titleName is reused for this
        // screen's title.
        findViewById(R.id.order_title).setVisibility(View.GONE);
        TextView titleName = findViewById(R.id.titleName);
        titleName.setText(getString(R.string.cn_partner_notice_title));
        mTabStrip = findViewById(R.id.sv_tabs);
        mViewPager = findViewById(R.id.view_pager);
    }

    private void initListener() {
        findViewById(R.id.back).setOnClickListener(this);
    }

    private void initFragment() {
        PartnerPagerAdapter mAdapter = new PartnerPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mAdapter);

        // The strip is bound before any nodes exist, so the notifyDataSetChanged call below is
        // what makes it pick up the two titles once the adapter has them.
        mTabStrip.setViewPager(mViewPager);
        if (mFragmentList != null) {
            // Cleared first so the list holds exactly these two nodes.
            mFragmentList.clear();
            PartnerPagerAdapter.Node node1 = new PartnerPagerAdapter.Node();
            node1.baseFragment = new ApplyToMeFragment();
            node1.mFragmentTitle = getResources().getString(R.string.cn_partner_notice_fragment_title1);
            mFragmentList.add(node1);

            PartnerPagerAdapter.Node node2 = new PartnerPagerAdapter.Node();
            node2.baseFragment = new ApplyForFragment();
            node2.mFragmentTitle = getResources().getString(R.string.cn_partner_notice_fragment_title2);
            mFragmentList.add(node2);

            mAdapter.setNodeDataList(mFragmentList);
            mTabStrip.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back control is registered with this listener, so any other id falls through
        // with no effect.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            default:
                break;
        }
    }
}
