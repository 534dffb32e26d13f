/*
 * Binds a course card from a ContainerCourseBean and picks the corner tag, the enrolment count and
 * the click destination from its contentType. bind2 keeps the bean in a field that onItemClick,
 * trackExposure and trackItemClick all read later. Analytics split two ways. isSpecialSource
 * replaces the whole block report with a single click event. Container type 5 reports under block
 * 93 with the container id appended to the title, while other containers use the bean's own block
 * id. Clicks also record a VIP source code chosen by container type and content type.
 */
package com.rendalor.h2.ui.teaching.holder;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.rendalor.cn.R;
import com.rendalor.cn.common.ActivityRouter;
import com.rendalor.cn.components.analytics.FirstShowFilter;
import com.rendalor.cn.components.fresco.FrescoImageLoader2;
import com.rendalor.cn.databinding.ItemHomeKolTrainRytCommonBinding;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.h2.basic.BasicAdapter;
import com.rendalor.h2.components.analytics.BlockAnalytics;
import com.rendalor.h2.components.analytics.ClickAnalytics;
import com.rendalor.h2.model.ContainerListBean;
import com.rendalor.h2.ui.teaching.TeachingPresenter;
import com.rendalor.h2.util.sensor.VipSourceUtil;

public class KolTrainRytCommonHolder extends BasicAdapter.BasicViewHolder<Object> {
    /**
     * Holds the last course bound. It stays null until bind2 sees a ContainerCourseBean, which is
     * why both tracking methods check it.
     */
    private ContainerListBean.ContainerCourseBean courseBean;
    private ItemHomeKolTrainRytCommonBinding binding;

    // 为true时,点击只上报单独的点击埋点
    private boolean isSpecialSource;

    public KolTrainRytCommonHolder(@NonNull View itemView, boolean isSpecialSource) {
        super(itemView);
        this.isSpecialSource = isSpecialSource;
        binding = ItemHomeKolTrainRytCommonBinding.bind(itemView);
    }

    @Override
    public void bind2(@NonNull Object itemData, final int position) {
        if (itemData instanceof ContainerListBean.ContainerCourseBean) {
            courseBean = (ContainerListBean.ContainerCourseBean) itemData;

            if (TextUtils.isEmpty(courseBean.coverImage)) {
                FrescoImageLoader2.setResImage(binding.coverImage, R.drawable.shape_default);
            } else {
                FrescoImageLoader2.setImageUri(binding.coverImage, courseBean.coverImage);
            }

            // Each tag type sets its own drawable; the view is made visible first for reused holders.
            binding.tag.setVisibility(View.VISIBLE);
            if (courseBean.contentType == 3) {
                binding.tag.setImageResource(R.drawable.img_teaching_kol_right);
            } else if (courseBean.contentType == 4) {
                binding.tag.setImageResource(R.drawable.img_teaching_train_right);
            } else if (courseBean.contentType == 5) {
                binding.tag.setImageResource(R.drawable.img_teaching_underline_right);
            } else {
                // contentType != 3,4,5时,不显示图标
                binding.tag.setVisibility(View.GONE);
            }

            // Only contentType 4 shows the count; every other type hides it so a recycled view
            // does not show a stale number. The people_study format string receives practicePerson
            // as its single argument.
            if (courseBean.contentType == 4) {
                binding.applyCount.setVisibility(View.VISIBLE);
                binding.applyCount.setText(String.format(getContext2().getString(R.string.people_study), courseBean.practicePerson));
            } else {
                binding.applyCount.setVisibility(View.GONE);
            }

            // The listener captures the position passed to this bind, so the click report uses the
            // position at bind time, not at tap time.
            ViewClickHelper.setClickListener(v -> onItemClick(position, v), itemView);
        }
    }

