package com.rendalor.cn.module.course.practice;

import com.rendalor.cn.components.http.HttpCallback;
import com.rendalor.cn.model.bean.YogaPlanData;
import com.rendalor.cn.utils.CommonUtils;
import com.evvavo.http.exception.ApiException;

import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

/**
 * Callback for saving a plan; shows and hides the plan loading view and toasts the error message
 * on failure.
 */
final class PlanLeaveCallback extends HttpCallback {
    final /* synthetic */ MySessionAndPlanFragment this$0;
    final /* synthetic */ YogaPlanData val$plan;

    PlanLeaveCallback(MySessionAndPlanFragment fragment, YogaPlanData yogaPlanData) {
        this.this$0 = fragment;
        this.val$plan = yogaPlanData;
    }

    @Override
    public final void doOnSubscribe(@NonNull Disposable d) {
        if (this.this$0.activity != null) {
            MySessionAndPlanFragment.showPlanLoading(this.this$0);
        }
    }

    @Override
    public final void onFail(ApiException e) {
        if (this.this$0.activity != null) {
            MySessionAndPlanFragment.hidePlanLoadingOnError(this.this$0);
            CommonUtils.showToast(this.this$0.activity, e.getMessage());
        }
    }

    @Override
    public final void onSuccess(Object o) {
        if (this.this$0.activity != null) {
            MySessionAndPlanFragment.hidePlanLoading(this.this$0);
            MySessionAndPlanFragment.onPlanSaved(this.this$0, this.val$plan);
        }
    }

    /**
     * The plan is stored locally before the superclass save runs.
     */
    @Override
    public final void onSave(Object o) {
        MySessionAndPlanFragment.savePlan(this.val$plan);
        super.onSave(o);
    }
}
