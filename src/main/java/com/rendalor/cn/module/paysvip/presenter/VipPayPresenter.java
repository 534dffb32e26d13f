/*
 * Drives the VIP center screen by firing HTTP requests whose results go back to the host callback
 * held by the base class, each wrapped in the host's lifecycle transformer. loadVipRights requests
 * the benefit details and then always starts loadSvipProducts, which also stores the product list
 * in a shared cache. The two quick-pay checks copy server flags onto a caller-owned object and
 * hand that same object back to the host whether the request succeeds or fails. Pausing goes
 * through PauseDataSourceImpl, and refreshUserStatus reloads the current user before closing the
 * host view.
 */
package com.rendalor.cn.module.paysvip.presenter;

import com.rendalor.cn.base.ApiObserver;
import com.rendalor.cn.model.bean.RecommendPackageDetailBean;
import com.rendalor.cn.model.bean.SVipProductBean;
import com.rendalor.cn.model.bean.SVipSettingData;
import com.rendalor.cn.model.bean.User;
import com.rendalor.cn.model.bean.VipPauseBean;
import com.rendalor.cn.model.bean.VipRightDetailsBean;
import com.rendalor.cn.module.paysvip.VipSkuCallback;
import com.rendalor.cn.module.paysvip.model.PauseDataSourceImpl;
import com.rendalor.cn.utils.CacheStore;
import com.rendalor.h2.basic.ViewReleaser;
import com.rendalor.h2.components.observer.ErrorTipsObserver;
import com.rendalor.h2.components.toast.ToastUtil;
import com.rendalor.h2.util.AbTestManager;
import com.rendalor.h2.util.UserUtil;
import com.evvavo.http.YogaHttp;
import com.evvavo.http.exception.ApiException;
import com.evvavo.http.exception.YogaApiException;
import com.evvavo.http.model.HttpParams;
import com.evvavo.http.scheduler.RxScheduler;

import io.reactivex.disposables.Disposable;

/**
 * 会员中心Presenter
 */
public class VipPayPresenter extends ViewReleaser<VipSkuCallback> {

    /**
     * Created once in the constructor and reused for every pause request.
     */
    private PauseDataSourceImpl pauseDataSource;

    public VipPayPresenter(VipSkuCallback host) {
        super(host);
        this.pauseDataSource = new PauseDataSourceImpl();
    }

    /**
     * 加载权益信息
     */
    public void loadVipRights() {
        // onRefresh runs before either request starts. The product request below is sent right
        // after this one without waiting for it, so the two responses can arrive in either order.
        host.onRefresh();
        YogaHttp.get("user/benefitdetail/getDetailList")
                .generateObservable(VipRightDetailsBean.class)
                .compose(RxScheduler.applyGlobalSchedulers(host.getLifecycleTransformer()))
                .subscribe(new ErrorTipsObserver<VipRightDetailsBean>() {
                    @Override
                    public void onNext(VipRightDetailsBean bean) {
                        host.showRightDetails(bean);
                    }

                    @Override
                    public void onError(YogaApiException e) {
                        host.onRequestError(e);
                    }
                });
        loadSvipProducts();
    }

    /**
     * 获取svip商品数据并缓存
     */
    public void loadSvipProducts() {
        // Caching sits in doOnNext, ahead of the subscriber, so the list is stored before
        // showProductList receives it. An exception thrown while caching ends the stream with an
        // error instead.
        YogaHttp.get("pay/pay/svipProductList")
                .params("payment_order_type", 1)
                .generateObservable(SVipProductBean.class)
                .doOnNext(VipPayPresenter::cacheProductList)
                .compose(RxScheduler.applyGlobalSchedulers(host.getLifecycleTransformer()))
                .subscribe(new ErrorTipsObserver<SVipProductBean>() {
                    @Override
                    public void onNext(SVipProductBean bean) {
                        host.showProductList(bean);
                    }

                    // The override does not call super, so a failed product request produces no
                    // host callback and none of the base class's handling.
                    @Override
                    public void onError(YogaApiException e) {

                    }
                });
    }

    /**
     * Resets the bean's product data and then stores the bean under "vip_sku_info". A null bean is
     * skipped and nothing is cached.
     */
    private static void cacheProductList(SVipProductBean bean) throws Exception {
        if (bean == null) {
            return;
        }
        bean.resetProductListData();
        CacheStore.getInstance().putValue("vip_sku_info", bean);
    }

