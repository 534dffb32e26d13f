/*
 * Keeps a local SQLite log of one conversation between the signed-in member and the fixed peer id
 * "4", shows it in a ListView through a CursorAdapter, and keeps it in step with a server. The
 * constructor opens the database and builds a cursor over rows where (tid is "4" and uid is the
 * member) or (uid is "4" and tid is the member). It then attaches the adapter, fetches new rows
 * from the server and registers a receiver that refreshes the list. Sent text is stored as
 * "sending", posted, then marked "succ" or "failed". Every write path requeries the one shared
 * cursor. A per-member timestamp in SharedPreferences marks how far fetching has read, and
 * release() undoes the receiver registration made by the constructor.
 */
package com.notification.modle;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import androidx.core.app.NotificationCompat;
import androidx.cursoradapter.widget.CursorAdapter;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.rendalor.cn.R;
import com.rendalor.cn.Yoga;
import com.rendalor.cn.dao.Dao;
import com.rendalor.cn.imageloader.ImageLoaderOptions;
import com.rendalor.cn.login.MemberManager;
import com.rendalor.cn.netrequest.DeleteYxmDataTask;
import com.rendalor.cn.netrequest.YxmNoticeTask;
import com.rendalor.cn.netrequest.YxmPushUrlTask;
import com.rendalor.modle.Dispatch;
import com.rendalor.cn.widget.plaview.XListView;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.util.EasyUtils;
import com.ixnetro.fragment.ShowPictureActivity;
import com.fensario.net.ordinal.ProjJSONNetTaskListener;
import com.fensario.net.ordinal.ProjProtocolTask;
import com.fensario.net.projtask.ProjTaskHandler;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.notification.fragment.ChatActivity;
import com.rendalor.cn.model.bean.MessageInfo;
import com.notification.receiver.NewMessageBroadcastReceiver1;
import com.personal.fragment.MyPersonalActivity;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.dao.SycSqlite;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Not a list adapter itself: it owns the CursorAdapter, the cursor behind it and the ListView it
 * is set on, and every writer here refreshes all three together.
 */
public class YxmMessageAdapter implements XListView.IXListViewListener{

	 Bitmap yxmbitmap;
	 View mHeaderView;
	 ImageLoader imageLoader;
	 ListView mlistview;
	 /**
	  * Starts empty and is filled from the member's avatar at the end of the constructor; it is
	  * stored in the LOGO column of sent rows and loaded into the right-hand avatar.
	  */
	 String userLogoUrl = "";
	 public DisplayImageOptions options;
	 /**
	  * Created once by initCursorAdapter over mCursor; after each insert or update, callers run
	  * mCursor.requery() and then notifyDataSetChanged() on this adapter.
	  */
	 CursorAdapter mCursorAdapter;
	 DisplayImageOptions yxmOptions;
	 Cursor mCursor;
	 public static final int MAXSIZE = 100;
	 BroadcastReceiver mReceiver;
	 /**
	  * Compared with the uid column in bindView: a matching row is drawn on the right as the
	  * member's own message, any other row on the left.
	  */
	 String UID;
	 /**
	  * Only the exact value "1" shows the auth badge next to the member's own avatar.
	  */
	 String MisAuth;
	 DisplayImageOptions roudOptions;
	 /**
	  * A value other than 1 makes the constructor delete the extshow placeholder row before the
	  * cursor is built.
	  */
	 int mextShow;
	 /**
	  * Opened lazily by getDB and reopened there if it was closed, so other methods should reach
	  * it through getDB rather than reading this field.
	  */
	 SQLiteDatabase _sqLiteDatabase;
	 DatabaseHelper _databaseHelper;
	 private Activity mActivity;

	    public static final String MESSAGE_STATE_SUCC = "message_state_succ";
		public static final String MESSAGE_STATE_FAILED = "message_state_failed";
		public static final String MESSAGE_STATE_UNREAD = "message_state_unread";
		public static final String MESSAGE_STATE_READ = "message_state_read";
	    /**
	     * Column names of the message table. ERRORCODE is not created by creatTable; it is only
	     * read as a JSON key of the fetch response.
	     */
	    public static class YXM_MessageTable{
			public static final String TB_NAME = "YXM_MessageTable";
			public static final String _ID = "_id";
			public static final String UID = "uid";    //发送者id
			public static final String CRTEATIME = "creatime";
			public static final String LOGO = "logo";
			public static final String CONTENT = "content";
			public static final String IMAGETS = "images";
			public static final String LINK = "link";
			public static final String LINKTPYE ="linktype";    //跳转类型
			public static final String OBJID = "objid";
			public static final String STATE = "state";
			public static final String RECIVEID = "reciverid";  //接收者
			public static final String SENDID = "sendid";
			public static final String EXTSHOW = "extshow";
			public static final String ERRORCODE = "error_code";
			/**
			 * Other party of a row: for the member's own rows uid is the member and tid is "4",
			 * and for incoming rows uid is "4" and tid is the member. initCursorAdapter filters on
			 * exactly this pair.
			 */
			public static final String TID = "tid";
		}
	    
	    /**
	     * Both getDB and getMessageListDB open the file named after the table plus ".db" at
	     * version 3, so they share one schema.
	     */
	    private static class DatabaseHelper extends SQLiteOpenHelper{

			public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
				super(context, name, factory, version);
			}

			@Override
			public void onCreate(SQLiteDatabase db) {
				creatTable(db);
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
				// A version change drops the table before recreating it, so all locally stored
				// messages are discarded.
				db.execSQL("DROP TABLE IF EXISTS " + YXM_MessageTable.TB_NAME);
				creatTable(db);
			}
			
