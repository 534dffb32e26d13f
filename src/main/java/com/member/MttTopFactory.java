/*
 * Caches the monthly group ranking from the community server's grading.php in a local "MttTop"
 * table. The rest of the list behaviour is inherited from TopFactory.
 */
package com.member;

import android.app.Activity;
import android.widget.ListView;

import com.download.tooles.ServerRootURLConfigure;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class MttTopFactory extends TopFactory {

	public MttTopFactory(Activity context, ListView view) {
		super(context, view);
	}

	@Override
	protected List<BasicNameValuePair> getPostList() {
		// The signed-in user's id goes with fixed "group" type and "month" rank filters.
		List<BasicNameValuePair> mPosts = new ArrayList<BasicNameValuePair>();
		mPosts.add(new BasicNameValuePair("uid", MemberManager.getInstenc()
				.getMyId()));
		mPosts.add(new BasicNameValuePair("type", "group"));
		mPosts.add(new BasicNameValuePair("rank", "month"));
		return mPosts;
	}

	@Override
	protected void initCursor() {
		// The same three-column layout (_id, content, url) as the other list tables, in _id order.
		this._cursor = this._abcUpdateTable.getDB().query("MttTop",
				new String[] { "_id", "content", "url" }, null, null, null,
				null, "_id");
	}

	@Override
	protected void initAbcUpdateTable() {
		_abcUpdateTable = new AbcUpdateTable("MttTop",
				ServerRootURLConfigure.getServerRootURLConfigure(_activity)
						.getCommunityRootURl() + "grading.php",
				getPostList(), _listView, this, _activity);

	}
}
