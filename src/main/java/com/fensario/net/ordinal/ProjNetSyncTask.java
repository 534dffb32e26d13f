/*
 * Abstract blocking request whose subclasses use mUrl and return a response stream from run.
 */
package com.fensario.net.ordinal;

import java.io.InputStream;

public abstract class ProjNetSyncTask{
	protected String mUrl;
	
	public abstract InputStream run();
}
