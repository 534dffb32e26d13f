/*
 * Base fragment for recommendation grids that cache server items in the ItemTable of a shared
 * SQLite database. The concrete subclass's simple name serves both as the row key and as the
 * preference key for the cached data version. After the view is inflated, onActivityCreated builds
 * a cursor-backed grid and hands a background task to BgkTaskMange. That task compares the server
 * version with the stored one and downloads and replaces the rows only when the server's is
 * higher. Its UI callbacks show a loading or retry state depending on whether the cursor has rows,
 * while subclasses supply item views, binding and click handling.
 */
package com.dalmetec;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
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
import com.rendalor.cn.imageloader.ImageLoaderOptions;
import com.rendalor.cn.download.BgkTaskMange;
import com.rendalor.net.tool.PostTask;
import com.rendalor.net.tool.ServerRootURLConfigure;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rendalor.cn.manager.PublicDBManager;
import com.rendalor.cn.dao.SycSqlite;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class RecommendBasicFragment extends Fragment {

    /**
     * Path pieces joined after the recommendation root URL: root + mSubServerPath + "/" +
     * mServerVcPath for the version, and the same with mServerDataPath for the item array.
     */
    String mSubServerPath;
    String mServerVcPath;
    String mServerDataPath;
    View mRootView;
    GridView mGridView;
    ViewGroup mLoadLayout;
    View mLoadingView;
    TextView mLoadInfo;
    PostTask mPostTask;
    CursorAdapter mCursorAdapter;
    /**
     * Cursor over this subclass's rows (columns _id and date); shared by the adapter, the click
     * handler and the task's UI callbacks.
     */
    Cursor mCursor;
    Activity mActivity;
    int mLoadState = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Views are looked up here so the task's UI callbacks can toggle the loading layout,
        // spinner and message.
        mRootView = inflater.inflate(R.layout.recommend_layout, null);
        mLoadLayout = (ViewGroup) mRootView.findViewById(R.id.lodinglayout);
        mLoadingView = mRootView.findViewById(R.id.loding);
        mLoadInfo = (TextView) mRootView.findViewById(R.id.lodinginfo);
        mGridView = (GridView) mRootView.findViewById(R.id.recommend_list);
        return mRootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Kept because the task's background methods use it for the database, preferences and root
        // URL.
        mActivity = getActivity();
        // The grid and its cursor are created before the task is scheduled, since the task's UI
        // callbacks read mCursor and mCursorAdapter.
        initGridView();
        mPostTask = getPostTask();
        BgkTaskMange.getInstance().executePostTask(mPostTask);
    }

    private void initGridView() {
        mGridView = (GridView) mRootView.findViewById(R.id.recommend_list);
        // Rows are filtered by getClass().getSimpleName(), so each subclass sees only the rows its
        // own task wrote.
        mCursor = PublicDBManager.getInstence(mActivity).getSycSqlite()
                .query("ItemTable", new String[] {"_id", "date"}, "key=?", new String[]{getClass().getSimpleName()}, null, null, null);
        // The true flag makes the adapter requery when the cursor's content changes; newView and
        // bindView defer to the subclass.
        mCursorAdapter = new CursorAdapter(mActivity, mCursor, true) {

            @Override
            public View newView(Context context, Cursor cursor, ViewGroup parent) {
                return newItemNew(mActivity.getLayoutInflater());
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
                    // The cursor is shared with the adapter, so its position is saved and restored
                    // around the lookup.
                    int tmp = mCursor.getPosition();
                    mCursor.moveToPosition(position);
                    // Column 1 holds one item's JSON as stored by gbkDo; the row's _id from column
                    // 0 is added before the subclass receives it. A malformed row is ignored by
                    // the empty catch.
                    JSONObject jsonObject = new JSONObject(mCursor.getString(1));
                    jsonObject.put("_id", mCursor.getString(0));
                    mCursor.moveToPosition(tmp);
                    onItemViewClick(jsonObject);
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Receives the clicked item's JSON object with its _id added.
     */
    abstract void onItemViewClick(JSONObject jsonObject);

    protected abstract void bindUpdataView(View view, Context context,
            Cursor cursor);

    protected abstract View newItemNew(LayoutInflater layoutInflater);

    protected PostTask getPostTask() {
        PostTask mTask = new PostTask() {
            // The connection currently in use, kept so asyncCommend can disconnect it.
            HttpURLConnection mHttpURLConnection;
            // Set by asyncCommend; getServerData checks it before opening its connection.
            boolean isStop = false;

            @Override
            public void asyncCommend() {
                // The flag stops a data download that has not yet begun; disconnect closes the
                // connection in use, if any.
                isStop = true;
                if (mHttpURLConnection != null) {
                    mHttpURLConnection.disconnect();
                }
            }

            @Override
            public void gbkDo() {
                // Locking on the class object makes the check-and-replace of every instance of
                // every subclass run one at a time, so two tasks never interleave their delete and
                // insert of ItemTable rows.
                synchronized (RecommendBasicFragment.class) {
                    try {
                        int vc = getServerVode();
                        // The stored version defaults to -1, so a first run downloads whenever the
                        // server reports 0 or more; for example stored 3 and server 5 downloads,
                        // while server 3 skips.
                        if (vc > getClintVc()) {
                            JSONArray array = getServerData();
                            SycSqlite mSycSqlite = PublicDBManager.getInstence(
                                    mActivity).getSycSqlite();
                            // The subclass's old rows are removed and each array element becomes
                            // its own row, holding the element's JSON text in the date column.
                            mSycSqlite
                                    .delete("ItemTable", "key=?", new String[]{RecommendBasicFragment.this.getClass()
                                            .getSimpleName()});
                            for (int i = 0; i < array.length(); i++) {
                                ContentValues values = new ContentValues();
                                values.put("key", RecommendBasicFragment.this.getClass().getSimpleName());
                                values.put("date", array.getJSONObject(i)
                                        .toString());
                                Log.d("recommend",
                                        "item=" + array.getJSONObject(i).toString());
                                mSycSqlite.insert("ItemTable", null, values);
                            }
                            // The version is saved only after all rows are written; an exception
                            // earlier skips it, so the next run downloads again.
                            setClintVC(vc);
                        }
                    } catch (Exception e) {
                    }
                }
            }

            @Override
            public void gbkPrevUI() {
                // Cached rows are shown straight away without a loading indicator.
                if (mCursor.getCount() > 0) {
                    mLoadLayout.setVisibility(View.GONE);
                } else {
                    // With nothing cached, the stored version is reset to -1 so gbkDo downloads
                    // even if the server version has not changed.
                    setClintVC(-1);
                    mLoadLayout.setVisibility(View.VISIBLE);
                    mLoadingView.setVisibility(View.VISIBLE);
                    mLoadInfo.setText(R.string.loading);
                }
            }

            @Override
            public void gbkPostUI() {
                // Requery picks up the rows gbkDo wrote; if the cursor is still empty, the loading
                // layout turns into a retry button.
                mCursor.requery();
                mCursorAdapter.notifyDataSetChanged();
                if (mCursor.getCount() > 0) {
                    mLoadLayout.setVisibility(View.GONE);
                } else {
                    mLoadLayout.setVisibility(View.VISIBLE);
                    mLoadingView.setVisibility(View.GONE);
                    mLoadInfo.setText(R.string.loading_error_retry);
                    mLoadLayout.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Each tap schedules a fresh task from getPostTask.
                            BgkTaskMange.getInstance().executePostTask(getPostTask());
                        }
                    });
                }
            }

            // The body is read in full and parsed as a trimmed
            // decimal integer, for example "12\n" gives 12.
            public int getServerVode() throws IOException {
                URL url = new URL(ServerRootURLConfigure
                        .getServerRootURLConfigure(mActivity).getRecommendRootURL()
                        + mSubServerPath + "/" + mServerVcPath);
                Log.d("recommend",url.toString());
                // Stored in the shared field so asyncCommend can disconnect it.
                mHttpURLConnection = (HttpURLConnection) url.openConnection();
                InputStream mInputStream = mHttpURLConnection.getInputStream();
                BufferedInputStream bufferedInputStream = new BufferedInputStream(
                        mInputStream);
                // The whole body is read, whether or not a Content-Length header is sent.
                ByteArrayOutputStream versionOut = new ByteArrayOutputStream();
                byte[] buffer = new byte[256];
                int count;
                while ((count = bufferedInputStream.read(buffer)) != -1) {
                    versionOut.write(buffer, 0, count);
                }
                byte[] versionDate = versionOut.toByteArray();
                bufferedInputStream.close();
                mInputStream.close();
                mHttpURLConnection.disconnect();
                // A non-numeric body makes parseInt throw NumberFormatException, which gbkDo
                // catches, leaving the cache and version unchanged.
                int version = Integer.parseInt(new String(versionDate, "utf-8")
                        .trim());
                Log.d("recommend",RecommendBasicFragment.this.getClass().getSimpleName() + "version=" +

                version);
                return version;
            }

            public JSONArray getServerData() throws IOException, JSONException {
                if (!isStop) {
                    URL url = new URL(ServerRootURLConfigure
                            .getServerRootURLConfigure(mActivity)
                            .getRecommendRootURL()
                            + mSubServerPath
                            + "/"
                            + mServerDataPath);
                    Log.d("recommend_url",url.toString());
                    mHttpURLConnection = (HttpURLConnection) url
                            .openConnection();
                    mHttpURLConnection.setRequestMethod("GET");
                    // getContentLength returns -1 when the length is unknown, hence the clamp to
                    // 0; the array is only used for its logged length.
                    byte[] versionDate = new byte[Math.max(0, mHttpURLConnection
                            .getContentLength())];
                    Log.d("recommend",RecommendBasicFragment.this.getClass().getSimpleName()
                            + "versionDate" +
                            versionDate.length);
                    InputStream mInputStream = mHttpURLConnection
                            .getInputStream();
                    BufferedReader bufferedReader = new BufferedReader(
                            new InputStreamReader(
                                    mInputStream, "utf-8"));
                    StringBuilder data = new StringBuilder();
                    String line = "";
                    // Lines are joined without separators; JSON allows line breaks only between
                    // tokens, so the joined text parses to the same array.
                    while ((line = bufferedReader.readLine()) != null) {
                        data.append(line);
                    }
                    mHttpURLConnection.disconnect();
                    Log.d("recommend_result",data.toString());
                    
                    Log.d("recommend",RecommendBasicFragment.this.getClass().getSimpleName()
                            + "data="
                            + data.toString());
                    return new JSONArray(data.toString());

                }
                // Reached only after asyncCommend has set isStop.
                return null;
            }
        };
        return mTask;
    }

    /**
     * Stores the data version in the private Recommend preferences under the subclass's simple
     * name; commit writes synchronously.
     */
    private void setClintVC(int vc) {
        SharedPreferences mSharedPreferences = mActivity
                .getSharedPreferences("Recommend", Context.MODE_PRIVATE);
        mSharedPreferences.edit().putInt(getClass().getSimpleName(), vc)
                .commit();
    }

    private int getClintVc() {
        SharedPreferences mSharedPreferences = mActivity
                .getSharedPreferences("Recommend", Context.MODE_PRIVATE);
        // An unset entry means nothing was downloaded yet and reads as -1.
        return mSharedPreferences.getInt(getClass().getSimpleName(), -1);
    }

    void updateIcon(String key, String bitMapName, ImageView userIcon) {
        updateDownloadIcon(userIcon, bitMapName, bitMapName);
    }

    /**
     * 异步从网络下载图片
     */
    public void updateDownloadIcon(ImageView userIcon, String userIconUrl,
            String bitMapName) {
       // The icon URL is root + "icon/" + name + ".png"; for example a name of "abc" gives
       // <root>icon/abc.png. Loading is handed to the Universal Image Loader singleton with the
       // avatar options.
       Log.d("updateDownloadIcon",userIconUrl);
       ImageLoader.getInstance().displayImage(ServerRootURLConfigure
                .getServerRootURLConfigure(mActivity).getRecommendRootURL()+"icon/"+userIconUrl+".png",
                userIcon,
                ImageLoaderOptions.getAvatorOption());
    }

}
