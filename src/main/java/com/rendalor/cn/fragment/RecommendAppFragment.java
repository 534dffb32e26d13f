/*
 * A RecommendCooperatorFragment variant that lists recommended apps from a local SQLite cache.
 * getCursor selects the "ItemTable" rows stored under this class's key. getRecommendCooperator
 * fetches the list and, on status 1, replaces those rows with one row per array entry (the entry's
 * JSON text in "date"). It then requeries the parent's cursor and shows either the list or a
 * tap-to-retry prompt.
 */
package com.rendalor.cn.fragment;

import android.content.ContentValues;
import android.database.Cursor;
import android.view.View;

import com.android.volley.VolleyError;
import com.rendalor.cn.R;
import com.rendalor.cn.common.JsonVolleyRequest;
import com.rendalor.cn.dao.ConstServer;
import com.rendalor.cn.dao.SycSqlite;
import com.rendalor.cn.inter.VolleyPostListner;
import com.rendalor.cn.manager.PublicDBManager;
import com.rendalor.cn.utils.CommonUtil;

import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class RecommendAppFragment extends RecommendCooperatorFragment {
	 /**
	  * The simple class name doubles as the row key, which keeps this fragment's rows apart from
	  * others in the shared table.
	  */
	 String key = RecommendAppFragment.class.getSimpleName();
	@Override
	public Cursor getCursor() {
	    mCursor =PublicDBManager.getInstence(getActivity()).getSycSqlite()
	    .query("ItemTable", new String[] { "_id", "date" }, "key=?",
	                new String[] {key }, null, null, null);
	        return mCursor;
	}

	@Override
	public String getRecommendCooperatorUrl() {
		int time = (int) (System.currentTimeMillis() / 1000);
		LinkedHashMap<String, String> mHashMap = new LinkedHashMap<String, String>();
		mHashMap.put("type", is600dp() ? "4" : "1");
		mHashMap.put("source", "2");
		mHashMap.put("time", time + "");
		// The timezone is a fixed value here rather than one computed from the device.
		mHashMap.put("timezone", "8");
		return ConstServer.getBaseAppUrl() + "/user/recommondApp?"
				+ CommonUtil.get4linkedHashMap2String(mHashMap);
	}
	
	@Override
	public boolean is600dp() {
		return getResources().getBoolean(R.bool.isSw600);
	}
	
	@Override
	public void getRecommendCooperator() {
		JsonVolleyRequest.requestGet(getActivity(),
				getRecommendCooperatorUrl(), 1, new VolleyPostListner() {

					@Override
					public void volleyPostSuccess(int tag, JSONObject response) {
						try {
							if (response.getInt("status") == 1) {
							SycSqlite sycSqlite=PublicDBManager.getInstence(getActivity()).getSycSqlite();
							// Old rows for this key are deleted before inserting, so each success
							// replaces the cache rather than adding duplicates.
							sycSqlite.delete("ItemTable", "key=?", new String[]{key});
							JSONArray mArray = new JSONArray(response.getString("result"));
								for (int i = 0; i < mArray.length(); i++) {
									ContentValues contentValues = new ContentValues();
									contentValues.put("key", key);
									contentValues.put("date", mArray.getJSONObject(i).toString());
									sycSqlite.insert("ItemTable", null,
											contentValues);
								}
								// Re-runs the query behind mCursor, so getCursor must already have
								// set mCursor.
								mCursor.requery();
								mCursorAdapter.notifyDataSetChanged();
								// An empty result shows the load layout with a retry message, and
								// tapping it sends the request again.
								if (mCursor.getCount() > 0) {
									mLoadLayout.setVisibility(View.GONE);
								} else {
									mLoadLayout.setVisibility(View.VISIBLE);
									mLoadingView.setVisibility(View.GONE);
									mLoadInfo.setText(R.string.loading_error_retry);
									mLoadLayout
											.setOnClickListener(new View.OnClickListener() {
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
					public void volleyPostError(int tag, VolleyError error) {
						mLoadingView.setVisibility(View.GONE);
						mLoadInfo.setText(R.string.net_empty);
						// The ARGB value is an opaque light grey used for the error text.
						mLoadInfo.setTextColor(0xffc8c8c8);
					}
				}, null, "");
	}
	
	public static RecommendAppFragment newInstance() {
		return new RecommendAppFragment();
	}

}
