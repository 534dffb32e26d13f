/*
 * Shows the signed-in member's comment notices as a list backed by rows in a local SQLite table,
 * using hooks from BaseListFragments. The request URL and the delete requests carry a createtime
 * value read from a SharedPreferences file named by mKey, and savePostResult writes that value
 * from each response. Each parsed notice object is stored as one ItemTable row under mKey, and
 * bindView reads these rows back as JSON to fill each row's views and click handlers. Deleting one
 * notice or all notices asks the server first, then removes the local rows, requeries the cursor
 * and refreshes the unread indicator.
 */
package com.rendalor.cn.fragment;

import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.provider.BaseColumns;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.rendalor.cn.R;
import com.rendalor.cn.dao.Dao;
import com.rendalor.cn.imageloader.ImageLoaderOptions;
import com.rendalor.cn.listner.VolleyPostListner;
import com.rendalor.cn.login.MemberManager;
import com.rendalor.net.tool.JsonVolleyRequest;
import com.rendalor.net.view.BaseListFragments;
import com.ixnetro.fragment.TopicDetailsActivity;
import com.ixnetro.model.MyDialog;
import com.fensario.net.utils.Logger;
import com.personal.fragment.MyPersonalActivity;
import com.personal.fragment.TaPersonalActvity;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.manager.PublicDBManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The mKey set by getnewInstanc names both the preference file and the ItemTable rows, so two
 * instances with the same key share stored notices.
 */
public class CopyOfReceiverReplyFragment extends BaseListFragments {

	/**
	 * Only page 1 is requested, with size 500; createtime comes from the stored preference value
	 * and is 0 before any response has been saved.
	 */
	protected String getPostUrl() {
		int time = (int) (System.currentTimeMillis() / 1000);
		// LinkedHashMap keeps insertion order, so the query string lists the parameters in exactly
		// the order they are put.
		LinkedHashMap<String, String> signs = new LinkedHashMap<String, String>();
		MemberManager manager = MemberManager.getInstance();
		signs.put("createtime", getRequestTime() + "");
		signs.put("page", "1");
		signs.put("size", "500");
		signs.put("time", time + "");
		signs.put("timezone", "8");
		signs.put("uid", manager.getUid());
		return "http://api.example/620/notice/commentList?"
				+ CommonUtil.get4linkedHashMap2String(signs);
	}

	/**
	 * Returned to the base list for display when there are no rows.
	 */
	public String getEmptyMessage() {
		return "暂无评论通知";
	}

	protected View newItemNew(LayoutInflater inflater, Cursor cursor) {
		// Inflating with a null parent means the root layout_* attributes in the row XML are not
		// applied.
		return inflater.inflate(R.layout.reply_message_item, null);
	}
	
