/*
 * A live room chat message with the sender's nickname, text and time.
 */
package com.rendalor.h2.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 直播间聊天消息bean
 */
public class LiveChatBean implements Serializable {

    /**
     * Lets Gson create instances through a constructor, so field defaults apply.
     */
    public LiveChatBean() {
    }

    /**
     * Builds a local message; messageTime stays 0.
     */
    public LiveChatBean(String userName, String message) {
        this.userName = userName;
        this.message = message;
    }

    @SerializedName("nick_name")
    public String userName;
    public String message;
    @SerializedName("message_time")
    public long messageTime;
}
