/*
 * Shows one forum post with its body, images, links, related items and a paged comment list, and
 * lets the user reply, like, collect, report and share it. onCreate builds the views, renders a
 * cached HotTopic row when the database has one, then requests the post detail together with its
 * first comments. Every Volley response comes back through volleyPostSuccess, which routes by
 * integer tag and updates shared state such as item, hotTopics, commentInfos and the top and
 * bottom comment cursors. Comment paging reads topCurror/bottomCurror and the
 * isLoadTop/isLoadBottom flags set when the URL is built, while canRequestData keeps refresh and
 * load-more from overlapping. Replies go through a ReplyPostTask on ProjTaskHandler instead of
 * Volley. An embedded HTML5WebView exposes JSInvokeClass to page scripts as the object Android,
 * for navigation, sharing, login and toasts.
 */
package com.ixnetro.fragment;
import com.rendalor.cn.model.bean.CommentInfo;
import com.rendalor.cn.inter.DealReplyListner;
import com.rendalor.cn.model.bean.HotTopic;
import com.rendalor.cn.model.bean.TopicImage;
import com.rendalor.cn.model.bean.TopicLink;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.rendalor.cn.R;
import com.rendalor.cn.Yoga;
import com.rendalor.cn.adapter.HorizontalScrollViewAdapter;
import com.rendalor.cn.adapter.RemAdapter;
import com.rendalor.cn.dao.ConstServer;
import com.rendalor.cn.dao.Dao;
import com.rendalor.cn.listner.VolleyPostListner;
import com.rendalor.cn.login.MemberManager;
import com.rendalor.cn.netrequest.BaseNetJsonTask;
import com.rendalor.cn.netrequest.ReplyPostTask;
import com.rendalor.cn.netrequest.UploadUserActionTask;
import com.rendalor.cn.stat.Stat;
import com.rendalor.cn.widget.HorizontialListView;
import com.rendalor.cn.widget.LoadMoreListView;
import com.rendalor.cn.widget.OtherPageManager;
import com.rendalor.cn.BasicActivity;
import com.rendalor.modle.Dispatch;
import com.rendalor.net.tool.JsonVolleyRequest;
import com.rendalor.view.swipyrefresh.SwipeRefreshLayout;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.rendalor.cn.widget.MyDialog;
import com.fensario.net.ordinal.ProjJSONNetTaskListener;
import com.fensario.net.ordinal.ProjProtocolTask;
import com.fensario.net.projtask.ProjTaskHandler;
import com.fensario.net.utils.Logger;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.notification.fragment.YXMActivity;
import com.personal.fragment.MyPersonalActivity;
import com.personal.fragment.TaPersonalActvity;
import com.personal.fragment.WebBrowserActivity;
import com.personal.modle.HTML5WebView;
import com.rendalor.cn.utils.PostsManage;
import com.brinetec.SelectShareAllDialog;
import com.rendalor.cn.utils.CommonUtil;
import com.user.login.NewLogInActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONObject;

/**
 * 论坛话题详情及评论列表显示
 *
 */
