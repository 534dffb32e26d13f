/*
 * Reacts to package install and removal broadcasts. An installed package's download task is
 * dropped. For packages whose name contains the background-music prefix, the PKG_VC column of the
 * matching BMTable row is set to -1 and a local install or uninstall broadcast is sent so
 * listeners can refresh.
 */
package com.rendalor.cn.res;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;

import com.rendalor.cn.download.DownloadManager;
import com.rendalor.cn.manager.BMmanager;

/**
 * 安装apk监听
 *
 */
public class InstallReceive extends BroadcastReceiver{
	public static final String  INSTATLL_MUSIC="install_music";//背景音乐安装广播
	public static final String  UNINSTALL_MUSIC="uninstall_music";//背景音乐卸载广播
	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {// 安装包
			// The broadcast data is a package: URI, so substring(8) strips the eight-character
			// scheme prefix and leaves the bare package name.
			String pkg = intent.getDataString().substring(8);
			try {
				// A failure to remove the task is only logged, so the music bookkeeping below
				// still runs.
				DownloadManager.getManager(context).removeTask(pkg);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if(pkg.contains("com.rendalor.bm.")){
				ContentValues contentValues=new ContentValues();
				contentValues.put("PKG_VC", -1);
				BMmanager.getBMmanagerInstence(context).getBMsycDB(context).update("BMTable", contentValues, "pkg=?", new String[]{pkg});
				context.sendBroadcast(new Intent(INSTATLL_MUSIC));
			}
		} else if (intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)) {// 卸载包
			String pkg = intent.getDataString().substring(8);
			if (pkg.contains("com.rendalor.bm.")) {
				ContentValues uninstallContentValues = new ContentValues();
				uninstallContentValues.put("PKG_VC", -1);
				BMmanager.getBMmanagerInstence(context).getBMsycDB(context).update("BMTable", uninstallContentValues, "pkg=?", new String[] { pkg });
				BMmanager.getBMmanagerInstence(context).getMusicSpecialId(context);
				context.sendBroadcast(new Intent(UNINSTALL_MUSIC));

			}
		}
	}

}
