/*
 * Shows a horizontal strip of recently practiced items for a logged-in user. The outer holder owns
 * a nested horizontal RecyclerView, and its adapter creates one inner holder per entry. The outer
 * bind2 hands the bean's list to that adapter, reports a block view once per filter key, and
 * resets the scroll offset when the bean's JSON differs from the last one seen. Each inner holder
 * picks a category label, cover image and click action from the entry's resourceType. Each click
 * action reports a block click with a 1-based position and then opens a detail screen; for types 4
 * to 7 it shows a toast instead when the entry's status is not "1".
 */
package com.rendalor.h2.ui.practice.holder;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.common.ActivityRouter;
import com.rendalor.cn.components.analytics.FirstShowFilter;
import com.rendalor.cn.components.fresco.FrescoImageLoader2;
import com.rendalor.cn.databinding.ItemRecentlyPracticeInnerBinding;
import com.rendalor.cn.module.course.yogaschool.TrainingPlanDetailActivity;
import com.rendalor.cn.utils.UiStyleUtils;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.h2.basic.BasicAdapter;
import com.rendalor.h2.components.toast.ToastUtil;
import com.rendalor.h2.model.RecentlyPracticeBean;
import com.rendalor.h2.model.sensor.BlockClick;
import com.rendalor.h2.model.sensor.BlockView;
import com.rendalor.h2.ui.intellgence.detail.IntelligenceDetailActivity;
import com.rendalor.h2.util.UserUtil;
import com.google.gson.Gson;

/**
 * The constructor calls bindViews first because recyclerView is only assigned there and is used
 * right after.
 */
public class RecentlyPracticeViewHolderV9 extends BasicAdapter.BasicViewHolder<Object> {
    private final RecentlyPracticeAdapter adapter;
    /**
     * Static, so one value is shared by every instance of this holder and outlives any single
     * holder; bind2 compares each new bean's JSON against it.
     */
    private static String lastJson = "";
    private RecyclerView recyclerView;

