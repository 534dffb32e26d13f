/*
 * Runs one in-app purchase from order request to reported result. Each pay method builds an
 * HttpParams request from product data and the four-entry source summary, records the cancel
 * parameters through initOrderParams, and hands the request to createPrePayment. The prepay
 * response either starts status polling or launches the channel picked by the partner code: Alipay
 * PayTask, a WeChat OpenSDK request, the app pay manager, or a direct callback. Channel outcomes
 * come back through handleAlipayResult, the shared result subject or pay manager callbacks, and
 * end in pollPayStatus, cancelOrder or an error. Errors wait in pendingError until
 * setResumed(true), which also spends pendingStatusChecks on silent polls.
 */
package com.rendalor.cn.module.pay;

import android.app.Activity;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.rendalor.cn.base.LifecycleHolder;
import com.rendalor.cn.components.yogahttp.HttpCallBack;
import com.rendalor.cn.components.yogahttp.YogaHttpCommonRequest;
import com.rendalor.cn.model.JSONObjectProxy;
import com.rendalor.cn.model.bean.ABTestBean;
import com.rendalor.cn.model.bean.Address;
import com.rendalor.cn.model.bean.CombinedSaleForm;
import com.rendalor.cn.model.bean.PayResultBean;
import com.rendalor.cn.model.bean.PaymentBean;
import com.rendalor.cn.model.bean.PaymentTypeBean;
import com.rendalor.cn.model.bean.PrePayInfo;
import com.rendalor.cn.model.bean.RecommendPackageDetailBean;
import com.rendalor.cn.model.bean.SVipSettingData;
import com.rendalor.cn.model.bean.VipOrderCheckout;
import com.rendalor.cn.model.bean.WebProductPayment;
import com.rendalor.cn.model.bean.YogaSchoolDetailResultBean;
import com.rendalor.cn.model.bean.YogaSchoolPrivilegeResultBean;
import com.rendalor.h2.AppContainer;
import com.rendalor.h2.components.datastore.DataStore;
import com.rendalor.h2.components.observer.ApiObserver;
import com.rendalor.h2.components.toast.ToastUtil;
import com.rendalor.h2.model.CoursePurchase;
import com.rendalor.h2.model.EquityCardDetail;
import com.rendalor.h2.model.LiveCardDetail;
import com.rendalor.h2.model.PayInfo;
import com.rendalor.h2.model.PaymentRetention;
import com.rendalor.h2.util.UserUtil;
import com.rendalor.h2.util.sensor.VipSourceUtil;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXOpenBusinessWebview;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.evvavo.http.YogaHttp;
import com.evvavo.http.exception.ApiException;
import com.evvavo.http.exception.YogaApiException;
import com.evvavo.http.model.HttpParams;
import com.evvavo.http.scheduler.RxScheduler;
import com.evvavo.http.utils.GsonUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.PublishSubject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;

/**
 * Holds the PayCallback through LifecycleHolder, and getValue() returns it. Every path checks
 * getValue() for null before using it, except DeferredError.run.
 */
public class PaymentPresenter extends LifecycleHolder<PayCallback> {

    /**
     * A single static subject shared by all instances. Each constructor subscribes to it, so an
     * event posted here reaches every live presenter, and only those with isWechatPaying set act
     * on it.
     */
    private static PublishSubject<Object> resultSubject;
    private Activity activity;
    /**
     * Both are copied from the request params in createPrePayment and stamped onto each
     * PayResultBean passed to onPayResult.
     */
    public String sourceType, sourceId;
    // 是否订单完成
    public boolean isOrderCompleted = false;
    // 是否是微信支付
    private boolean isWechatPaying = false;
    // 需要去检查支付状态的次数
    private int pendingStatusChecks = 0;
    // 支付结果轮询最大次数
    private int maxPollCount = 5, pollCount = 0;
    // 支付结果轮询间隔
    private final int retryIntervalMs = 2000;
    /**
     * Order number from the latest prepay response. Polling uses it, and onPayResult receives it.
     * pollPayStatus returns without a request while it is empty.
     */
    private String outTradeNo;

    /**
     * Holds one error at a time, so a later deferError replaces one that has not been delivered
     * yet.
     */
    private DeferredError pendingError;
    /**
     * Gate for error delivery that starts false, so errors raised before the first
     * setResumed(true) wait. A createPrePayment failure about a used coupon also sets it true,
     * which delivers that error at once.
     */
    private boolean isResumed;

    /**
     * prePayParams and payType keep the last request and partner that createPrePayment received,
     * so DeferredError can pass them to onRetain for a retry offer.
     */
    private HttpParams prePayParams;

    /**
     * Filled by fetchRetentionConfig. It stays null until that request succeeds and is passed to
     * onRetain as it is.
     */
    private PaymentRetention paymentRetention;

    private int payType;

    /**
     * The subscription is bound to the lifecycle transformer, so it ends with the owner. The
     * filter drops every event unless this instance has just launched a WeChat payment.
     */
    public PaymentPresenter(PayCallback payCallback, Activity activity, LifecycleTransformer<Object> lifecycleTransformer, Observable<?> stopObservable) {
        super(payCallback, lifecycleTransformer, stopObservable);
        this.activity = activity;
        getResultSubject().compose(lifecycleTransformer)
                .filter(this::isDestroyEvent)
                .subscribe(this::clearValue)
                .isDisposed();
    }

    /**
     * Ignores the event itself and lets it through only while this presenter is waiting for its
     * own WeChat result.
     */
    private boolean isDestroyEvent(Object baseResp) throws Exception {
        return isWechatPaying;
    }

