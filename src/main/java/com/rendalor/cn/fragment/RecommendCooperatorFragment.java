/*
 * Shows a grid of recommended items kept in a local SQLite cache and refreshed from the server.
 * When the activity is created, a GET request is sent and the grid is bound to a cursor over the
 * ItemTable rows that carry this fragment's key. A successful response replaces those rows,
 * requeries the shared cursor and notifies the adapter. Each row's second column holds one item as
 * JSON, which the binder reads for the text and icon and the click handler reads for the link to
 * open.
 */
package com.rendalor.cn.fragment;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import androidx.cursoradapter.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.rendalor.cn.R;
import com.rendalor.cn.Yoga;
import com.rendalor.cn.BasicTrackFragment;
import com.rendalor.cn.common.JsonVolleyRequest;
import com.rendalor.cn.dao.ConstServer;
import com.rendalor.cn.dao.SycSqlite;
import com.rendalor.cn.inter.VolleyPostListner;
import com.rendalor.cn.manager.PublicDBManager;
import com.rendalor.cn.utils.CommonUtil;

import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class RecommendCooperatorFragment extends BasicTrackFragment {
	
	private class ViewHolder{
		ImageView icon;
		TextView title;
		TextView content;
		
		
	}
	
	
	View mRootView;
	GridView  mGridView;
	CursorAdapter mCursorAdapter;
	 Cursor mCursor;
	 TextView mLoadInfo;
 	 ViewGroup mLoadLayout;
	 View mLoadingView;
	 int mLoadState=0;
	 /**
	  * Rows in the shared ItemTable are told apart by this value, so the query and the delete
	  * touch only this grid's items.
	  */
	 String key="RecommendCooperatorFragment";
	 String mServerDataPath;
	 String mServerVcPath;
	 String mSubServerPath;
	
	 protected View newItemNew(LayoutInflater inflater){
		 return inflater.inflate(R.layout.recommend_item, null);
	 };
	 /**
	  * The request goes out before the adapter exists. Its success handler uses mCursor and
	  * mCursorAdapter, which initGridView assigns right after, in this same call.
	  */
	 @Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		getRecommendCooperator();
		initGridView(); 
	}

	/**
	 * The adapter needs the "_id" column, and every reader here takes the item JSON from index 1,
	 * the "date" column. The cursor is kept in mCursor for the click and response handlers.
	 */
	public 	Cursor getCursor(){
		Cursor databaseCursor = PublicDBManager.getInstence(getActivity()).getSycSqlite().query("ItemTable", new String[]{"_id","date"},"key=?",new String[]{key},null,null,null);
		
		mCursor = databaseCursor;
		 
		 return mCursor;
		 
	 }
	 
	 private void initGridView() {
			 
		 mGridView = (GridView) mRootView.findViewById(R.id.recommend_list);
		
		 getCursor();
		 // Passing true lets the adapter requery the cursor by itself when its content changes.
		 mCursorAdapter = new CursorAdapter(getActivity(),mCursor,true) {
			
			@Override
			public View newView(Context context, Cursor cursor, ViewGroup parent) {
				return newItemNew(getActivity().getLayoutInflater());
			}
			
			@Override
			public void bindView(View view, Context context, Cursor cursor) {
				bindUpdataView(view,context,cursor);
			}
		};
		mGridView.setAdapter(mCursorAdapter);
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				try {
					// mCursor is the adapter's own cursor, so its position is saved and restored
					// around the lookup to leave binding undisturbed. Any exception here is
					// ignored.
					int tmp = mCursor.getPosition();
					mCursor.moveToPosition(position);
					String itemData = mCursor.getString(1);
					mCursor.moveToPosition(tmp);
					onItemViewClick(itemData);
				} catch (Exception e) {
				}
			}
		});
	}
	 
	
	@Override
	public  View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mRootView = inflater.inflate(R.layout.recommend_layout, null);
		mLoadLayout = (ViewGroup) mRootView.findViewById(R.id.lodinglayout);
		mLoadingView = mRootView.findViewById(R.id.loding);
		mLoadInfo = (TextView) mRootView.findViewById(R.id.lodinginfo);
        mGridView = (GridView) mRootView.findViewById(R.id.recommend_list);
		return mRootView;
	}
	
	 /**
	  * The child views are looked up once per item view and cached in its tag. Title, content and
	  * icon are set in that order, and a missing JSON key throws and stops the rest. For example,
	  * an item without "name" gets its title but keeps whatever content and icon the recycled view
	  * already showed.
	  */
	 protected void bindUpdataView(View view, Context context, Cursor cursor) {
		ViewHolder viewHold;
		if (view.getTag() == null) {
			viewHold = new ViewHolder();
			viewHold.icon = (ImageView) view.findViewById(R.id.recommend_icon);
			viewHold.title = (TextView) view.findViewById(R.id.recommend_title);
			viewHold.content = (TextView) view.findViewById(R.id.recommend_content);
			view.setTag(viewHold);
		} else {
			viewHold = (ViewHolder) view.getTag();
		}
		try {
			JSONObject jsonObject = new JSONObject(cursor.getString(1));
			viewHold.title.setText(jsonObject.getString("title"));
			viewHold.content.setText(jsonObject.getString("name"));
		    String logo = jsonObject.getString("logo");
			imageLoader.displayImage(logo, viewHold.icon, options);
		} catch (Exception e) {
		}
		
	} 
	
	public static RecommendCooperatorFragment newInstance(){
		RecommendCooperatorFragment fragment = new RecommendCooperatorFragment();
		
		
		
		return fragment;
	}
	
	
	
	 /**
	  * The argument is the item JSON, not a URL. Its "link" value is opened with ACTION_VIEW, and
	  * a parse error or no matching activity is silently ignored.
	  */
	 void onItemViewClick(String url){
		   
		   Intent intent;
		try {
			JSONObject jsonObjec = new JSONObject(url);
		  intent = new Intent(Intent.ACTION_VIEW,Uri.parse(jsonObjec.getString("link")));
		   startActivity(intent);
		} catch (Exception e) {
		}
		   
	  }
	
	
   public String getRecommendCooperatorUrl(){
	    int time=(int) (System.currentTimeMillis()/1000);
 	    // Insertion order is kept, so the parameters come out as type, source, time, timezone.
 	    // Time is in seconds, and type is "4" on a sw600 layout and "1" otherwise.
 	    LinkedHashMap<String, String> mHashMap = new LinkedHashMap<String, String>();
		mHashMap.put("type", is600dp()?"4":"1");
		mHashMap.put("source", "1");
		mHashMap.put("time", ""+time);
		mHashMap.put("timezone", "8");
	    return ConstServer.getBaseAppUrl()+ "/user/recommondApp?"+CommonUtil.get4linkedHashMap2String(mHashMap);
		
		
	}
	 
	@Override
	public boolean is600dp(){
		return getResources().getBoolean(R.bool.isSw600);
	}
	
	
	public void getRecommendCooperator(){
		JsonVolleyRequest.requestGet(getActivity(), getRecommendCooperatorUrl(), 1, 
				new VolleyPostListner() {
					
					@Override
					public void volleyPostSuccess(int tag, JSONObject response) {
						try {
							// Only status 1 changes anything. Old rows are deleted first, so a
							// result array of three items is stored as three new rows in place of
							// the previous ones. Other statuses and parse failures leave the grid
							// and the loading layout as they were.
							if (response.getInt("status")==1) {
								SycSqlite sycSqlite = PublicDBManager.getInstence(getActivity()).getSycSqlite();
								sycSqlite.delete("ItemTable", "key=?", new String[]{key});
								JSONArray mArray = new JSONArray(response.getString("result"));
									for (int i = 0; i < mArray.length(); i++) {
										ContentValues contentValues = new ContentValues();
										contentValues.put("key", key);
										contentValues.put("date", mArray.getJSONObject(i).toString());
										sycSqlite.insert("ItemTable", null, contentValues);
									}
									mCursor.requery();
									mCursorAdapter.notifyDataSetChanged();
									// An empty result shows the retry message, and a tap on the
									// loading layout sends the request again.
									if (mCursor.getCount()>0) {
										mLoadLayout.setVisibility(View.GONE);
									}else {
										mLoadLayout.setVisibility(View.VISIBLE);
										mLoadingView.setVisibility(View.GONE);
										mLoadInfo.setText(R.string.loading_error_retry);
										mLoadLayout.setOnClickListener(new View.OnClickListener() {
											
											@Override
											public void onClick(View v) {
												getRecommendCooperator();
											}
										});
									}
							}
						} catch (Exception e) {
						}
					}
					
					@Override
					public void volleyPostError(int tag, VolleyError volleyError) {
						mLoadingView.setVisibility(View.GONE);
						mLoadInfo.setText(R.string.net_empty);
						// Opaque light grey in ARGB.
						mLoadInfo.setTextColor(0xffc8c8c8);
					}
				},null, "getRecommendCooperator");
	}
	
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Uses the same tag string passed as the last argument of requestGet.
		Yoga.getInstance().cancelPendingRequests("getRecommendCooperator");
	}

}
