/*
 * Maps each error from an upstream error stream to a delayed signal or a rethrown error, depending
 * on how many retries remain. apply casts its argument to an Observable of Throwable and hands it
 * to retryOnError, which sends every error through retryOrError.
 */
package com.rendalor.h2.components.http

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.annotations.NonNull
import io.reactivex.functions.Function
import java.util.concurrent.TimeUnit

/**
 * 带有延迟的重试操作符
 */
class RetryWithDelay(private val mMaxRetries: Int, private val mRetryDelayMillis: Long) : Function<Any, ObservableSource<*>?> {

    private var retryCount: Int = 0


    override fun apply(@NonNull t: Any): ObservableSource<*>?{

       return retryOnError(t as Observable<Throwable>)
    }

    fun retryOnError(@NonNull t:Observable<Throwable>): ObservableSource<*> {
        return t.flatMap { throwable -> retryOrError(throwable) }
    }

    private fun retryOrError(throwable: Throwable): ObservableSource<*> {
        // Pre-increments, so with mMaxRetries = 3 the first three errors each get a timer and the
        // fourth (count 4) is re-emitted; the count lives in the instance and is never reset here.
        return if (++retryCount <= mMaxRetries) {
            Observable.timer(mRetryDelayMillis, TimeUnit.MILLISECONDS)
        } else Observable.error<Any>(throwable)
    }
}
