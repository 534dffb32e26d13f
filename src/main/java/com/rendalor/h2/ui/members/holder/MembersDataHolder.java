/*
 * Generic section card of the member centre: a title row with optional "more", a horizontal
 * category strip, a detail list whose adapter and layout depend on the section type, an optional
 * banner and, for one type, a "change" button. The constructor wires the category strip and then
 * calls setupDetailAdapter, which picks the detail adapter from type. bind2 fills everything from
 * a MembersData. Category picks, change, more and banner clicks act through listeners that are
 * rebound on each bind and capture the current item. Detail items are handed over through
 * BasicMembersDataDetailAdapter.setDataList, so they carry the parent data.
 */
package com.rendalor.h2.ui.members.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.common.SpacesItemDecoration;
import com.rendalor.cn.components.fresco.FrescoImageLoader2;
import com.rendalor.cn.model.bean.YogaJumpBean;
import com.rendalor.cn.module.paysvip.CategoryAdapter;
import com.rendalor.cn.module.paysvip.DoubleRowDetailAdapter;
import com.rendalor.cn.module.paysvip.SingleColumnDetailAdapter;
import com.rendalor.cn.module.paysvip.SingleImageHolderDetailAdapter;
import com.rendalor.cn.module.paysvip.SingleRowVerticalCardDetailAdapter;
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
 * 会员中心各类型列表布局
 *
 */
public class MembersDataHolder extends BasicAdapter.BasicViewHolder<MembersData> {
    private View titleContainer;
    private TextView titleView, moreView;
    private RecyclerView categoryRecycler;
    private OverRecyclerView detailRecycler;
    private TextView changeView;
    private SimpleDraweeView bannerView;

    /**
     * Section layout code chosen by the creator. It drives the adapter choice in
     * setupDetailAdapter and some visibility rules in bind2 and the category listener.
     */
    protected int type;
    protected VipCenterCallback vipHelper;
    protected CategoryAdapter categoryAdapter;
    /**
     * Typed as the shared base so bind2 and the listeners can call setDataList on whichever
     * concrete adapter setupDetailAdapter chose.
     */
    protected BasicMembersDataDetailAdapter detailAdapter;

