/*
 * Binds one course as a row of a vertical course list, showing cover, title, level text, minutes
 * and badges, and opens the session detail on tap. The bound course is kept in a field so the tap
 * handler and the exposure report, which another caller triggers, both work on the last course
 * bound. Analytics depend on the course's container type: types 1 and 5 each send block events
 * with their own block id and VIP source, and any other type sends none. On a special page a tap
 * sends only a position click event instead.
 */
package com.rendalor.h2.ui.teaching.holder;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.rendalor.cn.R;
import com.rendalor.cn.common.ActivityRouter;
import com.rendalor.cn.components.analytics.FirstShowFilter;
import com.rendalor.cn.components.fresco.FrescoImageLoader2;
import com.rendalor.cn.databinding.ItemHomeContainerSessionVerBinding;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.utils.UiStyleUtils;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.h2.basic.BasicAdapter;
import com.rendalor.h2.components.analytics.BlockAnalytics;
import com.rendalor.h2.components.analytics.ClickAnalytics;
import com.rendalor.h2.model.ContainerListBean;
import com.rendalor.h2.ui.teaching.TeachingPresenter;
import com.rendalor.h2.util.sensor.VipSourceUtil;

import java.util.Locale;

/**
 * 竖滑课程容器
 */
public class ContainerSessionVerHolder extends BasicAdapter.BasicViewHolder<Object> {
    private ContainerListBean.ContainerCourseBean course;
    private ItemHomeContainerSessionVerBinding binding;
    /**
     * Set once at construction; when true, taps skip VIP source recording and block events and
     * send only a click carrying the position.
     */
    private boolean isSpecialPage;

    public ContainerSessionVerHolder(View itemView, boolean isSpecialPage) {
        super(itemView);
        this.isSpecialPage = isSpecialPage;
        binding = ItemHomeContainerSessionVerBinding.bind(itemView);
    }

    @Override
    public void bind2(Object item, int position) {
        // Non-course items change nothing, so the row keeps its previous content and listener.
        if (item instanceof ContainerListBean.ContainerCourseBean) {
            course = (ContainerListBean.ContainerCourseBean) item;
            // Background placeholder chosen from the numeric content id, or null when the lookup
            // gives Resources.ID_NULL; its bounds are set to its intrinsic size before loading.
            Drawable bgDrawable = UiStyleUtils.getSessionBackground(CommonUtil.parseIntSafe(course.contentId)) == Resources.ID_NULL ? null : getResources2().getDrawable(UiStyleUtils.getSessionBackground(CommonUtil.parseIntSafe(course.contentId)));
            
            if (bgDrawable != null) {
                bgDrawable.setBounds(0, 0, bgDrawable.getIntrinsicWidth(), bgDrawable.getIntrinsicHeight());
            }
            // The cover URL is passed as is, with no empty check and no default shape.
            FrescoImageLoader2.setImageUriWithPlaceholder(binding.cover, course.coverImage, bgDrawable);

            binding.title.setText(course.title);
            String levelTitle = course.getLevelTitle();
            binding.content.setText(levelTitle);
            binding.count.setText(String.format(Locale.CHINA, "%d分钟", course.duration));
            // The Xm badge takes priority and hides the VIP badge; otherwise the VIP badge follows
            // isShowVip.
            if (course.showXmIcon()) {
                binding.tag.setVisibility(View.GONE);
                binding.xmTag.setVisibility(View.VISIBLE);
            } else {
                binding.xmTag.setVisibility(View.GONE);
                binding.tag.setVisibility(course.isShowVip() ? View.VISIBLE : View.GONE);
            }
            int new_tag = course.tag == 2 ? R.drawable.img_session_new_tag : Resources.ID_NULL;
            // Tag 2 shows the new-course icon at the end of the title; ID_NULL clears it on a
            // reused row.
            binding.title.setCompoundDrawablesWithIntrinsicBounds(Resources.ID_NULL, Resources.ID_NULL, new_tag, Resources.ID_NULL);

            
            // position is this bind's adapter position, captured by the lambda and used only by
            // the special-page click.
            ViewClickHelper.setOnClickListener(view -> onItemClick(position, view), this.itemView);
        }
    }

    private void onItemClick(int position, View view) throws Exception {
        // Reports before navigating; navigation still happens when reportClick returns early.
        reportClick(position);
        ActivityRouter.openSessionDetail(itemView.getContext(), course.contentId, 0, 0, false);
    }
    
    public void reportExposure() {
        if (course == null) return;
        // Key from container title and id, course index, numeric content id, a fixed 2 and the
        // URL; the event is sent only when markFirstShown returns true for it.
        String filterKey = course.containerTitle + "_" + course.containerId + "_" + course.index + "_" + CommonUtil.parseIntSafe(course.contentId) + "_2_" + course.getUrl();
        if (FirstShowFilter.markFirstShown(20000, filterKey)) {
            // Type 1 uses block 89 and type 5 uses block 93; any other type has its key passed to
            // markFirstShown but sends nothing.
            if (course.containerType == 1) {
                BlockAnalytics.create(20000, 89)
                        .setDyUserGroupSliceId(TeachingPresenter.userGroupId)
                        .setBlockContentDetail(course.containerTitle + "_" + course.containerId)
                        .setBlockContentFrame(course.index)
                        .setClickSourceId(CommonUtil.parseIntSafe(course.contentId))
                        .setClickSourceType(2)
                        .setClickSourceUrl(course.getUrl())
                        .trackView();
            } else if (course.containerType == 5) {
                BlockAnalytics.create(20000, 93)
                        .setDyUserGroupSliceId(TeachingPresenter.userGroupId)
                        .setBlockContentDetail(course.containerTitle + "_" + course.containerId)
                        .setBlockContentFrame(course.index)
                        .setClickSourceId(CommonUtil.parseIntSafe(course.contentId))
                        .setClickSourceType(2)
                        .setClickSourceUrl(course.getUrl())
                        .trackView();
            }
            
        }
    }
    
    private void reportClick(int position) {
        if (course == null) return;
        if (this.isSpecialPage) {
            // On a special page the 1-based position goes into the click source URL field, so row
            // 0 sends "1".
            ClickAnalytics.create("276", 359)
                    .setClickSourceUrl((position+1)+"")
                    .track();
            return;
        }
        // The VIP source is recorded with the container id before the block click: 30129 for type
        // 1, 30133 for type 5.
        if (course.containerType == 1) {
            VipSourceUtil.getInstance().recordSource(30129, this.course.containerId);
            BlockAnalytics.create(20000, 89)
                    .setDyUserGroupSliceId(TeachingPresenter.userGroupId)
                    .setBlockContentDetail(this.course.containerTitle + "_" + this.course.containerId)
                    .setBlockContentFrame(this.course.index)
                    .setClickSourceId(CommonUtil.parseIntSafe(this.course.contentId))
                    .setClickSourceType(2)
                    .setClickSourceUrl(this.course.getUrl())
                    .trackClick();
        } else if (course.containerType == 5) {
            VipSourceUtil.getInstance().recordSource(30133, this.course.containerId);
            BlockAnalytics.create(20000, 93)
                    .setDyUserGroupSliceId(TeachingPresenter.userGroupId)
                    .setBlockContentDetail(this.course.containerTitle + "_" + this.course.containerId)
                    .setBlockContentFrame(this.course.index)
                    .setClickSourceId(CommonUtil.parseIntSafe(this.course.contentId))
                    .setClickSourceType(2)
                    .setClickSourceUrl(this.course.getUrl())
                    .trackClick();
        }
    }
}
