/*
 * Shows the app's startup popups on the main screen, one at a time. enqueueStartupPopups adds
 * numbered SessionTimer tasks to the TaskManager singleton. Each task pairs a condition, usually
 * that a given ViewPager tab is current, with an action that tries to show one popup or page and
 * returns whether it did. The show methods back off while the shared static dialogShowing flag is
 * set, and set it once their popup is up. Their dismiss paths clear the flag and usually call
 * TaskManager back with the task id the popup was queued under. Exchange codes, level updates and
 * red-dot popups also arrive through network callbacks and public entry points outside that queue.
 */
package com.rendalor.h2.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.rendalor.cn.R;
import com.rendalor.cn.components.yogahttp.ApiUrls;
import com.rendalor.cn.components.yogahttp.HttpCallBack;
import com.rendalor.cn.components.yogahttp.YogaHttpCommonRequest;
import com.rendalor.cn.model.bean.ABTestBean;
import com.rendalor.cn.model.bean.BoxInfo;
import com.rendalor.cn.model.bean.CheckVersionBean;
import com.rendalor.cn.model.bean.FeedBackNpsEntity;
import com.rendalor.cn.model.bean.FeedBackNpsLocalRecord;
import com.rendalor.cn.model.bean.LevelUpdate;
import com.rendalor.cn.model.bean.OnlineTrainingCouponBean;
import com.rendalor.cn.model.bean.RedDotForm;
import com.rendalor.cn.model.bean.YogaJumpBean;
import com.rendalor.cn.module.personal.EnterpriseActiveActivity;
import com.rendalor.cn.user.YogaJumpHelper;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.utils.GrayUpgradeManager;
import com.rendalor.cn.widget.dialog.LevelUpdateDialog;
import com.rendalor.cn.widget.dialog.NpsFeedbackDialog;
import com.rendalor.cn.widget.dialog.SweetAlertDialog;
import com.rendalor.cn.widget.dialog.UpdateDialog;
import com.rendalor.cn.widget.dialog.UserLevelUpdateDialog;
import com.rendalor.cn.widget.dialog.YogaCommonDialog;
import com.rendalor.cn.widget.dialog.YomiDialog;
import com.rendalor.h2.components.analytics.AdAnalytics;
import com.rendalor.h2.components.analytics.ClickAnalytics;
import com.rendalor.h2.components.analytics.PageviewAnalytics;
import com.rendalor.h2.components.datastore.DataStore;
import com.rendalor.h2.components.observer.ApiObserver;
import com.rendalor.h2.components.toast.ToastUtil;
import com.rendalor.h2.model.BadgeDispatchForm;
import com.rendalor.h2.model.NewUserPayOnBoardingBean;
import com.rendalor.h2.model.PopWindow;
import com.rendalor.h2.model.StartUpPopBeanKt;
import com.rendalor.h2.permission.PermissionsUtil;
import com.rendalor.h2.ui.FrameworkActivity;
import com.rendalor.h2.ui.course.session.SessionTimer;
import com.rendalor.h2.ui.course.session.TaskManager;
import com.rendalor.h2.ui.sign.onboarding.PerfectTargetActivity;
import com.rendalor.h2.ui.sign.onboarding.ab5.PerfectTargetAb5SkuPayActivity;
import com.rendalor.h2.util.sensor.SourceCache;
import com.rendalor.h2.util.sensor.VipSourceUtil;
import com.evvavo.http.YogaHttp;
import com.evvavo.http.exception.ApiException;
import com.evvavo.http.exception.YogaApiException;
import com.evvavo.http.model.HttpParams;
import com.evvavo.http.scheduler.RxScheduler;
import com.evvavo.http.utils.GsonUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * All state is static, so the flags are shared by every activity that uses these methods. Callers
 * are expected to be on the main thread, since dialogs are built and shown directly.
 */
public class StartupDialogManager {

    /**
     * Single guard that keeps two popups from being shown at once. Each show method returns early
     * when it is true. Dismiss, submit or cancel callbacks set it back to false. It is public, so
     * code outside this class can also read or reset it.
     */
    public static boolean dialogShowing;
    /**
     * Holds an exchange code the user chose to redeem while not logged in. hasPendingExchange
     * marks it as waiting, and handlePendingExchange consumes both on a later check.
     */
    public static String pendingExchangeCode;
    public static boolean hasPendingExchange;
    /**
     * Level-update payload stored by checkLevelUpdate and read once by showLevelUpdateDialog. That
     * method nulls it after use, so each payload is shown at most once.
     */
    private static LevelUpdate pendingLevelUpdate;

    /**
     * Main entry point when the home screen starts. The cache refresh is deferred 3 seconds on the
     * main looper. The badge request and task queueing run immediately, so queueing does not wait
     * for the refresh.
     */
    public static void showStartupDialogs(FrameworkActivity activity) {
        // 延迟 3 秒更新
        AndroidSchedulers.mainThread().createWorker().schedule(() -> resetUserCache(), 3, TimeUnit.SECONDS);

        // 加载徽章列表
        loadBadgeList();

        // 将启动弹窗加入队列
        enqueueStartupPopups(activity);
    }

