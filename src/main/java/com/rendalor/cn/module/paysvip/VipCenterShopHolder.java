/*
 * Binds the special-shop recommendation row of the VIP center: a title, a more link and one cover
 * image for the first shop in the list. bind2 stores the RecommendSpecialShop and sizes and loads
 * the cover by the isSw600 flag. Taps on the cover or the more link go to onShopClick, which logs
 * the click and builds a YogaJumpBean from the shop's link for JumpManager.
 */
package com.rendalor.cn.module.paysvip;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rendalor.cn.R;
import com.rendalor.cn.components.fresco.FrescoHelper;
import com.rendalor.cn.jump.JumpManager;
import com.rendalor.cn.model.bean.VipRecommendBean;
import com.rendalor.cn.model.bean.YogaJumpBean;
import com.rendalor.cn.model.bean.recommend.RecommendSpecialShop;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.h2.basic.BasicAdapter;
import com.facebook.drawee.view.SimpleDraweeView;

public class VipCenterShopHolder extends BasicAdapter.BasicViewHolder<VipRecommendBean.VipRecommendSource>{
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_more)
    TextView mTvMore;
    @BindView(R.id.sdv_cover)
    SimpleDraweeView mSdvCover;
    private Context context;
    private RecommendSpecialShop shopData;
    public VipCenterShopHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this,itemView);
        context = itemView.getContext();
    }

    @Override
    public void bind2(VipRecommendBean.VipRecommendSource o, int position) {
        if (o.object instanceof RecommendSpecialShop) {
            shopData = (RecommendSpecialShop) o.object;
        }
        // get(0) below depends on hasData() being true; a source of another type falls back to the
        // stored shopData.
        if (shopData == null || !shopData.hasData()) return;
        RecommendSpecialShop.Shop shop = shopData.list.get(0);
        mTvTitle.setText(shopData.list_name);
        // A null first shop stops after the title: the cover, the more link's visibility and the
        // listeners keep whatever an earlier bind set.
        if (shop == null) return;
        mTvMore.setVisibility(View.VISIBLE);
        if (context.getResources().getBoolean(R.bool.isSw600)) {
            // Ratio is width over height. A 920 px wide cover is about 459 px high here, and about
            // 641 px high with the phone ratio below.
            mSdvCover.setAspectRatio(2.0054348f);
            FrescoHelper.loadImage(mSdvCover,shop.image_pad);
        } else {
            mSdvCover.setAspectRatio(1.4347826f);
            FrescoHelper.loadImage(mSdvCover,shop.image_phone);
        }
        // The cover and the more link share one handler, each capturing this bind's shop.
        ViewClickHelper.setClickListener(view -> onShopClick(shop,view),mSdvCover,mTvMore);
    }

    private void onShopClick(RecommendSpecialShop.Shop shop, View o) throws Exception {
        AnalyticsUtil.reportClick("15", 211, 0,shop.link_content,23);
        YogaJumpBean mYogaJumpBean = new YogaJumpBean();
        mYogaJumpBean.mYogaJumpContent = new YogaJumpBean.YogaJumpContent();
        mYogaJumpBean.mYogaJumpSourceType = shop.link_type;
        mYogaJumpBean.mYogaJumpContent.mYogaJumpConetntTitle = shop.title;
        mYogaJumpBean.mYogaJumpContent.mYogaJumpContentLink = shop.link_content;
        mYogaJumpBean.mYogaJumpContent.mYogaJumpContentId = shop.link_content;
        JumpManager.getInstance().jump(context,mYogaJumpBean,0,false,false);
    }
}
