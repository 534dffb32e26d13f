/*
 * Callbacks for ProjProtocolTask: the raw response stream with its length, or the failure.
 */
package com.fensario.net.ordinal;

import java.io.InputStream;

public interface ProjNetTaskListener
{

	/**接收消息*/
	public void onConnectionRecieveData(ProjProtocolTask aTask, InputStream instream, long aContentLength);
	
	/**
	 * Network Error
	 */
	public void onConnectionError(ProjProtocolTask aTask,Exception aConnectionError);
	
}
