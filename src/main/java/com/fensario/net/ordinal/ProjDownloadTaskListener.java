/*
 * Single callback, onDone, that takes one boolean result flag.
 */
package com.fensario.net.ordinal;

public interface ProjDownloadTaskListener {
	
	void onDone(boolean isSuc);
}
