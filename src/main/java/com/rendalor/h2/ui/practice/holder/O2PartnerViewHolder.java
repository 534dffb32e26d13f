/*
 * Shows an O2 yoga-partner session card and routes taps to its preparation, detail, evaluation or
 * report screen. bind2 casts the item to SchoolSession and stops if the session or partner info is
 * missing. It then sets the corner shape and cover, reads the chat SDK's unread count for the
 * partner group, and shows either a start time or a keep-days progress bar, depending on the
 * team's label status. The tap handler needs a login, sends a block click using pageId and
 * blockId, then picks a screen by session_link_type. setPageId and setBlockId must run before a
 * tap to change the tracked ids.
 */
package com.rendalor.h2.ui.practice.holder;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.common.CommonNavigator;
import com.rendalor.cn.components.fresco.FrescoLoader;
import com.rendalor.cn.model.bean.SchoolSession;
import com.rendalor.cn.model.bean.YogaSchoolTransmitBean;
import com.rendalor.cn.module.course.yogaschool.TrainingCampPreparingActivity;
import com.rendalor.cn.module.course.yogaschool.TrainingPlanDetailActivity;
import com.rendalor.cn.module.course.yogaschool.TrainingPlanReportActivity;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.widget.ClickBinder;
import com.rendalor.h2.basic.BasicAdapter;
import com.rendalor.h2.model.sensor.BlockClick;
import com.rendalor.h2.util.AppUtil;
import com.rendalor.h2.util.UserUtil;
import com.rendalor.ui.widget.AttributeLinearLayout;
import com.facebook.drawee.view.SimpleDraweeView;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;

/**
 * @description O2的瑜伽搭子模块
 **/
public class O2PartnerViewHolder extends BasicAdapter.BasicViewHolder<Object> {
    private AttributeLinearLayout cardView;
    private SimpleDraweeView coverImage;
    private TextView startTimeText;
    private TextView unreadCountText;
    private TextView partnerStatusText;
    private ImageView challengeIcon;
    private SeekBar keepDaysSeekBar;
    private TextView dayText;

    /**
     * Replaced on each bind2; the tap handler reads its index and id for tracking.
     */
    private SchoolSession schoolSession;

    /**
     * Default tracking ids, used until setPageId or setBlockId replace them.
     */
    private int pageId = 10000;
    private int blockId = 22;

    /**
     * GradientDrawable corner values. Only the bottom pairs at indexes 4 to 7 change; the top ones
     * stay 0.
     */
    private float[] radius;
    private float cornerRadius;

    public O2PartnerViewHolder(View itemView) {
        super(itemView);
        cardView = itemView.findViewById(R.id.card_view);
        coverImage = itemView.findViewById(R.id.sdv_practice_cover);
        startTimeText = itemView.findViewById(R.id.tv_start_time);
        unreadCountText = itemView.findViewById(R.id.tv_unread_count);
        partnerStatusText = itemView.findViewById(R.id.tv_partner_status);
        challengeIcon = itemView.findViewById(R.id.iv_has_challenge);
        keepDaysSeekBar = itemView.findViewById(R.id.seekBar);
        dayText = itemView.findViewById(R.id.tv_day);

        radius = new float[8];
        cornerRadius = getResources2().getDimension(R.dimen.dp_8);
    }

