/*
 * Shows the rows of the local ItemTable that match one key and refreshes them from the network.
 * onActivityCreated relies on onCreateView having set up the views, restores the key, fires a
 * Volley GET to the subclass URL and binds a CursorAdapter over the key's rows. A successful
 * response passes through initPlacardData, then on the UI thread into doneDate, where
 * savePostResult stores rows and returns a count that advances the paging offset and picks a load
 * state. loadingResult maps that state to the refresh spinner and the empty page. NetworkPostTask
 * lets subclasses run a form POST through the background task manager.
 */
package com.rendalor.net.view;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import androidx.cursoradapter.widget.CursorAdapter;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.rendalor.cn.R;
import com.rendalor.cn.listner.VolleyPostListner;
import com.rendalor.cn.login.MemberManager;
import com.rendalor.cn.widget.OtherPageManager;
import com.rendalor.cn.base.BasicActivity;
import com.rendalor.cn.BasicTrackFragment;
import com.rendalor.modle.Dispatch;
import com.rendalor.cn.download.BgkTaskMange;
import com.rendalor.net.tool.JsonVolleyRequest;
import com.rendalor.net.tool.PostTask;
import com.rendalor.view.swipyrefresh.SwipeRefreshLayout;
import com.tools.CommonUtil;
import com.rendalor.cn.manager.PublicDBManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * Top list 父类
 */
