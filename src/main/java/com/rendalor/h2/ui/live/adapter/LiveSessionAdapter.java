/*
 * Feeds a RecyclerView list that mixes calendar rows with live-session cards. getItemViewType
 * returns 1 for a LiveExtendInfo.LiveCalendar item and 0 for anything else, and
 * onCreateBasicViewHolder picks the layout and holder from that type. The calendar holder hosts a
 * nested seven-column LiveCalAdapter whose selected cell is taken from the adapter-wide
 * calendarPosition. The session holder fills a card from a LiveSessionBean. Clicks from both
 * holders go to the single OnSessionClickListener set by setListener; it may stay null, and both
 * holders check for that before calling it.
 */
package com.rendalor.h2.ui.live.adapter;

import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.components.fresco.FrescoImageLoader2;
import com.rendalor.cn.model.bean.UserProperty;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.h2.basic.BasicAdapter;
import com.rendalor.h2.model.LiveExtendInfo;
import com.rendalor.h2.model.LiveSessionBean;
import com.rendalor.h2.model.UserLiveCardInfo;
import com.rendalor.h2.widget.RateView;
import com.rendalor.ui.widget.AttributeTextView;
import com.facebook.drawee.view.SimpleDraweeView;

public class LiveSessionAdapter extends BasicAdapter {

    /**
     * Receives both kinds of click; onCalendarItemClick gets the tapped cell's bean together with
     * its position in the nested calendar grid.
     */
    public interface OnSessionClickListener {
        void onSessionItemClick(LiveSessionBean bean);

        void onCalendarItemClick(LiveExtendInfo.LiveCalendarBean bean, int pos);
    }

