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
        public void bind2(LiveSessionBean view, int position) {
            Drawable background = startTimeLayout.getBackground() == null ? null : startTimeLayout.getBackground().mutate();
            FrescoImageLoader2.setImageUri(coverView, view.listImg);
            titleView.setText(view.title);
            categoryView.setText(String.format("%s %s", view.categoryText, view.liveDur));
            if (view.teacher != null) {
                teacherView.setVisibility(View.VISIBLE);
                teacherView.setText(String.format(getContext2().getString(R.string.live_teacher_name), view.teacher.name));
            } else {
                teacherView.setVisibility(View.GONE);
            }
            // The divider is hidden on the last row only.
            dividerView.setVisibility(position == getItems().size() -1 ? View.GONE : View.VISIBLE);
            // Status 1 shows the start–end hour range with live styling. Other statuses show a
            // start label relative to todayTimeEnd.
            if (view.liveStatus == 1) {
                if (background instanceof GradientDrawable) {
                    GradientDrawable gradientDrawable = (GradientDrawable)background;
                    gradientDrawable.setColor(getResources2().getColor(R.color.yoga_sub_10_color));
                }
                rateView.setVisibility(View.VISIBLE);
                rateView.startAnimation();
                timeView.setTextColor(getResources2().getColor(R.color.yoga_sub_color));
                timeView.setText(String.format(getContext2().getString(R.string.live_now_desc),
                        CommonUtil.formatHourMinute(view.startTime),
                        CommonUtil.formatHourMinute(view.endTime)));
                liveTag.setVisibility(View.VISIBLE);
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
                // startTime and todayTimeEnd are in seconds, which is why the formatter gets
                // startTime * 1000L.
                if (view.startTime <= view.todayTimeEnd) {
                    timeView.setText(String.format(getContext2().getString(R.string.live_today_desc),
                            CommonUtil.formatDateWithPattern(view.startTime * 1000L, "HH:mm")));
                } else if (view.startTime <= view.todayTimeEnd + 24 * 60 * 60) {
                    timeView.setText(String.format(getContext2().getString(R.string.live_tomorrow_desc),
                            CommonUtil.formatDateWithPattern(view.startTime * 1000L,"HH:mm")));
                } else {
                    timeView.setText(String.format(getContext2().getString(R.string.live_date_desc),
                            CommonUtil.formatDateWithPattern(view.startTime * 1000L,"MM月dd日 HH:mm")));
                }
            }
            ViewClickHelper.setOnClickListener(view1 -> onItemClick(view, view1), itemView);
        }

        private void onItemClick(LiveSessionBean view1, View view) throws Exception {
            ClickAnalytics.create(507)
                    .setPageInfo(String.valueOf(CommonUtil.parseIntSafe(view1.sessionId)))
                    .setClickSourceUrl(getContext2().getString(R.string.my_reservation))
                    .track();
            // Unlike the ended list, this opens the play screen directly, although the analytics
            // event is the same.
            getContext2().startActivity(LivePlayActivity.newIntent(getContext2(), view1.sessionId));
        }
    }
}
