package com.rendalor.cn.module.partner.partnerpractice.history;

import com.rendalor.cn.base.ApiObserver;
import com.rendalor.cn.model.bean.PartnerPracticeHistory;
import com.trello.rxlifecycle2.LifecycleTransformer;

/**
 * 获取结伴练习历史的API
 */

public interface PartnerHistoryApi {

    /**
     * 加载练习历史
     */
    void requestHistory(LifecycleTransformer transformer, String teamId, String activityId, int page, ApiObserver<PartnerPracticeHistory> observer);
}
