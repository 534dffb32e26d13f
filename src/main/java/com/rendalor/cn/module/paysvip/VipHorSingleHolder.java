/*
 * Binds a VIP-page recommendation card whose content list shows one cover per row, with an
 * optional tab strip, a title row and an optional promotion banner. bind2 reads the RecommendStyle
 * from the item and fills the header. It then feeds the content adapter either style.map's list
 * for the first category or the flat detail_list, and attaches click handlers last. Choosing a tab
 * replaces the content with style.map's list for that category id. Row holders read the outer
 * style and vipListener. A cover click reports to the listener, then navigates, or shows a dialog
 * for VIP-only links.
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
 * 横版单图
 * 有tab，单行单列
 */
public class VipHorSingleHolder extends BasicAdapter.BasicViewHolder<VipRecommendBean.VipRecommendSource> {

    @BindView(R.id.tv_title)
    TextView mTvTitle;//类型名称
    @BindView(R.id.tv_sub_title)
    TextView mTvSubTitle;//副标题
    @BindView(R.id.tv_more)
    TextView mTvMore;//查看更多链接
    @BindView(R.id.sdv_banner)
    SimpleDraweeView mSdvBanner;//最YOGA特惠
    @BindView(R.id.recycler_view_category)
    RecyclerView mRvCategory;//目录list
    @BindView(R.id.recycler_view)
    OverRecyclerView mRecyclerView; //内容列表

    /**
     * Assigned in bind2 and read at event time by onTabSelected, onMoreClick and the row click
     * handler.
     */
    private RecommendStyle style; //item bean
    private CategoryAdapter categoryAdapter;
    private DetailAdapter detailAdapter;
    private VipActionListener vipListener;


    /**
     * Package-private, so the card is created from within this package. Views are bound first
     * because the list setup below uses the bound fields.
     */
    VipHorSingleHolder(View itemView, VipActionListener vipListener) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        this.vipListener = vipListener;

        //分类目录列表
        mRvCategory.setNestedScrollingEnabled(false);
        mRvCategory.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
        SpacesItemDecoration categorySpacesItemDecoration = new SpacesItemDecoration(CommonUtils.dip2px(getContext2(), 12.0F), 7);
        // Decorations are added once here, because adding them on bind would stack spacing on each
        // rebind. Tabs get 12dp and content gets 8dp.
        mRvCategory.addItemDecoration(categorySpacesItemDecoration);
        categoryAdapter = new CategoryAdapter();
        mRvCategory.setAdapter(categoryAdapter);