    /**
     * Clears the flag first, so a second event is blocked by the filter. ERR_OK reports or polls
     * the result. ERR_COMM queues a non-resumable "status unknown" error. ERR_USER_CANCEL queues a
     * resumable cancel error, which lets DeferredError offer retention. Both failure cases cancel
     * an order that is not complete. Other codes and non-BaseResp events only clear the flag.
     */
    private void clearValue(Object event) throws Exception {
        isWechatPaying = false;
        if (event instanceof BaseResp) {
            int errCode = ((BaseResp) event).errCode;
            switch (errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    if (isOrderCompleted) {
                        if (getValue() == null) return;
                        PayResultBean result = new PayResultBean();
                        result.source_type = sourceType;
                        result.source_id = sourceId;
                        getValue().onPayResult(result, outTradeNo);
                    } else {
                        pollPayStatus(outTradeNo, false);
                    }

                    break;
                case BaseResp.ErrCode.ERR_COMM:
                    if (getValue() != null) {
                        deferError(new ApiException(0, "暂未获取到支付状态，请稍后查看我的订单"), false);
                    }
                    if (!isOrderCompleted) {
                        cancelOrder();
                    }
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    if (getValue() != null) {
                        deferError(new ApiException(0, "支付取消"), true);
                    }
                    if (!isOrderCompleted) {
                        cancelOrder();
                    }
                    break;
            }
        }
    }

    /**
     * Created on the first call and kept in the static field, so every caller gets the same
     * subject.
     */
    public static PublishSubject<Object> getResultSubject() {
        if (resultSubject == null)
            resultSubject = PublishSubject.create();
        return resultSubject;
    }

    // 瑜伽馆订单支付
    public void payYogaSchool(YogaSchoolDetailResultBean detailResultBean, String contactType, PaymentTypeBean paymentTypeBean,
                              Address address, int partner, JSONArray extendParams, String yobiArray, String password,
                              YogaSchoolPrivilegeResultBean.PrivilegeBean yobi,
                              YogaSchoolPrivilegeResultBean.PrivilegeBean voucher,
                              YogaSchoolPrivilegeResultBean.PrivilegeBean wallet,
                              ABTestBean abTestBean) {

        // The cancel parameters use order type 2 and the school id, matching the
        // payment_order_type sent below.
        initOrderParams(partner, 2, String.valueOf(detailResultBean.id));
        // Callers assume the summary list holds at least four entries, mapped in order to
        // source_type, source_id, source_refer and source_refer_id. A shorter list makes get throw
        // before any request is sent.
        List<String> sourceSummary = VipSourceUtil.getInstance().getSourceSummary();
        HttpParams params = new HttpParams();
        params.put("product_id", detailResultBean.id);
        params.put("source_type", sourceSummary.get(0));
        params.put("source_id", sourceSummary.get(1));
        params.put("source_refer", sourceSummary.get(2));
        params.put("source_refer_id", sourceSummary.get(3));
        params.put("payment_order_type", String.valueOf(2));
        params.put("cover_test_id", abTestBean.cover_test_id);
        params.put("detail_test_id", abTestBean.detail_test_id);
        fillAddressParams(address, params);
        params.put("product_list", extendParams.toString());
        // Points and voucher are sent only when their beans report use. The wallet value is sent
        // whenever the bean is non-null.
        if (yobi != null && yobi.isUseYobi()) {
            params.put("points", yobi.purchase_discounts_value);
        }
        if (voucher != null && voucher.isUseVoucher()) {
            params.put("user_voucher_id", voucher.purchase_discounts_value);
        }
        if (yobiArray != null) {
            params.put("session_location_id", yobiArray);
        }
        if (password != null) {
            params.put("wallet_password", password);
        }
        if (wallet != null) {
            params.put("wallet", wallet.purchase_discounts_value);
        }
        // With a contact type, the partner sent to the server comes from paymentTypeBean (0 when
        // it is null), while createPrePayment still picks the channel from the partner argument.
        if (!TextUtils.isEmpty(contactType)) {
            params.put("extend_params", contactType);
            params.put("partner", paymentTypeBean != null ? paymentTypeBean.partner : 0);
        } else {
            params.put("partner", String.valueOf(partner));
        }

        createPrePayment(params, partner);
    }

    //支付vip
    public void payVip(SVipSettingData sVipSettingData, int partnerId, int useVoucher, int useWallet, JSONArray extendParams, String password, Address address, VipOrderCheckout.VipCoupon vipVoucherSku, VipOrderCheckout.VipCoupon vipYogaCoinSku) {

        // VIP orders use order type 1 both for cancellation and in the request.
        initOrderParams(partnerId, 1, sVipSettingData.product_id);
        List<String> sourceSummary = VipSourceUtil.getInstance().getSourceSummary();
        HttpParams params = new HttpParams();
        params.put("product_id", sVipSettingData.product_id);
        params.put("partner", partnerId);
        params.put("source_type", sourceSummary.get(0));
        params.put("source_id", sourceSummary.get(1));
        params.put("source_refer", sourceSummary.get(2));
        params.put("source_refer_id", sourceSummary.get(3));
        params.put("payment_order_type", 1);
        params.put("product_list", extendParams.toString());
        // The union activity id is added only when the activity object and its id are both
        // present.
        if (sVipSettingData.getUnMemAct() != null && sVipSettingData.getUnMemAct().activityId != null) {
            params.put("union_activity_id", sVipSettingData.getUnMemAct().activityId);
        }
        fillAddressParams(address, params);
        if (vipVoucherSku != null && vipVoucherSku.isUseVoucher()) {
            params.put("user_voucher_id", vipVoucherSku.purchase_discounts_value);
        }
        if (vipYogaCoinSku != null) {
            params.put("wallet", vipYogaCoinSku.purchase_discounts_value);
        }
        if (password != null) {
            params.put("wallet_password", password);
        }
        createPrePayment(params, partnerId);
    }

