/*
 * Acts as a trampoline screen for notification and deep-link launches: it records a source, reads
 * the "from" extra and routes to the matching screen, often finishing itself at once. Push
 * payloads arrive as a JSON string under "content", while in-app links arrive either as separate
 * link_type, link_content and link_title extras or as a serialized Link, and most of them become a
 * YogaJumpBean handed to YogaJumpHelper. Branches that don't finish here leave the activity open,
 * and onActivityResult finishes it when a result comes back, first opening the framework screen if
 * it is not on the stack. Exceptions in both methods are caught and only printed.
 */
package com.rendalor.cn.module.welcome;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.rendalor.cn.YogaApp;
import com.rendalor.cn.base.BaseActivity;
import com.rendalor.cn.common.ActivityRouter;
import com.rendalor.cn.model.bean.CustomBean;
import com.rendalor.cn.model.bean.Link;
import com.rendalor.cn.model.bean.YogaJumpBean;
import com.rendalor.cn.module.paysvip.VipCenterNewActivity;
import com.rendalor.cn.module.systemnotice.SystemNoticeAdapter;
import com.rendalor.cn.user.YogaJumpHelper;
import com.rendalor.cn.utils.ActivityStackUtil;
import com.rendalor.cn.utils.AppPrefs;
import com.rendalor.cn.utils.CacheStore;
import com.rendalor.h2.ui.FrameworkActivity;
import com.rendalor.h2.ui.sign.LoginDisposeInterface;
import com.rendalor.h2.util.CustomUtil;
import com.rendalor.h2.util.UserUtil;
import com.rendalor.h2.util.sensor.SourceCache;
import com.rendalor.h2.util.sensor.VipSourceUtil;
import com.rendalor.plugin.droidassist.PrivacyApiTransform;

import org.json.JSONObject;

/**
 * 跳转中间层Activity
 *
 */
public class JumpActivity extends BaseActivity {

    /**
     * Stays 0 when there are no extras or no "from" key, which the switch sends to the default
     * home route.
     */
    private int fromType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Recorded on each launch, before any extras are read.
        VipSourceUtil.getInstance().recordSource(30022, "");

