/*
 * Click listener for the practice banner, built from one member-free reminder bean: it logs a
 * banner click and hands the bean's link fields to the fragment's openMemberLink.
 */
package com.rendalor.cn.module.course.practice;

import com.rendalor.cn.components.widget.ClickBinder;
import com.rendalor.cn.model.bean.UserMemberFreeTipResultBean;
import com.tendcloud.tenddata.TCAgent;

final class BannerClickListener implements ClickBinder.ClickListener {
    final MySessionAndPlanFragment fragment;
    final UserMemberFreeTipResultBean.MemberFreeRemindBean bean;

    BannerClickListener(MySessionAndPlanFragment fragment, UserMemberFreeTipResultBean.MemberFreeRemindBean memberFreeRemindBean) {
        this.fragment = fragment;
        this.bean = memberFreeRemindBean;
    }

    @Override
    public final void onClick(Object o) throws Exception {
        // Nothing happens once the fragment has no activity or when no bean was given, so no click
        // event is logged in that case either.
        if (this.fragment.activity != null && this.bean != null) {
            TCAgent.onEvent(this.fragment.activity, "practice_banner_click");
            // Types 13, 28 and 21 pass 11 as the last argument and every other type passes 0, so
            // link_type 21 gives 11 and link_type 5 gives 0; link_content is passed twice in all
            // three branches.
            if (this.bean.link_type == 13 || this.bean.link_type == 28) {
                MySessionAndPlanFragment.openMemberLink(this.fragment, this.bean.link_type, this.bean.link_title, this.bean.link_content, this.bean.link_content, 11);
            } else if (this.bean.link_type == 21) {
                MySessionAndPlanFragment.openMemberLink(this.fragment, this.bean.link_type, this.bean.link_title, this.bean.link_content, this.bean.link_content, 11);
            } else {
                MySessionAndPlanFragment.openMemberLink(this.fragment, this.bean.link_type, this.bean.link_title, this.bean.link_content, this.bean.link_content, 0);
            }
        }
    }
}
