/*
 * Hosts the training-camp list: it loads content through the presenter, shows it in
 * TrainingCampAdapter and moves the adapter's video holders between states as the lifecycle
 * changes. onCreate reads the source id, onCreateView builds the views, presenter and loading
 * helper, and onResume creates the adapter once and reloads. The presenter reports back through
 * onItemSelected for loading states and onListLoaded for the content. Video holders get state 1 on
 * pause, on scroll-out and before new items, state 2 on the first resume, state 3 on destroy and
 * state 4 when the parent selects tag 24 or 25. sourceId zero or non-zero selects which analytics
 * page and block ids are used.
 */
package com.rendalor.cn.module.course.yogaschool;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.components.analytics.FirstShowFilter;
import com.rendalor.cn.components.fresco.FrescoImageLoader2;
import com.rendalor.cn.model.bean.CustomBean;
import com.rendalor.cn.model.bean.FloatIconBean;
import com.rendalor.cn.model.bean.YogaJumpBean;
import com.rendalor.cn.module.course.play.PlayerFullScreenActivity;
import com.rendalor.cn.module.course.practice.AllCategoryPracticeActivity;
import com.rendalor.cn.module.course.yogaschool.campholder.SelectableCampItem;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.cn.widget.dialog.YogaScaleDialog;
import com.rendalor.cn.widget.loading.LoadingHelper;
import com.rendalor.h2.basic.BasicFragment;
import com.rendalor.h2.model.sensor.BlockClick;
import com.rendalor.h2.model.sensor.BlockView;
import com.rendalor.h2.ui.dailyaudio.DailyAudioManager;
import com.rendalor.h2.util.CustomUtil;
import com.rendalor.h2.util.PersistenceUtils;
import com.rendalor.h2.util.UserUtil;
import com.rendalor.h2.util.sensor.VipSourceUtil;
import com.rendalor.h2.widget.ActionHandler;
import com.rendalor.h2.widget.CallbackAdapter;
import com.rendalor.kotlin.extensions.ViewExtensionsKt;
import com.facebook.drawee.view.SimpleDraweeView;
import com.rendalor.h2.widget.ScrollLockListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.List;

public class TrainingCampFragment extends BasicFragment implements YogaSchoolDataListener, DailyAudioManager.ScrollListenerProvider {
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private TrainingCampAdapter adapter;
    private LoadingHelper loadingView;
    private YogaSchoolHomePresenter presenter;
    /**
     * Last loaded list; the item decoration reads it to find the final row.
     */
    private List<Object> items;
    /**
     * Adapter positions of videos that get state 1 once they scroll fully out of the visible
     * range.
     */
    private List<Integer> positions;
    private CallbackAdapter videoListener;
    private RelativeLayout floatLayout;
    private SimpleDraweeView floatIcon;
    private TextView floatText;
    private int sourceId;