    public MembersDataHolder(View itemView, int type, VipCenterCallback vipHelper) {
        super(itemView);
        // type and vipHelper are assigned before setupDetailAdapter runs at the end of the
        // constructor, because its switch and the adapters it builds read them.
        initViews(itemView);
        this.type = type;
        this.vipHelper = vipHelper;

        categoryRecycler.setNestedScrollingEnabled(false);
        categoryRecycler.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL,
                false));
        RecyclerView.ItemDecoration itemDecoration = new SpacesItemDecoration(CommonUtil.dpToPx(getContext2(), 8),
                7);
        categoryRecycler.addItemDecoration(itemDecoration);
        categoryAdapter = new CategoryAdapter();
        categoryRecycler.setAdapter(categoryAdapter);
        // This second setLayoutManager replaces the LinearLayoutManager set above, so the category
        // strip ends up with SmoothLinearLayoutManager.
        categoryRecycler.setLayoutManager(new SmoothLinearLayoutManager(getContext2(), LinearLayoutManager.HORIZONTAL,
                false));

        detailRecycler.setNestedScrollingEnabled(false);
        setupDetailAdapter();
    }

    /**
     * Protected so a subclass can pick its own detail adapter. It is called from the base
     * constructor, so an override runs before the subclass's own field initializers.
     */
    protected void setupDetailAdapter() {
        // Defaults are a horizontal list with 8dp spacing. Types 8, 9, 18 and 15 replace the
        // manager with a vertical LinearLayoutManager and drop the spacing.
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(itemView.getContext(),
                LinearLayoutManager.HORIZONTAL, false);
        RecyclerView.ItemDecoration itemDecoration = new SpacesItemDecoration(CommonUtil.dpToPx(getContext2(), 8),
                7);
        // Types 7 and 13 share DoubleRowDetailAdapter, and 9 and 18 share
        // SingleImageHolderDetailAdapter with the type passed on. Any type not listed falls back
        // to SingleRowVerticalCardDetailAdapter.
        switch (type) {
            case 7:
            case 13:
                detailAdapter = new DoubleRowDetailAdapter(type, vipHelper);
                break;
            case 8:
                layoutManager = new LinearLayoutManager(itemView.getContext());
                detailAdapter = new SingleColumnDetailAdapter(vipHelper);
                itemDecoration = null;
                break;
            case 9:
            case 18:
                layoutManager = new LinearLayoutManager(itemView.getContext());
                detailAdapter = new SingleImageHolderDetailAdapter(vipHelper, type);
                itemDecoration = null;
                break;
            case 17:
                detailAdapter = new SingleRowHuJinDetailAdapter(vipHelper);
                break;
            case 15:
                layoutManager = new LinearLayoutManager(itemView.getContext());
                detailAdapter = new LeftImgRightDescDetailAdapter(vipHelper);
                itemDecoration = null;
                break;
            case 11:
                detailAdapter = new SingleRowCrossCardHolder(vipHelper);
                break;
            default:
                detailAdapter = new SingleRowVerticalCardDetailAdapter(vipHelper);
                break;
        }
        detailRecycler.setLayoutManager(layoutManager);
        if (itemDecoration != null) {
            detailRecycler.addItemDecoration(itemDecoration);
        }

        detailRecycler.setAdapter(detailAdapter);
    }

    @Override
    public void bind2(MembersData item, int position) {
        // Listeners are bound first so they capture this item before any list is filled.
        bindListeners(item);

        categoryAdapter.setSource(item.appTitle);

        titleView.setText(item.appTitle);
        // Types 9 and 18 hide the whole title row when the title is empty; every other type always
        // shows it.
        if (type == 9 || type == 18) {
            titleContainer.setVisibility(TextUtils.isEmpty(item.appTitle) ? View.GONE : View.VISIBLE);
        } else {
            titleContainer.setVisibility(View.VISIBLE);
        }
        moreView.setVisibility(item.hasMore ? View.VISIBLE : View.GONE);
        detailRecycler.setVisibility(View.VISIBLE);

        // With categories, the first category's details are loaded from getDetailMap() by its
        // categoryId. Without categories, the flat getDetailList() is used and the strip is
        // hidden.
        if (item.hasCategory()) {
            categoryRecycler.setVisibility(View.VISIBLE);

            categoryAdapter.setItems(item.getCategoryList());
            detailAdapter.setDataList(item.getDetailMap().get(item.getCategoryList().get(0).categoryId), item);
        } else {
            categoryRecycler.setVisibility(View.GONE);

            detailAdapter.setDataList(item.getDetailList(), item);
        }

        if (item.showPreferential) {
            FrescoImageLoader2.setImageUri(bannerView, item.preferentialUrl);
            bannerView.setVisibility(View.VISIBLE);
        } else {
            bannerView.setVisibility(View.GONE);
        }

        // The change button appears only for type 13, and only when showChange is set.
        changeView.setVisibility(type == 13 && item.showChange ? View.VISIBLE : View.GONE);

        // scrollZero lives on the item, so each MembersData resets both strips to the start once;
        // later rebinds keep the current scroll, and empty adapters are skipped.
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

    private void bindListeners(MembersData item) {
        ViewClickHelper.bindClick(v -> onMoreClick(item, v), moreView);
        ViewClickHelper.bindClick(v -> onBannerClick(item, v), bannerView);

        // Category监听事件
        categoryAdapter.setListeners(this.vipHelper, (category, index) -> {
            // Here the picked category's details are set into the adapter before the visibility
            // check, unlike the hot-project card, which sets them only when non-empty.
            categoryAdapter.notifyDataSetChanged();
            categoryRecycler.smoothScrollToPosition(index);

            List<MembersData.DataDetail> detailList = item.getDetailMap().get(category.categoryId);
            detailAdapter.setDataList(detailList, item);
            // When the picked category has no details, types 8, 9 and 18 hide the list, while
            // every other type keeps it visible.
            if (detailList == null || detailList.isEmpty()) {
                if (type == 8 ||
                        type == 9 ||
                        type == 18) {
                    detailRecycler.setVisibility(View.GONE);
                } else {
                    detailRecycler.setVisibility(View.VISIBLE);
                }
            } else {
                detailRecycler.setVisibility(View.VISIBLE);
            }
        });

        ViewClickHelper.bindClick(v -> onChangeClick(item, v), changeView);
    }

    /**
     * Calls reportLinkClick with the section title as position, then jumps to the section link
     * without a login check.
     */
    private void onMoreClick(MembersData item, View view) throws Exception {
        BasicMembersDataDetailAdapter.reportLinkClick(vipHelper, item.getLink(), item.appTitle);
        YogaJumpBean.jump(itemView.getContext(), item.getLink());
    }

    /**
     * Banner clicks go through jumpToLink, which stops before the jump when the login check fails.
     */
    private void onBannerClick(MembersData item, View v) throws Exception {
        BasicMembersDataDetailAdapter.jumpToLink(vipHelper, getContext2(), item.getPreferentialLink());
    }

    /**
     * Without categories, the section-level change list replaces the details. With categories, the
     * list comes from the category CategoryAdapter reports as selected, so the change follows the
     * current selection.
     */
    private void onChangeClick(MembersData item, View view) throws Exception {
        if (item.getCategoryList().isEmpty()) {
            detailAdapter.setDataList(item.getChangeDetailList(), item);
        } else {
            MembersData.DataCategory selectedCategory = categoryAdapter.getSelectedCategory();
            detailAdapter.setDataList(item.getCategoryChangeDetailList(selectedCategory), item);
        }
    }

    private void initViews(View itemView) {
        titleContainer = itemView.findViewById(R.id.cl_title);
        titleView = itemView.findViewById(R.id.tv_title);
        moreView = itemView.findViewById(R.id.tv_more);
        categoryRecycler = itemView.findViewById(R.id.recycler_view_category);
        detailRecycler = itemView.findViewById(R.id.recycler_view);
        changeView = itemView.findViewById(R.id.tv_change);
        bannerView = itemView.findViewById(R.id.sdv_banner);
    }
}
