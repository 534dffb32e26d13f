package com.rendalor.cn.user;

import android.content.Context;
import android.os.SystemClock;

import com.rendalor.cn.common.ActivityRouter;
import com.rendalor.cn.components.yogahttp.ApiUrls;
import com.rendalor.cn.model.bean.YogaJumpBean;

/**
 * The one entry for a jump that the server describes (banners, pop-ups, messages, links): opens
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
        ActivityRouter.jumpToYogaTarget(context, bean, requestCode, isForResult);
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
                case 1:
                    ActivityRouter.openExternalBrowser(context, link);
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
                case 11:
                    ActivityRouter.openCredit(context, link, requestCode, isForResult);
                    break;
                case 13:
                    ActivityRouter.openVipCenter(context, 0);
                    break;
                case 14:
                    ActivityRouter.openYouZanShop(context, ApiUrls.getYouzanHomeUrl(), requestCode, isForResult);
                    break;
                case 16:
                    ActivityRouter.openPartnerMain(context, requestCode, isForResult);
                    break;
                case 19:
                    ActivityRouter.openTrainingCategory(context, content.mYogaJumpConetntTitle, Integer.parseInt(id), requestCode, isForResult);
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
                case 100:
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
}
