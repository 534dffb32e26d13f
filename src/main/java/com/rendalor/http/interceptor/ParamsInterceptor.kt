/*
 * OkHttp interceptor that adds every entry of the params' mUrlParamsMap to each request, as form
 * fields joined to a POST FormBody or as query parameters on a GET. The map is read anew on each
 * request. Other methods, and POST bodies that are not FormBody, go on unchanged.
 */
package com.rendalor.http.interceptor

import com.evvavo.http.model.HttpParams
import java.io.IOException
import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.RequestBody
import okhttp3.Response
import okio.Buffer

class ParamsInterceptor(private val mParams: HttpParams) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val original = chain.request()
        val request = original.newBuilder()
        when (original.method()) {
            "POST" -> {
                val body = original.body()
                if (body is FormBody) {
                    val mediaType = MediaType.parse("application/x-www-form-urlencoded;charset=UTF-8")
                    val newFormBody = FormBody.Builder()
                    //动态添加参数
                    val keys = mParams.mUrlParamsMap.keys
                    for (key in keys) {
                        // A null value fails the !! with NullPointerException; a key already in
                        // the body is added again, not replaced.
                        newFormBody.add(key, mParams.mUrlParamsMap[key]!!)
                    }
                    var content = bodyToString(body)
                    // Both bodies are joined as encoded text: "a=1" plus params {b=2} gives
                    // "a=1&b=2"; an empty original takes no leading ampersand.
                    content += (if (content.isNotEmpty()) "&" else "") + bodyToString(newFormBody.build())
                    request.post(RequestBody.create(mediaType, content))
                }
            }
            "GET" -> {
                val url = original.url().newBuilder()
                        .scheme(original.url().scheme())
                        .host(original.url().host())
                val keys = mParams.mUrlParamsMap.keys
                for (key in keys) {
                    // addQueryParameter appends, so a key already in the URL ends up twice.
                    url.addQueryParameter(key, mParams.mUrlParamsMap[key]!!)
                }
                request.method(original.method(), original.body()).url(url.build())
            }
        }
        return chain.proceed(request.build())
    }

    @Throws(IOException::class)
    private fun bodyToString(request: RequestBody): String {
        val buffer = Buffer()
        request.writeTo(buffer)
        return buffer.readUtf8()
    }
}
