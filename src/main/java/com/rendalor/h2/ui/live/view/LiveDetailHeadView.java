/*
 * Fills the header of a live detail page with cover, title, audience count, category with
 * duration, and a colored time badge chosen by liveStatus. For a reserved session that has not
 * started, it counts down once a second from the absolute gap between the start and current times.
 * When the count is spent, it asks the listener to reload once. bindData and the timer share
 * countdownSeconds and countdownDisposable: bindData seeds the count only while it is 0 and resets
 * it when the session is unreserved. A live session shows rateView animating in the sub color, and
 * every other state hides and stops it.
 */
package com.rendalor.h2.ui.live.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.rendalor.cn.R;
import com.rendalor.cn.components.fresco.FrescoImageLoader2;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.h2.model.LiveDetailBean;
import com.rendalor.h2.ui.live.view2.LiveSessionView;
import com.rendalor.h2.widget.RateView;
import com.facebook.drawee.view.SimpleDraweeView;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

/**
 * 直播详情页头部封面区域
 */
public class LiveDetailHeadView extends ConstraintLayout {

    private SimpleDraweeView coverImage;
    private TextView titleText;
    private TextView reservationText;
    private TextView categoryText;
    private LinearLayout startTimeLayout;
    private RateView rateView;
    private TextView timeText;

    /**
     * Set through setListener; it only receives reload once a countdown reaches zero.
     */
    private LiveSessionView listener;
    private Disposable countdownDisposable;
    /**
     * Seconds left in the header countdown. 0 means not seeded, and it is also the value left
     * behind after a countdown finishes, so the next reserved bind seeds a new one.
     */
    private long countdownSeconds;

    public LiveDetailHeadView(Context context) {
        this(context, null);
    }

