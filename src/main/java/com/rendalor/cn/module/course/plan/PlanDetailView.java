package com.rendalor.cn.module.course.plan;

import com.rendalor.cn.model.bean.PlanRecommendBean;
import com.rendalor.cn.model.bean.YogaPlanData;
import com.rendalor.cn.model.bean.YogaPlanDetailData;
import com.rendalor.cn.module.course.kol.KolPlanCallback;
import com.rendalor.h2.model.SessionPlanActionBean;
import com.rendalor.h2.model.WechatDiversion;
import com.rendalor.h2.model.YobiExchangeResult;
import com.evvavo.http.exception.YogaApiException;
import com.evvavo.http.model.YogaResult;

/**
 * What {@link PlanPresenter} reports to the plan detail screen.
 */
public interface PlanDetailView extends KolPlanCallback {
    void onPlanLoaded(YogaPlanData data, PlanRecommendBean recommend, WechatDiversion diversion);

    void onSessionPlanAction(SessionPlanActionBean actionBean);

    void onActionResult(YogaResult result, int actionType);

    void onJoinError(String message);

    void hideLoading();

    /** The blocking loader that a join or a leave shows. */
    void setLoading(boolean loading);

    void onYobiExchangeResult(YobiExchangeResult result);

    void showNoSpaceDialog(long freeSize);

    void handleSessionClick(YogaPlanDetailData session, int index);

    void scheduleSessionClick(YogaPlanDetailData session, int index);

    void onRequestError(YogaApiException e);

    @Override
    default void onError(YogaApiException e) {
        onRequestError(e);
    }
}
