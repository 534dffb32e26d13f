/*
 * Close handler for the non-VIP multi-device dialog; perform only logs the TCAgent event
 * "nonevip_multidevicepop_show" with the label "close" against the fragment's activity.
 */
package com.rendalor.cn.module.course.practice;

import com.rendalor.cn.widget.YogaCommonDialog;
import com.tendcloud.tenddata.TCAgent;

final class NonVipDeviceDialogCloseAction implements YogaCommonDialog.CloseAction {
    final MySessionAndPlanFragment fragment;

    NonVipDeviceDialogCloseAction(MySessionAndPlanFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void perform() {
        TCAgent.onEvent(this.fragment.activity, "nonevip_multidevicepop_show", "close");
    }
}