    public LiveDetailHeadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveDetailHeadView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        bindViews(layoutInflater.inflate(R.layout.layout_live_detail_head, this, true));
    }

    public void setListener(LiveSessionView listener) {
        this.listener = listener;
    }

    public void bindData(LiveDetailBean liveDetail) {
        if (liveDetail == null) {
            return;
        }

        FrescoImageLoader2.setImageUri(coverImage, liveDetail.detailImg);
        titleText.setText(liveDetail.title);

        // Statuses 0 and 1 show reservationCount with the reservation template and later statuses
        // show it with the viewing template, so the same number is labeled differently.
        if (liveDetail.liveStatus < 2) {
            reservationText.setText(String.format(
                    getContext().getString(R.string.reservation_count),
                    liveDetail.reservationCount));
        } else {
            reservationText.setText(String.format(
                    getContext().getString(R.string.look_count),
                    liveDetail.reservationCount));
        }

        categoryText.setText(String.format("%s %s",
                liveDetail.categoryText,
                liveDetail.liveDur));

        // The badge background is recolored only when it is a GradientDrawable; any other drawable
        // keeps its color while the text color still changes.
        Drawable drawable = startTimeLayout.getBackground();
        switch (liveDetail.liveStatus) {
            case 0://未开播
                if (liveDetail.isReservation()) {
                    if (drawable instanceof GradientDrawable) {
                        ((GradientDrawable) drawable).setColor(getResources().getColor(R.color.yoga_base_10_color));
                    }
                    rateView.setVisibility(View.GONE);
                    rateView.stopAnimation();
                    timeText.setTextColor(getResources().getColor(R.color.yoga_base_color));
                    // The timer starts even when the gap is 0. In that case the first tick, one
                    // second later, calls reload and stops.
                    if (countdownSeconds == 0) {
                        // Math.abs makes a start that is already past count down by the same
                        // distance, so a start 30 seconds ago shows 30 seconds remaining.
                        countdownSeconds = Math.abs(liveDetail.startTime - liveDetail.currentTime);
                        timeText.setText(formatDuration(countdownSeconds));
                        startCountdown();
                    }
                } else {
                    // An unreserved session cancels any running countdown and zeroes the count, so
                    // a later reserved bind seeds it again.
                    stopCountdown();
                    countdownSeconds = 0;
                    if (drawable instanceof GradientDrawable) {
                        ((GradientDrawable) drawable).setColor(getResources().getColor(R.color.yoga_base_10_color));
                    }
                    rateView.setVisibility(View.GONE);
                    rateView.stopAnimation();
                    timeText.setTextColor(getResources().getColor(R.color.yoga_base_color));

                    // Today, tomorrow (todayTimeEnd plus 86400 seconds) or a full date decide the
                    // template, and startTime is scaled to milliseconds for the formatter.
                    if (liveDetail.startTime <= liveDetail.todayTimeEnd) {
                        timeText.setText(String.format(getContext().getString(R.string.live_today_desc),
                                CommonUtil.formatDateWithPattern(liveDetail.startTime * 1000L,
                                        "HH:mm")));
                    } else if (liveDetail.startTime <= liveDetail.todayTimeEnd + 86400L) {
                        timeText.setText(String.format(getContext().getString(R.string.live_tomorrow_desc),
                                CommonUtil.formatDateWithPattern(liveDetail.startTime * 1000L,
                                        "HH:mm")));
                    } else {
                        timeText.setText(String.format(getContext().getString(R.string.live_date_desc),
                                CommonUtil.formatDateWithPattern(liveDetail.startTime * 1000L,
                                        "MM月dd日 HH:mm")));
                    }
                }
                break;
            case 1://已开播
                if (drawable instanceof GradientDrawable) {
                    ((GradientDrawable) drawable).setColor(getResources().getColor(R.color.yoga_sub_10_color));
                }
                rateView.setVisibility(View.VISIBLE);
                rateView.startAnimation();
                timeText.setTextColor(getResources().getColor(R.color.yoga_sub_color));
                // The live badge shows start and end as hour and minute through formatHourMinute,
                // which is given the raw startTime and endTime.
                timeText.setText(String.format(
                        getContext().getString(R.string.live_now_desc),
                        CommonUtil.formatHourMinute(liveDetail.startTime),
                        CommonUtil.formatHourMinute(liveDetail.endTime)));
                break;
            case 2://已结束
            case 3://回放
                if (drawable instanceof GradientDrawable) {
                    ((GradientDrawable) drawable).setColor(getResources().getColor(R.color.yoga_base_10_color));
                }
                rateView.setVisibility(View.GONE);
                rateView.stopAnimation();
                timeText.setTextColor(getResources().getColor(R.color.yoga_base_color));
                // Ended and replay sessions both show the start date and time followed by the end
                // time.
                timeText.setText(String.format(getContext().getString(R.string.live_end_des),
                        CommonUtil.formatDateWithPattern(liveDetail.startTime * 1000L,
                                "MM月dd日 HH:mm"),
                        CommonUtil.formatDateWithPattern(liveDetail.endTime * 1000L, "HH:mm")));
                break;
        }
    }

    /**
     * Same day/hour/minute/second split as the bottom view: 3725 seconds gives 1小时2分钟 inside the
     * start_sub_time template.
     */
    public String formatDuration(long countdownSeconds) {
        long remainder = 60 * 60;
        String days = (int) (countdownSeconds / remainder / 24) + "";
        String hours = (int) ((countdownSeconds / remainder) % 24) + "";
        String minutes = (int) (countdownSeconds / 60) % 60 + "";
        String secondes = (int) (countdownSeconds % 60 % 60) + "";

        String duration = "";
        if (!TextUtils.isEmpty(days) && !days.equals("0")) {//大于一天则时和天
            duration = days + "天" + hours + "小时";
        } else if (!TextUtils.isEmpty(hours) && !hours.equals("0")) {//大于１小时则时和分，不显示天
            duration = hours + "小时" + minutes + "分钟";
        } else {//小于１小时则分和秒
            duration = minutes + "分钟" + secondes + "秒";
        }
        return String.format(getContext().getString(R.string.start_sub_time), duration);
    }

    /**
     * Each tick arrives on the main thread. The count is decremented and shown until it reaches 0,
     * and the next tick after that triggers reload.
     */
    public void startCountdown() {
        Observable.interval(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        countdownDisposable = d;
                    }

                    @Override
                    public void onNext(Long aLong) {
                        // At zero the listener is told the countdown has ended before the timer is
                        // disposed, so reload fires once per started timer.
                        if (countdownSeconds <= 0) {
                            if (listener != null) {
                                listener.reload();
                            }
                            stopCountdown();
                        } else {
                            // With 2 seconds left, the first tick shows 1 and the second tick
                            // shows 0分钟0秒. The third tick takes the branch above.
                            countdownSeconds -= 1;
                            timeText.setText(formatDuration(countdownSeconds));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Disposing and then clearing the field makes repeated calls no-ops; countdownSeconds is left
     * for the caller to reset.
     */
    public void stopCountdown() {
        if (countdownDisposable == null) {
            return;
        }

        countdownDisposable.dispose();
        countdownDisposable = null;
    }

    private void bindViews(View view) {
        this.coverImage = view.findViewById(R.id.sdv_cover);
        this.titleText = view.findViewById(R.id.tv_title);
        this.reservationText = view.findViewById(R.id.tv_reservation);
        this.categoryText = view.findViewById(R.id.tv_category);
        this.startTimeLayout = view.findViewById(R.id.ll_start_time);
        this.rateView = view.findViewById(R.id.rateView);
        this.timeText = view.findViewById(R.id.tv_time);
    }
}