public class TopicDetailsActivity extends BasicActivity implements View.OnClickListener, VolleyPostListner, TopicLinkListner,
        TopicImageListner, DealReplyListner, SwipeRefreshLayout.OnRefreshListener {
    /**
     * 标题
     */
    private TextView titleView;
    /**
     * 返回按钮
     */
    private ImageView goBackView;
    /**
     * 菜单按钮
     */
    private ImageView order_title;
    /**
     * 列表
     */
    private LoadMoreListView listview;
    /**
     * 回复内容
     */
    private EditText edit_reply_content;
    /**
     * 发送
     */
    private TextView send_reply;
    /**
     * 评论框
     */
    private RelativeLayout reply_comment;

    /**
     * Collect entry of the most recently opened menu popup. It is kept so a COLLECT response can
     * redraw its icon and text through showCollectTextView, and it stays null until showMenuAction
     * has run once.
     */
    private TextView detail_collect;
    /**
     * 请求数据
     */
    private static final int GETREQUESDATA = 0x00000001;
    /**
     * 获取评论
     */
    private static final int GETREPLYDATA = 0x00000002;
    /**
     * 回复数据
     */
    private static final int SENDREPLYDATA = 0x00000003;
    /**
     * 收藏
     */
    private static final int COLLECT = 0x00000004;
    /**
     * 举报话题
     */
    private static final int REPORT = 0x00000005;
    /**
     * 喜欢数据
     */
    private static final int LIKE = 0x00000006;
    /**
     * 获取全部数据
     */
    private static final int GETREQUESALLDATA = 0x00000007;

    /**
     * 获取全部评论数据
     */
    private static final int GETALLREPLYDATA = 8;

    /**
     * Wrapper of the horizontal related-item list. It becomes visible only when a GETREQUESALLDATA
     * response parses into a HotTopic, and onResume gives it a white background each time.
     */
    private LinearLayout ll_equi;

    /**
     * Containers inside the header view. updateLinkView and updateImageView remove their children
     * and rebuild them on each fill.
     */
    private LinearLayout topic_detail_link_list, topic_detail_img_list;
    /**
     * The very list object handed to CommentInfoListAdapter, so a change here shows only after
     * notifyDataSetChanged. Load-earlier prepends to it, while load-more and the initial detail
     * response append. A reorder or refresh response clears and refills it, and onDestroy empties
     * it.
     */
    private ArrayList<CommentInfo> commentInfos = new ArrayList<CommentInfo>();
    /**
     * Working copies of the rendered topic's link and image lists; fillData clears both and
     * refills them from the HotTopic it is given.
     */
    private ArrayList<TopicLink> topicLinks = new ArrayList<TopicLink>();
    private ArrayList<TopicImage> topicImages = new ArrayList<TopicImage>();
    private SimpleDraweeView yulequan_uicon;
    private TextView yulequan_uname;
    private ImageView yulequan_isvip, person_artist;
    private ImageView yulequan_u_vip;
    private ImageView person_vip_tag;
    private TextView yulequan_send_time;
    private ImageView yulequan_title_icon, yulequan_tag_icon, yulequan_content_tag_icon;
    private TextView yulequan_title;
    private TextView yulequan_content;
    private TextView yulequan_like;
    private TextView yulequan_comment;
    /**
     * Adapter of the comment rows below the header; replyItem reads rows back from it by data
     * index, which is list position minus one.
     */
    private CommentInfoListAdapter commentInfoListAdapter;
    private TextView topic_from_text;
    private ImageView yulequan_liked_h;
    private ImageView yulequan_unlike_hui;
    /**
     * Id of the post on screen, read from the postId extra. It is sent with the detail, comment,
     * reply, collect and report requests.
     */
    private String postId = "";
    /**
     * initData replaces this with the topictype extra, which is 0 when absent. Values 1 and 3 show
     * the source row; 4 and any other value hide it.
     */
    private int topicType = 1;
    /**
     * Volley tags for the detail and comment requests; onDestroy cancels pending requests by these
     * tags. Like, collect and report requests use an empty tag, so they are not cancelled there.
     */
    private static final String VOLLEY_REQUEST_BASIC = "requestopicbasicData";
    private static final String VOLLEY_REQUEST_COMMENT = "requestTopicCommentData";
    public static final int FROM_DEFAULT = 0;
    /**
     * Value of the from extra that suppresses the keyboard on entry. With a cursor above 0 it also
     * makes the screen scroll to the comments once the full detail arrives.
     */
    public static final int FROM_NOTIFICATION_COMMENT = 1;
    /**
     * Request code for the login screen that the page script starts; when that screen returns,
     * onActivityResult reloads the whole detail.
     */
    private static final int FROM_LOGIN = 10001;
    private int mFrom;
    /**
     * Comment cursor taken from the intent and sent with the detail and comment-list URLs. A
     * reorder or refresh resets it to 0. A value above 0 keeps the load-earlier row and turns on
     * the keyboard and focus handling in loadingAllResult.
     */
    private int cursor = 0;

    /**
     * Set from the isshowedit extra and used once: the first place that opens the keyboard clears
     * it, so later responses do not reopen it.
     */
    private boolean isShowSoftEdit = false;
    /**
     * Column name formatted into the source row text by fillData; null when the intent lacks the
     * extra.
     */
    private String columnTitle = "";
    private SelectShareAllDialog mSelectShareAllDialog;
    /**
     * Prefix text built by replyItem that names the floor and user being answered. It is sent with
     * each reply, together with isReplyItem and replyid.
     */
    private String tempReplyPre = "";
    /**
     * True while the reply box targets a specific comment. A touch on the list or a successful
     * reply sets it back to false, and the next reply then goes to the post itself.
     */
    private boolean isReplyItem = false;
    private int replyid = 0;
    /**
     * Header row that loads the comments above the first one shown. It is hidden when the intent
     * cursor is 0, when the detail reports isLasted, after a reorder or refresh, and when a
     * load-earlier page comes back empty.
     */
    private TextView text_load_pre_comment;
    private RelativeLayout topic_from_pre;
    /**
     * Reset to 0 by onRefresh.
     */
    public int mStart = 0;
    /**
     * Cursor values of the first and last comment in commentInfos. getCommentListUrl sends
     * topCurror when loading earlier comments and bottomCurror when loading more.
     */
    public int topCurror = 0;
    public int bottomCurror = 0;
    /**
     * 评论排序
     */
    private int PAGETYPE = 3;
    /**
     * 评论每页数量
     */
    private int PAGECOUNT = 10;
    /**
     * Guard against overlapping comment loads. onRefresh and onLoadMoreData set it to false. It
     * turns true again when a GETREPLYDATA or GETALLREPLYDATA response with status 1 arrives, or
     * when any request fails.
     */
    private boolean canRequestData = true;
    /**
     * Direction of the latest paging request. getCommentListUrl sets these flags and the
     * GETREPLYDATA handler reads them, so with two pages in flight both responses are filed under
     * the later direction.
     */
    private boolean isLoadTop = false;
    private boolean isLoadBottom = false;

    /**
     * Header view inflated from detail_body, holding the post body, web view, links, images and
     * related list. It is the list's header, so list position 0 is the header and comment i sits
     * at position i + 1.
     */
    private ViewGroup contentView;

    /**
     * Save-image dialog from initDialog; each call dismisses and drops any earlier one before
     * creating a new one.
     */
    private MyDialog mYDialog;
    private HTML5WebView mHtml5WebView;
    /**
     * Address of the page the web view last started loading. onPageStarted writes it and
     * mobileGetSid reads it on the script bridge thread, hence volatile.
     */
    private volatile String mWebPageUrl = "";
    private LinearLayout mLLDetailContent;
    /**
     * Detail last parsed from the network. It feeds the related-item list and that list's click
     * handler, while item holds the topic that fillData actually rendered.
     */
    HotTopic hotTopics;
    private SwipeRefreshLayout mRefreshLayout;
    private OtherPageManager mOtherPageManager;
    private View mRootView;
    public static final String TAG = "TopicDetailsActivity";
    HorizontialListView id_horizontalScrollView;
    private HorizontalScrollViewAdapter horizontalScrollViewAdapter;
    /**
     * Single reused dialog shown while a reply is being sent; getCreateTopicDialog creates it
     * lazily and hideDialog dismisses it.
     */
    private ProgressDialog mProgressDialog;
    /**
     * Topic last passed to fillData. The like, collect, share, image and avatar handlers read it,
     * and it is null until the first fillData.
     */
    private HotTopic item = null;

    /**
     * Builds the views, then the page manager, then reads the intent and sends the first request.
     * initData needs both the views and the page manager, which fixes this order.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRootView = LayoutInflater.from(this).inflate(R.layout.activity_topic_detail, null);
        setContentView(mRootView);
        initTiltBar();
        initView();
        // Page manager over the swipe layout that shows the loading and network-error states. A
        // retry from the error state sends the full detail request again and shows loading.
        mOtherPageManager = new OtherPageManager(this, R.id.swipe_layout) {
            @Override
            public void onNetErrorRetry() {
                super.onNetErrorRetry();
                requestAllData();
                mOtherPageManager.showLoading();
            }
        };
        mOtherPageManager.showLoading();
        // Can render a cached copy of the post at once, or finish the screen when there is neither
        // a cache nor a network.
        initData();
        // Sent even when a cached copy was shown, so fresh data replaces the cached view when it
        // arrives.
        requestAllData();
    }

    /**
     * Full load. Its GETREQUESALLDATA response also reads the embedded replyList into the
     * comments, shows the related list and stores the detail in the database.
     */
    private void requestAllData() {
        JsonVolleyRequest.requestGet(mContext, getPostUrl(), GETREQUESALLDATA, this, null, VOLLEY_REQUEST_BASIC);
    }

    /**
     * Detail-only reload used by onRefresh. It uses the same URL as requestAllData but goes to the
     * GETREQUESDATA branch, which leaves the comments to the comment request sent beside it.
     */
    private void requestData() {
        JsonVolleyRequest.requestGet(mContext, getPostUrl(), GETREQUESDATA, this, null, VOLLEY_REQUEST_BASIC);
    }

    /**
     * Empties the comment list, cancels pending detail and comment requests so their responses are
     * no longer delivered, and tears down the web view before the superclass destroys the
     * activity. Errors while destroying the web view are only printed.
     */
    @Override
    protected void onDestroy() {
        commentInfos.clear();
        Yoga.getInstance().cancelPendingRequests(VOLLEY_REQUEST_BASIC);
        Yoga.getInstance().cancelPendingRequests(VOLLEY_REQUEST_COMMENT);
        try {
            if (mHtml5WebView != null) {
                mHtml5WebView.setVisibility(View.GONE);
                mHtml5WebView.onPause();
                mHtml5WebView.destroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * Comment list from the current cursor in the current order. Its GETALLREPLYDATA response
     * replaces the whole list instead of adding a page.
     */
    private void requestCommentData() {
        JsonVolleyRequest.requestGet(mContext, getCommentUrl(), GETALLREPLYDATA, this, null, VOLLEY_REQUEST_COMMENT);
    }

    /**
     * 加载等待框
     */
    public ProgressDialog showProgressDialog() {
        // Builds a new dialog on every call without showing it; the report requests hand it to
        // JsonVolleyRequest.
        ProgressDialog mProgressDialog = new ProgressDialog(mContext);
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setMessage(getString(R.string.following));
        return mProgressDialog;

    }

    /**
     * Builds the detail URL; the LinkedHashMap keeps the parameters in insertion order for
     * get4linkedHashMap2String. type is 4 when is600dp is true and 1 otherwise, and sid is left
     * out when empty. reply=1 asks for comments in the same response.
     */
    protected String getPostUrl() {
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        map.put("type", is600dp() ? "4" : "1");
        String sid = MemberManager.getInstance().getSid();
        if (!CommonUtil.isEmpty(sid)) {
            map.put("sid", sid);
        }
        map.put("postId", postId);
        //是否带回评论数据，1代表带回
        map.put("reply", "1");
        map.put("cursor", cursor + "");
        map.put("channels", ConstServer.CHANNELSVALUE);
        map.put("version", CommonUtil.getVersionName());
        // Seconds since the epoch: 1700000000123 ms becomes 1700000000 after the integer division.
        map.put("time", System.currentTimeMillis() / 1000 + "");
        map.put("timezone", PostsManage.getTimeZoneText());
        return "http://api.forum.example/620/yogacircle/getPostDetail?" + CommonUtil.get4linkedHashMap2String(map);
    }

    /**
     * Builds the comment-list URL for a reorder or refresh. It has no direction parameter and
     * sends the current cursor, the page size PAGECOUNT and the order PAGETYPE.
     */
    protected String getCommentUrl() {
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        String sid = MemberManager.getInstance().getSid();
        if (!CommonUtil.isEmpty(sid)) {
            map.put("sid", sid);
        }
        map.put("postId", postId);
        //评论游标
        map.put("cursor", cursor + "");
        //数量
        map.put("size", PAGECOUNT + "");
        //评论排序
        map.put("order", PAGETYPE + "");
        map.put("time", System.currentTimeMillis() / 1000 + "");
        map.put("timezone", PostsManage.getTimeZoneText());
        return "http://api.forum.example/620/yogacircle/getReplyList?" + CommonUtil.get4linkedHashMap2String(map);
    }

    /**
     * Reads the launch extras into fields, sets the source-row visibility and renders a cached
     * copy of the post when the database holds one.
     */
    private void initData() {
        Intent bundle = getIntent();
        if (bundle != null) {
            postId = bundle.getStringExtra("postId");
            cursor = bundle.getIntExtra("cursor", 0);
            mFrom = bundle.getIntExtra("from", 0);
            // A starting cursor of 0 hides the load-earlier row from the start.
            if (cursor == 0) {
                text_load_pre_comment.setVisibility(View.GONE);
            }
            isShowSoftEdit = bundle.getBooleanExtra("isshowedit", false);
            // Opening from a comment notification never shows the keyboard, whatever isshowedit
            // says.
            if (mFrom == FROM_NOTIFICATION_COMMENT) {
                isShowSoftEdit = false;
            }
            topicType = bundle.getIntExtra("topictype", 0);
            columnTitle = bundle.getStringExtra("columnTitle");
            // Types 1 and 3 show the source row. Type 4, which the related-item list uses to open
            // another post, and every other value hide it.
            switch (topicType) {
                case 1:// 需要显示来源
                    topic_from_pre.setVisibility(View.VISIBLE);
                    columnTitle = bundle.getStringExtra("columnTitle");
                    break;
                case 3:// 需要显示来源
                    topic_from_pre.setVisibility(View.VISIBLE);
                    break;
                case 4:
                    topic_from_pre.setVisibility(View.GONE);
                    break;

                default:
                    topic_from_pre.setVisibility(View.GONE);
                    break;
            }
            // 判断数据库中是否有数据
            HotTopic hotTopic = Dao.getmHotTopicDetailDao().getById(postId);
            // A stored row lets the post appear before the network answers. Loading is hidden once
            // the stored JSON parses, even if parseHotTopicDetailInfo returns null; empty JSON or
            // a parse exception leaves loading to the network response.
            if (hotTopic != null) {
                String jsonStr = hotTopic.getJsonStr();
                if (!CommonUtil.isEmpty(jsonStr)) {
                    try {
                        JSONObject object = new JSONObject(jsonStr);
                        HotTopic dbData = HotTopic.parseHotTopicDetailInfo(object);
                        if (dbData != null) {
                            fillData(dbData);
                        }
                        mOtherPageManager.hideLoading();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                // With no cached row and no network, the screen finishes, hides the list, reply
                // bar and menu button, and shows the network-error state.
                if (!checkNet()) {
                    CommonUtil.showToast(mContext, R.string.err_net_toast);
                    finish();
                    endRefresh();
                    listview.setVisibility(View.GONE);
                    reply_comment.setVisibility(View.GONE);
                    order_title.setVisibility(View.INVISIBLE);
                    mOtherPageManager.showNetError();
                }
            }

        }
    }

    /**
     * Wires the list, its header and adapter, the reply bar and the title bar. initHeaderView runs
     * before setAdapter, the order ListView requires for header views on older Android versions.
     * It also creates id_horizontalScrollView, which is used a few lines later.
     */
    private void initView() {
        reply_comment = (RelativeLayout) findViewById(R.id.reply_comment);
        mRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_layout);
        mRefreshLayout.setOnRefreshListener(this);
        listview = (LoadMoreListView) findViewById(R.id.listview_topic);
        // 滚动时缓存背景透明
        listview.setCacheColorHint(0);
        // Footer that LoadMoreListView shows while a page is loading.
        listview.setLoadMoreView(LayoutInflater.from(mContext).inflate(R.layout.xlistview_footer, null));
        listview.setScrollingCacheEnabled(false);
        listview.setScrollContainer(false);
        listview.setSmoothScrollbarEnabled(true);
        // Reaching the end of the list calls onLoadMoreData, which fetches the page after
        // bottomCurror.
        listview.setOnloadMoreListenser(new LoadMoreListView.LoadMoreListener() {

            // The footer is hidden when loading ends, whatever the status.
            @Override
            public void onLoadMoreEnd(View footerView, LoadMoreListView.LoadStatus loadStatus) {
                if (footerView != null) {
                    footerView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onLoadMore(View footerView) {
                onLoadMoreData();
            }
        });
        initHeaderView();
        commentInfoListAdapter = new CommentInfoListAdapter(mContext, commentInfos, this);
        listview.setAdapter(commentInfoListAdapter);
        edit_reply_content = (EditText) findViewById(R.id.edit_reply_content);
        send_reply = (TextView) findViewById(R.id.send_reply);

        id_horizontalScrollView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps are ignored until a detail with related items has been parsed into
                // hotTopics.
                if (hotTopics == null || hotTopics.getList_equipment() == null || hotTopics.getList_equipment().size() <= 0) {
                    return;
                }
                int mDispatchType = hotTopics.getList_equipment().get(position).getType();
                String mDispatchUrl = hotTopics.getList_equipment().get(position).getUrl();
                String mPostId = hotTopics.getList_equipment().get(position).getObjId() + "";
                // Type 11 forwards only a URL that starts with the API host prefix, trimmed. An
                // empty or foreign URL is replaced by the fixed default address, the same rule as
                // link type 11 in dealUrlForWard.
                if (mDispatchType == 11) {
                    if (TextUtils.isEmpty(mDispatchUrl)) {
                        Dispatch.enterDuiba(TopicDetailsActivity.this, "http://api.forum.example/620/duiba/getloginurl");
                    } else {
                        if (mDispatchUrl.startsWith("http://api.forum.example/")) {
                            Dispatch.enterDuiba(TopicDetailsActivity.this, mDispatchUrl.trim());
                        } else {
                            Dispatch.enterDuiba(TopicDetailsActivity.this, "http://api.forum.example/620/duiba/getloginurl");
                        }
                    }
                } else if (mDispatchType == 14) {
                    if (TextUtils.isEmpty(mDispatchUrl)) {
                        mDispatchUrl = "";
                    }
                    Dispatch.enterYouZan(TopicDetailsActivity.this, mDispatchUrl);
                } else {
                    // Any other type opens another instance of this screen for the item's objId
                    // with topictype 4, which hides the source row there.
                    Intent intent = new Intent(TopicDetailsActivity.this, TopicDetailsActivity.class);
                    intent.putExtra("topictype", 4);
                    intent.putExtra("postId", mPostId);
                    startActivityForResult(intent, 1);
                }
            }
        });


        // isFastDoubleClick drops quick repeat taps, so one tap sends one reply.
        send_reply.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!CommonUtil.isFastDoubleClick()) {
                    sendReplyRequest();
                }
            }
        });
        // Has to run before initData, because initData's offline branch hides order_title.
        initActionBar();
        // Any touch on the list cancels a targeted reply and restores the generic hint. Returning
        // false lets scrolling and item clicks go on.
        listview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                isReplyItem = false;
                hideSoft(edit_reply_content);
                String hint = getString(R.string.reply_hint);
                edit_reply_content.setHint(hint);
                return false;
            }
        });
        // The header takes position 0, so position - 1 is the comment's index in the adapter; a
        // tap on the header gives -1 and is ignored.
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //点击评论进入回复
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
    }

    /**
     * Inflates the post body used as the list header and finds its views. listview must already
     * exist, because the header is added to it at the end.
     */
    private void initHeaderView() {
        contentView = (ViewGroup) LayoutInflater.from(mContext)
                .inflate(R.layout.detail_body, null);
        id_horizontalScrollView = (HorizontialListView) contentView.findViewById(R.id.id_horizontalScrollView);
        ll_equi = (LinearLayout) contentView.findViewById(R.id.ll_equi);
        topic_from_pre = (RelativeLayout) contentView.findViewById(R.id.topic_from_pre);
        topic_from_text = (TextView) contentView.findViewById(R.id.topic_from_text);
        // Needs contentView, so it is called right after the inflate.
        initHtmlWebView();
        //话题文档Body==============
        yulequan_uicon = (SimpleDraweeView) contentView.findViewById(R.id.yulequan_uicon);
        // Opens the author's page once a topic has been rendered; before that the tap does
        // nothing.
        yulequan_uicon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (item != null) {
                    intoOtherUserPage(item.getUserId());
                }
            }
        });
        yulequan_isvip = (ImageView) contentView.findViewById(R.id.yulequan_isvip);
        yulequan_uname = (TextView) contentView.findViewById(R.id.yulequan_uname);
        yulequan_u_vip = (ImageView) contentView.findViewById(R.id.yulequan_u_vip);
        person_vip_tag = (ImageView) contentView.findViewById(R.id.person_vip_tag);
        person_artist = (ImageView) contentView.findViewById(R.id.person_artist);
        yulequan_send_time = (TextView) contentView.findViewById(R.id.yulequan_send_time);
        yulequan_title_icon = (ImageView) contentView.findViewById(R.id.yulequan_title_icon);
        yulequan_title = (TextView) contentView.findViewById(R.id.yulequan_title);
        // Long-pressing the title, or the content below, copies its text; returning false leaves
        // the long press unconsumed.
        yulequan_title.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                CommonUtil.setCopyText(yulequan_title, Yoga.getInstance());
                return false;
            }
        });
        yulequan_tag_icon = (ImageView) contentView.findViewById(R.id.yulequan_tag_icon);
        yulequan_content_tag_icon = (ImageView) contentView.findViewById(R.id.yulequan_content_tag_icon);
        // 帖子内容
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
        // The grey icon is visible when isLike is 0 and sends status 0; the filled icon is visible
        // when isLike is 1 and sends status 1. The LIKE response then flips the local state. The
        // animation plays on every tap, but isFastThirdDoubleClick with 3000 ms limits how often a
        // request goes out.
        yulequan_unlike_hui.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CommonUtil.startAddAnimation(mContext, yulequan_liked_h);
                if (!CommonUtil.isFastThirdDoubleClick(3 * 1000)) {
                    setLikeOrNot(0);
                }
            }

        });
        yulequan_liked_h.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CommonUtil.startAddAnimation(mContext, yulequan_unlike_hui);
                if (!CommonUtil.isFastThirdDoubleClick(3 * 1000)) {
                    setLikeOrNot(1);
                }
            }

        });
        //加载前面的评论

        text_load_pre_comment = (TextView) contentView.findViewById(R.id.text_load_pre_comment);
        // Loads the page above topCurror with direction 0; its response is prepended to the list.
        text_load_pre_comment.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                requestCommentListData(0);
            }
        });
        // The body becomes the list's only header, which shifts every comment position by one.
        listview.addHeaderView(contentView);
    }

    /**
     * Sets up the web view that shows HTML post bodies: no zoom buttons, no app or HTTP cache, and
     * JavaScript on. JSInvokeClass is exposed to scripts as the global object Android. Setup
     * errors are printed and leave the view as inflated.
     */
    private void initHtmlWebView() {
        mLLDetailContent = (LinearLayout) contentView.findViewById(R.id.ll_detail_content);
        try {
            mHtml5WebView = (HTML5WebView) contentView.findViewById(R.id.htm_webview);
            mHtml5WebView.getSettings().setBuiltInZoomControls(false); // 隐藏缩放按钮
            mHtml5WebView.getSettings().setAppCacheEnabled(false); // 关闭H5(APPCache)缓存功能
            mHtml5WebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

            mHtml5WebView.getSettings().setJavaScriptEnabled(true); // 开启js通道
            mHtml5WebView.addJavascriptInterface(new JSInvokeClass(this), "Android");
            mHtml5WebView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    // Stored for mobileGetSid, which returns the session id only while this
                    // address has the API host prefix.
                    mWebPageUrl = url;
                }

                @Override
                public void onReceivedError(WebView view, int errorCode,
                                            String description, String failingUrl) {
                    // A load error hides the web view and stops the refresh spinner; a finished
                    // page stops the spinner as well.
                    mHtml5WebView.setVisibility(View.GONE);
                    mRefreshLayout.setRefreshing(false);

                    super.onReceivedError(view, errorCode, description, failingUrl);
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    mRefreshLayout.setRefreshing(false);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds one row per link, with an icon chosen by type and a tap that checks the network
     * before dealLink. An empty list returns early and leaves any earlier rows in place.
     */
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
                Drawable drawable_detail, drawable_web;
                // Type 1 links get the web icon; every other type gets the in-app icon.
                switch (info.getType()) {
                    case 1:
                        drawable_web = mContext.getResources().getDrawable(R.drawable.detail_url);
                        link_text.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable_web, null, null, null);
                        break;
                    default:
                        drawable_detail = mContext.getResources().getDrawable(R.drawable.detail_app);
                        link_text.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable_detail, null, null, null);
                        break;
                }

                // position and info are final per iteration, so each row's click handler keeps its
                // own link.
                link_text.setMovementMethod(LinkMovementMethod.getInstance());
                link_text.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (!checkNet()) {
                            CommonUtil.showToast(mContext, R.string.err_net_toast);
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
     * After a one-second delay, selects list position 1, the first comment under the header. It
     * then sets mFrom to 0 so later detail responses do not scroll again.
     */
    private void scrolltoTarget() {
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                //滚动到评论位置
                try {
                    listview.setSelection(1);
                    mFrom = 0;
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }, 1000);
    }

    /**
     * Lays out one image per entry, scaled to the screen width minus two dip2px(10) margins. Each
     * image loads a thumbnail sized to its box through Fresco, and taps go to dealImageClick.
     */
    private void updateImageView(ArrayList<TopicImage> mTaskList) {
        if (mTaskList.size() > 0) {
            topic_detail_img_list.removeAllViews();
            topic_detail_img_list.setVisibility(View.VISIBLE);

            for (int i = 0; i < mTaskList.size(); i++) {
                final int position = i;
                final TopicImage info = mTaskList.get(i);
                LayoutInflater inflater = LayoutInflater.from(this);
                View root = inflater.inflate(R.layout.adapter_topic_image_list, null);
                final SimpleDraweeView detail_image_item = (SimpleDraweeView) root.findViewById(R.id.detail_image_item);

                int width = info.getWidth();
                int height = info.getHeight();
                final LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) detail_image_item.getLayoutParams();
                DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
                // Usable width: on a 1080 px screen where dip2px gives 30, showWidth is 1080 - 60
                // = 1020.
                int showWidth = dm.widthPixels - CommonUtil.dip2px(Yoga.getInstance(), 10.0F) * 2;
                int dmHeight = dm.heightPixels - 10;
                // Height at full usable width, keeping the aspect ratio in integer arithmetic: a
                // 600 x 800 image gives 800 * 1020 / 600 = 1360. A width of 0 throws
                // ArithmeticException here.
                int showHeight = (int) (0.5f + height * showWidth / width);
                //不是很大的图片
                int referWidth = showWidth / 2;
                int picHeight;
                // Images narrower than half the usable width are shown at half width. For example,
                // a 400 x 300 image with showWidth 1020 gets referWidth 510 and showHeight 300 *
                // 1020 / 400 = 765, so a 510 x 382 box. Wider images keep the full 1020 x
                // showHeight box.
                if (referWidth > width) {
                    layoutParams.width = referWidth;
                    int picH = showHeight / 2;
                    // When half the scaled height is still taller than the screen height less 10
                    // px, the box height is capped at 4/3 of referWidth (510 → 680). The thumbnail
                    // is then requested at 4/3 of the image's own width in height.
                    if (picH > dmHeight) {
                        picHeight = width * 4 / 3;
                        layoutParams.height = referWidth * 4 / 3;
                    } else {
                        picHeight = picH;
                        layoutParams.height = picH;
                    }

                } else {
                    layoutParams.width = showWidth;
                    layoutParams.height = showHeight;
                    picHeight = showHeight;
                }
                // Until the image arrives the view is a showWidth square; onFinalImageSet then
                // applies the computed layoutParams.
                detail_image_item.setLayoutParams(new LinearLayout.LayoutParams(showWidth, showWidth));
                // Thumbnail URL that asks for the computed box width and picHeight.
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
                Uri uri1 = Uri.parse(pic0);
                DraweeController controller = Fresco.newDraweeControllerBuilder()
                        .setUri(uri1)
                        .setControllerListener(listener)
                        .build();
                detail_image_item.setController(controller);

                // Passes the index so the picture viewer opens at this image.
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
     * Points the reply box at the comment at this data index. It stores the comment's reply id,
     * shows a hint naming its floor and user, keeps the prefix text for the reply and opens the
     * keyboard. A null row leaves the state unchanged.
     */
    private void replyItem(int position) {
        CommentInfo commentInfo = (CommentInfo) commentInfoListAdapter.getItem(position);
        if (commentInfo != null) {
            isReplyItem = true;
            replyid = commentInfo.getReplyId();
            String uName = commentInfo.getUsername();
            //楼层
            String indexItem = String.format(mContext.getString(R.string.reply_index), commentInfo.getPosition());
            String hint = String.format(getString(R.string.reply_hint_uname), indexItem, uName);
            edit_reply_content.setHint(hint);
            int index = commentInfo.getPosition();
            String reply_pre = String.format(getString(R.string.reply_potion), index, commentInfo.getUsername());
            tempReplyPre = reply_pre;
            showSoft(edit_reply_content);
        }
    }

    /**
     * Offline, only a toast is shown. Without a session id, the login check runs with a Runnable
     * that repeats this call with the same tag. Otherwise the like request is posted with the tag
     * LIKE.
     */
    protected void setLikeOrNot(final int tag) {
        if (!checkNet()) {
            CommonUtil.showToast(mContext, R.string.err_net_toast);
        } else {
            String sid = MemberManager.getInstance().getSid();
            if (CommonUtil.isEmpty(sid)) {

                MemberManager.getInstance().executionCheckMemberIntent(this, new Runnable() {
                    public void run() {
                        setLikeOrNot(tag);
                    }
                }, null);

            } else {
                JsonVolleyRequest.requestPost(mContext, getLikeOrNotParams(tag), "http://api.forum.example/620/user/like", LIKE, this, null, "");
            }
        }
    }

    /**
     * Request body for the like call: type 3, the rendered topic's post id as objId and the tag as
     * status. sign is computed from the entries already put, so it is added last.
     */
    private HashMap<String, String> getLikeOrNotParams(int tag) {
        LinkedHashMap<String, String> linkPHashMap = new LinkedHashMap<String, String>();
        linkPHashMap.put("sid", MemberManager.getInstance().getSid());
        linkPHashMap.put("type", "3");
        linkPHashMap.put("objId", item.getPostId() + "");
        linkPHashMap.put("status", tag + "");
        linkPHashMap.put("time", System.currentTimeMillis() / 1000 + "");
        linkPHashMap.put("timezone", PostsManage.getTimeZoneText());
        linkPHashMap.put("sign", CommonUtil.post4linkedHashMap2String(linkPHashMap));
        return linkPHashMap;
    }


    /**
     * Routes a link tap by its type. Each branch catches and prints its own exception, so a
     * missing handler app or a bad id does not crash the screen. Types not listed do nothing.
     */
    protected void dealUrlForWard(TopicLink topicLink) {
        final String url = topicLink.getUrl();
        // 根据链接类型跳转
        int type = topicLink.getType();
        switch (type) {
            // Type 1 asks the system to view the URL, which for a web address opens a browser.
            case 1:
                try {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse(url);
                    intent.setData(content_url);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Types 2, 3, 4 and 6 pass the link's objId to the matching Dispatch entry. Types 7
            // and 100 open the URL in the in-app browser, and type 8 opens it in the web space
            // page.
            case 2:
                try {
                    Dispatch.enterSessionDet(this, topicLink.getObjId() + "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 3:
                try {
                    Dispatch.enterPragramDet(this, topicLink.getObjId() + "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 4:
                try {
                    Dispatch.enterPostDet(this, 0, topicLink.getObjId() + "", 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 6:
                try {
                    Dispatch.enterUserSpace(this, topicLink.getObjId() + "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 7:
            case 100:
                try {
                    Dispatch.enterWebBrowser(this, url);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 8: {
                try {
                    Dispatch.enterWebSpace(this, url);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            break;
            // Type 11 forwards only URLs that begin with the API host prefix, trimmed; an empty or
            // foreign URL is replaced by the fixed default address.
            case 11:
                try {
                    if (TextUtils.isEmpty(url)) {
                        Dispatch.enterDuiba(this, "http://api.forum.example/620/duiba/getloginurl");
                    } else {
                        if (url.startsWith("http://api.forum.example/")) {
                            Dispatch.enterDuiba(this, url.trim());
                        } else {
                            Dispatch.enterDuiba(this, "http://api.forum.example/620/duiba/getloginurl");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 13:
                try {
                    Dispatch.enterVipPage(this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Type 14 forwards the URL unchanged, null included, unlike the related-item list,
            // which turns null into an empty string.
            case 14:
                try {
                    String mYouZanUrl = url;
                    Dispatch.enterYouZan(this, mYouZanUrl);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Sends the text in the reply box as a reply to the post or, when isReplyItem is set, to the
     * chosen comment. Without a session id, the login check runs first with this method as the
     * retry. Empty text only shows a toast.
     */
    protected void sendReplyRequest() {
        CommonUtil.log(1, "sendReply", "sendReply");
        hideSoft(edit_reply_content);
        String sid = MemberManager.getInstance().getSid();
        if (CommonUtil.isEmpty(sid)) {
            MemberManager.getInstance().executionCheckMemberIntent(this, new Runnable() {
                public void run() {
                    sendReplyRequest();
                }
            }, null);
        } else {
            String str = edit_reply_content.getText().toString();
            if (CommonUtil.isEmpty(str)) {
                CommonUtil.showToast(mContext, getString(R.string.err_reply_content_err));
            } else {
                // Success handling is posted to the UI thread with runOnUiThread, and hideDialog
                // posts its own dismissal. The callbacks therefore work whichever thread
                // ProjTaskHandler calls them on.
                ProjProtocolTask task = new ReplyPostTask(new ProjJSONNetTaskListener() {
                    public void onConnectionRecieveData(final ProjProtocolTask task, String content, long contentLength) {
                        try {
                            if (BaseNetJsonTask.isSuccessful(content)) {
                                JSONObject response = new JSONObject(content);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        sendReplySuc(response);
                                        hideDialog();
                                    }
                                });

                            } else {
                                // A failed response goes to dealRequestFail and a JSON error is
                                // printed; in both cases the sending dialog is dismissed.
                                dealRequestFail(content);
                                hideDialog();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            hideDialog();
                        }
                    }

                    // A connection error dismisses the dialog and shows the send-failed toast.
                    public void onConnectionError(ProjProtocolTask task, Exception e) {
                        e.printStackTrace();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideDialog();
                                CommonUtil.showToast(mContext, getString(R.string.err_send_reply));
                            }
                        });
                    }
                }, isReplyItem, replyid, tempReplyPre, str, postId);
                // Queues the task and then shows the non-cancelable sending dialog; each callback
                // path dismisses it.
                ProjTaskHandler.getInstance().addTask(task);
                getCreateTopicDialog();
            }
        }
    }

    /**
     * 设置标题
     */
    private void initActionBar() {
        // Finds the back button and title in the title bar and shows the menu button; both buttons
        // are handled in onClick.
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
            case R.id.back:
                goBack();
                break;

            case R.id.order_title:
                showMenuAction();
                break;
            default:
                break;
        }
    }

    /**
     * Opens a drop-down under the title with reorder, collect, report and share entries; each
     * entry calls orderDataByTag with its number and closes the popup.
     */
    private void showMenuAction() {
        View view = LayoutInflater.from(this).inflate(R.layout.layout_topic_detail_popwindow, null);
        TextView detail_order_desc = (TextView) view.findViewById(R.id.detail_order_desc);
        TextView detail_order_asc = (TextView) view.findViewById(R.id.detail_order_asc);
        // Kept in a field so a COLLECT response can update this entry while the popup is open.
        detail_collect = (TextView) view.findViewById(R.id.detail_collect);

        showCollectTextView(detail_collect);

        TextView detail_report = (TextView) view.findViewById(R.id.detail_report);
        TextView detail_share = (TextView) view.findViewById(R.id.detail_share);
        final PopupWindow pop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        // With a background drawable set, setOutsideTouchable lets a touch outside dismiss the
        // popup, and setFocusable lets Back close it.
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setOutsideTouchable(true);
        pop.setFocusable(true);
        pop.showAsDropDown(titleView);
        detail_order_desc.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                orderDataByTag(1, v);
                pop.dismiss();
            }
        });
        detail_order_asc.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                orderDataByTag(2, v);
                pop.dismiss();
            }
        });

        detail_collect.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                orderDataByTag(3, v);
                pop.dismiss();
            }
        });
        detail_report.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                orderDataByTag(4, v);
                pop.dismiss();
            }
        });
        detail_share.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                orderDataByTag(5, v);
                pop.dismiss();
            }
        });
    }

    /**
     * Draws the collect entry from item.getIsCollect. 0 shows the normal icon and the collect
     * text; any other value shows the pressed icon and the cancel text. Nothing changes while item
     * is null.
     */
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


    /**
     * Hides the keyboard and finishes; the title back button and the hardware Back key both come
     * here.
     */
    private void goBack() {
        hideSoft(edit_reply_content);
        finish();
    }

    /**
     * Single entry point for Volley successes. Status 1 responses are routed by tag, status 0
     * shows error_desc as a toast, and other statuses are ignored. Exceptions while handling are
     * printed and not rethrown.
     */
    @Override
    public void volleyPostSuccess(int tag, JSONObject response) {

        CommonUtil.log(1, "response", tag + "lllklklkl" + response.toString());
        try {
            int status = response.optInt("status");
            switch (status) {
                case 1:
                    switch (tag) {
                        // Detail-only refresh. For a parsed topic it rebuilds the related-list
                        // adapter, renders the body again and runs loadingAllResult. Loading is
                        // hidden either way.
                        case GETREQUESDATA: {
                            JSONObject objectdetail = response.optJSONObject("result");
                            final HotTopic hotTopicsDetail = HotTopic.parseHotTopicDetailInfo(objectdetail);
                            if (hotTopicsDetail != null) {
                                hotTopics = hotTopicsDetail;
                                RemAdapter adapter = new RemAdapter(this, hotTopics.getList_equipment());
                                id_horizontalScrollView.setAdapter(adapter);
                                fillData(hotTopicsDetail);
                                loadingAllResult();
                            }

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mOtherPageManager.hideLoading();
                                }
                            });

                        }
                        break;
                        // Paging result. It allows loading again, then prepends the page (load
                        // earlier) or appends it (load more), following the flags set when the URL
                        // was built.
                        case GETREPLYDATA:
                            canRequestData = true;
                            ArrayList<CommentInfo> commentsMore = CommentInfo
                                    .parseCommentDatas(response.opt("result"));
                            if (commentsMore.size() > 0) {
                                if (isLoadTop) {
                                    commentInfos.addAll(0, commentsMore);
                                }
                                if (isLoadBottom) {
                                    commentInfos.addAll(commentsMore);
                                    endRefresh();
                                }

                                // Both ends are recomputed from the merged list. For example,
                                // prepending a page with cursors 11 to 20 to a list holding 21 to
                                // 30 gives topCurror 11, and bottomCurror stays 30.
                                topCurror = commentInfos.get(0).getCursor();
                                bottomCurror = commentInfos.get(commentInfos.size() - 1).getCursor();
                            } else {
                                // An empty page ends that direction: the load-earlier row is
                                // hidden, or the footer reports the end and the spinner stops.
                                if (isLoadTop) {
                                    text_load_pre_comment.setVisibility(View.GONE);

                                }
                                if (isLoadBottom) {
                                    listview.finishLoadMore(LoadMoreListView.LoadStatus.LOADEND);
                                    mRefreshLayout.setRefreshing(false);
                                }

                            }
                            commentInfoListAdapter.notifyDataSetChanged();
                            break;
                        // Runs the same handling as a reply sent through ReplyPostTask.
                        case SENDREPLYDATA:
                            sendReplySuc(response);
                            break;
                        // Collect toggle: the nested result must read success. The local flag then
                        // flips from 0 to 1 or back with a matching toast, and an open popup entry
                        // is redrawn.
                        case COLLECT: {//收藏
                            JSONObject collectData = response.optJSONObject("result");
                            String statu = collectData.optString("result");
                            if (statu.equals("success")) {
                                if (item != null) {
                                    if (item.getIsCollect() == 0) {
                                        item.setIsCollect(1);
                                        CommonUtil.showToast(mContext, getString(R.string.collect_success));
                                    } else {
                                        CommonUtil.showToast(mContext, getString(R.string.cacel_collect_success));
                                        item.setIsCollect(0);
                                    }
                                }
                                if (detail_collect != null) {
                                    showCollectTextView(detail_collect);
                                }
                            }


                        }
                        break;
                        // Report result: when the nested status is success, the server's msg is
                        // shown as a toast.
                        case REPORT: {//举报
                            JSONObject reportData = response.optJSONObject("result");
                            String reportState = reportData.optString("status");
                            if (reportState.equals("success")) {
                                String info = reportData.optString("msg");
                                CommonUtil.showToast(mContext, info);
                            }
                        }
                        break;
                        // Like toggle after a nested success. With isLike above 0, the count drops
                        // by one but not below zero (5 → 4, 0 → 0) and isLike becomes 0. Otherwise
                        // the count rises by one and isLike becomes 1. The header is then redrawn.
                        case LIKE: {//喜欢、不喜欢
                            JSONObject likeData = response.optJSONObject("result");
                            String likeState = likeData.optString("result");
                            if (likeState.equals("success")) {
                                int isLike = item.getIsLike();
                                int liked = item.getLiked();
                                if (isLike > 0) {
                                    int count = liked - 1;
                                    if (count > 0) {
                                        item.setLiked(count);
                                    }else{
                                        item.setLiked(0);
                                    }
                                    item.setIsLike(0);
                                } else {
                                    int count = liked + 1;
                                    item.setLiked(count);
                                    item.setIsLike(1);
                                }
                                showLikeOrNotByItemData();
                            }
                        }
                        break;
                        // First full load. It parses the detail, shows and fills the related list,
                        // renders the body and stores the detail through the DAO for the next
                        // opening. It then reads the embedded replyList.
                        case GETREQUESALLDATA:

                            JSONObject object = response.optJSONObject("result");
                            hotTopics = HotTopic.parseHotTopicDetailInfo(object);
                            if (hotTopics != null) {
                                ll_equi.setVisibility(View.VISIBLE);
                                RemAdapter adapter = new RemAdapter(this, hotTopics.getList_equipment());
                                id_horizontalScrollView.setAdapter(adapter);
                                fillData(hotTopics);
                                // 保存到数据库
                                Dao.getmHotTopicDetailDao().insertOrUpdate(hotTopics);
                            }
                            //查询评论
                            ArrayList<CommentInfo> comments = CommentInfo
                                    .parseCommentDatas(object.opt("replyList"));
                            // Embedded comments are appended and set both paging cursors; an empty
                            // list leaves the cursors as they were.
                            if (comments.size() > 0) {
                                topCurror = comments.get(0).getCursor();
                                bottomCurror = comments.get(comments.size() - 1).getCursor();
                                commentInfos.addAll(comments);
                            }
                            // isLasted above 0 hides load-earlier and marks the end of the list;
                            // otherwise the load-earlier row is shown.
                            if (hotTopics.getIsLasted() > 0) {
                                text_load_pre_comment.setVisibility(View.GONE);
                                listview.finishLoadMore(LoadMoreListView.LoadStatus.LOADEND);
                                mRefreshLayout.setRefreshing(false);
                                commentInfoListAdapter.notifyDataSetChanged();
                            } else {
                                text_load_pre_comment.setVisibility(View.VISIBLE);
                            }
                            // Scrolls to the comments only when opened from a notification with a
                            // cursor above 0.
                            if (FROM_NOTIFICATION_COMMENT == mFrom && cursor > 0) {
                                scrolltoTarget();
                            }
                            commentInfoListAdapter.notifyDataSetChanged();
                            endRefresh();
                            loadingAllResult();
                            // Opens the keyboard once if the intent asked for it; otherwise hides
                            // it.
                            if (isShowSoftEdit) {
                                isShowSoftEdit = false;
                                showSoft(edit_reply_content);
                            } else {
                                hideSoft(edit_reply_content);
                            }
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mOtherPageManager.hideLoading();
                                }
                            });
                            break;
                        // Reorder or refresh result. It hides load-earlier, allows loading again
                        // and replaces the whole list. A non-empty page sets bottomCurror from its
                        // last row while topCurror keeps its earlier value; an empty page marks
                        // the end.
                        case GETALLREPLYDATA:
                            text_load_pre_comment.setVisibility(View.GONE);
                            canRequestData = true;
                            commentInfos.clear();
                            ArrayList<CommentInfo> commentsAll = CommentInfo
                                    .parseCommentDatas(response.opt("result"));
                            if (commentsAll.size() > 0) {
                                commentInfos.addAll(commentsAll);
                                bottomCurror = commentInfos.get(commentInfos.size() - 1).getCursor();
                                endRefresh();
                            } else {
                                listview.finishLoadMore(LoadMoreListView.LoadStatus.LOADEND);
                                mRefreshLayout.setRefreshing(false);

                            }
                            commentInfoListAdapter.notifyDataSetChanged();
                            break;

                        default:
                            break;
                    }
                    break;
                // Error status: error_desc is shown, and error_code 555 also closes the screen.
                case 0:
                    String error_desc = response.optString("error_desc");
                    CommonUtil.showToast(mContext, error_desc);
                    int error_code = response.optInt("error_code");
                    if (error_code == 555) {
                        finish();
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Handles a successful reply. A positive points value is added to the member's stored points
     * and shown as a points toast: 3 added to 100 stores 103 and shows +3. Otherwise error_desc
     * appears as a plain toast. The box is then reset to a post reply with empty text, and the
     * page is refreshed.
     */
    private void sendReplySuc(JSONObject response) {
        JSONObject addResult = response.optJSONObject("result");
        int points = addResult.optInt("points");
        String error_desc = response.optString("error_desc");
        if (points > 0) {
            int oldPoint = MemberManager.getInstance().getMyPoint();
            MemberManager.getInstance().setMyPoint(points + oldPoint);
            CommonUtil.showPointToast(mContext, error_desc, "+" + points);
        } else {
            CommonUtil.showToast(mContext, error_desc);
        }
        isReplyItem = false;
        String hint = getString(R.string.reply_hint);
        edit_reply_content.setHint(hint);
        edit_reply_content.setText("");
        onRefresh();
    }

    /**
     * Resets the related-list background to white each time the screen resumes.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (ll_equi!=null) {
            ll_equi.setBackgroundColor(Color.parseColor("#ffffff"));
        }

    }

    /**
     * Any failure allows comment loading again. Collect and like show a generic failure toast and
     * report shows its own toast; other requests just hide the loading state.
     */
    @Override
    public void volleyPostError(int tag, VolleyError error) {
        canRequestData = true;
        try {
            switch (tag) {
                case COLLECT://收藏
                case LIKE://喜欢不喜欢
                    CommonUtil.showToast(mContext, getString(R.string.opration_faild));
                    break;
                case REPORT://举报话题
                    CommonUtil.showToast(mContext, getString(R.string.report_faild));
                    break;
                default:
                    mOtherPageManager.hideLoading();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Renders a topic into the header and makes it the current item. This covers the avatar and
     * badges, time, reply and like counts, the HTML or native body, title and content, links and
     * images.
     */
    private void fillData(HotTopic item) {
        this.item=null;
        this.item=item;
        // topic_from_text is filled even when the source row is hidden.
        String fromText = String.format(getString(R.string.text_topic_from), columnTitle);
        topic_from_text.setText(fromText);
        // 设置头像
        Uri uIconuri = Uri.parse(item.getUserLogo());
        initDraweeController(yulequan_uicon, uIconuri);
        // auth 1 shows both verified marks, isVip below 1 hides the VIP mark, and artist above 0
        // shows the artist mark.
        if (item.getAuth() == 1) {//是认证用户
            yulequan_isvip.setVisibility(View.VISIBLE);
            person_vip_tag.setVisibility(View.VISIBLE);
        } else {
            yulequan_isvip.setVisibility(View.GONE);
            person_vip_tag.setVisibility(View.GONE);
        }

        yulequan_uname.setText(item.getUsername());
        if (item.getIsVip() < 1) {// 不是vip
            yulequan_u_vip.setVisibility(View.GONE);
        } else {
            yulequan_u_vip.setVisibility(View.VISIBLE);
        }
        int artist = item.getArtist();
        if (artist > 0) {
            person_artist.setVisibility(View.VISIBLE);
        } else {
            person_artist.setVisibility(View.GONE);
        }

        yulequan_send_time.setText(item.getCreateTime());
        yulequan_comment.setText(item.getReply()+"");
        showLikeOrNotByItemData();
        // Web content type 1 renders the HTML body in the web view, with the assets folder as base
        // URL, and hides the native body. Any other type shows the native body.
        if (item.getmWebContentType()==1){
            mLLDetailContent.setVisibility(View.GONE);
            mHtml5WebView.setVisibility(View.VISIBLE);
            mHtml5WebView.loadDataWithBaseURL("file:///android_asset/",item.getmWebContent(),"text/html","utf-8",null);
        }else {
            mLLDetailContent.setVisibility(View.VISIBLE);
            mHtml5WebView.setVisibility(View.GONE);
        }


        // For tag 1 posts, an icon marks the text. With neither title nor content, only the
        // standalone icon shows. With content only, the content icon and content show. With a
        // title, the title icon and title show, with content below when present. Text placed
        // beside an icon starts with an ideographic space.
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
                    yulequan_content.setText("　" + content);
                    yulequan_title.setVisibility(View.GONE);
                    yulequan_content.setVisibility(View.VISIBLE);
                } else if (!CommonUtil.isEmpty(title) && CommonUtil.isEmpty(content)) {
                    yulequan_title_icon.setVisibility(View.VISIBLE);
                    yulequan_content_tag_icon.setVisibility(View.GONE);
                    yulequan_title.setText("　 " + title);
                    yulequan_title.setVisibility(View.VISIBLE);
                    yulequan_content.setVisibility(View.GONE);
                } else {
                    yulequan_title.setVisibility(View.VISIBLE);
                    yulequan_content.setVisibility(View.VISIBLE);
                    yulequan_title.setText("　 " + title);
                    yulequan_content.setText(content);
                    yulequan_title_icon.setVisibility(View.VISIBLE);
                    yulequan_content_tag_icon.setVisibility(View.GONE);
                }
            }
        } else {
            // Untagged posts show title and content as they are, each hidden when empty.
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
                yulequan_content.setText(content);
                yulequan_content.setVisibility(View.VISIBLE);
            }
        }
        // Links and images are rebuilt only when the topic has some, so a topic without them keeps
        // the previous rows.
        topicLinks.clear();
        if (item.getLinkList().size() > 0) {
            topicLinks.addAll(item.getLinkList());
            updateLinkView(topicLinks);
        }
        topicImages.clear();
        if (item.getImages().size() > 0) {
            topicImages.addAll(item.getImages());
            updateImageView(topicImages);
        }
        // Runs for cached and network data alike.
        loadingAllResult();

    }

    /**
     * Shows the like count and picks which like icon is visible; an isLike value other than 0 or 1
     * leaves the icons as they were.
     */
    private void showLikeOrNotByItemData() {
        yulequan_like.setText(item.getLiked() + "");
        switch (item.getIsLike()) {
            case 0:// 不喜欢
                yulequan_unlike_hui.setVisibility(View.VISIBLE);
                yulequan_liked_h.setVisibility(View.GONE);
                break;

            case 1:// 喜欢
                yulequan_liked_h.setVisibility(View.VISIBLE);
                yulequan_unlike_hui.setVisibility(View.GONE);

                break;
        }
    }

    /**
     * Menu actions, all blocked while offline. 1 and 2 reload comments from cursor 0 in order 3 or
     * 4, 3 collects and 4 reports. 5 shares, with a 2000 ms filter against repeat taps.
     */
    private void orderDataByTag(int tag, View v) {
        if (!checkNet()) {
            CommonUtil.showToast(mContext, R.string.err_net_toast);
        } else {
            switch (tag) {
                case 1://正序排列
                    PAGETYPE = 3;
                    cursor = 0;
                    requestCommentData();
                    break;
                case 2://反序排列
                    PAGETYPE = 4;
                    cursor = 0;
                    requestCommentData();
                    break;
                case 3://收藏
                    collectTopicOrNot();
                    break;

                case 4://举报话题
                    reportTopic();
                    break;

                case 5://分享话题
                    if (!CommonUtil.isFastThirdDoubleClick(2000)) {
                        shareTopic(v);
                    }
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * 分享
     *
     * @param v
     */
    private void shareTopic(View v) {

        // Opens the share dialog for the rendered topic. An empty title or content gets a fixed
        // fallback text. Content of 110 characters or more is cut to its first 110, followed by an
        // ellipsis and a marker string, so 150 characters become 110 plus "...". The first image
        // is used, or a fixed fallback image, and the topic's share URL is the link. A null title
        // or content throws inside trim and is caught, so no dialog opens.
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
                } else {
                    if (shareContent.length() >= 110) {
                        shareContent = shareContent.substring(0, 110) + "...";
                        shareContent += "####";
                    }
                }
                String image = "";
                ArrayList<TopicImage> images = item.getImages();
                if (images.size() > 0) {
                    image = images.get(0).getUrl();
                }
                if (image == null || image.equals("")) {
                    image = "http://203.0.113.10/upload/images/forum/2015/05/14/20150514044304_135.png";
                }

                String link_url = item.getShareUrl();
                // After the superclass handling, the dialog's callBack records a second stat
                // event.
                mSelectShareAllDialog = new SelectShareAllDialog(this,
                        shareTitle, shareContent, image, link_url, false) {
                    @Override
                    public void callBack(Bitmap bitmap, String title, String content, boolean ischeck) {
                        super.callBack(bitmap, title, content, ischeck);
                        Stat.stat(Yoga.getInstance(), "142");

                        CommonUtil.log(1, "log_d", "-------------");
                    }

                };
                mSelectShareAllDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 去收藏话题
     */
    private void collectTopicOrNot() {
        // Asks the server to toggle collection of this post; nothing happens until a topic is
        // rendered. Without a session id, the request is the Runnable passed to the login check.
        if (item != null) {
            String sid = MemberManager.getInstance().getSid();
            if (CommonUtil.isEmpty(sid)) {
                MemberManager.getInstance().executionCheckMemberIntent(this, new Runnable() {
                    public void run() {
                        JsonVolleyRequest.requestPost(mContext, getCollectParam(), "http://api.forum.example/620/user/collect", COLLECT, TopicDetailsActivity.this, null, "");
                    }
                }, null);
            } else {
                JsonVolleyRequest.requestPost(mContext, getCollectParam(), "http://api.forum.example/620/user/collect", COLLECT, TopicDetailsActivity.this, null, "");
            }
        }
    }

    /**
     * Sends the current collect state as status (1 when already collected, otherwise 0), with type
     * 3 and the post id. sign is computed from the map before it is added.
     */
    private HashMap<String, String> getCollectParam() {
        LinkedHashMap<String, String> linkPHashMap = new LinkedHashMap<String, String>();
        linkPHashMap.put("sid", MemberManager.getInstance().getSid());
        linkPHashMap.put("type", "3");
        linkPHashMap.put("objId", postId + "");
        //当前收藏状态
        if (item.getIsCollect() == 1) {
            linkPHashMap.put("status", "1");
        } else {
            linkPHashMap.put("status", "0");
        }
        linkPHashMap.put("time", System.currentTimeMillis() / 1000 + "");
        linkPHashMap.put("timezone", PostsManage.getTimeZoneText());
        linkPHashMap.put("sign", CommonUtil.post4linkedHashMap2String(linkPHashMap));
        return linkPHashMap;
    }


    /**
     * 举报话题
     */
    private void reportTopic() {
        // Report request, with a new progress dialog handed to JsonVolleyRequest. Without a
        // session id, the request is the Runnable passed to the login check.
        String sid = MemberManager.getInstance().getSid();
        if (CommonUtil.isEmpty(sid)) {
            MemberManager.getInstance().executionCheckMemberIntent(this, new Runnable() {
                public void run() {
                    JsonVolleyRequest.requestPost(mContext, getReportParam(), "http://api.forum.example/620/yogacircle/report", REPORT, TopicDetailsActivity.this, showProgressDialog(), "");
                }
            }, null);
        } else {
            JsonVolleyRequest.requestPost(mContext, getReportParam(), "http://api.forum.example/620/yogacircle/report", REPORT, TopicDetailsActivity.this, showProgressDialog(), "");
        }

    }

    /**
     * Type 0 with the post id as objId, signed like the other POST bodies.
     */
    private HashMap<String, String> getReportParam() {
        LinkedHashMap<String, String> linkPHashMap = new LinkedHashMap<String, String>();
        linkPHashMap.put("sid", MemberManager.getInstance().getSid());
        linkPHashMap.put("type", "0");
        linkPHashMap.put("objId", postId + "");
        linkPHashMap.put("time", System.currentTimeMillis() / 1000 + "");
        linkPHashMap.put("timezone", PostsManage.getTimeZoneText());
        linkPHashMap.put("sign", CommonUtil.post4linkedHashMap2String(linkPHashMap));
        return linkPHashMap;
    }

    /**
     * Link callback: ignores null links and checks the network before dealUrlForWard.
     */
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

    /**
     * Opens ShowPicturesActivity at the tapped index with the URLs of all topic images in order.
     * Both layout branches start the same intent with request code 3.
     */
    @Override
    public void dealImageClick(int postion, TopicImage topicImage) {
        ArrayList<TopicImage> images = item.getImages();
        String[] paths = new String[images.size()];
        for (int i = 0; i < images.size(); i++) {
            String path = images.get(i).getUrl();
            paths[i] = path;
        }

        if (is600dp()) {
            Intent intentPicture = new Intent(mContext, ShowPicturesActivity.class);
            intentPicture.putExtra("position", postion);
            intentPicture.putExtra("piction_path", paths);
            startActivityForResult(intentPicture, 3);
        } else {
            Intent intentPicture = new Intent(mContext, ShowPicturesActivity.class);
            intentPicture.putExtra("position", postion);
            intentPicture.putExtra("piction_path", paths);
            startActivityForResult(intentPicture, 3);
        }
    }

    /**
     * Avatar tap in a comment row.
     */
    @Override
    public void intoUserPage(int postion, int userId) {
        intoOtherUserPage(userId);
    }

    /**
     * 去别人的页面
     *
     * @param userId
     */
    public void intoOtherUserPage(final int userId) {
        // Opens the member's own page when userId matches the logged-in uid as text; otherwise
        // opens the other user's page with tauid set.
        String myuid = MemberManager.getInstance().getUid();
        String uid = userId + "";
        if (myuid.equals(uid)) {
            Intent intent = new Intent();
            intent.setClass(mContext, MyPersonalActivity.class);
            startActivity(intent);
        } else {
            Intent intent = new Intent();
            intent.putExtra("tauid", userId + "");
            intent.setClass(mContext, TaPersonalActvity.class);
            startActivity(intent);
        }
    }

    /**
     * Defers to the superclass; Android calls this only for changes the manifest marks as handled
     * by the activity.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * A Back key-down goes through goBack and returns true; all other events, including the
     * key-up, go to the superclass.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean noComplete = true;
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                goBack();
                noComplete = true;
            } else {
                noComplete = super.dispatchKeyEvent(event);
            }
        } else {
            noComplete = super.dispatchKeyEvent(event);
        }
        return noComplete;
    }

    /**
     * Share-result hook. It hides the keyboard through a throwaway EditText and records success or
     * failure as a stat. On success (i == 1) it reports the share through uploadUserAction.
     */
    public void shareCommon(int i) {
        EditText editText = new EditText(this);
        if (editText != null) {
            editText.setLayoutParams(
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            hideSoft(editText);
        }
        if (i == 1) {
            CommonUtil.log(1, "log_shar1", "success");
            Stat.stat(Yoga.getInstance(), "143", "success");
        } else {
            CommonUtil.log(1, "log_shar1", "fail");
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
     * Logged-in members only. Reports the share for this post, and on a response with status 1 and
     * a nested status of success, adds the returned points to the stored total. It shows a points
     * toast for positive values and error_desc otherwise.
     */
    private void uploadUserAction() {
        if (MemberManager.getInstance().isLogin()) {
            ProjProtocolTask task = new UploadUserActionTask(
                    new ProjJSONNetTaskListener() {
                        @Override
                        public void onConnectionRecieveData(final ProjProtocolTask task, String str, long contentLength) {
                            Logger.d("zxc", "uploadUserAction   " + str);
                            if (!TextUtils.isEmpty(str)) {
                                try {
                                    JSONObject response = new JSONObject(str);
                                    if (response != null) {
                                        // getInt and getString throw when a key is missing; the
                                        // catch below prints and drops such responses.
                                        if (response.getInt("status") == 1) {
                                            JSONObject jsonObject = new JSONObject(response.getString("result"));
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
                                                            Toast.makeText(TopicDetailsActivity.this, error_desc,
                                                                    Toast.LENGTH_SHORT).show();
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
                        public void onConnectionError(ProjProtocolTask task, Exception e) {
                            e.printStackTrace();
                        }

                    }, item.getPostId() + "", 33);
            ProjTaskHandler.getInstance().addTask(task);
        }
    }

    /**
     * Reuses one non-cancelable dialog with the sending text and shows it unless it is already
     * visible.
     */
    private ProgressDialog getCreateTopicDialog() {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(mContext);
        }
        mProgressDialog.setCancelable(false);
        String str = getString(R.string.send_loading);
        mProgressDialog.setMessage(str);
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
        return mProgressDialog;
    }

    /**
     * Dismisses the sending dialog on the UI thread, so network callbacks can call it.
     */
    private void hideDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mProgressDialog != null && mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
            }
        });

    }

    //刷新
    @Override
    public void onRefresh() {
        // Pull-to-refresh. It starts the spinner; offline, it stops the spinner again with the end
        // footer and a toast. Online with no load in flight, it resets cursor to 0 and order to 3,
        // then reloads the detail and the comment list side by side. While a load is running, it
        // sends nothing and leaves the spinner running.
        mRefreshLayout.setRefreshing(true);
        if (!checkNet()) {
            listview.finishLoadMore(LoadMoreListView.LoadStatus.LOADEND);
            mRefreshLayout.setRefreshing(false);
            CommonUtil.showToast(mContext, getString(R.string.err_net_toast));
        } else {
            if (canRequestData) {
                canRequestData = false;
                mStart = 0;
                cursor = 0;
                PAGETYPE = 3;
                requestData();
                requestCommentData();
            }
        }

    }

    //加载更多
    public void onLoadMoreData() {
        // Load more runs only when no other comment load is in flight. Offline, it stops the
        // loaders and shows a toast. Otherwise it blocks further loads and fetches the page after
        // bottomCurror.
        if (canRequestData) {
            if (!checkNet()) {
                endRefresh();
                CommonUtil.showToast(mContext, getString(R.string.err_net_toast));
            } else {
                canRequestData = false;
                int type = 1;
                requestCommentListData(type);
            }
        }

    }

    /**
     * Shows the list once data is in. With a starting cursor it also opens the keyboard once if
     * asked, or hides it, and clears list focus. Offline, it stops the loaders and shows a toast
     * instead.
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
     * Builds a paging URL. Direction 0 sends topCurror and marks the next response for prepending;
     * 1 sends bottomCurror and marks it for appending. Other values send no cursor and leave the
     * flags. Building the URL is what sets the flags, so it happens right before each paging
     * request.
     */
    protected String getCommentListUrl(int type) {
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        map.put("direction", type + "");
        //根据传入的值加载上面或者下面的评论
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
        // 分页大小
        map.put("size", PAGECOUNT + "");
        // 排序 3 正序，4 逆序
        map.put("order", PAGETYPE + "");
        map.put("time", System.currentTimeMillis() / 1000 + "");
        map.put("timezone", PostsManage.getTimeZoneText());
        return "http://api.forum.example/620/yogacircle/getReplyList?" + CommonUtil
                .get4linkedHashMap2String(map);
    }

    /**
     * Paging request tagged GETREPLYDATA, under the comment cancel tag so onDestroy drops it.
     */
    private void requestCommentListData(int index) {
        JsonVolleyRequest.requestGet(mContext, getCommentListUrl(index), GETREPLYDATA, this, null, VOLLEY_REQUEST_COMMENT);
    }

    /**
     * 关闭刷新动画
     */
    protected void endRefresh() {
        // Stops both loaders: the footer reports the end and the pull spinner stops.
        listview.finishLoadMore(LoadMoreListView.LoadStatus.LOADEND);
        mRefreshLayout.setRefreshing(false);
    }

    /**
     * Shows a one-option dialog for saving an image from the web page. A tap loads the URL with
     * the image loader and, for a bitmap with a positive width, saves it into DCIM on the UI
     * thread and shows the folder path. A load failure is silent; a save error shows an error
     * toast.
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
        // Only the first row of the shared dialog layout is used.
        re_2.setVisibility(View.GONE);
        re_3.setVisibility(View.GONE);
        re_4.setVisibility(View.GONE);
        TextView text_1 = (TextView) mYDialog.findViewById(R.id.text_1);
        text_1.setText(getResources().getString(R.string.save_photo_to_phone));
        re_1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mYDialog.dismiss();
                ImageLoader.getInstance().loadImage(url, new ImageLoadingListener() {

                    @Override
                    public void onLoadingStarted(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, final Bitmap loadedImage) {
                        if (loadedImage != null && loadedImage.getWidth() > 0) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        CommonUtil.saveBitmapDICM(loadedImage, url);
                                        String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath();
                                        CommonUtil.showToast(TopicDetailsActivity.this, getResources().getString(R.string.save_photo_to_phone_file, path));
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                        CommonUtil.showToast(Yoga.getInstance(), "保存图片出错");
                                    }

                                }
                            });


                        }


                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {

                    }

                });

            }
        });
        mYDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {

            }
        });
    }

    /**
     * Returning from the login screen that the script started (FROM_LOGIN) reloads the full
     * detail.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == FROM_LOGIN) {
            requestAllData();
        }
    }


    /**
     * Share fields passed in by the page script; all default to empty strings.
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
         * The object is created before parsing, so invalid JSON still returns a ShareData with
         * empty fields, and missing keys read as empty strings through optString.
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

    /**
     * Bridge called by page scripts. WebView calls these methods on a background thread, so every
     * UI action is posted with runOnUiThread. activity is this screen, passed in at registration.
     */
    class JSInvokeClass {
        Activity activity;

        public JSInvokeClass(Activity activity) {
            this.activity = activity;
        }

        /**
         * goBack and both mobileBack variants close this screen.
         */
        @JavascriptInterface
        public void goBack(final String toast) {
            if (this.activity != null) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        activity.finish();
                    }
                });
            }
        }
        @JavascriptInterface
        public void mobileBack(final String toast) {
            if (this.activity != null) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        activity.finish();
                    }
                });
            }
        }

        @JavascriptInterface
        public void mobileBack() {
            if (this.activity != null) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        activity.finish();
                    }
                });
            }
        }

        /**
         * Lets the page stop the pull spinner.
         */
        @JavascriptInterface
        public void refreshPageSuccess() {
            if (this.activity != null) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        mRefreshLayout.setRefreshing(false);
                    }
                });
            }
        }


        /**
         * Shows the message field of the JSON argument as a toast; an empty message or invalid
         * JSON shows nothing. mobileMessage behaves the same.
         */
        @JavascriptInterface
        public void mobileToast(final String args) {
            runOnUiThread(new Runnable() {
                public void run() {
                    String toastStr = null;
                    try {
                        JSONObject object = new JSONObject(args);
                        toastStr = object.optString("message");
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
        public void mobileMessage(final String args) {
            runOnUiThread(new Runnable() {
                public void run() {
                    try {
                        String toastStr = null;
                        JSONObject object = new JSONObject(args);
                        toastStr = object.optString("message");
                        if (!CommonUtil.isEmpty(toastStr)) {
                            CommonUtil.showToast(activity, toastStr);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        /**
         * Opens the save-image dialog for the url field.
         */
        @JavascriptInterface
        public void mobileSaveImage(final String args) {
            runOnUiThread(new Runnable() {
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

        /**
         * Navigates only when method is mobileRedirect, choosing the target by directive and
         * passing id and the other fields. Unknown directives do nothing, and any error is
         * printed.
         */
        @JavascriptInterface
        public void mobileRedirect(final String args) {
            runOnUiThread(new Runnable() {
                public void run() {
                    try {
                        JSONObject object = new JSONObject(args);
                        String method = object.optString("method");
                        if (method.equals("mobileRedirect")) {
                            String directive = object.optString("directive");
                            String id = object.optString("id");
                            String pck = object.optString("packagename");
                            String link = object.optString("link");
                            String title = object.optString("title");
                            int fix_title = object.optInt("fix_title");
                            String activity_id = object.optString("activity_id");
                            if (directive.equals("course_detail")) {
                                Dispatch.enterSessionDetailNew(activity, id, pck, link);
                            } else if (directive.equals("program_detail")) {
                                Dispatch.enterPragramDet(activity, id);
                            } else if (directive.equals("post_detail")) {
                                Dispatch.enterPostDet(activity, 0, id, 1);
                            } else if (directive.equals("post_create")) {
                                Dispatch.enterCreatePostPage(activity, id, title, fix_title, activity_id);
                            } else if (directive.equals("home_page")) {
                                Dispatch.enterUserSpace(activity, id);
                            } else if (directive.equals("yoga_mistress")) {
                                Intent intent = new Intent();
                                intent.setClass(activity, YXMActivity.class);
                                activity.startActivity(intent);
                            } else if (directive.equals("point_task")) {
                                Dispatch.enterMarket(activity, "2");
                            } else if (directive.equals("point_record")) {
                                Dispatch.enterMarket(activity, "1");
                            } else if (directive.equals("activity_detail")) {
                                Intent intent = new Intent();
                                intent.setClass(activity, WebBrowserActivity.class);
                                // The activity detail page address is built from the fixed host
                                // and the id.
                                intent.putExtra("instructor_url", "http://api.forum.example//area/detail.html?id=" + id);
                                activity.startActivity(intent);
                            } else if (directive.equals("premium_payment")) {
                                Dispatch.enterVipPage(activity);
                            } else if (directive.equals("video_link")) {
                                Dispatch.enterOnLineMedia(activity, title, id);
                            }
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        /**
         * Opens the share dialog from the JSON argument unless the argument is empty or arrives as
         * a quick repeat.
         */
        @JavascriptInterface
        public void mobileShare(final String args) {
            runOnUiThread(new Runnable() {
                public void run() {
                    if (!CommonUtil.isFastDoubleClick()) {
                        if (!CommonUtil.isEmpty(args)) {
                            ShareData data = ShareData.parseShareData(args);
                            if (data != null) {
                                mSelectShareAllDialog = new SelectShareAllDialog(TopicDetailsActivity.this,
                                        data.getTitle(), data.getContent(), data.getImage(), data.getUrl(), false);
                                mSelectShareAllDialog.show();
                            }

                        }
                    }

                }
            });
        }

        /**
         * Starts the login screen with FROM_LOGIN whether or not the argument parses;
         * onActivityResult reloads the detail on return.
         */
        @JavascriptInterface
        public void mobileLogin(final String args) {
            runOnUiThread(new Runnable() {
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

        /**
         * Opens the user space for uid through the login check, ignoring empty ids and quick
         * repeats.
         */
        @JavascriptInterface
        public void mobileFollow(final String uid) {
            runOnUiThread(new Runnable() {
                public void run() {
                    if (!CommonUtil.isFastDoubleClick()) {

                        if (!CommonUtil.isEmpty(uid)) {
                            Logger.d("coach", "uid " + uid);

                            MemberManager.getInstance().executionCheckMemberIntent(
                                    TopicDetailsActivity.this, new Runnable() {

                                        @Override
                                        public void run() {
                                            Dispatch.enterUserSpace(TopicDetailsActivity.this, uid);
                                        }
                                    }, null);
                        }
                    }
                }
            });
        }

        /**
         * Opens link in the in-app browser at once for logged-in members or when need_login is
         * false; otherwise it goes through the login check first.
         */
        @JavascriptInterface
        public void mobileOpenInternalLink(final String args) {
            runOnUiThread(new Runnable() {
                public void run() {
                    try {
                        JSONObject json = new JSONObject(args);
                        final boolean need_login = json.optBoolean("need_login");
                        final String link = json.optString("link");
                        if (MemberManager.getInstance().isLogin()) {
                            Dispatch.enterWebBrowser(TopicDetailsActivity.this, link);
                        } else {
                            if (need_login) {
                                MemberManager.getInstance().executionCheckMemberIntent(TopicDetailsActivity.this, new Runnable() {
                                    @Override
                                    public void run() {
                                        Dispatch.enterWebBrowser(TopicDetailsActivity.this, link);
                                    }
                                }, null);
                            } else {
                                Dispatch.enterWebBrowser(TopicDetailsActivity.this, link);
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }
            });
        }

        /**
         * Returns the session id to the page synchronously, but only while the current page
         * address starts with the API host prefix; otherwise it returns an empty string.
         */
        @JavascriptInterface
        public String mobileGetSid() {
            String pageUrl = mWebPageUrl;
            if (pageUrl == null || !pageUrl.startsWith("http://api.forum.example/")) {
                return "";
            }
            return MemberManager.getInstance().getSid();
        }

        /**
         * Opens link in the in-app browser.
         */
        @JavascriptInterface
        public void mobileOpenExternalLink(final String args) {
            runOnUiThread(new Runnable() {
                public void run() {
                    try {
                        JSONObject json = new JSONObject(args);
                        final String link = json.optString("link");
                        Dispatch.enterWebBrowser(activity, link);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        /**
         * Opens the link field through the same Dispatch entry as link type 11, without that
         * type's prefix check.
         */
        @JavascriptInterface
        public void mobileOpenMall(final String args) {
            runOnUiThread(new Runnable() {
                public void run() {
                    try {
                        JSONObject json = new JSONObject(args);
                        final String link = json.optString("link");
                        Dispatch.enterDuiba(TopicDetailsActivity.this, link);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        /**
         * Passes the link field to the Dispatch entry used for type 14, or an empty string when
         * the field is missing.
         */
        @JavascriptInterface
        public void mobileOpenYouzan(final String args) {
            runOnUiThread(new Runnable() {
                public void run() {
                    try {
                        String mYouZanUrl = "";
                        JSONObject mYouZanJSONObject = new JSONObject(args);
                        if (mYouZanJSONObject != null) {
                            mYouZanUrl = mYouZanJSONObject.optString("link");
                        }
                        Dispatch.enterYouZan(TopicDetailsActivity.this, mYouZanUrl);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        /**
         * Closes this screen, like goBack.
         */
        @JavascriptInterface
        public void showToast() {
            if (this.activity != null) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        activity.finish();
                    }
                });
            }
        }
    }


    /**
     * Loads the URI into the view with animated images playing automatically; a null view or URI
     * is ignored.
     */
    private void initDraweeController(SimpleDraweeView mSimpleDraweeView, Uri mUri) {
        if (mSimpleDraweeView == null || mUri == null) {
            return;
        }
        DraweeController draweeController = Fresco.newDraweeControllerBuilder()
                .setAutoPlayAnimations(true)
                .setUri(mUri)
                .build();
        mSimpleDraweeView.setController(draweeController);


    }
}
