/*
 * HTTP callback whose subscribe, success and failure hooks are all empty: the request runs for its
 * server-side effect only, and its result and any error are dropped.
 */
package com.rendalor.cn.module.course.practice;

import com.rendalor.cn.components.http.HttpCallback;
import com.evvavo.http.exception.ApiException;

import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

final class GeoReportCallback extends HttpCallback {
    final MySessionAndPlanFragment fragment;

    GeoReportCallback(MySessionAndPlanFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSuccess(Object o) {
    }

    @Override
    public final void doOnSubscribe(@NonNull Disposable d) {
    }

    @Override
    public final void onFail(ApiException e) {
    }
}
