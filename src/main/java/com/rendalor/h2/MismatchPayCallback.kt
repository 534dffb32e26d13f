/*
 * Pay handler that never pays: the sync and async entry points both report failure at once, with a
 * fixed message saying that the app and the payment method do not match.
 */
package com.rendalor.h2

import android.app.Activity
import com.rendalor.cn.model.bean.PrePayInfo

class MismatchPayCallback : PayHandler {

    override fun startPay(activity: Activity?, prePayInfo: PrePayInfo?, actionCallback: PayManager.ActionCallback?) {
        actionCallback?.onResult("您所使用的app和支付方式不匹配,无法正常支付", false)
    }

    override fun startPayAsync(activity: Activity?, prePayInfo: PrePayInfo?, actionCallback: PayManager.ActionCallback?) {
        actionCallback?.onResult("您所使用的app和支付方式不匹配,无法正常支付", false)
    }
}
