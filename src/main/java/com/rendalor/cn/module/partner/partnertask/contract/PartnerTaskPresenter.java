/*
 * Loads the partner task index for an activity from partner/index/taskindex and delivers it to a
 * PartnerTaskView. loadTask is a full load that drives onLoadingChanged and reports failures
 * through both showTaskError and onError2. loadTaskAt requests the same data with an extra type
 * value, which decides whether setLoading is shown and is passed back to showTaskAt. Every
 * callback returns early when getValue() is null.
 */
package com.rendalor.cn.module.partner.partnertask.contract;

import com.rendalor.cn.base.LifecycleHolder;
import com.rendalor.cn.components.yogahttp.HttpCallBack;
import com.rendalor.cn.model.bean.PartnerTaskBean;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.evvavo.http.YogaHttp;
import com.evvavo.http.exception.ApiException;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;

public class PartnerTaskPresenter extends LifecycleHolder<PartnerTaskView> {
    public PartnerTaskPresenter(PartnerTaskView value, LifecycleTransformer lifecycleTransformer, Observable<?> observable) {
        super(value, lifecycleTransformer, observable);
    }

    /**
     * The activity id is sent as partner_activity_id.
     */
    public void loadTask(String activityId) {

        YogaHttp.<PartnerTaskBean>get("partner/index/taskindex")
                .params("partner_activity_id",activityId).execute(lifecycleTransformer, new HttpCallBack<PartnerTaskBean>() {

            @Override
            public void doOnSubscribe(Disposable disposable) {
                if (getValue() == null) return;
                getValue().onLoadingChanged(true);
            }

            @Override
            public void onSuccess(PartnerTaskBean data) {
                handleTask(data);
            }

            @Override
            public void onFail(ApiException error) {
                if (getValue() == null) return;
                getValue().onLoadingChanged(false);
                // Both error hooks are called: the task-specific showTaskError first, then the
                // onError2 from LoadListener.
                getValue().showTaskError(error);
                getValue().onError2(error);
            }

            public void handleTask(PartnerTaskBean data) {
                if (getValue() == null) return;
                getValue().onLoadingChanged(false);
                getValue().showTask(data);

            }
        });

    }

    /**
     * Requests the same index again. The type value is not sent; it only controls the indicator
     * and is passed to showTaskAt, whose parameter is named position.
     */
    public void loadTaskAt(String activityId, int type) {

        YogaHttp.<PartnerTaskBean>get("partner/index/taskindex").params("partner_activity_id",activityId)
                .execute(lifecycleTransformer, new HttpCallBack<PartnerTaskBean>() {

                    @Override
                    public void doOnSubscribe(Disposable disposable) {
                        if (getValue() == null) return;
                        // Only type 3 shows the loading indicator. For other values such as 1 no
                        // indicator appears, yet success and failure still call setLoading(false).
                        if (type == 3) {
                            getValue().setLoading(true);
                        }

                    }

                    @Override
                    public void onSuccess(PartnerTaskBean data) {
                        handleTask(data);
                    }

                    @Override
                    public void onFail(ApiException error) {
                        if (getValue() == null) return;
                        getValue().setLoading(false);
                        getValue().showTaskErrorAt(error);
                    }

                    public void handleTask(PartnerTaskBean data) {
                        if (getValue() == null) return;
                        getValue().setLoading(false);
                        getValue().showTaskAt(data, type);

                    }
                });

    }
}