public abstract class BasicFragment extends BasicTrackFragment implements
        SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener {
    public ListView mAbsListView;
    public CursorAdapter mCursorAdapter;
    public Cursor mCursor;
    public MemberManager mManageMemberManager;
    public BasicActivity mActivity;
    public PostTask mPostTask;
    Bitmap mDefaultIcon;
    protected String mStartKey = "start";
    protected String mLengthKey = "length";
    /**
     * Selects this fragment's rows in ItemTable; it is saved under "key" and read back in
     * onActivityCreated.
     */
    protected String mKey;
    /**
     * Status value a JSON response must carry for filterPostResult to accept it.
     */
    public int mState = 1;
    public String mResultKey = "result";
    protected ViewGroup mHeaderView;
    private SwipeRefreshLayout mRefreshLayout;
    private OtherPageManager mOtherPageManager;
    /**
     * Last load state: -1 after a request error, otherwise the value doneDate computes.
     */
    int mLoadState = 0;
    /**
     * Running count of rows saved since the last reset; onRefresh and onActivityCreated set it
     * back to 0.
     */
    public int mStart = 0;
    /**
     * Page size; doneDate compares both the saved row count and the running total with it.
     */
    protected int mLength = 500;
    protected String mResultStr = "";

    /**
     * Hook for subclasses to build mPostTask; the retry handler calls it before executing the
     * task, and the empty default leaves the task as it is.
     */
    protected void initPostTask() {

    }

    /**
     * Only logs whether stored rows exist; with a null cursor it does nothing.
     */
    protected void startLoading() {
        if (mCursor != null) {
            if (mCursor.getCount() > 0) {
                Log.d("BasicFragment", getClass() + "显示后台数据");
            } else {
                Log.d("BasicFragment", getClass() + "后台无数据 显示载入");
            }
        }
    }

    /**
     * States -1, 1, 4 and 5 stop the spinner, while 2 and 3 leave it running. After an error the
     * empty page appears when no rows are stored. Then the list is shown when rows exist, and for
     * every state but -1 updateEmptyView also hides or shows the empty page, so an error with rows
     * present does not hide it here.
     */
    protected void loadingResult(int state) {
        Log.d("loadingResult", "state=" + state);
        switch (state) {
            case -1:
                mRefreshLayout.setRefreshing(false);
                if (mCursor.getCount() < 1) {
                    mOtherPageManager.showEmptyPage(getEmptyMessage());
                }
                break;
            case 1:
                mRefreshLayout.setRefreshing(false);

                break;
            case 2:
                break;
            case 3:
                break;
            case 4:
                Log.i("savePostResult_state", "savePostResult" + state);
                mRefreshLayout.setRefreshing(false);
                break;
            case 5:
                mRefreshLayout.setRefreshing(false);
                break;

            default:
                break;
        }
        if (mCursor.getCount() > 0) {
            mAbsListView.setVisibility(View.VISIBLE);
        } else {
            mOtherPageManager.showEmptyPage(getEmptyMessage());
        }

        if (-1 != state) {
            updateEmptyView();
        }

    }

    /**
     * Needs a non-null cursor; with no rows it shows the empty page with the subclass's message.
     */
    public void updateEmptyView() {
        if (mCursor.getCount() > 0) {
            mOtherPageManager.hideEmptyPage();
        } else {
            mOtherPageManager.showEmptyPage(getEmptyMessage());
        }
    }

    /**
     * Subclasses override this to describe an empty list.
     */
    public String getEmptyMessage() {
        return "";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Log.i("onCreateView", "onCreateView====basic");
        // Inflated with a null parent, so the root's layout parameters from XML are not applied by
        // the inflater.
        View root = inflater.inflate(R.layout.net_view_xlist, null);
        mAbsListView = (ListView) root.findViewById(R.id.list);


        mRefreshLayout = (SwipeRefreshLayout) root
                .findViewById(R.id.refresh_layout);
        // The retry button rebuilds the post task through initPostTask and hands it to the
        // background task manager.
        mOtherPageManager = new OtherPageManager(root,
                R.id.refresh_layout) {
            @Override
            public void onNetErrorRetry() {
                super.onNetErrorRetry();
                initPostTask();
                BgkTaskMange.getInstance().executePostTask(mPostTask);
            }
        };

        mRefreshLayout.setOnRefreshListener(this);
        // The spinner starts on; doneDate, the success callback or loadingResult turns it off.
        mRefreshLayout.setRefreshing(true);
        mAbsListView.setOnItemClickListener(this);

        return root;
    }

    /**
     * Parses the body as JSON and accepts it only when its integer status equals mState: with the
     * default 1, {"status":1} passes and {"status":0} fails. Malformed JSON or a missing status is
     * caught and yields false.
     */
    protected boolean filterPostResult(String result) {
        Log.d("status", "status+" + mState);
        try {
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.getInt("status") == mState) {
                Log.d("status", "成功");
                return true;
            }
        } catch (Exception e) {
            Log.d("status", "异常");
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

        // Keeps the key across recreation so onActivityCreated can rebuild the same cursor.
        outState.putString("key", mKey);

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // On a fresh start mKey keeps whatever the subclass set before this call.
        if (savedInstanceState != null) {
            mKey = savedInstanceState.getString("key");

        }
        mStart=0;
        mActivity = (BasicActivity) getActivity();
        mManageMemberManager = MemberManager.getInstance();
        // The request completes asynchronously, so its callback is expected after initListView
        // below has created the cursor and adapter that doneDate uses.
        requestData("onActivityCreated");

        initListView();
        mAbsListView.refreshDrawableState();
        // Hides the loading view at once when rows for the key are already stored.
        if (mCursor.getCount() > 0) {
            mOtherPageManager.hideLoading();
        }
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Re-runs the adapter's cursor query and redraws, for callers that changed the table directly.
     */
    public void updateView() {
        mCursorAdapter.getCursor().requery();
        mCursorAdapter.notifyDataSetChanged();

    }

    /**
     * The navigation is wrapped in a runnable and left to MemberManager's member check to run.
     */
    public void enterUserSpace(final String userID) {

        MemberManager.getInstance().executionCheckMemberIntent(mActivity,
                new Runnable() {
                    @Override
                    public void run() {
                        Dispatch.enterUserSpace(mActivity, userID);
                    }
                }, null);
    }

    /**
     * Text span that opens a user's space when tapped and is drawn without an underline.
     */
    public class Clickable extends ClickableSpan {
        private String mUid;

        public Clickable(String uid) {
            Log.d("userID", "Clickable uid=" + uid);
            mUid = uid;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View widget) {

            enterUserSpace(mUid);

        }
    }

    /**
     * Order matters: the adapter wraps mCursor, so initCursor must run first.
     */
    protected void initListView() {

        initCursor();
        initAdapter();
        mAbsListView.setAdapter(mCursorAdapter);
    }

    /**
     * Reads _id and date of distinct rows for mKey, newest _id first; with a null key mCursor is
     * left unchanged.
     */
    protected void initCursor() {
        Log.i("MessageFragment_mKey", mKey);
        if (mKey != null)
            mCursor = PublicDBManager.getInstence(getActivity()).getSycSqlite()
                    .query(true, "ItemTable", new String[]{"_id", "date"},
                            "key=?", new String[]{mKey}, null, null,
                            "_id desc", null);
    }

    private void initAdapter() {
        // The third argument asks CursorAdapter to requery on content changes; both callbacks
        // forward to the abstract methods below.
        mCursorAdapter = new CursorAdapter(getActivity(), mCursor, true) {

            @Override
            public View newView(Context context, Cursor cursor, final ViewGroup parent) {
                View view = newItemNew(mActivity.getLayoutInflater(), cursor);

                return view;
            }

            @Override
            public void bindView(final View view, final Context context,
                                 final Cursor cursor) {
                final int position = cursor.getPosition() + 1;
                BasicFragment.this.bindView(view, context, cursor);

            }

        };

    }

    /**
     * Subclasses create a row view; the cursor is already moved to that row.
     */
    protected abstract View newItemNew(
            LayoutInflater layoutInflater, Cursor cursor);

    protected abstract void bindView(View view, Context context, Cursor cursor);

    /**
     * mPostTask is not assigned in this class; subclasses set it, for example in initPostTask.
     */
    public void startLoad() {
        BgkTaskMange.getInstance().executePostTask(mPostTask);

    }

    /**
     * Asks the same task manager to cancel mPostTask.
     */
    public void stopLoad() {
        BgkTaskMange.getInstance().cancalExecute(mPostTask);
    }

    /**
     * Deletes every stored row for the current key from ItemTable.
     */
    protected void removeBufferData() {
        Log.i("savePostResult_removeBufferData", "savePostResult_removeBufferData");
        PublicDBManager.getInstence(mActivity).getSycSqlite()
                .delete("ItemTable", "key=?", new String[]{mKey});
    }

    protected abstract String getPostUrl();

    protected abstract List<BasicNameValuePair> getPostValuePairs();

    protected Bitmap getItemIcon() {
        return null;
    }

    /**
     * Fetches getPostUrl with tag 1; the from argument is not used in the request.
     */
    public void requestData(final String from) {
        JsonVolleyRequest.requestGet(getActivity(),
                getPostUrl(), 1, new VolleyPostListner() {

                    @Override
                    public void volleyPostSuccess(int tag,
                                                  final JSONObject response) {

                        try {
                            Log.i("saveGetResult", response.toString());
                            // Called before the UI work, so subclasses can parse extra data from
                            // the raw response.
                            initPlacardData(response.toString());
                            // A detached fragment has no activity, so the result is dropped
                            // without touching the list.
                            if (getActivity() != null) {
                                getActivity().runOnUiThread(new Runnable() {

                                    @Override
                                    public void run() {
                                        mRefreshLayout.setRefreshing(false);
                                        doneDate(response.toString());
                                    }
                                });
                            }

                        } catch (Exception e1) {

                            e1.printStackTrace();
                        }

                    }

                    @Override
                    public void volleyPostError(int tag, VolleyError response) {
                        // Marks the error so loadingResult stops the spinner and shows the empty
                        // page when nothing is stored.
                        mLoadState = -1;
                        loadingResult(mLoadState);

                    }
                }, null, "");

    }

    /**
     * Empty hook receiving the raw response text.
     */
    protected void initPlacardData(final String response) {
    }

    /**
     * A URL-encoded form POST whose body ends up in mResult; gbkPostUI reports a null result, and
     * asyncCommend aborts by shutting down the client of the call in progress.
     */
    public abstract class NetworkPostTask implements PostTask {
        HttpClient mClient;
        String mURL;
        protected String mResult;
        protected HashMap<String, String> mPostArgs;
        boolean isStop;

        public NetworkPostTask(String url, HashMap<String, String> postArgs) {
            mURL = url;
            mPostArgs = postArgs;
        }

        /**
         * Shutting down the connection manager closes the connection of a running execute; isStop
         * is set even when no client exists yet.
         */
        @Override
        public void asyncCommend() {
            Log.d("post", "asyncCommend");
            if (mClient != null) {

                mClient.getConnectionManager().shutdown();
            }
            isStop = true;

        }

        @Override
        public void gbkDo() {
            Log.d("PostFroumListpost", "PostFroumListgbkDo");
            HttpPost httpRequest = null;
            List<BasicNameValuePair> params = null;
            String URL = mURL;
            try {
                Log.d("PostFroumListpost", "\n请求服务器 URL= " + URL);
                httpRequest = new HttpPost(URL);
                params = new ArrayList<BasicNameValuePair>();
                // Each argument map entry becomes one form field; a null map sends an empty form.
                if (mPostArgs != null) {
                    Iterator<Map.Entry<String, String>> iter = mPostArgs.entrySet()
                            .iterator();
                    while (iter.hasNext()) {
                        Map.Entry<String, String> entry = iter.next();
                        String key = entry.getKey();
                        String val = entry.getValue();

                        params.add(new BasicNameValuePair(key, val));

                    }
                }

                Log.d("PostFroumListpost", "客户端参数\n\n");
                for (BasicNameValuePair basicNameValuePair : params) {
                    Log.d("PostFroumListpost", "\n\n"
                            + basicNameValuePair.getName() + "="
                            + basicNameValuePair.getValue());
                }
                // Encodes fields as UTF-8 form data, so key q with value a b is sent as q=a+b.
                HttpEntity httpentity = new UrlEncodedFormEntity(params,
                        "utf-8");
                httpRequest.setEntity(httpentity);
                // A new client per call, kept in mClient so asyncCommend can shut it down.
                mClient = new DefaultHttpClient();

                HttpResponse httpResponse = mClient.execute(httpRequest);
                Log.d("PostFroumListpost",
                        URL
                                + " getStatusCode()  "
                                + httpResponse.getStatusLine().getStatusCode());
                // Any status other than 200 clears mResult; an exception instead leaves mResult at
                // its earlier value, null before the first success.
                if (httpResponse.getStatusLine().getStatusCode() == 200) {

                    String strResult = EntityUtils.toString(
                            httpResponse.getEntity(), "utf-8");

                    Log.d("PostFroumListpost", URL + " 服务器返回 " + strResult);
                    mResult = strResult;

                } else {

                    mResult = null;
                }
            } catch (Exception e) {
                e.printStackTrace();

            }
        }

        @Override
        public void gbkPostUI() {

            // A null result, from a non-200 reply or a failure before any success, shows a toast.
            if (mResult == null) {
                CommonUtil.showToast(mActivity,
                        getString(R.string.password_result_3));
            }

        }

    }

    /**
     * Stores the response rows under mKey and returns how many were saved; doneDate turns that
     * count into paging state.
     */
    protected abstract int savePostResult(String result);

    /**
     * mStart grows by the saved count. The state is 1 when this was the first page, 2 when a later
     * page was full and 3 when it was short, and 4 replaces any of them while the total stays
     * under mLength. With mLength 500: a first page of 20 gives mStart 20 and state 4. After
     * mStart 500, a full page gives 1000 and state 2, and a page of 30 gives 530 and state 3.
     */
    public void doneDate(String resultString) {

        mResultStr = resultString;
        int index = savePostResult(mResultStr);

        mStart += index;
        if (mStart == index) {
            mLoadState = 1;
        } else {
            if (index == mLength) {
                mLoadState = 2;
            } else {
                mLoadState = 3;
            }
        }
        if (mStart < mLength) {
            mLoadState = 4;
        }
        Log.d("savePostResult", "mStart=" + mStart + "====index" + index
                + "=====" + mLoadState);
        // Reloads the rows savePostResult just stored before loadingResult checks the cursor
        // count.
        mCursor.requery();
        mCursorAdapter.notifyDataSetChanged();
        loadingResult(mLoadState);
        mRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh restarts paging from zero before requesting again.
        mStart = 0;
        Log.i("savePostResult_onRefresh", "savePostResult_onRefresh");
        requestData("savePostResult_onRefresh");
    }

    protected abstract ViewGroup getHeaderView(LayoutInflater inflater);

    /**
     * Keeps mStart, so doneDate adds the new count to the running total.
     */
    public void onLoadMore() {
        Log.i("savePostResult_onLoadMore", "savePostResult_onLoadMore");
        requestData("savePostResult_onLoadMore");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

        // Only logs the position; subclasses override it to react to taps.
        Log.d("zxc", " onItemClick " + position);
    }
}
