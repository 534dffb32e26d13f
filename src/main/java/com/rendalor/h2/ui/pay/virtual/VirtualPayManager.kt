/*
 * Drives the app's virtual payments from a PrePayInfo. WeChat pay and contract requests go out
 * through the WeChat SDK. Alipay runs on the IO dispatcher and turns its result status into a
 * thrown ApiException. Web payments open the link in an external activity. The await functions
 * wrap AppContainer's payManager callbacks in suspendCoroutine, so failures surface as
 * ApiException with code 9999 for a cancel and 0 otherwise, the same split payWithAlipay uses for
 * its cancel status. WeChat results are relayed in-process by broadcastWechatResult.
 */
package com.rendalor.h2.ui.pay.virtual

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.alipay.sdk.app.PayTask
import com.rendalor.cn.R
import com.rendalor.cn.model.bean.PrePayInfo
import com.rendalor.cn.module.pay.AlipayResult
import com.rendalor.h2.AppContainer
import com.rendalor.h2.components.toast.ToastUtil
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelbiz.WXOpenBusinessWebview
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.evvavo.http.exception.ApiException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

/**
 * 虚拟支付管理类
 */
object VirtualPayManager {

    /**
     * 调用签约接口（不带订单信息），失败时提示错误信息并抛出异常
     */
    @Throws(ApiException::class)
    suspend fun awaitPayMessage(activity: Activity): String {
        // Only the error path resumes the continuation, so the coroutine stays suspended until
        // startPay reports a failure; a second onAction call would throw, because a
        // continuation may be resumed only once.
        return suspendCoroutine { continuation ->
            AppContainer.getInstance().payManager.startPay(
                activity,
                null,
                object : AppContainer.ActionCallback {
                    // isCancelled is ignored here, so every failure, a cancel included, is shown
                    // as a toast and thrown as ApiException with code 0.
                    override fun onAction(errorMessage: String, isCancelled: Boolean) {
                        ToastUtil.show(errorMessage)
                        continuation.resumeWithException(ApiException(0, errorMessage))
                    }
                }
            )
        }
    }

    /**
     * 启动微信支付
     */
    fun launchWechatPay(payInfo: PrePayInfo, activity: Activity) {
        // A new WeChat API object is created and registered on every call, and registerApp runs
        // before sendReq; the app id passed here is the same literal set on the request below.
        val wxapi = WXAPIFactory.createWXAPI(activity, null)
        wxapi.registerApp("YOUR_WECHAT_APP_ID")

        // Each field is copied as is from PrePayInfo; the request carries the sign supplied there
        // instead of computing one locally.
        val request = PayReq()
        request.appId = "YOUR_WECHAT_APP_ID"
        request.partnerId = payInfo.partnerid
        request.prepayId = payInfo.prepayid
        request.packageValue = payInfo.packageValue
        request.nonceStr = payInfo.noncestr
        request.timeStamp = payInfo.timestamp
        request.sign = payInfo.sign

        // sendReq only hands the request to WeChat, so the payment outcome is not known when this
        // function returns.
        wxapi.sendReq(request)
    }

    /**
     * 启动微信免密支付
     */
    fun launchWechatContract(payInfo: PrePayInfo, activity: Activity) {
        val wxapi = WXAPIFactory.createWXAPI(activity, null)
        wxapi.registerApp("YOUR_WECHAT_APP_ID")

        // Opens a WeChat business webview of type 12, with pre_entrustweb_id from PrePayInfo as
        // its only query entry.
        val request = WXOpenBusinessWebview.Req()
        request.businessType = 12

        val extraData = HashMap<String, String>().apply {
            put("pre_entrustweb_id", payInfo.pre_entrustweb_id)
        }
        request.queryInfo = extraData

        wxapi.sendReq(request)
    }

