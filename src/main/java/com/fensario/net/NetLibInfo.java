package com.fensario.net;

import android.content.Context;

import com.rendalor.cn.Yoga;

/**
 * What the network library needs from the app: its context.
 */
public class NetLibInfo {
	private static final NetLibInfo INSTANCE = new NetLibInfo();

	public static NetLibInfo getInstance() {
		return INSTANCE;
	}

	public Context getApplicationContext() {
		return Yoga.getInstance();
	}
}
