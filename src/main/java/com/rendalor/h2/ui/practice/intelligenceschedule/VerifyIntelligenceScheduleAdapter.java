/*
 * Lists the days of a schedule, each row showing a "DAY n" title over a nested vertical list of
 * that day's sessions. setSchedule hands the days to the BaseAdapter item list, and each
 * ViewHolder reads its day back by position in bindData. The nested VerifyItemSessionAdapter is
 * created once per holder and refilled on every bind.
 */
package com.rendalor.h2.ui.practice.intelligenceschedule;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.base.BaseAdapter;
import com.rendalor.cn.base.BaseViewHolder;
import com.rendalor.h2.model.IntelligenceSchedule;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class VerifyIntelligenceScheduleAdapter extends BaseAdapter {

    /** The most sessions that one day of the schedule holds. */
    private int maxSessionCount;

    public void setMaxSessionCount(int maxSessionCount) {
        this.maxSessionCount = maxSessionCount;
    }

    public void setSchedule(List<IntelligenceSchedule.Schedule> schedule) {
        setItems(schedule);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_verify_intelligence_schedule, parent, false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends BaseViewHolder {
        TextView titleView;
        RecyclerView sessionRecyclerView;
        private VerifyItemSessionAdapter sessionAdapter;

        /**
         * The nested layout manager and adapter are built once per holder, so rebinding only swaps
         * the session items.
         */
        ViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
            sessionRecyclerView = itemView.findViewById(R.id.recycler_view);

            LinearLayoutManager layoutManager = new LinearLayoutManager(itemView.getContext());
            sessionRecyclerView.setLayoutManager(layoutManager);
            sessionAdapter = new VerifyItemSessionAdapter();
            sessionRecyclerView.setAdapter(sessionAdapter);
        }

        @Override
        public void bindData(int position) {
            // The item list must hold IntelligenceSchedule.Schedule objects for this cast to
            // succeed; a null entry returns before any view is touched.
            IntelligenceSchedule.Schedule data = (IntelligenceSchedule.Schedule) VerifyIntelligenceScheduleAdapter.this.getItems().get(position);
            if (data == null) {
                return;
            }
            // A null session list clears the recycled nested adapter, so a reused holder does not
            // show another day's sessions.
            if (data.session_list != null) {
                sessionAdapter.setItems(data.session_list);
            } else {
                sessionAdapter.setItems(new ArrayList<>());
            }
            // The day number comes from the row position, not from the data: position 0 shows "DAY
            // 1". The fixed locale keeps digit formatting independent of the device settings.
            titleView.setText(String.format(Locale.CHINA, "DAY %d", position + 1));
            sessionRecyclerView.setVisibility(View.VISIBLE);
        }


    }
}
