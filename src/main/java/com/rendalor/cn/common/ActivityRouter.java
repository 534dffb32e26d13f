/*
 * Builds intents for the app's screens and launches them from a caller-supplied Context, with one
 * static method per destination and many alias methods that forward to another method here. Nearly
 * every launcher returns early on a null context, and asks for a result only when the context is
 * an Activity and the caller's result flag is set; otherwise it falls back to a plain
 * startActivity. The three playback entry points first check the active network, prompt once for
 * mobile-data playback, and record the answer in the MemberManager mobile flag that they share.
 * Web-page launchers read control flags from the URL's own query string, and the signed-page
 * helpers build a signed query that they hand to the same web-browser path.
 */
package com.rendalor.cn.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.rendalor.cn.R;
import com.rendalor.cn.YogaApp;
import com.rendalor.cn.components.yogahttp.ApiUrls;
import com.rendalor.cn.model.bean.ABTestBean;
import com.rendalor.cn.model.bean.BindDeviceBean;
import com.rendalor.cn.model.bean.MediaBean;
import com.rendalor.cn.model.bean.SVipSettingData;
import com.rendalor.cn.model.bean.TrainingToPlayBean;
import com.rendalor.cn.model.bean.UserScheduleTemplateResultBean;
import com.rendalor.cn.model.bean.YogaJumpBean;
import com.rendalor.cn.model.bean.YogaPlanData;
import com.rendalor.cn.model.bean.YogaPlanDetailData;
import com.rendalor.cn.module.course.action.ActionDetailActivity;
import com.rendalor.cn.module.course.elective.ElectivePlanDetailActivity;
import com.rendalor.cn.module.course.kol.KOLPlanDetailActivity;
import com.rendalor.cn.module.course.play.KolAndSourcePlayActivity;
import com.rendalor.cn.module.course.practice.AllCategoryPracticeActivity;
import com.rendalor.cn.module.course.thirdparty.ThirdPartyPlanDetailActivity;
import com.rendalor.cn.module.course.userschedule.UserScheduleAddSessionActivity;
import com.rendalor.cn.module.course.userschedule.UserScheduleBackgroundActivity;
import com.rendalor.cn.module.course.userschedule.UserScheduleIntroduceActivity;
import com.rendalor.cn.module.course.userschedule.UserSchedulePlanDetailActivity;
import com.rendalor.cn.module.course.userschedule.UserScheduleSelectSessionActivity;
import com.rendalor.cn.module.course.userschedule.UserScheduleTemplateActivity;
import com.rendalor.cn.module.course.yogaschool.OnlineTrainingDetailActivity;
import com.rendalor.cn.module.course.yogaschool.UnderlineTrainingDetailActivity;
import com.rendalor.cn.module.health.BindingDeviceActivity;
import com.rendalor.cn.module.health.HealthCenterActivity;
import com.rendalor.cn.module.my.MyCouponActivity;
import com.rendalor.cn.module.partner.PartnerMainActivity;
import com.rendalor.cn.module.partner.partnerrank.PartnerRankActivity;
import com.rendalor.cn.module.partner.partnertask.PartnerTaskDetailsActivity;
import com.rendalor.cn.module.paysvip.VipCenterNewActivity;
import com.rendalor.cn.module.paysvip.VipProductPurchaseActivity;
import com.rendalor.cn.module.personal.EnterpriseActiveActivity;
import com.rendalor.cn.module.subject.SubjectDetailActivity;
import com.rendalor.cn.module.systemnotice.SystemNoticeActivity;
import com.rendalor.cn.module.topic.CreateTopicActivity;
import com.rendalor.cn.module.topic.TopicDetailsActivity;
import com.rendalor.cn.activity.CreditActivity;
import com.rendalor.cn.module.webbrowser.WebBrowserActivity;
import com.rendalor.cn.module.youzan.YouZanSpecialActivity;
import com.rendalor.cn.user.MemberManager;
import com.rendalor.cn.utils.ActivityStackUtil;
import com.rendalor.cn.utils.AppPrefs;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.utils.StartupConfigManager;
import com.rendalor.cn.utils.UrlParamUtils;
import com.rendalor.cn.widget.dialog.YogaCommonDialog;
import com.rendalor.h2.components.toast.ToastUtil;
import com.rendalor.h2.model.BottomTabConfig;
import com.rendalor.h2.model.ClickSource;
import com.rendalor.h2.model.Plan;
import com.rendalor.h2.model.Session;
import com.rendalor.h2.model.UnionMembers;
import com.rendalor.h2.model.UserScheduleData;
import com.rendalor.h2.ui.FrameworkActivity;
import com.rendalor.h2.ui.course.plan.YogaPlanActivity;
import com.rendalor.h2.ui.course.session.SessionDetailActivity;
import com.rendalor.h2.ui.user.OtherSpaceActivity;
import com.rendalor.h2.util.AppUtil;
import com.rendalor.h2.util.UserSession;
import com.google.gson.reflect.TypeToken;
import com.evvavo.http.utils.GsonUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ActivityRouter {

    /**
     * Open ActionDetailActivity
     */
    public static void openActionDetail(Context context, String actionid, String title, int requestCode, boolean isForResult) {
        // Any exception thrown while the intent is built or started is printed and swallowed, so
        // the caller never learns that the launch failed.
        try {
            if (context != null) {
                Intent intent = new Intent(context, ActionDetailActivity.class);
                intent.putExtra("actionid", actionid);
                intent.putExtra("title", title);
                // A result is requested only when both conditions hold, so an Application or
                // Service context with isForResult true still gets a plain startActivity, and no
                // onActivityResult will follow. The same check recurs throughout this class.
                if (context instanceof Activity && isForResult) {
                    ((Activity) context).startActivityForResult(intent, requestCode);
                } else {
                    context.startActivity(intent);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Open SessionDetailActivity
     */
    public static void openSessionDetail(Context context, String sessionId, int position, int requestCode, boolean isForResult) {
        try {
            if (context != null) {
                // The string id is turned into an int with CommonUtil.parseIntSafe before
                // SessionDetailActivity.createIntent builds the intent. The int position parameter
                // is not placed in this intent.
                Intent intent = SessionDetailActivity.createIntent(context, CommonUtil.parseIntSafe(sessionId));
                if (context instanceof Activity && isForResult) {
                    ((Activity) context).startActivityForResult(intent, requestCode);
                } else {
                    context.startActivity(intent);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Open PlanDetailActivity
     */
    public static void openPlanDetail(Context context, String planId, int planType, String pachong_act_id, int requestCode, boolean isForResult, ABTestBean testBean) {
        try {
            // Returning before the branch keeps the final intent variable assigned on every path
            // that continues.
            if (context == null) return;
            final Intent intent;
            // planType picks the detail screen: 1 gives YogaPlanActivity, 2 gives
            // KOLPlanDetailActivity, 4 gives ThirdPartyPlanDetailActivity and 5 gives
            // ElectivePlanDetailActivity. Any other value, such as 0 or 3, falls through to
            // YogaPlanActivity.
            if (planType == 1) {
                intent = new Intent(context, YogaPlanActivity.class);
            } else if (planType == 2) {
                intent = new Intent(context, KOLPlanDetailActivity.class);
            } else if (planType == 4) {
                intent = new Intent(context, ThirdPartyPlanDetailActivity.class);
            } else if (planType == 5) {
                intent = new Intent(context, ElectivePlanDetailActivity.class);
            } else {
                intent = new Intent(context, YogaPlanActivity.class);
            }
            // Every target gets the same three extras under the same keys. The string ids go
            // through parseIntSafe, and planType is passed on unchanged as series_type.
            intent.putExtra("id", CommonUtil.parseIntSafe(planId));
            intent.putExtra("series_type", planType);
            intent.putExtra("partner_activity_id", CommonUtil.parseIntSafe(pachong_act_id));
            // The A/B-test bean is attached only when present, so the target sees no ab_test extra
            // at all rather than a null one.
            if (testBean != null) intent.putExtra("ab_test", testBean);
            if (context instanceof Activity && isForResult) {
                ((Activity) context).startActivityForResult(intent, requestCode);
            } else {
                context.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Open TopicDetailsActivity
     */
    public static void openTopicDetails(Context context, int columnType, String postId, int requestCode, int resultCode, boolean isForResult) {
        try {
            if (context != null) {
                Intent intent = new Intent(context, TopicDetailsActivity.class);
                // The arguments are stored under different extra names: columnType is stored as
                // "position" and requestCode as "order". The code actually passed to
                // startActivityForResult below is resultCode.
                intent.putExtra("position", columnType);
                intent.putExtra("postId", postId);
                intent.putExtra("order", requestCode);
                if (context instanceof Activity && isForResult) {
                    ((Activity) context).startActivityForResult(intent, resultCode);
                } else {
                    context.startActivity(intent);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Open OtherSpaceActivity
     */
    public static void openOtherSpace(Context context, String userId, int requestCode, boolean isForResult) {
        try {
            if (context != null) {
                // In each branch OtherSpaceActivity.getStartIntent builds the intent from the user
                // id; this method adds no extras of its own.
                if (context instanceof Activity && isForResult) {
                    ((Activity) context).startActivityForResult(OtherSpaceActivity.getStartIntent(context, userId), requestCode);
                } else {
                    context.startActivity(OtherSpaceActivity.getStartIntent(context, userId));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Open CreditActivity
     */
    public static void openCredit(Context context, String orderId, int requestCode, boolean isForResult) {
        try {
            if (context != null) {
                Intent intent = new Intent(context, CreditActivity.class);
                // The orderId argument is what CreditActivity receives under the "url" key.
                intent.putExtra("url", orderId);
                if (context instanceof Activity && isForResult) {
                    ((Activity) context).startActivityForResult(intent, requestCode);
                } else {
                    context.startActivity(intent);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void playYogaPlan(Context context, String planName, String planIntro, String avatar,
                                    String imageBg, int serieType, YogaPlanData yogaPlanData,YogaPlanDetailData planDetailData,int planId,
                                    int dayId, int sessionPos, int totalNum, String sessionMark,
                                    TrainingToPlayBean trainToPlayBean, int requestCode, boolean isForResult) {
        // Unlike most launchers, this method has no try/catch, so exceptions from the network
        // lookup or from the dialog reach the caller.
        if (context == null) return;
        // Series type 4 skips the whole network and mobile-data check and starts the player at
        // once, even when the device is offline.
        if (serieType == 4) {
            startYogaPlanPlay(context, planName, planIntro, avatar, imageBg, serieType, yogaPlanData,planDetailData,planId, dayId, sessionPos, totalNum, sessionMark, trainToPlayBean, requestCode, isForResult);
        } else {
            // The network is read through the application object rather than the passed context,
            // so this check does not depend on which screen calls it.
            NetworkInfo info = CommonUtil.getActiveNetworkInfo(YogaApp.getYoga());
            // No active network, an unavailable one, or an empty type name all show the
            // network-error toast, and nothing is started.
            if (info == null || !info.isAvailable() || TextUtils.isEmpty(info.getTypeName())) {
                ToastUtil.showToast(R.string.err_net_toast);
            } else {
                String mType = info.getTypeName();
                // On mobile data the player starts straight away only if the user has already
                // agreed, meaning MemberManager.isMobile() returns true. Otherwise a confirmation
                // dialog is shown, and playback begins only from its submit callback.
                if (mType.trim().equalsIgnoreCase("MOBILE") && !MemberManager.getInstance().isMobile()) {
                    final YogaCommonDialog dialog = new YogaCommonDialog.CommonDialogBuilder(context).setMessage(context.getString(R.string.cn_play_mobile_text)).setSubmitListener(new YogaCommonDialog.SubmitListener() {
                        @Override
                        public void onClick() {
                            // Consent is stored before playback starts, so later mobile-data plays
                            // skip the dialog until a Wi-Fi play clears the flag.
                            MemberManager.getInstance().setMobileFlag(true);
                            startYogaPlanPlay(context, planName, planIntro, avatar,imageBg, serieType, yogaPlanData,planDetailData,planId, dayId,sessionPos, totalNum, sessionMark, trainToPlayBean, requestCode, isForResult);
                        }
                    }).build();
                    // If the builder returns null, no dialog appears and nothing plays; there is
                    // no fallback start.
                    if (dialog != null) {
                        dialog.show();
                    }
                } else if (mType.trim().equalsIgnoreCase("WIFI")) {
                    // Joining Wi-Fi resets the stored consent to false, so the next play on mobile
                    // data asks again.
                    MemberManager.getInstance().setMobileFlag(false);
                    startYogaPlanPlay(context, planName, planIntro, avatar,imageBg, serieType, yogaPlanData,planDetailData,planId, dayId, sessionPos, totalNum, sessionMark, trainToPlayBean, requestCode, isForResult);
                } else {
                    // Any other network type name, for example ETHERNET, plays without a prompt
                    // and leaves the consent flag as it was.
                    startYogaPlanPlay(context, planName, planIntro, avatar,imageBg, serieType, yogaPlanData,planDetailData,planId, dayId, sessionPos, totalNum, sessionMark, trainToPlayBean, requestCode, isForResult);
                }
            }
        }
    }

    private static void startYogaPlanPlay(Context context, String planName, String planIntro,String avatar, String imageBg,
                                          int serieType, YogaPlanData yogaPlanData,YogaPlanDetailData planDetailData,int planId,
                                          int dayId, int sessionPos, int totalNum, String sessionMark,
                                          TrainingToPlayBean trainToPlayBean, int requestCode,boolean isForResult) {
        if (context == null)  return;
        Intent intent;
        // A full plan intent needs both the plan data and the detail data. If either is missing,
        // the player gets a stream intent built only from the display fields, and the plan, day
        // and session arguments are dropped.
        if (yogaPlanData != null&&planDetailData!=null) {
            int isLast=0;
            // The session counts as last only when the detail is flagged isLast and its position
            // matches the plan's current session index. For example, isLast true, position 3 and
            // index 3 gives 1, while the same detail with index 2 gives 0.
            if (planDetailData.isLast&&planDetailData.position==yogaPlanData.getSessionIndex()){
                isLast=1;
            }
            intent = KolAndSourcePlayActivity.createPlanIntent(context, planName, planIntro,avatar, imageBg, serieType, planId,yogaPlanData,planDetailData,dayId,sessionPos,isLast,sessionMark,trainToPlayBean);
        } else {
            intent = KolAndSourcePlayActivity.createStreamIntent(context, planName, planIntro,avatar, imageBg, serieType);
        }
        if (context instanceof Activity && isForResult) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent);
        }
    }

    /**
     * Applies the same network gating as playYogaPlan, including the type-4 bypass, but works on
     * the Plan and Session models and ends in startPlanSessionPlay.
     */
    public static void playPlanSession(Context context, String planName, String planIntro, String avatar,
                                       String imageBg, int serieType, Plan plan, Session session,int planId,
                                       int dayId, int sessionPos, int totalNum, String sessionMark,
                                       TrainingToPlayBean trainToPlayBean, int requestCode, boolean isForResult) {
        if (context == null) return;
        if (serieType == 4) {
            startPlanSessionPlay(context, planName, planIntro, avatar, imageBg, serieType, plan, session, planId,dayId, sessionPos, totalNum, sessionMark, trainToPlayBean, requestCode, isForResult);
        } else {
            NetworkInfo info = CommonUtil.getActiveNetworkInfo(YogaApp.getYoga());
            if (info == null || !info.isAvailable() || TextUtils.isEmpty(info.getTypeName())) {
                ToastUtil.showToast(R.string.err_net_toast);
            } else {
                String mType = info.getTypeName();
                // The mobile-data prompt and the Wi-Fi flag reset behave exactly as in
                // playYogaPlan. They share the one MemberManager flag, so consent given here also
                // covers plan playback there.
                if (mType.trim().equalsIgnoreCase("MOBILE") && !MemberManager.getInstance().isMobile()) {
                    final YogaCommonDialog dialog = new YogaCommonDialog.CommonDialogBuilder(context).setMessage(context.getString(R.string.cn_play_mobile_text)).setSubmitListener(new YogaCommonDialog.SubmitListener() {
                        @Override
                        public void onClick() {
                            MemberManager.getInstance().setMobileFlag(true);
                            startPlanSessionPlay(context, planName, planIntro,avatar, imageBg, serieType, plan, session,planId, dayId, sessionPos, totalNum, sessionMark, trainToPlayBean, requestCode, isForResult);
                        }
                    }).build();
                    if (dialog != null) {
                        dialog.show();
                    }
                } else if (mType.trim().equalsIgnoreCase("WIFI")) {
                    MemberManager.getInstance().setMobileFlag(false);
                    startPlanSessionPlay(context, planName, planIntro, avatar, imageBg, serieType, plan, session,planId, dayId, sessionPos, totalNum, sessionMark, trainToPlayBean, requestCode, isForResult);
                } else {
                    startPlanSessionPlay(context, planName, planIntro,avatar, imageBg, serieType, plan, session,planId, dayId, sessionPos, totalNum, sessionMark, trainToPlayBean, requestCode, isForResult);
                }
            }
        }
    }

    private static void startPlanSessionPlay(Context context, String planName, String planIntro, String avatar,
                                             String imageBg, int serieType, Plan plan, Session session,int planId,
                                             int dayId, int sessionPos, int totalNum, String sessionMark,
                                             TrainingToPlayBean trainToPlayBean, int requestCode, boolean isForResult) {
        if (context == null) return;
        Intent intent;
        // A Plan and Session pair builds the KOL intent; without both, the method falls back to
        // the same stream intent as startYogaPlanPlay.
        if (plan != null && session != null) {
            // Here the last-session flag comes from plan.isLastSession(session) instead of the
            // index comparison that startYogaPlanPlay uses.
            intent = KolAndSourcePlayActivity.createKolIntent(context, planName, planIntro,avatar, imageBg, serieType,planId, plan, session, dayId, sessionPos, plan.isLastSession(session), sessionMark, trainToPlayBean);
        } else {
            intent = KolAndSourcePlayActivity.createStreamIntent(context, planName, planIntro,avatar, imageBg, serieType);
        }
        if (context instanceof Activity && isForResult) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent);
        }
    }

    /**
     * Play media mediaBean
     */
    public static void playMedia(Context context, String sessionId, String sessionName, int serieType,
                                 MediaBean mediaBean, int requestCode, boolean isForResult) {
        // Unlike the plan players, media playback has no series-type bypass, so the network check
        // applies to every call.
        if (context == null) return;
        NetworkInfo info = CommonUtil.getActiveNetworkInfo(YogaApp.getYoga());
        if (info == null || !info.isAvailable() || TextUtils.isEmpty(info.getTypeName())) {
            ToastUtil.showToast(R.string.err_net_toast);
        } else {
            String mType = info.getTypeName();
            // The mobile-data prompt shares the MemberManager consent flag with the plan players,
            // so agreeing here also suppresses their dialog.
            if (mType.trim().equalsIgnoreCase("MOBILE") && !MemberManager.getInstance().isMobile()) {
                final YogaCommonDialog dialog = new YogaCommonDialog.CommonDialogBuilder(context).setMessage(context.getString(R.string.cn_play_mobile_text)).setSubmitListener(new YogaCommonDialog.SubmitListener() {
                    @Override
                    public void onClick() {
                        MemberManager.getInstance().setMobileFlag(true);
                        startMediaPlay(context, sessionId, sessionName, serieType, mediaBean, requestCode, isForResult);
                    }
                }).build();
                if (dialog != null) {
                    dialog.show();
                }
            } else if (mType.trim().equalsIgnoreCase("WIFI")) {
                MemberManager.getInstance().setMobileFlag(false);
                startMediaPlay(context, sessionId, sessionName, serieType, mediaBean, requestCode, isForResult);
            } else {
                startMediaPlay(context, sessionId, sessionName, serieType, mediaBean, requestCode, isForResult);
            }
        }
    }

    private static void startMediaPlay(Context context, String sessionId, String sessionName,
                                       int serieType, MediaBean mediaBean, int requestCode, boolean isForResult) {
        if (context == null) return;
        // The session id and name, the media bean and the series type all go to createMediaIntent;
        // no request code is stored in the intent itself.
        Intent intent = KolAndSourcePlayActivity.createMediaIntent(context, sessionId, sessionName, mediaBean, serieType);
        if (context instanceof Activity && isForResult) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent);
        }
    }

    public static void openVipCenterAfterLogin(Context context, int isMembershipTab, final int planId,
                                               final int activityId, final boolean needLogin, final int type) {
        try {
            // When requireLoginWithCallback returns true, the VIP center opens at once for the
            // given type. The lambda passed to it opens the same page with the same type through
            // openVipCenterPrivate. Only context and type affect the result here.
            if (context != null && UserSession.requireLoginWithCallback(context, () -> openVipCenterPrivate(context, type))) {
                openVipCenter(context, type);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Serves as the target of the login callback above; it simply delegates to openVipCenter.
     */
    private static void openVipCenterPrivate(Context context, int vipCenterType) {
        openVipCenter(context, vipCenterType);
    }

    public static void openVipCenterIfLoggedIn(Context context, int type) {
        try {
            // Follows the same shape as openVipCenterAfterLogin: it opens directly when the login
            // call returns true, and the lambda opens the same page by type.
            if (context != null && UserSession.requireLoginWithCallback(context, () -> openVipCenterDirect(context, type))) {
                openVipCenter(context, type);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void openVipCenterDirect(Context context, int vipCenterType) {
        openVipCenter(context, vipCenterType);
    }

    public static void openVipCenterWithLoginCheck(Context context, String sourceId, int type) {
        try {
            // The immediate path passes sourceId through openVipCenterBySource. The callback path
            // goes through openVipCenterDirectCheck, which takes only the type.
            if (context != null && UserSession.requireLoginWithCallback(context, () -> openVipCenterDirectCheck(context, type))) {
                openVipCenterBySource(context, sourceId, type);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void openVipCenterDirectCheck(Context context, int vipCenterType) {
        openVipCenter(context, vipCenterType);
    }

    /**
     * There is no null check or try/catch here, so a null context or a failing intent factory
     * throws to the caller.
     */
    public static void openVipCenterBySource(Context context, String sourceId, int type) {
        Intent intent;
        // Type 1 builds the intent with the source id plus tab argument 1; every other type uses
        // the source-only factory.
        if (type == 1) {
            intent = VipCenterNewActivity.createIntentWithSource(context, sourceId, 1);
        } else {
            intent = VipCenterNewActivity.createIntentForSource(context, sourceId);
        }
        // There is no result flag: any Activity context starts the VIP center for a result with
        // the fixed request code 2000, and other contexts get a plain start.
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, 2000);
        } else {
            context.startActivity(intent);
        }
    }

    public static void openVipCenter(Context context, int type) {
        Intent intent;
        // Type 1 opens the VIP center with tab argument 1; any other value uses the default
        // intent.
        if (type == 1) {
            intent = VipCenterNewActivity.createIntentWithTab(context, 1);
        } else {
            intent = VipCenterNewActivity.createIntent(context);
        }
        // As in openVipCenterBySource, every Activity caller gets a result request with code 2000,
        // whatever the caller wants.
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, 2000);
        } else {
            context.startActivity(intent);
        }
    }

    public static void jumpToYogaTarget(Context context, YogaJumpBean yogaJumpBean, int requestCode, boolean isForResult) {
        Intent intent;
        try {
            if (context != null) {
                // Nothing opens unless UserSession.requireLogin returns true.
                if (UserSession.requireLogin(context)) {
                    // A non-empty content id other than "0" leads to the product purchase page for
                    // that id; an empty id or "0" opens the VIP center on tab 1. A null
                    // yogaJumpBean or null content throws inside the try, is printed, and nothing
                    // opens.
                    if (!TextUtils.isEmpty(yogaJumpBean.mYogaJumpContent.mYogaJumpContentId) && !"0".equals(yogaJumpBean.mYogaJumpContent.mYogaJumpContentId)) {
                        SVipSettingData sVipSettingData = new SVipSettingData();
                        sVipSettingData.product_id = yogaJumpBean.mYogaJumpContent.mYogaJumpContentId;
                        // The settings object is built here rather than fetched: it carries only
                        // the product id and useVoucher set to true.
                        sVipSettingData.useVoucher = true;
                        // The extra is used only when it is a String. It becomes the union-member
                        // activity id, with a single default BottomArea so the bottom area list is
                        // never empty. Any other extra type leaves unMemAct unset.
                        if (yogaJumpBean.mYogaJumpContent.mYogaJumpExtra instanceof String){
                            UnionMembers unionMembers = new UnionMembers();
                            unionMembers.activityId = (String) yogaJumpBean.mYogaJumpContent.mYogaJumpExtra;
                            List<UnionMembers.BottomArea> areas = new ArrayList<>();
                            areas.add(new UnionMembers.BottomArea());
                            unionMembers.bottomArea = areas;
                            sVipSettingData.unMemAct = unionMembers;
                        }
                        // Besides the settings, the purchase intent gets the jump's VIP source
                        // type and source id, and a trailing -1.
                        intent = VipProductPurchaseActivity.createIntent(context, sVipSettingData,
                                yogaJumpBean.mYogaJumpContent.mYogaJumpContentVipSourceType,yogaJumpBean.mYogaJumpContent.mYogaJumpContentVipSourceId,-1);
                    } else {
                        intent = VipCenterNewActivity.createIntentWithTab(context, 1);
                    }
                    if (context instanceof Activity && isForResult) {
                        ((Activity) context).startActivityForResult(intent, requestCode);
                    } else {
                        context.startActivity(intent);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void openHomeTab(Context context) {
        if (context == null) return;
        try {
            // The bottom-tab intent is built for the "home_page" tab key.
            Intent intent = FrameworkActivity.createTabIntent(context, BottomTabConfig.create("home_page"));
            // setFlags replaces any flags that createTabIntent may have set. With CLEAR_TOP, an
            // existing FrameworkActivity in the task is brought forward and the activities above
            // it are finished instead of a new copy being stacked.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void openPracticeTab(Context context) {
        if (context == null) return;
        try {
            // Same as openHomeTab, but with the "practice" tab key.
            Intent intent = FrameworkActivity.createTabIntent(context, BottomTabConfig.create("practice"));
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     * Open a fragmented activity in a specific channel
     */
    public static void openFrameworkChannel(Context context, String channelType) {
        if (context == null) return;
        try {
            // Unlike the tab methods, this sets no flags, so the channel type travels as a plain
            // extra on a new launch of FrameworkActivity.
            Intent intent = new Intent(context, FrameworkActivity.class);
            intent.putExtra("channel_type", channelType);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void openPartnerTaskDetails(Context context, String taskId, int order, boolean isForResult) {
        try {
            if (context != null) {
                // The order argument is used as the request code when a result is requested.
                Intent intent = PartnerTaskDetailsActivity.createIntent(context, taskId);
                if (context instanceof Activity && isForResult) {
                    ((Activity) context).startActivityForResult(intent, order);
                } else {
                    context.startActivity(intent);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void openPartnerMain(Context context, int order, boolean isForResult) {
        try {
            if (context != null) {
                Intent intent = new Intent(context, PartnerMainActivity.class);
                if (context instanceof Activity && isForResult) {
                    ((Activity) context).startActivityForResult(intent, order);
                } else {
                    context.startActivity(intent);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Training category list
     */
    public static void openTrainingCategory(Context context, String title, int category_id, int order, boolean isForResult) {
        if (context == null) return;
        // Category lists use list type 1 and are the only caller here that passes a real category
        // id; the other wrappers pass 0.
        openCategoryPractice(context, title, category_id, 1, order, isForResult);
    }

    /**
     * Online Training
     */
    public static void openOnlineTraining(Context context, int order, boolean isForResult) {
        if (context == null) return;
        // Online training is list type 2, with its title taken from a string resource.
        openCategoryPractice(context, context.getString(R.string.online_train), 0, 2, order, isForResult);
    }

    /**
     * KOL Lecture
     */
    public static void openKolTeaching(Context context, int order, boolean isForResult) {
        if (context == null) return;
        // This int-order variant opens list type 3; the String overload further down opens a
        // subject detail instead.
        openCategoryPractice(context, context.getString(R.string.cn_teaching_kol_text), 0, 3, order, isForResult);
    }

    /**
     * Underline Training
     */
    public static void openUnderlineTraining(Context context, int order, boolean isForResult) {
        if (context == null) return;
        // List type 5, titled from a string resource.
        openCategoryPractice(context, context.getString(R.string.dicover_underline_train_text), 0, 5, order, isForResult);
    }

    /**
     * Optional Course
     */
    public static void openElectiveCourse(Context context, int order, boolean isForResult) {
        if (context == null) return;
        // List type 6, titled from a string resource.
        openCategoryPractice(context, context.getString(R.string.elective_course), 0, 6, order, isForResult);
    }

    public static void openCategoryPractice(Context context, String title, int
            category_id, int type, int order, boolean isForResult) {
        if (context == null) return;
        try {
            // AllCategoryPracticeActivity.newIntent receives the title, category id and list type.
            // The wrappers above are the ones that fix the type values 1, 2, 3, 5 and 6.
            Intent intent = AllCategoryPracticeActivity.newIntent(context, title, category_id, type);
            if (context instanceof Activity && isForResult) {
                ((Activity) context).startActivityForResult(intent, order);
            } else {
                context.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Online training Detail
     *
     * @param requestCode （order）
     */
    public static void openTrainingDetail(Context context, int practiceType, int id, String categoryId, int activityId,
                                          int requestCode, boolean isForResult, ABTestBean abTestBean) {
        // The public entry point always passes isUserSchedule as false; the user-schedule flow
        // calls the flagged variant directly.
        openTrainingDetailWithFlag(context, practiceType, id, categoryId, activityId, requestCode, isForResult, false, abTestBean);
    }

    public static void openTrainingDetailWithFlag(Context context, int practiceType, int id, String categoryId, int activityId,
                                                  int requestCode, boolean isForResult, boolean isUserSchedule, ABTestBean abTestBean) {
        if (context == null) return;
        try {
            // The caller's class name is handed to the detail screen, so the target can tell which
            // screen opened it. The empty-string guard keeps the argument non-null.
            String className = context.getClass().getName();
            if (TextUtils.isEmpty(className)) className = "";
            Intent intent;
            // practiceType 1 opens OnlineTrainingDetailActivity, and any other value opens
            // UnderlineTrainingDetailActivity. Both receive the same arguments, including an empty
            // string in the sixth position.
            if (practiceType == 1) {
                intent = OnlineTrainingDetailActivity.newIntent(context, id, categoryId, activityId, className, "", isUserSchedule);
            } else {
                intent = UnderlineTrainingDetailActivity.createIntent(context, id, categoryId, activityId, className, "", isUserSchedule);
            }
            // Unlike openPlanDetail, the A/B-test extra is put even when abTestBean is null.
            intent.putExtra("ab_test", abTestBean);
            if (context instanceof Activity && isForResult) {
                ((Activity) context).startActivityForResult(intent, requestCode);
            } else {
                context.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void openMyCoupon(Context context, int position, int requestCode, boolean isForResult) {
        // This launcher has no try/catch, so a failed start propagates to the caller.
        if (context == null) return;
        Intent intent = new Intent(context, MyCouponActivity.class);
        // The position is passed on as "coupon_child_position" for the coupon screen to read.
        intent.putExtra("coupon_child_position", position);
        if (context instanceof Activity && isForResult) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent);
        }
    }

    public static void openYouZanSpecial(Context context, String url, int requestCode, boolean isForResult) {
        if (context == null) return;
        Intent intent = new Intent(context, YouZanSpecialActivity.class);
        // The URL reaches the shop screen as the "shop_url_key" extra.
        intent.putExtra("shop_url_key", url);
        if (context instanceof Activity && isForResult) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent);
        }
    }

    public static void openYouZanShop(Context context, String url, int requestCode, boolean isForResult) {
        if (context == null) return;
        // Builds the same intent as the method above; the two differ only in name.
        Intent intent = new Intent(context, YouZanSpecialActivity.class);
        intent.putExtra("shop_url_key", url);
        if (context instanceof Activity && isForResult) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent);
        }
    }

    public static void openSystemNotice(Context context, int requestCode, boolean isForResult) {
        try {
            if (context != null) {
                // No extras are added, so SystemNoticeActivity opens in its default state; compare
                // openSystemNoticeAtPosition below.
                Intent intent = new Intent(context, SystemNoticeActivity.class);
                if (context instanceof Activity && isForResult) {
                    ((Activity) context).startActivityForResult(intent, requestCode);
                } else {
                    context.startActivity(intent);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void openSubjectDetail(Context context, String subjectId, int requestCode, boolean isForResult) {
        try {
            if (context != null) {
                // SubjectDetailActivity.newIntent builds the intent from the subject id.
                Intent intent = SubjectDetailActivity.newIntent(context, subjectId);
                if (context instanceof Activity && isForResult) {
                    ((Activity) context).startActivityForResult(intent, requestCode);
                } else {
                    context.startActivity(intent);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void openEnterpriseActive(Context context, String activeCode, int requestCode, boolean isForResult) {
        try {
            if (context != null) {
                Intent intent = new Intent(context, EnterpriseActiveActivity.class);
                intent.putExtra("", activeCode);
                if (context instanceof Activity && isForResult) {
                    ((Activity) context).startActivityForResult(intent, requestCode);
                } else {
                    context.startActivity(intent);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Open WebBrowserActivity
     * Need login check
     */
    public static void openWebBrowser(Context context, String url, boolean isNeedLogin, String title, int columnId, int requestCode, boolean isForResult) {
        // Shorthand for openWebBrowserFull with no deep link, no return to FrameworkActivity, and
        // not live.
        openWebBrowserFull(context, url, "", isNeedLogin, title, columnId, requestCode, isForResult, false, false);
    }

    public static void openWebBrowserWithFlag(Context context, String url, boolean isNeedLogin, String title, int columnId, int requestCode, boolean isForResult, boolean is_live) {
        // Same as openWebBrowser, but it lets the caller set is_live.
        openWebBrowserFull(context, url, "", isNeedLogin, title, columnId, requestCode, isForResult, false, is_live);
    }

    public static void openWebBrowserFull(Context context, String url, String deepLink, boolean isNeedLogin, String title,
                                          int columnId, int requestCode, boolean isForResult, boolean isJumpFrameWorkActivity, boolean is_live) {
        try {
            if (context != null) {
                // Flags embedded in the URL's query can override the caller's choices, so a
                // server-supplied link can force login, hide the title bar or leave the app.
                Map<String, String> map = UrlParamUtils.parseQueryParams(url);
                String needLogin = "";
                // A need_login key with value "1" forces the login check even when isNeedLogin is
                // false, while any other value leaves the caller's flag in charge.
                if (map.containsKey("need_login")) {
                    needLogin = map.get("need_login");
                }
                if (isNeedLogin || "1".equals(needLogin)) {
                    // When the login check returns false, the method returns before any screen
                    // opens.
                    if (!UserSession.requireLogin(context)) {
                        return;
                    }
                }
                boolean needTitleBar = true;
                // An absent key, an empty value or "1" keeps the title bar; any other value, such
                // as "0", hides it. For example, a query of need_bar=0 gives needTitleBar false.
                if (map.containsKey("need_bar")) {
                    boolean needBar = true;
                    String tmpNeedBar = map.get("need_bar");
                    if (!TextUtils.isEmpty(tmpNeedBar) && !"1".equals(tmpNeedBar)) {
                        needBar = false;
                    }
                    needTitleBar = needBar;
                }
                int isOut = 0;
                // Only the exact value "1" sends the link to the external browser; "0", "true" or
                // an empty value keep it in the app.
                if (map.containsKey("android_is_out")) {
                    int tmpIntValue = 0;
                    String tmpOut = map.get("android_is_out");
                    if (!TextUtils.isEmpty(tmpOut) && "1".equals(tmpOut)) {
                        tmpIntValue = 1;
                    }
                    isOut = tmpIntValue;
                }
                int isTaitaiPayResult = 0;
                // A pay-result link with value "1" asks ActivityStackUtil to finish the
                // WebBrowserActivity by class name before the new page opens, and it marks the new
                // intent below.
                if (map.containsKey("is_taitai_pay_result")) {
                    int tmpIntValue = 0;
                    String tmpPayResult = map.get("is_taitai_pay_result");
                    if (!TextUtils.isEmpty(tmpPayResult) && "1".equals(tmpPayResult)) {
                        tmpIntValue = 1;
                        ActivityStackUtil.finishActivity(WebBrowserActivity.class.getName());
                    }
                    isTaitaiPayResult = tmpIntValue;
                }
                // The external path passes only the URL, so the title, column id, deep link, live
                // flag and result request are all dropped.
                if (isOut == 1) {
                    openExternalBrowser(context, url);
                } else {
                    Intent intent = new Intent(context, WebBrowserActivity.class);
                    // The page URL travels under the "instructor_url" key, together with the
                    // title-bar decision worked out from the query.
                    intent.putExtra("instructor_url", url);
                    intent.putExtra("NEED_TITLE_BAR", needTitleBar);
                    intent.putExtra("title", title);
                    intent.putExtra("advert_id", columnId);
                    intent.putExtra("deep_link", deepLink);
                    intent.putExtra("isJumpFrameWorkActivity", isJumpFrameWorkActivity);
                    intent.putExtra("is_live", is_live);

                    if (isTaitaiPayResult == 1) {
                        // The type extra is set only for pay-result pages; other pages carry no
                        // "type" extra.
                        intent.putExtra("type", 10003);
                    }

                    if (context instanceof Activity && isForResult) {
                        ((Activity) context).startActivityForResult(intent, requestCode);
                    } else {
                        context.startActivity(intent);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     * Unified handling of external browser jumps
     */
    public static void openExternalBrowser(Context context, String url) {
        // The VIEW action lets the system pick an app that can handle the final URI.
        if (context == null) return;
        try {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            // A null or empty URL starts nothing and raises no error.
            if (!TextUtils.isEmpty(url)) {
                if (!url.startsWith("http://") && !url.startsWith("https://")) {
                    url = "" + url;
                }

                // The session goes only to the app's own hosts.
                String params = (AppUtil.isAppHost(url) ? "" + MemberManager.getInstance().getToken() : "")
                        + "&channels=" + CommonUtil.getChannelId()
                        + "&timezone=" + CommonUtil.getTimeZoneOffset()
                        + "&version=" + CommonUtil.getAppVersionName()
                        + "&time=" + System.currentTimeMillis();
                // Parameters are joined with "&" when the URL already has a query and with "?"
                // when it does not. For example, a URL with no "?" gets "?" followed by the
                // parameters, so it ends up with exactly one query.
                if (url.contains("?")) {
                    url += "&" + params;
                } else {
                    url += "?" + params;
                }

                // The URI is parsed only after every parameter has been appended, so the time
                // value is the moment of launch.
                Uri content_url = Uri.parse(url);
                intent.setData(content_url);
                context.startActivity(intent);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    //Input forum
    public static void openCreateTopic(Context context, String columnName, String columnId, int selectColumnId, String activity_id) {
        try {
            if (context != null) {
                Intent intent = new Intent(context, CreateTopicActivity.class);
                // The click source is a fixed ClickSource(100) and travels under that class's name
                // as the key.
                ClickSource from = new ClickSource(100);
                intent.putExtra(ClickSource.class.getName(), from);
                // Extras are filled from the arguments in this order: columnName parsed to an int
                // as "columnId", the columnId string as "title", and selectColumnId as
                // "fix_title". The "selectColumnId" extra itself is fixed at 0.
                intent.putExtra("columnId", CommonUtil.parseIntSafe(columnName));
                intent.putExtra("selectColumnId", 0);
                intent.putExtra("title", columnId);
                intent.putExtra("fix_title", selectColumnId);
                intent.putExtra("activity_id", activity_id);
                context.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //Open the signed page in the web browser
    public static void openSignedWebPage(Context context, String url) {
        try {
            if (context != null) {
                // The timestamp is in whole seconds, unlike openExternalBrowser, which uses
                // milliseconds.
                long time = System.currentTimeMillis() / 1000;
                String timeZone = CommonUtil.getTimeZoneOffset();

                String sid = MemberManager.getInstance().getToken();
                String uid = MemberManager.getInstance().getUserId();

                String otherParams = "";

                //Generate signature
                LinkedHashMap<String, String> signMap = new LinkedHashMap<>();
                signMap.put("sid", sid);
                signMap.put("time", time + "");
                signMap.put("timezone", timeZone);
                signMap.put("version", CommonUtil.getAppVersionName());
                signMap.put("app", "1");
                signMap.put("uid", uid);
                signMap.put("tab", "1");
                String sign = CommonUtil.signParams(signMap);

                //Signature results
                try {
                    // The query repeats the signed values under the same names and adds the
                    // resulting sign. Any change to a value here needs the same change in signMap,
                    // or the sign no longer covers what is sent.
                    otherParams = ""
                            + "sid=" + sid
                            + "&time=" + time
                            + "&timezone=" + timeZone
                            + "&version=" + CommonUtil.getAppVersionName()
                            + "&app=" + "1"
                            + "&uid=" + uid
                            + "&tab=" + "1"
                            + "&sign=" + sign;
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // otherParams is concatenated straight onto ApiUrls.getYoCoinUrl(); this method
                // adds no "?" or "&" separator.
                String fullUrl = ApiUrls.getYoCoinUrl() + otherParams;
                // The page opens in the in-app browser with no login requirement and no result
                // request.
                openWebBrowser(context, fullUrl, false, "", 0, 0, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void openSignedWebPageWithCallback(Context context, int requestCode) {
        if (context == null) return;
        try {
            long time = System.currentTimeMillis() / 1000;
            String timeZone = CommonUtil.getTimeZoneOffset();
            String version = CommonUtil.getAppVersionName();
            // This variant reads the sid and uid from UserSession, while openSignedWebPage takes
            // them from MemberManager.
            String sid = UserSession.getSid();
            String uid = UserSession.getUid();
            LinkedHashMap<String, String> signMap = new LinkedHashMap<>();
            signMap.put("sid", sid);
            signMap.put("time", time + "");
            signMap.put("timezone", timeZone);
            signMap.put("version",version);
            signMap.put("app", "1");
            signMap.put("uid", uid);
            signMap.put("tab", "1");
            String sign = CommonUtil.signParams(signMap);
            String otherParams = "";
            // need_bar, android_is_out and callback go into the URL but not into signMap.
            // openWebBrowserFull later parses need_bar=0 to hide the title bar and
            // android_is_out=0 to stay in the app.
            otherParams = ""
                    + "sid=" + sid
                    + "&time=" + time
                    + "&timezone=" + timeZone
                    + "&version=" + version
                    + "&app=" + "1"
                    + "&uid=" + uid
                    + "&tab=" + "0"
                    + "&need_bar=" + "0"
                    + "&sign=" + sign
                    + "&android_is_out=" + "0"
                    + "&callback=" + "1";
            String fullUrl = ApiUrls.getYoCoinUrl() + otherParams;
            // Login is forced, and a result is requested only for a positive request code. For
            // example, 0 gives a plain start, while 5 asks for a result if the caller is an
            // Activity.
            openWebBrowser(context, fullUrl, true, "", 0, requestCode, requestCode>0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void openSignedWebPageBySource(Context context, int sourceType, int requestCode) {
        if (context == null) return;
        try {
            long time = System.currentTimeMillis() / 1000;
            String timeZone = CommonUtil.getTimeZoneOffset();
            String version = CommonUtil.getAppVersionName();
            String sid = UserSession.getSid();
            String uid = UserSession.getUid();
            LinkedHashMap<String, String> signMap = new LinkedHashMap<>();
            signMap.put("sid", sid);
            signMap.put("time", time + "");
            signMap.put("timezone", timeZone);
            signMap.put("version",version);
            signMap.put("app", "1");
            signMap.put("uid", uid);
            signMap.put("tab", "1");
            // signMap here also contains the key source_type, placed between tab and the sign.
            signMap.put("source_type", "1");
            String sign = CommonUtil.signParams(signMap);
            String otherParams = "";
            otherParams = ""
                    + "sid=" + sid
                    + "&time=" + time
                    + "&timezone=" + timeZone
                    + "&version=" + version
                    + "&app=" + "1"
                    + "&uid=" + uid
                    + "&tab=" + "1"
                    + "&need_bar=" + "0"
                    + "&source_type=" + sourceType
                    + "&sign=" + sign
                    + "&android_is_out=" + "0"
                    + "&callback=" + "1";
            String fullUrl = ApiUrls.getYoCoinUrl() + otherParams;
            // Opens the page the same way as openSignedWebPageWithCallback: login is required, and
            // a result is requested only when requestCode > 0.
            openWebBrowser(context, fullUrl, true, "", 0, requestCode, requestCode>0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void openUserScheduleIntro(Context context, int requestCode, boolean needToResult) {
        if (context != null) {
            try {
                // This screen receives no extras; it only shows the introduction.
                Intent intent = new Intent(context, UserScheduleIntroduceActivity.class);
                if (context instanceof Activity && needToResult) {
                    ((Activity) context).startActivityForResult(intent, requestCode);
                } else {
                    context.startActivity(intent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void openUserScheduleTemplate(Context context, int resetType, int userScheduleId,
                                                int requestCode, boolean needToResult) {
        if (context != null) {
            try {
                Intent intent = new Intent(context, UserScheduleTemplateActivity.class);
                // The reset type and schedule id are passed through unchecked, and the target
                // decides how to handle 0 values.
                intent.putExtra("user_schedule_reset_type", resetType);
                intent.putExtra("user_schedule_id", userScheduleId);
                if (context instanceof Activity && needToResult) {
                    ((Activity) context).startActivityForResult(intent, requestCode);
                } else {
                    context.startActivity(intent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void openUserScheduleAddSession(Context context, int resetType, int userScheduleId,
                                                  UserScheduleTemplateResultBean resultBean, int requestCode, boolean needToResult) {
        if (context != null) {
            try {
                Intent intent = new Intent(context, UserScheduleAddSessionActivity.class);
                // The template result bean is stored as an extra with no null check, so a null
                // bean reaches the target as a missing value.
                intent.putExtra("user_schedule_template_result", resultBean);
                intent.putExtra("user_schedule_reset_type", resetType);
                intent.putExtra("user_schedule_id", userScheduleId);
                if (context instanceof Activity && needToResult) {
                    ((Activity) context).startActivityForResult(intent, requestCode);
                } else {
                    context.startActivity(intent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void openUserScheduleSelectSession(Context context, int position,
                                                     int requestCode, boolean needToResult) {
        if (context != null) {
            try {
                Intent intent = new Intent(context, UserScheduleSelectSessionActivity.class);
                // The position is stored under the "position" extra.
                intent.putExtra("position", position);
                if (context instanceof Activity && needToResult) {
                    ((Activity) context).startActivityForResult(intent, requestCode);
                } else {
                    context.startActivity(intent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void openUserSchedulePlanDetail(Context context, int userScheduleTemplateId,
                                                  ArrayList<com.rendalor.cn.model.bean.Session> sessionList, int resetType, int userScheduleId,
                                                  int requestCode, boolean needToResult) {
        if (context != null) {
            try {
                Intent intent = new Intent(context, UserSchedulePlanDetailActivity.class);
                intent.putExtra("user_schedule_template_id", userScheduleTemplateId);
                // The ArrayList is put through the Serializable overload of putExtra, so its
                // elements must be serializable when the intent is delivered. openUserSchedule
                // passes null here.
                intent.putExtra("user_schedule_session_list", sessionList);
                intent.putExtra("user_schedule_reset_type", resetType);
                intent.putExtra("user_schedule_id", userScheduleId);
                if (context instanceof Activity && needToResult) {
                    ((Activity) context).startActivityForResult(intent, requestCode);
                } else {
                    context.startActivity(intent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void openUserScheduleBackground(Context context, int requestCode, boolean needToResult) {
        if (context != null) {
            try {
                // No extras are added; the background screen opens as is.
                Intent intent = new Intent(context, UserScheduleBackgroundActivity.class);
                if (context instanceof Activity && needToResult) {
                    ((Activity) context).startActivityForResult(intent, requestCode);
                } else {
                    context.startActivity(intent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Open user schedule function activity by data
     */
    public static void openUserSchedule(Context context, UserScheduleData userScheduleData,
                                        int requestCode, boolean needToResult) {
        // A null context or null data silently does nothing.
        if (context != null && userScheduleData != null) {
            try {
                // VIP status is read once, before the branch, from the current user, and counts as
                // false when there is no current user.
                boolean isVip = UserSession.getCurrentUser() != null && UserSession.getCurrentUser().userIsVip();
                // The routing works like this: with no history, the intro screen opens. With
                // history and a schedule id greater than 0, the plan detail for that id opens.
                // With history but no usable schedule, VIP users get the template screen with
                // reset type 1 and others get the intro. For example, history true with id 0 for a
                // non-VIP user shows the intro.
                if (!userScheduleData.history_schedule) {
                    openUserScheduleIntro(context, requestCode, needToResult);
                } else {
                    UserScheduleData.UserSchedule userSchedule = userScheduleData.userSchedule;
                    if (userSchedule != null && userSchedule.id > 0) {
                        // Only the schedule id is passed; the template id 0, the null session list
                        // and reset type 0 tell the detail screen nothing else.
                        openUserSchedulePlanDetail(context, 0, null, 0, userSchedule.id, requestCode, needToResult);
                    } else {
                        if (isVip) {
                            openUserScheduleTemplate(context, 1, 0, requestCode, needToResult);
                        } else {
                            openUserScheduleIntro(context, requestCode, needToResult);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void openPartnerRank(Context context, int requestCode, boolean needToResult) {
        if (context != null) {
            try {
                Intent intent = new Intent(context, PartnerRankActivity.class);
                if (context instanceof Activity && needToResult) {
                    ((Activity) context).startActivityForResult(intent, requestCode);
                } else {
                    context.startActivity(intent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void openSystemNoticeAtPosition(Context context, int requestCode, boolean needToResult) {
        try {
            if (context != null) {
                Intent intent = new Intent(context, SystemNoticeActivity.class);
                // The fixed position 1 is the only difference from openSystemNotice.
                intent.putExtra("position", 1);
                if (context instanceof Activity && needToResult) {
                    ((Activity) context).startActivityForResult(intent, requestCode);
                } else {
                    context.startActivity(intent);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Creates the intent for the personal tab; with the body fat scale enabled it checks login and the bound devices
    public static Intent createPersonalTabIntent(Context context) {
        // The body fat scale is enabled only when CommonUtil.isApiLevel18OrAbove() holds and the
        // startup client config has a non-null config_list with show_body_fat_scale set.
        boolean showBodyFat = CommonUtil.isApiLevel18OrAbove()
                && StartupConfigManager.getClientConfig().config_list != null
                && StartupConfigManager.getClientConfig().config_list.show_body_fat_scale;
        // With the feature off, no login is needed, and the method returns the plain "personal"
        // tab intent.
        if (!showBodyFat) {
            return FrameworkActivity.createTabIntent(context, BottomTabConfig.create("personal"));
        }

        // With the feature on, the result depends on login. When requireLogin returns false the
        // method returns null, so callers must null-check before starting the intent.
        if (UserSession.requireLogin(context)) {
            // The saved device list is read as JSON from the "user_binding_device" prefs file,
            // keyed by the current user id, with an empty default.
            String deviceJson = AppPrefs.getStringFromFile(context, "user_binding_device", MemberManager.getInstance().getUserId(), "");
            List<BindDeviceBean> bindDeviceBeans = (List<BindDeviceBean>) GsonUtil.parseJson(deviceJson, new TypeToken<List<BindDeviceBean>>() {
            }.getType());
            // A parsed list with at least one device leads to the health center. A null or empty
            // parse result leads to the device-binding screen.
            if (bindDeviceBeans != null && bindDeviceBeans.size() > 0) {
                return HealthCenterActivity.createIntent(context);
            } else {
                return BindingDeviceActivity.createIntent(context);
            }
        } else {
            return null;
        }
    }

    // The forms that other screens call these pages by

    /** The main screen, when a link leads nowhere else. */
    public static void openFallbackPage(Context context, int requestCode, boolean isForResult) {
        // This method has no try/catch; it launches FrameworkActivity's default intent with the
        // usual result rule.
        if (context == null) return;
        Intent intent = FrameworkActivity.createIntent(context);
        if (context instanceof Activity && isForResult) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent);
        }
    }

    public static void openCourseDetail(Context context, int practiceType, int id, String categoryId, int activityId,
                                        int requestCode, boolean isForResult, ABTestBean abTestBean) {
        // Forwards to openTrainingDetail unchanged, so isUserSchedule stays false.
        openTrainingDetail(context, practiceType, id, categoryId, activityId, requestCode, isForResult, abTestBean);
    }

    /** The page to earn Yobi on (when there are too few), answering the given request code. */
    public static void openPage(Context context, int requestCode) {
        // Forwards to openSignedWebPageWithCallback, so login is required and a result is
        // requested only for a positive requestCode.
        openSignedWebPageWithCallback(context, requestCode);
    }

    public static void openTaskList(Context context, int requestCode) {
        // Goes to the same signed page as openPage, with identical behaviour.
        openSignedWebPageWithCallback(context, requestCode);
    }

    public static void openPoseDetail(Context context, String taskId, int order, boolean isForResult) {
        // Forwards to openPartnerTaskDetails, using order as the request code.
        openPartnerTaskDetails(context, taskId, order, isForResult);
    }

    public static void openTopicDetail(Context context, String subjectId, int requestCode, boolean isForResult) {
        // Opens the subject detail screen, not the topic details screen.
        openSubjectDetail(context, subjectId, requestCode, isForResult);
    }

    public static void openKolTeaching(Context context, String subjectId, int requestCode, boolean isForResult) {
        // This String overload of openKolTeaching opens a subject detail; the int-order overload
        // above opens the category list instead.
        openSubjectDetail(context, subjectId, requestCode, isForResult);
    }

    public static void openTopicDetails(Context context, String sessionId, int position, int requestCode, boolean isForResult) {
        // This five-argument overload of openTopicDetails goes to openSessionDetail, not
        // TopicDetailsActivity; overload resolution by parameter types decides which screen opens.
        openSessionDetail(context, sessionId, position, requestCode, isForResult);
    }

    public static void openSourceDetail(Context context, String planId, int planType, String pachong_act_id, int requestCode, boolean isForResult, ABTestBean testBean) {
        // Forwards unchanged to openPlanDetail, so planType picks the screen in the same way.
        openPlanDetail(context, planId, planType, pachong_act_id, requestCode, isForResult, testBean);
    }

    public static void openVipPage(Context context, int isMembershipTab, int planId, int activityId, boolean needLogin, int type) {
        // Forwards to openVipCenterAfterLogin, where only context and type affect the page opened.
        openVipCenterAfterLogin(context, isMembershipTab, planId, activityId, needLogin, type);
    }

    public static void openVip(Context context, int isMembershipTab, int planId, int activityId, boolean needLogin, int type, boolean isForResult) {
        // Forwards to openVipCenterAfterLogin; whether a result is requested is decided there, by
        // the context type alone.
        openVipCenterAfterLogin(context, isMembershipTab, planId, activityId, needLogin, type);
    }

    public static void openSession(Context context, int isMembershipTab, int planId, int activityId, boolean needLogin, int type, boolean isForResult) {
        // Despite its name, this opens the VIP center through openVipCenterAfterLogin, not a
        // session screen.
        openVipCenterAfterLogin(context, isMembershipTab, planId, activityId, needLogin, type);
    }

    public static void openWebPage(Context context, String url, boolean isNeedLogin, String title, int columnId, int requestCode, boolean isForResult) {
        // Forwards to openWebBrowser, so the URL's query flags still apply.
        openWebBrowser(context, url, isNeedLogin, title, columnId, requestCode, isForResult);
    }

    public static void openSessionPlayer(Context context, String planName, String planIntro, String avatar, String imageBg, int serieType,
                                         YogaPlanData yogaPlanData, YogaPlanDetailData planDetailData, int planId, int dayId, int sessionPos,
                                         int totalNum, String sessionMark, TrainingToPlayBean trainToPlayBean, int requestCode, boolean isForResult) {
        // Forwards every argument unchanged to playYogaPlan, including its network and mobile-data
        // checks.
        playYogaPlan(context, planName, planIntro, avatar, imageBg, serieType, yogaPlanData, planDetailData, planId, dayId, sessionPos,
                totalNum, sessionMark, trainToPlayBean, requestCode, isForResult);
    }

    /** Plays a video (a preview, say) given by its address, in the player of the plan's kind. */
    public static void openVideo(Context context, String planName, String planIntro, String avatar, String imageBg, int serieType,
                                 YogaPlanData yogaPlanData, YogaPlanDetailData planDetailData, int planId, int dayId, int sessionPos,
                                 String sessionMark, TrainingToPlayBean trainToPlayBean, int requestCode, boolean isForResult) {
        // Calls playYogaPlan with totalNum fixed at 0, so the same network checks and the type-4
        // bypass apply.
        playYogaPlan(context, planName, planIntro, avatar, imageBg, serieType, yogaPlanData, planDetailData, planId, dayId, sessionPos,
                0, sessionMark, trainToPlayBean, requestCode, isForResult);
    }

    public static void openWebPage(Context context, String planName, String planIntro, String avatar, String imageBg, int serieType,
                                   YogaPlanData yogaPlanData, YogaPlanDetailData planDetailData, int planId, int dayId, int sessionPos,
                                   String sessionMark, TrainingToPlayBean trainToPlayBean, int requestCode, boolean isForResult) {
        // This overload of openWebPage takes plan arguments rather than a URL and plays through
        // openVideo; it never opens a web page.
        openVideo(context, planName, planIntro, avatar, imageBg, serieType, yogaPlanData, planDetailData, planId, dayId, sessionPos,
                sessionMark, trainToPlayBean, requestCode, isForResult);
    }
}
