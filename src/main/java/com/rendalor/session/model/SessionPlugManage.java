/*
 * Keeps one shared instance that tracks the plugin packages SessionManage lists. The list is read
 * once at construction, and init then marks every listed plug true in the "SessionPlugManage2"
 * preferences. Install checks, version lookups and plugin contexts all call createPackageContext
 * on the stored context. Saved version codes live in the same preferences, keyed by the plug name
 * plus "VersonCode".
 */
package com.rendalor.session.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

public class SessionPlugManage {
	private static SessionPlugManage manage;
	Context mContext;
	/**
	 * Returns a 1-based position in the cached list, or -1 when the plug is absent; with comPlugs
	 * {"a","b"}, "b" gives 2.
	 */
	public int getPlugIndex(String plugs){
		for(int i=0;i<comPlugs.length;i++){
			if(comPlugs[i].equals(plugs))
				return i+1;
		}
		return -1;
	}
	String [] comPlugs;
	private SessionPlugManage(Context context){
		mContext=context;
		SessionManage manage=SessionManage.getInstence(mContext);
		comPlugs=manage.getAllPlugs();
		init();
	}
	/**
	 * Only the first call's context is kept and used for all later work; contexts passed on later
	 * calls are ignored.
	 */
	public static SessionPlugManage getPlugManageInstence(Context context){
		if(manage==null)
			manage= new SessionPlugManage(context);
		return manage;
	}
	/**
	 * A package counts as installed when its context can be created; NameNotFoundException means
	 * it is absent.
	 */
	public boolean checkPlugInstalled(String plugPackge){
		try {
			mContext.createPackageContext(plugPackge, Context.CONTEXT_INCLUDE_CODE | Context.CONTEXT_IGNORE_SECURITY);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
		return true;
	}
	public boolean checkPermission(String plugPckg){

		return true;
	}
	public boolean isInstallePlugs(){

		String [] plugs= getPlugs();
		for(String plug:plugs){
			if(checkPlugInstalled(plug)&&checkPermission(plug))
				return true;
		}
		return false;
	}
	public void savePermission(String plug,boolean b){
		SharedPreferences preferences= mContext.getSharedPreferences(
				"SessionPlugManage2", Context.MODE_PRIVATE);
		preferences.edit().putBoolean(plug, b).commit();
	}
	public int getInstalledPckgVersionCode(String plugName){
		SharedPreferences preferences= mContext.getSharedPreferences(
				"SessionPlugManage2", Context.MODE_PRIVATE);
		// Gives -1 when no code has been saved for this plug.
		return preferences.getInt(plugName+"VersonCode", -1);
	}
	public int getPlugVersionCode(String plugName){
		try {
			// Reads the plug's own integer resource "actVersion" from its package; a package that
			// is not found gives -1.
			Context context=mContext.createPackageContext(plugName, Context.CONTEXT_INCLUDE_CODE | Context.CONTEXT_IGNORE_SECURITY);
			int resId=context.getResources().getIdentifier("actVersion", "integer", plugName);
			return context.getResources().getInteger(resId);
		} catch (PackageManager.NameNotFoundException e) {
			
		}

		return -1;
	}
	public Context getPlugContext(String plugName){
		// Returns null unless the plug is signed with the same certificate as this app, and checks
		// this before any of its code is loaded.
		if(mContext.getPackageManager().checkSignatures(mContext.getPackageName(), plugName)!=PackageManager.SIGNATURE_MATCH)
			return null;
		try {
			return mContext.createPackageContext(plugName, Context.CONTEXT_INCLUDE_CODE | Context.CONTEXT_IGNORE_SECURITY);
		} catch (PackageManager.NameNotFoundException e) {
			
		}
		return null;

	}
	public void savePlugInstalledVersonCode(String plugName,int VersionCode){
		SharedPreferences preferences= mContext.getSharedPreferences(
				"SessionPlugManage2", Context.MODE_PRIVATE);
		preferences.edit().putInt(plugName+"VersonCode", VersionCode).commit();
	}
	private void init(){
		SharedPreferences preferences= mContext.getSharedPreferences(
				"SessionPlugManage2", Context.MODE_PRIVATE);
		for(int i=0;i<comPlugs.length;i++){

			// Writes only when the value is not already true, so every listed plug ends up true.
			if(!preferences.getBoolean(comPlugs[i], false)){
				preferences.edit().putBoolean(comPlugs[i], true).commit();
			}
		}

	}
	/**
	 * Unlike comPlugs, this asks SessionManage again on each call.
	 */
	public String [] getPlugs(){
		SessionManage manage=SessionManage.getInstence(mContext);
		return manage.getAllPlugs();
	}
	public boolean isFree(String plug){
		int i=0;
		// Stops at the first match or at the end of the list.
		while(i<comPlugs.length&&!comPlugs[i].equals(plug))
			i++;
		// True when the plug sits at index 0 or 1; a missing plug leaves i equal to the list
		// length, so it gives true only for a list of fewer than two plugs.
		return i<2;
	}
}