    //支付普通商品
    public void payProduct(String productId, int partner, String activityId) {
        // Goes through payProductDefault with no mUid, which in turn fixes the item order type to
        // "1".
        payProductDefault(productId, partner, null, activityId);
    }

    //支持传入payOrderType
    public void payProductWithOrderType(String productId, int partner, String mUid, String activityId, String payOrderType) {
        // Builds a one-item product_list marked as the main item with the given order type. The
        // top-level payment_order_type and the cancel parameters stay 1 whatever payOrderType is.
        JSONArray jsonArray = new JSONArray();
        JSONObjectProxy jsonObject = new JSONObjectProxy();
        jsonObject.put("product_id", productId);
        jsonObject.put("product_type", String.valueOf(2));
        jsonObject.put("payment_order_type", payOrderType);
        jsonObject.put("is_main", "1");
        jsonArray.put(jsonObject);

        initOrderParams(partner, 1, productId);
        List<String> sourceSummary = VipSourceUtil.getInstance().getSourceSummary();
        HttpParams params = new HttpParams();
        params.put("product_id", productId);
        if (!TextUtils.isEmpty(mUid)) {
            params.put("m_uid", mUid);
        }
        params.put("partner", partner);
        params.put("source_type", sourceSummary.get(0));
        params.put("source_id", sourceSummary.get(1));
        params.put("source_refer", sourceSummary.get(2));
        params.put("source_refer_id", sourceSummary.get(3));
        params.put("payment_order_type", 1);
        params.put("product_list", jsonArray.toString());
        if (!TextUtils.isEmpty(activityId)) {
            params.put("union_activity_id", activityId);
        }
        createPrePayment(params, partner);
    }

    /**
     * 直接支付课程
     *
     * @param productId 课程id
     */
    public void payOnlineCourse(String productId, int partner, String mUid, String activityId) {
        // Same request shape as payProductWithOrderType, but with order type 23 fixed in the item,
        // the top level and the cancel parameters.
        JSONArray jsonArray = new JSONArray();
        JSONObjectProxy jsonObject = new JSONObjectProxy();
        jsonObject.put("product_id", productId);
        jsonObject.put("product_type", String.valueOf(2));
        jsonObject.put("payment_order_type", 23);
        jsonObject.put("is_main", "1");
        jsonArray.put(jsonObject);

        initOrderParams(partner, 23, productId);
        List<String> sourceSummary = VipSourceUtil.getInstance().getSourceSummary();
        HttpParams params = new HttpParams();
        params.put("product_id", productId);
        if (!TextUtils.isEmpty(mUid)) {
            params.put("m_uid", mUid);
        }
        params.put("partner", partner);
        params.put("source_type", sourceSummary.get(0));
        params.put("source_id", sourceSummary.get(1));
        params.put("source_refer", sourceSummary.get(2));
        params.put("source_refer_id", sourceSummary.get(3));
        params.put("payment_order_type", 23);
        params.put("product_list", jsonArray.toString());
        if (!TextUtils.isEmpty(activityId)) {
            params.put("union_activity_id", activityId);
        }
        createPrePayment(params, partner);
    }

    //支付商品默认
    public void payProductDefault(String productId, int partner, String mUid, String activityId) {
        payProductWithOrderType(productId, partner, mUid, activityId, String.valueOf(1));
    }

    public void payCoursePurchase(CoursePurchase coursePurchase, int partnerId, int useVoucher, JSONArray extendParams, String password, Address address, YogaSchoolPrivilegeResultBean.PrivilegeBean yobi, YogaSchoolPrivilegeResultBean.PrivilegeBean voucher, YogaSchoolPrivilegeResultBean.PrivilegeBean wallet, ABTestBean abTestBean) {
        // The order type comes from seriesTypeToPaymentType, which is called again below, so both
        // places carry the same value only if that call returns the same result each time.
        initOrderParams(partnerId, coursePurchase.seriesTypeToPaymentType(), String.valueOf(coursePurchase.getPlanId()));
        List<String> sourceSummary = VipSourceUtil.getInstance().getSourceSummary();
        HttpParams params = new HttpParams();
        params.put("product_id", coursePurchase.getPlanId());
        params.put("partner", partnerId);
        params.put("source_type", sourceSummary.get(0));
        params.put("source_id", sourceSummary.get(1));
        params.put("source_refer", sourceSummary.get(2));
        params.put("source_refer_id", sourceSummary.get(3));
        params.put("payment_order_type", coursePurchase.seriesTypeToPaymentType());
        params.put("cover_test_id", abTestBean.cover_test_id);
        params.put("detail_test_id", abTestBean.detail_test_id);
        params.put("product_list", extendParams.toString());
        fillAddressParams(address, params);

        if (yobi != null && yobi.isUseYobi()) {
            params.put("points", yobi.purchase_discounts_value);
        }
        if (voucher != null && voucher.isUseVoucher()) {
            params.put("user_voucher_id", voucher.purchase_discounts_value);
        }
        if (wallet != null) {
            params.put("wallet", wallet.purchase_discounts_value);
        }
        if (password != null) {
            params.put("wallet_password", password);
        }

        createPrePayment(params, partnerId);
    }

