/*
 * Fills three practice counters (today's minutes, total minutes, total days) from a
 * UserPracticeDataBean. A counter with a nonzero increase animates to its new value, and a "+N"
 * label appears 800 ms later and hides 2 seconds after that. A counter with a zero increase is set
 * without animation. The constructor picks the background drawable once.
 */
package com.rendalor.h2.ui.practice.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.model.UserPracticeDataBean;
import com.rendalor.cn.widget.IncreasingTextView;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class PracticeStatsHolder {
    private IncreasingTextView todayMinutes;
    private TextView todayMinutesIncrease;

    private IncreasingTextView totalMinutes;
    private TextView totalMinutesIncrease;

    private IncreasingTextView totalDays;
    private TextView totalDaysIncrease;

    private ImageView backgroundImage;

    public PracticeStatsHolder(View itemView, Context context) {
        bindViews(itemView);
        // The R.bool.isSw600 resource picks between the pad background and the phone background.
        backgroundImage.setImageResource(context.getResources().getBoolean(R.bool.isSw600) ?
                R.drawable.bg_practice_top_pad : R.drawable.bg_practice_top);
    }

    public void bind(UserPracticeDataBean dataBean) {
        // A null bean leaves all three counters as they were.
        if (dataBean == null) {
            return;
        }
        animateStat(todayMinutes, dataBean.dayPlayTime, todayMinutesIncrease, dataBean.dayPlayTimeIncrease);
        animateStat(totalMinutes, dataBean.playTime, totalMinutesIncrease, dataBean.playTimeIncrease);
        animateStat(totalDays, dataBean.practiceDays, totalDaysIncrease, dataBean.practiceDaysIncrease);
    }

    private void animateStat(IncreasingTextView stat, int num, TextView increase, int increaseNum) {
        if (increase == null || stat == null) {
            return;
        }
        // Example: for playTime 120 and playTimeIncrease 5, the counter animates to 120, "+5"
        // shows at 800 ms and is hidden at about 2800 ms. Both delays run on the main thread, and
        // nothing here cancels them if bind runs again.
        if (increaseNum != 0) {
            stat.setContentWithAnimation(num);
            AndroidSchedulers.mainThread().scheduleDirect(() -> showIncrease(increase, increaseNum),
                    800,
                    TimeUnit.MILLISECONDS);
        } else {
            stat.setContentNoAnimation(num);
        }
    }

    private static void showIncrease(TextView textView, int increase) {
        if (textView == null) {
            return;
        }
        // Formats with the default locale, so the digits follow the device locale.
        textView.setText(String.format(Locale.getDefault(), "+%d", increase));
        textView.setVisibility(View.VISIBLE);

        AndroidSchedulers.mainThread().scheduleDirect(() -> hideIncrease(textView), 2, TimeUnit.SECONDS);
    }

    private static void hideIncrease(TextView textView) {
        if (textView == null) {
            return;
        }
        textView.setVisibility(View.GONE);
    }

    private void bindViews(View view) {
        todayMinutes = view.findViewById(R.id.tv_today_minutes);
        todayMinutesIncrease = view.findViewById(R.id.tv_today_minutes_increase);

        totalMinutes = view.findViewById(R.id.tv_total_minutes);
        totalMinutesIncrease = view.findViewById(R.id.tv_total_minutes_increase);

        totalDays = view.findViewById(R.id.tv_total_day);
        totalDaysIncrease = view.findViewById(R.id.tv_total_day_increase);

        backgroundImage = view.findViewById(R.id.iv_practice_bg);
    }
}
