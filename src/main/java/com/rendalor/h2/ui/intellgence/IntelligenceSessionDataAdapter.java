/*
 * Binds each session row of one practice calendar day, showing the cover, a badge, duration and
 * calories and a status icon, and routes taps according to the day's status. setSchedule must
 * supply the form and the day's ScheduleCalendar before rows bind, because bind2 reads
 * calendar.status and form.is_first_train with no null check. On open days a tap hands the session
 * and its download wrapper to the two optional listeners or sends the user to a pay screen. On
 * other days a tap only shows a toast chosen by toast_status.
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
import com.rendalor.cn.model.bean.Session;
import com.rendalor.cn.module.course.session.SessionHelper;
import com.rendalor.cn.utils.UiStyleUtils;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.h2.basic.BasicAdapter;
import com.rendalor.h2.components.toast.ToastUtil;
import com.rendalor.h2.model.DownloadWrapper;
import com.rendalor.h2.model.PracticeIntelligenceForm;
import com.rendalor.h2.ui.intellgence.detail.SessionDownloadListener;
import com.rendalor.h2.ui.sign.onboarding.ab5.PerfectTargetAb5SkuPayActivity;
import com.rendalor.h2.util.AbTestManager;
import com.rendalor.h2.util.UserUtil;
import com.rendalor.h2.util.sensor.VipSourceUtil;
import com.facebook.drawee.view.SimpleDraweeView;

public class IntelligenceSessionDataAdapter extends BasicAdapter {
  private SessionDownloadListener detailListener;
  private IntelligenceCalAdapter.SessionActionListener calListener;
  private PracticeIntelligenceForm form;
  /**
   * Holds the day being shown. Its status controls both the lock icon and what a tap does, and its
   * practice_date is copied into each session.
   */
  private PracticeIntelligenceForm.ScheduleCalendar calendar;

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return createItemHolder(parent, viewType);
  }

  public void setSchedule(PracticeIntelligenceForm form, PracticeIntelligenceForm.ScheduleCalendar calendar) {
    this.calendar = calendar;
    this.form = form;
  }

  public void setDetailListener(SessionDownloadListener detailListener) {
    this.detailListener = detailListener;
  }

  public void setItemClickListener(IntelligenceCalAdapter.SessionActionListener listener) {
    this.calListener = listener;
  }

  public BasicViewHolder<Session> createItemHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_intelligence_schedule_session, parent, false);
    return new ViewHolder(view);
  }

  public class ViewHolder extends BasicViewHolder<Session> {
    ImageView finishedCheck;
    TextView nameText;
    TextView minuteText;
    ImageView iconView;
    SimpleDraweeView coverView;

    /**
     * Refreshed from the session on each bind so the click handler passes the wrapper of the item
     * currently shown.
     */
    private DownloadWrapper downloadWrapper;

    public ViewHolder(View itemView) {
      super(itemView);
      finishedCheck = itemView.findViewById(R.id.cb_finished);
      nameText = itemView.findViewById(R.id.tv_session_name);
      minuteText = itemView.findViewById(R.id.tv_session_minute);
      iconView = itemView.findViewById(R.id.iv_icon);
      coverView = itemView.findViewById(R.id.sdv_cover);
    }

    @Override
    public void bind2(Session item, int position) {
      downloadWrapper = item.getDownloadWrapper();
      Drawable drawable = (UiStyleUtils.getSessionBackground(item.sessionId) == 0) ? null : getResources2().getDrawable(UiStyleUtils.getSessionBackground(item.sessionId));
      if (drawable != null) {
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
      }
      FrescoImageLoader2.setImageUriResized(coverView, item.logo_cover,
          itemView.getContext().getResources().getDimension(R.dimen.dp_108),
          itemView.getContext().getResources().getDimension(R.dimen.dp_60),
          drawable
      );
      // The showXmIcon badge takes priority. Advanced-level sessions get a VIP badge whose
      // drawable depends on the AB test value, where exactly "0" picks ic_vip_session_tag, and all
      // other sessions hide the icon.
      if (item.showXmIcon()) {
        iconView.setVisibility(View.VISIBLE);
        iconView.setImageResource(R.drawable.img_teaching_xm_right);
      } else if (SessionHelper.isAdvancedLevel(item.member_level)) {
        iconView.setVisibility(View.VISIBLE);
        if (AbTestManager.getInstance().getSessionPayContentDefine().equals("0")) {
          iconView.setImageResource(R.drawable.ic_vip_session_tag);
        } else {
          iconView.setImageResource(R.drawable.img_teaching_vip_right);
        }
      } else {
        iconView.setVisibility(View.GONE);
      }
      nameText.setText(item.title);
      SpannableStringBuilder builder = new SpannableStringBuilder();
      if (item.intensity != null && !item.intensity.isEmpty()) {
        // Duration comes only from the first intensity entry's display_duration, and a null or
        // empty intensity list leaves it out.
        builder.append(String.format(getResources2().getString(R.string.item_plan_session_duration), String.valueOf(item.intensity.get(0).display_duration)));
      }
      if (item.calorie > 0) {
        builder.append("\t\t");
        builder.append(String.format(getResources2().getString(R.string.item_plan_session_calorie), String.valueOf(item.calorie)));
      }
      minuteText.setText(builder);

      // The lock shows for any session on a day with status 3 or 4. Otherwise it shows when no
      // user is logged in or an advanced session meets a non-VIP user, and only past those checks
      // does is_practice choose the filled or gray check.
      if (calendar.status == 3 || calendar.status == 4) {
        finishedCheck.setImageResource(R.drawable.icon_session_lock);
      } else if (UserUtil.getCurrentUser() == null ||
          (SessionHelper.isAdvancedLevel(item.member_level) && !UserUtil.getCurrentUser().userIsVip())) {
        finishedCheck.setImageResource(R.drawable.icon_session_lock);
      } else {
        finishedCheck.setImageResource(item.is_practice ? R.drawable.img_base_normal_selected : R.drawable.img_base_normal_selected_gray);
      }

      // These fields are written into the shared model on every bind, so the listeners and the pay
      // flow receive a 1-based index (position 0 becomes 1) along with the day's date and
      // first-train flag.
      item.session_index = position + 1;
      item.practice_date = calendar.practice_date;
      item.is_first_train = form.is_first_train;
      ViewClickHelper.setClickListener(v -> {
        // Only days with status 1 or 2 act on taps, and available() separates sessions that can be
        // opened from locked ones.
        if (calendar.status == 1 || calendar.status == 2) {
          if (item.available()) {
            if (detailListener != null) {
              detailListener.onSessionDownloadChecked(item, downloadWrapper);
            }
            if (calListener != null) {
              calListener.onSessionDownload(item, downloadWrapper);
            }
          } else {
            // A locked session opened from pageFrom 3 records the source id and launches the
            // unlock pay screen without notifying the listeners. Elsewhere both listeners are
            // told, the calendar one with source id 30063.
            if (form != null && form.pageFrom == 3) {
              VipSourceUtil.getInstance().recordSourceId(30176, item.sessionId);
              itemView.getContext().startActivity(PerfectTargetAb5SkuPayActivity.createUnlockIntelligenceIntent(itemView.getContext(), true));
            } else {
              if (detailListener != null) {
                detailListener.onSessionSelected(item);
              }
              if (calListener != null) {
                calListener.onSessionClick(item, 30063);
              }
            }
          }
        } else {
          // Only toast_status 1, 2 and 3 have a message, and any other value makes the tap do
          // nothing.
          switch (calendar.toast_status) {
            case 1:
              ToastUtil.show(R.string.intelligence_un_practice_toast_1);
              break;
            case 2:
              ToastUtil.show(R.string.intelligence_un_practice_toast_2);
              break;
            case 3:
              ToastUtil.show(R.string.intelligence_un_practice_toast_3);
              break;
          }
        }
      }, itemView);
    }
  }
}
