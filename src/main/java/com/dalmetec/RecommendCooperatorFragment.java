/*
 * Shows partner recommendations in a grid backed by rows of the shared ItemTable whose key column
 * equals the key field. onActivityCreated starts a Volley GET for the list, then builds the
 * cursor, adapter and click handler that the response callback refreshes. A status 1 response
 * replaces the cached rows for the key. Every successful response then requeries the cursor and
 * either hides the loading layout or turns it into a retry button. Tapping an item opens its link
 * with ACTION_VIEW, and onDestroy cancels a still pending request by its tag.
 */
package com.dalmetec;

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
import com.rendalor.cn.listner.VolleyPostListner;
import com.rendalor.cn.BasicTrackFragment;
import com.rendalor.net.tool.JsonVolleyRequest;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.manager.PublicDBManager;
import com.rendalor.cn.dao.SycSqlite;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RecommendCooperatorFragment extends BasicTrackFragment {

    String mSubServerPath;
    String mServerVcPath;
    String mServerDataPath;
    View mRootView;
    GridView mGridView;
    ViewGroup mLoadLayout;
    View mLoadingView;
    TextView mLoadInfo;
    CursorAdapter mCursorAdapter;
    Cursor mCursor;
    int mLoadState = 0;
    /**
     * Value of the key column for this fragment's rows; getCursor and getRecommendCooperator read
     * it, so a subclass with its own key field must override both.
     */
    String key = "RecommendCooperatorFragment";

    protected View newItemNew(LayoutInflater layoutInflater) {
        return layoutInflater.inflate(R.layout.recommend_item, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The request starts before initGridView; its callbacks use the cursor, adapter and load
        // views that initGridView and onCreateView set up.
        getRecommendCooperator();
        initGridView();
    }
    
    
    /**
     * Also assigns mCursor, which the adapter, click handler and request callback all share.
     */
    public Cursor getCursor() {
        mCursor = PublicDBManager.getInstence(getActivity()).getSycSqlite()
                .query("ItemTable", new String[] {"_id", "date"}, "key=?", new String[]{key}, null, null, null);
        return mCursor;
    }

    private void initGridView() {
        mGridView = (GridView) mRootView.findViewById(R.id.recommend_list);
        getCursor();
        // Auto-requery is on; cells are inflated by newItemNew and filled by bindUpdataView.
        mCursorAdapter = new CursorAdapter(getActivity(), mCursor, true) {

            @Override
            public View newView(Context context, Cursor cursor, ViewGroup parent) {
                return newItemNew(getActivity().getLayoutInflater());
            }

            @Override
            public void bindView(View view, Context context, Cursor cursor) {
                bindUpdataView(view, context, cursor);
            }

        };
        mGridView.setAdapter(mCursorAdapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id) {
                try {
                    // The shared cursor's position is saved and restored so the adapter's own use
                    // of it is not disturbed.
                    int tmp = mCursor.getPosition();
                    mCursor.moveToPosition(position);
                    String json = mCursor.getString(1);
                    mCursor.moveToPosition(tmp);
                    // The row's raw JSON text from column 1 goes to onItemViewClick; any error is
                    // ignored.
                    onItemViewClick(json);
                } catch (Exception e) {
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.recommend_layout, null);
        mLoadLayout = (ViewGroup) mRootView.findViewById(R.id.lodinglayout);
        mLoadingView = mRootView.findViewById(R.id.loding);
        mLoadInfo = (TextView) mRootView.findViewById(R.id.lodinginfo);
        mGridView = (GridView) mRootView.findViewById(R.id.recommend_list);
        return mRootView;
    }

    protected void bindUpdataView(View view, Context context, Cursor cursor) {
        ViewHolder mViewHolder;
        // The view holder is cached as the view's tag on first bind, so recycled grid cells skip
        // findViewById.
        if (view.getTag() == null) {
            mViewHolder = new ViewHolder();
            mViewHolder.icon = (ImageView) view.findViewById(R.id.recommend_icon);
            mViewHolder.title = (TextView) view.findViewById(R.id.recommend_title);
            mViewHolder.content = (TextView) view.findViewById(R.id.recommend_content);
            view.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) view.getTag();
        }
        try {
            // Each row's JSON needs title, name and logo; getString throws on a missing one, and
            // the catch stops binding there, so later views keep what a recycled cell showed
            // before.
            JSONObject jsonObject = new JSONObject(cursor.getString(1));
            mViewHolder.title.setText(jsonObject.getString("title"));
            mViewHolder.content.setText(jsonObject.getString("name"));
            String logo = jsonObject.getString("logo");
            // The logo value is used directly as the image URI; imageLoader and options are
            // inherited.
            imageLoader.displayImage(logo, mViewHolder.icon, options);
        } catch (Exception e) {
        }
    }

    private class ViewHolder {
        ImageView icon;
        TextView title;
        TextView content;
    }
    
    
    /**
     * No arguments are set; the fragment relies only on its defaults.
     */
    public static RecommendCooperatorFragment  newInstance(){
       return new RecommendCooperatorFragment();
    }
    
    
    /**
     * Opens the item's link field with ACTION_VIEW; bad JSON, a missing link or no app to handle
     * it is silently ignored.
     */
    void onItemViewClick(String json) {
        try {
            JSONObject object=new JSONObject(json);
            Intent mIntent=new Intent(Intent.ACTION_VIEW,Uri.parse(object.getString("link")));
            startActivity(mIntent);
        }catch (Exception e){

        }
    }
    
    
    public String getRecommendCooperatorUrl(){
        // Unix time in seconds as an int; for example 12345678 ms becomes 12345.
        int time=(int) (System.currentTimeMillis()/1000);
        LinkedHashMap<String,String> mHashMap=new LinkedHashMap<String,String>();
        // Type is 4 when the isSw600 resource is true for the current configuration, else 1;
        // source is 1 here versus 2 in RecommendAppFragment.
        mHashMap.put("type",is600dp()?"4":"1");
        mHashMap.put("source","1");
        mHashMap.put("time",time+"");
        mHashMap.put("timezone","8");
        return "http://api.host.example/620/user/recommondApp?"+CommonUtil.get4linkedHashMap2String(mHashMap);
    }
    
    
    @Override
    public boolean is600dp(){
        return getResources().getBoolean(R.bool.isSw600);
    }
    
    public void getRecommendCooperator(){
        JsonVolleyRequest.requestGet(getActivity(), getRecommendCooperatorUrl(), 1, new VolleyPostListner() {
            
            @Override
            public void volleyPostSuccess(int tag, JSONObject response) {
                try {
                    int status = response.getInt("status");
                    if (status == 1) {
                        // All elements are turned into rows before anything is deleted, so an
                        // exception while parsing leaves the old cached rows in place.
                        JSONArray mArray=new JSONArray(response.getString("result"));
                        List<ContentValues> rows = new ArrayList<ContentValues>();
                        for(int i=0;i<mArray.length();i++){
                                ContentValues values = new ContentValues();
                                values.put("key", key);
                                values.put("date", mArray.getJSONObject(i).toString());
                                rows.add(values);
                        }
                        SycSqlite mSycSqlite = PublicDBManager.getInstence(getActivity()).getSycSqlite();
                        mSycSqlite.delete("ItemTable", "key=?", new String[] { key });
                        for (ContentValues values : rows) {
                                mSycSqlite.insert("ItemTable", null, values);
                        }
                    }
                } catch (Exception e) {
                }
                // This refresh runs for any successful response, whatever the status or any
                // exception above; an empty cache shows the retry button.
                mCursor.requery();
                mCursorAdapter.notifyDataSetChanged();
                if (mCursor.getCount() > 0) {
                    mLoadLayout.setVisibility(View.GONE);
                } else {
                    mLoadLayout.setVisibility(View.VISIBLE);
                    mLoadingView.setVisibility(View.GONE);
                    mLoadInfo.setText(R.string.loading_error_retry);
                    // Each tap repeats the request.
                    mLoadLayout.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            getRecommendCooperator();
                        }
                    });
                }
                
            }
            
            @Override
            public void volleyPostError(int tag, VolleyError error) {
                // Errors hide only the spinner and show the no-network text in opaque light grey;
                // no retry is attached.
                mLoadingView.setVisibility(View.GONE);
                mLoadInfo.setText(R.string.net_empty);
                mLoadInfo.setTextColor(0xffc8c8c8);
            }
        }, null, "getRecommendCooperator");
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels requests carrying the getRecommendCooperator tag, which is the tag passed to
        // requestGet above.
        Yoga.getInstance(). cancelPendingRequests("getRecommendCooperator");
    }
    
    
    
}
