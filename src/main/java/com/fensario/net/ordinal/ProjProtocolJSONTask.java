/*
 * Reads the whole response body into a String, unzipping it when the server marks it gzip, and
 * hands that text to a ProjJSONNetTaskListener instead of the raw stream. It keeps its own
 * listener field, and the base listener starts null. Failures inside onFinish, and those that
 * ProjProtocolTask.run reports, both reach the JSON listener through the overridden onError.
 */
package com.fensario.net.ordinal;

import com.fensario.net.http.Http;
import com.fensario.net.utils.Debug;
import com.fensario.net.utils.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;

public class ProjProtocolJSONTask extends ProjProtocolTask
{
	protected transient ProjJSONNetTaskListener mListener;
	private int mRefreshLoginTicketTimes = 0;

	public ProjProtocolJSONTask()
	{
		super((ProjNetTaskListener) null);
	}
	public ProjProtocolJSONTask(ProjJSONNetTaskListener aListener)
	{
		super((ProjNetTaskListener) null);
		mListener = aListener;
	}

	public void registerNetTaskListener(ProjJSONNetTaskListener aListener)
	{
		mListener = aListener;
	}

	@Override
	protected void onFinish(HttpResponse res) throws Exception
	{
		logger.Net(getTaskKey(), getClass().getSimpleName() + " onFinish... : " + getTaskKey() + "   "
				+ System.currentTimeMillis());
		if (Thread.interrupted())
		{
			Logger.e("thread interrupted", "on finish   " + System.currentTimeMillis());
		}
		else
		{
			InputStream istream = null;
			HttpEntity entity = res.getEntity();
			Header vheader = res.getFirstHeader("Content-Encoding");
			InputStream tempStream = res.getEntity().getContent();

			// Read before the body is consumed. HttpEntity reports a negative value when the
			// length is unknown, and this is the wire length, not the length of the decoded text.
			long contentSize = entity.getContentLength();
			try
			{
					StringBuffer headerBuffer = new StringBuffer();
					Header[] headerArr = res.getAllHeaders();
					headerBuffer.append(" response header : { ").append("\n");
					for (int i = 0; headerArr != null && i < headerArr.length; i++)
					{
						headerBuffer.append("  " + headerArr[i].getName()).append("  " + headerArr[i].getValue())
								.append("\n");
					}
					headerBuffer.append("                   } ").append("\n");
					logger.Net(getTaskKey(), headerBuffer.toString());

					// Only a Content-Encoding of gzip, in any letter case, is decompressed; any
					// other encoding passes through unchanged.
					if (vheader != null && vheader.getValue().equalsIgnoreCase("gzip"))
					{
						istream = new GZIPInputStream(tempStream);
					}
					else
					{
						istream = tempStream;
					}
					String result = Http.getString(istream);
					if (Debug.isShowResult)
					{
						logger.Net(getTaskKey(), "Result " + result);
					}
					if (mListener != null)
					{
						mListener.onConnectionRecieveData(this, result, contentSize);
					}
			}
			catch (Exception ex)
			{
				logger.Net(getTaskKey(), ex +" "+ System.currentTimeMillis());
				ex.printStackTrace();
				// Decode failures, and exceptions thrown by the listener itself, go to
				// onConnectionError, so one response can produce both callbacks.
				onError(ex);
			}
			finally
			{
				if (istream != null)
				{
					try
					{
						istream.close();
					}
					catch (IOException ex)
					{
						// not to do
					}
				}
			}
		}
	}

	@Override
	protected void onError(Exception e)
	{
		// Unlike the base version, this does not log. It notifies the JSON listener, then clears
		// the thread's interrupt flag through Thread.interrupted().
		if (mListener != null)
		{
			mListener.onConnectionError(this, e);
		}

		if (Thread.interrupted())
		{
			Logger.e("thread interrupted", "on error");
		}
	}
}
