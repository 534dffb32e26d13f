/*
 * Dialog cancel action for SessionDetailActivity that first logs TCAgent event "191" and then
 * hands off to onCancelConfirmed.
 */
package com.rendalor.cn.module.course.session;

import com.rendalor.cn.widget.YogaCommonDialog;
import com.tendcloud.tenddata.TCAgent;

final class SessionCancelAction implements YogaCommonDialog.CancelAction {
    final SessionDetailActivity activity;

    SessionCancelAction(SessionDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void perform() {
        TCAgent.onEvent(this.activity, "191");
        SessionDetailActivity.onCancelConfirmed(this.activity);
    }
}
