/*
 * Searches forum posts by keyword and lists the results with pull-to-refresh and load-more paging.
 * On create it fetches a hot-keyword list with a Volley GET and shows it in a grid. Tapping a
 * keyword, pressing the search button or submitting the keyboard action resets paging and calls
 * sendSearchRequest, which queues a GetPostListByTypeTask. Its reply is parsed on the UI thread by
 * delRequestSuccess into hotTopicsDatas, and loadingResult then switches the loading, error, empty
 * and list views. Like toggles are sent as a Volley POST, and results from the detail screen patch
 * the row chosen earlier; keyword, PAGEINDEX, mStart and canRequestData are shared across all of
 * these steps.
 */
package com.rendalor.cn.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Selection;
import android.text.Spannable;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.rendalor.cn.R;
import com.rendalor.cn.adapter.ForumCircleListkAdapter;
import com.rendalor.cn.adapter.SearchKeyWordAdapter;
import com.rendalor.cn.base.BasicActivity;
import com.rendalor.cn.common.JsonVolleyRequest;
import com.rendalor.cn.dao.ConstServer;
import com.rendalor.cn.inter.DealHotTopicListner;
import com.rendalor.cn.inter.VolleyPostListner;
import com.rendalor.cn.manager.MemberManager;
import com.rendalor.cn.manager.NetManager;
import com.rendalor.cn.model.bean.HotTopic;
import com.rendalor.cn.netrequest.GetPostListByTypeTask;
import com.rendalor.cn.stat.Stat;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.utils.PostsManage;
import com.rendalor.cn.widget.plaview.XListView;
import com.fensario.net.ordinal.ProjJSONNetTaskListener;
import com.fensario.net.ordinal.ProjProtocolTask;
import com.fensario.net.projtask.ProjTaskHandler;
import com.personal.fragment.MyPersonalActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.rendalor.cn.module.topic.TopicDetailsActivity;

/**
 * |---LinearLayout    用来加载进度条、错误界面等
 *      | ----- FrameLayout listview_pre 用来控制搜索列表、空界面的显示与隐藏
 *              |---- mEmpty控制空界面
 *              |---- topic_list控制列表
 *手动搜索model 目录
 *@ClassName SearchTopicMessageActivity
 *@Package com.rendalor.cn.activity
 */
public class SearchTopicMessageActivity extends BasicActivity implements View.OnClickListener, DealHotTopicListner, VolleyPostListner, XListView.IXListViewListener {

    /**
     * Request tags passed to JsonVolleyRequest; volleyPostSuccess switches on them to tell the
     * keyword reply apart from a like reply.
     */
    private final static int REQUEST_KEYWORDS = 0;
    /**
     * Request code for TopicDetailsActivity; onActivityResult only refreshes a row for this code
     * with RESULT_OK.
     */
    private final static int STARTDETAIL = 1;
    private final static int LIKE = 6;

    EditText edit_search;
    ImageView img_searh_btn;
    //搜索结果列表
    XListView topic_list;
    ForumCircleListkAdapter searchAdapter;
    SearchKeyWordAdapter keyAdapter;

    //热门关键字展示
    GridView keyword_grid;
    FrameLayout listview_pre;
    TextView search_key_hint;

    //标题栏
    LinearLayout search_list_title;
    ImageView goBackView;
    TextView titleView;
    ImageView order_title;
    LinearLayout mEmpty;//==用于处理无结果数据列表
    LinearLayout mLoadingView, mLoadErrorView;

    /**
     * One-based page number sent with each search; a new search sets it to 1 and each load-more
     * adds one before the task is built.
     */
    private int PAGEINDEX = 1;
    /**
     * Page size sent to the server; delRequestSuccess also compares against it to decide whether
     * another page can exist.
     */
    private int PAGECOUNT = 10;

    /**
     * Backing list of keyAdapter, so filling this same list in place and notifying the adapter
     * refreshes the grid.
     */
    ArrayList<String> keywordDatas = new ArrayList<String>();
    /**
     * Last submitted search term; onRefresh and onLoadMore resend it, and it is emptied when the
     * edit box is cleared.
     */
    String keyword = "";
    /**
     * Backing list of searchAdapter; it is cleared before each fresh search and appended to on
     * each page.
     */
    ArrayList<HotTopic> hotTopicsDatas = new ArrayList<HotTopic>();