    /**
     * 检查推荐套餐能否快速支付
     */
    public void checkPackageQuickPay(RecommendPackageDetailBean packageDetailBean) {
        // Loading is switched on here but switched off only when the payment-process test value is
        // "0". Otherwise this method leaves it on.
        host.setLoading(true);
        HttpParams httpParams = new HttpParams();
        httpParams.put("product_id", packageDetailBean.id);
        // product_type is sent as the string "2" and payment_order_type as the integer 1.
        // checkSkuQuickPay sends the same pair.
        httpParams.put("product_type", String.valueOf(2));
        httpParams.put("payment_order_type", 1);
        YogaHttp.get("pay/order/checkSkuQuickPay")
                .params(httpParams)
                .generateObservable(SVipSettingData.class)
                .compose(RxScheduler.applyGlobalSchedulers(host.getLifecycleTransformer()))
                .subscribe(new ErrorTipsObserver<SVipSettingData>() {
                    @Override
                    public void onNext(SVipSettingData settingData) {
                        super.onNext(settingData);
                        if (host == null) {
                            return;
                        }
                        if (AbTestManager.getInstance().getPaymentProcess().equals("0")) {
                            host.setLoading(false);
                        }
                        // Only allow is copied onto the caller's bean. The same bean then goes to
                        // showRecommendPackage, so the host sees the updated flag.
                        packageDetailBean.allow = settingData.allow;
                        host.showRecommendPackage(packageDetailBean);
                    }

                    @Override
                    public void onError(YogaApiException e) {
                        super.onError(e);
                        if (host == null) {
                            return;
                        }
                        if (AbTestManager.getInstance().getPaymentProcess().equals("0")) {
                            host.setLoading(false);
                        }
                        // On failure the bean still reaches the host, with its allow value
                        // unchanged, so the package is shown either way.
                        host.showRecommendPackage(packageDetailBean);
                    }
                });
    }

    public void setPauseStatus(String status) {
        // Loading is switched on in onSubscribe when the request starts and switched off here only
        // on error. On success showPause receives the result and the loading state is left as it
        // is.
        pauseDataSource.requestPauseStatus(host.getLifecycleTransformer(), status, new ApiObserver<VipPauseBean>() {
            @Override
            public void onNext(VipPauseBean baseBean) {
                if (host == null) {
                    return;
                }
                host.showPause(baseBean);
            }

            @Override
            public void onError(ApiException e) {
                if (host == null) {
                    return;
                }
                host.setLoading(false);
                ToastUtil.show(e.getMessage());
            }

            @Override
            public void onSubscribe(Disposable d) {
                if (host == null) {
                    return;
                }
                host.setLoading(true);
            }
        });
    }

    /**
     * Runs the same check as checkPackageQuickPay, but keys it on the setting's product_id and
     * copies both quickPay and allow back onto the passed object before calling onSettingSelected.
     */
    public void checkSkuQuickPay(SVipSettingData data) {
        host.setLoading(true);
        HttpParams httpParams = new HttpParams();
        httpParams.put("product_id", data.product_id);
        httpParams.put("product_type", String.valueOf(2));
        httpParams.put("payment_order_type", 1);
        YogaHttp.get("pay/order/checkSkuQuickPay")
                .params(httpParams)
                .generateObservable(SVipSettingData.class)
                .compose(RxScheduler.applyGlobalSchedulers(host.getLifecycleTransformer()))
                .subscribe(new ErrorTipsObserver<SVipSettingData>() {
                    @Override
                    public void onNext(SVipSettingData settingData) {
                        super.onNext(settingData);
                        if (host == null) {
                            return;
                        }
                        if (AbTestManager.getInstance().getPaymentProcess().equals("0")) {
                            host.setLoading(false);
                        }
                        data.quickPay = settingData.quickPay;
                        data.allow = settingData.allow;
                        host.onSettingSelected(data);
                    }

                    @Override
                    public void onError(YogaApiException e) {
                        super.onError(e);
                        if (host == null) {
                            return;
                        }
                        if (AbTestManager.getInstance().getPaymentProcess().equals("0")) {
                            host.setLoading(false);
                        }
                        // On error onSettingSelected still runs, with the object's existing
                        // quickPay and allow values.
                        host.onSettingSelected(data);
                    }
                });
    }

    /**
     * Returns at once without a host. Otherwise it shows loading and fetches the user with "2" as
     * the first argument; success hides loading and calls onDismiss2, and failure hides loading
     * and toasts the message.
     */
    public void refreshUserStatus() {
        if (host == null) {
            return;
        }
        host.setLoading(true);
        UserUtil.getMeInfo("2", new ErrorTipsObserver<User>() {
            @Override
            public void onNext(User user) {
                if (host == null) {
                    return;
                }
                host.setLoading(false);
                host.onDismiss2();
            }

            @Override
            public void onError(YogaApiException e) {
                super.onError(e);
                if (host == null) {
                    return;
                }
                host.setLoading(false);
                ToastUtil.show(e.getMessage());
            }
        }, host.getLifecycleTransformer(), host.lifecycle());
    }
}
