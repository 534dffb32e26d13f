/*
 * Loads a training plan detail for a session id and a program id and drives a TrainingPlanView
 * through the request. Loading turns on at subscribe, then turns off with either the parsed plan
 * or the error. The response is parsed by hand from the raw string, and every callback checks
 * getValue for null first, so a detached view receives nothing.
 */
package com.rendalor.cn.module.course.yogaschool.trainingplan;

import com.rendalor.cn.base.LifecycleHolder;
import com.rendalor.cn.components.yogahttp.HttpCallBack;
import com.rendalor.cn.model.bean.TrainingPlanDetailBean;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.evvavo.http.YogaHttp;
import com.evvavo.http.exception.ApiException;
import com.evvavo.http.model.HttpParams;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;

public class TrainingPlanPresenter extends LifecycleHolder<TrainingPlanView> {

    public TrainingPlanPresenter(TrainingPlanView value, LifecycleTransformer lifecycleTransformer, Observable<?> observable) {
        super(value, lifecycleTransformer, observable);
    }

    /**
     * 加载训练计划详情
     */
    public void loadPlanDetail(String o2sessionID, String programId) {
        HttpParams params = new HttpParams();
        params.put("o2_session_id", o2sessionID);
        params.put( "programId", programId);
        // manualParse(true) sends the raw body through onManual, whose result becomes the argument
        // of onSuccess; the lifecycle transformer binds the request to the holder's lifecycle.
        YogaHttp.get("Yogao2School/Partner/o2sessionTaskIndex")
                .manualParse(true)
                .params(params)
                .execute(lifecycleTransformer, new HttpCallBack<TrainingPlanDetailBean>() {

                    @Override
                    public TrainingPlanDetailBean onManual(String response) {
                        return TrainingPlanDetailBean.parseData(response);
                    }

                    @Override
                    public void onSuccess(TrainingPlanDetailBean data) {
                        renderPlan(data);
                    }

                    private void renderPlan(TrainingPlanDetailBean bean) {
                        // Loading is cleared before the plan is shown, matching the failure path.
                        if (getValue() == null) return;
                        getValue().onLoadingChanged(false);

                        getValue().showPlanDetail(bean);

                    }

                    @Override
                    public void onFail(ApiException e) {
                        if (getValue() == null) return;
                        getValue().onLoadingChanged(false);
                        getValue().onError2(e);
                    }

                    @Override
                    public void doOnSubscribe(Disposable disposable) {
                        // Runs at subscription, before any response arrives, to switch loading on.
                        if (getValue() == null) return;
                        getValue().onLoadingChanged(true);
                    }
                });
    }
}
