/*
 * Builds and runs a community activity feed. An AbcUpdateTable fetches items from the community
 * server's dynamics.php endpoint and passes each response to saveResult, which stores every item
 * as a JSON row in the local Commnnity table. initCursor reads those rows back, and the
 * CursorAdapter turns each one into a list entry: an avatar, a styled sentence for the action
 * type, the device, the time and a badge for non-zero account types. Tapping a row or a
 * highlighted name posts to userspace.php for that user in a background task and opens
 * UserSpaceActivity with the raw reply. getUpdateTable and getSyncTable wire these pieces in a
 * fixed order, since each step uses what the step before it built.
 */
package com.member;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import androidx.cursoradapter.widget.CursorAdapter;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.rendalor.cn.BasicActivity;
import com.rendalor.cn.HomeActivity;
import com.rendalor.cn.R;
import com.member.MemberContentActivity;
import com.rendalor.cn.UserSpaceActivity;
import com.download.tooles.ServerRootURLConfigure;
import com.tools.RendaLorTools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the ResultSave callback for the table it creates, so downloaded pages come back through
 * saveResult.
 */
public class CommnnityFactory implements AbcUpdateTable.ResultSave {
	Activity _activity;
	ListView _listView;
	/**
	 * _abcUpdateTable, _cursor, _cursorAdapter and _downloadToole are set only by getUpdateTable
	 * or getSyncTable; bindView and saveResult use them and assume they already exist.
	 */
	AbcUpdateTable _abcUpdateTable;
	Cursor _cursor;
	CursorAdapter _cursorAdapter;
	DownloadToole _downloadToole;
	/**
	 * Holds the most recently built user-space task; each tap replaces it through initUserDate
	 * just before it is queued.
	 */
	BackgroundTaskManage.PostTask _userData;
	MemberManager _manager;
	
	
	/**
	 * Builds a fresh task that loads the space of user uid but does not queue it; callers pass
	 * _userData to BackgroundTaskManage right after this call. The field result carries the reply
	 * from running to postUI.
	 */
	protected void initUserDate(final String uid){
		_userData = new BackgroundTaskManage.PostTask(){

			HttpClient mClient;
			ProgressDialog mProgressDialog;
			String result;
			// stop sets isstop so that a later call to running returns at once; retried limits the
			// catch block below to a single repeat.
			boolean isstop = false;
			boolean retried = false;
			@Override
			public void stop() {
				// Shutting down the connection manager aborts a request that mClient is still
				// executing.
				if(mClient!=null)mClient.getConnectionManager().shutdown();
				isstop = true;
			}

			@Override
			public void running() {
				if(isstop)return;
				try{
					HttpPost httpRequest = new HttpPost(ServerRootURLConfigure.getServerRootURLConfigure(_activity).getCommunityRootURl()+"userspace.php");
		            List <BasicNameValuePair> param = new ArrayList <BasicNameValuePair>();
		            // num and page ask for page 0 with 10 entries; uid is the user whose space is
		            // loaded, and aid is the signed-in member's id from MemberManager.
		            param.add(new BasicNameValuePair("num", "10"));
		            param.add(new BasicNameValuePair("page","0"));
		            param.add(new BasicNameValuePair("lang",AbcUpdateTable.getLang()));
		            param.add(new BasicNameValuePair("user", "1"));
		            param.add(new BasicNameValuePair("timezone", HomeActivity.getTimeOffset()));
		            param.add(new BasicNameValuePair("uid", uid));
		            Log.d("userId", "userId="+uid);
		            param.add(new BasicNameValuePair("aid",MemberManager.getInstenc().getMyId()));
		    		HttpEntity httpentity = new UrlEncodedFormEntity(param, "utf-8");
		    		httpRequest.setEntity(httpentity);
		    		mClient = new DefaultHttpClient();	
		    		HttpResponse httpResponse =mClient.execute(httpRequest);
		    		// Only an HTTP 200 whose JSON has status 0 sets result; any other reply leaves
		    		// result null, so postUI opens nothing.
		    		if(httpResponse.getStatusLine().getStatusCode() == 200) {
		            	String strResult = EntityUtils.toString(httpResponse.getEntity(),"utf-8");
		            	Log.d("CommnnityFactory", ">>>>>>>>"+strResult);
		        		JSONObject obj = new JSONObject(strResult);
		        		if(obj.getInt("status")==0){
		        			result = strResult;
		        		}	
		        		else{
		        			Log.d("CommnnityFactory", "gggggggggggg");
		        		}
		            } 
				}catch (Exception e) {
					// On the first failure the server configuration is refreshed, and the request
					// is retried once, only when that refresh reports success.
					if(!retried&&ServerRootURLConfigure.getServerRootURLConfigure(_activity).updateSeverConfigure()){
						retried = true;
						running();
					}
				}
				
			}
			
			@Override
			public void prevUI(){
				// The dialog can be closed with the back key but not by tapping outside it, and
				// closing it stops the request.
				mProgressDialog = new ProgressDialog(_activity);
				mProgressDialog.setMessage(_activity.getString(R.string.get_new));
				mProgressDialog.setCanceledOnTouchOutside(false);
				mProgressDialog.show();
				mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener(){
					@Override
					public void onCancel(DialogInterface dialog) {
						_userData.stop();
					}});
			}
			@Override
			public void postUI(){
				// Removing the listener first keeps the cancel below from calling stop on a task
				// that has already finished.
				mProgressDialog.setOnCancelListener(null);
				Log.d("CommnnityFactory", ">>>>>>>>>>>>>>>>>>>>>"+result);
				if(result!=null){
					// The whole JSON reply travels to the new screen as the string extra named
					// data.
					Intent intent = new Intent(_activity,UserSpaceActivity.class);
					intent.putExtra("data", result);
					_activity.startActivity(intent);
				}
				// The dialog is cancelled only while the activity reports itself visible;
				// _activity must be a BasicActivity, or this cast throws.
				if(((BasicActivity)_activity).isVisible())mProgressDialog.cancel();
			}};
	}
	
	/**
	 * Only stores the views and sets the MemberManager context; nothing is built or loaded until
	 * getUpdateTable or getSyncTable is called.
	 */
	public CommnnityFactory(Activity activity,ListView listView){
		_activity = activity;
		_listView = listView;
		_manager = MemberManager.getInstenc();
		_manager.setContext(_activity);
	}
	
	/**
	 * Rows are read back through the adapter's getItem, which returns the stored JSON text, and
	 * its uid field picks the user to open.
	 */
	protected void initList(){
		_listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(final AdapterView<?> parent, final View view,
					final int position, long id) {
				// With a signed-in id the lookup runs at once. Without one, the lookup is passed
				// as the first callback to executionCheckMemberIntent, and the second callback is
				// empty. A row whose JSON cannot be read or lacks uid is dropped silently by the
				// empty catch.
				if(_manager.getMyId()!=null){
					try{
			            String content = (String) ((AdapterView)parent).getAdapter().getItem(position);
						JSONObject obj = new JSONObject(content);
						String uid = obj.getString("uid");
						// For the signed-in user's own row no request is queued; only the activity
						// is cast.
						if(uid.equals(_manager.getMyId())){
							MemberContentActivity activity = (MemberContentActivity) _activity;
						}
						else {
							initUserDate(uid);
				            BackgroundTaskManage.getInstance().addPostTask(_userData);
						}
					}catch(Exception e){}
				}
				else{
					MemberManager.getInstenc().executionCheckMemberIntent(_activity, new Runnable(){

						@Override
						public void run() {
							try{
								String content = (String) ((AdapterView)parent).getAdapter().getItem(position);
								JSONObject obj = new JSONObject(content);
								String uid = obj.getString("uid");
								if(uid.equals(_manager.getMyId())){
									MemberContentActivity activity = (MemberContentActivity) _activity;
								}
								else {
									initUserDate(uid);
									BackgroundTaskManage.getInstance().addPostTask(_userData);
								}
							}catch(Exception e){}
							
						}}, new Runnable(){

							@Override
							public void run() {
								
							}});
				}
				
			}});
	}

	/**
	 * Form fields sent with every feed request: the language from AbcUpdateTable and the time
	 * offset from HomeActivity.
	 */
	protected List <BasicNameValuePair> getPostList(){
		List <BasicNameValuePair> list = new ArrayList <BasicNameValuePair>();
    	list.add(new BasicNameValuePair("lang",AbcUpdateTable.getLang()));
        list.add(new BasicNameValuePair("timezone", HomeActivity.getTimeOffset()));
        return list;
	}

	/**
	 * The table name Commnnity must match the table that initCursor queries; this object is passed
	 * as the ResultSave that stores each reply.
	 */
	protected void initAbcUpdateTable(){
		_abcUpdateTable = 
				new AbcUpdateTable("Commnnity",
						ServerRootURLConfigure.getServerRootURLConfigure(_activity).getCommunityRootURl()+"dynamics.php",
	    				getPostList(),
	    				_listView,
	    				this,_activity);
	}
	
	/**
	 * Grouping by content merges rows with identical JSON, so an item stored twice is listed once;
	 * ordering by _id keeps insertion order. getItem and bindView rely on column index 1 being
	 * content and index 2 being url.
	 */
	protected void initCursor(){
		_cursor = 
				_abcUpdateTable.getDB()
					.query("Commnnity", 
							new String[]{"_id","content","url"},
							null,
							null,
							"content",
							null,
							"_id");
	}
	
	/**
	 * Wraps _cursor with autoRequery set to false. The default avatar and the pro badge are
	 * decoded once, the first time they are needed, and then reused for every row.
	 */
	protected void initCursorAdapter(){
		_cursorAdapter = 
				new CursorAdapter(_activity, _cursor, false){
					
					IconLoding _iconLoding;
					// Maps each row view to the avatar bitmap it last showed, so that bitmap can
					// be recycled when the view is bound again.
					HashMap<View,Bitmap> hashMaps = new HashMap<View,Bitmap>();
					Bitmap defaultIcon = null;
					Bitmap proFlag = null;
					final String sub_session_name = _activity.getString(R.string.sub_session_name);
					final String user_score = _activity.getString(R.string.user_score);
					@Override
					public View newView(Context context, Cursor cursor, ViewGroup parent) {
						return _activity.getLayoutInflater().inflate(R.layout.update_item, null);
					}
					@Override
					public String getItem(int position) {
						int prevposition = getCursor().getPosition();
						getCursor().moveToPosition(position);
						String content = getCursor().getString(1);
						getCursor().moveToPosition(prevposition);
						return content;
					}
					
					@Override
					public void bindView(View view, Context context, Cursor cursor) {
						long curTime = System.currentTimeMillis();
						ImageView icon = (ImageView) view.findViewById(R.id.user_icon);
						try {
							// The avatar is looked up by the file name after the last '/' of the
							// stored url; for example, a url ending in /a/b.png is looked up as
							// b.png.
							String name = cursor.getString(2);
							name = name.substring(name.lastIndexOf("/")+1);
							Bitmap bitmap = _downloadToole.getBitmap(name);
							icon.setImageBitmap(bitmap);	
							Bitmap oldBitmap = hashMaps.get(view); // 这里在头像缓存中的部分进行释放
							if(oldBitmap!=null)oldBitmap.recycle();
							// The map changes only when a cached bitmap is shown; the default icon
							// is never stored in it or recycled.
							hashMaps.put(view, bitmap);
						} catch (Exception e) {
							e.printStackTrace();
							// Any failure of the lookup counts as a miss. The full url is queued
							// for download with an IconLoding bound to this adapter, and the
							// shared default icon is shown in the meantime.
							if(_iconLoding==null)_iconLoding = new IconLoding(this);
							Log.i("bindView", "----bindView----"+cursor.getString(2));
							BackgroundTaskManage.getInstance().addDownloadTask(
									new BackgroundTaskManage.DownloadTask(cursor.getString(2),_iconLoding));
							if(defaultIcon==null)defaultIcon = BitmapFactory.decodeResource(_activity.getResources(), R.drawable.user_defult_icon);
							icon.setImageBitmap(defaultIcon);
						}

						long prev = System.currentTimeMillis();
						TextView userInfor = (TextView) view.findViewById(R.id.community_content);
						TextView userComment = (TextView) view.findViewById(R.id.community_comment);
						TextView userDevice = (TextView) view.findViewById(R.id.community_device);
						TextView userTime = (TextView) view.findViewById(R.id.community_time);

						try {
							// Every key read here must exist; a missing one ends the try block, so
							// the rest of this row's text and its badge are not set.
							JSONObject json = new JSONObject(cursor.getString(1));
							String content = null;
							String firstname = json.getString("FirstName");
							String lastName = json.getString("LastName");
							String finishtime = json.getString("DateTime");
							String deciveinfo = json.getString("DeviceType");
							String myuid = json.getString("uid");
							
							String fromDevice=_activity.getResources().getString(R.string.community_device);
							String action = null;
							JSONObject data;
							data = json.getJSONObject("data");
							action = data.getString("Action");
							if(action.equals("changgeavatar")){
								String userName = _activity.getResources().getString(R.string.change_avatar);
								// A first name containing a CJK ideograph, with neither resource
								// marker in the last name, is shown last name first. Either order
								// puts both names and one space at the start, so the span from 0
								// to firstname.length()+lastName.length()+1 covers them. For
								// example, first name 明 and last name 李 give 李 明, with the span
								// 0..3.
								if(checkFirstName(firstname)&&!checkLastName(lastName)){
									content = lastName+" "+firstname+" "+userName;
								}else{
									content = firstname+" "+lastName+" "+userName;
								}
								SpannableStringBuilder style=new SpannableStringBuilder(content);
								style.setSpan(new ForegroundColorSpan(0xFF00709A), 0, firstname.length()+lastName.length()+1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);  // 设置指定位置文字的颜色
								// Tapping this span opens the author's space (myuid).
								Clickable myNameClick = new Clickable(myuid);
								style.setSpan(myNameClick, 0,firstname.length()+lastName.length()+1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
								userInfor.setText(style);
								// LinkMovementMethod is needed for the ClickableSpan to receive
								// taps.
								userInfor.setMovementMethod(LinkMovementMethod.getInstance());
								userComment.setVisibility(View.GONE);
								userDevice.setText(fromDevice+ " "+deciveinfo);
								userTime.setText(RendaLorTools.formatCountdown(finishtime, mContext));
								
							}else if(action.equals("follow")){
								
								// Two names are shown: the author's at the start and the followed
								// user's, taken from data, at the end. Each gets its own colour
								// and Clickable, and the order of each pair is chosen separately,
								// which gives four branches that differ only in name order.
								String fellowedUser = _activity.getResources().getString(R.string.fellowed_user);
								String contentFirstName = data.getString("firstname");
								String contentLastName = data.getString("lastname");
								String uid = data.getString("Uid");
								if(checkFirstName(firstname)&&!checkLastName(lastName)){
									if(checkFirstName(contentFirstName)&&!checkLastName(contentLastName)){

										content = lastName+" "+firstname+" "+fellowedUser+" "+contentLastName+" "+contentFirstName;
										// The second name ends the built string, so its start is
										// taken from the end; the span then runs for both
										// name parts plus one space, matching the order used in
										// the line above.
										int index = content.length()-contentLastName.length()-contentFirstName.length()-1;
										SpannableStringBuilder style=new SpannableStringBuilder(content);
										style.setSpan(new ForegroundColorSpan(0xFF00709A), 0, firstname.length()+lastName.length()+1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);  // 设置指定位置文字的颜色
										Clickable myNameClick = new Clickable(myuid);
										style.setSpan(myNameClick, 0,firstname.length()+lastName.length()+1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
										style.setSpan(new ForegroundColorSpan(0xFF00709A), index, index+contentLastName.length()+contentFirstName.length()+1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);  // 设置指定位置文字的颜色
										Clickable userNameClick = new Clickable(uid);
										style.setSpan(userNameClick, index,index+contentLastName.length()+contentFirstName.length()+1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
										userInfor.setText(style);
										userInfor.setMovementMethod(LinkMovementMethod.getInstance());
										userComment.setVisibility(View.GONE);
										userDevice.setText(fromDevice+ " "+deciveinfo);
										userTime.setText(RendaLorTools.formatCountdown(finishtime, mContext));
									}else{
										
										content = lastName+" "+firstname+" "+fellowedUser+" "+contentFirstName+" "+contentLastName;
										// For example, Lee Ann followed Bo Yu is 22 characters
										// long, so index is 22-2-2-1=17, the B of Bo, and the span
										// runs to 22.
										int index = content.length()-contentLastName.length()-contentFirstName.length()-1;
										SpannableStringBuilder style=new SpannableStringBuilder(content);
										style.setSpan(new ForegroundColorSpan(0xFF00709A), 0, firstname.length()+lastName.length()+1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);  // 设置指定位置文字的颜色
										Clickable myNameClick = new Clickable(myuid);
										style.setSpan(myNameClick, 0,firstname.length()+lastName.length()+1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
										style.setSpan(new ForegroundColorSpan(0xFF00709A), index, index+contentLastName.length()+contentFirstName.length()+1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);  // 设置指定位置文字的颜色
										Clickable userNameClick = new Clickable(uid);
										style.setSpan(userNameClick, index,index+contentLastName.length()+contentFirstName.length()+1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
										userInfor.setText(style);
										userInfor.setMovementMethod(LinkMovementMethod.getInstance());
										userComment.setVisibility(View.GONE);
										userDevice.setText(fromDevice+ " "+deciveinfo);
										userTime.setText(RendaLorTools.formatCountdown(finishtime, mContext));
									}
									
								}else{
									if(checkFirstName(contentFirstName)&&!checkLastName(contentLastName)){
										// Same layout as above, with the author's name in
										// first-last order.
										content = firstname+" "+lastName+" "+fellowedUser+" "+contentLastName+" "+contentFirstName;
										int index = content.length()-contentLastName.length()-contentFirstName.length()-1;
										SpannableStringBuilder style=new SpannableStringBuilder(content);
										style.setSpan(new ForegroundColorSpan(0xFF00709A), 0, firstname.length()+lastName.length()+1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);  // 设置指定位置文字的颜色
										Clickable myNameClick = new Clickable(myuid);
										style.setSpan(myNameClick, 0,firstname.length()+lastName.length()+1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
										style.setSpan(new ForegroundColorSpan(0xFF00709A), index, index+contentLastName.length()+contentFirstName.length()+1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);  // 设置指定位置文字的颜色
										Clickable userNameClick = new Clickable(uid);
										style.setSpan(userNameClick, index,index+contentLastName.length()+contentFirstName.length()+1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
										userInfor.setText(style);
										userInfor.setMovementMethod(LinkMovementMethod.getInstance());
										userComment.setVisibility(View.GONE);
										userDevice.setText(fromDevice+ " "+deciveinfo);
										userTime.setText(RendaLorTools.formatCountdown(finishtime, mContext));
									}else{
										content = firstname+" "+lastName+" "+fellowedUser+" "+contentFirstName+" "+contentLastName;
										int index = content.length()-contentLastName.length()-contentFirstName.length()-1;
										SpannableStringBuilder style=new SpannableStringBuilder(content);
										style.setSpan(new ForegroundColorSpan(0xFF00709A), 0, firstname.length()+lastName.length()+1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);  // 设置指定位置文字的颜色
										Clickable myNameClick = new Clickable(myuid);
										style.setSpan(myNameClick, 0,firstname.length()+lastName.length()+1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
										style.setSpan(new ForegroundColorSpan(0xFF00709A), index, index+contentLastName.length()+contentFirstName.length()+1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);  // 设置指定位置文字的颜色
										Clickable userNameClick = new Clickable(uid);
										style.setSpan(userNameClick, index,index+contentLastName.length()+contentFirstName.length()+1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
										userInfor.setText(style);
										userInfor.setMovementMethod(LinkMovementMethod.getInstance());
										userComment.setVisibility(View.GONE);
										userDevice.setText(fromDevice+ " "+deciveinfo);
										userTime.setText(RendaLorTools.formatCountdown(finishtime, mContext));
									}
									
								}
								
							}else if(action.equals("sessionupdate")){
								// The score is shown with a leading +; sub_session_name and
								// user_score are resource strings read once when the adapter is
								// built.
								String sessionscore = "+"+data.getString("SessionScore");
								String comment = data.getString("Comment");
								String sessionname = data.getString("SessionName");
								if(checkFirstName(firstname)&&!checkLastName(lastName)){
									content = lastName+" "+firstname+" "+sub_session_name+sessionname+" ("+user_score+" "+sessionscore+" )";
								}else{
									content = firstname+" "+lastName+" "+sub_session_name+sessionname+" ("+user_score+" "+sessionscore+" )";
								}
								Log.i("content", "content = "+content);
								SpannableStringBuilder style=new SpannableStringBuilder(content);
								style.setSpan(new ForegroundColorSpan(0xFF00709A), 0, firstname.length()+lastName.length()+1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);  // 设置指定位置文字的颜色
								Clickable myNameClick = new Clickable(myuid);
								style.setSpan(myNameClick, 0,firstname.length()+lastName.length()+1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
								userInfor.setText(style);
								userInfor.setMovementMethod(LinkMovementMethod.getInstance());
								
								// Visibility is set on every bind because the view may be recycled
								// from a row whose comment was hidden. An empty comment hides the
								// view; otherwise the comment is shown with a leading space.
								userComment.setVisibility(View.VISIBLE);
								if(comment.length()<=0){
									userComment.setVisibility(View.GONE);
								}
								else{
									userComment.setVisibility(View.VISIBLE);
									userComment.setText(" "+comment);
								}
								
								userDevice.setText(fromDevice+ " "+deciveinfo);
								userTime.setText(RendaLorTools.formatCountdown(finishtime, mContext));
							}
							// AccountType 0 clears the badge, so a recycled view does not keep an
							// earlier one; any other value shows the pro image.
							int accountType = json.getInt("AccountType");
							ImageView pro=(ImageView) view.findViewById(R.id.user_icon_pro);
							if(accountType==0){   //0代表普通用户 
								pro.setImageBitmap(null);
							}else{
								if(proFlag==null)proFlag=BitmapFactory.decodeResource(_activity.getResources(), R.drawable.pro);
								pro.setImageBitmap(proFlag);
								
							}
							
						} catch (Exception e) {
							e.printStackTrace();
						}
						
						Log.d("time", "\ufffd\ufffd\ufffd\u05ba\ufffd\u02b1 ="+(System.currentTimeMillis()-prev));
					}
				};
	}
	/**
	 * 检查first的名字是否包含中文
	 * @param first
	 * @return 包含中文时为true
	 */
	public boolean checkFirstName(String first){
		// The class spans U+4E00 to U+9FA5, part of the CJK Unified Ideographs block; find returns
		// true if any single character of first falls in it, and a null first throws.
		String regEx = "[\\u4e00-\\u9fa5]";
		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(first);
		return m.find();
	}
	
	
	/**
	 * 检查last是否包含腾讯或新浪微博的标识
	 * @param last
	 * @return 包含时为true
	 */
	public boolean checkLastName(String last){
		// Two plain substring tests against string resources; a null last throws.
		String tencent = _activity.getString(R.string.tencent);
		if(last.indexOf(tencent)>=0
		  	||last.indexOf(_activity.getString(R.string.sinaweibo))>=0)return true;
		else return false;
	}
	
	/**
	 * Order matters: the table must exist before its database is queried, the cursor before the
	 * adapter wraps it, and _downloadToole before the adapter binds rows. show then displays the
	 * table, and the click listener is set last.
	 */
	public AbcUpdateTable getUpdateTable(){
		initAbcUpdateTable();
		initCursor();
		initCursorAdapter();
		_downloadToole = new DownloadToole(_abcUpdateTable);
		_abcUpdateTable.setCursorAdapter(_cursorAdapter);
		_abcUpdateTable.show();
		initList();
		return _abcUpdateTable;
	}
	
	/**
	 * Same wiring as getUpdateTable but without show, which is left to the caller.
	 */
	public AbcUpdateTable getSyncTable(){
		initAbcUpdateTable();
		initCursor();
		initCursorAdapter();
		_downloadToole = new DownloadToole(_abcUpdateTable);
		_abcUpdateTable.setCursorAdapter(_cursorAdapter);
		initList();
		return _abcUpdateTable;
	}

	@Override
	public int saveResult(SQLiteDatabase db,String tbName, String result) {
		JSONObject json;
		try {
			json = new JSONObject(result);
			JSONArray array;
			array = json.getJSONArray("results");
			if(json.getInt("status")==0){
				for(int i=0;i<array.length();i++){
					JSONObject sson = array.getJSONObject(i);
					ContentValues cv = new ContentValues();
					// Feed items from dynamics.php carry the avatar under Avatar; for any other
					// post URL the iconurl key is read instead.
					if(_abcUpdateTable._posturl.equals(
							ServerRootURLConfigure.getServerRootURLConfigure(_activity).getCommunityRootURl()+"dynamics.php")){
						cv.put("url",sson.getString("Avatar"));
					}
					else{
						cv.put("url",sson.getString("iconurl"));
					}
					cv.put("content", sson.toString());
					
					db.insert(tbName, null, cv);
				}
				return array.length();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		


		return -1;
	}
	/**
	 * Span placed over a name in a feed sentence; tapping it loads the space of mUid in the same
	 * way as tapping a list row.
	 */
	class Clickable extends ClickableSpan{
        private String mUid ;
        public Clickable(String uid){
            mUid = uid;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Because super is not called, the default link colour is not applied either, so the
            // ForegroundColorSpan set alongside this span gives the colour.
            ds.setUnderlineText(false);//去掉下划线
        }
        @Override
        public void onClick(View v) {
        	// The signed-in check and the two callbacks mirror initList; tapping the signed-in
        	// user's own name queues no request.
        	if(_manager.getMyId()!=null){
        		try{
					if(mUid.equals(_manager.getMyId())){
						MemberContentActivity activity = (MemberContentActivity) _activity;
					}
					else {
						initUserDate(mUid);
			            BackgroundTaskManage.getInstance().addPostTask(_userData);
					}
				}catch(Exception e){}
        	}
        	else{
        		MemberManager.getInstenc().executionCheckMemberIntent(_activity, new Runnable(){
					@Override
					public void run() {
						if(mUid.equals(_manager.getMyId())){
							MemberContentActivity activity = (MemberContentActivity) _activity;
						}
						else {
							initUserDate(mUid);
				            BackgroundTaskManage.getInstance().addPostTask(_userData);
						}
						
					}}, new Runnable(){

						@Override
						public void run() {
							
						}});     
        	}
        }
    }

}
