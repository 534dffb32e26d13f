/*
 * Drives the featured teaching home page: a RecyclerView joins one header row and a list of
 * content containers, loaded through a FeaturedPresenter that calls back into the view methods
 * below. onInit must create the presenter and adapters before listeners are attached and the first
 * load starts. Scroll callbacks recolor the title bar between a white style over banners and a
 * dark style. isLoading, signIconRes and titleAlpha carry that state between scroll events,
 * refreshes and onResume. onVisible chooses between a full refresh and a status-only update, then
 * consumes the static needReload flag.
 */
package com.rendalor.h2.ui.teaching;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.common.CommonNavigator;
import com.rendalor.cn.components.analytics.FirstShowFilter;
import com.rendalor.cn.databinding.FragmentFeaturedV9Binding;
import com.rendalor.cn.manager.NetworkHelper;
import com.rendalor.cn.model.bean.BoxInfo;
import com.rendalor.cn.model.bean.UserMemberFreeTipResultBean;
import com.rendalor.cn.module.search.SearchPracticeActivity;
import com.rendalor.cn.module.systemnotice.SystemNoticeActivity;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.utils.StartupConfigManager;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.utils.PreferenceUtil;
import com.rendalor.cn.widget.ClickBinder;
import com.rendalor.cn.widget.loading.LoadingHelper;
import com.rendalor.h2.basic.BasicFragment;
import com.rendalor.h2.components.toast.ToastUtil;
import com.rendalor.h2.model.ContainerTitleBean;
import com.rendalor.h2.model.ReceiveStatusEntity;
import com.rendalor.h2.model.TeachingHeaderV9;
import com.rendalor.h2.model.sensor.BlockClick;
import com.rendalor.h2.model.sensor.BlockView;
import com.rendalor.h2.ui.FrameworkActivity;
import com.rendalor.h2.ui.dailyaudio.DailyAudioManager;
import com.rendalor.h2.ui.practice.holder.ExposureTracker;
import com.rendalor.h2.util.AppUtil;
import com.rendalor.h2.util.UserUtil;
import com.rendalor.h2.util.BoxUtil;
import com.rendalor.h2.widget.YogaRecyclerView;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.evvavo.http.exception.YogaApiException;

import java.util.ArrayList;
import java.util.List;

public class FeaturedFragmentV9 extends BasicFragment implements ClickBinder.ClickObserver, FeaturedContract {
    /**
     * Static, so any code can set it; the next onVisible of any instance clears it and calls
     * presenter.reload once.
     */
    public static boolean needReload = false;
    /**
     * Sign icon that matches the current title style, kept so refreshSignState can restore it
     * after a resume without waiting for a scroll event.
     */
    private int signIconRes = R.drawable.icon_sign_white;
    /**
     * Last alphaBottom applied to the title icons, 0–255, reused by refreshSignState for a
     * signed-in user.
     */
    private int titleAlpha = 255;
    private FeaturedPresenter presenter;
    private FragmentFeaturedV9Binding binding;
    private HomeHeaderAdapter headerAdapter;
    private HomeContainerAdapter containerAdapter;
    private LoadingHelper loadingHelper;
    private TeachingHeaderV9 header;
    private ExposureTracker exposureTracker;
    /**
     * True from startRefresh until a container load succeeds or fails; while set, scroll alpha
     * callbacks are ignored.
     */
    private boolean isLoading;
    /**
     * When set, the next onVisible forces a full refresh even if the user id has not changed, then
     * clears it.
     */
    public boolean skipRefresh = false;

    public static FeaturedFragmentV9 newInstance() {
        return new FeaturedFragmentV9();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_featured_v9, container, false);
        binding = FragmentFeaturedV9Binding.bind(view);

        // The tracker is only created when a context exists, so methods that use it check for null
        // first.
        if (getContext() != null) {
            exposureTracker = new ExposureTracker(view, getContext(), binding.recyclerView);
            exposureTracker.setPageId(20000);
            exposureTracker.setBlockId(124);
        }

