/*
 * Callback that ClientReceiver invokes with each push's raw content type, message and extras JSON.
 */
package com.melvirex.receiver;

public interface PushReceive {
	public void receive(String InContent_type, String InMessage, String InExtras);
}
