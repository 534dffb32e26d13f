/*
 * Shows a countdown screen before a yoga class starts, built from a serializable
 * YogaSchoolTransmitBean passed in the launching Intent. onCreate binds the views, reads the
 * extras, fills the title, a two-digit countdown, the formatted start time, a cover image and an
 * optional equipment image, and then wires the clicks. Tapping the equipment image or its purchase
 * button records a stat event and opens the equipment link through Dispatch, while the back arrow
 * closes the screen. If no bean arrives, every view keeps its layout defaults.
 */
package com.rendalor.cn.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.base.BasicActivity;
import com.rendalor.cn.common.Dispatch;
import com.rendalor.cn.components.fresco.FrescoUtil;
import com.rendalor.cn.components.stat.Stat;
import com.rendalor.cn.model.bean.YogaSchoolTransmitBean;
import com.rendalor.cn.utils.CommonUtil;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 瑜伽教室开课前的倒计时页面
 * 展示 session_start_time、count_down、session_name、image
 */

public class YogaSchoolPreparingActivity extends BasicActivity implements View.OnClickListener {
    private static final String TAG = YogaSchoolPreparingActivity.class.getSimpleName();
    /**
     * 返回
     */
    private ImageView mIvBack;
    /**
     * 中间标题
     */
    private TextView mTvTitleName;
    /**
     * 右边小图标
     */
    private ImageView mIvRight;
    /**
     * 右边标题
     */
    private TextView mTvRightTitle;

    /**
     * 提示文字第一个
     */
    private TextView mTvRemindFirst;
    /**
     * 提示文字第二个
     */
    private TextView mTvRemindSecond;
    /**
     * 开课时间
     */
    private TextView mTvStartTime;
    /**
     * 封面
     */
    private SimpleDraweeView mSdvCover;
    /**
     * 推荐装备图片
     */
    private SimpleDraweeView mSdvCouponCover;
    /**
     * 购买简单装备按钮
     */
    private TextView mTvPurchaseCoupon;
    /**
     * 来自哪里
     */
    private int mFinishType = 0;

    /**
     * 数据传递
     */
    private YogaSchoolTransmitBean mYogaSchoolTransmitBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cn_act_yoga_school_preparing_layout);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        mIvBack = (ImageView) findViewById(R.id.back);
        mTvTitleName = (TextView) findViewById(R.id.titleName);
        mIvRight = (ImageView) findViewById(R.id.order_title);
        mTvRightTitle = (TextView) findViewById(R.id.right_title);

        mTvRemindFirst = (TextView) findViewById(R.id.tv_remind_first);
        mTvRemindSecond = (TextView) findViewById(R.id.tv_remind_second);
        mTvStartTime = (TextView) findViewById(R.id.tv_start_time);
        mSdvCover = (SimpleDraweeView) findViewById(R.id.sdv_cover);
        mSdvCouponCover = (SimpleDraweeView) findViewById(R.id.sdv_coupon_cover);
        mTvPurchaseCoupon = (TextView) findViewById(R.id.tv_puchase_coupon);

        mIvBack.setVisibility(View.VISIBLE);
        mTvTitleName.setVisibility(View.VISIBLE);
        mIvRight.setVisibility(View.GONE);
        mTvRightTitle.setVisibility(View.GONE);

    }

    private void initData() {
        // initGetIntent must run before initUI, because initUI reads the bean that it stores.
        initGetIntent();
        initUI();
    }


    private void initListener() {
        mIvBack.setOnClickListener(this);
        mSdvCouponCover.setOnClickListener(this);
        mTvPurchaseCoupon.setOnClickListener(this);
    }

    private void initGetIntent() {
        // The try guards the deserialization and cast; on failure the stack trace is printed and
        // the screen keeps its default views.
        try {
            Intent mGetIntent = getIntent();
            if (mGetIntent != null) {
                // A missing "yoga_school_transmit" extra leaves the bean null, and initUI then
                // changes nothing.
                mYogaSchoolTransmitBean = (YogaSchoolTransmitBean) mGetIntent.getSerializableExtra("yoga_school_transmit");
                mFinishType = mGetIntent.getIntExtra("finish_type", 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initUI() {
        if (mYogaSchoolTransmitBean != null) {

            if (!TextUtils.isEmpty(mYogaSchoolTransmitBean.session_name)) {
                mTvTitleName.setText(mYogaSchoolTransmitBean.session_name);
            } else {
                mTvTitleName.setText("");
            }

            // Splits count_down across two digit boxes: 7 gives "0" and "7", and 23 gives "2" and
            // "3". Values of 100 or more put every leading digit in the first box, so 123 gives
            // "12" and "3". Values below 10, negatives included, show "0" followed by the value as
            // it is.
            if (mYogaSchoolTransmitBean.count_down < 10) {
                mTvRemindFirst.setText("0");
                mTvRemindSecond.setText(mYogaSchoolTransmitBean.count_down + "");
            } else {
                int mRemindFirstInt = mYogaSchoolTransmitBean.count_down / 10;
                int mRemindSecondInt = mYogaSchoolTransmitBean.count_down % 10;
                mTvRemindFirst.setText(mRemindFirstInt + "");
                mTvRemindSecond.setText(mRemindSecondInt + "");
            }

            // session_start_time is handed to CommonUtil as Unix time, and the text it returns is
            // shown as is.
            mTvStartTime.setText(CommonUtil.getDateByUnixTimes(mYogaSchoolTransmitBean.session_start_time));

            if (!TextUtils.isEmpty(mYogaSchoolTransmitBean.image)) {
                mSdvCover.setVisibility(View.VISIBLE);
                // A ratio of 30f / 17 (about 1.76) fixes the cover's width against its height, so
                // the height follows the measured width.
                mSdvCover.setAspectRatio(30f / 17);
                mSdvCover.setController(FrescoUtil.getInstance().getDeafultDraweeController(mSdvCover, mYogaSchoolTransmitBean.image));
            } else {
                mSdvCover.setVisibility(View.GONE);
            }


            // Only the image hides when no equipment image is given; the purchase button keeps its
            // layout visibility and opens the same link.
            if (!TextUtils.isEmpty(mYogaSchoolTransmitBean.mEquipmentImage)) {
                mSdvCouponCover.setVisibility(View.VISIBLE);
                mSdvCouponCover.setAspectRatio(2.7f);
                mSdvCouponCover.setController(FrescoUtil.getInstance().getDeafultDraweeController(mSdvCouponCover, mYogaSchoolTransmitBean.mEquipmentImage));
            } else {
                mSdvCouponCover.setVisibility(View.GONE);
            }


        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.sdv_coupon_cover:
            case R.id.tv_puchase_coupon:
                // The stat event is recorded on every tap, even when no link exists and nothing
                // opens.
                Stat.stat(this, "countdown_recommendequip");
                if (mYogaSchoolTransmitBean != null && !TextUtils.isEmpty(mYogaSchoolTransmitBean.mEquimentUrl)) {
                    try {
                        // Any exception from opening the link is caught and printed, so a bad URL
                        // leaves the screen open instead of ending it.
                        Dispatch.enterYouZanSpecial(this, mYogaSchoolTransmitBean.mEquimentUrl, 0, false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            default:
                break;
        }
    }
}
