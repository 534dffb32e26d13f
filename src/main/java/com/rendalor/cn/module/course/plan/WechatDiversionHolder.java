/*
 * Holder for a closable banner row. bind stores the diversion and loads its bannerImage. Tapping
 * the image sends a block-click event when plan data was given, then jumps to the diversion's
 * link. Tapping close hides the item view without touching the adapter's data. The single-argument
 * constructor passes no plan data, so taps from such rows are not tracked.
 */
package com.rendalor.cn.module.course.plan;

import android.view.View;

import com.rendalor.cn.R;
import com.rendalor.cn.base.BaseViewHolder;
import com.rendalor.cn.components.fresco.FrescoImageLoader2;
import com.rendalor.cn.model.bean.YogaJumpBean;
import com.rendalor.cn.model.bean.YogaPlanData;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.h2.model.WechatDiversion;
import com.rendalor.h2.model.sensor.BlockClick;
import com.facebook.drawee.view.SimpleDraweeView;

public class WechatDiversionHolder  extends BaseViewHolder {
    private YogaPlanData planData;
    private WechatDiversion.Diversion diversion;
    private SimpleDraweeView imageView;

    public WechatDiversionHolder(View itemView) {
        this(itemView, null);
    }

    public WechatDiversionHolder(View itemView, YogaPlanData planData) {
        super(itemView);
        this.planData = planData;
        imageView = itemView.findViewById(R.id.sdv_image);
        // Closing only sets the row's visibility to GONE; bind never changes visibility.
        ViewClickHelper.setOnClick(view -> itemView.setVisibility(View.GONE), itemView.findViewById(R.id.iv_close));
        ViewClickHelper.setOnClick(view -> onDiversionClick(), imageView);
    }

    public WechatDiversion.Diversion getDiversion() {
        return diversion;
    }

    public void bind(Object item, int position) {
        // Items of any other type are ignored and the previous diversion stays in place.
        if (!(item instanceof WechatDiversion.Diversion)) return;
        diversion = (WechatDiversion.Diversion) item;
        FrescoImageLoader2.setImageUri(imageView, diversion.bannerImage);
    }

    public void bindData(Object item, int position) {
        bind(item, position);
    }

    private void onDiversionClick() {
        // A tap before any successful bind does nothing.
        if (diversion == null) return;
        if (planData != null) {
            BlockClick.pageBlockInfoExtra(planData.getTotalPageId(), 81, planData.getProgramId() + "", planData.getJoinInfo());
        }
        YogaJumpBean.jump(itemView.getContext(), diversion.getLink());
    }
}
