/*
 * Holds one shared OkHttpClient and hands out Retrofit builders wired to it with a Gson converter.
 * Every Retrofit made from these builders shares the same timeouts, TLS setup and interceptors.
 */
package com.rendalor.http

import com.rendalor.http.a.GsonConverterFactory2
import com.rendalor.http.interceptor.ParamsInterceptor
import com.evvavo.http.YogaHttp
import com.evvavo.http.host.SafeHostnameVerifier
import com.evvavo.http.host.SafeTrustManager
import com.evvavo.http.interceptor.CustomSignInterceptor
import com.evvavo.http.interceptor.HeadersInterceptor
import com.evvavo.http.interceptor.NoCacheInterceptor
import com.evvavo.http.utils.DelegatingSocketFactory
import com.evvavo.http.utils.GsonUtil
import com.evvavo.http.utils.HttpsUtil
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import java.util.concurrent.TimeUnit
import javax.net.SocketFactory

internal object HttpClientProvider {

    /**
     * Kotlin's default lazy is synchronized, so one client is built even if the first calls are
     * concurrent. The common headers and params are read at that first build.
     */
    private val okHttpClientLazy: OkHttpClient by lazy {
        OkHttpClient.Builder().apply {
            connectTimeout(15000L, TimeUnit.MILLISECONDS)
            readTimeout(15000L, TimeUnit.MILLISECONDS)
            writeTimeout(15000L, TimeUnit.MILLISECONDS)
            hostnameVerifier(SafeHostnameVerifier())
            val sslSocketFactory = HttpsUtil.getSSLSocketFactory(SafeTrustManager())
            sslSocketFactory(sslSocketFactory.mSSLSocketFactory, sslSocketFactory.mTrustManager)
            socketFactory(DelegatingSocketFactory(SocketFactory.getDefault()))
            // Application interceptors run in the order they are added. The no-cache network
            // interceptor runs after all of them.
            addNetworkInterceptor(NoCacheInterceptor())
            addInterceptor(HeadersInterceptor(YogaHttp.getCommonHeaders()))
            addInterceptor(ParamsInterceptor(YogaHttp.getCommonParams()))
            addInterceptor(CustomSignInterceptor())
        }.build()
    }


    fun getOkHttpClient() = okHttpClientLazy


    /**
     * Each call returns a new builder, and callers must set a base URL before build().
     */
    fun createRetrofitBuilder(): Retrofit.Builder {
        return Retrofit.Builder()
            .client(getOkHttpClient())
            .addConverterFactory(
                GsonConverterFactory2.create(GsonUtil.gson())
            )
    }

}
