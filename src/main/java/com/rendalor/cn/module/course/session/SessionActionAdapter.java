/*
 * Turns a mixed list of session objects into RecyclerView rows for a course session screen.
 * getItemViewType maps each item's runtime class to a numeric code, onCreateViewHolder inflates
 * the layout for that code, and onBindViewHolder runs the base binding and then hands the item to
 * holders that take data through bindData. The session and the listeners are stored on the
 * adapter. The topic, space and action holders receive them when they are created, so the setters
 * should run before rows are built. The description and header holders read the adapter's items
 * and session each time they bind.
 */
package com.rendalor.cn.module.course.session;

import android.content.Intent;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.YogaApp;
import com.rendalor.cn.R;
import com.rendalor.cn.base.BaseAdapter;
import com.rendalor.cn.base.BaseViewHolder;
import com.rendalor.cn.base.DataView;
import com.rendalor.cn.components.fresco.ImageLoader;
import com.rendalor.cn.user.MemberManager;
import com.rendalor.cn.model.bean.Action;
import com.rendalor.cn.model.bean.Session;
import com.rendalor.cn.model.bean.SessionFeedbackTopicSpace;
import com.rendalor.cn.model.bean.SessionSpace;
import com.rendalor.cn.model.bean.Topic;
import com.rendalor.cn.module.course.plan.PlanTopicCallbacks;
import com.rendalor.cn.module.course.plan.SessionSpaceHolder;
import com.rendalor.cn.module.course.plan.WechatDiversionHolder;
import com.rendalor.cn.module.topic.SessionFeedbackTopicHolder;
import com.rendalor.cn.module.topic.SessionFeedbackTopicSpaceHolder;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.utils.CommonUtils;
import com.rendalor.cn.widget.ClickBinder;
import com.rendalor.cn.widget.HTML5WebView;
import com.rendalor.cn.widget.dialog.EquipmentDialog;
import com.rendalor.h2.components.download.SessionDownloadView;
import com.rendalor.h2.model.SessionPlanActionBean;
import com.rendalor.h2.model.WechatDiversion;
import com.rendalor.h2.ui.practice.session.SessionIntroducesAdapter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class SessionActionAdapter extends BaseAdapter {
    /**
     * Gets item clicks and the source-link click from the rows. It may be null, and every use
     * checks it first.
     */
    private DataView<Object> itemClickListener;
    /**
     * Passed into each topic holder's constructor, so a listener set after those holders exist
     * never reaches them.
     */
    private PlanTopicCallbacks.TopicClickListener planDetailListener;
    /**
     * Read each time the description and meditation header rows bind, and passed to action-list
     * holders when they are created. Description binding dereferences it without a check, so it
     * must be set before those rows bind.
     */
    private Session session;
    /**
     * Handed to each SessionActionHolder at creation, so it must be set before that row type is
     * first built.
     */
    private SessionDownloadView.DownloadListener downloadListener;

    public SessionActionAdapter(DataView<Object> itemClickListener) {

        this.itemClickListener = itemClickListener;
    }

    /**
     * Package-private, so only code in this package can set the topic listener.
     */
    void setOnTopicActionListener(PlanTopicCallbacks.TopicClickListener planDetailListener) {
        this.planDetailListener = planDetailListener;
    }

    void setDownloadListener(SessionDownloadView.DownloadListener downloadListener) {
        this.downloadListener = downloadListener;
    }

    public void setSession(Session session) {
        this.session = session;
    }

    /**
     * The checks run in order and the first matching class wins. Each returned code has a matching
     * case in onCreateViewHolder. Any item that matches none gets the base adapter's type, which
     * falls through to the plain action row.
     */
    @Override
    public int getItemViewType(int position) {
        Object object = items.get(position);
        if (object instanceof Session.SessionDetailDesc) {
            return 109;
        } else if (object instanceof Session) {
            return 110;
        } else if (object instanceof Topic) {
            return 111;
        } else if (object instanceof SessionSpace) {
            return 113;
        } else if (object instanceof SessionFeedbackTopicSpace) {
            return 112;
        } else if (object instanceof SessionPlanActionBean) {
            return 114;
        } else if (object instanceof WechatDiversion.Diversion) {
            return 115;
        }
        return super.getItemViewType(position);
    }

    /**
     * Every case inflates its layout with attachToRoot false, since RecyclerView attaches the row
     * view itself. The listeners and session handed to constructors here are the current field
     * values, captured at creation time.
     */
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 109:
                return new SessionDescHolder(
                        LayoutInflater.from(parent.getContext()).inflate(R.layout.item_session_desc, parent, false));
            case 110:
                return new MeditationHeaderHolder(
                        LayoutInflater.from(parent.getContext()).inflate(R.layout.item_session_meditation_header, parent, false));
            case 111:
                return new SessionFeedbackTopicHolder(
                        LayoutInflater.from(parent.getContext()).inflate(R.layout.item_session_feedback_topic, parent, false)
                        , planDetailListener);
            case 112:
                return new SessionFeedbackTopicSpaceHolder(
                        LayoutInflater.from(parent.getContext()).inflate(R.layout.item_session_feedback_topic_space, parent, false), this::onFeedbackTopicSpaceClick
                        , this::trackFeedbackTopicSpace);
            case 113:
                return new SessionSpaceHolder(
                        LayoutInflater.from(parent.getContext()).inflate(R.layout.item_session_space, parent, false)
                        , this::onSessionSpaceClick);
            case 114:
                return new SessionActionHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_session_plan_action_list, parent, false)
                        , session, downloadListener);
            case 115:
                return new WechatDiversionHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_wechat_diversion, parent, false));
            // Items that no earlier case claims are shown as plain action rows, and
            // SessionActionViewHolder casts them to Action when it binds.
            default:
                return new SessionActionViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_session_action, parent, false));
        }
    }

    /**
     * Forwards a tapped space item to the item listener. The tap is dropped when no listener is
     * set.
     */
    private void onSessionSpaceClick(SessionSpace item) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(item);
        }
    }

    private void onFeedbackTopicSpaceClick(SessionFeedbackTopicSpace info) throws Exception {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(info);
        }
    }

    /**
     * Reports a click event under the current session's page name. It does nothing while no
     * session has been set, because the page name comes from the session.
     */
    private void trackFeedbackTopicSpace(SessionFeedbackTopicSpace info) throws Exception {
        if (session == null) {
            return;
        }
        AnalyticsUtil.trackClickEvent(session.getPageName(), 213, 0, "", 0);
    }

    /**
     * The base binding runs first. Holders that take their data through bindData then also receive
     * the item at this position, and action-list and diversion rows get the position as well.
     */
    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        if (holder instanceof SessionFeedbackTopicHolder) {
            ((SessionFeedbackTopicHolder) holder).bindData(items.get(position));
        } else if (holder instanceof SessionFeedbackTopicSpaceHolder) {
            ((SessionFeedbackTopicSpaceHolder) holder).bindData(items.get(position));
        } else if (holder instanceof SessionSpaceHolder) {
            ((SessionSpaceHolder) holder).bindData(items.get(position));
        } else if (holder instanceof SessionActionHolder) {
            ((SessionActionHolder) holder).bindData(items.get(position), position);
        } else if (holder instanceof WechatDiversionHolder) {
            ((WechatDiversionHolder) holder).bindData(items.get(position), position);
        }
    }

    /**
     * Row for the session description. Content type 2 shows either an HTML source page or a list
     * of gist entries. Other types show the effect text with either an introduces list or a
     * tappable introduces link. Both paths also show an equipment hint and a source-link row when
     * they apply.
     */
    public class SessionDescHolder extends BaseViewHolder {

        ImageView arrowIcon;
        TextView descText;
        TextView descMoreText;
        TextView introducesTitle;
        LinearLayout introducesLayout;
        RecyclerView introducesList;
        View descDivider;

        LinearLayout sourceLayout;
        TextView planProgressText;
        TextView recommendText;
        ImageView sourceIcon;
        TextView sourceText;
        TextView sourceVipText;
        HTML5WebView webView;
        RecyclerView meditationIntroducesList;
        View sourceDivider;
        /**
         * Two adapters are created once per holder and reused on every bind, one for each list.
         * The meditation one is built with the flag set to true.
         */
        private SessionIntroducesAdapter introducesAdapter;
        private SessionIntroducesAdapter meditationIntroducesAdapter;

        SessionDescHolder(View itemView) {
            super(itemView);
            // Must run before the settings below, because they dereference webView, which initView
            // looks up.
            initView();

            webView.getSettings().setBuiltInZoomControls(false);
            webView.getSettings().setAppCacheEnabled(false);
            webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setAllowFileAccessFromFileURLs(false);
            webView.getSettings().setAllowFileAccess(false);
            webView.getSettings().setSavePassword(false);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // On API 21 and above, the page may load plain HTTP resources even though the page
                // itself comes from an HTTPS base.
                webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
            }
            // The web view hides itself when a load reports an error and shows itself again when a
            // page finishes. As a result, a failed load leaves the area collapsed rather than
            // blank.
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    webView.setVisibility(View.GONE);
                    super.onReceivedError(view, errorCode, description, failingUrl);
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    webView.setVisibility(View.VISIBLE);
                    super.onPageFinished(view, url);
                }

                // On a certificate error the load is cancelled. The default handling runs only if
                // cancel itself throws.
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

            introducesAdapter = new SessionIntroducesAdapter();
            introducesList.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
            introducesList.setAdapter(introducesAdapter);

            meditationIntroducesAdapter = new SessionIntroducesAdapter(true);
            meditationIntroducesList.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
            meditationIntroducesList.setAdapter(meditationIntroducesAdapter);
        }

        /**
         * All branches set the visibility of every view they control, because a recycled holder
         * may still show state left over from the other content type.
         */
        @Override
        public void bind(int position) {
            if (session.content_type == 2) {
                introducesTitle.setVisibility(View.GONE);
                introducesLayout.setVisibility(View.GONE);
                introducesList.setVisibility(View.GONE);
                planProgressText.setText(R.string.cn_meditation_source_info);
                if (session.gistDescUnAvailable()) {
                    webView.setVisibility(View.VISIBLE);
                    meditationIntroducesList.setVisibility(View.GONE);
                    // With an empty base URL, the HTML string in desc_source is rendered directly
                    // as UTF-8 text/html. The client above then hides or shows the view depending
                    // on the result.
                    webView.loadDataWithBaseURL("", session.desc_source, "text/html", "utf-8", null);
                } else {
                    webView.setVisibility(View.GONE);
                    meditationIntroducesList.setVisibility(View.VISIBLE);
                    // Passes the page name, the usable gist entries and the joined flag to the
                    // shared introduces adapter. The inner list is then refilled on each bind.
                    meditationIntroducesAdapter.bindData(session.getPageName(), session.getAvailableGistDesc(),session.isJoined());
                }
                // For content type 2 the divider is hidden only when the VIP flag is set. The
                // other branch always shows it.
                descDivider.setVisibility(session.isShowVip() ? View.GONE : View.VISIBLE);
            } else {
                webView.setVisibility(View.GONE);
                meditationIntroducesList.setVisibility(View.GONE);
                introducesTitle.setVisibility(View.VISIBLE);
                if (session.gistDescUnAvailable()) {
                    introducesLayout.setVisibility(View.VISIBLE);
                    introducesList.setVisibility(View.GONE);
                } else {
                    introducesLayout.setVisibility(View.GONE);
                    introducesList.setVisibility(View.VISIBLE);
                    introducesAdapter.bindData(session.getPageName(), session.getAvailableGistDesc(),session.isJoined());
                }
                planProgressText.setText(R.string.act_list_item);
                descText.setText(session.effect_desc);
                // Status 1 limits the text to two lines and shows the arrow icon. Any other status
                // allows three lines and shows the "more" text instead.
                if (session.status == 1) {
                    descText.setMaxLines(2);
                    arrowIcon.setVisibility(View.VISIBLE);
                    descMoreText.setVisibility(View.GONE);
                } else {
                    descText.setMaxLines(3);
                    arrowIcon.setVisibility(View.GONE);
                    descMoreText.setVisibility(View.VISIBLE);
                }
                descDivider.setVisibility(View.VISIBLE);
            }
            // The recommend label appears only when equipment exists. Tapping it opens the
            // equipment dialog.
            if (!session.getEquipmentList().isEmpty()) {
                recommendText.setVisibility(View.VISIBLE);
            } else {
                recommendText.setVisibility(View.GONE);
            }
            // The source row appears only when the link has a non-empty title. With no title, both
            // the row and its divider are hidden.
            if (!TextUtils.isEmpty(session.getLinkInfo().link_title)) {
                sourceLayout.setVisibility(View.VISIBLE);
                sourceDivider.setVisibility(View.VISIBLE);
                sourceText.setText(session.getLinkInfo().link_title);
                // Link type 12 gets the video icon, and every other type gets the text icon.
                if (session.getLinkInfo().link_type == 12) {
                    sourceIcon.setImageResource(R.drawable.icon_video_press);
                } else {
                    sourceIcon.setImageResource(R.drawable.icon_txt);
                }
                // For VIP links the badge is hidden only for a user who is both logged in and a
                // member. A logged-out user or a non-member sees it.
                if (session.link_is_vip) {
                    if (MemberManager.getInstance().isLoggedIn() && MemberManager.getInstance().isVip()) {
                        sourceVipText.setVisibility(View.GONE);
                    } else {
                        sourceVipText.setVisibility(View.VISIBLE);
                    }
                } else {
                    sourceVipText.setVisibility(View.GONE);
                }
            } else {
                sourceLayout.setVisibility(View.GONE);
                sourceDivider.setVisibility(View.GONE);
            }
            // Click handlers are attached again on every bind, so they always act on the current
            // session.
            bindClickListeners();
        }

        /**
         * The layout must contain every id looked up here, because the constructor and bind use
         * these views without null checks.
         */
        private void initView() {
            arrowIcon = itemView.findViewById(R.id.iv_course_desc_arrow);
            descText = itemView.findViewById(R.id.tv_course_desc);
            descMoreText = itemView.findViewById(R.id.tv_course_desc_more);
            introducesTitle = itemView.findViewById(R.id.tv_session_introduces);
            introducesLayout = itemView.findViewById(R.id.ll_introduces);
            introducesList = itemView.findViewById(R.id.rv_introduces);
            descDivider = itemView.findViewById(R.id.dv_course_desc);
            sourceLayout = itemView.findViewById(R.id.ll_course_source);
            sourceDivider = itemView.findViewById(R.id.dv_course_source);
            planProgressText = itemView.findViewById(R.id.tv_plan_progress);
            recommendText = itemView.findViewById(R.id.tv_recommend);
            sourceIcon = itemView.findViewById(R.id.iv_course_source);
            sourceText = itemView.findViewById(R.id.tv_course_source);
            sourceVipText = itemView.findViewById(R.id.tv_source_vip);
            //冥想内容来源
            webView = itemView.findViewById(R.id.wv_meditation_source);
            //内容精华列表
            meditationIntroducesList = itemView.findViewById(R.id.rv_meditation_introduces);
        }

        private void bindClickListeners() {
            ClickBinder.bind(this::onRecommendClick, recommendText);
            ClickBinder.bind(this::onIntroducesClick, introducesLayout, sourceLayout);
        }

        /**
         * Opens the equipment dialog with view flag 8, then records the click for the analytics
         * SDK.
         */
        private void onRecommendClick(View v) throws Exception {
            showEquipmentDialog(8);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }

        /**
         * One handler serves both the source row and the introduces link, and picks its action by
         * view id. Every path, including the early return, ends by recording the click for
         * analytics.
         */
        private void onIntroducesClick(View v) throws Exception {
            switch (v.getId()) {
                case R.id.ll_course_source:
                    if (itemClickListener != null) {
                        itemClickListener.onLinkClick();
                    }
                    break;
                case R.id.ll_introduces:
                    if (session == null) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    // Opens the info screen and passes the session's HTML description under the
                    // extra key htmlDesc.
                    Intent intent = new Intent(itemView.getContext(), SessionOrPlanInfoActivity.class);
                    intent.putExtra("htmlDesc", session.desc);
                    itemView.getContext().startActivity(intent);
                    break;
                default:
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }

        /**
         * Returns early on an empty equipment list, so a click can never open an empty dialog. The
         * recommend label is passed to the dialog together with the view flag and session id.
         */
        private void showEquipmentDialog(int viewFlag) {
            if (session.getEquipmentList().isEmpty()) {
                return;
            }
            new EquipmentDialog(itemView.getContext(), session.getEquipmentList(), session.moreEquipmentLink, recommendText, viewFlag, session.sessionId).show();
        }
    }

    /**
     * Header row that renders the session's teaching HTML in a web view. It uses the same settings
     * and the same error, finish and certificate handling as the description row.
     */
    public class MeditationHeaderHolder extends BaseViewHolder {

        private HTML5WebView webView;

        public MeditationHeaderHolder(View itemView) {
            super(itemView);
            // Looks up the web view before the settings below touch it.
            initView();

            webView.getSettings().setBuiltInZoomControls(false);
            webView.getSettings().setAppCacheEnabled(false);
            webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setAllowFileAccessFromFileURLs(false);
            webView.getSettings().setAllowFileAccess(false);
            webView.getSettings().setSavePassword(false);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
            }
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    webView.setVisibility(View.GONE);
                    super.onReceivedError(view, errorCode, description, failingUrl);
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    webView.setVisibility(View.VISIBLE);
                    super.onPageFinished(view, url);
                }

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
        }

        private void initView() {
            webView = itemView.findViewById(R.id.wv_meditation_teach);
        }

        /**
         * The HTML comes from the session given to setSession, not from the item at this position.
         * That session must therefore be set before this row binds.
         */
        @Override
        public void bind(int position) {
            Session session = (Session) items.get(position);
            // Made visible before each load, so that a view hidden by an earlier failed load gets
            // another chance.
            webView.setVisibility(View.VISIBLE);
            webView.loadDataWithBaseURL("", SessionActionAdapter.this.session.desc_teach, "text/html", "utf-8", null);
        }
    }

    /**
     * Fallback row that shows an Action as an icon and a title, and passes taps to the item
     * listener.
     */
    public class SessionActionViewHolder extends BaseViewHolder {
        private SimpleDraweeView iconView;
        private TextView titleText;

        public SessionActionViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.sdv_action_icon);
            titleText = itemView.findViewById(R.id.tv_action_title);
        }

        /**
         * A null item leaves the row as it is, without binding or a click handler.
         */
        @Override
        public void bind(int position) {
            Action action = (Action) items.get(position);
            if (action == null) {
                return;
            }
            // Asks for a square image at 60dp in pixels. At a density of 3, for example, this
            // requests a 180 by 180 resize of the logo URL, shown in a 1:1 view.
            int imageSize = CommonUtils.dpToPx(YogaApp.getContext(), 60.0f);
            iconView.setAspectRatio(1f);
            ImageLoader.loadImage(iconView, CommonUtils.resizeImageUrl(action.logo, imageSize, imageSize));
            String title = action.title;
            // An empty or null title sets an empty string, so a recycled row does not keep an
            // older title.
            if (!TextUtils.isEmpty(title)) {
                titleText.setText(title);
            } else {
                titleText.setText("");
            }
            // The click handler is bound again on each bind, so it captures the action at the
            // current position rather than one from an earlier use of the holder.
            ClickBinder.of(itemView).bind(view -> onActionClick(action, view));
        }

        /**
         * Forwards the tapped action to the item listener. Nothing happens when no listener is
         * set.
         */
        private void onActionClick(Action action, View v) throws Exception {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(action);
            }
        }

    }
}
