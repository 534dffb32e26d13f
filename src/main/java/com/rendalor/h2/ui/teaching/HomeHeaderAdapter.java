/*
 * Builds the home screen header for a RecyclerView: a banner carousel, a paged grid of goal icons
 * and a four-page newcomer task pager. HomeHeaderAdapter inflates a single HeaderViewHolder and
 * keeps a reference to it. Outside code can then reach it to refresh or update task state.
 * HeaderViewHolder.bind2 takes a HomeHeader and fills each section, then hands the receive-status
 * entity to bindTaskState. PagerAdapter, PagerViewHolder, GoalAdapter and GoalViewHolder pass one
 * group id down through their public position fields so goal analytics can carry it.
 * TaskViewPagerAdapter builds NewComerTaskViewHolder pages that call back through
 * TaskSelectListener to move or rebind task pages.
 */
package com.rendalor.h2.ui.teaching;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.CompositePageTransformer;
import androidx.viewpager2.widget.MarginPageTransformer;
import androidx.viewpager2.widget.ViewPager2;

import com.rendalor.cn.R;
import com.rendalor.cn.YogaApp;
import com.rendalor.cn.components.banner.BannerHelper;
import com.rendalor.cn.components.banner.BannerListener;
import com.rendalor.cn.components.banner.CenterCropBannerFactory;
import com.rendalor.cn.components.fresco.FrescoImageLoader2;
import com.rendalor.cn.components.titlebar.StatusBarUtil;
import com.rendalor.cn.components.yogahttp.ApiUrls;
import com.rendalor.cn.components.yogahttp.YogaHttpCommonRequest;
import com.rendalor.cn.databinding.ItemNewComerTaskBinding;
import com.rendalor.cn.databinding.ItemTeachingCategoryHeaderv9Binding;
import com.rendalor.cn.databinding.ItemTeachingGoalV9Binding;
import com.rendalor.cn.databinding.ItemTeachingPageGoalBinding;
import com.rendalor.cn.model.bean.Banner;
import com.rendalor.cn.model.bean.Link;
import com.rendalor.cn.model.bean.YogaJumpBean;
import com.rendalor.cn.user.YogaJumpHelper;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.components.analytics.FirstShowFilter;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.h2.basic.BasicAdapter;
import com.rendalor.h2.components.analytics.BlockAnalytics;
import com.rendalor.h2.components.datastore.DataStore;
import com.rendalor.h2.components.observer.ApiObserver;
import com.rendalor.h2.model.HomeHeader;
import com.rendalor.h2.model.PromoteActiveTaskBean;
import com.rendalor.h2.model.ReceiveStatusEntity;
import com.rendalor.h2.model.ReceiveStatusEntityKt;
import com.rendalor.h2.model.TeachingHeader;
import com.rendalor.h2.ui.teaching.holder.NewComerTaskViewHolder;
import com.rendalor.h2.ui.teaching.holder.PromoteActiveTaskBinder;
import com.rendalor.h2.util.UserUtil;
import com.rendalor.h2.util.sensor.VipSourceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页头部
 */

public class HomeHeaderAdapter extends BasicAdapter {
    /**
     * Holds only the most recently created header holder; if several are created, earlier ones are
     * no longer reachable through getHeaderViewHolder.
     */
    private HeaderViewHolder headerViewHolder;

    /**
     * viewType is ignored, so every item this adapter creates is a header holder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHeaderViewHolder(parent, viewType);
    }

    /**
     * Returns null until onCreateViewHolder has run at least once.
     */
    public HeaderViewHolder getHeaderViewHolder() {
        return headerViewHolder;
    }

