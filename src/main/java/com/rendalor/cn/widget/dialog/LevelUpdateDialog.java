package com.rendalor.cn.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.common.ActivityRouter;
import com.rendalor.cn.components.yogahttp.ApiUrls;
import com.rendalor.cn.model.bean.LevelUpdate;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.widget.ViewClickHelper;

/**
 * Tells the user of a new level: the server's words for the update, the level and its name, and how
 * many privileges it unlocks; the guide link opens the growth page. It shares the level card layout
 * with LevelDemoteDialog.
 */
public class LevelUpdateDialog extends Dialog implements ViewClickHelper.ClickConsumer {

    public LevelUpdateDialog(Context context, LevelUpdate levelUpdate) {
        super(context, R.style.cn_yoga_sweert_alert_dialog_style);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_user_level_demote);

        TextView titleText = findViewById(R.id.tv_level_title);
        TextView levelText = findViewById(R.id.tv_level);
        TextView levelNameText = findViewById(R.id.tv_level_name);
        TextView unlockText = findViewById(R.id.tv_lock_tips);
        titleText.setText(levelUpdate.level_update_array.level_update_content);
        levelText.setText(levelUpdate.user_level_info.user_level);
        levelNameText.setText(levelUpdate.user_level_info.user_level_name);
        unlockText.setText(context.getString(R.string.unlock_tips, levelUpdate.getUser_new_privilege_info().size()));
        ViewClickHelper.setOnClickListener(this, findViewById(R.id.iv_cancel), findViewById(R.id.tv_raiders));
    }

    @Override
    public void accept(Object o) throws Exception {
        View view = (View) o;
        dismiss();
        if (view.getId() == R.id.tv_raiders) {
            String levelRaidersUrl = CommonUtil.appendUrlParams(ApiUrls.getGrowthValueUrl(), 1) + "&android_is_out=0";
            ActivityRouter.openWebBrowser(getContext(), levelRaidersUrl, false, getContext().getString(R.string.cn_my_level), 0, 0, false);
        }
    }
}
