/*
 * Close handler for the advanced-VIP multi-device dialog; perform only logs the TCAgent event
 * "advancedvip_multidevicepop_show" with the label "close" against the fragment's activity.
 */
package com.rendalor.cn.module.course.practice;

import com.rendalor.cn.widget.YogaCommonDialog;
import com.tendcloud.tenddata.TCAgent;

final class AdvancedVipDeviceDialogCloseAction implements YogaCommonDialog.CloseAction {
    final MySessionAndPlanFragment fragment;

    AdvancedVipDeviceDialogCloseAction(MySessionAndPlanFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void perform() {
        TCAgent.onEvent(this.fragment.activity, "advancedvip_multidevicepop_show", "close");
    }
}