    private OnSessionClickListener listener;
    /**
     * Index of the selected calendar cell. Each CalendarViewHolder reads it when it is built and
     * again on every bind, so it must be set before the list is bound or notified to take effect.
     */
    private int calendarPosition;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreateBasicViewHolder(parent, viewType);
    }

    public void setListener(OnSessionClickListener listener) {
        this.listener = listener;
    }

    public void setCalendarPosition(int calendarPosition) {
        this.calendarPosition = calendarPosition;
    }

    @Override
    public int getItemViewType(int position) {
        // Items of any class other than LiveCalendar also get type 0 and so get a session holder,
        // whose bind2 returns early for anything that isn't a LiveSessionBean.
        return getItems().get(position) instanceof LiveExtendInfo.LiveCalendar ? 1 : 0;
    }

    public BasicAdapter.BasicViewHolder<Object> onCreateBasicViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_live_session_cal, parent, false);
            return new CalendarViewHolder(view);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_live_session, parent, false);
        return new SessionViewHolder2(view);
    }

    class CalendarViewHolder extends BasicAdapter.BasicViewHolder<Object> {
        RecyclerView recyclerView;

        private LiveCalAdapter calAdapter;

        CalendarViewHolder(View itemView) {
            super(itemView);
            recyclerView = itemView.findViewById(R.id.recycler_view);
            // The nested grid has seven columns per row; nested scrolling is turned off below so
            // scrolling is left to the outer list.
            recyclerView.setLayoutManager(new GridLayoutManager(itemView.getContext(), 7));
            calAdapter = new LiveCalAdapter();
            // Seeds the selection from calendarPosition as it stands when this holder is created;
            // bind2 repeats this so a reused holder picks up later changes.
            calAdapter.setSelectedPosition(calendarPosition);
            calAdapter.setItemClickListener(this::onDateClick);
            recyclerView.setAdapter(calAdapter);
            recyclerView.setNestedScrollingEnabled(false);
        }

        /**
         * Notifies the outer listener first, then moves the inner highlight to pos and redraws the
         * whole grid. calendarPosition is not changed here, so the next bind2 of this row puts the
         * highlight back at calendarPosition unless the listener calls setCalendarPosition(pos).
         */
        private void onDateClick(LiveExtendInfo.LiveCalendarBean bean, int pos) {
            if (listener != null) {
                listener.onCalendarItemClick(bean, pos);
            }
            calAdapter.setSelectedPosition(pos);
            calAdapter.notifyDataSetChanged();
        }

        @Override
        public void bind2(Object o, int position) {
            // Any other item leaves the grid's previous items and selection as they were.
            if (o instanceof LiveExtendInfo.LiveCalendar) {
                LiveExtendInfo.LiveCalendar calendar = (LiveExtendInfo.LiveCalendar) o;
                calAdapter.setSelectedPosition(calendarPosition);
                calAdapter.setItems(calendar.calendarList);
            }
        }
    }

    class SessionViewHolder2 extends BasicAdapter.BasicViewHolder<Object> {
        LinearLayout startTimeLayout;
        RateView rateView;
        TextView timeText;
        SimpleDraweeView coverImage;
        TextView titleText;
        TextView categoryText;
        TextView teacherText;
        AttributeTextView liveTag;
        TextView priceText;
        TextView originalPriceText;
        AttributeTextView statusTag;

        /**
         * Read once when the holder is built, so a later change to the user's live info reaches
         * only holders created after it.
         */
        private final UserLiveCardInfo userLiveInfo;

        SessionViewHolder2(View itemView) {
            super(itemView);
            startTimeLayout = itemView.findViewById(R.id.ll_start_time);
            rateView = itemView.findViewById(R.id.rateView);
            timeText = itemView.findViewById(R.id.tv_time);
            coverImage = itemView.findViewById(R.id.sdv_cover);
            titleText = itemView.findViewById(R.id.tv_title);
            categoryText = itemView.findViewById(R.id.tv_category);
            teacherText = itemView.findViewById(R.id.tv_teacher);
            liveTag = itemView.findViewById(R.id.tv_live);
            priceText = itemView.findViewById(R.id.tv_price);
            originalPriceText = itemView.findViewById(R.id.tv_price_line);
            statusTag = itemView.findViewById(R.id.tv_status);
            userLiveInfo = UserProperty.getUserLiveInfo();
        }

        @Override
        public void bind2(Object o, final int position) {
            // Non-session items bind nothing and get no click listener, so the itemView keeps
            // whatever a previous bind left on it.
            LiveSessionBean bean = o instanceof LiveSessionBean ? (LiveSessionBean) o : null;
            if (bean == null) {
                return;
            }
            // mutate() gives this view its own copy of the background so the per-status tint set
            // below doesn't spread to other views sharing the same drawable state; with no
            // background, drawable is null and every tint step is skipped.
            final Drawable drawable = startTimeLayout.getBackground() == null ? null : startTimeLayout.getBackground().mutate();
            FrescoImageLoader2.setImageUri(coverImage, bean.listImg);
            // isFree depends only on the current user's live info, not on the session: it is true
            // when that info exists, pruchased is false and reminderTimes is non-zero. In that
            // case the card shows a price of 0 and the struck-through original price.
            boolean isFree = userLiveInfo != null
                    && !userLiveInfo.pruchased
                    && userLiveInfo.reminderTimes != 0;
            originalPriceText.setVisibility(isFree ? View.VISIBLE : View.GONE);
            originalPriceText.setText("￥" + bean.originalPrice);
            originalPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

            titleText.setText(bean.title);
            categoryText.setText(bean.categoryText + " " + bean.liveDur);
            priceText.setText("￥" + (isFree ? "0" : bean.price));
            // For paying users this overrides the visibility set above. The struck-through
            // original price shows only when price and originalPrice differ as strings and
            // originalPrice parses to a non-zero float. E.g. price "99" with originalPrice "199"
            // shows it, while originalPrice "0" or unparsable text hides it because tmpPrice stays
            // 0.
            if (!isFree) {
                float tmpPrice = 0;
                try {
                    tmpPrice = Float.parseFloat(bean.originalPrice);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                boolean show = !bean.price.equals(bean.originalPrice)
                        && tmpPrice != 0f;
                originalPriceText.setVisibility(show ? View.VISIBLE : View.GONE);
            }

            if (bean.teacher != null) {
                teacherText.setVisibility(View.VISIBLE);
                teacherText.setText(String.format(getContext2().getString(R.string.live_teacher_name), bean.teacher.name));
            } else {
                teacherText.setVisibility(View.GONE);
            }
            // Each branch sets the background tint, rate animation, time text and both tags. A
            // liveStatus outside 0–3 matches no case, so those views keep whatever a previous bind
            // on this recycled holder set.
            switch (bean.liveStatus) {
                case 1: {
                    liveTag.setVisibility(View.VISIBLE);
                    statusTag.setVisibility(View.GONE);
                    if (drawable instanceof GradientDrawable) {
                        ((GradientDrawable) drawable).setColor(getResources2().getColor(R.color.yoga_sub_10_color));
                    }
                    rateView.setVisibility(View.VISIBLE);
                    // Started only for status 1 and explicitly stopped in the other branches, so a
                    // recycled holder doesn't keep animating.
                    rateView.startAnimation();
                    timeText.setTextColor(getResources2().getColor(R.color.yoga_sub_color));
                    timeText.setText(String.format(getContext2().getString(R.string.live_now_desc),
                            CommonUtil.formatHourMinute(bean.startTime),
                            CommonUtil.formatHourMinute(bean.endTime)));
                    break;
                }
                case 2:
                case 3: {
                    if (drawable instanceof GradientDrawable) {
                        ((GradientDrawable) drawable).setColor(getResources2().getColor(R.color.yoga_base_10_color));
                    }
                    rateView.setVisibility(View.GONE);
                    rateView.stopAnimation();
                    timeText.setTextColor(getResources2().getColor(R.color.yoga_base_color));
                    timeText.setText("已结束");
                    // Statuses 2 and 3 share all styling and differ only in the fixed label put on
                    // the status tag.
                    if (bean.liveStatus == 2) {
                        statusTag.setText("直播结束");
                    } else {
                        statusTag.setText("查看回放");
                    }
                    statusTag.setVisibility(View.VISIBLE);
                    liveTag.setVisibility(View.GONE);
                    break;
                }
                case 0: {
                    if (drawable instanceof GradientDrawable) {
                        ((GradientDrawable) drawable).setColor(getResources2().getColor(R.color.yoga_base_10_color));
                    }
                    rateView.setVisibility(View.GONE);
                    rateView.stopAnimation();
                    // Below, startTime and todayTimeEnd are in seconds (startTime is multiplied by
                    // 1000 for the formatter) and 86400 is one day. E.g. with todayTimeEnd = T, a
                    // start at T - 600 shows today's time, T + 3600 shows tomorrow's, and T +
                    // 90000 shows month, day and time.
                    timeText.setTextColor(getResources2().getColor(R.color.yoga_base_color));
                    // today, tomorrow, or a later date
                    if (bean.startTime <= bean.todayTimeEnd) {
                        timeText.setText(String.format(getContext2().getString(R.string.live_today_desc),
                                CommonUtil.formatDateWithPattern(bean.startTime * 1000L, "HH:mm")));
                    } else if (bean.startTime <= bean.todayTimeEnd + 86400L) {
                        timeText.setText(String.format(getContext2().getString(R.string.live_tomorrow_desc),
                                CommonUtil.formatDateWithPattern(bean.startTime * 1000L, "HH:mm")));
                    } else {
                        timeText.setText(String.format(getContext2().getString(R.string.live_date_desc),
                                CommonUtil.formatDateWithPattern(bean.startTime * 1000L, "MM月dd日 HH:mm")));
                    }
                    if (bean.liveStatus == 0) {
                        statusTag.setText(bean.isReservation() ? "已预约" : "立即预约");
                    }
                    statusTag.setVisibility(View.VISIBLE);
                    liveTag.setVisibility(View.GONE);
                    break;
                }
            }
            // Registered again on every bind so the lambda captures this item's bean rather than
            // one from an earlier bind of the recycled holder.
            ViewClickHelper.setClickListener(v -> onSessionClick(bean, v), itemView);
        }

        /**
         * Forwards to the listener only when one is set; otherwise the tap is ignored.
         */
        private void onSessionClick(LiveSessionBean bean, View v) throws Exception {
            if (listener != null) {
                listener.onSessionItemClick(bean);
            }
        }
    }
}
