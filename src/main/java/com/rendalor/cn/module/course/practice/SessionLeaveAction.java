package com.rendalor.cn.module.course.practice;

import com.session.model.Session;
import com.rendalor.cn.widget.YogaCommonDialog;
import com.tendcloud.tenddata.TCAgent;

/**
 * Cancel action of the session-removal dialog. The event is logged before the guard, so it is
 * recorded even when nothing is removed.
 */
final class SessionLeaveAction implements YogaCommonDialog.CancelAction {
    final /* synthetic */ MySessionAndPlanFragment this$0;
    final /* synthetic */ Session val$session;

    SessionLeaveAction(MySessionAndPlanFragment fragment, Session session) {
        this.this$0 = fragment;
        this.val$session = session;
    }

    @Override
    public final void perform() {
        TCAgent.onEvent(this.this$0.activity, "191");
        if (this.this$0.activity != null && this.val$session != null) {
            MySessionAndPlanFragment.removeSession(this.this$0, this.val$session);
        }
    }
}