    @Override
    public void bind2(Object data, int position) {
        schoolSession = (SchoolSession) data;
        final SchoolSession.SchoolSessionInfo o2SessionInfo = schoolSession.o2_session_info;
        final SchoolSession.SchoolInfo partnerInfo = schoolSession.partner_info;
        // Returns before any view is touched or the click is bound, so the row keeps whatever the
        // previous bind set.
        if (o2SessionInfo == null || partnerInfo == null) {
            return;
        }

        //设置卡片圆角
        Drawable background = cardView.getBackground();
        // Rounds the bottom corners only when the card is last in its group.
        if (schoolSession.cardShowBottom) {
            radius[4] = cornerRadius;
            radius[5] = cornerRadius;
            radius[6] = cornerRadius;
            radius[7] = cornerRadius;
        } else {
            radius[4] = 0;
            radius[5] = 0;
            radius[6] = 0;
            radius[7] = 0;
        }
        if (background instanceof GradientDrawable) {
            ((GradientDrawable) background).setCornerRadii(radius);
        }

        FrescoLoader.load(coverImage, o2SessionInfo.after_apply_image);
        if (o2SessionInfo.has_challenge) {
            challengeIcon.setVisibility(View.VISIBLE);
        } else {
            challengeIcon.setVisibility(View.GONE);
        }

        final SchoolSession.SchoolPartnerTeam partnerTeam = partnerInfo.partner_team;
        // Without a partner team or group id, no unread badge is shown.
        if (partnerTeam == null || TextUtils.isEmpty(partnerTeam.groupid)) {
            unreadCountText.setVisibility(View.GONE);
        } else {
            // Reads the unread count from the chat SDK's local conversation for the team's group
            // id. A missing conversation or zero unread hides the badge.
            EMConversation emConversation = EMClient.getInstance().chatManager().getConversation(partnerTeam.groupid);
            if (emConversation == null || emConversation.getUnreadMsgCount() == 0) {
                unreadCountText.setVisibility(View.GONE);
            } else {
                unreadCountText.setVisibility(View.VISIBLE);
                // Counts above 999 are shown as "999". For example, 1500 unread shows "999", while
                // 42 shows "42".
                if (emConversation.getUnreadMsgCount() > 999) {
                    unreadCountText.setText("999");
                } else {
                    unreadCountText.setText(String.valueOf(emConversation.getUnreadMsgCount()));
                }
            }

        }

        // Same object as partnerTeam above. With a team, the status text is shown and the progress
        // bar is hidden, until bindKeepDays may show it again.
        if (schoolSession.partner_info.partner_team != null) {
            partnerStatusText.setVisibility(View.VISIBLE);
            keepDaysSeekBar.setVisibility(View.GONE);
            dayText.setVisibility(View.GONE);
            if (schoolSession.partner_info.partner_team.label_obj == null) {
                return;
            }
            partnerStatusText.setText(TextUtils.isEmpty(schoolSession.partner_info.partner_team.label_obj.labelDesc) ? "" : schoolSession.partner_info.partner_team.label_obj.labelDesc);
            // Statuses 1 and 2 show the session start time. Every other status, including 3 and 4,
            // goes to bindKeepDays.
            switch (schoolSession.partner_info.partner_team.label_obj.labelStatus) {
                case 1:
                case 2:
                    // Parses the session start time and re-formats it, then adds it after the
                    // localized "start time" prefix.
                    String sessionStartTime = CommonUtil.formatTime(CommonUtil.parseTime(o2SessionInfo.session_start_time));
                    String timeText = itemView.getContext().getString(R.string.cn_yoga_school_start_time_text) + sessionStartTime;
                    startTimeText.setText(timeText);
                    break;
                case 3:
                case 4:
                default:
                    bindKeepDays(schoolSession);
                    break;
            }
        }

        // The lambda holds this bind's session info and partner team, so a recycled row uses the
        // values of its latest bind.
        ClickBinder.bind(itemView).onClick(v -> onSessionClick(o2SessionInfo, partnerTeam, v));
    }

