/*
 * Keeps MyPostsFragment's profile header but lists records from userpracticerecords.php, posting
 * userId and lang. savePostResult pulls the "results" string out of the server JSON before the
 * parent stores it. Column 1 of each cursor row holds a JSON object that SessionItemV turns into a
 * row showing title, comment, finish time, device and session icon. Icons come from
 * DownloadIconTask's local store; on a miss a download is queued and a default drawable is shown
 * until the success callback notifies the adapter and the rows rebind. Tapping a row opens
 * SessionInfoActivity for that row's session.
 */
package com.member.fragment;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.SessionInfoActivity;
import com.rendalor.session.model.DownloadIconTask;
import com.download.tooles.ServerRootURLConfigure;
import com.member.BackgroundTaskManage;
import com.member.MemberManager;
import com.tools.RendaLorTools;
import com.tools.DailyyYogaTools;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class MyPracticerecords extends MyPostsFragment {

    /**
     * Hides the parent's static newInstance_2, so calling it on this class yields a
     * MyPracticerecords keyed "myPracticerecords".
     */
    public static MyPostsFragment newInstance_2() {
	return newInstance();
    }

    public static MyPracticerecords newInstance() {
	MyPracticerecords myPracticerecords = new MyPracticerecords();
	myPracticerecords.mKey = "myPracticerecords";
	return myPracticerecords;
    }

    @Override
    protected void updateSwitch(ViewGroup group) {
	RadioGroup switchGroup = (RadioGroup) group
		.findViewById(R.id.switch_forum);
	// Preselects the exsices tab instead of the post tab.
	switchGroup.check(R.id.exsices);
	switchGroup.setOnCheckedChangeListener(mOcl);
    }

    @Override
    protected String getPostUrl() {
	return "userpracticerecords.php";
    }

    @Override
    protected List<BasicNameValuePair> getPostValuePairs() {
	List<BasicNameValuePair> basicNameValuePairs = new ArrayList<BasicNameValuePair>();
	basicNameValuePairs.add(new BasicNameValuePair("userId",
		MemberManager.getInstenc(mActivity).getMyId()));
	basicNameValuePairs.add(new BasicNameValuePair("lang", DailyyYogaTools.getLang()));
	return basicNameValuePairs;
    }

    SessionItemV mItemV;

    @Override
    protected void bindView(View view, Context context, Cursor cursor) {
	// Built once on first bind, so the user name is fixed at that moment. Its success callback
	// rebinds the rows, which lets updateIcon retry after a download finishes.
	if (mItemV == null) {
	    MemberManager memberManager = MemberManager.getInstenc(mActivity);
	    mItemV = new SessionItemV(mActivity, getUserName(
		    memberManager.getFirstName(),
		    memberManager.getLastName()), new BackgroundTaskManage.TaskResult() {

			@Override
			public void success() {
			    mCursorAdapter.notifyDataSetChanged();

			}

			@Override
			public void fail() {
			}
		    });
	}
	// A row whose JSON lacks a field prints the trace and keeps whatever fields were set before
	// the failure.
	try {
	    mItemV.updateView(view, context, cursor);
	} catch (Exception e) {

	    e.printStackTrace();
	}
    }

    @Override
    protected View newItemNew(LayoutInflater inflater) {
	View view = inflater.inflate(R.layout.comm_session_item_layout,
		null);
	return view;
    }

    @Override
    protected int savePostResult(String data) {

	// If the data is not JSON or has no "results" key, the original string is passed on unchanged.
	try {
	    JSONObject jsonObject = new JSONObject(data);
	    data = jsonObject.getString("results");
	} catch (Exception e) {
	}

	return super.savePostResult(data);
    }

    public static class SessionItemV {

	String fromDevicel;

	Activity mActivity;

	String userName;

	String sub_session_name;

	String user_score;

	Bitmap mDefaultIcon;

	public SessionItemV(Activity activity, String um, BackgroundTaskManage.TaskResult tr) {
	    this.mActivity = activity;
	    this.userName = um;
	    this.mTaskResult = tr;
	    init();
	}

	private void init() {
	    sub_session_name = mActivity.getString(R.string.sub_session_name);
	    user_score = mActivity.getString(R.string.user_score);
	    fromDevicel = mActivity.getString(R.string.community_device);
	    mBitmapBuffer = new HashMap<Object, Bitmap>();

	}

	/**
	 * Keyed by ImageView; it holds the bitmap last set on each icon so that bitmap can be recycled
	 * when the icon is replaced.
	 */
	HashMap<Object, Bitmap> mBitmapBuffer;

	BackgroundTaskManage.TaskResult mTaskResult;

	class ViewHolder {

	    String spkg;

	    TextView title;

	    TextView content;

	    TextView deviceInfo;

	    TextView time;

	    ImageView icon;

	    public void updateIcon() {
		try {
		    Bitmap bitmap = DownloadIconTask
			    .getBitmap(mActivity, spkg + ".icon");
		    icon.setImageBitmap(bitmap);
		    // The old bitmap is recycled only after the new one is set, so the view never draws a
		    // recycled bitmap.
		    Bitmap oldBitmap = mBitmapBuffer.get(icon);
		    if (oldBitmap != null) {
			oldBitmap.recycle();
		    }
		    mBitmapBuffer.put(icon, bitmap);

		} catch (Exception e) {
		    e.printStackTrace();
		    Log.d("session_icon_url", ServerRootURLConfigure
			    .getServerRootURLConfigure(mActivity)
			    .getSessionRootURL()
			    + "session_icon/"
			    + spkg
			    + ".png");
		    // The download URL is the session root plus "session_icon/" plus the package name plus
		    // ".png", and the file is saved under the package name plus ".icon", the same name the
		    // local lookup reads.
		    DownloadIconTask downloadIconTask = new DownloadIconTask(ServerRootURLConfigure
			    .getServerRootURLConfigure(mActivity)
			    .getSessionRootURL() + "session_icon/" + spkg + ".png", mTaskResult, spkg + ".icon", mActivity);
		    BackgroundTaskManage.getInstance().addDownloadTask(downloadIconTask);

		    // Decoded once and shared by all rows; it is never put in mBitmapBuffer, so it is
		    // never recycled.
		    if (mDefaultIcon == null) {
			mDefaultIcon = BitmapFactory.decodeResource(mActivity
				.getResources(), R.drawable.user_defult_icon);
		    }
		    icon.setImageBitmap(mDefaultIcon);
		}
	    }
	}

	public void updateView(View view, Context context, Cursor cursor)
		throws JSONException, ParseException {
	    // The holder is cached in the view's tag, so findViewById runs only the first time a
	    // recycled view is bound.
	    ViewHolder holder = (ViewHolder) view.getTag();
	    if (holder == null) {
		holder = new ViewHolder();

		holder.title = (TextView) view.findViewById(R.id.title);
		holder.content = (TextView) view.findViewById(R.id.content);
		holder.deviceInfo = (TextView) view.findViewById(R.id.deviceInfo);
		holder.time = (TextView) view.findViewById(R.id.updatetime);
		holder.icon = (ImageView) view.findViewById(R.id.session_icon);
		view.setTag(holder);

	    }

	    JSONObject item = new JSONObject(cursor.getString(1));
	    holder.spkg = item.getString("snameandroid");

	    // The parts are concatenated with no spacing of their own. For example, user "Ann",
	    // session "Core" and score 5 give userName + sub_session_name + "Core( " + user_score + "
	    // +5 )".
	    holder.title.setText(userName + sub_session_name
		    + item.getString("sessionName") + "( " + user_score + " +"
		    + item.getInt("sessionScore") + " " + ")");

	    holder.content.setText(item.getString("comment"));
	    holder.time.setText(RendaLorTools.formatCountdown(
		    item.getString("finishTime"), mActivity));
	    holder.deviceInfo.setText(fromDevicel + " "
		    + item.getString("deviceInfo"));
	    holder.updateIcon();
	}
    }

    @Override
    protected AdapterView.OnItemClickListener getItemClickListener() {
	return new AdapterView.OnItemClickListener() {
	    int position = 0;

	    @Override
	    public void onItemClick(AdapterView<?> parent, View view,
		    int index, long id) {
		this.position = index;
		// Header rows come first in the list, so the header count is subtracted: with one header,
		// a tap at index 3 reads cursor row 2. A negative result means a header was tapped and is
		// ignored.
		this.position -= mListView.getHeaderViewsCount();
		if (this.position >= 0) {
		    // The cursor position is saved and restored so the adapter's own cursor position is
		    // left undisturbed.
		    int tmp = mCursor.getPosition();
		    mCursor.moveToPosition(this.position);
		    try {
			JSONObject jsonObject = new JSONObject(mCursor
				.getString(1));
			SessionInfoActivity.enterSessionInfo(
				jsonObject.getString("snameandroid"),
				jsonObject.getString("sessionName"), mActivity);
		    } catch (Exception e) {
		    }
		    mCursor.moveToPosition(tmp);
		}
	    }

	};
    }
}
