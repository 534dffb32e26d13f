/*
 * Callback pair for ProjProtocolJSONTask: the decoded response text with its content length, or
 * the failure.
 */
package com.fensario.net.ordinal;

public interface ProjJSONNetTaskListener
{
	public void onConnectionRecieveData(ProjProtocolTask aTask, String data, long aContentLength);
	
	public void onConnectionError(ProjProtocolTask aTask,
			Exception aConnectionError);
}