    private void onSessionClick(SchoolSession.SchoolSessionInfo o2SessionInfo, SchoolSession.SchoolPartnerTeam partnerTeam, View v) throws Exception {
        // If requireLogin returns false, nothing is tracked and no screen opens.
        if (!UserUtil.requireLogin(itemView.getContext())) {
            return;
        }
        BlockClick.pageBlockDetailId(pageId, blockId, schoolSession.index, schoolSession.getId());

        // Link types 2, 3, 21 and 4 are handled. Any other value sends the block click but opens
        // nothing.
        switch (o2SessionInfo.session_link_type) {
            case 2:
                //课前准备页
                YogaSchoolTransmitBean transmitBean = new YogaSchoolTransmitBean();
                transmitBean.session_name = o2SessionInfo.session_name;
                transmitBean.id = o2SessionInfo.id + "";
                transmitBean.count_down = CommonUtil.parseIntSafe(o2SessionInfo.count_down);
                transmitBean.session_start_time = CommonUtil.parseTime(o2SessionInfo.session_start_time);
                transmitBean.image = o2SessionInfo.image;
                transmitBean.session_type = 1;
                if (o2SessionInfo.equipment_info != null) {
                    transmitBean.mEquipmentImage = o2SessionInfo.equipment_info.image;
                    transmitBean.mEquimentUrl = o2SessionInfo.equipment_info.link_url;
                }
                transmitBean.user_report = o2SessionInfo.user_report;
                transmitBean.user_report_qr = o2SessionInfo.user_report_qr;
                transmitBean.session_notice_obj = o2SessionInfo.session_notice_obj;
                transmitBean.eval_need = o2SessionInfo.eval_need;
                transmitBean.eval_status = o2SessionInfo.eval_status;
                transmitBean.eval_score = o2SessionInfo.eval_score;
                transmitBean.eval_before_score = o2SessionInfo.eval_before_score;
                transmitBean.eval_url = o2SessionInfo.eval_url;
                transmitBean.from_practice = true;
                Intent intent = TrainingCampPreparingActivity.createIntent(itemView.getContext(), transmitBean, false);
                itemView.getContext().startActivity(intent);
                break;
            case 3:
            case 21:
                // Types 3 and 21 need a partner team; without one, the tap ends after tracking.
                if (partnerTeam == null) {
                    return;
                }

                // A session that needs evaluation but for which isNeedToEval is false opens the
                // evaluation web page. Otherwise the training detail screen opens.
                if (o2SessionInfo.isNeedEval() && !o2SessionInfo.isNeedToEval()) {
                    // Adds "&" if eval_url already has a query and "?" if not, so the added
                    // parameters always form a valid query.
                    StringBuilder urlBuilder = new StringBuilder(o2SessionInfo.eval_url);
                    if (o2SessionInfo.eval_url.contains("?")) {
                        urlBuilder.append("&");
                    } else {
                        urlBuilder.append("?");
                    }
                    // o2_session_id joins id and source_id with an underscore. For example, id 12
                    // and source 5 give "12_5".
                    urlBuilder.append("to_train_detail=1").append("&before_score=").append(o2SessionInfo.eval_before_score)
                            .append("&o2_session_id=").append(o2SessionInfo.id + "_" + o2SessionInfo.source_id);

                    CommonNavigator.navigateToUrl(getContext2(), urlBuilder.toString(),
                            true, "", 0, 0, false);
                } else {
                    startActivitySafely(TrainingPlanDetailActivity.newIntent(itemView.getContext(), o2SessionInfo.id + "", o2SessionInfo.source_id));
                }
                break;
            case 4:
                //课后报告
                startActivitySafely(TrainingPlanReportActivity.newIntent(itemView.getContext(), o2SessionInfo.id + "", o2SessionInfo.source_id));
                break;
        }
    }

    private void bindKeepDays(SchoolSession schoolSession) {
        // When the kept days equal the program's session count, the bar and day text are hidden,
        // and the "studied all days" text replaces the start time.
        if (schoolSession.partner_info.partner_team.userKeepDays == schoolSession.partner_info.partner_team.programSessionCount) {
            keepDaysSeekBar.setVisibility(View.GONE);
            dayText.setVisibility(View.GONE);
            startTimeText.setText(itemView.getContext().getString(R.string.study_all_day));
        } else {
            keepDaysSeekBar.setVisibility(View.VISIBLE);
            dayText.setVisibility(View.VISIBLE);
            // The ratio from getProgressRatio is scaled by 100 and rounded to an int for the
            // SeekBar.
            int progress = Math.round(CommonUtil.getProgressRatio(schoolSession.partner_info.partner_team.userKeepDays,
                    schoolSession.partner_info.partner_team.programSessionCount, 2) * 100);
            dayText.setText(schoolSession.partner_info.partner_team.userKeepDays + "/" +
                    schoolSession.partner_info.partner_team.programSessionCount + "天");
            keepDaysSeekBar.setProgress(progress);
            //拦截触摸，进度条不可拖动
            keepDaysSeekBar.setOnTouchListener((v, event) -> true);

            // The study_day format string is filled with the user's kept days.
            startTimeText.setText(String.format(itemView.getContext().getString(R.string.study_day),
                    schoolSession.partner_info.partner_team.userKeepDays));
        }
    }

    public void setPageId(int pageId) {
        this.pageId = pageId;
    }

    public void setBlockId(int blockId) {
        this.blockId = blockId;
    }

    public SchoolSession getSchoolSession() {
        return schoolSession;
    }
}
