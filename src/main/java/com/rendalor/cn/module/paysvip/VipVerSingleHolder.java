/*
 * Shows one vertical recommendation block in an outer list: a title, an optional subtitle, a
 * "more" link, optional horizontal category tabs and the list of cover images below them, and an
 * optional banner. The constructor binds the views and creates the two inner adapters once, and
 * each bind2 only replaces their data and rebinds the click handlers. bind2 takes the
 * RecommendStyle from the source's object and keeps it in the style field. The category callback,
 * the click handlers and DetailHolder's item clicks all read that field, so they act on the most
 * recently bound block. Each click reports to the VipActionListener when one is set, then
 * navigates through YogaJumpBean.
 */
package com.rendalor.cn.module.paysvip;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rendalor.cn.R;
import com.rendalor.cn.common.SpacesItemDecoration;
import com.rendalor.cn.components.fresco.FrescoImageLoader;
import com.rendalor.cn.model.bean.NewUserVipInfo;
import com.rendalor.cn.model.bean.VipRecommendBean;
import com.rendalor.cn.model.bean.YogaJumpBean;
import com.rendalor.cn.model.bean.recommend.RecommendStyle;
import com.rendalor.cn.utils.CommonUtils;
import com.rendalor.cn.widget.dialog.CommonDialogBuilder;
import com.rendalor.cn.widget.ClickBinder;
import com.rendalor.cn.widget.overscroll.OverRecyclerView;
import com.rendalor.h2.basic.BasicAdapter;
import com.rendalor.h2.ui.vip.VipActionListener;
import com.rendalor.h2.util.UserManager;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 竖版推荐模块，可带分类标签
 */
