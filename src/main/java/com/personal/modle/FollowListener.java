/*
 * Callback pair that reports the outcome of an operation as error or success, with no data.
 */
package com.personal.modle;

public interface FollowListener {
	public void error();
	public void success();
}
