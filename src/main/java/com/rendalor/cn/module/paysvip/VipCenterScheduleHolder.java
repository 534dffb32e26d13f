/*
 * Binds the schedule recommendation row of the VIP center: a title and a single cover image whose
 * size and image source depend on whether the isSw600 resource flag is set. bind2 stores the
 * RecommendSchedule, picks the first video, and attaches a click listener. That listener turns the
 * video's link into a YogaJumpBean for JumpManager.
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
import com.rendalor.cn.model.bean.recommend.RecommendSchedule;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.h2.basic.BasicAdapter;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Shows only the first video of a schedule recommendation as a cover image. A tap jumps by that
 * video's link type, link content and title.
 */
public class VipCenterScheduleHolder extends BasicAdapter.BasicViewHolder<VipRecommendBean.VipRecommendSource>{
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.sdv_cover)
    SimpleDraweeView mSdvCover;
    /**
     * Holds the last RecommendSchedule seen, kept between binds when the source holds another
     * type.
     */
    private RecommendSchedule scheduleData;
    private Context context;
    VipCenterScheduleHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this,itemView);
        context = itemView.getContext();
    }

    @Override
    public void bind2(VipRecommendBean.VipRecommendSource o, int position) {
        if (o.object instanceof RecommendSchedule) {
            scheduleData = (RecommendSchedule) o.object;
        }
        // get(0) below runs only after hasData() returns true; nothing else here checks the list
        // size.
        if (scheduleData == null || !scheduleData.hasData()) return;
        RecommendSchedule.TeacherVideo video = scheduleData.list.get(0);
        mTvTitle.setText(scheduleData.list_name);
        if (context.getResources().getBoolean(R.bool.isSw600)) {
            // Aspect ratio is width over height. A 900 px wide cover is 300 px high with the phone
            // ratio 3.0, and about 134 px high with this one.
            mSdvCover.setAspectRatio(6.7272725f);
            FrescoHelper.loadImage(mSdvCover,video.image_pad);
        } else {
            mSdvCover.setAspectRatio(3.0f);
            FrescoHelper.loadImage(mSdvCover,video.image_phone);
        }
        // The lambda captures this bind's video, and the listener is replaced on every bind, so a
        // tap uses the most recently bound video.
        ViewClickHelper.setClickListener(view -> onVideoClick(video,view),mSdvCover);
    }

    private void onVideoClick(RecommendSchedule.TeacherVideo teacherVideo, View o) throws Exception {
        if (scheduleData == null) return;
        AnalyticsUtil.reportClick("15", 211, 0,"",teacherVideo.link_type);
        YogaJumpBean mYogaJumpBean = new YogaJumpBean();
        mYogaJumpBean.mYogaJumpContent = new YogaJumpBean.YogaJumpContent();
        mYogaJumpBean.mYogaJumpSourceType = teacherVideo.link_type;
        mYogaJumpBean.mYogaJumpContent.mYogaJumpContentLink = teacherVideo.link_content;
        // link_content fills both the link and the id of the jump content.
        mYogaJumpBean.mYogaJumpContent.mYogaJumpContentId = teacherVideo.link_content;
        mYogaJumpBean.mYogaJumpContent.mYogaJumpConetntTitle = teacherVideo.link_title;
        JumpManager.getInstance().jump(context,mYogaJumpBean,0,false,false);
    }
}
