/*
 * One horizontal card of the member centre: a title row with an optional "more" link, a horizontal
 * category strip, a cover with name and description for the selected category, a horizontal strip
 * of that category's details, and an optional banner. The constructor wires both RecyclerViews
 * once. bind2 fills them from a MembersData and shows its first category by default. Picking a
 * category in CategoryAdapter calls the lambda set in bindListeners, which rebinds the cover and
 * swaps the detail list in the single DetailAdapter. Clicks go through
 * BasicMembersDataDetailAdapter's static helpers, which call the VipCenterCallback before
 * navigating.
 */
package com.rendalor.h2.ui.members.holder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.common.SpacesItemDecoration;
import com.rendalor.cn.components.fresco.FrescoImageLoader2;
import com.rendalor.cn.model.bean.YogaJumpBean;
import com.rendalor.cn.module.paysvip.CategoryAdapter;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.cn.widget.overscroll.OverRecyclerView;
import com.rendalor.h2.basic.BasicAdapter;
import com.rendalor.h2.model.MembersData;
import com.rendalor.h2.ui.vip.VipCenterCallback;
import com.rendalor.h2.widget.SmoothLinearLayoutManager;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * 热门项目
 *
 */
public class HotProjectHolder extends BasicAdapter.BasicViewHolder<MembersData> {

    private TextView titleView, moreView;
    private RecyclerView categoryRecycler;
    private SimpleDraweeView coverView;
    private TextView nameView, describeView;
    private OverRecyclerView detailRecycler;
    private SimpleDraweeView bannerView;

    private CategoryAdapter categoryAdapter;
    private DetailAdapter detailAdapter;

    /**
     * Layout variant passed in by the creator. Type 14 gives tighter category spacing and a
     * different CategoryAdapter mode, and it hides the category strip when there is at most one
     * category.
     */
    private int type;
    private VipCenterCallback vipHelper;

