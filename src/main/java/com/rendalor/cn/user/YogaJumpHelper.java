package com.rendalor.cn.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.text.TextUtils;

import com.rendalor.cn.common.ActivityRouter;
import com.rendalor.cn.common.Dispatch;
import com.rendalor.cn.components.yogahttp.ApiUrls;
import com.rendalor.cn.model.bean.MediaBean;
import com.rendalor.cn.model.bean.YogaJumpBean;
import com.rendalor.cn.module.paysvip.VipCenterNewActivity;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.h2.ui.now_meditation.NowMeditationPlanActivity;
import com.rendalor.h2.ui.now_meditation.NowMeditationSessionActivity;

/**
 * The one entry for a jump that the server describes (banners, pop-ups, messages, pushes, links): opens
 * the screen of the bean's source type with its content id or link. A second jump within
 * JUMP_INTERVAL of the last is a double tap and is dropped; prepare() (and its other names) lets
 * the next one through.
 */
public class YogaJumpHelper {
    private static final long JUMP_INTERVAL = 500;
    private static final YogaJumpHelper INSTANCE = new YogaJumpHelper();
    private static long sLastJumpTime;

    public static YogaJumpHelper getInstance() {
        return INSTANCE;
    }

    public static void prepare() {
        sLastJumpTime = 0;
    }

    public static void init() {
        prepare();
    }

    public static void initialize() {
        prepare();
    }

    public static void reset() {
        prepare();
    }

    public static void clear() {
        prepare();
    }

    public static void start(Context context, YogaJumpBean bean, int requestCode, boolean isForResult) {
        jump(context, bean, requestCode, isForResult);
    }

    public static void startJump(Context context, YogaJumpBean bean, int requestCode, boolean isForResult) {
        jump(context, bean, requestCode, isForResult);
    }

    public static void jumpToYogaTarget(Context context, YogaJumpBean bean, int requestCode, boolean isForResult) {
        jump(context, bean, requestCode, isForResult);
    }

    public static void jump(Context context, YogaJumpBean bean, int requestCode, boolean isForResult) {
        if (context == null || bean == null || bean.mYogaJumpContent == null) return;
        long now = SystemClock.elapsedRealtime();
        if (sLastJumpTime != 0 && now - sLastJumpTime < JUMP_INTERVAL) return;
        sLastJumpTime = now;
        YogaJumpBean.YogaJumpContent content = bean.mYogaJumpContent;
        String id = content.mYogaJumpContentId;
        String link = content.mYogaJumpContentLink;
        try {
            switch (bean.mYogaJumpSourceType) {
                case 0:
                case 1:
                    if (TextUtils.isEmpty(link)) {
                        ActivityRouter.openSystemNotice(context, requestCode, isForResult);
                    } else {
                        ActivityRouter.openExternalBrowser(context, link);
                    }
                    break;
                case 2:
                    ActivityRouter.openSessionDetail(context, id, 0, requestCode, isForResult);
                    break;
                case 3:
                    ActivityRouter.openPlanDetail(context, id, 1, "0", requestCode, isForResult, null);
                    break;
                case 4:
                case 25:
                    ActivityRouter.openTopicDetails(context, 0, id, 0, requestCode, isForResult);
                    break;
                case 6:
                    ActivityRouter.openOtherSpace(context, id, requestCode, isForResult);
                    break;
                case 8:
                    byHost(context, () -> Dispatch.enterReward((Activity) context, link, requestCode, isForResult),
                            () -> Dispatch.enterReward(context, link));
                    break;
                case 11:
                    ActivityRouter.openCredit(context, link, requestCode, isForResult);
                    break;
                case 12:
                    MediaBean media = content.mYogaJumpExtra instanceof MediaBean ? (MediaBean) content.mYogaJumpExtra : null;
                    ActivityRouter.playMedia(context, content.mYogaJumpConetntTitle, link, 1, media, requestCode, isForResult);
                    break;
                case 13:
                    ActivityRouter.openVipCenter(context, 0);
                    break;
                case 14:
                    ActivityRouter.openYouZanShop(context, ApiUrls.getYouzanHomeUrl(), requestCode, isForResult);
                    break;
                case 15:
                    byHost(context, () -> Dispatch.enterPartnerTeamInfoActivity((Activity) context, id, requestCode, isForResult),
                            () -> Dispatch.enterPartnerTeamInfoActivity(context, id));
                    break;
                case 16:
                case 18:
                    ActivityRouter.openPartnerMain(context, requestCode, isForResult);
                    break;
                case 17:
                    String[] chat = id.split("_");
                    if (chat.length == 2 && context instanceof Activity) {
                        Dispatch.enterPartnerChatActivity((Activity) context, chat[0], requestCode, isForResult);
                    }
                    break;
                case 19:
                    ActivityRouter.openTrainingCategory(context, content.mYogaJumpConetntTitle, Integer.parseInt(id), requestCode, isForResult);
                    break;
                case 20:
                    ActivityRouter.openUnderlineTraining(context, requestCode, isForResult);
                    break;
                case 21:
                    ActivityRouter.openTrainingDetail(context, 1, CommonUtil.parseIntSafe(id), "", 0, requestCode, isForResult, null);
                    break;
                case 22:
                    ActivityRouter.openMyCoupon(context, 1, requestCode, isForResult);
                    break;
                case 23:
                    ActivityRouter.openYouZanSpecial(context, link, requestCode, isForResult);
                    break;
                case 24:
                    ActivityRouter.openSystemNotice(context, requestCode, isForResult);
                    break;
                case 27:
                    byHost(context, () -> Dispatch.enterCouponDetail((Activity) context, link, requestCode, isForResult),
                            () -> Dispatch.enterCouponDetail(context, link));
                    break;
                case 28:
                    ActivityRouter.openVipCenter(context, 1);
                    break;
                case 29:
                    ActivityRouter.openKolTeaching(context, requestCode, isForResult);
                    break;
                case 30:
                    ActivityRouter.openPlanDetail(context, id, 2, "0", requestCode, isForResult, null);
                    break;
                case 34:
                    ActivityRouter.openMyCoupon(context, 2, requestCode, isForResult);
                    break;
                case 36:
                    VipCenterNewActivity.VipCenterExtra extra = content.mYogaJumpExtra instanceof VipCenterNewActivity.VipCenterExtra
                            ? (VipCenterNewActivity.VipCenterExtra) content.mYogaJumpExtra : new VipCenterNewActivity.VipCenterExtra();
                    startIntent(context, VipCenterNewActivity.buildIntent(context, extra), requestCode, isForResult);
                    break;
                case 115:
                    startIntent(context, NowMeditationSessionActivity.createIntent(context, CommonUtil.parseIntSafe(id)), requestCode, isForResult);
                    break;
                case 116:
                    startIntent(context, NowMeditationPlanActivity.createIntent(context, CommonUtil.parseIntSafe(id)), requestCode, isForResult);
                    break;
                case 100:
                case 110:
                case 111:
                case 112:
                    ActivityRouter.openWebBrowser(context, link, content.mYogaJumpContentNeedLogin > 0,
                            content.mYogaJumpConetntTitle, content.mYogaAdvertId, requestCode, isForResult);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Dispatch's forms: an activity's keeps the request code, another context's starts a new task. */
    private static void byHost(Context context, Runnable fromActivity, Runnable fromContext) {
        if (context instanceof Activity) {
            fromActivity.run();
        } else {
            fromContext.run();
        }
    }

    private static void startIntent(Context context, Intent intent, int requestCode, boolean isForResult) {
        if (context instanceof Activity && isForResult) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent);
        }
    }
}
