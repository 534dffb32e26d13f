/*
 * Holds a context and item list; subclasses build one View per position.
 */
package com.rendalor.h2.widget.textview.adapter

import android.content.Context
import android.view.View

abstract class BaseViewAdapter<T>(val context: Context, val data: List<T>) {

    abstract fun createView(position: Int): View

    val count: Int
        get() = data.size
}
