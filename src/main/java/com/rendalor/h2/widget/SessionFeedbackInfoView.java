/*
 * A card that shows a linked course or plan under a feedback post and opens it on tap.
 * setFeedbackInfo stores the LinkModel and Topic, fills the title, level, duration, calorie and
 * download texts, and sets whether the card is clickable. A tap builds a YogaJumpBean from the
 * stored link and hands it to YogaJumpHelper. If a topic is present, the tap first logs a post
 * interaction. Until setFeedbackInfo has stored a non-null link, a tap only records click
 * tracking.
 */
package com.rendalor.h2.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.rendalor.cn.R;
import com.rendalor.cn.model.bean.LinkModel;
import com.rendalor.cn.model.bean.Topic;
import com.rendalor.cn.model.bean.YogaJumpBean;
import com.rendalor.cn.user.MemberManager;
import com.rendalor.cn.user.YogaJumpHelper;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.utils.CommonUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class SessionFeedbackInfoView extends ConstraintLayout {
    private TextView titleView;
    private TextView timeView;
    private TextView timeUnitView;
    private TextView caloriesView;
    private TextView caloriesUnitView;
    private TextView levelView;
    private TextView countView;
    private ImageView vipIconView;
    /**
     * Set by setFeedbackInfo. A null value here makes onItemClick skip both the analytics call and
     * the jump.
     */
    private LinkModel linkModel;
    /**
     * Left unchanged when setFeedbackInfo receives a null link. onItemClick reads it only while
     * linkModel is non-null.
     */
    private Topic topic;

    public SessionFeedbackInfoView(Context context) {
        this(context, null);
    }

    public SessionFeedbackInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SessionFeedbackInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View root = LayoutInflater.from(context).inflate(R.layout.view_session_feedback_info, this, true);
        bindViews(root);
        setOnClickListener(this::onItemClick);
    }

    /**
     * The click-tracking call runs on both paths, after the jump when there is a link, so every
     * tap is recorded once.
     */
    private void onItemClick(View view) {
        if (linkModel == null) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        if (topic != null) {
            // Sends whether the post author is the signed-in user (user ids compared as strings),
            // the content length, the image count and the fixed source "train".
            AnalyticsUtil.trackInteractPost(topic.getTitle(),
                    topic.postId + "",
                    String.valueOf(topic.userId).equals(MemberManager.getInstance().getUserId()) ? "true" : "false",
                    topic.getContent().length(),
                    topic.getImageList().size(),
                    "train",
                    topic.posts_type);
        }
        YogaJumpBean yogaJumpBean = new YogaJumpBean();
        YogaJumpBean.YogaJumpContent yogaJumpContent = new YogaJumpBean.YogaJumpContent();
        yogaJumpBean.mYogaJumpSourceType = linkModel.link_type;
        // Every jump from this card is marked as needing login.
        yogaJumpContent.mYogaJumpContentNeedLogin = 1;
        yogaJumpContent.mYogaJumpConetntTitle = linkModel.link_title;
        // link_content is stored twice: parsed to an int as the VIP source id, and as the raw
        // string content id.
        yogaJumpContent.mYogaJumpContentVipSourceId = CommonUtil.parseIntSafe(linkModel.link_content);
        yogaJumpContent.mYogaJumpContentId = linkModel.link_content;
        yogaJumpBean.mYogaJumpContent = yogaJumpContent;
        // The helper is initialised on every tap, immediately before the jump.
        YogaJumpHelper.init();
        YogaJumpHelper.jump(getContext(), yogaJumpBean, 0, false);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public void setFeedbackInfo(LinkModel linkModel, boolean clickable, Topic topic) {
        this.linkModel = linkModel;
        if (linkModel == null) return;
        this.topic = topic;
        // Links of this type always show a fixed level label. Other links show getLevelTitle and
        // hide the label when that title is empty.
        if (linkModel.link_type == 21) {
            levelView.setText("1级零基础");
            levelView.setVisibility(VISIBLE);
        } else {
            levelView.setText(this.linkModel.getLevelTitle());
            levelView.setVisibility(TextUtils.isEmpty(this.linkModel.getLevelTitle()) ? View.GONE : View.VISIBLE);
        }
        titleView.setText(this.linkModel.link_title);
        LinkModel.SessionInfo sessionInfo = this.linkModel.getInfo();
        // The VIP badge needs all three conditions: not a KOL session, content_type other than 3,
        // and is_vip set.
        vipIconView.setVisibility((!sessionInfo.isKol() && (sessionInfo.content_type != 3) && sessionInfo.is_vip) ? View.VISIBLE : View.GONE);
        // Plans show their session count in the time slot, and other links show the formatted
        // duration. The unit text comes separately from getCourseTimeUnit.
        timeView.setText(linkModel.isPlan() ? String.valueOf(sessionInfo.session_count) : sessionInfo.getDisplayDurationUnit(null));
        timeUnitView.setText(this.linkModel.getCourseTimeUnit());
        caloriesView.setText(String.valueOf(sessionInfo.calorie));
        countView.setText(String.valueOf(sessionInfo.downloads));
        setClickable(clickable);
        // The calorie text is set above even when hidden. Both the value and its unit are hidden
        // for plans, or when calorie is 0.
        caloriesView.setVisibility((!this.linkModel.isPlan() && sessionInfo.calorie != 0) ? View.VISIBLE : View.GONE);
        caloriesUnitView.setVisibility((!this.linkModel.isPlan() && sessionInfo.calorie != 0) ? View.VISIBLE : View.GONE);
    }

    /**
     * Must run before setFeedbackInfo, because that method writes to every field bound here. The
     * constructor calls it right after inflation.
     */
    private void bindViews(View view) {
        titleView = view.findViewById(R.id.tv_course_title);
        vipIconView = view.findViewById(R.id.iv_course_vip);
        timeView = view.findViewById(R.id.tv_course_time);
        timeUnitView = view.findViewById(R.id.tv_course_time_unit);
        levelView = view.findViewById(R.id.tv_level);
        caloriesView = view.findViewById(R.id.tv_course_calories);
        caloriesUnitView = view.findViewById(R.id.tv_course_calories_unit);
        countView = view.findViewById(R.id.tv_course_count);
    }
}
