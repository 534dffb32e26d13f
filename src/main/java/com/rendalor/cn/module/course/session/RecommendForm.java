/*
 * Turns grouped recommendation data into list rows and binds those rows to views that open the
 * recommended content when tapped. buildRecommendItems flattens each group into either one
 * SessionReccomendSingleBean per entry or SessionReccomendTwoThreeBean rows holding two or three
 * entries, and filterValidSpecials can drop empty groups before that. SingleViewHolder and
 * TwoThreeViewHolder fill those beans into their layouts, sizing images with dimensions taken from
 * the RecommendViewHolder base. On a tap they log analytics and then open a screen through
 * ActivityRouter or YogaJumpHelper, or show a VIP dialog first. Both the row builder and
 * TwoThreeViewHolder read the isSw600 resource flag, so tablet rows hold three entries and phone
 * rows hold two.
 */
package com.rendalor.cn.module.course.session;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.common.ActivityRouter;
import com.rendalor.cn.components.fresco.FrescoImageLoader2;
import com.rendalor.cn.model.bean.ABTestBean;
import com.rendalor.cn.model.bean.SessionReccomendResultBean;
import com.rendalor.cn.model.bean.SessionReccomendSingleBean;
import com.rendalor.cn.model.bean.SessionReccomendTwoThreeBean;
import com.rendalor.cn.model.bean.TrainingToPlayBean;
import com.rendalor.cn.model.bean.YogaJumpBean;
import com.rendalor.cn.model.bean.YogaPlanData;
import com.rendalor.cn.model.bean.YogaPlanDetailData;
import com.rendalor.cn.module.search.RecommendViewHolder;
import com.rendalor.cn.user.MemberManager;
import com.rendalor.cn.user.YogaJumpHelper;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.widget.dialog.YogaCommonDialog;
import com.rendalor.cn.widget.dialog.YogaScaleDialog;
import com.rendalor.h2.util.UserUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.Locale;

/**
 * 推荐表单（单条（single）、两/三列（two-three））
 */
public class RecommendForm {

    /**
     * 单条推荐SingleForm
     */
    public static class SingleViewHolder extends RecommendViewHolder {
        Activity activity;
        TextView titleView;
        SimpleDraweeView imageView;
        /**
         * The online-play overlay is only made visible for recommend_type 12, and the plan overlay
         * only for recommend_type 3 with link_type 3; bind hides both for every other combination.
         */
        LinearLayout onlinePlayContainer;
        TextView onlinePlayTitle;
        LinearLayout planContainer;//课表视图
        TextView planTitle;
        TextView planCountView;
        TextView planPractiseCountView;
        TextView practiceCircleView;

        /**
         * Looks up every child view once so each bind on a recycled row reuses the same
         * references; findViewById returns null for an id missing from the inflated layout, so the
         * layout must contain all of these ids.
         */
        public SingleViewHolder(View itemView, String eventType, String moduleName, Activity activity) {
            super(itemView, eventType, moduleName);
            this.activity = activity;
            titleView = (TextView) itemView.findViewById(R.id.tv_single_reccomend_name);
            imageView = (SimpleDraweeView) itemView.findViewById(R.id.sdv_single_reccomend);
            onlinePlayContainer = (LinearLayout) itemView.findViewById(R.id.ll_single_online_play);
            onlinePlayTitle = (TextView) itemView.findViewById(R.id.tv_online_play_title);
            planContainer = itemView.findViewById(R.id.ll_single_plan);
            planTitle = (TextView) itemView.findViewById(R.id.tv_plan_title);
            planCountView = (TextView) itemView.findViewById(R.id.tv_plan_count);//多少节课程
            planPractiseCountView = (TextView) itemView.findViewById(R.id.tv_plan_practise_count);//练习了多少人
            practiceCircleView = itemView.findViewById(R.id.tv_practice_circle);
        }