    /**
     * 支付宝支付
     */
    @Throws(ApiException::class)
    suspend fun payWithAlipay(info: PrePayInfo, activity: Activity) {
        // payV2 blocks until the Alipay flow finishes, so it runs on Dispatchers.IO instead of the
        // caller's thread; the second argument true lets the SDK show its loading UI.
        withContext(Dispatchers.IO) {
            val aliPayResult = PayTask(activity).payV2(info.pay_info, true)
            val result = AlipayResult(aliPayResult)
            val resultStatus = result.resultStatus
            // Only status 9000 returns normally, and every other status throws. 8000 and 6004
            // share the same pending-status message. 6001 uses code 9999, the code awaitPayment
            // uses for a cancel. Any unlisted status falls through to the generic error. For
            // example, status 6002 throws ApiException(0, ...) with the network-failure message.
            when {
                TextUtils.equals(resultStatus, "9000") -> return@withContext
                TextUtils.equals(resultStatus, "8000") -> {
                    throw ApiException(0, "暂未获取到支付状态，请稍后查看我的订单")
                }
                TextUtils.equals(resultStatus, "4000") -> {
                    throw ApiException(0, "订单支付失败，请重试")
                }
                TextUtils.equals(resultStatus, "5000") -> {
                    throw ApiException(0, "请勿多次提交重复订单")
                }
                TextUtils.equals(resultStatus, "6001") -> {
                    throw ApiException(9999, "支付订单已取消")
                }
                TextUtils.equals(resultStatus, "6002") -> {
                    throw ApiException(0, "网络连接失败，请重试")
                }
                TextUtils.equals(resultStatus, "6004") -> {
                    throw ApiException(0, "暂未获取到支付状态，请稍后查看我的订单")
                }
                else -> throw ApiException(0, "支付异常，请重试")
            }
        }
    }

    /**
     * 打开支付链接(网页支付)
     */
    fun openPayLink(payInfo: String, activity: Activity) {
        // Any failure to start the view intent, such as no app being able to handle the URI, is
        // caught and shown as the install-Alipay toast. Request code 0 is the code the activity
        // later receives in onActivityResult.
        val uri = Uri.parse(payInfo)
        val intent = Intent(Intent.ACTION_VIEW, uri)
        try {
            activity.startActivityForResult(intent, 0)
        } catch (e: Exception) {
            e.printStackTrace()
            ToastUtil.show(R.string.err_install_alipay)
        }
    }

    /**
     * 执行支付流程
     */
    suspend fun awaitPayment(info: PrePayInfo, activity: Activity): Boolean {
        // Like awaitPayMessage, the coroutine resumes only through onAction, with 9999 marking a
        // cancel and 0 any other failure.
        return suspendCoroutine { continuation ->
            AppContainer.getInstance().payManager.requestPay(
                activity,
                info,
                object : AppContainer.ActionCallback {
                    override fun onAction(errorMessage: String, isCancelled: Boolean) {
                        continuation.resumeWithException(
                            ApiException(if (isCancelled) 9999 else 0, errorMessage)
                        )
                    }
                }
            )
        }
    }

    /**
     * 执行免密支付协议签署
     */
    suspend fun awaitContract(info: PrePayInfo, activity: Activity): Boolean {
        // Same shape as awaitPayment, but it goes through payManager.startPay with the order info,
        // the same call that awaitPayMessage makes with null.
        return suspendCoroutine { continuation ->
            AppContainer.getInstance().payManager.startPay(
                activity,
                info,
                object : AppContainer.ActionCallback {
                    override fun onAction(errorMessage: String, isCancelled: Boolean) {
                        continuation.resumeWithException(
                            ApiException(if (isCancelled) 9999 else 0, errorMessage)
                        )
                    }
                }
            )
        }
    }

    /**
     * 发送微信支付结果广播
     */
    fun broadcastWechatResult(context: Context, resp: BaseResp) {
        // Sent through LocalBroadcastManager, so only receivers registered in this process for
        // this action see it; they read the WeChat errCode from the WECHAT_PAY_CODE int extra.
        val intent = Intent("com.rendalor.h2.ui.pay.virtual.ACTION_WECHAT_PAY_RESULT").apply {
            putExtra("WECHAT_PAY_CODE", resp.errCode)
        }
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
    }
}
