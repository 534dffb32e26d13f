/*
 * Shows one row in the full list of activities the user signed up for, drawn as one card split
 * across rows. bind2 rounds the top corners on the first row and the bottom corners on the last,
 * using the position and the data list size. It then fills the title, dates, button text and
 * status icon, and sets a click that jumps to the bean's link. The bean is not stored in a field;
 * the click lambda captures it instead.
 */
package com.rendalor.h2.ui.active.adapter;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.model.bean.YogaJumpBean;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.h2.basic.BasicAdapter;
import com.rendalor.h2.model.UserActiveBean;
import com.rendalor.ui.widget.AttributeConstraintLayout;
import com.rendalor.ui.widget.AttributeTextView;

/**
 * 用户报名列表
 */
public class UserActiveListHolder extends BasicAdapter.BasicViewHolder<UserActiveBean> {

    private ImageView iconView;
    private ImageView statusIcon;
    private TextView titleView;
    private TextView timeView;
    private AttributeTextView btnView;
    private AttributeConstraintLayout mainLayout;
    /**
     * Eight values in GradientDrawable order: indices 0–3 are top-left and top-right, 4–7 are
     * bottom-right and bottom-left. All eight are written on every bind, so no value carries over
     * from a previous item.
     */
    private float[] cornerRadii = new float[8];
    private float cornerRadius;

    public UserActiveListHolder(View itemView) {
        super(itemView);
        bindViews(itemView);
        cornerRadius = getResources2().getDimension(R.dimen.dp_8);
    }

    @Override
    public void bind2(UserActiveBean activeBean, int position) {

        // For a list of 3: position 0 rounds only the top, position 2 (size − 1) rounds only the
        // bottom, and position 1 squares all corners. A one-item list takes this first branch, so
        // its single row gets top rounding only.
        if (position == 0) {
            cornerRadii[0] = cornerRadius;
            cornerRadii[1] = cornerRadius;
            cornerRadii[2] = cornerRadius;
            cornerRadii[3] = cornerRadius;

            cornerRadii[4] = 0;
            cornerRadii[5] = 0;
            cornerRadii[6] = 0;
            cornerRadii[7] = 0;
        } else if (position == getDataList().size() - 1) {
            cornerRadii[0] = 0;
            cornerRadii[1] = 0;
            cornerRadii[2] = 0;
            cornerRadii[3] = 0;

            cornerRadii[4] = cornerRadius;
            cornerRadii[5] = cornerRadius;
            cornerRadii[6] = cornerRadius;
            cornerRadii[7] = cornerRadius;
        } else {
            cornerRadii[0] = 0;
            cornerRadii[1] = 0;
            cornerRadii[2] = 0;
            cornerRadii[3] = 0;

            cornerRadii[4] = 0;
            cornerRadii[5] = 0;
            cornerRadii[6] = 0;
            cornerRadii[7] = 0;
        }

        Drawable background = mainLayout.getBackground();
        // Radii are applied only when the background is a GradientDrawable.
        if (background instanceof GradientDrawable) {
            ((GradientDrawable) background).setCornerRadii(cornerRadii);
        }

        titleView.setText(activeBean.activityName);
        // Start and end timestamps are formatted as year.month.day and put into active_time, in
        // that order.
        timeView.setText(String.format(getContext2().getString(R.string.active_time), CommonUtil.formatTimestamp(activeBean.startTime, "yyyy.MM.dd"), CommonUtil.formatTimestamp(activeBean.endTime, "yyyy.MM.dd")));
        btnView.setText(activeBean.buttonWord);
        // Reset to visible because a recycled row may have hidden the icon.
        statusIcon.setVisibility(View.VISIBLE);
        // Status 1, 2 and 3 select the underway, waiting and end icons; any other value hides the
        // icon.
        if (activeBean.activityStatus == 1) {
            statusIcon.setImageResource(R.drawable.icon_underway);
        } else if (activeBean.activityStatus == 2) {
            statusIcon.setImageResource(R.drawable.icon_waiting);
        } else if (activeBean.activityStatus == 3) {
            statusIcon.setImageResource(R.drawable.icon_end);
        } else {
            statusIcon.setVisibility(View.GONE);
        }
        ViewClickHelper.setOnClickListener(view -> jumpToLink(activeBean, view), itemView);
    }

    private void jumpToLink(UserActiveBean activeBean, View view) throws Exception {
        // Uses the bean captured at bind time, passing its link_info to YogaJumpBean.jump as it
        // is.
        YogaJumpBean.jump(itemView.getContext(), activeBean.link_info);
    }

    private void bindViews(View rootView) {
        mainLayout = rootView.findViewById(R.id.cl_main);
        statusIcon = rootView.findViewById(R.id.iv_status);
        iconView = rootView.findViewById(R.id.iv_icon);
        titleView = rootView.findViewById(R.id.tv_title);
        timeView = rootView.findViewById(R.id.tv_time);
        btnView = rootView.findViewById(R.id.tv_btn);
    }

}
