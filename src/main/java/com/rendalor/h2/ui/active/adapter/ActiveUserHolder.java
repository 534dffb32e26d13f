/*
 * Shows one activity the user signed up for as a card. bind2 fills the title, date range and
 * button text from a UserActiveBean, sets the bottom corner rounding, and picks a status icon. It
 * also sets a click handler that jumps to the bean's link, reading the bean that bind2 stored in
 * the field.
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
 * 用户报名
 */
public class ActiveUserHolder extends BasicAdapter.BasicViewHolder<Object> {

    private ImageView statusIcon;
    private TextView titleView;
    private TextView timeView;
    private AttributeTextView btnView;
    private UserActiveBean activeBean;
    private AttributeConstraintLayout mainLayout;
    /**
     * Eight values in GradientDrawable order, with the bottom corners at indices 4–7. Indices 0–3
     * are never written and stay 0, so the top corners are square.
     */
    private float[] cornerRadii = new float[8];
    private float cornerRadius;

    public ActiveUserHolder(View itemView) {
        super(itemView);
        bindViews(itemView);
        cornerRadius = getResources2().getDimension(R.dimen.dp_8);
    }

    @Override
    public void bind2(Object item, int position) {
        // An item that is not a UserActiveBean keeps the previous bean. If there is none yet, no
        // view is touched.
        if (item instanceof UserActiveBean) {
            activeBean = (UserActiveBean) item;
        }
        if (activeBean == null) {
            return;
        }
        titleView.setText(activeBean.activityName);
        // Start and end timestamps are formatted as year.month.day and put into active_time.
        timeView.setText(String.format(getContext2().getString(R.string.active_time), CommonUtil.formatTimestamp(activeBean.startTime, "yyyy.MM.dd"), CommonUtil.formatTimestamp(activeBean.endTime, "yyyy.MM.dd")));
        btnView.setText(activeBean.buttonWord);

        // True rounds the bottom corners with dp_8. False resets them to 0, so a recycled holder
        // does not keep the rounding from an earlier item.
        if (activeBean.cardShowBottom) {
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
        if (background instanceof GradientDrawable) {
            ((GradientDrawable) background).setCornerRadii(cornerRadii);
        }
        // Visibility is reset first because an earlier bind may have hidden the icon.
        statusIcon.setVisibility(View.VISIBLE);
        // Status 1, 2 and 3 select the underway, waiting and end icons. Any other value, for
        // example 0, hides the icon.
        if (activeBean.activityStatus == 1) {
            statusIcon.setImageResource(R.drawable.icon_underway);
        } else if (activeBean.activityStatus == 2) {
            statusIcon.setImageResource(R.drawable.icon_waiting);
        } else if (activeBean.activityStatus == 3) {
            statusIcon.setImageResource(R.drawable.icon_end);
        } else {
            statusIcon.setVisibility(View.GONE);
        }

        ViewClickHelper.setOnClickListener(this::jumpToLink, itemView);
    }

    private void jumpToLink(View view) throws Exception {
        // Only the bean is checked; its link_info is passed to YogaJumpBean.jump as it is.
        if (activeBean == null) {
            return;
        }
        YogaJumpBean.jump(itemView.getContext(), activeBean.link_info);
    }

    private void bindViews(View rootView) {
        mainLayout = rootView.findViewById(R.id.cl_main);
        statusIcon = rootView.findViewById(R.id.iv_status);
        titleView = rootView.findViewById(R.id.tv_title);
        timeView = rootView.findViewById(R.id.tv_time);
        btnView = rootView.findViewById(R.id.tv_btn);
    }

}
