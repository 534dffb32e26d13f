/*
 * Binds one session card inside a day of the schedule preview, with a cover image and placeholder,
 * a VIP badge, the title and a line that joins duration and calories. No click handling is
 * attached, so the cards are display only.
 */
package com.rendalor.h2.ui.intellgence;

import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.components.fresco.FrescoImageLoader2;
import com.rendalor.cn.module.course.session.SessionHelper;
import com.rendalor.cn.utils.UiStyleUtils;
import com.rendalor.h2.basic.BasicAdapter;
import com.rendalor.h2.model.IntelligenceSchedule;
import com.facebook.drawee.view.SimpleDraweeView;

public class IntelligencePreviewSessionDataAdapter extends BasicAdapter {
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return createItemHolder(parent, viewType);
  }

  public BasicViewHolder<IntelligenceSchedule.Session> createItemHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_intelligence_schedule_session_preview, parent, false);
    return new ViewHolder(view);
  }

  public class ViewHolder extends BasicViewHolder<IntelligenceSchedule.Session> {
    TextView sessionName;
    TextView sessionMinute;
    ImageView vipIcon;
    SimpleDraweeView coverView;

    public ViewHolder(View itemView) {
      super(itemView);
      sessionName = itemView.findViewById(R.id.tv_session_name);
      sessionMinute = itemView.findViewById(R.id.tv_session_minute);
      vipIcon = itemView.findViewById(R.id.iv_icon);
      coverView = itemView.findViewById(R.id.sdv_cover);
    }

    @Override
    public void bind2(IntelligenceSchedule.Session item, int position) {
      // getSessionBackground maps the session id to a drawable resource, and 0 means none, in
      // which case the cover loads with a null placeholder; the lookup runs twice, once for the
      // test and once for the load.
      Drawable drawable = (UiStyleUtils.getSessionBackground(item.session_id) == 0)
          ? null
          : getResources2().getDrawable(UiStyleUtils.getSessionBackground(item.session_id));
      if (drawable != null) {
        // Bounds are set to the drawable's intrinsic size so it has a non-empty area when it is
        // handed to the image loader as the placeholder.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
      }
      FrescoImageLoader2.setImageUriResized(
          coverView,
          item.logo_cover,
          itemView.getContext().getResources().getDimension(R.dimen.dp_108),
          itemView.getContext().getResources().getDimension(R.dimen.dp_60),
          drawable);
      // Only sessions whose member_level counts as advanced show the badge, and the else branch
      // hides it so a recycled card does not keep a stale badge.
      if (SessionHelper.isAdvancedLevel(item.member_level)) {
        vipIcon.setVisibility(View.VISIBLE);
        vipIcon.setImageResource(R.drawable.img_teaching_vip);
      } else {
        vipIcon.setVisibility(View.GONE);
      }
      sessionName.setText(item.title);
      SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
      if (item.duration != null && !item.duration.isEmpty())
        spannableStringBuilder.append(String.format(getResources2().getString(R.string.item_plan_session_duration), String.valueOf(item.duration)));
      // The two-tab separator is added only with the calorie part. A duration of "30" with calorie
      // 0 shows only the duration text, while an empty duration with calorie 120 gives a line that
      // begins with the tabs.
      if (item.calorie > 0) {
        spannableStringBuilder.append("\t\t").append(String.format(getResources2().getString(R.string.item_plan_session_calorie), String.valueOf(item.calorie)));
      }
      sessionMinute.setText(spannableStringBuilder);
    }
  }
}
