/*
 * Gson-mapped version number, package name and URL list, all defaulting to zero or empty.
 */
package com.rendalor.h2.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Download (
    val version: Int = 0,
    @SerializedName("package_name")
    val packageName: String = "",
    val link: List<String> = emptyList()
): Serializable
