/*
 * Shows a user-built schedule as one list that mixes day headers, each an Integer day index, with
 * session slots, each a Session. The row kind comes only from position parity, so the list must
 * alternate: Integer days at even positions and Session entries at odd ones. An empty slot shows
 * an add prompt whose tap asks UserScheduleAddSessionActivity to pick a session for that position.
 * A filled slot shows its title, the chosen intensity label and a delete icon that passes the
 * position to the same activity. getSwipEnableByPosition blocks swiping on empty slots, and
 * updateAdapter swaps in a new list and redraws.
 */
package com.rendalor.cn.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.activity.UserScheduleAddSessionActivity;
import com.rendalor.cn.components.widget.swipemenulistview.BaseSwipListAdapter;
import com.rendalor.cn.model.bean.Session;

import java.util.ArrayList;

/**
 * @ClassName UserScheduleAddSessionAdapter
 * @Description (自定义课表添加session 适配器)
 */
@SuppressWarnings({"UnusedDeclaration", "UnusedAssignment"})
public class UserScheduleAddSessionAdapter extends BaseSwipListAdapter {

    // Two row kinds. getItemViewType must return values from 0 to VIEW_TYPE - 1 for the list
    // view's recycling to work.
    private static final int VIEW_TYPE = 2;
    private static final int TYPE_DAY = 0;
    private static final int TYPE_SESSION = 1;
    private Context mContext;
    // May be null: getCount, getItem and getView each guard against a null list.
    private ArrayList<Object> mDayAndSessionList;

    public UserScheduleAddSessionAdapter(Context mContext, ArrayList<Object> mDayAndSessionList) {
        this.mContext = mContext;
        this.mDayAndSessionList = mDayAndSessionList;
    }


    @Override
    public int getCount() {
        return mDayAndSessionList != null ? mDayAndSessionList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // With no list this returns the Integer 0 rather than null.
        return (mDayAndSessionList != null) ? mDayAndSessionList.get(position) : 0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE;
    }

