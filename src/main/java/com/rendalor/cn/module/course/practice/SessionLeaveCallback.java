package com.rendalor.cn.module.course.practice;

import com.rendalor.cn.components.http.HttpCallback;
import com.session.model.Session;
import com.rendalor.cn.utils.CommonUtils;
import com.evvavo.http.exception.ApiException;

import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

/**
 * Callback for saving a session; mirrors the plan save flow for a single session.
 */
final class SessionLeaveCallback extends HttpCallback {
    final /* synthetic */ MySessionAndPlanFragment this$0;
    final /* synthetic */ Session val$session;

    SessionLeaveCallback(MySessionAndPlanFragment fragment, Session session) {
        this.this$0 = fragment;
        this.val$session = session;
    }

    @Override
    public final void doOnSubscribe(@NonNull Disposable d) {
        if (this.this$0.activity != null) {
            MySessionAndPlanFragment.showSessionLoading(this.this$0);
        }
    }

    @Override
    public final void onFail(ApiException e) {
        if (this.this$0.activity != null) {
            MySessionAndPlanFragment.hideSessionLoadingOnError(this.this$0);
            CommonUtils.showToast(this.this$0.activity, e.getMessage());
        }
    }

    @Override
    public final void onSuccess(Object o) {
        if (this.this$0.activity != null) {
            MySessionAndPlanFragment.hideSessionLoading(this.this$0);
            MySessionAndPlanFragment.onSessionSaved(this.this$0, this.val$session);
        }
    }

    /**
     * The session is stored locally before the superclass save runs.
     */
    @Override
    public final void onSave(Object o) {
        MySessionAndPlanFragment.saveSession(this.val$session);
        super.onSave(o);
    }
}
