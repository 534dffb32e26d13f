/*
 * Holds an optional value and a flag, fixed at null and false.
 */
package com.rendalor.h2.widget.textview.style

class StyleFlags {
    val value: Int? = null
    val enabled: Boolean = false
}
