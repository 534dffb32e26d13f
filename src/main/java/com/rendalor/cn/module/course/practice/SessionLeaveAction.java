/*
 * Dialog cancel action that leaves a session: it logs the TCAgent event "191" and removes the held
 * session through the fragment's removeSession.
 */
package com.rendalor.cn.module.course.practice;

import com.session.model.Session;
import com.rendalor.cn.widget.YogaCommonDialog;
import com.tendcloud.tenddata.TCAgent;

final class SessionLeaveAction implements YogaCommonDialog.CancelAction {
    final MySessionAndPlanFragment fragment;
    final Session session;

    SessionLeaveAction(MySessionAndPlanFragment fragment, Session session) {
        this.fragment = fragment;
        this.session = session;
    }

    @Override
    public final void perform() {
        // The event is logged before the guard, so it is sent even when the activity or the
        // session is null.
        TCAgent.onEvent(this.fragment.activity, "191");
        if (this.fragment.activity != null && this.session != null) {
            MySessionAndPlanFragment.removeSession(this.fragment, this.session);
        }
    }
}
