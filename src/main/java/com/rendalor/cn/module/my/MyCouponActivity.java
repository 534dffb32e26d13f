/*
 * Builds a coupon screen with six tabs. The first tab is a YouZan web page loaded from the coupon
 * URL, and the other five are CouponFragment instances. initData sets the title and uses the
 * tab-strip back icon in place of the title bar. It also opens the tab whose index arrives in the
 * "coupon_child_position" intent extra. Back clicks on that icon finish the activity, and the tab
 * strip is not stretched.
 */
package com.rendalor.cn.module.my;

import android.content.Intent;
import android.view.View;

import com.rendalor.cn.R;
import com.rendalor.cn.components.titlebar.BaseBarTabActivity;
import com.rendalor.cn.components.yogahttp.ApiUrls;
import com.rendalor.cn.module.coupon.CouponFragment;
import com.rendalor.cn.module.youzan.YouZanSpecialFragment;
import com.rendalor.cn.widget.ViewClickHelper;

import java.util.ArrayList;

/**
 * @Description 我的优惠券列表
 */
public class MyCouponActivity extends BaseBarTabActivity {
    @Override
    protected ArrayList<TabItem> getSearchGroups() {
        ArrayList<TabItem> items = new ArrayList<>();

        // This tab is a web page fragment whose arguments carry the coupon URL, unlike the
        // CouponFragment tabs below.
        TabItem consumerDetail = new TabItem();
        consumerDetail.fragmentClass = YouZanSpecialFragment.class;
        consumerDetail.args = YouZanSpecialFragment.buildArguments(ApiUrls.getYouzanCouponUrl());
        consumerDetail.title = getString(R.string.cn_my_you_zan_order_text);
        items.add(consumerDetail);

        // Each CouponFragment tab gets its own integer code plus two empty strings; the codes run
        // 2, 1, 3, 4, 5 in tab order, so a tab's code is not its index.
        TabItem activeGroup = new TabItem();
        activeGroup.fragmentClass = CouponFragment.class;
        activeGroup.args = CouponFragment.createArguments(2, "", "");
        activeGroup.title = getString(R.string.pro);
        items.add(activeGroup);

        TabItem inActiveGroup = new TabItem();
        inActiveGroup.fragmentClass = CouponFragment.class;
        inActiveGroup.args = CouponFragment.createArguments(1, "", "");
        inActiveGroup.title = getString(R.string.dicover_online_train_text);
        items.add(inActiveGroup);

        TabItem underlineTrain = new TabItem();
        underlineTrain.fragmentClass = CouponFragment.class;
        underlineTrain.args = CouponFragment.createArguments(3, "", "");
        underlineTrain.title = getString(R.string.dicover_underline_train_text);
        items.add(underlineTrain);

        TabItem kolTrain = new TabItem();
        kolTrain.fragmentClass = CouponFragment.class;
        kolTrain.args = CouponFragment.createArguments(4, "", "");
        kolTrain.title = getString(R.string.cn_teaching_kol_text);
        items.add(kolTrain);

        TabItem elective = new TabItem();
        elective.fragmentClass = CouponFragment.class;
        elective.args = CouponFragment.createArguments(5, "", "");
        elective.title = getString(R.string.elective_course);
        items.add(elective);

        return items;
    }

    @Override
    public void initData() {
        super.initData();
        setMiddleTitle(R.string.cn_my_coupon_text);
        // Called after super.initData(); it reads pagerAdapter and viewPager to choose the
        // starting tab.
        selectCouponTab();
        hideTitleBar();
        setTabBackVisible(true);
        setRightShadowVisible(true);
        showLoading(true);
    }

    @Override
    public void bindListeners() {
        super.bindListeners();
        ViewClickHelper.bindClick(new ViewClickHelper.ClickConsumer() {
            @Override
            public void accept(Object o) throws Exception {
                onBackClick((View) o);
            }

            public void onBackClick(View v) {
                finish();
            }
        }, tabBackIcon);
    }

    @Override
    protected void getPageSource() {
        // Unlike MyCollectActivity, the six tabs keep their natural width instead of being
        // stretched across the strip.
        tabStrip.setShouldExpand(false);
    }

    /*** 选中优惠券分类 ***/
    private void selectCouponTab() {
        Intent intent = getIntent();
        if (intent == null) return;
        // A missing extra gives 0, the web coupon tab; for example, 2 opens the third tab, the
        // CouponFragment with code 1.
        int couponPosition = intent.getIntExtra("coupon_child_position", 0);
        // An index of 6 or more fails this count check and leaves the pager on its current tab.
        if (pagerAdapter.getCount() > couponPosition) {
            viewPager.setCurrentItem(couponPosition);
        }
    }
}
