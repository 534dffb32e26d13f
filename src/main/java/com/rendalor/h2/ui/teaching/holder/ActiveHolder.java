/*
 * Binds one activity card from a HotActiveBean in a home list. It loads the cover or a default
 * shape, then shows the name, the sign-up date range and the joined count, and makes the whole row
 * clickable. The bound bean is kept in activeBean, which later calls read. A click sends an
 * analytics click, records a VIP source with the bean's containerId, then jumps using linkInfo.
 * trackExposure is public so the owning adapter can call it, and it sends a view event only when
 * FirstShowFilter.markFirstShown accepts the key it builds.
 */
package com.rendalor.h2.ui.teaching.holder;

import android.text.TextUtils;
import android.view.View;

import com.rendalor.cn.R;
import com.rendalor.cn.components.analytics.FirstShowFilter;
import com.rendalor.cn.components.fresco.FrescoImageLoader2;
import com.rendalor.cn.databinding.ItemHomeActiveInnerBinding;
import com.rendalor.cn.model.bean.YogaJumpBean;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.h2.basic.BasicAdapter;
import com.rendalor.h2.components.analytics.BlockAnalytics;
import com.rendalor.h2.model.HotActiveBean;
import com.rendalor.h2.ui.teaching.TeachingPresenter;
import com.rendalor.h2.util.sensor.VipSourceUtil;

/**
 * 活动位
 */
public class ActiveHolder extends BasicAdapter.BasicViewHolder<Object> {

    private final ItemHomeActiveInnerBinding binding;
    /**
     * Last bound bean. It stays null until bind2 receives a HotActiveBean, which is why both
     * tracking methods check it first.
     */
    private HotActiveBean activeBean;

    public ActiveHolder(View itemView) {
        super(itemView);
        binding = ItemHomeActiveInnerBinding.bind(itemView);
    }

    @Override
    public void bind2(Object data, int position) {
        // Data of any other type is ignored, so the views and activeBean keep whatever the
        // previous bind set.
        if (data instanceof HotActiveBean) {
            activeBean = (HotActiveBean) data;
            // A null or empty cover falls back to the local default shape, so the image view never
            // keeps the picture of an earlier bean.
            if (TextUtils.isEmpty(activeBean.cover)) {
                FrescoImageLoader2.setResImage(binding.sdvActive, R.drawable.shape_default);
            } else {
                FrescoImageLoader2.setImageUri(binding.sdvActive, activeBean.cover);
            }
            binding.tvActiveName.setText(activeBean.activityName);
            // Each timestamp goes through CommonUtil.formatTimestamp with a month-day pattern and
            // fills the two placeholders of active_join_time, start first and end second.
            binding.tvActiveTime.setText(String.format(getContext2().getString(R.string.active_join_time),
                    CommonUtil.formatTimestamp(activeBean.signStartTime, "MM月dd日"), CommonUtil.formatTimestamp(activeBean.signEndTime, "MM月dd日")));
            binding.tvActiveNumOfPeople.setText(String.format(getContext2().getString(R.string.sign_person_count), activeBean.totalJoinedNum));
            // The listener is set again on each bind, and it reads activeBean only at click time,
            // so it acts on the most recently bound bean.
            ViewClickHelper.setClickListener(this::onActiveClicked, binding.getRoot());
        }
    }

    /**
     * The analytics click and the source record happen before the jump, so both are recorded
     * before navigating away.
     */
    private void onActiveClicked(View view) throws Exception {
        trackClick();
        VipSourceUtil.getInstance().recordSource(30138, activeBean.containerId);
        YogaJumpBean.jump(getContext2(), activeBean.linkInfo);
    }

    /**
     * 神策曝光
     */
    public void trackExposure() {
        // Without linkInfo there is no link type or content for the event, so nothing is sent.
        if (activeBean == null || activeBean.linkInfo == null) {
            return;
        }
        // The key joins containerTitle, index, id, link_type and link_content with underscores.
        // For example, title "Summer", index 2, id 7, type 3 and content "abc" give
        // "Summer_2_7_3_abc", and a bean with identical values yields the identical key.
        if (FirstShowFilter.markFirstShown(20000,
                activeBean.containerTitle + "_" + activeBean.index + "_" + activeBean.id + "_" + activeBean.linkInfo.link_type + "_" + activeBean.linkInfo.link_content)) {
            BlockAnalytics.create(20000, 98)
                    .setDyUserGroupSliceId(TeachingPresenter.userGroupId)
                    .setBlockContentDetail(activeBean.containerTitle)
                    .setBlockContentFrame(activeBean.index)
                    .setClickSourceId(activeBean.id)
                    .setClickSourceType(activeBean.linkInfo.link_type)
                    .setClickSourceUrl(activeBean.linkInfo.link_content)
                    .trackView();
        }
    }

    /**
     * 神策点击
     */
    private void trackClick() {
        // Unlike exposure, clicks pass through no first-shown filter, so each click that reaches
        // here sends an event.
        if (activeBean == null || activeBean.linkInfo == null) {
            return;
        }
        BlockAnalytics.create(20000, 98)
                .setDyUserGroupSliceId(TeachingPresenter.userGroupId)
                .setBlockContentDetail(activeBean.containerTitle)
                .setBlockContentFrame(activeBean.index)
                .setClickSourceId(activeBean.id)
                .setClickSourceType(activeBean.linkInfo.link_type)
                .setClickSourceUrl(activeBean.linkInfo.link_content)
                .trackClick();
    }
}
