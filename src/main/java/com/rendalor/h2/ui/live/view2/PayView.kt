/*
 * Callbacks that PayPresenter uses to deliver the loaded product and payment data, or a request
 * error.
 */
package com.rendalor.h2.ui.live.view2

import com.rendalor.cn.model.bean.PaymentBean
import com.rendalor.h2.basic.LifecycleView
import com.rendalor.h2.model.ProductInfoBean
import com.evvavo.http.exception.YogaApiException

interface PayView : LifecycleView {

  /**
   * payInfo is typed nullable, though the presenter sets it before this call.
   */
  fun onPayInfoLoaded(productInfo: ProductInfoBean, payInfo: PaymentBean?)

  fun onPayError(e: YogaApiException)
}
