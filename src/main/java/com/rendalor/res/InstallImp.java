/*
 * Base installer holding the context and plugin id; subclasses supply install and unInstall, and
 * updateSessionData is an empty hook.
 */
package com.rendalor.res;

import android.content.Context;

abstract class InstallImp {

	final static String PATH = "/sdcard/.rendalor/plugs/";
	Context mContext;
	String mPlugsId;
	
	public InstallImp(Context context,String mPlugsId) {
		mContext=context;
		this.mPlugsId=mPlugsId;
	}

	public abstract void install(String zipfile, String plugsId); 
	
	protected void updateSessionData(){
		
	}
	
	public abstract void unInstall(String plugsId);
}
