/*
 * Turns a mixed list of Banner and RecommendList objects into rows for a finished-session page.
 * getItemViewType picks one of four row kinds, onCreateViewHolder inflates the matching holder,
 * and each holder's bind2 fills its views. The recommend-list holder nests a horizontal
 * RecommendTopicAdapter. The outer adapter keeps a reference to the attached list holder so
 * updateTopicThumb can change a topic's thumb state in place and redraw only that cell. The page
 * source and source id given to the constructor reach the recommendation holders for click
 * tracking and jumps.
 */
package com.rendalor.cn.module.course.session;

import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.components.banner.BannerHelper;
import com.rendalor.cn.components.fresco.FrescoImageLoader2;
import com.rendalor.cn.model.bean.Banner;
import com.rendalor.cn.model.bean.PracticeRecommendForm;
import com.rendalor.cn.model.bean.Topic;
import com.rendalor.cn.model.bean.YogaJumpBean;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.h2.basic.BasicAdapter;
import com.rendalor.h2.widget.HorizontalRecyclerView;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class SessionCompletedAdapter extends BasicAdapter<Object> {
    private final String pageSource;
    private final String sourceId;
    private final String sourceExtra;
    /**
     * Set when a recommend-list row is attached and cleared when any such row is detached; with
     * more than one such row attached, it points at the last one attached.
     */
    private RecommendListViewHolder recommendHolder;

    public SessionCompletedAdapter(List<Object> items, String pageSource, String sourceId, String sourceExtra) {
        super(items);
        this.pageSource = pageSource;
        this.sourceId = sourceId;
        this.sourceExtra = sourceExtra;
    }

    @Override
    public int getItemViewType(int position) {
        // Every item that is not a Banner must be a RecommendList, or the cast below throws. Types
        // 2, 23 and 25 map to view type 1, type 4 to view type 3, and any other recommend_type
        // falls through to 0, the single-item row.
        Object item = getItems().get(position);
        if (item instanceof Banner) {
            return 2;
        } else {
            PracticeRecommendForm.RecommendList list = (PracticeRecommendForm.RecommendList) item;
            if (list.recommend_type == 2 || list.recommend_type == 23 || list.recommend_type == 25) {
                return 1;
            } else if (list.recommend_type == 4) {
                return 3;
            }
        }
        return 0;
    }

    @NonNull
    @Override
    public BasicViewHolder<Object> onCreateViewHolder(ViewGroup parent, int viewType) {
        // View types match getItemViewType: 1 uses item_recommend_two_three, 2 the banner, 3 the
        // horizontal topic list, and anything else the single-item layout; only the list holder
        // also receives sourceExtra.
        if (viewType == 1) {
            return new TwoThreeRecommendViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recommend_two_three, parent, false), pageSource, sourceId);
        } else if (viewType == 2) {
            return new BannerViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recommend_banner, parent, false));
        } else if (viewType == 3) {
            return new RecommendListViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recommend_holder, parent, false), pageSource, sourceId, sourceExtra);
        }
        return new SingleRecommendViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recommend_single, parent, false), pageSource, sourceId);
    }

    @Override
    public void onViewAttached(@NonNull BasicViewHolder<Object> holder) {
        super.onViewAttached(holder);
        if (holder instanceof RecommendListViewHolder) {
            recommendHolder = (RecommendListViewHolder) holder;
        }
    }
    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if (holder instanceof RecommendListViewHolder) {
            recommendHolder = null;
        }
    }

    /**
     * Updates every topic in the attached list row whose postId matches and redraws only those
     * cells; when no list row is attached, for example after it scrolled off and was detached, it
     * returns without doing anything.
     */
    public void updateTopicThumb(String postId, boolean isThumb, int thumbCount) {
        if (recommendHolder == null){
            return;
        }
        for (int j = 0; j < recommendHolder.recommendAdapter.getItems().size(); j++) {
            Object item = recommendHolder.recommendAdapter.getItems().get(j);
            if (item instanceof Topic){
                Topic topic = (Topic) item;
                if (topic.postId.equals(postId)){
                    topic.processThumb(isThumb, thumbCount);
                    recommendHolder.recommendAdapter.notifyItemChanged(j);
                }
            }
        }
    }

    private static class RecommendListViewHolder extends BasicViewHolder<Object> {
        private final TextView titleView;
        private final TextView moreView;
        private final HorizontalRecyclerView recyclerView;
        private RecommendTopicAdapter recommendAdapter;
        private final String pageSource;
        private final String sourceId;
        private final String sourceExtra;
        /**
         * Reused across binds and handed to the nested adapter; bind2 clears and refills it each
         * time rather than making a new list.
         */
        private List<Object> items = new ArrayList<>();


        public RecommendListViewHolder(View itemView, String pageSource, String sourceId, String sourceExtra) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
            moreView = itemView.findViewById(R.id.tv_more);
            recyclerView = itemView.findViewById(R.id.recyclerView);
            this.pageSource = pageSource;
            this.sourceId = sourceId;
            this.sourceExtra = sourceExtra;
            recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    // The first cell gets no left gap and each later cell gets 8dp, so space
                    // appears only between cells and not before the first one.
                    outRect.left = CommonUtil.dpToPx(view.getContext(), parent.getChildLayoutPosition(view) == 0 ? 0f : 8f);
                }
            });
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(recyclerView.getContext());
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(linearLayoutManager);
            // Turning off nested scrolling keeps this inner horizontal list out of the parent's
            // nested scrolling.
            recyclerView.setNestedScrollingEnabled(false);
        }

        @Override
        public void bind2(Object item, final int position) {
            PracticeRecommendForm.RecommendList list = (PracticeRecommendForm.RecommendList) item;
            // The nested adapter is created on the first bind only, so the title, source id and
            // extra it holds come from the first list bound to this holder.
            if (recommendAdapter == null) {
                recommendAdapter = new RecommendTopicAdapter(list.title, pageSource, sourceId, sourceExtra);
                recyclerView.setAdapter(recommendAdapter);
            }
            items.clear();
            items.addAll(list.getList());
            // The weekly more entry is appended after the topics, so it is always the last cell of
            // the horizontal list.
            items.add(list.getWeeklyMore());
            recommendAdapter.setItems(items);
            // The listener captures this bind's position and list, so each rebind replaces it with
            // the current values.
            ViewClickHelper.setOnClickListener(view -> onMoreClick(position, list, view), moreView);
            titleView.setText(list.title);
            moreView.setText(list.getWeeklyMoreTitle().title);
        }

        private void onMoreClick(int position, PracticeRecommendForm.RecommendList list, View view) throws Exception {
            // The click is tracked before the jump, so it is recorded even if building or
            // following the link throws.
            AnalyticsUtil.trackClick(pageSource, 0, "-1", position, "click_operation_recommend", "", 0, sourceId, list.title, "-1", "-1");
            YogaJumpBean.jump(view.getContext(), list.getWeeklyMoreTitle().getLinkInfo(), 0);
        }
    }

    private static class BannerViewHolder extends BasicViewHolder<Object> {

        private final SimpleDraweeView bannerView;

        public BannerViewHolder(View itemView) {
            super(itemView);
            bannerView = itemView.findViewById(R.id.sdv);
            final ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) bannerView.getLayoutParams();
            // Height keeps a 96:336 ratio to the screen width minus dp_24. For example, a
            // 1080px-wide screen where dp_24 is 72px gives (1080 - 72) * 96 / 336 = 288px.
            layoutParams.height = (int) ((itemView.getResources().getDisplayMetrics().widthPixels
                    - itemView.getResources().getDimension(R.dimen.dp_24)) * 96f / 336f);
            bannerView.setLayoutParams(layoutParams);
        }

        @Override
        public void bind2(Object item, int position) {
            Banner banner = (Banner) item;
            FrescoImageLoader2.setImageUri(bannerView, banner.getImage());
            ViewClickHelper.setOnClickListener(view -> onBannerClick(banner, view), bannerView);
        }

        private void onBannerClick(Banner banner, View view) throws Exception {
            BannerHelper.openBanner(bannerView.getContext(), banner, 0);
        }
    }

}
