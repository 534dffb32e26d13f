/*
 * Fetches voucher results and VIP coupon checkouts from a VoucherRepository and hands them to the
 * attached view on the thread that built the presenter. Each request turns the view's loading
 * indicator on, then off again before it delivers either the loaded value or the exception. Once
 * unSubscribe clears the view, no new request starts and pending deliveries are dropped.
 */
package com.rendalor.cn.module.vip;

import android.os.Handler;
import android.os.Looper;
import androidx.annotation.NonNull;

import com.rendalor.cn.model.bean.CouponSelectListBean;
import com.rendalor.cn.model.bean.VipOrderCheckout;
import com.rendalor.cn.module.vip.source.VoucherDataSource;
import com.rendalor.cn.module.vip.source.VoucherRepository;

public class MeasureResultPresenter implements MeasureResultContract.Presenter {

    private MeasureResultContract.View mView;
    /**
     * Bound to the looper of the constructing thread, so repository results reach the view on that
     * thread.
     */
    private Handler mHandler;
    private VoucherRepository mSource;

    public MeasureResultPresenter(@NonNull MeasureResultContract.View view) {
        this.mView = view;
        // Runs before mHandler and mSource are assigned, so a request started from within
        // setPresenter would find them null.
        mView.setPresenter(this);
        mHandler = new Handler(Looper.myLooper());
        mSource = new VoucherRepository();
    }

    @Override
    public void unSubscribe() {
        mView = null;
        // A null token removes every pending runnable, so results already posted but not yet run
        // are discarded along with the view.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void getVoucherResult(String page, String product_id) {
        // With no view attached, the request is never sent.
        if (mView != null) {
            mView.setLoadingIndicator(true);
            mSource.getVoucherResult(page, product_id, new VoucherDataSource.Callback<CouponSelectListBean.ConponSelectResultBean>() {
                @Override
                public void onLoaded(@NonNull CouponSelectListBean.ConponSelectResultBean couponSelectResultBean) {
                    // The view is checked here before posting and again inside run, because it may
                    // be cleared between this callback and the posted runnable executing.
                    if (mView != null) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (mView != null) {
                                    // The indicator is cleared before anything is shown, on
                                    // success and failure alike.
                                    mView.setLoadingIndicator(false);
                                    mView.displayVoucherResult(couponSelectResultBean);
                                }
                            }
                        });
                    }
                }
                @Override
                public void notAvailable(Exception e) {
                    if (mView != null) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (mView != null) {
                                    mView.setLoadingIndicator(false);
                                    // Failures from both requests go to the same voucherException
                                    // method.
                                    mView.voucherException(e);
                                }
                            }
                        });
                    }
                }
            });
        }
    }


    @Override
    public void getVipCouponResult(String productId, String productType, String couponId, String scoreCode) {
        if (mView != null) {
            mView.setLoadingIndicator(true);
            // Arguments are passed on in the order received, with couponId and scoreCode
            // unchanged.
            mSource.getVipCouponResult(productId, productType, couponId, scoreCode, new VoucherDataSource.Callback<VipOrderCheckout>() {
                @Override
                public void onLoaded(@NonNull VipOrderCheckout vipOrderCheckout) {
                    if (mView != null) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (mView != null) {
                                    mView.setLoadingIndicator(false);
                                    mView.displayVipCouponResult(vipOrderCheckout);
                                }
                            }
                        });
                    }
                }

                @Override
                public void notAvailable(Exception e) {
                    if (mView != null) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (mView != null) {
                                    mView.setLoadingIndicator(false);
                                    mView.voucherException(e);
                                }
                            }
                        });
                    }
                }
            });
        }
    }
}
