/*
 * Binds one user schedule card. It shows the name, a banner that falls back to a local drawable,
 * an optional session count, and an optional day count whose progress comes from
 * underway.day_index. Every branch writes or hides its view, because holders are recycled. A tap
 * logs block 10000/16 and opens the schedule by its id.
 */
package com.rendalor.h2.ui.practice.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.rendalor.cn.R;
import com.rendalor.cn.common.CommonNavigator;
import com.rendalor.cn.components.fresco.FrescoLoader;
import com.rendalor.h2.basic.BasicAdapter;
import com.rendalor.h2.model.UserScheduleData;
import com.rendalor.h2.model.sensor.BlockClick;
import com.rendalor.cn.widget.ClickBinder;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 练习页，课表
 */
public class UserScheduleViewHolder extends BasicAdapter.BasicViewHolder<Object> {

    private TextView nameText;
    private SimpleDraweeView bannerImage;
    private TextView dayText;
    private TextView partText;
    private ProgressBar progressBar;
    private TextView enrolledText;
    private ConstraintLayout ownLayout;

    /**
     * The page and position ids are sent with every click on this card.
     */
    private int blockPage = 10000;
    private int blockPosition = 16;

    public UserScheduleViewHolder(@NonNull View itemView) {
        super(itemView);
        bindViews(itemView);
    }

    @Override
    public void bind2(Object object, int position) {
        final UserScheduleData.UserSchedule userSchedule = (UserScheduleData.UserSchedule) object;

        ownLayout.setVisibility(View.VISIBLE);;

        // An empty name is cleared explicitly so that text from a recycled card does not stay
        // visible.
        if (!TextUtils.isEmpty(userSchedule.name)) {
            nameText.setText(userSchedule.name);
        } else {
            nameText.setText("");
        }

        //banner image
        if (!TextUtils.isEmpty(userSchedule.banner_image)) {
            FrescoLoader.load(bannerImage, userSchedule.banner_image);
        } else {
            FrescoLoader.load(bannerImage, R.drawable.bg_schedule_forth);
        }

        //课程数
        if (userSchedule.session_count > 0) {
            // The count is shown only when positive; otherwise the view is GONE so stale text is
            // not displayed.
            partText.setVisibility(View.VISIBLE);;
            partText.setText(userSchedule.session_count + itemView.getContext().getString(R.string.cn_plan_session_count_text));
        } else {
            partText.setVisibility(View.GONE);
        }

        //课表天数
        if (userSchedule.user_schedule_template_day > 0) {
            dayText.setVisibility(View.VISIBLE);;
            dayText.setText(userSchedule.user_schedule_template_day + itemView.getContext().getString(R.string.signin_day));
            //课表进度信息
            int progress = 0;
            String enrollText;
            UserScheduleData.UnderWay underWay = userSchedule.underway;
            if (underWay != null) {
                progress = underWay.day_index;
                enrollText = underWay.day_index + "/" + userSchedule.user_schedule_template_day + itemView.getContext().getString(R.string.signin_day);
            } else {
                enrollText = "0/" + userSchedule.user_schedule_template_day + itemView.getContext().getString(R.string.signin_day);
            }
            // Multiplies before dividing so integer division does not truncate to 0; the divisor
            // is positive in this branch. For example, day 3 of 21 gives 300/21=14.
            progress = 100 * progress / userSchedule.user_schedule_template_day;
            progressBar.setProgress(progress);
            enrolledText.setText(enrollText);
        } else {
            // Resets the progress and text but leaves the progress bar visible.
            dayText.setVisibility(View.GONE);
            progressBar.setProgress(0);
            enrolledText.setText("");
        }

        //click
        ClickBinder.with(itemView).onClick(v -> onItemClick(userSchedule,v));
    }

    private void onItemClick(UserScheduleData.UserSchedule userSchedule, View v) throws Exception {
        BlockClick.pageBlock(blockPage, blockPosition);
        // Only the schedule id varies; the other arguments are fixed.
        CommonNavigator.openUserSchedule(getContext2(), 0, null, 0, userSchedule.id, 0, false);
    }


    private void bindViews(@NonNull View itemView) {
        nameText = itemView.findViewById(R.id.tv_schedule_title);
        bannerImage = itemView.findViewById(R.id.sdv);
        dayText = itemView.findViewById(R.id.tv_schedule_day);
        partText = itemView.findViewById(R.id.tv_schedule_part);
        progressBar = itemView.findViewById(R.id.pb_schedule_enrolled);
        enrolledText = itemView.findViewById(R.id.tv_schedule_enrolled);
        ownLayout = itemView.findViewById(R.id.cl_own_user_schedule);
    }
}