        try {
            if (getIntent() != null) {
                Bundle extras = getIntent().getExtras();
                if (extras != null) {
                    // Bundle.getInt returns 0 for a missing key.
                    fromType = extras.getInt("from");
                    boolean isUpLoadNotice = extras.getBoolean("upload");
                    // For push notices, reads notice_push_log_id and type from the content JSON.
                    // getInt throws on a missing id, which skips the type check, so only a payload
                    // with an id and type 4 sets source 18 with that id as a string, e.g. id 57
                    // gives "57".
                    if(isUpLoadNotice){
                        String content = "";
                        int push_log_id = 0;
                        int type = 0;
                        try {
                            content = extras.getString("content");
                            extras.getString("title");
                            JSONObject jsonObject = new JSONObject(content);
                            push_log_id = jsonObject.getInt("notice_push_log_id");
                            type = jsonObject.optInt("type");
                            if(type == 4){
                                SourceCache.getInstance().setSource(18,push_log_id+"");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }
                // If extras is null, fromType is still 0 and reaches default, so the cases below
                // that read extras only run with a non-null bundle.
                switch (fromType) {
                    case 1:
                        // A missing f_type is 0 and opens home; an f_type other than 0 or 1 opens
                        // nothing and leaves this activity open.
                        int f_type = extras.getInt("f_type");
                        switch (f_type) {
                            case 0:// 首页
                                ActivityRouter.openHomeTab(this);
                                finish();
                                break;
                            case 1:
                                // Here id is an int extra turned into a string, unlike cases 4 to
                                // 7, which read a string "id".
                                int id = getIntent().getIntExtra("id", 0);
                                ActivityRouter.openPlanDetail(this, id + "", 1, "", 1, true, null);
                                break;
                        }
                        break;
                    case 2:
                        //清除通知栏
                        NotificationManager mNotificationManager = (NotificationManager) PrivacyApiTransform.getSystemService("com.rendalor.cn.module.welcome.JumpActivity.onCreate(android.os.Bundle)",YogaApp.getYoga(), Context.NOTIFICATION_SERVICE);
                        mNotificationManager.cancelAll();
                        String content = extras.getString("content");
                        try {
                            JSONObject o = new JSONObject(content);
                            // optInt and optString give 0 and "" for missing keys, so a payload
                            // without message_type matches no branch and nothing is opened.
                            int yoga_type = o.optInt("type");
                            String yoga_content = o.optString("id");
                            int message_type = o.optInt("message_type");
                            String linkUrl = o.optString("link_url");
                            if (message_type == 1) {
                                //开启客服系统
                                String channel_type = o.optString("channel_type");
                                // When the framework screen is already on the stack, customer
                                // service opens directly with channel_type mapped to a code: "5"
                                // to 6, "3" to 3, "4" to 2, anything else to 5. Otherwise the
                                // framework opens on that channel and this activity finishes.
                                if (ActivityStackUtil.isInStack(FrameworkActivity.class.getName())) {
                                    if (channel_type.equals("5")) {
                                        CustomUtil.getInstance().openCustomServiceFromActivity((Activity) this, 6, (CustomBean) null);
                                    } else if (channel_type.equals("3")) {
                                        CustomUtil.getInstance().openCustomServiceFromActivity((Activity) this, 3, (CustomBean) null);
                                    } else if (channel_type.equals("4")) {
                                        CustomUtil.getInstance().openCustomServiceFromActivity((Activity) this, 2, (CustomBean) null);
                                    } else {
                                        CustomUtil.getInstance().openCustomServiceFromActivity((Activity) this, 5, (CustomBean) null);
                                    }
                                } else {
                                    ActivityRouter.openFrameworkChannel(this, channel_type);
                                    finish();
                                }
                            } else if (message_type == 2 || message_type == 3 || message_type == 4) {
                                //开启web
                                message_type = message_type == 3 ? 112 : message_type == 4 ? 111 : 110;

                                YogaJumpBean yogaJumpBeanWeb = new YogaJumpBean();
                                yogaJumpBeanWeb.mYogaJumpContent = new YogaJumpBean.YogaJumpContent();
                                yogaJumpBeanWeb.mYogaJumpSourceType = message_type;
                                yogaJumpBeanWeb.mYogaJumpContent.mYogaJumpContentId = yoga_content;
                                yogaJumpBeanWeb.mYogaJumpContent.mYogaJumpContentLink = linkUrl;

                                YogaJumpHelper.getInstance().jump(JumpActivity.this,yogaJumpBeanWeb,1,true);
                            } else if (message_type == 6) {

                                YogaJumpBean yogaJumpBeanWeb = new YogaJumpBean();
                                yogaJumpBeanWeb.mYogaJumpContent = new YogaJumpBean.YogaJumpContent();
                                // For message type 6 the payload's own type becomes the source
                                // type, with both VIP source fields fixed at 0.
                                yogaJumpBeanWeb.mYogaJumpSourceType = yoga_type;
                                yogaJumpBeanWeb.mYogaJumpContent.mYogaJumpContentId = yoga_content;

                                yogaJumpBeanWeb.mYogaJumpContent.mYogaJumpContentLink = linkUrl;
                                yogaJumpBeanWeb.mYogaJumpContent.mYogaJumpContentVipSourceType =0;
                                yogaJumpBeanWeb.mYogaJumpContent.mYogaJumpContentVipSourceId = 0;

                                // Type 36 attaches a VipCenterExtra and types 28 and 89 a plain
                                // Boolean, both taken from isPaymentOpen(linkUrl); other types
                                // carry no extra.
                                if(yoga_type == 36){
                                    VipCenterNewActivity.VipCenterExtra extraVip = new VipCenterNewActivity.VipCenterExtra();
                                    extraVip.autoPurchase = SystemNoticeAdapter.isPaymentOpen(linkUrl);
                                    yogaJumpBeanWeb.mYogaJumpContent.mYogaJumpExtra = extraVip;

                                }else if(yoga_type == 28 || yoga_type == 89){
                                    boolean isAuto = SystemNoticeAdapter.isPaymentOpen(linkUrl);
                                    yogaJumpBeanWeb.mYogaJumpContent.mYogaJumpExtra = isAuto;

                                }


                                YogaJumpHelper.getInstance().jump(JumpActivity.this,yogaJumpBeanWeb,1,true);
                            } else if(message_type == 7){
                                //缓存外层是否显示partner的红点
                                AppPrefs.putBooleanInFile(this.context,"notification","is_show_red_partner",true);
                                ActivityRouter.openPartnerMain(JumpActivity.this,1,true);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 3:
                        ActivityRouter.openHomeTab(this);
                        finish();
                        break;
                    // Cases 4 to 7 each pass the string "id" extra to their screen and finish
                    // right after.
                    case 4:// 话题
                        ActivityRouter.openTopicDetails(this, 0, extras.getString("id"), 1,1, true);
                        finish();
                        break;
                    case 5:// 单个体式
                        ActivityRouter.openSessionDetail(this, extras.getString("id"), 0, 1, true);
                        finish();
                        break;
                    case 6: // 详情页
                        ActivityRouter.openPlanDetail(this, extras.getString("id"), 1, "", 1, true, null);
                        finish();
                        break;
                    case 7:
                        ActivityRouter.openActionDetail(this, extras.getString("id"), "", 1, true);
                        finish();
                        break;
                    // Cases 8 and 9 open their screen without finishing; onActivityResult below
                    // finishes this activity when a result comes back.
                    case 8:// 系统通知列表
                        ActivityRouter.openSystemNotice(this, 1, true);
                        break;
                    case 9:// partner
                        ActivityRouter.openPartnerMain(this, 1,true);
                        break;
                    case 10:
                        //走统一跳转逻辑
                        if (extras != null) {

                            YogaJumpBean yogaJumpBeanWeb = new YogaJumpBean();
                            yogaJumpBeanWeb.mYogaJumpContent = new YogaJumpBean.YogaJumpContent();

                            // A missing link_type becomes 0 and missing strings become null;
                            // link_content is copied into both the id and the link fields.
                            int link_type = extras.getInt("link_type");
                            String link_content = extras.getString("link_content");
                            String link_title = extras.getString("link_title");
                            extras.getBoolean("hasRequest");

                            yogaJumpBeanWeb.mYogaJumpSourceType = link_type;
                            yogaJumpBeanWeb.mYogaJumpContent.mYogaJumpContentId = link_content;
                            yogaJumpBeanWeb.mYogaJumpContent.mYogaJumpContentLink = link_content;
                            yogaJumpBeanWeb.mYogaJumpContent.mYogaJumpConetntTitle = link_title;

                            yogaJumpBeanWeb.mYogaJumpContent.mYogaJumpContentVipSourceType =0;
                            yogaJumpBeanWeb.mYogaJumpContent.mYogaJumpContentVipSourceId = 0;

                            YogaJumpHelper.getInstance().jump(JumpActivity.this,yogaJumpBeanWeb,1,true);
                        }
                        break;
                    case 12:
                        if (extras != null) {
                            YogaJumpBean yogaJumpBeanWeb = new YogaJumpBean();
                            yogaJumpBeanWeb.mYogaJumpContent = new YogaJumpBean.YogaJumpContent();

                            // getSerializable returns null for a missing key, which falls to the
                            // home route below. Link types 13 and 23 always go through login and
                            // 27 only for a logged-out user, with the Link cached under
                            // "deep_link_json" before login is launched.
                            Link deepLink = (Link) extras.getSerializable("link");
                            if (deepLink != null) {
                                if (deepLink.link_type == 13
                                        || deepLink.link_type == 23
                                        || (deepLink.link_type == 27 && !UserUtil.isLogin())) {
                                    CacheStore.getInstance().putValue("deep_link_json", deepLink);
                                    LoginDisposeInterface.createLauncher(this.context).setFrom(1).launch();
                                } else {
                                    yogaJumpBeanWeb.mYogaJumpSourceType = deepLink.link_type;
                                    yogaJumpBeanWeb.mYogaJumpContent.mYogaJumpContentId = deepLink.link_content;
                                    yogaJumpBeanWeb.mYogaJumpContent.mYogaJumpContentLink = deepLink.link_content;
                                    yogaJumpBeanWeb.mYogaJumpContent.mYogaJumpConetntTitle = deepLink.link_title;
                                    yogaJumpBeanWeb.mYogaJumpContent.mYogaJumpContentVipSourceType =0;
                                    yogaJumpBeanWeb.mYogaJumpContent.mYogaJumpContentVipSourceId =0;

                                    YogaJumpHelper.getInstance().jump(JumpActivity.this,yogaJumpBeanWeb,1,true);
                                }
                            }else {
                                ActivityRouter.openHomeTab(this);
                                finish();
                            }
                        }
                        break;
                    case 11:
                        // Opens the URL in the in-app browser without finishing this activity.
                        String url  = extras.getString("url");
                        ActivityRouter.openWebBrowser(this.context,url,false,"",0,1,true);
                        break;
                    default:
                        // Unknown or missing "from" values open home and finish.
                        ActivityRouter.openHomeTab(this);
                        finish();
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            if (!ActivityStackUtil.isInStack(FrameworkActivity.class.getName())) {
                ActivityRouter.openFrameworkChannel(this, "");
            }
            finish();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