    /**
     * The source id is stored under "source_id" and read back in onCreate.
     */
    public static TrainingCampFragment newInstance(int sourceId) {
        Bundle args = new Bundle();
        args.putInt("source_id", sourceId);
        TrainingCampFragment fragment = new TrainingCampFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments sourceId keeps its default 0, which selects the 10005 page ids.
        if(getArguments() == null) return;
        sourceId = getArguments().getInt("source_id");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_training_camp, container, false);
        // The presenter is created before the loading helper because reloadData, which the helper
        // can trigger, uses both.
        presenter = new YogaSchoolHomePresenter(this);
        bindViews(view);
        // Each time this login check finds the user logged in, it also shows loading and
        // refetches. The null check skips that while loadingView is still unassigned.
        loadingView = new LoadingHelper(view, R.id.cl_main) {
            @Override
            public boolean isUserLoggedIn() {
                if(super.isUserLoggedIn() && loadingView != null){
                    loadingView.showLoading();
                    reloadData();
                }
                return super.isUserLoggedIn();
            }
        };
        // The tab callback is registered only when the host is AllCategoryPracticeActivity; other
        // hosts never send tag 24 or 25 here.
        registerPracticeCallback();
        return view;
    }

    private void registerPracticeCallback() {
        if (getActivity() instanceof AllCategoryPracticeActivity) {
            ((AllCategoryPracticeActivity) getActivity()).setKeyListener(new YogaSchoolItemHandler() {
                @Override
                public void onAction(int tag) {
                    resetHoldersState(tag);
                }
            });
        }
    }

    /**
     * 父页面选中类型为 24 或 25 时重置视频状态
     */
    private void resetHoldersState(int tag) {
        // Any other tag is ignored. For tag 24 or 25, every recorded video holder gets state 4.
        if (tag == 24 || tag == 25) {
            if (adapter == null || adapter.getHolders() == null) {
                return;
            }

            for (SelectableCampItem holder : adapter.getHolders()) {
                if (holder != null) {
                    holder.onPositionSelected(4);
                }
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Builds the adapter and layout manager only when the RecyclerView has no adapter yet, so
        // the current adapter's video holders stay reachable for pause and destroy.
        if (recyclerView.getAdapter() == null) {
            setupRecyclerView();
        }
        // Runs on every resume, so returning to this screen always refetches the content.
        reloadData();
        if (adapter == null) {
            return;
        }
        // On the first resume the adapter was just created and has no holders, so this loop normally
        // finds nothing. When it does run, only the first holder gets state 2 because of the break.
        if (!adapter.isStarted()) { // 仅首次执行
            for (SelectableCampItem holder : adapter.getHolders()) {
                holder.onPositionSelected(2);
                break;
            }
            adapter.setStarted(true);
        }
    }

    @Override
    public void onFirstVisible() {
        super.onFirstVisible();
        trackPageEntry();
    }

    /**
     * 上报页面进入事件
     */
    private void trackPageEntry() {
        // Source 0 reports page "5" with VIP source 30036 and page view 10005; any other source
        // reports page "2" and page view 10021.
        if (sourceId == 0) {
            AnalyticsUtil.trackPage("5", getString(R.string.online_train));
            VipSourceUtil.getInstance().setSource(30036, getString(R.string.online_train));
            AnalyticsUtil.trackPageView(10005);
        }else{
            AnalyticsUtil.trackPage("2", getString(R.string.online_train));
            AnalyticsUtil.trackPageView(10021);
        }

    }

    private void setupRecyclerView() {

        adapter = new TrainingCampAdapter(sourceId);
        // canScrollVertically reads scrollEnabled[0] on each call, so setScrollEnabled can lock or
        // unlock scrolling without replacing the layout manager.
        layoutManager = new LinearLayoutManager(getContext()) {
            @Override
            public boolean canScrollVertically() {
                return scrollEnabled[0] && super.canScrollVertically();
            }
        };
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Only the row at the last index of items gets 68 dp below it. Before the first
                // load, or with an empty list, the offset is left unchanged.
                if (items != null && !items.isEmpty()) {
                    if (parent.getChildAdapterPosition(view) == items.size() - 1) {
                        outRect.bottom = CommonUtil.dpToPx(recyclerView.getContext(), 68.0F);
                    } else {
                        outRect.bottom = 0;
                    }
                }
            }
        });
        ViewExtensionsKt.applyDefaults(recyclerView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Before the first result arrives there are no positions to check, so scroll
                // changes do nothing.
                if (positions == null) return;
                //遍历所有要暂停播放的view
                for (int i = 0; i < positions.size(); i++) {
                    //获取当前正在显示的可见view的最小position和最大position

                    int minPosition = layoutManager.findFirstVisibleItemPosition();
                    // The visible range is read again for each entry. For example, with rows 3–7
                    // visible and positions [2, 5], the holder at 2 gets state 1 and the holder at
                    // 5 is left as is.
                    int maxPosition = layoutManager.findLastVisibleItemPosition();
                    //判断要被暂停播放的view是否被遮挡。被遮挡的话，要主动停止播放。
                    if (positions.get(i) < minPosition || positions.get(i) > maxPosition) {
                        // Every recorded holder reporting that position is stopped, not only the
                        // first.
                        for (SelectableCampItem holder : adapter.getHolders()) {
                            if (null != holder && holder.getPosition() == positions.get(i)) {
                                holder.onPositionSelected(1);
                            }
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        // Pull-to-refresh reloads the list, and load-more is turned off, so the list arrives in a
        // single page.
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setEnableOverScrollBounce(false);
        refreshLayout.setOnRefreshListener(this::onRefresh);
        // The adapter was created a few lines above and has no holders yet, so every video holder
        // it builds receives this listener.
        adapter.setVideoListener(videoListener);
        adapter.setPlayListener(new ActionHandler() {
            @Override
            public void handle(String coverUrl, String videoUrl, long time, int index, boolean isMute, boolean isAutoPlay) {
                // Opens the full-screen player under request code 1001; onActivityResult uses that
                // code to pass progress back to the matching holder.
                Intent intent = PlayerFullScreenActivity.createIntent(getContext(),
                        coverUrl, videoUrl, time, index, isMute, isAutoPlay);
                startActivityForResult(intent, 1001);
            }

            @Override
            public boolean isReady() {
                // Holders may act only while the parent reports this fragment as visible.
                return TrainingCampFragment.this.isParentVisible((Fragment) TrainingCampFragment.this);
            }
        });
    }

    private void onRefresh(RefreshLayout refreshLayout) {
        reloadData();
    }

    public void reloadData() {
        // Needs onCreateView to have run, since that is where loadingView and presenter are
        // created.
        loadingView.showLoading();
        presenter.loadHomepage();
    }

    @Override
    public void onItemSelected(int state, String msg) {
        // Results that arrive before the views exist are ignored.
        if (loadingView == null || refreshLayout == null) return;
        // State 1 shows loading, state 2 ends the refresh and hides loading, and state 3 does the
        // same and then shows the network error view with the message.
        switch (state) {
            case 1:
                loadingView.showLoading();
                break;
            case 2:
                refreshLayout.finishRefresh();
                loadingView.hideLoading();
                break;
            case 3:
                refreshLayout.finishRefresh();
                loadingView.hideLoading();
                loadingView.showEmptyNetwork(msg);
                break;
        }
    }

    @Override
    public void onListLoaded(List<Object> items, FloatIconBean floatIconBean, List<Integer> positions, String dialogText) {
        // The items are kept for the item decoration and the positions for the scroll listener,
        // before the adapter rebinds.
        this.items = items;
        this.positions = positions;
        // Relies on setupRecyclerView having created the adapter; a result that arrives before the
        // first onResume throws NullPointerException.
        adapter.setItems(items);
        showFloatIcon(floatIconBean);
        // The notice is shown at most once per user, because the flag key ends with the user id
        // and is written right after the dialog is shown. Empty dialog text skips it.
        if (!TextUtils.isEmpty(dialogText)
                && !PersistenceUtils.getBoolean("is_showed_training_camp_dialog" + UserUtil.getUid(), false)) {
            YogaScaleDialog.create(getContext())
                    .setType(25)
                    .setMessage(dialogText)
                    .setButtonText("知道了")
                    .build()
                    .show();
            PersistenceUtils.putBoolean("is_showed_training_camp_dialog" + UserUtil.getUid(), true);
        }
    }

    public void showFloatIcon(FloatIconBean floatIconBean) {
        // The float icon needs both the bean and its content; otherwise the layout is hidden.
        if(floatIconBean != null && floatIconBean.getContent() != null) {
            int pageId = sourceId == 0 ? 10005 : 10021;
            int blockId = sourceId == 0 ? 66 : 64;
            // 浮标曝光
            if(FirstShowFilter.markFirstShown(pageId, sourceId == 0 ? "66" : "64")){
                BlockView.pageBlock(pageId, blockId);
            }
            floatLayout.setVisibility(View.VISIBLE);
            FrescoImageLoader2.setImageUri(floatIcon, floatIconBean.getContent().getImage());
            floatText.setText(floatIconBean.getContent().getName());
            // Each load replaces the click listener, so clicks use the newest bean.
            ViewClickHelper.setClickListener(v -> onFloatIconClick(floatIconBean, v), floatLayout);
        }else {
            floatLayout.setVisibility(View.GONE);
        }
    }

    private void onFloatIconClick(FloatIconBean floatIconBean, View view) throws Exception {
        // 浮标点击
        int pageId = sourceId == 0 ? 10005 : 10021;
        int blockId = sourceId == 0 ? 66 : 64;
        BlockClick.pageBlock(pageId, blockId);

        // Link type 106 opens customer service; any other type goes through the generic jump
        // handler with the same link info.
        if (floatIconBean.getContent().getLinkInfo().link_type == 106) {
            showVipDialog();
        } else {
            YogaJumpBean.jump(getContext(), floatIconBean.getContent().getLinkInfo());
        }

        AnalyticsUtil.trackClick("2", 420, 0, "", 12, "");
    }

    public void showVipDialog() {
        // The error callback calls the same service again, with type 3 and no bean.
        CustomUtil.getInstance().openCustomService(getContext(), 3, error -> showVipFallback(error));
    }

    private void showVipFallback(Throwable error) throws Exception {
        CustomUtil.getInstance().openCustomService(getContext(), 3, (CustomBean) null);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Every video holder gets state 1 when the fragment pauses.
        if (adapter != null && adapter.getHolders() != null && !adapter.getHolders().isEmpty()) {
            for (SelectableCampItem holder : adapter.getHolders()) {
                if (holder != null) {
                    holder.onPositionSelected(1);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Every video holder gets state 3 when the fragment is destroyed.
        if (adapter != null && adapter.getHolders() != null && !adapter.getHolders().isEmpty()) {
            for (SelectableCampItem holder : adapter.getHolders()) {
                if (holder != null) {
                    holder.onPositionSelected(3);
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1001) {
            // A missing index defaults to -1, and findHolder then returns null unless a holder
            // reports that position; progress defaults to 0.
            int index = data.getIntExtra("video_index", -1);
            boolean isMute = data.getBooleanExtra("video_mute", false);
            boolean isComplete = data.getBooleanExtra("video_state", false);
            if (adapter == null) return;
            SelectableCampItem holder = adapter.findHolder(index);
            if (holder != null) {
                holder.onItemUpdated(data.getLongExtra("current_progress", 0L), isComplete, isMute);
            }
        }
    }

    private void bindViews(View view) {
        refreshLayout = view.findViewById(R.id.smart_refresh);
        recyclerView = view.findViewById(R.id.recycler_view);
        floatIcon = view.findViewById(R.id.sdv_float_icon);
        floatLayout = view.findViewById(R.id.rl_float_icon);
        floatText = view.findViewById(R.id.tv_float);
    }

    /**
     * One-element array, true by default, read by the layout manager built in setupRecyclerView
     * and written by setScrollEnabled.
     */
    final boolean[] scrollEnabled = {true};
    private ScrollLockListener scrollLockListener;

    public void setScrollLockListener(ScrollLockListener scrollLockListener) {
        this.scrollLockListener = scrollLockListener;
    }

    public void setScrollEnabled(boolean enabled) {
        scrollEnabled[0] = enabled;
    }

    @Override
    public void onPageVisibleHook() {
        // When the page becomes visible again, the list scrolls to the top and refreshes through
        // the shared helper.
        CommonUtil.scrollToTopAndRefresh(recyclerView, refreshLayout);
    }
}
