/*
 * Binds one VIP-page recommendation card: a title row, an optional horizontal strip of category
 * tabs, a horizontal content list whose rows each show two covers side by side, and an optional
 * promotion banner. bind2 takes the RecommendStyle from the item and fills the header views. It
 * then feeds the content adapter either the list mapped to the first category or the flat
 * double_detail_list, and attaches click handlers last. Choosing a tab swaps the content to the
 * rows mapped to that category id. The inner DetailAdapter and DetailHolder read this holder's
 * style, showDescribe and vipListener, so they rely on bind2 having run. A click reports to the
 * optional VipActionListener, then navigates through YogaJumpBean, or shows a dialog for VIP-only
 * links when the user is not VIP.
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

import java.util.List;

/**
 * 横版两图
 * 有tab，单行两列
 */
public class VipHorDoubleHolder extends BasicAdapter.BasicViewHolder<VipRecommendBean.VipRecommendSource> {

    @BindView(R.id.tv_title)
    TextView mTvTitle;//类型名称
    @BindView(R.id.tv_sub_title)
    TextView mTvSubTitle;//副标题
    @BindView(R.id.tv_more)
    TextView mTvMore;//查看更多链接
    @BindView(R.id.recycler_view_category)
    RecyclerView mRvCategory; //目录list
    @BindView(R.id.recycler_view)
    OverRecyclerView mRecyclerView; //内容列表
    @BindView(R.id.sdv_banner)
    SimpleDraweeView mSdvBanner;//最YOGA特惠

    /**
     * Assigned in bind2 and read later by the click handlers and by the inner row holders, which
     * take app_title from it.
     */
    private RecommendStyle style; //item bean
    private CategoryAdapter categoryAdapter;
    private DetailAdapter detailAdapter;
    private VipActionListener vipListener;
    /**
     * Copied from style.show_describe when a bind has data; the inner DetailHolder reads it to
     * decide whether captions under the covers appear.
     */
    private boolean showDescribe;

    public VipHorDoubleHolder(View itemView, VipActionListener vipListener) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        this.vipListener = vipListener;

        //分类目录列表
        mRvCategory.setNestedScrollingEnabled(false);
        // Layout managers, decorations and adapters are set up once here because the holder is
        // reused; addItemDecoration appends, so doing this in bind2 would stack spacing on every
        // rebind.
        mRvCategory.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
        // Tabs are spaced by 12dp converted to pixels for this device; the content list below uses
        // 8dp.
        SpacesItemDecoration categorySpacesItemDecoration = new SpacesItemDecoration(CommonUtils.dip2px(getContext2(), 12.0F), 7);
        mRvCategory.addItemDecoration(categorySpacesItemDecoration);
        categoryAdapter = new CategoryAdapter();
        mRvCategory.setAdapter(categoryAdapter);

