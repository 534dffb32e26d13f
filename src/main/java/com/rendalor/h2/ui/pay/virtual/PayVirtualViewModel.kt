/*
 * Runs a payment flow in steps. gotoPay checks that the chosen wallet app is installed, and for
 * type 133 first waits for a muid. createPrePayment then builds the request and postPrePayment
 * sends it, publishing the reply through prePayResult. After paying, queryPayStatus takes the
 * order id from prePayResult and polls pay/status until the status is nonzero. It then refreshes
 * the user with fetchUserInfo and publishes payResult. createPrePayment also stores the params and
 * source fields that cancelOrder and queryPayStatus reuse, so those two only act once a prepayment
 * has been made.
 */
package com.rendalor.h2.ui.pay.virtual

import android.app.Activity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.rendalor.cn.R
import com.rendalor.cn.components.yogahttp.YogaHttpCommonRequest
import com.rendalor.cn.model.bean.PayResultBean
import com.rendalor.cn.model.bean.PrePayInfo
import com.rendalor.cn.model.bean.User
import com.rendalor.cn.module.wallet.PayTypeDialog
import com.rendalor.cn.utils.CommonUtil
import com.rendalor.h2.basic.BasicViewModel
import com.rendalor.h2.components.http.RetryWithDelay
import com.rendalor.h2.components.observer.H2Observer
import com.rendalor.h2.components.toast.ToastUtil
import com.rendalor.h2.model.PayInfo
import com.rendalor.h2.model.ProductInfoBean
import com.rendalor.h2.util.UserUtil
import com.rendalor.h2.util.sensor.VipSourceUtil
import com.evvavo.http.YogaHttp
import com.evvavo.http.exception.ApiException
import com.evvavo.http.exception.YogaApiException
import com.evvavo.http.model.HttpParams
import com.evvavo.http.scheduler.RxScheduler
import io.reactivex.Observable
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.launch

class PayVirtualViewModel : BasicViewModel() {
    // toast  1 pre payment  3 queryPayStatus
    // loading
    // prePayResult 创建
    // payResult 支付
    private var lastParams: HttpParams? = null
    var payTypes = mutableListOf<PayTypeDialog.PayType>()
    var productInfo = ProductInfoBean.ProductInfo()
    var payInfo = PayInfo()
    /**
     * Pairs the PayInfo given to gotoPay with the server reply; queryPayStatus reads out_trade_no
     * from it, so it must be set before polling can start.
     */
    val prePayResult = MutableLiveData<Pair<PayInfo, PrePayInfo>>()
    val loading = MutableLiveData<Boolean>()
    /**
     * Pairs the original PayInfo with the status reply, after the reply has been given the order
     * number and the source fields.
     */
    val payResult = MutableLiveData<Pair<PayInfo, PayResultBean>>()
    val toast = MutableLiveData<PayFail>()
    fun gotoPay(
        payInfo: PayInfo,
        payType: Int,
        activity: android.app.Activity
    ) {
        // 17 微信，144 支付宝
        if (payType == 17) {
            if (CommonUtil.isWeChatInstalled(activity).not()) {
                ToastUtil.show(R.string.err_install_wx)
                return // 未安装弹Toast
            }
        } else if (payType == 144) {
            if (CommonUtil.isAlipayInstalled(activity).not()) {
                ToastUtil.show(R.string.err_install_alipay)
                return // 未安装弹Toast
            }
        }
        // 133 需先获取 muid
        if (payType == 133) {
            // The muid wait runs in viewModelScope, so it is cancelled with the ViewModel; only
            // ApiException is caught here, and any other exception from the wait is not handled in
            // this block.
            viewModelScope.launch {
                try {
                    val muid = VirtualPayManager.awaitPayMessage(activity)
                    // The muid is written into the caller's PayInfo, so createPrePayment sends it
                    // as m_uid.
                    payInfo.muid = muid
                    createPrePayment(payInfo, payType)
                } catch (e: ApiException) {
                    ToastUtil.show(e.message)
                }
            }
        } else {
            createPrePayment(payInfo, payType)
        }
    }

    /**
     * Overwritten on every createPrePayment and copied onto the status result in queryPayStatus,
     * so they always describe the latest prepayment.
     */
    private var sourceType: String? = null
    private var sourceId: String? = null

