/*
 * Keeps a per-user copy of the VIP invite config in CacheStore and decides when to show its
 * dialog. saveObject merges a newly fetched config with the cached one: it carries forward the
 * close counter and the shown flag unless configIsChange reports a change, and either reuses the
 * stored logo file or starts a download. addTimes runs when a page closes. It reads the cached
 * copy, counts closes of VipCenterNewActivity, and shows the dialog at most once per config,
 * marking it as shown. Every read and write uses the same key, class name plus "_" plus uid, so
 * the cache is per user.
 */
package com.rendalor.h2.model;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.rendalor.cn.YogaApp;
import com.rendalor.cn.components.fresco.FrescoImageLoader2;
import com.rendalor.cn.model.bean.Link;
import com.rendalor.cn.model.bean.YogaJumpBean;
import com.rendalor.cn.module.paysvip.VipCenterNewActivity;
import com.rendalor.cn.user.YogaJumpHelper;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.utils.CacheStore;
import com.rendalor.cn.widget.dialog.SweetAlertDialog;
import com.rendalor.h2.util.UserUtil;
import com.google.gson.annotations.SerializedName;

import java.io.File;
import java.io.Serializable;

public class VipInviteConfig implements Serializable {
    public boolean hasShow;
    public String id;
    @SerializedName("is_open")
    public boolean isOpen;
    @SerializedName("quit_count")
    public int quitCount;
    @SerializedName("user_member_alert")
    public boolean isShowExpireAlert;
    @SerializedName("user_expire_time")
    public long userExpireTime;
    public Link link;
    public String logo;
    /**
     * Counter of VIP center closes, compared against quitCount. It is kept only in the cache and
     * reset when the config changes.
     */
    public int addTimes;//记录增加次数 接口返回次数大于等于这个数则显示弹窗
    public String logoPath;
    @SerializedName("detail_id")
    public String detailId;


    public static void saveObject(VipInviteConfig vipInviteConfig) {
        // Reads the previous config for the current user under the shared key.
        VipInviteConfig oldConfig = (VipInviteConfig) CacheStore.getInstance().getValue(VipInviteConfig.class.getName() + "_" + UserUtil.getUid(), VipInviteConfig.class);
        if (oldConfig != null) {
            // After a change the counter and the shown flag start over, so the dialog can appear
            // again. configIsChange returns true whenever the current user is VIP, so for such a
            // user both values are reset on every save.
            if (configIsChange(oldConfig, vipInviteConfig)) {
                vipInviteConfig.addTimes = 0;
                vipInviteConfig.hasShow = false;
            } else {
                vipInviteConfig.addTimes = oldConfig.addTimes;
                vipInviteConfig.hasShow = oldConfig.hasShow;
            }
            // oldConfig.logo may be null here.
            if (TextUtils.equals(oldConfig.logo, vipInviteConfig.logo) && !TextUtils.isEmpty(oldConfig.logoPath)) {
                vipInviteConfig.logoPath = oldConfig.logoPath;
            } else {
                downloadImg(vipInviteConfig);
            }
        } else {
            downloadImg(vipInviteConfig);
        }
        // Stored at once, whatever the download result; the download callback later writes the
        // same object again with logoPath filled in.
        CacheStore.getInstance().putValue(VipInviteConfig.class.getName() + "_" + UserUtil.getUid(), vipInviteConfig);
    }

    /**
     * 关闭会员页面的时候增加关闭次数
     *
     * @return 是否满足显示条件，主要用于判断是否不关闭会员页面
     */
    public static boolean addTimes(Activity context) {
        // VIP or paused users never get the dialog. When there is no current user, this check is
        // skipped.
        if (UserUtil.getCurrentUser() != null && (UserUtil.getCurrentUser().userIsVip() ||
                UserUtil.getCurrentUser().getVipPause().is_pause)) {
            return false;
        }
        VipInviteConfig vipInviteConfig = (VipInviteConfig) CacheStore.getInstance().getValue(VipInviteConfig.class.getName() + "_" + UserUtil.getUid(), VipInviteConfig.class);
        if (vipInviteConfig == null) {
            return false;
        }
        // After the dialog has been shown, this returns false until saveObject resets the flag for
        // a changed config.
        if (vipInviteConfig.hasShow) {
            return false;
        }
        // Only closes of the VIP center count toward quitCount. Other pages can show the dialog
        // only for the expiry alert.
        if (context instanceof VipCenterNewActivity) {
            vipInviteConfig.addTimes++;
        }

        // With the invite switched off, the incremented counter is still saved, so it keeps
        // growing.
        if (!vipInviteConfig.isOpen) {
            if (context instanceof VipCenterNewActivity) {
                CacheStore.getInstance().putValue(VipInviteConfig.class.getName() + "_" + UserUtil.getUid(), vipInviteConfig);
            }
            return false;
        }
        // Example: with quitCount 3, the first two VIP center closes save counts 1 and 2 and
        // return false, and the third reaches 3 and shows the dialog. With quitCount 0, the first
        // close already shows it. The expiry alert flag shows it from any page.
        boolean isShow = context instanceof VipCenterNewActivity ? vipInviteConfig.addTimes >= vipInviteConfig.quitCount || vipInviteConfig.isShowExpireAlert
                : vipInviteConfig.isShowExpireAlert;
        if (isShow) {
            // The flag is saved before the dialog opens, so it stays set however the dialog is
            // closed.
            vipInviteConfig.hasShow = true;
            CacheStore.getInstance().putValue(VipInviteConfig.class.getName() + "_" + UserUtil.getUid(), vipInviteConfig);
            showDialog(context, vipInviteConfig);
        } else {
            if (context instanceof VipCenterNewActivity) {
                CacheStore.getInstance().putValue(VipInviteConfig.class.getName() + "_" + UserUtil.getUid(), vipInviteConfig);
            }
            return false;
        }
        return true;
    }

