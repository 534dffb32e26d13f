/*
 * Reacts to package install and removal broadcasts for packages whose names contain
 * "com.rendalor.". It updates the stored version value of the matching database row and then sends
 * a broadcast. Names containing "com.rendalor.bm." update BMTable and trigger "music_update_view";
 * other matching names update SessionTable and trigger SESSION_DATE_UPDATE.
 */
package com.rendalor.session.model;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.pelvitix.galbetra.data.GalbeTraManage;
import com.rendalor.cn.manager.BMmanager;
import com.tools.DailyyYogaTools;

public class SyncSessionBroadcast extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		if(intent.getAction().equals("android.intent.action.PACKAGE_ADDED")){
			// The data string has the form "package:<name>", so dropping the first 8 characters
			// leaves the package name.
			String pkg=intent.getDataString().substring(8);
			Log.d("onReceive", "add>>"+pkg);
			// This test must come before the wider "com.rendalor." one, since every such package
			// name also contains that text.
			if(pkg.contains("com.rendalor.bm.")){
				ContentValues values = new ContentValues();
				values.put("PKG_VC", DailyyYogaTools.getPlugVc(pkg, context));
				
				int id=
				BMmanager.getBMmanagerInstence(context).getBMsycDB(context).update("BMTable", values,"pkg=?", new String[]{pkg});
				
				Log.d("onReceive", "add>>"+pkg+"\ufffd\ufffd\u077f\ufffd\ufffd\ufffd\ufffdid="+id+"getvc"+DailyyYogaTools.getPlugVc(pkg, context));
				context.sendBroadcast(new Intent("music_update_view"));
			}else if(pkg.contains("com.rendalor.")){
				SessionManage sessionManage=SessionManage.getInstence(context);
				ContentValues values = new ContentValues();
				// Failures in the session update are swallowed, so the update broadcast is still
				// sent.
				try{
				values.put("session_ic", sessionManage.getPlugVc(pkg));
				sessionManage.getDatabaseInstence().update("SessionTable", values, "session_pakage=?", new String[]{pkg});
				}catch (Exception e) {
					
				}
				context.sendBroadcast(new Intent(SESSION_DATE_UPDATE));

			}
		}else if(intent.getAction().equals("android.intent.action.PACKAGE_REMOVED")){
			String pkg=intent.getDataString().substring(8);
			Log.d("onReceive", "remove>>"+pkg);
			if(pkg.contains("com.rendalor.bm.")){
				ContentValues values = new ContentValues();
				values.put("PKG_VC", DailyyYogaTools.getPlugVc(pkg, context));
				BMmanager.getBMmanagerInstence(context).getBMsycDB(context).update("BMTable", values,"pkg=?", new String[]{pkg});
				context.sendBroadcast(new Intent("music_update_view"));
			}else if(pkg.contains("com.rendalor.")){
				System.out.println("SyncSessionBroadcast"+pkg);
				SessionManage sessionManage=SessionManage.getInstence(context);
				try{
				ContentValues values = new ContentValues();
				// A removed session plug gets -1 as its stored value.
				values.put("session_ic", -1);
				sessionManage.getDatabaseInstence().update("SessionTable", values, "session_pakage=?", new String[]{pkg});
				}catch (Exception e) {
					
				}
				// Removal also has GalbeTraManage drop the plug before the refresh broadcast goes
				// out.
				GalbeTraManage.getGalbeTraManage(context).unInstallPlug(pkg);
				context.sendBroadcast(new Intent(SESSION_DATE_UPDATE));
			}
		}
	}
	/**
	 * Action sent after a session plug is added or removed.
	 */
	public static final String SESSION_DATE_UPDATE="session_date_update";
}
