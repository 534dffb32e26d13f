/*
 * Binds one banner carousel row. bind2 casts the model to CampBannerBean, gives its banner list to
 * the BannerView with a circle image creator, and shows the module title only when the bean has a
 * non-empty name. It then installs a listener that reports exposures and clicks and opens the
 * tapped banner. pageType is fixed at construction and picks the block and frame ids that every
 * report carries: 10005 with 52 when it is 0, and 10021 with 58 otherwise.
 */
package com.rendalor.cn.module.course.yogaschool.campholder;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.rendalor.cn.R;
import com.rendalor.cn.components.banner.BannerHelper;
import com.rendalor.cn.components.banner.BannerListener;
import com.rendalor.cn.components.banner.BannerView;
import com.rendalor.cn.model.bean.Banner;
import com.rendalor.cn.model.bean.CampBannerBean;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.h2.basic.BasicAdapter.BasicViewHolder;
import com.rendalor.h2.util.sensor.VipSourceUtil;

import java.util.List;

public class CampBannerHolder extends BasicViewHolder<Object> {
    private BannerView bannerView;
    private ConstraintLayout moduleLayout;
    private TextView titleView;
    private CampBannerBean bannerBean;
    /**
     * Set once by the constructor and read only inside the banner listener, where 0 selects the
     * first id pair and any other value selects the second.
     */
    private int pageType;

    public CampBannerHolder(View itemView, int pageType) {
        super(itemView);
        initViews(itemView);
        this.pageType = pageType;
    }

    @Override
    public void bind2(Object model, int position) {
        CampBannerBean obtain = (CampBannerBean) model;
        this.bannerBean = obtain;
        // bannerBean is assigned before this check, so a null model or a null list returns without
        // touching the views, which keep what the previous bind put in them.
        if (bannerBean == null || bannerBean.getBannerList() == null) return;
        // The ratio is overridden only when the isSw600 boolean resource is true; otherwise the
        // layout's own dimensionRatio applies.
        if (bannerView.getContext().getResources().getBoolean(R.bool.isSw600)) {
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) bannerView.getLayoutParams();
            params.dimensionRatio = "w,213:744";
            bannerView.setLayoutParams(params);
        }
        bannerView.setImageLoader(new CircleBannerCreator());
        bannerView.setBannerList(bannerBean.getBannerList(), true);

        // A null or empty name hides the whole title row; setText runs for any non-null name,
        // including an empty one that is then never shown.
        moduleLayout.setVisibility((bannerBean.getName() == null || bannerBean.getName().isEmpty()) ? View.GONE : View.VISIBLE);
        if (bannerBean.getName() != null){
            titleView.setText(bannerBean.getName());
        }
        bannerView.setOnBannerListener(new BannerListener() {
            @Override
            public void onBannerExposed(int position, List<Banner> banners) {
                // Each banner's int id is re-parsed from its string id on every exposure, before
                // the reports read it.
                for (Banner banner : banners) {
                    banner.setmBannerId(CommonUtil.parseIntSafe(banner.id));
                }

                /** 神策Banner埋点上报 */
                BannerHelper.reportBannerAnalytics(position, banners.get(position), "2", "view_operation_banner");

                if (pageType == 0)
                    BannerHelper.reportBlockEvent(position, banners.get(position), 10005, 52, "view_operation_banner");
                else
                    BannerHelper.reportBlockEvent(position, banners.get(position), 10021, 58, "view_operation_banner");
            }

            @Override
            public void onBannerClicked(int position, List<Banner> banners) {
                for (Banner banner : banners) {
                    banner.setmBannerId(CommonUtil.parseIntSafe(banner.id));
                }

                Banner banner = banners.get(position);
                if(banner!=null){
                    // Records source id 30166 with the banner id, reports the click, opens the
                    // banner, then tracks the entry with a 1-based slot, position + 1, so the
                    // first banner counts as 1.
                    VipSourceUtil.getInstance().recordSourceId(30166, banner.getmBannerId());
                    /* 神策Banner埋点上报 */
                    BannerHelper.reportBannerAnalytics(position, banner, "2", "click_operation_banner");

                    // Banner 跳转
                    BannerHelper.openBanner(titleView.getContext(), banner, 54);

                    /** 神策Tab内容入口事件 */
                    AnalyticsUtil.trackClickGeneralWithBlockFrame("2", 421, 0, "", 12, bannerBean.getName(), "", position + 1);


                    if (pageType == 0)
                        BannerHelper.reportBlockEvent(position, banners.get(position), 10005, 52, "click_operation_banner");
                    else
                        BannerHelper.reportBlockEvent(position, banners.get(position), 10021, 58, "click_operation_banner");

                }
            }
        });
    }

    /**
     * bind2 dereferences these three views without null checks, so the item layout must contain
     * all three ids.
     */
    private void initViews(View view) {
        bannerView = view.findViewById(R.id.bannerView);
        moduleLayout = view.findViewById(R.id.module_name);
        titleView = view.findViewById(R.id.tv_module_name);
    }
}
