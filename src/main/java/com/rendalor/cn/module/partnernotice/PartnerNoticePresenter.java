/*
 * Drives a partner notice view by passing its requests to PartnerNoticeRepository and handing each
 * outcome back to the view. Each callback first checks that a view is still attached, then posts
 * to a main-looper Handler so that view methods run on the UI thread, whichever thread the network
 * layer answers on. unSubscribe detaches the view and drops queued posts, and any request made
 * after it does nothing because both entry points test mView first.
 */
package com.rendalor.cn.module.partnernotice;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.rendalor.cn.model.bean.ApplyPartnerBean;
import com.rendalor.cn.model.bean.PartnerApplyNotice;
import com.rendalor.cn.module.partner.source.PartnerTeamInfoSource;
import com.rendalor.cn.module.partnernotice.source.PartnerNoticeRepository;
import com.rendalor.cn.module.partnernotice.source.PartnerNoticeSource;

import java.util.List;

public class PartnerNoticePresenter implements PartnerNoticeContract.Presenter {

    /**
     * Created in the constructor, so every presenter has its own repository.
     */
    private PartnerNoticeRepository mSource;
    private PartnerNoticeContract.View mView;
    private Handler mHandler;

    public PartnerNoticePresenter(PartnerNoticeContract.View view) {
        this.mView = view;
        // Registers itself with the view during construction, so the view has its presenter before
        // any request is made.
        this.mView.setPresenter(this);
        this.mSource = new PartnerNoticeRepository();
        // Bound to the main looper so that posted runnables execute on the UI thread.
        this.mHandler = new Handler(Looper.getMainLooper());

    }

    @Override
    public void unSubscribe() {
        mView = null;
        // Passing null removes every queued callback and message, which discards result runnables
        // that were posted but have not yet run.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void getPartnerNotice(String pageType, int page) {
        if (mView != null) {
            // Unlike applyPartner, this method does not turn the loading indicator on; each
            // outcome below turns it off.
            mSource.getPartnerNotice(pageType, page, new PartnerNoticeSource.Callback<List<PartnerApplyNotice>>() {
                @Override
                public void onSuccess(final List<PartnerApplyNotice> partnerApplyNotices) {
                    // The view is checked when the callback arrives and again inside the posted
                    // runnable, so an unSubscribe between the two is covered as well.
                    if (mView == null) {
                        return;
                    }
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mView == null) {
                                return;
                            }
                            mView.setLoadingIndicator(false);
                            // The list is passed on exactly as the repository parsed it from
                            // response.result.
                            mView.getPartnerNoticeSuccess(partnerApplyNotices);
                        }
                    });
                }

                @Override
                public void onFail(final int errCode, final String errDes) {
                    if (mView == null) {
                        return;
                    }
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mView.setLoadingIndicator(false);
                            mView.onPartnerNoticeFail(errCode, errDes);
                        }
                    });
                }

                @Override
                public void onError(final Exception e) {
                    if (mView == null) {
                        return;
                    }
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mView.setLoadingIndicator(false);
                            mView.onPartnerNoticeError(e);
                        }
                    });
                }
            });
        }
    }

    @Override
    public void applyPartner(String applyId, String applyType, String applyContent) {
        if (mView != null) {
            // The indicator is shown before the request is queued, and each outcome below may turn
            // it off.
            mView.setLoadingIndicator(true);
            mSource.applyPartner(applyId, applyType, applyContent, new PartnerTeamInfoSource.Callback<ApplyPartnerBean>() {
                @Override
                public void onSuccess(final ApplyPartnerBean applyPartnerBean) {
                    if (mView == null) {
                        return;
                    }
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The indicator is hidden only when result is empty. With a non-empty
                            // result it stays shown, and in both cases the view receives the bean
                            // through applyPartnerSuccess.
                            if (TextUtils.isEmpty(applyPartnerBean.result)) {
                                mView.setLoadingIndicator(false);
                            }
                            // applyType is the argument captured from the applyPartner call and is
                            // passed back unchanged with the bean.
                            mView.applyPartnerSuccess(applyPartnerBean, applyType);
                        }
                    });
                }

                @Override
                public void onFail(final int errorCode, final String errorDes) {
                    if (mView == null) {
                        return;
                    }
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mView.setLoadingIndicator(false);
                            // Server-reported failures go to the generic onFail rather than
                            // onPartnerNoticeFail, which keeps apply errors apart from notice load
                            // errors.
                            mView.onFail(errorCode, errorDes);
                        }
                    });
                }

                @Override
                public void onError(final Exception e) {
                    if (mView == null) {
                        return;
                    }
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mView.setLoadingIndicator(false);
                            mView.onError(e);
                        }
                    });
                }
            });
        }
    }
}
