package com.fensario.net.projtask;

import java.io.Serializable;

/**
 * A unit of background work that ProjTaskHandler runs on the pool its task name picks.
 */
public abstract class ProjTask implements Runnable, Serializable {
	private static final long serialVersionUID = 1L;

	public abstract String getTaskName();

	@Override
	public void run() {
	}

	/**
	 * Names this task instance, e.g. in the log lines of one run.
	 */
	public String getTaskKey() {
		return getClass().getName() + "@" + Integer.toHexString(System.identityHashCode(this));
	}
}
