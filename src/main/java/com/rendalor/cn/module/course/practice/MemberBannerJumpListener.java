/*
 * Click handler for a member reminder banner in MySessionAndPlanFragment. It continues only with
 * an activity, a bean and a logged-in user, then branches on type: 3 opens SelfControlFundActivity
 * for the bean's product_id, and 5 passes the bean's link fields to openMemberLink. Any other type
 * does nothing.
 */
package com.rendalor.cn.module.course.practice;

import android.content.Intent;

import com.rendalor.cn.module.personal.SelfControlFundActivity;
import com.rendalor.cn.components.widget.ClickBinder;
import com.rendalor.cn.manager.UserManager;
import com.rendalor.cn.model.bean.UserMemberFreeTipResultBean;
import com.tendcloud.tenddata.TCAgent;

final class MemberBannerJumpListener implements ClickBinder.ClickListener {
    final MySessionAndPlanFragment fragment;
    final UserMemberFreeTipResultBean.MemberFreeRemindBean bean;
    final int type;

    MemberBannerJumpListener(MySessionAndPlanFragment fragment, UserMemberFreeTipResultBean.MemberFreeRemindBean bean, int type) {
        this.fragment = fragment;
        this.bean = bean;
        this.type = type;
    }

    @Override
    public final void onClick(Object view) throws Exception {
        if (this.fragment.activity == null || this.bean == null) return;
        UserManager.getInstance();
        // When checkLogin returns false the click ends here with no navigation.
        if (!UserManager.checkLogin(this.fragment.activity)) return;

        // pass_days is turned into a string by concatenation and used both as the event label and
        // as the "pass_days" extra, so a pass_days of 12 sends "12" to both.
        if (this.type == 3) {
            String passDays = "" + this.bean.pass_days;
            TCAgent.onEvent(this.fragment.activity, "selfcontrol_banner_click", passDays);

            Intent intent = new Intent(this.fragment.activity, SelfControlFundActivity.class);
            intent.putExtra("product_id", this.bean.product_id);
            intent.putExtra("show_self_control_fund_introduce", false);
            passDays = "" + this.bean.pass_days;
            intent.putExtra("pass_days", passDays);
            this.fragment.activity.startActivity(intent);

        } else if (this.type == 5) {
            MySessionAndPlanFragment.openMemberLink(this.fragment, this.bean.link_type, this.bean.link_title, this.bean.link_content, this.bean.link_content, 0);
        }
    }
}
