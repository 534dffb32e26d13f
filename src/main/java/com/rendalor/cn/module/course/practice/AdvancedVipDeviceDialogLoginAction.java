/*
 * Single action of the advanced-VIP multi-device dialog: it logs the popup event with the label
 * "login", then opens NewLogInActivity through the fragment's startActivity, using the fragment's
 * activity as the Intent context.
 */
package com.rendalor.cn.module.course.practice;

import android.content.Intent;

import com.rendalor.cn.activity.NewLogInActivity;
import com.rendalor.cn.widget.YogaCommonDialog;
import com.tendcloud.tenddata.TCAgent;

final class AdvancedVipDeviceDialogLoginAction implements YogaCommonDialog.SingleAction {
    final MySessionAndPlanFragment fragment;

    AdvancedVipDeviceDialogLoginAction(MySessionAndPlanFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void perform() {
        TCAgent.onEvent(this.fragment.activity, "advancedvip_multidevicepop_show", "login");
        this.fragment.startActivity(new Intent(this.fragment.activity, NewLogInActivity.class));
    }
}
