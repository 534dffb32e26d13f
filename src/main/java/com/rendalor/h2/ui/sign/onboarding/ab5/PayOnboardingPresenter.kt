/*
 * Loads the pay-onboarding page data for a PayOnboardingView. loadPayOnboarding shows loading and
 * sends a GET against the base URL from ApiUrls, with an optional page_id. On the reply it clears
 * loading, then either passes the parsed NewUserPayOnBoardingBean to onPayOnboardingLoaded or
 * passes the error message to onPayOnboardingError and also shows it as a toast.
 */
package com.rendalor.h2.ui.sign.onboarding.ab5

import android.text.TextUtils
import com.rendalor.cn.components.yogahttp.ApiUrls
import com.rendalor.h2.basic.ViewReleaser
import com.rendalor.h2.components.observer.ApiObserver
import com.rendalor.h2.components.toast.ToastUtil
import com.rendalor.h2.model.NewUserPayOnBoardingBean
import com.evvavo.http.YogaHttp
import com.evvavo.http.exception.YogaApiException
import com.evvavo.http.model.HttpParams
import com.evvavo.http.scheduler.RxScheduler

/**
 * @Description: 引导支付页
 */
class PayOnboardingPresenter(private val mView: PayOnboardingView) : ViewReleaser<PayOnboardingView>(mView) {

    fun loadPayOnboarding(pageId: String?){
        if (host == null) return
        host.setLoading(true)
        val params = HttpParams()
        // TextUtils.isEmpty is true for both null and "", so in either case the request is sent
        // without page_id.
        if (!TextUtils.isEmpty(pageId)){
            params.put("page_id", pageId)
        }
        YogaHttp.get("new_user/pay/onboarding")
            .baseUrl(ApiUrls.getApiUrl())
            .params(params)
            .generateObservable(NewUserPayOnBoardingBean::class.java)
            .compose(RxScheduler.applyGlobalSchedulers(host.getLifecycleTransformer<NewUserPayOnBoardingBean>()))
            .subscribe(object : ApiObserver<NewUserPayOnBoardingBean>() {
                override fun onNext(any: NewUserPayOnBoardingBean) {
                    handleData(any)
                }

                override fun onError(e: YogaApiException) {
                    super.onError(e)
                    // host is checked again because the error arrives after the request started;
                    // when it is null, neither the view nor the toast is touched.
                    if (host == null) {
                        return
                    }
                    host.setLoading(false)
                    host.onPayOnboardingError(e.message)
                    ToastUtil.show(e.message)
                }

                private fun handleData(data: NewUserPayOnBoardingBean) {
                    if (host == null) {
                        return
                    }
                    host.setLoading(false)
                    host.onPayOnboardingLoaded(data)
                }
            })
    }
}
