/*
 * Callback for plugin installation: reports progress per action id, completion, and an install
 * request.
 */
package com.pelvitix.galbetra.model;

public interface ActPlugInstall {

	public void installingActPlug(String id);
	
	public void installActPlugComplate();
	
	public void executeInstallPlug();
}
