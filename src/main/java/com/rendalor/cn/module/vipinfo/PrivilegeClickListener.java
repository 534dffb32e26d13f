/*
 * Opens the VIP privilege details screen on click. Its intent is built from the link type, title
 * and content in the activity's privilegeInfo, plus the svip_privilege_introduce string and
 * AppInfo.getInfo().
 */
package com.rendalor.cn.module.vipinfo;

import android.content.Intent;

import com.rendalor.cn.R;
import com.rendalor.cn.activity.VipPrivilegeDetailsActivity;
import com.rendalor.cn.components.net.AppInfo;
import com.rendalor.cn.components.widget.ClickBinder;

final class PrivilegeClickListener implements ClickBinder.ClickListener {
    final VipInfoActivity activity;

    PrivilegeClickListener(VipInfoActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onPrivilegeClick(Object view) throws Exception {
        Intent mIntent = VipPrivilegeDetailsActivity.createIntent(activity.context,activity.privilegeInfo.link_type,activity.privilegeInfo.link_title,activity.privilegeInfo.link_content,activity.getString(R.string.svip_privilege_introduce),AppInfo.getInfo());
        activity.startActivity(mIntent);
    }
}
