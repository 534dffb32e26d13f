/*
 * Introduces the user-built schedule feature and sends the start button to the right place for the
 * user's membership. initData sets the title and colors part of the introduction text. For users
 * who are not super VIPs, it reads the stored schedule permission from the local database and
 * shows one of two things: the remaining trial days with a one-time end dialog, or a VIP reminder
 * bubble that hides itself after ten seconds. Clicks either open the schedule template with
 * request code 60 or lead to the VIP center. A RESULT_OK for request 60 is handed back to the
 * caller and closes this screen. initData and the click handler rely on the views looked up in
 * initViews.
 */
package com.rendalor.cn.module.course.userschedule;

import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.common.ActivityRouter;
import com.rendalor.cn.components.titlebar.TitleBarActivity;
import com.rendalor.cn.user.MemberManager;
import com.rendalor.cn.model.bean.NewUserVipInfo;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.cn.widget.dialog.YogaCommonDialog;
import com.rendalor.cn.widget.dialog.YogaScaleDialog;
import com.rendalor.h2.database.YogaDatabase;
import com.rendalor.h2.model.Permission;
import com.rendalor.h2.model.UserScheduleData;
import com.rendalor.h2.util.PersistenceUtils;
import com.rendalor.h2.util.UserUtil;
import com.rendalor.h2.util.sensor.VipSourceUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class UserScheduleIntroduceActivity extends TitleBarActivity implements ViewClickHelper.ClickConsumer<View> {

    /**
     * introduceText holds the copy whose middle characters are recolored; startButton's label is
     * rewritten by getPageSource and updateRemainNum depending on membership and trial days.
     */
    private TextView introduceText,startButton;

    private LinearLayout remainNumLayout;

    private TextView remainNumText;

    private TextView remindVipText;

    private TextView remindContentText;

    private ImageView triangleImage;

    /**
     * Reminder texts for the guide bubble; null keeps all three reminder views hidden.
     */
    private NewUserVipInfo.RemindInfo remindInfo;

    @Override
    public int getContentLayout() {
        return R.layout.act_user_schedule_introduce;
    }

    @Override
    public void initViews() {
        introduceText = findViewById(R.id.tv_schedule_introduce);
        startButton = findViewById(R.id.tv_start_schedule);
        remainNumLayout = findViewById(R.id.ll_remain_num);
        remainNumText = findViewById(R.id.tv_remain_num);

        remindVipText = findViewById(R.id.tv_remind_vip);
        remindContentText = findViewById(R.id.tv_remind_content);
        triangleImage = findViewById(R.id.iv_triangle);
    }

    @Override
    public void initData() {
        getPageSource();
        getSearchGroups();
    }

    @Override
    public void bindListeners() {
        // Both views are handled by accept(View), which tells them apart by view id.
        ViewClickHelper.setClickListener(this, startButton,remindVipText);
    }

    /**
     * 更新会员提醒引导条
     */
    private void updateRemindGuide(){
        // Reached only for users who are not super VIPs and have no remaining trial days.
        remindInfo = CommonUtil.getRemindInfo(6);
        if (remindInfo != null) {
            // Returning here avoids resetting the texts and scheduling a second ten-second hide
            // while the guide is already on screen.
            if (remindVipText.getVisibility() == View.VISIBLE) {
                return;
            }
            remindVipText.setVisibility(View.VISIBLE);
            remindContentText.setVisibility(View.VISIBLE);
            triangleImage.setVisibility(View.VISIBLE);
            remindVipText.setText(remindInfo.guide_button);
            remindContentText.setText(remindInfo.guide_content);
            // After ten seconds on the main thread only the bubble and triangle are hidden; the
            // remindVipText button stays visible and clickable.
            AndroidSchedulers.mainThread().createWorker().schedule(()->{
                hideRemindGuide();
            }, 10, TimeUnit.SECONDS);
        } else {
            remindVipText.setVisibility(View.GONE);
            remindContentText.setVisibility(View.GONE);
            triangleImage.setVisibility(View.GONE);
        }
    }
    private void hideRemindGuide(){
        if (remindContentText == null || triangleImage == null) return;
        triangleImage.setVisibility(View.GONE);
        remindContentText.setVisibility(View.GONE);
    }

    private void getPageSource(){
        setMiddleTitle(R.string.cn_create_user_schedule_text);
        // Non-super-VIP users get the SVIP label first; updateRemainNum may replace it with the
        // trial label when days remain.
        if (!MemberManager.getInstance().isSuperVip()){
            startButton.setText(R.string.cn_start_user_schedule_svip_text);
            updateRemainNum();
        }else{
            startButton.setText(R.string.cn_start_user_schedule_default_text);
        }
    }

    private void getSearchGroups(){
        try {
            String content = introduceText.getText().toString().trim();
            if (TextUtils.isEmpty(content)) {
                return;
            }
            SpannableStringBuilder mSpanBuilder = new SpannableStringBuilder(content);
            int textColor = getResources().getColor(R.color.yoga_svip_color);
            ForegroundColorSpan textSpan = new ForegroundColorSpan(textColor);
            //设置文字颜色
            if (content.length() > 16) {
                mSpanBuilder.setSpan(textSpan, 7, 15, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                introduceText.setText(mSpanBuilder);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateRemainNum(){
        // Resetting first means a missing schedule record or permission leaves the counter hidden
        // and keeps the label set by getPageSource.
        remainNumLayout.setVisibility(View.GONE);
        remainNumText.setText("");
        UserScheduleData userScheduleData = YogaDatabase.getInstance().noticeMessageDao().queryUserScheduleData();
        if (userScheduleData == null){
            return;
        }
        Permission permission = userScheduleData.permission;
        if (permission == null){
            return;
        }
        int remainNum = permission.remain_num;
        // For example, remain_num 3 shows "3" followed by the day string plus the trial-success
        // label and may open the end dialog; 0 or less restores the SVIP label and the reminder
        // guide.
        if (remainNum > 0){
            startButton.setText(R.string.user_schedule_get_try_success_text);
            remainNumLayout.setVisibility(View.VISIBLE);
            remainNumText.setText(remainNum + getString(R.string.signin_day));
            showEndDialog(permission);
        }else{
            startButton.setText(R.string.cn_start_user_schedule_svip_text);
            remainNumLayout.setVisibility(View.GONE);
            remainNumText.setText("");
            updateRemindGuide();
        }
    }

    private void showEndDialog(Permission permission){
        if (permission == null){
            return;
        }
        String message = permission.specification;
        String title = permission.duration_text;
        long endTime = permission.end_time;
        // The key combines the user id and end_time, and defaults to true. So the dialog appears
        // once per user for each trial end time, and a new end_time shows it again.
        boolean showDialog = PersistenceUtils.getBoolean3("user_schedule_yobi_end_dialog" + UserUtil.getUid()+endTime,true);
        if (endTime > 0 && showDialog){
            String content = message + "," + title;
            List<CharSequence> list = new ArrayList<>();
            list.add(content);
            YogaScaleDialog scaleDialog = new YogaScaleDialog.Builder(this)
                    .setContentList(list)
                    .setType(15)
                    .build();
            // The flag is cleared only when the dialog is actually shown, so a finishing activity
            // does not use up the one-time display.
            if(!isFinishing()){
                scaleDialog.show();
                PersistenceUtils.putBoolean("user_schedule_yobi_end_dialog" + UserUtil.getUid()+endTime,false);
            }
        }
    }

    @Override
    public void accept(View view) throws Exception {
        int viewId = view.getId();
        if (viewId == R.id.tv_remind_vip) {
            VipSourceUtil.getInstance().recordSource(30026,"");
            ActivityRouter.openVipCenterAfterLogin(this, 28, 0, 0, false,1);
        } else if (viewId == R.id.tv_start_schedule) {
            if (!UserUtil.requireLogin(this)) return;
            // Super VIPs go straight to the template with request code 60, the code
            // onActivityResult checks.
            if (MemberManager.getInstance().isSuperVip()){
                ActivityRouter.openUserScheduleTemplate(this,1,0, 60,true);
            }else{
                onStartClicked();
            }
        }
    }

    private void onStartClicked(){
        // A visible counter means updateRemainNum found trial days left, so the user is sent to
        // the template just like a super VIP.
        if (remainNumLayout.getVisibility() == View.VISIBLE){
            ActivityRouter.openUserScheduleTemplate(this,1,0, 60,true);
        }else{
            // A paused membership gets a recovery dialog before the VIP center; otherwise the VIP
            // center opens directly, with different route arguments in each case.
            if (MemberManager.getInstance().isPaused()){
                YogaCommonDialog.newBuilder(this)
                    .setMessage(getString(R.string.recover_vip_dialog_msg_2))
                    .setCancelText(getString(R.string.cancel))
                    .setSubmitText(getString(R.string.recover))
                    .setSubmitListener(new YogaCommonDialog.SubmitListener(){
                        @Override
                        public void onClick() {
                            VipSourceUtil.getInstance().recordSource(30026,"");
                            ActivityRouter.openVipCenterAfterLogin(UserScheduleIntroduceActivity.this,9,
                                    0,0,false,0);
                        }
                    }).build().show();
            }else{
                VipSourceUtil.getInstance().recordSource(30026,"");
                ActivityRouter.openVipCenterAfterLogin(UserScheduleIntroduceActivity.this,28,
                        0,0,false,1);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // Success from the template screen is passed on as this activity's own result, and the
            // screen closes so the caller sees it directly.
            if (requestCode == 60 && resultCode == RESULT_OK){
                setResult(RESULT_OK);
                finish();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
