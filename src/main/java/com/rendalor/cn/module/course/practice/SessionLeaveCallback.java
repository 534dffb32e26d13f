/*
 * Callback for the session-removal request: subscribing shows the session loading state, failure
 * hides it and toasts the error message, success hides it and calls onSessionSaved, and onSave
 * stores the session locally.
 */
package com.rendalor.cn.module.course.practice;

import com.rendalor.cn.components.http.HttpCallback;
import com.session.model.Session;
import com.rendalor.cn.utils.CommonUtils;
import com.evvavo.http.exception.ApiException;

import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

final class SessionLeaveCallback extends HttpCallback {
    final MySessionAndPlanFragment fragment;
    final Session session;

    SessionLeaveCallback(MySessionAndPlanFragment fragment, Session session) {
        this.fragment = fragment;
        this.session = session;
    }

    @Override
    public final void doOnSubscribe(@NonNull Disposable d) {
        // Each view hook checks the activity first, because the response may arrive when the
        // fragment no longer has one.
        if (this.fragment.activity != null) {
            MySessionAndPlanFragment.showSessionLoading(this.fragment);
        }
    }

    @Override
    public final void onFail(ApiException e) {
        if (this.fragment.activity != null) {
            MySessionAndPlanFragment.hideSessionLoadingOnError(this.fragment);
            CommonUtils.showToast(this.fragment.activity, e.getMessage());
        }
    }

    @Override
    public final void onSuccess(Object o) {
        if (this.fragment.activity != null) {
            MySessionAndPlanFragment.hideSessionLoading(this.fragment);
            MySessionAndPlanFragment.onSessionSaved(this.fragment, this.session);
        }
    }

    @Override
    public final void onSave(Object o) {
        // Has no activity check, because saveSession is static and takes only the session; it runs
        // before the base onSave.
        MySessionAndPlanFragment.saveSession(this.session);
        super.onSave(o);
    }
}
