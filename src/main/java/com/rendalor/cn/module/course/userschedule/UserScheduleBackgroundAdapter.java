/*
 * Shows a grid or list of background images that can be picked for a schedule, and reports the one
 * the user taps to the hosting UserScheduleBackgroundActivity. Each row loads either the tablet or
 * the phone image of its bean through Fresco. The isSw600 resource boolean chooses which, together
 * with the view's aspect ratio. A tap sends back the chosen image URL and the bean id.
 * setBackgrounds replaces the data and redraws.
 */
package com.rendalor.cn.module.course.userschedule;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.rendalor.cn.R;
import com.rendalor.cn.components.fresco.FrescoImageLoader2;
import com.rendalor.cn.model.bean.UserScheduleBackgroundResultBean;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.List;

/**
 * 练习背景图带切图的adapter
 */

public class UserScheduleBackgroundAdapter extends BaseAdapter {

    // 背景图列表
    private List<UserScheduleBackgroundResultBean> backgrounds;
    // context
    private Context context;

    public UserScheduleBackgroundAdapter(Context
                                                context, List<UserScheduleBackgroundResultBean>
                                                backgrounds) {
        this.context = context;
        this.backgrounds = backgrounds;
    }

    @Override
    public int getCount() {
        return backgrounds != null ? backgrounds.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        // When there is no list, a boxed 0 is returned instead of null.
        return backgrounds != null ? backgrounds.get(i) : Integer.valueOf(0);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        // If the context or list is missing, or the position is out of range, the given view is
        // returned as is, which may be null.
        if (context != null && backgrounds != null && backgrounds.size() > i) {
            BackgroundViewHolder holder;

            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout
                                .item_user_schedule_background,
                        null);
                holder = new BackgroundViewHolder();
                holder.backgroundImage = (SimpleDraweeView) view.findViewById(R
                        .id.sdv_user_schedule_background);
                view.setTag(holder);
            } else {
                holder = (BackgroundViewHolder) view.getTag();
            }
            final String imageUrl;
            // The isSw600 boolean resource selects the layout: true uses the wider width-to-height
            // ratio and the image_pad URL, false uses the narrower ratio and image_phone, so the
            // URL returned on a tap matches the image shown.
            if (context.getResources().getBoolean(R.bool.isSw600)) {
                holder.backgroundImage.setAspectRatio(2.9538461f);
                imageUrl = backgrounds.get(
                        i).image_pad;
            } else {
                holder.backgroundImage.setAspectRatio(1.77725118483f);
                imageUrl = backgrounds.get(
                        i).image_phone;
            }
            FrescoImageLoader2.setImageUri(holder.backgroundImage, imageUrl);

            // The id and URL are copied into final locals so that the click listener reports this
            // row's values even after the view is recycled for another position.
            final int id = backgrounds.get(i).id;
            holder.backgroundImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The result goes back only when the context is a
                    // UserScheduleBackgroundActivity; otherwise the tap is only tracked.
                    if (null != context && context instanceof UserScheduleBackgroundActivity) {
                        ((UserScheduleBackgroundActivity) context).returnImageResult
                                (imageUrl, id);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
        return view;
    }

    /**
     * Replaces the list reference and redraws all rows.
     */
    public void setBackgrounds(List<UserScheduleBackgroundResultBean>
                                       backgrounds) {
        this.backgrounds = backgrounds;
        notifyDataSetChanged();
    }

    private static class BackgroundViewHolder {
        // 背景图
        public SimpleDraweeView backgroundImage;
    }

}