    /**
     * Runs on the main thread because it is scheduled through AndroidSchedulers.mainThread().
     */
    private static void resetUserCache() {
        GrayUpgradeManager.getInstance().updateLocation();
    }

    /**
     * Returns without effect when another popup is showing or there is no context. In that case
     * the code that was just validated is not offered again, because validateExchangeCode has
     * already cleared it.
     */
    private static void showExchangeCodeDialog(Context context, String mExchangeCode) {
        if (dialogShowing || null == context) return;

        YogaCommonDialog dialog = YogaCommonDialog.newBuilder(context)
                .setMessage("发现您有一个兑换码，可进入兑换页进行兑换")
                .setCancelText(context.getString(R.string.cancel))
                .setSubmitText(context.getString(R.string.to_exchange))
                .setCancelListener(() -> trackExchangeCancel(context))
                .setSubmitListener(() -> onExchangeClick(context, mExchangeCode)).build();
        // The dismiss listener is attached after show(). dialogShowing is set right after show()
        // as well, so no other popup can start while this one is visible.
        dialog.show();
        PageviewAnalytics.create("350").track();
        dialogShowing = true;
        dialog.setOnDismissListener(dialog1 -> onExchangeDialogDismiss(dialog1));
    }

    private static void trackExchangeCancel(Context context) {
        ClickAnalytics.create(483).setClickSourceUrl(context.getString(R.string.cancel)).track();
    }

    /**
     * requireLogin decides the path. When it returns true, the redeem page opens with the code as
     * the "id" extra. When it returns false, the code is parked in the static fields so
     * handlePendingExchange can open the page after a later check.
     */
    private static void onExchangeClick(Context context, String mExchangeCode) {
        ClickAnalytics.create(483).setClickSourceUrl(context.getString(R.string.to_exchange)).track();
        if (UserUtil.requireLogin(context)) {
            Intent intent = new Intent(context, EnterpriseActiveActivity.class);
            intent.putExtra("id", mExchangeCode);
            context.startActivity(intent);
        } else {
            pendingExchangeCode = mExchangeCode;
            hasPendingExchange = true;
        }
    }

    /**
     * Clears the guard first, then tells TaskManager that task 3 (the exchange-code task queued in
     * enqueueStartupPopups) is finished.
     */
    private static void onExchangeDialogDismiss(DialogInterface dialog1) {
        dialogShowing = false;
        TaskManager.Companion.getInstance().operate(3);
    }