    public RecentlyPracticeViewHolderV9(View itemView) {
        super(itemView);
        bindViews(itemView);
        // Nested scrolling is turned off so the inner horizontal list does not take part in the
        // parent's nested scroll dispatch; the layout manager is horizontal and not reversed.
        recyclerView.setNestedScrollingEnabled(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext2(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new RecentlyPracticeAdapter();
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void bind2(Object data, int position) {
        if (recyclerView == null)
            return;
        // Nothing is updated unless the data is a RecentlyPracticeBean, the user is logged in and
        // the list has at least one entry; otherwise the adapter keeps whatever items it already
        // had.
        if (data instanceof RecentlyPracticeBean) {
            RecentlyPracticeBean recentlyPracticeBean = (RecentlyPracticeBean) data;
            if (UserUtil.isLogin()) {
                if (recentlyPracticeBean.list != null && recentlyPracticeBean.list.size() != 0) {
                    // markFirstShown gates the report, so BlockView.pageBlock fires only when the
                    // filter returns true for this page and key rather than on every rebind.
                    if (FirstShowFilter.markFirstShown(20001, "106")) {
                        BlockView.pageBlock(20001, 106);
                    }
                    // Items are set before the JSON comparison, so the adapter always receives the
                    // latest list even when the scroll offset is kept.
                    adapter.setItems(recentlyPracticeBean.list);
                    // Scroll back to the start only when the content has changed
                    String json = new Gson().toJson(recentlyPracticeBean);
                    // The whole bean is serialized, so a change in any field, not only in the
                    // list, counts as new content. An identical bean rebound after the user
                    // scrolled keeps the offset, while a reordered list jumps back to position 0.
                    if (!TextUtils.equals(lastJson, json)) {
                        lastJson = json;
                        recyclerView.scrollToPosition(0);
                    }
                }
            }
        }
    }

    private void bindViews(View view) {
        recyclerView = view.findViewById(R.id.recycler_view);
    }

    /**
     * Adapter for the inner strip; onCreateViewHolder delegates to createItemHolder, which ignores
     * viewType, so every row is an InnerViewHolder.
     */
    static class RecentlyPracticeAdapter extends BasicAdapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemHolder(parent, viewType);
        }

        static class InnerViewHolder extends BasicViewHolder<RecentlyPracticeBean.ListBean> {
            private final ItemRecentlyPracticeInnerBinding binding;

            public InnerViewHolder(View itemView) {
                super(itemView);
                binding = ItemRecentlyPracticeInnerBinding.bind(itemView);
            }

            @Override
            public void bind2(RecentlyPracticeBean.ListBean item, int position) {
                // Both the binding and the item are checked before any view is touched; a null
                // item leaves the row showing its previous content.
                if (binding == null || item == null) return;
                ViewClickHelper.ClickConsumer<View> consumer = null;
                String category;
                // resourceType selects both the category label and the click handler; values
                // outside 1 to 7 get a null label and no handler is bound.
                switch (item.resourceType) {
                    case 1:
                        category = getContext2().getString(R.string.course_default_text);
                        consumer = view -> openSession(position, item, view);
                        break;
                    case 2:
                        category = getContext2().getString(R.string.plan_detail_list_text);
                        consumer = view -> openPlan(position, item, view);
                        break;
                    case 3:
                        category = getContext2().getString(R.string.cn_teaching_kol_text);
                        consumer = view -> openKolPlan(position, item, view);
                        break;
                    case 4:
                        category = getContext2().getString(R.string.my_practice_o2_partner_text);
                        consumer = view -> openPartnerPlan(item, position, view);
                        break;
                    case 5:
                        category = getContext2().getString(R.string.elective_course);
                        consumer = view -> openElective(item, position, view);
                        break;
                    case 6:
                        category = getContext2().getString(R.string.intelligence_schedule);
                        consumer = view -> openIntelligence(item, position, view);
                        break;
                    case 7:
                        category = getContext2().getString(R.string.custom_schedule);
                        consumer = view -> openSchedule(item, position, view);
                        break;
                    default:
                        category = null;
                }
                // The chosen lambda captures this bind's position and item, so a click reports the
                // slot the row was bound at.
                if (consumer != null) {
                    ViewClickHelper.bind(consumer, binding.getRoot());
                }
                // Types 1, 6 and 7 load logoCover with a session-style placeholder keyed by
                // resourceId; other types show a fixed shape resource only when logoCover is
                // empty.
                if (item.resourceType == 1 ||
                        item.resourceType == 6 ||
                        item.resourceType == 7) {
                    // getSessionBackground is called twice: first to test for 0, meaning no
                    // placeholder (null), then to load the drawable resource.
                    Drawable myIcon = com.rendalor.cn.utils.UiStyleUtils.getSessionBackground(item.resourceId) == 0
                            ? null : (getResources2().getDrawable(com.rendalor.cn.utils.UiStyleUtils.getSessionBackground(item.resourceId)));
                    if (myIcon != null) {
                        // Bounds are set to the drawable's intrinsic size before it is handed to
                        // Fresco as a placeholder.
                        myIcon.setBounds(0, 0, myIcon.getIntrinsicWidth(), myIcon.getIntrinsicHeight());
                    }
                    FrescoImageLoader2.setImageUriWithPlaceholder(binding.coverView, item.logoCover, myIcon);
                } else {
                    if (TextUtils.isEmpty(item.logoCover)) {
                        FrescoImageLoader2.setResImage(binding.coverView, R.drawable.shape_default);
                    } else {
                        FrescoImageLoader2.setImageUri(binding.coverView, item.logoCover);
                    }
                }
                // category is null for unknown types, which clears the label.
                binding.categoryView.setText(category);
                binding.titleView.setText(item.title);
                // With no subTitle object the subtitle view is left as it was.
                if (item.subTitle != null) {
                    String subTitleText;
                    if (!TextUtils.isEmpty(item.subTitle.prefix)) {
                        // Prefix and content are joined with two spaces, e.g. prefix "A" and
                        // content "B" give "A  B"; an empty or null prefix shows the content
                        // alone.
                        subTitleText = String.format("%s  %s", item.subTitle.prefix, item.subTitle.content);
                    } else {
                        subTitleText = item.subTitle.content;
                    }
                    binding.subtitleView.setText(subTitleText);
                }
            }

            /**
             * Every open method reports BlockClick with the same page and block values, with
             * position + 1 as the 1-based slot (position 0 is sent as "1") and a type code that
             * differs per branch, before it navigates.
             */
            private void openSession(int position, RecentlyPracticeBean.ListBean bean, View v) throws Exception {
                BlockClick.pageGroupBlockDetailFrameIdTypeUrl(20001, 0, 106, String.valueOf(position + 1), "0", bean.resourceId, 2, "");
                ActivityRouter.openSessionDetail(getContext2(), String.valueOf(bean.resourceId), 0, 0, false);
            }

            private void openPlan(int position, RecentlyPracticeBean.ListBean bean, View v) throws Exception {
                BlockClick.pageGroupBlockDetailFrameIdTypeUrl(20001, 0, 106, String.valueOf(position + 1), "0", bean.resourceId, 3, "");
                // Same route as openKolPlan except that 1 is passed where openKolPlan passes 2.
                ActivityRouter.openPlanDetail(getContext2(), String.valueOf(bean.resourceId), 1, "", 0, false, null);
            }

            private void openKolPlan(int position, RecentlyPracticeBean.ListBean bean, View v) throws Exception {
                BlockClick.pageGroupBlockDetailFrameIdTypeUrl(20001, 0, 106, String.valueOf(position + 1), "0", bean.resourceId, 30, "");
                ActivityRouter.openPlanDetail(getContext2(), String.valueOf(bean.resourceId), 2, "", 0, false, null);
            }

            private void openPartnerPlan(RecentlyPracticeBean.ListBean item, int position, View v) throws Exception {
                // Types 4 to 7 open only when status equals "1"; TextUtils.equals also accepts a
                // null status, which then takes the toast branch.
                if (TextUtils.equals("1", item.status)) {
                    BlockClick.pageGroupBlockDetailFrameIdTypeUrl(20001, 0, 106, String.valueOf(position + 1), "0", item.resourceId, 21, "");
                    Intent intent = TrainingPlanDetailActivity.newIntent(getContext2(), item.o2SessionId, String.valueOf(item.resourceId));
                    startActivitySafely(intent);
                } else {
                    ToastUtil.show(getContext2().getString(R.string.last_practice_train_err));
                }
            }

            private void openElective(RecentlyPracticeBean.ListBean item, int position, View v) throws Exception {
                if (TextUtils.equals("1", item.status)) {
                    BlockClick.pageGroupBlockDetailFrameIdTypeUrl(20001, 0, 106, String.valueOf(position + 1), "0", item.resourceId, 55, "");
                    ActivityRouter.openPlanDetail(getContext2(), String.valueOf(item.resourceId), 5, "", 0, false, null);
                } else {
                    ToastUtil.show(getContext2().getString(R.string.last_practice_elective_err));
                }
            }

            private void openIntelligence(RecentlyPracticeBean.ListBean item, int position, View v) throws Exception {
                if (TextUtils.equals("1", item.status)) {
                    BlockClick.pageGroupBlockDetailFrameIdTypeUrl(20001, 0, 106, String.valueOf(position + 1), "0", item.resourceId, 0, "");
                    // Unlike the other branches, this screen is opened without the entry's
                    // resourceId, with null as the second argument.
                    Intent intent = IntelligenceDetailActivity.createIntent(getContext2(), null);
                    getContext2().startActivity(intent);
                } else {
                    ToastUtil.show(getContext2().getString(R.string.last_practice_intelligence_err));
                }
            }

            private void openSchedule(RecentlyPracticeBean.ListBean item, int position, View v) throws Exception {
                if (TextUtils.equals("1", item.status)) {
                    BlockClick.pageGroupBlockDetailFrameIdTypeUrl(20001, 0, 106, String.valueOf(position + 1), "0", item.resourceId, 32, "");
                    // The schedule route is keyed by scheduleId, not resourceId.
                    ActivityRouter.openUserSchedulePlanDetail(getContext2(), 0, null, 0, item.scheduleId, 0, false);
                } else {
                    ToastUtil.show(getContext2().getString(R.string.last_practice_schedule_err));
                }
            }
        }

        /**
         * Inflates item_recently_practice_inner without attaching it to the parent, since
         * RecyclerView adds the view itself; viewType is not used.
         */
        public BasicViewHolder<RecentlyPracticeBean.ListBean> createItemHolder(
                ViewGroup parent, int viewType) {
            return new InnerViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_recently_practice_inner, parent, false));
        }
    }
}
