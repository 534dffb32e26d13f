/*
 * Monthly variant of TopFactory. It posts rank=month to the same grading.php, stores rows in its
 * own "MonthTop" table and reuses TopFactory's row binding.
 */
package com.member;

import android.app.Activity;
import android.widget.ListView;

import com.download.tooles.ServerRootURLConfigure;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class TopMonthFactory extends TopFactory {

	public TopMonthFactory(Activity activity, ListView listView) {
		super(activity, listView);
	}
	@Override
	protected List<BasicNameValuePair>getPostList(){
		List<BasicNameValuePair> postList  =  new ArrayList<BasicNameValuePair>();
		postList.add(new BasicNameValuePair("rank","month"));
		return postList;
	}
	@Override
	protected void initCursor() {
		// The table name has to match the "MonthTop" passed to AbcUpdateTable below; otherwise the
		// cursor would read another table.
		_cursor = _abcUpdateTable.getDB().query("MonthTop", new String[] {"_id"
		        , "content", 
		        "url"}, null, null, null, null, "_id");
	}
	@Override
	protected void initAbcUpdateTable() {
		_abcUpdateTable = new AbcUpdateTable("MonthTop",
				ServerRootURLConfigure.getServerRootURLConfigure(_activity).getCommunityRootURl() + "grading.php",
				getPostList(), _listView, this, _activity);
	}


}