    /**
     * The holder is stored before it is returned, so getHeaderViewHolder sees it as soon as
     * RecyclerView has created it.
     */
    public BasicViewHolder<HomeHeader> createHeaderViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_teaching_category_headerv9, parent, false);
        headerViewHolder = new HeaderViewHolder(itemView, this);
        return headerViewHolder;
    }

    /**
     * Owns the banner, goal pager and task pager views for one header. It keeps the last bound
     * HomeHeader so later refreshTaskStatus, onTaskReceived and markTaskReceived calls can update
     * its receive-status entity.
     */
    public static class HeaderViewHolder extends BasicViewHolder<HomeHeader> {

        private final PagerAdapter pagerAdapter;
        private final ItemTeachingCategoryHeaderv9Binding binding;
        private HomeHeaderAdapter adapter;
        /**
         * One flag per task page, indexes 0 to 3. A flag becomes true once that page's view event
         * has been reported, so each page is tracked at most once for the life of this holder.
         */
        private ArrayList<Boolean> completedFlags = new ArrayList<>();
        private TaskViewPagerAdapter taskAdapter;
        private CompositePageTransformer pageTransformer;
        /**
         * Rebuilt on every bindTaskState that gets past the early return; markTaskReceived edits
         * it in place and resubmits it.
         */
        private ArrayList<ReceiveStatusEntity> taskEntities;
        private HomeHeader homeHeader;
        private PromoteActiveTaskBinder guideHelper;

        public HeaderViewHolder(View itemView, HomeHeaderAdapter adapter) {
            super(itemView);
            // Exactly four entries are needed because onPageSelected indexes this list by task
            // page position, and the task pager always receives four entities.
            completedFlags.clear();
            completedFlags.add(false);
            completedFlags.add(false);
            completedFlags.add(false);
            completedFlags.add(false);
            this.adapter = adapter;
            binding = ItemTeachingCategoryHeaderv9Binding.bind(itemView);
            binding.bannerView.setIndicatorPaddingBottom(41);
            binding.bannerView.setImageLoader(new CenterCropBannerFactory());
            binding.bannerView.setOnBannerListener(new BannerListener() {
                // Reused array of gradient endpoints: index 0 is the opaque start colour and index
                // 1 the fully transparent end colour.
                private final int[] colors = new int[2];

                // Recolours the top view's gradient to match the banner. For bg_color "#1A2B3C",
                // the '#' is stripped, giving start "#FF1A2B3C" (opaque) and end "#001A2B3C"
                // (transparent). Does nothing if the background is not a GradientDrawable.
                private void applyBannerColors(Banner banner) {
                    if (!(binding.topView.getBackground() instanceof GradientDrawable)) {
                        return;
                    }
                    GradientDrawable drawable = (GradientDrawable) binding.topView.getBackground();
                    try {
                        // The stripped value is written back into the banner, so later exposures
                        // of the same banner parse it without the '#'.
                        banner.bg_color = banner.bg_color.replace("#", "");
                        colors[0] = Color.parseColor("#FF" + banner.bg_color);
                        colors[1] = Color.parseColor("#00" + banner.bg_color);
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                        // Unparseable colours fall back to the two resource colours, so the
                        // gradient is still replaced rather than left at the previous banner's
                        // colours.
                        colors[0] = itemView.getResources().getColor(R.color.cn_black_base_color);
                        colors[1] = itemView.getResources().getColor(R.color.cn_black_0_color);
                    }
                    drawable.setColors(colors);
                }

                @Override
                public void onBannerExposed(int index, List<Banner> bannerList) {
                    // Each exposure sends two analytics events, then recolours the header to the
                    // exposed banner.
                    BannerHelper.reportBannerAnalytics(index, bannerList.get(index), "379", "view_operation_banner");
                    BannerHelper.reportGroupBlockEvent(index, bannerList.get(index), 20000, TeachingPresenter.userGroupId, 87, "view_operation_banner");
                    applyBannerColors(bannerList.get(index));
                }

                @Override
                public void onBannerClicked(int index, List<Banner> bannerList) {
                    Banner banner = bannerList.get(index);
                    // A null entry in the list is skipped entirely, so no analytics, no source
                    // record and no navigation happen for it.
                    if (null != banner) {
                        BannerHelper.reportGroupBlockEvent(index, bannerList.get(index), 20000, TeachingPresenter.userGroupId, 87, "click_operation_banner");
                        VipSourceUtil.getInstance().recordSourceId(30127, banner.getmBannerId());
                        BannerHelper.reportBannerAnalytics(index, banner, "379", "click_operation_banner");
                        BannerHelper.openBanner(itemView.getContext(), banner, 54);
                    }
                }
            });

            pagerAdapter = new PagerAdapter();
            binding.mainPager.setAdapter(pagerAdapter);
            binding.mainPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                    // The indicator moves by whole pages, because positionOffset is not used. With
                    // 3 pages, position 1 gives 1/2 = 0.5, so the indicator is shifted half of the
                    // free track width.
                    float percent = position / (float) (pagerAdapter.getItemCount() - 1);
                    int remain = binding.indicatorBackgroundView.getWidth() - binding.indicatorView.getWidth();
                    binding.indicatorView.setTranslationX(remain * percent);
                }
            });
            // Starts a one-off demo of the goal pager. After 5 s it moves to page 1.
            // scrollBannerTo then schedules a move back to page 0 another 5 s later. That call
            // finds page 0 current and stops, so there is no endless loop.
            binding.getRoot().postDelayed(createAutoScrollTask(1), 5000);
            guideHelper = new PromoteActiveTaskBinder(getContext2(), binding.promoteActiveTaskBinding);
        }

        /**
         * The overlay is shown only when the entity exists, is marked to show and the login check
         * passes. Otherwise the promote guide is bound instead and both task groups are hidden.
         * This early return also means entity is non-null for the rest of the method.
         */
        private void bindTaskState(ReceiveStatusEntity entity, PromoteActiveTaskBean promoteActiveTaskBean) {
            if (entity == null || !entity.isShow() || !UserUtil.requireLogin(getContext2())) {
                //不显示任务蒙层
                guideHelper.bind(promoteActiveTaskBean);
                binding.taskGroup.setVisibility(View.GONE);
                binding.finishGroup.setVisibility(View.GONE);
                return;
            } else {
                guideHelper.hide();
            }
            // When every task has been received, the finish group replaces the task pager. The
            // pager is still populated below either way.
            boolean isReceived = ReceiveStatusEntityKt.getAllTaskReceiveState(entity);
            if (isReceived) {
                //已领取
                binding.taskGroup.setVisibility(View.GONE);
                binding.finishGroup.setVisibility(View.VISIBLE);
            } else {
                //新手任务未领取
                binding.taskGroup.setVisibility(View.VISIBLE);
                binding.finishGroup.setVisibility(View.GONE);
                // The first page is reported here because onPageSelected may not fire for the page
                // the pager starts on. Setting flag 0 keeps the callback from reporting it a
                // second time.
                if (!completedFlags.get(0)) {
                    // The preference key is per user, formed by appending the uid. Its value
                    // selects the first task's title in both the analytics detail and the entity
                    // built below.
                    boolean hasModify = DataStore.getInstance().getPreferences().getBoolean("complete_practice_guide" + UserUtil.getUid(), false);
                    String blockDetailsContent = hasModify ? YogaApp.getString(R.string.task1_title2) : YogaApp.getString(R.string.task1_title);
                    BlockAnalytics.create(20000, 147)
                            .setBlockContentFrame(String.valueOf(1))
                            .setClickSourceUrl(ReceiveStatusEntityKt.getTaskProgress(1))
                            .setBlockContentDetail(blockDetailsContent)
                            .setDyUserGroupSliceId(Integer.valueOf(TeachingPresenter.userGroupId))
                            .trackView();
                    completedFlags.set(0, true);
                }
            }

            // The adapter, its page callback and the page transformer are created only on the
            // first bind that reaches this point. Later binds only replace the items.
            if (taskAdapter == null) {
                taskAdapter = new TaskViewPagerAdapter(((index, position) -> onTaskSelected(index, position)));
                binding.taskPager.setAdapter(taskAdapter);
                binding.taskPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
                    @Override
                    public void onPageSelected(int position) {
                        super.onPageSelected(position);
                        binding.bannerIndicator.setCurrent(position);
                        // Positions map one-to-one onto completedFlags, which has four slots,
                        // matching the four entities supplied below.
                        if (!completedFlags.get(position)) {
                            String content = "";
                            // Guards against a selection arriving before items are set; in that
                            // case an empty detail string is reported.
                            if(position < taskAdapter.getItems().size()){
                                content = ((ReceiveStatusEntity) taskAdapter.getItems().get(position)).getBlockDetailsContent();
                            }
                            BlockAnalytics.create(20000, 147)
                                    .setBlockContentFrame(String.valueOf(position + 1))
                                    .setClickSourceUrl(ReceiveStatusEntityKt.getTaskProgress(position + 1))
                                    .setBlockContentDetail(content)
                                    .setDyUserGroupSliceId(Integer.valueOf(TeachingPresenter.userGroupId))
                                    .trackView();
                            completedFlags.set(position, true);
                        }
                    }

                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                        super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                        super.onPageScrollStateChanged(state);
                    }
                });
            }
            binding.bannerIndicator.setIndicatorColor(getResources2().getColor(R.color.yoga_base_color),
                    getResources2().getColor(R.color.cn_black_20_color));
            binding.bannerIndicator.setStyle(2);
            // 12 dp is the gap between pages; 16 dp is the left inset. 72 dp on the right leaves
            // part of the next task card visible.
            final int pageMarginPx = CommonUtil.dpToPx(getContext2(), 12);
            final int padding = CommonUtil.dpToPx(getContext2(), 16);
            final int nextItemVisibleOffset = CommonUtil.dpToPx(getContext2(), 72);
            if (pageTransformer == null) {
                // A limit of 4 keeps all four task pages laid out at once, so neighbouring cards
                // are already drawn when they peek in from the padding.
                binding.taskPager.setOffscreenPageLimit(4);
                pageTransformer = new CompositePageTransformer();
                pageTransformer.addTransformer(new MarginPageTransformer(pageMarginPx));
                //间距除了 ViewPage2 左右的间距，手动执行ViewPage的Padding，由于使用Padding必须要去掉clip属性
                binding.taskPager.getChildAt(0).setPadding(padding, 0, nextItemVisibleOffset, 0);
                ((RecyclerView) binding.taskPager.getChildAt(0)).setClipToPadding(false);
                binding.taskPager.setPageTransformer(pageTransformer);
            }
            //刷新任务UI
            taskEntities = new ArrayList<>();
            // Re-read on each bind so the first task's title and flag follow the latest preference
            // value.
            boolean hasModify = DataStore.getInstance().getPreferences().getBoolean("complete_practice_guide" + UserUtil.getUid(), false);
            String task1Title = hasModify ? YogaApp.getString(R.string.task1_title2) : YogaApp.getString(R.string.task1_title);
            // Each of the four entities is handed entity.getTasks() and entity.isShow(). They
            // differ only by task number 1 to 4, title and, for the first, the preference flag.
            taskEntities.add(new ReceiveStatusEntity(entity.getTasks(), entity.isShow(), 1, task1Title, hasModify));
            taskEntities.add(new ReceiveStatusEntity(entity.getTasks(), entity.isShow(), 2, YogaApp.getString(R.string.task2_title), false));
            taskEntities.add(new ReceiveStatusEntity(entity.getTasks(), entity.isShow(), 3, YogaApp.getString(R.string.task3_title), false));
            // The fourth page gets an empty title here.
            taskEntities.add(new ReceiveStatusEntity(entity.getTasks(), entity.isShow(), 4, "", false));
            taskAdapter.setItems(taskEntities, false);
            // All four pages are rebound explicitly after the items are replaced.
            taskAdapter.notifyItemChanged(0);
            taskAdapter.notifyItemChanged(1);
            taskAdapter.notifyItemChanged(2);
            taskAdapter.notifyItemChanged(3);
            //刷新Indicator
            binding.bannerIndicator.setVisibility(View.VISIBLE);
            binding.bannerIndicator.setIndicatorSize(CommonUtil.dpToPx(YogaApp.getContext(), 3), CommonUtil.dpToPx(YogaApp.getContext(), 6));
            // Dot count comes from the entity list, so it is always four here.
            binding.bannerIndicator.setCount(taskEntities.size());
            //绑定点击事件
            ViewClickHelper.bindClick(view -> onEntranceClicked(view), new View[]{binding.questionMaskIcon, binding.questionMaskFinishIcon});
        }

        /**
         * Either argument may be -1 to skip that step. For example, (2, 0) moves to the third page
         * and rebinds the first, while (-1, 3) only rebinds the fourth.
         */
        private void onTaskSelected(int goPosition, int refreshPosition) {
            if (binding != null && binding.taskPager != null) {
                if (goPosition > -1) {
                    binding.taskPager.setCurrentItem(goPosition);
                }
                if (refreshPosition > -1) {
                    taskAdapter.notifyItemChanged(refreshPosition);
                }
            }
        }

        /**
         * Opens the activity page from ApiUrls using link type 100 through the generic jump
         * handler.
         */
        private void onEntranceClicked(View view) throws Exception {
            Link link = new Link();
            link.link_type = 100;
            link.link_content = ApiUrls.getUnionActivity1259Url();
            YogaJumpBean.jump(getContext2(), link);
        }

        @Override
        public void bind2(HomeHeader data, int position) {
            // The divider's params object is edited in place. Its constraints are switched
            // depending on whether banners exist.
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) binding.divider.getLayoutParams();

            // With no banners, the divider hangs below the top view and the top view shrinks to
            // the action bar height. With banners, the divider is aligned to the banner's bottom
            // and the top view is dp_86 tall.
            if (data.getBannerList().isEmpty()) {
                binding.divider.setVisibility(View.GONE);
                binding.bannerView.setVisibility(View.GONE);
                params.bottomToBottom = ConstraintLayout.LayoutParams.UNSET;
                params.topToBottom = binding.topView.getId();
                binding.topView.getLayoutParams().height = StatusBarUtil.getActionBarHeight(getContext2());
            } else {
                binding.divider.setVisibility(View.VISIBLE);
                binding.bannerView.setVisibility(View.VISIBLE);
                params.bottomToBottom = binding.bannerView.getId();
                params.topToBottom = ConstraintLayout.LayoutParams.UNSET;
                int minHeight = (int) getResources2().getDimension(R.dimen.dp_86);
                binding.topView.getLayoutParams().height = minHeight;
            }
            // Each banner's numeric id is filled from its string id before the list is handed to
            // the banner view, so the click handler can record it.
            for (Banner banner : data.getBannerList()) {
                banner.setmBannerId(CommonUtil.parseIntSafe(banner.id));
            }
            binding.bannerView.setBannerList(data.getBannerList(), true);
            // Set before setItems so goal pages created afterwards carry this group id. Page
            // holders already created keep the value they were constructed with.
            pagerAdapter.position = data.iconUserGroupId;
            pagerAdapter.setItems(data.pageGoalList());
            // The page indicator is shown only when there are at least two goal pages. This
            // matches the auto-scroll guard, which also needs two.
            if (pagerAdapter.getItemCount() > 1) {
                binding.indicatorBackgroundView.setVisibility(View.VISIBLE);
                binding.indicatorView.setVisibility(View.VISIBLE);
            } else {
                binding.indicatorBackgroundView.setVisibility(View.GONE);
                binding.indicatorView.setVisibility(View.GONE);
            }
            // Stored before bindTaskState so the refresh and receive methods can find the current
            // entity.
            this.homeHeader = data;
            //任务逻辑
            bindTaskState(data.getReceiveStatusEntity(), this.homeHeader.getPromoteActiveTaskBean());
        }

        /**
         * A new Runnable per call captures the target page index for postDelayed.
         */
        private Runnable createAutoScrollTask(int index) {
            return () -> scrollBannerTo(index);
        }

        /**
         * Stops when the target page is already current or fewer than two pages exist. Otherwise
         * it moves there and schedules a return to page 0 in 5 s.
         */
        private void scrollBannerTo(int index) {
            if (binding.mainPager.getCurrentItem() == index || pagerAdapter.getItemCount() < 2) {
                return;
            }
            binding.mainPager.setCurrentItem(index);
            binding.getRoot().postDelayed(createAutoScrollTask(0), 5000);
        }

        /**
         * With no task adapter yet, or when refreshAll is true, the status is fetched from the
         * server. Otherwise the pages are only scrolled and rebound, and only when the stored
         * entity is set to show.
         */
        public void refreshTaskStatus(boolean refreshAll) {
            if (taskAdapter == null || refreshAll) {
                YogaHttpCommonRequest.getNewUserIndex(new ApiObserver() {
                    @Override
                    public void onNext(Object o) {
                        updateReceiveStatus((ReceiveStatusEntity) o);
                    }

                    // The fetched entity is dropped if nothing has been bound yet. A full adapter
                    // refresh, which re-runs bind2 and bindTaskState, is triggered only when
                    // refreshAll is true and the task adapter exists.
                    public void updateReceiveStatus(ReceiveStatusEntity entity) {
                        if (homeHeader == null) {
                            return;
                        }
                        homeHeader.setReceiveStatusEntity(entity);
                        if (taskAdapter != null && refreshAll) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
            } else if (homeHeader != null && homeHeader.getReceiveStatusEntity() != null && homeHeader.getReceiveStatusEntity().isShow()) {
                //页面刷新滚到未完成的地方
                binding.getRoot().postDelayed(this::scrollToFirstUnfinished, 200);
                taskAdapter.notifyItemChanged(0);
                taskAdapter.notifyItemChanged(1);
                taskAdapter.notifyItemChanged(2);
                taskAdapter.notifyItemChanged(3);
            }
        }

        private void scrollToFirstUnfinished() {
            // The value returned for the entity is used directly as a zero-based page index.
            int targetPosition = ReceiveStatusEntityKt.getMinUnFinishType(homeHeader.getReceiveStatusEntity());
            binding.taskPager.setCurrentItem(targetPosition);
        }

        /**
         * Stores the new entity and switches straight to the finished state without rebinding the
         * task pages.
         */
        public void onTaskReceived(ReceiveStatusEntity receiveStatusEntity) {
            if (homeHeader == null) {
                return;
            }
            homeHeader.setReceiveStatusEntity(receiveStatusEntity);
            binding.taskGroup.setVisibility(View.GONE);
            binding.finishGroup.setVisibility(View.VISIBLE);
        }

        /**
         * Updates the stored entity, then marks the fourth task of the fourth page entity with
         * status 1 and rebinds only that page.
         */
        public void markTaskReceived(ReceiveStatusEntity receiveStatusEntity) {
            homeHeader.setReceiveStatusEntity(receiveStatusEntity);
            //将最后一项设置为已领取
            if (taskEntities != null && taskEntities.size() > 3) {
                if (taskEntities.get(3).getTasks().size() > 3) {
                    taskEntities.get(3).getTasks().get(3).setStatus(1);
                    taskAdapter.setItems(taskEntities, false);
                    taskAdapter.notifyItemChanged(3);
                }
            }
        }
    }

    /**
     * Pages of the goal pager. Each page is one list of goals, and position carries the group id
     * down to the page holders.
     */
    public static class PagerAdapter extends BasicAdapter {
        public int position;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createPagerViewHolder(parent, viewType);
        }

        public BasicViewHolder<List<TeachingHeader.Goal>> createPagerViewHolder(ViewGroup parent, int viewType) {
            View child = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_teaching_page_goal, parent, false);
            // The group id is copied at creation time, not read at bind time.
            return new PagerViewHolder(child, position);
        }
    }

    /**
     * One goal page, shown as a five-column grid. position here is the group id used in analytics,
     * not the adapter position.
     */
    public static class PagerViewHolder extends BasicViewHolder<List<TeachingHeader.Goal>> {

        private final ItemTeachingPageGoalBinding binding;
        private final GoalAdapter goalAdapter;
        public int position;

        public PagerViewHolder(View itemView, int position) {
            super(itemView);
            binding = ItemTeachingPageGoalBinding.bind(itemView);
            this.position = position;
            goalAdapter = new GoalAdapter();
            // Five columns match GoalViewHolder, which sizes each cell to a fifth of the screen
            // width.
            binding.recyclerView.setLayoutManager(new GridLayoutManager(getContext2(), 5));
            binding.recyclerView.setAdapter(goalAdapter);
        }

        @Override
        public void bind2(List<TeachingHeader.Goal> data, int position) {
            // String.valueOf(position) + 88 concatenates rather than adds, so page 0 gives key
            // "088" and page 1 gives "188". Each page's goals are reported as viewed only on the
            // first call that marks that key.
            if (FirstShowFilter.markFirstShown(20000, String.valueOf(position) + 88)) {
                for (TeachingHeader.Goal goal : data) {
                    // The bind2 position parameter shadows the field; this.position is the group
                    // id passed to analytics.
                    BlockAnalytics.create(20000, 88)
                            .setClickSourceUrl(goal.name)
                            .setDyUserGroupSliceId(this.position)
                            .trackView();
                }
            }
            // Passed to the goal adapter before setItems so new goal holders get the same group
            // id.
            goalAdapter.position = this.position;
            goalAdapter.setItems(data);
        }
    }

    /**
     * Grid of goal icons for one page; position is the group id handed to each GoalViewHolder at
     * creation.
     */
    public static class GoalAdapter extends BasicAdapter {
        public int position;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createGoalViewHolder(parent, viewType);
        }

        public BasicViewHolder<TeachingHeader.Goal> createGoalViewHolder(ViewGroup parent, int viewType) {
            View child = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_teaching_goal_v9, parent, false);
            return new GoalViewHolder(child, position);
        }
    }

    /**
     * One goal icon with title and optional sub-icon; a click records analytics and navigates to
     * the goal's link.
     */
    public static class GoalViewHolder extends BasicViewHolder<TeachingHeader.Goal> {
        private ItemTeachingGoalV9Binding binding;
        public int position;

        private GoalViewHolder(View itemView, int position) {
            super(itemView);
            binding = ItemTeachingGoalV9Binding.bind(itemView);
            this.position = position;
            int screenWidth = getResources2().getDisplayMetrics().widthPixels;
            int screenHeight = getResources2().getDisplayMetrics().heightPixels;
            // The smaller screen side is used, so the cell width stays the same in landscape. For
            // example, 1080 x 2340 px with dp_8 as 24 px gives (1080 - 24) / 5 = 211 px per cell.
            int minScreenWidth = (int) (Math.min(screenWidth, screenHeight) - getResources2().getDimension(R.dimen.dp_8));
            int itemWidth = minScreenWidth / 5;
            // Layout params exist here because the view was inflated against a parent with
            // attachToRoot false.
            ViewGroup.LayoutParams params = itemView.getLayoutParams();
            params.width = itemWidth;
            itemView.setLayoutParams(params);
        }

        @Override
        public void bind2(TeachingHeader.Goal data, int position) {
            FrescoImageLoader2.setImageUri(binding.icon, data.icon_url);
            binding.title.setText(data.name);
            // The sub-icon is hidden when sub_icon is empty, so a recycled holder does not keep an
            // earlier goal's badge.
            if (TextUtils.isEmpty(data.sub_icon)) {
                binding.subIcon.setVisibility(View.GONE);
            } else {
                binding.subIcon.setVisibility(View.VISIBLE);
                FrescoImageLoader2.setImageUri(binding.subIcon, data.sub_icon);
            }
            // The click handler captures this bind's goal, so it is rebound each time the holder
            // is reused.
            ViewClickHelper.bindClick(view -> onGoalClicked(data, view), new View[]{binding.getRoot()});
        }

        /**
         * Goals with no link are ignored before any analytics are sent. Otherwise three tracking
         * calls run in order before the jump.
         */
        private void onGoalClicked(TeachingHeader.Goal data, View view) throws Exception {
            if (data.link == null) {
                return;
            }
            VipSourceUtil.getInstance().recordSource(30128, data.name);
            BlockAnalytics.create(20000, 88)
                    .setClickSourceUrl(data.name)
                    .setDyUserGroupSliceId(position)
                    .trackClick();
            AnalyticsUtil.trackClickGeneral("379",
                    270,
                    data.id,
                    data.name, data.link.link_type);
            YogaJumpHelper.jump(getContext2(), data.getYogaJumpBean(), 0, false);
        }
    }

    /**
     * Supplies the task cards; the listener given here is passed to every card holder it creates.
     */
    public static class TaskViewPagerAdapter extends BasicAdapter {
        private TaskSelectListener listener;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createTaskViewHolder(parent, viewType);
        }

        public TaskViewPagerAdapter(TaskSelectListener listener) {
            this.listener = listener;
        }

        public BasicViewHolder<ReceiveStatusEntity> createTaskViewHolder(ViewGroup parent, int viewType) {
            ItemNewComerTaskBinding inflate = ItemNewComerTaskBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            // Each card gets the shared listener, which in the header holder leads to
            // onTaskSelected.
            return new NewComerTaskViewHolder(inflate, listener);
        }
    }

    /**
     * index is the page to move to and position the page to rebind. In the header holder, -1 for
     * either one skips that step.
     */
    public interface TaskSelectListener {
        void onSelectItem(int index, int position);
    }
}
