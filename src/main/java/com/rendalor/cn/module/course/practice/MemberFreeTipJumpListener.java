/*
 * Click handler on the member free tip that routes a logged-in user by type. Type 3 logs
 * "selfcontrol_banner_click" with the pass days and opens SelfControlFundActivity for the tip's
 * product. Type 5 opens the tip's link through MySessionAndPlanFragment.openMemberLink. A missing
 * activity or bean, a failed login check, or any other type ends the click without navigating from
 * here.
 */
package com.rendalor.cn.module.course.practice;

import android.content.Intent;

import com.rendalor.cn.module.personal.SelfControlFundActivity;
import com.rendalor.cn.components.widget.ClickBinder;
import com.rendalor.cn.manager.UserManager;
import com.rendalor.cn.model.bean.UserMemberFreeTipResultBean;
import com.tendcloud.tenddata.TCAgent;

final class MemberFreeTipJumpListener implements ClickBinder.ClickListener {
    final MySessionAndPlanFragment fragment;
    final UserMemberFreeTipResultBean.MemberFreeRemindBean bean;
    final int type;

    MemberFreeTipJumpListener(MySessionAndPlanFragment fragment, UserMemberFreeTipResultBean.MemberFreeRemindBean bean, int type) {
        this.fragment = fragment;
        this.bean = bean;
        this.type = type;
    }

    @Override
    public final void onClick(Object view) throws Exception {
        if (fragment.activity == null || bean == null) return;
        UserManager.getInstance();
        if (!UserManager.checkLogin(fragment.activity)) return;

        // Example: with pass_days 7, both the event label and the "pass_days" extra are the string
        // "7".
        if (type == 3) {
            String passDays = "" + bean.pass_days;
            TCAgent.onEvent(fragment.activity, "selfcontrol_banner_click", passDays);

            Intent intent = new Intent(fragment.activity, SelfControlFundActivity.class);
            intent.putExtra("product_id", bean.product_id);
            intent.putExtra("show_self_control_fund_introduce", false);
            passDays = "" + bean.pass_days;
            intent.putExtra("pass_days", passDays);
            fragment.activity.startActivity(intent);

        } else if (type == 5) {
            MySessionAndPlanFragment.openMemberLink(fragment, bean.link_type, bean.link_title, bean.link_content, bean.link_content, 0);
        }
    }
}
