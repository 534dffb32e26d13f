/*
 * Single-method callback that hands an untyped, possibly null result to its receiver.
 */
package com.rendalor.h2.ui.course.manage

interface ResultCallback {
    fun onResult(result: Any?)
}
