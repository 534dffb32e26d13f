/*
 * Binds one user schedule card: its title, its banner image, and a progress bar and text built
 * from the underway day index and the template's day count, shown as a day pair such as 03/10.
 * Clicking the card reports a block click and opens the schedule plan detail for the item's id.
 */
package com.rendalor.h2.ui.practice.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.common.ActivityRouter;
import com.rendalor.cn.components.fresco.FrescoImageLoader2;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.h2.basic.BasicAdapter;
import com.rendalor.h2.model.UserScheduleData;
import com.rendalor.h2.model.sensor.BlockClick;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.Locale;

public class UserScheduleViewHolderV9 extends BasicAdapter.BasicViewHolder<Object> {
    private TextView titleView;
    private SimpleDraweeView bannerView;
    private ProgressBar progressBar;
    private TextView enrolledView;


    public UserScheduleViewHolderV9(View itemView) {
        super(itemView);
        bindViews(itemView);
    }

    @Override
    public void bind2(Object data, int position) {
        UserScheduleData.UserSchedule item = (UserScheduleData.UserSchedule) data;

        // Null and empty names both set an empty title, replacing any title from a previous bind.
        if (!TextUtils.isEmpty(item.name)) {
            titleView.setText(item.name);
        } else {
            titleView.setText("");
        }
        // Without a banner URL a bundled drawable is shown instead, replacing any image from a
        // previous bind.
        if (!TextUtils.isEmpty(item.banner_image)) {
            FrescoImageLoader2.setImageUri(bannerView, item.banner_image);
        } else {
            FrescoImageLoader2.setResImage(bannerView, R.drawable.bg_schedule_forth);
        }


        // With zero or negative total days, the progress bar and text are cleared instead, which
        // also avoids dividing by zero, so a recycled row does not keep its previous values.
        if (item.user_schedule_template_day > 0) {
            String enrolled = itemView.getContext().getString(R.string.current_progress) + " ";
            int progress = 0;
            // With no underway entry, the day shows as 00 and the progress stays 0.
            if (item.underway != null) {
                progress = item.underway.day_index;
                // Day numbers are zero-padded to two digits, e.g. 3 becomes "03"; values of 100 or
                // more print in full.
                enrolled += String.format(Locale.CHINA, "%02d", item.underway.day_index);
            } else {
                enrolled += "00";
            }
            String totalDay = String.format(Locale.CHINA, "%02d", item.user_schedule_template_day);
            enrolled += "/" + totalDay;
            // Integer percentage rounded down: day 3 of 10 gives 30, and day 1 of 3 gives 33.
            progressBar.setProgress(progress * 100 / item.user_schedule_template_day);
            enrolledView.setText(enrolled);
        } else {
            progressBar.setProgress(0);
            enrolledView.setText("");
        }
        // The click lambda captures this bind's item, so the detail opens for the schedule id
        // shown on the card.
        ViewClickHelper.with(itemView).click(v -> onScheduleClick(item,v));
    }

    private void onScheduleClick(UserScheduleData.UserSchedule item, View v) throws Exception {
        BlockClick.pageBlock(20001, 115);
        ActivityRouter.openUserSchedulePlanDetail(getContext2(), 0, null, 0, item.id, 0, false);
    }

    private void bindViews(View view) {
        titleView = view.findViewById(R.id.tv_schedule_title);
        bannerView = view.findViewById(R.id.sdv);
        progressBar = view.findViewById(R.id.pb_schedule_enrolled);
        enrolledView = view.findViewById(R.id.tv_schedule_enrolled);
    }
}
