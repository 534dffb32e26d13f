/*
 * Gson-mapped scene entry whose isNewStyle reports true only when id equals 2.
 */
package com.rendalor.h2.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class ScenesInfo(@SerializedName("scenes_id") val scenesId: Int = 0,val id:Int=1) : Serializable {
    fun isNewStyle() :Boolean{
        return id==2
    }
}
