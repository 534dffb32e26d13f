package com.rendalor.cn.module.course.practice;

import android.content.Intent;

import com.rendalor.cn.activity.NewLogInActivity;
import com.rendalor.cn.widget.YogaCommonDialog;
import com.tendcloud.tenddata.TCAgent;

/**
 * Cancel action of the non-VIP multi-device dialog; logs the login choice and opens the login
 * screen.
 */
final class NonVipDeviceDialogLoginAction implements YogaCommonDialog.CancelAction {
    final /* synthetic */ MySessionAndPlanFragment this$0;

    NonVipDeviceDialogLoginAction(MySessionAndPlanFragment fragment) {
        this.this$0 = fragment;
    }

    @Override
    public final void perform() {
        TCAgent.onEvent(this.this$0.activity, "nonevip_multidevicepop_show", "login");
        this.this$0.startActivity(new Intent(this.this$0.activity, NewLogInActivity.class));
    }
}
