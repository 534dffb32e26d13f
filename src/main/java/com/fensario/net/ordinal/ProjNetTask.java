/*
 * Base network task that adds a URL, a priority and a Logger to ProjTask. compareTo orders higher
 * priority first, so a sort or a priority queue puts such tasks ahead. equals treats two tasks
 * with the same URL, ignoring case, as equal.
 */
package com.fensario.net.ordinal;

import com.fensario.net.projtask.ProjTask;
import com.fensario.net.utils.Logger;

public class ProjNetTask extends ProjTask implements Comparable<ProjNetTask> {

	private static final long serialVersionUID = 1L;
	public final static int PRIORITY_IMMEDIATELY = 4;
	public final static int PRIORITY_HIGH = 3;
	public final static int PRIORITY_MID = 2;
	public final static int PRIORITY_LOW = 1;
	public final static String TASKNAME = "NetTask";
	
	protected String mUrl = "";
	/**
	 * Defaults to PRIORITY_MID; setPriority accepts any int, not just the four constants.
	 */
	private int mPriority = PRIORITY_MID;
	protected Logger logger = new Logger();
	

    @Override
	public String getTaskName() {
		return TASKNAME;
	}
	
    /**
     * get request url
     */
	public String getUrl() {
		return mUrl;
	}
	
	public void setUrl(String mUrl) {
		this.mUrl = mUrl;
	}
    
	/**
	 * set Priority
	 */
	public void setPriority(int aPriority) {
		mPriority = aPriority;
	}
	
	public int getPriority() {
		return mPriority;
	}
	
	/**
	 * compare to other Task, higher priority first
	 */
	@Override
	public int compareTo(ProjNetTask another) {
		// Example: this task at 4 and another at 2 gives -1, so this task sorts first; equal
		// priorities give 0.
		return getPriority() == another.getPriority() ?
				0
				:(getPriority() < another.getPriority() ? 1 : -1);
	}
	
	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		else 
		{
			if (!(o instanceof ProjNetTask))
			{
				return false;
			}
			else 
			{
				return mUrl.equalsIgnoreCase(((ProjNetTask) o).getUrl());
			}
		}
		
	}
}
