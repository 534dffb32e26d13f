/*
 * Shows one forum column as a paged post list with a header that holds the column logo, its
 * description, a pinned and notice strip and a sort-order picker. Setup runs once in
 * onLoadFinished: views are bound, the saved sort order is read, cached rows from the DAO are
 * shown at once, and then the column info and the first page are requested over Volley. Every
 * network answer comes back through volleyPostSuccess or volleyPostError and is routed by its
 * request tag. Pull-to-refresh, load-more, sorting and likes share the paging fields and a single
 * pending-like slot.
 */
package com.ixnetro.fragment;
import com.rendalor.cn.model.bean.ADHotTopic;
import com.rendalor.cn.model.bean.Boutique;
import com.rendalor.cn.inter.DealHotTopicListner;
import com.rendalor.cn.model.bean.HotTopic;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.rendalor.cn.R;
import com.rendalor.cn.Yoga;
import com.rendalor.cn.base.BaseFragment;
import com.rendalor.cn.dao.ConstServer;
import com.rendalor.cn.dao.Dao;
import com.rendalor.cn.listner.VolleyPostListner;
import com.rendalor.cn.login.MemberManager;
import com.rendalor.cn.stat.Stat;
import com.rendalor.cn.widget.LoadMoreListView;
import com.rendalor.net.tool.JsonVolleyRequest;
import com.rendalor.view.swipyrefresh.SwipeRefreshLayout;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.personal.fragment.MyPersonalActivity;
import com.personal.fragment.TaPersonalActvity;
import com.rendalor.cn.utils.PostsManage;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.utils.PreferenceUitl;
import com.rendalor.cn.widget.ScrollerNumberPicker;
import com.user.login.NewLogInActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONObject;

/**
 * Acts as its own click listener for the filter button, as the adapter's callback for reply, like
 * and author taps, as the Volley result listener, and as the swipe-refresh listener.
 */
public class Forum2FragmentLoadMore extends BaseFragment implements View.OnClickListener, DealHotTopicListner, VolleyPostListner, SwipeRefreshLayout.OnRefreshListener {
    private Context mContext;
    private View mRootView;
    /**
     * Request tags echoed back to volleyPostSuccess and volleyPostError so that one listener can
     * tell list, column-info and like responses apart.
     */
    private static final int REQUEST_LIST = 1;
    private static final int REQUEST_PLATE_INFO = 2;
    private static final int LIKE = 6;

    private LoadMoreListView mListView;
    private SwipeRefreshLayout mRefreshLayout;
    /**
     * One-based page number sent as "page"; load-more raises it before the request, and a failed
     * load-more lowers it again.
     */
    private int PAGEINDEX = 1;
    private int PAGECOUNT = 30;
    /**
     * Cleared when a list request starts and set again by either Volley callback, so refresh and
     * load-more cannot start a second list request while one is in flight.
     */
    private boolean canRequestData = true;
    /**
     * Paging cursor sent as "cursor": it is taken from each list response's "error_desc" and reset
     * to "0" on refresh and whenever the sort order changes.
     */
    private String ERROR_DESC = "0";
    /**
     * Sort code sent as "order": 4, 3 or 1 for picker rows 0, 1 and 2. It defaults to 3 and is
     * saved per column.
     */
    private int PAGEORDERTYPE = 3;
    private boolean isShowFrom = false;
    /**
     * Default column, replaced in onCreateView when a "columnid" argument is present; it keys the
     * requests, the cache queries and the saved sort order.
     */
    private String cloumId = Yoga.getInstance().getDefault_board_id();
    private ForumCircleListkAdapter forumCircleListkAdapter;
    /**
     * Guards onLoadFinished so the setup sequence and its first requests run only once for this
     * fragment instance.
     */
    private Boolean hasInitData = false;
    /**
     * True when the next list response replaces the list (refresh) and false when it is appended
     * (load-more).
     */
    private boolean hasRefresh = true;
    /**
     * Picker rows in display order; the row index chosen is passed to orderDataByTag.
     */
    private String[] filterStr = {"精华贴", "新回复", "新发布"};
    private Dialog mPickerDialog;
    private LinearLayout empty_layout, list_notice_pre, topic_list_title;
    private View global_view;
    private ViewGroup contentView;
    private RelativeLayout plate_pre;
    private TextView action_filter;
    private SimpleDraweeView plate_image;
    private TextView plate_desc;
    private LinearLayout loadingView, netErrView;
    /**
     * The pending like: setLike stores the item and its adapter position here so the LIKE response
     * can update that row. A second like sent before the answer arrives overwrites the first one.
     */
    private HotTopic tempItem;
    private int postion = 0;
    private  ImageView goBackView;