    /**
     * 指定位置处理列表项目的点击事件
     *
     * @param position 列表项的位置
     * @param v        被点击的列表项目视图。
     */
    private void onItemClick(int position, View v) throws Exception {
        // Tracking runs first. contentType values other than 3, 4 and 5 are still tracked but open
        // no screen.
        trackItemClick(position);
        if (courseBean.contentType == 3) {
            ActivityRouter.openPlanDetail(itemView.getContext(), courseBean.contentId, 2, "", 0, false, null);
        } else if (courseBean.contentType == 4) {
            // Types 4 and 5 open the same training screen and differ only in the first flag
            // argument (1 or 2). contentId goes through Integer.parseInt here, so it must be
            // numeric.
            ActivityRouter.openTrainingDetailWithFlag(itemView.getContext(), 1, Integer.parseInt(courseBean.contentId), "", 0, 0, false, false, null);
        } else if (courseBean.contentType == 5) {
            ActivityRouter.openTrainingDetailWithFlag(itemView.getContext(), 2, Integer.parseInt(courseBean.contentId), "", 0, 0, false, false, null);
        }

    }

    public void trackExposure() {
        if (courseBean == null) return;
        // Key example: containerTitle "Daily", index 3, contentId "15" and block type 2 give
        // "Daily_3_15_2". A view event is sent only when markFirstShown returns true for that key.
        if (FirstShowFilter.markFirstShown(20000,
                courseBean.containerTitle + "_" + courseBean.index + "_" + CommonUtil.parseIntSafe(courseBean.contentId) + "_" + courseBean.getBlockType())) {
            // The exposure branches mirror the click branches in trackItemClick field for field,
            // so a change to one branch should be matched there.
            if (courseBean.containerType == 5) {
                BlockAnalytics.create(20000, 93)
                        .setDyUserGroupSliceId(TeachingPresenter.userGroupId)
                        .setBlockContentDetail(courseBean.containerTitle + "_" + courseBean.containerId)
                        .setBlockContentFrame(courseBean.index)
                        .setClickSourceId(CommonUtil.parseIntSafe(courseBean.contentId))
                        .setClickSourceType(courseBean.getBlockType())
                        .trackView();
            } else {
                BlockAnalytics.create(20000, courseBean.getBlockId())
                        .setDyUserGroupSliceId(TeachingPresenter.userGroupId)
                        .setBlockContentDetail(courseBean.containerTitle)
                        .setBlockContentFrame(courseBean.index)
                        .setClickSourceId(CommonUtil.parseIntSafe(courseBean.contentId))
                        .setClickSourceType(courseBean.getBlockType())
                        .trackView();
            }
        }
    }

    private void trackItemClick(int position) {
        if (courseBean == null) return;
        // The first item (position 0) is reported with source url "1". This path returns before
        // any block event or VIP source recording.
        if (isSpecialSource) {
            ClickAnalytics.create("276", 359)
                    .setClickSourceUrl("" + (position + 1))
                    .track();
            return;
        }
        if (courseBean.containerType == 5) {
            BlockAnalytics.create(20000, 93)
                    .setDyUserGroupSliceId(TeachingPresenter.userGroupId)
                    .setBlockContentDetail(courseBean.containerTitle + "_" + courseBean.containerId)
                    .setBlockContentFrame(courseBean.index)
                    .setClickSourceId(CommonUtil.parseIntSafe(courseBean.contentId))
                    .setClickSourceType(courseBean.getBlockType())
                    .trackClick();
            // Clicks in container type 5 record one VIP source code whatever the contentType.
            VipSourceUtil.getInstance().recordSource(30133, courseBean.containerId);
        } else {
            BlockAnalytics.create(20000, courseBean.getBlockId())
                    .setDyUserGroupSliceId(TeachingPresenter.userGroupId)
                    .setBlockContentDetail(courseBean.containerTitle)
                    .setBlockContentFrame(courseBean.index)
                    .setClickSourceId(CommonUtil.parseIntSafe(courseBean.contentId))
                    .setClickSourceType(courseBean.getBlockType())
                    .trackClick();
            // Other containers record one code per content type; types outside 3, 4 and 5 record
            // nothing.
            if (courseBean.contentType == 3){
                VipSourceUtil.getInstance().recordSource(30136, courseBean.containerId);
            } else if (courseBean.contentType == 4){
                VipSourceUtil.getInstance().recordSource(30135, courseBean.containerId);
            } else if (courseBean.contentType == 5){
                VipSourceUtil.getInstance().recordSource(30137, courseBean.containerId);
            }
        }
    }
}
