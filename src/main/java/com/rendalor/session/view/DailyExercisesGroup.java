package com.rendalor.session.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.view.SetNotifyRestrict;

import java.util.List;

/**
 * The days of a program (ProgramActivity's list): each day a group, its sessions the children. On
 * the running program a session's reminder can be changed (SetNotifyRestrict).
 */
public class DailyExercisesGroup extends BaseExpandableListAdapter {

    /** A day of the program; a plain DailyAdjust repeats the sessions of an earlier day. */
    public static class DailyAdjust {
        public String mId;
        /** the day's number in the program, from 1 */
        public int mStart;
        public List<ExercisesSession> mExercisesSessions;
    }

    /** A day with its own title and icon. */
    public static class DailyExercises extends DailyAdjust {
        public String mTitle;
        public String mIcon;
    }

    /** A session of a day, as the program file and the event schedule table give it. */
    public static class ExercisesSession {
        public String mId;
        public String mParentId;
        public String mEventType;
        public String mSessionTitle;
        public String mIcon;
        public String mThumbnail;
        public String mPkg;
        public String mPlayFile;
        public String mPlayTile;
        public String mPermission;
        public String mLike;
        public String mStartTime;
        public String mEndTime;
        public String mDefaultNotify;
        public int mPrice;
        /** minutes before the session that the reminder goes off */
        public int mbeforeNotify;
        public int mState;
        public boolean isRuning;
    }

    private final List<DailyExercises> mDailyExercises;
    private final Activity mActivity;
    private final boolean mEditable;

    public DailyExercisesGroup(List<DailyExercises> dailyExercises, Activity activity, boolean editable) {
        mDailyExercises = dailyExercises;
        mActivity = activity;
        mEditable = editable;
    }

    @Override
    public int getGroupCount() {
        return mDailyExercises.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<ExercisesSession> sessions = mDailyExercises.get(groupPosition).mExercisesSessions;
        return sessions == null ? 0 : sessions.size();
    }

    @Override
    public DailyExercises getGroup(int groupPosition) {
        return mDailyExercises.get(groupPosition);
    }

    @Override
    public ExercisesSession getChild(int groupPosition, int childPosition) {
        return mDailyExercises.get(groupPosition).mExercisesSessions.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.item_daily_exercises_group, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.day_title)).setText(getGroup(groupPosition).mTitle);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.item_daily_exercises_session, parent, false);
        }
        final ExercisesSession session = getChild(groupPosition, childPosition);
        ((TextView) convertView.findViewById(R.id.session_title)).setText(session.mSessionTitle);
        ((TextView) convertView.findViewById(R.id.session_time)).setText(session.mStartTime + " - " + session.mEndTime);
        TextView notify = convertView.findViewById(R.id.session_notify);
        notify.setText(session.mDefaultNotify);
        notify.setVisibility(mEditable ? View.VISIBLE : View.GONE);
        notify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new SetNotifyRestrict(session, mActivity, false, new Runnable() {
                    @Override
                    public void run() {
                        notifyDataSetChanged();
                    }
                });
            }
        });
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
