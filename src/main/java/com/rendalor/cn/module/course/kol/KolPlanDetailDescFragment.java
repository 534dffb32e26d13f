/*
 * Shows a plan's description page as one list: the Plan in the first row, then up to three of its
 * topics after a spacer row, plus a second spacer when more than three exist. The list is rebuilt
 * from the host KOLPlanDetailActivity whenever onScrollTop runs. InnerAdapter picks a holder from
 * each item's class. Its UnJoinViewHolder binds the plan's coach, its sessions in a horizontal
 * ProgramArrangeAdapter, and its rich HTML in a WebView whose container is made visible after a
 * load ends with no recorded error. Topic clicks open TopicDetailsActivity for a result, and the
 * returned thumb state is written back into the clicked topic and its row redrawn.
 */
package com.rendalor.cn.module.course.kol;

import android.app.Activity;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.rendalor.cn.R;
import com.rendalor.cn.base.BaseAdapter;
import com.rendalor.cn.base.BaseScrollableFragment;
import com.rendalor.cn.base.BaseViewHolder;
import com.rendalor.cn.components.onekeyshare.ShareHelper;
import com.rendalor.cn.databinding.IncludeKolProgramDetailCoachProfileBinding;
import com.rendalor.cn.model.WebViewJavascriptBridge;
import com.rendalor.cn.model.bean.CoachInfo;
import com.rendalor.cn.model.bean.SessionFeedbackTopicSpace;
import com.rendalor.cn.model.bean.SharePlatform;
import com.rendalor.cn.model.bean.Topic;
import com.rendalor.cn.module.course.plan.PlanTopicCallbacks;
import com.rendalor.cn.module.topic.CoachProfileBinder;
import com.rendalor.cn.module.topic.SessionFeedbackTopicHolder;
import com.rendalor.cn.module.topic.SessionFeedbackTopicSpaceHolder;
import com.rendalor.cn.module.topic.TopicDetailsActivity;
import com.rendalor.cn.widget.HTML5WebView;
import com.rendalor.h2.model.Plan;
import com.rendalor.h2.model.Session;
import com.rendalor.h2.util.UserUtil;
import com.rendalor.plugin.droidassist.WebViewTransform;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evvavo.http.scheduler.RxScheduler;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class KolPlanDetailDescFragment extends BaseScrollableFragment {
    /**
     * Delay in milliseconds between a page finishing in the WebView and the check that may show
     * its container; it is read each time a page finishes, so a new value affects later loads.
     */
    public int loadDelayMs = 300;

    /**
     * Host activity, set in onActivityCreated before the adapter is created, so holders built
     * later (and the WebView bridge they create) receive it.
     */
    private Activity activity;
    /**
     * Last Plan fetched from the host by onScrollTop; this same object is placed in row 0, and
     * UnJoinViewHolder reads its sessions and share info.
     */
    private Plan plan;
    private RecyclerView recyclerView;
    private InnerAdapter adapter;
    /**
     * Topic last clicked; onActivityResult applies the returned thumb data to this same object.
     */
    private Topic selectedTopic;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fr_kol_plan_detail_desc, container, false);
        bindViews(view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The activity is stored before the adapter exists and before onScrollTop fills the list;
        // onScrollTop does nothing unless the host is a KOLPlanDetailActivity.
        activity = getActivity();
        adapter = new InnerAdapter();
        adapter.setListener(this::onTopicClick);
        this.recyclerView.setAdapter(adapter);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        onScrollTop();
    }

    /**
     * clickItem 0 opens the topic detail screen, 1 opens it with an extra "softInput" of 1, and
     * any other value only records the topic; both launches use request code 101 so the result
     * reaches onActivityResult.
     */
    private void onTopicClick(Topic topic, int clickItem) {
        selectedTopic = topic;
        if (clickItem == 0) {
            Intent intent = new Intent(getContext(), TopicDetailsActivity.class);
            intent.putExtra("postId", topic.postId);
            intent.putExtra("topictype", 4);
            startActivityForResult(intent, 101);
        } else if (clickItem == 1) {
            Intent intent = new Intent(getContext(), TopicDetailsActivity.class);
            intent.putExtra("postId", topic.postId);
            intent.putExtra("topictype", 4);
            intent.putExtra("softInput", 1);
            startActivityForResult(intent, 101);
        }
    }

    @Override
    public View getScrollableView() {
        return recyclerView;
    }

    @Override
    public void onScrollTop() {
        // Rows come from the host activity, so any other host leaves the list unchanged.
        if (!(activity instanceof KOLPlanDetailActivity)) {
            return;
        }
        // Guards a call made before onActivityCreated has created the adapter.
        if (adapter == null) {
            return;
        }
        plan = ((KOLPlanDetailActivity) activity).getSearchGroups();
        if (plan == null) {
            return;
        }
        List<Topic> topicList = ((KOLPlanDetailActivity) activity).getTopics();
        List<Object> topics = new ArrayList<>();
        // The plan takes row 0; its view type falls through to super.getItemViewType, and
        // createHolder builds an UnJoinViewHolder for any type other than 111 or 112.
        topics.add(plan);
        if (topicList != null && !topicList.isEmpty()) {
            // Example: with 5 topics the rows are plan, spacer(false), topics 0 to 2,
            // spacer(true), six rows in all; with 2 topics they are plan, spacer(false), both
            // topics; with a null or empty list only the plan.
            SessionFeedbackTopicSpace topicSpace = new SessionFeedbackTopicSpace(false, String.valueOf(plan.getProgramId()), 30);
            topics.add(topicSpace);
            if (topicList.size() > 3) {
                topics.addAll(topicList.subList(0, 3));
                // The trailing spacer, built with true, is added only when topics were cut off
                // after the third.
                topicSpace = new SessionFeedbackTopicSpace(true, String.valueOf(plan.getProgramId()), 30);
                topics.add(topicSpace);
            } else {
                topics.addAll(topicList);
            }
        }
        // Replaces every row; the list mixes Plan, SessionFeedbackTopicSpace and Topic objects,
        // which getItemViewType tells apart.
        adapter.setItems(topics);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any result carrying data, whatever its request or result code, is treated as a topic
        // update; thumb status and count default to false and 0.
        if (data != null) {
            boolean isThumb = data.getBooleanExtra("thumb_status", false);
            int thumbCount = data.getIntExtra("thumb_count", 0);

            // 动态区传来的结果，刷新列表当前状态
            if (adapter != null && selectedTopic != null) {
                // The Topic in the adapter list is the object being changed, so indexOf finds its
                // row by that object and only that row is redrawn.
                selectedTopic.processThumb(isThumb, thumbCount);
                adapter.notifyItemChanged(adapter.getItems().indexOf(selectedTopic));
            }
        }
    }

    private void bindViews(View rootView) {
        recyclerView = rootView.findViewById(R.id.recyclerView);
    }

    /**
     * Maps Topic rows to view type 111 and spacer rows to 112; every other row, the Plan, gets an
     * UnJoinViewHolder.
     */
    public class InnerAdapter extends BaseAdapter {
        /**
         * Topic click handler given to each SessionFeedbackTopicHolder at creation; setListener
         * runs before the adapter is attached, so every holder receives it.
         */
        private PlanTopicCallbacks.TopicClickListener listener;

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            bindItem((BaseViewHolder) holder, position);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        void setListener(PlanTopicCallbacks.TopicClickListener listener) {
            this.listener = listener;
        }

        public BaseViewHolder createHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == 111) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_session_feedback_topic, parent, false);
                return new SessionFeedbackTopicHolder(view, listener);
            } else if (viewType == 112) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_session_feedback_topic_space, parent, false);
                // Spacer taps go to onSpaceClick, which asks the host to open topic creation
                // whichever spacer was tapped.
                return new SessionFeedbackTopicSpaceHolder(view, this::onSpaceClick, null);
            }
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_kol_program_detail_un_join, parent, false);
            return new UnJoinViewHolder(view);
        }

        private void onSpaceClick(SessionFeedbackTopicSpace space) throws Exception {
            if (activity instanceof KOLPlanDetailActivity) {
                ((KOLPlanDetailActivity) activity).openCreateTopic();
            }
        }

        @Override
        public void bindItem(BaseViewHolder holder, int position) {
            // Topic and spacer holders get their item here by cast, so each row's object must
            // match the view type getItemViewType chose for it.
            super.bindItem(holder, position);
            if (holder instanceof SessionFeedbackTopicHolder) {
                ((SessionFeedbackTopicHolder) holder).bind((Topic) items.get(position));
            } else if (holder instanceof SessionFeedbackTopicSpaceHolder) {
                ((SessionFeedbackTopicSpaceHolder) holder).bind((SessionFeedbackTopicSpace) items.get(position));
            }
        }

        @Override
        public int getItemViewType(int position) {
            Object item = items.get(position);
            if (item instanceof Topic) {
                return 111;
            }
            if (item instanceof SessionFeedbackTopicSpace) {
                return 112;
            }
            return super.getItemViewType(position);
        }

        /**
         * Row for the Plan: views, the share stream and the WebView are set up once at creation,
         * and each bind refreshes coach, sessions and rich content.
         */
        public class UnJoinViewHolder extends BaseViewHolder {
            SimpleDraweeView shareCover;
            TextView shareEndDescribe;
            ImageView shareCloseIcon;
            TextView freeLabel;
            TextView describeView;
            TextView timeView;
            TextView wechatMomentView;
            RecyclerView arrangeRecycler;
            HTML5WebView webView;
            ConstraintLayout webViewContainer;

            private ProgramArrangeAdapter arrangeAdapter;
            private CoachProfileBinder coachProfileView;

            /**
             * Last action passed to shareToWechatMoments, stored before the login check.
             */
            private String trailAction;
            /**
             * Receives the chosen platform back from ShareHelper.share; subscribed once in the
             * constructor.
             */
            private io.reactivex.subjects.PublishSubject<SharePlatform> platformSubject = io.reactivex.subjects.PublishSubject.create();
            /**
             * Rich HTML last loaded into the WebView; a rebind with equal content skips the
             * reload.
             */
            private String lastRichContent;

            /**
             * -1 means no error since the last content load, 0 is set by the older
             * onReceivedError, 2 by a main-frame failure; only -1 lets the container be shown.
             */
            private int webErrorState = -1;


            public UnJoinViewHolder(@NonNull View itemView) {
                super(itemView);

                shareCover = itemView.findViewById(R.id.sdv_share);
                shareEndDescribe = itemView.findViewById(R.id.tv_share_end_describe);
                shareCloseIcon = itemView.findViewById(R.id.iv_share_close);
                freeLabel = itemView.findViewById(R.id.tv_share_free);
                describeView = itemView.findViewById(R.id.tv_share_describe);
                timeView = itemView.findViewById(R.id.tv_share_time);
                wechatMomentView = itemView.findViewById(R.id.tv_share_wechat_moment);
                arrangeRecycler = itemView.findViewById(R.id.rv_arrange);

                webView = itemView.findViewById(R.id.webView);
                webViewContainer = itemView.findViewById(R.id.cl_web_view);
                // The coach section is an included layout bound through its generated binding
                // class.
                coachProfileView = new CoachProfileBinder(KolPlanDetailDescFragment.this.getContext(), IncludeKolProgramDetailCoachProfileBinding.bind(itemView.findViewById(R.id.cl_coach_profile)));

                // Platform results are moved to the main thread and tied to the fragment's
                // lifecycle transformer before reaching onSharePlatform.
                platformSubject
                        .compose(getLifecycleTransformer())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(platform -> onSharePlatform((SharePlatform) platform))
                        .isDisposed();

                // The first callback receives arrange taps and the second session taps, matching
                // the ProgramArrangeAdapter constructor order.
                arrangeAdapter = new ProgramArrangeAdapter(this::onTrailClick, this::onSessionClick);
                arrangeRecycler.setLayoutManager(new LinearLayoutManager(itemView.getContext(), RecyclerView.HORIZONTAL, false));
                arrangeRecycler.setAdapter(arrangeAdapter);

                // Caching and file access are turned off; JavaScript is on so the page can reach
                // the bridge registered under the name "Android".
                webView.getSettings().setBuiltInZoomControls(false);
                webView.getSettings().setAppCacheEnabled(false);
                webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
                webView.getSettings().setJavaScriptEnabled(true);
                //禁用文件系统访问
                webView.getSettings().setAllowFileAccess(false);
                webView.getSettings().setAllowFileAccessFromFileURLs(false);
                webView.getSettings().setSavePassword(false);
                webView.addJavascriptInterface(new WebViewJavascriptBridge(activity), "Android");
                // setMixedContentMode exists only from Lollipop, so older devices skip the call.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
                }
                webView.setWebViewClient(new WebViewClient() {
                    @Override
                    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                        // Any error reported through this callback keeps the container from being
                        // shown for the current content.
                        webErrorState = 0;
                        super.onReceivedError(view, errorCode, description, failingUrl);
                    }

                    @Override
                    public void onPageFinished(WebView view, String url) {
                        // The check runs loadDelayMs later on the main scheduler, so an error
                        // reported in that window still keeps the container hidden.
                        RxScheduler.main().createWorker().schedule(this::showFallbackView, loadDelayMs, TimeUnit.MILLISECONDS);
                        super.onPageFinished(view, url);
                    }

                    private void showFallbackView() {
                        // The error state is reset to -1 whenever new rich content is loaded.
                        if (webErrorState != -1) {
                            return;
                        }
                        if (webViewContainer != null) {
                            webViewContainer.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                        // Failed sub-resources such as images do not count; only a main-frame
                        // failure marks the content as failed.
                        if (request != null && request.isForMainFrame()) {
                            webErrorState = 2;
                        }
                        super.onReceivedError(view, request, error);
                    }

                    @Override
                    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                        // The load is cancelled; the default handling runs only if cancel throws.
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

            private void onSharePlatform(SharePlatform platform) throws Exception {
                // Returns quietly when the fragment is detached.
                KOLPlanDetailActivity act = (KOLPlanDetailActivity) KolPlanDetailDescFragment.this.getActivity();
                if (act == null) {
                    return;
                }

                act.onSharePlatformSelected(platform);
            }

            /**
             * The action string from the arrange adapter is not used; a fixed action is passed on.
             */
            private void onTrailClick(String action) throws Exception {
                shareToWechatMoments("trail_action_detail");
            }

            private void onSessionClick(Session session) throws Exception {
                // Plays the session through the host, passing -1, then sets the host's
                // ignoreActivityResult flag.
                KOLPlanDetailActivity act = (KOLPlanDetailActivity) KolPlanDetailDescFragment.this.getActivity();
                if (act == null) {
                    return;
                }

                // 播放课程
                act.playSession(session, -1);
                act.ignoreActivityResult = true;
            }

            @Override
            public void bind(int position) {
                super.bind(position);

                // onScrollTop puts the plan field itself in row 0, so program and the fragment's
                // plan are the same object here.
                Plan program = (Plan) items.get(position);
                CoachInfo coach = program.getCoachInfo();

                // Resets only the share-area views; the WebView container and the session list are
                // handled below.
                hideAllViews();

                coachProfileView.bindCoachInfo(coach);

                arrangeAdapter.setSessions(KolPlanDetailDescFragment.this.plan.getSessions(), program);
                // Null or empty content hides the WebView container; otherwise the WebView is
                // reloaded only when the text differs from lastRichContent.
                if (!TextUtils.isEmpty(program.getRichContent())) {
                    if (!program.getRichContent().equals(lastRichContent)) {
                        lastRichContent = program.getRichContent();
                        // Reset before loading so errors from earlier content do not stop this
                        // content from being shown.
                        webErrorState = -1;
                        // Both load helpers get the same content with text/html and utf-8; the
                        // first also takes a string tag.
                        WebViewTransform.loadDataWithBaseURL("com.rendalor.cn.module.course.kol.KolPlanDetailDescFragment$InnerAdapter$UnJoinViewHolder.bindPosition(int)",
                                webView, "", lastRichContent, "text/html", "utf-8", null);
                        SensorsDataAutoTrackHelper.loadDataWithBaseURL2(webView, "", lastRichContent, "text/html", "utf-8", null);
                    }
                } else {
                    webViewContainer.setVisibility(View.GONE);
                }
            }

            private void hideAllViews() {
                shareCover.setVisibility(View.GONE);
                shareEndDescribe.setVisibility(View.GONE);
                freeLabel.setVisibility(View.GONE);
                describeView.setVisibility(View.GONE);
                timeView.setVisibility(View.GONE);
                wechatMomentView.setVisibility(View.GONE);
                shareCloseIcon.setVisibility(View.GONE);
            }

            private void shareToWechatMoments(String action) {
                // The action is kept even when login is required and the share stops.
                trailAction = action;
                if (!UserUtil.requireLogin(KolPlanDetailDescFragment.this.getContext())) {
                    return;
                }

                // Reads the fragment's plan field, so onScrollTop must have stored a plan with
                // share info before a trail tap; the platform result comes back through
                // platformSubject.
                ShareHelper.share(ShareSDK.getPlatform(WechatMoments.NAME),
                        plan.getTitle(),
                        "瑜伽达人都在####练习【" + plan.getTitle() + "】，和我们一起来见证蜕变吧！@@@@",
                        plan.getShareInfo().getShareLogo(),
                        plan.getShareInfo().getShareUrl(),
                        null, platformSubject);

                KOLPlanDetailActivity act = (KOLPlanDetailActivity) KolPlanDetailDescFragment.this.getActivity();
                if (act == null) {
                    return;
                }
                // The share is recorded as soon as ShareHelper.share has been called, not when a
                // platform result arrives.
                act.recordShareAnalytics(0, "weixin_zone", null);
            }
        }
    }
}
