/*
 * Exposes @JavascriptInterface methods that pages in the app's WebView screens call, mostly with a
 * JSON string argument. Each call becomes navigation, a login prompt, sharing, payment, source
 * tagging for analytics, clipboard, notification or audio-focus work. A bridge is bound to one
 * host Activity, or to a Fragment plus its Activity. Most methods pick their action by testing the
 * host's concrete class with instanceof, so a host type a method does not list simply ignores the
 * call. WebView invokes these methods on its own background thread, so much of the UI work is
 * posted to mHandler or to an Rx main-thread worker, while some methods act directly. The only
 * state kept between calls is the retention-popup config stored by keepPopWindowData and read by
 * mobileBack, and the audio callback name set by play_media and read by audioPause.
 */
package com.rendalor.cn.model;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.rendalor.cn.R;
import com.rendalor.cn.YogaApp;
import com.rendalor.cn.common.ActivityRouter;
import com.rendalor.cn.components.analytics.PageActionTracker;
import com.rendalor.cn.components.titlebar.WebViewActivity;
import com.rendalor.cn.components.yogahttp.ApiUrls;
import com.rendalor.cn.components.yogahttp.YogaHttpCommonRequest;
import com.rendalor.cn.model.bean.ABTestBean;
import com.rendalor.cn.model.bean.BindDeviceBean;
import com.rendalor.cn.model.bean.CustomBean;
import com.rendalor.cn.model.bean.EquipmentBean;
import com.rendalor.cn.model.bean.HotTopicListResultBean;
import com.rendalor.cn.model.bean.MediaBean;
import com.rendalor.cn.model.bean.RealStuffForm;
import com.rendalor.cn.model.bean.ShareData;
import com.rendalor.cn.model.bean.User;
import com.rendalor.cn.model.bean.WebProductPayment;
import com.rendalor.cn.model.bean.YogaJumpBean;
import com.rendalor.cn.model.bean.YogaSchoolDetailResultBean;
import com.rendalor.cn.module.account.AccountBindActivity;
import com.rendalor.cn.module.course.purchase.YogaCollegePurchaseActivity;
import com.rendalor.cn.module.course.yogaschool.OnlineTrainingDetailActivity;
import com.rendalor.cn.module.course.yogaschool.TrainingCampPreparingActivity;
import com.rendalor.cn.module.course.yogaschool.UnderlineTrainingDetailBeforeFragment;
import com.rendalor.cn.module.health.BindingDeviceActivity;
import com.rendalor.cn.module.health.BindingInfoActivity;
import com.rendalor.cn.module.health.HealthCenterActivity;
import com.rendalor.cn.module.order.MyOrderActivity;
import com.rendalor.cn.module.paysvip.VipCenterNewActivity;
import com.rendalor.cn.module.personal.ChallengeActivity;
import com.rendalor.cn.module.personal.PersonalEditInfoActivity;
import com.rendalor.cn.module.practice.PracticeCourseShareActivity;
import com.rendalor.cn.module.topic.TopicDetailsActivity;
import com.rendalor.cn.module.topic.stuff.RealStuffActivity;
import com.rendalor.cn.module.topic.stuff.RealStuffCollectActivity;
import com.rendalor.cn.module.wallet.WalletSettingActivity;
import com.rendalor.cn.module.webbrowser.HuodongWebviewActivity;
import com.rendalor.cn.module.webbrowser.WebBrowserActivity;
import com.rendalor.cn.user.MemberManager;
import com.rendalor.cn.user.YogaJumpHelper;
import com.rendalor.cn.utils.ActivityStackUtil;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.utils.AppPrefs;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.utils.CrashReportUtils;
import com.rendalor.cn.widget.dialog.EquipmentLinkDialog;
import com.rendalor.h2.components.toast.ToastUtil;
import com.rendalor.h2.components.datastore.DataStore;
import com.rendalor.h2.components.observer.ApiObserver;
import com.rendalor.h2.model.BottomTabConfig;
import com.rendalor.h2.model.EquityCardDetail;
import com.rendalor.h2.model.KeepWindowData;
import com.rendalor.h2.permission.PermissionRequester;
import com.rendalor.h2.permission.PermissionsUtil;
import com.rendalor.h2.ui.FrameworkActivity;
import com.rendalor.h2.util.CustomUtil;
import com.rendalor.h2.util.H5MediaNotificationUtil;
import com.rendalor.h2.util.UserUtil;
import com.rendalor.h2.util.YogaAudioFocusManager;
import com.rendalor.h2.util.sensor.SourceCache;
import com.rendalor.h2.util.sensor.SourceIndex;
import com.rendalor.h2.util.sensor.VipSourceUtil;
import com.rendalor.plugin.droidassist.PrivacyApiTransform;
import com.google.gson.reflect.TypeToken;
import com.orhanobut.logger.Logger;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.evvavo.http.YogaHttp;
import com.evvavo.http.exception.YogaApiException;
import com.evvavo.http.model.HttpParams;
import com.evvavo.http.request.GetRequest;
import com.evvavo.http.scheduler.RxScheduler;
import com.evvavo.http.utils.GsonUtil;

import io.reactivex.functions.Consumer;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements AudioFocusListener so the focus manager created in play_media can report back through
 * audioPause on this same bridge; releaseFocus is public so the owner can give the focus up again.
 */
public class WebViewJavascriptBridge implements YogaAudioFocusManager.AudioFocusListener {
    /**
     * Host used for navigation, startActivity and finish(). It may be null when the Fragment
     * constructor ran before the fragment was attached, which is why several entry points check it
     * before doing anything.
     */
    private Activity mActivity;
    /**
     * Set only by the Fragment constructor. It lets calls reach
     * UnderlineTrainingDetailBeforeFragment even though its activity is of an unrelated type, and
     * it stays null for activity-bound bridges.
     */
    private Fragment mFragment;
    /**
     * JavaScript callback name taken from the last play_media payload and handed back to the page
     * in audioPause; while it is empty, losing audio focus notifies nobody.
     */
    private String mFocusCallBack;
    /**
     * Created lazily by the first play_media call and reused by later ones; releaseFocus is a
     * no-op while it is still null.
     */
    private YogaAudioFocusManager mFocusManager;
    /**
     * Retention-popup config parsed from the 'scenes' object in keepPopWindowData. While it is
     * null or its showWindow() is false, mobileBack always finishes the host.
     */
    private KeepWindowData mKeepWindowData;
    /**
     * Origin code from the two-argument constructor, 0 otherwise. In this class only a value equal
     * to FROM_TAITAI changes behavior: the third_party_kol_detail redirect then also closes the
     * host.
     */
    private int mFrom = 0;
    public static final int FROM_TAITAI = 10003;
    public static final int FROM_IMAGE_SELECT = 10004;
    /**
     * Bound to the looper of the thread that constructs the bridge, so runnables posted through
     * runOnUiThread reach the main thread only when the bridge is built there.
     */
    private Handler mHandler = new Handler(Looper.myLooper());
    /**
     * Shared login callback passed to UserUtil.requireLoginWithCallback by mobileLogin,
     * mobileFollow and login. The three checks are independent, so a host matching more than one
     * of them, such as an OnlineTrainingDetailActivity that also implements LoginCallback, gets
     * every matching action in order: activity onLogin, fragment onLogin, then loadDetail.
     */
    private UserUtil.LoginCallback mOnLoginCallback = () -> {
        if (mActivity instanceof UserUtil.LoginCallback) {
            ((UserUtil.LoginCallback) mActivity).onLogin();
        }
        if (mFragment instanceof UserUtil.LoginCallback) {
            ((UserUtil.LoginCallback) mFragment).onLogin();
        }
        if (mActivity instanceof OnlineTrainingDetailActivity) {
            ((OnlineTrainingDetailActivity) mActivity).loadDetail();
        }
    };

