/*
 * Runs a once-a-second countdown as a flow launched in the given scope; CountdownHelper adds a
 * callback for normal completion.
 */
package com.rendalor.kotlin.extensions

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart

fun launchTicker(
    time: Long, scope: CoroutineScope, onTick: ((tickTime: Long) -> Unit),
    onStartBlock: (() -> Unit)? = null, onError: (() -> Unit)? = null) = flow {
    // For time = 2 it emits 2, 1, 0 and waits a second after each, three seconds in all; a
    // negative time emits nothing and completes at once.
    var countDownTimer = time
    if (countDownTimer < 0) {
        return@flow
    }
    while (true) {
        emit(countDownTimer)
        countDownTimer -= 1
        delay(1000L)
        if (countDownTimer < 0) {
            break
        }
    }
}.flowOn(Dispatchers.Default)
    .onStart {
        onStartBlock?.invoke()
    }.catch {
        onError?.invoke()
    }
    .onEach {
        onTick.invoke(it)
    }
    .launchIn(scope)

/**
 * Counts totalTime seconds down to 0 through launchTicker, then calls onFinish on the scope's
 * thread; a job cancelled before the end does not call it.
 */
object CountdownHelper {
    fun start(totalTime: Long, scope: CoroutineScope, onTick: (Long) -> Unit, onFinish: () -> Unit): Job =
        launchTicker(totalTime, scope, onTick).apply {
            // No onError is passed, so an emitter error is swallowed by catch, the job completes
            // normally and onFinish still runs.
            invokeOnCompletion { if (it == null) onFinish() }
        }
}