    /**
     * Clears the stored code before the network call, so the same code is never validated twice
     * even if the request fails. A result other than "1" shows no dialog and advances task 3.
     */
    public static void validateExchangeCode(final Context context, final String mExchangeCode) {
        ExchangeCodeHelper.clear();
        //获取到兑换码
        YogaHttpCommonRequest.checkCouponCode(mExchangeCode, new ApiObserver() {
            @Override
            public void onNext(Object o) {
                // The observer's payload is cast to String and parsed as JSON text. A non-String
                // payload would throw ClassCastException here rather than reach the JSONException
                // handler.
                handleExchangeResult((String) o);
            }

            public void handleExchangeResult(String data) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    // getString throws JSONException when "result" is missing. The catch below
                    // then advances task 3, just as a non-"1" result does.
                    String result = jsonObject.getString("result");
                    if (result.equals("1")) {
                        //该兑换码有效
                        showExchangeCodeDialog(context, mExchangeCode);
                    } else {
                        TaskManager.Companion.getInstance().operate(3);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    TaskManager.Companion.getInstance().operate(3);
                }
            }

            @Override
            public void onError(YogaApiException e) {
                super.onError(e);
                TaskManager.Companion.getInstance().operate(3);
            }

        });
    }

    /**
     * Does nothing while a popup is visible. Otherwise the actual check runs 500 ms later on the
     * main thread.
     */
    public static void checkPendingExchange(Context context) {
        if (dialogShowing) return;

        AndroidSchedulers.mainThread().createWorker().schedule(() -> handlePendingExchange(context), 500, TimeUnit.MILLISECONDS);
    }

    /**
     * Two paths. If a code was parked by onExchangeClick, it is consumed: the page opens only if
     * the user is now logged in, and the code is cleared either way. Otherwise a stored code is
     * validated only when it starts with "#". For example, "#A1B2" is sent to the server, while
     * "A1B2" or an empty value is ignored.
     */
    private static void handlePendingExchange(Context context) {
        if (hasPendingExchange && !TextUtils.isEmpty(pendingExchangeCode)) {
            // The flag is reset before the login check, so a parked code gets one attempt. If the
            // user is still logged out, the code is dropped.
            hasPendingExchange = false;
            if (UserUtil.isLogin()) {
                Intent intent = new Intent(context, EnterpriseActiveActivity.class);
                intent.putExtra("id", pendingExchangeCode);
                context.startActivity(intent);
            }
            pendingExchangeCode = "";
        } else {
            String mExchangeCode = ExchangeCodeHelper.getCode();
            if (!TextUtils.isEmpty(mExchangeCode) && mExchangeCode.startsWith("#")) {
                validateExchangeCode(context, mExchangeCode);
            }
        }
    }

    /**
     * Returns true only when the dialog was actually shown. That value flows back to TaskManager
     * through shouldShowNotifyPermission and showNotifyPermission.
     */
    private static boolean showNotifyPermissionDialog(FrameworkActivity activity) {
        if (dialogShowing || null == activity) return false;
        Resources resource = activity.getResources();
        YomiDialog dialog = YomiDialog.builder(activity)
                .setIconResId(R.drawable.img_scale_dialog_no_notice)
                .setTitleText(resource.getString(R.string.permission_notify_dialog_title))
                .setContentText(resource.getString(R.string.permission_notify_dialog_content))
                .setRemindText("")
                .setSubmitText(resource.getString(R.string.permission_notify_dialog_btn))
                .setSubmitListener(() -> openAppSettings(activity)).build();
        dialog.show();
        dialogShowing = true;
        dialog.setOnDismissListener(dialog1 -> onNotifyDialogDismiss(dialog1));
        return true;
    }

    private static void openAppSettings(FrameworkActivity activity) {
        Intent intent = new Intent();
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        Uri uri = Uri.fromParts("package", "com.rendalor.cn", null);
        intent.setData(uri);
        activity.startActivity(intent);
    }

    /**
     * Clears the guard and advances task 4, the notification-permission task.
     */
    private static void onNotifyDialogDismiss(DialogInterface dialog1) {
        dialogShowing = false;
        TaskManager.Companion.getInstance().operate(4);
    }

    /**
     * Rate-limits the notification prompt with a counter stored under "yoga_notify", which starts
     * at 1. The counter only moves while notifications are off and activity.pageScrollable is
     * true, and each such call adds one and clears pageScrollable. The prompt shows only when the
     * pre-increment value satisfies checkNum % 3 == 1 and checkNum <= 7. Traced: 1 shows, 2 and 3
     * skip, 4 shows, 5 and 6 skip, 7 shows. 8 and later never show; 10 passes the modulo test but
     * fails the <= 7 bound.
     */
    private static boolean shouldShowNotifyPermission(FrameworkActivity activity) {
        // 检测通知权限
        boolean firstCheck = !PermissionsUtil.isNotificationEnabled();
        // Reads the last stored timestamp, defaulting to 0. The CommonUtil helpers turn it into a
        // difference, and any nonzero result rewrites the timestamp with the current time. This
        // happens before and regardless of the permission check.
        long date = PersistenceUtils.getLong2("push_permission_upload_time", 0);
        long diffDay = CommonUtil.formatYearMonthSeconds(CommonUtil.formatDateMillis(date));
        if (diffDay != 0) {
            PersistenceUtils.putLong("push_permission_upload_time", System.currentTimeMillis());
        }
        if (firstCheck) {
            // Clearing pageScrollable in both branches means one startup pass counts at most once.
            // The flag must be set true again elsewhere before the counter can move.
            if (activity.pageScrollable) {
                int checkNum = SpUtil.getInt("yoga_notify", 1);
                if (checkNum % 3 == 1 && checkNum <= 7) {
                    if (activity.pageScrollable) {
                        SpUtil.putInt("yoga_notify", (checkNum + 1));
                        activity.pageScrollable = false;
                    }
                    return showNotifyPermissionDialog(activity);
                } else {
                    if (activity.pageScrollable) {
                        SpUtil.putInt("yoga_notify", (checkNum + 1));
                        activity.pageScrollable = false;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Shows a one-time invite popup from JSON saved under "show_invite_dialog". The method returns
     * quietly when the value is empty or cannot be parsed into InviteeRegister.
     */
    public static void showInviteDialog(Context context) {
        String showData = SpUtil.getString("show_invite_dialog");
        if (dialogShowing || null == context || TextUtils.isEmpty(showData)) {
            return;
        }
        final PopWindow.InviteeRegister invitee = GsonUtil.parseJson(showData, PopWindow.InviteeRegister.class);
        if (invitee == null) {
            return;
        }
        SweetAlertDialog inviteeDialog = new SweetAlertDialog(context,
                0, new SweetAlertDialog.SweetAlertListener() {
            @Override
            public void onClickShow() {
                YogaJumpBean yogaJumpBean = new YogaJumpBean();
                yogaJumpBean.mYogaJumpContent = new YogaJumpBean.YogaJumpContent();
                //获取跳转信息
                yogaJumpBean.mYogaJumpSourceType = invitee.link_type;
                // link_content fills both the content id and the link. Which one YogaJumpHelper
                // uses depends on link_type.
                yogaJumpBean.mYogaJumpContent.mYogaJumpContentId = invitee.link_content;
                yogaJumpBean.mYogaJumpContent.mYogaJumpContentLink = invitee.link_content;
                yogaJumpBean.mYogaJumpContent.mYogaJumpConetntTitle = "";
                //调用跳转页面接口
                YogaJumpHelper.getInstance();
                YogaJumpHelper.jump(context, yogaJumpBean, 0, false);
            }

            @Override
            public void onDialogDismiss() {
            }

            @Override
            public void onClickClose() {
            }
        }, invitee.img, invitee.extension_type == 1);
        inviteeDialog.setCancelable(false);
        inviteeDialog.setCanceledOnTouchOutside(false);
        inviteeDialog.show();
        // The saved JSON is erased right after show(), so the invite appears at most once even if
        // the app restarts before dismissal.
        SpUtil.putString("show_invite_dialog", null);
        dialogShowing = true;
        inviteeDialog.setOnDismissListener(dialog -> onInviteDialogDismiss(dialog));
    }

    /**
     * Only clears the guard. No TaskManager task is advanced here, because the invite is not part
     * of the startup queue built in this class.
     */
    private static void onInviteDialogDismiss(DialogInterface dialog) {
        dialogShowing = false;
    }

    /**
     * Shows a server-driven operation popup and returns whether it appeared. The body is wrapped
     * in a catch-all, so any exception while building or showing yields false. In that case
     * dialogShowing stays false unless show() itself had already succeeded.
     */
    public static boolean showOperationPopup(Context context, BoxInfo boxInfo) {
        try {
            if (dialogShowing || null == context || boxInfo == null) {
                return false;
            }
            // The box is marked as shown before analytics and display. This runs even if a later
            // step throws and the method returns false.
            boxInfo.hasShow();
            // Time-limited welfare popups report a page view. Other popups report an ad view,
            // tagged with page type, test id and user group.
            if (boxInfo.isTimeLimitWealPopup) {
                //限时福利弹窗展示埋点
                PageviewAnalytics.create("346").track();
            } else {
                AdAnalytics.create("379", 0, String.valueOf(boxInfo.id))
                        .setAdPageType(boxInfo.pageType)
                        .setDetailTestId(boxInfo.test_version_id)
                        .setDyUserGroupSliceId(boxInfo.getReportUserType())
                        .track("view_operation_tips");
            }

            SweetAlertDialog mDialog = new SweetAlertDialog(context, 0,
                    new SweetAlertDialog.SweetAlertListener() {
                        @Override
                        public void onClickShow() {
                            // The source id recorded before the jump depends on the popup kind:
                            // 30147 for a time-limited popup and 30142 otherwise, paired with the
                            // box id.
                            VipSourceUtil.getInstance().recordSourceId(boxInfo.isTimeLimitWealPopup ? 30147 : 30142, boxInfo.id);
                            YogaJumpBean yogaJumpBean = new YogaJumpBean();
                            yogaJumpBean.mYogaJumpContent = new YogaJumpBean.YogaJumpContent();
                            //获取跳转信息
                            yogaJumpBean.mYogaJumpSourceType = boxInfo.sourceType;
                            yogaJumpBean.mYogaJumpContent.mYogaJumpContentId = boxInfo.content.id;
                            yogaJumpBean.mYogaJumpContent.mYogaJumpContentLink = boxInfo.content.link;
                            yogaJumpBean.mYogaJumpContent.mTopicInfoList = boxInfo.content.topic_list;
                            yogaJumpBean.mYogaJumpContent.mYogaJumpContentNeedLogin = boxInfo.content.need_login;
                            yogaJumpBean.mYogaJumpContent.mYogaJumpConetntTitle = "";

                            // A test_version_id of "-1" means no A/B extra is attached. Any other
                            // value, including null, attaches ABTestBean.getInstance for that id.
                            if (!"-1".equals(boxInfo.test_version_id)) {
                                yogaJumpBean.mYogaJumpContent.mYogaJumpExtra = ABTestBean.getInstance(boxInfo.test_version_id);
                            }
                            //调用跳转页面接口
                            YogaJumpHelper.jump(context, yogaJumpBean, 0, false);
                            if (boxInfo.isTimeLimitWealPopup) {
                                //限时福利弹窗参与按钮埋点
                                ClickAnalytics.create(473).setClickSourceUrl("参与按钮").track();
                            } else {
                                AdAnalytics.create("379", 0, String.valueOf(boxInfo.id))
                                        .setAdPageType(boxInfo.pageType)
                                        .setDetailTestId(boxInfo.test_version_id)
                                        .setDyUserGroupSliceId(boxInfo.getReportUserType())
                                        .track("click_operation_tips");
                            }
                        }

                        @Override
                        public void onDialogDismiss() {
                            TaskManager.Companion.getInstance().operate(15);
                        }

                        @Override
                        public void onClickClose() {
                            if (boxInfo.isTimeLimitWealPopup) {
                                //限时福利弹窗关闭按钮埋点
                                ClickAnalytics.create(473).setClickSourceUrl("关闭按钮").track();
                            }
                        }
                    }, boxInfo.image, boxInfo.extension_type == 1);

            mDialog.show();
            dialogShowing = true;
            mDialog.setOnDismissListener(dialog -> onOperationPopupDismiss(dialog));

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Clears the guard and advances task 15, the id this popup reports under.
     */
    private static void onOperationPopupDismiss(DialogInterface dialog) {
        dialogShowing = false;
        TaskManager.Companion.getInstance().operate(15);
    }

    /**
     * The update dialog cannot be cancelled by back press or outside touch, so it closes only
     * through its own controls. checkVersionBean.force is handed to setUpdateType to choose the
     * dialog's mode.
     */
    private static boolean showUpdateDialog(FrameworkActivity activity, CheckVersionBean checkVersionBean) {
        if (dialogShowing || null == activity || null == checkVersionBean) {
            return false;
        }
        UpdateDialog updateDialog = new UpdateDialog(activity);
        updateDialog.setCancelable(false);
        updateDialog.setCanceledOnTouchOutside(false);
        updateDialog.setUpdateListener(s -> openMarket(checkVersionBean, activity, s));
        updateDialog.setVersionInfo(checkVersionBean.version, checkVersionBean.desc);
        updateDialog.setUpdateType(checkVersionBean.force);
        updateDialog.show();
        dialogShowing = true;
        updateDialog.setOnDismissListener(dialog -> onUpdateDialogDismiss(dialog));
        return true;
    }

    private static void openMarket(CheckVersionBean checkVersionBean, FrameworkActivity activity, String s) {
        try {
            if (checkVersionBean.force != 1) {
                PersistenceUtils.putLong("is_close_gray_dialog", System.currentTimeMillis());
            }
            activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + activity.getPackageName())));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Advances task 5, the app-update task, and clears the guard.
     */
    private static void onUpdateDialogDismiss(DialogInterface dialog) {
        TaskManager.Companion.getInstance().operate(5);
        dialogShowing = false;
    }

    /**
     * Shows a red-dot operation popup and returns whether it appeared. hasShow() runs before the
     * availability check, so a red dot is marked shown even when its window is not available and
     * false is returned.
     */
    public static boolean showRedDotPopup(final RedDotForm.RedDot redDot, Context context) {
        if (dialogShowing || null == context || null == redDot) {
            return false;
        }
        redDot.hasShow();
        if (!redDot.getWindows().available()) {
            return false;
        }
        redDot.sensorsClickRedWindow(redDot, "view_operation_tips");
        SweetAlertDialog mDialog = new SweetAlertDialog(context, 0, new SweetAlertDialog.SweetAlertListener() {
            @Override
            public void onClickShow() {
                redDot.sensorsClickRedWindow(redDot, "click_operation_tips");
                YogaJumpBean yogaJumpBean = new YogaJumpBean();
                yogaJumpBean.mYogaJumpContent = new YogaJumpBean.YogaJumpContent();
                //获取跳转信息
                yogaJumpBean.mYogaJumpSourceType = redDot.getWindows().link_type;
                yogaJumpBean.mYogaJumpContent.mYogaJumpContentId = redDot.getWindows().link_content;
                yogaJumpBean.mYogaJumpContent.mYogaJumpContentLink = redDot.getWindows().link_content;
                yogaJumpBean.mYogaJumpContent.mTopicInfoList = redDot.getWindows().topic_list;
                yogaJumpBean.mYogaJumpContent.mYogaJumpConetntTitle = "";
                yogaJumpBean.mYogaJumpContent.mYogaJumpContentVipSourceType = redDot.mSourceType;

                if (!"-1".equals(redDot.test_version_id)) {
                    yogaJumpBean.mYogaJumpContent.mYogaJumpExtra = ABTestBean.getInstance(redDot.test_version_id);
                }
                // Only for page type 19 with link type 4 does the jump also record source 16 with
                // this red dot's id in SourceCache.
                if (redDot.pageType == 19) {
                    if (redDot.getWindows().link_type == 4) {
                        SourceCache.getInstance().setSource(16, redDot.id);
                    }
                }
                //调用跳转页面接口
                YogaJumpHelper.jump(context, yogaJumpBean, 0, false);
            }

            @Override
            public void onClickClose() {
                AdAnalytics.create("0", 0, redDot.id + "")
                        .setAdPageType(redDot.pageType)
                        .setDetailTestId(redDot.test_version_id)
                        .setDyUserGroupSliceId(redDot.getReportUserType())
                        .track("close_operation_tips");
            }


            @Override
            public void onDialogDismiss() {
                // Cancels task 11 for this red dot's page type. The dialog's own dismiss listener
                // below does the same.
                TaskManager.Companion.getInstance().cancelTasks(11, redDot.pageType);
            }
        }, redDot.getWindows().image, redDot.getWindows().extension_type == 1);
        // Not cancelable by back press or outside touch, so dismissal goes through the dialog's
        // buttons.
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.show();
        dialogShowing = true;
        mDialog.setOnDismissListener(dialog -> onRedDotDismiss(redDot, context, dialog));
        return true;
    }

    /**
     * After cancelling task 11 and clearing the guard, checks for a stored exchange code.
     * Dismissing a red-dot popup can therefore lead straight into exchange-code validation when a
     * "#"-prefixed code is waiting.
     */
    private static void onRedDotDismiss(RedDotForm.RedDot redDot, Context context, DialogInterface dialog) {
        TaskManager.Companion.getInstance().cancelTasks(11, redDot.pageType);
        dialogShowing = false;
        String mExchangeCode = ExchangeCodeHelper.getCode();
        if (!TextUtils.isEmpty(mExchangeCode) && mExchangeCode.startsWith("#")) {
            validateExchangeCode(context, mExchangeCode);
        }
    }

    /**
     * Needs both the NPS survey entity and its local record in DataStore, keyed by their class
     * names, and the record must report needShow(). With either missing or needShow() false,
     * nothing is shown and false is returned.
     */
    private static boolean showFeedbackNpsDialog(Context context) {
        if (dialogShowing || null == context) return false;

        FeedBackNpsEntity feedbackEntity = DataStore.getInstance().get(FeedBackNpsEntity.class.getName(), FeedBackNpsEntity.class);
        FeedBackNpsLocalRecord recordEntity = DataStore.getInstance().get(FeedBackNpsLocalRecord.class.getName(), FeedBackNpsLocalRecord.class);
        if (feedbackEntity != null && recordEntity != null && recordEntity.needShow()) {
            // The guard is set, and the record is persisted as shown with the current time, before
            // the dialog is built. The survey counts as shown even if building or showing fails
            // afterwards.
            dialogShowing = true;
            recordEntity.setHasShow(true);
            recordEntity.setLastShowTime(System.currentTimeMillis());
            DataStore.getInstance().put(FeedBackNpsLocalRecord.class.getName(), recordEntity);

            NpsFeedbackDialog.Builder builder = new NpsFeedbackDialog.Builder(context)
                    .setSubmitListener((score, selectCheckBoxArray, feedbackText) ->
                            onFeedbackSubmit(score, selectCheckBoxArray, feedbackText))
                    .setCancelListener(() -> onFeedbackDismiss())
                    .setFeedbackEntity(feedbackEntity);

            // No dismiss listener is attached here. The guard is cleared only through the submit
            // or cancel callbacks wired into the builder.
            Dialog dialog = builder.build();
            dialog.show();
            return true;
        }
        return false;
    }

    /**
     * Clears the guard, confirms with a toast, sends the score, the selected options and the text,
     * then advances task 10. The toast appears before the request is sent, whatever its outcome.
     */
    private static void onFeedbackSubmit(int score, List selectCheckBoxArray, String feedbackText) {
        dialogShowing = false;
        ToastUtil.show(R.string.submit_success);
        YogaHttpCommonRequest.submitNps(score, selectCheckBoxArray, feedbackText);
        TaskManager.Companion.getInstance().operate(10);
    }

    private static void onFeedbackDismiss() {
        dialogShowing = false;
        TaskManager.Companion.getInstance().operate(10);
    }

    /**
     * Only for logged-in users. The callback ignores failures, and ignores responses that are null
     * or not available.
     */
    public static void checkLevelUpdate(FrameworkActivity activity) {
        if (!UserUtil.isLogin()) return;

        YogaHttp.get("user/level/getUpdateNotify")
                .execute(null, new HttpCallBack<LevelUpdate>() {
                    @Override
                    public void doOnSubscribe(Disposable disposable) {
                    }

                    @Override
                    public void onSuccess(LevelUpdate o) {
                        handleLevelUpdate(o);
                    }

                    public void handleLevelUpdate(LevelUpdate entity) {
                        if (entity == null || !entity.isAvailable()) return;

                        // The payload is stored statically because the SessionTimer action reads
                        // it later, not at enqueue time.
                        pendingLevelUpdate = entity;
                        // Existing type-12 tasks are removed first, so repeated checks leave at
                        // most one level-update task in the list. operateIfNotEmpty then asks
                        // TaskManager to act on task 12 right away.
                        TaskManager.Companion.getInstance().removeTasksOfType(12);
                        TaskManager.Companion.getInstance().getTaskList().add(new SessionTimer(
                                12,
                                0,
                                0,
                                () -> isFirstTabActive(activity),
                                () -> showLevelUpdate(activity)
                        ));
                        TaskManager.Companion.getInstance().operateIfNotEmpty(12);
                    }

                    @Override
                    public void onFail(ApiException ex) {
                    }

                    // The level-update task runs only while the first ViewPager tab is current.
                    private Boolean isFirstTabActive(FrameworkActivity activity) {
                        return activity.viewPager.getCurrentItem() == 0;
                    }

                    private Boolean showLevelUpdate(FrameworkActivity activity) {
                        return showLevelUpdateDialog((FragmentActivity) activity);
                    }
                });
    }

    /**
     * Reports the current login to the badge endpoint for logged-in users. task_json carries type
     * 2, progress 1, and login and report times in whole seconds. For example, a current time of
     * 1700000000123 ms is sent as 1700000000.
     */
    public static void loadBadgeList() {
        if (!UserUtil.isLogin()) return;

        HttpParams params = new HttpParams();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", 2);
            jsonObject.put("progress", 1);
            jsonObject.put("login_time", System.currentTimeMillis() / 1000L);
            jsonObject.put("report_time", System.currentTimeMillis() / 1000L);
            // The birthday is parsed as yyyy-MM-dd in the default time zone and sent in seconds,
            // but only when it is non-empty. A parse failure is caught, and the request still goes
            // out without birthday_time.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
            if (null != UserUtil.getCurrentUser() && null != UserUtil.getCurrentUser().birthDay
                    && !UserUtil.getCurrentUser().birthDay.isEmpty()) {
                jsonObject.put("birthday_time", formatter.parse(UserUtil.getCurrentUser().birthDay).getTime() / 1000L);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        params.put("task_json", jsonObject.toString());
        YogaHttp.get("user/new/badge/list")
                .baseUrl(ApiUrls.getApiUrl())
                .params(params)
                .generateObservable(BadgeDispatchForm.class)
                .compose(RxScheduler.applySchedulers())
                .subscribe(new ApiObserver());
    }

    /**
     * Uses UserLevelUpdateDialog, shown as a fragment, when level_update_type is 1, and
     * LevelUpdateDialog otherwise. Returns false up front when a popup is showing or no available
     * payload is stored.
     */
    private static boolean showLevelUpdateDialog(FragmentActivity activity) {
        if (dialogShowing || null == activity || null == pendingLevelUpdate || !pendingLevelUpdate.isAvailable()) {
            return false;
        }

        Dialog dialog;
        if (pendingLevelUpdate.level_update_array.level_update_type == 1) {
            UserLevelUpdateDialog upNewDialog = UserLevelUpdateDialog.newInstance(pendingLevelUpdate);
            upNewDialog.show(activity.getSupportFragmentManager(), UserLevelUpdateDialog.class.getName());
            dialog = upNewDialog.getDialog();
        } else {
            dialog = new LevelUpdateDialog(activity, pendingLevelUpdate);
            dialog.show();
        }

        // The payload is cleared whether or not a Dialog object is obtained, so a failed attempt
        // is not retried with the same data.
        pendingLevelUpdate = null;
        // When the fragment's getDialog() returns null, the method returns false without setting
        // dialogShowing or attaching the dismiss listener.
        if (dialog == null) return false;
        dialogShowing = true;
        dialog.setOnDismissListener(d -> onLevelUpdateDismiss(d));
        return true;
    }

    /**
     * Clears the guard and advances task 12.
     */
    private static void onLevelUpdateDismiss(DialogInterface d) {
        dialogShowing = false;
        TaskManager.Companion.getInstance().operate(12);
    }

    /**
     * Opens the new-user pay page instead of a dialog, when a logged-in user has a pop model
     * available. The current tab index is stored as task 2's value. dialogShowing is set so the
     * other show methods here back off while the page is up. Nothing in this class clears it for
     * this path.
     */
    private static boolean showPerfectTargetPayPopup(FrameworkActivity activity) {
        if (dialogShowing || null == activity || !UserUtil.isLogin()) {
            return false;
        }
        NewUserPayOnBoardingBean mBean = StartUpPopBeanKt.getPopShowModel();
        if (null == mBean) {
            return false;
        }
        activity.startActivity(PerfectTargetAb5SkuPayActivity.createIntentWithBean(activity, mBean));
        activity.overridePendingTransition(R.anim.anim_translate_9, R.anim.anim_translate_10);
        TaskManager.Companion.getInstance().setTaskValue(2, activity.viewPager.getCurrentItem());
        dialogShowing = true;
        return true;
    }

    /**
     * Drops a fetched level update so a queued task-12 action finds nothing and returns false.
     */
    public static void clearPendingLevelUpdate() {
        pendingLevelUpdate = null;
    }

    /**
     * Builds the startup queue in a fixed order. Task 1 is registration onboarding. Task 2 is the
     * pay popup, added only for a known user whose isRegister is false. Tasks 3 to 6 are exchange
     * code, notification permission, app update and account binding. Tasks 8 and 9 are training
     * coupon and upgrade notice. Task 10 is NPS feedback. Tasks 1 and 2 have conditions that
     * always pass. Task 10 waits for tab 4, and the rest need tab 0.
     */
    public static void enqueueStartupPopups(FrameworkActivity activity) {
        enqueueRegisterTask(activity);

        if (UserUtil.getCurrentUser() != null && !UserUtil.getCurrentUser().isRegister) {
            TaskManager.Companion.getInstance().getTaskList().add(new SessionTimer(
                    2,
                    0,
                    -1,
                    () -> isAlwaysTrue(),
                    () -> showPerfectTargetPay(activity)
            ));
        }

        TaskManager.Companion.getInstance().getTaskList().add(new SessionTimer(
                3,
                0,
                0,
                () -> isFirstTab(activity),
                () -> handlePendingExchangeCode(activity)
        ));

        TaskManager.Companion.getInstance().getTaskList().add(new SessionTimer(
                4,
                0,
                0,
                () -> isFirstTabFlag(activity),
                () -> showNotifyPermission(activity)
        ));

        TaskManager.Companion.getInstance().getTaskList().add(new SessionTimer(
                5,
                0,
                0,
                () -> isFirstTabCheck(activity),
                () -> checkAppUpdateDialog(activity)
        ));

        TaskManager.Companion.getInstance().getTaskList().add(new SessionTimer(
                6,
                0,
                0,
                () -> isFirstTabCheck2(activity),
                () -> startNextActivity(activity)
        ));

        // The coupon action is the activity's own method, and its condition also requires the
        // persisted coupon flag and a non-null coupon bean.
        TaskManager.Companion.getInstance().getTaskList().add(new SessionTimer(
                8,
                0,
                0,
                () -> shouldShowTrainingCoupon(activity),
                activity::showOnlineTrainingCoupon
        ));

        TaskManager.Companion.getInstance().getTaskList().add(new SessionTimer(
                9,
                0,
                0,
                () -> isFirstTabCheck3(activity),
                () -> shouldShowNotice(activity)
        ));

        TaskManager.Companion.getInstance().getTaskList().add(new SessionTimer(
                10,
                0,
                4,
                () -> isMineTabSelected(activity),
                () -> showFeedbackNps(activity)
        ));
    }

    private static Boolean isAlwaysTrue() {
        return true;
    }

    private static Boolean showPerfectTargetPay(FrameworkActivity activity) {
        return showPerfectTargetPayPopup(activity);
    }

    private static Boolean isFirstTab(FrameworkActivity activity) {
        return activity.viewPager.getCurrentItem() == 0;
    }

    /**
     * Returns true as soon as validation starts, before the server answers. The exchange dialog
     * may still not appear, in which case validateExchangeCode advances task 3 itself.
     */
    private static Boolean handlePendingExchangeCode(FrameworkActivity activity) {
        String mExchangeCode = ExchangeCodeHelper.getCode();
        if (!TextUtils.isEmpty(mExchangeCode) && mExchangeCode.startsWith("#")) {
            validateExchangeCode(activity, mExchangeCode);
            return true;
        }
        return false;
    }

    private static Boolean isFirstTabFlag(FrameworkActivity activity) {
        return activity.viewPager.getCurrentItem() == 0;
    }

    private static Boolean showNotifyPermission(FrameworkActivity activity) {
        return shouldShowNotifyPermission(activity);
    }

    private static Boolean isFirstTabCheck(FrameworkActivity activity) {
        return activity.viewPager.getCurrentItem() == 0;
    }

    private static Boolean checkAppUpdateDialog(FrameworkActivity activity) {
        CheckVersionBean checkVersionBean = CheckVersionBean.getAppUpdate();
        if (null == checkVersionBean || !checkVersionBean.isAvailable()) {
            return false;
        }
        return showUpdateDialog(activity, checkVersionBean);
    }

    private static Boolean isFirstTabCheck2(FrameworkActivity activity) {
        return activity.viewPager.getCurrentItem() == 0;
    }

    /**
     * Returns false when UserUtil yields no binding intent. Otherwise it starts that screen with
     * request code 125 and reports true.
     */
    private static Boolean startNextActivity(FrameworkActivity activity) {
        Intent mIntent = UserUtil.getBindAccountIntent(activity);
        if (mIntent == null) {
            return false;
        }
        activity.startActivityForResult(mIntent, 125);
        return true;
    }

    /**
     * All three conditions must hold together: first tab current, the stored
     * "is_show_online_training_coupon" flag true, and a coupon bean present.
     */
    private static Boolean shouldShowTrainingCoupon(FrameworkActivity activity) {
        OnlineTrainingCouponBean mBean = OnlineTrainingCouponBean.get();
        boolean tooltipValue = PersistenceUtils.getBoolean2("is_show_online_training_coupon");
        return activity.viewPager.getCurrentItem() == 0 && tooltipValue && mBean != null;
    }

    private static Boolean isFirstTabCheck3(FrameworkActivity activity) {
        return activity.viewPager.getCurrentItem() == 0;
    }

    private static Boolean shouldShowNotice(FrameworkActivity activity) {
        return GrayUpgradeManager.getInstance().showUpgradeDialog(activity);
    }

    private static Boolean isMineTabSelected(FrameworkActivity activity) {
        return activity.viewPager.getCurrentItem() == 4;
    }

    private static Boolean showFeedbackNps(FrameworkActivity activity) {
        return showFeedbackNpsDialog(activity);
    }

    /**
     * Task 1 has an always-true condition, so it can run whichever tab is current.
     */
    public static void enqueueRegisterTask(FrameworkActivity activity) {
        TaskManager.Companion.getInstance().getTaskList().add(new SessionTimer(
                1,
                0,
                -1,
                () -> canAlwaysShow(),
                () -> showPerfectTargetOnboarding(activity)
        ));
    }

    private static Boolean canAlwaysShow() {
        return true;
    }

    /**
     * A newly registered user gets the onboarding page once, because isRegister is reset before
     * launching with request code 124. Otherwise a per-user DataStore flag (the key suffixed with
     * the uid) can still open the onboarding variant. Both launch paths set the home fragment flag
     * and store the current tab as task 1's value.
     */
    private static Boolean showPerfectTargetOnboarding(FrameworkActivity activity) {
        if (UserUtil.getCurrentUser() == null) return false;

        if (UserUtil.getCurrentUser().isRegister) {
            UserUtil.getCurrentUser().isRegister = false;
            Intent targetIntent = PerfectTargetActivity.createAbIntent(activity, 1);
            activity.startActivityForResult(targetIntent, 124);
            activity.setHomeFragmentFlag(true);
            TaskManager.Companion.getInstance().setTaskValue(1, activity.viewPager.getCurrentItem());
            return true;
        }

        // The lookup yields null when nothing is stored, so both the null and the false cases fall
        // through to return false.
        Boolean perfectTargetData = DataStore.getInstance().get("PERFECT_TARGET_AB_5_NEED_COMPLETE_INFO" + UserUtil.getUid(), Boolean.class);
        if (perfectTargetData != null && perfectTargetData) {
            Intent intent = PerfectTargetActivity.createAb5Intent(activity, true);
            activity.startActivityForResult(intent, 124);
            activity.setHomeFragmentFlag(true);
            TaskManager.Companion.getInstance().setTaskValue(1, activity.viewPager.getCurrentItem());
            return true;
        }
        return false;
    }
}
