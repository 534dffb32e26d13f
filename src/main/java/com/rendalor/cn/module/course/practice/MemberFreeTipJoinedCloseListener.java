package com.rendalor.cn.module.course.practice;

import com.rendalor.cn.components.widget.ClickBinder;
import com.rendalor.cn.manager.UserManager;
import com.rendalor.cn.model.bean.UserMemberFreeTipResultBean;

/**
 * Dismiss click for the member-free reminder; hides both fund layouts and records the dismissal by
 * use type and product id.
 */
final class MemberFreeTipJoinedCloseListener implements ClickBinder.ClickListener {
    final /* synthetic */ MySessionAndPlanFragment this$0;
    final /* synthetic */ UserMemberFreeTipResultBean.MemberFreeRemindBean val$bean;

    MemberFreeTipJoinedCloseListener(MySessionAndPlanFragment fragment, UserMemberFreeTipResultBean.MemberFreeRemindBean memberFreeRemindBean) {
        this.this$0 = fragment;
        this.val$bean = memberFreeRemindBean;
    }

    @Override
    public final void onClick(Object o) throws Exception {
        if (this.this$0.activity != null && this.val$bean != null) {
            this.this$0.selfControlFundLayout.setVisibility(8);
            this.this$0.selfControlFundJoinedLayout.setVisibility(8);
            UserManager.getInstance();
            UserManager.dismissMemberFreeRemind(this.val$bean.use_type, this.val$bean.product_id);
            // The header divider depends on the visibility of the layouts hidden above, so it is
            // updated last.
            this.this$0.updateHeaderDivider();
        }
    }
}
