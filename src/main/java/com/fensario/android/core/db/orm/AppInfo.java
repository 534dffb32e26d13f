/*
 * Holds one shared Application in a holder-class singleton; getAppContextApplication returns null
 * until init has been called.
 */
package com.fensario.android.core.db.orm;

import android.app.Application;

public class AppInfo {
	private Application mApplication = null;	
	
	public static AppInfo getInstance()
	{
		return Singleton.mInstance;
	}
	
	public void init(Application application)
	{
		mApplication = application;
	}
	
	public Application getAppContextApplication()
	{
		return mApplication;
	}

	static class Singleton {
		private static AppInfo mInstance = new AppInfo();
	}

}
