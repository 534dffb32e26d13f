/*
 * Adapter for a vertical list that mixes one kind of header row (a TeachingBannerBean) with
 * category rows (YogaTeachingResultBean.YogaTeachingCategoryBean). setData replaces the adapter's
 * own list and redraws everything. getItemViewType picks the header type only for banner beans,
 * and onCreateViewHolder builds the matching holder. Each holder's bind reads the shared items
 * list by position. The header shows a banner carousel and four shortcut entries. A category row
 * shows a title and a horizontal sub-list, and both a tap on the title and an over-scroll release
 * go through openCategory.
 */
package com.rendalor.cn.module.course.teaching;

import android.app.Activity;
import android.content.Intent;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rendalor.h2.ui.FrameworkActivity;
import com.rendalor.cn.R;
import com.rendalor.cn.components.banner.BannerView;
import com.rendalor.cn.components.banner.BannerHelper;
import com.rendalor.cn.components.banner.BannerListener;
import com.rendalor.cn.components.stat.StatTracker;
import com.rendalor.cn.components.yogahttp.ApiUrls;
import com.rendalor.cn.common.CourseLauncher;
import com.rendalor.cn.manager.CreateProgramManager;
import com.rendalor.cn.model.bean.Banner;
import com.rendalor.cn.model.bean.SessionNewNoticeResultBean;
import com.rendalor.cn.model.bean.TeachingBannerBean;
import com.rendalor.cn.model.bean.YogaTeachingResultBean;
import com.rendalor.cn.activity.ActListActivity;
import com.rendalor.cn.module.course.practice.AllPracticeActivity;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.utils.CacheStore;
import com.rendalor.cn.widget.ClickBinder;
import com.rendalor.cn.widget.overscroll.OverScrollDecor;
import com.rendalor.cn.widget.overscroll.SlideRecyclerView;

import io.reactivex.subjects.BehaviorSubject;

import java.util.ArrayList;
import java.util.List;

