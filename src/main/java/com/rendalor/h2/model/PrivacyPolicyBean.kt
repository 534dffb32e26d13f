package com.rendalor.h2.model

import java.io.Serializable

/**
 * 隐私政策
 */
data class PrivacyPolicyBean(
    var title: String = "",
    var url: String = "",
    val key: String = ""
) : Serializable {
}
