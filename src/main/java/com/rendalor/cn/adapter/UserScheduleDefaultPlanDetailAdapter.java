/*
 * Shows a read-only, day-by-day list of sessions in which position N is labelled day N+1. A
 * session with both a title and a play description shows that title plus one chosen duration entry
 * and a cup icon; any other session is drawn as a rest day. The duration text comes from splitting
 * the session's comma-separated sessionPlayDesc and indexing the result with the session's
 * mSessionSelectedIndex. DefaultPlanDetailHolder caches the row's views in the tag, so recycled
 * rows skip the findViewById lookups.
 */
package com.rendalor.cn.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.model.bean.Session;

import java.io.Serializable;
import java.util.ArrayList;

public class UserScheduleDefaultPlanDetailAdapter extends BaseAdapter {

    private ArrayList<Session> mSessionList;

    private Activity mActivity;

    public UserScheduleDefaultPlanDetailAdapter(Activity mActivity, ArrayList<Session> mSessionList) {
        this.mActivity = mActivity;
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
        // Binding needs a host activity and an in-range position; otherwise convertView is
        // returned untouched.
        if (mActivity != null && mSessionList != null && mSessionList.size() > 0 && position < mSessionList.size()) {
            DefaultPlanDetailHolder mDefaultPlanDetailHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(mActivity).inflate(R.layout.cn_item_user_schedule_default_plan_detail_layout, null);
                mDefaultPlanDetailHolder = new DefaultPlanDetailHolder(convertView);
                convertView.setTag(mDefaultPlanDetailHolder);
            } else {
                mDefaultPlanDetailHolder = (DefaultPlanDetailHolder) convertView.getTag();
            }

            Session mSession = mSessionList.get(position);
            if (mSession != null) {
                mDefaultPlanDetailHolder.mLLDayOrder.setVisibility(View.VISIBLE);
                mDefaultPlanDetailHolder.mLLDayOrder.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });

                // Day numbers are one-based: position 0 shows 1 and its title reads 第1天.
                int mDayOrder = position + 1;
                mDefaultPlanDetailHolder.mTvDayOrder.setText(mDayOrder + "");

                // Both title and sessionPlayDesc must be non-empty for a training day; a session
                // missing either one is drawn as rest.
                if (!TextUtils.isEmpty(mSession.title) && !TextUtils.isEmpty(mSession.sessionPlayDesc)) {
                    mDefaultPlanDetailHolder.mTvItemSessionTitle.setText("第" + mDayOrder + "天 " + mSession.title);

                    String mIntensityPlayDesc = mSession.sessionPlayDesc;
                    String[] mIntensityPlayDescList = {};
                    if (!TextUtils.isEmpty(mIntensityPlayDesc)) {
                        // Example: "10,20,30" splits into three entries, while a value with no
                        // commas becomes a one-entry array. String.split drops trailing empty
                        // strings, so "10,20," gives two entries.
                        if (mIntensityPlayDesc.contains(",")) {
                            mIntensityPlayDescList = mIntensityPlayDesc.split(",");
                        } else {
                            mIntensityPlayDescList = new String[]{mIntensityPlayDesc};
                        }
                    }

                    // An index past the last entry hides the time line instead of reading the
                    // array. With entries {10,20,30} and index 1, the text is the default-time
                    // prefix followed by 20.
                    if (mSession.mSessionSelectedIndex < mIntensityPlayDescList.length) {
                        mDefaultPlanDetailHolder.mTvItemSessionTime.setVisibility(View.VISIBLE);
                        mDefaultPlanDetailHolder.mTvItemSessionTime.setText(mActivity.getString(R.string.cn_plan_time_default_text) + mIntensityPlayDescList[mSession.mSessionSelectedIndex]);
                    } else {
                        mDefaultPlanDetailHolder.mTvItemSessionTime.setVisibility(View.GONE);
                    }
                    // Every training row here gets the default cup, because this adapter keeps no
                    // progress index.
                    mDefaultPlanDetailHolder.mIvItemSessionStatus.setImageResource(R.drawable.cn_plan_cup_default);
                } else {
                    // Rest rows show the rest text, hide the time line and always use the
                    // unselected rest icon.
                    mDefaultPlanDetailHolder.mTvItemSessionTitle.setText(mActivity.getString(R.string.cn_user_schedule_rest_default_text));
                    mDefaultPlanDetailHolder.mTvItemSessionTime.setVisibility(View.GONE);
                    mDefaultPlanDetailHolder.mIvItemSessionStatus.setImageResource(R.drawable.cn_img_rest_unselected);
                }
            }
        }

        return convertView;
    }

    /**
     * 个人时段安排-计划详情默认显示item的holder
     */
    private static class DefaultPlanDetailHolder {

        private LinearLayout mLLDayOrder;
        private TextView mTvDayOrder;
        private ImageView mIvItemSessionStatus;
        private TextView mTvItemSessionTitle;
        private TextView mTvItemSessionTime;

        /**
         * A null root leaves every field null, so binding through such a holder would have no
         * views to set.
         */
        public DefaultPlanDetailHolder(View mRootView) {
            if (mRootView != null) {
                this.mLLDayOrder = (LinearLayout) mRootView.findViewById(R.id.ll_day_order);
                this.mTvDayOrder = (TextView) mRootView.findViewById(R.id.tv_day_order);
                this.mIvItemSessionStatus = (ImageView) mRootView.findViewById(R.id.iv_item_session_status);
                this.mTvItemSessionTitle = (TextView) mRootView.findViewById(R.id.tv_item_session_title);
                this.mTvItemSessionTime = (TextView) mRootView.findViewById(R.id.tv_item_session_time);
            }
        }
    }
}
