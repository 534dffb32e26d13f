/*
 * Shows the people who recently followed the current member as a list, stored as JSON rows in the
 * local "ItemTable" under this fragment's key. savePostResult merges a downloaded list into that
 * table. It first calls queryDataBase to drop stored rows whose uid reappears, then inserts the
 * fresh entries and requeries the cursor. bindView wires each row's follow button and long press.
 * A follow click parses the button tag into the shared fields position, userUid, mCursorPosition
 * and isFollowed, then goes through followAction to follow. On server success, follow rewrites
 * that row's stored JSON and the member's follow count. The delete methods post to the
 * clearLocalData endpoint and remove local rows only after a "success" status.
 */
package com.rendalor.cn.fragment;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.rendalor.view.CustomDialog;
import com.ixnetro.model.MyDialog;
import com.personal.fragment.TaPersonalActvity;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.manager.PublicDBManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CopyOfNewFansFragment extends BaseListFragments {

	/**
	 * Sets mKey, which scopes every ItemTable query, insert and delete here and also names the
	 * SharedPreferences file used in savePostResult.
	 */
	public static CopyOfNewFansFragment getnewInstanc() {
		CopyOfNewFansFragment fragment = new CopyOfNewFansFragment();
		fragment.mKey = "NewFansFragment"; 
		return fragment;
	}

	@Override
	protected View newItemNew(LayoutInflater inflater, Cursor cursor) {
		return inflater.inflate(R.layout.newfans_item, null);
	}

	AsyncTask<Void, Void, Boolean> _folloWasyncTask;

	/**
	 * The ItemTable _id (not the list position) of the row whose follow button was clicked last,
	 * parsed from the button tag; follow uses it as the update's _id argument.
	 */
	int position;

	/**
	 * Uid of the user on the last clicked follow button; sent as "uid" by FollowUserLinkParams and
	 * by DeleteDataLinkParams when there is no session id.
	 */
	String userUid;

	boolean isFollowed;
	/**
	 * Cursor position of the clicked row, used by follow to move mCursor back to that row and read
	 * its current JSON.
	 */
	int mCursorPosition;
	/**
	 * Reassigned on every bindView, so it holds the label of the row bound most recently.
	 */
	TextView mFollowText;

	@Override
	protected String getPostUrl() {
		// Seconds since the epoch, cast to int, sent as "time".
		int time = (int) (System.currentTimeMillis() / 1000);
		// A LinkedHashMap keeps the parameters in insertion order when CommonUtil turns them into
		// the query string; page 1 with size 500 asks for up to 500 entries in one request.
		LinkedHashMap<String, String> signs = new LinkedHashMap<String, String>();
		final MemberManager manager = MemberManager.getInstance();
		signs.put("createtime", "0");
		signs.put("page", "1");
		signs.put("size", "500");
		signs.put("time", time + "");
		signs.put("timezone", "8");
		signs.put("uid", manager.getUid());
		return "https://o2o.fitstudio.example/620/notice/newfansList?" + CommonUtil.get4linkedHashMap2String(signs);
	}

	@Override
	protected void bindView(View view, final Context context, final Cursor cursor) {
		TextView userName = (TextView) view.findViewById(R.id.name);
		TextView time = (TextView) view.findViewById(R.id.time);
		TextView body = (TextView) view.findViewById(R.id.body);
		ImageView icon = (ImageView) view.findViewById(R.id.user_icon);
		ImageView auth = (ImageView) view.findViewById(R.id.user_icon_pro);
		ImageView person_vip_tag = (ImageView) view.findViewById(R.id.person_vip_tag);
		ImageView person_artist = (ImageView) view.findViewById(R.id.person_artist);
		ImageView vip_icon = (ImageView) view.findViewById(R.id.vip_icon);
		try {
			// Column 1 of the cursor holds one fan entry as JSON text; column 0 holds its row id.
			final JSONObject jsonObject = new JSONObject(cursor.getString(1));
			userName.setText(jsonObject.getString("username"));
			SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			// messagetime is in seconds and is multiplied by 1000 for Date; a missing value
			// becomes 0, the epoch, which the "1970" check below turns into an empty time label.
			String timestr = CommonUtil.getIntervals(f.format(new Date(jsonObject.optLong("messagetime")*1000)));
			if (timestr.contains("1970")){
				time.setText("");
			}else{
				time.setText(timestr);
			}
			body.setText(jsonObject.getString("action"));
			// getInt throws if "auth", "isVip", "isFollow", "uid" or "id" is absent, which skips
			// the rest of the binding through the catch at the end.
			int isAuth = jsonObject.getInt("auth");
			if (isAuth==1){
				person_vip_tag.setVisibility(View.VISIBLE);
				auth.setVisibility(View.VISIBLE);
			}else{
				person_vip_tag.setVisibility(View.GONE);
				auth.setVisibility(View.GONE);
			}
			int isVip = jsonObject.getInt("isVip");
			if(isVip ==1){
				vip_icon.setVisibility(View.VISIBLE);
			}else{
				vip_icon.setVisibility(View.GONE);
			}
			// optInt falls back to 0, so a missing "artist" hides the badge instead of failing.
			if(jsonObject.optInt("artist")>0){//是瑜星
				person_artist.setVisibility(View.VISIBLE);
			}else{
				person_artist.setVisibility(View.GONE);
			}
			imageLoader.displayImage(jsonObject.getString("logo"), icon, ImageLoaderOptions.getDefaultAvatorOption(10));
			
			icon.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					try {
						// uid is read when the avatar is tapped and passed as a string extra
						// "tauid" to the profile screen.
						int uid = jsonObject.getInt("uid");
						Intent intent =new Intent();
						intent.putExtra("tauid", uid+"");
						intent.setClass(getActivity(), TaPersonalActvity.class);
						startActivity(intent);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
			ViewGroup mFollowView = (ViewGroup) view.findViewById(R.id.follow_action);
			mFollowText = (TextView) mFollowView.getChildAt(0);
			isFollowed = jsonObject.getInt("isFollow") == 1;
			if (isFollowed) {
				mFollowView.setBackgroundResource(R.drawable.button_gry_bg);
				mFollowText.setTextColor(getResources().getColor(R.color.create_topic_hint));
				mFollowText.setText(getString(R.string.user_followed));
			} else {
				mFollowView.setBackgroundResource(R.drawable.button_follow_bg);
				mFollowText.setTextColor(getResources().getColor(R.color.tab_select_color));
				mFollowText.setText(getString(R.string.user_follow));
			}
			// Tag format is "_id-uid-cursorPosition-isFollowed", e.g. "12-3456-0-false"; the click
			// handler splits on "-" to recover each part.
			mFollowView.setTag(cursor.getString(0)+"-"+jsonObject.getInt("uid")+"-"+cursor.getPosition()+ "-"+isFollowed);	
			mFollowView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					try {
						// From "12-3456-0-false" this gives position 12, userUid "3456",
						// mCursorPosition 0 and isFollowed false; any parse error is swallowed and
						// nothing happens.
						position = Integer.valueOf(view.getTag().toString().split("-")[0]);
						userUid = view.getTag().toString().split("-")[1];
						mCursorPosition = Integer.valueOf(view.getTag().toString().split("-")[2]);
						isFollowed = view.getTag().toString().split("-")[3].equals("true");
						followAction(mFollowText, isFollowed);
						
					}catch (Exception e) {}
				}
			});
			
			final int id = jsonObject.getInt("id");
			// The row view's tag is the _id as an Integer, which the long-press handler casts
			// back.
			view.setTag(cursor.getInt(0));
			view.setOnLongClickListener(new View.OnLongClickListener() {				
				@Override
				public boolean onLongClick(View v) {
					int postion = (Integer) v.getTag();
					displayOpretion(getResources().getString(R.string.warning),postion,id);
					return true;
				}
			});
		}catch (JSONException e1) {
			e1.printStackTrace();
		}
	
	}
	/**
	 * Opens a dialog with only the first option shown, labelled as delete; tapping it just cancels
	 * the dialog.
	 */
	private void displayOpretion(String title,final int position, final int id) {
		final MyDialog dialog = new MyDialog(getActivity(),
				R.style.my_dialog);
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
	 * When the user is already followed, a confirm/cancel dialog is set up and follow runs only on
	 * confirm; otherwise the follow request is sent at once.
	 */
	public void followAction(final TextView mFollowText, final boolean isFollowed) {
		if (isFollowed) {
			final CustomDialog dialog = new CustomDialog(getActivity());
			dialog.setMessage(getString(R.string.cancal_follow));
			dialog.setLeftButton(getString(R.string.confirm), new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					dialog.dismiss();
					follow(mFollowText, isFollowed);
				}
			});
			dialog.setRightButton(getString(R.string.cancel), new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
		} else {
			follow(mFollowText, isFollowed);
		}

	}

	/**
	 * Builds the follow request body: type is "1" when the user is currently followed and "0"
	 * otherwise. "sign" is computed over the entries added before it and is added last, so new
	 * parameters must be put before that line to be covered.
	 */
	public LinkedHashMap<String, String> FollowUserLinkParams(boolean isFollowed){
		int time = (int) (System.currentTimeMillis()/1000);
		LinkedHashMap<String, String> linkPHashMap = new LinkedHashMap<String, String>();
		linkPHashMap.put("sid", MemberManager.getInstance().getSid());
		linkPHashMap.put("time", time+"");
		linkPHashMap.put("timezone", "8");
		if(isFollowed){
			linkPHashMap.put("type", "1");
		}else{
			linkPHashMap.put("type", "0");
		}

		linkPHashMap.put("uid", userUid);
		linkPHashMap.put("sign", CommonUtil.post4linkedHashMap2String(linkPHashMap));
		return linkPHashMap;
	}

	/**
	 * Posts the follow/unfollow toggle; the local row is changed only when the nested "result"
	 * object reports "success". Errors and exceptions leave the row unchanged.
	 */
	private void follow(final TextView mFollowText, final boolean isFollowed) {
		JsonVolleyRequest.requestPost(getActivity(),FollowUserLinkParams(isFollowed),"https://o2o.fitstudio.example/620/user/follow", 1, new VolleyPostListner() {
			
			@Override
			public void volleyPostSuccess(int tag, JSONObject result) {
				try {
					JSONObject jsonObject = new JSONObject(result.getString("result"));
					if(jsonObject.getString("result").equals("success")){
						// mCursorPosition was saved at click time; moving there reads that row's
						// stored JSON, whose isFollow is then flipped.
						mCursor.moveToPosition(mCursorPosition);
						String data = mCursor.getString(1);
						ContentValues contentValues = new ContentValues();
						contentValues.put("key",mKey);				
							if (isFollowed) {
								// The JSON is stored under the column named "date", the same
								// column read as column 1 in bindView.
								contentValues.put("date", new JSONObject(data).put("isFollow", 0).toString());
								removefollowers();
							} else {
								contentValues.put("date", new JSONObject(data).put("isFollow", 1).toString());
								addFollowers();
							}
							data = mCursor.getString(1);
							Log.i("isFollowed_data111", data + "=");
							// Updates the row whose _id equals position, then requery and notify
							// redraw the list with the new follow state.
							PublicDBManager.getInstence(mActivity).getSycSqlite().update("ItemTable", contentValues, "_id=?", new String[]{position+""});
							mCursor.requery();
							mCursorAdapter.notifyDataSetChanged();		
					}
				} catch (Exception e) {
				}
			}
			
			@Override
			public void volleyPostError(int tag, VolleyError error) {
			}
		}, null, "follow");
	}
	/**
	 * 设置用户关注成功后对用户的粉丝、关注的更改。
	 */
	public void addFollowers() {
		// Adds one to the member's follow count after a successful follow.
		MemberManager.getInstance()
				.setFollow(
						MemberManager.getInstance().getFollow() + 1);
	}
	/**
	 * Subtracts one after an unfollow but never goes below zero.
	 */
	public void removefollowers() {
		int follow = MemberManager.getInstance().getFollow();
		if (follow > 0) {
			MemberManager.getInstance().setFollow(follow - 1);
		}
	}
	/**
	 * Creates the dialog without showing it; it is passed to requestPost by syncDeleteAllData.
	 */
	public ProgressDialog showProgressDialog() {
		ProgressDialog mProgressDialog = new ProgressDialog(getActivity());
		mProgressDialog.setMessage(getString(R.string.following));
		return mProgressDialog;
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
	 * Stored rows that reappear in postResult are deleted first, so each uid has one row
	 * afterwards. The error_code value is saved as a long under "share_cratetime".
	 */
	@Override
	protected int savePostResult(String postResult) {
		SharedPreferences msPreferences = getActivity().getSharedPreferences(mKey, Context.MODE_PRIVATE);
		queryDataBase(postResult);
		try {
			JSONObject aObject = new JSONObject(postResult);
			msPreferences.edit().putLong("share_cratetime", aObject.getInt("error_code")).commit();
			JSONArray mJsonArray = new JSONArray(new JSONObject(postResult).getString("result"));

			// Inserting from the last array element to the first gives the first element the
			// highest _id, which queryNewdata's "_id desc" order treats as newest.
			for (int i = mJsonArray.length() - 1; i >= 0; i--) {
				ContentValues contentValues = new ContentValues();
				JSONObject mJsonObject = mJsonArray.getJSONObject(i);
				contentValues.put("key",mKey);
				contentValues.put("date", mJsonObject.toString());
				PublicDBManager.getInstence(mActivity).getSycSqlite().insert("ItemTable", null, contentValues);
			}
			mCursor.requery();
			mCursorAdapter.notifyDataSetChanged();
			// Returns the number of entries inserted, or -1 if parsing or inserting throws, in
			// which case the duplicates may already have been deleted.
			return mJsonArray.length();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}
	@Override
	public String getEmptyMessage() {
		return "暂无新粉丝";
	}
	 /**
	  * Starts the asynchronous remote delete and calls updateMessage(3) right away, without
	  * waiting for the response.
	  */
	 public void DeleteData() {
		 syncDeleteAllData();
		 Dao.getMessageData().updateMessage(3);
	 }
	 /**
	  * Maps each stored uid to its _id for this key; if two stored rows share a uid, only the
	  * later one is kept in the map and can be deleted.
	  */
	 public void queryDataBase(String jsonDate){
		 try {
				Cursor mCursor = PublicDBManager.getInstence(getActivity()).getSycSqlite().query(true, "ItemTable", new String[] { "_id", "date" },
						"key=?", new String[] { mKey }, null, null, null, null);
				HashMap<String ,String> mhHashMap =new HashMap<String ,String>();
				if(mCursor.getCount()>0){
			        while(mCursor.moveToNext()){
			        	String data = mCursor.getString(1);
			        	JSONObject jsonObject = new JSONObject(data);
						int uid = jsonObject.getInt("uid");
			        	String itemID = mCursor.getString(0);
			        	mhHashMap.put(uid+"",itemID);
			        }
				}
				int userid =0;
				JSONArray mJsonArray = new JSONArray(new JSONObject(jsonDate).getString("result"));
				//删除本地已有、又在新下载数据中出现的用户
				ArrayList<Integer>  newData =  new ArrayList<Integer>();
				// Collects every uid in the downloaded result array.
				for (int i = 0; i < mJsonArray.length(); i++) {
					JSONObject jsonObject = mJsonArray.getJSONObject(i);
					userid = jsonObject.getInt("uid");
					newData.add(userid);
				}
				// Example: stored uid 42 at _id 7 and a download containing uid 42 deletes row 7,
				// so savePostResult can insert the fresh copy.
				for (Map.Entry<String, String> entry : mhHashMap.entrySet())  
				{  
					int oldID = Integer.valueOf(entry.getKey()); 
						for (int i  =0;i<newData.size();i++){
							 // Integer is unboxed, so this compares uid values, not object
							 // identity.
							 if (newData.get(i)==oldID){
								 PublicDBManager.getInstence(mActivity).getSycSqlite().delete("ItemTable", "_id=?", new String[]{entry.getValue()});
							 }
						}
				}
				mCursor.close();
			} catch (Exception e) {

		}
	 }
	/**
	 * 删除单条消息
	 */
	public void syncDeleteSingleData(final int position, final int id){
		// On a "success" status, deletes the local row with _id equal to position, refreshes the
		// list and updates the newest-fan message.
		JsonVolleyRequest.requestPost(getActivity(),DeleteDataLinkParams(id),"https://o2o.fitstudio.example/620/notice/clearLocalData", 1, new VolleyPostListner() {		
			@Override
			public void volleyPostSuccess(int tag, JSONObject result) {
				try {
					JSONObject jsonObject = new JSONObject(result.getString("result"));
					if(jsonObject.getString("status").equals("success")){
						PublicDBManager.getInstence(mActivity).getSycSqlite().delete("ItemTable", "_id=?", new String[]{position+""});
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
	/**
	 * Reads this key's rows newest first (highest _id). The top row is passed to
	 * updateSinglFansMessage; when no rows remain, updateMessage(3) is called instead.
	 */
	public void queryNewdata(){//删除单条消息后查询最新数据,更新标元消息
		try {
			Cursor mCursor = PublicDBManager.getInstence(getActivity()).getSycSqlite().query(true, "ItemTable", new String[] { "_id", "date" },
					"key=?", new String[] { mKey }, null, null, "_id desc",null);
			if (mCursor.moveToFirst()&&(mCursor.getCount()!=0)){
				Dao.getMessageData().updateSinglFansMessage(mCursor.getString(1));
			}
			if (mCursor.getCount()==0){
				Dao.getMessageData().updateMessage(3);
			}
		}catch (Exception e) {

		}
	}
	/** 删除所有消息 */
	public void syncDeleteAllData(){
		// Uses id 0. On success, every row under mKey is deleted and the empty view is updated.
		JsonVolleyRequest.requestPost(getActivity(),DeleteDataLinkParams(0) ,"https://o2o.fitstudio.example/620/notice/clearLocalData", 1, new VolleyPostListner() {
			
			@Override
			public void volleyPostSuccess(int tag, JSONObject result) {
				try {
					JSONObject jsonObject = new JSONObject(result.getString("result"));
					if(jsonObject.getString("status").equals("success")){
						Log.i("syncDeleteData", new JSONObject(result.getString("result")).getString("status"));
						PublicDBManager.getInstence(mActivity).getSycSqlite().delete("ItemTable", "key=?", new String[]{mKey});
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
		}, showProgressDialog(), "syncDeleteData");
	}

	/**
	 * Sends "sid" when a session id exists; otherwise sends "uid" from userUid, the field set by
	 * the last follow-button click. "sign" is computed over the earlier entries and appended last.
	 */
	public LinkedHashMap<String, String> DeleteDataLinkParams(int id) {
		int time = (int) (System.currentTimeMillis() / 1000);
		LinkedHashMap<String, String> linkPHashMap = new LinkedHashMap<String, String>();
		final MemberManager manager = MemberManager.getInstance();
		String sid = manager.getSid();
		if (sid == null || sid.equals("")) {
			linkPHashMap.put("createtime", "0");
			linkPHashMap.put("id", id + "");
			linkPHashMap.put("time", time + "");
			linkPHashMap.put("timezone", "8");
			linkPHashMap.put("type", "3");
			linkPHashMap.put("uid", userUid);
		} else {
			linkPHashMap.put("createtime", "0");
			linkPHashMap.put("id", id + "");
			linkPHashMap.put("sid", manager.getSid());
			linkPHashMap.put("time", time + "");
			linkPHashMap.put("timezone", "8");
			linkPHashMap.put("type", "3");
		}
		linkPHashMap.put("sign", CommonUtil.post4linkedHashMap2String(linkPHashMap));
		return linkPHashMap;

	}

}
