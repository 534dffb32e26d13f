package com.rendalor.cn.module.paysvip;

import android.content.Intent;

import com.rendalor.cn.R;
import com.rendalor.cn.activity.VipPrivilegeDetailsActivity;
import com.rendalor.cn.components.info.AppInfo;
import com.rendalor.cn.widget.ViewClickHelper.ClickListener;
import com.rendalor.cn.utils.AnalyticsUtil;

final class PayInfoActivity$3 implements ClickListener {
    final PayInfoActivity activity;

    PayInfoActivity$3(PayInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(Object o) throws Exception {
        // Reports the page event before opening the privilege details page for the user's current
        // VIP type.
        AnalyticsUtil.reportPageEvent("pay_info_activity", 64, 0, AppInfo.getUserVipType(), 0);
        // privilegeInfo must be set before this click, since its link fields are read without a
        // null check.
        Intent intent = VipPrivilegeDetailsActivity.newIntent(this.activity.context, this.activity.privilegeInfo.link_type,
                this.activity.privilegeInfo.link_title, this.activity.privilegeInfo.link_content,
                this.activity.getString(R.string.svip_privilege_introduce), AppInfo.getUserVipType());
        this.activity.startActivity(intent);
    }
}
