/*
 * Shows a preview of a schedule as one row per day, and each row holds its own vertical list of
 * that day's sessions. Each day row's holder builds a nested IntelligencePreviewSessionDataAdapter
 * once and gives it the day's session_list on every bind. The vip flag passed to the constructor
 * picks the color pair used for every row.
 */
package com.rendalor.h2.ui.intellgence;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.h2.basic.BasicAdapter;
import com.rendalor.h2.model.IntelligenceSchedule;

import java.util.Locale;

public class IntelligencePreviewAdapter extends BasicAdapter {
  /**
   * Fixed for the adapter's lifetime; bind2 reads it to choose between the VIP and base color
   * resources for the row background and the day label tint.
   */
  private boolean vip;

  public IntelligencePreviewAdapter(boolean isVip) {
    this.vip = isVip;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return createItemHolder(parent, viewType);
  }

  public BasicViewHolder<IntelligenceSchedule.Schedule> createItemHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_intelligence_create_session_preview, parent, false);
    return new ViewHolder(view);
  }

  public class ViewHolder extends BasicViewHolder<IntelligenceSchedule.Schedule> {
    View backgroundView;
    TextView dayText;
    RecyclerView sessionList;

    private IntelligencePreviewSessionDataAdapter sessionAdapter;

    public ViewHolder(View itemView) {
      super(itemView);
      backgroundView = itemView.findViewById(R.id.view);
      dayText = itemView.findViewById(R.id.tv_day);
      sessionList = itemView.findViewById(R.id.rv_session);

      // Created once per holder, so rebinding a recycled row only swaps the list through setItems
      // instead of building a new adapter.
      sessionAdapter = new IntelligencePreviewSessionDataAdapter();
      sessionList.setLayoutManager(new LinearLayoutManager(getContext2()));
      sessionList.setAdapter(sessionAdapter);
    }

    @Override
    public void bind2(IntelligenceSchedule.Schedule item, int position) {
      backgroundView.setBackgroundResource(vip ? R.color.vip_end_color : R.color.yoga_base_color);
      // The label comes from the adapter position, not from the schedule data, so position 0 shows
      // day 1 and position 6 shows day 7.
      dayText.setText(String.format(Locale.CHINA, "第%d天", position + 1));
      Drawable drawableBg = dayText.getBackground();
      if (drawableBg instanceof GradientDrawable) {
        ((GradientDrawable) drawableBg).setColor(getResources2().getColor(vip ? R.color.vip_start_10_color : R.color.yoga_base_10_color));
      }
      sessionAdapter.setItems(item.session_list);
    }
  }
}
