/*
 * Binds one VIP-center row showing a teacher-recommended video as a titled cover image. bind2
 * takes the first video in the group and chooses the pad or phone image and aspect ratio from a
 * boolean resource. A tap on the cover records a click and builds a jump bean from the video's
 * link fields, which JumpManager then routes.
 */
package com.rendalor.cn.module.paysvip;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rendalor.cn.R;
import com.rendalor.cn.components.fresco.FrescoHelper;
import com.rendalor.cn.jump.JumpManager;
import com.rendalor.cn.model.bean.VipRecommendBean;
import com.rendalor.cn.model.bean.YogaJumpBean;
import com.rendalor.cn.model.bean.recommend.RecommendTeacherVideo;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.h2.basic.BasicAdapter;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 会员中心老师推荐课程
 */

public class VipCenterTeacherVideoHolder extends BasicAdapter.BasicViewHolder<VipRecommendBean.VipRecommendSource> {
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.sdv_cover)
    SimpleDraweeView mSdvCover;

    private Context context;
    /**
     * The last payload of the right type; it survives a bind whose payload has another type.
     */
    private RecommendTeacherVideo recommendVideo;

    public VipCenterTeacherVideoHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        context = itemView.getContext();
    }

    @Override
    public void bind2(VipRecommendBean.VipRecommendSource data, int position) {
        if (data.object instanceof RecommendTeacherVideo) {
            this.recommendVideo = (RecommendTeacherVideo) data.object;
        }
        if (this.recommendVideo == null) {
            return;
        }
        // Without data the views keep what an earlier bind set, and only the first video is shown.
        if (recommendVideo.hasData()) {
            final RecommendTeacherVideo.TeacherVideo teacherVideo = recommendVideo.list.get(0);
            mTvTitle.setText(recommendVideo.list_name);
            // The boolean resource decides the layout, so its per-configuration values control
            // which image field loads.
            if (context.getResources().getBoolean(R.bool.isSw600)) {
                mSdvCover.setAspectRatio(6.7272725F);
                FrescoHelper.loadImage(mSdvCover, teacherVideo.image_pad);

            } else {
                mSdvCover.setAspectRatio(3.0f);
                FrescoHelper.loadImage(mSdvCover, teacherVideo.image_phone);
            }
            // The listener captures this bind's video, so a tap always opens what the cover
            // currently shows.
            ViewClickHelper.setOnClickListener(v -> onVideoClick(teacherVideo, v), mSdvCover);
        }
    }

    private void onVideoClick(RecommendTeacherVideo.TeacherVideo video, View view) throws Exception {
        if (recommendVideo == null) {
            return;
        }
        // The link content and link type are sent with the click event before navigating.
        AnalyticsUtil.trackClick("15", 211, 0, video.link_content, video.link_type);
        YogaJumpBean bean = new YogaJumpBean();
        bean.mYogaJumpContent = new YogaJumpBean.YogaJumpContent();
        bean.mYogaJumpSourceType = video.link_type;
        bean.mYogaJumpContent.mYogaJumpContentLink = video.link_content;
        // The same link content fills both the link and the id of the jump content.
        bean.mYogaJumpContent.mYogaJumpContentId = video.link_content;
        bean.mYogaJumpContent.mYogaJumpConetntTitle = video.link_title;
        JumpManager.getInstance().jump(context, bean, 0, false, false);
    }
}
