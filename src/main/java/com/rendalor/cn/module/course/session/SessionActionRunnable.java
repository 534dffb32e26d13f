/*
 * Deferred task for SessionDetailActivity. Only when built with type 1 does it play the named
 * action through playSessionAction and then call onActionStarted; for any other type, run does
 * nothing.
 */
package com.rendalor.cn.module.course.session;

public final class SessionActionRunnable implements Runnable {
    final SessionDetailActivity activity;
    final String actionName;
    final int type;

    public SessionActionRunnable(SessionDetailActivity sessionDetailActivity, int type, String str) {
        this.activity = sessionDetailActivity;
        this.type = type;
        this.actionName = str;
    }

    @Override
    public final void run() {
        if (this.type == 1) {
            SessionDetailActivity.playSessionAction(this.activity, 1, this.actionName);
            SessionDetailActivity.onActionStarted(activity);
        }
    }
}
