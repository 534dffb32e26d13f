/*
 * Renders a fixed seven-cell sign-in week for the exit prompt, deriving each cell's look from
 * currentDay and the award flags in signData. currentDay / 7 counts completed weeks and sets the
 * day numbers; currentDay % 7 splits filled cells from empty ones and places the point marker.
 * With currentDay at its default of 0, the cells read 1 to 7, none are filled, and the first cell
 * shows the marker.
 */
package com.rendalor.cn.module.course.play;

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

    private ContinuesSignBean signData;
    private int currentDay = 0;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        SignViewHolder vh = (SignViewHolder) holder;
        bindHolder(vh, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public SignViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_play_exit, parent, false);
        return new SignViewHolder(view);
    }

    public void bindHolder(SignViewHolder holder, int position) {
        holder.bindDay(position);
    }

    @Override
    public int getItemCount() {
        // Always seven cells, one week, regardless of signData.
        return 7;
    }

    class SignViewHolder extends RecyclerView.ViewHolder {

        TextView dayText;
        ImageView giftIcon;
        TextView pointText;

        public SignViewHolder(@NonNull View itemView) {
            super(itemView);

            dayText = itemView.findViewById(R.id.tv_day);
            giftIcon = itemView.findViewById(R.id.iv_award_gift);
            pointText = itemView.findViewById(R.id.tv_point);
        }

        public void bindDay(int position) {
            // Example with currentDay 10: signTimes is 1 and index is 3, so cells 0 to 2 are
            // filled, cell 3 shows the point, and the labels run 8 to 14.
            int signTimes = currentDay / 7;
            int index = currentDay % 7;

            // Cells at or after index get the ring style, normal text colour and dark gift icon;
            // earlier cells get the filled oval, white text and white gift.
            if (position >= index) {
                dayText.setBackgroundResource(R.drawable.shape_ring_white);
                dayText.setTextColor(itemView.getContext().getResources().getColor(R.color.cn_textview_normal_color));
                giftIcon.setImageResource(R.drawable.icon_practice_sign_black_gift);

            } else {
                dayText.setBackgroundResource(R.drawable.shape_oval_white);
                dayText.setTextColor(itemView.getContext().getResources().getColor(R.color.cn_white_base_color));
                giftIcon.setImageResource(R.drawable.icon_practice_sign_white_gift);
            }

            if (position == index) {
                pointText.setVisibility(View.VISIBLE);

            } else {
                pointText.setVisibility(View.INVISIBLE);
            }

            int day = signTimes * 7 + position + 1;
            // A fixed locale keeps the digit formatting independent of the device locale.
            dayText.setText(String.format(Locale.CHINA, "%d", day));

            // From the second week on, only the last cell can show a gift, and only when
            // times_config flags an award logo; a shown gift replaces the day number.
            if (currentDay >= 7) {
                if (position == 6 &&
                        signData.times_config != null &&
                        signData.times_config.has_award_logo == 1) {
                    giftIcon.setVisibility(View.VISIBLE);
                    dayText.setText("");

                } else {
                    giftIcon.setVisibility(View.INVISIBLE);
                }

            } else if (signData != null &&
                    signData.day_config != null &&
                    signData.day_config.size() >= 7) {
                // Within the first week, the per-day config is used only if it lists at least
                // seven days. A cell shows its gift when its day number exceeds currentDay and its
                // config flags a logo; for example, currentDay 3 allows cells 3 to 6 (days 4 to
                // 7).
                ContinuesSignBean.DayConfig config = signData.day_config.get(position);
                if (position + 1 > currentDay && config != null && config.has_award_logo == 1) {
                    giftIcon.setVisibility(View.VISIBLE);
                    dayText.setText("");

                } else {
                    giftIcon.setVisibility(View.INVISIBLE);
                }

            } else {
                // Without a usable config, no gifts are shown.
                giftIcon.setVisibility(View.INVISIBLE);
            }
        }
    }
}
