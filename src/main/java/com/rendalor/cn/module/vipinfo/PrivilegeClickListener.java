package com.rendalor.cn.module.vipinfo;

import android.content.Intent;

import com.rendalor.cn.R;
import com.rendalor.cn.activity.VipPrivilegeDetailsActivity;
import com.rendalor.cn.components.info.AppInfo;
import com.rendalor.cn.components.widget.ClickBinder;
import com.rendalor.cn.module.paysvip.PayInfoActivity;

final class PrivilegeClickListener implements ClickBinder.ClickListener {
    final PayInfoActivity activity;

    PrivilegeClickListener(PayInfoActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(Object view) throws Exception {
        // Opens the privilege details from the stored link type, title and content; a null
        // privilegeInfo throws to the caller.
        Intent mIntent = VipPrivilegeDetailsActivity.newIntent(activity.context,activity.privilegeInfo.link_type,activity.privilegeInfo.link_title,activity.privilegeInfo.link_content,activity.getString(R.string.svip_privilege_introduce),AppInfo.getUserVipType());
        activity.startActivity(mIntent);
    }
}
