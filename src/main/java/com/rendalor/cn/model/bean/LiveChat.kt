/*
 * Serializable holder for a list of LiveChatBean entries, empty by default.
 */
package com.rendalor.cn.model.bean

import com.rendalor.h2.model.LiveChatBean
import java.io.Serializable

data class LiveChat(
    val list: List<LiveChatBean> = emptyList()
) : Serializable
