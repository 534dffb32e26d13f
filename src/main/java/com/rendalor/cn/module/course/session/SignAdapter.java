/*
 * Draws a fixed row of seven consecutive sign-in days, marking days already signed and showing the
 * reward still to come for the others. The caller sets currentDay, the consecutive sign-in count,
 * and signData, the reward settings, through package-private setters; neither setter redraws rows.
 * Each position becomes day position + 1, and bindDay shifts that day into the current seven-day
 * week. It then picks the signed icon, an award icon or a points label, using day_config in the
 * first week and times_config or default_config in later weeks.
 */
package com.rendalor.cn.module.course.session;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.model.bean.ContinuesSignBean;

import java.util.Locale;

public class SignAdapter extends RecyclerView.Adapter {

    private int currentDay = 0;

    void setCurrentDay(int currentDay) {
        this.currentDay = currentDay;
    }




    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createSignViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindSignViewHolder((SignDayViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        // There are always seven cells, one week; later weeks reuse them because bindDay shifts
        // the day numbers.
        return 7;
    }

    class SignDayViewHolder extends RecyclerView.ViewHolder {

        ImageView iconView;
        TextView signView;
        TextView pointsView;

        public SignDayViewHolder(@NonNull View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.iv_sign);
            pointsView = itemView.findViewById(R.id.tv_yobi_count);
            signView = itemView.findViewById(R.id.tv_sign);
        }


        public void bindDay(int day) {
            if (currentDay > 7){
                // The offset is 7 times the number of full weeks before the current one, and a
                // count that is an exact multiple of 7 stays on its last full week. For currentDay
                // 10, 10 / 7 = 1, which gives days 8 to 14 with 11 to 14 unsigned. For 14, 14 / 7
                // - 1 = 1 also gives 8 to 14, all signed. Counts of 7 or less are not shifted.
                day = day + ((currentDay % 7 == 0 ? (currentDay / 7 - 1) : currentDay / 7) * 7);
            }
            // 未签到，day大于当前连续签到天数
            final boolean canSign = day > currentDay;
            // Without signData, every cell shows the signed icon whether or not it is signed.
            if (canSign && signData != null) {
                // From the second week on, only the week's last day (day % 7 == 0) can show the
                // award icon; the other days show default_config points. In the first week,
                // rewards come from day_config, which is read only when it has at least seven
                // entries; day - 1 then indexes it in order.
                if(currentDay > 7){
                    // 从第8天开始 展示末尾签到天数的奖励
                    if(day % 7 == 0 && signData.times_config != null &&
                            signData.times_config.has_award_logo == 1){
                        pointsView.setVisibility(View.GONE);
                        iconView.setImageResource(R.drawable.icon_practice_award);

                    } else {
                        iconView.setImageResource(R.drawable.icon_yobi_gray);
                        pointsView.setVisibility(View.VISIBLE);

                        if (signData.default_config == null) {
                            pointsView.setText("+0");
                        } else {
                            pointsView.setText(String.format(Locale.CHINA, "+%d", signData.default_config.award_points_value));
                        }
                    }
                }else{
                    // 第一轮 连续签到展示
                    if (signData.day_config != null &&
                            signData.day_config.size() >= 7 && day < 8) {
                        //待签到
                        ContinuesSignBean.DayConfig dayReward = signData.day_config.get(day - 1);
                        if (dayReward != null ){
                            //展示 是否含有静态资源
                            if(dayReward.has_award_logo == 1){
                                pointsView.setVisibility(View.GONE);
                                iconView.setImageResource(R.drawable.icon_practice_award);
                            }else{
                                iconView.setImageResource(R.drawable.icon_yobi_gray);
                                pointsView.setVisibility(View.VISIBLE);
                                pointsView.setText(String.format(Locale.CHINA,
                                        "+%d", dayReward.award_points_value));
                            }
                        }else{
                            pointsView.setVisibility(View.VISIBLE);
                            pointsView.setText("+0");
                        }

                    } else {
                        pointsView.setVisibility(View.VISIBLE);
                        pointsView.setText("+0");
                    }
                }
            } else {
                //已签到
                iconView.setImageResource(R.drawable.icon_practice_has_sign);
                pointsView.setVisibility(View.GONE);
            }
            // The label shows the shifted day number, for example 8 to 14 in the second week.
            signView.setText(String.format(itemView.getContext().getString(R.string.practice_day), day));
        }

    }

    private ContinuesSignBean signData;

    void setSignData(ContinuesSignBean signData) {
        this.signData = signData;
    }



    public SignDayViewHolder createSignViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_session_complete_sign, parent, false);
        return new SignDayViewHolder(view);
    }


    public void bindSignViewHolder(@NonNull SignDayViewHolder holder, int position) {
        // Positions 0 to 6 become days 1 to 7.
        int day = position + 1;
        holder.bindDay(day);
    }

}
