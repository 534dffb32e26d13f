/*
 * Declares one callback that hands a single NotiInfo to its implementer.
 */
package com.notification.modle;

import com.notification.data.NotiInfo;

public interface MessageListInterface {
	public void insert(NotiInfo msg);
}
