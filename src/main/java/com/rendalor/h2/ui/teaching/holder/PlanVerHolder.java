/*
 * Binds one course-plan card in a vertical list and reports its exposures and clicks. The
 * constructor picks one of two generated bindings from the isSw600 resource and keeps only the
 * views the card needs, so bind2 does not depend on which layout was inflated. bind2 fills the
 * card from a ContainerCourseBean and wires a click that tracks and then opens the plan detail.
 * Tracking reads the block's title, id, index and type from the course itself rather than from a
 * separate container object. The exposure method is public and is not called in this class.
 */
package com.rendalor.h2.ui.teaching.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.common.ActivityRouter;
import com.rendalor.cn.components.analytics.FirstShowFilter;
import com.rendalor.cn.components.fresco.FrescoImageLoader2;
import com.rendalor.cn.databinding.ItemHomePlanPadBinding;
import com.rendalor.cn.databinding.ItemHomePlanPhoneBinding;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.h2.basic.BasicAdapter;
import com.rendalor.h2.components.analytics.BlockAnalytics;
import com.rendalor.h2.components.analytics.ClickAnalytics;
import com.rendalor.h2.model.ContainerListBean;
import com.rendalor.h2.ui.teaching.TeachingPresenter;
import com.rendalor.h2.util.sensor.VipSourceUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.Locale;

/**
 * 竖着滑的样式
 * 课程计划----type:2
 */
public class PlanVerHolder extends BasicAdapter.BasicViewHolder<Object> {

    private SimpleDraweeView cover;
    private TextView title;
    private TextView content;
    private TextView count;
    private ImageView tagVip;
    private ImageView tagXm;
    private ImageView tagNewPlan;
    private ContainerListBean.ContainerCourseBean course;
    /**
     * Result of the isSw600 resource, read once in the constructor; it decides which binding class
     * is used.
     */
    private boolean isTablet;
    /**
     * When true, clicks send one ClickAnalytics event and skip the block tracking and VIP source
     * recording.
     */
    private boolean isFromDetail;

    public PlanVerHolder(View itemView, boolean isFromDetail) {
        super(itemView);
        this.isFromDetail = isFromDetail;
        // Both bindings expose the same seven views under the same names, so either branch leaves
        // every view field set.
        isTablet = getResources2().getBoolean(R.bool.isSw600);
        if (isTablet) {
            ItemHomePlanPhoneBinding binding = ItemHomePlanPhoneBinding.bind(itemView);
            cover = binding.cover;
            title = binding.title;
            content = binding.content;
            count = binding.count;
            tagVip = binding.tagIcon;
            tagXm = binding.xmTag;
            tagNewPlan = binding.newPlanTag;
        } else {
            ItemHomePlanPadBinding binding = ItemHomePlanPadBinding.bind(itemView);
            cover = binding.cover;
            title = binding.title;
            content = binding.content;
            count = binding.count;
            tagVip = binding.tagIcon;
            tagXm = binding.xmTag;
            tagNewPlan = binding.newPlanTag;
        }
    }

    @Override
    public void bind2(Object item, int position) {
        // Items that are not a ContainerCourseBean leave the card untouched; the course field is
        // only replaced by a matching item.
        if (item instanceof ContainerListBean.ContainerCourseBean) {
            course = (ContainerListBean.ContainerCourseBean) item;
            if (TextUtils.isEmpty(course.coverImage)) {
                FrescoImageLoader2.setResImage(cover, R.drawable.shape_default);
            } else {
                FrescoImageLoader2.setImageUri(cover, course.coverImage);
            }
            // The Xm tag wins over the VIP tag; both tags are reset in each branch because the
            // holder may be recycled.
            if (course.showXmIcon()) {
                tagVip.setVisibility(View.GONE);
                tagXm.setVisibility(View.VISIBLE);
            } else {
                tagVip.setVisibility(course.isShowVip() ? View.VISIBLE : View.GONE);
                tagVip.setImageResource(R.drawable.img_teaching_vip_right);
                tagXm.setVisibility(View.GONE);
            }
            tagNewPlan.setVisibility(course.tag == 2 ? View.VISIBLE : View.GONE);
            tagVip.setImageResource(R.drawable.img_teaching_vip_right);

            title.setText(course.title);
            content.setText(course.getLevelTitle());
            count.setText(String.format(Locale.CHINA, "%d节", course.sessionCount));
            // The lambda captures this bind's adapter position, which trackClick turns into a
            // 1-based value when isFromDetail is set.
            ViewClickHelper.bindClick(v -> {
                trackClick(position);
                ActivityRouter.openPlanDetail(itemView.getContext(), course.contentId, 1, "", 0, false, null);

            }, itemView);
        }
    }

