/*
 * Shows one user's space from myspace.php, cached in a local "MyList" table. Row handling is
 * inherited from UserListFactory, but this class builds its update table in its own fixed order.
 */
package com.member;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.download.tooles.ServerRootURLConfigure;

public class MyListFactory extends UserListFactory {

	public MyListFactory(Activity context, ListView listView, String uid) {
		super(context, listView, uid);

	}

	@Override
	protected void initAbcUpdateTable() {
		_abcUpdateTable = new AbcUpdateTable("MyList",
				ServerRootURLConfigure.getServerRootURLConfigure(_activity)
						.getCommunityRootURl() + "myspace.php",
				getPostList(), _listView, this, _activity);

	}

	@Override
	protected void initCursor() {
		this._cursor = this._abcUpdateTable.getDB().query("MyList",
				new String[] { "_id", "content", "url" }, null, null, null,
				null, "_id");
	}

	@Override
	public AbcUpdateTable getUpdateTable() {
		// The order matters: the cursor queries the update table's database, and the adapter wraps
		// that cursor, so each step needs the one before it.
		initAbcUpdateTable();
		initCursor();
		initCursorAdapter();
		_abcUpdateTable.setCursorAdapter(_cursorAdapter);
		_abcUpdateTable.defultShow();
		// After the initial display, paging is set to start at page 1 with 10 rows per fetch. The
		// pull header and the footer are hidden.
		_abcUpdateTable.offsetPage = 1;
		_abcUpdateTable.bufferRow = 10;
		_abcUpdateTable._footerView.setVisibility(View.INVISIBLE);
		_abcUpdateTable.setHeaderViewVisble(false);
		return _abcUpdateTable;
	}

}
