/*
 * Fills a RecyclerView with one teaching category's content: plan cards first, then session cards,
 * then a single trailing "view all" cell. bindCategory is the entry point; it stores the
 * category's name, id and selected type and rebuilds the shared items list. getItemViewType maps
 * each element's class to a type code, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder hands the position to that holder, which reads items itself. Each card's click
 * reports analytics, then goes through onPlanClick, onSessionClick or onMoreClick, which use the
 * shared activity and category fields to track the event and launch the target screen.
 */
package com.rendalor.cn.module.course.teaching;

import android.app.Activity;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.components.image.ImageLoader;
import com.rendalor.cn.components.stat.StatTracker;
import com.rendalor.cn.common.CourseLauncher;
import com.rendalor.cn.model.bean.ClientConfigForm;
import com.rendalor.cn.model.bean.YogaTeachingResultBean;
import com.rendalor.cn.module.course.session.SessionHelper;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.utils.AppUtil;
import com.rendalor.cn.utils.CacheStore;
import com.rendalor.cn.widget.ClickBinder;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class TeachingSpecialCategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Order and element class here decide layout: plans, then sessions, then one plain Object as
     * the last element.
     */
    private List<Object> items = new ArrayList<>();
    /**
     * Read from the cache once in the constructor; bindPlanItem checks it for null and skips the
     * level labels in that case.
     */
    private final ClientConfigForm.ResourceLevelList resourceLevelList;
    /**
     * These three fields are set by bindCategory and read later by the click handlers and the
     * analytics calls.
     */
    private String categoryName = "";
    private int categoryId = 0;
    private int selectedType = 0;
    /**
     * Every bind and click method returns early when this is null, because it supplies resources,
     * strings and the context for launching.
     */
    private Activity activity;

    public TeachingSpecialCategoryAdapter(Activity activity) {
        this.activity = activity;
        resourceLevelList = (ClientConfigForm.ResourceLevelList) CacheStore.getInstance().
                getObject("com.rendalor.cn.utils.ConfigUtil.RESOURCE_LEVEL_LIST", ClientConfigForm.ResourceLevelList.class);
    }

    /**
     * A null category is replaced by an empty bean, so the fields reset to that bean's defaults.
     * Example: 2 plans and 3 sessions give 6 items, with positions 0–1 as plans, 2–4 as sessions
     * and 5 as the "view all" cell.
     */
    public void bindCategory(YogaTeachingResultBean.YogaTeachingCategoryBean category) {
        if (category == null) {
            category = new YogaTeachingResultBean.YogaTeachingCategoryBean();
        }
        this.categoryName = category.name;
        this.categoryId = category.category_id;
        this.selectedType = category.selected_type;
        items.clear();
        items.addAll(category.program_list);
        items.addAll(category.session_list);
        //全部
        items.add(new Object());
        // The whole list is rebuilt, so a full refresh is used instead of range notifications.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // An out-of-range position or a null element falls back to the base adapter's type, which
        // is 0; onCreateViewHolder's default case then inflates the "view all" layout.
        if (items == null || items.size() <= 0 || position >= items.size()) {
            return super.getItemViewType(position);
        }
        Object item = items.get(position);
        if (item == null) {
            return super.getItemViewType(position);
        }
        if (item instanceof YogaTeachingResultBean.TeachingCategoryPlanBean) {
            return 111;
        }
        if (item instanceof YogaTeachingResultBean.TeachingCategorySessionBean) {
            return 222;
        }
        // This covers every element that is neither a plan nor a session, including the trailing
        // sentinel.
        return 333;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The cases must match the codes from getItemViewType; an unknown code falls through to
        // the "view all" layout.
        switch (viewType) {
            case 111:
                View viewPlan = LayoutInflater.from(parent.getContext()).
                        inflate(R.layout.item_teaching_category_plan, parent, false);
                return new TeachingCategoryPlanViewHolder(viewPlan);
            case 222:
                View viewSession = LayoutInflater.from(parent.getContext()).
                        inflate(R.layout.item_teaching_category_session, parent, false);
                return new TeachingCategorySessionViewHolder(viewSession);
            case 333:
            default:
                View viewMore = LayoutInflater.from(parent.getContext()).
                        inflate(R.layout.item_teaching_category_more, parent, false);
                return new TeachingCategoryMoreViewHolder(viewMore);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatch goes by holder class, not by view type. Each bind method checks the position
        // and the element class again before it touches the item.
        if (holder instanceof TeachingCategoryPlanViewHolder) {
            ((TeachingCategoryPlanViewHolder) holder).bindPlanItem(position);
            return;
        }
        if (holder instanceof TeachingCategorySessionViewHolder) {
            ((TeachingCategorySessionViewHolder) holder).bindSessionItem(position);
            return;
        }
        if (holder instanceof TeachingCategoryMoreViewHolder) {
            ((TeachingCategoryMoreViewHolder) holder).bindMoreItem(position);
        }
    }

    /**
     * Records an exercise click tagged "project" with the program id, then opens the program,
     * passing the id as a string and the plan's series type.
     */
    private void onPlanClick(YogaTeachingResultBean.TeachingCategoryPlanBean ppBean) {
        if (activity == null || ppBean == null) {
            return;
        }
        StatTracker.trackEventWithAttributes(activity, "click_action_exercise", "action_id", ppBean.programId + "", "action_type", "project");
        CourseLauncher.openProgram(activity, ppBean.programId + "", ppBean.series_type, "", 0, false, false);
    }

    /**
     * Works like onPlanClick, but the event is tagged "lesson" and the session's vc value goes to
     * openSession.
     */
    private void onSessionClick(YogaTeachingResultBean.TeachingCategorySessionBean sessionBean) {
        if (activity == null || sessionBean == null) {
            return;
        }
        StatTracker.trackEventWithAttributes(activity, "click_action_exercise", "action_id", sessionBean.sessionId + "", "action_type", "lesson");
        CourseLauncher.openSession(activity, sessionBean.sessionId + "", sessionBean.vc, 0, false, false);
    }

    /**
     * Category 150 also sends one extra event. Every category then passes the stored id, name and
     * selected type to CourseLauncher.launchCategory.
     */
    private void onMoreClick() {
        if (activity == null) {
            return;
        }
        if (categoryId == 150) {
            StatTracker.trackEvent(activity, "kolprogram_list_enter", "exercise_kolviewmore_click");
        }
        CourseLauncher
                .launchCategory(activity, categoryId, categoryName, selectedType, 0, false, false);
    }

    /**
     * All child views are looked up once in the constructor and reused on each rebind.
     */
    public class TeachingCategoryPlanViewHolder extends RecyclerView.ViewHolder {

        private SimpleDraweeView coverImage;
        private ImageView vipBadge;
        private ImageView xmBadge;
        private TextView titleText;
        private ImageView tagImage;
        private TextView countText;
        private TextView levelText;
        private TextView levelExtraText;

        public TeachingCategoryPlanViewHolder(View itemView) {
            super(itemView);
            coverImage = (SimpleDraweeView) itemView.findViewById(R.id.sdv_item_selected_plan);
            vipBadge = (ImageView) itemView.findViewById(R.id.iv_plan_new_product_vip);
            xmBadge = (ImageView) itemView.findViewById(R.id.iv_plan_new_product_xm);
            titleText = (TextView) itemView.findViewById(R.id.tv_plan_title);
            tagImage = (ImageView) itemView.findViewById(R.id.iv_plan_new_product_tag);
            countText = (TextView) itemView.findViewById(R.id.tv_plan_count);
            levelText = (TextView) itemView.findViewById(R.id.tv_level);
            levelExtraText = (TextView) itemView.findViewById(R.id.tv_level_extra);
        }

        /**
         * Any early return leaves the recycled view showing whatever it was last bound to.
         */
        public void bindPlanItem(int position) {
            if (activity == null || items == null || position >= items.size()) {
                return;
            }
            Object object = items.get(position);
            if (object == null || !(object instanceof YogaTeachingResultBean.TeachingCategoryPlanBean)) {
                return;
            }
            final YogaTeachingResultBean.TeachingCategoryPlanBean plan = (YogaTeachingResultBean.TeachingCategoryPlanBean) object;
            // The integer resources are widened to float so the division keeps its fraction. For
            // example, 16 and 9 give about 1.78, where integer division would give 1.
            float cover_width = activity.getResources().
                    getInteger(R.integer.plan_list_cover_width);
            float cover_height = activity.getResources().
                    getInteger(R.integer.plan_list_cover_height);
            coverImage.setAspectRatio(cover_width / cover_height);
            // The same values, cast back to int, become the requested image size.
            ImageLoader.load(coverImage,
                    AppUtil.resizeImageUrl(plan.logo_cover, (int) cover_width, (int) cover_height));
            // Only series type 1 is displayed. Any other type hides the whole card, but the item
            // stays in the list and keeps its position.
            if (plan.series_type == 1) {
                itemView.setVisibility(View.VISIBLE);
                boolean vipVisible = SessionHelper.isAdvancedLevel(plan.member_level);
                vipBadge.setVisibility(vipVisible ? View.VISIBLE : View.GONE);
                // The limit-free badge takes priority: when it is shown, the VIP badge is hidden,
                // so the two are never visible together.
                boolean xmVisible = plan.isLimitFree();
                xmBadge.setVisibility(xmVisible ? View.VISIBLE : View.GONE);
                if (xmVisible) {
                    vipBadge.setVisibility(View.GONE);
                }
                titleText.setVisibility(View.VISIBLE);
                titleText.setText(plan.title);
                // The extra tag image is shown only when the tags list contains the value 2.
                if (plan.tags != null && plan.tags.contains(2)) {
                    tagImage.setVisibility(View.VISIBLE);
                } else {
                    tagImage.setVisibility(View.GONE);
                }
                countText.setVisibility(View.VISIBLE);
                // The session count is joined with a localized unit string, with no space added.
                countText.setText(plan.session_count + activity.getString(R.string.yoga_node));
                levelText.setVisibility(View.VISIBLE);
                levelExtraText.setVisibility(View.VISIBLE);
                if (resourceLevelList != null) {
                    // The level lookup is keyed by the program id as a string. When the list or
                    // the entry is missing, neither label's text is set on this bind.
                    ClientConfigForm.TagDict levelDict = resourceLevelList.getProgramLevel(String.valueOf(plan.programId));
                    if (levelDict != null) {
                        levelText.setText(levelDict.tab_title);
                        levelExtraText.setText(levelDict.tab_sub_title);
                    }
                }
                // A new click subscription is made on every bind. It captures the plan for this
                // position, so the click opens the item currently shown.
                ClickBinder.bind(itemView).subscribe(new ClickBinder.ClickConsumer() {
                    @Override
                    public void onClick(View view) {
                        // Analytics are reported before navigation starts.
                        AnalyticsUtil.reportClick("4", 147, plan.programId, categoryName, 3);
                        onPlanClick(plan);
                    }
                });
                return;
            }
            // Reached only when the plan's series type is not 1.
            itemView.setVisibility(View.GONE);
        }
    }

    public class TeachingCategorySessionViewHolder extends RecyclerView.ViewHolder {

        private SimpleDraweeView coverImage;
        private ImageView vipBadge;
        private ImageView xmBadge;
        private TextView descText;

        public TeachingCategorySessionViewHolder(View itemView) {
            super(itemView);
            coverImage = (SimpleDraweeView) itemView.findViewById(R.id.sdv_item_selected_session);
            vipBadge = (ImageView) itemView.findViewById(R.id.iv_session_new_product_vip);
            xmBadge = (ImageView) itemView.findViewById(R.id.iv_session_new_product_xm);
            descText = (TextView) itemView.findViewById(R.id.tv_session_desc_text);
        }

        /**
         * Unlike plans, every session is shown; there is no series-type filter.
         */
        public void bindSessionItem(int position) {
            if (activity == null || items == null || position >= items.size()) {
                return;
            }
            Object object = items.get(position);
            if (object == null || !(object instanceof YogaTeachingResultBean.TeachingCategorySessionBean)) {
                return;
            }
            final YogaTeachingResultBean.TeachingCategorySessionBean session = (YogaTeachingResultBean.TeachingCategorySessionBean) object;
            float cover_width = activity.getResources().
                    getInteger(R.integer.session_list_cover_width);
            float cover_height = activity.getResources().
                    getInteger(R.integer.session_list_cover_height);
            coverImage.setAspectRatio(cover_width / cover_height);
            ImageLoader.load(coverImage,
                    AppUtil.resizeImageUrl(session.logo_cover, (int) cover_width, (int) cover_height));
            // Same badge rule as plans: limit-free hides VIP.
            boolean vipVisible = SessionHelper.isAdvancedLevel(session.member_level);
            vipBadge.setVisibility(vipVisible ? View.VISIBLE : View.GONE);
            boolean xmShow = session.isLimitFree();
            xmBadge.setVisibility(xmShow ? View.VISIBLE : View.GONE);
            if (xmShow) {
                vipBadge.setVisibility(View.GONE);
            }
            descText.setText(session.title);
            ClickBinder.bind(itemView).subscribe(new ClickBinder.ClickConsumer() {
                @Override
                public void onClick(View view) throws Exception {
                    AnalyticsUtil.reportClick("4", 147, session.sessionId, categoryName, 2);
                    onSessionClick(session);
                }
            });
        }
    }

    /**
     * The layout has no child views that get bound; the holder only attaches the click.
     */
    public class TeachingCategoryMoreViewHolder extends RecyclerView.ViewHolder {

        public TeachingCategoryMoreViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Any non-null element is accepted here; in practice this is the trailing sentinel.
         */
        public void bindMoreItem(int position) {
            if (activity == null || items == null || position >= items.size()) {
                return;
            }
            Object object = items.get(position);
            if (object == null) {
                return;
            }
            ClickBinder.bind(itemView).subscribe(new ClickBinder.ClickConsumer() {
                @Override
                public void onClick(View view) throws Exception {
                    // The category id goes where the item id goes in the other two click reports.
                    AnalyticsUtil.reportClick("4", 147, categoryId, categoryName, 19);
                    onMoreClick();
                }
            });
        }
    }
}
