/*
 * Shows one user's space as a list. getUpdateTable builds an AbcUpdateTable that posts to the
 * community server's userspace.php, saveResult stores each returned item as a JSON row in a local
 * table, and a cursor adapter turns each row into one styled line of text. The steps must run in
 * the order getUpdateTable uses, because the cursor queries the table's database and the adapter
 * wraps that cursor. Name order in each line depends on checkFirstName and checkLastName.
 */
package com.member;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import androidx.cursoradapter.widget.CursorAdapter;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.rendalor.cn.HomeActivity;
import com.rendalor.cn.R;
import com.download.tooles.ServerRootURLConfigure;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//我的空间
public class UserListFactory extends CommnnityFactory{
        /**
         * Id of the user whose space is shown, sent as "uid"; the viewer's own id goes separately
         * as "aid".
         */
        String  _userID;

		public UserListFactory(Activity activity,ListView listView,String userId) {
			super(activity, listView);
			_userID=userId;
			
		}

		/**
		 * Does nothing; the list is wired up in getUpdateTable instead.
		 */
		@Override
		protected void initList() {
		
		}

		@Override
		protected List<BasicNameValuePair> getPostList() {
			List<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();
			 list.add(new BasicNameValuePair("uid",_userID));
			 list.add(new BasicNameValuePair("aid", MemberManager.getInstenc().getMyId()));
			 list.add(new BasicNameValuePair("timezone", HomeActivity.getTimeOffset()));
			 list.add(new BasicNameValuePair("lang",AbcUpdateTable.getLang()));
			return list;
		}

		@Override
		protected void initAbcUpdateTable() {
			// The table name given here must match the one queried in initCursor, or the cursor
			// reads nothing this table stores.
			_abcUpdateTable=new AbcUpdateTable("UserList", ServerRootURLConfigure.getServerRootURLConfigure(_activity).getCommunityRootURl()+"userspace.php",getPostList(), _listView, this, _activity);
		}

		@Override
		protected void initCursor() {
		   // Rows come back in insertion order (_id ascending); column 1 is the stored JSON text
		   // that bindView and getItem read.
		   _cursor=_abcUpdateTable.getDB().query("UserList",
					new String[] { "_id","content", "url" }, null,
					null, null, null, "_id");		
						
		}

