/*
 * Forwards three coupon requests to the HTTP repository and passes each result or ApiException on
 * to the CouponView returned by getValue(). Every callback first checks getValue() for null, so a
 * response that arrives after the view is gone is dropped. Each request passes the inherited
 * lifecycleTransformer along so the repository can tie the HTTP call to that lifecycle. Only the
 * voucher-info request drives the loading state: it is turned on at subscribe time and turned off
 * on both success and error before the result is delivered.
 */
package com.rendalor.cn.module.coupon;

import com.rendalor.cn.base.ApiObserver;
import com.rendalor.cn.base.LifecycleHolder;
import com.rendalor.cn.model.bean.CouponBean;
import com.rendalor.cn.model.bean.CouponDefaultListResultBean;
import com.rendalor.cn.model.bean.CouponSelectListResultBean;
import com.rendalor.cn.module.coupon.repository.CouponHttpRepository;
import com.rendalor.cn.module.coupon.repository.CouponRepository;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.evvavo.http.exception.ApiException;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;

public class CouponPresenter extends LifecycleHolder<CouponView> {
    /**
     * Created together with the presenter, so each presenter instance sends its requests through
     * its own CouponHttpRepository.
     */
    private CouponRepository repository = new CouponHttpRepository();

    /**
     * The view, the lifecycle transformer and the delete indicator are all handed to
     * LifecycleHolder, which owns them from here on.
     */
    public CouponPresenter(CouponView view, LifecycleTransformer lifecycleTransformer, Observable<?> deleteIndicator) {
        super(view, lifecycleTransformer, deleteIndicator);
    }

    public void loadProductCoupons(String productId, int type) {
        repository.loadProductList(lifecycleTransformer, productId, type, new ApiObserver<CouponSelectListResultBean>() {
            // Left empty, so the two list loads never switch on the loading state; only
            // loadVoucherInfo does.
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(CouponSelectListResultBean data) {
                // This null check repeats in every callback because the response may arrive after
                // the view has been cleared.
                if (getValue() == null) {
                    return;
                }
                getValue().onSelectListLoaded(data);
            }

            @Override
            public void onError(ApiException e) {
                if (getValue() == null) {
                    return;
                }
                getValue().onSelectListFailed(e);
            }
        });
    }

    public void loadDefaultCoupons(int type) {
        repository.loadDefaultList(lifecycleTransformer, type, new ApiObserver<CouponDefaultListResultBean>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(CouponDefaultListResultBean data) {
                if (getValue() == null) {
                    return;
                }
                getValue().onDefaultListLoaded(data);
            }

            @Override
            public void onError(ApiException e) {
                if (getValue() == null) {
                    return;
                }
                getValue().onDefaultListFailed(e);
            }
        });
    }

    /**
     * Loads the details of a single voucher and hands them to onCouponClicked. The loading state
     * brackets the request: it is set at subscribe time and cleared on success or on error.
     */
    public void loadVoucherInfo(int voucherId, int type) {
        repository.loadVoucherInfo(lifecycleTransformer, voucherId, type, new ApiObserver<CouponBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                if (getValue() == null) {
                    return;
                }
                getValue().setLoading(true);
            }

            @Override
            public void onNext(CouponBean data) {
                if (getValue() == null) {
                    return;
                }
                // Loading is cleared before the result is delivered, so onCouponClicked runs with
                // the loading state already off.
                getValue().setLoading(false);
                getValue().onCouponClicked(data);
            }

            @Override
            public void onError(ApiException e) {
                if (getValue() == null) {
                    return;
                }
                getValue().setLoading(false);
                getValue().showError(e);
            }
        });
    }
}
