/*
 * Process-wide entry point for installing and uninstalling plugins. Each call builds a fresh
 * ApkInstall for the given id and delegates to it.
 */
package com.rendalor.cn.res;

import android.app.Dialog;
import android.content.Context;

import com.rendalor.cn.download.BasicDownload;
import com.rendalor.net.tool.DownloadPlugTooles;

public class InstallPlugsManager {
	
	DownloadPlugTooles mDownloadPlugTooles;

	Dialog mDialog;

	BasicDownload.DownloadListner mListner;

	Context mContext;

	String mPlugPkg;

	InstallImp mInstallImp;

	static InstallPlugsManager mPlugsManager;

	/**
	 * The single instance is created once, but its context is overwritten on every call, so later
	 * calls act through the most recent caller's context.
	 */
	public static synchronized InstallPlugsManager getIntance(Context context) {
		if (mPlugsManager == null) {
			mPlugsManager = new InstallPlugsManager(context);
		}
		mPlugsManager.mContext = context;
		return mPlugsManager;
	}

	public InstallPlugsManager(Context context) {
		mContext = context;
	}


	public void install(String plugId) {
		mInstallImp = new ApkInstall(mContext, plugId);
		mInstallImp.install("", plugId);
	}

	/**
	 * The uninstall screen opens only when the resource manager's current backend reports the
	 * plugin as installed; otherwise the call does nothing.
	 */
	public void unInstall(String plugId) {
		if (YogaResManager.getInstance(mContext).isInstallPlugs(plugId)) {
			mInstallImp = new ApkInstall(mContext, plugId);
			mInstallImp.unInstall(plugId);
		}
	}

	public void release() {
	}
}