		@Override
		protected void initCursorAdapter() {
			_cursorAdapter=new CursorAdapter(_activity, _cursor, false) {
				HashMap<View, Bitmap> hashMaps = new HashMap<View, Bitmap>();
                // Label strings are read once when the adapter is created, not on each bind.
                String sub_session_name=_activity.getString(R.string.sub_session_name);
                String user_score=_activity.getString(R.string.user_score);
                String time=_activity.getString(R.string.time);
                String from=_activity.getString(R.string.from);
                String user_comment=_activity.getString(R.string.user_comment);
				@Override
				public View newView(Context context, Cursor cursor,ViewGroup parent) {	

					return _activity.getLayoutInflater().inflate(R.layout.myspace_item, null);
				}
				
				// Moves the shared cursor to the requested row only long enough to read its JSON
				// text, then restores the previous position so an in-progress bind still sees the
				// row it expects.
				public String getItem(int position){
					 int prevposition=getCursor().getPosition();
					 getCursor().moveToPosition(position);
					 String content= getCursor().getString(1); 
					 getCursor().moveToPosition(prevposition);
					 return content;
				}

				@Override
				public void bindView(View view, Context context,Cursor cursor) {				
					 TextView  userContent= (TextView) view.findViewById(R.id.myspace_data_item);
					 try {
						 // A missing key or malformed JSON throws and is caught below, leaving the
						 // view with whatever text it held before.
						 JSONObject jsonObject = new JSONObject(cursor.getString(1));
							String  firstname=jsonObject.getString("firstname");
							String  lastName=jsonObject.getString("lastname");
							String  finishtime=jsonObject.getString("finishtime");
							String deciveinfo=jsonObject.getString("deviceinfo");
							String sessionscore="+"+jsonObject.getString("sessionscore");
							String comment=jsonObject.getString("comment");
							String sessionname=jsonObject.getString("sessionname");
							StringBuilder builder=new StringBuilder();
							String content;
							// When the first name holds a CJK ideograph and the last name contains
							// neither string checked by checkLastName, the last name is written
							// first; otherwise first name, then last name.
							if(checkFirstName(firstname)&&!checkLastName(lastName)){
								content=  builder.append(" ").append(lastName)
										.append(" ").append(firstname)
										.append(" ").append(sub_session_name)
										.append(sessionname)
										.append(" (").append(user_score)
										.append(" ").append(sessionscore)
										.append(" ), ").append(time)
										.append(" ").append(finishtime)
										.append(" (").append(user_comment)
										.append(" ").append(comment)
										.append(" )")
										.append(from)
										.append(" ").append(deciveinfo).toString();
							}else {
								content=  builder.append(" ").append(firstname)
										.append(" ").append(lastName)
										.append(" ").append(sub_session_name)
										.append(sessionname)
										.append(" (").append(user_score)
										.append(" ").append(sessionscore)
										.append(" ), ").append(time)
										.append(" ").append(finishtime)
										.append(" (").append(user_comment)
										.append(" ").append(comment)
										.append(" )")
										.append(from)
										.append(" ").append(deciveinfo).toString();
							}
							// The first span covers both names and the space between them, since
							// content begins with a space: for "Li" and "Wei" the text starts " Li
							// Wei", and the span runs from 1 to 2+3+2=7.
							SpannableStringBuilder style=new SpannableStringBuilder(content);
							style.setSpan(new ForegroundColorSpan(0xff191919),1,firstname.length()+lastName.length()+2,Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
							// Each span starts at the first occurrence of the value in content;
							// sessionscore already carries the "+" prefix, so the "+" is colored
							// too.
							int start=content.indexOf(sessionscore);
							int end=sessionscore.length();
							style.setSpan(new ForegroundColorSpan(0xff00709a),start,start+end,Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
							
							start=content.indexOf(finishtime);
							end=finishtime.length();
							style.setSpan(new ForegroundColorSpan(0xff00709a),start,start+end,Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
							
							start=content.indexOf(comment);
							end=comment.length();
							style.setSpan(new ForegroundColorSpan(0xff00709a),start,start+end,Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
							userContent.setText(style);
						} catch (Exception e) {
							e.printStackTrace();
						
						}
				}
			};
		}

		@Override
		public boolean checkFirstName(String first) {
			// Matches any single character from U+4E00 to U+9FA5; find() returns true if at least
			// one occurs anywhere in the name.
			String regEx="[\\u4e00-\\u9fa5]";   
			Pattern p=Pattern.compile(regEx);  
			Matcher m=p.matcher(first);  
			return m.find();
		}

		@Override
		public boolean checkLastName(String last) {
			// True when the last name contains either of two string resources.
			return last.indexOf(_activity.getString(R.string.tencent))>=0||last.indexOf(_activity.getString(R.string.sinaweibo))>=0;
		}
	    /**
	     * Order matters: the table must exist before initCursor queries its database, and the
	     * adapter must wrap that cursor before it is handed to the table. Paging starts at offset
	     * 1 with no buffered rows, and only the footer is shown.
	     */
	    public AbcUpdateTable getUpdateTable(){
			 initAbcUpdateTable();
			 initCursor();
			 initCursorAdapter();
			  _abcUpdateTable.offsetPage=1;
			  _abcUpdateTable.setCursorAdapter(_cursorAdapter);
			  _abcUpdateTable.defultShow();
			  _abcUpdateTable.bufferRow=0;
			 _abcUpdateTable.setFooterViewVisble(true);
			 _abcUpdateTable.setHeaderViewVisble(false);
			 return _abcUpdateTable;
		}
	    /**
	     * Returns the number of items inserted, or -1 when status is not 0 or the text is not
	     * valid JSON. For {"status":0,"results":[{},{}]} two rows are inserted and 2 is returned.
	     * Existing rows are not cleared first, so new rows add to what the table already holds.
	     */
	    public int saveResult(SQLiteDatabase db, String tbName, String result) {
			//{"status":0,"results":[]}
		try {
			JSONObject jsonObject = new JSONObject(result);
			JSONArray jsonArray = jsonObject.getJSONArray("results");
			int status = jsonObject.getInt("status");
			if (status == 0) {
				ContentValues cv;
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject item = jsonArray.getJSONObject(i);
					cv = new ContentValues();
					// Each item is stored whole as JSON text in the content column; url is left
					// unset.
					cv.put("content", item.toString());
					db.insert(tbName, null, cv);
				}
				return jsonArray.length();
			} else {
				return -1;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return -1;
		}
		}
}