			/**
			 * Column order here does not matter to the list: bindView reads columns by their index
			 * in the query projection, not by their position in the table.
			 */
			private void creatTable(SQLiteDatabase db){
				StringBuilder buf = new StringBuilder();
				buf = buf.append("create table if not exists ");
				buf = buf.append(YXM_MessageTable.TB_NAME);
				buf = buf.append("(");
				// INTEGER PRIMARY KEY makes _id the rowid, so the id returned by insert() is the
				// key that PostMessageData later uses to update the row's state.
				buf = buf.append(YXM_MessageTable._ID + " INTEGER PRIMARY KEY" + ", ");
				buf = buf.append(YXM_MessageTable.UID + " TEXT" + " , ");
				buf = buf.append(YXM_MessageTable.TID + " TEXT" + " , ");
				buf = buf.append(YXM_MessageTable.CRTEATIME + " TEXT" + ", ");
				buf = buf.append(YXM_MessageTable.LOGO + " TEXT" + ", ");
				buf = buf.append(YXM_MessageTable.CONTENT + " TEXT" + ", ");
				buf = buf.append(YXM_MessageTable.IMAGETS + " TEXT" + ", ");
				buf = buf.append(YXM_MessageTable.LINK + " TEXT" + ", ");
				buf = buf.append(YXM_MessageTable.LINKTPYE + " INTEGER" + ", ");
				buf = buf.append(YXM_MessageTable.OBJID + " INTEGER" + ", ");
				buf = buf.append(YXM_MessageTable.STATE +" TEXT" + ", ");
				buf = buf.append(YXM_MessageTable.RECIVEID +" TEXT" + ", ");
				buf = buf.append(YXM_MessageTable.SENDID +" TEXT" + ", ");
				buf = buf.append(YXM_MessageTable.EXTSHOW +" TEXT" + "");
				buf = buf.append(")");
				db.execSQL(buf.toString());
			}
	    }
	    
	    /**
	     * Only starts the server-side delete; the local table is emptied later, and only if the
	     * server answers with a "success" status.
	     */
	    public void ClearConversation(){
		syncDeleteData();	
	    }
	    
	    /**
	     * 发送消息
	     * @param content
	     */
	    public void sendMessage(String content) {
			if (content == null || content.length() == 0)
				return;
			// Trimming and then removing line breaks means the 300-character limit counts the
			// joined text. For example, "ab\ncd" becomes "abcd", of length 4.
			content = content.trim();
			content = content.replace("\n","");
			// Text that is too long only raises a toast; nothing is stored or sent.
			if(content.length()>300){
				Toast.makeText(mlistview.getContext(), R.string.send_warn, Toast.LENGTH_LONG).show();
				return;
			}
			ContentValues values = new ContentValues();
			values.put(YXM_MessageTable.UID, MemberManager.getInstance().getUid());
			values.put(YXM_MessageTable.TID, "4");
			// The time is stored in milliseconds even though the column is TEXT; bindView reads it
			// back with getLong.
			values.put(YXM_MessageTable.CRTEATIME, System.currentTimeMillis());
			Log.i("sendmess", System.currentTimeMillis()+"");
			values.put(YXM_MessageTable.LOGO, userLogoUrl);
			values.put(YXM_MessageTable.CONTENT, content);
			// "sending" makes bindView show the progress bar until the post callback rewrites the
			// state as "succ" or "failed".
			values.put(YXM_MessageTable.STATE, "sending");
			// SQLiteDatabase.insert returns the new rowid, or -1 on failure. That id identifies
			// the row in every later state update.
			long id = getDB().insert(YXM_MessageTable.TB_NAME, null, values);
			/** 首页聊天窗口显示最后一条未读数 **/
            MessageInfo info = Dao.getMessageData().getMessage(1);
            // When no summary record with uid 1 exists yet, a new one is built with the chat title
            // and its vip, auth and artist flags set to zero. Its content is then set to the text
            // just sent.
            if (info == null) {
                info = new MessageInfo();
                info.uid = 1;
                info.title = mActivity.getString(R.string.yxm_chat_title);
				info.vip = 0;
            	info.auth = 0;
            	info.artist = 0;
            }
    		info.content = content;
            Dao.getMessageData().insertOrUpdate(info);
			/** 首页聊天窗口显示最后一条未读数 **/
			PostMessageData(content, id);
			mCursor.requery();
			mCursorAdapter.notifyDataSetChanged();
			// Scrolls to the last row so the newly inserted message is in view.
			mlistview.setSelection(mlistview.getCount() - 1);
			
		}
		/**
		 * Creates the helper lazily from the list view's context and returns one shared writable
		 * connection. It opens a new one only when none exists or the old one was closed.
		 */
		public SQLiteDatabase getDB() {
			if (_databaseHelper == null){
				_databaseHelper = new DatabaseHelper(this.mlistview.getContext(), YXM_MessageTable.TB_NAME+".db", null, 3);
				}
			if (_sqLiteDatabase == null || !_sqLiteDatabase.isOpen())
				_sqLiteDatabase = _databaseHelper.getWritableDatabase();
			return _sqLiteDatabase;
		}
		/**
		 * Static, and independent of any adapter instance: each call builds its own helper and
		 * opens its own writable connection to the same file, wrapped in SycSqlite.
		 */
		public static SycSqlite getMessageListDB(Context con){
			DatabaseHelper databaseHelper = new DatabaseHelper(con, YXM_MessageTable.TB_NAME+".db", null, 3);
			SQLiteDatabase database = databaseHelper.getWritableDatabase();
			return new SycSqlite(database);
		}
		/**
		 * Built once and cached. A stub, empty-URL or failed load all show the same drawable, with
		 * rounded corners of radius 10.
		 */
		private DisplayImageOptions getYxmAvatar(){
			if(yxmOptions==null){
				//创建图片选项
				yxmOptions = new DisplayImageOptions.Builder()
						//正在加载时显示的图片
						.showStubImage(R.drawable.yxm_u_icon)
						//图片地址为空时显示
						.showImageForEmptyUri(R.drawable.yxm_u_icon)
						//加载失败显示
						.showImageOnFail(R.drawable.yxm_u_icon)
						//缓存在内存中
						.cacheInMemory(true)
						//缓存文件
						.cacheOnDisc(true)
						//处理图片
						.displayer(new RoundedBitmapDisplayer(10)).build();
			}
			return yxmOptions;
		}
		
		/**
		 * Removes every row whose extshow is "1"; in this class only showExtview inserts such
		 * rows.
		 */
		public void deleteExt(){
			getDB().delete(YXM_MessageTable.TB_NAME, YXM_MessageTable.EXTSHOW + "=?",new String[]{"1"});
		}
		/**
		 * Deletes first so repeated calls leave a single placeholder. The row is written as
		 * incoming (uid "4", tid the member) so the cursor filter includes it and it is drawn on
		 * the left. It appears once the cursor is next requeried.
		 */
		public void showExtview(){
			deleteExt();
			ContentValues yxmContentValues = new ContentValues();
			yxmContentValues.put(YXM_MessageTable.UID, "4");
			yxmContentValues.put(YXM_MessageTable.TID, MemberManager.getInstance().getUid());
			yxmContentValues.put(YXM_MessageTable.EXTSHOW, "1");
			yxmContentValues.put(YXM_MessageTable.CONTENT, mActivity.getString(R.string.yxm_ext_showcontet));
			yxmContentValues.put(YXM_MessageTable.LOGO, "http://203.0.113.10/upload/images/avatar/2015/05/05/20150505052013_584.png");
			try {
				yxmContentValues.put(YXM_MessageTable.CRTEATIME, System.currentTimeMillis());
			} catch (Exception e) {
			}
			getDB().insert(YXM_MessageTable.TB_NAME, null, yxmContentValues);
		}
		/**
		 * The receiver only re-reads the table and redraws the list; it writes nothing itself. It
		 * stays registered until release() is called.
		 */
		public void  reg(){
			mReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					mCursor.requery();
					mCursorAdapter.notifyDataSetChanged();    //得到推送消息后刷新列表
				}
			};
			mActivity.registerReceiver(mReceiver, new IntentFilter(NewMessageBroadcastReceiver1.PUSHREECIVER));
		}
		
		private void initListView(){
			mHeaderView = mActivity.getLayoutInflater().inflate(R.layout.message_updateview_footer,null);
			mHeaderView.findViewById(R.id.update).setVisibility(View.VISIBLE);
			TextView next=((TextView)mHeaderView.findViewById(R.id.nextPage));
			next.setText(R.string.get_new);
			// Attaches the adapter and scrolls to the last row.
			mlistview.setAdapter(mCursorAdapter);
			mlistview.setSelection(mlistview.getCount() - 1);
		}
	    
	    protected void initCursorAdapter() {
	    	// The uid is read once here and baked into the query, so later requeries keep
	    	// filtering on this member.
	    	final String uid = MemberManager.getInstance().getUid();
	    	// The member's uid is placed between quotes inside the SQL. For uid "123" this gives
	    	// (tid='4' and uid='123')or(uid='4' and tid='123'), which matches both directions of
	    	// the conversation.
	    	final String where = "(" + YXM_MessageTable.TID + "="+"'"+"4"+"'"+" and " + YXM_MessageTable.UID +"="+"'"+uid+"'"+")"+"or(" + YXM_MessageTable.UID + "="+"'"+"4"+"'"+" and " + YXM_MessageTable.TID +"="+"'"+uid+"'"+")";
			// The projection fixes the indexes that bindView uses: 0 _id, 1 uid, 2 creatime, 3
			// logo, 4 content, 5 images, 6 link, 7 linktype, 8 objid, 9 state. Reordering this
			// array changes what every row shows.
			mCursor = getDB().query(YXM_MessageTable.TB_NAME,   
				     new String[] {  YXM_MessageTable._ID, YXM_MessageTable.UID, YXM_MessageTable.CRTEATIME
				    		 , YXM_MessageTable.LOGO, YXM_MessageTable.CONTENT, YXM_MessageTable.IMAGETS
				    		 , YXM_MessageTable.LINK, YXM_MessageTable.LINKTPYE, YXM_MessageTable.OBJID, YXM_MessageTable.STATE }, 
				     where, null, 
				     null, null, null);  
	        // autoRequery is false, so the list changes only through the explicit requery calls
	        // made after each write.
	        mCursorAdapter = new CursorAdapter(mActivity, mCursor, false) {

	            @Override
	            public View newView(Context context, Cursor cursor, ViewGroup parent) {
	                final LayoutInflater inflater = mActivity.getLayoutInflater();
	                return inflater.inflate(R.layout.yxm_chat_item, null);
	            }

	            // Returns column 1, the uid value, for the given position. It then moves the
	            // cursor back to its previous position so a bind in progress is not disturbed.
	            @Override
	            public String getItem(int position){
	            	int prevposition = getCursor().getPosition();
	                getCursor().moveToPosition(position);
	                String content = getCursor().getString(1);
	                getCursor().moveToPosition(prevposition);
	                return content;
	            }

	            @Override
	            public void bindView(final View view, final Context context, final Cursor cursor) {
	            		LinearLayout left_ll = (LinearLayout) view.findViewById(R.id.left_ll);
	            		final ImageView left_icon = (ImageView) view.findViewById(R.id.left_icon);
	            		final TextView left_content_tv = (TextView) view.findViewById(R.id.left_content_tv);   //消息体
	            		final ImageView mImageView = (ImageView) view.findViewById(R.id.yxm_chat_iv);    //图片
	            		final TextView lin_tv = (TextView) view.findViewById(R.id.yxm_link_tv);      //跳转
	    				final TextView left_ime = (TextView) view.findViewById(R.id.left_ime);
	            		final LinearLayout rigth_ll = (LinearLayout) view.findViewById(R.id.right_ll);
	    				final ImageView right_icon = (ImageView) view.findViewById(R.id.right_icon);   //右边头像
	            	    final ProgressBar mpProgressBar = (ProgressBar)view.findViewById(R.id.chat_progress);    //右边发送进度条
	            	    final ImageView mFaileTextView = (ImageView)view.findViewById(R.id.faile_tv);  //右边发送失败Icon
	    				final TextView right_content = (TextView) view.findViewById(R.id.right_content); //右边用户发送的消息
	    				TextView right_time = (TextView) view.findViewById(R.id.right_time);    //右边用户，时间	
	    				ImageView right_auth_icon = (ImageView) view.findViewById(R.id.right_user_icon_auth);   //右边用户认证
	    				
	    				// A row is the member's own when its uid column equals UID; every other
	    				// row, including the "4" rows, takes the left-hand branch.
	    				if(cursor.getString(1).equals(UID)){
	    					left_ll.setVisibility(View.GONE);
	    					rigth_ll.setVisibility(View.VISIBLE);
	    					right_icon.setVisibility(View.VISIBLE);
	    					
	    					imageLoader.displayImage(userLogoUrl, right_icon,ImageLoaderOptions.getDefaultAvatorOption(10));
	    					left_icon.setVisibility(View.GONE);
	    					
	    					// The badge is hidden for any value other than "1", so a recycled row
	    					// never keeps it.
	    					if(MisAuth.equals("1")){
					        	right_auth_icon.setVisibility(View.VISIBLE);
					        }else{
					        	right_auth_icon.setVisibility(View.GONE);
					        }
	    					try{
			    				SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					    		// A missing or zero creatime reads as 0 and formats as a date near
					    		// the epoch. When the interval text contains "1970" the time is
					    		// left blank instead.
					    		String date = f.format(new Date(cursor.getLong(2)));
					    		String time = CommonUtil.getIntervals(date);
						        if (time.contains("1970")) {
						            right_time.setText("");
						        } else {
						        	right_time.setText(time);
						        }
			    			} catch (Exception e) {
			                    e.printStackTrace();
			                }
	    					
	    					right_icon.setTag(cursor.getString(1));
	    					// Opens the member's own profile, but only while a session id exists.
	    					right_icon.setOnClickListener(new View.OnClickListener() {
	    						
	    						@Override
	    						public void onClick(View v) {
	    							String sid = MemberManager.getInstance().getSid();
	    					        if (!CommonUtil.isEmpty(sid)) {
	    					            Intent intent = new Intent();
	    								intent.setClass(mActivity, MyPersonalActivity.class);
	    								mActivity.startActivity(intent);
	    					        }
	    						}
	    					});
					        // State decides the right-hand status. "sending" shows the progress
					        // bar, "failed" shows the retry icon, and anything else (including
					        // "succ" and null) hides both and renders the text through HtmlParser.
					        if ((cursor.getString(9))!=null&&(cursor.getString(9)).equals("sending")) {
					        	mpProgressBar.setVisibility(View.VISIBLE);
					        	mFaileTextView.setVisibility(View.GONE);
					        	

					        	right_content.setText(cursor.getString(4));
					        	
					        	
					        }else if((cursor.getString(9))!=null&&(cursor.getString(9)).equals("failed")){
					        	mFaileTextView.setVisibility(View.VISIBLE);
					        	mpProgressBar.setVisibility(View.GONE);
					        	right_content.setText(cursor.getString(4));
					        	// The text and the row id are kept on the views because the click
					        	// runs later, when the cursor no longer points at this row.
					        	right_content.setTag(cursor.getString(4));
					        	 mFaileTextView.setTag( cursor.getInt(0));
						        	mFaileTextView.setOnClickListener(new View.OnClickListener() {
										
										@Override
										public void onClick(View v) {
											// Retry puts the row back to "sending" and posts the
											// same text again under the same id. The icon changes
											// only when the reply's callback requeries.
											ContentValues contentValues = new ContentValues();
								        	contentValues.put(YXM_MessageTable.STATE, "sending");
								        	getDB().update(YXM_MessageTable.TB_NAME, contentValues, YXM_MessageTable._ID + "=?", new String[]{""+v.getTag()});
								        	PostMessageData(right_content.getTag().toString(), Long.valueOf(v.getTag().toString()));
										}
									});
					        }else{
					        	mpProgressBar.setVisibility(View.GONE);
					        	CommonUtil.HtmlParser(right_content, cursor.getString(4), mActivity);
					        	mFaileTextView.setVisibility(View.GONE);

					        }
	    					
	    				}else{
	    					rigth_ll.setVisibility(View.GONE);
	    					left_ll.setVisibility(View.VISIBLE);
					        try {
					        	// Rows fetched from the server hold JSON with content and
					        	// target_title. Placeholder and reply rows hold plain text, whose
					        	// parse fails, so the catch shows the raw string.
					        	JSONObject jsoncontent = new JSONObject(cursor.getString(4));
					        	CommonUtil.HtmlParser(left_content_tv, jsoncontent.optString(YXM_MessageTable.CONTENT), mActivity);
							} catch (Throwable e1) {
								CommonUtil.HtmlParser(left_content_tv, cursor.getString(4), mActivity);
								e1.printStackTrace();
							}
					    	  
					        left_icon.setVisibility(View.VISIBLE);  
					        // Loads an empty URL, so the cached options' empty-URI drawable is
					        // shown rather than the row's logo.
					        imageLoader.displayImage("", left_icon, getYxmAvatar());
					      right_auth_icon.setVisibility(View.GONE);
					      right_icon.setVisibility(View.GONE);
					            try{
				    				SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
						    		String date = f.format(new Date(cursor.getLong(2)));
						    		String time = CommonUtil.getIntervals(date);
							        if (time.contains("1970")) {
							            left_ime.setText("");
							        } else {
							        	left_ime.setText(time);
							        }
				    			} catch (Exception e) {
				                    e.printStackTrace();
				                }
						    // A null or empty images value hides the picture; otherwise one URL is
						    // loaded, and tapping it opens ShowPictureActivity with that URL under
						    // "piction_path".
						    final String imageUrl = cursor.getString(5);
						    mImageView.setTag(imageUrl);
						        if (imageUrl != null && !imageUrl.equals("")) {
						        	mImageView.setVisibility(View.VISIBLE);
						        	updatePostImage(mImageView, imageUrl);
						        	mImageView.setOnClickListener(new View.OnClickListener() {

										@Override
										public void onClick(View v) {
											Intent intent = new Intent();
											intent.putExtra("piction_path", imageUrl);
											intent.setClass(mActivity, ShowPictureActivity.class);
											mActivity.startActivity(intent);
									        
										}
									});
						        } else {
						        	mImageView.setVisibility(View.GONE);
						        }
					        left_icon.setTag(cursor.getString(1));
				    	    
				    	    final String link = cursor.getString(6);
				    	    final int linktpye = cursor.getInt(7);
				    	    final int objId = cursor.getInt(8);
				    	    try{

								JSONObject jsoncontent = new JSONObject(cursor.getString(4));
								lin_tv.setText(jsoncontent.optString("target_title")+" >");
							}catch(Throwable e){ 
								e.printStackTrace();
							}
				    	    // Linktype 1 gets the web label, any larger value the detail label,
				    	    // and 0 (what optInt gives when the key is missing) hides the link.
				    	    // Both labels call enterPlat with the values captured for this row.
				    	    if(linktpye==1){
				    	    	lin_tv.setVisibility(View.VISIBLE);
				    	    	lin_tv.setText(mActivity.getString(R.string.text_web_url)+" >");
				    	    	lin_tv.setOnClickListener(new View.OnClickListener() {
									
									@Override
									public void onClick(View v) {
										enterPlat(linktpye, link, objId);
									}
								});
				    	    }else if(linktpye > 1){
				    	    	lin_tv.setText(mActivity.getString(R.string.text_detail_url)+" >");
				    	    	lin_tv.setVisibility(View.VISIBLE);
				    	    	lin_tv.setOnClickListener(new View.OnClickListener() {
									
									@Override
									public void onClick(View v) {
										enterPlat(linktpye, link, objId);
									}
								});
				    	    }else{
				    	    	lin_tv.setVisibility(View.GONE);
				    	    }
					}
	    			}
	        };
	    } 
	    /**
	     * Picks the screen to open from the link type. Types without a case (such as 5, 7, 9, 10
	     * or 12) do nothing, and each case catches its own exception, so a bad link or id is only
	     * logged.
	     */
	    public void enterPlat(int type,String link,int id){
			//根据类型进入相应的平台
			switch(type){
				case 1:      //网页
					// A null link makes Uri.parse throw, and no matching viewer raises
					// ActivityNotFoundException; both end in the catch below.
					try {
	                    Intent intent=new Intent();  
	                    intent.setAction("android.intent.action.VIEW");
	                    Uri content_url = Uri.parse(link);  
	                    intent.setData(content_url);    
	                    mActivity.startActivity(intent);
	                } catch (Exception e) {
	                    e.printStackTrace();
	                }
					break;
				case 2:      //会话详情页
					try {
						Dispatch.enterSessionDetailNew(mActivity, id+"", "", "");
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					break;
				case 3:    //课程详情页
					try {
						Dispatch.enterPragramDet(mActivity, id+"");
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case 4:   //帖子详情
					try {
						Dispatch.enterPostDet(mActivity, 0, id+"", 1);
					} catch (Exception e) {
						e.printStackTrace();
					}

					break;
				case 6:   //用户详情
					try {
						 Dispatch.enterUserSpace(mActivity, id+"");
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case 8:      //otherUrl
					try {
						Dispatch.enterWebSpace(mActivity, link);
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case 11:   //兑吧
					try {
						// An empty link, or one that does not start with the service prefix, is
						// replaced by the default login address. A link with the prefix is passed
						// on trimmed.
						if (TextUtils.isEmpty(link)) {
							Dispatch.enterDuiba(mActivity,"http://o2o.service.example/620/duiba/getloginurl");
						}else{
							if(link.startsWith("http://o2o.service.example/")){
								Dispatch.enterDuiba(mActivity,link.trim());
							}else{
								Dispatch.enterDuiba(mActivity,"http://o2o.service.example/620/duiba/getloginurl");
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case 13:    //跳转开通vip页面
					try {
						Dispatch.enterVipPage(mActivity);
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case 14:     //有赞
					// The link is passed on unchanged, even when null or empty.
					String mYouZanUrl = link;
					try {
						Dispatch.enterYouZan(mActivity, mYouZanUrl);
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case 100:    //动作库详情
					try {
						Dispatch.enterCocahWebBrowser(mActivity, link, false);
					} catch (Exception e) {
						e.printStackTrace();
					}

					break;
			}
		
		}
	  /**
	   * Order matters here: mlistview and mActivity must be set before deleteExt and
	   * initCursorAdapter, because getDB takes its context from the list and the adapter inflates
	   * through the activity. UID, avatar and auth are read last and are used only when rows are
	   * bound.
	   */
	  public YxmMessageAdapter(Activity activity,ListView listvView,int extShow,ImageLoader imageLoader){
		  this.imageLoader = imageLoader;
		  roudOptions = ImageLoaderOptions.getDefaultAvatorOption(90);
		  options = ImageLoaderOptions.getDefaultNoMemOption();
		  mlistview = listvView;
		  mActivity = activity;
		  mextShow = extShow;
		  yxmbitmap = BitmapFactory.decodeResource(mActivity.getResources(), R.drawable.notification_yxm);
		  // When extShow is 1 the existing placeholder row is kept.
		  if(mextShow != 1){
			  deleteExt();
		  }
		  initCursorAdapter();
		  initListView();
		  mlistview.refreshDrawableState();
		  // Starts the fetch; its rows are inserted later from the UI thread.
		  requestGetData();
		  reg();
			MemberManager memberManager = MemberManager.getInstance();
			UID=memberManager.getUid();
			userLogoUrl=memberManager.getAvatar();
			MisAuth=memberManager.getAuth();
	  }
		/**
		 * The receiver is registered in the constructor through reg(). A second release makes
		 * unregisterReceiver throw IllegalArgumentException, which is caught and logged.
		 */
		public void release() {
			try {
				mActivity.unregisterReceiver(mReceiver);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	  
		/**
		 * 记录预览时间
		 */
		public static void setCreatetime(long creatime) {
			SharedPreferences mSharedPreferences=Yoga.getInstance().getSharedPreferences("YXM", Context.MODE_PRIVATE);
			MemberManager meManager = MemberManager.getInstance();
			String uid = meManager.getUid();
			mSharedPreferences.edit().putLong("yxm_creatime_1" + uid, creatime).commit();
		}
		
		/**
		 * 记录预览时间
		 */
		public static long getCreatetime() {
			SharedPreferences mSharedPreferences=Yoga.getInstance().getSharedPreferences("YXM", Context.MODE_PRIVATE);
			MemberManager meManager = MemberManager.getInstance();
			String uid = meManager.getUid();
			return mSharedPreferences.getLong("yxm_creatime_1" + uid, 0);
		}
		/**
		 * The time is in seconds. LinkedHashMap keeps insertion order, so the query string lists
		 * uid, page, createtime, size, time and timezone in that order, with page 1 and size 100.
		 */
		public String getRequestUrl(){
			MemberManager manager=MemberManager.getInstance();
			//单位是秒
			int time=(int) (System.currentTimeMillis()/1000);
			LinkedHashMap<String, String> signs = new LinkedHashMap<String, String>();
			signs.put("uid", manager.getUid());
			signs.put("page", "1");
			signs.put("createtime", getCreatetime() + "");
			signs.put("size", "100");
			signs.put("time", time + "");
			signs.put("timezone", "8");
			return "http://o2o.service.example/620/notice/yxmList?"+CommonUtil.get4linkedHashMap2String(signs);
		}
	    
		/**
		 * 代码说明： 网络请求数据
		 */
		public void requestGetData() {
			YxmNoticeTask task = new YxmNoticeTask(new ProjJSONNetTaskListener() {

				@Override
				public void onConnectionRecieveData(ProjProtocolTask task, String responseText, long time) {
					if (mActivity != null) {
						mActivity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								try {
									JSONObject response = new JSONObject(responseText);
									// The sync timestamp is read from the error_code field and
									// saved before the rows are parsed. Optional item keys fall
									// back to defaults, so items are not skipped.
									long server_time = response.getLong(YXM_MessageTable.ERRORCODE);    //保存最大的时间戳
									setCreatetime(server_time);
									JSONArray results = response.getJSONArray("result");
                                    for(int i=0;i<results.length();i++){
                                    	JSONObject item = results.getJSONObject(i);
                                    	ContentValues contentValues = new ContentValues();
                                    	// The item's uid decides the direction, so each stored row
                                    	// matches one half of the cursor filter. For member "123",
                                    	// an item with uid 123 becomes uid "123" / tid "4", and an
                                    	// item with uid 50 becomes uid "4" / tid "123".
                                    	String uid = item.getInt(YXM_MessageTable.UID)+"";
                                    	String myuid = MemberManager.getInstance().getUid();
                                    	if(myuid.equals(uid)){
                                    		contentValues.put(YXM_MessageTable.UID, uid);    //普通用户自己发的消息
                                        	contentValues.put(YXM_MessageTable.TID, "4");
                                    	}else{
                                    		contentValues.put(YXM_MessageTable.UID, "4");     //YXM发给普通用户的消息
                                        	contentValues.put(YXM_MessageTable.TID, myuid);
                                    	}
                                    	// Server times are in seconds and are multiplied to
                                    	// milliseconds to match sendMessage. A missing messagetime
                                    	// gives 0, which bindView shows as a blank time.
                                    	contentValues.put(YXM_MessageTable.CRTEATIME, item.optLong("messagetime")*1000);
                                    	contentValues.put(YXM_MessageTable.LOGO, item.optString(YXM_MessageTable.LOGO));   //logo头像
                                    	// The text and its target_title are wrapped in one JSON
                                    	// string; bindView parses it to show the content.
                                    	JSONObject jsoncontent = new JSONObject();
                                    	jsoncontent.put(YXM_MessageTable.CONTENT, item.optString(YXM_MessageTable.CONTENT));
                                    	jsoncontent.put("target_title", item.optString("target_title")); 
                                    	contentValues.put(YXM_MessageTable.CONTENT,jsoncontent.toString());
                                    	contentValues.put(YXM_MessageTable.IMAGETS, item.optString(YXM_MessageTable.IMAGETS));   //消息体图片
                                    	contentValues.put(YXM_MessageTable.LINK, item.optString(YXM_MessageTable.LINK));
                                    	contentValues.put(YXM_MessageTable.LINKTPYE, item.optInt(YXM_MessageTable.LINKTPYE)); //跳转类型
                                    	contentValues.put(YXM_MessageTable.OBJID, item.optInt("objId"));
                                        // A missing logo, images, link, linktype or objId is stored
                                        // as an empty or zero value, so the row is still kept.
                                        getDB().insert(YXM_MessageTable.TB_NAME, null, contentValues);
                                        // The cursor is requeried and the list scrolled after each
                                        // insert, so a response with n items performs n requeries.
                                        mCursor.requery();
                                        mCursorAdapter.notifyDataSetChanged();
    					                mlistview.setSelection(mCursorAdapter.getCount() - 1);
                                    }
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						});
					}
				}

				@Override
				public void onConnectionError(ProjProtocolTask task, Exception error) {
					// A network failure is only logged; the sync point and table stay unchanged.
					error.printStackTrace();
				}
			}, getCreatetime(), MemberManager.getInstance().getUid(), "1");
			ProjTaskHandler.getInstance().addTask(task);
		}
		
		/**
		 *   post发送数据
		 */
		public void PostMessageData(final String content,final long id){
			
			YxmPushUrlTask task = new YxmPushUrlTask( new ProjJSONNetTaskListener() {

				@Override
				public void onConnectionRecieveData(ProjProtocolTask task, String responseText, long time) {
					if (mActivity != null) {
						mActivity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								try {
										JSONObject response = new JSONObject(responseText);
	                            // result is itself a JSON string and is parsed again each time it
	                            // is read. If it is not a JSON object, the JSONException catch
	                            // runs and the row stays "sending".
	                            String result = response.getString("result"); //得到预览内容
	                            int status = response.optInt("status");
	                            Log.i("========", new JSONObject(result)+"");
                                // Only status 1 marks the row as delivered. Any other status
                                // marks it "failed", so the retry icon is shown.
                                if(status == 1){
                                	ContentValues contentValues = new ContentValues();
                                	contentValues.put(YXM_MessageTable.STATE, "succ");
                                	long messagetime = new JSONObject(result).optLong("messagetime");
                                	String action = new JSONObject(result).getString("action");
                                	// The server's messagetime, in seconds, replaces the local
                                	// send time, so the row sorts and displays by server time.
                                	contentValues.put(YXM_MessageTable.CRTEATIME, messagetime*1000);
                                	getDB().update(YXM_MessageTable.TB_NAME, contentValues, YXM_MessageTable._ID + "=?", new String[]{id+""});
                                	// Stores nexttime as the new sync point, so the next fetch
                                	// starts after this exchange.
                                	setCreatetime(new JSONObject(result).getLong("nexttime"));
                                	// Any non-empty action text comes back as an incoming row at
                                	// the same timestamp and also updates the home-screen summary;
                                	// an empty action adds nothing.
                                	ContentValues yxmContentValues = new ContentValues();
                                	yxmContentValues.put(YXM_MessageTable.UID, "4");
                        			yxmContentValues.put(YXM_MessageTable.TID, MemberManager.getInstance().getUid());
                                	long messagetime1 = new JSONObject(result).optLong("messagetime");
                                	yxmContentValues.put(YXM_MessageTable.CRTEATIME, messagetime1*1000);
                                	yxmContentValues.put(YXM_MessageTable.CONTENT, action);
                                	if(!TextUtils.isEmpty(action)){
                                		getDB().insert(YXM_MessageTable.TB_NAME, null, yxmContentValues);
                                		/** 首页聊天窗口显示最后一条未读数 **/
                    					Dao.getMessageData().updateYXMMessage(messagetime1*1000, action);
                                	}
                                }else{
                                	ContentValues contentValues = new ContentValues();
                                	contentValues.put(YXM_MessageTable.STATE, "failed");
                                	getDB().update(YXM_MessageTable.TB_NAME, contentValues, YXM_MessageTable._ID + "=?", new String[]{id+""});
                                }
								// Both the success and failure branches end here, so the list
								// redraws with the new state either way.
								mCursor.requery();
								mCursorAdapter.notifyDataSetChanged();
								mlistview.setSelection(mlistview.getCount() - 1);

								} catch (JSONException e) {
									e.printStackTrace();
									Log.d("YXMActivity_PostSendMessage+error", "error -> 1");
								}
							}
						});
					}
				}

				@Override
				public void onConnectionError(ProjProtocolTask task, Exception error) {
						// A network error marks the row "failed" on the UI thread, which shows the
						// retry icon the next time the row is bound.
						if (mActivity != null) {
							mActivity.runOnUiThread(new Runnable() {

								@Override
								public void run() {
									ContentValues contentValues = new ContentValues();
	                            		contentValues.put(YXM_MessageTable.STATE, "failed");
	                            		getDB().update(YXM_MessageTable.TB_NAME, contentValues, YXM_MessageTable._ID + "=?", new String[]{id+""});
										mCursor.requery();
										mCursorAdapter.notifyDataSetChanged();
										mlistview.setSelection(mlistview.getCount() - 1);
										
									}							});
						}
					
				}
			},content , MemberManager.getInstance().getUid(), null, "1");
			ProjTaskHandler.getInstance().addTask(task);
		}
        /**
	     * 修改下载图片
	     *
	     */
		public void updatePostImage(ImageView postImage, String imageurl) {
			//创建图片选项
			ImageLoader.getInstance().displayImage(imageurl, postImage, ImageLoaderOptions.getCommonOption(R.drawable.post_image_default, R.drawable.post_image_default, R.drawable.post_image_default));
		}
		
		@Override
		public void onRefresh() {
			
		}

		@Override
		public void onLoadMore() {
			
		}
		
		@SuppressWarnings("deprecation")
		protected void notifyNewMessage(EMMessage message) {
			NotificationManager notificationManager = (NotificationManager) mActivity.getSystemService(Context.NOTIFICATION_SERVICE);

			if (EasyUtils.isAppRunningForeground(mActivity)) {
				NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(mActivity)
						.setSmallIcon(mActivity.getApplicationInfo().icon)
						.setWhen(System.currentTimeMillis())
						.setAutoCancel(true);
				String ticker = getMessageDigest(message,mActivity);
				if (message.getType() == EMMessage.Type.TXT)
					ticker = ticker.replaceAll("\\[.{2,3}\\]", "[表情]");
				mBuilder.setTicker(message.getFrom()+": " + ticker);
				
				Intent intent = new Intent(mActivity, ChatActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// FLAG_ONE_SHOT lets the pending intent be sent once; FLAG_IMMUTABLE keeps its
				// contents from being changed by the sender.
				PendingIntent pendingIntent = PendingIntent.getActivity(mActivity, 11, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
				 mBuilder.setContentIntent(pendingIntent); 
				Notification notification = null;
				 notification = mBuilder.build();
				notificationManager.notify(11, notification);
				notificationManager.cancel(11); 
			} 
		}

		/**
		 * Returns the body text for TXT messages and an empty string for every other type.
		 */
		public static String getMessageDigest(EMMessage message, Context context) {
			String digest = "";
			switch (message.getType()) {
			case TXT:
				TextMessageBody txtBody = (TextMessageBody) message.getBody();
				digest = txtBody.getMessage();
				break;

			default:
				digest = "";
				break;
			}
			return digest;
		}

		/**
		 *   删除消息
		 */
		public void syncDeleteData(){       //同步删除
			String sid = "";
			if(MemberManager.getInstance().isLogin()){
			 sid = MemberManager.getInstance().getSid();
			}
			DeleteYxmDataTask task = new DeleteYxmDataTask( new ProjJSONNetTaskListener() {

				@Override
				public void onConnectionRecieveData(ProjProtocolTask task, String responseText, long time) {
					if (mActivity != null) {
						mActivity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								JSONObject response;
								try {
									    response = new JSONObject(responseText);
									    // A missing result object makes optJSONObject return null,
									    // and the resulting exception is caught, so nothing is
									    // deleted locally.
									    String result = response.optJSONObject("result").optString("status");
									    if(result.equals("success")){
									    	// On "success" every row in the table is deleted, not
									    	// only this conversation's rows, and the summary
									    	// record with id 1 is updated.
									    	getDB().delete(YXM_MessageTable.TB_NAME, null, null);
									    	Dao.getMessageData().updateMessage(1);
										    mCursor.requery();
										    mCursorAdapter.notifyDataSetChanged();
									    }
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						});
					}
				}

				@Override
				public void onConnectionError(ProjProtocolTask task, Exception error) {
					error.printStackTrace();
				}
			},MemberManager.getInstance().getUid(), sid);
			ProjTaskHandler.getInstance().addTask(task);
		}
		
		/**
		 * Builds the signed delete parameters. Without a sid the member's uid is sent with type 1;
		 * with a sid the sid is sent instead of the uid.
		 */
		public LinkedHashMap<String, String> DeleteDataLinkParams(){
			LinkedHashMap<String, String> linkPHashMap = new LinkedHashMap<String, String>();
			
			//单位是秒
			int time=(int) (System.currentTimeMillis()/1000);
			MemberManager manager=MemberManager.getInstance();
			String sid =manager.getSid();
			
			if(sid==null||sid.equals("")){        //普通用户
				// Time is in seconds, and createtime is the stored sync point, or 0 before any
				// sync.
				linkPHashMap.put("createtime", getCreatetime() + "");    //时间戳，用户第一次同步数据时，创建时间为0
				linkPHashMap.put("time", time + "");
				linkPHashMap.put("timezone", "8");
				linkPHashMap.put("type", "1");
			    linkPHashMap.put("uid", manager.getUid());
			}else{                              //VIP 专家用户
				linkPHashMap.put("createtime", getCreatetime() + "");    //时间戳，用户第一次同步数据时，创建时间为0
	            linkPHashMap.put("sid", manager.getSid());
				linkPHashMap.put("time", time + "");
				linkPHashMap.put("timezone", "8");
				linkPHashMap.put("type", "1");
			}
			// The signature is computed over the map before "sign" is added, so the sign value is
			// not part of its own input.
			String post = CommonUtil.post4linkedHashMap2String(linkPHashMap);
			linkPHashMap.put("sign",post);
			return linkPHashMap;
		}
}
