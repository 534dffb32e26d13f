/*
 * Marker interface for asynchronous commands, adding a no-argument asyncCommend() callback.
 */
package com.rendalor.net.tool;

public interface AsyncCommend extends com.rendalor.cn.download.AsyncCommend {

	public void asyncCommend();
}
