/*
 * Renders one recommendation slot and turns taps on it into navigation and analytics events. bind2
 * casts the bound object to a RecommendList and takes the current entry from getSingleRecommend.
 * It then sizes the cover by recommend_type, toggles the plan, video, price-cut and change views,
 * and logs a view event. Tapping the cover goes to jumpToRecommend, which routes by recommend_type
 * and link_type and logs a click. Tapping the change row goes to onRecommendClick, which either
 * opens the video channel or advances singleIndex and calls bind2 again.
 */
package com.rendalor.cn.module.course.session;

import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.rendalor.cn.R;
import com.rendalor.cn.common.ActivityRouter;
import com.rendalor.cn.components.fresco.FrescoImageLoader2;
import com.rendalor.cn.components.yogahttp.ApiUrls;
import com.rendalor.cn.databinding.ItemRecommendSingleBinding;
import com.rendalor.cn.model.bean.ABTestBean;
import com.rendalor.cn.model.bean.PracticeRecommendForm;
import com.rendalor.cn.model.bean.TrainingToPlayBean;
import com.rendalor.cn.model.bean.YogaJumpBean;
import com.rendalor.cn.model.bean.YogaPlanData;
import com.rendalor.cn.model.bean.YogaPlanDetailData;
import com.rendalor.cn.user.MemberManager;
import com.rendalor.cn.user.YogaJumpHelper;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.cn.widget.dialog.YogaCommonDialog;
import com.rendalor.cn.widget.dialog.YogaScaleDialog;
import com.rendalor.h2.basic.BasicAdapter;
import com.rendalor.h2.util.UserUtil;
import com.rendalor.h2.util.sensor.VipSourceUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class SingleRecommendViewHolder extends BasicAdapter.BasicViewHolder<Object> {

    private final ItemRecommendSingleBinding binding;
    /**
     * Source type and page tag are passed unchanged into the analytics calls made by this holder.
     */
    private final String mSourceType;
    private final String mPagf;
    private final int mCoverWidth;
    private final int mCoverHeight;

    /**
     * Banner heights for recommend types 13, 100 and 10, derived from mCoverWidth in the
     * constructor.
     */
    private final int mVipCoverHeight;
    private final int mGiftCoverHeight;
    private final int mPlanCoverHeight;

    /**
     * Computes every cover dimension once; the fields are final, so sizes follow the screen width
     * at creation time.
     */
    public SingleRecommendViewHolder(View itemView, String sourceType, String pagf) {
        super(itemView);
        binding = ItemRecommendSingleBinding.bind(itemView);
        mSourceType = sourceType;
        mPagf = pagf;
        //首页的图片宽度是屏幕宽度-dp(24)
        mCoverWidth = itemView.getResources().getDisplayMetrics().widthPixels - CommonUtil.dpToPx(itemView.getContext(), 24.0F);
        // The cover height scales the width by the ratio of two integer resources. The float math
        // keeps the fraction until the final cast, which truncates it.
        mCoverHeight = (int) ((float) mCoverWidth * itemView.getResources().getInteger(R.integer.my_practice_plan_list_cover_height) /
                (float) itemView.getResources().getInteger(R.integer.my_practice_plan_list_cover_width));

        // Tablets (isSw600) and phones use different banner ratios. The integer math multiplies
        // before dividing to keep precision. Example on a phone where the width is 1008 px: VIP
        // 1008*430/1005 = 431, gift 1008*378/1476 = 258, plan 1008*500/1125 = 448. The gift ratio
        // is the same in both branches.
        if (itemView.getResources().getBoolean(R.bool.isSw600)){
            //图片尺寸按1428*280
            mVipCoverHeight = mCoverWidth * 280 / 1428;
            //图片尺寸按1476*378
            mGiftCoverHeight = mCoverWidth * 378 / 1476;
            //图片尺寸按1536*440
            mPlanCoverHeight = mCoverWidth * 440 / 1536;
        }else {
            //图片尺寸按1005*430
            mVipCoverHeight = mCoverWidth * 430 / 1005;
            //图片尺寸按1476*378
            mGiftCoverHeight = mCoverWidth * 378 / 1476;
            //图片尺寸按1125*500
            mPlanCoverHeight = mCoverWidth * 500 / 1125;
        }

    }

    /**
     * Runs on the first bind and again after each change tap. Views shown in one case are
     * therefore hidden or reset in the others so earlier state does not carry over. The cast
     * throws ClassCastException if anything other than a RecommendList arrives.
     */
    @Override
    public void bind2(Object o, int position) {
        PracticeRecommendForm.RecommendList recommend = (PracticeRecommendForm.RecommendList) o;
        PracticeRecommendForm.PracticeRecommend singleRecommend = recommend.getSingleRecommend();

        // The change-row listener is reattached on every bind, so it captures the latest position
        // and model.
        ViewClickHelper.setOnClickListener(v -> onRecommendClick(position, recommend, v), binding.llChange);
        //内容标题
        if (!TextUtils.isEmpty(recommend.display_title)) {
            binding.tvDisplayTitle.setText(recommend.display_title);
        }
        //练习次数
        binding.tvPracticeTimes.setVisibility(View.GONE);

        //封面图片
        RelativeLayout.LayoutParams coverLayoutParams = (RelativeLayout.LayoutParams) binding.ivCover.getLayoutParams();
        // Cover layout height by recommend_type: 13, 100 and 10 get their banner heights, and
        // every other type gets mCoverHeight.
        if (recommend.recommend_type == 13) {
            coverLayoutParams.height = mVipCoverHeight;
        } else if (recommend.recommend_type == 100) {
            //练习结束页
            coverLayoutParams.height = mGiftCoverHeight;
        }else if(recommend.recommend_type == 10){
            coverLayoutParams.height = mPlanCoverHeight;
        }else {
            coverLayoutParams.height = mCoverHeight;
        }
        binding.ivCover.setLayoutParams(coverLayoutParams);
        // When an image URL is present, type 10 requests it resized to mCoverWidth by
        // mPlanCoverHeight, and all other types use mCoverHeight, including 13 and 100. Only
        // without a URL do types 13 and 100 use device-specific URLs or bundled drawables.
        if (!TextUtils.isEmpty(singleRecommend.image)) {
            if (recommend.recommend_type == 10){
                FrescoImageLoader2.setImageUri(binding.ivCover,
                        CommonUtil.resizeImageUrl(singleRecommend.image, mCoverWidth,
                                mPlanCoverHeight));
            }else {
                FrescoImageLoader2.setImageUri(binding.ivCover,
                        CommonUtil.resizeImageUrl(singleRecommend.image, mCoverWidth, mCoverHeight));
            }
        } else if (recommend.recommend_type == 13) {
            //VIP活动
            if (binding.ivCover.getResources().getBoolean(R.bool.isSw600)){
                // On tablets an empty image_pad falls back to the bundled VIP drawable; the phone
                // branch below does the same with image_phone.
                if (TextUtils.isEmpty(singleRecommend.image_pad)){
                    FrescoImageLoader2.setResImage(binding.ivCover, R.drawable.bg_session_reccomend_vip);
                }else {
                    FrescoImageLoader2.setImageUri(binding.ivCover,singleRecommend.image_pad);
                }
            }else {
                if (TextUtils.isEmpty(singleRecommend.image_phone)){
                    FrescoImageLoader2.setResImage(binding.ivCover, R.drawable.bg_session_reccomend_vip);
                }else {
                    FrescoImageLoader2.setImageUri(binding.ivCover,singleRecommend.image_phone);
                }
            }
        } else if (recommend.recommend_type == 100) {
            //练习结束页推荐位
           FrescoImageLoader2.setResImage(binding.ivCover, R.drawable.bg_session_completed_gift);
        }

        //默认隐藏计划信息和视频区域
        binding.llPlanInfo.setVisibility(View.GONE);
        // Both are hidden here so that only case 3 (plan info for link_type 3) and case 12 (video
        // area) turn them back on.
        binding.rlVideo.setVisibility(View.GONE);

        // A view event is logged on every bind, including the rebind after a change tap. It
        // carries the recommend id, link_type, page tag, title and test version.
        AnalyticsUtil.trackAdClickWithDefaults(mSourceType, 0, recommend.id + "", 0, "view_operation_recommend", "", singleRecommend.link_type, mPagf, recommend.display_title, recommend.test_version_id, "-1");

        //VIP减xx元文案
        if (recommend.recommend_type == 21){
            // The price-cut text appears only for type 21 and only when non-empty; every other
            // type hides it, so an earlier text is never left showing.
            binding.tvVipCutMessage.setText(singleRecommend.vipCutMessage);
            binding.tvVipCutMessage.setVisibility(TextUtils.isEmpty(singleRecommend.vipCutMessage) ? View.GONE : View.VISIBLE);
        }else {
            binding.tvVipCutMessage.setVisibility(View.GONE);
        }
        // Per-type view setup. Types not listed keep the defaults set above.
        switch (recommend.recommend_type) {
            case 3:
                //隐藏
                binding.rlVideo.setVisibility(View.GONE);
                //换一换按钮
                if (!recommend.getList().isEmpty()) {
                    // The row shown here can still be hidden by the size check at the end of bind2
                    // when the list has fewer than two entries.
                    binding.llChange.setVisibility(View.VISIBLE);
                    binding.ivChange.setVisibility(View.VISIBLE);

                    binding.tvChange.setText(R.string.change_one_change);

                } else {
                    binding.llChange.setVisibility(View.GONE);
                }
                //练习次数
                binding.tvPracticeTimes.setVisibility(View.VISIBLE);
                // practice_times is turned into text and inserted into the practice_circle format
                // string; zero or negative counts hide the label.
                if (singleRecommend.practice_times > 0) {
                    String practise_text = String.format(getContext2().getString(R.string.practice_circle), singleRecommend.practice_times + "");
                    binding.tvPracticeTimes.setText(practise_text);
                    binding.tvPracticeTimes.setVisibility(View.VISIBLE);
                } else {
                    binding.tvPracticeTimes.setVisibility(View.GONE);
                }

                if (singleRecommend.link_type == 3) {
                    // Plan details are filled only for link_type 3. An empty title is replaced
                    // with an empty string so text from an earlier entry is cleared.
                    binding.llPlanInfo.setVisibility(View.VISIBLE);

                    if (!TextUtils.isEmpty(singleRecommend.title)) {
                        binding.tvPlanTitle.setText(singleRecommend.title);
                    } else {
                        binding.tvPlanTitle.setText("");
                    }

                    String levelTitle = singleRecommend.getLevelTitle();
                    if (TextUtils.isEmpty(levelTitle)) {
                        binding.tvLevel.setVisibility(View.GONE);
                    } else {
                        binding.tvLevel.setText(levelTitle);
                        binding.tvLevel.setVisibility(View.VISIBLE);
                    }

                    // The session count and download count are concatenated with localized suffix
                    // strings.
                    binding.tvSessionCount.setText(singleRecommend.session_count + getContext2().getResources().getString(R.string.cn_plan_session_count_text));
                    binding.tvDownloads.setText(singleRecommend.downloads + getContext2().getResources().getString(R.string.exercise_persons_item));
                } else if (singleRecommend.link_type == 30) {
                    binding.llPlanInfo.setVisibility(View.GONE);
                }
                break;
            case 49:
            case 55:
            case 21:
                if (!recommend.getList().isEmpty()) {
                    binding.llChange.setVisibility(View.VISIBLE);
                    binding.tvChange.setVisibility(View.VISIBLE);
                    binding.tvChange.setText(R.string.change_one_change);
                } else {
                    binding.llChange.setVisibility(View.GONE);
                }
                break;
            case 13://VIP活动
                binding.llChange.setVisibility(View.GONE);
                break;
            case 10:
            case 100:// 完成页推荐位
                binding.llChange.setVisibility(View.GONE);
                break;
            // Type 12 is a video block. The change row becomes a see-more link without the change
            // icon, and the video area takes the mCoverHeight height.
            case 12:
                //隐藏
                binding.llPlanInfo.setVisibility(View.GONE);
                //视频推荐
                binding.rlVideo.setVisibility(View.VISIBLE);
                //查看更多
                binding.llChange.setVisibility(View.VISIBLE);
                binding.ivChange.setVisibility(View.GONE);
                binding.tvChange.setText(R.string.see_more);
                //封面图
                RelativeLayout.LayoutParams videoLp = (RelativeLayout.LayoutParams) binding.rlVideo.getLayoutParams();
                videoLp.height = mCoverHeight;
                binding.rlVideo.setLayoutParams(videoLp);

                //标题
                if (!TextUtils.isEmpty(recommend.title)) {
                    binding.tvVideoTitle.setText(recommend.title);
                } else {
                    binding.tvVideoTitle.setText("");
                }
                break;
            default:
                break;
        }
        //点击事件
        binding.ivCover.setOnClickListener(v -> jumpToRecommend(recommend, singleRecommend, v));

        // Runs after the switch and overrides it. For example, a type 3 list with one entry shows
        // the row in case 3 and loses it here. Type 12 keeps its see-more row whatever the list
        // size.
        if (recommend.getList().size() < 2&&recommend.recommend_type!=12) {
            //小于两个，就没必要显示换一换
            binding.llChange.setVisibility(View.GONE);
        }

    }

    /**
     * Called from the resume-membership dialog; passes the recommend id to the VIP center route.
     */
    private void openRecommendCourse(PracticeRecommendForm.RecommendList recommend) {
        ActivityRouter.openVipCenterAfterLogin(getContext2(), 1, recommend.id, 0, false, 0);
    }

    /**
     * Routes a cover tap and logs it. Each normal exit, including the two early returns, calls
     * trackViewOnClick once, so the tap is recorded even when nothing opens.
     */
    private void jumpToRecommend(PracticeRecommendForm.RecommendList recommend, PracticeRecommendForm.PracticeRecommend singleRecommend, View v) {
        // Type 10 builds a generic jump from the entry's content object instead of switching on
        // link_type. A null content stops without a click event of its own.
        if (recommend.recommend_type == 10) {
            YogaJumpBean mRecommendJumpBean = new YogaJumpBean();
            mRecommendJumpBean.mYogaJumpContent = new YogaJumpBean.YogaJumpContent();
            PracticeRecommendForm.LinkContent linkContent = singleRecommend.content;
            if (linkContent == null){
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            //item点击埋点：判断是否有外链，如果有外链，则link作为埋点值上报，如果没有外链，则id作为埋点值上报
            if (!TextUtils.isEmpty(linkContent.link)) {
                trackRecommendClick(recommend.id, 0, linkContent.link, singleRecommend.sourceType, recommend.test_version_id, recommend.display_title);
            } else {
                trackRecommendClick(recommend.id, 0, linkContent.id, singleRecommend.sourceType, recommend.test_version_id, recommend.display_title);
            }
            mRecommendJumpBean.mYogaJumpSourceType = singleRecommend.sourceType;
            mRecommendJumpBean.mYogaJumpContent.mYogaJumpContentId = linkContent.id;
            mRecommendJumpBean.mYogaJumpContent.mYogaJumpContentLink = linkContent.link;
            //不需要登录就能打开
            mRecommendJumpBean.mYogaJumpContent.mYogaJumpContentNeedLogin = 0;
            mRecommendJumpBean.mYogaJumpContent.mTopicInfoList = linkContent.topic_list;
            mRecommendJumpBean.mYogaJumpContent.mYogaJumpConetntTitle = singleRecommend.link_title;
            mRecommendJumpBean.mYogaJumpContent.mYogaJumpContentVipSourceType = 8;
            // VIP attribution needs a number, and linkContent.id is a string, so it goes through
            // parseIntSafe.
            mRecommendJumpBean.mYogaJumpContent.mYogaJumpContentVipSourceId = CommonUtil.parseIntSafe(linkContent.id);
            YogaJumpHelper.jumpToYogaTarget(getContext2(), mRecommendJumpBean, 0, false);

        } else {
            //item点击埋点，同上
            trackRecommendClick(recommend.id, 0, singleRecommend.link_content, singleRecommend.link_type, recommend.test_version_id, recommend.display_title);
            // Other types route by link_type, with link_content carrying the target id or URL. For
            // 21 and 49 it must be a decimal integer, or Integer.parseInt throws
            // NumberFormatException before the tap is recorded.
            switch (singleRecommend.link_type) {
                case 3://瑜伽计划
                    // Types 3, 30 and 55 all open plan detail and differ only in the mode argument
                    // 1, 2 and 5; 21 and 49 likewise share training detail with modes 1 and 2.
                    ActivityRouter.openPlanDetail(getContext2(), singleRecommend.link_content, 1, "", 0, false, ABTestBean.getInstance(recommend.test_version_id));
                    break;
                case 21: //单节课程
                    ActivityRouter.openTrainingDetail(getContext2(), 1, Integer.parseInt(singleRecommend.link_content), "", 21, 0, false, ABTestBean.getInstance(recommend.test_version_id));
                    break;
                case 30:
                    //行为养成的打开类型
                    ActivityRouter.openPlanDetail(getContext2(), singleRecommend.link_content, 2, "", 0, false, ABTestBean.getInstance(recommend.test_version_id));
                    break;
                case 49:
                    ActivityRouter.openTrainingDetail(getContext2(), 2, Integer.parseInt(singleRecommend.link_content), "", 21, 0, false, ABTestBean.getInstance(recommend.test_version_id));
                    break;
                case 55: //专属计划
                    ActivityRouter.openPlanDetail(getContext2(), singleRecommend.link_content, 5, "", 0, false, ABTestBean.getInstance(recommend.test_version_id));
                    break;
                case 100://推广页面链接地址: type 100
                    ActivityRouter.openWebBrowser(getContext2(), singleRecommend.link_content, false, singleRecommend.link_title, 0, 0, false);
                    break;
                case 12://端内短视频频道：type 12
                    // Short videos require login. If the check fails, the tap is recorded and
                    // nothing else happens.
                    if (!UserUtil.requireLogin(getContext2())) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    // Entries with is_vip 1 are blocked for non-members. A paused membership gets
                    // a resume dialog, and any other non-member gets the upsell dialog with source
                    // 8. Members and free entries start playback directly.
                    if (singleRecommend.is_vip == 1 && !MemberManager.getInstance().isVip()) {

                        if (MemberManager.getInstance().isPaused()) {
                            YogaCommonDialog.newBuilder(getContext2())
                                    .setMessage(getContext2().getString(R.string.recover_vip_dialog_msg_2))
                                    .setNegativeText(getContext2().getString(R.string.cancel))
                                    .setPositiveText(getContext2().getString(R.string.recover))
                                    .setSubmitListener(() ->openRecommendCourse(recommend)).build().show();
                        } else {
                            YogaScaleDialog.create(getContext2()).setVipSourceType(8).setOnConfirmListener(this::openVipCenter).build().show();
                        }
                    } else {
                        ActivityRouter.playYogaPlan(getContext2(), singleRecommend.link_title, singleRecommend.link_content, "", "", 1, (YogaPlanData) null, (YogaPlanDetailData) null, 1, 0, 0, 0, "", (TrainingToPlayBean) null, 0,false);
                    }
                    break;
                case 13://vip活动页
                    ActivityRouter.openVipCenterAfterLogin(getContext2(), 43, 0, 0, false, 1);
                    break;
                default:
                    // Any other link_type goes to YogaJumpHelper with link_content as both id and
                    // link, and the link_type as source type.
                    YogaJumpBean mRecommendJumpBean = new YogaJumpBean();
                    mRecommendJumpBean.mYogaJumpContent = new YogaJumpBean.YogaJumpContent();
                    mRecommendJumpBean.mYogaJumpSourceType = singleRecommend.link_type;
                    mRecommendJumpBean.mYogaJumpContent.mYogaJumpConetntTitle = singleRecommend.link_title;
                    mRecommendJumpBean.mYogaJumpContent.mYogaJumpContentId = singleRecommend.link_content;
                    mRecommendJumpBean.mYogaJumpContent.mYogaJumpContentLink = singleRecommend.link_content;
                    YogaJumpHelper.jumpToYogaTarget(getContext2(), mRecommendJumpBean, 0, false);
            }
        }

        //神策埋点统计
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Logs the change tap with id -1 and the position. Type 12 records VIP source 30059 and opens
     * the short-video channel page. Other types increment singleIndex on the shared model object
     * and rebind at the same position, so the whole slot is redrawn from it.
     */
    private void onRecommendClick(int position, PracticeRecommendForm.RecommendList recommend, View v) throws Exception {
        //推荐位点击效果
        AnalyticsUtil.trackAdClickWithDefaults(mSourceType, 0, "-1", position, "click_operation_recommend", "", 0, "", recommend.display_title, recommend.test_version_id, "-1");

        if (recommend.recommend_type == 12){
            VipSourceUtil.getInstance().recordSource(30059, "");
            //跳转到视频频道
            ActivityRouter.openWebBrowser(getContext2(), ApiUrls.getSmallVideoUrl(), false, "", 0, 0, false);
        }else {
            //index+1
            recommend.singleIndex++;
            //换一换后重新绑定
            bind2(recommend, position);

        }

    }

    /**
     * Invoked later from the upsell dialog's confirm callback; it does nothing when getContext2
     * returns null.
     */
    private void openVipCenter() {
        if (getContext2() == null) {
            return;
        }
        ActivityRouter.openVipCenterAfterLogin(getContext2(), 29, 0, 0, false, 1);
    }

    /**
     * Shared click-event builder. In this holder every caller passes configId 0 and a link chosen
     * by the caller (content link, content id or link_content).
     */
    private void trackRecommendClick(int recommendId, int configId, String link, int linkType, String testId, String displayTitle) {
        AnalyticsUtil.trackAdClickWithDefaults(mSourceType, 0, recommendId + "", configId, "click_operation_recommend", link, linkType, mPagf, displayTitle, testId, "-1");
    }

}
