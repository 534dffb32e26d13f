/*
 * Shows a practice-page block with a horizontal strip of hot activities and an entry point to the
 * user's own activities. On each bind, the outer holder copies the item's hot activity list into a
 * reused list and passes it to a nested adapter. That adapter's holders draw each activity card.
 * Each tap path first records a click through BlockClick and then navigates. The entry point opens
 * the challenge center, and each card jumps by its own link info.
 */
package com.rendalor.h2.ui.practice.holder;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.components.fresco.FrescoImageLoader2;
import com.rendalor.cn.databinding.ItemActiveCenterInnerBinding;
import com.rendalor.cn.model.bean.YogaJumpBean;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.h2.basic.BasicAdapter;
import com.rendalor.h2.model.HotActiveBean;
import com.rendalor.h2.model.UserActiveBean;
import com.rendalor.h2.model.sensor.BlockClick;
import com.rendalor.h2.ui.active.ActiveCenterItem;
import com.rendalor.h2.ui.activitycenter.ChallengeCenterActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Row holder that hides its whole root layout when it is bound to anything other than an
 * ActiveCenterItem.
 */
public class ActiveCenterViewHolderV9 extends
        BasicAdapter.BasicViewHolder<Object> {

    private ConstraintLayout rootLayout;

    private LinearLayout hasApplyLayout;
    private LinearLayout emptyLayout;
    private TextView hasApplyNumText;

    private RecyclerView recyclerView;

    private final ActiveCenterAdapter adapter;

    /**
     * Reused across binds: bind2 clears and refills this same list object each time before passing
     * it to the adapter.
     */
    private List<Object> items;

    public ActiveCenterViewHolderV9(View itemView) {
        super(itemView);
        initViews(itemView);

        items = new ArrayList<>();
        // Nested scrolling is turned off so the horizontal strip does not join the parent's nested
        // scrolling.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(
                new LinearLayoutManager(getContext2(), LinearLayoutManager.HORIZONTAL, false));
        adapter = new ActiveCenterAdapter();
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void bind2(Object data, int position) {
        // Null or any other data type fails this check, so the root layout is hidden and the list
        // and listener are left as they were.
        if (data instanceof ActiveCenterItem) {
            rootLayout.setVisibility(View.VISIBLE);
            ActiveCenterItem activeCenterItem = (ActiveCenterItem) data;
            // Clearing first keeps activities from an earlier bind out of the strip, so a null
            // hotActivities ends with an empty list.
            items.clear();

            if (activeCenterItem.userActivities != null) {
                for (UserActiveBean userActiveBean : activeCenterItem.userActivities) {
                    if (userActiveBean.activityStatus != 1) {
                        int activityStatus = userActiveBean.activityStatus;
                    }
                }
            }
            // Update data
            if (activeCenterItem.hotActivities != null) {
                items.addAll(activeCenterItem.hotActivities);
            }
            // After setItems, visibility follows the item count. With zero items the strip is GONE
            // and the empty placeholder is shown; with one or more it is the reverse.
            adapter.setItems(items);

            // Update visibility
            recyclerView.setVisibility(items.size() == 0 ? View.GONE : View.VISIBLE);
            emptyLayout.setVisibility(items.size() == 0 ? View.VISIBLE : View.GONE);

            // The listener is reattached on every bind and does not depend on the bound item.
            ViewClickHelper.setOnClickListener(view -> openMyActivities(view), hasApplyLayout);
        } else {
            rootLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing while the holder has no context. Otherwise it logs the click with fixed page,
     * module and type values and a fixed label, then starts ChallengeCenterActivity with 0 as its
     * second argument.
     */
    private void openMyActivities(View view) throws Exception {
        if (getContext2() != null) {
            final int PRACTICE_PAGE_ID = 20001;
            final int PRACTICE_MODULE_ID_1 = 127; // Module for My Activities
            BlockClick.pageBlockDetailIdType(PRACTICE_PAGE_ID, PRACTICE_MODULE_ID_1, "我参加的活动", 0, 137);

            // Open the challenge center
            Intent intent = ChallengeCenterActivity.createIntent(getContext2(), 0);
            getContext2().startActivity(intent);
        }
    }

    /**
     * Must run before the constructor configures recyclerView, since it fills every view field
     * from the inflated item view.
     */
    private void initViews(View view) {
        rootLayout = view.findViewById(R.id.cl_active_center);
        hasApplyLayout = view.findViewById(R.id.ll_active_has_apply);
        emptyLayout = view.findViewById(R.id.ll_active_center_empty);
        hasApplyNumText = view.findViewById(R.id.tv_active_has_apply_num);

        recyclerView = view.findViewById(R.id.recycler_view);
    }

    /**
     * Inner adapter for horizontal layout
     */
    static class ActiveCenterAdapter extends BasicAdapter {

        /**
         * The view type is ignored: every position gets the item_active_center_inner layout and an
         * ActiveItemViewHolder.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemHolder(parent, viewType);
        }

        public BasicViewHolder<Object> createItemHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_active_center_inner, parent, false);
            return new ActiveItemViewHolder(view);
        }

        /**
         * Inner view holder for active items
         */
        static class ActiveItemViewHolder extends BasicViewHolder<Object> {

            private ItemActiveCenterInnerBinding binding;

            public ActiveItemViewHolder(View itemView) {
                super(itemView);
                binding = ItemActiveCenterInnerBinding.bind(itemView);
            }

            @Override
            public void bind2(Object data, int position) {
                // Null or non-HotActiveBean data returns without touching the card. A recycled
                // card then keeps the image, texts and listener from its previous bind.
                if (binding != null && data != null && data instanceof HotActiveBean) {
                    HotActiveBean item = (HotActiveBean) data;

                    // Set cover image
                    if (TextUtils.isEmpty(item.cover)) {
                        // TextUtils.isEmpty covers both a null and an empty cover, and either
                        // falls back to the shape_default drawable.
                        FrescoImageLoader2.setResImage(binding.cover, R.drawable.shape_default);
                    } else {
                        FrescoImageLoader2.setImageUri(binding.cover, item.cover);
                    }

                    // Set application number
                    binding.trainNumOfApply.setText(String.format(getContext2().getString(R.string.apply_person_count), item.totalJoinedNum));

                    // Set title
                    binding.title.setText(item.activityName);

                    // Set subtitle (time range)
                    binding.subtitle.setText(String.format(getContext2().getString(R.string.active_join_time),
                            CommonUtil.formatTimestamp(item.signStartTime, "MM.dd"),
                            CommonUtil.formatTimestamp(item.signEndTime, "MM.dd")));

                    // Set click listener
                    ViewClickHelper.setOnClickListener(view -> onItemClick(item, position, view), binding.getRoot());
                }
            }

            /**
             * Without linkInfo a tap does nothing, not even logging. Otherwise the click is
             * recorded with the card's one-based slot (position 0 is sent as "1"), the activity id
             * and the link type and content. YogaJumpBean.jump then navigates using the same link
             * info.
             */
            private void onItemClick(HotActiveBean item, int position, View view) throws Exception {
                if (item.linkInfo != null) {
                    final int PRACTICE_PAGE_ID = 20001;
                    final int PRACTICE_MODULE_ID = 127; // Activity center module
                    BlockClick.pageGroupBlockDetailFrameIdTypeUrl(PRACTICE_PAGE_ID, 0, PRACTICE_MODULE_ID,
                            String.valueOf(position + 1), "0",
                            item.id,
                            item.linkInfo.link_type,
                            item.linkInfo.link_content);

                    YogaJumpBean.jump(itemView.getContext(), item.linkInfo);
                }
            }
        }
    }
}
