/*
 * Cancel action of the non-VIP multi-device dialog, used as its login path: it logs the popup
 * event with the label "login", then starts NewLogInActivity with the fragment's activity as the
 * Intent context.
 */
package com.rendalor.cn.module.course.practice;

import android.content.Intent;

import com.rendalor.cn.activity.NewLogInActivity;
import com.rendalor.cn.widget.YogaCommonDialog;
import com.tendcloud.tenddata.TCAgent;

final class NonVipDeviceDialogLoginAction implements YogaCommonDialog.CancelAction {
    final MySessionAndPlanFragment fragment;

    NonVipDeviceDialogLoginAction(MySessionAndPlanFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void perform() {
        TCAgent.onEvent(this.fragment.activity, "nonevip_multidevicepop_show", "login");
        this.fragment.startActivity(new Intent(this.fragment.activity, NewLogInActivity.class));
    }
}