    //支付Combined
    public void payCombinedSale(CombinedSaleForm combinedSaleForm, int partnerId, int useVoucher, JSONArray extendParams, String password, Address address, YogaSchoolPrivilegeResultBean.PrivilegeBean wallet) {

        // Combined sales use order type 11 and take the combined sale id as the product id.
        initOrderParams(partnerId, 11, combinedSaleForm.combined_sale_id);
        List<String> sourceSummary = VipSourceUtil.getInstance().getSourceSummary();
        HttpParams params = new HttpParams();
        params.put("product_id", combinedSaleForm.combined_sale_id);
        params.put("partner", partnerId);
        params.put("source_type", sourceSummary.get(0));
        params.put("source_id", sourceSummary.get(1));
        params.put("source_refer", sourceSummary.get(2));
        params.put("source_refer_id", sourceSummary.get(3));
        params.put("payment_order_type", 11);
        params.put("product_list", extendParams.toString());
        fillAddressParams(address, params);

        if (wallet != null) {
            params.put("wallet", wallet.purchase_discounts_value);
        }
        if (password != null) {
            params.put("wallet_password", password);
        }

        createPrePayment(params, partnerId);
    }

    public void payWebProduct(WebProductPayment data, int partner) {
        // A null payload returns before any state changes or any request is sent.
        if (data == null) {
            return;
        }
        initOrderParams(partner, data.product_type, data.product_id);
        List<String> sourceSummary = VipSourceUtil.getInstance().getSourceSummary();
        HttpParams params = new HttpParams();
        params.put("product_id", data.product_id);
        params.put("partner", partner);
        params.put("source_type", sourceSummary.get(0));
        params.put("source_id", sourceSummary.get(1));
        params.put("source_refer", sourceSummary.get(2));
        params.put("source_refer_id", sourceSummary.get(3));
        params.put("payment_order_type", data.product_type);
        // Writes the shared default A/B bean into the caller's object, so later uses of the same
        // payload see it too.
        if (data.ab_test == null) {
            data.ab_test = ABTestBean.getInstance();
        }
        params.put("cover_test_id", data.ab_test.cover_test_id);
        params.put("detail_test_id", data.ab_test.detail_test_id);
        // Copies every entry of the free-form other map into the request after the fixed keys.
        fillParams(data.other, params);
        createPrePayment(params, partner);
        // The challenge counter is raised right after the request is started, before its outcome
        // is known.
        if (data.is_challenge_pay == 1) {
            incrementChallengeJoinCount();
        }
    }

    public void payEquityCard(EquityCardDetail info, Address address, int partner) {
        initOrderParams(partner, info.getPaymentOrderType(), info.id);
        List<String> sourceSummary = VipSourceUtil.getInstance().getSourceSummary();
        HttpParams params = new HttpParams();
        params.put("source_type", sourceSummary.get(0));
        params.put("source_id", sourceSummary.get(1));
        params.put("source_refer", sourceSummary.get(2));
        params.put("source_refer_id", sourceSummary.get(3));
        params.put("partner", partner);
        // The SKU list is serialized to JSON with GsonUtil instead of being taken as a prepared
        // string.
        params.put("product_list", GsonUtil.toJson(info.sku_list));
        params.put("product_id", info.id);
        params.put("payment_order_type", info.getPaymentOrderType());
        if (!TextUtils.isEmpty(info.unionActivityId)) {
            params.put("union_activity_id", info.unionActivityId);
        }
        fillAddressParams(address, params);
        createPrePayment(params, partner);
    }

    public void payWithInfoAddress(Activity activity, PayInfo info, Address address, int partner) {
        // Same as payWithInfo plus address fields, and it also goes through dispatchPay instead of
        // calling createPrePayment directly.
        initOrderParams(partner, info.paymentOrderType, info.productId);
        List<String> sourceSummary = VipSourceUtil.getInstance().getSourceSummary();
        HttpParams params = new HttpParams();
        params.put("source_type", sourceSummary.get(0));
        params.put("source_id", sourceSummary.get(1));
        params.put("source_refer", sourceSummary.get(2));
        params.put("source_refer_id", sourceSummary.get(3));
        params.put("partner", partner);
        params.put("product_list", info.productList);
        params.put("product_id", info.productId);
        params.put("payment_order_type", info.paymentOrderType);
        if (!TextUtils.isEmpty(info.unionActivityId)) {
            params.put("union_activity_id", info.unionActivityId);
        }
        fillAddressParams(address, params);
        // Partner 133 bypasses prepayment here, so the params built above are used only for other
        // partners.
        dispatchPay(activity, params, partner);
    }

    public void payWithInfo(Activity activity, PayInfo info, int partner) {
        initOrderParams(partner, info.paymentOrderType, info.productId);
        List<String> sourceSummary = VipSourceUtil.getInstance().getSourceSummary();
        HttpParams params = new HttpParams();
        params.put("source_type", sourceSummary.get(0));
        params.put("source_id", sourceSummary.get(1));
        params.put("source_refer", sourceSummary.get(2));
        params.put("source_refer_id", sourceSummary.get(3));
        params.put("partner", partner);
        params.put("product_list", info.productList);
        params.put("product_id", info.productId);
        params.put("payment_order_type", info.paymentOrderType);
        if (!TextUtils.isEmpty(info.unionActivityId)) {
            params.put("union_activity_id", info.unionActivityId);
        }
        dispatchPay(activity, params, partner);
    }

