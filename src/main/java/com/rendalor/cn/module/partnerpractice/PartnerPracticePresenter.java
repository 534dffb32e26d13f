/*
 * Carries a history request from the view to a PartnerPracticeRepository and hands the outcome
 * back to the view on the main thread. The constructor binds the presenter to the view and creates
 * a Handler on the main looper. Each repository callback posts a Runnable through that Handler,
 * and the Runnable calls the matching view method for success, failure with code and message, or
 * error. unSubscribe drops the view and all queued Runnables, so it belongs at the point where the
 * view goes away. After that call, getPracticeHistory starts no request.
 */
package com.rendalor.cn.module.partnerpractice;

import android.os.Handler;
import android.os.Looper;

import com.rendalor.cn.model.bean.PartnerPracticeHistory;
import com.rendalor.cn.module.partnerpractice.source.PartnerPracticeRepository;
import com.rendalor.cn.module.partnerpractice.source.PartnerPracticeSource;

/**
 * describe : 结伴练习
 */
public class PartnerPracticePresenter implements PartnerPracticeContract.Presenter {
    /**
     * Null after unSubscribe, and checked before every request and every post.
     */
    private PartnerPracticeContract.View mView;
    private PartnerPracticeRepository mSource;
    //由于结伴练习相关的数据拉取等回调来自于网络请求（子线程），而UI的操作必须要求在主线程执行
    //所以需要一个Handler将操作"发送"到UI线程
    private Handler mHandler;

    public PartnerPracticePresenter(PartnerPracticeContract.View view){
        mView = view;
        mView.setPresenter(this);
        mSource = new PartnerPracticeRepository();
        mHandler = new Handler(Looper.getMainLooper());
    }
    @Override
    public void unSubscribe() {
        mView = null;
        // Passing null removes every queued Runnable, so results already posted never reach the
        // released view.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void getPracticeHistory(String team_order, String activity_id, int page) {
        // With no view there is no request, so nothing can come back to deliver.
        if (mView != null) {
            mSource.getPracticeHistory(team_order, activity_id, page, new PartnerPracticeSource.Callback<PartnerPracticeHistory>() {
                @Override
                public void onSuccess(final PartnerPracticeHistory result) {
                    // Checked again here because the view may have been released while the request
                    // was in flight.
                    if (mView != null) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {

                                mView.getHistorySuccess(result);
                            }
                        });
                    }
                }

                @Override
                public void onFail(int code, String msg) {
                    if (mView != null) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {

                                mView.onHistoryFail(code, msg);
                            }
                        });
                    }
                }

                @Override
                public void onError(final Exception e) {
                    if (mView != null) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mView.onHistoryError(e);
                            }
                        });
                    }                }
            });
        }
    }
}
