package com.rendalor.cn.module.course.practice;

import com.rendalor.cn.components.widget.ClickBinder;
import com.rendalor.cn.model.bean.UserMemberFreeTipResultBean;
import com.tendcloud.tenddata.TCAgent;

/**
 * Banner click listener for a member-free reminder; logs the click event, then passes the bean's
 * link on to the fragment.
 */
final class BannerClickListener implements ClickBinder.ClickListener {
    final /* synthetic */ MySessionAndPlanFragment this$0;
    final /* synthetic */ UserMemberFreeTipResultBean.MemberFreeRemindBean val$bean;

    BannerClickListener(MySessionAndPlanFragment fragment, UserMemberFreeTipResultBean.MemberFreeRemindBean memberFreeRemindBean) {
        this.this$0 = fragment;
        this.val$bean = memberFreeRemindBean;
    }

    @Override
    public final void onClick(Object o) throws Exception {
        if (this.this$0.activity != null && this.val$bean != null) {
            TCAgent.onEvent(this.this$0.activity, "practice_banner_click");
            // Link types 13, 28 and 21 pass 11 as the last argument; every other type passes 0.
            // The link content is passed twice.
            if (this.val$bean.link_type == 13 || this.val$bean.link_type == 28) {
                MySessionAndPlanFragment.openMemberLink(this.this$0, this.val$bean.link_type, this.val$bean.link_title, this.val$bean.link_content, this.val$bean.link_content, 11);
            } else if (this.val$bean.link_type == 21) {
                MySessionAndPlanFragment.openMemberLink(this.this$0, this.val$bean.link_type, this.val$bean.link_title, this.val$bean.link_content, this.val$bean.link_content, 11);
            } else {
                MySessionAndPlanFragment.openMemberLink(this.this$0, this.val$bean.link_type, this.val$bean.link_title, this.val$bean.link_content, this.val$bean.link_content, 0);
            }
        }
    }
}
