/*
 * Shows the bottom status label of a live detail page and turns taps on it into navigation or
 * session-count callbacks. bindData picks the label from liveStatus and the reservation flag. For
 * a reserved session that has not started, it seeds countdownSeconds from the start and current
 * times and starts a one-second RxJava timer that rewrites the label through formatDuration. The
 * timer, bindData and stopCountdown share liveDetail, countdownSeconds and countdownDisposable,
 * and all of them run on the main thread.
 */
package com.rendalor.h2.ui.live.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.module.course.play.KolAndSourcePlayActivity;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.h2.components.toast.ToastUtil;
import com.rendalor.h2.model.LiveDetailBean;
import com.rendalor.h2.ui.live.LiveDetailActivity;
import com.rendalor.h2.ui.live.LivePlayActivity;
import com.rendalor.h2.ui.live.detail.LiveInfoManager;
import com.rendalor.h2.ui.live.view2.LiveSessionView;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

/**
 * 直播详情页底部预约状态区域
 */
public class LiveDetailBottomView extends LinearLayout {


    private TextView statusText;

    /**
     * Latest bean from bindData. The timer checks its status and reservation flag on every tick,
     * so rebinding with a started or unreserved session stops the countdown.
     */
    private LiveDetailBean liveDetail;
    private LiveSessionView listener;
    private Disposable countdownDisposable;
    /**
     * Seconds left until start. bindData recomputes it only while it is 0, so rebinding during a
     * running countdown neither resets nor rewrites the label.
     */
    private long countdownSeconds;

    public LiveDetailBottomView(Context context) {
        this(context, null);
    }