    public HotProjectHolder(View itemView, int type, VipCenterCallback vipHelper) {
        super(itemView);
        initViews(itemView);
        this.type = type;
        this.vipHelper = vipHelper;

        // Nested scrolling is turned off on both strips so they don't dispatch nested scroll
        // events to the enclosing scrolling parent.
        categoryRecycler.setNestedScrollingEnabled(false);
        categoryRecycler.setLayoutManager(new SmoothLinearLayoutManager(getContext2(), LinearLayoutManager.HORIZONTAL,
                false));
        // Category spacing is 8dp when type is 14 and 16dp for every other type, converted to
        // pixels for the current density before SpacesItemDecoration receives it.
        RecyclerView.ItemDecoration itemDecoration = new SpacesItemDecoration(CommonUtil.dpToPx(getContext2(),
                type == 14 ? 8 : 16), 7);
        categoryRecycler.addItemDecoration(itemDecoration);
        categoryAdapter = new CategoryAdapter(type == 14 ? 1 : 2);
        categoryRecycler.setAdapter(categoryAdapter);

        detailRecycler.setNestedScrollingEnabled(false);
        detailRecycler.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL,
                false));
        RecyclerView.ItemDecoration itemDecoration2 = new SpacesItemDecoration(CommonUtil.dpToPx(getContext2(), 8),
                7);
        detailRecycler.addItemDecoration(itemDecoration2);
        // One DetailAdapter lives as long as the holder; bind2 and the category listener only
        // replace its data.
        detailAdapter = new DetailAdapter(this.vipHelper);
        detailRecycler.setAdapter(detailAdapter);
    }

    @Override
    public void bind2(MembersData item, int position) {
        categoryAdapter.setSource(item.appTitle);

        titleView.setText(item.appTitle);
        moreView.setVisibility(item.hasMore ? View.VISIBLE : View.GONE);

        if (type == 14) {
            categoryRecycler.setVisibility(item.getCategoryList().size() <= 1 ? View.GONE : View.VISIBLE);
        } else {
            categoryRecycler.setVisibility(View.VISIBLE);
        }
        categoryAdapter.setItems(item.getCategoryList());
        // The first category is always the initial selection, so the category list must hold at
        // least one entry or get(0) throws. Its details are looked up in getDetailMap() by
        // categoryId.
        MembersData.DataCategory category = item.getCategoryList().get(0);
        List<MembersData.DataDetail> detailList = item.getDetailMap().get(category.categoryId);
        // A missing or empty list hides the detail strip rather than clearing the adapter, so the
        // previous items stay in DetailAdapter while it is hidden.
        if (detailList == null || detailList.isEmpty()) {
            detailRecycler.setVisibility(View.GONE);
        } else {
            detailAdapter.setDataList(detailList, item);
            detailRecycler.setVisibility(View.VISIBLE);
        }

        // The cover aspect ratio depends on the isSw600 resource flag: 744/163 ≈ 4.56 when it is
        // true, and 336/152 ≈ 2.21 otherwise.
        boolean isTablet = getResources2().getBoolean(R.bool.isSw600);
        float width = isTablet ? 744 : 336;
        float height = isTablet ? 163 : 152;
        coverView.setAspectRatio(width / height);
        bindCategory(category);

        if (item.showPreferential) {
            FrescoImageLoader2.setImageUri(bannerView, item.preferentialUrl);
            bannerView.setVisibility(View.VISIBLE);
        } else {
            bannerView.setVisibility(View.GONE);
        }

        // Listeners are rebound on every bind because the lambdas capture this item; a recycled
        // holder would otherwise act on the previous MembersData.
        bindListeners(item);

        // scrollZero lives on the data item, so each MembersData resets both strips to the start
        // only on its first bind, and later rebinds leave the scroll position alone.
        // scrollToPosition is skipped for empty adapters.
        if (!item.scrollZero) {
            if (detailAdapter.getItemCount() > 0) {
                detailRecycler.scrollToPosition(0);
            }
            if (categoryAdapter.getItemCount() > 0) {
                categoryRecycler.scrollToPosition(0);
            }
            item.scrollZero = true;
        }
    }

    /**
     * A null or empty bgImg falls back to the shape_default drawable, so a recycled cover never
     * keeps the previous category's image.
     */
    private void bindCategory(MembersData.DataCategory category) {
        if (TextUtils.isEmpty(category.bgImg)) {
            FrescoImageLoader2.setResImage(this.coverView, R.drawable.shape_default);
        } else {
            FrescoImageLoader2.setImageUri(this.coverView, category.bgImg);
        }
        this.nameView.setText(category.title);
        this.describeView.setText(category.desc);
    }

    private void bindListeners(MembersData item) {
        ViewClickHelper.bindClick(v -> onMoreClick(item, v), moreView);
        ViewClickHelper.bindClick(v -> onBannerClick(item, v), bannerView);

        // On selection, the cover follows the picked category and notifyDataSetChanged redraws
        // every category cell. The strip then scrolls smoothly to the picked index, and the detail
        // strip is refilled or hidden by the same rule as bind2.
        categoryAdapter.setListeners(this.vipHelper, (category, index) -> {
            bindCategory(category);
            categoryAdapter.notifyDataSetChanged();
            categoryRecycler.smoothScrollToPosition(index);

            List<MembersData.DataDetail> detailList = item.getDetailMap().get(category.categoryId);
            if (detailList == null || detailList.isEmpty()) {
                detailRecycler.setVisibility(View.GONE);
            } else {
                detailAdapter.setDataList(detailList, item);
                detailRecycler.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Calls reportLinkClick with the section title as position, then jumps to the section link
     * without any login check.
     */
    private void onMoreClick(MembersData item, View v) throws Exception {
        BasicMembersDataDetailAdapter.reportLinkClick(vipHelper, item.getLink(), item.appTitle);
        YogaJumpBean.jump(itemView.getContext(), item.getLink());
    }

    /**
     * Banner clicks go through jumpToLink, which stops before the jump when the login check fails.
     */
    private void onBannerClick(MembersData item, View v) throws Exception {
        BasicMembersDataDetailAdapter.jumpToLink(vipHelper, getContext2(), item.getPreferentialLink());
    }

    private void initViews(View itemView) {
        titleView = itemView.findViewById(R.id.tv_title);
        moreView = itemView.findViewById(R.id.tv_more);
        categoryRecycler = itemView.findViewById(R.id.recycler_view_category);
        coverView = itemView.findViewById(R.id.sdv_cover);
        nameView = itemView.findViewById(R.id.tv_name);
        describeView = itemView.findViewById(R.id.tv_describe);
        detailRecycler = itemView.findViewById(R.id.recycler_view);
        bannerView = itemView.findViewById(R.id.sdv_banner);
    }

    /**
     * 详情列表适配器
     */
    public static class DetailAdapter extends BasicMembersDataDetailAdapter {

        public DetailAdapter(VipCenterCallback vipHelper) {
            super(vipHelper);
        }

        /**
         * Every detail row inflates item_hot_project_detail and is bound by
         * MembersDataDetailHolder, which shares this adapter's callback so its cover clicks run
         * handleDetailClick.
         */
        @Override
        public BasicViewHolder<MembersData.DataDetail> onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_hot_project_detail, parent, false);
            return new MembersDataDetailHolder(itemView, vipHelper);
        }
    }
}
