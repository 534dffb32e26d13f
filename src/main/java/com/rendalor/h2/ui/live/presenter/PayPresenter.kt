/*
 * Presenter that loads what a payment screen needs for one goods item. It fires two GET requests
 * at once, payment data keyed by the goods' payProductType and product info keyed by goods id and
 * type. Only when both succeed does it call PayView.onPayInfoLoaded. An error from either request
 * goes to onPayError instead.
 */
package com.rendalor.h2.ui.live.presenter

import com.rendalor.cn.model.bean.PaymentBean
import com.rendalor.h2.basic.ViewReleaser
import com.rendalor.h2.components.observer.ApiObserver
import com.rendalor.h2.model.GoodsBean
import com.rendalor.h2.model.ProductInfoBean
import com.rendalor.h2.ui.live.view2.PayView
import com.evvavo.http.YogaHttp
import com.evvavo.http.exception.YogaApiException
import com.evvavo.http.model.HttpParams
import com.evvavo.http.scheduler.RxScheduler

class PayPresenter(view: PayView, private val goodsBean: GoodsBean) : ViewReleaser<PayView>(view) {

  private var paymentBean: PaymentBean? = null
  fun requestPayData() {
    // 获取支付数据
    val getPayOrderParams = HttpParams().apply {
      put("payment_order_type",goodsBean.payProductType)
    }
    // Only this request is bound to the host's lifecycle transformer; the product request uses
    // plain schedulers.
    val obPayData = YogaHttp.get("pay/pay/getPaymentByAndroid")
      .params(getPayOrderParams)
      .generateObservable(PaymentBean::class.java)
      .compose(RxScheduler.applyGlobalSchedulersDisk(host.getLifecycleTransformer<PaymentBean>()))

    val getGoodsParams = HttpParams().apply {
      put("id",goodsBean.goodsId)
      put("product_type",goodsBean.payProductType)
    }
    val obGoodsData = YogaHttp.get("pay/alonePayProduct")
      .params(getGoodsParams)
      .generateObservable(ProductInfoBean::class.java)
      .compose(RxScheduler.applySchedulers())

    // zipWith pairs the two responses. The payment bean is stashed in a field so onNext can pass
    // it alongside the product info that flows downstream.
    obPayData.zipWith(obGoodsData){ miniPay,miniProductInfo->
      paymentBean = miniPay
      miniProductInfo
    }.subscribe(object : ApiObserver<ProductInfoBean>() {
      override fun onNext(vipInfo: ProductInfoBean) {
        // host is null-checked, so a released view silently drops the result.
        host?.onPayInfoLoaded(vipInfo, paymentBean)
      }

      override fun onError(e: YogaApiException) {
        host?.onPayError(e)
      }
    })
  }
}
