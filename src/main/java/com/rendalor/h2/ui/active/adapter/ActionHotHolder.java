/*
 * Shows one hot-activity card in a RecyclerView list. bind2 fills the cover, title, sign-up date
 * range and joined count from a HotActiveBean, rounds or squares the card's bottom corners, and
 * sets a click handler. The bean that bind2 keeps in a field is read later by jumpToLink when the
 * card is tapped, and by getHotActiveBean, which ActiveAdapter calls when it records exposure.
 */
package com.rendalor.h2.ui.active.adapter;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.components.fresco.FrescoImageLoader2;
import com.rendalor.cn.model.bean.YogaJumpBean;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.h2.basic.BasicAdapter;
import com.rendalor.h2.model.HotActiveBean;
import com.rendalor.h2.model.sensor.BlockClick;
import com.rendalor.ui.widget.AttributeConstraintLayout;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 热门活动
 */
public class ActionHotHolder extends BasicAdapter.BasicViewHolder<Object> {

    private SimpleDraweeView coverView;
    private TextView titleView;
    private TextView timeView;
    private TextView personView;
    private AttributeConstraintLayout mainLayout;
    /**
     * Eight values in GradientDrawable order: top-left, top-right, bottom-right, bottom-left, each
     * as an x then y pair. Indices 0–3 are never written, so the top corners stay square.
     */
    private float[] cornerRadii = new float[8];

    private HotActiveBean hotActiveBean;
    private float cornerRadius;

    public ActionHotHolder(View itemView) {
        super(itemView);
        bindViews(itemView);
        // Read once per holder, in pixels, and reused on every bind.
        cornerRadius = getResources2().getDimension(R.dimen.dp_8);
    }

    @Override
    public void bind2(Object item, int position) {
        // If the item is not a HotActiveBean, the bean from the previous bind is kept and the
        // views are filled from it again. If no bean has been bound yet, the method returns before
        // touching any view.
        if (item instanceof HotActiveBean) {
            hotActiveBean = (HotActiveBean) item;
        }
        if (hotActiveBean == null) {
            return;
        }
        FrescoImageLoader2.setImageUri(coverView, hotActiveBean.cover);
        titleView.setText(hotActiveBean.activityName);
        // Both sign-up timestamps are formatted as month and day and put into active_join_time,
        // start first and end second.
        timeView.setText(String.format(getContext2().getString(R.string.active_join_time), CommonUtil.formatTimestamp(hotActiveBean.signStartTime, "MM月dd日"), CommonUtil.formatTimestamp(hotActiveBean.signEndTime, "MM月dd日")));
        personView.setText(String.format(getContext2().getString(R.string.sign_person_count), hotActiveBean.totalJoinedNum));

        // True sets indices 4–7 to the 8dp radius, which rounds the bottom corners. False resets
        // them to 0, because a recycled holder's array still holds the values from its last bind.
        if (hotActiveBean.cardShowBottom) {
            cornerRadii[4] = cornerRadius;
            cornerRadii[5] = cornerRadius;
            cornerRadii[6] = cornerRadius;
            cornerRadii[7] = cornerRadius;
        } else {
            cornerRadii[4] = 0;
            cornerRadii[5] = 0;
            cornerRadii[6] = 0;
            cornerRadii[7] = 0;
        }

        Drawable background = mainLayout.getBackground();
        // Radii are applied only when the layout's background is a GradientDrawable; any other
        // background keeps its shape.
        if (background instanceof GradientDrawable) {
            ((GradientDrawable) background).setCornerRadii(cornerRadii);
        }

        // This is set on every bind. jumpToLink reads the field when tapped, so it always acts on
        // the bean of the latest bind.
        ViewClickHelper.setOnClickListener(this::jumpToLink, itemView);
    }

    private void jumpToLink(View view) throws Exception {
        // Without link info a tap does nothing, and no tracking is recorded either.
        if (hotActiveBean == null || hotActiveBean.linkInfo == null) {
            return;
        }
        // The block click and the analytics event are both sent before the jump, using the bean's
        // index and id.
        BlockClick.pageBlockDetailId(10002, 32, hotActiveBean.index, hotActiveBean.id);
        AnalyticsUtil.a("7", 417, hotActiveBean.id, "", 12, "", "热门活动");
        YogaJumpBean.jump(itemView.getContext(), hotActiveBean.linkInfo);
    }

    public HotActiveBean getHotActiveBean() {
        return hotActiveBean;
    }

    private void bindViews(View rootView) {
        mainLayout = rootView.findViewById(R.id.cl_main);
        coverView = rootView.findViewById(R.id.sdv_cover);
        titleView = rootView.findViewById(R.id.tv_title);
        timeView = rootView.findViewById(R.id.tv_time);
        personView = rootView.findViewById(R.id.tv_person);
    }

}
