/*
 * Confirms a yoga school class purchase, filled from a YogaSchoolDetailResultBean passed in the
 * Intent. It shows the cover, the bracketed session name, a message chosen by finish_type, and the
 * start time. The single scan button opens either a countdown screen (when count_down is above 1)
 * or the class group chat, both for result. Whatever comes back, onActivityResult closes this
 * screen, flags the member to enter the partner area and opens FrameworkActivity at position 0.
 * The back key is ignored, so the flow continues through that button.
 */
package com.rendalor.cn.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.rendalor.h2.ui.FrameworkActivity;
import com.rendalor.cn.R;
import com.rendalor.cn.base.BasicActivity;
import com.rendalor.cn.components.fresco.FrescoUtil;
import com.rendalor.cn.manager.MemberManager;
import com.rendalor.cn.model.bean.YogaSchoolDetailBean;
import com.rendalor.cn.model.bean.YogaSchoolTransmitBean;
import com.rendalor.cn.utils.CommonUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.rendalor.cn.module.course.yogaschool.YogaSchoolPreparingActivity;

/**
 * 购买成功跳转
 */

public class YogaSchoolPurchaseSuccessActivity extends BasicActivity implements View.OnClickListener {

    private static final String TAG = YogaSchoolPurchaseSuccessActivity.class.getSimpleName();

    /**
     * Both launched screens use this request code, so onActivityResult reacts the same way to
     * either.
     */
    private static final int PURCHASE_REQUEST_CODE_TAG = 0X21;

    /**
     * 封面图片
     */
    private SimpleDraweeView mSdvPuchaseCover;

    /**
     * 标题
     */
    private TextView mTvTitle;

    /**
     * 提示信息
     */
    private TextView mTvSuccessRemind;
    /**
     * 开始时间
     */
    private TextView mTvStartTime;
    /**
     * 查看按钮
     */
    private TextView mTvPuchaseScan;

    /**
     * 来自哪里
     */
    private int mFinishType = 0;

    /**
     * 小班详情数据
     */
    private YogaSchoolDetailBean.YogaSchoolDetailResultBean mYogaSchoolDetailResultBean;

