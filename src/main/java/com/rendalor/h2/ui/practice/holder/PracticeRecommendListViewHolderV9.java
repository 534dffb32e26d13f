/*
 * Shows a horizontal strip of recommended practice resources inside one row of an outer list. The
 * outer holder creates its horizontal LinearLayoutManager and RecommendAdapter2 once, in the
 * constructor. Each bind2 then either hides the section or hands the bean's list to that adapter.
 * The inner ItemViewHolder renders one ListBean according to resourceType: types 1 and 2 show a
 * title, a subtitle with an icon and an optional VIP tag, while types 3, 4 and 5 show only a fixed
 * tag image over the cover. Each known type wires a root click handler that reports a BlockClick
 * event with the 1-based position and then opens the matching detail screen.
 */
package com.rendalor.h2.ui.practice.holder;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.common.ActivityRouter;
import com.rendalor.cn.components.fresco.FrescoImageLoader2;
import com.rendalor.cn.databinding.ItemPracticeRecommendListInnerBinding;
import com.rendalor.cn.model.bean.UserProperty;
import com.rendalor.cn.utils.UiStyleUtils;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.h2.basic.BasicAdapter;
import com.rendalor.h2.model.PracticeRecommendListBean;
import com.rendalor.h2.model.sensor.BlockClick;

import java.util.Locale;

/**
 * Class intro：
 * 练习页推荐课程
 */
public class PracticeRecommendListViewHolderV9 extends BasicAdapter.BasicViewHolder<Object> {
    private LinearLayout lastPracticeLayout;
    private RecyclerView recyclerView;
    /**
     * Created once per holder and reused across binds; bind2 only replaces its items.
     */
    private final RecommendAdapter2 adapter;

    public PracticeRecommendListViewHolderV9(View itemView) {
        super(itemView);
        initViews(itemView);
        // Nested scrolling is turned off so this horizontal list does not join the parent's
        // nested-scroll dispatch.
        recyclerView.setNestedScrollingEnabled(false);
        // Horizontal and not reversed, so items run left to right in list order.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext2(), RecyclerView.HORIZONTAL, false));
        adapter = new RecommendAdapter2();
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void bind2(Object item, int position) {
        // Non-matching data hides the section. Data that has items sets the layout back to
        // VISIBLE, so a reused holder shows the section again.
        if(item instanceof PracticeRecommendListBean){
            PracticeRecommendListBean listBean = (PracticeRecommendListBean) item;
            if (listBean.list == null || listBean.list.size() == 0) {
                lastPracticeLayout.setVisibility(View.GONE);
                return;
            }
            lastPracticeLayout.setVisibility(View.VISIBLE);
            adapter.setItems(listBean.list);
        }else {
            lastPracticeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Must run before the constructor touches recyclerView, which is why it is called right after
     * super.
     */
    private void initViews(View itemView) {
        lastPracticeLayout = itemView.findViewById(R.id.ll_last_practice);
        recyclerView = itemView.findViewById(R.id.recycler_view);
    }

    /**
     * Adapter for the inner strip. Every view type inflates the same layout and yields an
     * ItemViewHolder, so the strip holds one kind of cell.
     */
    static class RecommendAdapter2 extends BasicAdapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemViewHolder(parent, viewType);
        }

        /**
         * viewType is ignored. Each call inflates item_practice_recommend_list_inner with the
         * parent for layout params but without attaching it, which the RecyclerView requires of
         * created holders.
         */
        public BasicAdapter.BasicViewHolder<PracticeRecommendListBean.ListBean> createItemViewHolder(ViewGroup parent, int viewType) {
            return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_practice_recommend_list_inner, parent, false));
        }

        /**
         * Class intro：
         * 练习页推荐课程Item
         */
        static class ItemViewHolder extends BasicAdapter.BasicViewHolder<PracticeRecommendListBean.ListBean> {

            /**
             * View binding over the inner layout; bind2 returns early if it is null.
             */
            private ItemPracticeRecommendListInnerBinding binding;

            public ItemViewHolder(View itemView) {
                super(itemView);
                binding = ItemPracticeRecommendListInnerBinding.bind(itemView);
            }

