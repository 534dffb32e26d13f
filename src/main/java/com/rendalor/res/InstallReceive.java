/*
 * Handles package added and removed broadcasts for plugin packages: it updates the stored version
 * of a music or session plugin and then broadcasts one of the four action strings declared here.
 * Music packages are matched first by their narrower prefix; any other package carrying the app
 * prefix is handled as a session plugin.
 */
package com.rendalor.res;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.rendalor.net.tool.DownloadManager;
import com.pelvitix.galbetra.data.GalbeTraManage;
import com.pelvitix.bm.data.BMmanager;
import com.rendalor.session.model.SessionManage;
import com.session.data.SessionManageNew;

public class InstallReceive extends BroadcastReceiver {
	
	/**
	 * Actions sent with sendBroadcast after each kind of plugin is added or removed.
	 */
	public static final String INSTALL_SESSION = "install_session";
	public static final String UNINSTALL_SESSION = "uninstall_session";
	public static final String INSTATLL_MUSIC = "install_music";
	public static final String UNINSTALL_MUSIC = "uninstall_music";
	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
			
			// The data string is package:<name>; skipping the 8-character scheme turns
			// package:com.rendalor.bm.x into com.rendalor.bm.x.
			String pkg=intent.getDataString().substring(8);
			Log.d("onReceive","add>>"+pkg);
			// Drops any pending download task for the newly installed package.
			DownloadManager.getManager(context).removeTask(pkg);
			// music plugin installed
			if(pkg.contains("com.rendalor.bm.")){
				ContentValues values = new ContentValues();
				values.put("PKG_VC", YogaResManager.getInstance(context)
						.getPlugVc(pkg));
				BMmanager.getBMmanagerInstence(context).getBMsycDB(context).update("BMTable", values, "pkg=?", new String[]{pkg});
				Intent installSuccess = new  Intent(INSTATLL_MUSIC);
				context.sendBroadcast(installSuccess);
				return;
			}
			// session plugin installed
			if(pkg.contains("com.rendalor.")){
				SessionManage sm = SessionManage.getInstence(context);
				ContentValues values = new ContentValues();
				// A failed session_ic update is ignored; INSTALL_SESSION is sent either way.
				try {
					values.put("session_ic", sm.getPlugVc(pkg));
					sm.getDatabaseInstence().update("SessionTable", values, "session_pakage=?", new String[]{pkg});
				} catch (Exception e) {
				}
				Intent installSuccess = new  Intent(INSTALL_SESSION);
				context.sendBroadcast(installSuccess);
				return;
			}
		} else if (intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)) {
			// An update sends a removal flagged as replacing; the plugin stays installed.
			if (intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
				return;
			}
			
			
			String pkg=intent.getDataString().substring(8);
			Log.d("onReceive","remove>>"+pkg);	
			if(pkg.contains("com.rendalor.bm.")){
				ContentValues value = new ContentValues();
				// -1 is the value getPlugVc returns for a plugin that is absent.
				value.put("PKG_VC", -1);
				BMmanager.getBMmanagerInstence(context).getBMsycDB(context).update("BMTable", value, "pkg=?", new String[]{pkg});
				BMmanager.getBMmanagerInstence(context).getMusicSpecialId(context);
				Intent removeSuccess = new  Intent(UNINSTALL_MUSIC);
				context.sendBroadcast(removeSuccess);
				return;
			}
			if(pkg.contains("com.rendalor.")){
				System.out.println("SyncSessionBroadcast" + pkg);
				SessionManageNew sm = SessionManageNew
						.getInstence(context);
				GalbeTraManage am = GalbeTraManage.getGalbeTraManage(context);
				// The plugin is unhooked from GalbeTraManage and its session removed before the
				// removal broadcast.
				am.unInstallPlug(pkg);
				sm.removeMySession(pkg);
				Intent removeSuccess = new  Intent(UNINSTALL_SESSION);
				context.sendBroadcast(removeSuccess);
				return;
			}
		}
		
	}

}
