/*
 * Binds one activity-zone entry to a list row: a title that is hidden when empty, and a Fresco
 * image whose height is scaled to the row width using the image's own size. Tapping the image
 * records an analytics click and then follows the zone's link through YogaJumpBean.
 */
package com.rendalor.cn.module.course.yogaschool;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.base.BaseViewHolder;
import com.rendalor.cn.components.fresco.FrescoImageLoader2;
import com.rendalor.cn.model.bean.TeacherWithYouBean;
import com.rendalor.cn.model.bean.YogaJumpBean;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.widget.ViewClickHelper;
import com.facebook.drawee.view.SimpleDraweeView;

public class ActivityZoneHolder extends BaseViewHolder {
    private TextView titleView;
    private SimpleDraweeView imageView;
    public ActivityZoneHolder(View itemView) {
        super(itemView);
        // Views are looked up once here so that bindZone can reuse them on every rebind.
        initViews(itemView);
    }

    public void bindZone(TeacherWithYouBean.ActivityZone activityZone) {
        titleView.setText(activityZone.title);
        titleView.setVisibility(TextUtils.isEmpty(activityZone.title) ? View.GONE : View.VISIBLE);
        FrescoImageLoader2.setImageUri(imageView, activityZone.getImageInfo().url);
        // Height changes only when both sizes are non-zero, which avoids a divide by zero;
        // otherwise the layout's own height stays. Example: a 1080 px screen minus dp_24 resolved
        // to 72 px gives 1008, and a 750x500 image gives 1008 * 500 / 750 = 672 px.
        if (activityZone.getImageInfo().width != 0 && activityZone.getImageInfo().height != 0) {
            int screenWidth = (int) (itemView.getResources().getDisplayMetrics().widthPixels - itemView.getResources().getDimension(R.dimen.dp_24));
            ViewGroup.LayoutParams zoneLayoutParams = imageView.getLayoutParams();
            zoneLayoutParams.height = screenWidth * activityZone.getImageInfo().height / activityZone.getImageInfo().width;
            imageView.setLayoutParams(zoneLayoutParams);
        }
        ViewClickHelper.setOnClick(unused -> jumpToLink(activityZone, unused), imageView);
    }

    private void jumpToLink(TeacherWithYouBean.ActivityZone activityZone, View unused) throws Exception {
        AnalyticsUtil.trackClickSourceGeneral(432, 0, "", -1, "");
        YogaJumpBean.jump(itemView.getContext(), activityZone.getLink());
    }


    private void initViews(View itemView) {
        titleView = itemView.findViewById(R.id.tv_title);
        imageView = itemView.findViewById(R.id.sdv_image);
    }

}