    /**
     * This is obtained in initData; enterMainPartner does nothing when it is null, apart from the
     * finish already done.
     */
    private MemberManager mMemberManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cn_act_yoga_school_purchase_success_layout);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        Window mWindow = getWindow();
        // The translucent status flag lets the layout draw under the status bar, and it is only
        // applied when a window exists.
        if (mWindow != null) {
            mWindow.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        mSdvPuchaseCover = (SimpleDraweeView) findViewById(R.id.sdv_puchase_cover);

        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvSuccessRemind = (TextView) findViewById(R.id.tv_success_remind);
        mTvStartTime = (TextView) findViewById(R.id.tv_start_time);
        mTvPuchaseScan = (TextView) findViewById(R.id.tv_puchase_scan);
    }

    private void initData() {
        mMemberManager = MemberManager.getInstance();
        initGetIntent();
        initUI();
    }


    private void initListener() {
        mTvPuchaseScan.setOnClickListener(this);
    }

    private void initGetIntent() {
        try {
            Intent mGetIntent = getIntent();
            if (mGetIntent != null) {
                // Missing extras leave the bean null, and finish_type defaults to 0; with a null
                // bean the layout keeps its defaults and the scan button does nothing.
                mYogaSchoolDetailResultBean = (YogaSchoolDetailBean.YogaSchoolDetailResultBean) mGetIntent.getSerializableExtra("yoga_school_detail");
                mFinishType = mGetIntent.getIntExtra("finish_type", 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void initUI() {
        if (mYogaSchoolDetailResultBean != null) {
            if (!TextUtils.isEmpty(mYogaSchoolDetailResultBean.image)) {
                mSdvPuchaseCover.setVisibility(View.VISIBLE);
                mSdvPuchaseCover.setAspectRatio(1.8f);
                mSdvPuchaseCover.setController(FrescoUtil.getInstance().getDeafultDraweeController(mSdvPuchaseCover, mYogaSchoolDetailResultBean.image));
            } else {
                mSdvPuchaseCover.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(mYogaSchoolDetailResultBean.session_name)) {
                // The name is wrapped in brackets, so "Flow" becomes "【Flow】".
                mTvTitle.setText("【" + mYogaSchoolDetailResultBean.session_name + "】");
            } else {
                mTvTitle.setText("");
            }
            //购买成功
            if (mFinishType == 1) {
                // A finish_type of 1 picks the default success string and 2 picks the verify
                // string; any other value leaves the remind view as the layout sets it.
                mTvSuccessRemind.setText(getResources().getString(R.string.cn_puchase_success_default_text));
            } else if (mFinishType == 2) {
                mTvSuccessRemind.setText(getResources().getString(R.string.cn_puchase_success_verify_text));
            }

            mTvStartTime.setText(CommonUtil.getDateByUnixTimes(mYogaSchoolDetailResultBean.session_start_time));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_puchase_scan:
                if (mYogaSchoolDetailResultBean != null) {
                    //count_down 大于1时进入倒计时页面，否则进入小班群聊
                    if (mYogaSchoolDetailResultBean.count_down > 1) {
                        // A count_down of 2 or more opens the countdown screen; 1, 0 or a negative
                        // value goes to the chat branch.
                        Intent mEnterPreparingIntent = new Intent(this, YogaSchoolPreparingActivity.class);
                        YogaSchoolTransmitBean mYogaSchoolTransmitBean = new YogaSchoolTransmitBean();
                        mYogaSchoolTransmitBean.session_name = mYogaSchoolDetailResultBean.session_name;
                        mYogaSchoolTransmitBean.count_down = mYogaSchoolDetailResultBean.count_down;
                        mYogaSchoolTransmitBean.session_start_time = mYogaSchoolDetailResultBean.session_start_time;
                        mYogaSchoolTransmitBean.image = mYogaSchoolDetailResultBean.image;
                        // The equipment image and URL stay unset in the transmit bean when
                        // equipment_info is null.
                        if (mYogaSchoolDetailResultBean.equipment_info != null) {
                            mYogaSchoolTransmitBean.mEquipmentImage = mYogaSchoolDetailResultBean.equipment_info.image;
                            mYogaSchoolTransmitBean.mEquimentUrl = mYogaSchoolDetailResultBean.equipment_info.link_url;
                        }
                        mEnterPreparingIntent.putExtra("yoga_school_transmit", mYogaSchoolTransmitBean);
                        mEnterPreparingIntent.putExtra("finish_type", mFinishType);
                        // The screen is started for result so that onActivityResult can close this
                        // screen once it returns.
                        startActivityForResult(mEnterPreparingIntent, PURCHASE_REQUEST_CODE_TAG);
                    } else {
                        // The chat opens only when both partner_info and partner_team exist;
                        // otherwise the tap does nothing.
                        YogaSchoolDetailBean.YogaSchoolPartnerInfo mYogaSchoolPartnerInfo = mYogaSchoolDetailResultBean.partner_info;
                        if (mYogaSchoolPartnerInfo != null) {
                            YogaSchoolDetailBean.YogaSchoolPartnerTeamInfo mYogaSchoolPartnerTeamInfo = mYogaSchoolPartnerInfo.partner_team;
                            if (mYogaSchoolPartnerTeamInfo != null) {
                                Intent mYogaSchoolChatIntent = new Intent(this, YogaSchoolChatActivity.class);
                                // The ids are passed as strings through concatenation, so an id of
                                // 42 becomes "42".
                                mYogaSchoolChatIntent.putExtra("o2_session_id", mYogaSchoolDetailResultBean.id + "");
                                mYogaSchoolChatIntent.putExtra("team_id", mYogaSchoolPartnerTeamInfo.team_id + "");
                                startActivityForResult(mYogaSchoolChatIntent, PURCHASE_REQUEST_CODE_TAG);
                            }

                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // 屏蔽返回键
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result code, cancel included, is handled the same way; only the request code is
        // checked.
        if (requestCode == PURCHASE_REQUEST_CODE_TAG) {
            try {
                // This screen is finished and the main screen started from the same handler; any
                // exception is printed rather than ending the app.
                finish();
                enterMainPartner();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    private void enterMainPartner() {
        if (mMemberManager != null) {
            // The partner flag is set on the shared MemberManager before the main activity is
            // launched.
            mMemberManager.setIsEnterPartner(true);
            Intent mFrameWorkIntent = new Intent(this, FrameworkActivity.class);
            mFrameWorkIntent.putExtra("position", 0);
            startActivity(mFrameWorkIntent);
        }
    }
}
