/*
 * Sets up the follower list from the inherited community list logic. The request parameters gain
 * type=follower. The sync table and the local cursor both use the "Follower" table, which is
 * filled from followlist.php. Each cached row keeps a JSON profile in its content column and an
 * icon URL in its url column. bindView shows a locally stored icon, or a default icon while a
 * download is queued; when that download succeeds the cursor is requeried and the rows are bound
 * again. It then fills the name, score and count fields from the JSON.
 */
package com.member;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import androidx.cursoradapter.widget.CursorAdapter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.view.FomartTool;
import com.download.tooles.ServerRootURLConfigure;

import java.util.HashMap;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class FollowerCommnnityFactory extends AttentCommnityFactory {
	
	public FollowerCommnnityFactory(Activity activity, ListView listView) {
		super(activity, listView);
	}
	
	@Override
	protected List<BasicNameValuePair> getPostList() {
       // Keeps every parameter the parent builds and adds type=follower, so this list's request
       // carries the follower type.
       List<BasicNameValuePair> list = super.getPostList();
       list.add(new BasicNameValuePair("type", "follower"));
       return list;
	}
	
	@Override
	protected void initCursor() {
		// Column order matters: getItem and bindView read index 1 as the JSON content and index 2
		// as the icon URL, and rows come in _id order. This query reads from _abcUpdateTable, so
		// initAbcUpdateTable has to run first.
		_cursor = _abcUpdateTable.getDB().query("Follower", new String[] {
				"_id", "content", "url" }, null, null, null, null, "_id");
	}
	@Override
	protected void initAbcUpdateTable() {
		// The local "Follower" table is filled from the community root URL plus followlist.php,
		// posted with a fresh getPostList() result; this factory and the list view are passed in
		// too.
		_abcUpdateTable = new AbcUpdateTable("Follower",
				ServerRootURLConfigure.getServerRootURLConfigure(_activity).getCommunityRootURl() + "followlist.php",
				getPostList(), _listView, this, _activity);
	}
	@Override
	protected void initCursorAdapter() {
		// 创建表适配器
		_cursorAdapter = new CursorAdapter(_activity, _cursor, false) {
			// Holds a row's child views, looked up once in newView and stored as the view's tag,
			// so bindView only has to set values.
			class SubHolder {
				TextView _userName;
				TextView _score;
				TextView _exercise;
				TextView _follower;
				TextView _follow;
				ImageView _userIcon;
				ImageView _proIcon;

				public void initView(TextView rankID, ImageView usericon,
						TextView userName, TextView score, TextView exercise,
						TextView follow, TextView follower, ImageView proIcon) {
					_userName = userName;
					_score = score;
					_exercise = exercise;
					_follow = follow;
					_follower = follower;
					_userIcon = usericon;
					_proIcon = proIcon;
				}
				
				
				/**
				 * Pushes one row's values into the cached views; passing null for pro clears the
				 * badge image.
				 */
				public void updateView(Bitmap usericon, String userName,
						String score, String exercise, String follow,
						String follower,Bitmap pro) {
					_userName.setText(userName);
					_score.setText(score);
					_exercise.setText(exercise);
					_follower.setText(follower);
					_follow.setText(follow);
					_userIcon.setImageBitmap(usericon);
					_proIcon.setImageBitmap(pro);
				}
			}
			// Created on the first failed icon lookup and then shared by every download task this
			// adapter queues.
			IconLoding _iconLoding;
			private Bitmap proIcon;

			@Override
			public View newView(Context context, Cursor cursor,ViewGroup parent) {
				// Every row view must come from here, because bindView casts the view's tag back
				// to a SubHolder.
				View view = _activity.getLayoutInflater().inflate(R.layout.following_item, null);
				SubHolder subholder = new SubHolder();
				subholder.initView(
								(TextView) view.findViewById(R.id.rank_id),
								(ImageView) view.findViewById(R.id.rank_icon),
								(TextView) view.findViewById(R.id.user_name),
								(TextView) view.findViewById(R.id.scores),
								(TextView) view.findViewById(R.id.exercises),
								(TextView) view.findViewById(R.id.following),
								(TextView) view.findViewById(R.id.follower),
								(ImageView) view.findViewById(R.id.user_icon_pro));
				view.setTag(subholder);
				return view;
			}

			@Override
			public String getItem(int position) {
				// Reads the content JSON string at position, then moves the cursor back so the
				// position the adapter is using stays unchanged.
				int prevposition = getCursor().getPosition();
				getCursor().moveToPosition(position);
				String conent=getCursor().getString(1);
				getCursor().moveToPosition(prevposition);
				return conent;
			};

			// Maps each row view to the icon bitmap last loaded for it; defaultIcon is decoded
			// once and then shared by all rows.
			HashMap<View, Bitmap> hashMaps=new HashMap<View, Bitmap>();
			Bitmap defaultIcon=null;
			@Override
			public void bindView(View view, Context context, Cursor cursor) {
				// The elapsed time of the icon step, and of the whole bind, is logged under the
				// "updateView" tag.
				long time=System.currentTimeMillis();
				Bitmap icon;
               //创建图标
				try {
					// Only the last path segment names the local file: "a/b/c.png" gives "c.png",
					// and a value without "/" is used whole because lastIndexOf returns -1. Any
					// exception here, whether from a missing file or a null url, falls through to
					// the default icon.
					String iconName=cursor.getString(2);
					iconName=iconName.substring(iconName.lastIndexOf("/")+1);
				     icon= _downloadToole.getBitmap(iconName);
				     // When a reused row view loads a new icon, the bitmap stored for it earlier
				     // is recycled, so each view keeps only one decoded icon in the map.
				     Bitmap prevIcon= hashMaps.get(view);
				     if (prevIcon!=null) {
						prevIcon.recycle();
					}
				     hashMaps.put(view, icon);
				     Log.d("updateView", "creatIcon \ufffd\ufffd?\ufffd\ufffd??o\ufffd\ufffd?="+(System.currentTimeMillis()-time));
				} catch (Exception e) {
					if (defaultIcon==null) {
						defaultIcon = BitmapFactory.decodeResource(_activity.getResources(),
								R.drawable.user_defult_icon);
					}
					icon=defaultIcon;
					if (_iconLoding==null) {
						_iconLoding=new IconLoding(this);
					}
					// The download gets the full URL. When it succeeds, IconLoding requeries the
					// cursor and notifies the adapter, so this row is bound again and the local
					// lookup above can succeed.
					BackgroundTaskManage.getInstance().addDownloadTask(
							new BackgroundTaskManage.DownloadTask(cursor.getString(2), _iconLoding));
					Log.d("updateView", "creatIcon ?\ufffd\ufffdDD????="+(System.currentTimeMillis()-time));
				}
				Log.d("updateView", "creatIcon="+(System.currentTimeMillis()-time));
				try {
					// A missing key or malformed JSON throws and lands in the catch below, which
					// sets only the icon.
					JSONObject json = new JSONObject(cursor.getString(1));
					String firstname = json.getString("firstname");
					String lastName = json.getString("lastname");
					String score = json.getString("score");
					// Score and exercise show "0" when they are null or the text "null", and
					// otherwise go through format4; follow and follower are formatted as given.
					if (score == null || score.equals("null")) {
						score = "0";
					} else {
						score = FomartTool.format4(score);
					}
					String exercise = json.getString("exercise");
					if (exercise == null || exercise.equals("null")) {
						exercise = "0";
					} else {
						exercise = FomartTool.format4(exercise);
					}

					String follow = FomartTool.format4(json.getString("follow"));
					String follower = FomartTool.format4(json.getString("follower"));
					SubHolder holder = (SubHolder) view.getTag();
					int AccountType = 0;
					try {
						// AccountType is optional. A missing or non-integer value leaves 0, which
						// shows no pro badge; any other value shows the badge, which is decoded
						// once into proIcon.
						AccountType = json.getInt("AccountType");
					} catch (Exception e) {
					}
					if (AccountType != 0) {
						if (proIcon==null) {
							proIcon=BitmapFactory.decodeResource(_activity.getResources(), R.drawable.pro);
						}
						// The name is shown as "lastName firstName" only when checkFirstName
						// accepts the first name and checkLastName rejects the last. For example,
						// firstname "A" and lastname "B" then show "B A"; in every other case they
						// show "A B".
						if (checkFirstName(firstname)&& !checkLastName(lastName)) {
							holder.updateView(icon, lastName + " "+ firstname, score, exercise, follow,follower, proIcon);
						}else{
							holder.updateView(icon, firstname + " "+ lastName, score, exercise, follow,follower, proIcon);
						}
					}else {
						if (checkFirstName(firstname)&& !checkLastName(lastName)) {
							holder.updateView(icon, lastName + " "+ firstname, score, exercise, follow,follower, null);
						}else {
							holder.updateView(icon, firstname + " "+ lastName, score, exercise, follow,follower, null);	
						}
					}
				} catch (Exception e) {
					// On failure the text fields keep whatever the reused view showed before, and
					// only the icon is refreshed.
					e.printStackTrace();
					((SubHolder) view.getTag())._userIcon.setImageBitmap(icon);
				}
				Log.d("updateView", "bindView="+(System.currentTimeMillis()-time));
			}
		};
	}	
}