    public void dispatchPay(Activity activity, HttpParams params, int partner) {
        // Partner 133 calls the pay manager's startPay with null prepay info and only toasts any
        // message it reports. Every other partner goes through createPrePayment.
        switch (partner) {
            case 133:
                AppContainer.getInstance().getPayManager().startPay(activity, null, new AppContainer.ActionCallback() {
                    @Override
                    public void onAction(String message, boolean isErrorResume) {
                        ToastUtil.show(message);
                    }
                });
                break;
            default:
                createPrePayment(params, partner);
                break;
        }
    }

    public void payRecommendPackage(RecommendPackageDetailBean info, int partner) {
        initOrderParams(partner, info.getPaymentOrderType(), info.id);
        List<String> sourceSummary = VipSourceUtil.getInstance().getSourceSummary();
        HttpParams params = new HttpParams();
        params.put("source_type", sourceSummary.get(0));
        params.put("source_id", sourceSummary.get(1));
        params.put("source_refer", sourceSummary.get(2));
        params.put("source_refer_id", sourceSummary.get(3));
        params.put("partner", partner);
        params.put("product_list", info.skuList);
        params.put("product_id", info.id);
        params.put("payment_order_type", info.getPaymentOrderType());
        // Setting pay_result_address makes handlePrePay call setEmptyVisible(true) instead of
        // false.
        params.put("pay_result_address", 1);
        if (info.getUnMemAct() != null && info.getUnMemAct().activityId != null) {
            params.put("union_activity_id", info.getUnMemAct().activityId);
        }
        createPrePayment(params, partner);
    }

    /**
     * initOrderParams is called first, so a later cancelOrder targets this live card order.
     */
    public void payLiveCard(LiveCardDetail info, int partner) {
        initOrderParams(partner, 23, String.valueOf(info.id));
        List<String> sourceSummary = VipSourceUtil.getInstance().getSourceSummary();
        HttpParams params = new HttpParams();
        params.put("source_type", sourceSummary.get(0));
        params.put("source_id", sourceSummary.get(1));
        params.put("source_refer", sourceSummary.get(2));
        params.put("source_refer_id", sourceSummary.get(3));
        params.put("partner", partner);
        params.put("product_id", info.id);
        params.put("payment_order_type", 23);
        createPrePayment(params, partner);
    }

    /**
     * Shows loading while the payment info loads. If getXiaoMiAllow is true, it passes autoDismiss
     * and partner 132 to onLoadingChanged; otherwise it clears loading. A request error is handled
     * like a refusal, and no error is reported.
     */
    public void submitPaymentCheck(HttpParams params, boolean autoDismiss) {
        if (getValue() == null) return;
        getValue().setLoading(true);
        YogaHttpCommonRequest.getPayment(lifecycleTransformer, params, new ApiObserver() {
            @Override
            public void onNext(Object o) {
                handlePayment((PaymentBean) o);
            }

            @Override
            public void onError(YogaApiException error) {
                if (getValue() == null) return;
                getValue().setLoading(false);
                getValue().setLoadingVisible2(autoDismiss);
            }

            public void handlePayment(PaymentBean data) {
                if (getValue() == null) return;

                if (data.getXiaoMiAllow()) {
                    getValue().onLoadingChanged(autoDismiss, 132);
                } else {
                    getValue().setLoading(false);
                    getValue().setLoadingVisible2(autoDismiss);
                }
            }
        });
    }

    /**
     * mode 1 becomes true in onPayment, and any other mode becomes false. Errors go straight to
     * onYogaApiError without waiting for setResumed.
     */
    public void submitPayment(HttpParams params, int mode) {
        if (getValue() == null) return;
        getValue().setLoading(true);
        YogaHttpCommonRequest.getPayment(lifecycleTransformer, params, new ApiObserver() {
            @Override
            public void onNext(Object o) {
                handlePayment((PaymentBean) o);
            }

            @Override
            public void onError(YogaApiException error) {
                if (getValue() == null) return;
                getValue().setLoading(false);
                getValue().onYogaApiError(error);
            }

            public void handlePayment(PaymentBean data) {
                if (getValue() == null) return;
                getValue().onPayment(data, mode == 1);
            }
        });
    }

