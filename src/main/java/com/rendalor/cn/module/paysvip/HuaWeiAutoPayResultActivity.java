/*
 * Shows the result of an automatic subscription: the product name and price passed in by the
 * launching intent, plus a next button that reopens the VIP center. onCreate inflates the layout,
 * binds the views, fills them, then sends one request whose reply it ignores. The order matters:
 * binding needs the inflated layout, and setupViews reads the bound fields.
 */
package com.rendalor.cn.module.paysvip;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rendalor.cn.R;
import com.rendalor.cn.utils.ActivityStackUtil;
import com.rendalor.cn.widget.ClickHelper;
import com.rendalor.h2.basic.BasicActivity;
import com.rendalor.h2.components.observer.BaseHttpObserver;
import com.rendalor.h2.util.AudioUtil;
import com.rendalor.h2.widget.Toolbar;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * Description:自动订阅结果页
 */

public class HuaWeiAutoPayResultActivity extends BasicActivity {
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.tv_product)
    TextView mTvProduct;
    @BindView(R.id.tv_price)
    TextView mTvPrice;
    /**
     * Used only as the click target for onNextClick.
     */
    @BindView(R.id.tv_next)
    TextView mTvNext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_hua_wei_auto_pay_result);
        // Must come after setContentView, because binding looks the views up in the layout that
        // call just set.
        ButterKnife.bind(this);
        setupViews();
        requestData();
    }

    private void setupViews(){
        mToolbar.setNavigationIcon(R.drawable.icon_menu_back_black);
        if (getIntent() != null){
            // The extras are read under the keys "product_name" and "product_price". A missing
            // extra comes back as null and is passed to String.format as it is. With no intent at
            // all, both text views keep whatever the layout gives them.
            String product = getIntent().getStringExtra("product_name");
            String price = getIntent().getStringExtra("product_price");
            mTvProduct.setText(String.format(getString(R.string.pay_vip_result_name),product));
            mTvPrice.setText(String.format(getString(R.string.pay_vip_result_price),price));
        }
        ClickHelper.setClickListener(v -> onNextClick(v),mTvNext);
    }
    @SensorsDataInstrumented
    private void onNextClick(View v) throws Exception {
        // The existing VIP center is finished by class name before a new one is started with
        // vipSource. This screen then closes itself.
        ActivityStackUtil.finishActivity(VipCenterNewActivity.class.getName());
        startActivity(VipCenterNewActivity.createIntent(vipSource));
        finish();
        // finish() does not end this method, so the click is still reported to analytics after the
        // screen has been asked to close.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
    private void requestData() {
        // The literal "2" is passed to AudioUtil.request unexplained, together with the base
        // activity's lifecycle transformer and lifecycle.
        AudioUtil.request("2", new BaseHttpObserver() {
            @Override
            public void onNext(Object o) {
                // the response is not used
            }
        }, getLifecycleTransformer(), lifecycle());
    }
}
