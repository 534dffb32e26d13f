/*
 * Binds a hot-activity block, a title plus up to three banner images, into a recycled list row.
 * bind2 accepts any object and keeps it only when it is a HotActivityBean with a non-empty list.
 * It then hands the block to bindBanners, which picks how many of the three image views to show
 * from the list size, loads their images, sets their top margins and records one view event per
 * shown banner. Each shown view gets a click handler through bindBannerView that records click
 * analytics with the banner's 1-based slot and then opens the banner. onBannerClick reads the
 * title stored by bind2, so a row must be bound before its clicks carry the right title.
 */
package com.rendalor.h2.ui.practice.holder;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.rendalor.cn.R;
import com.rendalor.cn.components.banner.BannerHelper;
import com.rendalor.cn.components.fresco.FrescoLoader;
import com.rendalor.cn.model.bean.Banner;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.widget.ClickBinder;
import com.rendalor.h2.basic.BasicAdapter;
import com.rendalor.h2.model.BottomRecommendBean;
import com.rendalor.h2.model.sensor.BlockClick;
import com.rendalor.h2.util.SourceTypeUtil;
import com.rendalor.ui.widget.AttributeConstraintLayout;
import com.facebook.drawee.view.SimpleDraweeView;

public class ActivitiesHolder extends BasicAdapter.BasicViewHolder<Object> {
    private TextView titleView;
    private SimpleDraweeView banner1View;
    private SimpleDraweeView banner2View;
    private SimpleDraweeView banner3View;
    private AttributeConstraintLayout mainLayout;
    private AttributeConstraintLayout constraintLayout;
    //热门活动
    private BottomRecommendBean.HotActivityBean hotActivity;
    /**
     * Title of the last successful bind; onBannerClick sends it with the click analytics, so it
     * always reflects the most recent block shown in this row.
     */
    private String title;

    public ActivitiesHolder(View itemView) {
        super(itemView);
        initViews(itemView);
    }

    @Override
    public void bind2(Object t, int position) {
        if (t == null) {
            return;
        }

        // Reset first so that a non-null item of another type leaves getHotActivity returning null
        // instead of the previous row's block.
        hotActivity = null;
        if (t instanceof BottomRecommendBean.HotActivityBean) {
            hotActivity = (BottomRecommendBean.HotActivityBean) t;
        }

        // A missing or empty list stops here, before any view is touched, so bindBanners never
        // sees size 0 and its fixed get(0), get(1), get(2) calls stay within the list.
        if (hotActivity == null || hotActivity.getList() == null || hotActivity.getList().isEmpty()) {
            return;
        }
        titleView.setText(hotActivity.getTitle());
        title =  hotActivity.getTitle();
        bindBanners(hotActivity);
    }

    /**
     * idx is the banner's 1-based slot among the visible views; the lambda captures it together
     * with the banner, so each view reports its own slot on click.
     */
    private void bindBannerView(Banner banner, SimpleDraweeView view, int idx) {
        ClickBinder.bind(v -> onBannerClick(banner, idx, v), view);
    }

    /**
     * Null banners are ignored. Otherwise two click events are recorded first, the id is also
     * recorded through SourceTypeUtil when the source type is 4, and only then is the banner
     * opened, so analytics run before navigation.
     */
    private void onBannerClick(Banner banner, int idx, View v) throws Exception {
        if (banner != null) {
            BlockClick.pageBlockDetailIdTypeUrl(10000, 23,
                    "" + idx, CommonUtil.parseInt(banner.id), banner.getSourceType(), banner.getId());
            AnalyticsUtil.trackOperationClick("7", 0, "" + banner.id, idx, "click_operation_recommend", banner.getId(),
                    banner.getSourceType(), "", title, banner.test_version_id, "-1");
            if (banner.getSourceType() == 4) {
                SourceTypeUtil.getInstance().record(13, banner.getId());
            }
            BannerHelper.openBanner(getContext2(), banner, 54);
        }
    }

