/*
 * Request callback for the program list whose only effect is to end the fragment's loading state,
 * on success and on failure alike; parse returns the response unchanged and subscribing does
 * nothing.
 */
package com.rendalor.cn.module.course.practice;

import com.rendalor.cn.base.RequestCallback;
import com.evvavo.http.exception.ApiException;

import io.reactivex.disposables.Disposable;

final class ProgramListCallback implements RequestCallback {
    final MySessionAndPlanFragment fragment;

    ProgramListCallback(MySessionAndPlanFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSubscribe(Disposable d) {
    }

    @Override
    public final Object parse(Object o) {
        return o;
    }

    @Override
    public final void onSuccess(Object o) {
        MySessionAndPlanFragment.finishLoading(this.fragment);
    }

    @Override
    public final void onFail(ApiException e) {
        MySessionAndPlanFragment.finishLoading(this.fragment);
    }
}
