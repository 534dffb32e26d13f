/*
 * Pairs a presenter and a view for loading partner-practice history by team order, activity id and
 * page. The view receives a loading flag and one of three outcomes: the history, a failure code
 * with its description, or an exception.
 */
package com.rendalor.cn.module.partnerpractice;

import com.rendalor.cn.base.BasePresenter;
import com.rendalor.cn.base.BaseView;
import com.rendalor.cn.model.bean.PartnerPracticeHistory;

public interface PartnerPracticeContract {
    interface Presenter extends BasePresenter {

        /**
         * 拉取结伴练习历史
         * @param team_order 队长订单号
         * @param activity_id 活动ID
         * @param page 页码
         */
        void getPracticeHistory(String team_order, String activity_id, int page);

    }

    /**
     * PartnerPracticePresenter hands itself to the view through setPresenter in its constructor,
     * and it posts the three result methods to the main thread.
     */
    interface View extends BaseView<Presenter> {

        /**
         * 显示进度条
         */
        void setLoadingIndicator(boolean active);

        /**
         * 获取结伴练习历史成功
         */
        void getHistorySuccess(PartnerPracticeHistory history);

        /**
         * 获取结伴练习历史失败
         */
        void onHistoryFail(int errorCode, String errorDesc);

        /**
         * 获取结伴练习历史异常
         */
        void onHistoryError(Exception e);

    }
}
