/*
 * Wraps a single mutable string id in a Serializable data class.
 */
package com.rendalor.h2.model

import java.io.Serializable

data class NewActionInfo(
    var id: String = "",
) : Serializable