        //内容区
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
        SpacesItemDecoration detailSpacesItemDecoration = new SpacesItemDecoration(CommonUtils.dip2px(getContext2(), 8.0F), 7);
        mRecyclerView.addItemDecoration(detailSpacesItemDecoration);
        detailAdapter = new DetailAdapter();
        mRecyclerView.setAdapter(detailAdapter);
    }


    @Override
    public void bind2(VipRecommendBean.VipRecommendSource item, int position) {
        if (item.object instanceof RecommendStyle) {
            style = (RecommendStyle) item.object;
        }
        // No style, or hasData() returning false, leaves the card unbound.
        if (style == null || !style.hasData()) {
            return;
        }

        //1、标题
        mTvTitle.setText(style.app_title);
        //2、副标题
        if (!TextUtils.isEmpty(style.app_subtitle)) {
            mTvSubTitle.setText(style.app_subtitle);
            mTvSubTitle.setVisibility(View.VISIBLE);
        } else {
            mTvSubTitle.setVisibility(View.GONE);
        }
        //3、查看更多
        mTvMore.setVisibility(style.has_more == true ? View.VISIBLE : View.GONE);
        //4、分类
        if (style.hasCategory()) {
            mRvCategory.setVisibility(View.VISIBLE);
            categoryAdapter.setData(style.category_list);
            // With categories, the first tab's list is taken from style.map by category_id, so if
            // slot 0 has id "b", map.get("b") is shown. Otherwise detail_list is shown.
            detailAdapter.setData(style.map.get(style.category_list.get(0).category_id));
        } else {
            mRvCategory.setVisibility(View.GONE);
            detailAdapter.setData(style.detail_list);
        }
        //5、最YOGA特惠
        if (style.show_preferential) {
            FrescoImageLoader.loadImage(mSdvBanner, style.preferential_url);
            mSdvBanner.setVisibility(View.VISIBLE);
        } else {
            mSdvBanner.setVisibility(View.GONE);
        }
        // Handlers are attached only after a bind with data; the early return above skips this
        // step.
        setupClickListeners();
    }

    private void setupClickListeners() {
        //tab选中监听
        if (categoryAdapter != null) {
            categoryAdapter.setTitle(style.app_title);
            // The category adapter reports the chosen category id, which onTabSelected uses as the
            // map key.
            categoryAdapter.setOnTabSelectedListener(vipListener, s -> onTabSelected(s));
        }
        //查看更多点击
        ClickBinder.bindClick(view -> onMoreClick(view), mTvMore);
        //最YOGA特惠点击
        ClickBinder.bindClick(view -> onBannerClick(view), mSdvBanner);
    }

    /**
     * tabLayout选中回调
     * 1、更新详情列表数据
     * 2、通知埋点
     */
    @SensorsDataInstrumented
    private void onTabSelected(String cateGoryId) {
        // Both exits track the tab through trackTabHost; a new early return must do the same.
        if (categoryAdapter == null || detailAdapter == null || style == null || style.map == null || style.category_list == null) {
            SensorsDataAutoTrackHelper.trackTabHost(cateGoryId);
            return;
        }
        categoryAdapter.setData(style.category_list);
        // The content swaps to the selected category's list from style.map.
        detailAdapter.setData(style.map.get(cateGoryId));

        SensorsDataAutoTrackHelper.trackTabHost(cateGoryId);
    }

    /**
     * 查看更多点击
     * 1、跳转
     * 2、回调埋点
     * 3、神策埋点
     */
    @SensorsDataInstrumented
    private void onMoreClick(View view) throws Exception {
        // A click before any style was bound only tracks.
        if (style == null) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        if (vipListener != null) {
            // style.link is required here. The listener hears about the link first, then
            // YogaJumpBean navigates.
            vipListener.onContentClick(CommonUtils.parseLinkContent(style.link.link_content), style.link.link_content, style.link.link_type, style.app_title);
        }
        YogaJumpBean.jump(itemView.getContext(), style.link);

        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 最YOGA特惠点击
     * 1、回调埋点
     * 2、神策埋点
     */
    @SensorsDataInstrumented
    private void onBannerClick(View view) throws Exception {
        // The banner opens the remind info stored under key 7, independent of the card's style.
        // Without that info or its link, only tracking runs.
        NewUserVipInfo.RemindInfo remindInfo = NewUserVipInfo.getUserVipRemindInfo(7);
        if (remindInfo == null || remindInfo.link == null) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        if (vipListener != null) {
            // Reports code 12 with the link content when a listener exists.
            vipListener.onRemindClick(12, remindInfo.link.link_content);
        }

        YogaJumpBean.jump(itemView.getContext(), remindInfo.link);

        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 内容列表适配器
     */
    public class DetailAdapter extends BasicAdapter {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Every view type is built by createDetailHolder into the one-cover row.
            return createDetailHolder(parent, viewType);
        }

        @NonNull
        public BasicAdapter.BasicViewHolder<RecommendStyle.Recommend> createDetailHolder(@NonNull ViewGroup parent, int type) {
            // Inflated without attaching, since RecyclerView adds the row to the list itself.
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_vip_hor_single_content, parent, false);
            return new DetailHolder(itemView);
        }

        public class DetailHolder extends BasicAdapter.BasicViewHolder<RecommendStyle.Recommend> {

            @BindView(R.id.sdv_cover)
            SimpleDraweeView mSdvCover;//封面

            DetailHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }

            @Override
            public void bind2(RecommendStyle.Recommend item, int position) {
                // Rows without image_info are left as they are: no image load and no click
                // handler.
                if (item.image_info == null) {
                    return;
                }
                //封面
                FrescoImageLoader.loadImage(mSdvCover, item.getUrl());
                //封面点击事件
                ClickBinder.bindClick(view -> onItemClick(item, view), mSdvCover);
            }


            /**
             * 封面点击
             * 1、回调埋点
             * 2、跳转
             */
            private void onItemClick(RecommendStyle.Recommend rec, View view) throws Exception {
                if (vipListener != null) {
                    // The card title sent to the listener comes from the outer holder's style.
                    vipListener.onContentClick(CommonUtils.parseLinkContent(rec.link.link_content), rec.link.link_content, rec.link.link_type, style.app_title);
                }

                // Type-120 links marked is_vip show dialog type 21 instead of navigating when
                // UserManager has no user or the user is not VIP. For example, is_vip false on a
                // type-120 link navigates directly.
                if (rec.link.link_type == 120
                        && rec.link.is_vip
                        && (UserManager.getUser() == null || !UserManager.getUser().userIsVip())) {
                    CommonDialogBuilder.with(itemView.getContext())
                            .setType(21)
                            .create()
                            .show();
                } else {
                    YogaJumpBean.jump(itemView.getContext(), rec.link);
                }
            }
        }
    }
}