    /**
     * Adapter index of the row opened in the detail screen, read back in onRefreshItem when that
     * screen returns.
     */
    private int tempTopicPos = 0;
    /**
     * Row index and topic of the pending like request, kept so volleyPostSuccess can update that
     * row when the reply arrives.
     */
    int postion = 0;
    HotTopic tempItem;

    /**
     * Count of results received so far for the current search; 0 marks the next reply as a first
     * page.
     */
    public int mStart = 0;
    int mLoadState = 0;
    /**
     * Cleared when a search is sent and set again in both task callbacks, so pull-to-refresh and
     * load-more skip while a search is in flight.
     */
    boolean canRequestData = true;

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_topic);
        // Views must be bound before the adapter is built and the keyword request is sent, since
        // both use fields set here.
        initTiltBar();
        initView();
        initData();
        initAdapter();
        requestData();
    }

    private void initAdapter () {
        searchAdapter = new ForumCircleListkAdapter(this, mContext, hotTopicsDatas, true, is600dp());
        topic_list.setAdapter(searchAdapter);
    }

    private void requestData () {
        // No progress dialog is passed, so the keyword fetch runs silently and its reply arrives
        // in volleyPostSuccess under REQUEST_KEYWORDS.
        JsonVolleyRequest.requestGet(mContext, getKeyWordUrl(), REQUEST_KEYWORDS, this, null, "");
    }

    /**
     * Builds but does not show the dialog; it is handed to the like POST request.
     */
    public ProgressDialog showProgressDialog () {
        ProgressDialog mProgressDialog = new ProgressDialog(mContext);
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setMessage(getString(R.string.following));
        return mProgressDialog;
    }

    protected String getKeyWordUrl () {
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        map.put("type", "1");
        // Timestamp in whole seconds, e.g. 1700000000123 ms becomes "1700000000".
        map.put("time", (System.currentTimeMillis() / 1000) + "");
        map.put("timezone", PostsManage.getTimeZoneText());
        // LinkedHashMap keeps the insertion order, so the query parameters are written as type,
        // time, timezone.
        return ConstServer.getBaseAppUrl() + "/yogacircle/getSearchKeyword?" + CommonUtil.get4linkedHashMap2String(map);
    }

    private void initData () {
    }

    private void initView () {
        mLoadingView = (LinearLayout) findViewById(R.id.loadinglayout);
        mLoadErrorView = (LinearLayout) findViewById(R.id.loading_error);
        mEmpty = (LinearLayout) findViewById(R.id.empytlayout);
        mLoadingView.setVisibility(View.GONE);
        // A failing color lookup is only printed, so view setup continues.
        try {
            mLoadingView.setBackgroundColor(getResources().getColor(R.color.list_bg));
            mLoadErrorView.setBackgroundColor(getResources().getColor(R.color.list_bg));
            mEmpty.setBackgroundColor(getResources().getColor(R.color.list_bg));
        } catch (Exception e) {
            e.printStackTrace();
        }

        topic_list = (XListView) findViewById(R.id.listview_topic);
        topic_list.setVisibility(View.GONE);
        topic_list.setXListViewListener(this);
        // Load-more stays off until loadingResult or stopRefresh turns it on for a result page.
        topic_list.setPullLoadEnable(false);
        topic_list.setCacheColorHint(0);
        topic_list.setOnItemClickListener(new AdapterView.OnItemClickListener () {
            @Override
            public void onItemClick (AdapterView<?> parent, View view, int position, long id) {
                parent.setSelection(position);
                // Click positions are shifted down by one, so position 0 opens nothing and
                // position 1 opens adapter item 0.
                int i = position - 1;
                if (i >= 0) {
                    tempTopicPos = i;
                    HotTopic topic = (HotTopic) searchAdapter.getItem(i);
                    Intent intent = new Intent(mContext, TopicDetailsActivity.class);
                    intent.putExtra("postId", topic.getPostId() + "");
                    intent.putExtra("topictype", 4);
                    startActivityForResult(intent, STARTDETAIL);
                }
            }
        });
        initActionBar();
        search_key_hint = (TextView) findViewById(R.id.search_key_hint);
        keyword_grid = (GridView) findViewById(R.id.search_keyword_grid);
        listview_pre = (FrameLayout) findViewById(R.id.listview_pre);
        keyword_grid.setFocusable(false);
        keyAdapter = new SearchKeyWordAdapter(mContext, keywordDatas);
        keyword_grid.setAdapter(keyAdapter);
        keyword_grid.setOnItemClickListener(new AdapterView.OnItemClickListener () {
            @Override
            public void onItemClick (AdapterView<?> parent, View view, int position, long id) {
                // Choosing a keyword starts a new search: the result count and old rows are
                // cleared before the first page is requested.
                mStart = 0;
                hotTopicsDatas.clear();
                String key = (String) keyAdapter.getItem(position);
                sendSearchRequest(key, false);
                Stat.statSign(SearchTopicMessageActivity.this, "119");
            }
        });

        img_searh_btn = (ImageView) findViewById(R.id.img_searh_btn);
        img_searh_btn.setOnClickListener(this);
        edit_search = (EditText) findViewById(R.id.edit_search);
        edit_search.setOnEditorActionListener(new TextView.OnEditorActionListener () {
            @Override
            public boolean onEditorAction (TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Leftover empty or error views from the previous search are hidden before the
                    // new search runs.
                    if (mEmpty != null && mEmpty.getVisibility() == View.VISIBLE) {
                        mEmpty.setVisibility(View.GONE);
                    }
                    if (mLoadErrorView != null && mLoadErrorView.getVisibility() == View.VISIBLE) {
                        mLoadErrorView.setVisibility(View.GONE);
                    }
                    mStart = 0;
                    hotTopicsDatas.clear();
                    String key = edit_search.getText().toString();
                    sendSearchRequest(key, false);
                    Stat.statSign(SearchTopicMessageActivity.this, "125");
                }
                // Returning false leaves the editor action to its default handling as well.
                return false;
            }
        });
        edit_search.setOnKeyListener(new View.OnKeyListener () {
            @Override
            public boolean onKey (View v, int keyCode, KeyEvent event) {
                int editCount = edit_search.getText().length();
                // An empty box restores the start state: the hint and keyword grid reappear, the
                // result area is hidden and the rows are dropped.
                if (editCount == 0) {
                    keyword = "";
                    search_key_hint.setVisibility(View.VISIBLE);
                    keyword_grid.setVisibility(View.VISIBLE);
                    mEmpty.setVisibility(View.GONE);
                    listview_pre.setVisibility(View.GONE);
                    topic_list.setVisibility(View.GONE);
                    hotTopicsDatas.clear();
                    searchAdapter.notifyDataSetChanged();
                }
                return false;
            }
        });
    }

    protected void sendSearchRequest (String key, boolean isLoadMore) {
        // When CommonUtil.isFastThirdDoubleClick(3000) reports true, no request is sent and the
        // else branch only stops the list animations and shows the list.
        if (!CommonUtil.isFastThirdDoubleClick(3000)) {
            // The term is stored before it is validated, so refresh and load-more reuse whatever
            // was last entered.
            keyword = key;
            if (!CommonUtil.isEmpty(key)) {
                // Load-more moves to the next page, for example from 2 to 3; any other search
                // restarts at page 1.
                if (isLoadMore) {
                    PAGEINDEX++;
                } else {
                    PAGEINDEX = 1;
                }
                canRequestData = false;
                if (!CommonUtil.isSearchKey(key)) {
                    CommonUtil.showToast(mContext, R.string.err_search_key);
                } else {
                    hideSoft(edit_search);
                    // Writes the term back into the box, for example when it came from the keyword
                    // grid, and then moves the cursor to the end.
                    edit_search.setText(keyword);
                    CharSequence text = edit_search.getText();
                    if (text instanceof Spannable) {
                        Spannable spanText = (Spannable) text;
                        Selection.setSelection(spanText, text.length());
                    }

                    search_key_hint.setVisibility(View.GONE);
                    keyword_grid.setVisibility(View.GONE);

                    getResultByKeyWordUrl(key);

                    GetPostListByTypeTask task = new GetPostListByTypeTask(new ProjJSONNetTaskListener () {
                        @Override
                        public void onConnectionRecieveData (ProjProtocolTask task, final String data, long contentLength) {
                            canRequestData = true;
                            runOnUiThread(new Runnable () {
                                @Override
                                public void run () {
                                    try {
                                        // A reply that fails CommonUtil.isSuccessful goes to
                                        // loadingResult(-1), the same path as a connection error.
                                        if (CommonUtil.isSuccessful(data)) {
                                            delRequestSuccess(data);
                                        } else {
                                            // When the response is not successful, the error
                                            // state is shown.
                                            loadingResult(-1);
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }

                        @Override
                        public void onConnectionError (ProjProtocolTask task, Exception e) {
                            canRequestData = true;
                            e.printStackTrace();
                            runOnUiThread(new Runnable () {
                                @Override
                                public void run () {
                                    loadingResult(-1);
                                }
                            });
                        }
                    }, key, PAGEINDEX, PAGECOUNT, 2);
                    ProjTaskHandler.getInstance().addTask(task);

                    // The full-screen loading view is shown only for a first page with no rows, so
                    // load-more keeps the current list on screen.
                    if (PAGEINDEX == 1 && hotTopicsDatas.size() == 0) {
                        mLoadingView.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                // An empty term only shows a toast; paging and views are left as they are.
                CommonUtil.showToast(mContext, getString(R.string.err_search_key));
            }

        } else {
            topic_list.stopRefresh();
            topic_list.stopLoadMore();
            mLoadErrorView.setVisibility(View.GONE);
            mLoadingView.setVisibility(View.GONE);
            listview_pre.setVisibility(View.VISIBLE);
            topic_list.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds the search query in a fixed order and adds sid only when a member session exists.
     */
    protected String getResultByKeyWordUrl (String key) {
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        map.put("keyword", key);
        map.put("type", "2");
        String sid = MemberManager.getInstance().getSid();
        if (!CommonUtil.isEmpty(sid)) {
            map.put("sid", sid);
        }
        map.put("page", PAGEINDEX + "");
        map.put("size", PAGECOUNT + "");
        map.put("time", (System.currentTimeMillis() / 1000) + "");
        map.put("timezone", PostsManage.getTimeZoneText());
        return ConstServer.getBaseAppUrl() + "/yogacircle/getPostsListByType?" + CommonUtil.get4linkedHashMap2String(map);
    }

    private void initActionBar () {
        search_list_title = (LinearLayout) findViewById(R.id.search_list_title);
        goBackView = (ImageView) search_list_title.findViewById(R.id.back);
        goBackView.setOnClickListener(this);
        titleView = (TextView) search_list_title.findViewById(R.id.titleName);
        titleView.setText(getString(R.string.title_search));

        order_title = (ImageView) findViewById(R.id.order_title);
        // INVISIBLE rather than GONE keeps the icon's space, so the title layout does not shift.
        order_title.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onClick (View v) {
        switch (v.getId()) {
            case R.id.back:
                goBack();
                break;
            case R.id.img_searh_btn:
                // With no network the button only shows a toast and sends nothing.
                NetManager netManager = new NetManager(mContext);
                if (!netManager.isOpenNetwork()) {
                    CommonUtil.showToast(this, R.string.err_net_toast);
                    break;
                }
                if (mEmpty != null && mEmpty.getVisibility() == View.VISIBLE) {
                    mEmpty.setVisibility(View.GONE);
                }
                if (mLoadErrorView != null && mLoadErrorView.getVisibility() == View.VISIBLE) {
                    mLoadErrorView.setVisibility(View.GONE);
                }
                // Same reset as a keyword tap or keyboard submit: the old rows and result count
                // are cleared before page 1 is requested.
                hotTopicsDatas.clear();
                mStart = 0;
                String key = edit_search.getText().toString();
                sendSearchRequest(key, false);
                Stat.statSign(this, "125");
                break;
            default:
                break;
        }
    }

    private void goBack () {
        finish();
    }

    @Override
    public void sendReply (int postion, HotTopic hotTopic) {
        tempTopicPos = postion;
        Intent intent = new Intent(mContext, TopicDetailsActivity.class);
        intent.putExtra("postId", hotTopic.getPostId() + "");
        intent.putExtra("isshowedit", true);
        intent.putExtra("topictype", 4);
        startActivityForResult(intent, STARTDETAIL);
    }

    @Override
    protected void onActivityResult (int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case STARTDETAIL:
                    onRefreshItem(data);
                    break;

                default:
                    break;
            }
        }
    }

    private void onRefreshItem (Intent data) {
        // Uses the position saved when the detail screen was opened; if it finds no item, nothing
        // is changed.
        HotTopic hotTopic = (HotTopic) searchAdapter.getItem(tempTopicPos);
        if (hotTopic != null) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                // Bundle.getInt returns 0 for a missing key, so a result without these extras
                // resets the like state and counts to 0.
                int isLike = bundle.getInt("isLike");
                int liked = bundle.getInt("liked");
                int reply = bundle.getInt("reply");
                hotTopic.setLiked(liked);
                hotTopic.setIsLike(isLike);
                hotTopic.setReply(reply);
                searchAdapter.notifySearchDataSetChanged(keyword);
            }
        }
    }

    @Override
    public void intoOtherUserPage (int postion, HotTopic hotTopic) {
        // The user page opens only for a signed-in member; the member's own uid goes to
        // MyPersonalActivity and any other uid to TaPersonalActvity with tauid.
        String sid = MemberManager.getInstance().getSid();
        if (!CommonUtil.isEmpty(sid)) {
            String myuid = MemberManager.getInstance().getUid();
            String uid = hotTopic.getUserId() + "";
            if (myuid.equals(uid)) {
                Intent intent = new Intent();
                intent.setClass(this, MyPersonalActivity.class);
                startActivity(intent);
            } else {
                Intent intent = new Intent();
                intent.putExtra("tauid", hotTopic.getUserId() + "");
                intent.setClass(this, TaPersonalActvity.class);
                startActivity(intent);
            }
        }
    }

    @Override
    public void setLike (int tag, int postion, HotTopic hotTopic) {
        // Clicks that the fast-click check rejects are dropped, and the target row and topic are
        // only stored for an accepted click.
        if (!CommonUtil.isFastThirdDoubleClick(3000)) {
            this.postion = postion;
            tempItem = hotTopic;
            setLikeOrNot(tag, hotTopic);
        }
    }

    protected void setLikeOrNot (final int tag, final HotTopic hotTopic) {
        String sid = MemberManager.getInstance().getSid();
        // Without a session, a Runnable that repeats this call with the same tag and topic goes to
        // the member check, so the like can be retried.
        if (CommonUtil.isEmpty(sid)) {
            MemberManager.getInstance().executionCheckMemberIntent(this, new Runnable () {
                @Override
                public void run () {
                    setLikeOrNot(tag, hotTopic);
                }
            }, null);
        } else {
            JsonVolleyRequest.requestPost(mContext, getLikeOrNotParams(tag, hotTopic), new StringBuilder(ConstServer.getBaseAppUrl()).append("/user/like").toString(), LIKE, this, showProgressDialog(), "");
        }
    }

    /**
     * The sign value is computed from the fields put in so far, and it is then stored in the same
     * map as the last parameter.
     */
    private HashMap<String, String> getLikeOrNotParams (int tag, HotTopic hotTopic) {
        LinkedHashMap<String, String> linkPHashMap = new LinkedHashMap<String, String>();
        linkPHashMap.put("sid", MemberManager.getInstance().getSid());
        linkPHashMap.put("type", "3");
        linkPHashMap.put("objId", hotTopic.getPostId() + "");
        linkPHashMap.put("status", tag + "");
        linkPHashMap.put("time", (System.currentTimeMillis() / 1000) + "");
        linkPHashMap.put("timezone", PostsManage.getTimeZoneText());
        linkPHashMap.put("sign", CommonUtil.post4linkedHashMap2String(linkPHashMap));
        return linkPHashMap;
    }

    @Override
    public void volleyPostSuccess (int tag, JSONObject response) {
        try {
            // A status of 0 is handled as a failure and 1 as success; any other status is ignored.
            int status = response.optInt("status");
            switch (status) {
                case 0:
                    switch (tag) {
                        case LIKE:
                            int err_code = response.optInt("error_code");
                            // For a like reply with error_code 888, the stored topic is set back
                            // to not liked and its count drops by one, but not below 0.
                            if (888 == err_code) {
                                if (tempItem != null) {
                                    tempItem.setIsLike(0);
                                    int count = tempItem.getLiked();
                                    if (count > 0) {
                                        tempItem.setLiked(count - 1);
                                    } else {
                                        tempItem.setLiked(0);
                                    }
                                    searchAdapter.update(postion, tempItem);
                                    tempItem = null;
                                }
                                break;
                            }
                        // A like reply with any other error code falls through to here, as does
                        // any other tag, and the server's error_desc is shown as a toast.
                        default:
                            String error_desc = response.optString("error_desc");
                            CommonUtil.showToast(mContext, error_desc);
                            break;
                    }
                    break;
                case 1:
                    switch (tag) {
                        case REQUEST_KEYWORDS:
                            Object kObj = response.opt("result");
                            // A result that is not a JSON array gives an empty list, which still
                            // clears the current keywords.
                            ArrayList<String> keys = parseKeyWord(kObj);
                            keywordDatas.clear();
                            if (keys.size() > 0) {
                                keywordDatas.addAll(keys);
                                keyAdapter.notifyDataSetChanged();
                            }
                            break;
                        case LIKE:
                            JSONObject jsonObject = response.optJSONObject("result");
                            // The like state toggles: isLike 1 with 5 likes becomes 0 with 4,
                            // isLike 0 with 5 becomes 1 with 6, and the count never goes below 0.
                            if (jsonObject.optString("result").equals("success")) {
                                int isLike = tempItem.getIsLike();
                                int liked = tempItem.getLiked();
                                if (isLike > 0) {
                                    int count = liked - 1;
                                    if (count > 0) {
                                        tempItem.setLiked(count);
                                    } else {
                                        tempItem.setLiked(0);
                                    }
                                    tempItem.setIsLike(0);
                                } else {
                                    int count = liked + 1;
                                    tempItem.setLiked(count);
                                    tempItem.setIsLike(1);
                                }
                                searchAdapter.update(postion, tempItem);
                            }
                            break;
                    }
                    break;
                default:

                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns a JSON array into a list of its elements read as strings; getString throws
     * JSONException for an element it cannot read.
     */
    public static ArrayList<String> parseKeyWord (Object object) throws JSONException {
        ArrayList<String> datas = new ArrayList<String>();
        if (object instanceof JSONArray) {
            JSONArray msgList = (JSONArray) object;
            for (int i = 0; i < msgList.length(); i++) {
                String key = msgList.getString(i);
                datas.add(key);
            }
        }
        return datas;
    }

    @Override
    public void volleyPostError (int tag, VolleyError error) {
    }

    /**
     * 搜索请求成功回调
     *
     * @param json
     */
    private void delRequestSuccess (String json) {
        try {
            topic_list.setSelected(true);
            // A new search scrolls back to the top; SDK 8 and newer get a smooth scroll, older
            // ones jump.
            if (mStart == 0) {
                if (android.os.Build.VERSION.SDK_INT >= 8) {
                    topic_list.smoothScrollToPosition(0);
                } else {
                    topic_list.setSelection(0);
                }
            }
            JSONObject jsonObject = new JSONObject(json);
            Object object = jsonObject.opt("result");
            ArrayList<HotTopic> hotTopics = HotTopic.parseHotTopicDatas(false, object, 0, 0, 0);
            int index = hotTopics.size();
            mStart += index;
            // mStart equal to this page's size means this is the first page. For example, 10 rows
            // give state 1, a later full page of 10 (total 20) gives 2, and a short page of 4
            // (total 24) gives 3.
            if (mStart == index) {
                hotTopicsDatas.clear();
                mLoadState = 1;
            } else if (index == PAGECOUNT) {
                mLoadState = 2;
            } else {
                mLoadState = 3;
            }
            // A total below one page overrides the state, so a first page of 6 rows ends as state
            // 4 and load-more is switched off.
            if (mStart < PAGECOUNT) {
                mLoadState = 4;
            }
            if (hotTopics.size() > 0) {
                hotTopicsDatas.addAll(hotTopics);
            }
            // The rows are added before this call, and loadingResult reads the adapter count right
            // after it.
            searchAdapter.notifySearchDataSetChanged(keyword);
            loadingResult(mLoadState);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }

    @Override
    public void onRefresh () {
        if (!CommonUtil.isEmpty(keyword)) {
            // Refresh always restarts the result count, but it only sends the first page again
            // when no search is in flight.
            mStart = 0;
            if (canRequestData) {
                sendSearchRequest(keyword, false);
            }
        } else {
            //如果输入框没有内容 不执行任何操作
            stopRefresh();
        }
    }

    @Override
    public void onLoadMore () {
        if (!CommonUtil.isEmpty(keyword)) {
            if (canRequestData) {
                // Logs the page index before sendSearchRequest moves it to the next page.
                CommonUtil.log(1, "pageindex", PAGEINDEX);
                sendSearchRequest(keyword, true);
            }
        } else {
            //如果输入框没有内容 不执行任何操作
            stopRefresh();
        }
    }

    private void stopRefresh () {
        topic_list.stopRefresh();
        topic_list.stopLoadMore();
        mLoadErrorView.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.GONE);
        // Unlike the error state, this turns load-more on; state 1 from a first full page uses it.
        topic_list.setPullLoadEnable(true);
    }

    protected void loadingResult (final int state) {
        CommonUtil.log(1, "state", state + "");
        switch (state) {
            // State -1 is the error state, passed when a search fails. It shows the error
            // view only when the adapter is empty.
            case -1:
                mLoadingView.setVisibility(View.GONE);
                topic_list.setPullLoadEnable(false);
                topic_list.stopRefresh();
                topic_list.stopLoadMore();
                if (searchAdapter.getCount() < 1) {
                    mLoadErrorView.setVisibility(View.VISIBLE);
                }
                break;
            case 1:
                stopRefresh();
                break;
            case 2:
                // A full later page keeps load-more on; a short page (state 3) turns it off
                // because no further page is expected.
                topic_list.setPullLoadEnable(true);
                topic_list.stopLoadMore();
                break;
            case 3:
                topic_list.stopLoadMore();
                topic_list.setPullLoadEnable(false);
                break;
            case 4:
                topic_list.stopLoadMore();
                topic_list.stopRefresh();
                topic_list.setPullLoadEnable(false);
                mLoadErrorView.setVisibility(View.GONE);
                mLoadingView.setVisibility(View.GONE);
                break;
        }
        // After any state, if the adapter has rows, the list area is shown and the loading and
        // error views are hidden.
        if (searchAdapter.getCount() > 0) {//==有数据
            mLoadErrorView.setVisibility(View.GONE);
            mLoadingView.setVisibility(View.GONE);
            topic_list.setVisibility(View.VISIBLE);
            listview_pre.setVisibility(View.VISIBLE);
        }
        //=====空数据
        if (-1 != state) {
            // For a non-error result with no rows, for example a search that matched nothing, the
            // empty view is shown inside the list frame.
            if (searchAdapter.getCount() > 0) {
                mEmpty.setVisibility(View.GONE);
            } else {
                listview_pre.setVisibility(View.VISIBLE);
                mEmpty.setVisibility(View.VISIBLE);
            }
        } else {//  ==错误
            mLoadErrorView.setVisibility(View.GONE);
            listview_pre.setVisibility(View.VISIBLE);
            mEmpty.setVisibility(View.VISIBLE);
        }
    }

}