public class TeachingCategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes; they only need to differ from each other and from the base adapter's
     * default type 0, which gets the content layout.
     */
    private static final int ITEM_TYPE_HEADER = 111;
    private static final int ITEM_TYPE_CONTENT = 222;

    /**
     * The adapter owns this list and never replaces it: setData copies the caller's elements in,
     * so later changes to the caller's list show only after another setData.
     */
    private List<Object> items = new ArrayList<>();
    private Activity activity;
    private BehaviorSubject<Integer> refreshSubject;

    public TeachingCategoryAdapter(Activity activity, BehaviorSubject<Integer> refreshSubject) {
        this.activity = activity;
        this.refreshSubject = refreshSubject;
    }

    /**
     * A null argument becomes an empty list, which clears all rows; notifyDataSetChanged then
     * rebinds every visible holder.
     */
    public void setData(List<Object> items) {
        if (items == null) {
            items = new ArrayList<>();
        }
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Null items and out-of-range positions fall back to the base type 0. For example,
        // [banner, categoryA, null] gives 111, 222, 0, and the null row gets a content holder
        // whose bind returns early.
        if (items != null && items.size() > 0 && position < items.size()) {
            Object item = items.get(position);
            if (item == null) {
                return super.getItemViewType(position);
            }
            if (item instanceof TeachingBannerBean) {
                return ITEM_TYPE_HEADER;
            }
            return ITEM_TYPE_CONTENT;
        }
        return super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any type other than HEADER, including the fallback 0, inflates the content layout.
        if (viewType != ITEM_TYPE_HEADER) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_teaching_category_content, parent, false);
            return new TeachingContentViewHolder(itemView);
        }
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_teaching_category_header, parent, false);
        return new TeachingHeaderViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatch is by holder class, so a mismatched item is rejected by each bind's own
        // instanceof check rather than here.
        if (holder instanceof TeachingHeaderViewHolder) {
            ((TeachingHeaderViewHolder) holder).bind(position);
        } else if (holder instanceof TeachingContentViewHolder) {
            ((TeachingContentViewHolder) holder).bind(position);
        }
    }

    /**
     * Header row holder: binds the banner list and wires the shortcut entries; all click targets
     * call back into the adapter's activity.
     */
    public class TeachingHeaderViewHolder extends RecyclerView.ViewHolder {

        private BannerView bannerView;
        private LinearLayout yulegroupLayout, actListLayout;
        private LinearLayout coachSpeakLayout, allPracticeLayout;
        private ImageView newPracticeIcon;

        public TeachingHeaderViewHolder(View itemView) {
            super(itemView);
            // With a null activity or refreshSubject the constructor skips all view lookups, so
            // every view field stays null.
            if (activity == null || refreshSubject == null) {
                return;
            }

            yulegroupLayout = itemView.findViewById(R.id.ll_teaching_yulegroup);
            actListLayout = itemView.findViewById(R.id.ll_teaching_actlist);
            coachSpeakLayout = itemView.findViewById(R.id.ll_coach_speak);
            allPracticeLayout = itemView.findViewById(R.id.ll_all_practice);
            newPracticeIcon = itemView.findViewById(R.id.iv_practice_new);
            bannerView = itemView.findViewById(R.id.banner_view);
            // The banner height comes from BannerHelper at runtime and overrides the height set in
            // the layout.
            bannerView.getLayoutParams().height = BannerHelper.getBannerHeight(itemView.getResources());
            bannerView.setOnBannerListener(new BannerListener() {
                @Override
                public void onBannerShow(int position, @NonNull List<Banner> banners) {
                    // Each banner shown is logged with the fixed code "4" and the event name; the
                    // click path below does the same and then opens the banner through
                    // BannerHelper, passing 54.
                    BannerHelper.logBannerEvent(position, banners.get(position), "4", "view_operation_banner");
                }

                @Override
                public void onBannerClick(int position, @NonNull List<Banner> banners) {
                    StatTracker.track(activity, "215");
                    BannerHelper.logBannerEvent(position, banners.get(position), "4", "click_operation_banner");
                    BannerHelper.openBanner(activity, banners.get(position), 54);
                }
            });
        }

        /**
         * Position and item type are checked before any cast, so a stale position or a non-banner
         * item leaves the holder as it was.
         */
        public void bind(int position) {
            if (activity == null || items == null || position >= items.size()) {
                return;
            }
            Object item = items.get(position);
            if (item == null || !(item instanceof TeachingBannerBean)) {
                return;
            }

            TeachingBannerBean bannerBean = (TeachingBannerBean) item;
            bannerView.setBannerList(bannerBean.getBannerList(), true);

            // The badge is recomputed on every bind from CreateProgramManager, so a recycled
            // holder picks up the current state.
            updateNewPracticeBadge();

            // Click consumers are installed again on each bind; ClickBinder.of wraps the view and
            // hands the clicked view to accept.
            ClickBinder.of(yulegroupLayout).setConsumer(new ClickBinder.ClickConsumer() {
                @Override
                public void accept(Object o) throws Exception {
                    onClick((View) o);
                }

                public void onClick(View v) {
                    // The tab switch works only when this activity is hosted inside a
                    // FrameworkActivity parent; otherwise the tap records nothing and does
                    // nothing.
                    Activity parentActivity = activity.getParent();
                    if (parentActivity != null && parentActivity instanceof FrameworkActivity) {
                        AnalyticsUtil.record("4", 128, 0, "", 46);
                        ((FrameworkActivity) parentActivity).switchTab(2);
                    }
                }
            });
            ClickBinder.of(actListLayout).setConsumer(new ClickBinder.ClickConsumer() {
                @Override
                public void accept(Object o) throws Exception {
                    onClick((View) o);
                }

                public void onClick(View v) {
                    StatTracker.track(activity, "click_icon_exercise", "icon_name", activity.getString(R.string.cn_teaching_actlist_text));
                    AnalyticsUtil.record("4", 21, 0, "", 0);
                    StatTracker.track(activity, "videotab_pose_click");
                    StatTracker.track(activity, "213");
                    Intent intent = new Intent(activity, ActListActivity.class);
                    activity.startActivity(intent);
                }
            });
            ClickBinder.of(coachSpeakLayout).setConsumer(new ClickBinder.ClickConsumer() {
                @Override
                public void accept(Object o) throws Exception {
                    onClick((View) o);
                }

                public void onClick(View v) {
                    AnalyticsUtil.record("4", 161, 0, "", 0);
                    CourseLauncher.launchWeb(activity, ApiUrls.getTeachingUrl(), false, "", 0, true, 0, false, false);
                }
            });
            ClickBinder.of(allPracticeLayout).setConsumer(new ClickBinder.ClickConsumer() {
                @Override
                public void accept(Object o) throws Exception {
                    onClick((View) o);
                }

                public void onClick(View view) {
                    StatTracker.track(activity, "videotab_newclass_click");
                    StatTracker.track(activity, "click_icon_exercise", "icon_name", activity.getString(R.string.cn_teaching_new_practice_text));
                    AnalyticsUtil.record("4", 162, 0, "", 0);
                    // The first tap while the badge is showing dismisses it: it hides the icon,
                    // clears the flag in CreateProgramManager, and stores the latest_request_time
                    // from the cached notice bean if one is cached.
                    if (newPracticeIcon.getVisibility() == View.VISIBLE) {
                        newPracticeIcon.setVisibility(View.GONE);
                        CreateProgramManager.getInstance().setNewPracticeVisible(false);
                        SessionNewNoticeResultBean bean = (SessionNewNoticeResultBean) CacheStore.getInstance().get("session_new_list_notice_store_tag", SessionNewNoticeResultBean.class);
                        if (bean != null) {
                            CreateProgramManager.getInstance().setLatestRequestTime(bean.latest_request_time);
                        }
                    }

                    // This check runs after the badge handling, so the badge is dismissed even if
                    // no activity can be started.
                    if (activity == null) {
                        return;
                    }
                    StatTracker.track(activity, "videotab_allclassbottom_click");
                    Intent intent = AllPracticeActivity.createIntent(activity);
                    activity.startActivity(intent);
                }
            });

        }

        /**
         * Both branches set visibility explicitly, so a recycled holder cannot keep a badge left
         * over from an earlier bind.
         */
        private void updateNewPracticeBadge(){
            if (CreateProgramManager.getInstance().hasNewPractice()){
                newPracticeIcon.setVisibility(View.VISIBLE);
            }else {
                newPracticeIcon.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Category row holder: a clickable title plus a horizontal sub-list fed by its own
     * TeachingSpecialCategoryAdapter.
     */
    public class TeachingContentViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout categoryLayout;
        private TextView titleView;
        private SlideRecyclerView subRecyclerView;
        private TeachingSpecialCategoryAdapter subAdapter;
        private OverScrollDecor overScrollDecor;

        public TeachingContentViewHolder(View itemView) {
            super(itemView);
            // With no activity the views and subAdapter stay null; bind's subAdapter null check
            // then stops binding.
            if (activity == null) {
                return;
            }

            categoryLayout = itemView.findViewById(R.id.rl_teaching_category);

            titleView = itemView.findViewById(R.id.tv_teaching_category_title);

            subRecyclerView = itemView.findViewById(R.id.rv_sub_teaching_category);
            overScrollDecor = itemView.findViewById(R.id.osd_more);
            // The layout manager and sub-adapter are created once per holder and reused across
            // binds; bind only swaps the category data.
            subRecyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
            subAdapter = new TeachingSpecialCategoryAdapter(activity);
            subRecyclerView.setAdapter(subAdapter);
        }

        public void bind(int position) {
            if (activity == null || items == null || position >= items.size() || subAdapter == null) {
                return;
            }

            Object item = items.get(position);
            if (item == null || !(item instanceof YogaTeachingResultBean.YogaTeachingCategoryBean)) {
                return;
            }

            YogaTeachingResultBean.YogaTeachingCategoryBean categoryBean = (YogaTeachingResultBean.YogaTeachingCategoryBean) item;
            // The values are copied into finals so the two listeners below use this bind's
            // category, and each new bind replaces both listeners.
            final int categoryId = categoryBean.category_id;
            final String name = categoryBean.name;
            final int selectedType = categoryBean.selected_type;

            ClickBinder.of(categoryLayout).setConsumer(new ClickBinder.ClickConsumer() {
                @Override
                public void accept(Object o) throws Exception {
                    onClick((View) o);
                }

                public void onClick(View v) throws Exception {
                    AnalyticsUtil.record("4", 147, categoryId, name, 19);
                    openCategory(categoryId, name, selectedType);
                }
            });

            // Releasing an over-scroll on the sub-list opens the same category as tapping the
            // title row.
            overScrollDecor.setHorizontalScrollListener(new OverScrollDecor.HorizontalScrollListener() {
                @Override
                public void onSwipeReleased() {
                    openCategory(categoryId, name, selectedType);
                }
            });

            // The concatenation turns a null name into the text "null" instead of passing null to
            // setText.
            titleView.setText(name + "");

            subAdapter.bindCategory(categoryBean);
        }

    }

    /**
     * Both category triggers share this method; only category id 150 logs an extra tracking event
     * before launching the category screen.
     */
    private void openCategory(int categoryId, String name, int selectedType) {
        if (activity == null) {
            return;
        }
        if (categoryId == 150) {
            StatTracker.track(activity, "kolprogram_list_enter", "exercise_kolviewmore_click");
        }
        CourseLauncher.launchCategory(activity, categoryId, name, selectedType, 0, false, false);
    }

}