    public void createPrePayment(final HttpParams params, int partner) {
        // Recorded before the request so a retention offer can replay the same order, and read
        // from the same params so results carry the request's source.
        prePayParams = params;
        this.payType = partner;
        sourceType = params.get("source_type");
        sourceId = params.get("source_id");
        YogaHttp.<PrePayInfo>post("pay/createPrePayment")
                .params(params)
                .execute(lifecycleTransformer, new HttpCallBack<PrePayInfo>() {
                    @Override
                    public void doOnSubscribe(Disposable d) {
                        if (getValue() == null) return;
                        getValue().setLoading(true);
                    }

                    @Override
                    public void onSuccess(final PrePayInfo prePayInfo) {
                        handlePrePay(prePayInfo);
                    }

                    @Override
                    public void onFail(ApiException ex) {
                        if (getValue() == null) return;
                        //请求失败时也需要消除loading
                        getValue().setLoading(false);
                        // The coupon-used message forces isResumed, so the error below is
                        // delivered at once instead of waiting for a resume.
                        if (ex.getMessage().contains("优惠券已使用")) {
                            isResumed = true;
                        }
                        deferError(ex, false);
                    }

                    // Loading is cleared before the null checks, so a null response still hides
                    // it.
                    public void handlePrePay(PrePayInfo data) {
                        if (getValue() != null) {
                            getValue().setLoading(false);
                        }
                        if (data == null || getValue() == null) {
                            return;
                        }
                        if (TextUtils.isEmpty(params.get("pay_result_address"))) {
                            getValue().setEmptyVisible(false);
                        } else {
                            getValue().setEmptyVisible(true);
                        }

                        // Each new prepay replaces the order number that polling and onPayResult
                        // use, and clears the completed flag.
                        outTradeNo = data.out_trade_no;
                        isOrderCompleted = false;
                        // 若为true，不需要重新支付 直接去轮询支付状态
                        if (data.order_complete) {
                            pollPayStatus(outTradeNo, false);
                        } else {
                            // Partners without a case here, such as one not listed, get no further
                            // action after loading is cleared.
                            switch (partner) {
                                case 12:
                                    launchAlipayPay(data);
                                    break;
                                case 132:
                                    launchPaymentSdk(data);
                                    break;
                                case 11:
                                case 17:
                                    launchWechatPay(data);
                                    break;
                                case 144:
                                    PayResultBean result = new PayResultBean();
                                    result.source_type = sourceType;
                                    result.source_id = sourceId;
                                    // 回到页面后再去查询支付状态
                                    pendingStatusChecks = 2;
                                    getValue().onPaySuccess(result, data);
                                    break;
                                // The callback receives the prepay info and drives the next step
                                // itself, for example through startPayment.
                                case 133:
                                    getValue().onPrePay(data);
                                    break;
                            }
                        }
                    }
                });
    }

    // 轮询支付状态
    public void pollPayStatus(final String outTradeNo, final boolean silent) {
        if (TextUtils.isEmpty(outTradeNo)) {
            return;
        }
        // Set on every call, so a silent poll after a normal one lowers the limit for that run.
        maxPollCount = silent ? 2 : 5;
        YogaHttp.<PayResultBean>post("pay/status")
                .params("order_id", outTradeNo)
                .generateObservable(PayResultBean.class)
                .flatMap(PaymentPresenter::checkPayStatus)
                .retryWhen(this::retryOnError)
                .compose(RxScheduler.applyGlobalSchedulers(getLifecycleTransformer()))
                .doOnSubscribe(this::onPollSubscribe)
                .timeout(15000, TimeUnit.SECONDS)
                .subscribe(new ApiObserver<PayResultBean>() {
                    @Override
                    public void onNext(PayResultBean o) {
                        handleResult(o);
                    }

                    // Reached after the retries run out or on other failures. Silent polls only
                    // clear loading, while normal ones queue the error for the user.
                    @Override
                    public void onError(YogaApiException error) {
                        pollCount = 0;
                        if (getValue() == null) {
                            return;
                        }
                        getValue().setLoading(false);
                        ApiException e = new ApiException(error.getErrorCode(), error.getMessage(), error.getThrowable(), error.getRequest(), error.getResponseString());
                        if (!silent) {
                            deferError(e, false);
                        }
                    }

                    // A nonzero status ends polling: pending resume checks are dropped and the
                    // result is stamped with the stored source before it is reported.
                    private void handleResult(PayResultBean result) {
                        pollCount = 0;
                        if (getValue() == null) {
                            return;
                        }
                        if (result.status == 0) {
                            onError(new ApiException(0, "暂未获取到支付状态，请稍后查看我的订单"));
                        } else {
                            pendingStatusChecks = 0;
                            getValue().setLoading(false);
                            result.source_type = sourceType;
                            result.source_id = sourceId;
                            getValue().onPayResult(result, outTradeNo);
                        }
                    }
                });
    }

    /**
     * status 0 means the order is not settled yet, and turning it into an error is what makes
     * retryWhen fire.
     */
    private static ObservableSource<PayResultBean> checkPayStatus(PayResultBean result) throws Exception {
        if (result.status == 0) {
            return Observable.error(new ApiException(0, "暂未获取到支付状态，请稍后查看我的订单"));
        }
        return Observable.just(result);
    }

    /**
     * Each upstream error is mapped through retryDelay, where a timer emission resubscribes and an
     * error ends the stream.
     */
    private ObservableSource<Long> retryOnError(Observable<Throwable> errorObservable) throws Exception {
        return errorObservable.flatMap(this::retryDelay);
    }

    /**
     * Example with maxPollCount 5: failures one to four raise pollCount to 1, 2, 3 and 4, each
     * below 5, and wait 2000 ms. The fifth failure reaches 5 and passes the error on, so five
     * requests are made. Silent mode makes two.
     */
    private ObservableSource<Long> retryDelay(Throwable throwable) throws Exception {
        pollCount++;
        if (pollCount < maxPollCount) {
            return Observable.timer(retryIntervalMs, TimeUnit.MILLISECONDS);
        }
        return Observable.error(throwable);
    }

    /**
     * Shows loading when polling starts. The observer clears it on the final result or error.
     */
    private void onPollSubscribe(Disposable d) throws Exception {
        if (getValue() == null) return;
        getValue().setLoading(true);
    }

    /**
     * Used for partner 132. The pay manager's messages become deferred errors, and its
     * isErrorResume flag decides whether retention is offered first.
     */
    private void launchPaymentSdk(PrePayInfo prePayInfo) {
        AppContainer.getInstance().getPayManager().requestPay(activity, prePayInfo, new AppContainer.ActionCallback() {
            @Override
            public void onAction(String message, boolean isErrorResume) {
                if (getValue() == null) {
                    return;
                }
                ApiException ex = new ApiException(0, message);
                deferError(ex, isErrorResume);
            }
        });
    }

