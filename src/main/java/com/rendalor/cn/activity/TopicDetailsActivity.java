/*
 * Shows one community post and its replies in a ListView whose header view holds the author,
 * title, body (native text or HTML in an embedded WebView), link rows, images and an equipment
 * strip, with reply, like, collect, report and share actions. onCreate wires the views, initData
 * reads Intent extras and paints any cached copy, and requestAllData then fetches the post with
 * its first replies. Volley responses come back through volleyPostSuccess or volleyPostError,
 * which branch on an integer request tag. Reply paging keeps state between calls in topCurror,
 * bottomCurror, isLoadTop, isLoadBottom and canRequestData. The WebView calls back through
 * JSInvokeClass, registered as "Android".
 */
package com.rendalor.cn.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.rendalor.cn.R;
import com.rendalor.cn.Yoga;
import com.rendalor.cn.adapter.CommentInfoListAdapter;
import com.rendalor.cn.adapter.HorizontalScrollViewAdapter;
import com.rendalor.cn.adapter.RemAdapter;
import com.rendalor.cn.base.BasicActivity;
import com.rendalor.cn.common.Dispatch;
import com.rendalor.cn.common.JsonVolleyRequest;
import com.rendalor.cn.components.fresco.FrescoUtil;
import com.rendalor.cn.components.onekeyshare.YogaShareDialog;
import com.rendalor.cn.components.stat.Stat;
import com.rendalor.cn.components.widget.loading.YogaLoadingView;
import com.rendalor.cn.components.yogahttp.ApiUrls;
import com.rendalor.cn.dao.ConstServer;
import com.rendalor.cn.dao.Dao;
import com.rendalor.cn.inter.DealReplyListner;
import com.rendalor.cn.inter.TopicImageListner;
import com.rendalor.cn.inter.TopicLinkListner;
import com.rendalor.cn.inter.VolleyPostListner;
import com.rendalor.cn.manager.BoxManager;
import com.rendalor.cn.manager.MemberManager;
import com.rendalor.cn.model.bean.CommentInfo;
import com.rendalor.cn.model.bean.HotTopic;
import com.rendalor.cn.model.bean.TopicImage;
import com.rendalor.cn.model.bean.TopicLink;
import com.rendalor.cn.model.bean.TopicListBean;
import com.rendalor.cn.model.bean.YogaJumpBean;
import com.rendalor.cn.netrequest.BaseNetJsonTask;
import com.rendalor.cn.netrequest.ReplyPostTask;
import com.rendalor.cn.netrequest.UploadUserActionTask;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.utils.PageJump;
import com.rendalor.cn.utils.PreferenceUitl;
import com.rendalor.cn.utils.SoftInputUtil;
import com.rendalor.cn.utils.YoMiUtil;
import com.rendalor.cn.widget.HTML5WebView;
import com.rendalor.cn.widget.HorizontialListView;
import com.rendalor.cn.widget.MyDialog;
import com.rendalor.cn.widget.MyKeyBoard;
import com.rendalor.cn.widget.listener.LocalLinkMovementMethod;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fensario.net.ordinal.ProjJSONNetTaskListener;
import com.fensario.net.ordinal.ProjProtocolTask;
import com.fensario.net.projtask.ProjTaskHandler;
import com.fensario.net.utils.Logger;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONObject;

