/*
 * Abstract ProjTask base whose only addition is reporting the task name ProjDBTask.
 */
package com.fensario.net.ordinal;

import com.fensario.net.projtask.ProjTask;

public abstract class ProjDBTask extends ProjTask {
	public final static String TASKNAME = "ProjDBTask";
	
	public String getTaskName() {
		return TASKNAME;
	}
}