        /**
         * Fills one single-entry bean into the row: title, image height and image, practice count,
         * the overlay chosen by recommend_type, and a click listener that logs the tap and routes
         * by recommend_type and link_type.
         */
        public void bind(SessionReccomendSingleBean bean, int position) {
            // The bracketed title text is always set, but it is only shown when mIsDisplayTitle is
            // true and display_title is non-empty; buildRecommendItems sets the flag only for the
            // bean built from a group's first entry, so a group "A" with three entries shows 『A』
            // above the first row only.
            titleView.setText(String.format("\u300e%s\u300f", bean.display_title));
            if (bean.mIsDisplayTitle) {
                if (TextUtils.isEmpty(bean.display_title)) {
                    titleView.setVisibility(View.GONE);
                } else {
                    titleView.setVisibility(View.VISIBLE);
                }
            } else {
                titleView.setVisibility(View.GONE);
            }
            try {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
                // The image height depends on the type: 13 uses itemHeight, 100 uses
                // fullHeight, 10 uses cardHeight, and anything else uses
                // contentHeight. The cast to RelativeLayout params is guarded, so any failure
                // leaves the old height.
                if (bean.recommend_type == 13) {
                    layoutParams.height = itemHeight;
                } else if (bean.recommend_type == 100) {
                    layoutParams.height = fullHeight;
                } else if (bean.recommend_type == 10) {
                    layoutParams.height = cardHeight;
                } else {
                    layoutParams.height = contentHeight;
                }
                imageView.setLayoutParams(layoutParams);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The count is turned into a string and inserted into the practice_circle format
            // resource; a count of zero or less hides the view so a recycled row does not keep an
            // earlier count.
            if (bean.practice_times > 0) {
                String text = String.format(itemView.getContext().getString(R.string.practice_circle), bean.practice_times + "");
                practiceCircleView.setText(text);
                practiceCircleView.setVisibility(View.VISIBLE);
            } else {
                practiceCircleView.setVisibility(View.GONE);
            }
            // A non-empty image URL is resized to the card size for recommend_type 10 and to the
            // content size for every other type, e.g. type 10 requests resizeImageUrl(image,
            // cardWidth, cardHeight). With no URL, only types 13 and 100 get a bundled drawable;
            // other types get no new image set here.
            if (!TextUtils.isEmpty(bean.image)) {
                if (bean.recommend_type == 10) {
                    FrescoImageLoader2.setImageUri(imageView, CommonUtil.resizeImageUrl(bean.image, cardWidth, cardHeight));
                } else {
                    FrescoImageLoader2.setImageUri(imageView, CommonUtil.resizeImageUrl(bean.image, contentWidth, contentHeight));
                }
            } else {
                if (bean.recommend_type == 13) {
                    FrescoImageLoader2.setResImage(imageView, R.drawable.bg_session_reccomend_vip);
                } else if (bean.recommend_type == 100) {
                    FrescoImageLoader2.setResImage(imageView, R.drawable.bg_session_completed_gift);
                }
            }
            // Both overlays are reset to GONE before the switch so a recycled holder does not keep
            // the previous row's overlay; only the two cases below turn one of them back on.
            planContainer.setVisibility(View.GONE);
            onlinePlayContainer.setVisibility(View.GONE);
            switch (bean.recommend_type) {
                case 3:
                    onlinePlayContainer.setVisibility(View.GONE);
                    // Within recommend_type 3, only link_type 3 fills the plan overlay; link_type
                    // 30 and any other value leave it hidden.
                    if (bean.link_type == 3) {
                        planContainer.setVisibility(View.VISIBLE);
                        if (!TextUtils.isEmpty(bean.title)) {
                            planTitle.setText(bean.title);
                        } else {
                            planTitle.setText("");
                        }
                        // Locale.CHINA fixes how the number is written; e.g. session_count 12
                        // becomes "12" followed by the cn_plan_session_count_text string, and the
                        // downloads line below is built the same way with exercise_persons_item.
                        planCountView.setText(String.format(Locale.CHINA, "%d%s", bean.session_count, itemView.getContext().getResources().getString(R.string.cn_plan_session_count_text)));
                        planPractiseCountView.setText(String.format(Locale.CHINA, "%d%s", bean.downloads, itemView.getContext().getResources().getString(R.string.exercise_persons_item)));
                    } else if (bean.link_type == 30) {
                        planContainer.setVisibility(View.GONE);
                    }
                    break;
                case 12:
                    planContainer.setVisibility(View.GONE);
                    onlinePlayContainer.setVisibility(View.VISIBLE);
                    // The online-play overlay is given contentHeight, the same height the image
                    // gets for this type, so the overlay matches the image; the cast is guarded
                    // like the one above.
                    try {
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) onlinePlayContainer.getLayoutParams();
                        layoutParams.height = contentHeight;
                        onlinePlayContainer.setLayoutParams(layoutParams);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // An empty title is written as "" rather than skipped so a recycled row does
                    // not show the previous title.
                    if (!TextUtils.isEmpty(bean.title)) {//在线课程 标题
                        onlinePlayTitle.setText(bean.title);
                    } else {
                        onlinePlayTitle.setText("");
                    }
                    break;
            }

            // The listener keeps the bean and adapter position from this bind. Every path that
            // returns normally calls trackViewOnClick exactly once, either just before an early
            // return or at the end.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a context nothing can be opened, so only the auto-track call is
                    // made.
                    if (itemView.getContext() == null) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    // On the session-completed screen the base class trackClick gets the bean id,
                    // slot 0, link content, link type and test version; on any other screen the
                    // tap is logged through AnalyticsUtil with the adapter position instead.
                    if (itemView.getContext() instanceof SessionCompletedActivity) {
                        SingleViewHolder.this.trackClick(bean.id, 0, bean.link_content, bean.link_type, bean.test_version_id);
                    } else {
                        AnalyticsUtil.trackClick("train", moduleName, "recommend", position);
                    }
                    // recommend_type 10 always goes through YogaJumpHelper, whatever its
                    // link_type. A null content object ends the click after tracking; beans built
                    // by buildRecommendItems always have a content object, although its fields may
                    // be null.
                    if (bean.recommend_type == 10) {
                        YogaJumpBean yogaJumpBean = new YogaJumpBean();
                        yogaJumpBean.mYogaJumpContent = new YogaJumpBean.YogaJumpContent();
                        SessionReccomendSingleBean.LinkContentBean content = bean.content;
                        if (content == null) {
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            return;
                        }
                        yogaJumpBean.mYogaJumpSourceType = bean.sourceType;
                        yogaJumpBean.mYogaJumpContent.mYogaJumpContentId = content.id;
                        yogaJumpBean.mYogaJumpContent.mYogaJumpContentLink = content.link;
                        // Need-login is fixed at 0 and the VIP source type at 8; the VIP source id
                        // is content.id parsed with parseIntSafe.
                        yogaJumpBean.mYogaJumpContent.mYogaJumpContentNeedLogin = 0;
                        yogaJumpBean.mYogaJumpContent.mYogaJumpConetntTitle = bean.link_title;
                        yogaJumpBean.mYogaJumpContent.mYogaJumpContentVipSourceType = 8;
                        yogaJumpBean.mYogaJumpContent.mYogaJumpContentVipSourceId = CommonUtil.parseIntSafe(content.id);
                        // A test_version_id of "-1" means no ABTestBean is attached as the jump
                        // extra; any other value, null included, is passed to
                        // ABTestBean.getInstance.
                        if (!"-1".equals(bean.test_version_id)) {
                            yogaJumpBean.mYogaJumpContent.mYogaJumpExtra = ABTestBean.getInstance(bean.test_version_id);
                        }
                        YogaJumpHelper.getInstance();
                        YogaJumpHelper.jump(itemView.getContext(), yogaJumpBean, 0, false);
                    } else {
                        // All other recommend_types route by link_type; a link_type not listed
                        // below opens nothing, and the tap is still tracked.
                        switch (bean.link_type) {
                            case 3:
                                // link_type 3 opens the plan detail with 1 as its third argument;
                                // link_type 30 further down opens the same screen with 2.
                                ActivityRouter.openPlanDetail(itemView.getContext(), bean.link_content, 1,
                                        "", 0, false, ABTestBean.getInstance(bean.test_version_id));
                                break;
                            case 21:
                                // Integer.parseInt needs link_content to be a decimal integer
                                // string; any other value throws NumberFormatException out of
                                // onClick before the final tracking call.
                                ActivityRouter.openCourseDetail(itemView.getContext(), 1,
                                        Integer.parseInt(bean.link_content), "", 21,0 ,false,ABTestBean.getInstance(bean.test_version_id));
                                break;
                            case 12:
                                // Playing an online session requires a logged-in user; if
                                // requireLogin returns false, the click is tracked and then stops.
                                if (!UserUtil.requireLogin(itemView.getContext())) {
                                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                    return;
                                }
                                // Only VIP content viewed by a non-VIP user is gated. A paused
                                // membership gets a recover dialog whose confirm opens the VIP
                                // page with this bean's id, and any other non-VIP state gets a
                                // type 8 scale dialog. Content that is not VIP-only, or a VIP
                                // user, goes straight to the session player with link_title and
                                // link_content.
                                if (bean.is_vip == 1 && !MemberManager.getInstance().isVip()) {
                                    //是vip 但是用户不是vip需要弹窗
                                    if (MemberManager.getInstance().isPaused()) {

                                        YogaCommonDialog.newBuilder(itemView.getContext()).setMessage(itemView.getContext().getString(R.string.recover_vip_dialog_msg_2)).setNegativeText(itemView.getContext().getString(R.string.cancel)).setPositiveText(itemView.getContext().getString(R.string.recover)).setOnSubmitListener(new YogaCommonDialog.SubmitListener() {
                                            @Override
                                            public void onClick() {
                                                ActivityRouter.openVipPage(itemView.getContext(), 1, bean.id, 0,false,0);

                                            }
                                        }).build().show();
                                    } else {
                                        YogaScaleDialog.create(itemView.getContext())
                                                .setType(8)
                                                .setOnConfirmListener(new YogaScaleDialog.ConfirmListener() {
                                                    @Override
                                                    public void onClick() {
                                                        // The confirm callback runs after the dialog is
                                                        // shown, so the context is checked again before
                                                        // opening the VIP page.
                                                        if (itemView.getContext() == null) {
                                                            return;
                                                        }
                                                        ActivityRouter.openVipPage(itemView.getContext(), 29, 0, 0, false, 1);
                                                    }
                                                })
                                                .build().show();
                                    }
                                } else {
                                    //直接调用播放器
                                    ActivityRouter.openSessionPlayer(itemView.getContext(), bean.link_title, bean.link_content,
                                            "", "", 1, (YogaPlanData) null, (YogaPlanDetailData) null, 1, 0,
                                            0, 0, "", (TrainingToPlayBean) null, 0, false);

                                }
                                break;
                            case 13:
                                ActivityRouter.openVipPage(itemView.getContext(),43,0,
                                        0, false, 1);
                                break;
                            case 30:
                                ActivityRouter.openPlanDetail(itemView.getContext(), bean.link_content, 2,
                                        "", 0,false, ABTestBean.getInstance(bean.test_version_id));
                                break;
                            case 100:
                                // link_content is passed as the web page address and link_title as
                                // its title.
                                ActivityRouter.openWebPage(itemView.getContext(), bean.link_content,
                                        false, bean.link_title, 0,
                                        0,false);

                                break;
                        }
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    /**
     * 推荐二、三图片表单TwoThreeForm
     */
    public static class TwoThreeViewHolder extends RecommendViewHolder {
        /**
         * Each of the three slots has a container, an image, a plain description, a topic
         * description and a practice count; bind shows either the plain or the topic description,
         * never both.
         */
        TextView titleView;

        LinearLayout leftContainer;
        SimpleDraweeView leftImage;
        TextView leftTopicDesc;
        TextView leftDesc;
        TextView leftPracticeCircle;

        LinearLayout midContainer;
        SimpleDraweeView midImage;
        TextView midTopicDesc;
        TextView midDesc;
        TextView midPracticeCircle;

        LinearLayout rightContainer;
        SimpleDraweeView rightImage;
        TextView rightTopicDesc;
        TextView rightDesc;
        TextView rightPracticeCircle;

        /**
         * Looks up the fifteen slot views and the title once for reuse across binds.
         */
        public TwoThreeViewHolder(View itemView, String eventType, String moduleName) {
            super(itemView, eventType, moduleName);
            titleView = (TextView) itemView.findViewById(R.id.tv_two_three_reccomend_name);
            leftContainer = (LinearLayout) itemView.findViewById(R.id.ll_two_three_left);
            leftImage = (SimpleDraweeView) itemView.findViewById(R.id.sdv_two_three_left_reccomend);
            leftTopicDesc = (TextView) itemView.findViewById(R.id.tv_topic_two_three_left_desc);
            leftDesc = (TextView) itemView.findViewById(R.id.tv_two_three_left_desc);
            leftPracticeCircle = itemView.findViewById(R.id.tv_practice_circle_left);

            midContainer = (LinearLayout) itemView.findViewById(R.id.ll_two_three_mid);
            midImage = (SimpleDraweeView) itemView.findViewById(R.id.sdv_two_three_mid_reccomend);
            midTopicDesc = (TextView) itemView.findViewById(R.id.tv_topic_two_three_mid_desc);
            midDesc = (TextView) itemView.findViewById(R.id.tv_two_three_mid_desc);
            midPracticeCircle = itemView.findViewById(R.id.tv_practice_circle_middle);

            rightContainer = (LinearLayout) itemView.findViewById(R.id.ll_two_three_right);
            rightImage = (SimpleDraweeView) itemView.findViewById(R.id.sdv_two_three_right_reccomend);
            rightTopicDesc = (TextView) itemView.findViewById(R.id.tv_topic_two_three_right_desc);
            rightDesc = (TextView) itemView.findViewById(R.id.tv_two_three_right_desc);
            rightPracticeCircle = itemView.findViewById(R.id.tv_practice_circle_right);
        }

        /**
         * Fills a row of up to three entries. Image sizes depend on the device flag and
         * recommend_type, a slot with an empty image is hidden, and each image gets a listener
         * that passes its slot number to handleItemClick.
         */
        public void bind(SessionReccomendTwoThreeBean bean, int position) {
            // The title is shown only when display_title is non-empty and the row is the first of
            // its group; in all other cases it is hidden.
            if (!TextUtils.isEmpty(bean.display_title)) {
                titleView.setText(String.format("\u300e%s\u300f", bean.display_title));
                if (bean.mIsDisplayTitle) {
                    titleView.setVisibility(View.VISIBLE);
                } else {
                    titleView.setVisibility(View.GONE);
                }
            } else {
                titleView.setVisibility(View.GONE);
            }
            String leftImageUrl = null;
            String midImageUrl = null;
            String rightImageUrl = null;
            // These casts are not wrapped in try, so every image and topic view must sit in a
            // RelativeLayout, or bind throws ClassCastException.
            RelativeLayout.LayoutParams leftLayoutParams = (RelativeLayout.LayoutParams) leftImage.getLayoutParams();
            RelativeLayout.LayoutParams midLayoutParams = (RelativeLayout.LayoutParams) midImage.getLayoutParams();
            RelativeLayout.LayoutParams rightLayoutParams = (RelativeLayout.LayoutParams) rightImage.getLayoutParams();
            RelativeLayout.LayoutParams leftTopParams = (RelativeLayout.LayoutParams) leftTopicDesc.getLayoutParams();
            RelativeLayout.LayoutParams midTopParams = (RelativeLayout.LayoutParams) midTopicDesc.getLayoutParams();
            RelativeLayout.LayoutParams rightTopParams = (RelativeLayout.LayoutParams) rightTopicDesc.getLayoutParams();
            // The same isSw600 flag decides in buildRecommendItems whether rows hold three entries
            // or two, so the sizing here matches the row shape. On a tablet with type 2, all three
            // images become thirdRatioHeight tall and their URLs are resized to thirdRatioWidth by
            // thirdRatioHeight.
            if (itemView.getContext().getResources().getBoolean(R.bool.isSw600)) {//平板
                // The wide size is the default; type 23 sets it again, and any type other than 2,
                // 23 and 25 keeps it.
                leftLayoutParams.height = midLayoutParams.height = rightLayoutParams.height = thirdWideHeight;
                int resizeW = thirdWideWidth;
                int resizeH = thirdWideHeight;
                switch (bean.recommend_type) {
                    case 2:
                        leftLayoutParams.height = midLayoutParams.height = rightLayoutParams.height = thirdRatioHeight;
                        resizeW = thirdRatioWidth;
                        resizeH = thirdRatioHeight;
                        break;
                    case 23:
                        leftLayoutParams.height = midLayoutParams.height = rightLayoutParams.height = thirdWideHeight;
                        resizeW = thirdWideWidth;
                        resizeH = thirdWideHeight;
                        break;
                    case 25://话题
                        leftLayoutParams.height = midLayoutParams.height = rightLayoutParams.height =thirdSquareHeight;
                        // For topic rows the topic description views get the same height as the
                        // square images.
                        leftTopParams.height = midTopParams.height = rightTopParams.height = thirdSquareHeight;
                        resizeW =thirdSquareWidth;
                        resizeH = thirdSquareHeight;
                        break;
                }
                if (!TextUtils.isEmpty(bean.left_image)) {
                    leftImageUrl = CommonUtil.resizeImageUrl(bean.left_image, resizeW, resizeH);
                }
                if (!TextUtils.isEmpty(bean.mid_image)) {
                    midImageUrl = CommonUtil.resizeImageUrl(bean.mid_image, resizeW, resizeH);
                }
                if (!TextUtils.isEmpty(bean.right_image)) {
                    rightImageUrl = CommonUtil.resizeImageUrl(bean.right_image, resizeW, resizeH);
                }
                // The middle slot's params are only written back on tablets; on phones the middle
                // slot is never resized because phone rows never fill it.
                midImage.setLayoutParams(midLayoutParams);
                midTopicDesc.setLayoutParams(midTopParams);
            } else {//手机
                // Phone rows size only the left and right slots, using the half-width dimensions
                // chosen by recommend_type in the same way as the tablet branch.
                leftLayoutParams.height = rightLayoutParams.height = halfWideHeight;
                int resizeW = halfWideWidth;
                int resizeH = halfWideHeight;
                switch (bean.recommend_type) {
                    case 2:
                        leftLayoutParams.height = rightLayoutParams.height = halfRatioHeight;
                        resizeW = halfRatioWidth;
                        resizeH = halfRatioHeight;
                        break;
                    case 23:
                        leftLayoutParams.height = rightLayoutParams.height = halfWideHeight;
                        resizeW = halfWideWidth;
                        resizeH = halfWideHeight;
                        break;
                    case 25://话题
                        leftLayoutParams.height = rightLayoutParams.height =halfSquareHeight;
                        leftTopParams.height = rightTopParams.height = halfSquareHeight;
                        resizeW =halfSquareWidth;
                        resizeH = halfSquareHeight;
                        break;
                }
                if (!TextUtils.isEmpty(bean.left_image)) {
                    leftImageUrl = CommonUtil.resizeImageUrl(bean.left_image, resizeW, resizeH);
                }
                if (!TextUtils.isEmpty(bean.right_image)) {
                    rightImageUrl = CommonUtil.resizeImageUrl(bean.right_image, resizeW, resizeH);
                }
            }
            // Left and right params are applied after both branches because both device types use
            // these two slots.
            leftImage.setLayoutParams(leftLayoutParams);
            rightImage.setLayoutParams(rightLayoutParams);
            leftTopicDesc.setLayoutParams(leftTopParams);
            rightTopicDesc.setLayoutParams(rightTopParams);


            // The URL was resized above; an empty image means the slot had no entry, or its entry
            // was null, in buildRecommendItems.
            if (!TextUtils.isEmpty(bean.left_image)) {
                leftContainer.setVisibility(View.VISIBLE);
                FrescoImageLoader2.setImageUri(leftImage, leftImageUrl);
                //左侧
                if(bean.recommend_type == 2) {
                    // The practice count comes from the row bean as a whole, not from the slot, so
                    // for type 2 every shown slot shows the same number; other types hide it.
                    if (bean.practice_times > 0) {
                        String text = String.format(context.getString(R.string.practice_circle), bean.practice_times + "");
                        leftPracticeCircle.setText(text);
                        leftPracticeCircle.setVisibility(View.VISIBLE);
                    } else {
                        leftPracticeCircle.setVisibility(View.GONE);
                    }
                } else {
                    leftPracticeCircle.setVisibility(View.GONE);
                }
                // Type 25 swaps which description is visible; both views always receive the same
                // title, so only their visibility differs.
                if (bean.recommend_type == 25){//话题

                    leftDesc.setVisibility(View.GONE);
                    leftTopicDesc.setVisibility(View.VISIBLE);
                }else {
                    leftDesc.setVisibility(View.VISIBLE);
                    leftTopicDesc.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(bean.left_title)) {
                    leftDesc.setText(bean.left_title);
                    leftTopicDesc.setText(bean.left_title);
                } else {
                    leftDesc.setText("");
                    leftTopicDesc.setText("");
                }
            } else {
                // INVISIBLE, unlike GONE, keeps the slot's layout space when a row has fewer
                // entries.
                leftContainer.setVisibility(View.INVISIBLE);
            }

            //处理中部
            if (!TextUtils.isEmpty(bean.mid_image)) {
                midContainer.setVisibility(View.VISIBLE);
                FrescoImageLoader2.setImageUri(midImage, midImageUrl);
                if(bean.recommend_type == 2) {
                    if (bean.practice_times > 0) {
                        String text = String.format(context.getString(R.string.practice_circle), bean.practice_times + "");
                        midPracticeCircle.setText(text);
                        midPracticeCircle.setVisibility(View.VISIBLE);
                    } else {
                        midPracticeCircle.setVisibility(View.GONE);
                    }
                } else {
                    midPracticeCircle.setVisibility(View.GONE);
                }
                if (bean.recommend_type == 25){//话题
                    midDesc.setVisibility(View.GONE);
                    midTopicDesc.setVisibility(View.VISIBLE);
                }else {
                    midDesc.setVisibility(View.VISIBLE);
                    midTopicDesc.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(bean.mid_title)) {
                    midDesc.setText(bean.mid_title);
                    midTopicDesc.setText(bean.mid_title);
                } else {
                    midDesc.setText("");
                    midTopicDesc.setText("");
                }
            } else {
                //处理平板和手机不同的占位
                if (itemView.getContext().getResources().getBoolean(R.bool.isSw600)) {//平板
                    midContainer.setVisibility(View.INVISIBLE);
                } else {
                    midContainer.setVisibility(View.GONE);
                }
            }

            //处理右侧
            if (!TextUtils.isEmpty(bean.right_image)) {
                rightContainer.setVisibility(View.VISIBLE);
                FrescoImageLoader2.setImageUri(rightImage, rightImageUrl);
                if(bean.recommend_type == 2) {
                    if (bean.practice_times > 0) {
                        String text = String.format(context.getString(R.string.practice_circle), bean.practice_times + "");
                        rightPracticeCircle.setText(text);
                        rightPracticeCircle.setVisibility(View.VISIBLE);
                    } else {
                        rightPracticeCircle.setVisibility(View.GONE);
                    }
                } else {
                    rightPracticeCircle.setVisibility(View.GONE);
                }
                if (bean.recommend_type == 25){//话题
                    rightDesc.setVisibility(View.GONE);
                    rightTopicDesc.setVisibility(View.VISIBLE);
                }else {
                    rightDesc.setVisibility(View.VISIBLE);
                    rightTopicDesc.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(bean.right_title)) {
                    rightDesc.setText(bean.right_title);
                    rightTopicDesc.setText(bean.right_title);
                } else {
                    rightDesc.setText("");
                    rightTopicDesc.setText("");
                }
            } else {
                rightContainer.setVisibility(View.INVISIBLE);
            }

            // Each listener passes its slot number (1 left, 2 middle, 3 right) as the second
            // argument and the adapter position as the third.
            leftImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleItemClick(bean, 1, position);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            midImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleItemClick(bean, 2, position);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            rightImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleItemClick(bean, 3, position);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

        /**
         * Despite the names, position is the slot number 1 to 3 and deltaPosition is the adapter
         * position; a slot number outside 1 to 3 logs and opens nothing.
         */
        private void handleItemClick(SessionReccomendTwoThreeBean bean, int position, int deltaPosition) {
            if (itemView.getContext() == null || bean == null) {
                return;
            }
            // On the session-completed screen the chosen slot's id, link content and type fields
            // are tracked together with the row's test version; on other screens only the adapter
            // position is logged.
            if (itemView.getContext() instanceof SessionCompletedActivity) {
                if (position == 1) {
                    this.trackClick(bean.left_id, deltaPosition, bean.left_link_content, bean.left_content_type, bean.test_version_id);
                } else if (position == 2) {
                    this.trackClick(bean.mid_id, deltaPosition, bean.mid_link_content, bean.mid_link_type, bean.test_version_id);
                } else if (position == 3) {
                    this.trackClick(bean.right_id, deltaPosition, bean.right_link_content, bean.right_link_type, bean.test_version_id);
                }
            } else {
                AnalyticsUtil.trackClick("train", this.moduleName, "recommend", deltaPosition);
            }
            // Routing depends only on the row's recommend_type and the chosen slot's link_content;
            // a type other than 23, 2 or 25 is tracked but opens nothing.
            switch (bean.recommend_type){
                case 23:
                    if (position == 1) {
                        ActivityRouter.openPoseDetail(itemView.getContext(),bean.left_link_content,0,false);
                    } else if (position == 2) {
                        ActivityRouter.openPoseDetail(itemView.getContext(),bean.mid_link_content,0,false);
                    } else if (position == 3) {
                        ActivityRouter.openPoseDetail(itemView.getContext(),bean.right_link_content,0,false);
                    }
                    break;
                case 2:
                    if (position == 1) {
                        ActivityRouter.openSessionDetail(itemView.getContext(), bean.left_link_content, 0,0, false);
                    } else if (position == 2) {
                        ActivityRouter.openSessionDetail(itemView.getContext(), bean.mid_link_content,  0,0,false);
                    } else if (position == 3) {
                        ActivityRouter.openSessionDetail(itemView.getContext(), bean.right_link_content,0, 0, false);
                    }
                    break;
                case 25:
                    if (position == 1) {
                        ActivityRouter.openTopicDetail(itemView.getContext(),bean.left_link_content,0,false);
                    } else if (position == 2) {
                        ActivityRouter.openTopicDetail(itemView.getContext(),bean.mid_link_content,0,false);
                    } else if (position == 3) {
                        ActivityRouter.openTopicDetail(itemView.getContext(),bean.right_link_content,0,false);
                    }
                    break;
            }
        }
    }

    /**
     * 过滤无效数据
     */
    public static ArrayList<SessionReccomendResultBean.SessionReccomendSpecialBean> filterValidSpecials(ArrayList<SessionReccomendResultBean.SessionReccomendSpecialBean> beanList) {
        // Always returns a new list and never null. Groups with a null or empty entry list are
        // dropped and the others keep their order; e.g. [A with 2 entries, B empty, C with null
        // list] gives [A].
        ArrayList<SessionReccomendResultBean.SessionReccomendSpecialBean> validList = new ArrayList<>();
        if (beanList == null || beanList.size() == 0) {
            return validList;
        }
        for (SessionReccomendResultBean.SessionReccomendSpecialBean specialBean : beanList) {
            if (specialBean.list != null && specialBean.list.size() > 0) {
                validList.add(specialBean);
            }
        }
        return validList;
    }

    /**
     * 构建推荐
     */
    public static ArrayList<Object> buildRecommendItems(Context context, ArrayList<SessionReccomendResultBean.SessionReccomendSpecialBean> sessionErecommendList, String moduleName, String name) {
        // Expects a non-null group list whose groups all have a non-null entry list, such as the
        // output of filterValidSpecials; the returned list mixes two/three-slot row beans and
        // single beans in the input order, with each group's entries kept in order.
        ArrayList<Object> newSessionRecommendList = new ArrayList<>();
        //组建推荐列表结构
        for (int i = 0; i < sessionErecommendList.size(); i++) {
            SessionReccomendResultBean.SessionReccomendSpecialBean item = sessionErecommendList.get(i);
            ArrayList<SessionReccomendResultBean.SessionReccomendFinalBean> sessionReccomendFinalList = item.list;
            // Types 2, 23 and 25 are packed into multi-slot rows, and every other type becomes one
            // single bean per entry.
            switch (item.recommend_type) {
                case 2:
                case 23:
                case 25:
                    // Tablet rows start at every third index. For 7 entries, rows start at j = 0,
                    // 3 and 6, giving three row beans, the last with only its left slot filled.
                    if (context.getResources().getBoolean(R.bool.isSw600)) {//平板
                        for (int j = 0; j < sessionReccomendFinalList.size(); j++) {
                            if (j % 3 == 0) {
                                SessionReccomendTwoThreeBean twoThreeBean = new SessionReccomendTwoThreeBean();
                                twoThreeBean.recommend_type = item.recommend_type;
                                twoThreeBean.display_title = item.display_title;
                                // Only the row starting at index 0 is flagged to show the group
                                // title.
                                twoThreeBean.mIsDisplayTitle = j == 0 ? true : false;

                                // Inside the loop this check always holds; a null entry leaves its
                                // slot fields unset, so bind sees an empty image and hides that
                                // slot.
                                if (j < sessionReccomendFinalList.size()) {
                                    SessionReccomendResultBean.SessionReccomendFinalBean leftBean = sessionReccomendFinalList.get(j);
                                    if(leftBean != null) {
                                        twoThreeBean.left_id = leftBean.id;
                                        twoThreeBean.left_title = leftBean.title;
                                        twoThreeBean.left_link_type = leftBean.link_type;
                                        twoThreeBean.left_link_title = leftBean.link_title;
                                        twoThreeBean.left_link_content = leftBean.link_content;
                                        twoThreeBean.left_image = leftBean.image;
                                        twoThreeBean.left_session_count = leftBean.session_count;
                                        twoThreeBean.left_session_count_text = leftBean.session_count_text;
                                        twoThreeBean.left_calorie = leftBean.calorie;
                                        twoThreeBean.left_downloads = leftBean.downloads;
                                        twoThreeBean.left_content_type = leftBean.content_type;
                                        twoThreeBean.left_is_vip = leftBean.is_vip;
                                    }
                                }
                                if (j + 1 < sessionReccomendFinalList.size()) {
                                    SessionReccomendResultBean.SessionReccomendFinalBean midBean = sessionReccomendFinalList.get(j + 1);
                                    if (midBean != null) {
                                        twoThreeBean.mid_id = midBean.id;
                                        twoThreeBean.mid_title = midBean.title;
                                        twoThreeBean.mid_link_type = midBean.link_type;
                                        twoThreeBean.mid_link_title = midBean.link_title;
                                        twoThreeBean.mid_link_content = midBean.link_content;
                                        twoThreeBean.mid_image = midBean.image;
                                        twoThreeBean.mid_session_count = midBean.session_count;
                                        twoThreeBean.mid_session_count_text = midBean.session_count_text;
                                        twoThreeBean.mid_calorie = midBean.calorie;
                                        twoThreeBean.mid_downloads = midBean.downloads;
                                        twoThreeBean.mid_content_type = midBean.content_type;
                                        twoThreeBean.mid_is_vip = midBean.is_vip;
                                    }
                                }
                                if (j + 2 < sessionReccomendFinalList.size()) {
                                    SessionReccomendResultBean.SessionReccomendFinalBean righBean = sessionReccomendFinalList.get(j + 2);
                                    if (righBean != null) {
                                        twoThreeBean.right_id = righBean.id;
                                        twoThreeBean.right_title = righBean.title;
                                        twoThreeBean.right_link_type = righBean.link_type;
                                        twoThreeBean.right_link_title = righBean.link_title;
                                        twoThreeBean.right_link_content = righBean.link_content;
                                        twoThreeBean.right_image = righBean.image;
                                        twoThreeBean.right_session_count = righBean.session_count;
                                        twoThreeBean.right_session_count_text = righBean.session_count_text;
                                        twoThreeBean.right_calorie = righBean.calorie;
                                        twoThreeBean.right_downloads = righBean.downloads;
                                        twoThreeBean.right_content_type = righBean.content_type;
                                        twoThreeBean.right_is_vip = righBean.is_vip;
                                    }
                                }
                                newSessionRecommendList.add(twoThreeBean);
                            }
                        }
                    } else {
                        // Phone rows start at every second index and fill only the left and right
                        // slots. For 5 entries, rows start at j = 0, 2 and 4, and the last row has
                        // an empty right slot, which bind makes invisible.
                        for (int j = 0; j < sessionReccomendFinalList.size(); j++) {
                            if (j % 2 == 0) {
                                SessionReccomendTwoThreeBean twoThreeBean = new SessionReccomendTwoThreeBean();
                                twoThreeBean.recommend_type = item.recommend_type;
                                twoThreeBean.display_title = item.display_title;
                                twoThreeBean.test_version_id = item.test_version_id;
                                twoThreeBean.mIsDisplayTitle = j == 0 ? true : false;
                                if (j < sessionReccomendFinalList.size()) {
                                    SessionReccomendResultBean.SessionReccomendFinalBean leftBean = sessionReccomendFinalList.get(j);
                                    if(leftBean != null) {
                                        twoThreeBean.left_id = leftBean.id;
                                        twoThreeBean.left_title = leftBean.title;
                                        twoThreeBean.left_link_type = leftBean.link_type;
                                        twoThreeBean.left_link_title = leftBean.link_title;
                                        twoThreeBean.left_link_content = leftBean.link_content;
                                        twoThreeBean.left_image = leftBean.image;
                                        twoThreeBean.left_session_count = leftBean.session_count;
                                        twoThreeBean.left_session_count_text = leftBean.session_count_text;
                                        twoThreeBean.left_calorie = leftBean.calorie;
                                        twoThreeBean.left_downloads = leftBean.downloads;
                                        twoThreeBean.left_content_type = leftBean.content_type;
                                        twoThreeBean.left_is_vip = leftBean.is_vip;
                                    }
                                }
                                if (j + 1 < sessionReccomendFinalList.size()) {
                                    SessionReccomendResultBean.SessionReccomendFinalBean rightBean = sessionReccomendFinalList.get(j + 1);
                                    if (rightBean != null) {
                                        twoThreeBean.right_id = rightBean.id;
                                        twoThreeBean.right_title = rightBean.title;
                                        twoThreeBean.right_link_type = rightBean.link_type;
                                        twoThreeBean.right_link_title = rightBean.link_title;
                                        twoThreeBean.right_link_content = rightBean.link_content;
                                        twoThreeBean.right_image = rightBean.image;
                                        twoThreeBean.right_session_count = rightBean.session_count;
                                        twoThreeBean.right_session_count_text = rightBean.session_count_text;
                                        twoThreeBean.right_calorie = rightBean.calorie;
                                        twoThreeBean.right_downloads = rightBean.downloads;
                                        twoThreeBean.right_content_type = rightBean.content_type;
                                        twoThreeBean.right_is_vip = rightBean.is_vip;
                                    }
                                }
                                newSessionRecommendList.add(twoThreeBean);
                            }
                        }
                    }
                    break;
                default:
                    //其余类型每条数据单独成一项
                    for (int j = 0; j < sessionReccomendFinalList.size(); j++) {
                        SessionReccomendResultBean.SessionReccomendFinalBean finalData = sessionReccomendFinalList.get(j);
                        if(finalData == null) {
                            continue;
                        }
                        SessionReccomendSingleBean bean = new SessionReccomendSingleBean();
                        bean.recommend_type = item.recommend_type;
                        bean.display_title = item.display_title;
                        // The title flag follows the index, not the first bean that is added, so
                        // if entry 0 is null no bean from this group shows the title.
                        bean.mIsDisplayTitle = j == 0 ? true : false;
                        bean.id = finalData.id;
                        bean.title = finalData.title;
                        bean.link_type = finalData.link_type;
                        bean.link_title = finalData.link_title;
                        bean.link_content = finalData.link_content;
                        bean.image = finalData.image;
                        bean.session_count = finalData.session_count;
                        bean.session_count_text = finalData.session_count_text;
                        bean.calorie = finalData.calorie;
                        bean.downloads = finalData.downloads;
                        bean.content_type = finalData.content_type;
                        bean.is_vip = finalData.is_vip;
                        bean.sourceType = finalData.sourceType;

                        // A content object is always created, even when the entry has none, so
                        // SingleViewHolder's null check on content passes for these beans and
                        // their content fields simply stay unset.
                        bean.content = new SessionReccomendSingleBean.LinkContentBean();
                        SessionReccomendResultBean.LinkContentBean dataLinkContent = finalData.content;
                        if(dataLinkContent != null) {
                            bean.content.id = dataLinkContent.id;
                            bean.content.link = dataLinkContent.link;
                            bean.content.imgtracking = dataLinkContent.imgtracking;
                            bean.content.thclurls = dataLinkContent.thclurls;
                            bean.content.topic_list = dataLinkContent.topic_list;
                        }
                        newSessionRecommendList.add(bean);
                    }
                    break;
            }
        }
        // Groups appear in input order, each followed by its rows or single beans.
        return newSessionRecommendList;
    }
}
