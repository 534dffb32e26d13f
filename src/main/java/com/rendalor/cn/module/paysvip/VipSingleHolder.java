/*
 * Binds one single-style recommendation row: a title, optional subtitle, a "more" link, an
 * optional horizontal category strip, a cover image and an optional promotion banner. bind2 picks
 * the recommend that fills the cover and keeps it in recommend for the cover click handler. That
 * recommend is the first entry of the first category or, when there are no categories, the first
 * detail entry. bindListeners then wires the category adapter, the "more" link, the banner and the
 * cover. Each click handler reports to the listener when one is set and then opens the link
 * through YogaJumpBean.jump.
 */
package com.rendalor.cn.module.paysvip;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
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
import com.rendalor.cn.widget.ClickBinder;
import com.rendalor.cn.widget.dialog.CommonDialogBuilder;
import com.rendalor.h2.basic.BasicAdapter;
import com.rendalor.h2.ui.vip.VipActionListener;
import com.rendalor.h2.util.UserManager;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class VipSingleHolder extends BasicAdapter.BasicViewHolder<VipRecommendBean.VipRecommendSource> {

    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_sub_title)
    TextView mTvSubTitle;
    @BindView(R.id.tv_more)
    TextView mTvMore;
    @BindView(R.id.recycler_view_category)
    RecyclerView mRvCategory;
    @BindView(R.id.sdv_cover)
    SimpleDraweeView mSdvCover;
    @BindView(R.id.sdv_banner)
    SimpleDraweeView mSdvBanner;

    /**
     * Kept across binds: data of another type leaves the previous style in place.
     */
    private RecommendStyle style;
    /**
     * Recommend shown on the cover; the cover click handler reads it and does nothing while it is
     * null.
     */
    private RecommendStyle.Recommend recommend;

    private VipActionListener listener;

    private CategoryAdapter categoryAdapter;

    VipSingleHolder(View itemView, VipActionListener listener) {
        super(itemView);
        // Must run before the lines below, which configure mRvCategory.
        ButterKnife.bind(this, itemView);
        this.listener = listener;
        mRvCategory.setNestedScrollingEnabled(false);
        mRvCategory.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
        // Spacing decoration is added once in the constructor, so rebinding never stacks it.
        SpacesItemDecoration itemDecoration = new SpacesItemDecoration(CommonUtils.dip2px(getContext2(), 12.0F), 7);
        mRvCategory.addItemDecoration(itemDecoration);
        categoryAdapter = new CategoryAdapter();
        mRvCategory.setAdapter(categoryAdapter);
    }

    @Override
    public void bind2(VipRecommendBean.VipRecommendSource data, int position) {
        Object source = data.object;
        if (source instanceof RecommendStyle) {
            style = (RecommendStyle) source;
        }
        // Binding stops without touching the views when there is no style or the style has no
        // data.
        if (style == null || !style.hasData()) {
            return;
        }
        mTvTitle.setText(style.app_title);
        if (!TextUtils.isEmpty(style.app_subtitle)) {
            mTvSubTitle.setText(style.app_subtitle);
            mTvSubTitle.setVisibility(View.VISIBLE);
        } else {
            mTvSubTitle.setVisibility(View.GONE);
        }
        mTvMore.setVisibility(style.has_more ? View.VISIBLE : View.GONE);
        // Defaults used when no recommend is found; an empty url sends the cover to the
        // placeholder branch below.
        String url = "";
        int width = 0;
        int height = 0;
        if (style.hasCategory()) {
            mRvCategory.setVisibility(View.VISIBLE);
            categoryAdapter.setDataList(style.category_list);
            // The first category's id is the key into style.map. If that key has no entries, url
            // stays empty and recommend keeps any value it had from an earlier bind.
            List<RecommendStyle.Recommend> recommends = style.map.get(style.category_list.get(0).category_id);
            if (recommends != null && !recommends.isEmpty()) {
                recommend = recommends.get(0);
                url = recommend.getUrl();
                width = recommend.getWidth();
                height = recommend.getHeight();
            }
        } else {
            // 无 category 时取 detail_list[0]
            mRvCategory.setVisibility(View.GONE);
            recommend = style.detail_list.get(0);
            url = recommend.getUrl();
            width = recommend.getWidth();
            height = recommend.getHeight();
        }
        mSdvCover.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(url)) {
            // The placeholder ratio is 350 / 80 = 4.375, matching the size passed to loadResource.
            mSdvCover.setAspectRatio(4.375F);
            FrescoImageLoader.loadResource(mSdvCover, R.drawable.shape_default, 350.0F, 80.0F);
        } else {
            // The ratio comes from the recommend's own width and height, so the cover follows the
            // image's proportions.
            float ratio = CommonUtils.getAspectRatio(width, height, 10);
            mSdvCover.setAspectRatio(ratio);
            FrescoImageLoader.loadUrl(mSdvCover, url);
        }
        if (style.show_preferential) {
            FrescoImageLoader.loadUrl(mSdvBanner, style.preferential_url);
            mSdvBanner.setVisibility(View.VISIBLE);
        } else {
            mSdvBanner.setVisibility(View.GONE);
        }
        bindListeners();
    }

    private void bindListeners() {
        if (categoryAdapter != null) {
            // The adapter gets the row title, the outer listener and onTabSelected as its tab
            // callback.
            categoryAdapter.setTitle(style.app_title);
            categoryAdapter.setListener(listener, this::onTabSelected);
        }
        ClickBinder.setOnClick(this::onMoreClick,mTvMore);
        ClickBinder.setOnClick(this::onVipRemindClick,mSdvBanner);
        ClickBinder.setOnClick(new ClickBinder.ClickListener<View>() {
            @Override
            public void accept(View v) throws Exception {
                if (recommend == null) {
                    return;
                }
                if (listener != null) {
                    // The listener is told before the VIP check, so a click that is then blocked
                    // is still reported.
                    listener.onActionClickDetail(CommonUtils.parseInt(recommend.link.link_content), recommend.link.link_content,
                            recommend.link.link_type, style.app_title);
                }
                // A link of type 120 flagged is_vip opens only for a logged-in VIP user. Anyone
                // else gets the type 21 dialog and no jump.
                if (recommend.link.link_type == 120 && recommend.link.is_vip) {
                    // 会员才跳转
                    if (UserManager.getUser() == null || !UserManager.getUser().userIsVip()) {
                        CommonDialogBuilder.with(itemView.getContext()).setType(21).build().show();
                        return;
                    }
                }

                YogaJumpBean.jump(itemView.getContext(), recommend.link);
            }
        }, mSdvCover);
    }

    @SensorsDataInstrumented
    private void onTabSelected(String name) {
        // When the adapter, the style and its map are all present, the category list is handed to
        // the adapter again. The tab name is tracked on both paths.
        if (categoryAdapter != null && style != null && style.map != null) {
            if (style.category_list != null) {
                categoryAdapter.setDataList(style.category_list);
            }
            SensorsDataAutoTrackHelper.trackTabHost(name);
            return;
        }
        SensorsDataAutoTrackHelper.trackTabHost(name);
    }

    @SensorsDataInstrumented
    private void onMoreClick(View view) {
        // Without a style there is no link to open, so the click is only tracked.
        if (style == null) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        if (listener != null) {
            listener.onActionClickDetail(CommonUtils.parseInt(style.link.link_content), style.link.link_content,
                    style.link.link_type, style.app_title);
        }
        YogaJumpBean.jump(itemView.getContext(), style.link);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onVipRemindClick(View view) {
        // Looks up the remind info for key 7; when there is no info or no link, the click is only
        // tracked.
        final NewUserVipInfo.RemindInfo vipRemind = NewUserVipInfo.getUserVipRemindInfo(7);
        if (vipRemind == null || vipRemind.link == null) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        if (listener != null) {
            // Reports action 12 with the remind link's content before the jump.
            listener.onActionClick(12,vipRemind.link.link_content);
        }
        YogaJumpBean.jump(itemView.getContext(), vipRemind.link);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