        // Wraps the refresh layout's id for the loading and error views; on retry, a passing base
        // check shows loading again and asks the presenter to refresh.
        loadingHelper = new LoadingHelper(view, binding.refreshLayout.getId()) {
            @Override
            public boolean onRetry() {
                if (super.onRetry()) {
                    if (loadingHelper != null) {
                        loadingHelper.showLoading();
                        presenter.refresh();
                    }

                }
                return true;
            }
        };
        return view;
    }

    @Override
    public void onInit() {
        // Order matters: initAdapter creates the presenter and containerAdapter, which
        // initListeners and loadData then use.
        super.onInit();
        trackPage();
        initAdapter();
        initListeners();
        loadData();
        presenter.requestReceiveStatus();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-read on every resume so the sign and notice badges reflect changes made on other
        // screens.
        refreshSignState();
        updateNoticeDot();
    }

    private void initAdapter() {
        presenter = new FeaturedPresenter(this);

        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The header adapter is added first, so its single row sits above all container rows.
        ConcatAdapter concatAdapter = new ConcatAdapter();
        headerAdapter = new HomeHeaderAdapter();
        containerAdapter = new HomeContainerAdapter();
        concatAdapter.addAdapter(headerAdapter);
        concatAdapter.addAdapter(containerAdapter);
        binding.recyclerView.setAdapter(concatAdapter);
        // The search hint comes from the client config only when that entry exists and has
        // non-empty text; otherwise the layout's default text stays.
        if (StartupConfigManager.getClientConfig().teaching_search_bar != null && !TextUtils.isEmpty(StartupConfigManager.getClientConfig().teaching_search_bar.defaultContent)) {
            binding.tvSearch.setText(StartupConfigManager.getClientConfig().teaching_search_bar.defaultContent);
        }
    }

    private void initListeners() {
        // Clicks on these four views reach accept, then handleClick.
        ClickBinder.bind(this, binding.ivNotice, binding.ivSign, binding.tvSign, binding.tvSearch);
        binding.refreshLayout.setEnableRefresh(true);
        // Load-more runs only through the listener below, never automatically.
        binding.refreshLayout.setEnableAutoLoadmore(false);
        binding.refreshLayout.setOnLoadmoreListener(this::onLoadMore);
        binding.refreshLayout.setOnRefreshListener(this::onRefresh);
        containerAdapter.setOnItemRemoveListener(this::removeItem);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.recyclerView.addOnScrollListener(getScrollListener());
        binding.recyclerView.setScrollCallback(new YogaRecyclerView.ScrollCallback() {
            @Override
            public void onAlphaChanged(int top, int alphaTop, int alphaBottom) {
                // During a programmatic refresh the title stays in the style startRefresh set,
                // even while the list scrolls to the top.
                if (isLoading) {
                    return;
                }
                // Without banners the title was fixed to the dark style by updateHeader, so scroll
                // alpha is not applied.
                if (header != null && !header.getBannerList().isEmpty()) {
                    updateTitleAlpha(top, alphaTop, alphaBottom);
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    // Pull-to-refresh is enabled only while the first adapter row (the header) is
                    // the first visible item, so mid-list pulls cannot trigger it.
                    int position = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
                    binding.refreshLayout.setEnableRefresh(position == 0);
                }
            }
        });
    }

    private void onLoadMore(RefreshLayout refreshLayout) {
        presenter.loadMore();
    }

    private void onRefresh(RefreshLayout refreshLayout) {
        presenter.refresh();
    }

    @Override
    public void accept(Object obj) throws Exception {
        // ClickBinder passes the clicked View as an Object.
        handleClick((View) obj);
    }

    private void removeItem(String courseId, int position) {
        // Records the removed course id in RemovedContentCache before the row is dropped.
        RemovedContentCache.add(courseId);
        containerAdapter.getData().remove(position);
        // After removal the row before the removed one is still at position - 1, so this checks
        // whether a title row now sits alone.
        ContainerTitleBean lastBean = position > 0 && containerAdapter.getData().get(position - 1) instanceof ContainerTitleBean
                ? (ContainerTitleBean) containerAdapter.getData().get(position - 1) : null;

        // Example: data [title(type 11), course], position 1: the course goes, index 0 is a
        // type-11 title, so it is removed too and rows 0–1 are reported removed together.
        if (position > 0 && lastBean != null && lastBean.containerType == 11) {
            containerAdapter.getData().remove(position - 1);
            containerAdapter.notifyItemRangeRemoved(position - 1, 2);
        }else {
            containerAdapter.notifyItemRemoved(position);
        }
    }

    /**
     * Applies alphaTop to the white title background. top 0 selects the white-on-banner style, top
     * 1 the dark style; any other value changes only the alphas below.
     */
    private void updateTitleAlpha(int top, int alphaTop, int alphaBottom) {
        binding.viewTitleBg.setBackgroundColor(getResources().getColor(R.color.cn_white_base_color));
        binding.viewTitleBg.getBackground().mutate().setAlpha(alphaTop);
        if (top == 0) {
            signIconRes = R.drawable.icon_sign_white;
            if (isSignedIn()) {
                binding.ivSign.setImageResource(R.drawable.icon_sign_white);
            }
            binding.tvSign.setTextColor(getResources().getColor(R.color.cn_white_base_color));
            binding.ivNotice.setImageResource(R.drawable.icon_system_notice_white);
            binding.tvSearch.setTextColor(getResources().getColor(R.color.cn_white_base_color));
            // alphaBottom 255 gives search text 0.8 and background 0.4; alphaBottom 0 gives text 0
            // and background 1.0, so the pill fills in as the text fades.
            binding.tvSearch.setAlpha(0.8f * (alphaBottom / 255f));
            binding.viewSearchBg.setAlpha((1 - alphaBottom / 255f) * 0.6f + 0.4f);
            binding.ivSearch.setImageResource(R.drawable.icon_search_team_white);
            binding.ivSearch.setAlpha(0.8f * (alphaBottom / 255f));
        } else if (top == 1) {
            signIconRes = R.drawable.icon_sign_black;
            if (isSignedIn()) {
                binding.ivSign.setImageResource(R.drawable.icon_sign_black);
            }
            binding.tvSign.setTextColor(getResources().getColor(R.color.cn_textview_theme_color));
            binding.ivNotice.setImageResource(R.drawable.icon_system_notice_black);
            binding.tvSearch.setTextColor(getResources().getColor(R.color.cn_textview_remind_color));
            binding.tvSearch.setAlpha((alphaBottom / 255f));
            binding.viewSearchBg.setAlpha(1f);
            binding.ivSearch.setImageResource(R.drawable.icon_search_gray);
            binding.ivSearch.setAlpha((alphaBottom / 255f));
        }
        // Stored so refreshSignState reapplies the same image alpha.
        this.titleAlpha = alphaBottom;
        // For users who have not signed in, the gift icon keeps full alpha regardless of scroll.
        if (isSignedIn()) {
            binding.ivSign.setImageAlpha(alphaBottom);
        }
        binding.tvSign.setAlpha(alphaBottom / 255f);
        binding.ivNotice.setImageAlpha(alphaBottom);
    }

    private void loadData() {
        presenter.loadData();
    }

    @Override
    public void onVisible() {
        super.onVisible();
        trackPage();

        // A user id that differs from the one the presenter loaded with, or a pending skipRefresh,
        // forces a full refresh; otherwise only statuses are refreshed.
        if (!TextUtils.equals(UserUtil.getUid(), presenter.getUid()) || skipRefresh) {
            startRefresh();
            if (headerAdapter != null && headerAdapter.getHeaderHolder() != null) {
                headerAdapter.getHeaderHolder().setNeedRefresh(true);
            }
            skipRefresh = false;
        } else {
            if (headerAdapter != null && headerAdapter.getHeaderHolder() != null) {
                headerAdapter.getHeaderHolder().setNeedRefresh(false);
            }
            presenter.refreshStatus();
        }
        presenter.requestReceiveStatus();
        // The exposure tracker is stopped unless daily audio is playing.
        if (!DailyAudioManager.getInstance().isPlaying()) {
            stopBanner();
        }

        if (needReload) {
            needReload = false;
            presenter.reload();
        }
    }

    private void trackPage() {
        AnalyticsUtil.trackPage(20000);
    }


    @Override
    public void onHeaderLoaded(TeachingHeaderV9 header) {
        updateHeader(header);
        // Both indicators are finished because this result can arrive from either a
        // pull-to-refresh or a load-more.
        binding.refreshLayout.finishRefresh();
        binding.refreshLayout.finishLoadmore();
        loadingHelper.hideLoading();
        FragmentActivity activity = getActivity();
        // The host activity is notified only when it is a FrameworkActivity.
        if (activity instanceof FrameworkActivity) {
            ((FrameworkActivity) activity).onFeaturedLoaded();
        }
    }

    @Override
    public void updateHeader(TeachingHeaderV9 header) {
        this.header = header;
        // No banners means no image behind the title, so the dark, fully opaque style (1, 255,
        // 255) is applied at once.
        if (header.getBannerList().isEmpty()) {
            updateTitleAlpha(1, 255, 255);
        }
        // The header adapter takes a list, so the single header is wrapped in a list of one.
        List<TeachingHeaderV9> headerList = new ArrayList<>(1);
        headerList.add(header);
        headerAdapter.setData(headerList);
    }

    @Override
    public void onContainerLoaded(List<Object> dataList) {
        containerAdapter.setData(dataList);
        loadingHelper.hideLoading();
        binding.refreshLayout.finishRefresh();
        binding.refreshLayout.finishLoadmore();
        // Load-more is marked finished when the list is empty, and stays open on a non-empty
        // list.
        binding.refreshLayout.setLoadmoreFinished(dataList.size() == 0);
        // Block exposure is reported after each successful container load, gated by trackExposure.
        trackExposure();
        // Clears the flag set by startRefresh, letting scroll alpha updates apply again.
        isLoading = false;
    }


    @Override
    public void onContainerLoadMore(List<Object> dataList) {
        // Appends rather than replaces; an empty page marks load-more finished.
        containerAdapter.addData(dataList);
        binding.refreshLayout.finishLoadmore();
        binding.refreshLayout.finishRefresh();
        binding.refreshLayout.setLoadmoreFinished(dataList.size() == 0);
    }

    @Override
    public void onLoadFailed(YogaApiException e) {
        isLoading = false;
        // A null loadingHelper means onCreateView has not run, so no view is touched.
        if (loadingHelper == null) {
            return;
        }
        showProgress(false);
        binding.refreshLayout.finishRefresh();
        binding.refreshLayout.finishLoadmore();
        loadingHelper.hideLoading();
        // The full error view is shown only when there is nothing to keep on screen; otherwise
        // existing rows stay and the indicators just stop.
        if (containerAdapter == null || containerAdapter.getItemCount() == 0) {
            loadingHelper.showError(e.getMessage());
        }
    }

    @Override
    public void startRefresh() {
        // Safe to call before the view exists; it then does nothing.
        if (binding == null) {
            return;
        }
        isLoading = true;
        CommonUtil.scrollToTopAndRefresh(binding.recyclerView, binding.refreshLayout);
        // Scrolling to the top puts the banner behind the title, so the white style (0, 0, 255) is
        // applied: transparent background, opaque icons.
        updateTitleAlpha(0, 0, 255);
    }

    public void handleClick(View v) throws Exception {
        switch (v.getId()) {
            case R.id.iv_notice: {
                BlockClick.pageGroupBlock(20000, FeaturedPresenter.groupId, 85);
                startActivity(new Intent(getContext(), SystemNoticeActivity.class));
            }
            break;
            case R.id.iv_sign:
            case R.id.tv_sign:
                BlockClick.pageGroupBlock(20000, FeaturedPresenter.groupId, 86);
                // Continues only when requireLogin returns true; with no network a toast is shown
                // and sign-in is not opened.
                if (UserUtil.requireLogin(getContext())) {
                    if (NetworkHelper.getInstance().isNetworkAvailable() == false) {
                        ToastUtil.show(getResources().getString(R.string.net_loading_error));
                        return;
                    }
                    CommonNavigator.openSignIn(getContext(), 0);
                }
                break;
            case R.id.tv_search: {
                BlockClick.pageGroupBlock(20000, FeaturedPresenter.groupId, 84);
                Intent intent = SearchPracticeActivity.a(getContext(), "train");
                startActivity(intent);
            }
            break;
            default:
                break;
        }
    }

    /**
     * @description 刷新签到状态
     */
    private void refreshSignState() {
        // A signed-in user gets the scroll-matched icon and alpha; otherwise the gift icon at full
        // alpha plus the red dot.
        if (isSignedIn()) {
            binding.ivSign.setImageResource(signIconRes);
            binding.ivSign.setImageAlpha(titleAlpha);
            binding.viewSignDot.setVisibility(View.GONE);
            binding.tvSign.setText(getString(R.string.has_signin));
        } else {
            binding.ivSign.setImageResource(R.drawable.icon_sign_gift);
            binding.ivSign.setImageAlpha(255);
            binding.viewSignDot.setVisibility(View.VISIBLE);
            binding.tvSign.setText(getString(R.string.signin));
        }
    }

    /**
     * @description 是否签到
     */
    private boolean isSignedIn() {
        // False for logged-out users, so UserUtil.getCurrentUser() is only read after login is confirmed.
        return UserUtil.isLogin() && UserUtil.getCurrentUser().isSignIn;
    }

    public void updateNoticeDot() {
        // The dot shows if any of the three flags in the "notification" preference file is true;
        // each missing flag counts as false.
        boolean notice = PreferenceUtil.getBoolean(getContext(), "notification", "notice", false);
        boolean sysNotice = PreferenceUtil.getBoolean(getContext(), "notification", "sys_notice", false);
        boolean sysNoticeTxt = PreferenceUtil.getBoolean(getContext(), "notification", "sys_notice_txt", false);
        // INVISIBLE rather than GONE keeps the dot's layout space.
        binding.viewNoticeDot.setVisibility(notice || sysNotice || sysNoticeTxt ? View.VISIBLE : View.INVISIBLE);
    }

    private void trackExposure() {
        // The three block views (84, 85, 86) are reported together, only when markFirstShown
        // returns true for page 20000, key "84".
        if (FirstShowFilter.markFirstShown(20000, "84")) {
            BlockView.pageGroupBlock(20000, FeaturedPresenter.groupId, 84);
            BlockView.pageGroupBlock(20000, FeaturedPresenter.groupId, 85);
            BlockView.pageGroupBlock(20000, FeaturedPresenter.groupId, 86);
        }
    }


    public void stopBanner() {
        if (exposureTracker == null) {
            return;
        }
        exposureTracker.stop();
    }

    @Override
    public void onProTipsLoaded(UserMemberFreeTipResultBean.IndexPageProTips indexPageProTips) {
        if (exposureTracker == null) {
            return;
        }
        exposureTracker.setProTips(indexPageProTips);
    }

    @Override
    public void onBoxInfoLoaded(BoxInfo info) {
        // Skips the dialog when the view or context is gone.
        if (binding == null || getContext() == null) {
            return;
        }

        // Posting to the root view runs showBox on a later pass of the main thread, after the
        // current callback returns.
        binding.getRoot().post(() -> showBox(info));
    }

    private void showBox(BoxInfo info) {
        BoxUtil.showBox(getContext(), info);
    }

    @Override
    public void onReceiveStatusLoaded(ReceiveStatusEntity receiveInfo) {
        // Receive status can only bind once the header row's holder exists; before that the result
        // is dropped.
        if (headerAdapter != null && headerAdapter.getHeaderHolder() != null){
            headerAdapter.getHeaderHolder().bindReceiveStatus(receiveInfo);
        }
    }

    @Override
    public void onReceiveStatusUpdated(ReceiveStatusEntity receiveInfo) {
        // bindReceiveStatus is used for the first load, updateReceiveStatus for later changes to
        // the same header holder.
        if (headerAdapter != null && headerAdapter.getHeaderHolder() != null){
            headerAdapter.getHeaderHolder().updateReceiveStatus(receiveInfo);
        }
    }
}
