package com.rendalor.cn.module.course.session;

import com.rendalor.cn.model.bean.Session;
import com.rendalor.cn.model.bean.Topic;
import com.rendalor.h2.model.SessionPlanActionBean;
import com.rendalor.h2.model.WechatDiversion;
import com.rendalor.h2.model.YobiExchangeResult;
import com.evvavo.http.exception.YogaApiException;

import java.util.List;

/**
 * What {@link SessionPresenter} reports to the session detail screen.
 */
public interface SessionDetailView {
    void onSessionLoaded(Session session, WechatDiversion diversion);

    void onPlanActionLoaded(SessionPlanActionBean planAction);

    void onTopicsLoaded(List<Topic> topics);

    void hideLoading();

    /** A request that did not reach the server, or could not be read. */
    void showLoadError(YogaApiException exception);

    /** The server refused the session, so the screen has nothing to show. */
    void showErrorAndFinish(String message);

    void onYobiExchanged(YobiExchangeResult exchangeResult);
}
