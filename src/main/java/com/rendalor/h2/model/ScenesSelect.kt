/*
 * Serializable Gson model holding the scenes_select list of ScenesInfo entries.
 */
package com.rendalor.h2.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class ScenesSelect(@SerializedName("scenes_select") val scenesSelect: List<ScenesInfo> = emptyList()) : Serializable