            @Override
            public void bind2(PracticeRecommendListBean.ListBean bean, int position) {
                // A null bean returns before anything is set, so a recycled cell keeps the content
                // of its previous bind.
                if (binding == null || bean == null){
                    return;
                }

                //封面
                if (bean.resourceType == 1) {
                    Drawable fallbackDrawable;
                    if (UiStyleUtils.getSessionBackground(bean.resourceId) == 0){
                        fallbackDrawable = null;
                    }else {
                        fallbackDrawable = getResources2().getDrawable(UiStyleUtils.getSessionBackground(bean.resourceId));
                    }
                    if (fallbackDrawable != null){
                        // Bounds are set to the drawable's intrinsic size before it is handed to
                        // the loader as the placeholder.
                        fallbackDrawable.setBounds(0,0,fallbackDrawable.getIntrinsicWidth(),fallbackDrawable.getIntrinsicHeight());
                    }
                    FrescoImageLoader2.setImageUriWithPlaceholder(binding.coverView, bean.logoCover, fallbackDrawable);
                }else {
                    if (TextUtils.isEmpty(bean.logoCover)) {
                        FrescoImageLoader2.setResImage(binding.coverView, R.drawable.shape_default);
                    } else {
                        FrescoImageLoader2.setImageUri(binding.coverView, bean.logoCover);
                    }
                }
                //底部图片默认隐藏
                int underlineImgId = -1;
                // Stays null for unknown types, so no click handler is installed for them.
                ViewClickHelper.ClickConsumer<View> clickConsumer = null;
                switch (bean.resourceType) {
                    case 1:
                        underlineImgId = bean.isShowVip() ? R.drawable.img_teaching_vip_right : -1;
                        binding.titleView.setVisibility(View.VISIBLE);
                        binding.subtitleView.setVisibility(View.VISIBLE);
                        binding.titleView.setText(bean.title);
                        Drawable durationDrawable = getContext2().getResources().getDrawable(R.drawable.icon_session_duration);
                        // setCompoundDrawables uses the bounds as given, so they are set from the
                        // drawable's minimum size first; without them the icon would not show at a
                        // usable size.
                        durationDrawable.setBounds(0, 0, durationDrawable.getMinimumWidth(), durationDrawable.getMinimumHeight());
                        binding.subtitleView.setCompoundDrawables(durationDrawable,null,null,null);
                        // Locale.CHINA fixes the number formatting. A duration of 20 gives 20 and
                        // the minutes suffix, two spaces, then the level title.
                        binding.subtitleView.setText(String.format(Locale.CHINA, "%s分钟  %s", bean.duration, bean.getLevelTitle()));
                        clickConsumer = view -> onDurationClick(position, bean, view);
                        break;
                    case 2:
                        underlineImgId = bean.isShowVip() ? R.drawable.img_teaching_vip_right : -1;
                        binding.titleView.setVisibility(View.VISIBLE);
                        binding.subtitleView.setVisibility(View.VISIBLE);
                        binding.titleView.setText(bean.title);
                        Drawable planDrawable = getContext2().getResources().getDrawable(R.drawable.icon_plan_count);
                        planDrawable.setBounds(0, 0, planDrawable.getMinimumWidth(), planDrawable.getMinimumHeight());
                        binding.subtitleView.setCompoundDrawables(planDrawable,null,null,null);
                        // Same layout as type 1, with the session count in place of the duration
                        // and the plan-count icon on the left.
                        binding.subtitleView.setText(String.format(Locale.CHINA, "%s节  %s", bean.studyCount, bean.getLevelTitle()));
                        clickConsumer = view -> onStudyCountClick(position, bean, view);
                        break;
                    // Types 3 to 5 hide both text views and rely on the cover and tag image alone.
                    case 3:
                        underlineImgId = R.drawable.img_teaching_train_right;
                        binding.titleView.setVisibility(View.GONE);
                        binding.subtitleView.setVisibility(View.GONE);
                        clickConsumer = view -> onTrainClick(position, bean, view);
                        break;
                    case 4:
                        underlineImgId = R.drawable.img_teaching_kol_right;
                        binding.titleView.setVisibility(View.GONE);
                        binding.subtitleView.setVisibility(View.GONE);
                        clickConsumer = view -> onKolClick(position, bean, view);
                        break;
                    case 5:
                        underlineImgId = R.drawable.img_teaching_underline_right;
                        binding.titleView.setVisibility(View.GONE);
                        binding.subtitleView.setVisibility(View.GONE);
                        clickConsumer = view -> onUnderlineClick(position, bean, view);
                        break;
                    default:
                        binding.titleView.setVisibility(View.GONE);
                        binding.subtitleView.setVisibility(View.GONE);
                        break;
                }
                // The handler goes on the binding root, so a tap anywhere on the cell triggers it.
                if (clickConsumer != null){
                    ViewClickHelper.setOnClick(clickConsumer, binding.getRoot());
                }

                // The masking overlay appears only on session covers (type 1).
                binding.maskingView.setVisibility(bean.resourceType == 1 ? View.VISIBLE : View.GONE);
                if (underlineImgId == -1) {
                    binding.tagView.setVisibility(View.GONE);
                } else {
                    binding.tagView.setVisibility(View.VISIBLE);
                    binding.tagView.setImageResource(underlineImgId);
                }
            }

