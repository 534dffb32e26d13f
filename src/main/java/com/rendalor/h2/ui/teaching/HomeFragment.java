/*
 * Runs the home (teaching) tab: it inflates the layout, and on first show it builds the presenter
 * and a RecyclerView whose ConcatAdapter stacks one header adapter over a container adapter. The
 * presenter calls back through the TeachingView methods (showHomeHeader, showContainers,
 * appendContainers, showError and others) to fill both adapters and to stop the pull-to-refresh
 * spinners. A scroll callback fades the top bar and swaps its icons between a white and a dark
 * set, and the sign-in button, notice dot and a once-a-day sign bubble are refreshed on resume and
 * on each show. onFirstVisible must run before onVisible, onRetryLoad or any presenter callback,
 * because it creates the presenter and adapters those paths use.
 */
package com.rendalor.h2.ui.teaching;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.common.ActivityRouter;
import com.rendalor.cn.components.analytics.FirstShowFilter;
import com.rendalor.cn.databinding.FragmentHomeBinding;
import com.rendalor.cn.model.bean.BoxInfo;
import com.rendalor.cn.model.bean.UserMemberFreeTipResultBean;
import com.rendalor.cn.module.search.SearchPracticeActivity;
import com.rendalor.cn.module.systemnotice.SystemNoticeActivity;
import com.rendalor.cn.user.NetworkManager;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.utils.AppPrefs;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.utils.StartupConfigManager;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.h2.basic.BasicFragment;
import com.rendalor.h2.components.analytics.BlockAnalytics;
import com.rendalor.h2.components.analytics.PageviewAnalytics;
import com.rendalor.h2.components.datastore.DataStore;
import com.rendalor.h2.components.toast.ToastUtil;
import com.rendalor.h2.model.ContainerTitleBean;
import com.rendalor.h2.model.HomeHeader;
import com.rendalor.h2.model.ReceiveStatusEntity;
import com.rendalor.h2.model.SignBubbleEntity;
import com.rendalor.h2.model.StartUpPopBean;
import com.rendalor.h2.model.StartUpPopBeanKt;
import com.rendalor.h2.model.sensor.BlockClick;
import com.rendalor.h2.model.sensor.BlockView;
import com.rendalor.h2.ui.FrameworkActivity;
import com.rendalor.h2.ui.course.session.CourseSessionHolder;
import com.rendalor.h2.ui.course.session.SessionTimer;
import com.rendalor.h2.ui.dailyaudio.DailyAudioManager;
import com.rendalor.h2.util.PersistenceUtils;
import com.rendalor.h2.util.StartupDialogManager;
import com.rendalor.h2.util.UserUtil;
import com.rendalor.h2.util.sensor.VipSourceUtil;
import com.rendalor.h2.widget.YogaRecyclerView;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.evvavo.http.exception.YogaApiException;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;

public class HomeFragment extends BasicFragment implements ViewClickHelper.ClickConsumer, TeachingView {
    /**
     * Null until initRecycler runs on first show; every later presenter call depends on that.
     */
    private TeachingPresenter presenter;
    /**
     * With the user id appended, this is the DataStore key under which updateSignBubble keeps each
     * user's daily visit counter.
     */
    public static String legacyHomePageTimeKey = "key_home_page_time";

    public static String homePageTimeKey = "key_home_page_time";

    private FragmentHomeBinding binding;
   /**
    * Holds a single HomeHeader item, set in showPromoteTask; its view holder may not be bound yet,
    * so callers check it for null.
    */
   private HomeHeaderAdapter headerAdapter;
    /**
     * Holds a mixed list of ContainerTitleBean titles and content items; removeItem depends on a
     * title sitting just above its item.
     */
    private HomeContainerAdapter containerAdapter;


    /**
     * Set to true by onPageVisibleHook and cleared by showContainers or showError; while it is
     * true the scroll callback does nothing.
     */
    private boolean isRefreshing; // 刷新中标记
    /**
     * The scroll callback reads it: with no banners the bar stays opaque and fading is skipped.
     */
    private HomeHeader homeHeader; // 刷新后的原始数据
    /**
     * Remembers which sign icon matches the current bar colour, so updateSignButton can restore it
     * after resume.
     */
    private int signIconRes = R.drawable.icon_sign_white;
    /**
     * The last bar alpha (0–255) from applyScrollAlpha, reapplied to the signed-in icon by
     * updateSignButton.
     */
    private int headerAlpha = 255;

