/*
 * Shows the detail screen for one topic: a header image, the topic title, a participant count, an
 * HTML description in a web view, and two paged post lists. On creation the topic id is read from
 * the launching intent and a queued task runs the loaders: it first replays a cached copy of the
 * header from the page cache, then fetches fresh detail from the network. Both results go through
 * runOnUIThreadUpdateView, which parses the JSON on the UI thread, re-saves a trimmed header-only
 * copy and fills the views in parseDetailData. A JavaScript bridge registered as "Android" lets
 * the description page close the screen, show toasts, open other screens or links, and read the
 * session id. Tapping the join button runs a membership check and then opens post creation, and a
 * successful return refreshes the lists.
 */
package com.rendalor.cn.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.Yoga;
import com.rendalor.cn.adapter.ConversationDetailTopicListAdapter;
import com.rendalor.cn.base.BasicActivity;
import com.rendalor.cn.common.Dispatch;
import com.rendalor.cn.components.fresco.FrescoUtil;
import com.rendalor.cn.components.stat.Stat;
import com.rendalor.cn.components.yogahttp.ApiUrls;
import com.rendalor.cn.components.widget.loading.YogaLoadingView;
import com.rendalor.cn.dao.ConstServer;
import com.rendalor.cn.fragment.ConversationTopicListFragment;
import com.rendalor.cn.fragment.TopicEssenceFragment;
import com.rendalor.cn.manager.MemberManager;
import com.rendalor.cn.model.bean.HotTopicBean;
import com.rendalor.cn.model.bean.HotTopicListBean;
import com.rendalor.cn.model.bean.TopicDetailResponseBean;
import com.rendalor.cn.model.bean.TopicInfoResponse;
import com.rendalor.cn.netrequest.GetTopicDetailTask;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.utils.PageDiscache;
import com.rendalor.cn.widget.HTML5WebView;
import com.rendalor.cn.widget.PagerSlidingTabStrip;
import com.rendalor.cn.widget.scrollablelayout.ScrollableLayout;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.fensario.net.ordinal.ProjJSONNetTaskListener;
import com.fensario.net.ordinal.ProjProtocolTask;
import com.fensario.net.ordinal.ProjShortTask;
import com.fensario.net.projtask.ProjTaskHandler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import com.rendalor.cn.module.webbrowser.WebBrowserActivity;
import com.rendalor.cn.module.topic.CreateTopicActivity;

