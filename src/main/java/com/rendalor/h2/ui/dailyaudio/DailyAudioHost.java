/*
 * Callback surface for a daily audio screen: every instance method declared here is a no-op
 * default, so an implementer overrides only the events it needs (page loaded or failed, audio info
 * loaded, QR share requested, group expanded or collapsed). Two static helpers sit alongside:
 * isShareEnabled reads the share switch from the startup client config, and shareToWechat builds
 * WeChat mini-program share parameters and hands them, with the caller's subject, to ShareHelper.
 */
package com.rendalor.h2.ui.dailyaudio;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.rendalor.cn.R;
import com.rendalor.cn.YogaApp;
import com.rendalor.cn.components.onekeyshare.ShareHelper;
import com.rendalor.cn.components.yogahttp.ApiUrls;
import com.rendalor.cn.model.bean.SharePlatform;
import com.rendalor.cn.utils.StartupConfigManager;
import com.rendalor.h2.basic.LifecycleView;
import com.rendalor.h2.model.ClientConfig;
import com.rendalor.h2.model.DailyAudio;
import com.rendalor.h2.model.DailyAudioForm;
import com.rendalor.h2.util.UserUtil;
import com.evvavo.http.exception.YogaApiException;

/**
 * @Description 每日一瑜伽Host层
 */
public interface DailyAudioHost extends LifecycleView {
    default void onLoadSuccess(DailyAudioForm form) {

    }

    default void onAudioInfoLoaded(DailyAudio audio) {

    }

    default void onShareQrCode(DailyAudio audio, DailyAudioForm.DailyAudioGroup group) {

    }

    /**
     * @param group —— 组
     * @param image —— 展开还是关闭
     */
    default void onGroupExpanded(DailyAudioForm.DailyAudioGroup group, boolean image) {

    }

    /**
     * 获取分享开关
     */
    static boolean isShareEnabled() {
        ClientConfig clientConfig = StartupConfigManager.getClientConfig();
        ClientConfig.ConfigList configList = clientConfig.config_list;
        // Sharing defaults to enabled: true is returned unless both the config list and its daily
        // audio entry are present, in which case share_switch decides.
        if (configList != null && configList.daily_audio_config != null) {
            return configList.daily_audio_config.share_switch;
        }
        return true;
    }

    default void onLoadError(YogaApiException apiException) {

    }

    /**
     * 每日一瑜伽--分享到微信
     */
    static void shareToWechat(Context context, DailyAudio audio, DailyAudioForm.DailyAudioGroup group, io.reactivex.subjects.Subject<SharePlatform> sharePlatformObserver) {
        final String audioId = audio.id;
        final String columnId = group.column_id;
        // The mini-program card image is decoded from a bundled drawable on every call and set as
        // the share image data below.
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), com.rendalor.cn.R.drawable.img_daily_audio_mini_program);
        Platform shareData = ShareSDK.getPlatform(Wechat.NAME);
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setWxUserName("gh_000000000000");
        // The title follows playback state: while DailyAudioManager reports playing, the audio's
        // own title is used; otherwise the group's column name is used.
        sp.setTitle(DailyAudioManager.getInstance().isPlaying() ? audio.title : group.column_name);
        sp.setUrl(ApiUrls.clientConfigUrl);
        // The mini-program path carries the audio id, the column id and the current user id as
        // query values, concatenated as they are.
        sp.setWxPath("/pages/testPage/test?audio_id=" + audioId + "&cate_id=" + columnId + "&from_uid=" + UserUtil.getUid());
        sp.setImageData(bitmap);
        sp.setShareType(Platform.SHARE_WXMINIPROGRAM);
        sp.setWxMiniProgramType(YogaApp.getYoga().getMiniProgramType());
        ShareHelper.shareWithParams(shareData, sp, sharePlatformObserver);
    }
}