    /**
     * Public flag that makes the next onVisible take the full reload path; onVisible then clears
     * it.
     */
    public boolean forceReload = false;
    /**
     * Static one-shot flag: the next onVisible clears it and asks the presenter to refresh
     * containers.
     */
    public static boolean shouldRefresh; // 控制下次展示时自动刷新

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        binding = FragmentHomeBinding.bind(view);
        // Links the bottom view to the list so it can follow the list's scrolling.
        binding.bottomView.attachRecyclerView(binding.recyclerView);
        binding.stateView.setYogaStateViewListener(this::onRetryLoad);
        return view;
    }

    /**
     * Retry from the error state: show the spinner, then reload everything through the presenter.
     */
    private void onRetryLoad() {
        binding.stateView.showLoading();
        presenter.loadData();
    }

    @Override
    public void onFirstVisible() {
        // initRecycler must come before initListeners, which sets a listener on containerAdapter,
        // and before loadData, which needs the presenter.
        super.onFirstVisible();
        trackPageView();
        initRecycler();
        initListeners();
        loadData();
        presenter.listenBoxInfo();
        updateSignBubble();
    }


    @Override
    public void onResume() {
        super.onResume();
        updateSignButton();
        updateNoticeDot();
        refreshAdapterIfNeeded();
    }

    /**
     * Reads the per-user guide flag; onVisible writes it back as false once the guide position is
     * reset, so this full rebind happens only while the flag is still true.
     */
    private void refreshAdapterIfNeeded() {
        Boolean shouldRefresh = (Boolean) DataStore.getInstance().get(PersistenceUtils.homeFragmentNewUserStartTrainGuide + UserUtil.getUid(), Boolean.class);
        if (shouldRefresh != null && shouldRefresh && containerAdapter != null) {
            containerAdapter.notifyDataSetChanged();
        }
    }

    private void initRecycler() {
        // The presenter is made here, on first show, so onRetryLoad and onVisible need onFirstVisible to
        // have run first.
        presenter = new TeachingPresenter(this);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        ConcatAdapter adapter = new ConcatAdapter();
        headerAdapter = new HomeHeaderAdapter();
        containerAdapter = new HomeContainerAdapter();
        adapter.addAdapter(headerAdapter);
        adapter.addAdapter(containerAdapter);
        binding.recyclerView.setAdapter(adapter);
        // The search hint comes from the startup client config and replaces the layout text only
        // when it is present and non-empty.
        if (StartupConfigManager.getClientConfig().teaching_search_bar != null
                && !TextUtils.isEmpty(StartupConfigManager.getClientConfig().teaching_search_bar.defaultContent)) {
            binding.searchText.setText(StartupConfigManager.getClientConfig().teaching_search_bar.defaultContent);
        }
    }

    /**
     * Posting waits for layout, so the widths read in showSignBubble are real rather than zero.
     */
    private void scheduleSignBubble() {
        binding.signText.post(this::showSignBubble);
    }
    private void showSignBubble() {
        binding.signBubble.setVisibility(View.VISIBLE);
        // The end margin is signText's width plus the divided signIcon width minus 45dp, rounded;
        // for example, a 60px text, a division result of 24 and 90px for 45dp give a margin of -6.
        int bubbleInsetEnd = Math.round(binding.signText.getWidth() + CommonUtil.divideIntsToFloat(binding.signIcon.getWidth(), 2, 2) - CommonUtil.dpToPx(requireContext(), 45.0F));
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) binding.signBubble.getLayoutParams();
        layoutParams.setMarginEnd(bubbleInsetEnd);
        binding.signBubble.setLayoutParams(layoutParams);
        // The bubble hides itself 3000 ms after it is shown.
        binding.getRootLayout().postDelayed(this::hideSignBubble, 3000);
    }
    private void hideSignBubble() {
        binding.signBubble.setVisibility(View.GONE);
    }

    private void initListeners() {
        // Clicks on these four views are routed through accept and then handleClick.
        ViewClickHelper.bindClicks(this, binding.noticeIcon, binding.signIcon, binding.signText, binding.searchLayout);
        binding.refreshLayout.setEnableRefresh(true);
        // Load-more runs only when the user pulls up; it calls presenter.loadNextPage.
        binding.refreshLayout.setEnableAutoLoadmore(false);
        binding.refreshLayout.setOnLoadmoreListener(this::onLoadMore);
        binding.refreshLayout.setOnRefreshListener(this::onRefresh);

        // Closing an ad removes it, and possibly its title, through removeItem.
        containerAdapter.setAdCloseListener((contentId, position) -> {
            removeItem(contentId, position);
        });

        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.recyclerView.addOnScrollListener(provideScrollListener());
        binding.recyclerView.setScrollCallback(new YogaRecyclerView.ScrollCallback() {
            @Override
            public void onTitleAnimate(int position, int totalScroll, int barHeight) {
                if (isRefreshing) return; // 刷新中不处理
                // With no banner the header was already made opaque in showPromoteTask, so no
                // fading is applied.
                if (homeHeader == null || homeHeader.getBannerList().isEmpty()) return;
                applyScrollAlpha(position, totalScroll, barHeight);
            }

            @Override
            public void onStateChanged(RecyclerView recyclerView, int newState) {
                // No-op
            }
        });
    }

    private void onLoadMore(RefreshLayout h) {
        presenter.loadNextPage();
    }


    private void onRefresh(RefreshLayout h) {
        presenter.loadData();
    }

    /**
     * Removes a single item by contentId from the container list and
     * also removes the title above it when that title's containerType is 11.
     *
     * @param contentId 要删除的 contentId
     * @param removeAt  要删除的 adapter 位置
     */
    private void removeItem(String contentId, int removeAt) {
        // Records the id so that later list builds leave this content out.
        ContainerListBuilder.excludeContentId(contentId);
        containerAdapter.getItems().remove(removeAt); // 只删 items
        List<Object> list = containerAdapter.getItems();
        // After the first removal, index removeAt-1 still holds the element that sat just above
        // the removed item, so it can be checked for a title.
        ContainerTitleBean containerTitleBean = removeAt > 0 && list.get(removeAt - 1) instanceof ContainerTitleBean
                ? (ContainerTitleBean) list.get(removeAt - 1) : null;
        if (removeAt > 0) {
            // Example: items [Title(type 11), Ad, X], remove at 1 → [Title, X]; the title at 0 has
            // type 11, so it is removed too, leaving [X], and positions 0–1 are notified as
            // removed.
            if ( containerTitleBean != null && containerTitleBean.containerType == 11) {
                // 删除上一个 title + 当前 item
                containerAdapter.getItems().remove(removeAt - 1); // 删 title
                containerAdapter.notifyItemRangeRemoved(removeAt - 1, 2);
                return;
            }
        }
        // 最后普通单删
        containerAdapter.notifyItemRemoved(removeAt);
    }

    private void applyScrollAlpha(int state, int totalScroll, int barHeight) {
        // Pull-to-refresh is allowed only while the list sits at the very top.
        binding.refreshLayout.setEnableRefresh(totalScroll == 0);
        binding.topLayout.setBackgroundColor(getResources().getColor(R.color.cn_white_base_color));
        // mutate() keeps the alpha change on this background only; the scroll amount becomes the
        // bar's opacity, so 128 gives a half-opaque white bar.
        binding.topLayout.getBackground().mutate().setAlpha(totalScroll);
        // State 0 uses white icons over the banner and state 1 uses dark icons on the white bar;
        // any other value changes only the alphas below.
        if (state == 0) {
            this.signIconRes = R.drawable.icon_sign_white;
            if (isSignedIn()) {
                binding.signIcon.setImageResource(R.drawable.icon_sign_white);
            }
            binding.signText.setTextColor(getResources().getColor(R.color.cn_white_base_color));
            binding.noticeIcon.setImageResource(R.drawable.icon_system_notice_white);
            binding.searchText.setTextColor(getResources().getColor(R.color.cn_white_base_color));
            // With barHeight 255 the search text is at 0.8 and the layout at 0.4; with barHeight 0
            // the text is at 0 and the layout at 1.0.
            binding.searchText.setAlpha(0.8f * ((float) barHeight / 255f));
            binding.searchLayout.setAlpha(0.4f + 0.6f * (1 - (float) barHeight / 255f));
            binding.searchIcon.setImageResource(R.drawable.icon_search_team_white);
            binding.searchIcon.setAlpha(0.8f * ((float) barHeight / 255f));
        } else if (state == 1) {
            this.signIconRes = R.drawable.icon_sign_black;
            if (isSignedIn()) {
                binding.signIcon.setImageResource(R.drawable.icon_sign_black);
            }
            binding.signText.setTextColor(getResources().getColor(R.color.cn_textview_theme_color));
            binding.noticeIcon.setImageResource(R.drawable.icon_system_notice_black);
            binding.searchText.setTextColor(getResources().getColor(R.color.cn_textview_remind_color));
            binding.searchText.setAlpha(((float) barHeight / 255f));
            binding.searchLayout.setAlpha(1f);
            binding.searchIcon.setImageResource(R.drawable.icon_search_gray);
            binding.searchIcon.setAlpha(((float) barHeight / 255f));
        }
        headerAlpha = barHeight;
        // The alpha is applied only to the signed-in icon, because the gift icon shown when not
        // signed in stays fully opaque.
        if (isSignedIn()) {
            binding.signIcon.setImageAlpha(barHeight);
        }
        binding.signText.setAlpha(((float) barHeight / 255f));
        binding.noticeIcon.setImageAlpha(barHeight);
    }

    private void loadData() {
        presenter.loadInitialData();
    }

    @Override
    public void onVisible() {
        super.onVisible();
        trackPageView();
        binding.bottomView.onPageShow();
        // 同一用户且无需强制刷新时不重新加载列表
        if (TextUtils.equals(UserUtil.getUid(), presenter.getUid())
                && UserUtil.getUserStatus() == presenter.getUserStatus() && !forceReload) {
            if (headerAdapter != null && headerAdapter.getHeaderViewHolder() != null) {
                headerAdapter.getHeaderViewHolder().setNeedReload(false);
            }
            presenter.refreshOnShow();
        } else {
            onPageVisibleHook();
            if (headerAdapter != null && headerAdapter.getHeaderViewHolder() != null) {
                headerAdapter.getHeaderViewHolder().setNeedReload(true);
            }
            forceReload = false;
        }
        presenter.listenBoxInfo();
        // The bottom display stays up only while daily audio is playing.
        if (!DailyAudioManager.getInstance().isPlaying()) {
            dismissBottomDisplay();
        }
        if (shouldRefresh) {
            shouldRefresh = false;
            presenter.refreshContainers();
        }
        // The bubble counter is updated on each show only for users who are missing or not
        // registered; registered users get it only from onFirstVisible.
        if (UserUtil.getCurrentUser() == null || !UserUtil.getCurrentUser().isRegister) {
            updateSignBubble();
        }
        // A guide position of -1 means no guide; clearing it and saving false stops
        // refreshAdapterIfNeeded from rebinding on later resumes.
        if (containerAdapter != null && containerAdapter.getGuidePosition() != -1) {
            containerAdapter.setGuidePosition(-1);
            DataStore.getInstance().put(PersistenceUtils.homeFragmentNewUserStartTrainGuide + UserUtil.getUid(), Boolean.valueOf(false));
            containerAdapter.notifyDataSetChanged();
        }
    }

    private void updateSignButton() {
        // Signed in: the icon matches the bar colour and uses the scroll alpha. Otherwise the gift
        // icon is fully opaque and the red dot shows.
        if (isSignedIn()) {
            binding.signIcon.setImageResource(signIconRes);
            binding.signIcon.setImageAlpha(headerAlpha);
            binding.signPoint.setVisibility(View.GONE);
            binding.signText.setText(getString(R.string.has_signin));
        } else {
            binding.signIcon.setImageResource(R.drawable.icon_sign_gift);
            binding.signIcon.setImageAlpha(255);
            binding.signPoint.setVisibility(View.VISIBLE);
            binding.signText.setText(getString(R.string.signin));
        }
    }

    private boolean isSignedIn() {
        // Short-circuit order: isSignIn is read only when isLogin is true.
        return UserUtil.isLogin() && UserUtil.getCurrentUser().isSignIn;
    }

    public void updateNoticeDot() {
        // Any of the three flags in the "notification" prefs file shows the dot; INVISIBLE keeps
        // its layout space.
        boolean hasNotice = AppPrefs.getBooleanFromFile(getContext(), "notification", "notice", false);
        boolean hasSysNotice = AppPrefs.getBooleanFromFile(getContext(), "notification", "sys_notice", false);
        boolean hasSysTxtNotice = AppPrefs.getBooleanFromFile(getContext(), "notification", "sys_notice_txt", false);
        binding.noticePoint.setVisibility(hasNotice || hasSysNotice || hasSysTxtNotice ? View.VISIBLE : View.INVISIBLE);
    }

    private void trackBlockViews() {
        // markFirstShown lets these views be recorded once; blocks 84, 85 and 86 match the search,
        // notice and sign clicks in handleClick.
        if (FirstShowFilter.markFirstShown(20000, "84")) {
            BlockView.pageGroupBlock(20000, TeachingPresenter.userGroupId, 84);
            BlockView.pageGroupBlock(20000, TeachingPresenter.userGroupId, 85);
            BlockView.pageGroupBlock(20000, TeachingPresenter.userGroupId, 86);
        }
    }

    public void dismissBottomDisplay() {
        binding.bottomView.dismiss();
    }


    @Override
    public void showProTips(UserMemberFreeTipResultBean.IndexPageProTips result) {
        binding.bottomView.show(result, 20000, 124);
    }

    @Override
    public void showBoxInfo(BoxInfo boxInfo) {
        // Skips the call if the view or context is already gone.
        if (binding == null || getContext() == null) return;
        // Queues a SessionTimer whose condition is that the home tab is selected and whose action
        // tries the operation popup for this box.
        CourseSessionHolder.Companion.get().getTaskList().add(
                new SessionTimer(15, 0, 0,
                        this::isHomeTabSelected,
                        () -> checkBoxInfo(boxInfo)
                ));
    }

    private Boolean isHomeTabSelected() {
        FragmentActivity activity = getActivity();
        // The home tab is page 0 of FrameworkActivity's pager; any other host returns false.
        return activity instanceof FrameworkActivity && ((FrameworkActivity) activity).viewPager.getCurrentItem() == 0;
    }

    private Boolean checkBoxInfo(BoxInfo boxInfo) {
        return StartupDialogManager.showOperationPopup(getContext(), boxInfo);
    }

    @Override
    public void showReceiveStatus(ReceiveStatusEntity status) {
        // If the header row is not bound yet, the status is dropped.
        if (headerAdapter == null || headerAdapter.getHeaderViewHolder() == null) return;
        headerAdapter.getHeaderViewHolder().showReceiveStatus(status);
    }

    @Override
    public void showIncompleteTasks(ReceiveStatusEntity task) {
        if (headerAdapter == null || headerAdapter.getHeaderViewHolder() == null) return;
        headerAdapter.getHeaderViewHolder().showIncompleteTasks(task);

    }

    @Override
    public void showHomeHeader(HomeHeader headerEntity) {
        // Sets the header, stops both refresh animations and shows content, then lets the host
        // activity add its guide windows.
        showPromoteTask(headerEntity);
        binding.refreshLayout.finishRefresh();
        binding.refreshLayout.finishLoadmore();
        binding.stateView.showContent();
        FragmentActivity activity = getActivity();
        if (activity instanceof FrameworkActivity) {
            ((FrameworkActivity) activity).addGuideWindows();
        }

    }

    @Override
    public void showPromoteTask(HomeHeader entity) {
        homeHeader = entity;
        // With no banner the bar is drawn opaque with dark icons, and refresh is enabled here
        // because the scroll callback skips this case.
        if (entity.getBannerList().isEmpty()) {
            applyScrollAlpha(1, 255, 255); // 无 banner 时标题栏保持不透明
            binding.refreshLayout.setEnableRefresh(true);
        }
        // The header adapter always receives a one-element list.
        List<HomeHeader> list = new ArrayList<>(1);
        list.add(entity);
        headerAdapter.setItems(list);
    }



    @Override
    public void showContainers(List<Object> containers) {
        // Replaces the whole container list, as on first load or refresh, and clears the loading
        // state.
        containerAdapter.setItems(containers);
        binding.stateView.showContent();
        binding.refreshLayout.finishRefresh();
        binding.refreshLayout.finishLoadmore();
        // This passes true when the page is empty and false when it has items.
        binding.refreshLayout.setLoadmoreFinished(containers.size() == 0);
        // Then marks the first show of blocks 84–86 and clears isRefreshing so scroll fading
        // resumes.
        trackBlockViews();
        isRefreshing = false;


        // A bottom display model taken from the startup popup config is shown when one exists.
        Pair<StartUpPopBean, StartUpPopBean.StepBean> model = StartUpPopBeanKt.getBottomDisplayModel();
        if (model != null) {
            binding.bottomView.show(model);
        }
    }


    @Override
    public void appendContainers(List<Object> containers) {
        // Adds one more page; an empty page marks load-more as finished.
        containerAdapter.appendItems(containers);
        binding.refreshLayout.finishLoadmore();
        binding.refreshLayout.finishRefresh();
        binding.refreshLayout.setLoadmoreFinished(containers.size() == 0);
    }


    @Override
    public void showError(YogaApiException e) {
        // Stops every spinner; the full-page error appears only when nothing is loaded, and
        // otherwise the existing content stays on screen.
        isRefreshing = false;
        setLoading(false);
        binding.refreshLayout.finishRefresh();
        binding.refreshLayout.finishLoadmore();
        binding.stateView.showContent();
        if (containerAdapter == null || containerAdapter.getItemCount() == 0) {
            binding.stateView.showError(e.getMessage());
        }
    }

    @Override
    public void onPageVisibleHook() {
        if (binding == null) return;
        isRefreshing = true; // 强制刷新标记
        // Scrolls to the top and starts a refresh, then resets the bar to its transparent state:
        // background alpha 0, search text 0.8, search layout 0.4.
        CommonUtil.scrollToTopAndRefresh(binding.recyclerView, binding.refreshLayout);
        applyScrollAlpha(0, 0, 255); // 清零 alpha
    }

    @Override
    public void accept(Object o) throws Exception {
        // ViewClickHelper hands over the clicked View as a plain Object.
        View v = (View) o;
        handleClick(v);
    }

    public void handleClick(View v) throws Exception {
        switch (v.getId()) {
            // Each case records a block click with its id, then navigates.
            case R.id.cl_search:
                PageviewAnalytics.create("323").setPageInfo("首页").track();
                BlockClick.pageGroupBlock(20000, TeachingPresenter.userGroupId, 84);
                startActivity(SearchPracticeActivity.newIntent(getContext(), "train"));
                break;
            case R.id.iv_notice:
                BlockClick.pageGroupBlock(20000, TeachingPresenter.userGroupId, 85);
                startActivity(new Intent(getContext(), SystemNoticeActivity.class));
                break;
            case R.id.iv_sign:
            case R.id.tv_sign:
                BlockClick.pageGroupBlock(20000, TeachingPresenter.userGroupId, 86);
                // Sign-in needs a logged-in user and a network connection; without a connection
                // only a toast is shown.
                if (UserUtil.requireLogin(getContext())) {
                    if (NetworkManager.getInstance().isConnected()) {
                        ActivityRouter.openSignedWebPageWithCallback(getContext(), 0);
                    } else {
                        ToastUtil.show(getResources().getString(R.string.net_loading_error));
                    }
                }
                break;
            default:
                break;
        }
    }


    private void updateSignBubble() {
        // Counts home shows per user per day: the first record starts at 1, a show on the same day
        // adds 1, and a new day resets the count to 1 with a fresh timestamp.
        SignBubbleEntity signBubbleEntity = (SignBubbleEntity) DataStore.getInstance().get(legacyHomePageTimeKey + UserUtil.getUid(), SignBubbleEntity.class);
        if (signBubbleEntity == null) {
            signBubbleEntity = new SignBubbleEntity(1, System.currentTimeMillis());
        } else {
            if (CommonUtil.isSameDay(signBubbleEntity.getTimeStamp())) {
                signBubbleEntity.setWatchCount(signBubbleEntity.getWatchCount() + 1);
            } else {
                signBubbleEntity.setWatchCount(1);
                signBubbleEntity.setTimeStamp(System.currentTimeMillis());
            }
        }

        boolean isGuideShowing = false;
        FragmentActivity activity = getActivity();
        if(activity instanceof FrameworkActivity){
            isGuideShowing = ((FrameworkActivity)activity).isGuideShowing();
        }
        // The bubble appears only when the count is exactly 2 (the second show of the day), the
        // user is not signed in and no startup dialog or guide is showing. Counts 1 and 3 show
        // nothing.
        if (signBubbleEntity.getWatchCount() == 2 && !isSignedIn()
                && !StartupDialogManager.dialogShowing && !isGuideShowing) {
            scheduleSignBubble();
            BlockAnalytics.create(20000, 86).setBlockContentDetail("有气泡").trackView();
        } else {
            BlockAnalytics.create(20000, 86).setBlockContentDetail("无气泡").trackView();
        }
        // Saved on every call, so the count keeps growing for the rest of the day.
        DataStore.getInstance().put(legacyHomePageTimeKey + UserUtil.getUid(), signBubbleEntity);
    }


    private void trackPageView() {
        // Records a page view for page 20000, pageview event 379 and the VIP source id 30126.
        AnalyticsUtil.trackTotalPageView(20000);
        PageviewAnalytics.create("379").track();
        VipSourceUtil.getInstance().recordSourceId(30126, 0);
    }
}