            /**
             * Each handler reports page 20001, the user's member group, block 126, the 1-based
             * position (index 0 reports "1"), "0" and the resource id, plus a type code, then
             * navigates. The handlers differ only in that code and in the destination.
             */
            private void onDurationClick(int position, PracticeRecommendListBean.ListBean listBean, View view) throws Exception {
                BlockClick.pageGroupBlockDetailFrameIdTypeUrl(20001, UserProperty.getUserGroup().memberGroupId, 126, String.valueOf(position + 1),
                        "0", listBean.resourceId, 2, "");
                //打开普通课程
                ActivityRouter.openSessionDetail(getContext2(), String.valueOf(listBean.resourceId), 0, 0, false);
            }

            /**
             * Reports type 3 and opens plan detail with series type 1 and no ABTestBean.
             */
            private void onStudyCountClick(int position, PracticeRecommendListBean.ListBean listBean, View view) throws Exception {
                BlockClick.pageGroupBlockDetailFrameIdTypeUrl(20001, UserProperty.getUserGroup().memberGroupId, 126, String.valueOf(position + 1),
                        "0", listBean.resourceId, 3, "");
                //打开计划
                ActivityRouter.openPlanDetail(getContext2(), String.valueOf(listBean.resourceId), 1, "", 0, false, null);
            }

            /**
             * Reports type 21 and opens training detail with flag 1; onUnderlineClick passes 2
             * with otherwise the same arguments.
             */
            private void onTrainClick(int position, PracticeRecommendListBean.ListBean listBean, View view) throws Exception {
                BlockClick.pageGroupBlockDetailFrameIdTypeUrl(20001, UserProperty.getUserGroup().memberGroupId, 126, String.valueOf(position + 1),
                        "0", listBean.resourceId, 21, "");
                //打开训练营课程
                ActivityRouter.openTrainingDetailWithFlag(itemView.getContext(), 1, listBean.resourceId, "", 0,
                        0, false, false, null);
            }

            /**
             * Reports type 30 and opens plan detail like onStudyCountClick, but with series type
             * 2.
             */
            private void onKolClick(int position, PracticeRecommendListBean.ListBean listBean, View view) throws Exception {
                BlockClick.pageGroupBlockDetailFrameIdTypeUrl(20001, UserProperty.getUserGroup().memberGroupId, 126, String.valueOf(position + 1),
                        "0", listBean.resourceId, 30, "");
                //打开KOL课程
                ActivityRouter.openPlanDetail(itemView.getContext(), String.valueOf(listBean.resourceId),2,"",0,false,null);
            }

            /**
             * Reports type 49 before routing to training detail with flag 2.
             */
            private void onUnderlineClick(int position, PracticeRecommendListBean.ListBean listBean, View view) throws Exception {
                BlockClick.pageGroupBlockDetailFrameIdTypeUrl(20001, UserProperty.getUserGroup().memberGroupId, 126, String.valueOf(position + 1),
                        "0", listBean.resourceId, 49, "");
                ActivityRouter.openTrainingDetailWithFlag(itemView.getContext(), 2, listBean.resourceId, "", 0,
                        0, false, false, null);
            }
        }
    }
}
