/*
 * Base for plugin installers. It keeps the context used to start system activities and the plugin
 * id given at construction, and subclasses supply install and unInstall.
 */
package com.rendalor.cn.res;

import android.content.Context;

abstract class InstallImp {
	
	// plugins apk download default install the directory
	static final String PATH = "/sdcard/.rendalor/plugs/";

	Context mContext;
	String mPlugsId;

	public InstallImp(Context context, String plugid) {
		mContext = context;
		mPlugsId = plugid;
	}

	public abstract void install(String zipfile, String plugsId);

	public abstract void unInstall(String plugsId);

	/**
	 * update session
	 */
	protected void updateSessionData() {

	}

}
