/*
 * Sends the user to system screens to install or remove a plugin package. Install opens the
 * package's store page, preferring the com.android.vending app when present, and uninstall opens
 * the platform delete dialog for the package.
 */
package com.rendalor.cn.res;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

class ApkInstall extends InstallImp {

	public ApkInstall(Context context, String plugid) {
		super(context, plugid);
	}

	@Override
	public void install(String zipfile, String plugsId) {
		String downloadURL = "https://market.android.com/details?id=";
		final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(downloadURL + plugsId));
		//本地有google play的手机直接打开google play
		try {
			// This call serves only as a probe: it throws NameNotFoundException when the
			// com.android.vending package is absent, which skips the setPackage pinning.
			mContext.createPackageContext("com.android.vending", 0);
			intent.setPackage("com.android.vending");
			mContext.startActivity(intent);
		} catch (PackageManager.NameNotFoundException e) {

			// With no package set, the platform resolves the view intent to any app that handles
			// the URL.
			mContext.startActivity(intent);
		}
	}

	@Override
	public void unInstall(String plugsId) {
		Uri packageURI = Uri.parse("package:" + plugsId);
		Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageURI);
		// A context that is not an Activity needs this flag before it can start an activity.
		uninstallIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(uninstallIntent);
	}

}
