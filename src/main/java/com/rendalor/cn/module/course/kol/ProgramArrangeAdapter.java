/*
 * Builds the rows of a horizontal session list for a plan: each row shows a numbered title, the
 * calories when positive, the intensity name and the session description. setSessions stores the
 * sessions together with their owning Plan, and the plan's flags decide whether a row shows
 * xmIcon.
 */
package com.rendalor.cn.module.course.kol;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.base.BaseAdapter;
import com.rendalor.cn.base.BaseViewHolder;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.h2.model.Plan;
import com.rendalor.h2.model.Session;

import java.util.List;

public class ProgramArrangeAdapter extends BaseAdapter {

    /**
     * Owning plan; bind draws nothing while it is null, so setSessions must supply it.
     */
    private Plan plan;
    private ViewClickHelper.ClickConsumer<Session> onSessionClick;
    private ViewClickHelper.ClickConsumer<String> onArrangeClick;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * The first consumer is kept as onArrangeClick and the second as onSessionClick.
     */
    public ProgramArrangeAdapter(ViewClickHelper.ClickConsumer<String> consumer, ViewClickHelper.ClickConsumer<Session> onSessionClick) {
        this.onArrangeClick = consumer;
        this.onSessionClick = onSessionClick;
    }

    public BaseViewHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_kol_program_detail_program_arrange, parent, false);
        return new ViewHolder(view);
    }


    public class ViewHolder extends BaseViewHolder {

        TextView nameView;
        ImageView xmIcon;
        TextView timeView;
        TextView caloriesView;
        TextView describeView;
        ImageView playIcon;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            nameView = itemView.findViewById(R.id.tv_session_name);
            xmIcon = itemView.findViewById(R.id.iv_course_xm);
            timeView = itemView.findViewById(R.id.tv_course_time);
            caloriesView = itemView.findViewById(R.id.tv_course_calories);
            describeView = itemView.findViewById(R.id.tv_describe);
            playIcon = itemView.findViewById(R.id.iv_play);
        }

        @Override
        public void bind(int position) {
            super.bind(position);
            if (plan == null) {
                return;
            }
            Session session = (Session) items.get(position);
            // Example: position 0 gives "01\t\tTitle" and position 9 gives "10\t\tTitle"; numbers
            // above 9 are not padded.
            int index = position + 1;
            nameView.setText(String.format("%s\t\t%s", (index > 9 ? index : String.format("0%d", index)), session.getTitle()));
            // Zero or negative calories hide the calorie view; otherwise the value is inserted
            // into the item_plan_session_calorie string.
            if (session.getCalorie() <= 0) {
                caloriesView.setVisibility(View.GONE);
            } else {
                caloriesView.setVisibility(View.VISIBLE);
                caloriesView.setText(String.format(itemView.getResources().getString(R.string.item_plan_session_calorie), String.valueOf(session.getCalorie())));

            }
            timeView.setText(String.format(session.getIntensityName()));

            boolean couldShowXmFontFlag = plan.showXmIcon();
            // xmIcon shows only when the plan allows it, the plan's free limit type is 1 and this
            // session is itself free-limited; the play icon is hidden in every row.
            boolean sessionFreeLimit = plan.getFreeLimit().getLimitType() == 1 && session.isFreeLimit();
            boolean showXm = couldShowXmFontFlag && sessionFreeLimit;
            xmIcon.setVisibility(showXm ? View.VISIBLE : View.GONE);
            playIcon.setVisibility(View.GONE);
            describeView.setText(session.getSessionDesc());
        }
    }

    /**
     * Items are replaced before plan is assigned; UnJoinViewHolder.bind calls this on each bind
     * with the sessions and the row's Plan.
     */
    public void setSessions(List<Session> items, Plan plan) {
        super.setItems(items);
        this.plan = plan;
    }
}
