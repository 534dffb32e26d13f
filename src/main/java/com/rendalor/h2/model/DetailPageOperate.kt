/*
 * Serializable link-and-title pair; it counts as available when the title is non-empty, and the
 * link is never checked.
 */
package com.rendalor.h2.model

import android.text.TextUtils
import com.rendalor.cn.model.bean.Link
import java.io.Serializable

data class DetailPageOperate (
    val link: Link = Link(),
    val title: String = ""
): Serializable{

    fun available(): Boolean {
        return !TextUtils.isEmpty(title)
    }

}
