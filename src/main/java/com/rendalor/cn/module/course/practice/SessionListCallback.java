/*
 * Callback for the network session list: the fragment parses the raw response text, and the parsed
 * map is then rendered the same way as the local data.
 */
package com.rendalor.cn.module.course.practice;

import com.rendalor.cn.components.http.HttpCallback;
import com.evvavo.http.exception.ApiException;

import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;

final class SessionListCallback extends HttpCallback {
    final MySessionAndPlanFragment fragment;

    SessionListCallback(MySessionAndPlanFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void doOnSubscribe(@NonNull Disposable d) {
    }

    @Override
    public final Object onManual(String s) {
        // Turns the raw response string into the result object through the fragment; onSuccess
        // casts whatever object it receives to a HashMap.
        return MySessionAndPlanFragment.parseSessionResponse(this.fragment, s);
    }

    @Override
    public final void onSuccess(Object o) {
        HashMap<Object, Object> result = (HashMap) o;
        this.fragment.updateStatsView();
        MySessionAndPlanFragment.renderSessionData(this.fragment, result);
        // Passes false here, where LocalDataConsumer passes true after a local load.
        MySessionAndPlanFragment.onRefreshStateChanged(this.fragment, false);
    }

    @Override
    public final void onFail(ApiException e) {
        MySessionAndPlanFragment.onSessionLoadFailed(this.fragment);
    }
}
