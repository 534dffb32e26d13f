/*
 * Callback reporting a download event for a session at a list position.
 */
package com.session.fragment;

import com.session.model.Session;

public interface DownLoadListner {

	public void downLoadListner(int position,Session session);
	
}
