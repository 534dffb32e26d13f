/*
 * Binds history records into rows of item_health_history and reports which record a row stands for
 * when it is tapped. RecyclerView's create and bind calls go through createHolder and bindItem to
 * HistoryViewHolder. The holder reads the HealthHistoryBean at its position from the base
 * adapter's items and fills in score, weight, BMI, body fat and a formatted time.
 */
package com.rendalor.cn.module.health;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.base.BaseAdapter;
import com.rendalor.cn.base.BaseViewHolder;
import com.rendalor.cn.model.bean.HealthHistoryBean;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.widget.ViewClickHelper;

public class HealthHistoryAdapter extends BaseAdapter {
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        bindItem((BaseViewHolder) viewHolder,i);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
     return createHolder(viewGroup,i);
    }

    /**
     * All positions share one layout and one holder class, whatever viewType is.
     */
    public BaseViewHolder createHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_health_history,parent,false);
        return new HistoryViewHolder(itemView);
    }

    @Override
    public void bindItem(BaseViewHolder holder, int position) {
        holder.bind(position);
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }
    private OnItemClickListener listener;
    public interface OnItemClickListener {
        void onItemClick(long time);
    }

    class HistoryViewHolder extends BaseViewHolder{
        View rootView;
        TextView timeView;
        TextView scoreView;
        TextView weightView;
        TextView bmiView;
        TextView fatView;

        HistoryViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            timeView = (TextView) itemView.findViewById(R.id.tv_time);
            scoreView = (TextView) itemView.findViewById(R.id.tv_score_value);
            weightView = (TextView) itemView.findViewById(R.id.tv_weight_value);
            bmiView = (TextView) itemView.findViewById(R.id.tv_bmi_value);
            fatView = (TextView) itemView.findViewById(R.id.tv_fat_value);
        }

        @Override
        public void bind(int position) {
            // Every item in the list must be a HealthHistoryBean, or this cast throws
            // ClassCastException.
            HealthHistoryBean bean = (HealthHistoryBean) items.get(position);
            scoreView.setText(bean.score);
            weightView.setText(bean.weight);
            bmiView.setText(bean.bmi);
            fatView.setText(bean.body_fat_rate);
            // The time is multiplied by 1000 before formatting, while the click below reports the
            // unscaled bean.time; for a time of 1,700,000 the formatter gets 1,700,000,000.
            timeView.setText(CommonUtil.formatMonthDayMillis(bean.time * 1000));
            // The listener is read when the row is tapped, not at bind time, so one set after
            // binding still receives the click; the consumer captures the bean from this bind.
            ViewClickHelper.setOnClick(new ViewClickHelper.ClickConsumer() {
                @Override
                public void accept(Object o) throws Exception {
                    onClick((View) o);
                }

                public void onClick(View view) throws Exception {
                    if (listener!=null) {
                        listener.onItemClick(bean.time);
                    }
                }
            },rootView);
        }
    }
}
