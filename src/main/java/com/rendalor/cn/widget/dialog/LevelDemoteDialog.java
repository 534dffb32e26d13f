/*
 * Tells the user their level has dropped. All setup runs in the constructor: it sets the layout,
 * binds the level, its name and the size of the privilege list from LevelUpdate, and subscribes
 * this object to clicks on the close icon and the guide text. accept forwards those clicks to
 * onViewClick. Back presses and outside taps do not cancel it.
 */
package com.rendalor.cn.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.common.ActivityRouter;
import com.rendalor.cn.components.yogahttp.ApiUrls;
import com.rendalor.cn.model.bean.LevelUpdate;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.widget.ViewClickHelper;

public class LevelDemoteDialog extends Dialog implements ViewClickHelper.ClickConsumer{

    private TextView titleText;
    private TextView levelText;
    private TextView lockTipsText;
    private TextView levelNameText;
    private TextView raidersText;
    private ImageView closeIcon;

    private Context context;

    @Override
    public void accept(Object o) throws Exception {
        onViewClick((View) o);
    }

    public LevelDemoteDialog(Context context, LevelUpdate levelUpdate) {
        super(context, R.style.cn_yoga_sweert_alert_dialog_style);
        this.context = context;
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_user_level_demote);

        titleText = findViewById(R.id.tv_level_title);
        levelText = findViewById(R.id.tv_level);
        levelNameText = findViewById(R.id.tv_level_name);
        closeIcon = findViewById(R.id.iv_cancel);
        raidersText = findViewById(R.id.tv_raiders);
        lockTipsText = findViewById(R.id.tv_lock_tips);

        // The title is the level_demote_tips string followed by the user_level value and a
        // full-width exclamation mark; levelUpdate and its user_level_info must be non-null.
        titleText.setText(getContext().getResources().getString(R.string.level_demote_tips) + levelUpdate.user_level_info.user_level + "！");
        levelText.setText(levelUpdate.user_level_info.user_level);
        levelNameText.setText(levelUpdate.user_level_info.user_level_name);
        lockTipsText.setText(String.format(getContext().getResources().getString(R.string.lock_tips), levelUpdate.getUser_privilege_info().size()));
        ViewClickHelper.clicks(closeIcon).subscribe(this);
        ViewClickHelper.clicks(raidersText).subscribe(this);
    }

    public void onViewClick(View view) throws Exception {
        switch (view.getId()){
            case R.id.iv_cancel:
                this.dismiss();
                break;
            case R.id.tv_raiders:
                this.dismiss();
                // Appends android_is_out=0 to the growth-value URL from appendUrlParams(..., 1).
                // It then opens the URL through ActivityRouter.openWebBrowser with the cn_my_level
                // title, after the dialog has been dismissed.
                String levelRaidersUrl = CommonUtil.appendUrlParams(ApiUrls.getGrowthValueUrl(), 1)+"&android_is_out=0";
                ActivityRouter.openWebBrowser(context, levelRaidersUrl, false, getContext().getString(R.string.cn_my_level), 0, 0, false);
                break;
        }
    }
}
