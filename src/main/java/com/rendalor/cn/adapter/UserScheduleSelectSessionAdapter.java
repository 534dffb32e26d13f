/*
 * Lists sessions the user can add to a schedule; each row shows the title, the level, an
 * ArrowNumberView bound to the session and an add button. Tapping add copies the number view's
 * current selected index into the session's mSessionSelectedIndex and hands the session to the
 * hosting UserScheduleSelectSessionActivity through getFinalSession. updateAdapter swaps the list
 * and redraws.
 */
package com.rendalor.cn.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.activity.UserScheduleSelectSessionActivity;
import com.rendalor.cn.model.bean.Session;
import com.rendalor.cn.widget.ArrowNumberView;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 时段安排选课程Adapter
 */
public class UserScheduleSelectSessionAdapter extends BaseAdapter {
    private Context mContext;

    private ArrayList<Session> mSessionList;

    public UserScheduleSelectSessionAdapter(Context mContext, ArrayList<Session> mSessionList) {
        this.mContext = mContext;
        this.mSessionList = mSessionList;
    }

    @Override
    public int getCount() {
        return mSessionList != null ? mSessionList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mSessionList != null ? (Serializable) mSessionList.get(position) : Integer.valueOf(0);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows bind only for an existing context and a position inside the list; otherwise
        // convertView is returned as given.
        if (mContext != null && mSessionList != null && mSessionList.size() > position) {
            final ViewHolder mViewHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.cn_item_user_schedule_select_session_layout, null);
                mViewHolder = new ViewHolder();
                mViewHolder.mTvSelectSessionTitle = (TextView) convertView.findViewById(R.id.tv_select_session_title);
                mViewHolder.mTvSelectSessionLevel = (TextView) convertView.findViewById(R.id.tv_select_session_level);
                mViewHolder.mIvAddSelectSession = (ImageView) convertView.findViewById(R.id.iv_add_select_session);
                mViewHolder.mAnvSelectSession = (ArrowNumberView) convertView.findViewById(R.id.anv_select_session);
                convertView.setTag(mViewHolder);
            } else {
                mViewHolder = (ViewHolder) convertView.getTag();
            }

            final Session mSession = mSessionList.get(position);
            if (mSession != null) {
                // An empty title or level is set to blank text, so a recycled row does not keep
                // the previous session's text.
                if (!TextUtils.isEmpty(mSession.title)) {
                    mViewHolder.mTvSelectSessionTitle.setText(mSession.title);
                } else {
                    mViewHolder.mTvSelectSessionTitle.setText("");
                }

                if (!TextUtils.isEmpty(mSession.level)) {
                    mViewHolder.mTvSelectSessionLevel.setText(mSession.level);
                } else {
                    mViewHolder.mTvSelectSessionLevel.setText("");
                }

                // The listener captures this holder and session, and it reads the index from the
                // number view at tap time rather than at bind time, so it picks up the user's
                // latest choice.
                final ViewHolder finalMViewHolder = mViewHolder;
                mViewHolder.mIvAddSelectSession.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mContext != null && mContext instanceof UserScheduleSelectSessionActivity && mSession != null && finalMViewHolder != null) {
                            int mSessionSelectedIndex = finalMViewHolder.mAnvSelectSession.getmSessionSelectedIndex();
                            // This writes into the same Session object held in mSessionList, so
                            // the choice stays on the list item as well as being passed to the
                            // activity.
                            mSession.mSessionSelectedIndex = mSessionSelectedIndex;
                            ((UserScheduleSelectSessionActivity) mContext).getFinalSession(mSession);
                        }
                    }
                });

                // bindSession runs after the listener is set, so the number view always shows this
                // session's choices when recycled.
                mViewHolder.mAnvSelectSession.bindSession(mSession);
            }
        }

        return convertView;
    }

    /**
     * Accepts null, in which case getCount reports 0 and the list shows empty.
     */
    public void updateAdapter(ArrayList<Session> mSessionList) {
        this.mSessionList = mSessionList;
        notifyDataSetChanged();
    }

    private static class ViewHolder {
        public TextView mTvSelectSessionTitle;
        public TextView mTvSelectSessionLevel;
        public ImageView mIvAddSelectSession;
        public ArrowNumberView mAnvSelectSession;
    }
}