    /**
     * Activity-only bridge: mFragment stays null and mFrom stays 0, so fragment callbacks and the
     * FROM_TAITAI finish never apply.
     */
    public WebViewJavascriptBridge(Activity activity) {
        this.mActivity = activity;
    }

    /**
     * Same as the activity constructor, but records the caller's origin code used by the
     * third_party_kol_detail redirect.
     */
    public WebViewJavascriptBridge(Activity mActivity, int from) {
        this.mActivity = mActivity;
        this.mFrom = from;
    }

    public WebViewJavascriptBridge(Fragment fragment) {
        this.mFragment = fragment;
        // getActivity() returns null for a fragment that is not yet attached. The value is read
        // only here, so a bridge built too early keeps a null host for its whole life.
        this.mActivity = fragment.getActivity();
    }

    /**
     * Always posts rather than running inline, so even a call already on the handler's thread is
     * deferred to the next loop pass; runnables queued here run in the order the page invoked the
     * methods.
     */
    private void runOnUiThread(Runnable runnable) {
        mHandler.post(runnable);

    }

    /**
     * Opens the payload's 'link' in the in-app browser. A ChallengeActivity host passes 121 and
     * true as the last two router arguments, while every other host passes 0 and false. Malformed
     * JSON is caught, and then nothing opens.
     */
    @JavascriptInterface
    public void mobileOpenExternalLink(String args) {
        try {
            //埋点
            commonTD(args);
            JSONObject jsonObject = new JSONObject(args);
            String link = jsonObject.optString("link");
            if (mActivity instanceof ChallengeActivity) {
                ActivityRouter.openWebBrowser(mActivity, link, false, "", 0, 121, true);
            } else {
                ActivityRouter.openWebBrowser(mActivity, link, false, "", 0, 0, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Ignores its argument and closes the host right away on the bridge thread.
     */
    @JavascriptInterface
    public void goBack(String params) {
        mActivity.finish();
    }

    /**
     * Finishes the host unless the page names a non-empty 'scenes' and keepPopWindowData earlier
     * stored a config whose showWindow() is true. In that case the retention popup is shown
     * instead and the page stays open. Malformed JSON drops out of the catch and reaches finish().
     */
    @JavascriptInterface
    public void mobileBack(String args) {
        try {
            JSONObject jsonObject = new JSONObject(args);
            String scenes = jsonObject.optString("scenes");
            if (!TextUtils.isEmpty(scenes) && mKeepWindowData != null && mKeepWindowData.showWindow()) {
                //弹出关闭页面挽留浮层
                RxScheduler.main().createWorker().schedule(() -> {
                    if (mActivity instanceof WebBrowserActivity) {
                        ((WebBrowserActivity) mActivity).keepPopWindowShow(scenes);
                    }
                });
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mActivity.finish();
    }

    /**
     * No-argument overload for pages that call mobileBack without a payload; it skips the
     * retention check entirely.
     */
    @JavascriptInterface
    public void mobileBack() {
        mActivity.finish();
    }

    @JavascriptInterface
    public void trainEvalResult(String args) {
        // Posted to the handler thread because it ends up calling into another activity's UI.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mActivity == null) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(args);
                    // optInt returns 0 when 'score' is missing or not numeric, so such a payload
                    // still sets a score of 0.
                    int score = jsonObject.optInt("score");
                    // Looks the target up in the activity stack by class name rather than using
                    // mActivity, so the score reaches the preparing screen even while this web
                    // page sits on top of it.
                    Activity activity = ActivityStackUtil.findActivity(TrainingCampPreparingActivity.class.getName());
                    if (activity instanceof TrainingCampPreparingActivity) {
                        ((TrainingCampPreparingActivity) activity).setEvalScore(score);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @JavascriptInterface
    public void mobileBar(String args) {
        try {
            // Nothing is recorded when the bridge has no host activity; otherwise the payload only
            // goes through the tracking parser.
            if (mActivity == null) {
                return;
            }
            //埋点
            commonTD(args);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void showToast() {
        // Closes the host activity and shows nothing, exactly like goBack.
        mActivity.finish();
    }

    @JavascriptInterface
    public void mobileToast(String args) {
        // The toast is posted to the handler thread; the 'message' field is shown as given.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    //埋点
                    commonTD(args);
                    JSONObject jsonObject = new JSONObject(args);
                    String message = jsonObject.optString("message");
                    ToastUtil.showText(message);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @JavascriptInterface
    public void mobileMessage(String args) {
        // Alias that shares mobileToast's posting, tracking and toast behavior.
        mobileToast(args);
    }

    @JavascriptInterface
    public void mobileActionLog(String args) {
        try {
            JSONObject jsonObject = new JSONObject(args);
            // A missing 'type' becomes an empty string from optString and is still posted. Any
            // Throwable, including a network-layer failure raised synchronously, is only printed.
            String type = jsonObject.optString("type");

            HttpParams params = new HttpParams();
            params.put("type", type);
            YogaHttpCommonRequest.postUserActionLog(params);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void openWechatMiniApp(String args) {
        try {
            // Launches a WeChat mini program through the WeChat open SDK. The payload's 'appId'
            // becomes req.userName and 'path' the page inside the program, and the program type
            // comes from the application object. The boolean result of sendReq is ignored, so a
            // failed launch is silent.
            JSONObject jsonObject = new JSONObject(args);
            String appId = jsonObject.optString("appId");
            String path = jsonObject.optString("path");
            IWXAPI api = WXAPIFactory.createWXAPI(YogaApp.getYoga(), "YOUR_WECHAT_APP_ID");
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.userName = appId; // 填小程序原始id
            req.path = path;
            req.miniprogramType = YogaApp.getYoga().getMiniProgramType();// 可选打开 开发版，体验版和正式版
            api.sendReq(req);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Central navigation entry. The payload's 'method' must equal "mobileRedirect", and then
     * 'directive' selects the target. Named directives open a fixed screen, and numeric strings
     * not listed fall into the default branch, which routes them through YogaJumpHelper with an
     * extra chosen from the payload. Every case returns, except "69", which breaks out to the
     * click-tracking block after the switch.
     */
    @JavascriptInterface
    public void mobileRedirect(String args) {
        try {
            //埋点
            commonTD(args);
            //非正常展示不能跳转
            if (mActivity == null) return;
            JSONObject jsonObject = new JSONObject(args);
            String method = jsonObject.optString("method");
            // Guards against payloads meant for another handler; any other 'method' value,
            // including a missing one, ends the call with no navigation.
            if (!"mobileRedirect".equals(method))
                return;
            String directive = jsonObject.optString("directive");
            if (directive == null) return;
            Type type = new TypeToken<ArrayList<HotTopicListResultBean>>() {
            }.getType();
            // The topic list is parsed for every directive but only travels with the "71" and
            // default jumps as mTopicInfoList.
            ArrayList<HotTopicListResultBean> listResultBeans = GsonUtil.parseJson(jsonObject.optString("topic_list"), type);
            int sourceIndex = jsonObject.optInt("block_id");
            // Source tagging is set before the switch, so every directive, even a plain screen
            // open, carries the page's block id and source type and id into whatever the next
            // screen records.
            SourceIndex.setSource(sourceIndex);
            int source_type = jsonObject.optInt("source_type");
            String source_id = jsonObject.optString("source_id");
            SourceCache.getInstance().setSource(source_type, source_id);
            String id = jsonObject.optString("id");
            String title = jsonObject.optString("title");
            String url = jsonObject.optString("url");
            String appId = jsonObject.optString("appId");
            String categoryId = jsonObject.optString("category_id");
            //自定义标题使用1 不用自定
            int fixTitle = jsonObject.optInt("fix_title");
            int type_int = jsonObject.optInt("type");
            //添加活动id
            String activityId = jsonObject.optString("activity_id");
            //三方权益卡id
            String unionActivityId = jsonObject.optString("union_activity_id");

            //购买状态
            boolean autoPurchase = CommonUtil.parseIntSafe(jsonObject.optString("open_payment")) == 1 ? true : false;
            MediaBean mediaBean = null;
            //视频数据
            if (jsonObject.has("play_time")) {
                mediaBean = new MediaBean();
                mediaBean.callback = jsonObject.optString("callback");
                mediaBean.total_time = jsonObject.optLong("title_time"); //秒
                mediaBean.play_time = jsonObject.optLong("play_time"); //秒
                mediaBean.real_play_time = jsonObject.optLong("real_play_time"); //秒

                JSONObject linkJson = jsonObject.optJSONObject("link");
                if (linkJson != null) {
                    // Link is a non-static inner class, so it needs an enclosing MediaBean
                    // instance to be created; the Link is then attached to the mediaBean built
                    // above.
                    MediaBean.Link link = new MediaBean().new Link();
                    link.link_type = linkJson.optInt("link_type");
                    link.link_content = linkJson.optString("link_content");
                    link.content = linkJson.optString("content");
                    mediaBean.link = link;
                }
            }

            //动态ab
            ABTestBean abTestBean = null;
            // An AB-test bean exists only when the key is present; it is then forwarded to the
            // plan and training detail screens and, in the default branch, used as the extra when
            // no media data came with the payload.
            if (jsonObject.has("test_version_id")) {
                abTestBean = ABTestBean.getInstance(jsonObject.optString("test_version_id"));
            }

            //当前有小视频发布神策
            JSONObject miniVideoJSON = jsonObject.optJSONObject("mini_video");
            // Mini-video actions are recorded whatever the directive is, before any navigation
            // happens.
            if (miniVideoJSON != null) {
                int pageId = miniVideoJSON.optInt("page_id");
                int pageinfo = miniVideoJSON.optInt("pageinfo");
                boolean playType = miniVideoJSON.optBoolean("play_type");
                int actioni_id = miniVideoJSON.optInt("action_id");
                String action_url = miniVideoJSON.optString("action_url");
                PageActionTracker.recordAction(String.valueOf(pageId), pageinfo, playType, actioni_id, action_url);
            }

            //通知打点数据
            long practice_current_time = jsonObject.optLong("practice_current_time");
            String taid = jsonObject.optString("taid");
            String sessionId = jsonObject.optString("session_id");
            String program_id = jsonObject.optString("program_id");
            String series_type = jsonObject.optString("series_type");
            String table_number = jsonObject.optString("table_number");
            String o2CategoryId = jsonObject.optString("o2_category_id");
            // These practice fields are bundled for every payload but used only as the jump extra
            // for directive 95 in the default branch.
            HttpParams httpParams = new HttpParams();
            httpParams.put("practice_current_time", practice_current_time);
            httpParams.put("taid", taid);
            httpParams.put("session_id", sessionId);
            httpParams.put("program_id", program_id);
            httpParams.put("series_type", series_type);
            httpParams.put("table_number", table_number);
            httpParams.put("o2_category_id", o2CategoryId);
            // Example: {"method":"mobileRedirect","directive":"post_detail","id":"42"} opens topic
            // details for id "42" and returns without reaching the tracking block.
            switch (directive) {
                case "course_detail"://now的课程截取详情
                    ActivityRouter.openSessionDetail(mActivity, id, 0, 0, false);
                    return;
                case "program_detail"://肌肉详情
                    ActivityRouter.openPlanDetail(mActivity, id, 1, "", 0, false, abTestBean);
                    return;
                case "post_detail"://详情
                    ActivityRouter.openTopicDetails(mActivity, 0, id, 1, 0, false);
                    return;
                case "post_create"://创建
                    ActivityRouter.openCreateTopic(mActivity, id, title, fixTitle, activityId);
                    if (mActivity instanceof WebBrowserActivity) {
                        ((WebBrowserActivity) mActivity).resetNeedReload();
                    }
                    return;
                case "home_page"://约吗主页
                    ActivityRouter.openOtherSpace(mActivity, id, 0, false);
                    return;
                case "yoga_mistress"://智能客服
                    // The payload's numeric 'type' serves as the customer-service id. The lambda
                    // passed here opens the same service again with a null bean when the first
                    // attempt hands back to it.
                    int difyCustomId = type_int;
                    CustomUtil.getInstance().openCustomService(mActivity, difyCustomId,
                            customBean -> CustomUtil.getInstance().openCustomServiceWithBean(mActivity, difyCustomId, (CustomBean) null));
                    return;
                case "point_task"://积分任务
                    // The string selects which signed web page opens: "2" for point tasks here,
                    // "1" for the point record in the next case.
                    ActivityRouter.openSignedWebPage(mActivity, "2");
                    return;
                case "point_record"://积分记录
                    ActivityRouter.openSignedWebPage(mActivity, "1");
                    return;
                case "activity_detail":
                    Intent intent = new Intent();
                    intent.setClass(mActivity, WebBrowserActivity.class);
                    // The id is appended straight after "id=" on the area-detail base URL; for
                    // example, id "15" gives base + "id=15".
                    intent.putExtra("instructor_url", ApiUrls.getAreaDetailUrl() + "id=" + id);
                    mActivity.startActivity(intent);
                    return;
                case "video_link":
                    // The fragment reports the video click before the player opens, so the report
                    // happens even when the host turns out to be null.
                    if (mFragment instanceof UnderlineTrainingDetailBeforeFragment) {
                        ((UnderlineTrainingDetailBeforeFragment) mFragment).reportVideoClick();
                    }
                    if (mActivity == null) return;
                    ActivityRouter.playYogaPlan(mActivity, title, id, "", "", 1, null, null, 0, 0, 0, 0, "", null, 0, false);
                    return;
                case "class_category":
                    //分类详情
                    ActivityRouter.openTrainingCategory(mActivity, null, CommonUtil.parseIntSafe(id), 0, false);
                    return;
                case "yogaclass_home":
                    ActivityRouter.openOnlineTraining(mActivity, 0, false);
                    return;
                case "yogaclass_detail":
                    //新课详情
                    ActivityRouter.openTrainingDetail(mActivity, type_int, Integer.parseInt(id), "", 50, 0, false, abTestBean);
                    return;
                case "topic_detail":
                    //话题详情
                    ActivityRouter.openSubjectDetail(mActivity, id, 0, false);
                    return;
                case "youzan_home"://有赞推荐商品
                    // Opens the main tab activity on its "home_page" tab instead of a product
                    // screen.
                    Intent productIntent = FrameworkActivity.createTabIntent(mActivity, BottomTabConfig.create("home_page"));
                    mActivity.startActivity(productIntent);
                    return;
                case "coupon_list":
                    ActivityRouter.openMyCoupon(mActivity, type_int, 0, false);
                    return;
                case "partner_info"://题目详情
                    ActivityRouter.openPartnerTaskDetails(mActivity, id, 0, false);
                    return;
                case "partner_home"://yogaring
                    ActivityRouter.openPartnerMain(mActivity, 0, false);
                    return;
                case "kol_list"://KOL老师列表
                    ActivityRouter.openKolTeaching(mActivity, 0, false);
                    return;
                case "kol_detail"://KOL老师详情
                    // openPlanDetail's third argument separates the plan kinds: 1 for
                    // program_detail, 2 for kol_detail and 4 for third_party_kol_detail.
                    ActivityRouter.openPlanDetail(mActivity, id, 2, "", 0, false, abTestBean);
                    return;
                case "third_party_kol_detail":
                    ActivityRouter.openPlanDetail(mActivity, id, 4, "", 0, false, abTestBean);
                    // Only a bridge built with FROM_TAITAI closes its page after opening the
                    // detail, so going back skips this page.
                    if (mFrom == FROM_TAITAI) {
                        mActivity.finish();
                    }
                    return;
                case "my_vip_info":
                    // Both cases open the VIP center after login; the last argument is 0 for the
                    // info view and 1 for the two payment directives, which share one case.
                    ActivityRouter.openVipCenterAfterLogin(mActivity, 8, 0, 0, false, 0);
                    return;
                case "premium_payment_svip":
                case "premium_payment"://专业版购买详情
                    ActivityRouter.openVipCenterAfterLogin(mActivity, 8, 0, 0, false, 1);
                    return;
                case "invite_friend"://邀请有礼
                    ActivityRouter.openWebBrowser(mActivity, ApiUrls.getInviteFriendUrl(), true, "", 0, 0, false);
                    return;
                case "custom_schedule"://自定义训练计划列表
                    // Reloads the user's schedule inside the current browser page instead of
                    // navigating; other hosts do nothing.
                    if (mActivity instanceof WebBrowserActivity) {
                        ((WebBrowserActivity) mActivity).loadUserSchedule();
                    }
                    return;
                case "drygoods_home"://干货首页
                    Intent realStuffIntent = RealStuffCollectActivity.createIntent(mActivity);
                    mActivity.startActivity(realStuffIntent);
                    return;
                case "drygoods_detail"://干货列表
                    // Only the category id is filled in; the stuff screen receives no title or
                    // other fields from the payload.
                    RealStuffForm.RealStuffCategory stuffCategory = new RealStuffForm.RealStuffCategory();
                    stuffCategory.id = id;
                    Intent intent1 = RealStuffActivity.createIntent(stuffCategory, mActivity);
                    mActivity.startActivity(intent1);
                    return;
                case "teachHome"://首页
                    ActivityRouter.openHomeTab(mActivity);
                    return;
                case "newsRoot"://约吗消息列表
                    ActivityRouter.openSystemNoticeAtPosition(mActivity, 0, false);
                    return;
                case "health_bind":
                    // Reads the per-user bound-device list from a prefs file and treats a missing
                    // or unparsable entry as an empty list. The subscriber then opens the health
                    // center when at least one device is bound, and the binding-info screen when
                    // the list is empty or the read fails.
                    Observable<List<BindDeviceBean>> hasBind = Observable.create(new ObservableOnSubscribe<List<BindDeviceBean>>() {

                        @Override
                        public void subscribe(ObservableEmitter<List<BindDeviceBean>> emitter) {
                            List<BindDeviceBean> bean = GsonUtil.parseJson(AppPrefs.getStringFromFile(mActivity, "user_binding_device", MemberManager.getInstance().getUserId(), ""), new TypeToken<List<BindDeviceBean>>() {
                            }.getType());
                            if (bean == null) {
                                bean = new ArrayList<>();
                            }
                            emitter.onNext(bean);

                        }
                    });
                    // Threading comes from RxScheduler.applySchedulers, and both outcomes start an
                    // activity, so the subscriber must run where startActivity is allowed.
                    hasBind.compose(RxScheduler.applySchedulers()).subscribe(new Consumer<List<BindDeviceBean>>() {
                        @Override
                        public void accept(List<BindDeviceBean> bindDeviceBean) {
                            if (bindDeviceBean.size() > 0) {
                                //已经绑定了 承首页个人中心健康中心
                                mActivity.startActivity(HealthCenterActivity.createIntent(mActivity));
                            } else {
                                mActivity.startActivity(BindingInfoActivity.createIntent(mActivity));
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                            mActivity.startActivity(BindingInfoActivity.createIntent(mActivity));
                        }
                    });
                    return;
                case "my_wallet"://我的钱包
                    Intent walletIntent = WalletSettingActivity.createIntent(mActivity);
                    mActivity.startActivity(walletIntent);
                    return;
                case "my_order"://我的订单
                    mActivity.startActivity(MyOrderActivity.newIntent(mActivity, type_int));
                    return;
                case "new_comer_finish_task2":
                    // The counter key includes the user id, so each account counts separately. A
                    // missing value starts at 0 and is stored as 1, and the next call stores 2.
                    Integer joinTime = DataStore.getInstance().get("join_challenge_time" + UserUtil.getUid(), int.class);
                    if (joinTime == null) {
                        joinTime = 0;
                    }
                    DataStore.getInstance().put("join_challenge_time" + UserUtil.getUid(), joinTime + 1);
                    return;
                case "70"://内购单课
                    // An empty id cannot select a sku, so the data-error toast is shown instead of
                    // any purchase flow.
                    if (TextUtils.isEmpty(id)) {
                        ToastUtil.showTextRes(R.string.data_error);
                        return;
                    }
                    //防止打开两个详情页面
                    if (mActivity instanceof OnlineTrainingDetailActivity) {
                        ((OnlineTrainingDetailActivity) mActivity).onEnrollClick(id);
                    } else {
                        onPurchaseClick(sessionId, id);
                    }
                    return;
                case "69"://内购训练营
                    // The only case that leaves the switch, so the click-tracking and refresh
                    // block below runs for "69" alone.
                    break;
                case "71":
                    // Jump type 71 is taken from the directive itself and carries id, url, title
                    // and the parsed topic list; unlike the default branch it never reads
                    // 'need_login'.
                    YogaJumpBean topicJumpBean = new YogaJumpBean();
                    topicJumpBean.mYogaJumpContent = new YogaJumpBean.YogaJumpContent();
                    topicJumpBean.mYogaJumpSourceType = CommonUtil.parseIntSafe(directive);
                    topicJumpBean.mYogaJumpContent.mYogaJumpContentId = id;
                    topicJumpBean.mYogaJumpContent.mYogaJumpContentLink = url;
                    topicJumpBean.mYogaJumpContent.mYogaJumpConetntTitle = title;
                    topicJumpBean.mYogaJumpContent.mYogaJumpContentVipSourceId = 0;
                    topicJumpBean.mYogaJumpContent.mTopicInfoList = listResultBeans;
                    YogaJumpHelper.getInstance().jumpToYogaTarget(mActivity, topicJumpBean, 10002, true);
                    return;
                case "88":
                    //小程序跳转，appId作为内容id，url作为附加数据
                    YogaJumpBean miniAppJumpBean = new YogaJumpBean();
                    // Type 88 sends the payload's 'appId' as the content id and its 'url' as the
                    // extra, not as the link.
                    miniAppJumpBean.mYogaJumpSourceType = 88;
                    miniAppJumpBean.mYogaJumpContent = new YogaJumpBean.YogaJumpContent();
                    miniAppJumpBean.mYogaJumpContent.mYogaJumpContentId = appId;
                    miniAppJumpBean.mYogaJumpContent.mYogaJumpExtra = url;
                    YogaJumpHelper.getInstance().jumpToYogaTarget(mActivity, miniAppJumpBean, 10002, true);
                    return;

                default:
                    //普通跳转
                    int directiveId = CommonUtil.parseIntSafe(directive);
                    YogaJumpBean yogaJumpBean = new YogaJumpBean();
                    yogaJumpBean.mYogaJumpContent = new YogaJumpBean.YogaJumpContent();
                    yogaJumpBean.mYogaJumpSourceType = directiveId;
                    yogaJumpBean.mYogaJumpContent.mYogaJumpContentId = id;
                    yogaJumpBean.mYogaJumpContent.mYogaJumpContentLink = url;
                    yogaJumpBean.mYogaJumpContent.mYogaJumpContentNeedLogin = jsonObject.optInt("need_login");
                    yogaJumpBean.mYogaJumpContent.mYogaJumpConetntTitle = title;
                    yogaJumpBean.mYogaJumpContent.mYogaJumpContentVipSourceType = 0;
                    yogaJumpBean.mYogaJumpContent.mYogaJumpContentVipSourceId = 0;
                    yogaJumpBean.mYogaJumpContent.mTopicInfoList = listResultBeans;
                    //如果有视频数据传入视频的bean
                    if (mediaBean != null) {
                        yogaJumpBean.mYogaJumpContent.mYogaJumpExtra = mediaBean;
                    }
                    else if (abTestBean != null) {
                        yogaJumpBean.mYogaJumpContent.mYogaJumpExtra = abTestBean;
                    }else if(directiveId == 95){
                        yogaJumpBean.mYogaJumpContent.mYogaJumpExtra = httpParams;
                    }
                    //进阶直接显示购买对话框
                    if (directiveId == 36) {
                        VipCenterNewActivity.VipCenterExtra vipCenterExtra = new VipCenterNewActivity.VipCenterExtra();
                        vipCenterExtra.autoPurchase = autoPurchase;
                        yogaJumpBean.mYogaJumpContent.mYogaJumpExtra = vipCenterExtra;
                    } else if (directiveId == 28) {
                        // Type 28 receives the bare autoPurchase Boolean as its extra.
                        yogaJumpBean.mYogaJumpContent.mYogaJumpExtra = autoPurchase;
                    } else if (directiveId == 89) {
                        //三方权益卡
                        EquityCardDetail equityCardDetail = new EquityCardDetail();
                        // Type 89 carries both the payment flag and the third-party activity id in
                        // an EquityCardDetail.
                        equityCardDetail.open_payment = autoPurchase;
                        equityCardDetail.unionActivityId = unionActivityId;
                        yogaJumpBean.mYogaJumpContent.mYogaJumpExtra = equityCardDetail;
                    } else if (directiveId == 98) {
                        // The extra is true only when the host is a WebBrowserActivity whose
                        // isCallbackUrl() returns true; for any other host it is false.
                        yogaJumpBean.mYogaJumpContent.mYogaJumpExtra = mActivity instanceof WebBrowserActivity && ((WebBrowserActivity) mActivity).isCallbackUrl();
                    }
                    // Type 35 inside a browser page is handed to the page with the union activity
                    // id; everywhere else, and for every other type, the helper performs the jump.
                    if (directiveId == 35 && mActivity instanceof WebBrowserActivity) {
                        ((WebBrowserActivity) mActivity).jumpToIndividualProduct(yogaJumpBean, unionActivityId);
                    } else {
                        YogaJumpHelper.getInstance().jumpToYogaTarget(mActivity, yogaJumpBean, 10002, true);
                    }
                    return;
            }

            //在课程网页底部弹出推荐课程点击事件
            String clickSource = "";
            // Maps the payload's 'type' to a tracking source: 1 gives "O2_camp", 2 gives
            // "offline_train", and any other value leaves it empty, which skips tracking and
            // refresh.
            if (type_int == 1) {
                clickSource = "O2_camp";
            } else if (type_int == 2) {
                clickSource = "offline_train";
            }

            if (!TextUtils.isEmpty(clickSource)) {
                // The id is passed both as the deal id and again as its string form, together with
                // the category id.
                AnalyticsUtil.trackDealDetailClickBase(clickSource
                        , id, 2, "" + id, categoryId, "-1", "-1");

                // After tracking, the training detail is reloaded in whichever host shows it: the
                // online activity first, else the offline fragment.
                if (mActivity != null && mActivity instanceof OnlineTrainingDetailActivity) {
                    ((OnlineTrainingDetailActivity) mActivity).loadDetail();
                } else if (mFragment != null && mFragment instanceof UnderlineTrainingDetailBeforeFragment) {
                    ((UnderlineTrainingDetailBeforeFragment) mFragment).requestSessionData();
                }
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void mobileLogin(String args) {
        try {
            //埋点
            commonTD(args);
            if (mActivity == null) return;

            // The raw payload is stored on the host before login is requested, so the host can
            // call the page back once the login flow finishes; only the two browser activity types
            // keep it.
            if (mActivity instanceof WebBrowserActivity) {
                ((WebBrowserActivity) mActivity).setPendingCallback(args);
            }else if(mActivity instanceof HuodongWebviewActivity){
                ((HuodongWebviewActivity) mActivity).loadUrlAndCallback(args);
            }

            // A fragment host additionally records the payload as its callback name, alongside any
            // activity host's copy.
            if (mFragment instanceof UnderlineTrainingDetailBeforeFragment) {
                ((UnderlineTrainingDetailBeforeFragment) mFragment).setCallbackName(args);
            }

            // mOnLoginCallback runs on a successful login and triggers onLogin and, for training
            // detail hosts, a reload.
            UserUtil.requireLoginWithCallback(mActivity, mOnLoginCallback);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void mobileFollow(String args) {
        // The argument is the raw user id, not JSON. The checks run left to right, so a double tap
        // or an empty id skips the login prompt entirely, and the space opens only when
        // requireLoginWithCallback returns true.
        if (!CommonUtil.isDoubleClick() && !CommonUtil.isEmptyString(args) && UserUtil.requireLoginWithCallback(mActivity, mOnLoginCallback)) {
            ActivityRouter.openOtherSpace(mActivity, args, 0, false);
        }
    }

    @JavascriptInterface
    public void mobileOpenInternalLink(String args) {
        try {
            //埋点
            commonTD(args);
            JSONObject jsonObject = new JSONObject(args);
            boolean needLogin = jsonObject.optBoolean("need_login");
            String link = jsonObject.optString("link");
            // A logged-in user always gets the link. A logged-out user gets it without login
            // unless 'need_login' is true, and then only if requireLogin returns true.
            if (MemberManager.getInstance().isLoggedIn())
                ActivityRouter.openWebBrowser(mActivity, link, false, "", 0, 0, false);
            else if (needLogin) {
                if (UserUtil.requireLogin(mActivity))
                    ActivityRouter.openWebBrowser(mActivity, link, false, "", 0, 0, false);
            } else
                ActivityRouter.openWebBrowser(mActivity, link, false, "", 0, 0, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @JavascriptInterface
    public String mobileGetSid() {
        // Returned synchronously as the JavaScript call's value; it runs on the bridge thread and
        // hands the session token to the page script.
        return MemberManager.getInstance().getToken();
    }

    @JavascriptInterface
    public void mobileOpenMall(String args) {
        try {
            //埋点
            commonTD(args);
            // Opens the payload's 'link' in the credit mall screen; a missing link is passed on as
            // an empty string.
            JSONObject jsonObject = new JSONObject(args);
            String link = jsonObject.optString("link");
            ActivityRouter.openCredit(mActivity, link, 0, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void mobileOpenYouzan(String args) {
        try {
            //埋点
            commonTD(args);
            // Same shape as mobileOpenMall, but the link goes to openYouZanSpecial.
            JSONObject jsonObject = new JSONObject(args);
            String link = jsonObject.optString("link");
            ActivityRouter.openYouZanSpecial(mActivity, link, 0, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void mobileOpenYouzanNew(String args) {
        try {
            //埋点
            commonTD(args);
            // Differs from mobileOpenYouzan only in routing the link to openYouZanShop.
            JSONObject jsonObject = new JSONObject(args);
            String link = jsonObject.optString("link");
            ActivityRouter.openYouZanShop(mActivity, link, 0, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void refreshPageSuccess() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Ends the pull-to-refresh or loading state; only the first matching host type is
                // called, and other hosts ignore the signal.
                if (mActivity instanceof TopicDetailsActivity) {
                    ((TopicDetailsActivity) mActivity).finishLoading();
                } else if (mActivity instanceof WebBrowserActivity) {
                    ((WebBrowserActivity) mActivity).setLoading(false);
                }else if(mActivity instanceof HuodongWebviewActivity){
                    ((HuodongWebviewActivity) mActivity).finishRefresh();
                }
            }
        });
    }

    @JavascriptInterface
    public void mobileSaveImage(String args) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //埋点
                commonTD(args);
                try {
                    JSONObject jsonObject = new JSONObject(args);
                    String url = jsonObject.optString("url");
                    // Each host type saves the image URL through its own method; other hosts
                    // ignore the request.
                    if (mActivity instanceof TopicDetailsActivity) {
                        ((TopicDetailsActivity) mActivity).onSaveImage(url);
                    } else if (mActivity instanceof WebBrowserActivity) {
                        ((WebBrowserActivity) mActivity).saveImageToPhone(url);
                    }else if(mActivity instanceof HuodongWebviewActivity){
                        ((HuodongWebviewActivity) mActivity).saveImage(url);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @JavascriptInterface
    public void mobileShare(String args) {
        // Empty arguments are rejected before posting, while the double-tap check runs later on
        // the handler thread after tracking.
        if (CommonUtil.isEmptyString(args)) return;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //埋点
                commonTD(args);
                if (CommonUtil.isDoubleClick()) {
                    return;
                }
                // A null parse result ends the call. The topic screen receives the parsed
                // ShareData, and both browser hosts get the raw JSON to parse themselves.
                ShareData shareData = ShareData.parseShareData(args);
                if (shareData == null) {
                    return;
                }
                if (mActivity instanceof TopicDetailsActivity) {
                    ((TopicDetailsActivity) mActivity).onSaveImageResult(shareData);
                } else if (mActivity instanceof WebBrowserActivity) {
                    ((WebBrowserActivity) mActivity).shareFromJson(args);
                }else if(mActivity instanceof HuodongWebviewActivity){
                    ((HuodongWebviewActivity) mActivity).showShare(args);
                }
            }
        });
    }

    @JavascriptInterface
    public void documentReady() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Lets the browser page build its title bar once the page reports its document
                // ready.
                if (mActivity instanceof WebBrowserActivity) {
                    ((WebBrowserActivity) mActivity).setupTitleBar();
                }
            }
        });
    }

    @JavascriptInterface
    public void mobileCallback(String args) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //埋点
                commonTD(args);
                // Forwards the raw payload unchanged; only a WebBrowserActivity host handles page
                // callbacks.
                if (mActivity instanceof WebBrowserActivity) {
                    ((WebBrowserActivity) mActivity).mobileCallback(args);
                }
            }
        });
    }

    @JavascriptInterface
    public void productPayment(String args) {
        runOnUiThread(() -> {
            commonTD(args);
            // The payload is parsed into WebProductPayment on the handler thread and handed over
            // with quick=false; only a WebBrowserActivity processes it.
            WebProductPayment payment = GsonUtil.parseJson(args, WebProductPayment.class);
            if (mActivity instanceof WebBrowserActivity) {
                ((WebBrowserActivity) mActivity).handleProductPayment(payment, false);
            }
        });
    }

    @JavascriptInterface
    public void productQuickPayment(String args) {
        runOnUiThread(() -> {
            commonTD(args);
            // Identical to productPayment except for the quick=true flag passed to the host.
            WebProductPayment payment = GsonUtil.parseJson(args, WebProductPayment.class);
            if (mActivity instanceof WebBrowserActivity) {
                ((WebBrowserActivity) mActivity).handleProductPayment(payment, true);
            }
        });
    }

    /*添加积分*/
    @JavascriptInterface
    public void pointsTask(String args) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonObject = new JSONObject(args);
                    commonTD(args);
                    // Unlike most handlers here, getString is used, so a payload missing 'link' or
                    // 'title' throws JSONException after tracking and no page opens.
                    String link = jsonObject.getString("link");
                    String title = jsonObject.getString("title");
                    ActivityRouter.openWebBrowser(mActivity, link, false, title, 0, 0, false);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @JavascriptInterface
    public void mobileWebviewBack() {
    }


    @JavascriptInterface
    public void mobileMytab(String args) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The payload must be valid JSON even though no field of it is used; malformed
                    // input skips both the finish and the tab launch.
                    JSONObject jsonObject = new JSONObject(args);
                    commonTD(args);
                    // startActivity still works after finish() because the activity is only
                    // destroyed later; the main tab activity then opens at position 0.
                    mActivity.finish();
                    Intent intent = new Intent(mActivity, FrameworkActivity.class);
                    intent.putExtra("position", 0);
                    mActivity.startActivity(intent);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @JavascriptInterface
    public void mobileSignin(String args) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only records tracking; it performs no sign-in itself.
                commonTD(args);
            }
        });
    }

    @JavascriptInterface
    public void needRefreshHeader(String args) {

    }

    @JavascriptInterface
    public void mobileSignInSuccess(String args) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Marks the cached current user as signed in and saves it back; with no current
                // user nothing changes.
                User user = UserUtil.getCurrentUser();
                if (user != null) {
                    user.isSignIn = true;
                    UserUtil.getInstance().setUser(user);
                }
            }
        });
    }

    @JavascriptInterface
    public void mobilePersonalInfo(String args) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                commonTD(args);
                // Opens the profile editor; the payload is used only for tracking.
                Intent intent = new Intent(mActivity, PersonalEditInfoActivity.class);
                mActivity.startActivity(intent);
            }
        });
    }

    @JavascriptInterface
    public void mobileAccountBind(String args) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                commonTD(args);
                // Opens account binding; the payload is used only for tracking.
                Intent intent = new Intent(mActivity, AccountBindActivity.class);
                mActivity.startActivity(intent);
            }
        });
    }

    @JavascriptInterface
    public void changeTitle(String args) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    commonTD(args);
                    if (mActivity instanceof WebBrowserActivity) {
                        ((WebBrowserActivity) mActivity).setTitle(args);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    @JavascriptInterface
    public void mobileReportData(String args) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Parsing first means a malformed payload skips tracking entirely.
                    JSONObject jsonObject = new JSONObject(args);
                    commonTD(args);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @JavascriptInterface
    public void closeCurrentPage(String args) {
        // Tracks, then closes the host directly on the bridge thread.
        commonTD(args);
        mActivity.finish();
    }

    @JavascriptInterface
    public void mobileGetOnline(String args) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                commonTD(args);
                // Both browser host types handle the online request, each through its own method.
                if (mActivity instanceof WebBrowserActivity) {
                    ((WebBrowserActivity) mActivity).mobileGetOnline(args);
                } else if (mActivity instanceof WebViewActivity) {
                    ((WebViewActivity) mActivity).onGetOnline(args);
                }
            }
        });
    }

    @JavascriptInterface
    public void mobileUploadImage(String args) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                commonTD(args);
                // Hands the raw payload to the browser host's image chooser; other hosts ignore
                // it.
                if (mActivity instanceof WebBrowserActivity) {
                    ((WebBrowserActivity) mActivity).chooseUploadImages(args);
                }
            }
        });
    }

    @JavascriptInterface
    public void networkStateH5(String args) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                commonTD(args);
                // Passes the page's network-state payload to a WebBrowserActivity host only.
                if (mActivity instanceof WebBrowserActivity) {
                    ((WebBrowserActivity) mActivity).networkStateH5(args);
                }
            }
        });
    }

    /**
     * 这个方法不再用了
     */
    @JavascriptInterface
    public void webPayment(String args) {

    }

    @JavascriptInterface
    public void addUpH5(String args) {
        try {
            // Only tracking; malformed JSON stops before commonTD is called.
            JSONObject jsonObject = new JSONObject(args);
            commonTD(args);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void userResultPagebeforeSend(String args) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                commonTD(args);
                // Shows the browser's loading indicator before the page sends its result.
                if (mActivity instanceof WebBrowserActivity) {
                    ((WebBrowserActivity) mActivity).setLoadingVisible(true);
                }
            }
        });
    }

    @JavascriptInterface
    public void practiceHome(String args) {
        // Closes the host and ignores its argument, on the bridge thread.
        mActivity.finish();
    }

    @JavascriptInterface
    public void login() {
        // Same login flow as mobileLogin, but no pending callback is stored on the host, so the
        // page is not called back with a payload.
        UserUtil.requireLoginWithCallback(mActivity, mOnLoginCallback);
    }

    @JavascriptInterface
    public void copyCode(String code) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The clipboard service is obtained through PrivacyApiTransform with a caller tag
                // and the host as context; a null service ends the call without a toast.
                ClipboardManager cmb = (ClipboardManager) PrivacyApiTransform.getSystemService("com.rendalor.cn.model.WebViewJavascriptBridge$24.run()", mActivity, Context.CLIPBOARD_SERVICE);
                if (cmb == null) return;
                cmb.setPrimaryClip(ClipData.newPlainText("text", code));
                // The raw argument is copied as plain text and echoed back in the toast.
                ToastUtil.showText("已经复制" + code + "到剪贴板");
            }
        });
    }

    @JavascriptInterface
    public void mobileOpenWeixin(String args) {
        try {
            Intent intent = new Intent();
            // Starts WeChat's launcher activity explicitly with NEW_TASK. When it is not
            // installed, startActivity throws ActivityNotFoundException, which shows the
            // install-WeChat toast.
            ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
            intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(cmp);
            mActivity.startActivity(intent);
        } catch (Exception e) {
            ToastUtil.showTextRes(R.string.err_install_wx);
        }
    }

    /**
     * No-argument overload with the same behavior, so pages can call it with or without a payload.
     */
    @JavascriptInterface
    public void mobileOpenWeixin() {
        try {
            Intent intent = new Intent();
            ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
            intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(cmp);
            mActivity.startActivity(intent);
        } catch (Exception e) {
            ToastUtil.showTextRes(R.string.err_install_wx);
        }

    }

    @JavascriptInterface
    public void mobileGetSign(String args) {
        try {
            JSONObject jsonObject = new JSONObject(args);
            commonTD(args);
            String callback = jsonObject.optString("callback");
            // Without a 'signParam' object no signature is computed and no callback is made.
            JSONObject signParam = jsonObject.optJSONObject("signParam");
            if (signParam != null) {
                StringBuilder temp = new StringBuilder();
                // Builds key=value& pairs in the order the JSON object yields its keys, then
                // appends the fixed signkey pair, and the MD5 hex of that string is the sign. For
                // example {"a":"1","b":"2"} gives "a=1&b=2&" followed by the signkey pair.
                for (Iterator<String> it = signParam.keys(); it.hasNext(); ) {
                    String key = it.next();
                    temp.append(key).append("=").append(signParam.optString(key)).append("&");
                }
                temp.append("signkey=YOUR_SIGN_KEY");
                String sign = CommonUtil.md5Hex(temp.toString());
                // The sign goes back through the 'callback' function name, to the first matching
                // activity type.
                if (mActivity instanceof WebBrowserActivity) {
                    ((WebBrowserActivity) mActivity).callJs(callback, sign);
                } else if (mActivity instanceof BindingDeviceActivity) {
                    ((BindingDeviceActivity) mActivity).callJsFunction(callback, sign);
                } else if (mActivity instanceof OnlineTrainingDetailActivity) {
                    ((OnlineTrainingDetailActivity) mActivity).callJsFunction(callback, sign);
                }
                // A fragment host gets its own copy of the callback, in addition to any activity
                // delivery above.
                if (mFragment != null && mFragment instanceof UnderlineTrainingDetailBeforeFragment) {
                    ((UnderlineTrainingDetailBeforeFragment) mFragment).postJsCallback(callback, sign);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void share_content(String args) {
        // Logs the raw payload before parsing, so even malformed input is logged.
        Logger.json(args);
        try {
            JSONObject jsonObject = new JSONObject(args);
            commonTD(args);
            String type = jsonObject.optString("type");
            if (type == null) return;
            switch (type) {
                // Only "practice_data" is handled, with 'data' holding the practice id; other
                // types, an empty id or a missing host are ignored.
                case "practice_data":
                    String id = jsonObject.optString("data");
                    if (TextUtils.isEmpty(id)) return;
                    if (mActivity == null) return;
                    Intent intent = PracticeCourseShareActivity.createIntent(mActivity, id);
                    mActivity.startActivity(intent);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void mobileOpenDialog(String args) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (mActivity == null) return;
                    JSONObject jsonObject = new JSONObject(args);
                    // Only "o2_equipment_dialog" is recognised; an empty directive or a missing
                    // 'data' array ends the call.
                    String directive = jsonObject.optString("directive");
                    if (TextUtils.isEmpty(directive)) return;
                    switch (directive) {
                        case "o2_equipment_dialog":
                            JSONArray jsonArray = jsonObject.optJSONArray("data");
                            if (jsonArray == null) return;
                            ArrayList<EquipmentBean> equipmentBeanList = new ArrayList<>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject json = (JSONObject) jsonArray.opt(i);
                                EquipmentBean equipmentBean = new EquipmentBean();
                                // Null array entries are skipped, so the list can be shorter than
                                // the array; an empty result is rejected later by
                                // showEquipmentDialog.
                                if (json != null) {
                                    equipmentBean.setShowTitle(json.optString("showTitle"));
                                    equipmentBean.setImages(json.optString("images"));
                                    equipmentBean.setUrl(json.optString("url"));
                                    equipmentBean.setType(json.optInt("type"));
                                    equipmentBeanList.add(equipmentBean);
                                }
                            }
                            showEquipmentDialog(equipmentBeanList, 12);
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 刷新用户登录态
     */
    @JavascriptInterface
    public void RefreshUserInformation() {
        try {
            if (mActivity instanceof WebBrowserActivity) {
                ((WebBrowserActivity) mActivity).refreshAuth();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 播放音频
     */
    @JavascriptInterface
    public void play_media(String args) {
        try {
            JSONObject jsonObject = new JSONObject(args);
            // Each call replaces the stored callback name, so audioPause always reports to the
            // latest page that asked to play.
            mFocusCallBack = jsonObject.optString("callback");
            if (mFocusManager == null) {
                mFocusManager = new YogaAudioFocusManager();
            }
            // Requests focus with this bridge as listener; losing focus later arrives through
            // audioPause.
            mFocusManager.requestFocus(this);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void addPaySource(String args) {
        try {
            JSONObject jsonObject = new JSONObject(args);
            // Uses camelCase keys 'sourceType' and 'sourceId', unlike the snake_case 'source_type'
            // read by mobileRedirect.
            String source_type = jsonObject.optString("sourceType");
            String source_id = jsonObject.optString("sourceId");
            VipSourceUtil.getInstance().addSource(source_type, source_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 上报课程打点
     */
    @JavascriptInterface
    public void addCourseSource(String args) {
        try {
            JSONObject jsonObject = new JSONObject(args);
            // Sets the same block source as mobileRedirect without navigating; a missing
            // 'block_id' sets 0.
            int sourceIndex = jsonObject.optInt("block_id");
            SourceIndex.setSource(sourceIndex);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void mobileGetPaySource() {
        // Runs on the Android main thread; only the first matching host is asked to push its pay
        // source: online training activity, then offline fragment, then browser.
        io.reactivex.android.schedulers.AndroidSchedulers.mainThread().createWorker().schedule(() -> {
            if (mActivity instanceof OnlineTrainingDetailActivity) {
                ((OnlineTrainingDetailActivity) mActivity).pushPaySource2();
            } else if (mFragment instanceof UnderlineTrainingDetailBeforeFragment) {
                ((UnderlineTrainingDetailBeforeFragment) mFragment).pushPaySource3();
            } else if (mActivity instanceof WebBrowserActivity) {
                ((WebBrowserActivity) mActivity).pushH5();
            }
        });
    }

    /**
     * 显示预览视频
     */
    @JavascriptInterface
    public void showPreVideo(String data) {
        // Both the activity and the fragment checks can fire, so each matching host starts the
        // preview with the same url, cover and height.
        runOnUiThread(() -> {
            try {
                if (mActivity == null) {
                    return;
                }
                JSONObject jsonObject = new JSONObject(data);
                String coverUrl = jsonObject.optString("coverUrl");
                String url = jsonObject.optString("url");
                //高度
                int height = jsonObject.optInt("height");
                if (mActivity instanceof OnlineTrainingDetailActivity) {
                    ((OnlineTrainingDetailActivity) mActivity).playVideo(url, coverUrl, height);
                }
                if (mFragment instanceof UnderlineTrainingDetailBeforeFragment) {
                    ((UnderlineTrainingDetailBeforeFragment) mFragment).playVideo(url, coverUrl, height);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        });
    }


    /*发送Android通知栏分享给用户媒体消息*/
    @JavascriptInterface
    public void openAndroidMediaNotification(String data) {
        RxScheduler.main().createWorker().schedule(() -> {
            try {
                JSONObject jsonObject = new JSONObject(data);
                int playStatus = jsonObject.optInt("play_status");
                // A 'play_status' of 1 shows the media notification with title and cover; any
                // other value, including a missing key, cancels it.
                if (playStatus == 1) {
                    String mediaTitle = jsonObject.optString("media_title");
                    String mediaCover = jsonObject.optString("media_cover");
                    //显示冥想通知栏
                    H5MediaNotificationUtil.getInstance().showMeditationNotification(mediaCover, mediaTitle);
                } else {
                    H5MediaNotificationUtil.getInstance().cancelNotification();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        });
    }

    @JavascriptInterface
    public void h5CallBackPhoneOpenNotification() {
        RxScheduler.main().createWorker().schedule(() -> {
            // If system notifications are enabled, the page is notified; otherwise the browser
            // host shows its prompt dialog. Other hosts get neither.
            if (mActivity instanceof WebBrowserActivity) {
                //系统的开启状态码
                if (PermissionsUtil.isNotificationEnabled()) {
                    ((WebBrowserActivity) mActivity).notifyNotificationCallback();
                } else {
                    ((WebBrowserActivity) mActivity).showNotificationDialog();
                }
            }
        });
    }

    /*隐藏预览视频*/
    @JavascriptInterface
    public void hidePreVideo() {
        RxScheduler.main().createWorker().schedule(() -> {
            // Stops the preview only in an OnlineTrainingDetailActivity; a fragment host's preview
            // is not touched.
            if (mActivity instanceof OnlineTrainingDetailActivity) {
                ((OnlineTrainingDetailActivity) mActivity).stopVideo();
            }
        });
    }

    @JavascriptInterface
    public void onBackPressedUnAvailable() {
        // Asks a WebBrowserActivity host to turn on its retention popup; other hosts ignore the
        // call.
        RxScheduler.main().createWorker().schedule(() -> {
            if (mActivity instanceof WebBrowserActivity) {
                ((WebBrowserActivity) mActivity).enableKeepPopWindow();
            }
        });
    }

    @JavascriptInterface
    public void keepPopWindowData(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            JSONObject scenes = jsonObject.optJSONObject("scenes");
            // Only a payload with a 'scenes' object replaces the stored config; any other payload
            // leaves the previous one in place for mobileBack.
            if (scenes != null) {
                mKeepWindowData = GsonUtil.parseJson(scenes.toString(), KeepWindowData.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void audioPause() {
        // Does nothing until play_media has supplied a callback name; only a WebBrowserActivity
        // host forwards the focus change to the page.
        if (TextUtils.isEmpty(mFocusCallBack)) {
            return;
        }
        if (mActivity instanceof WebBrowserActivity) {
            ((WebBrowserActivity) mActivity).notifyFocusChange(mFocusCallBack);
        }
    }

    private void showEquipmentDialog(ArrayList<EquipmentBean> equipmentBeanList, int index) {
        // Returns without showing anything when there is no host, the host is finishing, or the
        // list is null or empty.
        if (mActivity == null || mActivity.isFinishing() || equipmentBeanList == null || equipmentBeanList.size() == 0)
            return;
        try {
            EquipmentLinkDialog dialog = new EquipmentLinkDialog(mActivity, equipmentBeanList, null, index, 0);
            dialog.show();
        } catch (Throwable e) {
            e.printStackTrace();
            // Failures while building or showing the dialog are reported to crash reporting as
            // well as printed.
            CrashReportUtils.reportException(e);
        }
    }

    public void releaseFocus() {
        // Gives up the focus requested in play_media; safe to call when play_media never ran.
        if (mFocusManager != null) {
            mFocusManager.abandonFocus();
        }
    }


    /**
     * Reads the tracking fields 'event', 'label' and the optional 'parameters' object from a
     * bridge payload. It stops when either of the first two is empty and swallows every exception,
     * so handlers can call it before their own parsing without a malformed payload aborting them.
     */
    private void commonTD(String args) {
        try {
            JSONObject jsonObject = new JSONObject(args);
            String event = jsonObject.optString("event");
            String label = jsonObject.optString("label");
            if (TextUtils.isEmpty(event) || TextUtils.isEmpty(label)) {
                return;
            }
            JSONObject parameters = jsonObject.optJSONObject("parameters");
            if (parameters != null) {
                for (Iterator<String> it = parameters.keys(); it.hasNext(); ) {
                    parameters.optString(it.next());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void requestPermissions(String... permission) {
        // Needs a FragmentActivity host for the requester; any other host returns without asking.
        if (!(mActivity instanceof FragmentActivity)) {
            return;
        }
        final FragmentActivity activity = (FragmentActivity) this.mActivity;
        final PermissionRequester requester = new PermissionRequester(activity);
        // Checks the given permissions, requests what the checker passes on, and shows the denied
        // dialog for each permission refused; request errors are ignored.
        requester.checkPermissions(activity, requested -> requester.request(requested).subscribe(response -> {
            if (!response.granted) {
                PermissionsUtil.showDeniedDialog(activity, response.getName());
            }
        }, throwable -> {
        }).isDisposed(), permission);
    }

    public void onPurchaseClick(String sessionId, String skuId) {
        // Acts only for a WebBrowserActivity host, because it uses that activity's loading
        // indicator and lifecycle transformer.
        if (!(mActivity instanceof WebBrowserActivity)) {
            return;
        }
        ((WebBrowserActivity) mActivity).setLoading(true);
        HttpParams params = new HttpParams();
        params.put("session_id", sessionId);
        params.put("is_order", 0);
        // Fetches the session's detail with is_order 0. The lifecycle transformer ties the request
        // to the browser activity, so events can stop once that lifecycle ends.
        GetRequest getRequest = YogaHttp.get("yogao2school/session/appO2SessionInfo").params(params);
        getRequest.generateObservable(YogaSchoolDetailResultBean.class).compose(RxScheduler.applyGlobalSchedulers(((WebBrowserActivity) mActivity).getLifecycleTransformer())).subscribe(new ApiObserver<YogaSchoolDetailResultBean>() {
            // Clears loading first, then looks for the sku whose id equals skuId. For example,
            // skuId "12" against skus "11" and "12" picks the second and copies its price onto the
            // result before the purchase screen opens.
            @Override
            public void onNext(YogaSchoolDetailResultBean resultBean) {
                ((WebBrowserActivity) mActivity).setLoading(false);
                // An empty or missing sku list ends the call silently, unlike a missing match,
                // which shows the data-error toast.
                if (resultBean.sku_list == null || resultBean.sku_list.isEmpty()) {
                    return;
                }
                for (YogaSchoolDetailResultBean.Sku sku : resultBean.sku_list) {
                    if (skuId.equals(sku.id)) {
                        resultBean.select_sku = sku;
                        resultBean.price = sku.price;
                        break;
                    }
                }
                if (resultBean.select_sku != null) {
                    Intent intent = YogaCollegePurchaseActivity.createIntent(mActivity, resultBean, ABTestBean.getInstance());
                    mActivity.startActivity(intent);
                } else {
                    ToastUtil.showTextRes(R.string.data_error);
                }
            }

            // On an API error the loading indicator is cleared and the error message is shown as a
            // toast.
            @Override
            public void onError(YogaApiException error) {
                ((WebBrowserActivity) mActivity).setLoading(false);
                ToastUtil.showText(error.getMessage());
            }
        });
    }

}
