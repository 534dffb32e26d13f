/*
 * Callback for the plan-removal request: subscribing shows the plan loading state, failure hides
 * it and toasts the error message, success hides it and calls onPlanSaved, and onSave stores the
 * plan locally.
 */
package com.rendalor.cn.module.course.practice;

import com.rendalor.cn.components.http.HttpCallback;
import com.rendalor.cn.model.bean.YogaPlanData;
import com.rendalor.cn.utils.CommonUtils;
import com.evvavo.http.exception.ApiException;

import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

final class PlanLeaveCallback extends HttpCallback {
    final MySessionAndPlanFragment fragment;
    final YogaPlanData plan;

    PlanLeaveCallback(MySessionAndPlanFragment fragment, YogaPlanData yogaPlanData) {
        this.fragment = fragment;
        this.plan = yogaPlanData;
    }

    @Override
    public final void doOnSubscribe(@NonNull Disposable d) {
        // Each view hook checks the activity first, because the response may arrive when the
        // fragment no longer has one.
        if (this.fragment.activity != null) {
            MySessionAndPlanFragment.showPlanLoading(this.fragment);
        }
    }

    @Override
    public final void onFail(ApiException e) {
        if (this.fragment.activity != null) {
            MySessionAndPlanFragment.hidePlanLoadingOnError(this.fragment);
            CommonUtils.showToast(this.fragment.activity, e.getMessage());
        }
    }

    @Override
    public final void onSuccess(Object o) {
        if (this.fragment.activity != null) {
            MySessionAndPlanFragment.hidePlanLoading(this.fragment);
            MySessionAndPlanFragment.onPlanSaved(this.fragment, this.plan);
        }
    }

    @Override
    public final void onSave(Object o) {
        // Has no activity check, because savePlan is static and takes only the plan; it runs
        // before the base onSave.
        MySessionAndPlanFragment.savePlan(this.plan);
        super.onSave(o);
    }
}