    private fun createPrePayment(
        payInfo: PayInfo,
        payType: Int
    ) {
        // The summary is read by index 0 to 3, so it must hold at least four entries.
        val sourceSummary = VipSourceUtil.getInstance().getSourceSummary()
        sourceType = sourceSummary[0]
        sourceId = sourceSummary[1]
        val httpParams = HttpParams()
        httpParams.put("source_type", sourceType)
        httpParams.put("source_id", sourceId)
        httpParams.put("source_refer", sourceSummary[2])
        httpParams.put("source_refer_id", sourceSummary[3])
        httpParams.put("partner", payType)
        // 产品id
        httpParams.put("product_id", payInfo.productId)
        // 订单类型
        httpParams.put("payment_order_type", payInfo.paymentOrderType)
        // 支付商品
        httpParams.put("product_list", payInfo.productList)
        // Optional fields are only added when present: an empty muid or union id, a false
        // payResultAddress or a userVoucherId of 0 leaves that key out of the request.
        if (payInfo.muid.isNullOrEmpty().not()) {
            httpParams.put("m_uid", payInfo.muid)
        }

        //联合活动ID
        if (payInfo.unionActivityId.isNullOrEmpty().not()) {
            httpParams.put("union_activity_id", payInfo.unionActivityId)
        }

        if (payInfo.payResultAddress) {
            httpParams.put("pay_result_address", "1")
        }

        if (payInfo.userVoucherId > 0) {
            httpParams.put("user_voucher_id", payInfo.userVoucherId)
        }
        // Kept so that cancelOrder can resend exactly these parameters.
        lastParams = httpParams
        postPrePayment(httpParams, payInfo, payType)
    }

    private fun postPrePayment(
        httpParams: HttpParams,
        payInfo: PayInfo,
        payType: Int
    ) {
        loadingState.postValue(true)
        YogaHttp.post("pay/createPrePayment")
            .params(httpParams)
            .generateObservable(PrePayInfo::class.java)
            .compose(RxScheduler.applySchedulers())
            .subscribe(object : H2Observer<PrePayInfo>() {

                override fun onNext(prePayInfo: PrePayInfo) {
                    super.onNext(prePayInfo)
                    loadingState.value = false
                    // Tags the reply with the channel chosen in gotoPay, so observers of
                    // prePayResult get the order data and the channel together.
                    prePayInfo.payType = payType
                    prePayResult.value = Pair(payInfo, prePayInfo)
                }

                override fun onError(e: YogaApiException) {
                    super.onError(e)
                    loadingState.value = false
                    toast.value = PayFail(1, payFailMessage = e.message)
                }

            })
    }

    /**
     * 查询支付状态
     */
    fun queryPayStatus(waitSuccess: Boolean) {
        // With no prepayment there is no order id, so the method returns before showing loading.
        val payInfo = prePayResult.value ?: return
        loadingState.postValue(true)
        YogaHttp.post("pay/status")
            .params("order_id", payInfo.second.out_trade_no)
            .generateObservable(PayResultBean::class.java)
            .flatMap { payResultBean: PayResultBean ->
                if (payResultBean.status == 0) {
                    return@flatMap Observable.error<PayResultBean>(YogaApiException("暂未获取到支付状态，请稍后查看我的订单"))
                } else {
                    return@flatMap Observable.just<PayResultBean>(payResultBean)
                }
            }
            .retryWhen(
                RetryWithDelay(
                    if (waitSuccess) 2 else 5,
                    2000L
                )
            )
            .compose(RxScheduler.applySchedulers())
            .subscribe(
                object : H2Observer<PayResultBean>() {
                    override fun onNext(payResultData: PayResultBean) {
                        payResultData.orderNumber = payInfo.second.out_trade_no
                        payResultData.source_type = sourceType
                        payResultData.source_id = sourceId
                        // Loading is cleared and payResult is set only after fetchUserInfo
                        // resumes; its Boolean is ignored, so a failed user refresh still reports
                        // payment success.
                        viewModelScope.launch {
                            fetchUserInfo()
                            loadingState.postValue(false)
                            payResult.value = Pair(payInfo.first, payResultData)
                            ToastUtil.show(R.string.pay_success)
                        }
                    }

                    override fun onError(e: YogaApiException) {
                        loadingState.postValue(false)
                        toast.value = PayFail(3, payFailMessage = e.message)
                    }
                }
            )
    }

    fun cancelOrder() {
        // Does nothing if no prepayment has been made; the observer overrides nothing, so the
        // reply gets only H2Observer's default handling.
        lastParams?.let {
            YogaHttp.post("pay/Order/cancelOrderSendTemplate")
                .params(it)
                .generateObservable(
                    PrePayInfo::class.java
                )
                .compose(RxScheduler.applySchedulers())
                .subscribe(object : H2Observer<PrePayInfo?>() {})
        }
    }

    /**
     * Fires reportUserProperties, then suspends until getMeInfo's observer resumes it with true on
     * onNext or false on onError; if neither callback runs, the caller stays suspended.
     */
    suspend fun fetchUserInfo(): Boolean {
        return suspendCoroutine { cont ->
            YogaHttpCommonRequest.reportUserProperties(
                "kol_duration",
                "now_med_duration",
                "user_slice",
                "open_unique_id",
                "user_live_info"
            )
            UserUtil.getMeInfo(
                "2",
                object : H2Observer<User>() {
                    override fun onNext(t: User) {
                        super.onNext(t)
                        cont.resume(true)
                    }

                    override fun onError(e: YogaApiException) {
                        super.onError(e)
                        cont.resume(false)
                    }

                },
                null,
                null
            )
        }
    }
}
