/*
 * Binds one recommended-package row of a VIP list: a title and optional subtitle, a product list
 * laid out as a grid or as a horizontal strip, a help link and an optional image list. bind2 takes
 * the sku and product from the row data. It then calls setupProductList to lay out and fill the
 * product list, and bindListeners to wire clicks, scrolling and selection. scrollPosition and
 * scrollOffset are written by the scroll listener when scrolling stops and read by
 * setupProductList on the next bind, so a rebound row returns to the place the user left it.
 */
package com.rendalor.cn.module.paysvip;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rendalor.cn.R;
import com.rendalor.cn.common.SpacesItemDecoration;
import com.rendalor.cn.model.bean.RecommendPackageDetailBean;
import com.rendalor.cn.model.bean.SVipProductBean;
import com.rendalor.cn.model.bean.VipRecommendBean;
import com.rendalor.cn.model.bean.recommend.RecommendVipSku;
import com.rendalor.cn.utils.CommonUtils;
import com.rendalor.cn.widget.ClickBinder;
import com.rendalor.h2.basic.BasicAdapter;
import com.rendalor.h2.ui.vip.VipActionListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class VipRecommendPackageHolder extends BasicAdapter.BasicViewHolder<VipRecommendBean.VipRecommendSource> {

    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_sub_title)
    TextView mTvSubTitle;
    @BindView(R.id.tv_pay_que)
    TextView mTvPayQue;
    @BindView(R.id.product_recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.ll_img)
    LinearLayout mLlImg;
    @BindView(R.id.tv_img_title)
    TextView mTvImgTitle;
    @BindView(R.id.tv_img_sub_title)
    TextView mTvImgSubTitle;
    @BindView(R.id.recycler_view)
    RecyclerView mImgRecyclerView;


    /**
     * Receives help-link clicks and package selections; it may be null, so each use checks it
     * first.
     */
    private VipActionListener listener;
    /**
     * Adapter position of the first visible product, saved when scrolling stops; it starts at 0,
     * so the first bind restores position 0 with offset 0.
     */
    private int scrollPosition;
    private int scrollOffset;

    /**
     * Kept across binds: if the next row's object is not a RecommendVipSku, the previous sku is
     * reused.
     */
    private RecommendVipSku vipSku;
    private SVipProductBean product;

    private RecommendPackageAdapter packageAdapter;
    private VipRecommendImgAdapter imgAdapter;

    /**
     * Creates both adapters once per holder. The product list gets its layout manager later in
     * setupProductList because that depends on the style id, while the image list is always
     * vertical.
     */
    VipRecommendPackageHolder(View itemView, VipActionListener listener) {
        super(itemView);
        // Fills the @BindView fields, so it must run before the lines below that use mRecyclerView
        // and mImgRecyclerView.
        ButterKnife.bind(this, itemView);
        this.listener = listener;

        packageAdapter = new RecommendPackageAdapter();
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setAdapter(packageAdapter);

        imgAdapter = new VipRecommendImgAdapter();
        mImgRecyclerView.setNestedScrollingEnabled(false);
        mImgRecyclerView.setLayoutManager(new LinearLayoutManager(getContext2()));
        mImgRecyclerView.setAdapter(imgAdapter);

    }

    @Override
    public void bind2(VipRecommendBean.VipRecommendSource data, int position) {
        // Row data of another type leaves vipSku unchanged. The checks below stop binding when
        // there is no sku, no recommendation or no recommend package, and the views then keep
        // their previous content.
        Object source = data.object;
        if (source instanceof RecommendVipSku) {
            vipSku = (RecommendVipSku) source;
        }
        if (vipSku == null) {
            return;
        }
        if (!vipSku.hasRecommend()) {
            return;
        }
        product = vipSku.product;
        if (product == null || product.recommendPackage == null) {
            return;
        }
        mTvTitle.setText(product.recommendPackage.appTitle);
        if (TextUtils.isEmpty(product.recommendPackage.appSubtitle)) {
            mTvSubTitle.setVisibility(View.GONE);
        } else {
            mTvSubTitle.setVisibility(View.VISIBLE);
            mTvSubTitle.setText(product.recommendPackage.appSubtitle);
        }
        // Must run after product is set, because setupProductList reads product.recommendPackage.
        setupProductList();
        bindListeners();
        // The image section reads mDefaultRecommend only when recommendShowImageList is true.
        if (product.recommendShowImageList) {
            mLlImg.setVisibility(View.VISIBLE);
            mTvImgTitle.setText(product.mDefaultRecommend.getAppTitle());
            if (TextUtils.isEmpty(product.mDefaultRecommend.getAppSubtitle())) {
                mTvImgSubTitle.setVisibility(View.GONE);
            } else {
                mTvImgSubTitle.setVisibility(View.VISIBLE);
                mTvImgSubTitle.setText(product.mDefaultRecommend.getAppSubtitle());
            }
            imgAdapter.setDataList(product.mDefaultRecommend.getImageList());
        } else {
            mLlImg.setVisibility(View.GONE);
        }
    }

    private void setupProductList() {
        // Each call adds exactly one decoration, so removing the one at index 0 first keeps the
        // count at one instead of stacking spacing on every rebind.
        if (mRecyclerView.getItemDecorationCount() > 0) {
            mRecyclerView.removeItemDecorationAt(0);
        }
        // Style id 3 uses a grid with 6 columns when the sw600 resource flag is true and 3 columns
        // otherwise; any other style id uses a single horizontal row.
        if (product.recommendPackage.styleId == 3) {
            SpacesItemDecoration itemDecoration;
            if (getContext2().getResources().getBoolean(R.bool.isSw600)) {
                itemDecoration = new SpacesItemDecoration(itemView.getContext(), 8.0F, 0.0F, 0.0F, 0.0F, 4);
                mRecyclerView.setLayoutManager(new GridLayoutManager(itemView.getContext(), 6));
            } else {
                itemDecoration = new SpacesItemDecoration(itemView.getContext(), 8.0F, 4.0F, 0.0F, 0.0F, 9);
                mRecyclerView.setLayoutManager(new GridLayoutManager(itemView.getContext(), 3));
            }
            mRecyclerView.addItemDecoration(itemDecoration);
        } else {
            SpacesItemDecoration itemDecoration = new SpacesItemDecoration(itemView.getContext(), 8.0F, 0.0F, 0.0F, 0.0F, 4);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
            mRecyclerView.addItemDecoration(itemDecoration);
        }
        packageAdapter.setStyleId(product.recommendPackage.styleId);
        packageAdapter.setDataList(product.recommendPackage.list);
        // For non-grid styles with showUpdate set, the flag is cleared before the smooth scroll to
        // defaultSelect, so that scroll happens on one bind only. Later binds restore the saved
        // position instead.
        if (product.recommendPackage.styleId != 3 && product.recommendPackage.showUpdate) {
            product.recommendPackage.showUpdate = false;
            mRecyclerView.smoothScrollToPosition(product.recommendPackage.defaultSelect);
        } else {
            if (mRecyclerView.getLayoutManager() != null && scrollPosition >= 0) {
                // The cast holds in both layout branches because GridLayoutManager extends
                // LinearLayoutManager.
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
                linearLayoutManager.scrollToPositionWithOffset(scrollPosition, scrollOffset);
            }
        }
    }

    private void bindListeners() {
        ClickBinder.setOnClick(v -> {
            if (listener != null) {
                listener.onPayQueClick();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }, mTvPayQue);
        // Records the position only on SCROLL_STATE_IDLE, so a scroll still in motion does not
        // overwrite the saved place.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (recyclerView.getLayoutManager() == null) {
                    return;
                }
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    View firstVisibleItem = layoutManager.getChildAt(0);
                    if (firstVisibleItem != null) {
                        // 第一个 item 距离边界的距离减去列表默认 padding（即dip2px(12)）
                        scrollOffset = firstVisibleItem.getLeft() - CommonUtils.dip2px(itemView.getContext(), 12.0F);
                        // Example: if the first child's left edge is at 40 px on a screen where 12
                        // dp is 24 px, scrollOffset becomes 16. scrollToPositionWithOffset later
                        // puts that item back 16 px from the padded start.
                        scrollPosition = layoutManager.getPosition(firstVisibleItem);
                    }

                }
            }
        });
        // Forwards package selections from the inner adapter to the holder's listener and drops
        // them when that listener is null.
        packageAdapter.setListener(new VipActionListener() {
            @Override
            public void onPackageSelected(RecommendPackageDetailBean detailBean) {
                if (listener != null) {
                    listener.onPackageSelected(detailBean);
                }
            }
        });
    }

}
