package com.rendalor.cn.module.course.practice;

import com.rendalor.cn.components.http.HttpCallback;
import com.evvavo.http.exception.ApiException;

import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;

/**
 * Callback for the session list request; the raw response is parsed by the fragment into the same
 * map form used for the local load.
 */
final class SessionListCallback extends HttpCallback {
    final /* synthetic */ MySessionAndPlanFragment this$0;

    SessionListCallback(MySessionAndPlanFragment fragment) {
        this.this$0 = fragment;
    }

    @Override
    public final void doOnSubscribe(@NonNull Disposable d) {
    }

    @Override
    public final Object onManual(String s) {
        return MySessionAndPlanFragment.parseSessionResponse(this.this$0, s);
    }

    @Override
    public final void onSuccess(Object o) {
        HashMap<Object, Object> result = (HashMap) o;
        this.this$0.updateStatsView();
        MySessionAndPlanFragment.renderSessionData(this.this$0, result);
        // false marks a network load, unlike the local load, which passes true.
        MySessionAndPlanFragment.onRefreshStateChanged(this.this$0, false);
    }

    @Override
    public final void onFail(ApiException e) {
        MySessionAndPlanFragment.onSessionLoadFailed(this.this$0);
    }
}
