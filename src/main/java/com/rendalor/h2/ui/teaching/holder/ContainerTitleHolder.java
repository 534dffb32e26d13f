/*
 * Binds a section title row with an optional "more" link and sends block view and click events for
 * that link. On tap it opens either the feature course detail page or a generic jump built from
 * the link info. The bound title bean is kept in a field for the tap handler and the exposure
 * report.
 */
package com.rendalor.h2.ui.teaching.holder;

import android.text.TextUtils;
import android.view.View;

import com.rendalor.cn.R;
import com.rendalor.cn.components.analytics.FirstShowFilter;
import com.rendalor.cn.databinding.ItemHomeContainerTitleBinding;
import com.rendalor.cn.model.bean.YogaJumpBean;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.h2.basic.BasicAdapter;
import com.rendalor.h2.components.analytics.BlockAnalytics;
import com.rendalor.h2.model.ContainerTitleBean;
import com.rendalor.h2.ui.teaching.FeatureCourseDetailActivity;
import com.rendalor.h2.ui.teaching.TeachingPresenter;
import com.rendalor.h2.util.sensor.VipSourceUtil;

/**
 * 标题行
 */
public class ContainerTitleHolder extends BasicAdapter.BasicViewHolder<Object> {
    private ContainerTitleBean titleBean;
    private ItemHomeContainerTitleBinding binding;

    public ContainerTitleHolder(View itemView) {
        super(itemView);
        binding = ItemHomeContainerTitleBinding.bind(itemView);
    }

    @Override
    public void bind2(Object item, int position) {
        if (item instanceof ContainerTitleBean) {
            this.titleBean = (ContainerTitleBean) item;
            binding.title.setText(TextUtils.isEmpty(titleBean.title) ? "" : titleBean.title);
            if (titleBean.hasMore) {
                binding.more.setVisibility(View.VISIBLE);
                // Falls back to the see_more string when no custom label is given.
                binding.more.setText(TextUtils.isEmpty(titleBean.hasMoreTitle) ? getResources2().getString(R.string.see_more) : titleBean.hasMoreTitle);
            } else {
                binding.more.setVisibility(View.GONE);
            }
            // The listener is set even when the link is hidden; a GONE view does not receive taps.
            ViewClickHelper.setOnClickListener(view -> onMoreClick(view), this.binding.more);
        }
    }

    private void onMoreClick(View view) throws Exception {
        reportMoreClick();
        // Link type 136 opens the feature course detail with the container type as a string and
        // the container id; any other link type, or null linkInfo, goes to YogaJumpBean.jump.
        if (titleBean.linkInfo != null && titleBean.linkInfo.link_type == 136) {
            this.startActivitySafely(FeatureCourseDetailActivity.createIntent(this.getContext2(), String.valueOf(this.titleBean.containerType), titleBean.containerId));
        } else {
            YogaJumpBean.jump(this.getContext2(), this.titleBean.linkInfo);
        }
    }

    public void reportExposure() {
        // An id of 0 turns off analytics for this title, here and for clicks alike; the key joins
        // the id, the detail and the fixed "查看更多" label.
        if (titleBean == null || titleBean.getId() == 0) return;
        String filterKey = titleBean.getId() + "_" + titleBean.getDetail() + "_查看更多";
        if (FirstShowFilter.markFirstShown(20000, filterKey)) {
            BlockAnalytics.create(20000, titleBean.getId())
                    .setDyUserGroupSliceId(TeachingPresenter.userGroupId)
                    .setBlockContentDetail(titleBean.getDetail())
                    .setBlockContentFrame("查看更多")
                    .trackView();
            
        }
    }
    
    private void reportMoreClick() {
        if (titleBean == null || titleBean.getId() == 0) return;
        // The VIP source type comes from the title bean and is recorded before the block click.
        VipSourceUtil.getInstance().recordSource(titleBean.getVipSourceType(), this.titleBean.containerId);
        BlockAnalytics.create(20000, titleBean.getId())
                .setDyUserGroupSliceId(TeachingPresenter.userGroupId)
                .setBlockContentDetail(titleBean.getDetail())
                .setBlockContentFrame("查看更多")
                .trackClick();
    }
}
