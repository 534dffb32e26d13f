/*
 * Shows a paged, pull-to-refresh list: a header with a banner and a horizontal goal strip, a row
 * for the user's training targets, and then practice subject cards. FeaturedPresenter is created
 * on first visibility and reports back through the FeaturedView callbacks. showCourseSelection
 * either rebuilds the whole list (page 1) or appends the new subjects. The page field is shared
 * state: it is reset to 1 before full reloads and set from each response, and load-more asks for
 * the page after it. InnerAdapter picks a holder type for each item, and the holders log exposure
 * and clicks and open links.
 */
package com.rendalor.h2.ui.teaching;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.jump.YogaJumpHelper;
import com.rendalor.cn.components.analytics.FirstShowFilter;
import com.rendalor.cn.components.banner.BannerHelper;
import com.rendalor.cn.components.banner.DefaultBannerFactory;
import com.rendalor.cn.components.banner.BannerListener;
import com.rendalor.cn.components.banner.BannerView;
import com.rendalor.cn.components.fresco.FrescoLoader;
import com.rendalor.cn.components.yogahttp.YogaHttpCommonRequest;
import com.rendalor.cn.model.bean.Banner;
import com.rendalor.cn.model.bean.UserTarget;
import com.rendalor.cn.model.bean.YogaJumpBean;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.utils.AudioUtils;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.widget.ClickBinder;
import com.rendalor.cn.widget.loading.LoadingHelper;
import com.rendalor.h2.basic.BasicAdapter;
import com.rendalor.h2.basic.BasicFragment;
import com.rendalor.h2.model.CourseSelection;
import com.rendalor.h2.model.LiveSessionBean;
import com.rendalor.h2.model.LiveSessionWrapBean;
import com.rendalor.h2.model.PracticeSubject;
import com.rendalor.h2.model.TeachingHeader;
import com.rendalor.h2.model.sensor.BlockClick;
import com.rendalor.h2.model.sensor.BlockView;
import com.rendalor.h2.ui.live.YogaLiveActivity;
import com.rendalor.h2.ui.live.adapter.LiveWelfareAdapter;
import com.rendalor.h2.ui.practice.target.TargetSettingFragment;
import com.rendalor.h2.util.UserUtil;
import com.rendalor.h2.util.sensor.VipSourceUtil;
import com.rendalor.ui.widget.AttributeView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evvavo.http.exception.YogaApiException;

import java.util.ArrayList;
import java.util.List;

public class FeaturedFragment extends BasicFragment implements TargetSettingFragment.OnTargetListener, FeaturedView {
    /**
     * Created in onFirstVisible, so any method that runs before the first visible callback sees
     * null here; refreshData checks for that.
     */
    private FeaturedPresenter presenter;
    private LoadingHelper loadingHelper;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private InnerAdapter adapter;
    /**
     * Last page number that a response reported. It is reset to 1 before full reloads, so
     * load-more asks for page + 1.
     */
    private int page = 1;

