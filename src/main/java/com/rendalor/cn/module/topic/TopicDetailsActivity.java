/*
 * Shows one community post with its comment thread and lets the user like, collect, follow, share,
 * reply to, report and manage that post. initViews builds the header and bottom bar, reads the
 * launch extras, draws a cached Topic from the local database when there is one, and then asks
 * yogacircle/getPostDetail for the post; each response is stored in the database before showTopic
 * draws it. The comment rows live in the comments list, which the adapter reads directly, so every
 * fetch changes that list and then calls notifyDataSetChanged. firstCursor and lastCursor mark the
 * two ends of the list for paging in either direction. Like, delete, status and follow outcomes go
 * back to the caller through setResult with resultIntent.
 */
package com.rendalor.cn.module.topic;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.YogaApp;
import com.rendalor.cn.components.fresco.FrescoImageLoader2;
import com.rendalor.cn.components.onekeyshare.OneKeyShareDialog;
import com.rendalor.cn.components.titlebar.TitleBarActivity;
import com.rendalor.cn.components.yogahttp.ApiUrls;
import com.rendalor.cn.components.yogahttp.HttpCallBack;
import com.rendalor.cn.components.yogahttp.YogaHttpCommonRequest;
import com.rendalor.cn.common.ActivityRouter;
import com.rendalor.cn.listener.OnItemClickListener;
import com.rendalor.cn.adapter.CommentInfoListAdapter;
import com.rendalor.cn.listener.OnTextSelectedListener;
import com.rendalor.cn.model.WebViewJavascriptBridge;
import com.rendalor.cn.model.bean.CommentInfo;
import com.rendalor.cn.model.bean.DeletePostBean;
import com.rendalor.cn.model.bean.EquipmentBean;
import com.rendalor.cn.model.bean.LinkModel;
import com.rendalor.cn.model.bean.ShareData;
import com.rendalor.cn.model.bean.Topic;
import com.rendalor.cn.model.bean.TopicLink;
import com.rendalor.cn.model.bean.YogaJumpBean;
import com.rendalor.cn.module.image.ShowPicturesActivity;
import com.rendalor.cn.module.subject.SubjectDetailActivity;
import com.rendalor.cn.user.MemberManager;
import com.rendalor.cn.user.NetworkManager;
import com.rendalor.cn.user.YogaJumpHelper;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.utils.DialogHelper;
import com.rendalor.cn.utils.ExpressionUtils;
import com.rendalor.cn.utils.SoftInputUtil;
import com.rendalor.cn.utils.UiStyleUtils;
import com.rendalor.cn.utils.AppPrefs;
import com.rendalor.cn.widget.HTML5WebView;
import com.rendalor.cn.widget.LinkTouchMovementMethod;
import com.rendalor.cn.widget.LinearLayoutThatDetectsSoftKeyboard;
import com.rendalor.cn.widget.MyKeyBoard;
import com.rendalor.cn.widget.ThumbView;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.cn.widget.cardView.CardView;
import com.rendalor.cn.widget.dialog.ActionSheetDialog;
import com.rendalor.cn.widget.dialog.YogaCommonDialog;
import com.rendalor.cn.widget.loading.LoadingHelper;
import com.rendalor.h2.components.analytics.PageviewAnalytics;
import com.rendalor.h2.components.observer.ApiObserver;
import com.rendalor.h2.components.toast.ToastUtil;
import com.rendalor.h2.database.YogaDatabase;
import com.rendalor.h2.model.BottomTabConfig;
import com.rendalor.h2.model.NotebookBaseBean;
import com.rendalor.h2.model.TopicSubject;
import com.rendalor.h2.model.UploadData;
import com.rendalor.h2.permission.PermissionRequester;
import com.rendalor.h2.permission.PermissionResult;
import com.rendalor.h2.permission.PermissionsUtil;
import com.rendalor.h2.ui.FrameworkActivity;
import com.rendalor.h2.ui.post.PostEquipmentAdapter;
import com.rendalor.h2.ui.setting.ReportComplaintsActivity;
import com.rendalor.h2.ui.user.OtherSpaceActivity;
import com.rendalor.h2.util.AppUtil;
import com.rendalor.h2.util.BindPhoneHelper;
import com.rendalor.h2.util.NotebookManager;
import com.rendalor.h2.util.UserUtil;
import com.rendalor.h2.util.sensor.SourceCache;
import com.rendalor.h2.util.sensor.VipSourceUtil;
import com.rendalor.h2.widget.SessionFeedbackInfoView;
import com.rendalor.plugin.droidassist.WebViewTransform;
import com.facebook.drawee.view.SimpleDraweeView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evvavo.http.YogaHttp;
import com.evvavo.http.exception.ApiException;
import com.evvavo.http.exception.YogaApiException;
import com.evvavo.http.model.HttpParams;
import com.evvavo.http.model.YogaResult;
import com.evvavo.http.request.GetRequest;
import com.evvavo.http.request.PostRequest;
import com.evvavo.http.scheduler.RxScheduler;
import com.evvavo.http.utils.GsonUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import io.reactivex.disposables.Disposable;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 话题详情
 */
