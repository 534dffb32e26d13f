/*
 * Shows one user's post list under a profile header, driven by a JSON profile string. The factory
 * keeps the raw string as mKey and parses it into mHeader. mHeader survives recreation through the
 * saved "header" entry. It then feeds both the header view built in getHeaderView and the UserID
 * parameter of the list request. Taps on the avatar and the follow button are handed to the host
 * activity, which must be a UserSpaceActivity for the casts to succeed.
 */
package com.member.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.UserSpaceActivity;
import com.rendalor.cn.view.FomartTool;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class UserPostsFragment extends MyPostsFragment {
	JSONObject mHeader;
	ViewGroup mHeaderView;
	/**
	 * Returns the fragment built by newInstance_3 under the BoardsTopicListFragment type, which
	 * this class must therefore extend through MyPostsFragment.
	 */
	public static BoardsTopicListFragment newInstance(String header) {
		return newInstance_3(header);
	}
	public static UserPostsFragment newInstance_3(String header) {
		UserPostsFragment f = new UserPostsFragment();
		f.mKey = header;
		// A string that is not valid JSON is ignored here, leaving mHeader null while mKey still
		// holds the raw string.
		try {
			f.mHeader = new JSONObject(header);
		} catch (Exception e) {
		}
		return f;
	}
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only a recreated fragment has saved state; then the saved header replaces mHeader, and a
		// missing or unparsable entry leaves it unchanged.
		if (savedInstanceState != null) {
			try {
				mHeader = new JSONObject(savedInstanceState.getString("header"));
			} catch (Exception e) {
			}
		}
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("header", mHeader.toString());
	}
	
	@Override
	public ViewGroup getHeaderView(LayoutInflater inflater) {
		// Inflated with no parent, so layout parameters on the layout's root are not applied here.
		mHeaderView = (ViewGroup) inflater.inflate(
				R.layout.user_header_info, null);
		
		// A key missing from mHeader throws partway through, leaving the remaining header fields
		// and the radio switch unset, but the view is still returned.
		try {
			updateHeaderView();
			updateSwitch(mHeaderView);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return mHeaderView;
	}

	@Override
	protected List<org.apache.http.message.BasicNameValuePair> getPostValuePairs() {
		List<BasicNameValuePair> mPairs = new ArrayList<BasicNameValuePair>();
		try {
			// The request carries only the profile's "uid" as UserID; without that key the list
			// has no parameters.
			mPairs.add(new BasicNameValuePair("UserID", mHeader.getString("uid")));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mPairs;
	}
	
	private void updateHeaderView() throws JSONException {
		TextView userName = (TextView) mHeaderView.findViewById(R.id.user_name);
		final TextView score = (TextView) mHeaderView.findViewById(R.id.score);
		final TextView follow = (TextView) mHeaderView.findViewById(R.id.follow);
		final TextView follower = (TextView) mHeaderView.findViewById(R.id.follower);
		// The last name is shown only when it contains the forumssina text and not the forumsqq
		// text; every other profile shows the first name alone.
		if(!mHeader.getString("lastname").contains(mActivity.getText(R.string.forumsqq)) && mHeader.getString("lastname").contains(mActivity.getText(R.string.forumssina)))
			userName.setText(mHeader.getString("firstname")+" "+mHeader.getString("lastname"));
		else
			userName.setText(mHeader.getString("firstname"));
		
		// The score gets the localized label as a prefix; score, follower and follow counts all
		// pass through FomartTool.format4 as strings.
		score.setText(mHeaderView.getContext().getString(R.string.score)+FomartTool.format4(mHeader.getInt("score")+""));
		follower.setText(FomartTool.format4(mHeader.getString("follower")));
		follow.setText(FomartTool.format4(mHeader.getString("follow")));
		
		ImageView icon = (ImageView) mHeaderView
				.findViewById(R.id.userIcon);
		updateUserIcon(icon, mHeader.getString("avatar"));
		
		// Avatar taps call loding on the host activity, cast to UserSpaceActivity.
		icon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((UserSpaceActivity)getActivity()).loding();
			}
		});
		initFollowAction();
	}
	private void initFollowAction() throws JSONException {
		final TextView follow = (TextView) mHeaderView.findViewById(R.id.follow_action);
		// The label reflects the profile's isMyFollowed flag at build time; a click passes this
		// same TextView to followAction.
		if(mHeader.getBoolean("isMyFollowed"))
			follow.setText(getString(R.string.user_followed));
			else
				follow.setText(getString(R.string.user_follow));
		
		follow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((UserSpaceActivity)mActivity).followAction(follow);
			}
		});
		
	}
}