    public static FeaturedFragment newInstance() {
        return new FeaturedFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_featured, container, false);
        bindViews(view);
        // The anonymous subclass reuses isUserLoggedIn as a hook that reloads page 1 after showing
        // the loading state. It always returns true.
        loadingHelper = new LoadingHelper(view, R.id.swl_teaching) {
            @Override
            public boolean isUserLoggedIn() {
                // Inside the anonymous class, loadingHelper is the outer field, which is still
                // null while this constructor runs. The null check stops a reload from firing
                // during construction.
                if (super.isUserLoggedIn() && loadingHelper != null) {
                    loadingHelper.showLoading();
                    page = 1;
                    presenter.loadPage(page);
                }
                return true;
            }
        };
        return view;
    }

    @Override
    public void onFirstVisible() {
        super.onFirstVisible();
        trackPageView();
        // The presenter, the refresh callbacks and the adapter are all set up here, on first
        // visibility, rather than in onCreateView. Nothing is requested until the fragment is
        // first shown.
        presenter = new FeaturedPresenter(this);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableOverScrollBounce(false);
        refreshLayout.setOnLoadmoreListener(this::loadMore);
        refreshLayout.setOnRefreshListener(this::refresh);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The outer list's recycled view pool goes to the adapter, which hands it to every nested
        // subject list. Their inner rows can then reuse each other's views.
        adapter = new InnerAdapter(recyclerView.getRecycledViewPool(), this);
        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(provideScrollListener());
        page = 1;
        // The first fetch goes through loadData. Later reloads call loadPage directly.
        presenter.loadData();
    }

    private void loadMore(RefreshLayout layout) {
        // Page is only advanced when a response arrives in showCourseSelection. Two load-more
        // gestures before a reply therefore both request the same page + 1.
        presenter.loadPage(page+1);
    }

    /**
     * Pull-to-refresh always asks for page 1, which rebuilds the list in showCourseSelection.
     */
    private void refresh(RefreshLayout layout) {
        presenter.loadPage(1);
    }

    @Override
    public void onVisible() {
        super.onVisible();
        trackPageView();
        // reload when the logged-in user differs from the one the data was loaded for
        if (!TextUtils.equals(UserUtil.getUid(), presenter.getRequestUid())) {
            page = 1;
            presenter.loadPage(page);
        }
    }

    private void trackPageView() {
        AnalyticsUtil.trackPage("5", getString(R.string.topic_chosen_text));
        VipSourceUtil.getInstance().recordSource(30036,getString(R.string.topic_chosen_text));
    }

    @Override
    public void showCourseSelection(CourseSelection courseSelection) {
        setLoading(false);
        courseSelection.filterSource();
        // The page number comes from the response, not from the request. This value decides
        // whether the list is replaced or extended.
        page = courseSelection.page;
        if (page == 1) {
            // Page 1 order is: CourseSelection as the header at position 0, UserTarget at position
            // 1, and then the subjects. InnerAdapter.getItemViewType relies on these types to
            // choose holders.
            List<Object> list = new ArrayList<>();
            list.add(courseSelection);
            list.add(courseSelection.getUserTarget());
            list.addAll(courseSelection.getSourceList());
            if (courseSelection.isEmpty()) {
                loadingHelper.showLoading();
            }
            adapter.setItems(list);
        } else {
            // Later pages only add subjects. The header and target rows stay as they were.
            adapter.appendItems(new ArrayList<>(courseSelection.getSourceList()));
        }
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();
        // An empty subject list in any response turns load-more off. For example, page 3 returning
        // no subjects stops further paging until the next refresh.
        refreshLayout.setLoadmoreFinished(courseSelection.getSourceList().isEmpty());
        loadingHelper.hideLoading();
    }

    @Override
    public void showError(YogaApiException e) {
        // Errors can arrive before onCreateView has bound the views. In that case nothing is
        // updated.
        if(refreshLayout==null||loadingHelper==null) {
            return;
        }
        setLoading(false);
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();
        loadingHelper.hideLoading();
        // The network-error empty state appears only when nothing is displayed yet. A failed
        // load-more or refresh keeps the current list visible.
        if(adapter==null||adapter.getItemCount()==0) {
            loadingHelper.showEmptyNetwork(e.getMessage());
        }
    }

    @Override
    public void showTargetSetting(UserTarget userTarget) {
        if (userTarget == null) {
            return;
        }
        // Nothing opens unless requireLoginWithCallback returns true. The fragment is passed as
        // the callback, and onLogin then reloads through refreshData.
        if (UserUtil.requireLoginWithCallback(getContext(), this)) {
            if (userTarget.hasTarget()) {
                // The click is tagged "have_target" or "no_target" depending on whether the user
                // already set a target, before the target picker dialog opens.
                AnalyticsUtil.trackClick("0", 341, 0, "have_target", -1);
            } else {
                AnalyticsUtil.trackClick("0", 341, 0, "no_target", -1);
            }
            FragmentManager fm = getChildFragmentManager();
            // The dialog gets the ids of all targets, and this fragment becomes its
            // OnTargetListener.
            TargetSettingFragment.newInstance(userTarget.getAllTargetId()).setOnTargetListener(this).show(fm, TargetSettingFragment.class.getName());
        }
    }

    @Override
    public void refreshData() {
        // Calls that arrive before onFirstVisible are ignored, because there is no presenter to
        // load with yet.
        if (presenter == null) {
            return;
        }
        setLoading(true);
        presenter.loadPage(1);
    }

    @Override
    public void onLogin() {
        // After a login, page 1 is reloaded so the list matches the new user.
        refreshData();
    }

    private void bindViews(View view) {
        recyclerView = view.findViewById(R.id.rv_teaching_category);
        refreshLayout = view.findViewById(R.id.swl_teaching);
    }
    /**
     * Delegates to CommonUtil using the list and the refresh layout bound in bindViews.
     */
    public void scrollToTop() {
        CommonUtil.scrollToTopAndRefresh(recyclerView, refreshLayout);
    }

    /**
     * Chooses a holder for each mixed item in the list and starts the exposure tracking when a
     * holder is attached to the window.
     */
    public static class InnerAdapter extends BasicAdapter {
        private RecyclerView.RecycledViewPool pool;
        private TargetSettingFragment.OnTargetListener listener;

        public InnerAdapter(RecyclerView.RecycledViewPool pool, TargetSettingFragment.OnTargetListener listener) {
            this.pool = pool;
            this.listener = listener;
        }

        /**
         * Each item's runtime class gives its view type. Anything that is not a CourseSelection,
         * UserTarget or LiveSessionWrapBean is cast to PracticeSubject, and its type field of 2
         * selects the audio layout.
         */
        @Override
        public int getItemViewType(int position) {
            Object o = items.get(position);
            if (o instanceof CourseSelection) {
                return 111;
            } else if (o instanceof UserTarget) {
                return 444;
            } else if (o instanceof LiveSessionWrapBean) {
                return 555;
            } else {
                PracticeSubject practiceSubject = (PracticeSubject) o;
                if (practiceSubject.type == 2) {
                    return 333;
                } else {
                    return 222;
                }
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        public BasicAdapter.BasicViewHolder<Object> createHolder(ViewGroup parent, int viewType) {
            // Types 111, 444 and 333 get their own holders. Any other view type gets the standard
            // subject card holder, which receives the shared view pool.
            switch (viewType) {
                case 111:
                    View header = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_teaching_category_header, parent, false);
                    return new TeachingHeaderViewHolder(header);
                case 444:
                    View target = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_teaching_category_target, parent, false);
                    return new TargetViewHolder(target, listener);
                case 333:
                    View audio = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_teaching_category_content_audio, parent, false);
                    return new TeachingAudioViewHolder(audio);
                default:
                    View content = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_teaching_category_content, parent, false);
                    return new TeachingContentViewHolder(content, pool);
            }

        }

        @Override
        public void onViewAttached(BasicAdapter.BasicViewHolder holder) {
            super.onViewAttached(holder);
            // The target row is reported only the first time FirstShowFilter sees its key. The
            // other holders apply their own first-show checks inside trackExposure.
            if (holder instanceof TargetViewHolder) {
                if (FirstShowFilter.markFirstShown(10004, "49")) {
                    BlockView.pageBlock(10004, 49);
                }
            } else if (holder instanceof TeachingAudioViewHolder) {
                ((TeachingAudioViewHolder) holder).trackExposure();
            } else if (holder instanceof TeachingContentViewHolder) {
                ((TeachingContentViewHolder) holder).trackExposure();
            }else if(holder instanceof LiveWelfareHolder){
                ((LiveWelfareHolder) holder).trackExposure();
            }
        }

        @Override
        public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
            // The RecyclerView attach callback is forwarded to onViewAttached so that
            // BasicAdapter's handling runs before the exposure tracking.
            onViewAttached((BasicAdapter.BasicViewHolder) holder);
        }
    }


    /**
     * Header row that binds the CourseSelection banner list and the goal strip. It also drives a
     * custom scroll indicator under the goals.
     */
    public static class TeachingHeaderViewHolder extends BasicAdapter.BasicViewHolder<Object> {
        private GoalAdapter adapter;
        BannerView bannerView;
        RecyclerView goalList;
        View indicatorBg, indicator;

        public TeachingHeaderViewHolder(View view) {
            super(view);
            bannerView = view.findViewById(R.id.banner_view);
            goalList = view.findViewById(R.id.recyclerView);
            indicatorBg = view.findViewById(R.id.view_indicator_bg);
            indicator = view.findViewById(R.id.view_indicator);
            // The banner height is set in code from BannerHelper before any images are loaded.
            bannerView.setIndicatorPaddingBottom(24);
            // The banner height comes from BannerHelper using the resources, instead of from the
            // layout XML.
            int height = BannerHelper.getBannerHeight(view.getResources());
            bannerView.getLayoutParams().height = height;
            bannerView.setImageLoader(new DefaultBannerFactory());
            bannerView.setOnBannerListener(new BannerListener() {
                @Override
                public void onBannerExposed(int position, List<Banner> models) {
                    // Each exposed banner is reported twice, once as a page event and once as a
                    // block event. Its image-tracking URLs are then requested.
                    BannerHelper.reportBannerAnalytics(position, models.get(position), "5", "view_operation_banner");
                    BannerHelper.reportBlockEvent(position, models.get(position), 10004, 47, "view_operation_banner");
                    reportImpressions(models.get(position));
                }

                @Override
                public void onBannerClicked(int position, List<Banner> models) {
                    Banner banner = models.get(position);
                    // Clicks on a null slot are ignored. Otherwise the click is recorded under the
                    // banner id as the VIP source and the banner is opened.
                    if (banner != null) {
                        BannerHelper.reportBlockEvent(position, models.get(position), 10004, 47, "click_operation_banner");
                        VipSourceUtil.getInstance().recordSourceId(30009,banner.getmBannerId());
                        BannerHelper.reportBannerAnalytics(position, banner, "5", "click_operation_banner");
                        BannerHelper.openBanner(itemView.getContext(), banner,54);
                    }
                }
            });

            adapter = new GoalAdapter();
            goalList.setLayoutManager(new LinearLayoutManager(getContext2(), LinearLayoutManager.HORIZONTAL, false));
            goalList.setAdapter(adapter);
            // The snap helper makes the horizontal goal strip settle on one item after a fling.
            new LinearSnapHelper().attachToRecyclerView(goalList);
            goalList.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    int extent = recyclerView.computeHorizontalScrollExtent();
                    int range = recyclerView.computeHorizontalScrollRange();
                    int offset = recyclerView.computeHorizontalScrollOffset();
                    // The scroll fraction runs from 0 at the start to 1 at the end. For example,
                    // range 1000, extent 400 and offset 300 give 300 / 600 = 0.5.
                    float x = (float) offset / (range - extent);

                    int w1 = indicatorBg.getWidth();
                    int w2 = indicator.getWidth();
                    // The indicator moves across the free width of its track. With a 100 px track,
                    // a 40 px indicator and x = 0.5, it shifts 30 px.
                    float translateX = x * (w1 - w2);
                    indicator.setTranslationX(translateX);
                }
            });

        }

        @Override
        public void bind2(Object o, int p) {
            CourseSelection cs = (CourseSelection) o;
            bannerView.setBannerList(cs.getBannerList(), true);
            adapter.setItems(cs.getTargetList());
            // Goal names are reported only the first time key "48" passes FirstShowFilter. Both
            // the top and the bottom goal of each pair are reported, and null pairs or null halves
            // are skipped.
            if(FirstShowFilter.markFirstShown(10004,"48")) {
                for (TeachingHeader.GoalCompose compose : cs.getTargetList()) {
                    if (compose == null) continue;
                    if (compose.top != null) {
                        BlockView.pageBlockDetail(10004, 48, compose.top.name);
                    }
                    if (compose.bottom != null) {
                        BlockView.pageBlockDetail(10004, 48, compose.bottom.name);
                    }
                }
            }
            // The indicator appears only when there are more than five goal columns, which is the
            // number that fits across a phone screen in GoalViewHolder.
            if (adapter.getItemCount() > 5) {
                indicatorBg.setVisibility(View.VISIBLE);
                indicator.setVisibility(View.VISIBLE);
            } else {
                indicatorBg.setVisibility(View.GONE);
                indicator.setVisibility(View.GONE);
            }
        }

        private void reportImpressions(Banner banner) {
            // Banners without link info or without tracking URLs are skipped. Otherwise each URL
            // gets its own request.
            if (banner == null || banner.link_info == null || banner.link_info.imgtracking == null) {
                return;
            }
            for (String url : banner.link_info.imgtracking) {
                YogaHttpCommonRequest.requestUrl(url);
            }
        }
    }

    public static class GoalAdapter extends BasicAdapter {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return createGoalViewHolder(parent, viewType);
        }

        public BasicViewHolder<TeachingHeader.GoalCompose> createGoalViewHolder(ViewGroup parent, int viewType) {
            View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_teaching_goal, parent, false);
            return new GoalViewHolder(item);
        }
    }

    /**
     * Cell that shows up to two goals stacked top and bottom. Its width is set so that a fixed
     * number of cells fills the screen.
     */
    public static class GoalViewHolder extends BasicAdapter.BasicViewHolder<TeachingHeader.GoalCompose> {
        SimpleDraweeView iconTop, iconBottom;
        TextView titleTop, titleBottom;
        ConstraintLayout containerTop, containerBottom;

        GoalViewHolder(View item) {
            super(item);
            iconTop = item.findViewById(R.id.iv_top);
            titleTop = item.findViewById(R.id.tv_title_top);
            containerTop = item.findViewById(R.id.cl_top);
            iconBottom = item.findViewById(R.id.iv_bottom);
            titleBottom = item.findViewById(R.id.tv_title_bottom);
            containerBottom = item.findViewById(R.id.cl_bottom);

            // Seven columns are used when the isSw600 resource flag is true, and five otherwise.
            // The smaller screen dimension is used, so the width does not change with rotation.
            int count = getResources2().getBoolean(R.bool.isSw600) ? 7 : 5;
            int screenWidth = Math.min(getResources2().getDisplayMetrics().widthPixels, getResources2().getDisplayMetrics().heightPixels);
            float padding = getResources2().getDimension(R.dimen.dp_24);
            // For example, a 1080 px short side, 60 px of padding and 5 columns give (1080 - 60) /
            // 5 = 204 px per cell.
            int width = (int) ((screenWidth - padding) / count);
            ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
            layoutParams.width = width;
            itemView.setLayoutParams(layoutParams);
        }

        @Override
        public void bind2(TeachingHeader.GoalCompose model, int p) {
            if (model.top != null) {
                iconTop.setVisibility(View.VISIBLE);
                FrescoLoader.load(iconTop, model.top.icon_url);
                titleTop.setText(model.top.name);
            } else {
                // A missing half uses INVISIBLE rather than GONE, so the cell keeps its height.
                // Its title text is left unchanged.
                iconTop.setVisibility(View.INVISIBLE);
            }

            if (model.bottom != null) {
                iconBottom.setVisibility(View.VISIBLE);
                FrescoLoader.load(iconBottom, model.bottom.icon_url);
                titleBottom.setText(model.bottom.name);
            } else {
                iconBottom.setVisibility(View.INVISIBLE);
            }

            // Both containers share one handler, which finds the clicked half by comparing the
            // view.
            ClickBinder.bind(v -> handleClick(model, v), containerTop, containerBottom);
        }

        private void handleClick(TeachingHeader.GoalCompose model, View v) throws Exception {
            // Any view other than the top container counts as the bottom half.
            TeachingHeader.Goal goal = (v == containerTop) ? model.top : model.bottom;

            // A missing goal or link ends the click with no tracking and no navigation.
            if (goal == null || goal.link == null) {
                return;
            }


            // Block click events are sent for both goals in the pair whenever either one is
            // clicked. The page click that follows uses only the clicked goal.
            if(null!=model.top){
                BlockClick.pageBlockUrl(10004,48,model.top.name);
            }

            if(null!=model.bottom){
                BlockClick.pageBlockUrl(10004,48,model.bottom.name);
            }

            AnalyticsUtil.trackClick("5", 270, goal.id, goal.name, goal.link.link_type);

            YogaJumpHelper.getInstance();
            YogaJumpHelper.jump(getContext2(), goal.getYogaJumpBean(), 0, false);

        }

    }


    /**
     * Row listing the user's training targets. Any click on it opens the target setting dialog
     * through the listener.
     */
    public static class TargetViewHolder extends BasicAdapter.BasicViewHolder<Object> {
        View defaultText, mask, targetIcon;
        RecyclerView recyclerView;
        private TargetSettingFragment.OnTargetListener listener;
        private TargetAdapter adapter;

        public TargetViewHolder(View item, TargetSettingFragment.OnTargetListener listener) {
            super(item);
            this.listener = listener;
            defaultText = item.findViewById(R.id.tv_default_text);
            recyclerView = item.findViewById(R.id.recycler_view);
            mask = item.findViewById(R.id.view_mask);
            targetIcon = item.findViewById(R.id.iv_target);

            adapter = new TargetAdapter(listener);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext2(), LinearLayoutManager.HORIZONTAL, false));
            recyclerView.setAdapter(adapter);
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    if (layoutManager == null) {
                        return;
                    }
                    // When scrolling stops, the mask hides once the last target is fully visible,
                    // and shows again otherwise.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        int lastCompleteVisiblePos = layoutManager.findLastCompletelyVisibleItemPosition();
                        if (lastCompleteVisiblePos == layoutManager.getItemCount() - 1) {
                            mask.setVisibility(View.GONE);
                        } else {
                            mask.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });
        }

        @Override
        public void bind2(Object o, int pos) {
            UserTarget userTarget = (UserTarget) o;
            List<UserTarget.Target> list = userTarget.getTrainTagConfig();
            // With no targets, the default text is shown instead of the list.
            defaultText.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
            // The target must be set on the adapter before the items, because child holders read
            // it when clicked.
            adapter.setTarget(userTarget);
            adapter.setItems(list);
            ClickBinder.bind(v -> onDefaultClick(userTarget, v), defaultText, itemView);
            // Taps on blank space in the horizontal list are handled like taps on the row, so the
            // whole area opens the dialog.
            AudioUtils.setOnBlankClickListener(recyclerView, v -> onListClick(userTarget, v));
        }

        private void onDefaultClick(UserTarget userTarget, View v) throws Exception {
            if (listener == null) return;
            listener.showTargetSetting(userTarget);
            BlockClick.pageBlock(10004, 49);

        }

        private void onListClick(UserTarget userTarget, View v) {
            if (listener == null) return;
            listener.showTargetSetting(userTarget);
            BlockClick.pageBlock(10004, 49);
        }
    }

    /**
     * Adapter for the target name chips. It keeps the latest UserTarget so that every chip opens
     * the dialog with it.
     */
    public static class TargetAdapter extends BasicAdapter {
        private UserTarget target;
        private TargetSettingFragment.OnTargetListener listener;

        public TargetAdapter(TargetSettingFragment.OnTargetListener listener) {
            this.listener = listener;
        }

        public void setTarget(UserTarget target) {
            this.target = target;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return createTargetViewHolder(parent, viewType);
        }

        /**
         * Every child holder reads this adapter's current UserTarget when clicked, so reused
         * holders see the target set by the latest setTarget call.
         */
        public BasicViewHolder<UserTarget.Target> createTargetViewHolder(ViewGroup parent, int viewType) {
            View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_teaching_category_target_child, parent, false);
            TargetChildViewHolder holder = new TargetChildViewHolder(item, target, listener);
            holder.owner = this;
            return holder;
        }
    }

    /**
     * Chip that shows one target name. A tap opens the target setting dialog for the whole
     * UserTarget, not only this one target.
     */
    public static class TargetChildViewHolder extends BasicAdapter.BasicViewHolder<UserTarget.Target> {
        TextView nameView;
        private UserTarget target;
        private TargetSettingFragment.OnTargetListener listener;
        private TargetAdapter owner;

        public TargetChildViewHolder(View item, UserTarget target, TargetSettingFragment.OnTargetListener listener) {
            super(item);
            nameView = item.findViewById(R.id.tv_name);
            this.target = target;
            this.listener = listener;
        }

        @Override
        public void bind2(UserTarget.Target target, int p) {
            nameView.setText(target.name);
            ClickBinder.bind(this::handleClick, itemView);
        }

        private void handleClick(View v) throws Exception {
            if (listener == null) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // The owner adapter's target takes priority over the one captured when the holder was
            // created. The captured value is used only if there is no owner.
            listener.showTargetSetting(owner != null ? owner.target : target);
            BlockClick.pageBlock(10004, 49);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }

    /**
     * Subject card with a cover, a title, a nested list of practice sources and an optional "see
     * more" link. Clicks on the cover, the top view or the link all follow the subject's link.
     */
    public static class TeachingContentViewHolder extends BasicAdapter.BasicViewHolder<Object> {
        View topView, bottomLine;
        SimpleDraweeView cover;
        TextView title, seeMore;
        RecyclerView recyclerView;
        private PracticeSourceAdapter adapter;
        private PracticeSubject subject;
        AttributeView attributeView;

        public TeachingContentViewHolder(View item, RecyclerView.RecycledViewPool pool) {
            super(item);
            topView = item.findViewById(R.id.view_top);
            cover = item.findViewById(R.id.sdv);
            title = item.findViewById(R.id.tv_title);
            recyclerView = item.findViewById(R.id.recyclerView);
            bottomLine = item.findViewById(R.id.bottom_line);
            seeMore = item.findViewById(R.id.tv_see_more);
            attributeView=item.findViewById(R.id.view);
            adapter = new PracticeSourceAdapter(false);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext2()));
            // Sharing the outer list's pool and turning off nested scrolling lets the inner list
            // lay out fully inside the card and scroll with the page.
            recyclerView.setRecycledViewPool(pool);
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setAdapter(adapter);
        }

        @Override
        public void bind2(Object o, int pos) {
            subject = (PracticeSubject) o;
            // Position 1 hides the top view and shows the attribute view. Cards at every other
            // position show the top view.
            topView.setVisibility(pos==1?View.GONE:View.VISIBLE);
            attributeView.setVisibility(pos==1?View.VISIBLE:View.GONE);
            title.setText(subject.name);
            FrescoLoader.load(cover, subject.cover);
            adapter.setData(subject.getDisplayList(),this.subject);
            // The link and the divider appear when the list has at least show_count entries. For
            // example, with show_count 3, a list of 5 shows them and a list of 2 hides them.
            boolean isContinue = subject.getList().size() >= subject.show_count;
            bottomLine.setVisibility(isContinue ? View.VISIBLE : View.GONE);
            seeMore.setVisibility(isContinue ? View.VISIBLE : View.GONE);

            ClickBinder.bind(this::handleClick, seeMore, cover,topView);

        }

        private void handleClick(View v) throws Exception {
            int viewId = v.getId();

            // The view id chooses the block label: one for the see-more link, another for the
            // cover and the top view.
            if(viewId==R.id.tv_see_more) {
                BlockClick.pageBlockDetailFrame(10004, 51, subject.name, "查看更多");
            } else if(viewId==R.id.sdv||viewId==R.id.view_top) {
                BlockClick.pageBlockDetailFrame(10004, 51,subject.name, "头图");
            }

            // The position argument is -1 for the see-more link and 0 for the other views.
            AnalyticsUtil.trackClickWithPosition("5", 147, CommonUtil.toInt(subject.id), subject.name, v == seeMore ? -1 : 0, -1);

            // The jump bean is built from the subject's link info. The link content is used as
            // both the id and the link, and no login is required.
            YogaJumpBean bean = new YogaJumpBean();
            bean.mYogaJumpContent = new YogaJumpBean.YogaJumpContent();
            bean.mYogaJumpSourceType = subject.getLinkInfo().link_type;
            bean.mYogaJumpContent.mYogaJumpContentId = subject.getLinkInfo().link_content;
            bean.mYogaJumpContent.mYogaJumpContentLink = subject.getLinkInfo().link_content;
            bean.mYogaJumpContent.mYogaJumpConetntTitle = subject.getLinkInfo().link_title;
            bean.mYogaJumpContent.mYogaJumpContentNeedLogin = 0;
            YogaJumpHelper.getInstance();
            YogaJumpHelper.jump(getContext2(), bean, 0, false);

            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }

        public void trackExposure() {
            if(subject==null) {
                return;
            }
            // The first-show key joins the subject name, link type and link content. Each distinct
            // subject is therefore reported once, even when its holder is reused.
            if(FirstShowFilter.markFirstShown(10004,subject.name+"_"+subject.getLinkInfo().link_type+"_"+subject.getLinkInfo().link_content)) {
                BlockView.pageBlockDetailFrame(10004, 51, subject.name, "头图");
                BlockView.pageBlockDetailFrame(10004, 51,subject.name, "查看更多");
                for (int i = 0; i < subject.getDisplayList().size(); i++) {
                    PracticeSubject.PracticeSource source = subject.getDisplayList().get(i);
                    // Source positions are reported starting at 1, each with its id and jump type.
                    BlockView.pageBlockDetailFrameIdType(10004, 51, subject.name, ""+(i+1), source.id,source.getJumpType());
                }
            }
        }
    }

    public static class LiveWelfareHolder extends BasicAdapter.BasicViewHolder<Object> {
        private ConstraintLayout container;
        private TextView moreView;
        private LiveWelfareAdapter adapter;
        private RecyclerView recyclerView;
        private LiveSessionWrapBean wrapBean;

        @Override
        public void bind2(Object o, int position) {
            if(o==null) {
                return;
            }
            // The list is filled on every bind, because the views are looked up here rather than
            // in the constructor.
            wrapBean = (LiveSessionWrapBean) o;

            container = itemView.findViewById(R.id.in_welfare_live);
            moreView = itemView.findViewById(R.id.tv_more);

            if(wrapBean.getList()==null||wrapBean.getList().isEmpty()) {
                container.setVisibility(View.GONE);
                return;
            }

            // Sessions are capped at five. The list is replaced with the first five entries
            // through subList.
            if(wrapBean.getList().size()>5){
                wrapBean.setList(wrapBean.getList().subList(0,5));
            }

            for(int i=0;i<wrapBean.getList().size();i++){
                // Each shown session gets type 1 before the list is given to LiveWelfareAdapter.
                wrapBean.getList().get(i).setType(1);
            }

            container.setVisibility(View.VISIBLE);

            ClickBinder.bind(this::onMoreClick, moreView);

            adapter =new LiveWelfareAdapter();
            recyclerView.setAdapter(adapter);
            LinearLayoutManager manager=new LinearLayoutManager(getContext2(),RecyclerView.HORIZONTAL,false);
            recyclerView.setLayoutManager(manager);
            adapter.setItems(wrapBean.getList());
        }

        private void onMoreClick(View view) throws Exception {

            BlockClick.pageBlockFrame(10004, 78, "查看更多");

            // The "more" link opens the live activity after the block click is recorded.
            getContext2().startActivity(YogaLiveActivity.createIntent(getContext2()));
            SensorsDataAutoTrackHelper.trackViewOnClick(view);

        }

        protected LiveWelfareHolder() {
            super((View) null);
        }

        public void trackExposure() {
            // Exposure is reported only once for key "78", and only after a bind has set a session
            // list. Sessions are numbered from 1.
            if(wrapBean!=null&&wrapBean.getList()!=null&& FirstShowFilter.markFirstShown(10004,"78")) {
                BlockView.pageBlockFrame(10004, 78, "查看更多");
                for(int i=0;i<wrapBean.getList().size();i++){
                    LiveSessionBean temp = wrapBean.getList().get(i);
                    BlockView.pageBlockFrameId(10004, 78, ""+(i+1),CommonUtil.toInt(temp.sessionId));
                }
            }
        }
    }
}