	/**
	 * Column 1 of the cursor is the notice JSON stored by savePostResult and column 0 is the row
	 * id; a missing required key throws JSONException, which skips every later step for that row.
	 */
	@Override
	protected void bindView(View view, Context context, Cursor cursor) {
		ImageView icon = (ImageView) view.findViewById(R.id.user_icon);
		TextView userName = (TextView) view.findViewById(R.id.name);
		final ImageView authicon_iv = (ImageView) view.findViewById(R.id.auth_icon);
		ImageView postImage = (ImageView) view.findViewById(R.id.post_icon);
		TextView postContent = (TextView) view.findViewById(R.id.post_tv);
		TextView action = (TextView) view.findViewById(R.id.action);
		TextView comment = (TextView) view.findViewById(R.id.comment);
		TextView time = (TextView) view.findViewById(R.id.time);

		final ImageView pro = (ImageView) view.findViewById(R.id.user_icon_pro);
		final ImageView person_vip_tag = (ImageView) view
				.findViewById(R.id.person_vip_tag);
		ImageView person_artist = (ImageView) view.findViewById(R.id.person_artist);
		int isvip = 0;
		int isfamous = 0;

		try {
			final JSONObject jsonObject = new JSONObject(cursor.getString(1));
			userName.setText(jsonObject.getString("username"));
			isvip = jsonObject.getInt("isVip");
			if (isvip == 1) {
				authicon_iv.setVisibility(View.VISIBLE);
			}else{
				authicon_iv.setVisibility(View.GONE);
			}
			isfamous = jsonObject.getInt("artist");
			if (isfamous == 1) {
				person_artist.setVisibility(View.VISIBLE);
			}else {
				person_artist.setVisibility(View.GONE);
			}
			// The colon is added only when there is comment text, so action "replied" with comment
			// "nice" shows "replied:" beside "nice", while an empty comment shows "replied" alone.
			final String commentContent = jsonObject.getString("comment");
			if (commentContent == null|commentContent.equals("")) {
				action.setText(jsonObject.getString("action"));
			}else {
				action.setText(jsonObject.getString("action") + ":");
			}
			comment.setText(commentContent);
			SimpleDateFormat formatter = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			// messagetime is in seconds and is scaled to milliseconds; a missing value gives 0, a
			// 1970 date, and when the interval text still contains "1970" the time view is left
			// blank.
			String timestr = formatter.format(new Date(
					jsonObject.optLong("messagetime") * 1000));
			timestr = CommonUtil.getIntervals(timestr);
			if (timestr.contains("1970")) {
				time.setText("");
			} else {
				time.setText(timestr);
			}
			int isAtuh = jsonObject.getInt("auth");
			if (isAtuh == 1) {
				person_vip_tag.setVisibility(View.VISIBLE);
				pro.setVisibility(View.VISIBLE);
			}else{
				person_vip_tag.setVisibility(View.GONE);
				// INVISIBLE keeps the overlay's space in the layout, unlike the GONE used for the
				// tag.
				pro.setVisibility(View.INVISIBLE);
			}
			imageLoader.displayImage(jsonObject.getString("logo"), icon, 
					ImageLoaderOptions.getDefaultAvatorOption(10));
			// The uid is captured for the listener; comparing it as a string with the logged-in
			// uid chooses the own-profile or other-profile screen, and both get it as tauid.
			final int uid = jsonObject.getInt("uid");
			icon.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					String myuid = MemberManager.getInstance().getUid();
					if (myuid.equals(String.valueOf(uid))) {
						Intent intent = new Intent();
						intent.putExtra("tauid", "" + uid);
						intent.setClass(getActivity(), MyPersonalActivity.class);
						startActivity(intent);
					}else {
						Intent intent = new Intent();
						intent.putExtra("tauid", "" + uid);
						intent.setClass(getActivity(), TaPersonalActvity.class);
						startActivity(intent);
					}
				}
			});
			// A non-empty postImage shows a 200x200 thumbnail and hides the text; otherwise
			// postContent is shown, falling back to post_title, which optString turns into "" when
			// absent.
			String post_url = jsonObject.getString("postImage");
			String post_content = jsonObject.getString("postContent");
			String post_title = jsonObject.optString("post_title");

			if (!post_url.equals("") && post_url != null) {
				String postImagePath = CommonUtil.getSpeicalImageBywh(
						post_url, 200, 200);
				imageLoader.displayImage(postImagePath, postImage, options);
				postImage.setVisibility(View.VISIBLE);
				postContent.setVisibility(View.GONE);
			} else {
				postImage.setVisibility(View.GONE);
				postContent.setVisibility(View.VISIBLE);
				if (!TextUtils.isEmpty(post_content)) {
					postContent.setText(post_content);
				}else {
					postContent.setText(post_title);
				}
			}
		
			Logger.d("post", " content " + jsonObject);
			
			// The tag holds the local row _id, not the list position; the long-click reads it back
			// and syncDeleteSingleData deletes the local row with that _id, while the JSON id is
			// sent to the server.
			view.setTag(cursor.getInt(0));
			final int id = jsonObject.getInt("id");
			view.setOnLongClickListener(new View.OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					int postion = (Integer) v.getTag();
					displayOpretion(
							getResources().getString(R.string.warning),
							postion, id
							);

					return true;
				}
			});
			// A tap opens the topic screen with from 1 and topictype 5; optString and optInt give
			// "" and 0 when postId or cursor is absent.
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						String postId = jsonObject.optString("postId");
						int cursor = jsonObject.optInt("cursor");
						Log.i("jsonObject", postId + "====");
						Log.d("postxx", "onclick postid = " + postId);
						Intent intent = new Intent(getActivity(),
								TopicDetailsActivity.class); // 话题详情
						intent.putExtra("postId", postId + "");
						intent.putExtra("cursor", cursor);
						intent.putExtra("from", 1);
						intent.putExtra("topictype", 5);
						startActivity(intent);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * Left empty because each row sets its own click and long-click listeners in bindView.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

	/**
	 * True when msg is "no data" or status equals mState; a parse error or missing key yields
	 * false.
	 */
	@Override
	protected boolean filterPostResult(String result) {
		try {
			JSONObject jsonObject = new JSONObject(result);
			String msg = jsonObject.getString("msg");
			if (msg.equals("no data") || jsonObject.getInt("status") == mState)
				return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	protected List<BasicNameValuePair> getPostValuePairs() {
		return null;
	}

	@Override
	protected ViewGroup getHeaderView(LayoutInflater inflater) {
		return null;
	}

	/**
	 * The response's error_code is written as share_cratetime, which getRequestTime returns as the
	 * createtime sent with later list and delete requests.
	 */
	@Override
	protected int savePostResult(String result) {
		SharedPreferences msPreferences = getActivity().getSharedPreferences(
				mKey, Context.MODE_PRIVATE);
		try {
			msPreferences.edit()
					.putLong("share_cratetime", new JSONObject(result).getInt("error_code"))
					.commit();
			JSONArray jsonArray = new JSONArray(new JSONObject(result)
					.getString("result"));
			// Walking the array backwards gives the first element the highest _id, so for [A, B,
			// C] the inserts are C, B, A and queryNewdata's _id-descending order finds A first.
			for (int i = jsonArray.length() - 1; i >= 0; i--) {
				ContentValues contentValues = new ContentValues();
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				contentValues.put("key", mKey);
				contentValues.put("date", jsonObject.toString());
				PublicDBManager.getInstence(mActivity).getSycSqlite().insert(
						"ItemTable", null, contentValues);
			}
			// Returns the number of notices stored, or -1 if parsing or any insert throws; rows
			// inserted before the failure stay in the table.
			return jsonArray.length();
		} catch (Exception e) {
			e.printStackTrace();
			try {
				return -1;
			} catch (Exception e2) {
				e.printStackTrace();
			}
		}
		return 0;
	}

	/**
	 * Sets mKey right after construction so the preference file and table key are ready before any
	 * request or query uses them.
	 */
	public static CopyOfReceiverReplyFragment getnewInstanc() {
		CopyOfReceiverReplyFragment fragment = new CopyOfReceiverReplyFragment();
		fragment.mKey = "ReceiverReplyFragment_1";
		return fragment;
	}
	
	private void displayOpretion(final String title, final int position, final int id) {
		// Only the first option is kept visible and labelled as delete; choosing it starts the
		// server delete and closes the dialog.
		final MyDialog dialog = new MyDialog(getActivity(), R.style.my_dialog);
		dialog.setContentView(R.layout.my_dialog_layout);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		RelativeLayout re_1 = (RelativeLayout) dialog.findViewById(R.id.gender_1);
		RelativeLayout re_2 = (RelativeLayout) dialog.findViewById(R.id.gender_2);
		RelativeLayout re_3 = (RelativeLayout) dialog.findViewById(R.id.gender_3);
		RelativeLayout re_4 = (RelativeLayout) dialog.findViewById(R.id.gender_4);
		re_2.setVisibility(View.GONE);
		re_3.setVisibility(View.GONE);
		re_4.setVisibility(View.GONE);
		TextView dialog_title = (TextView) dialog.findViewById(R.id.dialog_title);
		dialog_title.setText(title);
		TextView text_1 = (TextView) dialog.findViewById(R.id.text_1);
		text_1.setText(getString(R.string.post_option_delete));
		re_1.setOnClickListener(new android.view.View.OnClickListener() {
			
			
			@Override
			public void onClick(View v) {
				syncDeleteSingleData(position, id);
				dialog.cancel();
			}
		});
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
			
			}
		});
		

	}

	/**
	 * updateMessage(2) runs straight away, without waiting for the server response that triggers
	 * the local delete.
	 */
	public void DeleteData(){
		syncDeleteAllData();
		Dao.getMessageData().updateMessage(2);
	}

	/**
	 * Returns 0 when nothing has been saved under this key yet.
	 */
	public long getRequestTime() {
		return getActivity().getSharedPreferences(mKey, Context.MODE_PRIVATE).getLong(
				"share_cratetime", 0);
	}
	/**
	 * 查询评论数据库 设置评论的消息提示
	 */
	public void queryNewdata() {
		Cursor mCursor;
		try {
			// Reads this key's rows newest first by _id; the newest notice JSON goes to
			// updateSinglReplyMessage, an empty result calls updateMessage(2), and any exception
			// is ignored.
			String[] columns = { BaseColumns._ID, "date" };
			String where = "key=?";
			String[] ask = { mKey };
			mCursor = PublicDBManager.getInstence(getActivity()).getSycSqlite().query(true,
					"ItemTable", columns, where, ask, null, null, BaseColumns._ID + " desc", null);
			// moveToFirst is false on an empty result, so the count check here only repeats that
			// test.
			if (mCursor.moveToFirst() && mCursor.getCount() != 0) {
				Dao.getMessageData().updateSinglReplyMessage(mCursor.getString(1));
			}
			if (mCursor.getCount() == 0) {
				Dao.getMessageData().updateMessage(2);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * The local row is removed only when the server's result object reports status "success";
	 * error callbacks and exceptions leave the list unchanged.
	 */
	public void syncDeleteSingleData(final int position, int id) {
		JsonVolleyRequest.requestPost(getActivity(), DeleteDataLinkParams(id),

		"http://api.example/620/notice/clearLocalData", 1,
				new VolleyPostListner() {

					@Override
					public void volleyPostSuccess(int tag, JSONObject response) {
						try {
							JSONObject jsonObject = new JSONObject(response.getString("result"));
							if (jsonObject.getString("status").equals("success")) {
								PublicDBManager.getInstence(mActivity).getSycSqlite()
										.delete("ItemTable", "_id=?",
												new String[] { position + "" });
								// Requerying before notifying the adapter lets the list redraw
								// without the deleted row, and queryNewdata then recomputes the
								// indicator from the new newest row.
								mCursor.requery();
								mCursorAdapter.notifyDataSetChanged();
								queryNewdata();
							}
						} catch (Exception e) {
						}

					}

					@Override
					public void volleyPostError(int tag, VolleyError error) {

					}
				}, null, "syncDeleteSingleData");

	}

	public void syncDeleteAllData() {
		// Sends id 0; on success every ItemTable row under mKey is deleted and the empty view is
		// updated.
		JsonVolleyRequest.requestPost(getActivity(), DeleteDataLinkParams(0

		), "http://api.example/620/notice/clearLocalData", 1,
				new VolleyPostListner() {

					@Override
					public void volleyPostSuccess(int tag, JSONObject response) {
						try {
							JSONObject jsonObject = new JSONObject(response.getString("result"));
							if (jsonObject.getString("status").equals("success")) {

								PublicDBManager.getInstence(mActivity).getSycSqlite()
										.delete("ItemTable", "key=?", new String[] { mKey });
								mCursor.requery();
								mCursorAdapter.notifyDataSetChanged();
								updateEmptyView();
							}
						} catch (Exception e) {
						}

					}

					@Override
					public void volleyPostError(int tag, VolleyError error) {

					}
				}, null, "ReplysyncDeleteData");

	}

	/**
	 * Putting an existing key again replaces its value but keeps its first position, so the map
	 * order is createtime, id, time, timezone, type, then uid or sid, then sign.
	 */
	public LinkedHashMap<String, String> DeleteDataLinkParams(int id) {
		int time;
		time = (int) (System.currentTimeMillis() / 1000);
		String type = "2";
		LinkedHashMap<String, String> linkPHashMap = new LinkedHashMap<String, String>();
		MemberManager manager = MemberManager.getInstance();
		String sid = manager.getSid();

		linkPHashMap.put("createtime", getRequestTime() + "");
		linkPHashMap.put("id", id + "");
		linkPHashMap.put("time", time + "");
		linkPHashMap.put("timezone", "8");
		linkPHashMap.put("type", type);
		linkPHashMap.put("createtime", getRequestTime() + "");
		linkPHashMap.put("id", id + "");
		// Without a session id the member is identified by uid; otherwise sid is sent instead.
		if (sid == null || sid.equals("")) {
			linkPHashMap.put("uid", manager.getUid());
		} else {
			linkPHashMap.put("sid", manager.getSid());
		}

		linkPHashMap.put("time", time + "");
		linkPHashMap.put("timezone", "8");
		linkPHashMap.put("type", type);
		// The sign is computed over every entry already in the map, so any parameter added after
		// this line would not be covered by it.
		linkPHashMap.put("sign", CommonUtil.post4linkedHashMap2String(linkPHashMap));
		return linkPHashMap;

	}
}