public class TopicDetailsActivity extends TitleBarActivity implements View.OnClickListener,
        OnTextSelectedListener, ReportView, UserUtil.LoginCallback, com.scwang.smartrefresh.layout.listener.OnLoadmoreListener, com.scwang.smartrefresh.layout.listener.OnRefreshListener {

    /**
     * Created on the first tap on a comment row and reused after that; showCommentOptions replaces
     * its arguments on each show so the title matches the tapped comment.
     */
    private CommentOptionFragment commentOptionFragment;
    /**
     * Labels for practice feedback. showTopic indexes this array directly by the feel values 1 to
     * 5, so slot 0 is not read here.
     */
    String[] feedbackOptions;
    private LinearLayout backToCommunityLayout;
    private TextView backToCommunityText;
    private OneKeyShareDialog shareHelper;
    /**
     * 数据对象
     */
    private Topic currentTopic;
    /**
     * The adapter was built on this same list object, so code here changes the list in place and
     * then notifies the adapter rather than handing it a new list.
     */
    private ArrayList<CommentInfo> comments = new ArrayList<>();
    private CommentReportPresenter replyActionHelper;
    /**
     * Both lists are cleared and refilled from the topic on every showTopic call, and they are
     * passed to showLinks or showImages only when non-empty.
     */
    private ArrayList<TopicLink> links = new ArrayList<>();
    private ArrayList<Topic.FigureImage> images = new ArrayList<>();
    /**
     * Comes from the "postId" extra. It is sent with every detail, reply, comment-page, collect,
     * status and delete request, and it is the key of the local database lookup.
     */
    private String postId = "";
    /**
     * Comes from the "topictype" extra. Every case of the switch in readIntentExtras, default
     * included, hides topicFromLayout.
     */
    private int topicType = 1;    //判断话题从哪里来
    /**
     * Comes from the "softInput" extra. A value of 1 asks for the keyboard at start if the login
     * and privilege check passes; 0 lets the detail callback hide the keyboard once loading ends.
     */
    private int softInputMode = 0;
    /**
     * Comes from the "hideLinkTitle" extra. A value of 1 keeps the back-to-community bar hidden
     * even when the topic has a link_title.
     */
    private int hideLinkTitle = 0;
    /**
     * Cursor of the comment the page should open at, from the "cursor" extra, and sent with the
     * detail and first-page requests. A value above 0 keeps the load-previous row, and together
     * with fromSource 1 it triggers a scroll to the first comment. onRefresh sets it back to 0.
     */
    private int cursor = 0;
    /**
     * One-shot flag from the "isshowedit" extra, forced off when fromSource is 1. Whichever of the
     * detail callback or getSearchGroups honours it first clears it and opens the keyboard.
     */
    private boolean showEditOnLoad = false;
    private String columnTitle = "";
    /**
     * One intent shared by like, follow and showTopic. Extras put in by earlier actions stay in
     * it, and the result code is the one from the last setResult call.
     */
    private Intent resultIntent;
    /**
     * Reply state is written by prepareReply and read by sendReply. While replying is true the
     * request goes out as type 2 with replyId, and replyPrefix is put in front of the typed text;
     * onReplySuccess sets replying back to false.
     */
    private String replyPrefix = "";
    private boolean replying = false;
    private int replyId = 0;
    public int refreshCount = 0;
    /**
     * Cursors of the first and last comment in the list. loadComments(0) asks for entries before
     * firstCursor and loadComments(1) for entries after lastCursor; both are re-read from the list
     * ends after each non-empty page.
     */
    public int firstCursor = 0;
    public int lastCursor = 0;
    private NotebookBaseBean notebookBean;
    /**
     * The topic currently drawn in the header; it can be the cached database copy before the
     * network result arrives. The like, collect, share, avatar, mall and image handlers read it
     * and do nothing while it is null. currentTopic, by contrast, is set only from network
     * results.
     */
    private Topic displayedTopic = null;
    /**
     * 讨论排序规则
     */
    private int order = 3;
    /**
     * Sent as "size". loadReplyList turns load-more off when the first page holds fewer entries
     * than this.
     */
    private int pageSize = 20;
    /**
     * Comes from the "from" extra. A value of 1 blocks the keyboard on load and, when cursor is
     * above 0, triggers scrollToFirstComment, which sets it back to 0.
     */
    private int fromSource;

    /**
     * ui
     */
    private ListView topicListView;
    private int themeColor;
    private LinearLayout detailContentLayout;
    private HTML5WebView detailWebView;
    /**
     * Last URL reported by onPageStarted. It is volatile because the JavaScript bridge reads it on
     * the WebView's JavaScript thread, not on the UI thread.
     */
    private volatile String webPageUrl = "";
    private ImageView feedbackIcon;
    /**
     * ui 内容变数
     */
    private ImageView shareButton;
    private ImageView moreButton;
    private LinearLayout replyCommentLayout;
    private LinearLayoutThatDetectsSoftKeyboard rootLayout4;
    private EditText replyEditText;
    private TextView sendReplyButton;
    private ImageView addEmojiButton;
    private LoadingHelper loadingView;
    private TextView noReplyText;
    /**
     * ui circle detail head
     */
    private RelativeLayout topicFromLayout;
    private TextView topicFromText;
    private TextView userLevelText;
    private TextView followText;
    private TextView privateStatusText;
    private TextView practiceCountText;
    private TextView feedbackDescText;
    private CardView feedbackCard;
    private SimpleDraweeView userAvatarView;
    private ImageView userStatusIcon;
    private TextView userNameText;
    private TextView sendTimeText;
    private ImageView titleIcon;
    private TextView titleText;
    private ImageView tagIcon;
    private ImageView contentTagIcon;
    private TextView contentText;
    private ViewGroup headerView;
    private LinearLayout linkListLayout;
    private LinearLayout imageListLayout;
    private TextView joinPartnerText;
    private LinearLayout mallLayout;
    private SimpleDraweeView mallCoverView;
    private TextView mallTitleText;
    private LinearLayout relatedExercisesLayout;
    private SessionFeedbackInfoView sessionFeedbackView;
    private SmartRefreshLayout refreshLayout;
    private TextView loadPreCommentText;
    private CommentInfoListAdapter commentAdapter;
    private TextView locationText;
    //locate position for replying
    private int selectedCommentPosition = -1;
    /**
     * Built the first time checkLoginAndNetwork(true) is denied by the privilege check, then
     * reused; its message is the one read when it was first built.
     */
    YogaCommonDialog loginPromptDialog;

    /**
     * Order matters here. initViews4 runs first because readIntentExtras and the request callbacks
     * use the views it finds. readIntentExtras runs before loadTopicDetail because it sets postId
     * and cursor, which the request sends.
     */
    @Override
    public void initViews() {
        themeColor = getResources().getColor(R.color.yoga_base_color);

        initViews4();
        // Loading overlay over rl_root_layout; the subclass turns the helper's login hook into a
        // reload trigger.
        loadingView = new LoadingHelper(this, R.id.rl_root_layout) {
            // When the base check passes, this shows the spinner and requests the detail again. It
            // returns true in every case.
            @Override
            public boolean isUserLoggedIn() {
                if (super.isUserLoggedIn() && loadingView != null) {
                    loadingView.showLoading();
                    loadTopicDetail();
                }
                return true;
            }
        };
        loadingView.enableEmptyNetworkClick();
        loadingView.showLoading();

        // Notebook state is read once here; the more-menu offers the notebook option only when
        // notebookBean.isOpen() is true.
        loadNotebookBean();
        readIntentExtras();

        loadTopicDetail();
    }

    @Override
    protected void bindListeners() {
        // A tap on the mall card goes to openEquipmentDetail.
        super.bindListeners();
        //商品点击进入购买页
        ViewClickHelper.bindClick(v-> openEquipmentDetail(v),
                mallLayout);
    }

    /**
     * The guard checks displayedTopic, so a cached topic drawn before the network result already
     * makes the card work. Only product index 0 is opened.
     */
    private void openEquipmentDetail(View v) throws Exception {
        if (displayedTopic==null || displayedTopic.getProductInfo().isEmpty())
            return;
        ActivityRouter.openYouZanSpecial(context,displayedTopic.getProductInfo().get(0).getUrl(),0,false);
    }

    @Override
    public int getContentLayout() {
        return R.layout.act_topic_detail;
    }

    @Override
    public int getRightCustomLayoutId() {
        return R.layout.menu_share_more;
    }

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * Sends postId, cursor and reply=1 to yogacircle/getPostDetail. The parsed Topic is written to
     * the local database by the map step before the observer replaces the header, the equipment
     * row and the first comment page.
     */
    private void loadTopicDetail() {
        HttpParams params = new HttpParams();
        params.put("postId", postId);
        params.put("reply", "1");
        params.put("cursor", "" + cursor);

        GetRequest request = YogaHttp.get("yogacircle/getPostDetail")
                .params(params);

        // getLifecycleTransformer ties the request to the activity lifecycle. saveTopic runs as a
        // map step, so the database row is written before the UI update.
        request.generateObservable(Topic.class)
                .map(topic -> saveTopic(topic))
                .compose(RxScheduler.applyGlobalSchedulers(getLifecycleTransformer()))
                .subscribe(new ApiObserver() {
            @Override
            public void onNext(Object o) {
                handleTopic((Topic) o);
            }

            // Runs for each successful detail. It sets currentTopic, shows and fills the equipment
            // row, draws the header, then rebuilds comments from the reply list embedded in the
            // topic.
            public void handleTopic(Topic topic) {
                super.onNext(topic);
                currentTopic = topic;
                AnalyticsUtil.trackPostDetail(currentTopic);
                equipmentLayout.setVisibility(View.VISIBLE);
                equipmentAdapter.setItems(currentTopic.getEquipmentList());
                topicSubjects = topic.getTopicList();
                showTopic(currentTopic);

                // The embedded replies replace the whole list. An empty reply list leaves
                // firstCursor and lastCursor at their old values. Example: replies with cursors 40
                // through 59 give firstCursor 40 and lastCursor 59.
                List<CommentInfo> replys = topic.getReplyList();
                comments.clear();
                if (!replys.isEmpty()) {
                    firstCursor = replys.get(0).getCursor();
                    lastCursor = replys.get(replys.size() - 1).getCursor();
                    comments.addAll(replys);
                }

                //如果已经是最后一页了，直接隐藏
                if (currentTopic.isLasted > 0) {
                    // When isLasted is positive, the load-previous row is hidden and both refresh
                    // animations stop; otherwise the row stays visible so earlier comments can be
                    // fetched.
                    loadPreCommentText.setVisibility(View.GONE);
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadmore();
                    refreshLayout.setLoadmoreFinished(false);//EXTRA 到底后需要请求一次，才能确定是否已经到底
                    commentAdapter.notifyDataSetChanged();
                } else {
                    loadPreCommentText.setVisibility(View.VISIBLE);
                }

                // Only pages opened from source 1 at a specific comment scroll;
                // scrollToFirstComment then clears fromSource so a later reload does not scroll
                // again.
                if (1 == fromSource && cursor > 0) {
                    scrollToFirstComment();
                }

                commentAdapter.notifyDataSetChanged();
                finishRefreshing();
                getSearchGroups();

                //修复输入法
                if (showEditOnLoad) {
                    // The flag is cleared before the keyboard opens, so this happens only once.
                    // With no request pending and softInputMode 0, the keyboard is hidden instead.
                    showEditOnLoad = false;
                    showSoftInput(replyEditText);
                } else if (softInputMode == 0) {
                    hideSoftInput(replyEditText);
                }
                loadingView.hideLoading();
                // The empty-reply text follows the adapter's data after the swap; it is shown when
                // the topic came with no replies.
                if (commentAdapter != null && !commentAdapter.getAllData().isEmpty()) {
                    noReplyText.setVisibility(View.GONE);
                } else {
                    noReplyText.setVisibility(View.VISIBLE);
                }
            }

            // Both refresh animations stop first. Code 556 shows the empty-state image with the
            // server message, skips the toast and turns off pull-to-refresh. Code 555 shows the
            // toast and closes the page. Any other code only shows the toast.
            @Override
            public void onError(YogaApiException e) {
                super.onError(e);
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
                refreshLayout.setLoadmoreFinished(false);
                if (e.getErrorCode() != 556) {
                    ToastUtil.show(e.getMessage());
                }
                if (e.getErrorCode() == 555) {
                    finish();
                    return;
                } else if (e.getErrorCode() == 556) {
                    loadingView.showEmptyNetworkWithImageAndText(R.drawable.img_no_search, e.getMessage());
                    refreshLayout.setEnableRefresh(false);
                    return;
                }
            }
        });
    }

    /**
     * Inserts the topic into the sessionDao table so readIntentExtras can draw it on a later open
     * before the network answers, then passes the same object on.
     */
    private static Topic saveTopic(Topic topic) throws Exception {
        YogaDatabase.getInstance().sessionDao().insert(topic);
        return topic;
    }

    /**
     * Pull-to-refresh version of loadTopicDetail: same request and database write, but it redraws
     * only the header and equipment and leaves comments, cursors and the load-previous row as they
     * are.
     */
    private void refreshTopicDetail() {
        HttpParams params = new HttpParams();
        params.put("postId", postId);
        params.put("reply", "1");
        params.put("cursor", "" + cursor);

        GetRequest request = YogaHttp.get("yogacircle/getPostDetail")
                .params(params);

        request.generateObservable(Topic.class)
                .map(topic -> saveRefreshedTopic(topic) )
                .compose(RxScheduler.applyGlobalSchedulers(getLifecycleTransformer()))
                .subscribe(new ApiObserver() {
            @Override
            public void onNext(Object o) {
                handleTopic((Topic) o);
            }

            // Unlike the handler in loadTopicDetail, this one does not make equipmentLayout
            // visible and does not touch the reply list; the empty-text check uses the comments
            // already loaded.
            public void handleTopic(Topic topic) {
                super.onNext(topic);
                currentTopic = topic;
                AnalyticsUtil.trackPostDetail(currentTopic);
                topicSubjects = topic.getTopicList();
                equipmentAdapter.setItems(currentTopic.getEquipmentList());
                showTopic(topic);

                getSearchGroups();
                loadingView.hideLoading();
                finishRefreshing();
                if (commentAdapter.getAllData().size() > 0) {
                    noReplyText.setVisibility(View.GONE);
                } else {
                    noReplyText.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(YogaApiException e) {
                super.onError(e);
                loadingView.hideLoading();
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
                refreshLayout.setLoadmoreFinished(false);
                if (e.getErrorCode() != 556) {
                    ToastUtil.show(e.getMessage());
                }
                if (e.getErrorCode() == 555) {
                    finish();
                    return;
                } else if (e.getErrorCode() == 556) {
                    loadingView.showEmptyNetworkWithImageAndText(R.drawable.img_no_search, e.getMessage());
                    refreshLayout.setEnableRefresh(false);
                    return;
                }
            }
        });
    }

    /**
     * The same insert as saveTopic, used by the refresh stream.
     */
    private static Topic saveRefreshedTopic(Topic topic) throws Exception {
        YogaDatabase.getInstance().sessionDao().insert(topic);
        return topic;
    }

    /**
     * The web view is hidden, paused and destroyed before super.onDestroy. Any exception is
     * printed and swallowed, so super is still called.
     */
    @Override
    protected void onDestroy() {
        try {
            comments.clear();
            if (detailWebView != null) {
                detailWebView.setVisibility(View.GONE);
                detailWebView.onPause();
                detailWebView.destroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * Reloads the comment page starting at cursor with the current order, replacing the list
     * rather than adding to it. It runs after a reply is posted.
     */
    private void loadReplyList() {
        HttpParams params = new HttpParams();
        params.put("postId", postId);
        params.put("cursor", "" + cursor);
        params.put("size", "" + pageSize);
        params.put("order", "" + order);

        GetRequest request = YogaHttp.get("yogacircle/getReplyList")
                .params(params);

        request.execute(getLifecycleTransformer(), new HttpCallBack() {
            @Override
            public void onSuccess(Object o) {
                handleReplies((String) o);
            }

            @Override
            public void onFail(ApiException e) {
                ToastUtil.show(e.getMessage());
                if (e.getError_code() == 555) {
                    TopicDetailsActivity.this.finish();
                }
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
                refreshLayout.setLoadmoreFinished(false);
            }

            public void doOnSubscribe(Disposable disposable) {

            }

            // The body is a JSON array parsed by CommentInfo.parseCommentDatas. Any exception
            // while parsing or updating is printed and swallowed.
            public void handleReplies(String response) {
                try {
                    loadPreCommentText.setVisibility(View.GONE);
                    comments.clear();
                    ArrayList<CommentInfo> commentInfos = CommentInfo.parseCommentDatas(new JSONArray(response));
                    if (commentInfos.size() > 0) {
                        comments.addAll(commentInfos);
                        // lastCursor follows the new tail so the next load-more continues after
                        // it. Example: with pageSize 20, a 7-item page also turns load-more off
                        // below, while exactly 20 items keeps it on.
                        lastCursor = comments.get(comments.size() - 1).getCursor();
                        finishRefreshing();
                        //如果返回的条数小于每页的数量，那么回复结束，取消上拉加载
                        if (comments.size() < pageSize) {
                            refreshLayout.setEnableLoadmore(false);
                        }
                    } else {
                        // An empty page marks load-more as finished, which stops further pull-up
                        // requests.
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadmore();
                        refreshLayout.setLoadmoreFinished(true);
                    }

                    commentAdapter.notifyDataSetChanged();
                    if (commentAdapter.getAllData().size() > 0) {
                        noReplyText.setVisibility(View.GONE);
                    } else {
                        noReplyText.setVisibility(View.VISIBLE);
                    }

                    // Set by onReplySuccess. The list moves to index 1, the first comment under
                    // the header, in a post 100 ms after notifyDataSetChanged, and then the flag
                    // is cleared.
                    if (scrollToFirstPending) {
                        if (topicListView != null) {
                            topicListView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    topicListView.setSelection(1);
                                }
                            }, 100);
                        }
                        scrollToFirstPending = false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void loadNotebookBean() {
        notebookBean = NotebookManager.getInstance().getBaseBean();
    }

    /**
     * Reads the launch extras and prepares the first paint before the network request. When
     * offline with nothing cached, it asks for the page to close.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        if (null != intent) {
            softInputMode = intent.getIntExtra("softInput", 0);
            hideLinkTitle = intent.getIntExtra("hideLinkTitle", 0);
            // The keyboard opens on entry only if checkLoginAndNetwork(false) passes; the false
            // argument keeps the login and privilege dialogs from showing on entry.
            if (softInputMode == 1) {
                if (checkLoginAndNetwork(false)) {
                    showSoftInput(replyEditText);
                    replyEditText.setFocusable(true);
                    replyEditText.setFocusableInTouchMode(true);
                }
            }
            postId = intent.getStringExtra("postId");
            cursor = intent.getIntExtra("cursor", 0);
            fromSource = intent.getIntExtra("from", 0);
            // A cursor of 0 opens at the top of the thread, so the load-previous row is hidden.
            if (cursor == 0) {
                loadPreCommentText.setVisibility(View.GONE);
            }
            showEditOnLoad = intent.getBooleanExtra("isshowedit", false);
            //从通知这里跳进来，一定要屏蔽弹出键盘
            if (fromSource == 1) {
                // Pages opened from source 1 never raise the keyboard on load, whatever isshowedit
                // says.
                showEditOnLoad = false;
            }
            topicType = intent.getIntExtra("topictype", 0);
            columnTitle = intent.getStringExtra("columnTitle");
            // Case 1 reads columnTitle again from the same extra already read above; every branch
            // hides topicFromLayout.
            switch (topicType) {
                case 1:
                    topicFromLayout.setVisibility(View.GONE);
                    columnTitle = intent.getStringExtra("columnTitle");
                    break;

                case 3:
                    topicFromLayout.setVisibility(View.GONE);
                    break;

                case 4:
                    topicFromLayout.setVisibility(View.GONE);
                    break;

                default:
                    topicFromLayout.setVisibility(View.GONE);
                    break;
            }
            // Copy cached by an earlier visit. When present it is drawn at once and the spinner is
            // removed, while loadTopicDetail still runs and replaces it.
            Topic t = YogaDatabase.getInstance().sessionDao().queryById(postId);
            if (t != null) {
                topicSubjects = t.getTopicList();
                showTopic(t);
                loadingView.hideLoading();
            } else if (!NetworkManager.getInstance().isAvailable()) {
                // With no cache and no network, the toast shows and finish is requested; the views
                // are still put into the empty-network state until the activity goes away.
                ToastUtil.show(R.string.err_net_toast);
                finish();
                finishRefreshing();
                topicListView.setVisibility(View.GONE);
                replyCommentLayout.setVisibility(View.GONE);
                moreButton.setVisibility(View.GONE);
                loadingView.showEmptyNetworkDefault();
            }
        }
    }

    /**
     * 初始化View
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initViews4() {
        // initHeaderView calls addHeaderView before setAdapter below, which older Android versions
        // require. The bottom-bar views found here (thumbView, likeCountText, the collect views)
        // are later filled by showTopic.
        feedbackOptions = getResources().getStringArray(R.array.perception_feedback_normal);
        setLeftTitle((Object) "帖子");

        shareButton = (ImageView) this.findViewById(R.id.iv_share);
        shareButton.setOnClickListener(this);
        moreButton = this.findViewById(R.id.iv_more);
        backToCommunityText = findViewById(R.id.tv_back_to_community);
        backToCommunityLayout = findViewById(R.id.ll_back_to_community);

        moreButton.setVisibility(View.VISIBLE);
        moreButton.setOnClickListener(this);
        rootLayout4 = (LinearLayoutThatDetectsSoftKeyboard) findViewById(R.id.rootView);
        replyCommentLayout = (LinearLayout) findViewById(R.id.reply_comment);
        refreshLayout = findViewById(R.id.swipe_layout);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadmoreListener(this);
        topicListView = (ListView) findViewById(R.id.listview_topic);
        topicListView.setCacheColorHint(0);
        topicListView.setScrollingCacheEnabled(false);
        topicListView.setScrollContainer(false);
        topicListView.setSmoothScrollbarEnabled(true);

        //添加头
        initHeaderView();

        // The lambda passes the tapped user id from a comment row on to onTextSelected, which
        // opens that user's space.
        commentAdapter = new CommentInfoListAdapter(context, comments, (position, userId) -> onTextSelected(position, String.valueOf(userId)));
        topicListView.setAdapter(commentAdapter);

        replyEditText = (EditText) findViewById(R.id.edit_reply_content);
        sendReplyButton = (TextView) findViewById(R.id.send_reply);
        addEmojiButton = (ImageView) findViewById(R.id.add_emoji);
        keyBoard = (MyKeyBoard) findViewById(R.id.myKeyBoard);
        thumbView = findViewById(R.id.thumbView);
        likeCountText = findViewById(R.id.tv_like);
        collectIcon = findViewById(R.id.iv_collection);
        collectCountText = findViewById(R.id.tv_collection);

        // The emoji keyboard takes its height from the "keyboard_height" preference. A value of 0
        // means no height is stored yet, and the add_emoji handler then keeps the system keyboard.
        LinearLayout.LayoutParams keyBoardParams = (LinearLayout.LayoutParams) keyBoard
                .getLayoutParams();
        keyBoardParams.height = AppPrefs.getIntPref(this, "keyboard_height", 0);
        keyBoard.setLayoutParams(keyBoardParams);
        keyBoard.setup(this, replyEditText, null, 1);

        // The emoji keyboard's send action calls sendReply directly; sendReply does its own login
        // check.
        keyBoard.setOnKeyBoardListener(TopicDetailsActivity.this::sendReply);

        replyEditText.setOnClickListener(this::onReplyEditClick);

        // 禁用键盘
        replyEditText.setOnTouchListener(this::handleReplyTouch);

        //器材列表条目点击跳转
        equipmentAdapter.setItemClickListener(this::onEquipmentClick);
        // Any touch on the list closes both keyboards.
        topicListView.setOnTouchListener(this::onBodyTouch);
        topicListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, final View view, final int position, long id) {
                try {
                    // Position 0 is the header view, so list positions are shifted by one to index
                    // comments; a tap on the header gives -1 and is ignored.
                    int realPosition = position - 1;
                    if (realPosition >= 0) {
                        showCommentOptions(realPosition);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });
        sendReplyButton.setOnClickListener(this);
        addEmojiButton.setOnClickListener(this);
        // The root layout reports keyboard changes here. While either the system keyboard or the
        // emoji keyboard is up, the like and collect controls make room for the emoji toggle and
        // the send button.
        rootLayout4.setSoftKeyboardListener(new LinearLayoutThatDetectsSoftKeyboard.SoftKeyboardListener() {
            @Override
            public void onKeyboardVisibilityChanged(boolean isShowKeyboard) {
                // 软件盘显示隐藏，控制评论布局中分享以及输入切换控件隐藏和显示
                boolean isShowKeyboardOrMyKeyboard = isShowKeyboard || keyBoard.isShown();
                // 注意：软键盘出来后，表情键盘也会根据软键盘高度显示，所以判断两个键盘（设备键盘和表情键盘）的状态，都不可见，才确定用户点击了输入框，显示输入框右侧按钮
                thumbView.setVisibility(isShowKeyboardOrMyKeyboard ? View.GONE : View.VISIBLE);
                likeCountText.setVisibility(isShowKeyboardOrMyKeyboard ? View.GONE : View.VISIBLE);
                collectIcon.setVisibility(isShowKeyboardOrMyKeyboard ? View.GONE : View.VISIBLE);
                collectCountText.setVisibility(isShowKeyboardOrMyKeyboard ? View.GONE : View.VISIBLE);
                // 展示切换为键盘的按钮
                addEmojiButton.setVisibility(isShowKeyboardOrMyKeyboard ? View.VISIBLE : View.GONE);
                sendReplyButton.setVisibility(isShowKeyboardOrMyKeyboard ? View.VISIBLE : View.GONE);
            }
        });

        // 点赞
        ViewClickHelper.clicks(thumbView)
                .throttle(200, TimeUnit.MILLISECONDS)
                .subscribe(new ViewClickHelper.ClickConsumer() {
                    // Taps on the like view are throttled to one per 200 ms before onThumbClick
                    // runs.
                    @Override
                    public void accept(Object v) throws Exception {
                        onThumbClick((View) v);
                    }

                    // Does nothing until a topic is drawn and the user is logged in.
                    public void onThumbClick(View v) {
                        if (null == displayedTopic)
                            return;
                        if(!UserUtil.requireLogin(context))
                            return;
                        // 添加点赞动画
                        thumbView.startAnimation(!displayedTopic.isLike);
                        // 以点击前的点赞状态请求接口
                        YogaHttpCommonRequest.setLikeFlag(3, displayedTopic.postId, displayedTopic.isLike);

                        // 本地切换点赞状态
                        displayedTopic.processThumb();
                        // After processThumb, the icon and count are redrawn from the topic's
                        // isLike and liked fields.
                        thumbView.setThumbResource(displayedTopic.isLike);//更新点赞图标
                        likeCountText.setText(String.valueOf(displayedTopic.liked));

                        // The intent carries the post id and the new like state and count, with
                        // result code -101.
                        if (resultIntent == null) {
                            resultIntent = new Intent();
                        }
                        resultIntent.putExtra("thumb_post_id", displayedTopic.postId);          //哪个帖子(id)
                        resultIntent.putExtra("thumb_status", displayedTopic.isLike);           //点赞与否
                        resultIntent.putExtra("thumb_count", displayedTopic.liked);             //点赞个数
                        setResult(-101, resultIntent);
                    }
                });

        // 收藏
        collectIcon.setOnClickListener(v -> onCollectClick(v));

        //回复评论
        getSupportFragmentManager().setFragmentResultListener("RESULT_ADD_PLAN_TO_CALENDAR_RESET",
                this, (s,b)->onReplyResult(s,b));
        //举报评论
        getSupportFragmentManager().setFragmentResultListener("RESULT_ADD_PLAN_TO_CALENDAR_UN_RESET",
                this, (s,b)->onResetResult(s,b));
    }

    /**
     * The emoji keyboard closes first. The system keyboard opens only after
     * checkLoginAndNetwork(true), which may show the login or privilege dialog instead.
     */
    private void onReplyEditClick(View v) {
        // 出现键盘
        keyBoard.setVisibility(View.GONE);// 隐藏表情键盘

        if (!checkLoginAndNetwork(true)) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        showSoftInput(replyEditText);
        addEmojiButton.setImageResource(R.drawable.icon_emoji);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Only ACTION_DOWN is checked. Returning true eats the touch, so the field gets no focus while
     * the user is logged out, lacks the privilege, or must bind a phone first; other actions pass
     * through.
     */
    private boolean handleReplyTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // 未登录或没有权限时拦截触摸
            if (!checkLoginAndNetwork(true)) {
                return true;
            }
            // 需要绑定手机时拦截触摸
            if (BindPhoneHelper.showBindDialog(context)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 点击器材的条目，会跳转页面
     *
     * @param bean
     */
    private void onEquipmentClick(EquipmentBean bean) {
        // Returns early unless a network topic with equipment is loaded. Bean type 11 opens a
        // credit page, types 14 and 23 open ActivityRouter's special page, and any other type
        // opens another copy of this activity for the bean's objId.
        if (null == currentTopic || currentTopic.getEquipmentList().size() <= 0)
            return;

        int openType = bean.getType();//该器材对应的打开的H5页面类型

        if (null != currentTopic) {
            AnalyticsUtil.trackPostEquipmentClick(currentTopic.getTitle(), currentTopic.postId + "", String.valueOf(currentTopic.userId).equals(MemberManager.getInstance().getUserId()) + "", currentTopic.getContent().length(), currentTopic.getImageList().size(), openType + "", currentTopic.posts_type);
        }
        String url = bean.getUrl();//该器材对应的H5页面链接
        String objId = bean.getObjId() + "";//该器材对应的 type 传进去的 id
        // For type 11, a URL containing the mall host string is trimmed and opened; an empty or
        // any other URL falls back to the login URL from ApiUrls.
        if (openType == 11) {
            if (TextUtils.isEmpty(url)) {
                ActivityRouter.openCredit(this, ApiUrls.getDuibaLoginUrl(), 0, false);
            } else if (url.contains("o2o.mall.example")) {
                ActivityRouter.openCredit(this, url.trim(), 0, false);
            } else {
                ActivityRouter.openCredit(this, ApiUrls.getDuibaLoginUrl(), 0, false);
            }
        } else if (openType == 14) {
            try {
                ActivityRouter.openYouZanSpecial(this, "", 0, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (openType == 23) {
            String loadUrl = "";
            if (!TextUtils.isEmpty(url)) {
                loadUrl = url;
            }
            ActivityRouter.openYouZanSpecial(this, loadUrl, 0, false);
        } else {
            if (currentTopic != null) {
                SourceCache.getInstance().setSource(23, currentTopic.postId);
            }
            // The new instance gets topictype 4 and the equipment's objId as postId, and is
            // started for result with request code 1. The source cache records the current post
            // first.
            Intent intent = new Intent(this, TopicDetailsActivity.class);   //递归
            intent.putExtra("topictype", 4);
            intent.putExtra("postId", objId);
            startActivityForResult(intent, 1);  //打开新页面
        }
    }

    private boolean onBodyTouch(View view, MotionEvent event) {
        //隐藏键盘
        hideSoftInput(replyEditText);
        keyBoard.setVisibility(View.GONE);
        addEmojiButton.setImageResource(R.drawable.icon_emoji);
        return false;   //需要为false，作为滑动容器
    }

    /**
     * Does nothing until a topic is drawn and the user is logged in. The scale animation plays
     * only when adding to favourites.
     */
    private void onCollectClick(View v) {
        if (null == displayedTopic) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        if (!UserUtil.requireLogin(context)) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }

        //未收藏时播放收藏动画
        if (0 == displayedTopic.isCollect) {
            CommonUtil.startScaleAnimation(context, collectIcon);
        }

        // The request carries isCollect as it was before the tap; the lines after it flip the
        // local state and count at once, before any response. Example: isCollect 0 and
        // collect_count 5 send 0, then the topic holds 1 and 6, and on success the callback shows
        // 6, the lit icon and the collect-success toast.
        YogaHttpCommonRequest.collect(getLifecycleTransformer(), 3, postId,
                displayedTopic.isCollect,
                new HttpCallBack() {
                    @Override
                    public void onSuccess(Object o) {
                        handleCollectResponse((String) o);
                    }

                    @Override
                    public void onFail(ApiException e) {
                        ToastUtil.show(e.getMessage());
                    }

                    public void doOnSubscribe(Disposable disposable) {

                    }

                    public void handleCollectResponse(String result) {
                        collectCountText.setText(String.format("%d", displayedTopic.collect_count));
                        collectIcon.setImageResource((1 == displayedTopic.isCollect) ? R.drawable.icon_collection_light : R.drawable.icon_collection_nomal);
                        if (0 == displayedTopic.isCollect) {
                            ToastUtil.show(R.string.cacel_collect_success);
                        } else {
                            ToastUtil.show(R.string.collect_success);
                        }
                    }
                });
        int collect_count = displayedTopic.collect_count;
        displayedTopic.isCollect = 0 == displayedTopic.isCollect ? 1 : 0;
        displayedTopic.collect_count = (1 == displayedTopic.isCollect) ? ++collect_count : --collect_count;

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Called for the fragment result registered in initViews4; it acts on the
     * selectedCommentPosition saved when the options sheet opened.
     */
    private void onReplyResult(String s, Bundle bundle) {
        //回复
        prepareReply();
    }

    /**
     * The report result works the same way: handleCommentAction reports the comment at
     * selectedCommentPosition.
     */
    private void onResetResult(String s, Bundle bundle) {
        //举报
        handleCommentAction();
    }

    //table head View
    private LinearLayout equipmentLayout;
    private RecyclerView equipmentRecyclerView;
    private PostEquipmentAdapter equipmentAdapter;
    private ThumbView thumbView;
    private TextView likeCountText;
    private ImageView collectIcon;
    private TextView collectCountText;
    private MyKeyBoard keyBoard;
    /**
     * Subjects used by buildTopicSpannable. They are set from the network topic or the cached one
     * just before showTopic, so the spans match the text being drawn.
     */
    private List<TopicSubject> topicSubjects;

    /**
     * Inflates the list header (post body, equipment row, feedback card, links, images,
     * load-previous row) and binds its views. topicListView must already be found, because the
     * header is added to it here.
     */
    private void initHeaderView() {
        headerView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.act_topic_details_body, null);
        equipmentRecyclerView = headerView.findViewById(R.id.rv_equipment);
        // Equipment items scroll sideways in their own RecyclerView inside the list header.
        equipmentRecyclerView.setLayoutManager(new LinearLayoutManager(context,RecyclerView.HORIZONTAL,false));
        equipmentAdapter = new PostEquipmentAdapter();
        equipmentRecyclerView.setAdapter(equipmentAdapter);
        equipmentLayout = headerView.findViewById(R.id.ll_equi);
        topicFromLayout = headerView.findViewById(R.id.topic_from_pre);
        topicFromText = headerView.findViewById(R.id.topic_from_text);
        userLevelText = headerView.findViewById(R.id.tv_user_level);
        followText = headerView.findViewById(R.id.text_attention);
        privateStatusText = headerView.findViewById(R.id.tv_private_status);
        feedbackCard = headerView.findViewById(R.id.cv_feedback);
        practiceCountText = headerView.findViewById(R.id.tv_practice_count);
        feedbackDescText = headerView.findViewById(R.id.tv_feedback_desc);
        feedbackIcon = headerView.findViewById(R.id.iv_feedback);

        // The level label starts from the "EXTRA_USER_LEVEL" extra (0 when absent) and is
        // overwritten with the topic's level in showTopic.
        userLevelText.setText(String.format(Locale.CHINA, "Lv%d", getIntent().getIntExtra("EXTRA_USER_LEVEL", 0)));
        initHtmlWebView();

        userAvatarView = headerView.findViewById(R.id.yulequan_uicon);
        userAvatarView.setOnClickListener(v -> onAvatarClick(v));

        userStatusIcon = headerView.findViewById(R.id.yulequan_status);
        userNameText = headerView.findViewById(R.id.yulequan_uname);
        sendTimeText = headerView.findViewById(R.id.yulequan_send_time);
        titleIcon = headerView.findViewById(R.id.yulequan_title_icon);

        titleText = headerView.findViewById(R.id.yulequan_title);
        // A long press copies the title to the clipboard; returning false leaves the long click
        // unconsumed.
        titleText.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                CommonUtil.copyTextToClipboard(titleText.getText().toString(), YogaApp.getYoga());
                return false;
            }
        });

        tagIcon = headerView.findViewById(R.id.yulequan_tag_icon);
        contentTagIcon = headerView.findViewById(R.id.yulequan_content_tag_icon);

        contentText = headerView.findViewById(R.id.yulequan_content);
        contentText.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                CommonUtil.copyTextToClipboard(contentText.getText().toString(), YogaApp.getYoga());
                return false;
            }
        });

        linkListLayout = (LinearLayout) headerView.findViewById(R.id.topic_detail_link_list);
        imageListLayout = (LinearLayout) headerView.findViewById(R.id.topic_detail_img_list);
        joinPartnerText = headerView.findViewById(R.id.tv_join_partner);
        mallLayout = headerView.findViewById(R.id.ll_mall);
        mallCoverView = headerView.findViewById(R.id.sdv_mall_cover);
        mallTitleText = headerView.findViewById(R.id.tv_mall_title);
        relatedExercisesLayout = headerView.findViewById(R.id.ll_related_exercises);
        sessionFeedbackView = headerView.findViewById(R.id.sessionFeedbackInfoView);
        noReplyText = headerView.findViewById(R.id.no_reply);

        // Opens the first source link through YogaJumpHelper with login required. link_content
        // serves as the link, the id and, parsed, the VIP source id.
        joinPartnerText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (displayedTopic == null || displayedTopic.getSourceLinks().isEmpty()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                LinkModel linkModel = displayedTopic.getSourceLinks().get(0);

                YogaJumpBean back = new YogaJumpBean();
                YogaJumpBean.YogaJumpContent yogaJumpContent = new YogaJumpBean.YogaJumpContent();
                back.mYogaJumpSourceType = linkModel.link_type;
                yogaJumpContent.mYogaJumpContentNeedLogin = 1;
                yogaJumpContent.mYogaJumpConetntTitle = linkModel.link_title;
                yogaJumpContent.mYogaJumpContentLink = linkModel.link_content;
                yogaJumpContent.mYogaJumpContentId = linkModel.link_content;
                yogaJumpContent.mYogaJumpContentVipSourceId = CommonUtil.parseIntSafe(linkModel.link_content);
                back.mYogaJumpContent = yogaJumpContent;
                YogaJumpHelper.prepare();
                YogaJumpHelper.jump(context, back, 0, false);

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Tapping this row fetches comments before firstCursor (direction 0) and puts them in
        // front.
        loadPreCommentText = headerView.findViewById(R.id.text_load_pre_comment);
        loadPreCommentText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadComments(0);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        locationText = headerView.findViewById(R.id.tv_location);
        // Added as the ListView header, so adapter position 0 is this view and comments start at
        // position 1.
        topicListView.addHeaderView(headerView);

        // A follow tap acts only when a network topic is loaded and its is_follow is not 1.
        ViewClickHelper.bindClick(new ViewClickHelper.ClickConsumer() {
            @Override
            public void accept(Object o) throws Exception {
                onFollowClick((View) o);
            }

            public void onFollowClick(View v) throws Exception {
                if (null!=currentTopic && 1!=currentTopic.is_follow) {
                    followAuthor();
                }
            }
        }, followText);

    }


    /**
     * Opens the author's space only once a topic is drawn; the click is tracked either way.
     */
    private void onAvatarClick(View v) {
        //点击作者头像时：打开私人空间
        if (null != displayedTopic)
            openUserSpace(displayedTopic.userId);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Sets up the header WebView for HTML bodies: zoom controls and app cache off, no-cache mode,
     * JavaScript on, file access off through WebViewTransform, and a bridge exposed to page
     * scripts as "Android". Any setup exception is printed, leaving whatever was set so far.
     */
    private void initHtmlWebView() {
        detailContentLayout = (LinearLayout) headerView.findViewById(R.id.ll_detail_content);

        try {
            detailWebView = (HTML5WebView) headerView.findViewById(R.id.htm_webview);
            detailWebView.getSettings().setBuiltInZoomControls(false);
            detailWebView.getSettings().setAppCacheEnabled(false);
            detailWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            detailWebView.getSettings().setJavaScriptEnabled(true);
            WebViewTransform.setAllowFileAccess("com.rendalor.cn.module.topic.TopicDetailsActivity.initHtmlWebView()", detailWebView.getSettings(), false);
            //设置webview 与 js 交互桥梁
            detailWebView.addJavascriptInterface(new WebViewJavascriptBridge(this) {
                // The session id goes only to a page of the app's own host, not to the post's own script.
                @JavascriptInterface
                @Override
                public String mobileGetSid() {
                    // The volatile field is read once into a local, so the null check and the host
                    // check see the same URL.
                    String pageUrl = webPageUrl;
                    return pageUrl != null && AppUtil.isAppHost(pageUrl) ? super.mobileGetSid() : "";
                }
            }, "Android");
            // Mixed-content settings exist from Lollipop on; compatibility mode lets an HTTPS page
            // load some HTTP resources.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                detailWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            }

            detailWebView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    // Each new page start updates the URL that mobileGetSid checks.
                    webPageUrl = url;
                }

                // A load error hides the web view and stops both refresh animations.
                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    detailWebView.setVisibility(View.GONE);
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadmore();
                    refreshLayout.setLoadmoreFinished(false);
                    super.onReceivedError(view, errorCode, description, failingUrl);
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadmore();
                    refreshLayout.setLoadmoreFinished(false);
                }

                // An SSL error cancels the load; super is called only if cancel itself throws.
                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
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

    /**
     * 格式化获得链接信息
     *
     * @param links
     */
    private void showLinks(ArrayList<TopicLink> links) {
        // Does nothing for an empty list; otherwise it clears the layout and adds one row per
        // link.
        if (links.size() > 0) {
            linkListLayout.removeAllViews();
            linkListLayout.setVisibility(View.VISIBLE);
            for (int i = 0; i < links.size(); i++) {
                TopicLink link = links.get(i);
                View linkItemView = LayoutInflater.from(this).inflate(R.layout.item_topic_link, null);
                final TextView linkItemTextView = linkItemView.findViewById(R.id.link_text);
                linkItemTextView.setText(link.getShowTitle());
                // app图标，Url图标
                if (link.getType() != 1) {
                    // Type 1 links get the URL icon; every other type gets the app icon.
                    linkItemTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.icon_detail_app), null, null, null);
                } else {
                    linkItemTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.img_detail_url), null, null, null);
                }

                linkItemTextView.setMovementMethod(LinkMovementMethod.getInstance());

                // The index is copied into a final local because the click listener captures it.
                final int position = i;
                linkItemTextView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (!NetworkManager.getInstance().isAvailable()) {
                            ToastUtil.show(R.string.err_net_toast);
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            return;
                        }
                        onLinkClick(position, link);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });

                linkListLayout.addView(linkItemView);
            }
        }
    }

    /**
     * Waits 1000 ms on a main-thread Handler, then selects list index 1, the first comment under
     * the header. fromSource goes back to 0 so later loads do not scroll again, and any Throwable
     * is printed.
     */
    private void scrollToFirstComment() {
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                try {
                    //从通知那里跳过来的，需要跳转到第一条，而不是最后一条
                    topicListView.setSelection(1);
                    fromSource    = 0;
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }, 1000);
    }

    /**
     * Rebuilds the image column when the list is non-empty. Images with zero width or height are
     * skipped, but click ids keep the index i in the full list, so onImageClick opens the matching
     * picture.
     */
    private void showImages(List<Topic.FigureImage> imageList) {

        if (imageList.size() > 0) {
            imageListLayout.removeAllViews();
            imageListLayout.setVisibility(View.VISIBLE);
            for (int i = 0; i < imageList.size(); i++) {
                final Topic.FigureImage image = imageList.get(i);

                int width = image.width;
                int height = image.height;
                if (width == 0 || height == 0) {
                    continue;
                }
                View imageItemView = LayoutInflater.from(this).inflate(R.layout.item_topic_image, null);
                SimpleDraweeView imageItemImageView = imageItemView.findViewById(R.id.detail_image_item);

                // 固定屏幕宽度,计算自适应图片高度
                final DisplayMetrics dm = context.getResources().getDisplayMetrics();
                // Target width is the screen width minus 10 dp on each side, and the height keeps
                // the image's ratio. Example: a 1080 px screen where 10 dp is 30 px, and a 400×300
                // image, give width 1020 and height 300*1020/400 = 765.
                int residentWidth = dm.widthPixels - CommonUtil.dpToPx(YogaApp.getYoga(), 10.0f) * 2;
                int residentHeight = (int) (height * residentWidth / width + 0.5f);

                //如果高度超过屏幕高度
                int screenMaxHeight = dm.heightPixels - 10;
                // Images narrower than half the target width are drawn at half width and half
                // height. Continuing the 400×300 case: halfWidth 510 > 400, so 510×382. A 100×2000
                // image gives 20400, halved to 10200; if that is above the screen height minus 10,
                // the height becomes 510*4/3 = 680.
                int halfWidth = residentWidth / 2;
                if (halfWidth > width) {
                    residentWidth = halfWidth;
                    residentHeight = residentHeight / 2;

                    if (residentHeight > screenMaxHeight) {
                        residentHeight = halfWidth * 4 / 3;
                    }
                }

                // 调用缩放后的地址
                String url = CommonUtil.resizeImageUrl(image.thumb, residentWidth, residentHeight);
                // The resized URL, the aspect ratio and the Fresco resize all use the same final
                // size.
                imageItemImageView.setAspectRatio(residentWidth / (float) residentHeight);
                FrescoImageLoader2.setImageUriResized(imageItemImageView, url, (float) residentWidth, (float) residentHeight);

                final int id = i;
                imageItemImageView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        onImageClick(id, image);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });

                imageListLayout.addView(imageItemView);
            }
        }
    }

    /**
     * Checks the adapter index (already shifted past the header), saves it in
     * selectedCommentPosition for the later reply or report result, and shows the options sheet
     * titled "username: content".
     */
    private void showCommentOptions(int position) {
        if (position < 0 || commentAdapter == null || position >= commentAdapter.getCount()) {
            return;
        }
        CommentInfo info = (CommentInfo) commentAdapter.getItem(position);
        if (info != null) {
            selectedCommentPosition=position;
            String titleText = info.getUsername() + ": " + info.getContent();
            if (commentOptionFragment==null){
                commentOptionFragment = CommentOptionFragment.newInstance(titleText);
            }
            Bundle bundle = new Bundle();
            bundle.putString("ARGUMENT_TITLE", titleText);
            commentOptionFragment.setArguments(bundle);
            commentOptionFragment.show(getSupportFragmentManager(), CommentOptionFragment.class.getName());
        }
    }

    /**
     * Reports the selected comment's reply id through a CommentReportPresenter created on first
     * use, with this activity passed in as its ReportView.
     */
    private void handleCommentAction() {
        if (selectedCommentPosition < 0 || commentAdapter == null || selectedCommentPosition >= commentAdapter.getCount()) {
            return;
        }
        CommentInfo info = (CommentInfo) commentAdapter.getItem(selectedCommentPosition);
        if (info != null) {
            if (replyActionHelper == null) {
                replyActionHelper = new CommentReportPresenter(this);
            }
            replyActionHelper.reportComment(info.getReplyId());
        }
    }

    /**
     * Logs a page view under "403", then shows a single-button confirmation dialog that can be
     * closed by the back key or an outside touch.
     */
    @Override
    public void onReportSucceeded() {
        PageviewAnalytics.create("403").track();
        new YogaCommonDialog.CommonDialogBuilder(this)
                .setTitle(getString(R.string.report_success))
                .setButtonMode(1)
                .setCompactMode(true)
                .setSingleText(getResources().getString(R.string.confirm))
                .setCanceledOnTouchOutside2(true)
                .setCancelable2(true)
                .build().show();

    }

    /**
     * Puts the input into reply mode for the selected comment. The hint names the floor and the
     * user, replyPrefix holds the text sent before the user's words, and the keyboard opens;
     * replying stays true until a reply is sent.
     */
    private void prepareReply() {
        if (selectedCommentPosition < 0 || commentAdapter == null || selectedCommentPosition >= commentAdapter.getCount()) {
            return;
        }
        final CommentInfo info = (CommentInfo) commentAdapter.getItem(selectedCommentPosition);
        if (info != null) {
            replying = true;
            replyId = info.getReplyId();
            String username = info.getUsername();
            String replyHostTitle = String.format(context.getString(R.string.reply_index), info.getPosition());
            String replyMsg = String.format(getString(R.string.reply_hint_uname), replyHostTitle, username);
            replyEditText.setHint(replyMsg);
            int potion = info.getPosition();
            replyPrefix = String.format(getString(R.string.reply_potion), potion, info.getUsername());
            replyEditText.setFocusable(true);
            showSoftInput(replyEditText);
            addEmojiButton.setImageResource(R.drawable.icon_emoji);
        }
    }

    /**
     * Ignores a null link and type 0. Any other type becomes a YogaJumpBean with no login needed,
     * VIP source type 8 and source id 0, and YogaJumpHelper dispatches it.
     */
    protected void openTopicLink(TopicLink link) {
        if (link == null || link.getType() == 0)
            return;
        YogaJumpBean back = new YogaJumpBean();
        back.mYogaJumpContent = new YogaJumpBean.YogaJumpContent();
        back.mYogaJumpSourceType = link.getType();
        back.mYogaJumpContent.mYogaJumpContentId = link.getObjId() + "";
        back.mYogaJumpContent.mYogaJumpContentLink = link.getUrl();
        back.mYogaJumpContent.mYogaJumpContentNeedLogin = 0;
        back.mYogaJumpContent.mYogaJumpConetntTitle = "";
        back.mYogaJumpContent.mYogaJumpContentVipSourceType = 8;
        back.mYogaJumpContent.mYogaJumpContentVipSourceId = 0;

        YogaJumpHelper.prepare();
        YogaJumpHelper.jump(this, back, 0, false);
    }

    /**
     * The keyboard is hidden first; the send goes on only for a logged-in user with non-empty
     * text.
     */
    private void sendReply() {
        hideSoftInput(replyEditText);

        if(!UserUtil.requireLogin(context))
            return;

        String content = replyEditText.getText().toString();
        // For non-VIP users the text is read again from the field with restricted emoticons
        // removed; VIP users send it as typed.
        if (CommonUtil.isEmptyString(content)) {
            ToastUtil.show(R.string.err_reply_content_err);
            return;
        } else if (!MemberManager.getInstance().isVip()){
            // 非VIP才允许过滤
            content = ExpressionUtils.removeRestrictedEmoticons(replyEditText.getText());
        }

        HttpParams httpParams = new HttpParams();
        // A reply sends type 2 with replyId; content carries replyPrefix plus the text, and
        // replyContent only the text. A top-level comment sends type 1 with content alone.
        if (replying) {
            httpParams.put("type", "2");
            httpParams.put("replyId", "" + replyId);
            httpParams.put("content", replyPrefix + content);
            httpParams.put("replyContent", content);
        } else {
            httpParams.put("type", "1");
            httpParams.put("content", content);
        }
        httpParams.put("postId", "" + postId);

        PostRequest postRequest = YogaHttp.post("yogacircle/replyPost")
                .params(httpParams);

        // doOnSubscribe shows the loading state and both outcomes clear it. A successful body is
        // parsed as JSON and handed to onReplySuccess; parse errors are printed.
        postRequest.execute(getLifecycleTransformer(), new HttpCallBack() {

            @Override
            public void onSuccess(Object o) {
                handleReplyResponse((String) o);
            }

            @Override
            public void onFail(ApiException e) {
                setLoading(false);
                ToastUtil.show(e.getMessage());
            }

            public void doOnSubscribe(Disposable disposable) {
                setLoading(true);
            }

            public void handleReplyResponse(String response) {
                try {
                    setLoading(false);
                    JSONObject replyResult = new JSONObject(response);
                    onReplySuccess(replyResult);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Checks login first, then the message from CommonUtil.getPrivilegeDialogMessage(this, 2). An
     * empty message means allowed and makes the reply field focusable. With showDialog false it
     * only returns the answer, with no prompt.
     */
    private boolean checkLoginAndNetwork(boolean showDialog) {
        if(!UserUtil.isLogin() ){
            if (showDialog) {
                UserUtil.requireLogin(context);
            }
            return false;
        }

        String message = CommonUtil.getPrivilegeDialogMessage(this, 2);
        if (TextUtils.isEmpty(message)) {
            replyEditText.setFocusable(true);
            replyEditText.setFocusableInTouchMode(true);
            return true;
        }
        if (showDialog) {
            // The dialog's submit button opens the level page.
            if (loginPromptDialog == null) {
                loginPromptDialog = new YogaCommonDialog.CommonDialogBuilder(this)
                        .setMessage(message)
                        .setCancelText(getResources().getString(R.string.cancel))
                        .setSubmitText(getResources().getString(R.string.view_raiders))
                        .setSubmitListener(() ->openLevelPage()).build();
            }
            if (!loginPromptDialog.isShowing()) {
                loginPromptDialog.show();
            }
        }
        return false;
    }

    /**
     * Opens the growth-value page in the in-app browser, with android_is_out=0 added after the
     * params from appendUrlParams.
     */
    private void openLevelPage(){
        String levelUrl = CommonUtil.appendUrlParams(ApiUrls.getGrowthValueUrl(), 1);
        ActivityRouter.openWebBrowser(this, levelUrl + "&android_is_out=0", false, getString(R.string.cn_my_level), 0, 0, false);
    }

    /**
     * Handles clicks on back, send, emoji toggle, more and share. Each click is tracked at the
     * end; the send and emoji paths that return early track before returning.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                closePage();
                break;
            case R.id.send_reply:
                if (!checkLoginAndNetwork(true)) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                // 防止连击
                if (!CommonUtil.isDoubleClick()) {
                    // The send is skipped when CommonUtil.isDoubleClick reports a repeated tap.
                    sendReply();
                }
                break;
            // With a stored keyboard height and the emoji keyboard hidden, this switches to the
            // emoji keyboard. In any other state it closes the emoji keyboard and opens the system
            // keyboard.
            case R.id.add_emoji:
                if (!checkLoginAndNetwork(true)) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // 已记录键盘高度且表情键盘未显示时，切换到表情键盘
                if (AppPrefs.getIntPref(this, "keyboard_height", 0) != 0 && keyBoard.getVisibility() != View.VISIBLE) {
                    // 改变表情图片
                    addEmojiButton.setImageResource(R.drawable.icon_keyboard);
                    // 设置键盘大小，调整键盘显示高度
                    LinearLayout.LayoutParams keyParams = (LinearLayout.LayoutParams) keyBoard
                            .getLayoutParams();
                    keyParams.height = AppPrefs.getIntPref(this, "keyboard_height", 0);
                    keyBoard.setLayoutParams(keyParams);
                    // 隐藏设备输入法
                    hideSoftInput(replyEditText);
                    //隐藏输入法需要时间差。切换到表情键盘是--》先隐藏输入法-》延迟50ms显示表情键盘
                    RxScheduler.io().createWorker()
                            .schedule(new Runnable() {
                                @Override
                                public void run() {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The 50 ms wait runs on an io worker, and the
                                            // visibility change is posted back to the UI thread
                                            // because views may only be changed there.
                                            keyBoard.setVisibility(View.VISIBLE);
                                        }
                                    });
                                }
                            },50, TimeUnit.MILLISECONDS);


                } else {
                    // 改变表情图片
                    addEmojiButton.setImageResource(R.drawable.icon_emoji);
                    // 隐藏表情键盘
                    keyBoard.setVisibility(View.GONE);
                    // 显示设备输入法
                    showSoftInput(replyEditText);
                }
                break;
            // The post's own options appear only for a main post: the notebook toggle first when
            // notebookBean is open, then private/public, delete and report. Any other post gets
            // report only. Example: a main post with the notebook open and public_status 1 gives
            // four items, starting with the notebook toggle and then the_private.
            case R.id.iv_more: {
                boolean isOn = notebookBean != null && notebookBean.isOpen();
                String[] options;

                if (currentTopic != null && currentTopic.isMainPost()) {
                    if (isOn) {
                        options = new String[4];
                        options[0] = getString(currentTopic.inNotebook() ? R.string.remove_topic_from_notebook : R.string.add_topic_from_notebook);
                        options[1] = currentTopic.public_status == 1 ? getString(R.string.the_private) : getString(R.string.set_public);
                        options[2] = getString(R.string.delete_post);
                        options[3] = getString(R.string.report_topic);
                    } else {
                        options = new String[3];
                        options[0] = currentTopic.public_status == 1 ? getString(R.string.the_private) : getString(R.string.set_public);
                        options[1] = getString(R.string.delete_post);
                        options[2] = getString(R.string.report_topic);
                    }
                } else {
                    options = new String[]{getString(R.string.report_topic)};
                }
                ActionSheetDialog.newBuilder(this)
                        .setItems(options)
                        .setSelectListener(selected -> onMoreOptionSelected(options,selected))
                        .build()
                        .show();
                break;
            }

            case R.id.iv_share:
                shareTopic(v);
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * selected is treated as 1-based, and -1 means the sheet was dismissed. The chosen label is
     * matched against string resources, so the 3- and 4-item menus share this code. Every action
     * here needs the network.
     */
    private void onMoreOptionSelected(String[] options,int selected) {
        if (selected == -1) {
            return;
        }
        if (!NetworkManager.getInstance().isAvailable()) {
            ToastUtil.show(R.string.err_net_toast);
            return;
        }
        // Example: picking the first item gives selected 1 and index 0.
        int i= selected - 1;
        if (options[i].equals(getString(R.string.remove_topic_from_notebook))) {
            HttpParams httpParams = new HttpParams();
            httpParams.put("sync_notebook", 2);
            modifyPostStatus(httpParams, -103);
        } else if (options[i].equals(getString(R.string.add_topic_from_notebook))) {
            HttpParams httpParams = new HttpParams();
            httpParams.put("sync_notebook", 1);
            modifyPostStatus(httpParams, -103);
        } else if (options[i].equals(getString(R.string.set_public))) {
            HttpParams httpParams = new HttpParams();
            httpParams.put("public_status", 1);
            modifyPostStatus(httpParams, -1);
        } else if (options[i].equals(getString(R.string.the_private))) {
            HttpParams httpParams = new HttpParams();
            httpParams.put("public_status", 2);
            modifyPostStatus(httpParams, -1);
        } else if (options[i].equals(getString(R.string.delete_post))) {
            // The confirmation text depends on isRecommend; confirming calls deletePost.
            String message = currentTopic.isRecommend ? getString(R.string.delete_recommend_post_msg) : getString(R.string.delete_normal_post_msg);

            YogaCommonDialog.newBuilder(context)
                    .setMessage(message)
                    .setSubmitListener(()->deletePost())
                    .build()
                    .show();
        } else if (options[i].equals(getString(R.string.report_topic))) {
            if (currentTopic == null)
                return;
            // Report type 1 with this post's id; reportTopic checks login first.
            reportTopic(1, currentTopic.postId);
        }
    }

    private void closePage() {
        hideSoftInput(replyEditText);
        finish();
    }

    /**
     * points is 0 when absent. A positive value is added to the cached member points and shown in
     * a highlight toast.
     */
    private void onReplySuccess(JSONObject replyResult) {
        int points = replyResult.optInt("points");
        // 发送评论成功后隐藏表情键盘
        keyBoard.setVisibility(View.GONE);
        // 更换表情图片
        addEmojiButton.setImageResource(R.drawable.icon_emoji);

        //弹出评论成功
        if (points > 0) {
            int myPoints = MemberManager.getInstance().getPoints();
            MemberManager.getInstance().setPoints(myPoints + points);
            CommonUtil.showHighlightToast("评论成功!", "+" + points);
        } else {
            ToastUtil.show("评论成功!");
        }

        //还原
        replying = false;
        // Reply mode ends and the field is cleared, then the first comment page reloads with a
        // pending scroll to the top of the comments.
        replyEditText.setText("");
        // 设置滚动到列表第一条
        scrollToFirstPending = true;
        loadReplyList();
    }

    /**
     * The equipment background is reset on each resume, and the page source is recorded under
     * 30038 with this postId.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if(equipmentLayout != null){
            equipmentLayout.setBackgroundColor(getResources().getColor(R.color.cn_white_base_color));
        }
        //记录讨论详情的component信息
        VipSourceUtil.getInstance().recordSource(30038, postId);
    }

    /**
     * 显示话题内容
     *
     * @param topic
     */
    private void showTopic(Topic topic) {
        // Draws a Topic into the header and the bottom bar; used for both the cached copy and each
        // network result. It stores the topic as displayedTopic and reports the like state with
        // result code -104 before drawing.
        displayedTopic = null;
        displayedTopic = topic;

        // 回传点赞状态
        if (resultIntent == null) {
            resultIntent = new Intent();
        }
        resultIntent.putExtra("thumb_post_id", topic.postId);          //哪个帖子(id)
        resultIntent.putExtra("thumb_status", displayedTopic.isLike);           //点赞与否
        resultIntent.putExtra("thumb_count", displayedTopic.liked);             //点赞个数
        setResult(-104, resultIntent);

        String text = String.format(getString(R.string.text_topic_from), columnTitle);

        topicFromText.setText(text);
        FrescoImageLoader2.setImageUri(userAvatarView, topic.userLogo);
        // The follow button is hidden when the signed-in user is the author. is_follow 1 draws the
        // followed style; any other value draws the "+ follow" style.
        if (UserUtil.getUid().equals(topic.userId + "")) {
            followText.setVisibility(View.GONE);
        } else {
            followText.setVisibility(View.VISIBLE);
        }
        // 已关注
        if (topic.is_follow == 1) {
            followText.setSelected(false);
            followText.setTextColor(context.getResources().getColor(R.color.cn_textview_low_remind_color));
            followText.setText(context.getString(R.string.text_recommented));
        } else {
            followText.setSelected(true);
            followText.setText(String.format("+ %s", context.getString(R.string.follow)));
            followText.setTextColor(context.getResources().getColor(R.color.yoga_base_color));
        }
        // updatePrivateStatus reads currentTopic, so while only a cached copy has been drawn the
        // label stays hidden.
        updatePrivateStatus();
        // Feel values 1 to 5 choose the icon and feedbackOptions[feel]. Any other value hides the
        // icon and the text but keeps the card.
        if (topic.hasFeedback()){
            feedbackCard.setVisibility(View.VISIBLE);
            practiceCountText.setText(String.format("%s【%s】",
                    topic.getPracticeInfo().times_text,
                    topic.getPracticeInfo().title));
            if (1==topic.getPracticeInfo().feel){
                feedbackIcon.setImageResource(R.drawable.icon_feedback_bad_normal);
                feedbackDescText.setText(feedbackOptions[1]);
            }else if (2==topic.getPracticeInfo().feel){
                feedbackIcon.setImageResource(R.drawable.icon_feedback_middle_normal);
                feedbackDescText.setText(feedbackOptions[2]);
            }else if (3==topic.getPracticeInfo().feel){
                feedbackIcon.setImageResource(R.drawable.icon_feedback_good_normal);
                feedbackDescText.setText(feedbackOptions[3]);
            }else if (4==topic.getPracticeInfo().feel){
                feedbackIcon.setImageResource(R.drawable.icon_feedback_not_good_normal);
                feedbackDescText.setText(feedbackOptions[4]);
            }else if (5==topic.getPracticeInfo().feel){
                feedbackIcon.setImageResource(R.drawable.icon_feedback_not_bad_normal);
                feedbackDescText.setText(feedbackOptions[5]);
            }else {
                feedbackIcon.setVisibility(View.GONE);
                feedbackDescText.setVisibility(View.GONE);
            }
        }else {
            feedbackCard.setVisibility(View.GONE);
        }

        //用户身份图标
        userStatusIcon.setVisibility(View.VISIBLE);
        // The badge is chosen by UiStyleUtils from auth, artist and member_level.
        userStatusIcon.setImageResource(UiStyleUtils.getPersonVipIcon(topic.auth,
                topic.artist,
                topic.member_level));
        userNameText.setText(topic.username);
        sendTimeText.setText(topic.createTime);

        userLevelText.setText(String.format(Locale.CHINA, "Lv%d", topic.getUserLevelInfo().user_level));
        // 隐藏之前加载的url，设置新的h5内容
        if (topic.web_content_type == 1) {
            // web_content_type 1 shows the HTML body in the web view and hides the native body;
            // other values do the opposite.
            detailContentLayout.setVisibility(View.GONE);
            detailWebView.setVisibility(View.VISIBLE);

            //WebView加载webData
            String cssText = topic.getWebContent();
            // The HTML comes from getWebContent and is loaded with no base URL, mime type
            // text/html and UTF-8, both through WebViewTransform and through
            // SensorsDataAutoTrackHelper.
            WebViewTransform.loadDataWithBaseURL("com.rendalor.cn.module.topic.TopicDetailsActivity.fillData(com.rendalor.cn.model.bean.Topic)",
                    detailWebView, null, cssText, "text/html", "utf-8", null);
            SensorsDataAutoTrackHelper.loadDataWithBaseURL2(detailWebView,
                    null, cssText, "text/html", "utf-8", null);
        } else {
            detailContentLayout.setVisibility(View.VISIBLE);
            detailWebView.setVisibility(View.GONE);
        }

        // The join button shows only when source links exist, labelled with the first link's
        // title; its click handler uses that same first link.
        if (topic.source_links != null && !topic.source_links.isEmpty()) {
            joinPartnerText.setText(topic.source_links.get(0).link_title);
            joinPartnerText.setVisibility(View.VISIBLE);
        } else {
            joinPartnerText.setVisibility(View.GONE);
        }

        // The related-exercise block appears only for session-feedback content.
        if (topic.associated_content != null && topic.associated_content.isSessionFeedBack()) {
            relatedExercisesLayout.setVisibility(View.VISIBLE);
            sessionFeedbackView.setFeedbackInfo(topic.associated_content, true, topic);
        } else {
            relatedExercisesLayout.setVisibility(View.GONE);
        }



        // The mall card uses product 0's image and title; openEquipmentDetail opens that same
        // product.
        if (topic.product_info != null && !topic.product_info.isEmpty()) {
            mallLayout.setVisibility(View.VISIBLE);
            FrescoImageLoader2.setImageUri(mallCoverView, topic.product_info.get(0).getImages());
            mallTitleText.setText(topic.product_info.get(0).getShowTitle());
        } else {
            mallLayout.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(topic.getLocation().name)) {
            locationText.setVisibility(View.VISIBLE);
            locationText.setText(topic.getLocation().name);
        } else {
            locationText.setVisibility(View.GONE);
        }

        thumbView.setThumbResource(topic.isLike);//点赞图标
        //点赞数
        likeCountText.setText(String.valueOf(topic.liked));

        //收藏数
        collectCountText.setText(topic.collect_count + "");
        collectIcon.setImageResource((1 == topic.isCollect) ? R.drawable.icon_collection_light : R.drawable.icon_collection_nomal);
        // For tag 1 the tag icon moves between title and content depending on which is empty.
        // Example: an empty title with content shows contentTagIcon beside the content; a title
        // with content shows titleIcon beside the title.
        if (topic.tag == 1) {
            String titleString = topic.getTitle();
            String contentString = topic.getContent();
            // 两者都为空，只显示标签图标
            if (CommonUtil.isEmptyString(titleString) && CommonUtil.isEmptyString(contentString)) {
                // With neither title nor content, only the standalone tag icon is left.
                titleIcon.setVisibility(View.GONE);
                contentTagIcon.setVisibility(View.GONE);
                tagIcon.setVisibility(View.VISIBLE);
            }
            // 标题或内容不为空
            else {
                tagIcon.setVisibility(View.GONE);
                // title为空，content不为空的情况
                if (CommonUtil.isEmptyString(titleString) && !CommonUtil.isEmptyString(contentString)) {
                    titleIcon.setVisibility(View.GONE);
                    contentTagIcon.setVisibility(View.VISIBLE);
                    if (topicSubjects != null && topicSubjects.size() >= 1) {
                        contentText.setText(buildTopicSpannable(contentString));
                        contentText.setMovementMethod(LinkTouchMovementMethod.getInstance());
                    } else {
                        contentText.setText(contentString);
                    }
                    titleText.setVisibility(View.GONE);
                    contentText.setVisibility(View.VISIBLE);
                } else if (!CommonUtil.isEmptyString(titleString) && CommonUtil.isEmptyString(contentString)) {
                    //title不为空，content为空的情况
                    titleIcon.setVisibility(View.VISIBLE);
                    contentTagIcon.setVisibility(View.GONE);
                    // While titleIcon is visible, the title is preceded by an ideographic space
                    // and a normal space.
                    titleText.setText("\u3000" + " " + titleString);
                    titleText.setVisibility(View.VISIBLE);
                    contentText.setVisibility(View.GONE);
                } else {
                    //两者都不为空
                    titleText.setVisibility(View.VISIBLE);
                    contentText.setVisibility(View.VISIBLE);
                    titleText.setText("\u3000" + " " + titleString);
                    if (topicSubjects != null && topicSubjects.size() >= 1) {
                        contentText.setText(buildTopicSpannable(contentString));
                        contentText.setMovementMethod(LinkTouchMovementMethod.getInstance());
                    } else {
                        contentText.setText(contentString);
                    }
                    titleIcon.setVisibility(View.VISIBLE);
                    contentTagIcon.setVisibility(View.GONE);

                }
            }
        } else {
            // Untagged topics show title and content separately, each hidden when empty.
            String titleString = topic.getTitle();
            if (CommonUtil.isEmptyString(titleString)) {
                titleText.setVisibility(View.GONE);
            } else {
                titleText.setVisibility(View.VISIBLE);
                titleText.setText(titleString);
            }

            String contentString = topic.getContent();
            if (CommonUtil.isEmptyString(contentString)) {
                contentText.setVisibility(View.GONE);
            } else {
                // Subject names become tappable spans only when the topic has at least one
                // subject; otherwise the plain text is set.
                if (topicSubjects != null && topicSubjects.size() >= 1) {
                    contentText.setText(buildTopicSpannable(contentString));
                    contentText.setMovementMethod(LinkTouchMovementMethod.getInstance());
                } else {
                    contentText.setText(contentString);
                }
                contentText.setVisibility(View.VISIBLE);
            }
        }

        /**
         * 链接
         */
        links.clear();
        // Links and images are copied into the activity's lists before their rows are built.
        if (topic.getLinkList().size() > 0) {
            links.addAll(topic.getLinkList());
            showLinks(links);
        }

        images.clear();
        if (topic.getImageList().size() > 0) {
            images.addAll(topic.getImageList());
            showImages(images);
        }

        // getSearchGroups shows the list and, when the page opened at a comment, applies the
        // keyboard state; both detail handlers also call it.
        getSearchGroups();

        // The back-to-community bar shows link_title unless hideLinkTitle is 1; a tap opens the
        // community tab.
        if (hideLinkTitle != 1 && !TextUtils.isEmpty(topic.link_title)) {
            backToCommunityLayout.setVisibility(View.VISIBLE);
            backToCommunityText.setText(topic.link_title);
            ViewClickHelper.bindClick(v -> openCommunity(v),backToCommunityLayout);
        } else {
            backToCommunityLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Tracks event 444, then opens the main frame on the "community" tab.
     */
    private void openCommunity(View v) throws  Exception {
        AnalyticsUtil.trackClickEvent(444,0,"",0,"");
        Intent intent = FrameworkActivity.createTabIntent(context, BottomTabConfig.create("community"));
        startActivity(intent);
    }

    /**
     * The label shows only for a main post with public_status 2; modifyPostStatus calls this after
     * a status change.
     */
    private void updatePrivateStatus() {
        if (currentTopic == null) {
            privateStatusText.setVisibility(View.GONE);
            return;
        }

        //主帖且为私密状态时显示
        if (currentTopic.isMainPost() && currentTopic.public_status == 2) {
            privateStatusText.setVisibility(View.VISIBLE);
        } else {
            privateStatusText.setVisibility(View.GONE);
        }
    }


    /**
     * 构建话题span
     *
     * @param rawText
     * @return
     */
    private Spannable buildTopicSpannable(String rawText) {
        // Makes every "#title#" occurrence of each subject tappable, in themeColor with no
        // underline. Example: subject "stretch" and text "a #stretch# b #stretch#" give spans 2–11
        // and 14–23, both opening that subject's detail page.
        SpannableStringBuilder spannableBuilder = new SpannableStringBuilder(rawText);
        for (final TopicSubject subject : topicSubjects) {
            String topicTitle = "#" + subject.topic_title + "#";
            int startIndex = 0;
            int endIndex;
            while ((endIndex = rawText.indexOf(topicTitle, startIndex)) != -1) {
                // The search resumes just past the match, so each occurrence is marked once, and
                // the loop ends when indexOf returns -1.
                startIndex = topicTitle.length() + endIndex;
                spannableBuilder.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = SubjectDetailActivity.newIntent(context, subject.topic_id + "");
                        startActivity(intent);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setColor(themeColor);
                        ds.setUnderlineText(false);
                        ds.clearShadowLayer();
                    }
                }, endIndex, topicTitle.length() + endIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }
        return spannableBuilder;
    }

    /**
     * Builds share text from displayedTopic: an empty title falls back to a fixed name, empty
     * content to a fixed sentence, and content of 110 characters or more is cut. Any exception is
     * printed and no dialog opens.
     */
    private void shareTopic(View v) {
        try {
            if (null == displayedTopic)
                return;
            String shareTitle = displayedTopic.getTitle();
            String shareContent = displayedTopic.getContent();
            if (CommonUtil.isEmptyString(shareTitle.trim())) {
                shareTitle = "晨光健身";
            }

            if (CommonUtil.isEmptyString(shareContent.trim())) {
                shareContent = "我在" + "####" + "发现了一篇很赞的帖子，分享给你！";
            } else if (shareContent.length() >= 110) {
                // Example: 150-character content becomes its first 110 characters, then "..." and
                // the literal "####".
                shareContent = shareContent.substring(0, 110) + "...";
                shareContent += "####";
            }
            String shareUrl = "";
            Topic.FigureImage image;
            String shareImage = "";
            List<Topic.FigureImage> images = displayedTopic.getImageList();
            if (images.size() > 0) {
                image = images.get(0);
                shareImage = image.url;
            }

            // The share URL gets tracking params from ApiUrls.appendTrackParams with 3; the share
            // image is the first picture's url, or empty when there are no pictures.
            shareUrl = ApiUrls.appendTrackParams(displayedTopic.shareUrl,3);

            shareHelper = new OneKeyShareDialog(this, shareTitle, shareContent, shareImage,
                    shareUrl, false) {
                @Override
                public void onShareStart(String type) {
                    super.onShareStart(type);
                    AnalyticsUtil.trackShareClick("1003", currentTopic.postId, type);
                }
            };
            shareHelper.showDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The loading state shows during the request. On success the page sets result code -102, shows
     * a toast and closes.
     */
    private void deletePost() {
        YogaHttpCommonRequest.deletePosts(getLifecycleTransformer(), postId,
                new HttpCallBack<DeletePostBean>() {
                    @Override
                    public void onSuccess(DeletePostBean o) {
                        handleDeleteResult(o);
                    }

                    @Override
                    public void onFail(ApiException e) {
                        setLoading(false);
                        ToastUtil.show(e.getMessage());
                    }

                    @Override
                    public void doOnSubscribe(Disposable disposable) {
                        setLoading(true);
                    }

                    public void handleDeleteResult(DeletePostBean response) {
                        setResult(-102);
                        setLoading(false);
                        ToastUtil.show(R.string.delete_post_succ);
                        finish();
                    }
                });
    }

    /**
     * After a login check, sends the given status fields plus post_id to
     * yogacircle/modifypoststatus. requestCode only decides whether the notebook analytics event
     * fires (-103); the result code set on success is -103 in every case.
     */
    private void modifyPostStatus(HttpParams params, final int requestCode) {
        if(!UserUtil.requireLogin(context))
            return;
        setLoading(true);
        params.put("post_id", postId);

        PostRequest request = YogaHttp.post("yogacircle/modifypoststatus")
                .params(params);

        request.generateObservable(String.class)
                .compose(RxScheduler.applyGlobalSchedulers(getLifecycleTransformer()))
                .subscribe(new ApiObserver() {
            @Override
            public void onNext(Object o) {
                handleModifyResult((String) o);
            }

            public void handleModifyResult(String response) {
                ToastUtil.show(getString(R.string.set_success));
                setLoading(false);
                if (currentTopic != null) {
                    // The params object is read back to learn which field changed, so the local
                    // topic matches the server without another fetch.
                    if (!TextUtils.isEmpty(params.get("public_status")))
                        currentTopic.public_status = CommonUtil.parseIntSafe(params.get("public_status"));
                    if (!TextUtils.isEmpty(params.get("sync_notebook")))
                        currentTopic.sync_notebook = CommonUtil.parseIntSafe(params.get("sync_notebook"));
                    updatePrivateStatus();
                    setResult(-103);
                    if (requestCode == -103) {
                        AnalyticsUtil.trackClickEvent(358, 0, currentTopic.sync_notebook == 1 ? "加入记录本" : "移出记录本", 0, "");
                    }
                }
            }

            @Override
            public void onError(YogaApiException e) {
                setLoading(false);
                ToastUtil.show(e.getMessage());
            }
        });
    }


    /**
     * 举报
     */
    private void reportTopic(int type, String postId) {
        // Opens the report screen with the given type and id, for logged-in users only.
        if (!UserUtil.requireLogin(context))
            return;

        startActivity(ReportComplaintsActivity.createIntent(this, type, postId));
    }

    /*****************************************************************************************************************
     * listener
     *****************************************************************************************************************
     */

    public void onLinkClick(int position, TopicLink link) {
        // Drops the tap when offline; otherwise opens the link through openTopicLink.
        if (null != link) {

            // 判断网络
            if (!NetworkManager.getInstance().isAvailable()) {
                ToastUtil.show(R.string.err_net_toast);
                return;
            }

            openTopicLink(link);

        }
    }

    /**
     * Passes every image URL of displayedTopic and the tapped index to ShowPicturesActivity, with
     * request code 3.
     */
    public void onImageClick(int position, Topic.FigureImage image) {
        String[] piction_path = null;

        List<Topic.FigureImage> imageList = displayedTopic.getImageList();
        piction_path = new String[imageList.size()];
        for (int i = 0; i < imageList.size(); i++) {
            piction_path[i] = imageList.get(i).url;
        }

        if (isTablet()) {
            Intent intent = new Intent(context, ShowPicturesActivity.class);
            intent.putExtra("position", position);
            intent.putExtra("piction_path", piction_path);
            startActivityForResult(intent, 3);
        } else {
            //弹出新的Activity显示多张图片或显示单张图片
            Intent intent = new Intent(context, ShowPicturesActivity.class);
            intent.putExtra("position", position);
            intent.putExtra("piction_path", piction_path);
            startActivityForResult(intent, 3);
        }
    }

    /**
     * Tracks the share outcome; flag 1 then claims share points on the UI thread.
     */
    public void onShareResult(final int flag, String platform) {
        AnalyticsUtil.trackShareResult("1003", "" + currentTopic.postId, platform, flag);
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // 分享成功加积分
                if (flag == 1) {
                    claimSharePoints();
                }
            }
        });
    }

    /**
     * 分享有奖
     */
    private void claimSharePoints() {

        // Logged-in members only. Reports action type "33" with this post id; when the status is
        // "success", the returned points are added to the cached total and the server's message is
        // shown as a toast.
        if (!MemberManager.getInstance().isLoggedIn())
            return;

        LinkedHashMap<String, String> userActions = new LinkedHashMap<>();
        userActions.put("type", "33");
        userActions.put("objId", "" + displayedTopic.postId);

        YogaHttpCommonRequest.uploadUserAction(getLifecycleTransformer(), userActions, new ApiObserver() {

            @Override
            public void onNext(Object o) {
                handleClaimResult((YogaResult) o);
            }

            public void handleClaimResult(YogaResult result) {
                String uploadResult = result.getResult();

                UploadData uploadData = GsonUtil.parseJson(uploadResult, UploadData.class);
                if (uploadData != null) {
                    int state = !TextUtils.isEmpty(uploadData.getStatus()) && uploadData.getStatus().equals("success") ? 1 : 0;
                    if (state == 1) {
                        int totalPoints = uploadData.getPoints();
                        MemberManager.getInstance().setPoints(MemberManager.getInstance().getPoints() + totalPoints);

                        if (totalPoints > 0) {
                            CommonUtil.showHighlightToast(result.getError_desc(), "+" + totalPoints);
                        } else {
                            ToastUtil.show(result.getError_desc());
                        }
                    }
                }
            }

        });
    }

    /*****************************************************************************************************************
     * utils
     *****************************************************************************************************************
     */

    @Override
    public void onTextSelected(int position, String emailText) {
        // The parameter carries a user id from the comment adapter; it opens that user's space.
        openUserSpace(emailText);
    }

    /**
     * type is sent as the current is_follow value. On success the button switches to the followed
     * style, is_follow becomes 1, the result intent gets follow=1 with RESULT_OK, and the cached
     * database row is updated.
     */
    public void followAuthor() {
        if(!UserUtil.requireLogin(context))
            return;
        HttpParams httpParams = new HttpParams();
        httpParams.put("uid", currentTopic.userId);
        httpParams.put("type", currentTopic.is_follow + "");

        PostRequest request = YogaHttp.post("user/follow")
                .params(httpParams);

        request.generateObservable(String.class)
                .compose(RxScheduler.applyGlobalSchedulers(getLifecycleTransformer()))
                .subscribe(new ApiObserver() {
            @Override
            public void onNext(Object o) {
                handleFollowResult((String) o);
            }

            public void handleFollowResult(String response) {
                if (followText != null) {
                    followText.setSelected(false);
                    followText.setTextColor(context.getResources().getColor(R.color.cn_textview_low_remind_color));
                    followText.setText(context.getString(R.string.text_recommented));
                }
                currentTopic.is_follow = 1;

                if (resultIntent == null) {
                    resultIntent = new Intent();
                }
                resultIntent.putExtra("follow", 1);
                setResult(RESULT_OK, resultIntent);

                YogaDatabase.getInstance().sessionDao().updateFollow(currentTopic.is_follow, currentTopic.postId);
            }
        });
    }


    /**
     * Opens the other-user space for the given id.
     */
    public void openUserSpace(String userId) {
        Intent intent = OtherSpaceActivity.getStartIntent(context, "" + userId);
        startActivity(intent);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Load-more path: fetches the comments after lastCursor (direction 1).
     */
    public void getPageSource() {
        loadComments(1);
    }

    /**
     * Offline, it only stops the refresh animations and shows a toast. Online, it shows the list
     * and, when the page opened at a comment, applies showEditOnLoad once and clears the list's
     * focus.
     */
    protected void getSearchGroups() {
        if (!NetworkManager.getInstance().isAvailable()) {
            finishRefreshing();
            ToastUtil.show(R.string.err_net_toast);
        } else {
            topicListView.setVisibility(View.VISIBLE);

            if (cursor > 0) {

                /*
                 * 定位到指定评论时，按需弹出或隐藏输入法
                 */
                if (!showEditOnLoad) {
                    hideSoftInput(replyEditText);
                } else {
                    showEditOnLoad = false;
                    showSoftInput(replyEditText);
                }
                topicListView.clearFocus();
            }
        }
    }


    /**
     * Record which direction the last loadComments call went, so its callback knows whether to put
     * the page in front or at the end; each new call overwrites them. scrollToFirstPending is set
     * by onReplySuccess and used up in loadReplyList.
     */
    private boolean loadingPrevious = false;
    private boolean loadingNext = false;
    private boolean scrollToFirstPending = false;

    /**
     * Direction 0 asks for the page before firstCursor and 1 for the page after lastCursor; both
     * call yogacircle/getReplyList with pageSize and order.
     */
    private void loadComments(int direction) {
        HttpParams params = new HttpParams();
        params.put("direction", "" + direction);
        if (direction == 0) {
            loadingPrevious = true;
            loadingNext = false;
            params.put("cursor", "" + firstCursor);
        } else if (direction == 1) {
            loadingNext = true;
            loadingPrevious = false;
            params.put("cursor", "" + lastCursor);
        }
        params.put("postId", postId);
        params.put("size", "" + pageSize);
        params.put("order", "" + order);

        GetRequest request = YogaHttp.get("yogacircle/getReplyList")
                .params(params);

        request.execute(getLifecycleTransformer(), new HttpCallBack() {

            @Override
            public void onSuccess(Object o) {
                handleCommentPage((String) o);
            }

            @Override
            public void onFail(ApiException e) {
                ToastUtil.show(e.getMessage());
                if (e.getError_code() == 555) {
                    TopicDetailsActivity.this.finish();
                }
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
                refreshLayout.setLoadmoreFinished(false);
            }

            public void doOnSubscribe(Disposable disposable) {

            }

            public void handleCommentPage(String response) {
                try {
                    List<CommentInfo> commentInfos = CommentInfo.parseCommentDatas(new JSONArray(response));
                    if (commentInfos.size() > 0) {
                        //向前
                        if (loadingPrevious) {
                            // Earlier comments go in front of the list; load-more results go at
                            // the end.
                            comments.addAll(0, commentInfos);
                        }
                        //向后
                        if (loadingNext) {
                            comments.addAll(commentInfos);
                            finishRefreshing();
                        }
                        /**
                         * 向前/向后，firstCursor/lastCursor都需要更新
                         */
                        firstCursor = comments.get(0).getCursor();
                        // Both cursors are read again from the list ends after either kind of
                        // page. Example: a list of 40 to 59 plus an earlier page of 20 to 39 gives
                        // firstCursor 20 and lastCursor 59.
                        lastCursor = comments.get(comments.size() - 1).getCursor();
                    } else {
                        // An empty earlier page hides the load-previous row; an empty later page
                        // stops the animations but leaves load-more on.
                        if (loadingPrevious) {//向前，隐藏掉
                            loadPreCommentText.setVisibility(View.GONE);
                        }

                        if (loadingNext) {//向后
                            refreshLayout.finishRefresh();
                            refreshLayout.finishLoadmore();
                            refreshLayout.setLoadmoreFinished(false);
                        }
                    }
                    commentAdapter.notifyDataSetChanged();

                    if (commentAdapter.getAllData().size() > 0) {
                        noReplyText.setVisibility(View.GONE);
                    } else {
                        noReplyText.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Stops both refresh animations and keeps load-more available; finishLoading does the same.
     */
    protected void finishRefreshing() {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();
        refreshLayout.setLoadmoreFinished(false);
    }

    /**
     * Sets cursor to 0 and order to 3, then refreshes only the header through refreshTopicDetail.
     */
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        refreshCount = 0;
        cursor = 0;
        order = 3;
        refreshTopicDetail();
    }

    /**
     * Pulling up loads the next page through getPageSource.
     */
    @Override
    public void onLoadmore( RefreshLayout refreshLayout) {
        getPageSource();
    }

    public void finishLoading() {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();
        refreshLayout.setLoadmoreFinished(false);
    }

    /**
     * Opens the save-image menu for the given URL.
     */
    public void onSaveImage(String imageUrl) {
        showSaveImageDialog(imageUrl);
    }

    /**
     * Opens a share dialog built from the given ShareData and keeps it in shareHelper.
     */
    public void onSaveImageResult(ShareData shareData) {
        shareHelper = new OneKeyShareDialog(this, shareData.getTitle(), shareData
                .getContent(), shareData.getImage(), shareData.getUrl(), false);
        shareHelper.showDialog();
    }

    /**
     * Shows a one-item menu. Choosing it asks for the storage permissions; when they are granted
     * the image is loaded through Fresco's cache and the result is shown as a toast on the UI
     * thread, and when they are denied the permission explanation is shown.
     */
    private void showSaveImageDialog(final String imagePath) {
        ArrayList<String> menuList = new ArrayList<>();
        menuList.add(getResources().getString(R.string.save_photo_to_phone));
        DialogHelper helper = new DialogHelper(context);
        helper.showMiddleDialog(menuList, new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                PermissionRequester requester = new PermissionRequester(TopicDetailsActivity.this);
                requester.requestPermissions(TopicDetailsActivity.this, permissions -> requestSave(requester, imagePath, permissions),
                        new String[]{"android.permission.WRITE_EXTERNAL_STORAGE",
                                "android.permission.READ_EXTERNAL_STORAGE"});
            }

            private void requestSave(PermissionRequester requester, String imagePath, String[] permissions) {
                requester.request(permissions)
                        .subscribe(result -> saveImage(imagePath, result), throwable -> ignoreError(throwable)).isDisposed();
            }

            private void saveImage(String imagePath, PermissionResult result) throws Exception {
                if (!result.granted){
                    PermissionsUtil.show(TopicDetailsActivity.this, result.getNameParts());
                }else {
                    FrescoImageLoader2.loadImageWithCache(TopicDetailsActivity.this, imagePath,
                            true, new FrescoImageLoader2.LoadCallback() {

                                @Override
                                public void onSuccess(Bitmap bitmap) {
                                    runOnUiThread(new Runnable() {

                                        @Override
                                        public void run() {
                                            try {
                                                ToastUtil.show(R.string.save_photo_to_phone_path);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                ToastUtil.show(R.string.cn_save_bitmap_error_text);
                                            }
                                        }
                                    });
                                }

                                @Override
                                public void onFailure() {
                                    runOnUiThread(new Runnable() {

                                        @Override
                                        public void run() {
                                            ToastUtil.show(R.string.cn_save_bitmap_error_text);
                                        }
                                    });
                                }
                            });
                }
            }

            // Errors from the permission stream are dropped.
            private void ignoreError(Throwable throwable) throws Exception {

            }
        });

    }

    /**
     * Public wrapper around setLoading.
     */
    public void showLoadingState(boolean show) {
        setLoading(show);
    }

    /**
     * After login the detail is requested again.
     */
    @Override
    public void onLogin(){
        loadTopicDetail();
    }

    /**
     * The keyboard is hidden on pause and again on stop.
     */
    @Override
    protected void onPause() {
        SoftInputUtil.hideSoftInput(this,replyEditText);
        super.onPause();
    }

    @Override
    protected void onStop() {
        hideSoftInput(replyEditText);
        super.onStop();
    }


}
