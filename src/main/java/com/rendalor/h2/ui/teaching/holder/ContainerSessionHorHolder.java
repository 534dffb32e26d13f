/*
 * Shows a container's courses in a horizontal list where each column stacks two courses, one in
 * the top slot and one in the bottom slot. The outer holder owns one inner adapter and, on each
 * bind, hands it the container and its content list. The adapter reports half as many columns as
 * there are courses, rounded up, and each column holder picks its two courses from the list by
 * column index. The column holder binds cover, title, level text, duration and badges, and routes
 * taps to the session detail page with a block click event. It sends a block view event when the
 * adapter sees it attached, using the container the adapter passes in.
 */
package com.rendalor.h2.ui.teaching.holder;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.common.ActivityRouter;
import com.rendalor.cn.components.analytics.FirstShowFilter;
import com.rendalor.cn.components.fresco.FrescoImageLoader2;
import com.rendalor.cn.databinding.ItemHomeCommonHorizontalRecyclerviewBinding;
import com.rendalor.cn.databinding.ItemHomeContainerSessionHorInnerBinding;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.utils.UiStyleUtils;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.h2.basic.BasicAdapter;
import com.rendalor.h2.components.analytics.BlockAnalytics;
import com.rendalor.h2.model.ContainerListBean;
import com.rendalor.h2.ui.teaching.TeachingPresenter;

import java.util.Locale;

/**
 * 横滑课程容器（2列网格）
 * 使用 RecyclerView 横向滚动展示，每列2个课程
 * 使用通用横滑容器 ItemHomeCommonHorizontalRecyclerviewBinding
 */
public class ContainerSessionHorHolder extends BasicAdapter.BasicViewHolder<Object> {

    /**
     * A single inner adapter is kept for the holder's life; rebinding the outer row only swaps its
     * container and items instead of building a new adapter.
     */
    private final SessionAdapter innerAdapter;

