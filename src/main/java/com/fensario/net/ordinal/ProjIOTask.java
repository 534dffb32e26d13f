/*
 * Concrete ProjTask that adds nothing except reporting the task name IO.
 */
package com.fensario.net.ordinal;

import com.fensario.net.projtask.ProjTask;

public class ProjIOTask extends ProjTask {

	public final static String TASKNAME = "IO";
	
	@Override
	public String getTaskName() {
		return TASKNAME;
	}

}
