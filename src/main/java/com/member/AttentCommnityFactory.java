/*
 * Builds on CommnnityFactory: its request parameters get the current user id added, its
 * AbcUpdateTable uses table Attent and dynamics.php under the community root URL, and its cursor
 * reads Attent's _id, content and url columns in _id order.
 */
package com.member;

import android.app.Activity;
import android.widget.ListView;

import com.download.tooles.ServerRootURLConfigure;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class AttentCommnityFactory extends CommnnityFactory {
    
	
	protected void initAbcUpdateTable() {
	    _abcUpdateTable=new AbcUpdateTable("Attent",ServerRootURLConfigure.getServerRootURLConfigure(_activity).
	    		getCommunityRootURl()+"dynamics.php",getPostList(), _listView, this,_activity);
	}

	public AttentCommnityFactory(Activity activity, ListView listView) {
		super(activity, listView);
	}

    protected List<BasicNameValuePair> getPostList(){
	    // uid is appended to whatever the parent list already holds, so both go out together.
	    List<BasicNameValuePair> ps=super.getPostList();
	    ps.add(new BasicNameValuePair("uid", MemberManager.getInstenc().getMyId()));
    	return ps;
    }
    
    protected void initCursor() {
	    // Needs _abcUpdateTable already set by initAbcUpdateTable, since getDB is called on it.
	    _cursor=_abcUpdateTable.getDB().query("Attent",
				new String[] {"_id","content","url"},null, null, null, null,"_id");
	}
}
