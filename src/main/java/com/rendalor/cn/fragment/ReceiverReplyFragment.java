/*
 * Shows the signed-in user's comment notifications as a list, backed by rows cached in a local
 * table under this fragment's key. getPostUrl builds the fetch URL, and savePostResult stores each
 * JSON item from the reply as one ItemTable row. bindView renders each cached row and wires taps
 * to the commenter's profile or the commented post, and a long press to a delete dialog. Deleting
 * calls the server first and removes local rows only after it reports success, then refreshes the
 * cursor, the adapter and the message summary kept through Dao.
 */
package com.rendalor.cn.fragment;

import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.rendalor.cn.R;
import com.rendalor.cn.activity.TaPersonalActvity;
import com.rendalor.cn.module.topic.TopicDetailsActivity;
import com.rendalor.cn.base.BaseListFragments;
import com.rendalor.cn.common.JsonVolleyRequest;
import com.rendalor.cn.components.fresco.FrescoUtil;
import com.rendalor.cn.dao.ConstServer;
import com.rendalor.cn.dao.Dao;
import com.rendalor.cn.inter.VolleyPostListner;
import com.rendalor.cn.manager.MemberManager;
import com.rendalor.cn.manager.PublicDBManager;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.utils.YoMiUtil;
import com.rendalor.cn.widget.MyDialog;
import com.facebook.drawee.view.SimpleDraweeView;
import com.fensario.net.utils.Logger;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReceiverReplyFragment extends BaseListFragments {

	@Override
	protected String getPostUrl() {
		String url;
		int time = (int) (System.currentTimeMillis() / 1000);
		LinkedHashMap<String, String> signs = new LinkedHashMap<String, String>();
		MemberManager manager = MemberManager.getInstance();
		signs.put("createtime", "" + getRequestTime());
		signs.put("page", "1");
		signs.put("size", "500");
		signs.put("time", "" + time);
		signs.put("timezone", "8");
		signs.put("uid", manager.getUid());
		url = ConstServer.getBaseAppUrl() + "/notice/notice/commentList?"
				+ CommonUtil.get4linkedHashMap2String(signs);
		return url;
	}
	@Override
	public String getEmptyMessage() {
		return "暂无评论通知";
	}

	@Override
	protected View newItemNew(LayoutInflater inflater, Cursor cursor) {
		return inflater.inflate(R.layout.reply_message_item, null);
	}

	@Override
	protected void bindView(View view, Context context, Cursor cursor) {
		final SimpleDraweeView icon = (SimpleDraweeView) view.findViewById(R.id.user_icon);
		TextView userName = (TextView) view.findViewById(R.id.name);
		final SimpleDraweeView post_image_iv = (SimpleDraweeView) view.findViewById(R.id.post_icon);
		TextView postContent = (TextView) view.findViewById(R.id.post_tv);

		TextView action = (TextView) view.findViewById(R.id.action);
		TextView comment = (TextView) view.findViewById(R.id.comment);
		TextView time = (TextView) view.findViewById(R.id.time);
		ImageView pro = (ImageView) view.findViewById(R.id.user_icon_pro);

        try {
            final JSONObject jsonObject = new JSONObject(cursor.getString(1));
            userName.setText(jsonObject.getString("username"));
			int isAtuh = jsonObject.getInt("auth");
			int artist = jsonObject.getInt("artist");
			int member_level = jsonObject.getInt("member_level");
            // Only one badge is shown. auth wins over artist, and artist wins over member level.
            // Levels 2 to 5 each map to a drawable, and any other level above 1 hides the badge.
            if (isAtuh == 1 || artist == 1 || member_level > 1) {
				pro.setVisibility(View.VISIBLE);
				if (isAtuh == 1) {
					pro.setImageResource(R.drawable.cn_person_auth);
				} else if (artist == 1) {
					pro.setImageResource(R.drawable.cn_person_famous);
				} else if (member_level > 1) {
					switch (member_level) {
						case 2:
							pro.setImageResource(R.drawable.cn_person_vip);
							break;
						case 3:
							pro.setImageResource(R.drawable.cn_person_vip_year);
							break;
						case 4:
							pro.setImageResource(R.drawable.cn_person_svip);
							break;
						case 5:
							pro.setImageResource(R.drawable.cn_person_svip_year);
							break;
						default:
							pro.setVisibility(View.GONE);
							break;
					}
				}
			} else {
				pro.setVisibility(View.GONE);
			}
            String commentContent = jsonObject.getString("comment");
            // The colon after the action text is added only when there is comment text after it.
            if (commentContent == null | commentContent.equals("")) {
                action.setText(jsonObject.getString("action"));
            } else {
                action.setText(jsonObject.getString("action") + ":");
            }
            String msg = commentContent;
            // getIndex is expected to return matching lists of positions under the keys "[" and
            // "]". An empty map means there are no emoticon tokens, so the plain string is shown.
            Map<String, ArrayList<Integer>> map = YoMiUtil.getIndex(msg);
            if (map.size() != 0) {
						SpannableStringBuilder ssb = new SpannableStringBuilder(
								msg);
                ArrayList<Integer> beforeList = map.get("[");
                ArrayList<Integer> lastList = map.get("]");
                for (int i = 0; i < beforeList.size(); i++) {
                    // If the slice is "[pack:name]", address[0] "[pack" loses its first character
                    // and address[1] "name]" loses its last. The path then ends in
                    // YoMiExpression/pack/images/thumb_images/name.png under ROOT_PATH.
                    String yoMi = msg.substring(beforeList.get(i), lastList.get(i));
                    if (yoMi.contains(":")) {
                        String[] address = yoMi.split(":");
                        if (address.length > 1 && address[0].length() > 1 && address[1].length() > 1) {
                            String path = ConstServer.ROOT_PATH
                                    + "/YoMiExpression/"
                                    + address[0].substring(1, address[0].length())
                                    + "/images/thumb_images/"
                                    + address[1].substring(0, address[1].length() - 1) + ".png";
                            // The bitmap is decoded once as a test and again for the span, both at
                            // 60 by 60. Tokens whose image cannot be decoded stay as plain text.
                            if (YoMiUtil.convertToBitmap(
                                    path,
                                    60,
                                    60) != null) {
                                        ImageSpan imageSpan = new ImageSpan(getActivity(),
                                                YoMiUtil.convertToBitmap(
                                                        path,
                                                        60,
                                                        60));
										// The image span covers the same range as the token, so
										// the image is drawn in place of those characters.
										ssb.setSpan(imageSpan, beforeList.get(i), lastList.get(i),
												Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
									}
								}
							}
						}
						comment.setText(ssb);
					} else {
						comment.setText(msg);
					}
					SimpleDateFormat f = new SimpleDateFormat(
							"yyyy-MM-dd HH:mm:ss");
					// messagetime is in seconds and is scaled to milliseconds. A missing value
					// gives 0, which formats to an epoch date.
					String timestr = CommonUtil.getIntervals(f.format(new Date(jsonObject.optLong("messagetime")*1000l)));
			// Output that still contains the year 1970 is shown as an empty time, rather than as
			// an interval counted from the epoch.
			if (timestr.contains("1970")) {
				time.setText("");
			} else {
				time.setText(timestr);
			}
			icon.setImageURI(Uri.parse(jsonObject.getString("logo")));
			final int uid = jsonObject.getInt("uid");
			// uid is captured as final so the listener opens the profile of this row's commenter,
			// passed as the string extra tauid.
			icon.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.putExtra("tauid", "" + uid);
					intent.setClass(getActivity(), TaPersonalActvity.class);
					startActivity(intent);
				}
			});

					String post_url = jsonObject.getString("postImage");
					String post_content = jsonObject.getString("postContent");
                    String post_title = jsonObject.optString("post_title");
					// With no post image, the text view shows postContent, or post_title when
					// postContent is empty. With an image, the text view is hidden and a 200 by
					// 200 variant of the URL is loaded through Fresco.
					if (post_url.equals("") || post_url == null) {
                        post_image_iv.setVisibility(View.GONE);
                        postContent.setVisibility(View.VISIBLE);
                        if (!TextUtils.isEmpty(post_content)) {
                            postContent.setText(post_content);
                        } else {
                            postContent.setText(post_title);
                        }
					} else {
                        post_image_iv.setVisibility(View.VISIBLE);
                        postContent.setVisibility(View.GONE);
                        post_url = CommonUtil.getSpeicalImageBywh(post_url, 200, 200);
                        post_image_iv.setController(FrescoUtil.getInstance().getDeafultDraweeController(post_image_iv, post_url));
                    }
                    Logger.d("post"," content " + jsonObject);
					// The tag holds the cursor's first column. The long-press handler passes it on
					// as the position, and syncDeleteSingleData uses that value as the row's _id
					// in its local delete.
					view.setTag(cursor.getInt(0));
					// id is the server-side notification id, sent as the id parameter of the
					// delete request.
					final int id = jsonObject.getInt("id");
					view.setOnLongClickListener(new View.OnLongClickListener() {

						@Override
						public boolean onLongClick(View v) {
							int postion = (Integer) v.getTag();
							displayOpretion(getResources().getString(R.string.warning), postion , id);
							return true;
                        }
                    });
                    view.setOnClickListener(new View.OnClickListener() {
                        // The tapped row opens the post details with its postId and cursor, plus
                        // the fixed extras from=1 and topictype=5. If postId or cursor are absent,
                        // optString and optInt supply an empty string and 0 instead.
                        @Override
                        public void onClick(View v) {
                            try {
                                String postId = jsonObject.optString("postId");
                                int cursor = jsonObject.optInt("cursor");
                                Log.i("jsonObject", postId + "====");
                                Log.d("postxx", "onclick postid = " + postId);
                                Intent intent = new Intent(getActivity(), TopicDetailsActivity.class);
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

	@Override
	protected boolean filterPostResult(String result) {
		try {
			JSONObject jsonObject = new JSONObject(result);
			String msg = jsonObject.getString("msg");
			if(msg.equals("no data")){
				return true;
			}
			if (jsonObject.getInt("status") == mState) {
				return true;
			}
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

	@Override
	protected int savePostResult(String result) {
		int length = -1;
		SharedPreferences msPreferences = getActivity().getSharedPreferences(
				mKey, 0);
		try {

			int errcode = new JSONObject(result).getInt("error_code");
			// The value stored here is what getRequestTime later reads back as the createtime
			// parameter of both the fetch and the delete requests.
			msPreferences.edit().putLong("share_cratetime", errcode).commit();

			JSONArray jsonArray = new JSONArray(new JSONObject(result)
					.getString("result"));
			for (int i = jsonArray.length() - 1; i >= 0; i--) {
				ContentValues contentValues = new ContentValues();
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				contentValues.put("key", mKey);
				contentValues.put("date", jsonObject.toString());
				PublicDBManager.getInstence(mActivity).getSycSqlite()
						.insert("ItemTable", null, contentValues);
			}
			length = jsonArray.length();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return length;
	}

	/**
	 * mKey must be set before use, because it names both the SharedPreferences file and the key
	 * column that keeps these rows apart from other lists in ItemTable.
	 */
	public static ReceiverReplyFragment getnewInstanc() {
		ReceiverReplyFragment fragment = new ReceiverReplyFragment();
		fragment.mKey = "ReceiverReplyFragment_1";
		return fragment;
	}

	private void displayOpretion(String title, final int position, final int id) {
		// The shared dialog layout has four option rows. Only the first is kept, relabelled as
		// delete. Picking it starts the server delete and closes the dialog, and the local row is
		// removed only if the server later reports success.
		final MyDialog dialog = new MyDialog(getActivity(), R.style.my_dialog);
		dialog.setContentView(R.layout.my_dialog_layout);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		RelativeLayout re_1 = (RelativeLayout) dialog
				.findViewById(R.id.gender_1);
		RelativeLayout re_2 = (RelativeLayout) dialog
				.findViewById(R.id.gender_2);
		RelativeLayout re_3 = (RelativeLayout) dialog
				.findViewById(R.id.gender_3);
		RelativeLayout re_4 = (RelativeLayout) dialog
				.findViewById(R.id.gender_4);
		re_2.setVisibility(View.GONE);
		re_3.setVisibility(View.GONE);
		re_4.setVisibility(View.GONE);
		TextView dialog_title = (TextView) dialog
				.findViewById(R.id.dialog_title);
		dialog_title.setText(title);

		TextView text_1 = (TextView) dialog.findViewById(R.id.text_1);
		text_1.setText(getString(R.string.post_option_delete));
		re_1.setOnClickListener(new View.OnClickListener() {

            @Override
			public void onClick(View v) {
				syncDeleteSingleData(position, id);
				dialog.cancel();

            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialogInterface) {
            }
        });

    }

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	/**
	 * updateMessage(2) runs straight after the request is queued, without waiting for its reply.
	 * The local rows are cleared only later, in the success callback.
	 */
	public void DeleteData() {
		syncDeleteAllData();
		Dao.getMessageData().updateMessage(2);
	}

	public long getRequestTime() {
		SharedPreferences sPreferences = getActivity().getSharedPreferences(
				mKey, 0);
		return sPreferences.getLong("share_cratetime", 0);
	}

	/**
	 * Reads this key's rows newest first and hands the newest row's JSON to the message summary.
	 * When no rows remain, the summary is reset with updateMessage(2) instead.
	 */
	public void queryNewdata(){
		try {
			Cursor mCursor = PublicDBManager
					.getInstence(getActivity())
					.getSycSqlite()
					.query(true, "ItemTable",
							new String[] { "_id", "date" }, "key=?",
							new String[] { mKey }, null, null,
							"_id desc", null);
			if (mCursor.moveToFirst()) {
				if ( mCursor.getCount() != 0) {
					// 更新本地消息列表的评论消息
					Dao.getMessageData().updateSinglReplyMessage( mCursor.getString(1));
				}
			}
			if (mCursor.getCount() == 0) {
				Dao.getMessageData().updateMessage(2);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * position is the local row _id taken from the view tag, and id is the server notification id.
	 * Failures and replies other than "success" leave the local table untouched.
	 */
	public void syncDeleteSingleData( final int position, int id) {
		JsonVolleyRequest.requestPost(getActivity(),
				DeleteDataLinkParams(id),
				ConstServer.getBaseAppUrl() + "/notice/clearLocalData",
				Request.Method.POST,
				new VolleyPostListner() {

					@Override
					public void volleyPostSuccess(int resultCode,
							JSONObject dataJsonObject) {
						try {
							JSONObject jsonobject = new JSONObject(
									dataJsonObject.getString("result"));
							if (jsonobject.getString("status").equals(
									"success")) {
								PublicDBManager
										.getInstence(mActivity)
										.getSycSqlite()
										.delete(
												"ItemTable",
												"_id=?",
												new String[] { "" + position });
								// The cursor is requeried before the adapter is notified so that
								// the list stops showing the deleted row. queryNewdata then
								// refreshes the summary from whatever row is now newest.
								mCursor.requery();
								mCursorAdapter.notifyDataSetChanged();
								//更新本地消息
								queryNewdata();
							}
						} catch (Exception ex) {
						}
					}

					@Override
					public void volleyPostError(int errorCode, VolleyError error) {

					}
				}, null, "syncDeleteSingleData");
	}

	/**
	 * Sends id 0 through DeleteDataLinkParams. On success, every row stored under mKey is removed,
	 * and updateEmptyView shows the empty message.
	 */
	public void syncDeleteAllData() {
		JsonVolleyRequest.requestPost(getActivity(),
				DeleteDataLinkParams(0),
				ConstServer.getBaseAppUrl() + "/notice/clearLocalData",
                Request.Method.POST,
				new VolleyPostListner() {

					@Override
					public void volleyPostSuccess(int resultCode,
							JSONObject dataJsonObject) {
						try {
							JSONObject jsonobject = new JSONObject(
									dataJsonObject.getString("result"));
							if (jsonobject.getString("status").equals(
									"success")) {
								PublicDBManager
										.getInstence(mActivity)
										.getSycSqlite()
										.delete("ItemTable", "key=?",
												new String[] { mKey });
								mCursor.requery();
								mCursorAdapter.notifyDataSetChanged();
								updateEmptyView();
							}
						} catch (Exception ex) {
						}
					}

					@Override
					public void volleyPostError(int errorCode, VolleyError error) {

					}
				}, null, "ReplysyncDeleteData");
	}


	/**
	 * A LinkedHashMap keeps a key's first position when it is put again. The final order is
	 * createtime, id, time, timezone, type, then uid when there is no session id or sid otherwise,
	 * and last the sign computed from all the entries before it.
	 */
	public LinkedHashMap<String, String> DeleteDataLinkParams(int id) {
		String sid;
		int time = (int) (System.currentTimeMillis() / 1000);
		LinkedHashMap<String, String> linkPHashMap = new LinkedHashMap<String, String>();
		MemberManager manager = MemberManager.getInstance();
		sid = manager.getSid();

		linkPHashMap.put("createtime", "" + getRequestTime());
		linkPHashMap.put("id", "" + id);
		linkPHashMap.put("time", "" + time);
		linkPHashMap.put("timezone", "8");
		linkPHashMap.put("type", "2");

		linkPHashMap.put("createtime", "" + getRequestTime());
		linkPHashMap.put("id", "" + id);

		if(sid==null||sid.equals("")){
			linkPHashMap.put("uid",manager.getUid());
		}else {
			linkPHashMap.put("sid",manager.getSid());
		}

		linkPHashMap.put("time", "" + time);
		linkPHashMap.put("timezone", "8");
		linkPHashMap.put("type", "2");

		// The signature is computed from the map as it stands at this point, so any parameter
		// added after this line would not be covered by sign.
		linkPHashMap.put("sign",
				CommonUtil.post4linkedHashMap2String(linkPHashMap));
		return linkPHashMap;
	}
}
