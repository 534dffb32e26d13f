package com.rendalor.cn.module.course.practice;

import android.content.Intent;

import com.rendalor.cn.activity.NewLogInActivity;
import com.rendalor.cn.widget.YogaCommonDialog;
import com.tendcloud.tenddata.TCAgent;

/**
 * Single-button action of the advanced-VIP multi-device dialog; logs the login choice and opens
 * the login screen.
 */
final class AdvancedVipDeviceDialogLoginAction implements YogaCommonDialog.SingleAction {
    final /* synthetic */ MySessionAndPlanFragment this$0;

    AdvancedVipDeviceDialogLoginAction(MySessionAndPlanFragment fragment) {
        this.this$0 = fragment;
    }

    @Override
    public final void perform() {
        TCAgent.onEvent(this.this$0.activity, "advancedvip_multidevicepop_show", "login");
        this.this$0.startActivity(new Intent(this.this$0.activity, NewLogInActivity.class));
    }
}
