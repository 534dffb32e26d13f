/*
 * Handles a tap on the close control of the practice banner in MySessionAndPlanFragment. It hides
 * bannerAdLayout, records the close through UserManager under the reminder's use_type and id, and
 * logs a "practice_banner_close" event.
 */
package com.rendalor.cn.module.course.practice;

import android.view.View;

import com.rendalor.cn.components.widget.ClickBinder;
import com.rendalor.cn.manager.UserManager;
import com.rendalor.cn.model.bean.UserMemberFreeTipResultBean;
import com.tendcloud.tenddata.TCAgent;

final class BannerCloseListener implements ClickBinder.ClickListener {
    final MySessionAndPlanFragment fragment;
    final UserMemberFreeTipResultBean.MemberFreeRemindBean bean;

    BannerCloseListener(MySessionAndPlanFragment fragment, UserMemberFreeTipResultBean.MemberFreeRemindBean bean) {
        this.fragment = fragment;
        this.bean = bean;
    }

    @Override
    public final void onClick(Object view) throws Exception {
        // The activity is needed for the event and the bean supplies both keys, so if either is
        // null the click ends here.
        if (fragment.activity == null || bean == null) return;
        // The banner is hidden before the close is recorded.
        fragment.bannerAdLayout.setVisibility(View.GONE);
        UserManager.getInstance();
        UserManager.markBannerClosed(bean.use_type, bean.id);
        TCAgent.onEvent(fragment.activity, "practice_banner_close");
    }
}
