/*
 * Callback contract for handing on a received push's content, title and name.
 */
package com.notification.receiver;

public interface PushReceive {
	public void receive(String Content,String title,String name);
}
