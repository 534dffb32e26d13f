/*
 * Sends the user to a store details page to install a plugin and to the system delete prompt to
 * remove one; install ignores its zipfile argument.
 */
package com.rendalor.res;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

class ApkInstall extends InstallImp{

	public ApkInstall(Context context,String plugid) {
		super(context,plugid);
	}
	
	public void install(String zipfile, String plugsId) {
		
		String downloadURL="https://market.android.com/details?id=";
		Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(downloadURL+plugsId));
		// NEW_TASK is required when mContext is not an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			// Probes for the store app: if it is present the intent is pinned to it, otherwise the
			// same intent goes to any handler.
			mContext.createPackageContext("com.android.vending", Context.CONTEXT_IGNORE_SECURITY + Context.CONTEXT_INCLUDE_CODE);
			intent.setPackage("com.android.vending" );
			mContext.startActivity(intent);
		} catch (PackageManager.NameNotFoundException e) {
			mContext.startActivity(intent);
		}
	}
	
	public void unInstall(String plugsId) {

		Uri packageURI = Uri.parse("package:"+plugsId);
		Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageURI);
		uninstallIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(uninstallIntent);
	}
}
