/*
 * Callback contract passing an int type and a Session to the implementer.
 */
package com.personal.fragment;

import com.session.model.Session;

public interface DeleteSessionListner {
	public void deleteSessionListner(int type,Session mSeSession);
}
