/*
 * Callback for background icon downloads: on success it requeries the adapter's cursor and
 * refreshes the list; failure does nothing.
 */
package com.member;

import androidx.cursoradapter.widget.CursorAdapter;

public class IconLoding implements BackgroundTaskManage.TaskResult {

	CursorAdapter _adapter;
	public IconLoding(CursorAdapter adapter) {
		this._adapter = adapter;
	}

	@Override
	public void success() {
		_adapter.getCursor().requery();
		_adapter.notifyDataSetChanged();
	}

	@Override
	public void fail() {}
}
