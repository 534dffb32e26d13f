/*
 * Click listener for the membership setting list. Logged-out users are sent to the login screen.
 * For logged-in users, it reads the tapped setting from the activity's adapter, reports analytics
 * events, and formats the SUB_TOTAL price. It then opens one of two product screens, carrying the
 * activity's source type and id.
 */
package com.rendalor.cn.module.paysvip;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.rendalor.cn.activity.NewLogInActivity;
import com.rendalor.cn.manager.UserManager;
import com.rendalor.cn.model.bean.SVipSettingData;
import com.rendalor.cn.module.vip.VipProductActivity;
import com.rendalor.cn.module.vip.VipProductMSActivity;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tendcloud.tenddata.TCAgent;

import java.util.Iterator;

@NBSInstrumented
final class SVipBuyActivity$3 implements AdapterView.OnItemClickListener {
    final SVipBuyActivity activity;

    SVipBuyActivity$3(SVipBuyActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Enter and exit tracing calls bracket every path, including the login redirect and the
        // silent skip.
        NBSEventTraceEngine.onItemClickEnter(view, position, this);
        if (UserManager.isLoggedIn()) {
            SVipSettingData data;
            // If the setting or its total list is missing, the click does nothing beyond tracing.
            if ((data = this.activity.settingAdapter.getSetting(position)) != null && data.total_info != null && data.total_info.total_list != null) {
                AnalyticsUtil.reportVipEvent("VIP", "22", 1, data.product_id, this.activity.sourceType, this.activity.sourceId);
                Iterator<SVipSettingData.TotalPrice> iterator = data.total_info.total_list.iterator();

                // Price stays "" when no SUB_TOTAL entry exists. If several exist, the last one
                // wins because the loop does not stop at a match.
                String price = "";
                while (iterator.hasNext()) {
                    SVipSettingData.TotalPrice totalPrice = iterator.next();
                    if ("SUB_TOTAL".equals(totalPrice.code)) {
                        price = this.activity.priceFormat.format(totalPrice.value);
                    }
                }

                TCAgent.onEvent(this.activity, "sviponlypage_vipset_click", data.product_id);
                // need_address 1 builds a VipProductMSActivity intent extra by extra. Any other
                // value uses VipProductActivity.createIntent with the same data. Both set the
                // coupon flag to true.
                if (data.need_address == 1) {
                    Intent intent;
                    (intent = new Intent(this.activity, VipProductMSActivity.class)).putExtra("name", data.name);
                    intent.putExtra("price", price);
                    intent.putExtra("gift", data.gift_goods_title);
                    intent.putExtra("id", data.product_id);
                    intent.putExtra("img", data.gift_link_img);
                    intent.putExtra("linkType", data.gift_link_type);
                    intent.putExtra("linkContent", data.gift_link_content);
                    intent.putExtra("sourceType", this.activity.sourceType);
                    intent.putExtra("sourceId", this.activity.sourceId);
                    intent.putExtra("isShowCoupon", true);
                    this.activity.startActivity(intent);
                } else {
                    Intent intent = VipProductActivity.createIntent(this.activity, data.product_id, data.name, data.gift_goods_title,
                            price, data.gift_link_img, data.gift_link_type, data.gift_link_content,
                            this.activity.sourceType, this.activity.sourceId, true);
                    this.activity.startActivity(intent);
                }
            }
        } else {
            Intent intent;
            (intent = new Intent()).setClass(this.activity, NewLogInActivity.class);
            this.activity.startActivity(intent);
        }

        NBSEventTraceEngine.onItemClickExit();
    }
}
