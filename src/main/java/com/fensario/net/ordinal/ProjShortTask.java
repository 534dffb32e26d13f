/*
 * Abstract ProjTask that reports the name ProjShortTask and holds an Android Handler, which is
 * null until setHandler is called.
 */
package com.fensario.net.ordinal;

import android.os.Handler;

import com.fensario.net.projtask.ProjTask;

public abstract class ProjShortTask extends ProjTask {
	public final static String TASKNAME = "ProjShortTask";
	protected Handler mActivityHandler;
	
	@Override
	public String getTaskName() {
		return TASKNAME;
	}
	
	public void setHandler(Handler handler) {
		mActivityHandler = handler;
	}
}
