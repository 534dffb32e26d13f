/*
 * Lists the actions a user can add to a schedule, each with a title, a level and an
 * ArrowNumberView for choosing one of the action's options. Tapping a row's add icon copies the
 * number view's current index into the Session's mSessionSelectedIndex. The Session is then handed
 * to the hosting UserScheduleSelectSessionActivity through returnSelectedSession. The same Session
 * objects are shared with the list the adapter was given, so the chosen index stays on the item.
 * setSessions replaces the list and redraws.
 */
package com.rendalor.cn.module.course.userschedule;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.model.bean.Session;
import com.rendalor.cn.widget.ArrowNumberView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.List;

/**
 * 选择动作的adapter
 */

public class UserScheduleSessionAdapter extends BaseAdapter {

    // 动作列表
    private List<Session> sessions;
    // context
    private Context context;

    public UserScheduleSessionAdapter(Context context, List<Session> sessions) {
        this.context = context;
        this.sessions = sessions;
    }

    @Override
    public int getCount() {
        return sessions != null ? sessions.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        // When there is no list, a boxed 0 is returned instead of null.
        return sessions != null ? sessions.get(i) : Integer.valueOf(0);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        // If the context or list is missing, or the position is out of range, the given view is
        // returned as is, which may be null.
        if (context != null && sessions != null && sessions.size() > position) {
            final SessionViewHolder2 viewHolder;
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.item_user_schedule_select_session, null);
                viewHolder = new SessionViewHolder2();
                viewHolder.titleText = (TextView) view.findViewById(R.id.tv_select_session_title);
                viewHolder.levelText = (TextView) view.findViewById(R.id.tv_select_session_level);
                viewHolder.addIcon = (ImageView) view.findViewById(R.id.iv_add_select_session);
                viewHolder.arrowNumber = (ArrowNumberView) view.findViewById(R.id.anv_select_session);
                view.setTag(viewHolder);
            } else {
                viewHolder = (SessionViewHolder2) view.getTag();
            }

            // A null Session leaves the row as inflated or recycled, with no texts, listener or
            // number view rebound.
            final Session session = sessions.get(position);
            if (session != null) {
                // Empty titles and levels are written as empty text, so a recycled row never shows
                // the previous action's values.
                if (!TextUtils.isEmpty(session.title)) {
                    viewHolder.titleText.setText(session.title);
                } else {
                    viewHolder.titleText.setText("");
                }
                if (!TextUtils.isEmpty(session.level)) {
                    viewHolder.levelText.setText(session.level);
                } else {
                    viewHolder.levelText.setText("");
                }
                // The listener is replaced on each bind so that it closes over this row's Session
                // and holder.
                viewHolder.addIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != context && context instanceof UserScheduleSelectSessionActivity
                                && session != null && viewHolder != null) {
                            // The index is read from the number view at tap time, not at bind
                            // time, so the user's latest choice is kept; it is written onto the
                            // Session before the Session is returned, so the receiver sees the
                            // chosen index. UserScheduleAdapter later uses this field to pick the
                            // intensity whose duration it shows.
                            int selectedIndex = viewHolder.arrowNumber.getmSessionSelectedIndex();
                            session.mSessionSelectedIndex = selectedIndex;
                            ((UserScheduleSelectSessionActivity) context).returnSelectedSession(session);
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                // The number view is bound after the listener is set; bindSession decides what the
                // number view shows for this Session.
                viewHolder.arrowNumber.bindSession(session);
            }
        }
        return view;
    }

    /**
     * Replaces the list reference and redraws all rows.
     */
    public void setSessions(List<Session> sessions) {
        this.sessions = sessions;
        notifyDataSetChanged();
    }

    private static class SessionViewHolder2 {
        // 动作的title
        public TextView titleText;
        // 动作的等级
        public TextView levelText;
        // 选中后添加的按钮
        public ImageView addIcon;
        // 动作的时间选择器
        public ArrowNumberView arrowNumber;
    }

}
