/*
 * Singleton entry point that installs and removes plugins by creating an ApkInstall on each call.
 */
package com.rendalor.res;

import android.app.Dialog;
import android.content.Context;

import com.rendalor.net.tool.BasicDownload;
import com.rendalor.net.tool.DownloadPlugTooles;

public class InstallPlugsManager {

	Context mContext;
	InstallImp mInstallImp;
	Dialog mDialog;
	DownloadPlugTooles mDownloadPlugTooles;
	String mPlugPkg;
	BasicDownload.DownloadListner mListner;

	static InstallPlugsManager mPlugsManager;
	/**
	 * Created once, yet each call rebinds mContext, so activities start from the most recent
	 * caller's context.
	 */
	public static synchronized InstallPlugsManager getIntance(Context context) {
		if (mPlugsManager == null) {
			mPlugsManager = new InstallPlugsManager(context);
		}
		mPlugsManager.mContext=context;
		return mPlugsManager;
	}

	public InstallPlugsManager( Context context) {
		mContext=context;
	}
	
	public void install(String plugId) {
		
		mInstallImp=new ApkInstall(mContext,plugId);
		mInstallImp.install("", plugId);
	}
	
	
	public void unInstall(String plugId) {
		
		YogaResManager yogaResManager=YogaResManager.getInstance(mContext);
		// The uninstall prompt is shown only for plugins that the current YogaResManager source
		// reports as present.
		if(yogaResManager.isInstallPlugs(plugId)) {
			mInstallImp=new ApkInstall(mContext,plugId);
			mInstallImp.unInstall(plugId);
		}
	}
	public void release() {

	}
}