public class VipVerSingleHolder extends BasicAdapter.BasicViewHolder<VipRecommendBean.VipRecommendSource> {

    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_sub_title)
    TextView mTvSubTitle;
    @BindView(R.id.tv_more)
    TextView mTvMore;
    @BindView(R.id.recycler_view_category)
    RecyclerView mRvCategory;
    @BindView(R.id.recycler_view)
    OverRecyclerView mRecyclerView;
    @BindView(R.id.sdv_banner)
    SimpleDraweeView mSdvBanner;

    /**
     * This may be null, so every handler checks it before reporting a click.
     */
    private VipActionListener vipListener;
    /**
     * Both inner adapters live as long as this holder; rebinding changes only the data they hold.
     */
    private CategoryAdapter categoryAdapter;
    private DetailAdapter detailAdapter;
    /**
     * This is replaced on every bind2, including with null when the payload is not a
     * RecommendStyle, so the handlers below must tolerate null here.
     */
    private RecommendStyle style;

    VipVerSingleHolder(View itemView, VipActionListener vipListener) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        this.vipListener = vipListener;
        // With nested scrolling off, drags on these inner lists are not dispatched as nested
        // scrolls to the enclosing scrolling parent.
        mRvCategory.setNestedScrollingEnabled(false);
        mRvCategory.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
        // The spacing between tabs is 12dp, converted to pixels for the current screen density.
        SpacesItemDecoration decoration = new SpacesItemDecoration(CommonUtils.dp2px(getContext2(), 12.0F), 7);
        mRvCategory.addItemDecoration(decoration);
        categoryAdapter = new CategoryAdapter();
        mRvCategory.setAdapter(categoryAdapter);

        mRecyclerView.setNestedScrollingEnabled(false);
        // Uses the default orientation, so cover items stack vertically.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
        detailAdapter = new DetailAdapter();
        mRecyclerView.setAdapter(detailAdapter);
    }

    @Override
    public void bind2(VipRecommendBean.VipRecommendSource data, int position) {
        // If the payload is not a RecommendStyle, the style is cleared.
        style = data.object instanceof RecommendStyle ? (RecommendStyle) data.object : null;
        // With no usable style, the item is hidden and the listeners are not rebound.
        if (style == null || !style.hasData()) {
            itemView.setVisibility(View.GONE);
            return;
        }
        itemView.setVisibility(View.VISIBLE);
        mTvTitle.setText(style.app_title);
        if (!TextUtils.isEmpty(style.app_subtitle)) {
            mTvSubTitle.setText(style.app_subtitle);
            mTvSubTitle.setVisibility(View.VISIBLE);
        } else {
            mTvSubTitle.setVisibility(View.GONE);
        }
        mTvMore.setVisibility(style.has_more ? View.VISIBLE : View.GONE);

        if (style.hasCategory()) {
            mRvCategory.setVisibility(View.VISIBLE);
            categoryAdapter.setData(style.category_list);
            // The detail list starts on the first tab's entries, looked up in style.map by that
            // tab's category_id; if map has no entry for the id, setData receives null.
            detailAdapter.setData(style.map.get(style.category_list.get(0).category_id));
        } else {
            mRvCategory.setVisibility(View.GONE);
            // Without tabs the flat detail_list is shown instead of a per-category map entry.
            detailAdapter.setData(style.detail_list);
        }
        if (style.show_preferential) {
            FrescoImageLoader.load(mSdvBanner, style.preferential_url);
            mSdvBanner.setVisibility(View.VISIBLE);
        } else {
            mSdvBanner.setVisibility(View.GONE);
        }
        // Handlers are rebound only on this visible path; a hidden item returns earlier and keeps
        // whatever handlers it had.
        bindListeners();
    }

    private void bindListeners() {
        if (categoryAdapter != null) {
            categoryAdapter.setTitle(style.app_title);
            // Each tab selection delivers the category id to onCategorySelected, which swaps the
            // detail list.
            categoryAdapter.setListener(vipListener, s -> onCategorySelected(s));
        }
        ClickBinder.bind(view -> onMoreClick(view), mTvMore);
        ClickBinder.bind(view -> onBannerClick(view), mSdvBanner);
    }

    @SensorsDataInstrumented
    private void onCategorySelected(String id) {
        // Both adapters are refreshed only when all of this state is present, but the selection is
        // tracked below either way.
        if (categoryAdapter != null && detailAdapter != null
                && style != null && style.map != null && style.category_list != null) {
            categoryAdapter.setData(style.category_list);
            // An id with no entry in map passes null to the detail adapter.
            detailAdapter.setData(style.map.get(id));
        }
        SensorsDataAutoTrackHelper.trackTabHost(id);
    }

    @SensorsDataInstrumented
    private void onMoreClick(View view) throws Exception {
        // A click before any successful bind has no style, so it is only tracked and nothing
        // opens.
        if (style == null) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        if (vipListener != null) {
            // The content id is derived from link_content and reported together with the link type
            // and the block title before navigating.
            vipListener.onContentClick(CommonUtils.getContentId(style.link.link_content), style.link.link_content, style.link.link_type, style.app_title);
        }
        YogaJumpBean.jump(itemView.getContext(), style.link);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onBannerClick(View view) throws Exception {
        // The banner's destination comes from the remind info looked up with 7, not from style; if
        // that info or its link is missing, the click is only tracked.
        NewUserVipInfo.RemindInfo userVipRemindInfo = NewUserVipInfo.getUserVipRemindInfo(7);
        if (userVipRemindInfo == null || userVipRemindInfo.link == null) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        if (vipListener != null) {
            vipListener.onActionClick(12, userVipRemindInfo.link.link_content);
        }
        YogaJumpBean.jump(itemView.getContext(), userVipRemindInfo.link);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * This is an inner class, so its holders can reach the outer holder's vipListener and current
     * style.
     */
    public class DetailAdapter extends BasicAdapter {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return createDetailHolder(parent, viewType);
        }

        @NonNull
        public BasicAdapter.BasicViewHolder<RecommendStyle.Recommend> createDetailHolder(@NonNull ViewGroup parent, int viewType) {
            // Each row is inflated without being attached, and RecyclerView adds it to the parent
            // later.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_vip_ver_single_content, parent, false);
            return new DetailHolder(view);
        }

        public class DetailHolder extends BasicViewHolder<RecommendStyle.Recommend> {
            @BindView(R.id.sdv_cover)
            SimpleDraweeView mSdvCover;

            DetailHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }

            @Override
            public void bind2(RecommendStyle.Recommend recommend, int pos) {
                // An item without image_info gets no image and no click binding, and any old
                // cover and handler are cleared.
                if (recommend.image_info == null) {
                    mSdvCover.setImageURI((String) null);
                    mSdvCover.setOnClickListener(null);
                    return;
                }
                // Any previous handler is replaced, so a recycled row always opens its current
                // item.
                FrescoImageLoader.load(mSdvCover, recommend.getUrl());
                ClickBinder.bind(view -> onItemClick(recommend, view), mSdvCover);
            }

            /**
             * The title reported here is style.app_title of whichever block the outer holder bound
             * last.
             */
            private void onItemClick(RecommendStyle.Recommend recommend, View view) throws Exception {
                if (vipListener != null) {
                    vipListener.onContentClick(CommonUtils.getContentId(recommend.link.link_content), recommend.link.link_content, recommend.link.link_type, style.app_title);
                }
                // VIP-only content opens a dialog for non-VIP users instead of jumping
                if (recommend.link.link_type == 120 && recommend.link.is_vip && (UserManager.getUserInfo() == null || !UserManager.getUserInfo().userIsVip())) {
                    // For example, a link with link_type 120 and is_vip true opens dialog type 21
                    // when there is no user info or the user is not VIP; otherwise it falls
                    // through to the jump.
                    CommonDialogBuilder.with(itemView.getContext()).setType(21).build().show();
                    return;
                }
                YogaJumpBean.jump(itemView.getContext(), recommend.link);
            }

        }
    }
}
