/*
 * Submit action for a TopicActivity dialog. It logs the "gotogrowthpage" choice, then opens the
 * level page in a web view titled with the cn_my_level string.
 */
package com.rendalor.cn.module.topic.main;

import com.rendalor.cn.R;
import com.rendalor.cn.components.config.AppInfo;
import com.rendalor.cn.navigation.ActivityNavigator;
import com.rendalor.cn.utils.CommonUtils;
import com.rendalor.cn.widget.YogaCommonDialog;
import com.tendcloud.tenddata.TCAgent;

final class TopicActivity$1 implements YogaCommonDialog.SubmitAction {
    final TopicActivity activity;

    TopicActivity$1(TopicActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void perform() {
        TCAgent.onEvent(activity.context, "post_growthpoint_insufficientpop_show", "gotogrowthpage");
        // The page URL is buildUrl's result for the level URL, with "&android_is_out=0" appended.
        ActivityNavigator.openWebPage(activity, CommonUtils.buildUrl(AppInfo.getLevelUrl(), 1) + "&android_is_out=0", false, activity.getString(R.string.cn_my_level), 0, 0, false, false);
    }
}
