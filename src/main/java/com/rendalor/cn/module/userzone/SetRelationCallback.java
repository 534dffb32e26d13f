/*
 * Handles the callbacks of the request that sets the relation on TaPersonalActivity. Progress is
 * shown on subscribe and hidden on either outcome. Success stores relationState 1 and reapplies it
 * to the view. Both outcomes show a toast.
 */
package com.rendalor.cn.module.userzone;

import com.rendalor.cn.R;
import com.rendalor.cn.components.net.HttpCallback;
import com.rendalor.cn.utils.CommonUtils;
import com.evvavo.http.exception.ApiException;

final class SetRelationCallback extends HttpCallback {
    final TaPersonalActivity activity;

    SetRelationCallback(TaPersonalActivity activity) {
        super();
        this.activity = activity;
    }
    @Override
    public void onSuccess(Object object) {
        // One marks the relation as set; ClearRelationCallback writes 0.
        activity.relationState = 1;
        activity.applyRelation(activity.relationState);
        activity.showProgress(false);
        CommonUtils.showToast(activity, activity.getString(R.string.operation_suc));
    }
    @Override
    public void onFail(ApiException e) {
        activity.showProgress(false);
        CommonUtils.showToast(activity, activity.getString(R.string.operation_fail));
    }
    @Override
    public void doOnSubscribe(io.reactivex.disposables.Disposable disposable) {
        activity.showProgress(true);
    }
}
