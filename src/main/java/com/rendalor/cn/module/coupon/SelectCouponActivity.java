/*
 * Screen for picking a coupon. It reads the type, product id and voucher id now in use from its
 * extras, then places a CouponFragment built with the same values into fl_fragment. The fragment
 * calls back into setNoticeVisible after each load, and a tap on a usable coupon sets this
 * screen's result and finishes it.
 */
package com.rendalor.cn.module.coupon;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.rendalor.cn.R;
import com.rendalor.cn.components.titlebar.TitleBarActivity;

/**
 * 描述：选择优惠券界面
 */
public class SelectCouponActivity extends TitleBarActivity {

    private int type = 1;
    private String productId = "";//商品id
    private String userVoucherId = "";//使用的优惠券id
    private TextView noticeText;

    /**
     * Extra keys match those that readIntentExtras reads.
     */
    public static Intent createIntent(Context context, int type, String productId, String userVoucherId) {
        Intent intent = new Intent(context, SelectCouponActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("productId", productId);
        intent.putExtra("user_voucher_id", userVoucherId);
        return intent;
    }

    @Override
    public void initViews() {
        noticeText = (TextView) findViewById(R.id.tv_coupon_notice);
    }

    @Override
    public void initData() {
        setMiddleTitle(R.string.cn_coupon_select_title_text);
        readIntentExtras();
        getPageSource();
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        // A missing type falls back to 1. Missing string extras become null, replacing the ""
        // defaults.
        type = intent.getIntExtra("type", 1);
        productId = intent.getStringExtra("productId");
        userVoucherId = intent.getStringExtra("user_voucher_id");
    }

    private void getPageSource() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // replace leaves one CouponFragment in the container. commitAllowingStateLoss does not
        // throw if state is already saved, but then the change can be lost on restore.
        fragmentTransaction.replace(R.id.fl_fragment, CouponFragment.newInstance(type, productId, userVoucherId));
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Called by CouponFragment: visible when a load returned rows, hidden when it returned none or
     * failed.
     */
    public void setNoticeVisible(boolean isVisible) {
        if (isVisible) {
            noticeText.setVisibility(View.VISIBLE);
        } else {
            noticeText.setVisibility(View.GONE);
        }
    }

    @Override
    public int getContentLayout() {
        return R.layout.act_select_coupon;
    }
}
