/*
 * Shows a grid of suggested people, grouped into five server-side categories, and lets the user
 * open a person's profile or follow them. The grid is always read from the local "ItemTable"
 * SQLite table, filtered by DATA_KEY. A background PostTask fills that table: it posts to each
 * category endpoint in turn, replaces that category's rows with the returned JSON array, and
 * messages mHandler so the grid is rebuilt on the UI thread. The category popup lists only
 * categories that have cached rows, plus an "all" entry. Profile and follow actions each build
 * their own one-off PostTask. Following someone deletes that account's rows, so they drop out of
 * every category.
 */
package com.member;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import androidx.cursoradapter.widget.CursorAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.rendalor.cn.R;
import com.rendalor.cn.SearchPeopleActivity;
import com.rendalor.cn.UserSpaceActivity;
import com.download.tooles.ServerRootURLConfigure;
import com.member.BackgroundTaskManage.DownloadTask;
import com.member.BackgroundTaskManage.PostTask;
import com.member.BackgroundTaskManage.TaskResult;
import com.tools.DailyyYogaTools;
import com.rendalor.cn.manager.PublicDBManager;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FindPeopleFragment extends Fragment {
	/**
	 * Value written to the "key" column of every row this screen saves; every query here filters
	 * on it, so the rows stay separate from other users of ItemTable.
	 */
	private static final String DATA_KEY="FindPeopleFragment";
	private static final String DATA_ALL="all";
	private static final int UPDATE_VIEW = 0;
	private Activity mActivity;
	/**
	 * Loads icon bitmaps by file name; when it throws, updateIcon falls back to a background
	 * download.
	 */
	private DownloadToole mDownloadToole=new DownloadToole(null);
	private MemberManager mManager;
	private Bitmap mDefaultIcon;
	private ViewGroup mRootView;
	private ViewGroup mLoadingLayout;
	private TextView mCategoryTitle;
	/**
	 * Remembers the bitmap currently shown in each icon ImageView, so a recycled view's previous
	 * bitmap can be recycled when a new one replaces it.
	 */
	private HashMap<View, Bitmap> mBitmapBuffer=new HashMap<View, Bitmap>();
	private PostTask mFollowData;
	private GridView mGridView;
	private PostTask mPostTask;
	private GridCursorAdapter mCursorAdapter;
	/**
	 * Maps each category key, which is also the TYPE value stored in ItemTable, to its endpoint,
	 * labels and request parameters.
	 */
	HashMap<String, ItemInfo> mHashMap;
	/**
	 * Selected category: one of the mHashMap keys, or the localized "all" title, which has no map
	 * entry and so selects every row.
	 */
	String mCategory;
	/**
	 * Per-category request description. The constructor reads mManager, so mManager must be set
	 * before any ItemInfo is built.
	 */
	class ItemInfo{
		String mURL;
		String mCategoryTitle;
		String mExtrTitle;
		List<BasicNameValuePair> mBasicNameValuePairs;
		public ItemInfo(String url,String ct,String et) {
			mURL=url;
			mCategoryTitle=ct;
			mExtrTitle=et;
			mBasicNameValuePairs=new ArrayList<BasicNameValuePair>();
			// Every category request starts with the current user's id and asks for the first 10
			// results (Start 0, Length 10).
			mBasicNameValuePairs.add(new BasicNameValuePair("UserID", mManager.getMyId()));
			mBasicNameValuePairs.add(new BasicNameValuePair("Start", "0"));
			mBasicNameValuePairs.add(new BasicNameValuePair("Length", "10"));
			
		}
		/**
		 * Fills the extra label by replacing "%" in mExtrTitle with the row's "count" field; for
		 * example, a template "% fans" with count "12" gives "12 fans". A missing field is only
		 * logged, and the label keeps its previous text.
		 */
		public void updateExtrInfo(JSONObject jsonObject, TextView textView) {
			try {
				String value= jsonObject.getString("count");
				textView.setText(mExtrTitle.replace("%", value));
			} catch (Exception e) {
				Log.d("extr", mURL+"\n"+jsonObject.toString());
			}
			
		}
	}
	 
	class GridCursorAdapter extends CursorAdapter{
		/**
		 * Pro badge bitmap, decoded once on first use and then shared by every cell.
		 */
		Bitmap _proFlag=null;
		int _index=0;
		public GridCursorAdapter(Context context, Cursor c, boolean autoRequery) {
			super(context, c, autoRequery);
		}

		@Override
		public View newView(Context context, Cursor cursor, ViewGroup parent) {
			return mActivity.getLayoutInflater().inflate(R.layout.find_people_item,null);
		}

		@Override
		public void bindView(View view, Context context, Cursor cursor) {
			// Column order comes from initCursor: 0 is _id, 1 is "date" (the full JSON of one
			// person), 2 is "icon" (thumbnail path) and 3 is TYPE.
			String data=cursor.getString(1);
			ImageView userIcon=(ImageView) view.findViewById(R.id.user_icon);
			ImageView userPro=(ImageView) view.findViewById(R.id.user_icon_pro);
			TextView userName = (TextView) view.findViewById(R.id.user_name);
			final Button btnFollow=(Button)view.findViewById(R.id.follow);
			try {
				JSONObject jsonObject=new JSONObject(data);
				final int uid=jsonObject.getInt("AccountId");
				String  str=new StringBuilder(jsonObject.getString("FirstName")).append(" ").append(jsonObject.getString("LastName")).toString();
				userName.setText(str);
				// The icon path comes from the cursor's "icon" column (the Thumbnail field saved
				// by savePostResult), not from the JSON.
				updateIcon(cursor.getInt(0)+"", cursor.getString(2),userIcon,_index);
				int habbit = jsonObject.getInt("AccountType");
				// AccountType 0 clears the badge; any other value shows the shared pro badge.
				if(habbit==0){
					userPro.setImageBitmap(null);
				}else{
					if(_proFlag==null){
						_proFlag=BitmapFactory.decodeResource(mActivity.getResources(), R.drawable.pro);
					}
					userPro.setImageBitmap(_proFlag);
				}
				view.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// initUserData replaces mUserData with a task for this uid, so it must run
						// before the task is queued.
						initUserData(uid);
						BackgroundTaskManage.getInstance().addPostTask(mUserData);
					}
				});
				btnFollow.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						follow(uid, btnFollow);
					}
				});
				// The last column is TYPE, which picks the ItemInfo whose override knows which
				// JSON field fills the extra label.
				mHashMap.get(cursor.getString(cursor.getColumnCount()-1)).updateExtrInfo(jsonObject,(TextView)view.findViewById(R.id.user_extr));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
	}
	@Override
	 public void onActivityCreated(Bundle savedInstanceState) {
		 mActivity=getActivity();
		 mManager=MemberManager.getInstenc();
		 mManager.setContext(mActivity);
		 initHashMap();
		 initActionBar();
		 initPostTask();
		 if(!isDataEmpty()){
			 initListView();
		 }
		 startLoad();
		super.onActivityCreated(savedInstanceState);
	 }
	 
	 @Override
	 public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		 // mRootView is set here, before onActivityCreated, which relies on it for every
		 // findViewById.
		 mRootView=(ViewGroup) inflater.inflate(R.layout.find_people_layout, null);
		 mLoadingLayout=(ViewGroup) mRootView.findViewById(R.id.lodinglayout);
		 return mRootView;
	 }

	 private ViewGroup mSyc;
	/**
	 * Rebuilds the grid on the thread whose looper the handler was created with. The loader sends
	 * UPDATE_VIEW after each category it saves, so the grid fills in step by step.
	 */
	private Handler mHandler=new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case UPDATE_VIEW:
				initListView();
				mLoadingLayout.setVisibility(View.GONE);
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
		 
	 };
	 private void initActionBar() {
			// mSyc is the refresh button: child 0 is shown while loading and child 1 when idle.
			mSyc=(ViewGroup) mRootView.findViewById(R.id.update);
			mSyc.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// A visible child 0 means a load is already running, so the click is ignored
					// to avoid queuing a second load.
					if(!(mSyc.getChildAt(0).getVisibility()==View.VISIBLE)){
						startLoad();
					}
				}
			});
			
			View back=mRootView.findViewById(R.id.back);
			back.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					((MemberContentActivity)mActivity).showBehind();
				}
			});
			
			ImageView search_people=(ImageView) mRootView.findViewById(R.id.search_people);
			search_people.setVisibility(View.VISIBLE);
			search_people.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					mActivity.startActivity(new Intent(mActivity, SearchPeopleActivity.class));
				}
			});
			
		}
	 private void initHashMap() {
		  mHashMap=new HashMap<String, ItemInfo>();
		  // Only practiceMaxProgram and getRankUser override the extra label, reading
		  // TotalWorkouts and Score; the other three categories use the default "count" field.
		  mHashMap.put("practiceMaxProgram", new ItemInfo(ServerRootURLConfigure.getServerRootURLConfigure(mActivity).getCommunityRootURl()+"practiceMaxProgram.php",
				  getString(R.string.practice_title), getString(R.string.practice_extr)){
			@Override
			public void updateExtrInfo(JSONObject jsonObject, TextView textView) {
				try {
					String value= jsonObject.getString("TotalWorkouts");
					textView.setText(mExtrTitle.replace("%", value));
				} catch (Exception e) {
					Log.d("extr", mURL+"\n"+jsonObject.toString());
				}
			}
			});
		  mHashMap.put("topFollow", new ItemInfo(ServerRootURLConfigure.getServerRootURLConfigure(mActivity).getCommunityRootURl()+"topFollow.php",
				  getString(R.string.topFollow_title), getString(R.string.topFollow_extr)));
		  mHashMap.put("likeProgram", new ItemInfo(ServerRootURLConfigure.getServerRootURLConfigure(mActivity).getCommunityRootURl()+"likeProgram.php",
				  getString(R.string.likeProgram_title), getString(R.string.likeProgram_extr)));
		  mHashMap.put("practiceProgram", new ItemInfo(ServerRootURLConfigure.getServerRootURLConfigure(mActivity).getCommunityRootURl()+"practiceProgram.php",
				  getString(R.string.practiceProgram_title), getString(R.string.practiceProgram_extr)));
		  ItemInfo itemInfo=new ItemInfo(ServerRootURLConfigure.getServerRootURLConfigure(mActivity).getCommunityRootURl()+"getRankUser.php",
				  getString(R.string.getRankUser_title), getString(R.string.getRankUser_extr)){
			@Override
			public void updateExtrInfo(JSONObject jsonObject, TextView textView) {
				try {
					String value= jsonObject.getString("Score");
					textView.setText(mExtrTitle.replace("%", value));
				} catch (Exception e) {
					Log.d("extr", mURL+"\n"+jsonObject.toString());
				}
			}
			};
			// The ranking endpoint alone gets an extra Type=overall parameter, added after
			// construction to the default three.
			itemInfo.mBasicNameValuePairs.add(new BasicNameValuePair("Type", "overall"));
		  mHashMap.put("getRankUser", itemInfo);
	}
	private void initCategory(View v) {
			mCategoryTitle=(TextView)v.findViewById(R.id.titleName); 
			// The localized "all" title doubles as the default category key; it is not a map key,
			// so initCursor selects all rows.
			if(mCategory==null){
				mCategory=mActivity.getString(R.string.findpeople_list_title);
			}
			mCategoryTitle.setBackgroundResource(R.drawable.category_button);
			mCategoryTitle.setText(R.string.findpeople_list_title);
			mCategoryTitle.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					displayCategery(v);
				}

			});
			mCategoryTitle.setText(R.string.findpeople_list_title);
		}
	 private void displayCategery(View v) {
		// Grouping by TYPE yields one row per category that has cached data, so categories with no
		// rows are left out of the popup.
		Cursor cursor=PublicDBManager.getInstence(mActivity).getSycSqlite().query("ItemTable", new String[]{"TYPE"}, 
				"TYPE in ( 'practiceMaxProgram','topFollow','likeProgram','practiceProgram','getRankUser')", null, "TYPE", null,null);
		ListView view=(ListView) mActivity.getLayoutInflater().inflate(R.layout.session_category, null).findViewById(R.id.category);
		final ArrayAdapter<String> arrayAdapter=new ArrayAdapter<String>(mActivity,0){

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				if(convertView==null){
					convertView=mActivity.getLayoutInflater().inflate(R.layout.session_category_item,null);
				}
				TextView tv=(TextView) convertView.findViewById(R.id.session_category_item);
				String text=mActivity.getString(R.string.findpeople_list_title);
				// Items are category keys; a key found in mHashMap shows its title, and the "all"
				// entry falls back to the "all" title.
				if(mHashMap.get(getItem(position))!=null){
					text=mHashMap.get(getItem(position)).mCategoryTitle;
				}
				tv.setText(text);
				return convertView;
			}
		};
		// The "all" entry is always first, ahead of the cached categories.
		arrayAdapter.add(mActivity.getString(R.string.findpeople_list_title));
		while(cursor.moveToNext()){
			Log.d("type", cursor.getString(0));
			arrayAdapter.add(cursor.getString(0));
		}
		Log.d("type", "cpunt="+cursor.getCount());
		
		// 200 dp wide; for example, at a display density of 2.0 this is 400 pixels. The drop-down
		// sits 2 dp below the title.
		int width=(int) (200*getResources().getDisplayMetrics().density);
		final PopupWindow pm=new PopupWindow(view,width , LayoutParams.WRAP_CONTENT);
		pm.setFocusable(true);
		pm.setBackgroundDrawable(getResources().getDrawable(R.drawable.popuback));
		pm.showAsDropDown(v,0,(int)(2*getResources().getDisplayMetrics().density));
		view.setAdapter(arrayAdapter);
		view.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Stores the raw key, or the "all" title, and rebuilds the grid with the new
				// filter.
				mCategory=arrayAdapter.getItem(position);
				Log.d("onItemClick", mCategory);
				pm.dismiss();
				initListView();
			}
		});
		pm.setOutsideTouchable(true);
		
	}
	private void initPostTask() {
		mPostTask=new PostTask() {
			HttpClient mClient;
			boolean mIsStopClient;
			@Override
			public void prevUI() {
				// Shows the loading indicator and disables the refresh button. The full-screen
				// loading layout appears only when nothing is cached to show.
				mSyc.getChildAt(0).setVisibility(View.VISIBLE);
				mSyc.getChildAt(1).setVisibility(View.GONE);
				mSyc.setEnabled(false);
				if(isDataEmpty()){
					mLoadingLayout.setVisibility(View.VISIBLE);
					mCategoryTitle=(TextView) mRootView.findViewById(R.id.titleName);
					mCategoryTitle.setText(getString(R.string.findpeople_list_title));
				}else{
					mLoadingLayout.setVisibility(View.GONE);
				}
			}
			
			// Returns the body of a 200 reply, or null for any other status. mClient is kept so
			// stop() can shut it down mid-request.
			private String requestPost(String type) throws ClientProtocolException,	IOException {
					String strResult=null;
					/* 建立HTTP Post联机 */
					HttpPost httpRequest= new HttpPost(mHashMap.get(type).mURL);
					HttpEntity httpentity = new UrlEncodedFormEntity(mHashMap.get(type).mBasicNameValuePairs, "utf-8"); 
					Log.d("requestPost", "url\n\n"+mHashMap.get(type).mURL);
					Log.d("requestPost", "post"); 
					for(BasicNameValuePair bnv:mHashMap.get(type).mBasicNameValuePairs){
						Log.d("requestPost", "\n\n"+bnv.getName()+"="+bnv.getValue()); 
					} 
					httpRequest.setEntity(httpentity);
					mClient = new DefaultHttpClient();
					HttpResponse httpResponse = mClient.execute(httpRequest);
					if(httpResponse.getStatusLine().getStatusCode() == 200) {
						strResult = EntityUtils.toString(httpResponse.getEntity(),"utf-8");
						Log.d("requestPost", mHashMap.get(type).mURL+"\n\n"+strResult); 
					}
					return strResult;
			}
			@Override
			public void running() {
				// Categories are fetched one after another on the background thread, in HashMap
				// order.
				Iterator<Map.Entry<String, ItemInfo>> type=mHashMap.entrySet().iterator();
				
				while (type.hasNext()) {
					String key = type.next().getKey();
					String resturn;
					try {
						resturn=requestPost(key);
						Log.d("severResturn", resturn);
					} catch (Exception e1) {
						// After stop() closes the connection, the request fails; the flag turns
						// that failure into the end of the loop, while other failures just skip to
						// the next category.
						if(mIsStopClient){
							break;
						}
						continue;
					}
					// a JSON object carrying a boolean status is an error reply; anything else is stored as data
					try {
						// Parsing succeeds only for a JSON object with a boolean "status". A JSON
						// array throws here instead, so the catch branch is the path that stores
						// data.
						JSONObject object=new JSONObject(resturn);
						object.getBoolean("status");
					} catch (Exception e) {
						// Old rows for this category are cleared before the new result is saved.
						PublicDBManager.getInstence(mActivity).getSycSqlite().delete("ItemTable", "TYPE=?", new String[]{key});
						savePostResult(resturn,key);
						mHandler.sendEmptyMessage(UPDATE_VIEW);
					}
				}
			}
			
			@Override
			public void stop() {
				// mIsStopClient is set only if a client exists, that is, after the first request
				// has started.
				if(mClient!=null){
					mClient.getConnectionManager().shutdown();
					mIsStopClient=true;
				}
				
			}
			
			@Override
			public void postUI() {
				mSyc.getChildAt(0).setVisibility(View.GONE);
				mSyc.getChildAt(1).setVisibility(View.VISIBLE);
				// Still empty after the load means every category failed, so the loading layout
				// switches to an error message without a spinner.
				if(isDataEmpty()){
					mLoadingLayout.setVisibility(View.VISIBLE);
					((TextView)mLoadingLayout.findViewById(R.id.lodinginfo)).setText(R.string.load_error);
					mLoadingLayout.findViewById(R.id.loding).setVisibility(View.GONE);
				}else{
					initListView();
					mLoadingLayout.setVisibility(View.GONE);
				}
				mSyc.setEnabled(true);
			}
		};
		
	}
	/**
	 * True when no row with DATA_KEY exists in any category. It opens a new cursor on every call
	 * and closes it.
	 */
	private boolean isDataEmpty() {
		Cursor cursor = PublicDBManager.getInstence(mActivity).getSycSqlite().query(
				"ItemTable", null, "key=?", new String[] { DATA_KEY }, null, null, null);
		boolean empty=cursor.getCount()<=0;
		cursor.close();
		return empty;
	}
	private void initListView() {
		mGridView=(GridView) mRootView.findViewById(R.id.gridView);
		Cursor cursor=initCursor();
		// The new adapter is attached before the old cursor is released, so the grid is never
		// bound to a closed cursor.
		GridCursorAdapter oldAdapter=mCursorAdapter;
		mCursorAdapter=new GridCursorAdapter(mActivity, cursor, true);
		mGridView.setAdapter(mCursorAdapter);
		if(oldAdapter!=null){
			// changeCursor(null) closes the old adapter's cursor.
			oldAdapter.changeCursor(null);
		}
		initCategory(mRootView);
		Log.d("Category", mCategory);
		if(mHashMap.get(mCategory)!=null){
			Log.d("Category", mHashMap.get(mCategory).mCategoryTitle);
			// Known categories show their title; otherwise mCategory is the "all" title itself.
			mCategoryTitle.setText(mHashMap.get(mCategory).mCategoryTitle);
		}else{
			mCategoryTitle.setText(mCategory);
		}
	}
	/**
	 * Replaces this category's rows with one row per element of the JSON array.
	 */
	protected void savePostResult(String resturn,String type) {
//		如果返回空，则不保存
		Log.d("type", type+"="+resturn);
		if(resturn!=null){
			try {
				// The delete happens before parsing, so a reply that is not a JSON array leaves
				// the category with no rows.
				PublicDBManager.getInstence(mActivity).getSycSqlite().delete("ItemTable", "TYPE=?", new String[]{type});
				JSONArray array=new JSONArray(resturn);
					ContentValues cv= new ContentValues();
					for(int n=0;n<array.length();n++){
						JSONObject object=array.getJSONObject(n);
						// Each row stores the person's full JSON in "date", the thumbnail path in
						// "icon", and the AccountId in EXTR. EXTR is what follow and
						// onActivityResult delete by, and what initCursor groups on. An element
						// missing Thumbnail or AccountId throws and ends the loop, but rows
						// already inserted are kept.
						cv.put("key", DATA_KEY);
						cv.put("TYPE", type);
						cv.put("icon", object.getString("Thumbnail"));
						cv.put("date", object.toString());
						cv.put("EXTR", object.getString("AccountId"));
						PublicDBManager.getInstence(mActivity).getSycSqlite().insert("ItemTable", null, cv);
						cv.clear();
					}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		}
		
	}
	/**
	 * Only the file name is used for the cache lookup; for example, "a/b/face.png" gives
	 * "face.png", and a path with no "/" is used whole.
	 */
	private void updateIcon(String id,String bitMapPath,ImageView view,int oldId) {
		String bitmapName=bitMapPath.substring(bitMapPath.lastIndexOf("/")+1);
		if(bitmapName==null||bitmapName.equals("")){
			if(mDefaultIcon==null){
				mDefaultIcon=BitmapFactory.decodeResource(mActivity.getResources(), R.drawable.user_defult_icon);
			}
		// An empty file name, such as a path ending in "/", gets the shared default icon.
		view.setImageBitmap(mDefaultIcon);
		}else{
			try {
				Bitmap bitmap=mDownloadToole.getBitmap(bitmapName);
				view.setImageBitmap(bitmap);
				// The icon view is reused by the grid, so the bitmap it showed before is recycled
				// once it is replaced.
				Bitmap preAmp=mBitmapBuffer.get(view);
				if(preAmp!=null){
					preAmp.recycle();
				}
				mBitmapBuffer.put(view, bitmap);
			} catch (Exception e) {
				if(mDefaultIcon==null){
					mDefaultIcon=BitmapFactory.decodeResource(mActivity.getResources(), R.drawable.user_defult_icon);
				}
				view.setImageBitmap(mDefaultIcon);
				// Cache miss or decode failure: the default icon is shown now, the full path is
				// downloaded in the background, and on success the adapter rebinds so the next
				// lookup can hit.
				DownloadTask task=new DownloadTask(bitMapPath,new TaskResult() {
					@Override
					public void success() {
						mCursorAdapter.notifyDataSetChanged();
					}
					@Override
					public void fail() {
					}
				});
				BackgroundTaskManage.getInstance().addDownloadTask(task);
			}
		}
		
	}
	/**
	 * Both queries are DISTINCT and grouped by EXTR, so each account appears once. In the "all"
	 * view, a person listed in several categories shows up as a single cell. Rows are ordered by
	 * _id.
	 */
	private Cursor initCursor() {
		String Category=mCategory;
		Cursor cursor=null;
			if(mHashMap.get(Category)==null){
				cursor=PublicDBManager.getInstence(mActivity).getSycSqlite().query(true, "ItemTable",
						new String[]{"_id","date","icon","TYPE"},
						"key=?",
						new String[]{DATA_KEY}, "EXTR", null, "_id", "");
			}else {
				cursor=PublicDBManager.getInstence(mActivity).getSycSqlite().query(true, "ItemTable",
						new String[]{"_id","date","icon","TYPE"},"TYPE=?",
						new String[]{Category}, "EXTR", null, "_id", "");
			}
		return cursor;
	}
	/**
	 * Queues the category loader; onDestroyView removes the same task.
	 */
	public void startLoad(){
		BackgroundTaskManage.getInstance().addPostTask(mPostTask);
	}
	private PostTask mUserData;
	protected void initUserData(final int uid) {
		// Fetches the tapped person's profile page data; cancelling the dialog calls stop(), which
		// closes the connection.
		mUserData=new PostTask() {
			HttpClient mClient;
			ProgressDialog mProgressDialog;
			String result;
			boolean isstop=false;
			@Override
			public void stop() {
				if (mClient != null) {
					mClient.getConnectionManager().shutdown();
				}
				isstop=true;
			}
			@Override
			public void running() {
				if(!isstop){
					try {
						HttpPost httpRequest= new HttpPost(ServerRootURLConfigure.getServerRootURLConfigure(mActivity).getCommunityRootURl()+"userspace.php");
						List<BasicNameValuePair> params= new ArrayList<BasicNameValuePair>();
						params.add(new BasicNameValuePair("num", "10"));
						params.add(new BasicNameValuePair("page", "0"));
						params.add(new BasicNameValuePair("lang", AbcUpdateTable.getLang()));
						params.add(new BasicNameValuePair("user", "1"));
						params.add(new BasicNameValuePair("timezone", DailyyYogaTools.getTimeOffset()));
						params.add(new BasicNameValuePair("uid", uid+""));
						MemberManager memberManager=MemberManager.getInstenc();
						memberManager.setContext(mActivity);
						params.add(new BasicNameValuePair("aid", memberManager.getMyId()));
						Log.d("AID", memberManager.getMyId());
						HttpEntity httpentity = new UrlEncodedFormEntity(params, "utf-8"); 
						httpRequest.setEntity(httpentity);
						mClient = new DefaultHttpClient();
						HttpResponse httpResponse = mClient.execute(httpRequest);
						if(httpResponse.getStatusLine().getStatusCode() == 200) {
							String strResult = EntityUtils.toString(httpResponse.getEntity(),"utf-8");
							Log.d("FindPeople", ">>>>>>>>"+strResult);
							// result is set only when the reply holds a "user" object. Any failure
							// leaves it null, so postUI opens nothing.
							JSONObject jobject=new JSONObject(strResult);
							JSONObject cartoon=jobject.getJSONObject("user");
							if(cartoon!=null){
								result=strResult;
							}else{
								Log.d("CommnnityFactory", "gggggggggggg");
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			
			@Override
			public void prevUI() {
				mProgressDialog=new ProgressDialog(mActivity);
				mProgressDialog.setMessage(mActivity.getString(R.string.get_new));
				mProgressDialog.setCanceledOnTouchOutside(false);
				mProgressDialog.show();
				OnCancelListener cancelListener =new OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						mUserData.stop();
					}
				};
				mProgressDialog.setOnCancelListener(cancelListener);
			}
			
			@Override
			public void postUI() {
				mProgressDialog.setOnCancelListener(null);
				Log.d("CommnnityFactory", ">>>>>>>>>>>>>>>>>>>>>"+result);
				if(result!=null){
					Intent intent=new Intent(mActivity,UserSpaceActivity.class);
					intent.putExtra("data", result);
					intent.putExtra("itemId", uid);
					// Request code 2 starts the profile screen; onActivityResult handles its
					// follow result.
					startActivityForResult(intent, 2);
				}
				mProgressDialog.cancel();
			}
		};
	}
	protected void follow(final int uid,final Button followButton) {
		// Posts a follow request: uid is the current user and aid is the person to follow.
		mFollowData=new PostTask() {
			HttpClient mClient;
			ProgressDialog mProgressDialog;
			// -1 means no 200 reply or no parsable status, which postUI reports as a failure.
			int result=-1;
			boolean isstop=false;
			@Override
			public void stop() {
				if (mClient != null) {
					mClient.getConnectionManager().shutdown();
				}
				isstop=true;
			}
			@Override
			public void running() {
				if(!isstop){
					try {
						HttpPost httpRequest= new HttpPost(ServerRootURLConfigure.getServerRootURLConfigure(mActivity).getCommunityRootURl()+"follow.php");
						List<BasicNameValuePair> params= new ArrayList<BasicNameValuePair>();
						params.add(new BasicNameValuePair("uid", MemberManager.getInstenc().getMyId()));
						Log.d("test", "uid="+MemberManager.getInstenc().getMyId());
						params.add(new BasicNameValuePair("aid", uid+""));
						Log.d("test", "aid="+uid);
						HttpEntity httpentity = new UrlEncodedFormEntity(params, "utf-8"); 
						httpRequest.setEntity(httpentity);
						mClient = new DefaultHttpClient();
						HttpResponse httpResponse = mClient.execute(httpRequest);
						if(httpResponse.getStatusLine().getStatusCode() == 200) {
							String strResult = EntityUtils.toString(httpResponse.getEntity(),"utf-8"); 
							Log.d("test", strResult);
							JSONObject jobject=new JSONObject(strResult);
							result=jobject.getInt("status");
						}
					} catch (MalformedURLException e) {
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			
			@Override
			public void prevUI() {
				mProgressDialog=new ProgressDialog(mActivity);
				mProgressDialog.setMessage(getString(R.string.following));
				mProgressDialog.show();
				OnCancelListener cancelListener =new OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						stop();
					}
				};
				mProgressDialog.setOnCancelListener(cancelListener);
			}
			
			@Override
			public void postUI() {
				mProgressDialog.setOnCancelListener(null);
				mProgressDialog.cancel();
				// Status 0 (followed) and status 3 (already followed, shown with a toast) both
				// delete every row with this account's EXTR and requery, so the person disappears
				// from all categories.
				if(result==0){
					int num= PublicDBManager.getInstence(mActivity).getSycSqlite().delete("ItemTable", "EXTR=?", new String[]{uid+""});
					Log.d("follow", "删除 id="+num);
					mCursorAdapter.getCursor().requery();
					mCursorAdapter.notifyDataSetChanged();
				}else if(result==3){
					Toast.makeText(mActivity, getString(R.string.findpeople_followed), Toast.LENGTH_SHORT).show();
					PublicDBManager.getInstence(mActivity).getSycSqlite().delete("ItemTable", "EXTR=?", new String[]{uid+""});
					mCursorAdapter.getCursor().requery();
					mCursorAdapter.notifyDataSetChanged();
	            }else{
	            	Toast.makeText(mActivity, getString(R.string.follow_failed), Toast.LENGTH_SHORT).show();
	            }
			}
		};
		BackgroundTaskManage.getInstance().addPostTask(mFollowData);
	}
	@Override
	public void onDestroyView() {
		// Only the category loader is removed here; profile and follow tasks are not.
		BackgroundTaskManage.getInstance().removeTask(mPostTask);
		super.onDestroyView();
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d("follow", "onActivityResult");
		// Handles any request code: a RESULT_OK with IsFollowed true removes that account's rows,
		// using the "uid" string extra to match EXTR.
		if(resultCode==Activity.RESULT_OK){
			boolean isFollowed=data.getBooleanExtra("IsFollowed", false);
			Log.d("follow", "onActivityResult isfollowed="+isFollowed);
			if(isFollowed){
				PublicDBManager.getInstence(mActivity).getSycSqlite().delete("ItemTable", "EXTR=?", new String[]{data.getStringExtra("uid")});
				// The adapter can be null if no grid has been built yet.
				if(mCursorAdapter!=null){
					mCursorAdapter.getCursor().requery();
					mCursorAdapter.notifyDataSetChanged();
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
