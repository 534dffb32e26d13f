/*
 * Action that BgkTaskMange.cancalExecute queues and its command thread runs.
 */
package com.rendalor.cn.download;

public interface AsyncCommend {
	public void  asyncCommend();
}
