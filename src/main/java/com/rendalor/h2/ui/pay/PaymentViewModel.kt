/*
 * Fetches the payment scene for an id and reports the result through live data. sceneAvailable is
 * set only when the fetched scene is available. finishLiveData asks the screen to close when the
 * id is empty, the scene is unavailable or the request fails. loadingState is true while the
 * request runs. paymentModel is readable only after a successful fetch.
 */
package com.rendalor.h2.ui.pay

import androidx.lifecycle.viewModelScope
import com.rendalor.cn.R
import com.rendalor.h2.basic.BasicViewModel
import com.rendalor.h2.components.http.HttpClientHolder
import com.rendalor.h2.components.toast.ToastUtil
import com.rendalor.h2.model.PaymentModel
import com.rendalor.h2.model.ProductInfoBean
import com.rendalor.kotlin.extensions.lifecycle.UnPeekLiveData
import com.rendalor.plugin.droidassist.LogTransform
import com.evvavo.http.model.HttpParams
import kotlinx.coroutines.launch

class PaymentViewModel : BasicViewModel() {
    var payScene: String = ""
        private set

    /**
     * Assigned only in the success branch, so reading paymentModel before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mPaymentModel: PaymentModel

    val sceneAvailable = UnPeekLiveData<Boolean>()

    val productInfoLiveData = UnPeekLiveData<ProductInfoBean>()

    val finishLiveData = UnPeekLiveData<Boolean>()

    val paymentModel: PaymentModel
        get() = mPaymentModel

    fun loadPayScene(packagePaymentId: String?) {
        // A null or "" id closes the screen without sending a request, and payScene keeps its old
        // value.
        if (packagePaymentId.isNullOrEmpty()) {
            finishActivity()
            return
        }
        // Stored before the request, so payScene holds the id even when the request later fails.
        payScene = packagePaymentId
        loadingState.value = true
        viewModelScope.launch {
            HttpClientHolder.instance.apiService.postPayScene(
                HttpParams().apply {
                    put("package_payment_id", packagePaymentId)
                }.mUrlParamsMap
            ).onSuccess {
                // The model is stored before sceneAvailable is set, so observers of that value can
                // read paymentModel.
                mPaymentModel = it
                loadingState.value = false
                if (paymentModel.available()) {
                    sceneAvailable.value = true
                } else {
                    ToastUtil.show(R.string.payment_scene_unavailable_toast)
                    finishActivity()
                }
            }.onError {
                loadingState.value = false
                ToastUtil.show(it.message)
                finishActivity()
            }
        }
    }

    fun postProductInfo(productInfo: ProductInfoBean) {
        productInfoLiveData.value = productInfo
    }

    fun finishActivity() {
        LogTransform.e("com.rendalor.h2.ui.pay.PaymentViewModel.finishActivity()", "ActivityStack", "finishActivity()")
        finishLiveData.value = true
    }

    fun isQuickPlay(): Boolean {
        // The isInitialized check makes this safe to call before loading ends; it returns false
        // until a model has arrived.
        return ::mPaymentModel.isInitialized && paymentModel.isQuickPlay()
    }
}
