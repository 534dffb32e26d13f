/*
 * Shows the app recommendation list by reusing the grid, adapter and loading views of
 * RecommendCooperatorFragment, but it caches rows under its own key and requests with source 2.
 * The key field here hides the parent's field of the same name instead of replacing it. Both
 * parent methods that read key, getCursor and getRecommendCooperator, are therefore overridden;
 * without them the cursor and the cache writes would use the parent's rows. A successful response
 * with status 1 replaces the cached rows and refreshes the grid from the shared cursor.
 */
package com.dalmetec;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;
import android.view.View;

import com.android.volley.VolleyError;
import com.rendalor.cn.R;
import com.rendalor.cn.listner.VolleyPostListner;
import com.rendalor.net.tool.JsonVolleyRequest;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.manager.PublicDBManager;
import com.rendalor.cn.dao.SycSqlite;

import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class RecommendAppFragment extends RecommendCooperatorFragment {

    /**
     * Value of the key column for this fragment's rows in ItemTable; it hides, rather than
     * replaces, the parent's key.
     */
    String key = "RecommendAppFragment";
 
    @Override
    public Cursor getCursor() {
        mCursor = PublicDBManager.getInstence(getActivity()).getSycSqlite()
                .query("ItemTable", new String[] {"_id", "date"}, "key=?", new String[]{key}, null, null, null);
        return mCursor;
    }
   
    @Override
    public String getRecommendCooperatorUrl(){
        // Seconds since the epoch, truncated to int; for example 12345678 ms gives 12345.
        int time=(int) (System.currentTimeMillis()/1000);
        // A LinkedHashMap keeps insertion order, so the parameters are iterated as type, source,
        // time, timezone.
        LinkedHashMap<String,String> mHashMap=new LinkedHashMap<String,String>();
        // Source is 2 here and 1 in the parent, the only difference between the two URLs.
        mHashMap.put("type",is600dp()?"4":"1");
        mHashMap.put("source","2");
        mHashMap.put("time",time+"");
        mHashMap.put("timezone","8");
        return "http://api.host.example/620/user/recommondApp?"+CommonUtil.get4linkedHashMap2String(mHashMap);
    }
    
    
    @Override
    public boolean is600dp(){
        return getResources().getBoolean(R.bool.isSw600);
    }
    
    @Override
    public void getRecommendCooperator(){
        JsonVolleyRequest.requestGet(getActivity(), getRecommendCooperatorUrl(), 1, new VolleyPostListner() {
            
            @Override
            public void volleyPostSuccess(int tag, JSONObject response) {
                try {
                    int status = response.getInt("status");
                    if (status == 1) {
                        Log.i("getSimpleName()_RecommendAppFragment", "" + key);
                        SycSqlite mSycSqlite = PublicDBManager.getInstence(getActivity()).getSycSqlite();
                        // Rows for this key are deleted before the result array is parsed; any
                        // exception after this point is swallowed below, leaving whatever rows
                        // were inserted so far.
                        mSycSqlite.delete("ItemTable", "key=?", new String[] { key });
                        JSONArray mArray=new JSONArray(response.getString("result"));
                        for(int i=0;i<mArray.length();i++){
                                ContentValues values = new ContentValues();
                                values.put("key", key);
                                values.put("date", mArray.getJSONObject(i).toString());
                                mSycSqlite.insert("ItemTable", null, values);
                        }
                        // The cursor belongs to the adapter set up by the parent's initGridView;
                        // requery reloads it so the count below reflects the new rows. An empty
                        // result with status 1 shows the retry message, and a status other than 1
                        // changes neither the cache nor the views.
                        mCursor.requery();
                        mCursorAdapter.notifyDataSetChanged();
                        if (mCursor.getCount() > 0) {
                            mLoadLayout.setVisibility(View.GONE);
                        } else {
                            mLoadLayout.setVisibility(View.VISIBLE);
                            mLoadingView.setVisibility(View.GONE);
                            mLoadInfo.setText(R.string.loading_error_retry);
                            // Tapping the loading area repeats the whole request.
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
            public void volleyPostError(int tag, VolleyError error) {
                // Network errors only hide the spinner and show the no-network text in opaque
                // light grey; no retry listener is set here.
                mLoadingView.setVisibility(View.GONE);
                mLoadInfo.setText(R.string.net_empty);
                mLoadInfo.setTextColor(0xffc8c8c8);
            }
        }, null, "");
    };

    
/**
 * Creates the fragment with no arguments bundle.
 */
public static RecommendAppFragment  newInstance(){
    return new RecommendAppFragment();
 }
}