    @Override
    public int getItemViewType(int position) {
        // Parity alone decides the kind: position 0 is a day, 1 a session, 2 a day, and so on,
        // whatever the item actually is.
        return position % VIEW_TYPE;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Without a context, or for a position past the list, the incoming convertView is returned
        // unchanged and may be null.
        if (mContext == null || mDayAndSessionList == null || mDayAndSessionList.size() <= position) {
            return convertView;
        }

        ViewHolderDay mViewHolderDay = null;

        ViewHolderSession mViewHolderSession = null;

        int mViewType = getItemViewType(position);


        // A new row and its tagged holder are created only when nothing can be recycled. The list
        // view passes back only rows of the same view type, so the tag casts below match the
        // holder class.
        if (convertView == null) {

            switch (mViewType) {

                case TYPE_DAY :
                    // Inflated with a null parent, so the layout parameters of the XML root are
                    // not applied to the row.
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.cn_item_user_schedule_day_layout, null);

                    mViewHolderDay = new ViewHolderDay();

                    mViewHolderDay.mTvDayOrder = (TextView) convertView.findViewById(R.id.tv_day_order);
                    mViewHolderDay.mViewLvDivider = convertView.findViewById(R.id.view_lv_divider);

                    convertView.setTag(mViewHolderDay);
                    break;

                case TYPE_SESSION :
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.cn_item_user_schedule_add_session_layout, null);

                    mViewHolderSession = new ViewHolderSession();

                    mViewHolderSession.mRlAddedSession = (RelativeLayout) convertView.findViewById(R.id.rl_added_session);
                    mViewHolderSession.mIvDeleteAddedSession = (ImageView) convertView.findViewById(R.id.iv_delete_added_session);
                    mViewHolderSession.mTvAddedSessionTitle = (TextView) convertView.findViewById(R.id.tv_added_session_title);
                    mViewHolderSession.mTvAddedSessionDuration = (TextView) convertView.findViewById(R.id.tv_added_session_duration);
                    mViewHolderSession.mTvAddSession = (TextView) convertView.findViewById(R.id.tv_add_session);

                    convertView.setTag(mViewHolderSession);

                    break;
            }
        } else {
            switch (mViewType) {

                case TYPE_DAY :
                    mViewHolderDay = (ViewHolderDay) convertView.getTag();
                    break;

                case TYPE_SESSION :
                    mViewHolderSession = (ViewHolderSession) convertView.getTag();
                    break;
            }

        }



        Object mObject = mDayAndSessionList.get(position);

        if (mObject == null) {
            return convertView;
        }

        switch (mViewType) {

            case TYPE_DAY :

                // Items of the wrong type for their position fail these instanceof checks and are
                // not bound.
                if (mObject instanceof Integer) {

                    // Day indexes are zero-based, so an Integer 0 is displayed as "1".
                    int mOrderDay = ((Integer)mObject) + 1;

                    mViewHolderDay.mTvDayOrder.setText("" + mOrderDay);

                    // The divider is hidden only on the first day row, at position 0.
                    if (position == 0) {
                        mViewHolderDay.mViewLvDivider.setVisibility(View.GONE);
                    } else {
                        mViewHolderDay.mViewLvDivider.setVisibility(View.VISIBLE);
                    }
                }

                break;

            case TYPE_SESSION :

                if (mObject instanceof Session) {

                    Session mSession = (Session)mObject;

                    if (mSession == null) {
                        return convertView;
                    }

                    // A session missing either its title or its play description counts as an
                    // empty slot. getSwipEnableByPosition uses the same test.
                    if (TextUtils.isEmpty(mSession.title) || TextUtils.isEmpty(mSession.sessionPlayDesc)) {

                        mViewHolderSession.mRlAddedSession.setVisibility(View.GONE);
                        mViewHolderSession.mTvAddSession.setVisibility(View.VISIBLE);

                        mViewHolderSession.mTvAddSession.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The listener captures this position, so the activity receives
                                // the slot's index in the mixed list, not a day number.
                                if (mContext != null && mContext instanceof UserScheduleAddSessionActivity) {
                                    ((UserScheduleAddSessionActivity)mContext).enter2SelectSessionActivity(position);
                                }
                            }
                        });

                    } else {

                        mViewHolderSession.mRlAddedSession.setVisibility(View.VISIBLE);
                        mViewHolderSession.mTvAddSession.setVisibility(View.GONE);

                        mViewHolderSession.mTvAddedSessionTitle.setText(mSession.title);

                        String mIntensityPlayDesc = mSession.sessionPlayDesc;

                        // The play description is a comma-separated list of intensity labels, and
                        // mSessionSelectedIndex picks one of them: "a,b,c" with index 1 shows "b".
                        String[] mIntensityPlayDescList = new String[0];

                        if (!TextUtils.isEmpty(mIntensityPlayDesc)) {

                            if (mIntensityPlayDesc.contains(",")) {
                                mIntensityPlayDescList = mIntensityPlayDesc.split(",");
                            } else {
                                mIntensityPlayDescList = new String[] {mIntensityPlayDesc};
                            }
                        }

                        // An index at or beyond the number of labels sets no duration text.
                        if (mIntensityPlayDescList != null && mSession.mSessionSelectedIndex < mIntensityPlayDescList.length) {
                            String mIntensityDescStr = mIntensityPlayDescList[mSession.mSessionSelectedIndex];

                            if (!TextUtils.isEmpty(mIntensityDescStr)) {
                                mViewHolderSession.mTvAddedSessionDuration.setText(mIntensityDescStr);
                            } else {
                                mViewHolderSession.mTvAddedSessionDuration.setText("");
                            }
                        }

                        mViewHolderSession.mIvDeleteAddedSession.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // Deletion is handed to the activity's dealOnMenuItemClick with
                                // the same mixed-list position.
                                if (mContext != null && mContext instanceof UserScheduleAddSessionActivity) {
                                    ((UserScheduleAddSessionActivity)mContext).dealOnMenuItemClick(position);
                                }
                            }
                        });
                    }
                }

                break;
        }

        return convertView;
    }

    // Swiping is allowed for day rows and out-of-range positions, and refused only for sessions
    // lacking a title or a play description.
    @Override
    public boolean getSwipEnableByPosition(int position) {

        if (mContext == null || mDayAndSessionList == null || mDayAndSessionList.size() <= position) {
            return true;
        }

        Object mObject = mDayAndSessionList.get(position);

        if (mObject instanceof Session) {

            Session mSession = (Session)mObject;

            if (mSession == null || (TextUtils.isEmpty(mSession.title) || TextUtils.isEmpty(mSession.sessionPlayDesc))) {
                return false;
            } else {
                return true;
            }

        } else {
            return true;
        }

    }

    // Replaces the list reference, which may be null, and redraws the rows.
    public void updateAdapter(ArrayList<Object> mDayAndSessionList) {

        this.mDayAndSessionList = mDayAndSessionList;

        notifyDataSetChanged();

    }

    private static class ViewHolderDay {


        public TextView mTvDayOrder;
        public View mViewLvDivider;
    }


    private static class ViewHolderSession {

        public RelativeLayout mRlAddedSession;
        public ImageView mIvDeleteAddedSession;
        public TextView mTvAddedSessionTitle;
        public TextView mTvAddedSessionDuration;
        public TextView mTvAddSession;
    }
}
