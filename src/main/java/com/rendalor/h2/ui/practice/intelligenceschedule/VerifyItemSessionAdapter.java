/*
 * Binds a list of schedule sessions. Each row shows the title and a line with the duration in
 * minutes and the calories in kilocalories. The divider is hidden on the first row. Items are read
 * from the base adapter's list and cast to IntelligenceSchedule.Session.
 */
package com.rendalor.h2.ui.practice.intelligenceschedule;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.base.BaseAdapter;
import com.rendalor.cn.base.BaseViewHolder;
import com.rendalor.h2.model.IntelligenceSchedule;

public class VerifyItemSessionAdapter extends BaseAdapter {

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return buildViewHolder(parent, viewType);
    }

    /**
     * Inflates item_verify_session for every view type. There is only one row layout.
     */
    public BaseViewHolder buildViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_verify_session, parent ,false);
        return new MyViewHolder(view);
    }

    public class MyViewHolder extends BaseViewHolder{
        TextView titleView;
        TextView durationView;
        View divider;

        MyViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
            durationView = itemView.findViewById(R.id.tv_time_cal);
            divider = itemView.findViewById(R.id.line);
        }

        @Override
        public void bind(int position) {
            // Recycled holders can move between positions, so both branches are needed to reset
            // the divider. Only position 0 hides it.
            if (position == 0){
                divider.setVisibility(View.GONE);
            }else{
                divider.setVisibility(View.VISIBLE);
            }
            // Every item must be an IntelligenceSchedule.Session, or this cast throws
            // ClassCastException.
            IntelligenceSchedule.Session item = (IntelligenceSchedule.Session) VerifyItemSessionAdapter.this.getItems().get(position);
            // A null entry leaves the title and duration texts as they were.
            if (item != null){
                titleView.setText(item.title);
                // For example, a duration of 30 and a calorie value of 120 give "30 分钟    120 千卡".
                durationView.setText(String.format("%s 分钟    %s 千卡",item.duration,item.calorie));
            }
        }
    }

}
