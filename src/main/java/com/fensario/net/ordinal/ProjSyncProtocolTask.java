/*
 * Blocking variant of ProjProtocolTask. run builds the request from the same kind of hooks, calls
 * Http.doRequest on the current thread and returns the response body stream. It returns null when
 * the thread was interrupted or the request failed.
 */
package com.fensario.net.ordinal;

import android.content.Context;

import com.fensario.net.NetLibInfo;
import com.fensario.net.http.Http;
import com.fensario.net.http.HttpResponseException;
import com.fensario.net.utils.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

public class ProjSyncProtocolTask extends ProjNetSyncTask {

	public String mApn;
	protected String mRequest;
	protected String mContentType;
	/**
	 * Stays null unless a subclass sets it or overrides getBasicHeader.
	 */
	protected HashMap<String, String> mHeaders;
	private Context mContext = NetLibInfo.getInstance()
			.getApplicationContext();

	public ProjSyncProtocolTask() {
		initBasicHeader();
	}

	public Context getContext() {
		return mContext;
	}

	private void initBasicHeader() {
	}

	public String getApn() {
		return mApn;
	}

	public HashMap<String, String> getBasicHeader() {
		return mHeaders;
	}

	public String getRequestMethod() {
		return "GET";
	}

	/**
	 * get request context
	 */
	public String getRequestContent() {
		return null;
	}

	/**
	 * get request context type
	 */
	public String getContentType() {
		return null;
	}

	public InputStream run() {
		mApn = getApn();
		String method = getRequestMethod();
		mRequest = getRequestContent();
		mContentType = getContentType();
		mHeaders = getBasicHeader();

		if (!Thread.interrupted()) {
			// The caller owns the returned stream and must close it. Failures are only printed, so
			// a null return is the only sign of failure.
			try {
				return Http.doRequest(mUrl, mRequest, method, mHeaders,
						mContentType, mContext).getEntity().getContent();
			} catch (HttpResponseException ex) {
				ex.printStackTrace();
			} catch (IOException ex) {
				ex.printStackTrace();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		} else {
			Logger.e("thread interrupted", "before request");
		}

		return null;
	}
}
