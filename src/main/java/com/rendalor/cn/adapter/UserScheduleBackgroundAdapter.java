/*
 * Supplies a list or grid with one image row per schedule background result, loading each picture
 * through Fresco and reporting a tap back to the hosting activity. The list reference is held
 * directly and swapped by updateAdapter, which calls notifyDataSetChanged so getView reads the new
 * list. On each bind, getView picks both the image variant and the aspect ratio from a boolean
 * resource before handing the URL to the Fresco controller.
 */
package com.rendalor.cn.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.rendalor.cn.R;
import com.rendalor.cn.activity.UserScheduleBackgroundActivity;
import com.rendalor.cn.components.fresco.FrescoUtil;
import com.rendalor.cn.model.bean.UserScheduleBackgroundBean;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 时段安排背景图片Adapter
 */
public class UserScheduleBackgroundAdapter extends BaseAdapter {
    private Context mContext;

    /**
     * Backing data, which may be null; in that case getCount reports 0 and no rows are built.
     */
    private ArrayList<UserScheduleBackgroundBean.UserScheduleBackgroundResult> mUserScheduleBackgroundResultList;

    public UserScheduleBackgroundAdapter(Context mContext, ArrayList<UserScheduleBackgroundBean.UserScheduleBackgroundResult> mUserScheduleBackgroundResultList) {
        this.mContext = mContext;
        this.mUserScheduleBackgroundResultList = mUserScheduleBackgroundResultList;
    }

    @Override
    public int getCount() {
        return mUserScheduleBackgroundResultList != null ? mUserScheduleBackgroundResultList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // With a null list this returns the Integer 0 rather than an element, so callers that cast
        // the result must allow for that case.
        return mUserScheduleBackgroundResultList != null ? (Serializable) mUserScheduleBackgroundResultList.get(position) : Integer.valueOf(0);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Rows are bound only when a context exists and the position lies inside the list;
        // otherwise the recycled or null convertView is returned as it came in.
        if (mContext != null && mUserScheduleBackgroundResultList != null && mUserScheduleBackgroundResultList.size() > position) {
            final ViewHolder mViewHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.cn_item_user_schedule_background_layout, null);
                mViewHolder = new ViewHolder();
                mViewHolder.mSdvUserScheduleBackground = (SimpleDraweeView) convertView.findViewById(R.id.sdv_user_schedule_background);
                convertView.setTag(mViewHolder);
            } else {
                mViewHolder = (ViewHolder) convertView.getTag();
            }

            String mImageUrl;
            // When the isSw600 boolean resource is true, the pad image and the wider ratio are
            // used; otherwise the phone image and the narrower ratio. The ratio is set before the
            // controller so the view is sized for the image it will load.
            if (mContext.getResources().getBoolean(R.bool.isSw600)) {
                mViewHolder.mSdvUserScheduleBackground.setAspectRatio(2.9538462F);
                mImageUrl = mUserScheduleBackgroundResultList.get(position).image_pad;
            } else {
                mViewHolder.mSdvUserScheduleBackground.setAspectRatio(1.7772512F);
                mImageUrl = mUserScheduleBackgroundResultList.get(position).image_phone;
            }
            mViewHolder.mSdvUserScheduleBackground.setController(FrescoUtil.getInstance().getDeafultDraweeController(mViewHolder.mSdvUserScheduleBackground, mImageUrl));

            // The id and URL are copied into final locals so the click listener, which is created
            // anew on each bind, reports this row's values and not those of a later position that
            // reuses the view.
            final int mUserScheduleImageId = mUserScheduleBackgroundResultList.get(position).id;
            final String finalMImageUrl = mImageUrl;
            mViewHolder.mSdvUserScheduleBackground.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only a UserScheduleBackgroundActivity host receives the choice; with any
                    // other context the tap does nothing.
                    if (mContext != null && mContext instanceof UserScheduleBackgroundActivity) {
                        ((UserScheduleBackgroundActivity) mContext).back2UserSchedulePlanDetail(finalMImageUrl,mUserScheduleImageId);
                    }
                }
            });
        }

        return convertView;
    }

    /**
     * Replaces the list reference, null included, and redraws.
     */
    public void updateAdapter(ArrayList<UserScheduleBackgroundBean.UserScheduleBackgroundResult> mUserScheduleBackgroundResultList) {
        this.mUserScheduleBackgroundResultList = mUserScheduleBackgroundResultList;
        notifyDataSetChanged();
    }

    private static class ViewHolder {
        public SimpleDraweeView mSdvUserScheduleBackground;
    }
}
