package com.rendalor.cn.receiver;

/**
 * The app's receiver of new-message pushes under the name the screens use: its action
 * PUSHREECIVER is the in-app broadcast that screens showing unread marks register for.
 */
public class YogaMessageReceiver extends NewMessageBroadcastReceiver1 {
}