    public LiveDetailBottomView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveDetailBottomView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // With attachToRoot true, the layout's children are added to this LinearLayout and the
        // returned view is this container, so bindViews searches those children.
        bindViews(layoutInflater.inflate(R.layout.layout_live_detail_bottom, this, true));
    }

    public void bindData(LiveDetailBean liveDetail, LiveSessionView listener) {
        this.listener = listener;
        this.liveDetail = liveDetail;

        switch (liveDetail.liveStatus) {
            case 0://未开播
                if (liveDetail.isReservation()) {
                    if (countdownSeconds == 0) {
                        // Times are in seconds: a start of 1000 and a current time of 880 give
                        // 120, shown as 2分钟0秒. The timer starts only when the value is positive.
                        countdownSeconds = liveDetail.startTime - liveDetail.currentTime;
                        statusText.setText(formatDuration(countdownSeconds));
                        if (countdownSeconds > 0) {
                            startCountdown();
                        }
                    }
                } else {
                    // Adding 86400 seconds to todayTimeEnd reaches the end of tomorrow, and any
                    // later start shows month and day. startTime is scaled from seconds to
                    // milliseconds before formatting.
                    if (liveDetail.startTime <= liveDetail.todayTimeEnd) {
                        statusText.setText(String.format(getContext().getString(R.string.live_today_desc_bottom),
                                CommonUtil.formatDateWithPattern(liveDetail.startTime * 1000L,
                                        "HH:mm")));
                    } else if (liveDetail.startTime <= liveDetail.todayTimeEnd + 86400L) {
                        statusText.setText(String.format(getContext().getString(R.string.live_tomorrow_desc_bottom),
                                CommonUtil.formatDateWithPattern(liveDetail.startTime * 1000L,
                                        "HH:mm")));
                    } else {
                        statusText.setText(String.format(getContext().getString(R.string.live_date_desc_bottom),
                                CommonUtil.formatDateWithPattern(liveDetail.startTime * 1000L,
                                        "MM月dd日 HH:mm")));
                    }
                }
                break;
            case 1://已开播
                statusText.setText(getContext().getString(R.string.live_living));
                break;
            case 2://已结束
            case 3://回放
                if (liveDetail.liveStatus == 2) {
                    statusText.setText(getContext().getString(R.string.live_end));
                } else {
                    statusText.setText(getContext().getString(R.string.check_live));
                }
                break;
        }

        // A click listener is registered on every bind and captures this call's bean, so a tap
        // acts on the data bound most recently.
        ViewClickHelper.setOnClickListener(v -> {
            this.handleBottomClick(liveDetail, v);
        }, statusText);
    }

    /**
     * Reserved viewers are routed by liveStatus: 0 or 1 opens the live room, 2 shows a toast and
     * reports 2, and 3 opens the replay player. Both activities start with request code 102, so
     * their results come back to the detail activity's onActivityResult.
     */
    private void handleBottomClick(LiveDetailBean liveDetail, View v) throws Exception {
        if (liveDetail.isReservation()) {//已预约的情况下
            if (liveDetail.liveStatus == 0 || liveDetail.liveStatus == 1) {
                // The live room opens only when the hosting context is the detail activity; in any
                // other context the tap does nothing.
                if (getContext() instanceof LiveDetailActivity) {//点击直接进入直播间
                    ((LiveDetailActivity) getContext()).startActivityForResult(LivePlayActivity.newIntent(getContext(), liveDetail.sessionId), 102);
                }
            } else if (liveDetail.liveStatus == 2) {
                ToastUtil.show(getContext().getString(R.string.live_not_appear));
                if (listener != null) {
                    listener.onSessionCount(2);
                }
            } else if (liveDetail.liveStatus == 3) {
                //点击直接进入回放
                ((LiveDetailActivity) getContext()).startActivityForResult(KolAndSourcePlayActivity.createLiveIntent(
                        getContext(),
                        liveDetail.title,
                        liveDetail.videoUrl,
                        8,
                        liveDetail.sessionId,
                        liveDetail.sessionMainType), 102);
            }
        } else {
            // && binds tighter than ||, so this reads (status 1 and reminderTimes above 0) or
            // sessionMainType 2 or 3. Any of these reports 1 and everything else reports 2.
            if (LiveInfoManager.getInstance().getLiveInfo().status == 1 && LiveInfoManager.getInstance().getLiveInfo().reminderTimes > 0
                    || this.liveDetail.sessionMainType == 2
                    || this.liveDetail.sessionMainType == 3
            ) {
                if (listener != null) {
                    listener.onSessionCount(1);
                }
            } else {
                if (listener != null) {
                    listener.onSessionCount(2);
                }
            }
        }
    }

    /**
     * Splits the seconds into whole days, hours, minutes and seconds and keeps the two largest
     * non-zero units. For example, 90061 gives 1天1小时, 3725 gives 1小时2分钟 and 125 gives 2分钟5秒, and
     * the pair then fills the start_sub_time template.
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
     * Ticks once a second from subscription, and observeOn delivers each tick on the main thread
     * so the label can be changed. The subscription ends only through stopCountdown.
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
                        // A tick that arrives after stopCountdown has cleared the field does
                        // nothing.
                        if (countdownDisposable == null) {
                            return;
                        }

                        // Counting continues only while the bound session is still unstarted and
                        // reserved. Otherwise the timer stops and the last label stays.
                        if (liveDetail != null &&
                                liveDetail.liveStatus <= 0 &&
                                liveDetail.isReservation()
                        ) {
                            countdownSeconds -= 1;
                            statusText.setText(formatDuration(countdownSeconds));

                            // The timer stops once it reaches zero or goes below it.
                            if (countdownSeconds <= 0) {
                                stopCountdown();
                            }
                        } else {
                            stopCountdown();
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
     * Clears the field after disposing, so repeated calls are no-ops; countdownSeconds is left
     * unchanged.
     */
    public void stopCountdown() {
        if (countdownDisposable == null) {
            return;
        }

        countdownDisposable.dispose();
        countdownDisposable = null;
    }

    private void bindViews(View view) {
        this.statusText = view.findViewById(R.id.tv_status);
    }
}