    /**
     * Both branches build the same listener. The first passes a cached logo file through
     * setImageFile, and the second hands config.logo to the constructor. The file is used only
     * when the path is non-empty and the file still exists.
     */
    private static void showDialog(final Context context, final VipInviteConfig config) {
        File cacheImage = null;
        if (config != null && config.logoPath != null && !config.logoPath.isEmpty()) {
            cacheImage = new File(config.logoPath);
        }
        SweetAlertDialog alert;
        if (cacheImage != null && cacheImage.exists()) {
            alert = new SweetAlertDialog(context, 0,
                    new SweetAlertDialog.SweetAlertListener() {
                        @Override
                        public void onClickClose() {
                            // Records the close click, tagged with the config's detailId.
                            AnalyticsUtil.trackClickSourceGeneralWithInfo(395,
                                    0, "\u5173\u95ed", 0, "", config.detailId);
                        }

                        @Override
                        public void onClickShow() {
                            // link_content fills both the content id and the content link of the
                            // jump.
                            YogaJumpBean yogaJumpBean = new YogaJumpBean();
                            yogaJumpBean.mYogaJumpContent = new YogaJumpBean.YogaJumpContent();
                            // A config without a link does not jump.
                            if (config.link != null) {
                                yogaJumpBean.mYogaJumpSourceType = config.link.link_type;
                                yogaJumpBean.mYogaJumpContent.mYogaJumpContentId = config.link.link_content;
                                yogaJumpBean.mYogaJumpContent.mYogaJumpContentLink = config.link.link_content;
                                yogaJumpBean.mYogaJumpContent.mYogaJumpConetntTitle = config.link.link_title;
                                YogaJumpHelper.init();
                                YogaJumpHelper.jump(context, yogaJumpBean, 0, false);
                            }
                            // The confirm click is recorded whether or not a jump happened.
                            AnalyticsUtil.trackClickSourceGeneralWithInfo(395,
                                    0, "\u786e\u8ba4", 0, "", config.detailId);
                        }

                        @Override
                        public void onDialogDismiss() {
                        }
                    }, false);
            alert.setImageFile(cacheImage);
        } else {
            alert = new SweetAlertDialog(context, 0,
                    new SweetAlertDialog.SweetAlertListener() {
                        // Same close tracking as the file branch.
                        @Override
                        public void onClickClose() {
                            AnalyticsUtil.trackClickSourceGeneralWithInfo(395,
                                    0, "\u5173\u95ed", 0, "", config.detailId);
                        }

                        @Override
                        public void onClickShow() {
                            // Same jump as the file branch, for dialogs that load the logo from
                            // config.logo.
                            YogaJumpBean yogaJumpBean = new YogaJumpBean();
                            yogaJumpBean.mYogaJumpContent = new YogaJumpBean.YogaJumpContent();
                            if (config.link != null) {
                                yogaJumpBean.mYogaJumpSourceType = config.link.link_type;
                                yogaJumpBean.mYogaJumpContent.mYogaJumpContentId = config.link.link_content;
                                yogaJumpBean.mYogaJumpContent.mYogaJumpContentLink = config.link.link_content;
                                yogaJumpBean.mYogaJumpContent.mYogaJumpConetntTitle = config.link.link_title;
                                YogaJumpHelper.init();
                                YogaJumpHelper.jump(context, yogaJumpBean, 0, false);
                            }
                            AnalyticsUtil.trackClickSourceGeneralWithInfo(395,
                                    0, "\u786e\u8ba4", 0, "", config.detailId);
                        }

                        @Override
                        public void onDialogDismiss() {
                        }
                    }, config.logo, false);
        }
        // Back presses and outside touches cannot dismiss the dialog, so it closes only through
        // its buttons.
        alert.setCancelable(false);
        alert.setCanceledOnTouchOutside(false);
        alert.show();
        // 弹窗曝光
        AnalyticsUtil.trackPageViewGeneral("279", "", "", 0, "", config.detailId);
    }

    /**
     * Three conditions signal a change: a different expiry time, a non-empty old id that differs
     * from the new id, or a current user who is VIP. Example: the same id with the expiry moving
     * from 1000 to 2000 counts as a change.
     */
    private static boolean configIsChange(VipInviteConfig oldConfig, VipInviteConfig newConfig) {
        return oldConfig.userExpireTime != newConfig.userExpireTime ||
                (!TextUtils.isEmpty(oldConfig.id) && !oldConfig.id.equals(newConfig.id)) ||
                ((UserUtil.getCurrentUser() != null && UserUtil.getCurrentUser().userIsVip()));
    }

    /**
     * On success, records the file's absolute path and rewrites the cache entry with it. On
     * failure logoPath is left as it was, so the next saveObject finds no stored path and tries
     * the download again.
     */
    private static void downloadImg(final VipInviteConfig newCon) {
        FrescoImageLoader2.loadImageWithListener(YogaApp.getYoga(), newCon.logo,
                new FrescoImageLoader2.FileLoadCallback() {
                    @Override
                    public void onLoadSuccess(File file) {
                        if (null != file && file.exists()) {
                            newCon.logoPath = file.getAbsolutePath();
                            CacheStore.getInstance().putValue(VipInviteConfig.class.getName() + "_" + UserUtil.getUid(), newCon);
                        }
                    }

                    @Override
                    public void onLoadFail() {
                    }
                });
    }
}