public class TopicDetailsActivity extends BasicActivity implements View.OnClickListener,
        VolleyPostListner, TopicLinkListner, TopicImageListner, DealReplyListner,
        OnRefreshListener, OnLoadmoreListener {

    public static final String TAG = "TopicDetailsActivity";
    /**
     * Compared against mFrom. The code tests mFrom with the literal 1, which equals
     * FROM_NOTIFICATION_COMMENT, to tell a launch from a reply notification apart from a normal
     * launch.
     */
    public static final int FROM_DEFAULT = 0;
    public static final int FROM_NOTIFICATION_COMMENT = 1;
    /**
     * Request code for the login screen opened by the JavaScript mobileLogin call;
     * onActivityResult matches it and refetches the whole post so the page reflects the new
     * session.
     */
    private static final int FROM_LOGIN = 10001;

    private ListView listview;
    private View mRootView;
    private MyKeyBoard myKeyBoard;
    private HTML5WebView mHtml5WebView;
    /**
     * Written by the WebViewClient in onPageStarted and read by mobileGetSid, which runs on the
     * WebView's JavaScript bridge thread rather than the UI thread; volatile makes the latest URL
     * visible across those threads.
     */
    private volatile String mWebPageUrl = "";
    private ViewGroup contentView;//header view
    /**
     * Static handle to the most recently created instance, set in onCreate.
     */
    public static TopicDetailsActivity instance;
    private HorizontalScrollViewAdapter mAdapter;
    HorizontialListView id_horizontalScrollView;
    private SmartRefreshLayout mSmartRefreshLayout;
    private RelativeLayout mRlReport;
    private TextView mtvReport;
    private TextView mtvColose;
    private TextView mtvCollect;
    private TextView no_reply;
    /**
     * Index into commentInfos of the reply that was long-pressed, already shifted past the list
     * header; the report button uses it to find the reply id when reportFlag is 1.
     */
    int longPosition;
    /**
     * Launch source from the "from" extra. When it is 1 and cursor is above zero, the first full
     * load scrolls to the first reply; scrolltoTarget then resets it to 0 so later loads do not
     * jump again.
     */
    private int mFrom;
    private RelativeLayout topic_from_pre;
    private TextView topic_from_text;
    private ArrayList<CommentInfo> commentInfos = new ArrayList<>();
    private ArrayList<TopicLink> topicLinks = new ArrayList<TopicLink>();
    private ArrayList<TopicImage> topicImages = new ArrayList<TopicImage>();
    /**
     * Id of the shown post; sent in every detail, reply-list, collect and report request and used
     * as the key for the local cache.
     */
    private String postId = "";
    private int topicType = 1;//1 察看更多 3主题详情 4器材
    private CommentInfoListAdapter commentInfoListAdapter;

    private int softInputNumber = 0;
    /**
     * Reply cursor the page starts from, taken from the "cursor" extra. It is sent with the detail
     * and reply-list requests, a value above zero shows the "load earlier replies" row and affects
     * keyboard handling, and onRefresh resets it to 0.
     */
    private int cursor = 0;

    private RelativeLayout reply_comment;
    private TextView send_reply;
    // add content item
    private LinearLayout mLLDetailContent;

    private LinearLayout topic_detail_img_list;
    private TextView titleView;
    private ImageView order_title;
    private ImageView goBackView;
    private ImageView add_emoji;
    private EditText edit_reply_content;
    private boolean isShowSoftEdit = false;
    private LinearLayout ll_equi; // 器材栏item
    private ImageView yulequan_status;
    private ImageView yulequan_uncollect;
    private SimpleDraweeView yulequan_uicon;
    private TextView yulequan_uname;
    private TextView yulequan_send_time;
    private TextView yulequan_title;
    private TextView yulequan_content;
    private ImageView yulequan_tag_icon;
    private TextView yulequan_like;
    private ImageView yulequan_unlike_hui;
    private ImageView yulequan_liked_h;
    private ImageView yulequan_title_icon;
    private ImageView yulequan_content_tag_icon;
    private ImageView iv_collect;
    private TextView yulequan_comment;
    private ImageView yulequan_collect;
    private MyDialog mYDialog;
    private LinearLayout topic_detail_link_list;
    private String columnTitle = ""; // topic类型
    /**
     * Prefix text for a reply to a specific comment, built in replyItem and handed to
     * ReplyPostTask together with isReplyItem and replyid.
     */
    private String tempReplyPre = "";
    private ImageView mivShare;
    private TextView detail_collect;
    private int textColorSpecial;
    /**
     * True while the reply box targets a single comment; touching the list or a successful send
     * clears it so the next reply goes to the post itself.
     */
    private boolean isReplyItem = false;
    private int replyid = 0;
    public int mStart = 0;
    /**
     * Cursor of the first reply in commentInfos; sent as the start point when loading earlier
     * replies (direction 0).
     */
    public int topCurror = 0;//topcurror向前搜索
    /**
     * Cursor of the last reply in commentInfos; sent as the start point when loading later replies
     * (direction 1).
     */
    public int bottomCurror = 0;//bottomcurror向后搜索
    private TextView text_load_pre_comment;
    /**
     * Post currently painted in the header, set by fillData. Like, collect, share and image taps
     * read it, so they rely on fillData having run first.
     */
    private HotTopic item = null;//头部
    /**
     * Value of the "order" parameter for reply lists; onRefresh sets it back to 3.
     */
    private int PAGETYPE = 3;// 1 最热 3最新
    /**
     * Number of replies requested per page as the "size" parameter.
     */
    private int PAGECOUNT = 10;
    /**
     * Guard against overlapping reply loads. onRefresh and onLoadMoreData set it false before
     * requesting; the GETALLREPLYDATA and GETREPLYDATA success branches and every error set it
     * back to true.
     */
    private boolean canRequestData = true;
    /**
     * Set by getCommentListUrl just before a paging request; the GETREPLYDATA handler reads these
     * two flags to decide whether the page is prepended (top) or appended (bottom).
     */
    private boolean isLoadTop = false;
    private boolean isLoadBottom = false;


    //request tag
    private static final String VOLLEY_REQUEST_BASIC = "requestopicbasicData";
    /**
     * Volley tags used to group requests so onDestroy can cancel all pending detail and reply-list
     * requests by tag.
     */
    private static final String VOLLEY_REQUEST_COMMENT = "requestTopicCommentData";

    /**
     * Request tags passed to JsonVolleyRequest and echoed back as the tag argument of
     * volleyPostSuccess and volleyPostError, which branch on them.
     */
    private static final int GETREQUESDATA = 1;
    private static final int GETREPLYDATA = 2;
    private static final int SENDREPLYDATA = 3;
    private static final int COLLECT = 4;
    private static final int REPORT = 5;
    private static final int LIKE = 6;
    /**
     * Tags 7 and 1 fetch the same detail URL; tag 7 also consumes the embedded reply list and
     * writes the post to the local cache, while tag 1 only repaints the header.
     */
    private static final int GETREQUESALLDATA = 7;
    private static final int GETALLREPLYDATA = 8;

    private YogaLoadingView mYogaLoadingView;
    private YogaShareDialog mYogaShareDialog;
    /**
     * Chooses what the report button acts on: 0 for the post (set by the title-bar report icon), 1
     * for the reply at longPosition (set by a long press on a reply).
     */
    private int reportFlag;//默认的0 表示举报的主题，1表示举报的跟帖
    /**
     * Topics named in the post body; when non-empty, fillData builds clickable spans for them
     * through getSpannable, so it must be assigned before fillData runs.
     */
    private List<TopicListBean> topic_list;
    /**
     * Last post parsed from the network; the equipment strip reads its equipment list when an item
     * is tapped.
     */
    HotTopic hotTopics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Stat.stat(this, "community_post_view");
        instance = this;
        // The root layout is inflated with no parent and kept in mRootView before being set as the
        // content view.
        mRootView = LayoutInflater.from(this).inflate(R.layout.activity_topic_detail, null);
        setContentView(mRootView);
        // Color used by the clickable topic spans that getSpannable adds to the post body.
        textColorSpecial = getResources().getColor(R.color.cn_yoga_base_normal_color);
        initView();
        // Loading overlay bound to the refresh layout. Its retry hook shows the spinner again and
        // repeats the full request only when the base retry check returns true; it reports true in
        // both cases.
        mYogaLoadingView = new YogaLoadingView(TopicDetailsActivity.this, R.id.swipe_layout) {
            @Override
            public boolean onNetErrorRetry() {
                if (super.onNetErrorRetry()) {
                    if (mYogaLoadingView != null) {
                        mYogaLoadingView.showLoading();
                        requestAllData();
                    }
                }
                return true;
            }
        };
        // The spinner is shown before initData because initData hides it again when a cached copy
        // of the post can be painted straight away.
        mYogaLoadingView.showLoading();
        initData();
        requestAllData();
    }

    /**
     * Full load: post detail with its first page of replies, handled under GETREQUESALLDATA.
     */
    private void requestAllData() {
        JsonVolleyRequest.requestGet(mContext, getPostUrl(), GETREQUESALLDATA, this, null, VOLLEY_REQUEST_BASIC);
    }

    /**
     * Header-only reload of the same URL, handled under GETREQUESDATA; used by pull-to-refresh
     * alongside requestCommentData.
     */
    private void requestData() {
        JsonVolleyRequest.requestGet(mContext, getPostUrl(), GETREQUESDATA, this, null, VOLLEY_REQUEST_BASIC);
    }


    @Override
    protected void onDestroy() {
        // Pending detail and reply-list requests are cancelled by their tags so no response
        // arrives after teardown; the WebView is hidden, paused and destroyed inside a try so a
        // failure there cannot stop super.onDestroy.
        commentInfos.clear();
        Yoga.getInstance().cancelPendingRequests(VOLLEY_REQUEST_BASIC);
        Yoga.getInstance().cancelPendingRequests(VOLLEY_REQUEST_COMMENT);
        try {
            if (null != mHtml5WebView) {
                mHtml5WebView.setVisibility(View.GONE);
                mHtml5WebView.onPause();
                mHtml5WebView.destroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    private void requestCommentData() {
        JsonVolleyRequest.requestGet(mContext, getCommentUrl(), GETALLREPLYDATA, this, null, VOLLEY_REQUEST_COMMENT);
    }

    /**
     * Builds the post-detail URL. LinkedHashMap keeps the parameters in insertion order for the
     * joiner. The sid is added only when logged in, while uid and deviceId are always sent; "type"
     * is 4 on 600dp-wide screens and 1 otherwise, and "time" is Unix seconds, e.g. 1700000000123
     * ms gives 1700000000.
     */
    protected String getPostUrl() {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("type", is600dp() ? "4" : "1");//type类型 1为移动端（手机端），4为平板端
        String sid = MemberManager.getInstance().getSid();
        if (!CommonUtil.isEmpty(sid)) {
            map.put("sid", sid);
        }
        String uid = MemberManager.getInstance().getUid();
        String deviceId = CommonUtil.getDeviceIds(Yoga.getInstance());
        map.put("uid", uid);
        map.put("deviceId", deviceId);
        map.put("postId", postId);
        map.put("reply", "1");
        map.put("cursor", cursor + "");
        map.put("channels", ConstServer.CHANNELSVALUE);
        map.put("version", CommonUtil.getVersionName());
        map.put("time", "" + System.currentTimeMillis() / 1000);
        map.put("timezone", CommonUtil.getTimeZoneText());
        return ConstServer.getBaseAppUrl() + "/yogacircle/getPostDetail?" + CommonUtil.get4linkedHashMap2String(map);
    }

    /**
     * Builds the reply-list URL used by pull-to-refresh: cursor as the start point, size from
     * PAGECOUNT (10), order from PAGETYPE, plus the optional sid and a timestamp in seconds.
     */
    protected String getCommentUrl() {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        String sid = MemberManager.getInstance().getSid();
        if (!CommonUtil.isEmpty(sid)) {
            map.put("sid", sid);
        }
        map.put("postId", postId);
        map.put("cursor", cursor + "");
        map.put("size", "" + PAGECOUNT);
        map.put("order", PAGETYPE + "");
        map.put("time", "" + System.currentTimeMillis() / 1000);
        map.put("timezone", CommonUtil.getTimeZoneText());
        return ConstServer.getBaseAppUrl() + "/yogacircle/getReplyList?" + CommonUtil.get4linkedHashMap2String(map);
    }

    /**
     * Reads the launch extras and paints any cached copy. It must run after initView, since it
     * touches edit_reply_content, text_load_pre_comment and topic_from_pre.
     */
    private void initData() {
        Intent bundle = getIntent();
        if (bundle != null) {
            softInputNumber = bundle.getIntExtra("softInput", 0);
            // A "softInput" extra of 1 opens the keyboard at once; the same value later stops the
            // first full load from hiding it.
            if (softInputNumber == 1) {//启动软键盘
                showSoft(edit_reply_content);
                edit_reply_content.setFocusable(true);
                edit_reply_content.setFocusableInTouchMode(true);
            }
            postId = bundle.getStringExtra("postId");
            cursor = bundle.getIntExtra("cursor", 0);// 查询更多的时候从列表过来,需要定义从哪里开始查询
            mFrom = bundle.getIntExtra("from", 0);
            // With no starting cursor the page begins at the first reply, so the "load earlier
            // replies" row is hidden from the start.
            if (cursor == 0) {
                text_load_pre_comment.setVisibility(View.GONE);//加载前面评论隐藏
            }
            isShowSoftEdit = bundle.getBooleanExtra("isshowedit", false);
            // A launch from a notification cancels any request to open the reply box.
            if (mFrom == 1) { //消息提醒过来的
                isShowSoftEdit = false;
            }
            //topictype 1察看更多里面点击的item直接跳转到头详情里面 3主题详情）
            topicType = bundle.getIntExtra("topictype", 0);
            columnTitle = bundle.getStringExtra("columnTitle");
            // Every topictype branch, including the default, hides the "from" row; case 1 also
            // re-reads columnTitle, which fillData formats into that row's text.
            switch (topicType) {
                case 1:// 1 察看更多 点击主题不显示来自 不显示collect按钮
                    topic_from_pre.setVisibility(View.GONE);
                    columnTitle = bundle.getStringExtra("columnTitle");
                    break;
                case 3:
                    topic_from_pre.setVisibility(View.GONE);
                    break;
                case 4:// 器材详情
                    topic_from_pre.setVisibility(View.GONE);
                    break;
                default:
                    topic_from_pre.setVisibility(View.GONE);
                    break;
            }
            // A post cached under this postId is painted first so the user sees content before the
            // network reply; requestAllData, called after initData, refreshes it.
            HotTopic hotTopic = Dao.getmHotTopicDetailDao().getById(postId);
            if (hotTopic != null) {  //本地数据库中有寻值，显示加载已经存在的。加载的时候减少用户等待时间。寻值更新则是通过网络请求查询
                String jsonStr = hotTopic.getJsonStr();
                if (!CommonUtil.isEmpty(jsonStr)) {
                    try {
                        JSONObject object = new JSONObject(jsonStr);
                        HotTopic dbData = HotTopic.parseHotTopicDetailInfo(object);
                        // topic_list is parsed before fillData because fillData uses it to decide
                        // whether the body gets clickable topic spans.
                        topic_list = new Gson().fromJson(object.getString("topic_list"), new TypeToken<List<TopicListBean>>() {
                        }.getType());
                        if (dbData != null) {
                            fillData(dbData);
                        }
                        mYogaLoadingView.hideLoading();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (!checkNet()) {//为空的时候还得判断网络。没有网络的话 重试
                CommonUtil.showToast(mContext, R.string.err_net_toast);
                finish();
                endRefresh();
                listview.setVisibility(View.GONE);
                reply_comment.setVisibility(View.GONE);
                order_title.setVisibility(View.INVISIBLE);
                mYogaLoadingView.showNetError();
            }
        }
    }

    private void initView() {
        mivShare = (ImageView) findViewById(R.id.mivShare);
        mivShare.setVisibility(View.VISIBLE);
        mtvReport = (TextView) findViewById(R.id.mtvReport);
        mtvColose = (TextView) findViewById(R.id.mtvColose);
        mRlReport = (RelativeLayout) findViewById(R.id.mRlReport);
        reply_comment = (RelativeLayout) findViewById(R.id.reply_comment);
        mSmartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.swipe_layout);
        mSmartRefreshLayout.setOnRefreshListener(this);
        mSmartRefreshLayout.setOnLoadmoreListener(this);
        listview = (ListView) findViewById(R.id.listview_topic);
        // Transparent cache hint and no scrolling cache, so the list is drawn directly over its
        // background while scrolling.
        listview.setCacheColorHint(0);
        listview.setScrollingCacheEnabled(false);
        listview.setScrollContainer(false);
        listview.setSmoothScrollbarEnabled(true);
        // Tapping the dimmed report overlay itself dismisses it.
        mRlReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRlReport.setVisibility(View.GONE);
            }
        });
        // The header must be built before the adapter is set: it creates id_horizontalScrollView
        // used below and calls addHeaderView, which older Android versions accept only before
        // setAdapter.
        initHeaderView();//主题头布局
        // commentInfos is the list handed to the adapter, so later changes to it are shown after
        // notifyDataSetChanged.
        commentInfoListAdapter = new CommentInfoListAdapter(mContext, commentInfos, this);
        listview.setAdapter(commentInfoListAdapter);
        // 回复
        edit_reply_content = (EditText) findViewById(R.id.edit_reply_content);
        send_reply = (TextView) findViewById(R.id.send_reply);
        add_emoji = (ImageView) findViewById(R.id.add_emoji);
        // The emoji panel's height comes from the stored "keyboard_height" preference (0 when none
        // is stored) so it matches the soft keyboard it replaces.
        myKeyBoard = (MyKeyBoard) this.findViewById(R.id.myKeyBoard);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) myKeyBoard.getLayoutParams();
        lp.height = PreferenceUitl.getSharedPreInt(this, "keyboard_height", 0);//界面高度
        myKeyBoard.setLayoutParams(lp);
        // initialized myKeyBoard
        myKeyBoard.setup(this, edit_reply_content, null, 1);
        edit_reply_content.setOnTouchListener(new View.OnTouchListener() {
            // Touching the reply box swaps the emoji panel for the soft keyboard; returning false
            // lets the EditText still take the touch and move its cursor.
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                myKeyBoard.setVisibility(View.GONE);
                showSoft(edit_reply_content);
                add_emoji.setImageResource(R.drawable.icon_emoji);
                return false;
            }
        });
        // 器材相关内容item添加
        id_horizontalScrollView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // Equipment tap: reads the type, URL and object id of the tapped entry. Types 11, 14
            // and 23 go to their Dispatch screens; type 11 opens the given URL only when it
            // contains the listed host and falls back to CreditActivity.KYGDUIBAURL otherwise. Any
            // other type opens another TopicDetailsActivity with topictype 4 for that object id.
            public void onItemClick(AdapterView<?> parent, View view,
                                    int pos, long id) {
                if (hotTopics != null && hotTopics.getList_equipment() != null && hotTopics.getList_equipment().size() > 0) {
                    int mDispatchType = 0;
                    String mDispatchUrl = "";
                    String mPostId = "";
                    mDispatchType = hotTopics.getList_equipment().get(pos).getType();
                    mDispatchUrl = hotTopics.getList_equipment().get(pos).getUrl();
                    mPostId = hotTopics.getList_equipment().get(pos).getObjId() + "";
                    if (mDispatchType == 11) {
                        if (TextUtils.isEmpty(mDispatchUrl)) {
                            Dispatch.enterDuiba(TopicDetailsActivity.this,
                                    CreditActivity.KYGDUIBAURL, 0, false);
                        } else {
                            if (mDispatchUrl
                                    .contains("o2o.shop.example")) {
                                Dispatch.enterDuiba(TopicDetailsActivity.this, mDispatchUrl.trim(), 0, false);
                            } else {
                                Dispatch.enterDuiba(TopicDetailsActivity.this,
                                        CreditActivity.KYGDUIBAURL, 0, false);
                            }
                        }
                    } else if (mDispatchType == 14) { // 有赞有家
                        try {
                            Dispatch.enterYouZanHome(TopicDetailsActivity.this, 0, false);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (mDispatchType == 23) { // 有赞优惠券
                        if (TextUtils.isEmpty(mDispatchUrl)) {
                            mDispatchUrl = "";
                        }
                        Dispatch.enterYouZanSpecial(TopicDetailsActivity.this,
                                mDispatchUrl, 0, false);
                    } else {
                        Intent intent = new Intent(TopicDetailsActivity.this,
                                TopicDetailsActivity.class);
                        intent.putExtra("topictype", 4); // 器材详情
                        intent.putExtra("postId", mPostId);
                        startActivityForResult(intent, 1);
                    }
                }
            }
        });


        initActionBar();
        // 触摸评论区域收起键盘
        listview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touching the reply list resets the reply target to the post, restores the
                // default hint and hides both the keyboard and the emoji panel; returning false
                // keeps scrolling and item clicks working.
                isReplyItem = false;
                hideSoft(edit_reply_content);
                String hint = getString(R.string.reply_hint);
                edit_reply_content.setHint(hint);
                myKeyBoard.setVisibility(View.GONE);
                add_emoji.setImageResource(R.drawable.icon_emoji);
                return false;
            }
        });
        //评论回复
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the header view, so replies start at 1; tapping the first reply
                // gives position 1 and index 0. Exceptions from replyItem are caught and printed.
                int i = position - 1;
                if (i >= 0) {
                    try {
                        replyItem(i);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        //举报评论
        listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // A long press on a reply (index shifted past the header as for clicks) arms the
                // overlay to report that reply; returning true consumes the press so the normal
                // click does not also fire.
                int i = position - 1;
                if (i >= 0) {
                    try {
                        mtvReport.setText(getString(R.string.report_review));
                        longPosition = i;
                        mRlReport.setVisibility(View.VISIBLE);
                        reportFlag = 1;// 举报跟帖
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return true;
            }
        });
        send_reply.setOnClickListener(this);
        add_emoji.setOnClickListener(this);
        mtvReport.setOnClickListener(this);
        mtvColose.setOnClickListener(this);
        mivShare.setOnClickListener(this);
    }

    /**
     * 主题头布局
     */
    private void initHeaderView() {
        // The header is inflated from detail_body with no parent and added to the list with
        // addHeaderView, so it scrolls with the replies and takes list position 0.
        contentView = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.detail_body, null);
        id_horizontalScrollView = (HorizontialListView) contentView.findViewById(R.id.id_horizontalScrollView);
        ll_equi = (LinearLayout) contentView.findViewById(R.id.ll_equi);
        iv_collect = (ImageView) contentView.findViewById(R.id.iv_collect);
        topic_from_pre = (RelativeLayout) contentView.findViewById(R.id.topic_from_pre);
        topic_from_text = (TextView) contentView.findViewById(R.id.topic_from_text);
        mtvCollect = (TextView) contentView.findViewById(R.id.mtvCollect);
        initHtmlWebView();
        yulequan_uicon = (SimpleDraweeView) contentView.findViewById(R.id.yulequan_uicon);
        // The avatar opens the author's page only once a post has been painted into item.
        yulequan_uicon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item != null) {
                    intoOtherUserPage(item.getUserId());
                }
            }
        });
        yulequan_status = (ImageView) contentView.findViewById(R.id.yulequan_status);
        yulequan_uname = (TextView) contentView.findViewById(R.id.yulequan_uname);
        yulequan_send_time = (TextView) contentView.findViewById(R.id.yulequan_send_time);
        yulequan_title_icon = (ImageView) contentView.findViewById(R.id.yulequan_title_icon);
        yulequan_title = (TextView) contentView.findViewById(R.id.yulequan_title);
        // Long-pressing the title or body copies its text through CommonUtil.setCopyText;
        // returning false leaves the event unconsumed.
        yulequan_title.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                CommonUtil.setCopyText(yulequan_title, Yoga.getInstance());
                return false;
            }
        });
        yulequan_tag_icon = (ImageView) contentView.findViewById(R.id.yulequan_tag_icon);
        yulequan_content_tag_icon = (ImageView) contentView.findViewById(R.id.yulequan_content_tag_icon);
        yulequan_content = (TextView) contentView.findViewById(R.id.yulequan_content);
        yulequan_content.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                CommonUtil.setCopyText(yulequan_content, Yoga.getInstance());
                return false;
            }
        });
        topic_detail_link_list = (LinearLayout) contentView.findViewById(R.id.topic_detail_link_list);
        topic_detail_img_list = (LinearLayout) contentView.findViewById(R.id.topic_detail_img_list);
        yulequan_like = (TextView) contentView.findViewById(R.id.yulequan_like);
        yulequan_comment = (TextView) contentView.findViewById(R.id.yulequan_comment);
        yulequan_like = (TextView) contentView.findViewById(R.id.yulequan_like);
        yulequan_unlike_hui = (ImageView) contentView.findViewById(R.id.yulequan_unlike);
        yulequan_liked_h = (ImageView) contentView.findViewById(R.id.yulequan_liked);
        yulequan_collect = (ImageView) contentView.findViewById(R.id.yulequan_collect);
        yulequan_uncollect = (ImageView) contentView.findViewById(R.id.yulequan_uncollect);
        no_reply = (TextView) contentView.findViewById(R.id.no_reply);
        // Each like/unlike icon animates the opposite icon and then, unless
        // CommonUtil.isFastThirdDoubleClick(3000) flags a repeat tap, sends the like request. The
        // LIKE response flips the local state from item.getIsLike(), not from the tag sent.
        yulequan_unlike_hui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtil.startAddAnimation(mContext, yulequan_liked_h);
                if (!CommonUtil.isFastThirdDoubleClick(3000)) {
                    setLikeOrNot(0);
                }
            }
        });
        yulequan_liked_h.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtil.startAddAnimation(mContext, yulequan_unlike_hui);
                if (!CommonUtil.isFastThirdDoubleClick(3000)) {
                    setLikeOrNot(1);
                }
            }
        });
        // Both collect icons call the same toggle; getCollectParam decides the status to send from
        // the post's current isCollect value.
        yulequan_collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtil.startAddAnimation(mContext, yulequan_uncollect);
                if (!CommonUtil.isFastThirdDoubleClick(3000)) {
                    collectTopicOrNot();
                }
            }
        });
        yulequan_uncollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtil.startAddAnimation(mContext, yulequan_collect);
                if (!CommonUtil.isFastThirdDoubleClick(3000)) {
                    collectTopicOrNot();
                }
            }
        });
        //点击查看前面评论
        text_load_pre_comment = (TextView) contentView.findViewById(R.id.text_load_pre_comment);
        // Loads the page of replies before topCurror (direction 0); the GETREPLYDATA handler
        // prepends it.
        text_load_pre_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestCommentListData(0);
            }
        });
        //listview设置headerView
        listview.addHeaderView(contentView);
    }

    /**
     * Sets up the WebView used for HTML post bodies: no zoom controls, no caching, JavaScript on,
     * and the JSInvokeClass bridge exposed to page scripts as "Android".
     */
    private void initHtmlWebView() {
        mLLDetailContent = (LinearLayout) contentView.findViewById(R.id.ll_detail_content);
        try {
            mHtml5WebView = (HTML5WebView) contentView.findViewById(R.id.htm_webview);
            mHtml5WebView.getSettings().setBuiltInZoomControls(false);
            mHtml5WebView.getSettings().setAppCacheEnabled(false);
            mHtml5WebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            mHtml5WebView.getSettings().setJavaScriptEnabled(true);
            mHtml5WebView.addJavascriptInterface(new JSInvokeClass(this), "Android");
            // From Lollipop on, WebView blocks mixed content by default; compatibility mode is
            // chosen instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mHtml5WebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            }
            mHtml5WebView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    // The URL is recorded so mobileGetSid can check which page is asking for the
                    // session id.
                    mWebPageUrl = url;
                }

                @Override
                public void onReceivedError(WebView view, int errorCode,
                                            String description, String failingUrl) {
                    // A load error hides the WebView and ends any pull-to-refresh or load-more
                    // spinner.
                    mHtml5WebView.setVisibility(View.GONE);
                    mSmartRefreshLayout.finishRefresh();
                    mSmartRefreshLayout.finishLoadmore();
                    mSmartRefreshLayout.setLoadmoreFinished(false);
                    super.onReceivedError(view, errorCode, description, failingUrl);
                }

                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    mSmartRefreshLayout.finishRefresh();
                    mSmartRefreshLayout.finishLoadmore();
                    mSmartRefreshLayout.setLoadmoreFinished(false);
                }

                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                               SslError error) {
                    // On a certificate error the load is cancelled; the superclass handler is
                    // called only if cancel itself throws.
                    if (handler != null) {
                        try {
                            handler.cancel();
                        } catch (Exception e) {
                            e.printStackTrace();
                            super.onReceivedSslError(view, handler, error);
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("NewApi")
    private void updateLinkView(ArrayList<TopicLink> allTopic) {
        if (allTopic.size() > 0) {
            topic_detail_link_list.removeAllViews();
            topic_detail_link_list.setVisibility(View.VISIBLE);
            for (int i = 0; i < allTopic.size(); i++) {
                final int position = i;
                final TopicLink info = allTopic.get(i);
                View root = LayoutInflater.from(this).inflate(R.layout.adapter_topic_link_list, null);
                TextView link_text = (TextView) root.findViewById(R.id.link_text);
                String textStr = info.getShowTitle();
                link_text.setText(textStr);
                switch (info.getType()) {
                    case 1://1 网页跳转
                        Drawable drawable_web = mContext.getResources().getDrawable(R.drawable.detail_url);
                        link_text.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable_web, null, null, null);
                        break;
                    default:
                        Drawable drawable_detail = mContext.getResources().getDrawable(R.drawable.detail_app);
                        link_text.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable_detail, null, null, null);
                        break;
                }
                link_text.setMovementMethod(LinkMovementMethod.getInstance());
                // A row tap checks the network before calling dealLink, which runs the same check
                // before forwarding.
                link_text.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!checkNet()) {
                            CommonUtil.showToast(mContext,
                                    R.string.err_net_toast);
                        } else {
                            dealLink(position, info);
                        }
                    }
                });

                topic_detail_link_list.addView(root);
            }
        }
    }

    /**
     * 定位第一个
     */
    private void scrolltoTarget() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    listview.setSelection(1);// 显示定位第一个
                    mFrom = 0;
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }, 1000);
    }

    /**
     * Rebuilds the image rows. Each image is sized from its own width and height against the
     * screen width minus two 10dp margins; e.g. showWidth 1020 px: an 800x600 image is wider than
     * half (510), so it gets 1020x765; a 400x300 image is narrower, so it gets width 510 and half
     * of 765, i.e. 382.
     */
    private void updateImageView(ArrayList<TopicImage> mTaskList) {
        if (mTaskList.size() > 0) {
            topic_detail_img_list.removeAllViews();
            topic_detail_img_list.setVisibility(View.VISIBLE);
            for (int i = 0; i < mTaskList.size(); i++) {
                final int position = i;
                final SimpleDraweeView detail_image_item;
                final LinearLayout.LayoutParams layoutParams;
                final TopicImage info = mTaskList.get(i);
                LayoutInflater inflater = LayoutInflater.from(this);
                View root = inflater.inflate(R.layout.adapter_topic_image_list, null);
                detail_image_item = (SimpleDraweeView) root.findViewById(R.id.detail_image_item);
                int width = info.getWidth();
                int height = info.getHeight();
                int picHeight;
                layoutParams = (LinearLayout.LayoutParams) detail_image_item.getLayoutParams();
                DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
                int showWidth = dm.widthPixels - CommonUtil.dip2px(Yoga.getInstance(), 10) * 2;
                int dmHeight = dm.heightPixels - 10;
                // Scaled height at full width, rounded by adding 0.5 before truncation:
                // 1020*600/800 = 765.
                int showHeight = (int) (showWidth * height / width + 0.5f);
                int referWidth = showWidth / 2;
                if (referWidth > width) {
                    layoutParams.width = referWidth;
                    int picH = showHeight / 2;
                    // When even the halved height exceeds the screen height minus 10 px, the box
                    // height falls back to 4/3 of the half-screen width and the requested height
                    // to 4/3 of the image width.
                    if (picH > dmHeight) {
                        picHeight = width * 4 / 3;
                        referWidth = referWidth * 4 / 3;
                        layoutParams.height = referWidth;
                        layoutParams.height = referWidth;
                    } else {
                        picHeight = picH;
                        layoutParams.height = picH;
                    }
                } else {
                    picHeight = showHeight;
                    layoutParams.width = showWidth;
                    layoutParams.height = showHeight;
                }
                // A square showWidth x showWidth placeholder is applied first; the listener swaps
                // in the computed layoutParams once the final image is set.
                detail_image_item.setLayoutParams(new LinearLayout.LayoutParams(showWidth, showWidth));
                // The requested image URL carries the computed display width and height, so the
                // fetched image matches the box.
                String pic0 = CommonUtil.getSpeicalImageBywh(info.getThumb(), layoutParams.width, picHeight);
                ControllerListener listener = new BaseControllerListener() {
                    @Override
                    public void onFinalImageSet(String id, Object imageInfo, Animatable animatable) {
                        super.onFinalImageSet(id, imageInfo, animatable);
                        detail_image_item.setLayoutParams(layoutParams);
                    }

                    @Override
                    public void onFailure(String id, Throwable throwable) {
                        super.onFailure(id, throwable);
                    }

                    @Override
                    public void onIntermediateImageFailed(String id, Throwable throwable) {
                        super.onIntermediateImageFailed(id, throwable);
                    }
                };
                PipelineDraweeControllerBuilder mPipelineDraweeControllerBuilder = FrescoUtil.getInstance().getPipelineDraweeControllerBuilder(detail_image_item, pic0);
                if (mPipelineDraweeControllerBuilder != null) {
                    detail_image_item.setController(mPipelineDraweeControllerBuilder.setControllerListener(listener).build());
                }
                // A tap opens the picture viewer at this image's index.
                detail_image_item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dealImageClick(position, info);
                    }
                });
                topic_detail_img_list.addView(root);
            }
        }
    }


    /**
     * Points the reply box at the given reply: stores its reply id and a prefix built from its
     * floor number and author, shows both in the hint, and opens the keyboard. Index i is the
     * adapter index, already shifted past the header.
     */
    private void replyItem(int i) {
        CommentInfo commentInfo = (CommentInfo) commentInfoListAdapter.getItem(i);
        if (commentInfo != null) {
            isReplyItem = true;
            replyid = commentInfo.getReplyId();
            String uName = commentInfo.getUsername();
            String indexItem = String.format(mContext.getString(R.string.reply_index), commentInfo.getPosition());
            String hint = String.format(getString(R.string.reply_hint_uname), indexItem, uName);
            edit_reply_content.setHint(hint);
            int index = commentInfo.getPosition();
            String reply_pre = String.format(getString(R.string.reply_potion), index, commentInfo.getUsername());
            tempReplyPre = reply_pre;
            showSoft(edit_reply_content);
            add_emoji.setImageResource(R.drawable.icon_emoji);
        }
    }

    /**
     * Sends a like (tag as "status") when online and logged in. Without a session,
     * executionCheckMemberIntent receives a Runnable that calls this method again with the same
     * tag.
     */
    protected void setLikeOrNot(final int tag) {
        if (!checkNet()) {
            CommonUtil.showToast(mContext, R.string.err_net_toast);
        } else {
            String sid = MemberManager.getInstance().getSid();
            if (CommonUtil.isEmpty(sid)) {
                MemberManager.getInstance().executionCheckMemberIntent(this, new Runnable() {
                    @Override
                    public void run() {
                        setLikeOrNot(tag);
                    }
                }, null);
            } else {
                JsonVolleyRequest.requestPost(mContext, getLikeOrNotParams(tag), ConstServer.getBaseAppUrl() + "/user/like", LIKE, this, null, "");
            }
        }
    }

    /**
     * Builds the signed like body. "sign" is computed from the map as filled so far and then added
     * last, so it covers every preceding field; the object id comes from item, which must be set.
     */
    private HashMap<String, String> getLikeOrNotParams(int tag) {
        LinkedHashMap<String, String> linkPHashMap = new java.util.LinkedHashMap<>();
        linkPHashMap.put("sid", MemberManager.getInstance().getSid());
        linkPHashMap.put("type", "3");
        linkPHashMap.put("objId", "" + item.getPostId());
        linkPHashMap.put("status", "" + tag);//1点赞0取消点赞
        linkPHashMap.put("time", "" + System.currentTimeMillis() / 1000);
        linkPHashMap.put("timezone", CommonUtil.getTimeZoneText());
        linkPHashMap.put("sign", CommonUtil.post4linkedHashMap2String(linkPHashMap));
        return linkPHashMap;
    }

    /**
     * Turns a link into a jump request for BoxManager: link type becomes the source type, with the
     * object id and URL as content and no login requirement. A type of 0 is ignored.
     */
    protected void dealUrlForWard(TopicLink mTopicLink) {
        if (mTopicLink != null && mTopicLink.getType() != 0) {
            YogaJumpBean mBoxYogaJumpBean = new YogaJumpBean();
            mBoxYogaJumpBean.mYogaJumpContent = new YogaJumpBean.YogaJumpContent();
            mBoxYogaJumpBean.mYogaJumpSourceType = mTopicLink.getType();
            mBoxYogaJumpBean.mYogaJumpContent.mYogaJumpContentId = mTopicLink.getObjId() + "";
            mBoxYogaJumpBean.mYogaJumpContent.mYogaJumpContentLink = mTopicLink.getUrl();
            mBoxYogaJumpBean.mYogaJumpContent.mYogaJumpContentNeedLogin = 0;
            mBoxYogaJumpBean.mYogaJumpContent.mYogaJumpConetntTitle = "";
            mBoxYogaJumpBean.mYogaJumpContent.mYogaJumpContentVipSourceType = 8;
            mBoxYogaJumpBean.mYogaJumpContent.mYogaJumpContentVipSourceId = 0;
            BoxManager.getInstance().doJump(this, mBoxYogaJumpBean, 0, false);
        }
    }

    /**
     * Posts the reply text. With no session the login flow gets a Runnable that calls this method
     * again; empty text only shows a toast.
     */
    public void sendReplyRequest() {
        CommonUtil.log(1, "sendReply", "sendReply");
        hideSoft(edit_reply_content);
        String sid = MemberManager.getInstance().getSid();
        if (CommonUtil.isEmpty(sid)) {
            Stat.stat(TopicDetailsActivity.this, "loginpage_show", "comment");
            MemberManager.getInstance().executionCheckMemberIntent(this, new Runnable() {
                @Override
                public void run() {
                    sendReplyRequest();
                }
            }, null);
        } else {
            // 内容为空不发送
            String str = edit_reply_content.getText().toString();
            if (CommonUtil.isEmpty(str)) { // 回复内容为空
                CommonUtil.showToast(mContext, getString(R.string.err_reply_content_err));
            } else {
                // For user types below 2, the text is passed through YoMiUtil.containYoMi before
                // sending.
                if (MemberManager.getInstance().getUserType() < 2) {
                    str = YoMiUtil.containYoMi(edit_reply_content.getText());//无效的yomi关键字
                }
                ReplyPostTask task = new ReplyPostTask(new ProjJSONNetTaskListener() {
                    @Override
                    public void onConnectionRecieveData(ProjProtocolTask projProtocolTask, final String content, long l) {
                        // The task listener is called from the network task, so result handling is
                        // moved to the UI thread; the loading dialog is closed on success, on a
                        // failed status and on a parse exception.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    if (BaseNetJsonTask.isSuccessful(content)) {
                                        JSONObject response = new JSONObject(content);
                                        sendReplySuc(response);
                                        showOrHideLoadingDialog(false);
                                    } else {
                                        dealRequestFail(content);
                                        showOrHideLoadingDialog(false);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    showOrHideLoadingDialog(false);
                                }
                            }
                        });
                    }

                    @Override
                    public void onConnectionError(ProjProtocolTask projProtocolTask, Exception e) {
                        e.printStackTrace();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showOrHideLoadingDialog(false);
                                CommonUtil.showToast(mContext, getString(R.string.err_send_reply));
                            }
                        });
                    }
                }, isReplyItem, replyid, tempReplyPre, str, postId);

                // The task is queued first and the loading dialog shown afterwards; both callbacks
                // close it.
                ProjTaskHandler.getInstance().addTask(task);
                showOrHideLoadingDialog(true);
            }
        }
    }

    /**
     * Sets up the custom title bar: back arrow, fixed title text, and the report icon that opens
     * the topic report overlay.
     */
    private void initActionBar() {

        LinearLayout topic_detail_title = (LinearLayout) findViewById(R.id.topic_detail_title);
        goBackView = (ImageView) topic_detail_title.findViewById(R.id.back);
        goBackView.setOnClickListener(this);
        titleView = (TextView) topic_detail_title.findViewById(R.id.titleName);
        titleView.setText(getString(R.string.yulequan_title_topic));
        order_title = (ImageView) findViewById(R.id.order_title);
        order_title.setOnClickListener(this);
        order_title.setVisibility(View.VISIBLE);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back: // 返回
                goBack();
                break;
            case R.id.send_reply: // 发送回复
                // CommonUtil.isFastDoubleClick filters repeat taps so one tap sends one reply.
                if (!CommonUtil.isFastDoubleClick()) {
                    sendReplyRequest();
                }
                break;
            case R.id.add_emoji:
                // With no stored keyboard height the emoji panel cannot be sized, so the tap only
                // shows the soft keyboard.
                if (PreferenceUitl.getSharedPreInt(this, "keyboard_height", 0) == 0) {
                    add_emoji.setImageResource(R.drawable.icon_emoji);
                    myKeyBoard.setVisibility(View.GONE);
                    showSoft(edit_reply_content);
                } else {
                    // Opening the panel: sizes it to the stored keyboard height, hides the soft
                    // keyboard, and shows the panel 50 ms later from a worker thread via
                    // runOnUiThread. Closing it shows the soft keyboard again and restores the
                    // emoji icon.
                    if (myKeyBoard.getVisibility() != View.VISIBLE) {
                        Stat.stat(TopicDetailsActivity.this, "comment_emoticon_click");
                        add_emoji.setImageResource(R.drawable.icon_keyboard);
                        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) myKeyBoard.getLayoutParams();
                        lp.height = PreferenceUitl.getSharedPreInt(this, "keyboard_height", 0);    //界面高度
                        myKeyBoard.setLayoutParams(lp);
                        hideSoft(edit_reply_content);
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Thread.sleep(50);
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            myKeyBoard.setVisibility(View.VISIBLE);
                                        }
                                    });
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }).start();
                    } else {
                        add_emoji.setImageResource(R.drawable.icon_emoji);
                        myKeyBoard.setVisibility(View.GONE);
                        showSoft(edit_reply_content);
                    }
                }
                break;
            case R.id.mtvReport:
                if (!checkNet()) {
                    CommonUtil.showToast(mContext, R.string.err_net_toast);
                } else if (reportFlag == 0) {// 举报主题
                    reportTopic();
                } else {// 举报回复
                    reportReview(commentInfos.get(longPosition).getReplyId() + ""); //填充reviewid
                }
                break;
            case R.id.mtvColose:
                mRlReport.setVisibility(View.GONE);
                break;
            // The title-bar icon arms the overlay for the post itself.
            case R.id.order_title: // 举报主题
                reportFlag = 0;// 举报主题
                mtvReport.setText(getString(R.string.report_topic));
                mRlReport.setVisibility(View.VISIBLE); // 弹出举报框
                break;
            case R.id.mivShare:// 分享这篇帖子
                // Share taps are filtered with a 2000 ms window.
                if (!CommonUtil.isFastThirdDoubleClick(2000)) {
                    shareTopic(v);
                }
                break;
            default:
                break;
        }
    }

    @SuppressLint("NewApi")
    private void showCollectTextView(TextView detail_collect) {
        if (item != null) {
            int coll = item.getIsCollect();
            if (coll == 0) {
                Drawable drawable = getResources().getDrawable(R.drawable.icon_sift_collect_normal);
                detail_collect.setCompoundDrawablesRelativeWithIntrinsicBounds(null, drawable, null, null);
                detail_collect.setText(getString(R.string.detail_pop_2_0));
            } else {
                Drawable drawable = getResources().getDrawable(R.drawable.icon_sift_collect_press);
                detail_collect.setCompoundDrawablesRelativeWithIntrinsicBounds(null, drawable, null, null);
                detail_collect.setText(getString(R.string.detail_pop_2_1));
            }
        }
    }

    private void goBack() {
        hideSoft(edit_reply_content);
        finish();
    }

    @Override
    public void volleyPostSuccess(int tag, JSONObject response) {
        try {
            int status = response.optInt("status");
            switch (status) {
                case 1:
                    switch (tag) {
                        case GETREQUESDATA: // 帖子内容

                            // Header-only reload: replaces hotTopics, rebuilds the equipment
                            // strip, assigns topic_list before fillData, then hides the loading
                            // overlay.
                            JSONObject objectdetail = response.optJSONObject("result");
                            HotTopic hotTopicsDetail = HotTopic.parseHotTopicDetailInfo(objectdetail);
                            if (hotTopicsDetail != null) {
                                hotTopics = hotTopicsDetail;
                                topic_list = new Gson().fromJson(objectdetail.optString("topic_list"), new TypeToken<List<TopicListBean>>() {
                                }.getType());
                                RemAdapter adapter = new RemAdapter(TopicDetailsActivity.this, hotTopics.getList_equipment());
                                id_horizontalScrollView.setAdapter(adapter);
                                fillData(hotTopicsDetail);
                                loadingAllResult();
                            }
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mYogaLoadingView.hideLoading();
                                }
                            });

                            break;
                        case GETALLREPLYDATA:
                            // Pull-to-refresh reply list: the list is cleared and replaced, the
                            // load guard is released, and bottomCurror is taken from the last
                            // reply so load-more continues after it.
                            text_load_pre_comment.setVisibility(View.GONE);//评论数据加载前隐藏
                            canRequestData = true;
                            commentInfos.clear();
                            ArrayList<CommentInfo> commentsAll = CommentInfo.parseCommentDatas(response.opt("result"));
                            if (commentsAll.size() > 0) {
                                commentInfos.addAll(commentsAll);
                                bottomCurror = commentInfos.get(commentInfos.size() - 1).getCursor();
                                endRefresh();
                            } else {
                                mSmartRefreshLayout.finishRefresh();
                                mSmartRefreshLayout.finishLoadmore();
                                mSmartRefreshLayout.setLoadmoreFinished(false);
                            }
                            commentInfoListAdapter.notifyDataSetChanged();
                            break;
                        case GETREQUESALLDATA:
                            // Full load: repaints the header, stores the post in the local cache,
                            // then appends the embedded replyList and records the cursors of its
                            // first and last entries as the paging bounds.
                            JSONObject object = response.optJSONObject("result");
                            hotTopics = HotTopic.parseHotTopicDetailInfo(object);
                            if (hotTopics != null) {
                                ll_equi.setVisibility(View.VISIBLE);
                                RemAdapter adapter = new RemAdapter(TopicDetailsActivity.this, hotTopics.getList_equipment());
                                id_horizontalScrollView.setAdapter(adapter);
                                topic_list = new Gson().fromJson(object.getString("topic_list"), new TypeToken<List<TopicListBean>>() {
                                }.getType());
                                fillData(hotTopics);
                                Dao.getmHotTopicDetailDao().insertOrUpdate(hotTopics);
                            }
                            Object obj = object.opt("replyList");
                            ArrayList<CommentInfo> comments = CommentInfo.parseCommentDatas(obj);
                            if (comments.size() > 0) {
                                topCurror = comments.get(0).getCursor() != 0 ? comments.get(0).getCursor() : 0;
                                bottomCurror = comments.get(comments.size() - 1).getCursor() != 0 ? comments.get(comments.size() - 1).getCursor() : 0;
                                commentInfos.addAll(comments);
                            }
                            // When the server reports the latest reply is already included, the
                            // "load earlier replies" row is hidden; otherwise it is shown.
                            if (hotTopics.getIsLasted() > 0) {
                                text_load_pre_comment.setVisibility(View.GONE);
                                mSmartRefreshLayout.finishRefresh();
                                mSmartRefreshLayout.finishLoadmore();
                                mSmartRefreshLayout.setLoadmoreFinished(false);
                                commentInfoListAdapter.notifyDataSetChanged();
                            } else {
                                text_load_pre_comment.setVisibility(View.VISIBLE);
                            }
                            if (1 == mFrom && cursor > 0) {
                                // 从消息通知跳转过来,帖子不是最新的情况
                                scrolltoTarget(); // 跳到定位位置
                            }
                            commentInfoListAdapter.notifyDataSetChanged();
                            endRefresh();
                            loadingAllResult();
                            // A pending "show editor" request opens the keyboard once; otherwise
                            // the keyboard is hidden unless the launch asked for it with softInput
                            // 1.
                            if (isShowSoftEdit) {
                                isShowSoftEdit = false;
                                showSoft(edit_reply_content);
                            } else if (softInputNumber == 0) {
                                hideSoft(edit_reply_content);
                            }
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mYogaLoadingView.hideLoading();
                                }
                            });
                            break;
                        case GETREPLYDATA: // 加载更多评论
                            // Paging result: isLoadTop prepends and isLoadBottom appends, then
                            // both cursors are re-read from the list ends; e.g. replies with
                            // cursors 11..20 plus an earlier page 1..10 give topCurror 1 and
                            // bottomCurror 20.
                            canRequestData = true;
                            ArrayList<CommentInfo> commentsMore = CommentInfo.parseCommentDatas(response.opt("result"));
                            if (commentsMore.size() > 0) {
                                if (isLoadTop) {
                                    commentInfos.addAll(0, commentsMore);
                                }
                                if (isLoadBottom) {
                                    commentInfos.addAll(commentsMore);
                                    endRefresh();
                                }

                                topCurror = commentInfos.get(0).getCursor();
                                bottomCurror = commentInfos.get(commentInfos.size() - 1).getCursor();
                            } else {
                                // An empty page means no more replies that way: at the top the
                                // "load earlier" row is hidden, at the bottom the spinners are
                                // ended.
                                if (isLoadTop) {
                                    text_load_pre_comment.setVisibility(View.GONE);
                                }
                                if (isLoadBottom) {
                                    mSmartRefreshLayout.finishRefresh();
                                    mSmartRefreshLayout.finishLoadmore();
                                    mSmartRefreshLayout.setLoadmoreFinished(false);
                                }
                            }
                            commentInfoListAdapter.notifyDataSetChanged();
                            break;

                        case SENDREPLYDATA:// 发布成功
                            sendReplySuc(response);
                            break;
                        case COLLECT: // 添加收藏
                            // A successful collect toggle flips the local state and count, e.g.
                            // isCollect 0 with count 5 becomes 1 with count 6, and a second toggle
                            // returns to 0 and 5, then refreshes the icons.
                            JSONObject collectData = response.optJSONObject("result");
                            String statu = collectData.optString("result");
                            if (statu.equals("success")) {
                                if (item != null) {
                                    int coll = item.getIsCollect();
                                    int collectCount = item.getCollect_count();
                                    if (coll == 0) {
                                        collectCount++;
                                        item.setIsCollect(1);
                                        item.setCollect_count(collectCount);
                                        CommonUtil.showToast(mContext, getString(R.string.collect_success));
                                    } else {
                                        collectCount--;
                                        CommonUtil.showToast(mContext, getString(R.string.cacel_collect_success));
                                        item.setIsCollect(0);
                                        item.setCollect_count(collectCount);
                                    }
                                }
                                if (detail_collect != null) {
                                    showCollectTextView(detail_collect);
                                }
                                showCollentOrNotByItemData();
                            }
                            break;
                        case REPORT: // 举报
                            JSONObject reportData = response.optJSONObject("result");
                            String reportState = reportData.optString("status");
                            if (reportState.equals("success")) {
                                String info = reportData.optString("msg");
                                CommonUtil.showToast(mContext, info);
                                mRlReport.setVisibility(View.GONE);
                            }
                            break;

                        case LIKE:
                            // A successful like toggle flips isLike; unliking decrements the count
                            // but clamps it at 0, liking increments it.
                            JSONObject likeData = response.optJSONObject("result");
                            String likeState = likeData.optString("result");
                            if (likeState.equals("success")) {
                                int isLike = item.getIsLike();
                                int liked = item.getLiked();
                                if (isLike > 0) {
                                    liked--;
                                    if (liked > 0) {
                                        item.setLiked(liked);
                                    } else {
                                        item.setLiked(0);
                                    }
                                    item.setIsLike(0);
                                    CommonUtil.showToast(mContext, getString(R.string.cacel_like_success));
                                } else {
                                    liked++;
                                    item.setLiked(liked);
                                    item.setIsLike(1);
                                    CommonUtil.showToast(mContext, getString(R.string.add_like_success));
                                }
                                showLikeOrNotByItemData();
                            }
                            break;

                    }
                    break;
                case 0: // 访问出错加载失败
                    String error_desc = response.optString("error_desc");
                    CommonUtil.showToast(mContext, error_desc);
                    int error_code = response.optInt("error_code");
                    if (error_code == 555) {
                        finish();
                    }
                    break;
            }

            if (commentInfoListAdapter.getTask().size() > 0) {
                no_reply.setVisibility(View.GONE);
            } else {
                no_reply.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles a sent reply: adds any awarded points to the stored total and shows them, otherwise
     * shows the server message; then clears the reply target and text and reloads via onRefresh,
     * which does nothing while canRequestData is false.
     */
    private void sendReplySuc(JSONObject response) {
        int points = response.optJSONObject("result").optInt("points");
        String error_desc = response.optString("error_desc");
        myKeyBoard.setVisibility(View.GONE);
        add_emoji.setImageResource(R.drawable.icon_emoji);
        if (points > 0) {
            int oldPoint = MemberManager.getInstance().getMyPoint();
            MemberManager.getInstance().setMyPoint(oldPoint + points);
            CommonUtil.showPointToast(mContext, error_desc, "+" + points);
        } else {
            CommonUtil.showToast(mContext, error_desc);
        }
        // Resetting isReplyItem sends the next reply to the post itself.
        isReplyItem = false;
        String hint = getString(R.string.reply_hint);
        edit_reply_content.setHint(hint);
        edit_reply_content.setText("");
        // 发送成功,刷新所有
        onRefresh(mSmartRefreshLayout);//请求加载页面刷新数据
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (ll_equi != null) {
            ll_equi.setBackgroundColor(getResources().getColor(R.color.cn_white_base_color));
        }
    }

    @Override
    public void volleyPostError(int tag, VolleyError error) {
        canRequestData = true;
        try {
            switch (tag) {
                case COLLECT:
                case LIKE:
                    CommonUtil.showToast(mContext, getString(R.string.opration_faild)); // 操作失败
                    break;
                case REPORT: // 举报失败
                    CommonUtil.showToast(mContext, getString(R.string.report_faild));
                    break;
                default:
                    mYogaLoadingView.hideLoading();
                    endRefresh();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Paints a post into the header and stores it in item. The author badge is chosen in priority
     * order: verified, then artist, then member level 2 to 5; anything else hides it.
     */
    private void fillData(HotTopic item) {
        this.item = null;
        this.item = item;
        String fromText = String.format(getString(R.string.text_topic_from), columnTitle);
        topic_from_text.setText(fromText);
        yulequan_uicon.setController(FrescoUtil.getInstance().getDeafultDraweeController(
                yulequan_uicon, item.getUserLogo()));
        yulequan_status.setVisibility(View.VISIBLE);
        if (item.getAuth() == 1) { // 认证
            yulequan_status.setImageResource(R.drawable.cn_person_auth);
        } else if (item.getArtist() == 1) { // 明星
            yulequan_status.setImageResource(R.drawable.cn_person_famous);
        } else if (item.getMember_level() > 1) {
            switch (item.getMember_level()) {// 1 普通用户 2 普通VIP
                // 3 普通VIP年卡 4 至尊VIP 5 至尊VIP年卡
                case 2:// 普通vip
                    yulequan_status.setImageResource(R.drawable.cn_person_vip);
                    break;
                case 3:
                    yulequan_status.setImageResource(R.drawable.cn_person_vip_year);
                    break;
                case 4:
                    yulequan_status.setImageResource(R.drawable.cn_person_svip);
                    break;
                case 5:
                    yulequan_status.setImageResource(R.drawable.cn_person_svip_year);
                    break;
                default:
                    yulequan_status.setVisibility(View.GONE);
                    break;
            }
        } else {
            yulequan_status.setVisibility(View.GONE);
        }
        yulequan_uname.setText(item.getUsername());
        yulequan_send_time.setText(item.getCreateTime());
        yulequan_comment.setText("" + item.getReply());
        mtvCollect.setText("" + item.getCollect_count());
        showCollentOrNotByItemData();
        showLikeOrNotByItemData();

        // 添加处理类型:1/0
        int mWebContentType = item.getmWebContentType();
        // Content type 1 renders the HTML body in the WebView and hides the native content block;
        // any other value shows the native block.
        if (mWebContentType == 1) {
            // html view
            mLLDetailContent.setVisibility(View.GONE);
            mHtml5WebView.setVisibility(View.VISIBLE);
            mHtml5WebView.loadDataWithBaseURL("", item.getmWebContent(),"text/html", "utf-8", null);
        } else {
            mLLDetailContent.setVisibility(View.VISIBLE);
            mHtml5WebView.setVisibility(View.GONE);
        }
        // Tag 1 uses the tagged layout: an empty title and body shows only the tag icon; a body
        // without title puts the icon on the body; a title shows the title icon and is prefixed
        // with an ideographic space plus a space.
        if (item.getTag() == 1) {
            String title = item.getTitle();
            String content = item.getContent();
            if (CommonUtil.isEmpty(title) && CommonUtil.isEmpty(content)) {
                yulequan_title_icon.setVisibility(View.GONE);
                yulequan_content_tag_icon.setVisibility(View.GONE);
                yulequan_tag_icon.setVisibility(View.VISIBLE);
            } else {
                yulequan_tag_icon.setVisibility(View.GONE);
                if (CommonUtil.isEmpty(title) && !CommonUtil.isEmpty(content)) {
                    yulequan_title_icon.setVisibility(View.GONE);
                    yulequan_content_tag_icon.setVisibility(View.VISIBLE);
                    // Body text gets clickable topic spans only when topic_list has at least one
                    // entry; otherwise it is set as plain text.
                    if (topic_list != null && topic_list.size() >= 1) {
                        yulequan_content.setText(getSpannable(content));
                        yulequan_content.setMovementMethod(LocalLinkMovementMethod.getInstance());
                    } else {
                        yulequan_content.setText(content);
                    }
                    yulequan_title.setVisibility(View.GONE);
                    yulequan_content.setVisibility(View.VISIBLE);
                } else if (!CommonUtil.isEmpty(title) && CommonUtil.isEmpty(content)) {
                    yulequan_title_icon.setVisibility(View.VISIBLE);
                    yulequan_content_tag_icon.setVisibility(View.GONE);
                    yulequan_title.setText("\u3000 " + title);
                    yulequan_title.setVisibility(View.VISIBLE);
                    yulequan_content.setVisibility(View.GONE);
                } else {
                    yulequan_title.setVisibility(View.VISIBLE);
                    yulequan_content.setVisibility(View.VISIBLE);
                    yulequan_title.setText("\u3000 " + title);
                    if (topic_list != null && topic_list.size() >= 1) {
                        yulequan_content.setText(getSpannable(content));
                        yulequan_content.setMovementMethod(LocalLinkMovementMethod.getInstance());
                    } else {
                        yulequan_content.setText(content);
                    }
                    yulequan_title_icon.setVisibility(View.VISIBLE);
                    yulequan_content_tag_icon.setVisibility(View.GONE);
                }
            }
        } else {
            String title = item.getTitle();
            if (CommonUtil.isEmpty(title)) {
                yulequan_title.setVisibility(View.GONE);
            } else {
                yulequan_title.setVisibility(View.VISIBLE);
                yulequan_title.setText(title);
            }
            String content = item.getContent();
            if (CommonUtil.isEmpty(content)) {
                yulequan_content.setVisibility(View.GONE);
            } else {
                if (topic_list != null && topic_list.size() >= 1) {
                    yulequan_content.setText(getSpannable(content));
                    yulequan_content.setMovementMethod(LocalLinkMovementMethod.getInstance());
                } else {
                    yulequan_content.setText(content);
                }
                yulequan_content.setVisibility(View.VISIBLE);
            }
        }
        // 添加link
        topicLinks.clear();
        // Link and image rows are rebuilt only when the new post has entries; the backing lists
        // are cleared first in both cases.
        if (item.getLinkList().size() > 0) {
            topicLinks.addAll(item.getLinkList());
            updateLinkView(topicLinks);
        }

        topicImages.clear();
        if (item.getImages().size() > 0) {
            topicImages.addAll(item.getImages());
            updateImageView(topicImages);
        }
        loadingAllResult();
    }

    /**
     * For each topic in topic_list, scans the body for its title and marks each match with a
     * ClickableSpan that opens TopicDetailActivity for that topic id, drawn in textColorSpecial
     * without underline or shadow. Each search resumes after the end of the previous match, so a
     * match is not spanned twice.
     */
    private Spannable getSpannable(String content) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(content);
        for (final TopicListBean bean : topic_list) {// 正文中出现的话题名
            String currentTitle = bean.getTopic_title();
            int index;
            int lastWordIndex = 0;
            while ((index = content.indexOf(currentTitle, lastWordIndex + 1)) != -1) {
                lastWordIndex = index + currentTitle.length();
                spannableStringBuilder.setSpan(new ClickableSpan() {
                                                   @Override
                                                   public void onClick(View widget) {
                                                       Intent intent = new Intent(TopicDetailsActivity.this, TopicDetailActivity.class);
                                                       intent.putExtra("com.TopicDetailInfo.key", bean.getTopic_id() + "");
                                                       startActivity(intent);
                                                   }

                                                   @Override
                                                   public void updateDrawState(TextPaint ds) {
                                                       ds.setColor(textColorSpecial);
                                                       ds.setUnderlineText(false);
                                                       ds.clearShadowLayer();
                                                   }
                                               },
                        index - 1, Math.min(lastWordIndex + 1, content.length()),
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }
        return spannableStringBuilder;
    }

    /**
     * Syncs the collect count and icons with item; only isCollect values 0 and 1 change the icons.
     */
    private void showCollentOrNotByItemData() {
        mtvCollect.setText("" + item.getCollect_count());
        switch (item.getIsCollect()) {
            case 0: // 0未收藏 1收藏
                yulequan_collect.setVisibility(View.GONE);
                yulequan_uncollect.setVisibility(View.VISIBLE);
                break;
            case 1:
                yulequan_collect.setVisibility(View.VISIBLE);
                yulequan_uncollect.setVisibility(View.GONE);
                break;
        }

    }

    /**
     * Syncs the like count and icons with item; only isLike values 0 and 1 change the icons.
     */
    private void showLikeOrNotByItemData() {
        yulequan_like.setText("" + item.getLiked());
        switch (item.getIsLike()) {
            case 0:
                yulequan_unlike_hui.setVisibility(View.VISIBLE);
                yulequan_liked_h.setVisibility(View.GONE);
                break;
            case 1:
                yulequan_liked_h.setVisibility(View.VISIBLE);
                yulequan_unlike_hui.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Opens the share dialog for the post. An empty title or body gets fixed default text; a body
     * of 110 characters or more is cut to its first 110, followed by "..." and "####", e.g. 150
     * characters become 110 plus the suffix. The first image, or a default image URL, is used.
     */
    private void shareTopic(View v) {
        try {
            if (item != null) {
                Stat.stat(Yoga.getInstance(), "141");
                String shareTitle = item.getTitle();
                String shareContent = item.getContent();
                if (CommonUtil.isEmpty(shareTitle.trim())) {
                    shareTitle = "每日瑜伽";
                }
                if (CommonUtil.isEmpty(shareContent.trim())) {
                    shareContent = "我在####发现了一篇很赞的帖子，分享给你！";
                } else if (shareContent.length() >= 110) {
                    shareContent = shareContent.substring(0, 110) + "...";
                    shareContent += "####";
                }
                String image = "";
                ArrayList<TopicImage> images = item.getImages();
                if (images.size() > 0) {
                    image = images.get(0).getUrl();

                }
                if (image == null || image.equals("")) {
                    image = "http://img.example/share/default.png";
                }
                String link_url = item.getShareUrl();
                mYogaShareDialog = new YogaShareDialog(TopicDetailsActivity.this, shareTitle, shareContent,
                        image, link_url, false) {
                    @Override
                    public void onClickShareCallBack(String mSharePlatform) {
                        super.onClickShareCallBack(mSharePlatform);
                        Stat.stat(Yoga.getInstance(), "142");
                    }

                };
                mYogaShareDialog.showYogaShare();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the collect toggle. Without a session the request is passed as a Runnable to the login
     * check; otherwise it is posted directly. Nothing happens before a post is painted.
     */
    private void collectTopicOrNot() {
        if (item != null) {
            String sid = MemberManager.getInstance().getSid();
            if (CommonUtil.isEmpty(sid)) {
                MemberManager.getInstance().executionCheckMemberIntent(this, new Runnable() {
                    @Override
                    public void run() {
                        JsonVolleyRequest.requestPost(mContext, getCollectParam(), ConstServer.getBaseAppUrl() + "/user/collect", COLLECT, TopicDetailsActivity.this, null, "");
                    }
                }, null);
            } else {
                JsonVolleyRequest.requestPost(mContext, getCollectParam(), ConstServer.getBaseAppUrl() + "/user/collect", COLLECT, this, null, "");
            }
        }
    }


    /**
     * Builds the signed collect body; "status" mirrors the current state, 1 when already collected
     * and 0 otherwise, and "sign" is added last over the preceding fields.
     */
    private HashMap<String, String> getCollectParam() {
        LinkedHashMap<String, String> linkPHashMap = new LinkedHashMap<>();
        linkPHashMap.put("sid", MemberManager.getInstance().getSid());
        linkPHashMap.put("type", "3");// 0帖子 1跟帖 2用户 3主题
        linkPHashMap.put("objId", "" + postId);
        if (item.getIsCollect() == 1) {
            linkPHashMap.put("status", "1");
        } else {
            linkPHashMap.put("status", "0");
        }
        linkPHashMap.put("time", "" + System.currentTimeMillis() / 1000);
        linkPHashMap.put("timezone", CommonUtil.getTimeZoneText());
        linkPHashMap.put("sign", CommonUtil.post4linkedHashMap2String(linkPHashMap));
        return linkPHashMap;
    }

    /**
     * 举报帖子
     */
    private void reportTopic() {
        // Reports the post, asking for login first when there is no sid; the loading dialog is
        // passed to the request.
        String sid = MemberManager.getInstance().getSid();
        if (CommonUtil.isEmpty(sid)) {
            MemberManager.getInstance().executionCheckMemberIntent(TopicDetailsActivity.this, new Runnable() {
                @Override
                public void run() {
                    JsonVolleyRequest.requestPost(mContext, getReportParam(), ConstServer.getBaseAppUrl() + "/yogacircle/report", REPORT, TopicDetailsActivity.this, getmYogaLoadingDialog(), "");
                }
            }, null);
        } else {
            JsonVolleyRequest.requestPost(mContext, getReportParam(), ConstServer.getBaseAppUrl() + "/yogacircle/report", REPORT, this, getmYogaLoadingDialog(), "");
        }
    }

    /**
     * 举报跟帖
     *
     * @param replyId
     */
    private void reportReview(final String replyId) {
        // Reports one reply; the request always goes through executionCheckMemberIntent, even when
        // a sid exists.
        MemberManager.getInstance().executionCheckMemberIntent(TopicDetailsActivity.this, new Runnable() {
            @Override
            public void run() {
                JsonVolleyRequest.requestPost(mContext, getReportReviewParam(replyId), ConstServer.getBaseAppUrl() + "/yogacircle/report", REPORT, TopicDetailsActivity.this, getmYogaLoadingDialog(), "");
            }
        }, null);

    }

    /**
     * Signed body for reporting the post: type 0 with postId as the object.
     */
    private HashMap<String, String> getReportParam() {
        LinkedHashMap<String, String> linkPHashMap = new LinkedHashMap<>();
        linkPHashMap.put("sid", MemberManager.getInstance().getSid());
        linkPHashMap.put("type", "0");// 0帖子1回复
        linkPHashMap.put("objId", "" + postId);// 被举报的对象id
        linkPHashMap.put("time", "" + System.currentTimeMillis() / 1000);
        linkPHashMap.put("timezone", CommonUtil.getTimeZoneText());
        linkPHashMap.put("sign", CommonUtil.post4linkedHashMap2String(linkPHashMap));
        return linkPHashMap;
    }

    /**
     * Signed body for reporting a reply: type 1 with the reply id as the object.
     */
    private HashMap<String, String> getReportReviewParam(String replyId) {
        CommonUtil.log(1, "log_userid", replyId);
        LinkedHashMap<String, String> linkPHashMap = new LinkedHashMap<>();
        linkPHashMap.put("sid", MemberManager.getInstance().getSid());
        linkPHashMap.put("type", "1");// 0帖子1回复
        linkPHashMap.put("objId", "" + replyId);// 被举报的对象id
        linkPHashMap.put("time", "" + System.currentTimeMillis() / 1000);
        linkPHashMap.put("timezone", CommonUtil.getTimeZoneText());
        linkPHashMap.put("sign", CommonUtil.post4linkedHashMap2String(linkPHashMap));
        return linkPHashMap;
    }

    @Override
    public void dealLink(int postion, TopicLink topicLink) {
        if (topicLink != null) {
            if (!checkNet()) {
                CommonUtil.showToast(mContext, R.string.err_net_toast);
            } else {
                dealUrlForWard(topicLink);
            }
        }

    }

    @Override
    public void dealImageClick(int postion, TopicImage topicImage) {
        ArrayList<TopicImage> images = item.getImages();
        String[] paths = new String[images.size()];
        Intent intentPicture;
        for (int i = 0; i < images.size(); i++) {
            String path = images.get(i).getUrl();
            paths[i] = path;
        }

        if (is600dp()) {
            intentPicture = new Intent(mContext, ShowPicturesActivity.class);
            intentPicture.putExtra("position", postion);
            intentPicture.putExtra("piction_path", paths);
            startActivityForResult(intentPicture, 3);
        } else {
            intentPicture = new Intent(mContext, ShowPicturesActivity.class);
            intentPicture.putExtra("position", postion);
            intentPicture.putExtra("piction_path", paths);
            startActivityForResult(intentPicture, 3);
        }
    }

    /**
     * 分享
     */
    public void shareCommon(final int i) {
        if (i == 1) {
            Stat.stat(Yoga.getInstance(), "143", "success");
        } else {
            Stat.stat(Yoga.getInstance(), "143", "fail");
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (i == 1) {
                    uploadUserAction();
                }
            }
        });

    }

    /**
     * 上传我的分享
     */
    private void uploadUserAction() {
        // Only logged-in users report shares. The response is parsed defensively: points from a
        // "success" result are added to the stored total; a positive award shows a points toast,
        // otherwise the message is shown on the UI thread.
        if (MemberManager.getInstance().isLogin()) {
            UploadUserActionTask task = new UploadUserActionTask(new ProjJSONNetTaskListener() {
                @Override
                public void onConnectionRecieveData(ProjProtocolTask projProtocolTask, String str, long l) {
                    if (!TextUtils.isEmpty(str)) {
                        try {
                            final JSONObject response = new JSONObject(str);
                            if (response != null) {
                                if (response.getInt("status") == 1) {
                                    final JSONObject jsonObject = new JSONObject(response.getString("result"));
                                    final String error_desc = response.optString("error_desc");
                                    if (jsonObject.getString("status").equals("success")) {
                                        int points = jsonObject.getInt("points");
                                        MemberManager member = MemberManager.getInstance();
                                        MemberManager.getInstance().setMyPoint(member.getMyPoint() + points);
                                        if (points > 0) {
                                            CommonUtil.showPointToast(TopicDetailsActivity.this, error_desc, "+" + points);
                                        } else {
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    CommonUtil.showToast(TopicDetailsActivity.this, error_desc);
                                                }
                                            });
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onConnectionError(ProjProtocolTask projProtocolTask, Exception e) {
                    e.printStackTrace();
                }
            }, item.getPostId()+"",33);
            ProjTaskHandler.getInstance().addTask(task);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) { // 响应键盘
        boolean result;
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (mRlReport.getVisibility() == View.VISIBLE) {
                mRlReport.setVisibility(View.GONE);
            } else if (myKeyBoard.getVisibility() == View.VISIBLE) {
                myKeyBoard.setVisibility(View.GONE);
            } else {
                goBack();
            }
            result = true;
        } else {
            result = super.dispatchKeyEvent(event);
        }
        return result;
    }

    @Override
    public void intoUserPage(int postion, int userId) {
        this.intoOtherUserPage(userId);
    }

    /**
     * Opens the given user's page; the id is passed as a string extra "tauid".
     */
    public void intoOtherUserPage(int userId) {
        Intent intent = new Intent();
        intent.putExtra("tauid", "" + userId);
        intent.setClass(this, TaPersonalActvity.class);
        startActivity(intent);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }


    /**
     * Load-more entry: requests the page after bottomCurror only when no other reply load is in
     * flight, and takes the guard until a response or error releases it.
     */
    public void onLoadMoreData() {
        if (canRequestData) {
            canRequestData = false;
            requestCommentListData(1);
        }
    }

    /**
     * 加载成功
     */
    protected void loadingAllResult() {
        if (!checkNet()) {
            endRefresh();
            CommonUtil.showToast(mContext, getString(R.string.err_net_toast));
        } else {
            listview.setVisibility(View.VISIBLE);
            if (cursor > 0) {
                if (isShowSoftEdit) {
                    isShowSoftEdit = false;
                    showSoft(edit_reply_content);
                } else {
                    hideSoft(edit_reply_content);
                }
                listview.clearFocus();
            }
        }
    }

    /**
     * Builds the paging URL and, as a side effect, sets isLoadTop/isLoadBottom for the response
     * handler: 0 pages back from topCurror, 1 forward from bottomCurror. Any other type adds no
     * cursor and leaves the flags unchanged.
     */
    protected String getCommentListUrl(int type) {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        /**
         * 0向前搜索 1向后
         */
        map.put("direction", "" + type);
        switch (type) {
            case 0:
                isLoadTop = true;
                isLoadBottom = false;
                map.put("cursor", topCurror + "");
                break;
            case 1:
                isLoadBottom = true;
                isLoadTop = false;
                map.put("cursor", bottomCurror + "");
                break;
        }
        String sid = MemberManager.getInstance().getSid();
        if (!CommonUtil.isEmpty(sid)) {
            map.put("sid", sid);
        }
        map.put("postId", postId);
        map.put("size", PAGECOUNT + "");
        map.put("order", PAGETYPE + "");
        map.put("time", "" + System.currentTimeMillis() / 1000);
        map.put("timezone", CommonUtil.getTimeZoneText());
        return ConstServer.getBaseAppUrl() + "/yogacircle/getReplyList?" + CommonUtil.get4linkedHashMap2String(map);
    }

    /**
     * 加载更多评论
     *
     * @param type 0向前 1向后
     */
    private void requestCommentListData(int type) {
        JsonVolleyRequest.requestGet(mContext, getCommentListUrl(type), GETREPLYDATA, this, null, VOLLEY_REQUEST_COMMENT);
    }


    /**
     * Ends both spinners and re-enables load-more, so a later pull-up can fetch again.
     */
    protected void endRefresh() {
        mSmartRefreshLayout.finishRefresh();
        mSmartRefreshLayout.finishLoadmore();
        mSmartRefreshLayout.setLoadmoreFinished(false);

    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        if (canRequestData) {
            canRequestData = false;
            mStart = 0; // 当前页数
            cursor = 0; // 第一条帖子开始
            PAGETYPE = 3;
            requestData();
            requestCommentData();
        }
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        onLoadMoreData();
    }

    /**
     * Shows a one-row dialog offering to save the image at url, closing any dialog still showing
     * first; the save result is reported with a toast on the UI thread.
     */
    private void initDialog(final String url) {
        if (mYDialog != null) {
            if (mYDialog.isShowing()) {
                mYDialog.dismiss();
            }
            mYDialog = null;
        }
        mYDialog = new MyDialog(this, R.style.my_dialog);
        mYDialog.setContentView(R.layout.my_dialog_layout);
        mYDialog.setCanceledOnTouchOutside(true);
        mYDialog.show();
        RelativeLayout re_1 = (RelativeLayout) mYDialog.findViewById(R.id.gender_1);
        RelativeLayout re_2 = (RelativeLayout) mYDialog.findViewById(R.id.gender_2);
        RelativeLayout re_3 = (RelativeLayout) mYDialog.findViewById(R.id.gender_3);
        RelativeLayout re_4 = (RelativeLayout) mYDialog.findViewById(R.id.gender_4);
        re_2.setVisibility(View.GONE);
        re_3.setVisibility(View.GONE);
        re_4.setVisibility(View.GONE);
        TextView text_1 = (TextView) mYDialog.findViewById(R.id.text_1);
        text_1.setText(getResources().getString(R.string.save_photo_to_phone));
        re_1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mYDialog.dismiss();
                FrescoUtil.getInstance().saveImageFromDataSource(TopicDetailsActivity.this, url,
                        1, new FrescoUtil.SaveBitmap2LocalListener() {

                            @Override
                            public void onSaveSuccess(Bitmap mBitmap) {
                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        try {
                                            CommonUtil.showToast(TopicDetailsActivity.this, getResources().getString(R.string.save_photo_to_phone_file, ConstServer.LOCAL_IMAGE_PATH));
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            CommonUtil.showToast(TopicDetailsActivity.this, getResources().getString(R.string
                                                    .cn_save_bitmap_error_text));
                                        }
                                    }
                                });
                            }

                            @Override
                            public void onSaveFail() {
                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        CommonUtil.showToast(TopicDetailsActivity.this, getResources().getString(R.string
                                                .cn_save_bitmap_error_text));
                                    }
                                });
                            }
                        });
            }
        });
        mYDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });
        return;
    }


    /**
     * Methods exposed to page scripts as "Android". The WebView calls them on its own background
     * thread, so each moves UI work onto the main thread with runOnUiThread.
     */
    class JSInvokeClass {
        Activity activity;

        public JSInvokeClass(Activity activity) {
            this.activity = activity;
        }

        @JavascriptInterface
        public void goBack(final String toast) {
            if (activity != null) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        JSInvokeClass.this.activity.finish();
                    }
                });
            }
        }

        @JavascriptInterface
        public void mobileBack(final String toast) {
            if (activity != null) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        JSInvokeClass.this.activity.finish();
                    }
                });
            }
        }

        @JavascriptInterface
        public void mobileBack() {
            if (activity != null) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        JSInvokeClass.this.activity.finish();
                    }
                });
            }
        }

        @JavascriptInterface
        public void showToast() {
            if (activity != null) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        JSInvokeClass.this.activity.finish();
                    }
                });
            }
        }

        @JavascriptInterface
        public void refreshPageSuccess() {
            if (activity != null) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mSmartRefreshLayout.finishRefresh();
                        mSmartRefreshLayout.finishLoadmore();
                        mSmartRefreshLayout.setLoadmoreFinished(false);
                    }
                });
            }
        }

        @JavascriptInterface
        // 显示toast信息
        public void mobileToast(final String args) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        JSONObject object;
                        object = new JSONObject(args);
                        String toastStr = object.optString("message");
                        if (!CommonUtil.isEmpty(toastStr)) {
                            CommonUtil.showToast(activity, toastStr);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        @JavascriptInterface
        // 显示message信息
        public void mobileMessage(final String args) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        JSONObject object;
                        object = new JSONObject(args);
                        String toastStr = object.optString("message");
                        if (!CommonUtil.isEmpty(toastStr)) {
                            CommonUtil.showToast(activity, toastStr);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        @JavascriptInterface
        // 保存图片
        public void mobileSaveImage(final String args) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        JSONObject object = new JSONObject(args);
                        String url = object.optString("url");
                        object.optString("callback");
                        object.optString("id");
                        initDialog(url);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        }

        @JavascriptInterface
        // 页面跳转
        public void mobileRedirect(final String args) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        JSONObject object = new JSONObject(args);
                        String method = object.optString("method");// 动作
                        if (method.equals("mobileRedirect")) {
                            String directive = object.optString("directive");
                            // 获取 直通车地址所需要的参数
                            String id = object.optString("id");
                            object.optString("packagename");
                            object.optString("link");
                            String title = object.optString("title");
                            int fix_title = object.optInt("fix_title");
                            String activity_id = object.optString("activity_id");
                            if (directive.equals("course_detail")) {
                                Dispatch.enterSessionDetail(activity, id, 0, 0, false);
                            } else if (directive.equals("program_detail")) {
                                Dispatch.enterPlanDetail(activity, id, 1, 0, false);
                            } else if (directive.equals("post_detail")) {
                                Dispatch.enterTopicDetail(activity, 0, id, 1, 0, false);
                            } else if (directive.equals("post_create")) {
                                Dispatch.enterCreatePostPage(activity, id, title, fix_title , activity_id);
                            } else if (directive.equals("home_page")) {
                                Dispatch.enterUserSpace(activity, id, 0, false);
                            } else if (directive.equals("yoga_mistress")) {
                                // 寻找瑜伽老师
                                Intent intent = new Intent();
                                intent.setClass(activity, YXMActivity.class);
                                activity.startActivity(intent);
                            } else if (directive.equals("point_task")) {
                                // 完成任务-任务
                                Dispatch.enterMarket(activity, "2");
                            } else if (directive.equals("point_record")) {
                                // 完成任务-记录
                                Dispatch.enterMarket(activity, "1");
                            } else if (directive.equals("activity_detail")) {
                                // 详情
                                Intent intent = new Intent();
                                intent.setClass(activity, WebBrowserActivity.class);
                                intent.putExtra("instructor_url", ConstServer.getHtml5AreaDetail() + "id=" + id);
                                activity.startActivity(intent);
                            } else if (directive.equals("premium_payment")) {
                                //开通会员
                                PageJump.jumpToVip(activity, 8, MemberManager.getInstance().getUserType());
                            } else if (directive.equals("video_link")) {
                                // 视频直通车,详情页面
                                Dispatch.enterOnLineMedia(activity, title, id, 1, null, null, 0, 0, 0, false, 0, false);
                            } else if (directive.equals("class_category")) {
                                // 分类课程
                                Dispatch.enterAllCategoryPractice(activity, Integer.parseInt(id), title, 1, 0, false);
                            } else if (directive.equals("yogaclass_home")) {
                                //瑜伽馆直通车,首页
                                Dispatch.enterYogaSchoolCategory(activity, 0, false);
                            } else if (directive.equals("yogaclass_detail")) {
                                Stat.stat(activity, "yogastudio_pay_from", "yogastudio_list");
                                Dispatch.enterYogaSchoolDetail(activity, Integer.parseInt(id), "", 0, false, 7);
                            } else if (directive.equals("topic_detail")) {
                                //话题
                                Dispatch.enterTopicDetail(activity, id, 0, false);
                            } else if (directive.equals("youzan_home")) {//有家界面
                                Dispatch.enterYouZanHome(activity, 0, false);
                            } else if (directive.equals("coupon_list")) {//有赞优惠券
                                Dispatch.enterMyCoupon(activity, 1, 0, false);
                            } else if (directive.equals("partner_info")) {
                                Dispatch.enterPartnerTeamInfoActivity(activity, id, 0, false);
                            } else if (directive.equals("partner_home")) {
                                Dispatch.enterPartnerActivity(activity, 0, false);
                            } else if (directive.equals("kol_list")) {
                                Dispatch.enterAllCategoryPractice(activity, 148, activity.getResources().getString(R.string.cn_teaching_kol_text), 3, 0, false);
                            } else if (directive.equals("kol_detail")) {
                                Dispatch.enterPlanDetail(activity, id, 2, 0, false);
                            }
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        @JavascriptInterface
        public void mobileShare(final String args) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!CommonUtil.isFastDoubleClick()) {
                        if (!CommonUtil.isEmpty(args)) {
                            ShareData data = ShareData.parseShareData(args);
                            if (data != null) {
                                mYogaShareDialog = new YogaShareDialog(TopicDetailsActivity.this, data.getTitle(), data.getContent(), data.getImage(), data.getUrl(), false);
                                mYogaShareDialog.showYogaShare();
                            }
                        }
                    }
                }
            });
        }

        @JavascriptInterface
        public void mobileLogin(final String args) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        JSONObject object = new JSONObject(args);
                        object.optString("url");
                        object.optString("callback");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Intent intent = new Intent(activity, NewLogInActivity.class);
                    startActivityForResult(intent, FROM_LOGIN);
                }
            });
        }

        @JavascriptInterface
        public void mobileFollow(final String uid) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!CommonUtil.isFastDoubleClick()) {
                        if (!CommonUtil.isEmpty(uid)) {
                            Logger.d("coach", "uid " + uid);
                            MemberManager.getInstance().executionCheckMemberIntent(TopicDetailsActivity.this, new Runnable() {
                                @Override
                                public void run() {
                                    Dispatch.enterUserSpace(TopicDetailsActivity.this, uid, 0, false);
                                }
                            }, null);
                        }
                    }
                }
            });
        }

        @JavascriptInterface
        public void mobileOpenInternalLink(final String args) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        JSONObject json = new JSONObject(args);
                        boolean need_login = json.optBoolean("need_login");
                        final String link = json.optString("link");
                        if (MemberManager.getInstance().isLogin()) {
                            Dispatch.enterCocahWebBrowser(TopicDetailsActivity.this, link, false, "", 0, 0, false);
                        } else {
                            if (need_login) {
                                MemberManager.getInstance().executionCheckMemberIntent(TopicDetailsActivity.this, new Runnable() {
                                    @Override
                                    public void run() {
                                        Dispatch.enterCocahWebBrowser(TopicDetailsActivity.this, link, false, "", 0, 0, false);
                                    }
                                }, null);
                            } else {
                                Dispatch.enterCocahWebBrowser(TopicDetailsActivity.this, link, false, "", 0, 0, false);
                            }
                        }
                    } catch (final Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        @JavascriptInterface
        public String mobileGetSid() {
            String pageUrl = mWebPageUrl;
            if (pageUrl == null || !pageUrl.startsWith(ApiUrls.getBaseUrl().replace("/620/", "/"))) {
                return "";
            }
            return MemberManager.getInstance().getSid();
        }

        @JavascriptInterface
        public void mobileOpenExternalLink(final String args) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        JSONObject json = new JSONObject(args);
                        final String link = json.optString("link");
                        Dispatch.enterCocahWebBrowser(activity, link, false, "", 0, 0, false);
                    } catch (final Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        @JavascriptInterface
        public void mobileOpenMall(final String args) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        JSONObject json = new JSONObject(args);
                        final String link = json.optString("link");
                        Dispatch.enterDuiba(TopicDetailsActivity.this, link, 0, false);
                    } catch (final Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        @JavascriptInterface
        public void mobileOpenYouzan(final String args) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        String mYouZanUrl = "";
                        JSONObject mYouZanJSONObject = new JSONObject(args);
                        if (mYouZanJSONObject != null) {
                            mYouZanUrl = mYouZanJSONObject.optString("link");
                        }
                        Dispatch.enterYouZanSpecial(TopicDetailsActivity.this, mYouZanUrl, 0, false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

    }

    /**
     * Share fields read from a page's JSON; each defaults to an empty string.
     */
    static class ShareData {
        private String title = "";
        private String content = "";
        private String url = "";
        private String image = "";

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        /**
         * Creates the object before parsing, so bad or null input still returns a non-null
         * instance with its empty defaults; missing keys also become empty strings through
         * optString.
         */
        public static ShareData parseShareData(String str) {
            ShareData shareData = null;
            try {
                shareData = new ShareData();
                JSONObject value = new JSONObject(str);
                String content = value.optString("content");
                shareData.setContent(content);
                String title = value.optString("title");
                shareData.setTitle(title);
                String url = value.optString("url");
                shareData.setUrl(url);
                String image = value.optString("image");
                shareData.setImage(image);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return shareData;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any return from the login screen opened by mobileLogin triggers a full reload, whatever
        // the result code.
        if (requestCode == FROM_LOGIN) {
            requestAllData();
        }
    }

    public EditText getEditView() {
        return edit_reply_content;
    }

    @Override
    protected void onPause() {
        // The keyboard is hidden when the screen is paused and again when it stops.
        SoftInputUtil.hideSoftInput(this, edit_reply_content);
        super.onPause();
    }

    @Override
    protected void onStop() {
        hideSoft(edit_reply_content);
        super.onStop();
    }

}