    /**
     * Public counterpart that starts payment through startPay with the given prepay info, with the
     * same error routing as launchPaymentSdk.
     */
    public void startPayment(Activity activity, PrePayInfo prePayInfo) {
        AppContainer.getInstance().getPayManager().startPay(activity, prePayInfo, new AppContainer.ActionCallback() {
            @Override
            public void onAction(String message, boolean isErrorResume) {
                if (getValue() == null) {
                    return;
                }
                ApiException ex = new ApiException(0, message);
                deferError(ex, isErrorResume);
            }
        });
    }

    // 微信支付
    private void launchWechatPay(PrePayInfo prePayInfo) {
        // If the prepay info or activity is missing, nothing is sent and isWechatPaying stays
        // false, so a later subject event is ignored.
        if (prePayInfo != null) {
            if (activity != null) {
                IWXAPI msgApi = WXAPIFactory.createWXAPI(activity, null);
                msgApi.registerApp("YOUR_WECHAT_APP_ID");
                // With a prepared entrust id and contract type 2, it opens the business webview
                // request instead of a normal pay request, and one silent status poll is scheduled
                // for the next resume.
                if (!TextUtils.isEmpty(prePayInfo.pre_entrustweb_id) && prePayInfo.contract_type == 2) {
                    pendingStatusChecks = 1;
                    //微信代扣
                    WXOpenBusinessWebview.Req req = new WXOpenBusinessWebview.Req();
                    req.businessType = 12;
                    HashMap<String, String> map = new HashMap<>();
                    map.put("pre_entrustweb_id", prePayInfo.pre_entrustweb_id);
                    req.queryInfo = map;
                    msgApi.sendReq(req);
                } else {
                    // Every signing field comes unchanged from the server's prepay response.
                    PayReq request = new PayReq();
                    request.appId = "YOUR_WECHAT_APP_ID";
                    request.partnerId = prePayInfo.partnerid;
                    request.prepayId = prePayInfo.prepayid;
                    request.packageValue = prePayInfo.packageValue;
                    request.nonceStr = prePayInfo.noncestr;
                    request.timeStamp = prePayInfo.timestamp;
                    request.sign = prePayInfo.sign;

                    msgApi.sendReq(request);
                }
                // Set only after a request was sent, which arms the subject filter for the
                // response.
                isWechatPaying = true;
            }
        }
    }

    private void launchAlipayPay(PrePayInfo prePayInfo) {
        // payV2 returns only when the Alipay flow ends, so it runs inside an Observable whose
        // thread is set by applySchedulers. Its result goes to handleAlipayResult, and a thrown
        // error goes to ignoreError.
        Observable.create((ObservableOnSubscribe<AlipayResult>) emitter -> payWithAlipay(prePayInfo, emitter))
                .compose(RxScheduler.applySchedulers())
                .subscribe(this::handleAlipayResult, this::ignoreError)
                .isDisposed();
    }

    /**
     * A missing prepay or activity emits an error. RxJava ignores the onComplete that follows it.
     */
    private void payWithAlipay(PrePayInfo prePayInfo, ObservableEmitter<AlipayResult> emitter) throws Exception {
        if (prePayInfo != null && activity != null) {
            PayTask alipay = new PayTask(activity);
            Map<String, String> result = alipay.payV2(prePayInfo.pay_info, true);
            AlipayResult alipayResult = new AlipayResult(result);
            emitter.onNext(alipayResult);
        } else {
            emitter.onError(new Throwable());
        }
        emitter.onComplete();
    }

    /**
     * Status 9000 takes the success path (report or poll). Any other status first cancels an
     * unfinished order, then queues a message. Only 6001 is resumable, so a user cancel can be met
     * with a retention offer, while unknown codes fall to a generic failure.
     */
    private void handleAlipayResult(AlipayResult alipayResult) throws Exception {
        String resultStatus = alipayResult.getResultStatus();
        if (TextUtils.equals(resultStatus, "9000")) {
            if (isOrderCompleted) {
                if (getValue() == null) return;
                PayResultBean result = new PayResultBean();
                result.source_type = sourceType;
                result.source_id = sourceId;
                getValue().onPayResult(result, outTradeNo);
            } else {
                pollPayStatus(outTradeNo, false);
            }
            return;
        }
        if (!isOrderCompleted) {
            cancelOrder();
        }
        if (getValue() == null) return;
        if (TextUtils.equals(resultStatus, "8000")) {
            deferError(new ApiException(0, "暂未获取到支付状态，请稍后查看我的订单"), false);
        } else if (TextUtils.equals(resultStatus, "4000")) {
            deferError(new ApiException(0, "订单支付失败，请重试"), false);
        } else if (TextUtils.equals(resultStatus, "5000")) {
            deferError(new ApiException(0, "请勿多次提交重复订单"), false);
        } else if (TextUtils.equals(resultStatus, "6001")) {
            deferError(new ApiException(0, "支付订单已取消"), true);
        } else if (TextUtils.equals(resultStatus, "6002")) {
            deferError(new ApiException(0, "网络连接失败，请重试"), false);
        } else if (TextUtils.equals(resultStatus, "6004")) {
            deferError(new ApiException(0, "暂未获取到支付状态，请稍后查看我的订单"), false);
        } else {
            deferError(new ApiException(0, "支付异常，请重试"), false);
        }
    }

