/*
 * Contract for a network task: setup, local URL, server-URL update check, and boolean background
 * work.
 */
package com.tools;

public abstract class ScurutyNetWorkTask<TaskName, Result> {
	protected abstract void onPreExecute();
	protected abstract String getLocalURL();
	protected abstract boolean checkServerURLUpdate();
	protected abstract boolean doInBackground(TaskName... params);
}