public class TopicDetailActivity extends BasicActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
    /**
     * Intent extra key for the topic id string; initData reads it, and the same id is part of the
     * page cache key.
     */
    public final static String KEY_TOPICDETAIL = "com.TopicDetailInfo.key";
    /**
     * Also the prefix of the page cache key, built as TAG + "_" + topic_id, so topic id "42" is
     * stored under "com.topicdetail.tag_42".
     */
    private static final String TAG = "com.topicdetail.tag";
    /**
     * Request code for the post creation screen started from onClick; onActivityResult refreshes
     * the adapter's lists when that screen returns RESULT_OK.
     */
    private final int REQUESTCODE_TOPICDETAIL_JOIN = 1;
    /**
     * Request code for the login screen started by the bridge's mobileLogin; a RESULT_OK reply
     * reloads the detail from the network only.
     */
    private static final int FROM_LOGIN = 10002;
    private String topic_id;
    private RelativeLayout rl_header_conversation;
    private TextView tvTopicTitle, tvJoinCount, tvJoinTopic, mTvTitleName;
    private List<TopicEssenceFragment> fragments;
    private ViewPager vp_conversation_dedtail;
    private PagerSlidingTabStrip tab_conversation_detail;
    private SimpleDraweeView sdv_conversation_logo;
    private ConversationDetailTopicListAdapter detailTopicListAdapter;
    private TopicDetailResponseBean detailResponseBean;
    private GetTopicDetailTask mGetTopicDetailTask;
    private Gson mGson;
    private HTML5WebView htm_webview;
    /**
     * Volatile because onPageStarted writes it on the UI thread, while mobileGetSid reads it on
     * the WebView's bridge thread, where JavascriptInterface methods are called.
     */
    private volatile String mWebPageUrl = "";
    private ProjTaskHandler mProjTaskHandler = ProjTaskHandler.getInstance();
    /**
     * Filled by parseDetailData and null until the first successful parse; getTopicPostsList hands
     * them out.
     */
    private List<HotTopicBean> topic_posts_digest, topic_posts_common;
    private ImageView iv_flag_activity;
    private ScrollableLayout mScrollLayout;
    /**
     * Direction values for updateJoinViewStatus; any value other than FLAG_UP is treated as the
     * down case.
     */
    public final int FLAG_UP = 1;
    public final int FLAG_DOWN = -1;
    /**
     * 0 means the join button is shown and 1 means it has been faded out; updateJoinViewStatus
     * checks it so that repeated calls in the same direction start no new animation.
     */
    private int viewFlag = 0;//0初始  1移出
    private View mRootView;
    private YogaLoadingView mYogaLoadingView;
    private FrameLayout fr_topicdetail_container;
    private int ScrollLayoutY = 0;
    private int scrollHeight = 200;
    private boolean isDestory = false;


    /**
     * The inflated root is kept in mRootView because initView and the loading view look up
     * children through it; initView must run before initData, since the loading view and the
     * loaded data need the views.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRootView = LayoutInflater.from(this).inflate(R.layout.activity_conversation_detail, null);
        setContentView(mRootView);
        Stat.stat(this, "topicdetail_entrance");
        initView();
        initData();
    }

    public String getTopic_id() {
        return topic_id;
    }

    /**
     * Maps the current tab to 1 for the first page (index 0) and to 2 for any other page;
     * getTopicPostsList uses a different coding, with 0 for the first list.
     */
    public int getTopic_digest() {
        return vp_conversation_dedtail.getCurrentItem() == 0 ? 1 : 2;
    }

    /**
     * 0 returns the first list, and any other value returns the second list; either list may be
     * null before data arrives or when the response omits it.
     */
    public List<HotTopicBean> getTopicPostsList(int topicDigest) {
        return topicDigest == 0 ? topic_posts_digest : topic_posts_common;
    }


    public View getJoinView() {
        return tvJoinTopic;
    }

    /**
     * Binds every view from the inflated layout and wires the back and join clicks; initViewPager
     * and initWebView come last because they use the fields assigned here.
     */
    private void initView() {
        mRootView.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTvTitleName = (TextView) mRootView.findViewById(R.id.titleName);
        mRootView.findViewById(R.id.order_title).setVisibility(View.GONE);
        mScrollLayout = (ScrollableLayout) findViewById(R.id.scrollableLayout);
        mScrollLayout.requestScrollableLayoutDisallowInterceptTouchEvent(false);
        tvJoinTopic = (TextView) mRootView.findViewById(R.id.tvJoinTopic);
        tvJoinTopic.setOnClickListener(this);
        tab_conversation_detail = (PagerSlidingTabStrip) mRootView.findViewById(R.id.tab_conversation_detail);
        vp_conversation_dedtail = (ViewPager) mRootView.findViewById(R.id.vp_conversation_dedtail);
        sdv_conversation_logo = (SimpleDraweeView) mRootView.findViewById(R.id.sdv_conversation_logo);
        rl_header_conversation = (RelativeLayout) mRootView.findViewById(R.id.rl_header_conversation);
        iv_flag_activity = (ImageView) mRootView.findViewById(R.id.iv_flag_activity);
        tvTopicTitle = (TextView) mRootView.findViewById(R.id.tvTopicTitle);
        tvJoinCount = (TextView) mRootView.findViewById(R.id.tvJoinCount);
        fr_topicdetail_container = (FrameLayout) mRootView.findViewById(R.id.fr_topicdetail_container);
        htm_webview = (HTML5WebView) findViewById(R.id.detail_webview);
        initViewPager();
        initWebView();
    }


    /**
     * Fades the join button out over 1000 ms on FLAG_UP and back in otherwise. viewFlag lets each
     * direction run once until the opposite call. setFillAfter keeps the final alpha, and
     * onAnimationEnd also switches visibility and clickability so that a faded button cannot be
     * tapped.
     */
    public void updateJoinViewStatus(int flag) {
        if (flag == FLAG_UP) {
            if (viewFlag == 0) {
                AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.f);
                alphaAnimation.setDuration(1000);
                // The listener is attached in the same UI-thread pass, before the first animation
                // frame is drawn, so its end callback still runs.
                tvJoinTopic.startAnimation(alphaAnimation);
                alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        tvJoinTopic.setVisibility(View.INVISIBLE);
                        tvJoinTopic.setClickable(false);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                alphaAnimation.setFillAfter(true);
                // The flag changes at once, not at the end of the fade, so a down call made during
                // the fade-out starts the fade-in immediately.
                viewFlag = 1;
            }
        } else {
            if (viewFlag == 1) {
                AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.f);
                alphaAnimation.setDuration(1000);
                alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        tvJoinTopic.setVisibility(View.VISIBLE);
                        tvJoinTopic.setClickable(true);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                tvJoinTopic.startAnimation(alphaAnimation);
                alphaAnimation.setFillAfter(true);
                viewFlag = 0;
            }

        }
    }

    /**
     * Reads the topic id, installs a loading view over the container whose retry reloads from the
     * network, and starts the first load with both cache and network enabled.
     */
    private void initData() {
        topic_id = getIntent().getStringExtra(KEY_TOPICDETAIL);
        // The loading view covers fr_topicdetail_container and shows the spinner, network error
        // and server error states used by the loaders.
        mYogaLoadingView = new YogaLoadingView(mRootView, R.id.fr_topicdetail_container) {
            @Override
            public boolean onNetErrorRetry() {
                // Shows the spinner and reloads, skipping the cache, only when the base retry
                // returns true; the override returns true in every case.
                if (super.onNetErrorRetry()) {
                    if (mYogaLoadingView != null) {
                        mYogaLoadingView.showLoading();
                        initProjTaskHandler(false, true);
                    }
                }
                return true;
            }
        };
        // On the first load both sources are used, so a cached header can appear before the
        // network answer.
        initProjTaskHandler(true, true);
    }

    /** Reloads the topic detail from the net (a page's retry asks for it). */
    public void refresh() {
        initProjTaskHandler(false, true);
    }

    /**
     * Shows the spinner, then queues one task on the shared handler that runs the cache read
     * before the network request, so cached content is drawn first. The handler is fetched again
     * if the field was cleared. Both loaders post their view work through runOnUiThread, so they
     * can run on whichever thread the handler uses.
     */
    private void initProjTaskHandler(final boolean isLoadPageCache, final boolean isLoadNet) {
        if (mProjTaskHandler == null) {
            mProjTaskHandler = ProjTaskHandler.getInstance();
        }
        mYogaLoadingView.showLoading();
        mProjTaskHandler.addTask(new ProjShortTask() {
            @Override
            public void run() {
                super.run();
                if (isLoadPageCache)
                    loadDataFromPageCache();
                if (isLoadNet)
                    loadDataFromNet();
            }
        });
    }

    private void loadDataFromPageCache() {
        // The stored value is the trimmed JSON saved by runOnUIThreadUpdateView: status 1 plus the
        // topic image and title only.
        String mYogaSchoolListStr = PageDiscache.getInstance().get(TAG + "_" + topic_id);
        Log.d("onTopicList-----", "cache---" + mYogaSchoolListStr);
        // A cached copy takes the same parse path as network data; when the cache is empty or
        // missing, the spinner stays until the network answers.
        if (!TextUtils.isEmpty(mYogaSchoolListStr)) {
            try {
                runOnUIThreadUpdateView(mYogaSchoolListStr);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mYogaLoadingView.showLoading();
                }
            });

        }
    }

    /**
     * Builds a detail request for topic_id and queues it. On success the raw body goes to
     * runOnUIThreadUpdateView. On error, the error page is shown only when no cached copy exists;
     * otherwise the cached content stays and only a toast appears.
     */
    public void loadDataFromNet() {
        mGetTopicDetailTask = new GetTopicDetailTask(new ProjJSONNetTaskListener() {

            @Override
            public void onConnectionRecieveData(ProjProtocolTask protocalTask, String t,
                                                long requestTime) {
                runOnUIThreadUpdateView(t);
            }

            @Override
            public void onConnectionError(ProjProtocolTask protocalTask, Exception e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Checks the cache, not the views. For example, on a first visit while
                        // offline there is no cache entry, so the spinner is replaced by the error
                        // page and its retry; with a cached header, that header stays visible.
                        if (TextUtils.isEmpty(PageDiscache.getInstance().get(TAG + "_" + topic_id))) {
                            mYogaLoadingView.hideLoading();
                            mYogaLoadingView.showNetError();
                        }
                        CommonUtil.showToast(Yoga.getInstance(), "网络中断，请检查网络设置");
                    }
                });
            }
        }, topic_id);
        if (mProjTaskHandler != null)
            mProjTaskHandler.addTask(mGetTopicDetailTask);
    }

    /**
     * Parses a detail response on the UI thread, saves a header-only copy for later cache replays
     * and passes the full bean to parseDetailData. Cache replays and network answers both arrive
     * here.
     */
    private void runOnUIThreadUpdateView(final String t) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mGson == null) {
                    mGson = new Gson();
                }
                try {
                    // The field is replaced on every call, so the join button and later clicks use
                    // the most recent response, which may be the cached header-only copy.
                    detailResponseBean = mGson.fromJson(t, TopicDetailResponseBean.class);
                    // A fresh trimmed bean is built so that the cache keeps only the image, the
                    // title and status 1, not the post lists or the description.
                    TopicDetailResponseBean responseBean = new TopicDetailResponseBean();
                    TopicDetailResponseBean.ResultBean resultBean = new TopicDetailResponseBean.ResultBean();
                    TopicInfoResponse infoResponse = new TopicInfoResponse();
                    // The cache is written only when both result and topic_info are present; a
                    // cache replay re-saves the same trimmed content.
                    if (detailResponseBean.getResult() != null && detailResponseBean.getResult().getTopic_info() != null) {
                        infoResponse.setTopic_image(detailResponseBean.getResult().getTopic_info().getTopic_image());
                        infoResponse.setTopic_title(detailResponseBean.getResult().getTopic_info().getTopic_title());
                        resultBean.setTopic_info(infoResponse);
                        responseBean.setResult(resultBean);
                        responseBean.setStatus(1);
                        String cacheJson = mGson.toJson(responseBean);
                        Log.d("topicId","id---"+detailResponseBean.getResult().getTopic_info().getTopic_id());
                        PageDiscache.getInstance().save(TAG + "_" +topic_id, cacheJson);
                    }
                    // This runs even when topic_info is missing; parseDetailData then decides by
                    // status.
                    parseDetailData(detailResponseBean);
                } catch (Exception e) {
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mYogaLoadingView.showNetError(getString(R.string.server_error_text), R.drawable.servererror);
                        }
                    });
                }
            }
        });
    }

    /**
     * Hides the spinner, then fills the header, badge, texts, description and lists when the
     * status is 1, and shows the server error page for any other status. The cached copy sets
     * status 1, so it passes this check.
     */
    private void parseDetailData(TopicDetailResponseBean detailResponseBean) {
        mYogaLoadingView.hideLoading();
        if (detailResponseBean.getStatus() == 1) {
            TopicDetailResponseBean.ResultBean resultBean = detailResponseBean.getResult();
            if (resultBean != null) {
                TopicInfoResponse infoResponse = resultBean.getTopic_info();
                // Any failure while sizing the header, such as the logo's layout params not being
                // RelativeLayout params, is logged and skipped, so the text fields are still
                // filled.
                try {
                    if (sdv_conversation_logo != null && rl_header_conversation != null) {
                        // The header height is three fifths of the screen width; for example, 1080
                        // px wide gives 648 px high, and the same size is requested for the image
                        // URL through getSpeicalImageBywh.
                        int mLogoWidth = getResources().getDisplayMetrics().widthPixels;
                        int mLogoHeight = mLogoWidth * 3 / 5;
                        ViewGroup.LayoutParams params = rl_header_conversation.getLayoutParams();
                        //计算Logo图像高度
                        params.height = mLogoHeight;
                        rl_header_conversation.setLayoutParams(params);

                        RelativeLayout.LayoutParams mRLLayoutParams = (RelativeLayout.LayoutParams) sdv_conversation_logo.getLayoutParams();
                        mRLLayoutParams.height = mLogoHeight;
                        sdv_conversation_logo.setLayoutParams(mRLLayoutParams);
                        sdv_conversation_logo.setController(FrescoUtil.getInstance().getDeafultDraweeController(sdv_conversation_logo, CommonUtil.getSpeicalImageBywh(infoResponse.getTopic_image(), mLogoWidth, mLogoHeight)));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A flag_activity of 1 shows the badge; any other value hides it.
                if (infoResponse.getFlag_activity() != 1) {
                    iv_flag_activity.setVisibility(View.GONE);
                } else {
                    iv_flag_activity.setVisibility(View.VISIBLE);
                }
                tvTopicTitle.setText(String.format(getResources().getString(R.string.cn_hot_topic_title),
                        infoResponse.getTopic_title()));
                String count = String.format(getResources().getString(R.string.join_topic_count), infoResponse.getTopic_posts_count());
                tvJoinCount.setText(count);
                mTvTitleName.setText(infoResponse.getTopic_title());
                // The description HTML is loaded as data with an empty base URL; onPageStarted
                // still records whatever URL the WebView reports for this load.
                htm_webview.loadDataWithBaseURL("", infoResponse.getTopic_description_h5(), "text/html", "utf-8", null);
                topic_posts_digest = resultBean.getTopic_posts_digest();
                topic_posts_common = resultBean.getTopic_posts_common();
                // Changes the tab only when at least one list has posts and the first list is null
                // or empty. For example, an empty first list with three posts in the second opens
                // page 1; two empty lists leave the pager where it is.
                if (!(isNullList(topic_posts_digest) && isNullList(topic_posts_common))) {
                    if (topic_posts_digest == null || topic_posts_digest.size() < 1) {
                        vp_conversation_dedtail.setCurrentItem(1);
                    }
                }

            }
        } else {
            mYogaLoadingView.showNetError(getString(R.string.server_error_text), R.drawable.servererror);
        }
    }

    private boolean isNullList(List<?> list) {
        if (list == null || list.size() < 1)
            return true;
        else
            return false;
    }

    /**
     * Enables JavaScript and registers JSInvokeClass under the name "Android", so scripts in the
     * description call window.Android methods. The client records each started URL for
     * mobileGetSid and cancels loads that hit an SSL error.
     */
    private void initWebView() {
        htm_webview.setBackIsFinish(true);
        WebSettings settings = htm_webview.getSettings();
        settings.setBuiltInZoomControls(false);
        settings.setJavaScriptEnabled(true);
        htm_webview.addJavascriptInterface(new JSInvokeClass(this), "Android");
        settings.setUseWideViewPort(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setSaveFormData(true);
        settings.setLoadWithOverviewMode(true);
        settings.setNeedInitialFocus(false);
        settings.setSupportMultipleWindows(false);
        settings.setAppCacheEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setGeolocationEnabled(true);
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            htm_webview.getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        // onPageStarted runs on the UI thread for each page load.
        htm_webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                mWebPageUrl = url;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancels the load on an SSL error; if cancel throws, the default WebViewClient
                // handling is used instead.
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
    }

    /**
     * Creates two pages in a fixed order: index 0 is TopicEssenceFragment and index 1 is
     * ConversationTopicListFragment. The second can be added to the typed list only because it
     * extends TopicEssenceFragment. The tab strip is bound only after the adapter is set.
     */
    private void initViewPager() {
        fragments = new ArrayList<>();
        TopicEssenceFragment topicEssenceFragment = TopicEssenceFragment.newInstance();
        ConversationTopicListFragment conversationTopicListFragment = ConversationTopicListFragment.newInstance();
        fragments.add(topicEssenceFragment);
        fragments.add(conversationTopicListFragment);
        detailTopicListAdapter = new ConversationDetailTopicListAdapter(this, fragments, getSupportFragmentManager());
        vp_conversation_dedtail.setAdapter(detailTopicListAdapter);
        vp_conversation_dedtail.setCurrentItem(0);
        // A limit of 2 keeps both pages alive, so switching tabs does not recreate a list.
        vp_conversation_dedtail.setOffscreenPageLimit(2);
        tab_conversation_detail.setShouldExpand(true);
        tab_conversation_detail.setViewPager(vp_conversation_dedtail);
    }

    /**
     * Makes this activity the tab strip's page listener and points the scrollable layout at the
     * current page's fragment; it reads fragments, so it must not run before initViewPager.
     */
    public void setScrollableView() {
        tab_conversation_detail.setOnPageChangeListener(this);
        mScrollLayout.getHelper().setCurrentScrollableContainer(fragments.get(vp_conversation_dedtail.getCurrentItem()));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        isDestory = true;
        super.onDestroy();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the scroll helper pointed at the fragment of the page that is now shown, so the
        // header scrolls together with that list.
        mScrollLayout.getHelper().setCurrentScrollableContainer(fragments.get(position));
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Handles only the join button. The post creation step is wrapped in a Runnable that is handed
     * to MemberManager's membership check, which decides when the step runs.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tvJoinTopic) {
            MemberManager.getInstance().executionCheckMemberIntent(this, new Runnable() {
                @Override
                public void run() {
                    Stat.stat(TopicDetailActivity.this, "topicdetail_content_click", "posttopic");
                    // topic details not loaded yet
                    if (detailResponseBean == null || detailResponseBean.getResult() == null
                            || detailResponseBean.getResult().getTopic_info() == null) {
                        return;
                    }
                    // Only the topic id and title are passed, under the extra "detail", with
                    // "isFromDetail" set to true.
                    HotTopicListBean.ResultBean resultBean = new HotTopicListBean.ResultBean();
                    resultBean.setTopic_id(detailResponseBean.getResult().getTopic_info().getTopic_id());
                    resultBean.setTopic_title(detailResponseBean.getResult().getTopic_info().getTopic_title());
                    Intent intent = new Intent(TopicDetailActivity.this, CreateTopicActivity.class);
                    intent.putExtra("detail", resultBean);
                    intent.putExtra("isFromDetail", true);
                    startActivityForResult(intent, REQUESTCODE_TOPICDETAIL_JOIN);
                }
            }, null);

        }
    }

    /**
     * Acts only on RESULT_OK: a return from post creation asks the adapter to refresh its lists,
     * and a return from login reloads the detail from the network without the cache. Exceptions
     * are logged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            if (resultCode == RESULT_OK) {
                if (requestCode == REQUESTCODE_TOPICDETAIL_JOIN) {
                    if (detailTopicListAdapter != null) {
                        detailTopicListAdapter.refreshNewTopicLists();
                    }
                } else if (requestCode == FROM_LOGIN) {
                    initProjTaskHandler(false, true);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The bridge object exposed to page script; only methods marked JavascriptInterface can be
     * called from script. Those methods run on a WebView background thread, so every one that
     * touches the UI posts its work through runOnUiThread. mobileGetSid returns its answer
     * directly and reads the volatile URL.
     */
    class JSInvokeClass {
        /**
         * Holds the enclosing activity passed in from initWebView; the closing and navigation
         * calls below go through it.
         */
        Activity activity;

        public JSInvokeClass(Activity activity) {
            this.activity = activity;
        }

        @JavascriptInterface
        public void goBack(String toast) {
            if (activity != null) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        activity.finish();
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
                        activity.finish();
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
                        activity.finish();
                    }
                });
            }

        }

        @JavascriptInterface
        public void mobileToast(final String args) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        JSONObject object = new JSONObject(args);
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
        public void mobileMessage(final String args) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        JSONObject object = new JSONObject(args);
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
        public void mobileRedirect(final String args) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        JSONObject object = new JSONObject(args);
                        String method = object.optString("method");
                        // optString returns an empty string for a missing key, so a command
                        // without "method" returns here instead of throwing.
                        if (!method.equals("mobileRedirect")) {
                            return;
                        }
                        String directive = object.optString("directive");
                        String id = object.optString("id");
                        String packagename = object.optString("packagename");
                        String link = object.optString("link");
                        String title = object.optString("title");
                        // optInt yields 0 when "fix_title" is absent or not a number.
                        int fix_title = object.optInt("fix_title");
                        String activity_id = object.optString("activity_id");

                        if (directive.equals("course_detail")) {//单节课程详情页
                            Dispatch.enterSessionDetail(activity, id, 0, 0, false);
                        } else if (directive.equals("program_detail")) {//课程详情页
                            Dispatch.enterPlanDetail(activity, id, 1, 0, false);
                        } else if (directive.equals("post_detail")) {//话题详情
                            Dispatch.enterTopicDetail(activity, 0, id, 1, 0, false);
                        } else if (directive.equals("post_create")) {//创建帖子
                            Dispatch.enterCreatePostPage(activity, id, title, fix_title, activity_id);
                        } else if (directive.equals("home_page")) {//用户中心
                            Dispatch.enterUserSpace(activity, id, 0, false);
                        } else if (directive.equals("yoga_mistress")) {//瑜伽名媛
                            Intent intent = new Intent();
                            intent.setClass(activity, YXMActivity.class);
                            activity.startActivity(intent);
                        } else if (directive.equals("point_task")) {//瑜伽分任务
                            Dispatch.enterMarket(activity, "2");
                        } else if (directive.equals("point_record")) {//瑜伽分记录
                            Dispatch.enterMarket(activity, "1");
                        } else if (directive.equals("activity_detail")) {//活动详情
                            Intent intent = new Intent();
                            intent.setClass(activity, WebBrowserActivity.class);
                            // The browser URL is the HTML5 area base from ConstServer with "id="
                            // and the id appended.
                            intent.putExtra("instructor_url", ConstServer.getHtml5AreaDetail() + "id=" + id);
                            activity.startActivity(intent);
                        } else if (directive.equals("premium_payment")) {//升级会员
                            Dispatch.enterVipPage(activity, 8, 0, 0, false, 1);
                        } else if (directive.equals("video_link")) {//在线练习
                            Dispatch.enterOnLineMedia(activity, title, id, 1,
                                    null, null, 0, 0, 0, false, 0, false);
                        } else if (directive.equals("class_category")) {//分类练习
                            // Integer.parseInt throws for a missing or non-numeric id; the
                            // Throwable catch below logs this and opens nothing.
                            Dispatch.enterAllCategoryPractice(activity, Integer.parseInt(id),
                                    title, 1, 0, false);
                        } else if (directive.equals("yogaclass_home")) {//瑜伽馆首页
                            Dispatch.enterYogaSchoolCategory(activity,
                                    0, false);
                        } else if (directive.equals("yogaclass_detail")) {//馆详情页
                            Stat.stat(activity, "yogastudio_pay_from", "yogastudio_list");
                            Dispatch.enterYogaSchoolDetail(activity, Integer.parseInt(id), "", 0, false, 7);
                        } else if (directive.equals("topic_detail")) {//话题详情
                            Dispatch.enterTopicDetail(activity, id, 0, false);
                        } else if (directive.equals("youzan_home")) {//有赞首页
                            Dispatch.enterYouZanHome(activity, 0, false);
                        } else if (directive.equals("coupon_list")) {//我的优惠卷
                            Dispatch.enterMyCoupon(activity, 1, 0, false);
                        } else if (directive.equals("partner_info")) {//教练详情
                            Dispatch.enterPartnerTeamInfoActivity(activity, id, 0, false);
                        } else if (directive.equals("partner_home")) {//教练
                            Dispatch.enterPartnerActivity(activity, 0, false);
                        } else if (directive.equals("kol_list")) {//老师教学
                            // Passes a fixed category number and a localized title string instead
                            // of values from the command.
                            Dispatch.enterAllCategoryPractice(activity, 148,
                                    activity.getResources().getString(R.string.cn_teaching_kol_text), 3, 0, false);
                        } else if (directive.equals("kol_detail")) {//老师专辑
                            Dispatch.enterPlanDetail(activity, id, 2, 0, false);
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            });


        }

        @JavascriptInterface
        public void mobileLogin(final String args) {//登陆
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        JSONObject object = new JSONObject(args);
                        final String url = object.optString("url");
                        String callback = object.optString("callback");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Intent intent = new Intent(activity,
                            NewLogInActivity.class);
                    startActivityForResult(intent,FROM_LOGIN);
                }
            });
        }

        @JavascriptInterface
        public void mobileFollow(String uid) {
            final String uid_tmp = uid;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (CommonUtil.isFastDoubleClick()) {
                        return;
                    }
                    if (CommonUtil.isEmpty(uid_tmp)) {
                        return;
                    }
                    MemberManager.getInstance().executionCheckMemberIntent(TopicDetailActivity.this, new Runnable() {
                        @Override
                        public void run() {
                            Dispatch.enterUserSpace(TopicDetailActivity.this, uid_tmp, 0, false);
                        }
                    }, null);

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
                            Dispatch.enterCocahWebBrowser(TopicDetailActivity.this, link, false,
                                    "", 0, 0, false);
                        } else {
                            if (need_login) {
                                MemberManager.getInstance().executionCheckMemberIntent(TopicDetailActivity.this, new Runnable() {
                                    @Override
                                    public void run() {
                                        Dispatch.enterCocahWebBrowser(TopicDetailActivity.this, link, false,
                                                "", 0, 0, false);
                                    }
                                }, null);
                            } else {
                                Dispatch.enterCocahWebBrowser(TopicDetailActivity.this, link, false,
                                        "", 0, 0, false);
                            }
                        }


                    } catch (Exception e) {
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
        public void mobileOpenExternalLink(final String args) {//外部链接
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        JSONObject json = new JSONObject(args);
                        final String link = json.optString("link");
                        Dispatch.enterCocahWebBrowser(activity, link, false,
                                "", 0, 0, false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });


        }

        @JavascriptInterface
        public void mobileOpenMall(final String args) {//兑吧商城
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        JSONObject json = new JSONObject(args);
                        final String link = json.optString("link");
                        Dispatch.enterDuiba(TopicDetailActivity.this, link, 0, false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });


        }

        @JavascriptInterface
        public void mobileOpenYouzan(final String args) {//有赞商城
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        JSONObject mYouZanJSONObject;
                        String mYouZanUrl = "";
                        mYouZanJSONObject = new JSONObject(args);
                        if (mYouZanJSONObject != null) {
                            mYouZanUrl = mYouZanJSONObject.optString("link");
                        }
                        Dispatch.enterYouZanSpecial(TopicDetailActivity.this, mYouZanUrl,
                                0, false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        @JavascriptInterface
        public void showToast() {
            if (activity != null) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        activity.finish();
                    }
                });
            }
        }
    }


}
