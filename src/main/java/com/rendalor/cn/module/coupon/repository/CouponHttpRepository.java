/*
 * Sends three coupon requests through YogaHttp, each built from an HttpParams bag and tied to the
 * caller's lifecycle transformer. Each HttpCallBack is adapted to the caller's ApiObserver:
 * doOnSubscribe is forwarded to onSubscribe, onSuccess to onNext and onFail to onError. This gives
 * the presenter a single observer-shaped flow. Numeric arguments are turned into text with + ""
 * before they are added, so a productType of 2 is sent as "2". The two list requests use GET and
 * the voucher-details request uses POST.
 */
package com.rendalor.cn.module.coupon.repository;

import com.rendalor.cn.base.ApiObserver;
import com.rendalor.cn.components.yogahttp.HttpCallBack;
import com.rendalor.cn.model.bean.CouponBean;
import com.rendalor.cn.model.bean.CouponDefaultListResultBean;
import com.rendalor.cn.model.bean.CouponSelectListResultBean;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.evvavo.http.YogaHttp;
import com.evvavo.http.exception.ApiException;
import com.evvavo.http.model.HttpParams;

import io.reactivex.disposables.Disposable;

/**
 * 优惠券相关接口
 */
public class CouponHttpRepository implements CouponRepository {
    @Override
    public void loadProductList(LifecycleTransformer lifecycleTransformer, String productId, int productType, ApiObserver<CouponSelectListResultBean> observer) {
        HttpParams httpParams = new HttpParams();
        // The product id is sent as it is given; only the int type needs converting to a string.
        httpParams.put("product_id", productId);
        httpParams.put("product_type", productType + "");
        // The relative endpoint path is combined with the query parameters above. The transformer
        // passed to execute binds the request to the caller's lifecycle.
        YogaHttp.get("mall/voucher/listForProduct")
                .params(httpParams)
                .execute(lifecycleTransformer, new HttpCallBack<CouponSelectListResultBean>() {
                    @Override
                    public void onSuccess(CouponSelectListResultBean couponSelectListResultBean) {
                        handleResult(couponSelectListResultBean);
                    }

                    @Override
                    public void onFail(ApiException e) {
                        observer.onError(e);
                    }

                    // The Disposable is forwarded so the observer can see the subscription; in
                    // loadVoucherInfo this is where the presenter switches the loading state on.
                    @Override
                    public void doOnSubscribe(Disposable d) {
                        observer.onSubscribe(d);
                    }

                    // The bean is passed to onNext without any check or transformation.
                    private void handleResult(CouponSelectListResultBean couponSelectListResultBean) {
                        observer.onNext(couponSelectListResultBean);
                    }
                });
    }

    /**
     * Unlike loadProductList, this request needs only the product type, with no product id.
     */
    @Override
    public void loadDefaultList(LifecycleTransformer lifecycleTransformer, int productType, ApiObserver<CouponDefaultListResultBean> observer) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("product_type", productType + "");
        YogaHttp.get("mall/voucher/list")
                .params(httpParams)
                .execute(lifecycleTransformer, new HttpCallBack<CouponDefaultListResultBean>() {
                    @Override
                    public void onSuccess(CouponDefaultListResultBean couponDefaultListResultBean) {
                        handleResult(couponDefaultListResultBean);
                    }

                    @Override
                    public void onFail(ApiException e) {
                        observer.onError(e);
                    }

                    @Override
                    public void doOnSubscribe(Disposable d) {
                        observer.onSubscribe(d);
                    }

                    private void handleResult(CouponDefaultListResultBean couponDefaultListResultBean) {
                        observer.onNext(couponDefaultListResultBean);
                    }
                });
    }

    @Override
    public void loadVoucherInfo(LifecycleTransformer lifecycleTransformer, int voucherId, int productType, ApiObserver<CouponBean> observer) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("voucher_id", voucherId + "");
        httpParams.put("product_type", productType + "");
        // The only POST of the three. Its two ints, voucher id and product type, are converted to
        // strings above.
        YogaHttp.post("mall/voucher/linkInfoOfVoucher")
                .params(httpParams)
                .execute(lifecycleTransformer, new HttpCallBack<CouponBean>() {
                    @Override
                    public void onSuccess(CouponBean couponBean) {
                        handleResult(couponBean);
                    }

                    // As with the other handlers, the bean reaches onNext exactly as it was
                    // received.
                    private void handleResult(CouponBean couponBean) {
                        observer.onNext(couponBean);
                    }

                    @Override
                    public void onFail(ApiException e) {
                        observer.onError(e);
                    }

                    @Override
                    public void doOnSubscribe(Disposable d) {
                        observer.onSubscribe(d);
                    }
                });
    }
}
