package com.rendalor.h2.components.http

import com.rendalor.h2.model.CloseAccountEntity
import com.rendalor.h2.model.PaymentModel
import com.evvavo.http.YogaHttp
import com.evvavo.http.model.HttpParams
import com.evvavo.http.request.BaseRequest
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/**
 * Suspending calls to the app's backend for view models. Each goes through YogaHttp, so it carries
 * the common params and the configured host, and comes back as a [Response].
 */
class HttpClientHolder private constructor() {
    val apiService = ApiService()

    class ApiService internal constructor() {
        suspend fun postPayScene(params: Map<String, String>): Response<PaymentModel> =
            call(YogaHttp.post("payment/payScene").params(HttpParams().apply { params.forEach { (k, v) -> put(k, v) } }), PaymentModel::class.java)

        suspend fun closeAccountInfo(): Response<CloseAccountEntity> =
            call(YogaHttp.get("user/closeAccountInfo"), CloseAccountEntity::class.java)

        suspend fun verifyCode(): Response<String> = call(YogaHttp.post("user/verifyCode"), null)

        /** A null type asks for the raw answer as a string. */
        private suspend fun <T> call(request: BaseRequest<*>, type: Class<T>?): Response<T> =
            suspendCancellableCoroutine { continuation ->
                @Suppress("UNCHECKED_CAST")
                val observable = if (type == null) request.generateObservable() as io.reactivex.Observable<T>
                else request.generateObservable(type)
                val disposable = observable.subscribeOn(Schedulers.io()).subscribe(
                    { continuation.resume(Response(it, null)) },
                    { continuation.resume(Response(null, it)) })
                continuation.invokeOnCancellation { disposable.dispose() }
            }
    }

    /** Either a value or the error that ended the call. */
    class Response<T>(private val value: T?, private val error: Throwable?) {
        fun onSuccess(block: (T) -> Unit): Response<T> {
            if (error == null) block(value as T)
            return this
        }

        fun onError(block: (Throwable) -> Unit): Response<T> {
            if (error != null) block(error)
            return this
        }
    }

    companion object {
        @JvmStatic
        val instance: HttpClientHolder by lazy { HttpClientHolder() }
    }
}
