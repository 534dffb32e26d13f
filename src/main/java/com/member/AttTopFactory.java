/*
 * Supplies the pieces a TopFactory subclass needs: request parameters holding the current user id
 * and the type group, an AbcUpdateTable tied to table AttTop and grading.php under the community
 * root URL, and a cursor over that table's _id, content and url columns in _id order.
 */
package com.member;

import android.app.Activity;
import android.widget.ListView;

import com.download.tooles.ServerRootURLConfigure;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class AttTopFactory extends TopFactory {
	
    public AttTopFactory(Activity activity, ListView listView) {
		super(activity, listView);
	}

	protected List<BasicNameValuePair> getPostList(){
		List<BasicNameValuePair> ps=new ArrayList<BasicNameValuePair>();
		// The id is read when the list is built, so each call picks up the current user.
		ps.add(new BasicNameValuePair("uid", MemberManager.getInstenc().getMyId()));
		ps.add(new BasicNameValuePair("type", "group"));
		return ps;
	}

    protected void initCursor() {
	    // Needs _abcUpdateTable already assigned, as initAbcUpdateTable does, since getDB is
	    // called on it.
	    _cursor=_abcUpdateTable.getDB().query("AttTop",
				new String[] {"_id","content","url"},null, null, null, null,"_id");
	}


	protected void initAbcUpdateTable() {
	    // getPostList runs once here, so the parameters are fixed for this table object.
	    _abcUpdateTable=new AbcUpdateTable("AttTop",ServerRootURLConfigure.getServerRootURLConfigure(_activity).
	    		getCommunityRootURl()+"grading.php",getPostList(), _listView, this,_activity);
	}
}
