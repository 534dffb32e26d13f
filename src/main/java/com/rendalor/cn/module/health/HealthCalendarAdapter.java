/*
 * Shows a calendar as a grid of day cells, each with a day number, a flag when that day has health
 * data, and a highlight on today. setData copies the list in and redraws. RecyclerView then calls
 * onCreateViewHolder, which also records the Context used for colours, and onBindViewHolder, which
 * renders one HealthCalendarBean. A tap on a flagged day passes that day's time to the listener
 * set with setDayClickListener.
 */
package com.rendalor.cn.module.health;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.model.bean.HealthCalendarBean;
import com.rendalor.cn.utils.CommonUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;

public class HealthCalendarAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  private ArrayList<HealthCalendarBean> days = new ArrayList<>();
  private DayClickListener listener;
  private Context context;

  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    // The cast holds because createDayViewHolder is the only source of holders, whatever the
    // viewType is.
    bindDayViewHolder((DayViewHolder) holder, position);
  }

  @NonNull
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    return createDayViewHolder(parent, viewType);
  }

  public HealthCalendarAdapter(ArrayList<HealthCalendarBean> days) {
    setData(days);
  }

  /**
   * Null becomes an empty list. Otherwise the entries are copied into the adapter's own list, so
   * later changes to the caller's list don't show until setData is called again. Either way the
   * whole grid is redrawn.
   */
  public void setData(ArrayList<HealthCalendarBean> days) {
    if (days == null) {
      this.days = new ArrayList<>();
    } else {
      this.days.clear();
      this.days.addAll(days);
    }
    notifyDataSetChanged();
  }

  public DayViewHolder createDayViewHolder(ViewGroup parent, int viewType) {
    // Stored for the colour lookups in bindDayViewHolder. RecyclerView creates a holder before
    // binding it, so this field is set before it is read.
    context = parent.getContext();
    View view = LayoutInflater.from(parent.getContext())
        .inflate(R.layout.item_health_calendar, parent, false);
    return new DayViewHolder(view);
  }

  public void bindDayViewHolder(DayViewHolder holder, int position) {
    final HealthCalendarBean bean = days.get(position);
    // day 0 marks a blank cell. INVISIBLE keeps the cell's space in the grid, and the hidden flag
    // also blocks clicks on it.
    if (bean.day == 0) {
      holder.dayText.setVisibility(View.INVISIBLE);
      holder.flagView.setVisibility(View.INVISIBLE);
    } else {
      holder.dayText.setVisibility(View.VISIBLE);
      holder.dayText.setText(String.valueOf(bean.day));
      if (bean.hasHealthData) {
        holder.flagView.setVisibility(View.VISIBLE);
      } else {
        holder.flagView.setVisibility(View.INVISIBLE);
      }
    }

    // Today is found by exact equality with the start of the current day, so bean.time must itself
    // be a start-of-day millisecond value to be highlighted.
    if (bean.time == CommonUtil.getStartOfDayMillis(System.currentTimeMillis())) {
      holder.dayText.setBackgroundResource(R.drawable.shape_circle_3ee7cd);
      holder.dayText.setTextColor(context.getResources().getColor(R.color.cn_white_base_color));
    } else {
      holder.dayText.setBackgroundColor(context.getResources().getColor(R.color.cn_white_base_color));
      holder.dayText.setTextColor(context.getResources().getColor(R.color.cn_textview_theme_color));
    }

    // The listener is reached only while the flag is showing, which means a nonzero day with
    // hasHealthData. The analytics tracking call runs on every tap.
    holder.dayText.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if (holder.flagView.getVisibility() == View.VISIBLE && listener != null) {
          listener.onDayClick(bean.time);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
      }
    });
  }

  @Override
  public int getItemCount() {
    return days.size();
  }

  class DayViewHolder extends RecyclerView.ViewHolder {
    TextView dayText;
    TextView flagView;

    DayViewHolder(View view) {
      super(view);
      dayText = view.findViewById(R.id.tv_day);
      flagView = view.findViewById(R.id.tv_flag);
    }
  }

  public void setDayClickListener(DayClickListener listener) {
    this.listener = listener;
  }

  public interface DayClickListener {
    void onDayClick(long timeMillis);
  }
}