    /**
     * Logs the throwable and reports a generic failure. Unlike a failed result status, no order is
     * cancelled here.
     */
    private void ignoreError(Throwable throwable) throws Exception {
        throwable.printStackTrace();
        if (getValue() == null) return;
        deferError(new ApiException(0, "支付异常，请重试"), false);
    }

    /**
     * A null address adds nothing. Null name, mobile and address strings are sent as empty
     * strings, and the name and mobile are sent twice under member_ keys.
     */
    private void fillAddressParams(Address address, HttpParams params) {
        if (address == null) {
            return;
        }
        params.put("full_name", address.full_name == null ? "" : address.full_name);
        params.put("mobile", address.mobile == null ? "" : address.mobile);
        params.put("member_name", address.full_name == null ? "" : address.full_name);
        params.put("member_mobile", address.mobile == null ? "" : address.mobile);
        params.put("province_id", address.province_id);
        params.put("region_id", address.region_id);
        params.put("area_id", address.area_id);
        params.put("address", address.address == null ? "" : address.address);
    }

    /**
     * A null map adds nothing. Each entry is put with the same key and value.
     */
    private void fillParams(HashMap<String, String> map, HttpParams params) {
        if (map == null) {
            return;
        }
        for (Map.Entry<String, String> entry : map.entrySet()) {
            params.put(entry.getKey(), entry.getValue());
        }
    }

    /**
     * Replaced by each initOrderParams call. It stays null until the first pay call, and until
     * then cancelOrder does nothing.
     */
    private HttpParams orderParams;

    /**
     * 初始化取消订单的参数
     */
    private void initOrderParams(int partner, int paymentOrderType, String productId) {
        // A fresh object each time, so a cancel always targets the most recent order only.
        orderParams = new HttpParams();
        orderParams.put("partner", partner);
        orderParams.put("payment_order_type", paymentOrderType);
        orderParams.put("product_id", productId);
    }

    /**
     * 取消订单并发送模板消息
     */
    private void cancelOrder() {
        // Fire-and-forget: the response and any failure are ignored, and loading is not touched.
        if (orderParams == null) {
            return;
        }
        YogaHttp.<PrePayInfo>post("pay/Order/cancelOrderSendTemplate")
                .params(orderParams)
                .execute(lifecycleTransformer, new HttpCallBack<PrePayInfo>() {
                    @Override
                    public void doOnSubscribe(Disposable d) {
                    }

                    @Override
                    public void onSuccess(final PrePayInfo prePayInfo) {
                        handlePrePay(prePayInfo);
                    }

                    @Override
                    public void onFail(ApiException ex) {
                    }

                    public void handlePrePay(PrePayInfo data) {
                    }
                });
    }

    /**
     * 获取支付挽留配置
     */
    public void fetchRetentionConfig(int entrySrc, String relationId) {
        // relationId is sent only when it is not empty, so an empty id asks for the scene-wide
        // config.
        HttpParams params = new HttpParams();
        params.put("show_scene", entrySrc);
        if (!TextUtils.isEmpty(relationId)) {
            params.put("related_id", relationId);
        }
        YogaHttp.<PaymentRetention>get("Retain/getConfig")
                .params(params)
                .generateObservable(PaymentRetention.class)
                .compose(RxScheduler.applySchedulers())
                .subscribe(new ApiObserver() {
                    @Override
                    public void onNext(Object baseEntity) {
                        handleRetention((PaymentRetention) baseEntity);
                    }

                    public void handleRetention(PaymentRetention data) {
                        // Stored only while the callback is still attached. Otherwise the fetched
                        // config is dropped.
                        super.onNext(data);
                        if (getValue() == null) return;
                        paymentRetention = data;
                    }
                });
    }

    /**
     * Any queued error is flushed first, which happens only when resumed is true. Example: after
     * partner 144 sets 2 checks, the first resume makes a silent two-attempt poll. If it finds no
     * result, the next resume polls again, and a nonzero status clears the counter.
     */
    public void setResumed(boolean resumed) {
        isResumed = resumed;
        flushDeferredError();
        if (pendingStatusChecks > 0 && resumed) {
            pendingStatusChecks--;
            pollPayStatus(outTradeNo, true);
        }
    }

    /**
     * Queues the error and tries to deliver it at once, so it shows right away when resumed and
     * otherwise on the next setResumed(true).
     */
    private void deferError(ApiException error, boolean isErrorResume) {
        pendingError = new DeferredError(error, isErrorResume);
        flushDeferredError();
    }

    /**
     * Clears the slot only after the error has run, so one error is delivered at most once.
     */
    private void flushDeferredError() {
        if (isResumed && pendingError != null) {
            pendingError.run();
            pendingError = null;
        }
    }

    //记录用户参与挑战次数
    private void incrementChallengeJoinCount() {
        Integer count = DataStore.getInstance().get("join_challenge_time" + UserUtil.getUid(), int.class);
        if (count == null) {
            count = 0;
        }
        DataStore.getInstance().put("join_challenge_time" + UserUtil.getUid(), count + 1);
    }

    /**
     * Reads the outer callback, paymentRetention, prePayParams and payType when run, not when
     * created, so it sees the latest values at delivery time.
     */
    public class DeferredError implements Runnable {

        private ApiException error;
        private boolean isErrorResume;

        public DeferredError(ApiException error, boolean isErrorResume) {
            this.error = error;
            this.isErrorResume = isErrorResume;
        }

        @Override
        public void run() {
            if (isErrorResume) {
                if (!getValue().onRetain(paymentRetention, prePayParams, payType)) {
                    getValue().onApiError(error);
                }
            } else {
                getValue().onApiError(error);
            }
        }
    }
}
