/*
 * Wraps the package card config read from the server field now_meditation_package_config, and
 * turns the cached copy into a jump to its linked content.
 */
package com.rendalor.h2.model;

import android.content.Context;

import com.rendalor.cn.model.bean.YogaJumpBean;
import com.rendalor.cn.user.YogaJumpHelper;
import com.rendalor.cn.utils.CacheStore;
import com.rendalor.h2.util.UserUtil;
import com.google.gson.annotations.SerializedName;

public class NowMeditationPackageWarp {
    @SerializedName("now_meditation_package_config")
    public ClientConfig.PreferentialCard packageConfig;

    public static void doJumpNowMeditationCard(Context context, UserUtil.LoginCallback loginCallback) {
        // Returns here when the user is not logged in; the login callback is passed to UserUtil.
        if (!UserUtil.requireLoginWithCallback(context, loginCallback)) return;
        // Reads the wrapper cached under the class's simple name; the cache must already hold it,
        // because the result and its config are used without a null check.
        ClientConfig.PreferentialCard packageConfig = ((NowMeditationPackageWarp) CacheStore.getInstance().getValue(NowMeditationPackageWarp.class.getSimpleName(), NowMeditationPackageWarp.class)).packageConfig;
        YogaJumpBean yogaJumpBean = new YogaJumpBean();
        yogaJumpBean.mYogaJumpContent = new YogaJumpBean.YogaJumpContent();
        yogaJumpBean.mYogaJumpSourceType = packageConfig.link_type;
        yogaJumpBean.mYogaJumpContent.mYogaJumpConetntTitle = packageConfig.link_title;
        yogaJumpBean.mYogaJumpContent.mYogaJumpContentId = packageConfig.link_content;
        // The same link_content value serves as both the content id and the link.
        yogaJumpBean.mYogaJumpContent.mYogaJumpContentLink = packageConfig.link_content;
        yogaJumpBean.mYogaJumpContent.mYogaJumpContentNeedLogin = 1;
        // Overwrites the title set above, so the jump always carries an empty title.
        yogaJumpBean.mYogaJumpContent.mYogaJumpConetntTitle = "";
        yogaJumpBean.mYogaJumpContent.mYogaJumpContentVipSourceType = 8;
        yogaJumpBean.mYogaJumpContent.mYogaJumpContentVipSourceId = 0;
        YogaJumpHelper.getInstance();
        YogaJumpHelper.jump(context, yogaJumpBean, 0, false);
    }
}
