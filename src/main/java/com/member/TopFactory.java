/*
 * Shows a ranked list of community members from the local table "grading", which an AbcUpdateTable
 * fills by posting to the server's grading.php. initAbcUpdateTable must run before initCursor,
 * because the cursor is queried from that table's database. Each row holds a JSON "content" string
 * and an icon "url". The cursor adapter fills each row with the member's rank, a cached or default
 * icon, their name, their counters and an optional badge. getPostList is the hook the month and
 * week subclasses override to change the request and the table.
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Subclasses replace only the request parameters, the table name and the cursor query, and keep
 * the row rendering below.
 */
public class TopFactory extends CommnnityFactory {

	public TopFactory(Activity activity, ListView listView) {
		super(activity, listView);
	}
	@Override
	protected void initAbcUpdateTable() {
		// The table name "grading" has to match the table queried in initCursor.
		_abcUpdateTable = new AbcUpdateTable("grading",
				ServerRootURLConfigure.getServerRootURLConfigure(_activity).getCommunityRootURl() + "grading.php",
				getPostList(), _listView, this, _activity);
	}

	@Override
	protected void initCursor() {
		// Column order matters: index 1 is the JSON content and index 2 is the icon URL, as read
		// by getItem and bindView. Sorting by _id makes the cursor position the rank.
		_cursor = _abcUpdateTable.getDB().query("grading", new String[] {"_id", "content", "url"}, null, null,
				null, null, "_id");
	}
	
