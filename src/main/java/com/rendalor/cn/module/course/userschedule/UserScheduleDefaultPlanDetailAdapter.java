/*
 * RecyclerView adapter that lists a default plan's sessions, one row per day. setSessions copies
 * the given list into the adapter's own list and refreshes every row. Each ViewHolder binds by
 * position: it shows the day number, then either a rest row or the session title with its selected
 * duration.
 */
package com.rendalor.cn.module.course.userschedule;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.model.bean.Session;
import com.rendalor.cn.widget.ViewClickHelper;

import java.util.ArrayList;
import java.util.List;

public class UserScheduleDefaultPlanDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity activity;
    /**
     * The adapter owns this list; setSessions copies into it rather than keeping the caller's
     * list.
     */
    private List<Session> sessions = new ArrayList<>();

    public UserScheduleDefaultPlanDetailAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setSessions(List<Session> sessions) {
        // Null input clears all rows.
        if (sessions == null) {
            sessions = new ArrayList<>();
        }

        this.sessions.clear();
        this.sessions.addAll(sessions);
        // Rebinds every row, since the whole list may have changed.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return sessions != null ? sessions.size() : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_user_schedule_default_plan_detail, parent, false);
        return new DefaultUserSchedulePlanDetailViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((DefaultUserSchedulePlanDetailViewHolder) holder).bind(position);
    }

    /**
     * 默认规划的课程详情界面的ViewHolder
     */
    public class DefaultUserSchedulePlanDetailViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout dayOrderLayout;
        private TextView dayOrderText;
        private ImageView statusIcon;
        private TextView titleText;
        private TextView timeText;

        public DefaultUserSchedulePlanDetailViewHolder(View itemView) {
            super(itemView);

            dayOrderLayout = itemView.findViewById(R.id.ll_day_order);
            dayOrderText = itemView.findViewById(R.id.tv_day_order);
            statusIcon = itemView.findViewById(R.id.iv_item_session_status);
            titleText = itemView.findViewById(R.id.tv_item_session_title);
            timeText = itemView.findViewById(R.id.tv_item_session_time);
        }

        public void bind(int position) {
            // Nothing is bound without an activity or any sessions.
            if (activity == null || sessions == null || sessions.size() <= 0) {
                return;
            }

            // A null entry leaves the row's views as they were last bound.
            Session session = sessions.get(position);
            if (session == null) {
                return;
            }

            dayOrderLayout.setVisibility(View.VISIBLE);
            ViewClickHelper.with(dayOrderLayout).subscribe(new ViewClickHelper.ClickConsumer<View>() {
                @Override
                public void accept(View v) throws Exception {

                }
            });

            // Rows are zero-based and days one-based: position 0 shows day 1.
            int day = position + 1;
            dayOrderText.setText("" + day);

            // A session missing a title or with an empty intensity list is shown as a rest day,
            // with the rest icon and no time.
            if (TextUtils.isEmpty(session.title) || session.getIntensity().isEmpty()) {//休息
                titleText.setText(activity.getString(R.string.cn_user_schedule_rest_default_text));
                timeText.setVisibility(View.GONE);
                statusIcon.setImageResource(R.drawable.img_rest_unselected);//休息图片
            } else {
                // For example, day 3 with title "A" reads "第3天 A".
                titleText.setText("第" + day + "天 " + session.title);

                // The duration comes from the intensity at mSessionSelectedIndex; an index at or
                // beyond the list size hides the time text instead.
                if (session.mSessionSelectedIndex < session.getIntensity().size()) {//显示时长
                    timeText.setVisibility(View.VISIBLE);
                    String timeDefault = activity.getString(R.string.cn_plan_time_default_text);
                    timeText.setText(timeDefault + session.getIntensity().get(session.mSessionSelectedIndex).getDisplayDuration());
                } else {
                    timeText.setVisibility(View.GONE);
                }

                statusIcon.setImageResource(R.drawable.img_plan_cup_default);//规划的杯子图片
            }
        }
    }
}
