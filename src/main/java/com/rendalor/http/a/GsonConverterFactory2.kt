/*
 * Plugs Gson into Retrofit: for each request or response type it looks up Gson's TypeAdapter and
 * wraps it in RequestBodyConverter or ResponseBodyConverter, and both share one Gson instance.
 * Because both methods return a converter for every type, Retrofit never consults converter
 * factories registered after this one.
 */
package com.rendalor.http.a

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.reflect.TypeToken
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import java.lang.reflect.Type

class GsonConverterFactory2 private constructor(private val gson: Gson) : Converter.Factory() {

    companion object {
        /**
         * This is the only way to build the factory, so a null Gson fails here rather than at the
         * first call.
         */
        fun create(gson: Gson?): GsonConverterFactory2 {
            if (gson == null) throw NullPointerException("gson == null")
            return GsonConverterFactory2(gson)
        }
    }

    override fun responseBodyConverter(
        type: Type,
        annotations: Array<out Annotation>,
        retrofit: Retrofit
    ): Converter<ResponseBody, *>? {
        val adapter = gson.getAdapter(TypeToken.get(type)) as TypeAdapter<Any>
        return ResponseBodyConverter(gson, adapter)
    }

    override fun requestBodyConverter(
        type: Type,
        parameterAnnotations: Array<out Annotation>,
        methodAnnotations: Array<out Annotation>,
        retrofit: Retrofit
    ): Converter<*, RequestBody>? {
        val adapter = gson.getAdapter(TypeToken.get(type)) as TypeAdapter<Any>
        return RequestBodyConverter(gson, adapter)
    }

}
