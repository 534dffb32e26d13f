/*
 * Lists posts from postsActive.php for the member's UserID with no header, leaving the loading and
 * display to BoardsTopicListFragment. Tapping a row opens ForumPostReplyActivity with the row's
 * column 1 as ParentID. Subclasses override the URL, parameters, header and click handling.
 */
package com.member.fragment;

import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.rendalor.cn.ForumPostReplyActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class PostsActiveFragment extends BoardsTopicListFragment {

    public static PostsActiveFragment newInstance() {

	PostsActiveFragment activeFragment = new PostsActiveFragment();

	return activeFragment;
    }

    public PostsActiveFragment() {
	super();
	this.mKey = "activeFragment";
    }

    @Override
    protected ViewGroup getHeaderView(LayoutInflater inflater) {
	return null;
    }

    @Override
    protected String getPostUrl() {
	return "postsActive.php";
    }

    @Override
    protected List<BasicNameValuePair> getPostValuePairs() {
	List<BasicNameValuePair> basicNameValuePairs = new ArrayList<BasicNameValuePair>();
	basicNameValuePairs.add(new BasicNameValuePair("UserID",
    		 mManageMemberManager.getMyId()));
	return basicNameValuePairs;
    }

    @Override
    protected AdapterView.OnItemClickListener getItemClickListener() {
	return new AdapterView.OnItemClickListener() {
	    int position = 0;

	    @Override
	    public void onItemClick(AdapterView<?> parent, View view,
		    int index, long id) {
		this.position = index;
		// The header count is subtracted so the index matches a cursor row, and header taps are
		// ignored. The cursor is moved back before the activity starts with request code 2.
		this.position -= mListView.getHeaderViewsCount();
		if (this.position >= 0) {
		    int tmp = mCursor.getPosition();
		    mCursor.moveToPosition(this.position);
		    Intent intent = new Intent(mActivity,
			    ForumPostReplyActivity.class);
		    intent.putExtra("ParentID", mCursor.getString(1));
		    intent.putExtra("inedx", 1);
		    Log.d("putExtr", "putExtr=" + mCursor.getString(1));
		    mCursor.moveToPosition(tmp);
		    startActivityForResult(intent, 2);
		}
	    }
	};
    }
}
