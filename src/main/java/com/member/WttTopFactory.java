/*
 * Supplies a weekly group ranking list: it posts the current member's id with type "group" and
 * rank "week" to the community server's grading.php, then reads the stored rows from the local
 * WttTop table ordered by _id. The rest of the list behavior comes from TopFactory.
 */
package com.member;

import android.app.Activity;
import android.widget.ListView;

import com.download.tooles.ServerRootURLConfigure;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class WttTopFactory extends TopFactory {

	public WttTopFactory(Activity activity, ListView listView) {
		super(activity, listView);
		
	}

	@Override
	protected List<BasicNameValuePair> getPostList() {
		List<BasicNameValuePair> basicNameValuePairs=new ArrayList<BasicNameValuePair>();
	    basicNameValuePairs.add(new BasicNameValuePair("uid", MemberManager.getInstenc().getMyId()));
		basicNameValuePairs.add(new BasicNameValuePair("type", "group"));
	    basicNameValuePairs.add(new BasicNameValuePair("rank", "week"));
		return basicNameValuePairs;
	}

	@Override
	protected void initCursor() {
	 // This table name must match the one passed to AbcUpdateTable below, since the cursor reads
	 // the rows that table stores.
	 _cursor=_abcUpdateTable.getDB().query("WttTop",
				new String[] { "_id","content", "url" }, null,
				null, null, null, "_id");
	}

	@Override
	protected void initAbcUpdateTable() {
		 _abcUpdateTable = new AbcUpdateTable("WttTop",ServerRootURLConfigure.getServerRootURLConfigure(_activity).getCommunityRootURl()+
				 "grading.php", getPostList(), _listView, this, _activity);

	}
	

}
