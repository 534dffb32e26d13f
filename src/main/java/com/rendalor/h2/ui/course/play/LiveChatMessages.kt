/*
 * Stores optional chat data and returns the messages already reached by the playback position, or
 * an empty list when no chat data is set.
 */
package com.rendalor.h2.ui.course.play

import com.rendalor.cn.model.bean.LiveChat
import com.rendalor.h2.model.LiveChatBean

/**
 * 直播聊天消息
 */
class LiveChatMessages {

    // 聊天数据
    private var liveChat: LiveChat? = null

    fun setLiveChat(liveChat: LiveChat?) {
        this.liveChat = liveChat
    }

    /**
     * 获取当前位置已显示的消息
     */
    fun getVisibleMessages(positionMs: Long): List<LiveChatBean> {
        if (liveChat == null) {
            return emptyList()
        }
        // Integer division to seconds: 1999 ms counts as 1, so a message timed 2 shows from 2000
        // ms.
        return liveChat!!.list.asSequence().filter { positionMs / 1000 >= it.messageTime }.toList()
    }
}