	@Override
	protected List<BasicNameValuePair>getPostList(){
		// No "rank" parameter is sent, which gives the overall ranking; TopMonthFactory and
		// TopWeekFactory add "month" or "week".
		return new ArrayList<BasicNameValuePair>();
	}
	@Override
	protected void initCursorAdapter() {
		_cursorAdapter = new CursorAdapter(_activity, _cursor, false) {
			// Created lazily on the first cache miss and then shared by every queued icon download
			// for this adapter.
			IconLoding _iconLoding;
			// Remembers the cached bitmap last shown in each row view, so that the old bitmap can
			// be recycled when that view is rebound to another row. The shared default icon never
			// enters this map, so it is never recycled.
			HashMap<View, Bitmap> hashMaps = new HashMap<View, Bitmap>();
			// Decoded once, on first need, and shared by all rows, as is proIcon.
			private Bitmap defaultIcon = null;
			private Bitmap proIcon = null;
			@Override
			public View newView(Context context, Cursor cursor, ViewGroup parent) {
				View view =  _activity.getLayoutInflater().inflate(R.layout.ranking_item, null);
				 SubHolder h = new SubHolder();
				 // The holder is stored as the view's tag, so bindView can reach the child views
				 // without looking them up again.
				 h.initView((TextView)view.findViewById(R.id.rank_id), (ImageView)view.findViewById(R.id.rank_icon),
                         (TextView)view.findViewById(R.id.user_name) ,
						 (TextView)view.findViewById(R.id.scores),
						 (TextView)view.findViewById(R.id.exercises),
						 (TextView)view.findViewById(R.id.following),
						 (TextView)view.findViewById(R.id.follower),
                         (ImageView)view.findViewById(R.id.user_icon_pro));
				view.setTag(h);
				return view;
			}
			@Override
			public String getItem(int position) {
				// Returns the JSON content at position and then moves the shared cursor back to
				// where it was, so a lookup does not disturb the binding that is in progress.
				int prevposition = getCursor().getPosition();
				getCursor().moveToPosition(position);
				String content = getCursor().getString(1);
				getCursor().moveToPosition(prevposition);
				return content;
			}

			@Override
			public void bindView(View view, Context context, Cursor cursor) {
				long prev = System.currentTimeMillis();
				// The rank is the one-based cursor position; position 0 gives "1".
				String rank_id = new StringBuilder(String.valueOf(cursor.getPosition()+1)).toString();
				Bitmap bitmap = null;
				try {
					String path = cursor.getString(2);
					String iconName = path.substring(path.lastIndexOf("/") + 1);
					bitmap = _downloadToole.getBitmap(iconName);
					Bitmap oldBitmap = hashMaps.get(view);
					// The bitmap this view showed before is recycled here, just before the new one
					// replaces it in the map.
					if (oldBitmap != null) {
						oldBitmap.recycle();
					}
					hashMaps.put(view, bitmap);
					Log.d("updateView", "creatIcon \ufffd\ufffd\ufffd\u063b\ufffd\ufffd\ufffd="+(System.currentTimeMillis() - prev));
				} catch (Exception e) {
					// icon not cached yet: show the default icon and queue a download
					if(defaultIcon == null){
						defaultIcon = BitmapFactory.decodeResource(_activity.getResources(), R.drawable.user_defult_icon);
					}
					bitmap =  defaultIcon;
					if(_iconLoding ==null ){
						_iconLoding = new IconLoding(this);
					}
					// Queues the full URL for download and hands the loader this adapter.
					BackgroundTaskManage.getInstance().addDownloadTask(new BackgroundTaskManage.DownloadTask(cursor.getString(2), _iconLoding));
					Log.d("updateView", "creatIcon \u05b4\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd="+(System.currentTimeMillis() - prev));
				}
				Log.d( "updateView", "creatIcon="+(System.currentTimeMillis() - prev));
				try {
					// If a required key is missing, the catch below sets only the icon. The text
					// fields of a recycled view then keep the previous row's values.
					JSONObject json = new JSONObject(cursor.getString(1));
					String firstname = json.getString("firstname");
					String lastName = json.getString("lastname");
					String score = FomartTool.format4(json.getString("score"));
					String exercise = FomartTool.format4(json.getString("exercise"));
					String following = FomartTool.format4(json.getString("follow"));
					String follower = FomartTool.format4(json.getString("follower"));
					SubHolder holder = (SubHolder) view.getTag();
					Log.i("accountType", "accountType = " + cursor.getString(1));
                    // AccountType is optional: if it is missing or not an int, it stays 0 and no
                    // badge is shown.
                    int accountType = 0;
                    try{
                        accountType = json.getInt("AccountType");
                        Log.i("accountType", "accountType = " + accountType);
                    }catch (Exception e){

                    }
                    if(accountType != 0){
                        if(proIcon == null){
                            proIcon = BitmapFactory.decodeResource(_activity.getResources(), R.drawable.pro);
                        }
                        // When the first name contains an ideograph and the last name contains
                        // neither of the two string resources, the name is shown last-name first.
                        // For example, firstname "明" and lastname "李" give "李 明"; firstname "Ann"
                        // and lastname "Lee" give "Ann Lee".
                        if(TopFactory.this.checkFirstName(firstname)&&!TopFactory.this.checkLastName(lastName)){
                            holder.updateView(rank_id, bitmap, lastName+" "+firstname, score, exercise, following, follower,proIcon);
                        }else{
                            holder.updateView(rank_id, bitmap, firstname+" "+lastName, score, exercise, following, follower,proIcon);
                        }
                    }else{
                        if(TopFactory.this.checkFirstName(firstname)&&!TopFactory.this.checkLastName(lastName)){
                            // Passing null clears any badge a recycled view still shows from an
                            // earlier row.
                            holder.updateView(rank_id, bitmap, lastName+" "+firstname, score, exercise, following, follower,null);
                        }else{
                            holder.updateView(rank_id, bitmap, firstname+" "+lastName, score, exercise, following, follower,null);
                        }
                    }

				} catch (Exception e) {
					e.printStackTrace();
					((SubHolder) view.getTag())._userIcon.setImageBitmap(bitmap);
				}
				Log.d( "updateView","bindView="+ (System.currentTimeMillis() - prev));
			}
			class SubHolder {
				TextView _rank_id,_userName, _score, _follow;
				ImageView _proIcon;
				TextView _exercise, _follower;
				ImageView _userIcon;
				public void initView(TextView rankID,ImageView usericon
                        ,TextView userName, TextView score,TextView exercise, TextView follow,TextView follower,ImageView proIcon) {
                    _rank_id = rankID;
                    _userName = userName;
                    _score = score;
                    _exercise = exercise;
                    _follow = follow;
                    _follower = follower;
                    _userIcon = usericon;
                    _proIcon = proIcon;
				}
				/**
				 * Every field is set on every bind, because the row views are reused for different
				 * positions.
				 */
				public void updateView(String rankid,Bitmap usericon,String userName,String score,String exercise,String follow,String follower,Bitmap pro){
                    _userName.setText(userName);
                    _score.setText(score);
                    _exercise.setText(exercise);
                    _follower.setText(follower);
                    _follow.setText(follow);
                    _rank_id.setText(rankid);
                    _userIcon.setImageBitmap(usericon);
                    _proIcon.setImageBitmap(pro);
				}
			}
		};

	}
    // true if the name contains a CJK character
    @Override
    public boolean checkFirstName(String first){
        // Matches the range U+4E00 to U+9FA5. One character anywhere is enough, since find() looks
        // for a match in any substring; "Li 明" matches.
        String regEx= "[\\u4e00-\\u9fa5]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(first);
        return m.find();
    }
    @Override
    public boolean checkLastName(String last){
        // True when the last name contains the text of either of the two string resources anywhere
        // in it.
        return last.indexOf(_activity.getString(R.string.tencent)) >= 0 || last.indexOf(_activity.getString(R.string.sinaweibo)) >= 0;
    }
}
