/*
 * Shows one plan session in a full-height bottom sheet. It holds a header card with linked videos,
 * then the session's actions, and a start button that either joins the plan or opens the session.
 * newInstance packs the plan, the session and its position into arguments that onCreate reads
 * back. onAttach takes the host context as the InteractionListener, which decides unlocking, shows
 * VIP prompts and starts sessions. onActivityCreated builds the adapter and calls updateViews to
 * fill the title, duration line and list, whose first item is the session itself and the rest its
 * actions. onStart sizes the sheet once and closes it when it is dragged almost fully down.
 */
package com.rendalor.cn.module.course.plan;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.user.MemberManager;
import com.rendalor.cn.common.ActivityNavigator;
import com.rendalor.cn.components.analytics.CourseTracker;
import com.rendalor.cn.components.fresco.FrescoLoader;
import com.rendalor.cn.components.titlebar.StatusBarUtils;
import com.rendalor.cn.components.yogahttp.YogaHttpCommonRequest;
import com.rendalor.h2.model.Action;
import com.rendalor.cn.model.bean.MediaBean;
import com.rendalor.cn.model.bean.YogaPlanData;
import com.rendalor.cn.model.bean.YogaPlanDetailData;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.utils.AppUtils;
import com.rendalor.cn.utils.StartupConfigManager;
import com.rendalor.cn.widget.ViewClickBinder;
import com.rendalor.h2.basic.BasicAdapter;
import com.rendalor.h2.basic.BasicBottomSheetFragment;
import com.rendalor.h2.components.network.ResponseObserver;
import com.rendalor.h2.components.toast.ToastUtil;
import com.rendalor.h2.model.LinkVideo;
import com.rendalor.h2.util.ConnectionUtils;
import com.rendalor.h2.util.sensor.VipSourceUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evvavo.http.exception.YogaApiException;
import com.evvavo.http.model.YogaResult;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

public class PlanSessionFragment extends BasicBottomSheetFragment {
    private YogaPlanData planData;
    private YogaPlanDetailData planDetail;
    /**
     * Index of this session in the plan; it goes to the listener for unlocking and starting, and
     * for a plan not joined only index 0 shows the start button.
     */
    private int position;
    private ImageView pullIcon;
    private TextView title, sessionTime;
    private RecyclerView sessionList;
    private InnerAdapter adapter;
    private View topView;
    /**
     * Set only when the host context implements InteractionListener; updateViews does nothing
     * while it is null.
     */
    private InteractionListener listener;
    private ConstraintLayout startPracticeLayout;
    /**
     * onStart runs each time the sheet returns to the foreground, and this flag keeps the sizing
     * and callback to a single pass; it is set only once the behavior exists, so a missing
     * behavior is retried on the next onStart.
     */
    private boolean sheetInitialized;

    /**
     * The keys are the two beans' class names plus POSITION, matching what onCreate reads back;
     * both beans go in through putSerializable.
     */
    public static PlanSessionFragment newInstance(YogaPlanData planData, YogaPlanDetailData planDetail, int position) {
        Bundle arguments = new Bundle();
        arguments.putSerializable(YogaPlanData.class.getName(), planData);
        arguments.putSerializable(YogaPlanDetailData.class.getName(), planDetail);
        arguments.putInt("POSITION", position);
        PlanSessionFragment fragment = new PlanSessionFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style is applied even without arguments, in which case the data fields stay null and
        // updateViews returns early.
        setStyle(STYLE_NORMAL, R.style.TransBottomSheetDialogStyle);
        Bundle arguments = getArguments();
        if (arguments == null) {
            return;
        }
        planData = (YogaPlanData) arguments.getSerializable(YogaPlanData.class.getName());
        planDetail = (YogaPlanDetailData) arguments.getSerializable(YogaPlanDetailData.class.getName());
        position = arguments.getInt("POSITION");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof InteractionListener) {
            listener = (InteractionListener) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fr_plan_session, container, false);
        bindViews(view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (bottomSheetLayout == null || sheetInitialized) {
            return;
        }
        final ViewGroup.LayoutParams params = bottomSheetLayout.getLayoutParams();
        // Screen height minus the status bar; for example a 2340 px screen with a 90 px status bar
        // gives a 2250 px sheet.
        params.height = getResources().getDisplayMetrics().heightPixels - StatusBarUtils.getStatusBarHeight(getContext());
        bottomSheetLayout.setLayoutParams(params);
        if (bottomSheetBehavior == null) {
            return;
        }
        // With the peek height equal to the full height, the collapsed and expanded positions
        // coincide, so the sheet opens at full height.
        bottomSheetBehavior.setPeekHeight(params.height);
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View bottomSheet, int newState) {
            }