    /**
     * Fills views from the bottom up: one banner goes in banner3View, two go in banner2View and
     * banner3View, and three or more fill all three views in list order, ignoring entries past
     * index 2. The topmost visible view gets a 14dp top margin and the ones below it 8dp. For a
     * two-item list, item 0 goes in banner2View with 14dp and item 1 in banner3View with 8dp,
     * tracked as slots 1 and 2.
     */
    private void bindBanners(BottomRecommendBean.HotActivityBean hotActivity) {
        int size = hotActivity.getList().size();
        switch (size) {
            case 1: {
                banner3View.setVisibility(View.VISIBLE);
                banner2View.setVisibility(View.GONE);
                banner1View.setVisibility(View.GONE);
                FrescoLoader.load(banner3View, hotActivity.getList().get(0).getImage());
                bindBannerView(hotActivity.getList().get(0), banner3View, 1);

                // Margins are set on every bind because the same view needs 14dp or 8dp depending
                // on the count, and a recycled holder keeps whatever the previous bind left.
                setTopMargin(banner3View, CommonUtil.dp2px(getContext2(), 14));
                AnalyticsUtil.trackRecommendView("7", 0, "" + hotActivity.getList().get(0).id, 1, "view_operation_recommend",
                        "", 0, "", hotActivity.getTitle(), "-1", "-1", 0);
                break;
            }
            case 2: {
                banner3View.setVisibility(View.VISIBLE);
                banner2View.setVisibility(View.VISIBLE);
                banner1View.setVisibility(View.GONE);
                FrescoLoader.load(banner2View, hotActivity.getList().get(0).getImage());
                FrescoLoader.load(banner3View, hotActivity.getList().get(1).getImage());
                bindBannerView(hotActivity.getList().get(0), banner2View, 1);
                bindBannerView(hotActivity.getList().get(1), banner3View, 2);

                setTopMargin(banner3View, CommonUtil.dp2px(getContext2(), 8));
                setTopMargin(banner2View, CommonUtil.dp2px(getContext2(), 14));
                AnalyticsUtil.trackRecommendView("7", 0, "" + hotActivity.getList().get(0).id, 1, "view_operation_recommend",
                        "", 0, "", hotActivity.getTitle(), "-1", "-1", 0);
                AnalyticsUtil.trackRecommendView("7", 0, "" + hotActivity.getList().get(1).id, 2, "view_operation_recommend",
                        "", 0, "", hotActivity.getTitle(), "-1", "-1", 0);
                break;
            }
            default: {
                banner3View.setVisibility(View.VISIBLE);
                banner2View.setVisibility(View.VISIBLE);
                banner1View.setVisibility(View.VISIBLE);
                FrescoLoader.load(banner1View, hotActivity.getList().get(0).getImage());
                FrescoLoader.load(banner2View, hotActivity.getList().get(1).getImage());
                FrescoLoader.load(banner3View, hotActivity.getList().get(2).getImage());
                bindBannerView(hotActivity.getList().get(0), banner1View, 1);
                bindBannerView(hotActivity.getList().get(1), banner2View, 2);
                bindBannerView(hotActivity.getList().get(2), banner3View, 3);

                setTopMargin(banner3View, CommonUtil.dp2px(getContext2(), 8));
                setTopMargin(banner2View, CommonUtil.dp2px(getContext2(), 8));
                setTopMargin(banner1View, CommonUtil.dp2px(getContext2(), 14));
                AnalyticsUtil.trackRecommendView("7", 0, "" + hotActivity.getList().get(0).id, 1, "view_operation_recommend",
                        "", 0, "", hotActivity.getTitle(), "-1", "-1", 0);
                AnalyticsUtil.trackRecommendView("7", 0, "" + hotActivity.getList().get(1).id, 2, "view_operation_recommend",
                        "", 0, "", hotActivity.getTitle(), "-1", "-1", 0);
                AnalyticsUtil.trackRecommendView("7", 0, "" + hotActivity.getList().get(2).id, 3, "view_operation_recommend",
                        "", 0, "", hotActivity.getTitle(), "-1", "-1", 0);
                break;
            }
        }
    }

    private void setTopMargin(SimpleDraweeView bannerView, int topMargin) {
        // The cast requires the banner to sit directly in a ConstraintLayout, or it throws
        // ClassCastException. Only the top margin changes; left, right and bottom are copied from
        // the current params, and setLayoutParams makes the view lay out again.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) bannerView.getLayoutParams();
        layoutParams.setMargins(layoutParams.leftMargin, topMargin, layoutParams.rightMargin, layoutParams.bottomMargin);
        bannerView.setLayoutParams(layoutParams);
    }

    /**
     * Returns the last bound HotActivityBean, or null after binding a non-null item of another
     * type.
     */
    public BottomRecommendBean.HotActivityBean getHotActivity() {
        return hotActivity;
    }

    /**
     * Looks up the child views once from the constructor; an id missing from the row layout leaves
     * its field null.
     */
    private void initViews(View rootView) {
        titleView = rootView.findViewById(R.id.tv_title);
        banner1View = rootView.findViewById(R.id.iv_banner1);
        banner2View = rootView.findViewById(R.id.iv_banner2);
        banner3View = rootView.findViewById(R.id.iv_banner3);
        mainLayout = rootView.findViewById(R.id.cl_main);
        constraintLayout = rootView.findViewById(R.id.constraintLayout);
    }
}
