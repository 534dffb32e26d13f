/*
 * Builds a default PrivacyPolicyBean for a carrier key: the title is chosen by matching the key,
 * and the URL comes from ApiUrls for that same key.
 */
package com.rendalor.h2.model

import com.rendalor.cn.components.yogahttp.ApiUrls

class LoginPrivacyBean {
    companion object {
        const val DX = "dianxin"

        const val LT = "liantong"

        const val YD = "yidong"
        const val ALL = "all"


        /**
         * 获取运营商协议
         */
        @JvmStatic
        fun getDefaultPrivacyPolicyBean(type: String): PrivacyPolicyBean {
            val defaultPrivacyPolicyBean = PrivacyPolicyBean()
            when (type) {
                YD -> defaultPrivacyPolicyBean.title = "中国移动认证服务条款"
                LT -> defaultPrivacyPolicyBean.title = "联通统一认证服务条款"
                DX -> defaultPrivacyPolicyBean.title = "天翼账号服务与隐私协议"
                else -> defaultPrivacyPolicyBean.title = "运营商服务与隐私协议"
            }
            defaultPrivacyPolicyBean.url = ApiUrls.getLoginPrivacyUrl(type)
            return defaultPrivacyPolicyBean
        }
    }


}