            @Override
            public void onSlide(View bottomSheet, float slideOffset) {
                // 下拉接近完全隐藏时直接关闭
                if (slideOffset <= -0.9f) {
                    setWindowAnimations(0);
                    dismissSheet();
                }
            }
        });
        // Reached only when the behavior exists; an earlier return leaves the flag false so the
        // next onStart tries again.
        sheetInitialized = true;
    }

    @Override
    public void onVisible() {
        super.onVisible();
        // 刷新head item
        if (adapter != null && !adapter.getItems().isEmpty()) {
            // Rebinding item 0 makes the header reread ConnectionUtils.isVipUser, so its VIP
            // banner follows the current VIP state.
            adapter.notifyItemChanged(0);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Records 30071 with this session's id as the VIP source each time the sheet resumes.
        VipSourceUtil.getInstance().setSource(30071, planDetail.sessionId);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The dialog exists by this point, so its window animation can be set here; onSlide zeroes
        // it again before dismissing.
        setWindowAnimations(R.style.BottomSheetDialogStyleAnimation);
        adapter = new InnerAdapter();
        sessionList.setLayoutManager(new LinearLayoutManager(getContext()));
        sessionList.setAdapter(adapter);
        // updateViews fills the adapter, so it runs only after the adapter is created and
        // attached.
        updateViews();
        ViewClickBinder.bind(view -> onPullClick(view), pullIcon);
        ViewClickBinder.bind(view -> trackClick(view),topView);
        ViewClickBinder.bind(view -> onStartPracticeClick(view), startPracticeLayout);
    }

    private void onPullClick(View v)throws Exception {
        dismissSheet();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private static void trackClick(View view) throws Exception {
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Order matters: the click is logged, login is checked with the listener as callback, then the
     * plan decides. A usable session opens if the plan is joined, or the plan is joined first; an
     * unusable session shows the VIP prompt. Each exit path, early or not, reports the click to
     * Sensors.
     */
    private void onStartPracticeClick(View v) throws Exception {
        if (listener == null || planData == null || planDetail == null) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        AnalyticsUtil.clickEvent(planData.getPageName(), 318, planDetail.sessionId, "", 0);
        if (!ConnectionUtils.checkLogin(getContext(), listener)) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        if (planData.isCanUseItem(planDetail)) {
            if (planData.isJoined()) {
                openSession();
            } else {
                // 未加入用户点击后加入合辑
                joinPlan();
            }
        } else {
            // Entrance 0 without a discount; the linked-video tap uses entrance 1 with a discount.
            listener.showVipPrompt(0, false);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Writes the animation resource into the dialog window's current attributes; with no dialog or
     * window it does nothing.
     */
    private void setWindowAnimations(int resId) {
        Dialog dialog = getDialog();
        if (dialog == null) {
            return;
        }
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams params = window.getAttributes();
        params.windowAnimations = resId;
    }

    private void dismissSheet() {
        // Allowing state loss lets the sheet close from a drag or a network callback even after
        // the host has saved its state.
        dismissAllowingStateLoss();
    }

    /**
     * Called both from a tap and after a successful join; the sheet dismisses before the session
     * starts, and nothing happens when the listener reports the session locked.
     */
    private void openSession() {
        if (listener.isSessionUnlocked(position, planDetail, true)) {
            if (listener == null) {
                return;
            }
            dismissSheet();
            listener.startSession(planDetail, position);
        }
    }

    private void joinPlan() {
        if (planData == null) {
            return;
        }
        // The request carries type 15, the same value PlanBottomView's join button passes to
        // submitSimpleAction, and the plan's programId as objId.
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("type", "15");
        map.put("objId", "" + planData.getProgramId());
        // Loading is cleared on both the success and the error path.
        setLoading(true);
        YogaHttpCommonRequest.submitAction(getLifecycleTransformer(), map, new ResponseObserver() {
            public void onSuccess(YogaResult responseData) {
                setLoading(false);
                if (listener == null) {
                    return;
                }
                // The host hears of the join before the session opens; with no listener the
                // loading still ends but nothing opens.
                listener.onJoined();
                openSession();
            }

            @Override
            public void onError(YogaApiException exception) {
                exception.printStackTrace();
                ToastUtil.show(exception.getMessage());
                setLoading(false);
            }

            @Override
            public void onNext(Object o) {
                onSuccess((YogaResult) o);
            }
        });
    }

    public void updateViews() {
        if (planData == null || planDetail == null || listener == null) {
            return;
        }
        // Page event 230 for a VIP plan and 231 otherwise, keyed as programId_sessionId, for
        // example 12_340.
        AnalyticsUtil.pageEvent(planData.isShowVip() ? "230" : "231", planData.programId + "_" + planDetail.sessionId);
        // For a joined plan the listener is asked with isShowPromptVip false, since this only
        // decides visibility; for a plan not joined only position 0 offers the button, and tapping
        // it joins the plan.
        if (planData.isJoined()) {
            boolean canPractice = listener.isSessionUnlocked(position, planDetail, false);
            startPracticeLayout.setVisibility(canPractice ? View.VISIBLE : View.GONE);
        } else {
            startPracticeLayout.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        }

        title.setText(planDetail.title);
        final SpannableStringBuilder ssb = new SpannableStringBuilder();
        // The calorie text follows the duration after two tabs only when it is positive; for
        // example calorie 0 leaves just the duration text.
        final String time = String.format(getResources().getString(R.string.item_plan_session_duration), String.valueOf(planDetail.display_duration));
        ssb.append(time);
        if (planDetail.calorie > 0) {
            final String calorie = String.format(getResources().getString(R.string.item_plan_session_calorie), String.valueOf(planDetail.calorie));
            ssb.append("\t\t").append(calorie);
        }
        sessionTime.setText(ssb);
        // Item 0 is the session bean, which InnerAdapter turns into the header; the actions follow
        // from position 1 on.
        final List<Object> items = new ArrayList<>();
        items.add(planDetail);
        items.addAll(planDetail.getActions());
        adapter.setItems(items);
        // Scrolls back to the header after the list is refilled.
        sessionList.scrollToPosition(0);
    }

    private void bindViews(View view) {
        pullIcon = (ImageView) view.findViewById(R.id.iv_pull);
        title = (TextView) view.findViewById(R.id.tv_title);
        sessionTime = (TextView) view.findViewById(R.id.tv_session_time);
        sessionList = (RecyclerView) view.findViewById(R.id.recyclerView);
        topView = view.findViewById(R.id.top);
        startPracticeLayout = view.findViewById(R.id.cl_start_practice);
    }

    /**
     * Keeps whole seconds and folds hours into minutes, so the result is mm:ss with at least two
     * digits each. For example 3,725,000 ms is 3725 s, or 1 h 2 min 5 s, shown as 62:05.
     */
    static String formatDuration(long millSeconds) {
        int seconds = (int) (millSeconds / 1000);
        // 秒
        int s = seconds % 60;
        // 分钟
        int m = (seconds / 60) % 60;
        // 小时
        int h = seconds / 3600;
        if (h > 0) m = m + h * 60;
        return String.format(Locale.US, "%02d:%02d", m, s);
    }

    /**
     * Found on the host in onAttach, and extended by PlanBottomView.BottomActionListener so the
     * bottom bar reaches the same unlocking and starting calls.
     */
    public interface InteractionListener extends ConnectionUtils.LoginCallback {
        boolean isSessionUnlocked(int position, YogaPlanDetailData planDetail, boolean isShowPromptVip);

        void showVipPrompt(int entrance, boolean isShowDiscount);

        void startSession(YogaPlanDetailData planDetail, int position);

        void onJoined();
    }

    public class InnerAdapter extends BasicAdapter {
        /**
         * Any YogaPlanDetailData item gets this type and the header layout; every other item gets
         * the base type and the action layout.
         */
        private int headerViewType = 11;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        public BasicViewHolder<Object> createHolder(ViewGroup parent, int viewType) {
            BasicViewHolder<Object> holder;
            if (viewType == headerViewType) {
                final View header = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_plan_session_header, parent, false);
                holder = new HeaderHolder(header);
            } else {
                final View action = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_plan_session_action, parent, false);
                holder = new ActionHolder(action);
            }
            return holder;
        }

        @Override
        public int getItemViewType(int position) {
            Object m = getItems().get(position);
            return m instanceof YogaPlanDetailData ? headerViewType : super.getItemViewType(position);
        }
    }

    /**
     * Binds the list's first item: the session card, its linked videos in a horizontal list, and
     * the action count.
     */
    public class HeaderHolder extends BasicAdapter.BasicViewHolder<Object> {
        ImageView background;
        ConstraintLayout vipBanner;
        TextView cardName, cardState, openButton, time;
        RecyclerView rareList;
        private VideoAdapter videoAdapter;
        View line;
        ImageView rareTitleLine;
        TextView rareTitle;
        TextView rareCount;
        TextView actionTitleText;
        TextView actionCount;

        public HeaderHolder(View itemView) {
            super(itemView);
            rareTitleLine = (ImageView) itemView.findViewById(R.id.iv_practice_rare_title_line);
            rareTitle = (TextView) itemView.findViewById(R.id.tv_practice_rare_title);
            rareCount = (TextView) itemView.findViewById(R.id.tv_practice_rare_count);
            cardName = (TextView) itemView.findViewById(R.id.tv_card_name);
            openButton = (TextView) itemView.findViewById(R.id.tv_open);
            vipBanner = (ConstraintLayout) itemView.findViewById(R.id.cl_vip_banner);
            rareList = (RecyclerView) itemView.findViewById(R.id.rv_practice_rare);
            line = itemView.findViewById(R.id.line);
            actionTitleText = (TextView) itemView.findViewById(R.id.tv_action_title);
            actionCount = (TextView) itemView.findViewById(R.id.tv_action_count);
            cardState = (TextView) itemView.findViewById(R.id.tv_card_state);
            time = (TextView) itemView.findViewById(R.id.tv_time);
            background = (ImageView) itemView.findViewById(R.id.iv_background);
            videoAdapter = new VideoAdapter();
            rareList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
            rareList.setAdapter(videoAdapter);
            // On sw600 layouts only the card name's left margin changes, set to an item width
            // computed from the screen width and rounded to whole pixels.
            if (getResources().getBoolean(R.bool.isSw600)) {
                ConstraintLayout.LayoutParams cardNameLp = (ConstraintLayout.LayoutParams) cardName.getLayoutParams();
                cardNameLp.setMargins(Math.round(AppUtils.getItemWidth(AppUtils.getScreenWidth(), 6, 2)), cardNameLp.topMargin, cardNameLp.rightMargin, cardNameLp.bottomMargin);
                cardName.setLayoutParams(cardNameLp);
            }
        }

        @Override
        public void bind2(Object o, int position) {
            YogaPlanDetailData detail = (YogaPlanDetailData) o;
            // With no linked videos the video section and the VIP banner are hidden. Otherwise
            // they show, with the banner only for non-VIP users, and the card switches to the
            // member remind text with its time and state hidden.
            if (detail.getLinkVideoList().isEmpty()) {
                rareTitleLine.setVisibility(View.GONE);
                rareTitle.setVisibility(View.GONE);
                rareCount.setVisibility(View.GONE);
                rareList.setVisibility(View.GONE);
                line.setVisibility(View.GONE);
                vipBanner.setVisibility(View.GONE);
            } else {
                rareTitleLine.setVisibility(View.VISIBLE);
                rareTitle.setVisibility(View.VISIBLE);
                rareCount.setVisibility(View.VISIBLE);
                rareList.setVisibility(View.VISIBLE);
                line.setVisibility(View.VISIBLE);
                background.setBackgroundResource(R.drawable.icon_background_vip_daily_yoga);
                vipBanner.setVisibility(ConnectionUtils.isVipUser()? View.GONE : View.VISIBLE);
                time.setVisibility(View.GONE);
                cardState.setVisibility(View.GONE);
                cardName.setText(StartupConfigManager.getClientConfig().getMemberStatusRemindText().getSessionDetailText());
                rareCount.setText(String.format(Locale.CHINA, "%d", detail.getLinkVideoList().size()));
                videoAdapter.setItems(detail.getLinkVideoList());
            }
            // The action count is set whether or not the session has linked videos.
            actionCount.setText(String.format(Locale.CHINA, "%d", detail.getActions().size()));
            // The open button goes to the VIP center after a login check that passes no callback.
            ViewClickBinder.bind(view -> onOpenClick(view), openButton);
        }

        private void onOpenClick(View view) throws Exception{
            if (!ConnectionUtils.checkLogin(getContext(), null)) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            ActivityNavigator.openVipCenter(getContext(), 5, planData.programId, 0, false, 0);
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
    }

    /**
     * Every item uses the one video layout, so the view type is not consulted.
     */
    public class VideoAdapter extends BasicAdapter {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createVideoHolder(parent,viewType);
        }

        public BasicViewHolder<LinkVideo> createVideoHolder(ViewGroup parent, int viewType) {
            final View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_plan_session_video, parent, false);
            return new VideoHolder(v);
        }

    }

    public class VideoHolder extends BasicAdapter.BasicViewHolder<LinkVideo> {
        SimpleDraweeView cover;
        ImageView vipBadge;
        TextView title;

        public VideoHolder(View itemView) {
            super(itemView);
            cover = (SimpleDraweeView) itemView.findViewById(R.id.sdv);
            vipBadge = (ImageView) itemView.findViewById(R.id.iv_vip);
            title = (TextView) itemView.findViewById(R.id.tv_title);
        }

        @Override
        public void bind2(LinkVideo video, int position) {
            vipBadge.setVisibility(video.link_is_vip == 1 ? View.VISIBLE : View.GONE);
            FrescoLoader.load(cover, video.link_image);
            title.setText(video.link_title);
            ViewClickBinder.bind(view -> onVideoClick(video, view), itemView);
        }

        private void onVideoClick(LinkVideo video, View v) throws Exception {
            // Login is checked with the fragment's listener as callback; a VIP video stops here
            // for non-VIP members and shows the VIP prompt with entrance 1 and a discount.
            if (!ConnectionUtils.checkLogin(getContext(), listener)) {
                return;
            }
            if (video.link_is_vip == 1 && !MemberManager.getInstance().isVip()) {
                listener.showVipPrompt(1, true);
                return;
            }
            CourseTracker.trackLinkVideo(planData.isShowVip() ? "" : "", planData.programId, false, AppUtils.parseInt(video.link_id), video.link_content);
            MediaBean mediaBean = new MediaBean();
            // The link is copied field by field only when present; otherwise openLink gets a
            // MediaBean with no link set.
            if (video.link != null) {
                MediaBean.Link link = new MediaBean().new Link();
                link.link_type = video.link.link_type;
                link.link_content = video.link.link_content;
                link.content = video.link.content;
                mediaBean.link = link;
            }
            ActivityNavigator.openLink(getContext(), video.link_title, video.link_content, 1, mediaBean, 0, false);
        }
    }

    public class ActionHolder extends BasicAdapter.BasicViewHolder<Object> {
        TextView index, actionTitle, time;
        SimpleDraweeView logo;

        public ActionHolder(View itemView) {
            super(itemView);
            index = (TextView) itemView.findViewById(R.id.tv_index);
            actionTitle = (TextView) itemView.findViewById(R.id.tv_action_title);
            time = (TextView) itemView.findViewById(R.id.tv_time);
            logo = (SimpleDraweeView) itemView.findViewById(R.id.sdv);
        }

        @Override
        public void bind2(Object o, int position) {
            Action action = (Action) o;
            // Positions below 10 get a leading zero, for example 3 becomes 03 while 12 stays 12.
            index.setText(position > 9 ? String.valueOf(position) : "0" + position);
            actionTitle.setText(action.getTitle());
            // formatDuration reads the play time as milliseconds and shows it as mm:ss.
            time.setText(formatDuration(action.getPlayTime()));
            FrescoLoader.load(logo, action.getLogo());
        }
    }
}