    //save data
    private ArrayList<HotTopic> hotTopicsDatas = new ArrayList<HotTopic>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The "columnid" argument is read on every call, so it replaces the default board id
        // before any URL or cache query is built.
        if (getArguments() != null) {
            cloumId = getArguments().getString("columnid");
        }
        // The inflated root is kept across view re-creation, so the layout and the "008" stat
        // event happen only on the first call.
        if (mRootView == null) {
            Stat.stat(getActivity(), "008");
            mRootView = inflater.inflate(R.layout.forum2_layout_loadmore, container, false);
        }
        return mRootView;
    }

    @Override
    public void onLoadFinished() {
        super.onLoadFinished();
        // Order matters: initView sets mContext and finds the views the others use, initData loads
        // the saved sort order before the first URL is built, and initAdapter must exist before
        // initDateByDb notifies it.
        if (!hasInitData) {
            initView();
            initData();
            initAdapter();
            initDateByDb();
            requestPlateInfo();
            requestData();
            hasInitData = true;
        }
    }

    private void requestPlateInfo() {
        // The response arrives in volleyPostSuccess with tag REQUEST_PLATE_INFO and is passed to
        // oprationPlateView.
        JsonVolleyRequest.requestGet(mContext, getPlatePostUrl(), REQUEST_PLATE_INFO,
                this, null, "requestPlateInfo");
    }

    private void initAdapter() {
        forumCircleListkAdapter = new ForumCircleListkAdapter(this, mContext, hotTopicsDatas, isShowFrom, ImageLoader.getInstance(), Yoga.getInstance().getResources().getBoolean(R.bool.isSw600));
        mListView.setAdapter(forumCircleListkAdapter);
        mListView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Taking focus on touch does not consume the event, because false is returned and
                // normal scrolling and clicks continue.
                view.requestFocusFromTouch();
                return false;
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // initHeaderView adds one header view, which takes list position 0; shifting by
                // one maps a tap onto the adapter index, and a tap on the header (-1) is ignored.
                position -= 1;
                if (position >= 0) {
                    HotTopic item = (HotTopic) forumCircleListkAdapter.getItem(position);
                    if (item != null) {
                        String pid = "" + item.getPostId();
                        Intent intent = new Intent(mContext, TopicDetailsActivity.class);
                        intent.putExtra("postId", pid);
                        intent.putExtra("topictype", 4);
                        startActivity(intent);
                    }
                }
            }
        });
    }


    /**
     * 请求板块列表
     */
    private void requestData() {
        // This flag is cleared before the request goes out and is restored by volleyPostSuccess or
        // volleyPostError.
        canRequestData = false;
        JsonVolleyRequest.requestGet(mContext, getPostUrl(), REQUEST_LIST,
                this, null, "requestTopicListData");
    }

    /**
     * Builds the dialog without showing it; the caller decides when to show and dismiss it.
     */
    public ProgressDialog showProgressDialog() {
        ProgressDialog mProgressDialog = new ProgressDialog(mContext);
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setMessage(getString(R.string.following));
        return mProgressDialog;
    }

    protected String getPostUrl() {
        String url = "";
        try {
            // A LinkedHashMap keeps insertion order, so the query string lists its parameters in
            // exactly this order.
            LinkedHashMap<String, String> linkPHashMap = new LinkedHashMap<String, String>();
            linkPHashMap.put("type", "4");
            String sid = MemberManager.getInstance().getSid();
            // The session id is sent only when one exists; a visitor who is not logged in gets the
            // list without "sid".
            if (!CommonUtil.isEmpty(sid)) {
                linkPHashMap.put("sid", MemberManager.getInstance().getSid());
            }
            linkPHashMap.put("order", "" + PAGEORDERTYPE);
            linkPHashMap.put("columnId", cloumId);
            linkPHashMap.put("page", "" + PAGEINDEX);
            linkPHashMap.put("size", "" + PAGECOUNT);
            linkPHashMap.put("cursor", ERROR_DESC);
            // Unix time in seconds, for example 1700000000123 ms becomes 1700000000.
            linkPHashMap.put("time", "" + System.currentTimeMillis() / 1000);
            linkPHashMap.put("timezone", "8");
            url = ConstServer.getBaseAppUrl() + "/yogacircle/getPostsListByType?"
                    + CommonUtil.get4linkedHashMap2String(linkPHashMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    protected String getPlatePostUrl() {
        LinkedHashMap<String, String> linkPlateHashMap = new LinkedHashMap<String, String>();
        linkPlateHashMap.put("type", "1");
        linkPlateHashMap.put("columnId", cloumId);
        linkPlateHashMap.put("time", "" + System.currentTimeMillis() / 1000);
        // The column-info request sends the time zone from CommonUtil, while the list URL sends
        // the fixed "8".
        linkPlateHashMap.put("timezone", CommonUtil.getTimeZoneText());
        String url = "http://o2o.forum.example/620/yogacircle/getColumnInfo?" + CommonUtil.get4linkedHashMap2String(linkPlateHashMap);
        return url;
    }

    private void initData() {
        try {
            // Reads the order that orderDataByTag saved under "cloum_" plus the column id, and
            // falls back to 3 when nothing is stored; on an exception the field keeps its initial
            // 3.
            PAGEORDERTYPE = PreferenceUitl.getSharedPreInt(mContext, "Customer", "cloum_" + cloumId, 3);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initDateByDb() {
        final ArrayList<ADHotTopic> adHotTopicsDB = new ArrayList<ADHotTopic>();
        // Cached list rows for this column are those whose filed1 is "3"; rows with "1" and "2"
        // below feed the pinned and notice strip.
        final ArrayList<HotTopic> hotTopics = (ArrayList<HotTopic>) Dao.getHotTopicDao().getAll("filed1=? and columnId=?", new String[]{"3", cloumId}, 2);

        final ArrayList<HotTopic> topNoticeData = new ArrayList<HotTopic>();
        ArrayList<HotTopic> topTopics = (ArrayList<HotTopic>) Dao.getHotTopicDao().getAll("filed1=? and columnId=?", new String[]{"1", cloumId}, 2);
        ArrayList<HotTopic> noticeTopics = (ArrayList<HotTopic>) Dao.getHotTopicDao().getAll("filed1=? and columnId=?", new String[]{"2", cloumId}, 2);
        // Rows with filed1 "1" come before rows with "2" in the strip. The network path in
        // oprationPlateView adds notice rows before top rows.
        topNoticeData.addAll(topTopics);
        topNoticeData.addAll(noticeTopics);

        if (topNoticeData.size() > 0) {
            HotTopic topic;
            for (int i = 0; i < topNoticeData.size(); i++) {
                topic = topNoticeData.get(i);
                // Only the post id, title and type are copied, because updateNoticeView needs just
                // these to draw and open each strip row.
                ADHotTopic adHotTopic = new ADHotTopic();
                adHotTopic.setPostId(topic.getPostId());
                adHotTopic.setTitle(topic.getTitle());
                adHotTopic.setType(topic.getType());
                adHotTopicsDB.add(adHotTopic);
            }
        }
        if (adHotTopicsDB != null && adHotTopicsDB.size() > 0 && getActivity() != null) {
            // Header updates are posted to the UI thread, and they are skipped when the fragment
            // is no longer attached to an activity.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updateNoticeView(adHotTopicsDB);
                }
            });
        }
        // A null cache result leaves the list, header and empty-state views untouched; a non-null
        // result, even an empty one, replaces the list contents.
        if (hotTopics != null) {
            hotTopicsDatas.clear();
            if (hotTopics.size() > 0) {
                // A long cache is cut to its first entries so the screen shows a short preview
                // until the first network page replaces it.
                if (hotTopics.size() > 10) {
                    hotTopicsDatas.addAll(hotTopics.subList(0, 9));
                } else {
                    hotTopicsDatas.addAll(hotTopics);
                }
            }

            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        forumCircleListkAdapter.notifyDataSetChanged();
                    }
                });
            }

            try {
                // The header can show logo and description before the network answer by reusing
                // any cached Boutique whose column id matches this column.
                ArrayList<Boutique> boutiques = CommonUtil.getBoutiqueTabs();
                if (boutiques != null && boutiques.size() > 0) {
                    for (Boutique boutique : boutiques) {
                        if (boutique != null && boutique.getColumnId().equals(cloumId)) {
                            updateTopView(boutique);
                        }
                    }
                }
            }catch (Throwable  e){
                e.printStackTrace();
            }
            // Runs after the cached rows are loaded so the loading view is hidden and, with no
            // rows and no network, the network-error view appears.
            showEmptyView();
        }
    }

    private void initView() {
        // mContext is set here and nowhere else, so no method that uses it may run before
        // initView.
        mContext = getActivity();
        View contentView = getView();
        mRefreshLayout = (SwipeRefreshLayout) contentView.findViewById(R.id.swipe_layout);
        mRefreshLayout.setOnRefreshListener(this);

        global_view = contentView.findViewById(R.id.global_view);
        loadingView = (LinearLayout) global_view.findViewById(R.id.otherloading_layout);
        netErrView = (LinearLayout) global_view.findViewById(R.id.net_error_layout);

        mListView = (LoadMoreListView) contentView.findViewById(R.id.mySessionGridView);
        // The footer row that LoadMoreListView shows while it asks for the next page.
        mListView.setLoadMoreView(LayoutInflater.from(mContext).inflate(R.layout.xlistview_footer, null));
        mListView.setScrollingCacheEnabled(false);
        mListView.setScrollContainer(false);
        mListView.setSmoothScrollbarEnabled(true);
        // onLoadMore triggers the paging request; onLoadMoreEnd hides the footer once the list
        // reports the end of a load.
        mListView.setOnloadMoreListenser(new LoadMoreListView.LoadMoreListener() {
            @Override
            public void onLoadMoreEnd(View endView, LoadMoreListView.LoadStatus loadStatus) {
                if (endView != null) {
                    endView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onLoadMore(View loadMoreView) {
                onLoadMoreData();
            }
        });
        //header view
        initHeaderView();
    }

    /**
     * 设置listview的headerview
     */
    private void initHeaderView() {

        // The header is inflated with no parent, so its size comes from the layout params set
        // below.
        contentView = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.forum_plate_header, null);
        empty_layout = (LinearLayout) contentView.findViewById(R.id.empty_layout);
        //精品贴布局
        plate_pre = (RelativeLayout) contentView.findViewById(R.id.plate_pre);
        //调整广告栏高度
        int width = getResources().getDisplayMetrics().widthPixels;//获取到窗口宽度
        // The banner keeps a 3:1 ratio; for example a 1080-pixel-wide screen gives a height of
        // 360.
        int height = width / 3;

        //设置广告栏的高度
        plate_pre.setLayoutParams(new LinearLayout.LayoutParams(width, height));
        list_notice_pre = (LinearLayout) contentView.findViewById(R.id.list_notice_pre);

        plate_image = (SimpleDraweeView) contentView.findViewById(R.id.plate_image);
        plate_desc = (TextView) contentView.findViewById(R.id.plate_desc);
        action_filter = (TextView) contentView.findViewById(R.id.action_filter);
        action_filter.setOnClickListener(this);
        // Adding this header shifts every list position by one, which the item click handler in
        // initAdapter undoes.
        mListView.addHeaderView(contentView);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.action_filter:
                showFilterView();
                break;
            default:
                break;
        }
    }


    //orderType 3=新回复 1发新贴 依次排序，默认为按回复时间
    private void orderDataByTag(int tag) {
        // Chooses the stat key by column: "172" for column "19", otherwise "171".
        String key = "171";
        if (cloumId.equals("18")) {
            key = "171";
        }
        if (cloumId.equals("19")) {
            key = "172";
        }
        // A new order starts from the first cursor again, because cursors from the old order do
        // not carry over.
        ERROR_DESC = "0";
        switch (tag) {
            case 0:
                Stat.stat(mContext, key, "recommend");
                PAGEORDERTYPE = 4;//精品
                break;
            case 1:
                Stat.stat(mContext, key, "reply");
                PAGEORDERTYPE = 3;//回复
                break;
            case 2:
                Stat.stat(mContext, key, "post");
                PAGEORDERTYPE = 1;
                break;
            default:
                break;
        }
        // The order is saved per column even when the tag matches no case, in which case the
        // previous order is stored again.
        PreferenceUitl.setSharedPreInt(mContext, "Customer", "cloum_" + cloumId, PAGEORDERTYPE);
        // Reloads page one with the new order; if a list request is still in flight, onRefresh
        // skips the request.
        onRefresh();
    }

    /*
     * 发表回复
     */
    @Override
    public void sendReply(int postion, HotTopic hotTopic) {
        String pid = "" + hotTopic.getPostId();
        // Opening the detail page offline is allowed only when the post's detail is already
        // cached; otherwise a network-error toast is shown.
        HotTopic dbData = Dao.getmHotTopicDetailDao().getById(pid);
        if (dbData == null && !CommonUtil.checkNet(Yoga.getInstance())) {
            CommonUtil.showToast(mContext, R.string.err_net_toast);
        } else {
            Intent intent = new Intent(mContext, TopicDetailsActivity.class);
            intent.putExtra("postId", "" + hotTopic.getPostId());
            // The extra "isshowedit" is what separates this from a plain item tap, which opens the
            // same activity without it.
            intent.putExtra("isshowedit", true);
            intent.putExtra("topictype", 4);
            startActivity(intent);
        }
    }

    /*
     * 点赞
     */
    @Override
    public void setLike(int isLike, int postion, HotTopic hotTopic) {
        // Taps are dropped while CommonUtil.isFastThirdDoubleClick(3000) reports them as too fast,
        // so repeated taps send one request.
        if (!CommonUtil.isFastThirdDoubleClick(3000)) {
            this.postion = postion;
            tempItem = hotTopic;
            setLikeOrNot(isLike, hotTopic);
        }
    }

    protected void setLikeOrNot(final int tag, final HotTopic hotTopic) {
        // With no session, the membership check runs and the retry runnable calls this method
        // again with the same arguments; with a session, the like is posted and answered under the
        // LIKE tag.
        if (CommonUtil.isEmpty(MemberManager.getInstance().getSid())) {
            MemberManager.getInstance().executionCheckMemberIntent(getActivity(), new Runnable() {
                @Override
                public void run() {
                    setLikeOrNot(tag, hotTopic);
                }
            }, null);
        } else {
            JsonVolleyRequest.requestPost(mContext, getLikeOrNotParams(tag, hotTopic),
                    ConstServer.getBaseAppUrl() + "/user/like", LIKE, this, null, "");
        }
    }

    private HashMap<String, String> getLikeOrNotParams(int tag, HotTopic hotTopic) {
        LinkedHashMap<String, String> linkPHashMap = new LinkedHashMap<String, String>();
        linkPHashMap.put("sid", MemberManager.getInstance().getSid());
        linkPHashMap.put("type", "3");
        linkPHashMap.put("objId", "" + hotTopic.getPostId());
        // "status" carries the value the adapter passed in, for example 1 to like and 0 to unlike.
        linkPHashMap.put("status", "" + tag);
        linkPHashMap.put("time", "" + System.currentTimeMillis() / 1000);
        linkPHashMap.put("timezone", PostsManage.getTimeZoneText());
        // The signature is computed from every entry added above, and "sign" is added afterwards,
        // so it is not part of its own input.
        linkPHashMap.put("sign", CommonUtil.post4linkedHashMap2String(linkPHashMap));
        return linkPHashMap;
    }

    public void getLoginPage() {
        Intent intent = new Intent(getActivity(), NewLogInActivity.class);
        getActivity().startActivity(intent);
    }

    @Override
    public void volleyPostSuccess(int tag, JSONObject jsonObject) {
        // Any response, success or not, allows the next list request.
        canRequestData = true;
        try {
            // Status 1 goes on to the per-tag handling below. Status 0 is an error that either
            // returns or opens the login page, and any other status is ignored.
            int status = jsonObject.optInt("status");
            switch (status) {
                case 1:
                    break;
                case 0:
                    // Error code 999 opens the login screen for every request type; the break
                    // leaves only the status switch, and the tag switch below then runs on the
                    // error body.
                    if (jsonObject.optInt("error_code") == 999) {
                        getLoginPage();
                        break;
                    }
                    switch (tag) {
                        case LIKE:
                            int err_code = jsonObject.optInt("error_code");
                            // For a like, error code 888 makes the row show as not liked and takes
                            // one off its count, with 0 as the floor; for example 3 becomes 2 and
                            // 0 stays 0.
                            if (888 == err_code) {
                                if (tempItem != null) {
                                    tempItem.setIsLike(0);
                                    int count = tempItem.getLiked();
                                    if (count > 0) {
                                        tempItem.setLiked(count - 1);
                                    } else {
                                        tempItem.setLiked(0);
                                    }
                                    forumCircleListkAdapter.update(postion, tempItem);
                                    tempItem = null;
                                }
                                return;
                            }
                        // Other like errors reach this case by falling through, so the server's
                        // "error_desc" is shown as a toast just like the errors of other tags.
                        default:
                            String errorDesc = jsonObject.optString("error_desc");
                            CommonUtil.showToast(mContext, errorDesc);
                            return;
                    }
                default:
                    return;
            }

            switch (tag) {
                case REQUEST_LIST:
                    // The cursor for the next page comes from "error_desc" in a successful
                    // response, not from the result body.
                    ERROR_DESC = jsonObject.optString("error_desc");
                    Object resultObject = jsonObject.opt("result");
                    ArrayList<HotTopic> hotTopics = HotTopic.parseHotTopicDatasWithCloum(true, resultObject, 2, 1, PAGEINDEX, cloumId);
                    // A refresh replaces the list, while load-more adds the parsed page after the
                    // rows already shown.
                    if (hasRefresh) {
                        hotTopicsDatas.clear();
                    }
                    if (hotTopics.size() > 0) {
                        hotTopicsDatas.addAll(hotTopics);
                    } else {
                        jsonObject.getString("error_desc");
                    }
                    forumCircleListkAdapter.notifyDataSetChanged();
                    // This ends the footer's loading state and the pull spinner for both refresh
                    // and load-more.
                    mListView.finishLoadMore(LoadMoreListView.LoadStatus.LOADEND);
                    mRefreshLayout.setRefreshing(false);
                    showEmptyView();
                    break;
                case REQUEST_PLATE_INFO:
                    oprationPlateView(jsonObject);
                    break;
                case LIKE:
                    JSONObject result = jsonObject.optJSONObject("result");
                    String likeState = result.optString("result");
                    if (likeState.equals("success")) {
                        // The new state is the opposite of the item's current one: liked with 5
                        // becomes not liked with 4, not liked with 5 becomes liked with 6, and
                        // liked with 1 becomes not liked with 0.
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
                        forumCircleListkAdapter.update(postion, tempItem);
                    }
                    break;
            }
        } catch (Exception e) {
            // If parsing throws, the spinner is stopped so the refresh control does not stay
            // stuck.
            mRefreshLayout.setRefreshing(false);
            e.printStackTrace();
        }
    }

    /**
     * Reached after every list load and after the cache load. With rows it hides both overlays;
     * with none it shows the network-error view only when offline.
     */
    private void showEmptyView() {
        try {
            loadingView.setVisibility(View.GONE);
            if (forumCircleListkAdapter != null && forumCircleListkAdapter.getCount() > 0) {
                global_view.setVisibility(View.GONE);
                empty_layout.setVisibility(View.GONE);
            } else {
                if (!CommonUtil.checkNet(Yoga.getInstance())) {
                    global_view.setVisibility(View.VISIBLE);
                    netErrView.setVisibility(View.VISIBLE);
                } else {
                    netErrView.setVisibility(View.GONE);
                    global_view.setVisibility(View.GONE);
                    empty_layout.setVisibility(View.GONE);
                }
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    private void oprationPlateView(JSONObject jsonObject) {
        ArrayList<ADHotTopic> allTopic = new ArrayList<ADHotTopic>();
        try {
            // A missing "result" object leads to an exception that the catch below absorbs,
            // leaving the header and cache as they were.
            JSONObject object = jsonObject.optJSONObject("result");
            Boutique boutique = new Boutique();

            String plateLogo = object.optString("logo");
            boutique.setLogo(plateLogo);
            String plateTitle = object.optString("title");
            boutique.setTitle(plateTitle);
            String plateDesc = object.optString("desc");
            boutique.setDesc(plateDesc);
            String columnId = object.optString("columnId");
            boutique.setColumnId(columnId);

            //update top
            updateTopView(boutique);

            // The column info is cached under this column id, which lets initDateByDb show the
            // header before the next network answer.
            Dao.getBoutiqueDao().updateById(cloumId, boutique);
            if (object.has("notice")) {
                // Notice entries are parsed with type 2 and stored under id 2; top entries below
                // use 1. updateNoticeView styles the strip rows by these same types.
                ArrayList<ADHotTopic> topics = ADHotTopic.parseHotTopicDatas(
                        object.get("notice"), 2);
                if (topics.size() > 0) {
                    allTopic.addAll(topics);
                    Dao.getHotTopicDao().addAllNoticeById(2, cloumId,
                            topics);
                }
            }
            if (object.has("top")) {
                // Stored top entries for this column are deleted before the new ones are written,
                // and this runs even when the response holds no top entries.
                Dao.getHotTopicDao()
                        .deleteNoticeById(1, cloumId);
                ArrayList<ADHotTopic> topics = ADHotTopic.parseHotTopicDatas(
                        object.get("top"), 1);
                if (topics.size() > 0) {
                    allTopic.addAll(topics);
                    Dao.getHotTopicDao().addAllNoticeById(1, cloumId,
                            topics);
                }
            }
            // An empty list here hides the strip, so a column whose response has no notice or top
            // entries loses the rows loaded from the cache.
            updateNoticeView(allTopic);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateTopView(Boutique boutique) {
        if (boutique != null) {
            try {


                // If the logo is null, Uri.parse throws, and the Throwable catch skips the
                // description update as well.
                Uri uri = Uri.parse(boutique.getLogo());
                initDraweeController(plate_image, uri);

                plate_desc.setText(boutique.getDesc());
            }catch (Throwable e){
                e.printStackTrace();
            }
        }
    }

    private void initDraweeController(SimpleDraweeView mSimpleDraweeView, Uri mUri) {
        if (mSimpleDraweeView != null && mUri != null) {
            // Animated images such as GIFs play on their own once loaded.
            DraweeController draweeController = Fresco.newDraweeControllerBuilder().setAutoPlayAnimations(true).setUri(mUri).build();
            mSimpleDraweeView.setController(draweeController);
        }
    }

    private void updateNoticeView(ArrayList<ADHotTopic> allTopic) {
        if (allTopic.size() > 0) {
            // The strip is rebuilt from scratch, so a second call, for example network data after
            // cached data, replaces the old rows instead of adding to them.
            list_notice_pre.removeAllViews();
            LayoutInflater inflater = LayoutInflater.from(mContext);
            list_notice_pre.setVisibility(View.VISIBLE);
            for (int i = 0; i < allTopic.size(); i++) {
                final ADHotTopic adHotTopic = allTopic.get(i);

                final View root = inflater.inflate(R.layout.adapter_adtopic_list,
                        null);
                View bottom_line = root.findViewById(R.id.bottom_line);
                // Only the last row shows its bottom divider.
                if (i == allTopic.size() - 1) {
                    bottom_line.setVisibility(View.VISIBLE);
                } else {
                    bottom_line.setVisibility(View.GONE);
                }
                TextView adt_type = (TextView) root.findViewById(R.id.adt_type);
                TextView adt_desc = (TextView) root.findViewById(R.id.adt_desc);
                adt_desc.setText(adHotTopic.getTitle());
                // Types 1 and 2 get their label and badge; any other type keeps the layout's
                // default label.
                switch (adHotTopic.getType()) {
                    case 1:
                        adt_type.setText(mContext.getString(R.string.text_adtopic_type1));
                        adt_type.setBackgroundResource(R.drawable.shape_adtopic_item_type1);
                        break;
                    case 2:
                        adt_type.setText(mContext.getString(R.string.text_adtopic_type2));
                        adt_type.setBackgroundResource(R.drawable.shape_adtopic_item_type2);
                        break;
                }
                root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //置顶帖 添加统计事件
                        try {
                            // Only type 1 entries send a stat event, "206" for column "18" and
                            // "207" for column "19"; a stat failure does not stop the navigation.
                            if (adHotTopic.getType() == 1) {
                                if (cloumId.equals("18")) {
                                    Stat.stat(Yoga.getInstance(), "206");
                                } else if (cloumId.equals("19")) {
                                    Stat.stat(Yoga.getInstance(), "207");
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        String pid = "" + adHotTopic.getPostId();
                        Intent intent = new Intent(mContext, TopicDetailsActivity.class);
                        intent.putExtra("postId", pid);
                        intent.putExtra("topictype", 4);
                        startActivity(intent);
                    }
                });
                list_notice_pre.addView(root);
            }
        } else {
            list_notice_pre.setVisibility(View.GONE);
        }
    }

    @Override
    public void volleyPostError(int tag, VolleyError volleyError) {
        mRefreshLayout.setRefreshing(false);
        canRequestData = true;
        // Only a failed load-more undoes its page step, so the next attempt asks for the same page
        // again; a failed refresh keeps page 1.
        if (tag == REQUEST_LIST && !hasRefresh) {
            PAGEINDEX--;
            mListView.finishLoadMore(LoadMoreListView.LoadStatus.ERROR);
        }
    }

    @Override
    public void intoOtherUserPage(int postion, HotTopic hotTopic) {
        String myuid = MemberManager.getInstance().getUid();
        String uid = "" + hotTopic.getUserId();

        // The current user's own posts open the personal page, and other authors open the
        // other-user page with their uid.
        if (myuid.equals(uid)) {
            Intent intent = new Intent();
            intent.setClass(mContext, MyPersonalActivity.class);
            startActivity(intent);
        } else {
            Intent intent = new Intent();
            intent.putExtra("tauid", "" + hotTopic.getUserId());
            intent.setClass(mContext, TaPersonalActvity.class);
            startActivity(intent);
        }
    }

    @Override
    public void onRefresh() {
        // The spinner is turned on first; when a request is already in flight, nothing new is sent
        // and the spinner stays on until that request answers.
        mRefreshLayout.setRefreshing(true);
        if (!CommonUtil.checkNet(Yoga.getInstance())) {
            mRefreshLayout.setRefreshing(false);
            CommonUtil.showToast(mContext, getString(R.string.err_net_toast));
        } else if (canRequestData) {
            // A refresh resets paging to page 1 with cursor "0", and it also reloads the column
            // header.
            ERROR_DESC = "0";
            hasRefresh = true;
            PAGEINDEX = 1;
            requestData();
            requestPlateInfo();
        }
    }

    public void onLoadMoreData() {

        // Offline, the footer is put into its error state instead of leaving it spinning.
        if (!CommonUtil.checkNet(Yoga.getInstance())) {
            mListView.finishLoadMore(LoadMoreListView.LoadStatus.ERROR);
            CommonUtil.showToast(getActivity(), getString(R.string.err_net_toast));
        } else {
            // While a request is in flight the call does nothing, so the page number is not moved
            // past a page that has not arrived yet.
            if (canRequestData) {
                hasRefresh = false;
                PAGEINDEX++;
                requestData();
            }
        }
    }


    public void showFilterView() {
        View actionpicklayout = LayoutInflater.from(getActivity()).inflate(R.layout.action_picker, null);
        final ScrollerNumberPicker picker = (ScrollerNumberPicker) actionpicklayout.findViewById(R.id.action_picker);

        mPickerDialog = new Dialog(getActivity(), R.style.fullwidthDialog);
        mPickerDialog.setContentView(actionpicklayout);
        mPickerDialog.setCanceledOnTouchOutside(true);
        android.view.WindowManager windowManager = getActivity().getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = mPickerDialog.getWindow().getAttributes();
        lp.width = display.getWidth();
        lp.gravity = Gravity.BOTTOM;

        // The sheet is full width and anchored to the bottom; wide layouts get a fixed 320 pixels
        // and others get 120dp converted to pixels.
        if (Yoga.getInstance().getResources().getBoolean(R.bool.isSw600)) {
            lp.height = 320;
        } else {
            lp.height = CommonUtil.dip2px(mContext, 120f);
        }
        mPickerDialog.getWindow().setAttributes(lp);
        ArrayList<String> list = new ArrayList<String>();
        for (int i = 0; i < filterStr.length; i++) {
            list.add(filterStr[i]);
        }
        picker.setData(list);
        int currentPos = 0;
        // Maps the saved order code back to its picker row; an unknown code selects row 0.
        switch (PAGEORDERTYPE) {
            case 3:
                currentPos = 1;
                break;
            case 4:
                currentPos = 0;
                break;
            case 1:
                currentPos = 2;
                break;
            default:
                break;
        }
        picker.setDefault(currentPos);
        View cancle = actionpicklayout.findViewById(R.id.cancle);
        cancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                hideActionPicker();
            }
        });
        View ok = actionpicklayout.findViewById(R.id.ok);
        ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                hideActionPicker();
                // The picker's selected row index becomes the tag that orderDataByTag maps to a
                // sort code.
                int id = picker.getSelectedId();
                orderDataByTag(id);
            }
        });

        mPickerDialog.show();
        // Asks for a layout pass after the dialog is shown so the picker lays itself out inside
        // the window's final size.
        picker.requestLayout();
    }

    public void hideActionPicker() {
        // Safe before the first showFilterView call, when no dialog exists yet.
        if (mPickerDialog != null) {
            mPickerDialog.dismiss();
        }
    }

}
