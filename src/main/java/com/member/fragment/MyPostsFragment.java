/*
 * Shows a profile header above a list of posts fetched from userAttentionPosts.php. The list
 * itself is loaded by the inherited list code. The header is inflated from the myinfo layout, and
 * its taps open the follow screens, profile editing and avatar editing. updateMyInfo queues a
 * background POST to myspace.php that copies name, avatar, score and counts into the shared
 * MemberManager store, and its postUI then redraws the header and list from that store.
 * updateMyIcon loads the avatar from local storage after a 300 ms delay, and if that lookup throws
 * it queues a download and tries the lookup again afterwards.
 */
package com.member.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.rendalor.cn.EditImageActivity;
import com.rendalor.cn.FollowActvity;
import com.rendalor.cn.FollowerActvity;
import com.rendalor.cn.module.personal.PersonalEditInfoActivity;
import com.rendalor.cn.R;
import com.rendalor.cn.view.FomartTool;
import com.download.tooles.ServerRootURLConfigure;
import com.member.BackgroundTaskManage;
import com.member.DownloadToole;
import com.member.MemberManager;
import com.tools.DailyyYogaTools;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class MyPostsFragment extends PostsActiveFragment {

    /**
     * Delegates to newInstance_2, which replaces the constructor's key "MyPostsFragment" with
     * "userAttentionPosts". Static calls bind to the declared class, so this always reaches
     * MyPostsFragment.newInstance_2, even where a subclass declares its own.
     */
    public static PostsActiveFragment newInstance() {
	return newInstance_2();
    }

    @Override
    protected String getPostUrl() {
	return "userAttentionPosts.php";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
    }

    ViewGroup mHeaderView;

    @Override
    protected ViewGroup getHeaderView(LayoutInflater inflater) {
	// Order matters here. updateUI fills the text from whatever MemberManager holds now, the click
	// listeners are attached next, and then the network refresh and the delayed icon load are
	// started. updateSwitch reads mOcl, so setOnCheckedChangeListener must run before the header
	// is built, or the radio group receives a null listener.
	mHeaderView = (ViewGroup) inflater.inflate(R.layout.myinfo, null);
	updateUI(mHeaderView);
	initEnter(mHeaderView);
	initEidtMyIcon(mHeaderView);
	initEidet(mHeaderView);

	updateMyInfo();
	updateMyIcon();
	updateSwitch(mHeaderView);
	return mHeaderView;
    }

    /**
     * Set from outside and handed to the header's radio group each time a header is built; later
     * changes only reach headers built after them.
     */
    RadioGroup.OnCheckedChangeListener mOcl;

    public void setOnCheckedChangeListener(RadioGroup.OnCheckedChangeListener changeListener) {
	mOcl = changeListener;
    }

    protected void updateSwitch(ViewGroup group) {
	RadioGroup switchGroup = (RadioGroup) group.findViewById(R.id.switch_forum);
	// The default tab is checked before the listener is attached, so the initial selection does
	// not fire mOcl.
	switchGroup.check(R.id.post);
	switchGroup.setOnCheckedChangeListener(mOcl);
    }

    @Override
    protected AbsListView getAbsListView(LayoutInflater inflater) {
	// The list view is created once, but every call inflates a new header and therefore queues a
	// new profile request and icon load.
	if (mListView == null) {
	    mListView = (ListView) super.getAbsListView(inflater);
	}
	mHeaderView = getHeaderView(inflater);
	// Width is unconstrained and height is capped at 120 px. The measured height becomes the top
	// margin of mLoadLayout so the loading view sits below the header; the cast fails if
	// mLoadLayout's parent is not a FrameLayout.
	int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
	int h = View.MeasureSpec.makeMeasureSpec(120, View.MeasureSpec.AT_MOST);
	mHeaderView.measure(w, h);
	// shift the loading layout below the measured header
	FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mLoadLayout.getLayoutParams();
	layoutParams.setMargins(0, mHeaderView.getMeasuredHeight(), 0, 0);
	mLoadLayout.setLayoutParams(layoutParams);

	return mListView;
    }

    private void initEidet(final ViewGroup headerView) {
	headerView.findViewById(R.id.edit).setOnClickListener(
		new View.OnClickListener() {

		    @Override
		    public void onClick(View view) {
			startActivity(new Intent(getActivity(),
				PersonalEditInfoActivity.class));
		    }
		});
    }

    private void initEnter(final ViewGroup headerView) {
	headerView.findViewById(R.id.follow_layout).setOnClickListener(
		new View.OnClickListener() {

		    @Override
		    public void onClick(View v) {
			startActivity(new Intent(headerView.getContext(),
				FollowActvity.class));
		    }
		});
	headerView.findViewById(R.id.follower_layout).setOnClickListener(
		new View.OnClickListener() {

		    @Override
		    public void onClick(View v) {
			startActivity(new Intent(headerView.getContext(),
				FollowerActvity.class));
		    }
		});
    }

    private void initEidtMyIcon(final ViewGroup headerView) {
	ImageView _icon = (ImageView) headerView.findViewById(R.id.userIcon);
	_icon.setOnClickListener(new View.OnClickListener() {

	    @Override
	    public void onClick(View v) {
		Intent i = new Intent(headerView.getContext(),
			EditImageActivity.class);
		// Request code 10 is never checked; onActivityResult reloads the icon after any result.
		startActivityForResult(i, 10);
	    }
	});
    }

    private void updateMyInfo() {
	BackgroundTaskManage.PostTask userData = new BackgroundTaskManage.PostTask() {

	    HttpClient mClient;

	    @Override
	    public void stop() {
		// mClient is assigned only inside running(), so stopping before the request is built shuts
		// nothing down.
		if (mClient != null) {
		    mClient.getConnectionManager().shutdown();
		}
	    }

	    @Override
	    public void running() {
		try {
		    HttpPost httpRequest = new HttpPost(
			    ServerRootURLConfigure.getServerRootURLConfigure(mActivity)
				    .getCommunityRootURl() + "myspace.php");
		    List<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();
		    // The request always asks for page 0 with num 10 and user 1, plus language, time
		    // offset and the member's id as uid.
		    list.add(new BasicNameValuePair("num", "10"));
		    list.add(new BasicNameValuePair("page", "0"));
		    list.add(new BasicNameValuePair("user", "1"));
		    list.add(new BasicNameValuePair("lang", DailyyYogaTools
			    .getLangPath()));
		    list.add(new BasicNameValuePair("timezone", DailyyYogaTools
			    .getTimeOffset()));
		    list.add(new BasicNameValuePair("uid", MemberManager
			    .getInstenc(mActivity).getMyId()));
		    HttpEntity httpentity = new UrlEncodedFormEntity(list,
			    "utf-8");
		    httpRequest.setEntity(httpentity);
		    // Execute the Request
		    mClient = new DefaultHttpClient();
		    HttpResponse httpResponse = mClient.execute(httpRequest);
		    // A non-200 response or a non-zero status leaves the store untouched. Any exception,
		    // such as a missing JSON key, is swallowed, and fields already set before the failure
		    // stay changed because they are written one by one.
		    if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
			String strResult = EntityUtils.toString(
				httpResponse.getEntity(), "utf-8");
			JSONObject jsonObject = new JSONObject(strResult);
			int status = jsonObject.getInt("status");
			if (status == 0) {
			    MemberManager memberManager = MemberManager
				    .getInstenc();
			    memberManager.setContext(mActivity);
			    JSONObject user = jsonObject.getJSONObject("user");
			    Log.d("user", user.toString());
			    memberManager
				    .setFirstName(user.getString("firstname"));
			    memberManager.setLastName(user.getString("lastname"));
			    memberManager.setAvatar(user.getString("avatar"));
			    memberManager.setScore(user.getInt("score"));
			    memberManager.setExercise(user.getInt("exercise"));
			    memberManager.setFollow(user.getInt("follow"));
			    memberManager.setFollower(user.getInt("follower"));
			}

		    }
		} catch (Exception e) {
		}
	    }

	    @Override
	    public void prevUI() {
	    }

	    @Override
	    public void postUI() {
		// Redraws the header from the updated store and rebinds the rows.
		updateUI(mHeaderView);
		mCursorAdapter.notifyDataSetChanged();
	    }
	};
	BackgroundTaskManage.getInstance().addPostTask(userData);
    }

    private void updateMyIcon() {
	// The Handler posts to the looper of the thread that calls this method. The icon is looked up
	// through mActivity rather than the header, so the header must be attached to the activity's
	// window by the time the delay ends.
	new Handler().postDelayed(new Runnable() {

	    @Override
	    public void run() {
		String iconName = MemberManager.getInstenc(mActivity)
			.getAvatar();
		// The local file name is the last path segment of the avatar value, e.g. "a/b/x.jpg" gives
		// "x.jpg". Without a slash, lastIndexOf returns -1 and the whole string is kept.
		iconName = iconName.substring(iconName.lastIndexOf("/") + 1);
		ImageView _icon = (ImageView) mActivity
			.findViewById(R.id.userIcon);
		try {
		    // A null bitmap leaves the current image as it is; only a thrown exception starts the
		    // download fallback.
		    Bitmap icon = new DownloadToole(null).getBitmap(iconName);
		    if (icon != null) {
			_icon.setImageBitmap(icon);
		    }
		} catch (Exception e) {
		    // The fallback downloads the full avatar value into the same file name, and its postUI
		    // repeats the local lookup, ignoring any error on that second try.
		    BackgroundTaskManage.getInstance().addPostTask(
			    new BackgroundTaskManage.PostTask() {

				@Override
				public void stop() {
				    downloadToole.cancal();
				}

				DownloadToole downloadToole;

				@Override
				public void running() {
				    String iconName = MemberManager
					    .getInstenc(mActivity).getAvatar();
				    iconName = iconName.substring(iconName
					    .lastIndexOf("/") + 1);
				    downloadToole = new DownloadToole(null);
				    try {
					downloadToole.download(
						MemberManager.getInstenc(
							mActivity).getAvatar(),
						iconName);
				    } catch (IOException e) {

					e.printStackTrace();
				    }
				}

				@Override
				public void prevUI() {

				}

				@Override
				public void postUI() {

				    String iconName = MemberManager
					    .getInstenc(mActivity).getAvatar();
				    iconName = iconName.substring(iconName
					    .lastIndexOf("/") + 1);
				    ImageView _icon = (ImageView) mActivity
					    .findViewById(R.id.userIcon);
				    try {
					Bitmap icon = new DownloadToole(null).getBitmap(iconName);
					if (icon != null) {
					    _icon.setImageBitmap(icon);
					}
				    } catch (Exception e) {
				    }
				}
			    });
		}
	    }
	}, 300);
    }

    /**
     * Reads every value from the shared MemberManager store, so it shows the latest data only
     * after updateMyInfo has finished writing.
     */
    private void updateUI(final ViewGroup headerView) {
	TextView userName;
	TextView score;
	TextView follow;
	TextView follower;
	userName = (TextView) headerView.findViewById(R.id.user_name);
	score = (TextView) headerView.findViewById(R.id.score);
	follow = (TextView) headerView.findViewById(R.id.follow);
	follower = (TextView) headerView.findViewById(R.id.follower);
	MemberManager memberManager = MemberManager.getInstenc();
	memberManager.setContext(headerView.getContext());
	String tmpUserName;
	// If the last name contains either forum string resource, only the first name is shown;
	// otherwise it is "first last". getUserName applies the same rule to names passed in.
	if (memberManager.getLastName().contains(mActivity
		.getText(R.string.forumsqq))
		|| memberManager.getLastName().contains(
			mActivity.getText(R.string.forumssina))) {
	    tmpUserName = memberManager.getFirstName();

	} else {
	    tmpUserName = memberManager.getFirstName() + " "
		    + memberManager.getLastName();
	}
	userName.setText(tmpUserName);
	// The score label resource is prefixed to the formatted score; the follow and follower counts
	// are formatted the same way without a label.
	score.setText(headerView.getContext().getString(R.string.score)
		+ FomartTool.format4(memberManager.getScore() + ""));
	follow.setText(FomartTool.format4(memberManager.getFollow() + ""));
	follower.setText(FomartTool.format4(memberManager.getFollower() + ""));
    }

    public String getUserName(String firstName, String lastName) {
	String tmpUserName;
	if (lastName.contains(mActivity.getText(R.string.forumsqq))
		|| lastName.contains(mActivity.getText(R.string.forumssina))) {
	    tmpUserName = firstName;

	} else {
	    tmpUserName = firstName + " " + lastName;
	}
	return tmpUserName;
    }

    @Override
    protected List<BasicNameValuePair> getPostValuePairs() {
	List<BasicNameValuePair> basicNameValuePairs = new ArrayList<BasicNameValuePair>();
	// The key here is "UserID"; MyPracticerecords sends "userId" instead.
	basicNameValuePairs.add(new BasicNameValuePair("UserID",
		MemberManager.getInstenc(mActivity).getMyId()));
	return basicNameValuePairs;
    }

    public static MyPostsFragment newInstance_2() {
	MyPostsFragment postsReplayFragement = new MyPostsFragment();
	postsReplayFragement.mKey = "userAttentionPosts";
	return postsReplayFragement;
    }

    public MyPostsFragment() {
	super();
	this.mKey = "MyPostsFragment";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

	// Reloads the avatar for every result, including the one for request code 10 from the icon
	// editor.
	super.onActivityResult(requestCode, resultCode, data);
	updateMyIcon();
    }

}