        //两列列表
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
        SpacesItemDecoration itemDecoration = new SpacesItemDecoration(CommonUtils.dip2px(getContext2(), 8.0F), 7);
        mRecyclerView.addItemDecoration(itemDecoration);
        detailAdapter = new DetailAdapter();
        mRecyclerView.setAdapter(detailAdapter);
    }

    @Override
    public void bind2(VipRecommendBean.VipRecommendSource item, int position) {
        if (item.object instanceof RecommendStyle) {
            style = (RecommendStyle) item.object;
        }
        // Returns before touching any view when there is no style or hasData() is false.
        if (style == null || !style.hasData()) {
            return;
        }

        //1、标题
        showDescribe = style.show_describe;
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
        mRecyclerView.setVisibility(View.VISIBLE);
        // The content list was made visible again just above, because a tab with no rows may have
        // hidden it during an earlier bind.
        if (style.hasCategory()) {
            mRvCategory.setVisibility(View.VISIBLE);
            categoryAdapter.setData(style.category_list);
            // With categories, the first tab's rows are shown: its category_id keys map_7, so if
            // category_list[0].category_id is "a", map_7.get("a") is shown. Without categories,
            // the flat double_detail_list is used.
            detailAdapter.setData(style.map_7.get(style.category_list.get(0).category_id));
        } else {
            mRvCategory.setVisibility(View.GONE);
            detailAdapter.setData(style.double_detail_list);
        }
        //5、最YOGA特惠
        if (style.show_preferential) {
            FrescoImageLoader.loadImage(mSdvBanner, style.preferential_url);
            mSdvBanner.setVisibility(View.VISIBLE);
        } else {
            mSdvBanner.setVisibility(View.GONE);
        }
        setupClickListeners();
    }

    private void setupClickListeners() {
        //tab选中监听
        if (categoryAdapter != null) {
            categoryAdapter.setTitle(style.app_title);
            // The tab listener receives the selected category id and routes it to onTabSelected;
            // vipListener is handed to the category adapter as well.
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
        // Both exits record the tab selection with trackTabHost, including this guard path, so a
        // new early return needs the same call.
        if (categoryAdapter == null || detailAdapter == null || style == null || style.map == null || style.category_list == null) {
            SensorsDataAutoTrackHelper.trackTabHost(cateGoryId);
            return;
        }
        categoryAdapter.setData(style.category_list);

        // The rows for the chosen tab come from map_7, keyed by the selected id.
        List<RecommendStyle.RecommendDouble> detailList = style.map_7.get(cateGoryId);
        if (detailList == null || detailList.isEmpty()) {
            // A category with no rows hides the list as INVISIBLE, which keeps its space in the
            // card. The adapter's previous rows stay in place behind it.
            mRecyclerView.setVisibility(View.INVISIBLE);
        } else {
            detailAdapter.setData(detailList);
            mRecyclerView.setVisibility(View.VISIBLE);
        }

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
        // Without a style there is nothing to open, but the click is still tracked.
        if (style == null) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        if (vipListener != null) {
            // Requires style.link to be set. The listener hears about the link before navigation
            // starts.
            vipListener.onContentClick(CommonUtils.parseLinkContent(style.link.link_content), style.link.link_content, style.link.link_type, style.app_title);
        }
        // Navigation happens whether or not a listener is attached.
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
        // The banner target comes from the remind info stored under key 7, not from the bound
        // style. A missing info or link ends with tracking only.
        NewUserVipInfo.RemindInfo remindInfo = NewUserVipInfo.getUserVipRemindInfo(7);
        if (remindInfo == null || remindInfo.link == null) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        if (vipListener != null) {
            // The listener gets the fixed code 12 and the link content, then navigation follows.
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
            // Every view type gets the same two-cover row; createDetailHolder does not use
            // viewType to vary the layout.
            return createDetailHolder(parent, viewType);
        }

        @NonNull
        public BasicAdapter.BasicViewHolder<RecommendStyle.RecommendDouble> createDetailHolder(@NonNull ViewGroup parent, int type) {
            // attachToRoot is false because RecyclerView attaches the row view itself.
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_vip_hor_double_content, parent, false);
            return new DetailHolder(itemView);
        }

        public class DetailHolder extends BasicAdapter.BasicViewHolder<RecommendStyle.RecommendDouble> {

            @BindView(R.id.sdv_cover_1)
            SimpleDraweeView mSdvCover1;//封面
            @BindView(R.id.tv_1)
            TextView mTv1;
            @BindView(R.id.sdv_cover_2)
            SimpleDraweeView mSdvCover2;//封面
            @BindView(R.id.tv_2)
            TextView mTv2;

            /**
             * The two entries shown by this row. They are kept so the cover click handlers open
             * what is on screen after the holder is recycled for another row.
             */
            private RecommendStyle.Recommend firstRecommend;
            private RecommendStyle.Recommend secondRecommend;

            DetailHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);

            }

            @Override
            public void bind2(RecommendStyle.RecommendDouble item, int position) {
                List<RecommendStyle.Recommend> recommends = item.recommend;
                // A null or empty recommend list returns before any view is touched.
                if (recommends == null || recommends.isEmpty())
                    return;

                firstRecommend = recommends.get(0);
                // Only the first two entries are used. With three entries, indices 0 and 1 fill
                // the covers and index 2 is not shown; with one entry, secondRecommend becomes
                // null.
                if (recommends.size() > 1) {
                    secondRecommend = recommends.get(1);
                } else {
                    secondRecommend = null;
                }

                //封面
                String url = firstRecommend.getUrl();
                // An empty URL loads the local shape_default drawable instead of a network image.
                if (TextUtils.isEmpty(url)) {
                    FrescoImageLoader.loadImageRes(mSdvCover1, R.drawable.shape_default);
                } else {
                    FrescoImageLoader.loadImage(mSdvCover1, url);
                }
                // The caption needs both the card-level showDescribe flag and a non-empty describe
                // text.
                if (showDescribe && !TextUtils.isEmpty(firstRecommend.describe)) {
                    mTv1.setText(firstRecommend.describe);
                    mTv1.setVisibility(View.VISIBLE);
                } else {
                    mTv1.setVisibility(View.GONE);
                }
                if (secondRecommend != null) {
                    mSdvCover2.setVisibility(View.VISIBLE);
                    String url2 = secondRecommend.getUrl();
                    if (TextUtils.isEmpty(url2)) {
                        FrescoImageLoader.loadImageRes(mSdvCover2, R.drawable.shape_default);
                    } else {
                        FrescoImageLoader.loadImage(mSdvCover2, url2);
                    }
                    if (showDescribe && !TextUtils.isEmpty(secondRecommend.describe)) {
                        mTv2.setText(secondRecommend.describe);
                        mTv2.setVisibility(View.VISIBLE);
                    } else {
                        mTv2.setVisibility(View.GONE);
                    }
                } else {
                    //若图片只有一个，内容列表固定两份宽度，所以需要占位
                    mSdvCover2.setVisibility(View.INVISIBLE);
                    mTv2.setVisibility(View.GONE);
                }


                //封面点击事件
                ClickBinder.bindClick(view -> onCover1Click(view), mSdvCover1);
                // The handlers read firstRecommend and secondRecommend at click time, so they
                // follow the latest bind of this holder.
                ClickBinder.bindClick(view -> onCover2Click(view), mSdvCover2);
            }

            /**
             * 封面1点击
             * 1、跳转
             * 2、回调埋点
             * 3、神策埋点
             */
            @SensorsDataInstrumented
            private void onCover1Click(View view) throws Exception {
                // Reporting and navigation happen in the adapter's onItemClick; tracking runs
                // after it returns.
                onItemClick(firstRecommend);

                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }

            /**
             * 封面2点击
             * 1、跳转
             * 2、回调埋点
             * 3、神策埋点
             */
            @SensorsDataInstrumented
            private void onCover2Click(View view) throws Exception {
                onItemClick(secondRecommend);

                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        }

        /**
         * 封面点击
         * 1、回调埋点
         * 2、跳转
         */
        private void onItemClick(RecommendStyle.Recommend rec) {
            if (vipListener != null) {
                // app_title comes from the outer holder's current style, so it names the card this
                // row belongs to.
                vipListener.onContentClick(CommonUtils.parseLinkContent(rec.link.link_content), rec.link.link_content, rec.link.link_type, style.app_title);
            }

            // Type-120 links marked is_vip open dialog type 21 instead of navigating when
            // UserManager has no user or the user is not VIP. Example: link_type 120, is_vip true
            // and getUser() null shows the dialog; the same link for a VIP user, or a link of
            // another type, navigates.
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
