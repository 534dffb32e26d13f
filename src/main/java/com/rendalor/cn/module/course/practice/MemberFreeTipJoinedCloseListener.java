/*
 * Close-button listener for the member-free reminder: it hides both reminder layouts, asks
 * UserManager to dismiss the reminder for the bean's use type and product, and redraws the header
 * divider.
 */
package com.rendalor.cn.module.course.practice;

import android.view.View;

import com.rendalor.cn.components.widget.ClickBinder;
import com.rendalor.cn.manager.UserManager;
import com.rendalor.cn.model.bean.UserMemberFreeTipResultBean;

final class MemberFreeTipJoinedCloseListener implements ClickBinder.ClickListener {
    final MySessionAndPlanFragment fragment;
    final UserMemberFreeTipResultBean.MemberFreeRemindBean bean;

    MemberFreeTipJoinedCloseListener(MySessionAndPlanFragment fragment, UserMemberFreeTipResultBean.MemberFreeRemindBean memberFreeRemindBean) {
        this.fragment = fragment;
        this.bean = memberFreeRemindBean;
    }

    @Override
    public final void onClick(Object o) throws Exception {
        // Nothing happens without an activity or a bean, which also keeps use_type and product_id
        // from being read off a null bean.
        if (this.fragment.activity != null && this.bean != null) {
            this.fragment.selfControlFundLayout.setVisibility(View.GONE);
            this.fragment.selfControlFundJoinedLayout.setVisibility(View.GONE);
            UserManager.getInstance();
            UserManager.dismissMemberFreeRemind(this.bean.use_type, this.bean.product_id);
            // Runs after both layouts are set to GONE, so the divider reflects the new layout.
            this.fragment.updateHeaderDivider();
        }
    }
}
