/*
 * Lists reserved live sessions vertically, each card with a cover, title, category with duration,
 * teacher, and a time box. When liveStatus is 1, the time box gets the running tint, the animated
 * rate view and the live tag, and shows the start and end times. Otherwise it shows a status label
 * and a start time worded as today, tomorrow or a full date. Tapping a card tracks a click
 * analytics event and opens the live play screen for the session.
 */
package com.rendalor.h2.ui.live.adapter;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.components.fresco.FrescoImageLoader2;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.h2.basic.BasicAdapter;
import com.rendalor.h2.components.analytics.ClickAnalytics;
import com.rendalor.h2.model.LiveSessionBean;
import com.rendalor.h2.ui.live.LivePlayActivity;
import com.rendalor.h2.widget.RateView;
import com.rendalor.ui.widget.AttributeTextView;
import com.facebook.drawee.view.SimpleDraweeView;

public class LiveReservationVerAdapter extends BasicAdapter {
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public BasicViewHolder<LiveSessionBean> createItemViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user_live_reservation, parent, false);
        return new LiveReservationVerViewHolder(itemView);
    }

    class LiveReservationVerViewHolder extends BasicViewHolder<LiveSessionBean> {
        LinearLayout startTimeLayout;
        RateView rateView;
        TextView timeView;
        SimpleDraweeView coverView;
        TextView titleView;
        TextView categoryView;
        TextView teacherView;
        AttributeTextView liveTag;
        AttributeTextView statusView;
        View dividerView;

        public LiveReservationVerViewHolder(View itemView) {
            super(itemView);
            startTimeLayout = itemView.findViewById(R.id.ll_start_time);
            rateView = itemView.findViewById(R.id.rateView);
            timeView = itemView.findViewById(R.id.tv_time);
            coverView = itemView.findViewById(R.id.sdv_cover);
            titleView = itemView.findViewById(R.id.tv_title);
            categoryView = itemView.findViewById(R.id.tv_category);
            teacherView = itemView.findViewById(R.id.tv_teacher);
            liveTag = itemView.findViewById(R.id.tv_live);
            statusView = itemView.findViewById(R.id.tv_status);
            dividerView = itemView.findViewById(R.id.view_line);
        }

        @Override
        public void bind2(LiveSessionBean session, int position) {
            // The background is mutated so that tinting it changes only this card's drawable
            // state, not others built from the same resource. A null background skips tinting.
            Drawable background = startTimeLayout.getBackground() == null ? null : startTimeLayout.getBackground().mutate();
            FrescoImageLoader2.setImageUri(coverView, session.listImg);
            titleView.setText(session.title);
            categoryView.setText(String.format("%s %s", session.categoryText, session.liveDur));
            if (session.teacher != null) {
                teacherView.setVisibility(View.VISIBLE);
                teacherView.setText(String.format(getContext2().getString(R.string.live_teacher_name), session.teacher.name));
            } else {
                teacherView.setVisibility(View.GONE);
            }
            // Hides the divider under the last card only; for 3 items that is index 2.
            dividerView.setVisibility(position == getItems().size() -1 ? View.GONE : View.VISIBLE);
            if (session.liveStatus == 1) {
                if (background instanceof GradientDrawable) {
                    GradientDrawable gradientDrawable = (GradientDrawable)background;
                    gradientDrawable.setColor(getResources2().getColor(R.color.yoga_sub_10_color));
                }
                rateView.setVisibility(View.VISIBLE);
                rateView.startAnimation();
                timeView.setTextColor(getResources2().getColor(R.color.yoga_sub_color));
                // Start and end times go through formatHourMinute as they are, without the 1000L
                // factor the other branch applies.
                timeView.setText(String.format(getContext2().getString(R.string.live_now_desc),
                        CommonUtil.formatHourMinute(session.startTime),
                        CommonUtil.formatHourMinute(session.endTime)));
                liveTag.setVisibility(View.VISIBLE);
                // The status label and the live tag swap visibility in both branches, so a
                // recycled card never shows both.
                statusView.setVisibility(View.GONE);
            } else {
                liveTag.setVisibility(View.GONE);
                statusView.setVisibility(View.VISIBLE);
                if (background instanceof GradientDrawable) {
                    GradientDrawable gradientDrawable = (GradientDrawable)background;
                    gradientDrawable.setColor(getResources2().getColor(R.color.yoga_base_10_color));
                }
                rateView.setVisibility(View.GONE);
                rateView.stopAnimation();
                timeView.setTextColor(getResources2().getColor(R.color.yoga_base_color));
                // startTime is compared directly against todayTimeEnd, and the formatter gets it
                // multiplied by 1000L. With todayTimeEnd = T, a start at T - 600 counts as today,
                // a start at T + 3600 as tomorrow, and a start at T + 90000 is past T + 86400 and
                // takes the full date branch.
                if (session.startTime <= session.todayTimeEnd) {
                    timeView.setText(String.format(getContext2().getString(R.string.live_today_desc),
                            CommonUtil.formatDateWithPattern(session.startTime * 1000L, "HH:mm")));
                } else if (session.startTime <= session.todayTimeEnd + 24 * 60 * 60) {
                    timeView.setText(String.format(getContext2().getString(R.string.live_tomorrow_desc),
                            CommonUtil.formatDateWithPattern(session.startTime * 1000L,"HH:mm")));
                } else {
                    timeView.setText(String.format(getContext2().getString(R.string.live_date_desc),
                            CommonUtil.formatDateWithPattern(session.startTime * 1000L,"MM月dd日 HH:mm")));
                }
            }
            ViewClickHelper.setOnClickListener(v -> onItemClick(session, v), itemView);
        }

        /**
         * Tracks the same analytics event as the ended-session list, but opens the play screen
         * rather than the detail screen.
         */
        private void onItemClick(LiveSessionBean session, View view) throws Exception {
            ClickAnalytics.create(507)
                    .setPageInfo(String.valueOf(CommonUtil.parseIntSafe(session.sessionId)))
                    .setClickSourceUrl(getContext2().getString(R.string.my_reservation))
                    .track();
            getContext2().startActivity(LivePlayActivity.newIntent(getContext2(), session.sessionId));
        }
    }
}
