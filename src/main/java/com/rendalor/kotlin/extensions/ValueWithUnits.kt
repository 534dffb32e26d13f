/*
 * Holds a value and its units as two separate strings.
 */
package com.rendalor.kotlin.extensions

class ValueWithUnits(
    val value: String,
    val units: String
)
