package com.rendalor.cn.receiver;

/**
 * The in-app broadcast of a pass-through push message (new chat or partner messages): screens
 * that show unread marks register for PUSHREECIVER, and the chat helper sends it.
 */
public class YogaMessageReceiver {
    public static final String PUSHREECIVER = "com.rendalor.cn.action.PUSH_MESSAGE";
}
