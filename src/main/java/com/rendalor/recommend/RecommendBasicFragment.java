/*
 * Base fragment for the recommendation grids. Each subclass's items are cached in the "ItemTable"
 * SQLite table under a key equal to the subclass's simple name, and a background PostTask
 * refreshes them from the recommend server. onActivityCreated builds the cursor-backed adapter and
 * queues the task. prevUI shows a loading panel when the cache is empty. running compares the
 * server's version number with the one saved in SharedPreferences and replaces the cached rows
 * only when the server's is higher. postUI requeries and shows a tap-to-retry panel if nothing is
 * cached. Subclasses supply the item view, binding, click handling and the three path fields,
 * which their constructors set before any request is built.
 */
package com.rendalor.recommend;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import androidx.cursoradapter.widget.CursorAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.download.tooles.PubicDBManager;
import com.download.tooles.ServerRootURLConfigure;
import com.member.BackgroundTaskManage;
import com.member.DownloadToole;
import com.rendalor.cn.dao.SycSqlite;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class RecommendBasicFragment extends androidx.fragment.app.Fragment {

    /**
     * Name of the JSON array file of items, fetched from root + mSubServerPath + "/" + this name.
     */
    String mServerDataPath;

    /**
     * Name of the file whose whole body is the server's version as integer text.
     */
    String mServerVcPath;

    /**
     * Subfolder under the recommend root URL. A "/" is appended after it when building URLs.
     */
    String mSubServerPath;

	 /**
	  * Panel that covers the grid while the cache is empty, showing either a loading or a retry
	  * message.
	  */
	 ViewGroup mLoadLayout;

	/**
	 * Decoded lazily on first need and then shared by every tile whose icon file cannot be loaded.
	 */
	Bitmap mDefaultIcon;

	/**
	 * Keyed by ImageView, so when a recycled tile gets a new icon, the bitmap it showed before can
	 * be recycled.
	 */
	HashMap<View, Bitmap> mBitmapBuffer;

	Activity mActivity;
	GridView mGridView;
	/**
	 * Rows of this subclass only, with columns _id (0) and date (1, the item JSON).
	 */
	Cursor mCursor;
	
	View mRootView;
	CursorAdapter mCursorAdapter;
	/**
	 * Held so that onDestroy removes the same task object that was queued.
	 */
	BackgroundTaskManage.PostTask mPostTask;
	View mLoadingView;
	TextView mLoadInfo;
	int mLoadState = 0;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mRootView = inflater.inflate( R.layout.recommend_layout,null);
		mLoadLayout = (ViewGroup) mRootView.findViewById(R.id.lodinglayout);
		mLoadingView = mRootView.findViewById(R.id.loding);
		mLoadInfo = (TextView) mRootView.findViewById(R.id.lodinginfo);
		mGridView= (GridView) mRootView.findViewById(R.id.recommend_list);
		return mRootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// mActivity must be set before initGridView and getPostTask, because both use it for the
		// database, inflater and preferences.
		mActivity = getActivity();
		initGridView();
		mPostTask = getPostTask();
		BackgroundTaskManage.getInstance().addPostTask(mPostTask);
	}

	private void initGridView() {
		mGridView = (GridView) mRootView.findViewById(R.id.recommend_list);
		// Filtering on getSimpleName lets several subclasses share ItemTable without seeing each
		// other's rows.
		mCursor = PubicDBManager.getInstence(mActivity).getSycSqlite()
				.query("ItemTable", new String[] { "_id", "date" }, 
						"key=?",new String[] { this.getClass().getSimpleName() }, null, null, null);
		
		mCursorAdapter = new CursorAdapter(mActivity, mCursor, true) {

			@Override
			public View newView(Context context, Cursor cursor, ViewGroup parent) {
				return RecommendBasicFragment.this.newItemNew(mActivity.getLayoutInflater());
				
			}

			@Override
			public void bindView(View view, Context context, Cursor cursor) {
				bindUpdataView(view, context, cursor);
			}
		};
		mGridView.setAdapter(mCursorAdapter);
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view,
            		int index, long id) {
            	try {
            		// The adapter binds from this same cursor, so its position is saved, moved to
            		// the tapped row, and then restored.
            		int tmp = mCursor.getPosition();
            	    mCursor.moveToPosition(index);
		    		JSONObject itemData  = new JSONObject(mCursor.getString(1));
		    		// The row _id is added to the item JSON so that click handlers receive it
		    		// along with the item fields.
		    		itemData.put("_id", mCursor.getString(0));
		    		mCursor.moveToPosition(tmp);
		    		// Any exception, such as unparsable JSON, is swallowed and the tap does
		    		// nothing.
		    		onItemViewClick(itemData);
        		 } catch (Exception e) {
				}
            	
			}
		});
	}
	
	
	protected abstract View newItemNew(LayoutInflater inflater);

	protected abstract void bindUpdataView(View view, Context context, Cursor cursor);

	protected BackgroundTaskManage.PostTask getPostTask() {
		BackgroundTaskManage.PostTask postTask = new BackgroundTaskManage.PostTask() {
			// Set by stop(). It keeps a failed run from retrying, and it makes getServerData
			// return early.
			boolean isStop = false;
			// Holds the connection currently in use, so stop() can disconnect whichever request is
			// in flight.
			HttpURLConnection mHttpURLConnection;
			@Override
			public void stop() {
				isStop = true;
				if(mHttpURLConnection!=null){
					mHttpURLConnection.disconnect();
				}
			}

			@Override
			public void running() {
				try{
					// reload the cached items only when the server has a newer version
					int serverVc  = getServerVode();
					// getClintVc returns -1 when nothing is saved, so the first run loads any
					// version of 0 or more. Later, a saved 3 and server 4 reloads, while server 3
					// keeps the cache.
					if(serverVc>getClintVc()){
						JSONArray data = getServerData();
						SycSqlite sycSqlite =	PubicDBManager.getInstence(mActivity).getSycSqlite();
						// Old rows are deleted before the inserts, so the list is replaced rather
						// than merged. The version is saved only after every insert, so a failure
						// partway leaves the old version and a later run downloads again.
						sycSqlite.delete(
								"ItemTable", "key=?",
								new String[] { RecommendBasicFragment.this.getClass()
										.getSimpleName() });
						for (int i = 0; i < data.length(); i++) {
							ContentValues contentValues = new ContentValues();
							contentValues.put("key", RecommendBasicFragment.this.getClass()
									.getSimpleName());
							contentValues.put("date", data.getJSONObject(i).toString());
							Log.d("recommend", "item="+data.getJSONObject(i).toString());
							sycSqlite.insert("ItemTable", null, contentValues);
						}
						setClintVC(serverVc);
					}
				}catch (Exception e) {
					e.printStackTrace();
					if(!isStop){
						// When the fetch fails and the task was not stopped, the server URL
						// configuration is asked to update. If that returns true, running() starts
						// over against the new root URL.
						if(ServerRootURLConfigure.getServerRootURLConfigure(mActivity).updateSeverConfigure()){
							running();
						}
					}
				}
				
				
			}

			@Override
			public void prevUI() {
				// When cached rows already exist, they stay visible while the refresh runs and no
				// loading panel is shown.
				if (mCursor.getCount() > 0) {
					mLoadLayout.setVisibility(View.GONE);
				} else {
					mLoadLayout.setVisibility(View.VISIBLE);
					mLoadingView.setVisibility(View.VISIBLE);
					mLoadInfo.setText(R.string.loading);
				}
			}

			@Override
			public void postUI() {
				// Requery picks up rows that running wrote, since the cursor was opened before
				// them.
				mCursor.requery();
				mCursorAdapter.notifyDataSetChanged();
				if (mCursor.getCount() > 0) {
					mLoadLayout.setVisibility(View.GONE);
				} else {
					mLoadLayout.setVisibility(View.VISIBLE);
					mLoadingView.setVisibility(View.GONE);
					mLoadInfo.setText(R.string.loading_error_retry);
					// Tapping the retry panel queues a fresh task built by getPostTask, which
					// repeats the whole load-and-refresh cycle.
					mLoadLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        	BackgroundTaskManage.getInstance().addPostTask(getPostTask());
						}
					});
				}
			}
			
			
			// Reads the whole body in 256-byte chunks, decodes it as UTF-8, trims surrounding
			// whitespace and parses an int. Non-numeric text throws NumberFormatException into
			// running's catch.
			public int getServerVode ( ) throws IOException
			{
				
				URL url = new URL(ServerRootURLConfigure
				        .getServerRootURLConfigure ( mActivity)
				        .getRecommendRootURL ( ) + mSubServerPath
				        + "/" + mServerVcPath);
				Log.d ( "recommend",url.toString ( ) );
				mHttpURLConnection = (HttpURLConnection) url.openConnection ( );
				InputStream inputStream = mHttpURLConnection.getInputStream ( );
				BufferedInputStream bufferedInputStream = new BufferedInputStream (
				        inputStream );
				ByteArrayOutputStream versionOut = new ByteArrayOutputStream ( );
				byte [ ] buffer = new byte [ 256 ];
				int count;
				while ( ( count = bufferedInputStream.read ( buffer ) ) != -1 )
				{
					versionOut.write ( buffer, 0, count );
				}
				byte [ ] versionDate = versionOut.toByteArray ( );
				bufferedInputStream.close ( );
				inputStream.close ( );
				mHttpURLConnection.disconnect ( );
				int clintVerCode = Integer.parseInt ( new String ( versionDate,
				        "utf-8" ).trim ( ) );
				
				Log.d ( "recommend", RecommendBasicFragment.this.getClass().getSimpleName() +"version="
				        + clintVerCode );
				return clintVerCode;
			}
			
			public JSONArray getServerData() throws IOException, JSONException{
				// Returns null without opening a connection once stop() has been called.
				if (isStop) {
					return null;
				}
				URL url = new URL ( ServerRootURLConfigure
				        .getServerRootURLConfigure ( mActivity )
				        .getRecommendRootURL ( ) + mSubServerPath+"/" +mServerDataPath);
				Log.d ( "recommend_url",url.toString ( ) );
				 mHttpURLConnection = (HttpURLConnection) url
				        .openConnection ( );
				 mHttpURLConnection.setRequestMethod ( "GET" );
				byte [ ] versionDate;
				
				versionDate = new byte [ Math.max ( 0, mHttpURLConnection.getContentLength ( ) ) ];
				Log.d ( "recommend", RecommendBasicFragment.this.getClass().getSimpleName() + "versionDate"
				        + versionDate.length);
				InputStream inputStream = mHttpURLConnection.getInputStream ( );

				BufferedReader reader = new BufferedReader (
				        new InputStreamReader ( inputStream, "utf-8" ) );
				StringBuilder builder = new StringBuilder ( );
				String line;
				// readLine drops line breaks, so the lines are joined directly. JSON accepts this
				// wherever a break sat between tokens.
				while ( ( line = reader.readLine ( ) ) != null )
				{
					builder.append ( line );
				}
				mHttpURLConnection.disconnect ( );
				Log.d ( "recommend_result", builder.toString ( ) );
				Log.d ( "recommend", RecommendBasicFragment.this.getClass().getSimpleName() +"data="
				        + builder.toString ( ) );
				
				return new JSONArray ( builder.toString ( ) );
			}
			
		};
		return postTask;
	}
	
	/**
	 * Saved in the "Recommend" preferences under the subclass's simple name. commit writes
	 * synchronously before running returns.
	 */
	private void setClintVC ( int version )
	{
		SharedPreferences preferences = mActivity.getSharedPreferences (
		        "Recommend", Context.MODE_PRIVATE );
		SharedPreferences.Editor editor = preferences.edit ( );
		editor.putInt ( this.getClass().getSimpleName(), version );
		editor.commit ( );
	}
	
	private int getClintVc ( )
	{
		
		SharedPreferences preferences = mActivity.getSharedPreferences (
		        "Recommend", Context.MODE_PRIVATE );
		// -1 means nothing has been loaded yet for this subclass, so any server version of 0 or
		// more is newer.
		return preferences.getInt ( this.getClass().getSimpleName(), -1 );
	}


	

	


	 /**
	  * Tries the local file bitMapName + ".png_" first. Before storing the new bitmap, it recycles
	  * whatever bitmap was recorded earlier for the same ImageView.
	  */
	 void updateIcon(final String id, final String bitMapName,ImageView iconView)
		{
			
			
			Bitmap bitmap = DownloadToole.getBigBitmap(bitMapName+".png_");
			iconView.setImageBitmap(bitmap);
			if(mBitmapBuffer==null){
				mBitmapBuffer = new HashMap<View, Bitmap>();
			}
			 Bitmap oldBitmap = mBitmapBuffer.get(iconView);
			if(oldBitmap!=null){
				oldBitmap.recycle();
			}
			mBitmapBuffer.put(iconView, bitmap);
			
			
			// With no local file, the tile shows the shared default icon and an icon download is
			// queued. On success, that row's "icon" column is set to bitMapName + "_" and the
			// adapter is notified so tiles rebind.
			if(bitmap==null){
				if(mDefaultIcon==null){
					mDefaultIcon = BitmapFactory.decodeResource(
							mActivity.getResources(), R.drawable.defult_icon);
				}
				iconView.setImageBitmap(mDefaultIcon);
				// DownloadIconTask builds the URL as recommend root + "icon/" + bitMapName +
				// ".png".
				BackgroundTaskManage.getInstance().addDownloadTask(new DownloadIconTask(bitMapName, new BackgroundTaskManage.TaskResult(){
					String mBitmap;
					String mId;
					{
						mBitmap = bitMapName+"_";
						mId = id;
					}
					
					
					@Override
					public void success() {
						  ContentValues contentValues = new ContentValues();
				          contentValues.put("icon", mBitmap);
				          PubicDBManager
				                  .getInstence(mActivity).getSycSqlite().update("ItemTable", contentValues, "_id=?", new String[] { mId});
				          mCursorAdapter.notifyDataSetChanged();
						
					}


					@Override
					public void fail() {
						
					} 
					
				}));
			}else{
				iconView.setImageBitmap(bitmap);
			}
		}
	 
	 // downloads an item icon from the recommend server's "icon/" folder
	 private class DownloadIconTask extends BackgroundTaskManage.DownloadTask {
			public DownloadIconTask(String iconUrl, BackgroundTaskManage.TaskResult taskResult) {
				super(ServerRootURLConfigure
				        .getServerRootURLConfigure ( mActivity).getRecommendRootURL ( ) + "icon/"
				        + iconUrl+".png" , taskResult);
			}

			@Override
			public void download(String URl, String fileName) throws IOException {
				// Appends "_" to the name it is handed, the same suffix updateIcon adds when
				// reading icon files.
				downloadBitMap(URl, fileName+"_");
			}
		}

	 abstract void onItemViewClick(JSONObject itemData);

	@Override
	public void onDestroy() {
		
		// Removes the task queued in onActivityCreated before the fragment is torn down.
		BackgroundTaskManage.getInstance().removeTask(mPostTask);
		

		
		super.onDestroy();
	}
	
}
