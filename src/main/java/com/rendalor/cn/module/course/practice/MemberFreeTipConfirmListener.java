/*
 * Confirm handler for the member free tip in MySessionAndPlanFragment. It hides both self-control
 * fund layouts and records through UserManager that the tip for the bean's use_type and product_id
 * was closed. It then asks the fragment to update its header divider.
 */
package com.rendalor.cn.module.course.practice;

import android.view.View;

import com.rendalor.cn.components.widget.ClickBinder;
import com.rendalor.cn.manager.UserManager;
import com.rendalor.cn.model.bean.UserMemberFreeTipResultBean;

final class MemberFreeTipConfirmListener implements ClickBinder.ClickListener {
    final MySessionAndPlanFragment fragment;
    final UserMemberFreeTipResultBean.MemberFreeRemindBean bean;

    MemberFreeTipConfirmListener(MySessionAndPlanFragment fragment, UserMemberFreeTipResultBean.MemberFreeRemindBean bean) {
        this.fragment = fragment;
        this.bean = bean;
    }

    @Override
    public final void onClick(Object view) throws Exception {
        if (fragment.activity == null || bean == null) return;
        fragment.selfControlFundLayout.setVisibility(View.GONE);
        fragment.selfControlFundJoinedLayout.setVisibility(View.GONE);
        UserManager.getInstance();
        UserManager.markMemberFreeTipClosed(bean.use_type, bean.product_id);
        // Called only after both fund layouts have been set to GONE, so the fragment sees their
        // new visibility.
        fragment.updateHeaderDivider();
    }
}
