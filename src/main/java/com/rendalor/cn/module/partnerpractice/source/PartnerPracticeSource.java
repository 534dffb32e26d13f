package com.rendalor.cn.module.partnerpractice.source;

import com.rendalor.cn.model.bean.PartnerPracticeHistory;

/**
 * describe : 结伴练习历史
 */
public interface PartnerPracticeSource {

    /**
     * 拉取结伴练习历史
     * @param team_order 队长订单号
     * @param activity_id 活动ID
     * @param page  页码
     */
    void getPracticeHistory(String team_order, String activity_id,int page, Callback<PartnerPracticeHistory> callback);

    /**
     * Exactly one method is called per completed request, except when the response body is empty.
     */
    interface Callback<T> {
        void onSuccess(T result);
        /**
         * 请求失败
         * @param code 错误码
         * @param msg 错误信息
         */
        void onFail(int code, String msg);

        void onError(Exception e);
    }
}
