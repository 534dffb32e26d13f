/*
 * Reuses the user-profile list to show a user's practice records instead of posts. The header and
 * its radio switch stay, but the request goes to userpracticerecords.php with userId and language.
 * The "results" field of the reply is unwrapped before the parent stores it, and each row is drawn
 * by one shared MyPracticerecords.SessionItemV. Tapping a row reads the JSON in cursor column 1
 * and opens that session's info screen.
 */
package com.member.fragment;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RadioGroup;

import com.rendalor.cn.R;
import com.rendalor.cn.SessionInfoActivity;
import com.member.BackgroundTaskManage;
import com.member.MemberManager;
import com.tools.DailyyYogaTools;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class UserPracticerecords extends UserPostsFragment {

	/**
	 * Created lazily on the first bound row and reused for every later row.
	 */
	MyPracticerecords.SessionItemV mItemV;
	
	/**
	 * Hides the inherited static factory, so calls through this class yield a UserPracticerecords.
	 */
	public static UserPostsFragment newInstance_3(String header) {
		return newInstance(header);
	}
	
	public static UserPracticerecords newInstance(String header) {
		UserPracticerecords f = new UserPracticerecords();
		// The prefix keeps this key distinct from the one UserPostsFragment builds for the same
		// header.
		f.mKey = "UserPracticerecords"+header;
		try {
			f.mHeader = new JSONObject(header);
		} catch (Exception e) {
		}
		
		return f;
	}
	
	
	@Override
	protected void updateSwitch(ViewGroup group) {
		// Preselects the exsices option; later changes go to the inherited mOcl listener.
		RadioGroup rg = (RadioGroup) group.findViewById(R.id.switch_forum);
		rg.check(R.id.exsices);
		rg.setOnCheckedChangeListener(mOcl);
	}
	
	@Override
	protected View newItemNew(LayoutInflater inflater) {
		return inflater
				.inflate(R.layout.comm_session_item_layout, null);
	}
	
	@Override
	protected List<BasicNameValuePair> getPostValuePairs() {
		List<BasicNameValuePair> mPairs = new ArrayList<BasicNameValuePair>();
		try {
			// Unlike the parent, the key here is "userId"; a missing uid drops it silently, but
			// lang is always added.
			mPairs.add(new BasicNameValuePair("userId", mHeader.getString("uid")));
		} catch (Exception e) {
		}
		
		mPairs.add(new BasicNameValuePair("lang",DailyyYogaTools.getLang()));
		return mPairs;
	}
	
	@Override
	protected String getPostUrl() {
		return "userpracticerecords.php";
	}
	
	@Override
	protected void bindView(View view, Context context, Cursor cursor) {
		try {
			if(mItemV == null){
				MemberManager.getInstenc(mActivity);
				// The display name is fixed from the header on first bind; each time a background
				// task succeeds, the adapter is told to rebind its rows.
				mItemV = new MyPracticerecords.SessionItemV(mActivity, getUserName(mHeader.getString("firstname"), mHeader.getString("lastname")), new BackgroundTaskManage.TaskResult() {
					
					@Override
					public void success() {
						mCursorAdapter.notifyDataSetChanged();
					}
					
					@Override
					public void fail() {
					}
				});
			}
			mItemV.updateView(view, context, cursor);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	@Override
	protected int savePostResult(String result) {
		try {
			// A reply that is a JSON object with a "results" string hands only that string on;
			// anything else passes through unchanged.
			result = new JSONObject(result).getString("results");
		} catch (Exception e) {
		}
		return super.savePostResult(result);
	}
	
	@Override
	protected AdapterView.OnItemClickListener getItemClickListener() {
		return new AdapterView.OnItemClickListener() {
			int position = 0;
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int clickedPosition, long id) {
				// Example: with one list header, a tap at position 3 reads cursor row 2; taps on
				// the header give a negative position and are ignored.
				position = clickedPosition;
				// list header rows are not part of the cursor
				position -= mListView.getHeaderViewsCount();
				if(position>=0 ){
					// The position is saved and restored so the cursor ends where it was before
					// the tap; a row whose JSON lacks snameandroid or sessionName opens nothing.
					int tmp = mCursor.getPosition();
					mCursor.moveToPosition(position);
					try {
						JSONObject js = new JSONObject(mCursor.getString(1));
						SessionInfoActivity.enterSessionInfo(
								js.getString("snameandroid"), js.getString("sessionName"),
								mActivity);
					} catch (Exception e) {
					}
					mCursor.moveToPosition(tmp);
				}
			}
		};
	}
}
