/*
 * Gson-mapped button title, link and cover image, each defaulting to an empty value.
 */
package com.rendalor.h2.model

import android.text.TextUtils
import com.rendalor.cn.model.bean.Link
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class DiversionPlan(
    @SerializedName("button_title")
    val buttonTitle: String = "",
    @SerializedName("link")
    val link: Link = Link(),
    @SerializedName("logo_cover")
    val logoCover: String = ""
): Serializable{

    /**
     * Both the button title and the cover must be non-empty; the link is not checked, so a default
     * Link() still passes.
     */
    fun available(): Boolean {
        return !TextUtils.isEmpty(buttonTitle) && !TextUtils.isEmpty(logoCover)
    }

}
