/*
 * Shows the custom plan introduction screen and routes its bottom button. On create it sets up the
 * views and reads the member's type from MemberManager. For users below type 4 it also reads
 * stored schedule permission data through Dao, which decides the button text, whether the
 * remaining-days row shows, and whether a one-time exchange dialog appears. The visibility of that
 * row is the shared state: onClick later reads it to choose between opening the schedule template
 * and opening the VIP page. A user with no sid is sent to login first, and a RESULT_OK return for
 * request code 60 closes this page with RESULT_OK.
 */
package com.rendalor.cn.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.base.BasicActivity;
import com.rendalor.cn.common.Dispatch;
import com.rendalor.cn.components.stat.Stat;
import com.rendalor.cn.dao.Dao;
import com.rendalor.cn.manager.MemberManager;
import com.rendalor.cn.manager.ProjectManager;
import com.rendalor.cn.model.bean.UserScheduleData;
import com.rendalor.cn.module.userschedule.YogaYuBiConvertDialog;
import com.rendalor.cn.utils.CommonUtil;

/**
 * Instructions: 定制计划介绍页面
 */
public class UserScheduleIntroduceActivity extends BasicActivity implements View.OnClickListener {
    private static final String TAG = UserScheduleIntroduceActivity.class.getSimpleName();
    //ImageView相关控件
    private ImageView mIvBack;//返回
    private ImageView mIvRight;
    //TextView相关控件
    private TextView mTvTitleName;//title
    private TextView mTvScheduleIntroduce;//定制理疗建议语
    private TextView mTvStartSchedule;//开启定制理疗
    //LinearLayout相关控件
    private LinearLayout mLLRemainNum;
    //TextView相关控件
    private TextView mTvRemainNum;
    //数据管理相关对象
    private MemberManager mMemberManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cn_act_user_schedule_introduce_layout);
        // initView must run first because initData and initListener use the views it looks up;
        // initData also fills mMemberManager, which onClick relies on.
        initView();
        initData();
        initListener();
    }

    /**
     * Instructions: 初始化控件
     */
    private void initView() {
        mIvBack = (ImageView) findViewById(R.id.back);
        mTvTitleName = (TextView) findViewById(R.id.titleName);
        mIvRight = (ImageView) findViewById(R.id.order_title);
        mTvScheduleIntroduce = (TextView) findViewById(R.id.tv_schedule_introduce);
        mTvStartSchedule = (TextView) findViewById(R.id.tv_start_schedule);
        mLLRemainNum = (LinearLayout) findViewById(R.id.ll_remain_num);
        mTvRemainNum = (TextView) findViewById(R.id.tv_remain_num);
        mIvBack.setVisibility(View.VISIBLE);//返回箭头布局可见
        mTvTitleName.setVisibility(View.VISIBLE);//返回标题布局可见
        mIvRight.setVisibility(View.GONE);//返回自定义右侧布局不可见
        mLLRemainNum.setVisibility(View.GONE);//有剩余兑换天数时才可见
    }

    /**
     * Instructions: 初始化数据
     */
    private void initData() {
        mMemberManager = MemberManager.getInstance();
        initTitleAndBottomContent();//初始化title与底部内容
        initHighLightText();//初始化高亮文本
    }

    /**
     * Instructions: 初始化监听器
     */
    private void initListener() {
        mIvBack.setOnClickListener(this);
        mTvStartSchedule.setOnClickListener(this);
    }

    /**
     * Instructions: 初始化title与底部内容
     */
    private void initTitleAndBottomContent() {
        if(mTvTitleName != null) {
            mTvTitleName.setText(R.string.cn_create_user_schedule_text);//标题
        }
        if(mMemberManager != null && mTvStartSchedule != null) {
            // Users of type 4 or above get the default button text and never reach the exchange
            // logic, so the remaining-days row stays hidden for them.
            if(mMemberManager.getUserType() < 4) {//不是超级VIP
                mTvStartSchedule.setText(R.string.cn_start_user_schedule_svip_text);//底部按钮文本
                // This is called after the svip text is set so that it can overwrite that text
                // when remaining days exist.
                initUserScheduleConvert();//初始化定制兑换功能
            } else {//是超级VIP
                mTvStartSchedule.setText(R.string.cn_start_user_schedule_default_text);//底部按钮文本
            }
        }
    }

    /**
     * Instructions: 初始化高亮文本
     */
    private void initHighLightText() {
        try {
            if(mTvScheduleIntroduce != null) {
                // The text comes from the layout, and trimming means any leading spaces would
                // shift the fixed offsets used below.
                String mNeedHighLightText = mTvScheduleIntroduce.getText().toString().trim();//需要高亮的字符串
                if(!TextUtils.isEmpty(mNeedHighLightText)) {//文本不为空
                    SpannableStringBuilder mSpannableStringBuilder = new SpannableStringBuilder(mNeedHighLightText);//构建一个SpannableStringBuilder对象
                    int mNeedHighLightColor = getResources().getColor(R.color.cn_yoga_open_super_vip_normal_color);
                    ForegroundColorSpan mForegroundColorSpan = new ForegroundColorSpan(mNeedHighLightColor);//设置并获取文本高亮颜色
                    // Only text longer than 16 characters is colored, which keeps the end index 15
                    // inside the string; for example, a 20-character text gets indices 7 through
                    // 14 (eight characters) colored, while a 16-character text is left plain.
                    if(mSpannableStringBuilder != null && mForegroundColorSpan != null && mNeedHighLightText.length() > 16) {
                        // The end offset is exclusive, so character 15 keeps the normal color.
                        mSpannableStringBuilder.setSpan(mForegroundColorSpan, 7, 15, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);//截取指定位置与字符段落
                        mTvScheduleIntroduce.setText(mSpannableStringBuilder);//展现效果
                    }
                }
            }
        } catch(Exception e) {
            // Any failure only logs, leaving the plain layout text in place.
            e.printStackTrace();
        }
    }

    /**
     * Instructions: 初始化定制兑换功能
     */
    private void initUserScheduleConvert() {
        if(Dao.getmUserScheduleDao() != null && mLLRemainNum != null && mTvRemainNum != null) {
            // The row is reset to hidden before the data is read, so missing dao data, result or
            // permission leaves the row hidden and the svip button text set by the caller.
            mLLRemainNum.setVisibility(View.GONE);//有剩余兑换天数时才可见
            mTvRemainNum.setText("");//剩余兑天数
            UserScheduleData userScheduleData = Dao.getmUserScheduleDao().getUserScheduleData();
            if(userScheduleData != null) {
                UserScheduleData.UserScheduleDataResult userScheduleDataResult = userScheduleData.result;
                if(userScheduleDataResult != null) {
                    UserScheduleData.UserSchedulePermission userSchedulePermission = userScheduleDataResult.permission;
                    if(userSchedulePermission != null) {
                        // Only a positive remain_num counts; zero or a negative value takes the
                        // else branch.
                        int remainNum = userSchedulePermission.remain_num;
                        if (remainNum > 0) {//有剩余兑天数
                            mTvStartSchedule.setText(R.string.user_schedule_get_try_success_text);//底部按钮文本
                            mLLRemainNum.setVisibility(View.VISIBLE);//有剩余兑换天数时才可见
                            // For example, remain_num 3 shows 3 followed by the day string from
                            // resources.
                            mTvRemainNum.setText(remainNum + getString(R.string.signin_day));//剩余兑天数
                            // The dialog is only attempted in this branch, so users without
                            // remaining days never see it.
                            initUserScheduleConvertDialog(userSchedulePermission);//弹窗的功能初始化
                        } else {//没有剩余兑天数
                            mTvStartSchedule.setText(R.string.cn_start_user_schedule_svip_text);//底部按钮文本
                            mLLRemainNum.setVisibility(View.GONE);//有剩余兑换天数时才可见
                            mTvRemainNum.setText("");//剩余兑天数
                        }
                    }
                }
            }
        }
    }

    /**
     * Instructions: 弹窗的功能初始化
     * @params[mUserSchedulePermission:是否可以兑换定制瑜伽以及兑换天数数据、描述、名称，有效期]
     */
    private void initUserScheduleConvertDialog(UserScheduleData.UserSchedulePermission userSchedulePermission) {
        if(userSchedulePermission != null) {
            String specification = userSchedulePermission.specification;//描述
            String duration_text =userSchedulePermission.duration_text;//名称，有效期
            String end_time =userSchedulePermission.end_time;//计算是否过期判断依据
            // end_time is the key for the show-once check: an empty end_time skips the dialog, and
            // ProjectManager decides whether the dialog for this end_time still needs showing.
            if(!TextUtils.isEmpty(end_time) && ProjectManager.getInstance().getIsShowUserScheduleConvertDialog(end_time)) {
                YogaYuBiConvertDialog yogaYuBiConvertDialog = new YogaYuBiConvertDialog(this);//创建弹窗
                if(yogaYuBiConvertDialog != null) {
                    yogaYuBiConvertDialog.setCancelable(true);
                    yogaYuBiConvertDialog.setCanceledOnTouchOutside(true);
                    // The listener body is empty, so the confirm click adds no action of its own
                    // here.
                    yogaYuBiConvertDialog.setOnKownClickListener(new YogaYuBiConvertDialog.OnKownClickListener() {
                        @Override
                        public void onKown() {

                        }
                    });
                    yogaYuBiConvertDialog.setConvertDescAndDuration(specification, duration_text);//初始化文本内容
                    // The dialog is only shown and recorded while the activity is not finishing;
                    // if it is finishing, end_time is not recorded and the dialog can be offered
                    // again on a later visit.
                    if(!isFinishing()) {
                        yogaYuBiConvertDialog.show();//显示弹窗
                        ProjectManager.getInstance().setIsShowUserScheduleConvertDialog(end_time);//更新已经显示弹窗的标志
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.tv_start_schedule:
                if(mMemberManager != null) {
                    // A missing sid opens the login page with request code 0 and returns;
                    // onActivityResult only acts on code 60, so after login the user stays here
                    // and taps again.
                    if(CommonUtil.isEmpty(mMemberManager.getSid())) {//登录提示
                        startActivityForResult(new Intent(this, NewLogInActivity.class), 0);
                        return ;
                    } else if(mMemberManager.getUserType() < 4) {//不是超级VIP
                        initUserScheduleConvertClick();//初始化定制兑换功能的点击事件
                    } else {//是超级VIP
                        Stat.stat(this, "createprogram_intro_create_click");
                        // Both create paths pass 60 here, the same value that onActivityResult
                        // checks.
                        Dispatch.enterUserScheduleTemplate(this, 1, 0, 60, true);
                    }
                }
                break;
        }
    }

    /**
     * Instructions: 初始化定制兑换功能的点击事件
     */
    private void initUserScheduleConvertClick() {
        if(mLLRemainNum != null) {
            // The row's visibility stands in for a remain_num above 0, because
            // initUserScheduleConvert makes it VISIBLE only in that case.
            if(mLLRemainNum.getVisibility() == View.VISIBLE) {//有剩余兑换天数
                Stat.stat(this, "createprogram_intro_create_click");
                Dispatch.enterUserScheduleTemplate(this, 1, 0, 60, true);
            } else {//没有剩余兑换天数
                Stat.stat(this, "createprogram_intro_buysvip_click");
                Dispatch.enterVipPage(this, 28, 0, 0, false, 1);
            }
        } else {//没有剩余兑换天数
            Stat.stat(this, "createprogram_intro_buysvip_click");
            Dispatch.enterVipPage(this, 28, 0, 0, false, 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 60 with RESULT_OK is handled, by passing RESULT_OK on to this page's
        // caller and closing; super is still called for every result.
        if (requestCode==60 && resultCode==RESULT_OK){
            try {
                setResult(RESULT_OK);
                finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