    public ContainerSessionHorHolder(View itemView) {
        super(itemView);
        ItemHomeCommonHorizontalRecyclerviewBinding binding = ItemHomeCommonHorizontalRecyclerviewBinding.bind(itemView);
        // Horizontal and not reversed, so columns run left to right in list order.
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext2(), RecyclerView.HORIZONTAL, false));
        
        // 创建内部 Adapter 用于展示课程
        innerAdapter = new SessionAdapter();
        binding.recyclerView.setAdapter(innerAdapter);
    }

    @Override
    public void bind2(Object item, int position) {
        // Any other item type leaves the inner list showing whatever it was last given.
        if (item instanceof ContainerListBean.ContainerBean) {
            ContainerListBean.ContainerBean bean = (ContainerListBean.ContainerBean) item;
            // The container is set before the items so it is already in place when the new items
            // lead to holders being created or attached.
            innerAdapter.setContainerBean(bean);
            innerAdapter.setItems(bean.content);
        }
    }

    /**
     * 内部 RecyclerView 的 Adapter
     */
    private static class SessionAdapter extends BasicAdapter {
        /**
         * Container of the current items; column holders read it when they are created and
         * attached, and use it only for analytics.
         */
        ContainerListBean.ContainerBean containerBean;
        
        public void setContainerBean(ContainerListBean.ContainerBean bean) {
            this.containerBean = bean;
        }
        
        @Override
        public BasicViewHolder<Object> onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_home_container_session_hor_inner, parent, false);
            // The container is captured at holder creation and refreshed each time the holder is
            // attached.
            return new SessionItemHolder(view, containerBean);
        }

        @Override
        public int getItemCount() {
            // One column per pair of courses, rounded up so a trailing odd course still gets a
            // column: 5 courses give ceil(2.5) = 3 columns, 4 give 2, and an empty list gives 0.
            return (int) Math.ceil(getItems().size() / 2.0);
        }
        
        @Override
        public void onViewAttached(BasicViewHolder holder) {
            super.onViewAttached(holder);
            // The container is refreshed before reporting because the holder may have been created
            // under an earlier container and then reused.
            if (holder instanceof SessionItemHolder) {
                ((SessionItemHolder) holder).containerBean = containerBean;
                ((SessionItemHolder) holder).reportExposure();
            }
        }
    }

    /**
     * 内部单个列表项holder（每次bind展示2个课程（一列））
     */
    private static class SessionItemHolder extends BasicAdapter.BasicViewHolder<Object> {
        private final ItemHomeContainerSessionHorInnerBinding binding;
        /**
         * Used only for analytics; when it or its bean is null, taps still open the course but
         * send no event, and exposure is skipped.
         */
        private ContainerListBean.ContainerBean containerBean;
        /**
         * Left maps to the top slot and right to the bottom slot of the layout; each field holds
         * the last course bound there and is read later by the click handlers and the exposure
         * report.
         */
        private ContainerListBean.ContainerCourseBean leftCourse;
        private ContainerListBean.ContainerCourseBean rightCourse;
        /**
         * Both are 0-based positions in the whole course list, not the column number; analytics
         * frames add one to them.
         */
        private int position; // 左侧课程的索引
        private int rightPosition; // 右侧课程的索引
        
        public SessionItemHolder(View itemView, ContainerListBean.ContainerBean bean) {
            super(itemView);
            binding = ItemHomeContainerSessionHorInnerBinding.bind(itemView);
            this.containerBean = bean;
        }
        
        @Override
        public void bind2(Object data, int pos) {
            // The passed data is not used; the column number picks from the list, so column 2
            // reads courses 4 and 5, which report as frames 5 and 6.
            int leftIndex = pos * 2;
            this.position = leftIndex; // 保存左侧课程的索引
            int rightIndex = leftIndex + 1;
            this.rightPosition = rightIndex; // 保存右侧课程的索引
            
            bindLeft(leftIndex);
            bindRight(rightIndex);
        }
        
        private void bindLeft(int index) {
            // An index past the end or a non-course item returns before anything is bound, so the
            // top slot keeps its previous content and listener.
            if (index >= getDataList().size()) return;
            
            Object item = getDataList().get(index);
            if (!(item instanceof ContainerListBean.ContainerCourseBean)) return;
            leftCourse = (ContainerListBean.ContainerCourseBean) item;
            String levelTitle = leftCourse.getLevelTitle();
            // The background resource is chosen from the numeric content id; Resources.ID_NULL
            // means there is none, and the placeholder is then null. The lookup runs twice with
            // the same argument.
            Drawable bgDrawable = UiStyleUtils.getSessionBackground(CommonUtil.parseIntSafe(leftCourse.contentId)) == Resources.ID_NULL ? null : getResources2().getDrawable(UiStyleUtils.getSessionBackground(CommonUtil.parseIntSafe(leftCourse.contentId)));
            if (bgDrawable != null) {
                // Gives the placeholder its intrinsic size as bounds before it is handed to the
                // image loader.
                bgDrawable.setBounds(0, 0, bgDrawable.getIntrinsicWidth(), bgDrawable.getIntrinsicHeight());
            }
             // An empty or null cover URL shows the default shape resource, and the background
             // placeholder is not used.
             if (TextUtils.isEmpty(leftCourse.coverImage)) {
                FrescoImageLoader2.setResImage(binding.topImage, R.drawable.shape_default);
            } else {
                FrescoImageLoader2.setImageUriWithPlaceholder(binding.topImage, leftCourse.coverImage, bgDrawable);
            }
            binding.topTitle.setText(leftCourse.title);
            binding.topContent.setText(levelTitle);
            // Duration in minutes, formatted with Locale.CHINA so the number does not vary with
            // the device locale.
            binding.topCount.setText(String.format(Locale.CHINA, "%d分钟", leftCourse.duration));
            // The two badges are exclusive: the Xm badge hides the VIP badge, otherwise the VIP
            // badge follows isShowVip.
            if (leftCourse.showXmIcon()) {
                binding.topTag.setVisibility(View.GONE);
                binding.topXmTag.setVisibility(View.VISIBLE);
            } else {
                binding.topXmTag.setVisibility(View.GONE);
                binding.topTag.setVisibility(leftCourse.isShowVip() ? View.VISIBLE : View.GONE);
            }
            int new_tag = leftCourse.tag == 2?R.drawable.img_session_new_tag:Resources.ID_NULL;
            // Tag 2 puts the new-course icon after the title; every other tag passes ID_NULL,
            // which clears an icon left from an earlier bind of this reused view.
            binding.topTitle.setCompoundDrawablesWithIntrinsicBounds(Resources.ID_NULL, Resources.ID_NULL, new_tag, Resources.ID_NULL);
            binding.topXmTag.setVisibility(leftCourse.tag == 2 ? View.VISIBLE : View.GONE);
            
            // Set again on every bind so the lambda captures this bind's index; the handler reads
            // leftCourse only when tapped.
            ViewClickHelper.setOnClickListener(view -> onLeftClick(index, view), binding.topLayout);
        }
        
        /**
         * The event frame is the 1-based list position, so index 4 sends "5", and the content id
         * is parsed to an int with parseIntSafe. The top course is opened whether or not the event
         * was sent.
         */
        private void onLeftClick(int index, View v) throws Exception {
            if (containerBean != null && containerBean.bean != null) {
                // The left click reports with trackClick, like the right click with the same
                // fields.
                BlockAnalytics.create(20000, 89)
                        .setDyUserGroupSliceId(TeachingPresenter.userGroupId)
                        .setBlockContentDetail(containerBean.bean.title + "_" + containerBean.containerId)
                        .setBlockContentFrame(index + 1 + "")
                        .setClickSourceId(CommonUtil.parseIntSafe(leftCourse.contentId))
                        .setClickSourceType(2)
                        .setClickSourceUrl(leftCourse.getUrl())
                        .trackClick();
            }
            ActivityRouter.openSessionDetail(itemView.getContext(), leftCourse.contentId, 0, 0, false);
        }
        
        private void bindRight(int index) {
            // No course at this index, as in the last column of an odd-length list, hides the
            // bottom slot; with 5 courses, column 2 has right index 5, which is past the end.
            if (index >= getDataList().size()) {
                binding.bottomLayout.setVisibility(View.GONE);
                return;
            }
            
            Object item = getDataList().get(index);
            if (!(item instanceof ContainerListBean.ContainerCourseBean)) {
                binding.bottomLayout.setVisibility(View.VISIBLE);
                return;
            }
            rightCourse = (ContainerListBean.ContainerCourseBean) item;
            
            String levelTitle = rightCourse.getLevelTitle();
            Drawable bgDrawable = UiStyleUtils.getSessionBackground(CommonUtil.parseIntSafe(rightCourse.contentId)) == Resources.ID_NULL ? null : getResources2().getDrawable(UiStyleUtils.getSessionBackground(CommonUtil.parseIntSafe(rightCourse.contentId)));
            if (bgDrawable != null) {
                bgDrawable.setBounds(0, 0, bgDrawable.getIntrinsicWidth(), bgDrawable.getIntrinsicHeight());
            }
            if (TextUtils.isEmpty(rightCourse.coverImage)) {
                FrescoImageLoader2.setResImage(binding.bottomImage, R.drawable.shape_default);
            } else {
                FrescoImageLoader2.setImageUriWithPlaceholder(binding.bottomImage, rightCourse.coverImage,bgDrawable);
            }
            binding.bottomTitle.setText(rightCourse.title);
            binding.bottomContent.setText(levelTitle);
            binding.bottomCount.setText(String.format(Locale.CHINA, "%d分钟", rightCourse.duration));
            if (rightCourse.showXmIcon()) {
                binding.bottomXmTag.setVisibility(View.VISIBLE);
                binding.bottomTag.setVisibility(View.GONE);
            } else {
                binding.bottomXmTag.setVisibility(View.GONE);
                binding.bottomTag.setVisibility(rightCourse.isShowVip() ? View.VISIBLE : View.GONE);
            }
            int bottom_new_tag = rightCourse.tag == 2?R.drawable.img_session_new_tag:Resources.ID_NULL;
            binding.bottomTitle.setCompoundDrawablesWithIntrinsicBounds(Resources.ID_NULL, Resources.ID_NULL, bottom_new_tag, Resources.ID_NULL);
            // Shown again here because a recycled holder may have had the slot hidden while it
            // displayed a short last column.
            binding.bottomLayout.setVisibility(View.VISIBLE);
            
            // Captures this bind's right index; the handler reads rightCourse only when tapped.
            ViewClickHelper.setOnClickListener(view -> onRightClick(index, view), binding.bottomLayout);
        }
        
        /**
         * Sends the same block click as the top slot, using the bottom course and its 1-based
         * frame, then opens that course.
         */
        private void onRightClick(int index, View v) throws Exception {
            if (containerBean != null && containerBean.bean != null) {
                BlockAnalytics.create(20000, 89)
                        .setDyUserGroupSliceId(TeachingPresenter.userGroupId)
                        .setBlockContentDetail(containerBean.bean.title + "_" + containerBean.containerId)
                        .setBlockContentFrame(index + 1 + "")
                        .setClickSourceId(CommonUtil.parseIntSafe(rightCourse.contentId))
                        .setClickSourceType(2)
                        .setClickSourceUrl(rightCourse.getUrl())
                        .trackClick();
            }
            ActivityRouter.openSessionDetail(itemView.getContext(), rightCourse.contentId, 0, 0, false);
        }
        
        /**
         * Called by the inner adapter when the column is attached. Each slot is reported only when
         * markFirstShown returns true for its key, built from container title and id, 1-based
         * position, numeric content id, a fixed 2 and the course URL.
         */
        public void reportExposure() {
            if (containerBean == null || containerBean.bean == null) return;
            if (leftCourse != null) {
                String leftFilterKey = leftCourse.containerTitle + "_" + leftCourse.containerId + "_" + (position + 1) + "_" + CommonUtil.parseIntSafe(leftCourse.contentId) + "_2_" + leftCourse.getUrl();
                if (FirstShowFilter.markFirstShown(20000, leftFilterKey)) {
                    BlockAnalytics.create(20000, 89)
                            .setDyUserGroupSliceId(TeachingPresenter.userGroupId)
                            .setBlockContentDetail(containerBean.bean.title + "_" + containerBean.containerId)
                            .setBlockContentFrame((position + 1) + "")
                            .setClickSourceId(CommonUtil.parseIntSafe(leftCourse.contentId))
                            .setClickSourceType(2)
                            .setClickSourceUrl(leftCourse.getUrl())
                            .trackView();
                }
            }
            // Stays null until a course is bound to the bottom slot, so a holder that has only
            // shown single-course columns reports just the top course.
            if (rightCourse != null) {
                String rightFilterKey = containerBean.bean.title + "_" + containerBean.containerId + "_" + (rightPosition + 1) + "_" + CommonUtil.parseIntSafe(rightCourse.contentId) + "_2_" + rightCourse.getUrl();
                if (FirstShowFilter.markFirstShown(20000, rightFilterKey)) {
                    BlockAnalytics.create(20000, 89)
                            .setDyUserGroupSliceId(TeachingPresenter.userGroupId)
                            .setBlockContentDetail(containerBean.bean.title + "_" + containerBean.containerId)
                            .setBlockContentFrame((rightPosition + 1) + "")
                            .setClickSourceId(CommonUtil.parseIntSafe(rightCourse.contentId))
                            .setClickSourceType(2)
                            .setClickSourceUrl(rightCourse.getUrl())
                            .trackView();
                }
            }
        }
    }
}
