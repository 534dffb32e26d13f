/*
 * Submit action of the non-VIP multi-device dialog: it calls ActivityNavigator.navigate with fixed
 * arguments and, unlike the close and login actions, logs no event.
 */
package com.rendalor.cn.module.course.practice;

import com.rendalor.cn.navigation.ActivityNavigator;
import com.rendalor.cn.widget.YogaCommonDialog;

final class NonVipDeviceDialogBuyAction implements YogaCommonDialog.SubmitAction {
    final MySessionAndPlanFragment fragment;

    NonVipDeviceDialogBuyAction(MySessionAndPlanFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void perform() {
        ActivityNavigator.navigate(this.fragment.activity, 31, 0, 0, false, 1, false);
    }
}
