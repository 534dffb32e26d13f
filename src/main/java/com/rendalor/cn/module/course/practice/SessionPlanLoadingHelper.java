/*
 * Loading helper bound to the srl_sesion_plan view; its retry click shows the fragment's loading
 * view and reloads the data list.
 */
package com.rendalor.cn.module.course.practice;

import android.view.View;

import com.rendalor.cn.R;
import com.rendalor.cn.components.widget.loading.LoadingHelper;

final class SessionPlanLoadingHelper extends LoadingHelper {
    final MySessionAndPlanFragment fragment;

    SessionPlanLoadingHelper(MySessionAndPlanFragment fragment, View view) {
        super(view, R.id.srl_sesion_plan);
        this.fragment = fragment;
    }

    @Override
    public final boolean onRetryClick() {
        // Reloads only when the base onRetryClick returns true and the fragment's loadingHolder
        // exists; the click is reported as handled (true) in every case.
        if (super.onRetryClick()) {
            if (this.fragment.loadingHolder != null) {
                this.fragment.loadingHolder.showLoading();
                this.fragment.refreshDataList();
            }
            return true;
        }
        return true;
    }
}