    public void trackExposure() {
        // Returns early until the card has been bound to a course.
        if (course == null) {
            return;
        }
        // Example key: containerTitle "Morning", containerId 7, index "1" and contentId "42" give
        // "Morning_7_1_42_3_" plus the URL. The key is marked before the type check, so types
        // other than 2 and 5 use it up without sending anything.
        boolean isCuccess = FirstShowFilter.markFirstShown(20000, course.containerTitle + "_" + course.containerId + "_" + course.index + "_" + CommonUtil.parseIntSafe(course.contentId) + "_3_" + course.getUrl());
        if (isCuccess) {
            if (course.containerType == 2) {
                BlockAnalytics.create(20000, 90)
                        .setDyUserGroupSliceId(TeachingPresenter.userGroupId)
                        .setBlockContentDetail(course.containerTitle + "_" + course.containerId)
                        .setBlockContentFrame(course.index)
                        .setClickSourceId(CommonUtil.parseIntSafe(course.contentId)).setClickSourceType(3).setClickSourceUrl(course.getUrl())
                        .trackView();
            } else if (course.containerType == 5) {
                BlockAnalytics.create(20000, 93)
                        .setDyUserGroupSliceId(TeachingPresenter.userGroupId)
                        .setBlockContentDetail(course.containerTitle + "_" + course.containerId)
                        .setBlockContentFrame(course.index)
                        .setClickSourceId(CommonUtil.parseIntSafe(course.contentId)).setClickSourceType(3).setClickSourceUrl(course.getUrl())
                        .trackView();
            }

        }
    }

    /**
     * Clicks are not deduplicated; each tap sends one event.
     */
    public void trackClick(int position) {
        if (course == null) {
            return;
        }

        if (isFromDetail) {
            // Position 0 is reported as "1" through setClickSourceUrl, and the early return skips
            // everything below.
            ClickAnalytics.create("276", 359).setClickSourceUrl((position + 1) + "").track();
            return;
        }

        // Type 2 records VIP source 30130 and sends block 90; type 5 records 30133 and sends block
        // 93. Any other type sends nothing.
        if (course.containerType == 2) {
            VipSourceUtil.getInstance().recordSource(30130, course.containerId);
            BlockAnalytics.create(20000, 90)
                    .setDyUserGroupSliceId(TeachingPresenter.userGroupId)
                    .setBlockContentDetail(course.containerTitle + "_" + course.containerId)
                    .setBlockContentFrame(course.index)
                    .setClickSourceId(CommonUtil.parseIntSafe(course.contentId)).setClickSourceType(3).setClickSourceUrl(course.getUrl())
                    .trackClick();
        } else if (course.containerType == 5) {
            VipSourceUtil.getInstance().recordSource(30133, course.containerId);
            BlockAnalytics.create(20000, 93)
                    .setDyUserGroupSliceId(TeachingPresenter.userGroupId)
                    .setBlockContentDetail(course.containerTitle + "_" + course.containerId)
                    .setBlockContentFrame(course.index)
                    .setClickSourceId(CommonUtil.parseIntSafe(course.contentId)).setClickSourceType(3).setClickSourceUrl(course.getUrl())
                    .trackClick();
        }
    }
}
