/*
 * Binds one coupon from a CouponBean into a recycled list row, and the host activity decides how
 * the row looks and what a tap does. onCreateView inflates the row only when no view is passed in,
 * then fills in the amount, the name, the description and the validity period. It then branches on
 * whether the host is MyCouponActivity or one of the two selection screens, and within that on
 * mCouponStatus. mType only picks between the regular and VIP background drawables and, in the
 * "use now" tap, which page to open. Nothing is drawn beyond inflation when there is no activity
 * or the bean is null.
 */
package com.rendalor.cn.model.item;

import android.app.Activity;
import android.content.Intent;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.module.my.MyCouponActivity;
import com.rendalor.cn.module.coupon.SelectCouponActivity;
import com.rendalor.cn.activity.VipCouponActivity;
import com.rendalor.cn.base.BaseItem;
import com.rendalor.cn.common.Dispatch;
import com.rendalor.cn.common.ViewHolder;
import com.rendalor.cn.components.stat.Stat;
import com.rendalor.cn.model.bean.CouponBean;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.widget.CustomDialog;

public class CouponItem extends BaseItem {
    private static final String TAG = CouponItem.class.getSimpleName();

    /**
     * 瑜伽学院代金券
     */
    public static final int YOGA_SCHOOL_COUPON = 0;
    /**
     * VIP代金券
     */
    public static final int VIP_COUPON = 1;
    /**
     * Coupon data read on every bind and in the click listeners created here, so the listeners see
     * this bean and not whatever the recycled view showed before.
     */
    private CouponBean mCouponBean;
    /**
     * Either YOGA_SCHOOL_COUPON or VIP_COUPON. Any value other than YOGA_SCHOOL_COUPON is treated
     * as VIP in every branch below.
     */
    private int mType = YOGA_SCHOOL_COUPON;

    /**
     * The type should be one of the two constants above; it is stored as given and not checked.
     */
    public CouponItem(CouponBean couponBean, int type) {
        mCouponBean = couponBean;
        mType = type;
    }

    @Override
    public View onCreateView(View convertView, LayoutInflater inflater) {
        // Rows are reused by the list. Every field that some branch changes must be set again on
        // every bind, or it keeps the previous coupon's state.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.cn_item_coupon_layout, null);
        }
        if (getActivity() != null && mCouponBean != null) {
            FrameLayout mFLCoupon = ViewHolder.get(convertView, R.id.fl_coupon);
            TextView mTvCouponCategory = ViewHolder.get(convertView, R.id.tv_coupon_category);
            LinearLayout mLLRightUse = ViewHolder.get(convertView, R.id.ll_right_use);
            TextView mTvCouponDiscount = ViewHolder.get(convertView, R.id.tv_coupon_discount);
            TextView mTvRightUse = ViewHolder.get(convertView, R.id.tv_right_use);
            TextView mTvCouponName = ViewHolder.get(convertView, R.id.tv_coupon_name);
            View mViewCouponDivider = ViewHolder.get(convertView, R.id.view_coupon_divider);
            TextView mTvCouponDesc = ViewHolder.get(convertView, R.id.tv_coupon_desc);
            ImageView mIvCouponQuestion = ViewHolder.get(convertView, R.id.iv_coupon_question);
            TextView mTvCouponStartTime = ViewHolder.get(convertView, R.id.tv_coupon_start_time);
            TextView mTvCouponEndTime = ViewHolder.get(convertView, R.id.tv_coupon_end_time);
            ImageView mIvCouponSelect = ViewHolder.get(convertView, R.id.iv_coupon_select);
            ImageView mIvCouponStatus = ViewHolder.get(convertView, R.id.iv_coupon_status);



            // The discount string is parsed as a float and cast to int, which drops any fraction,
            // so "12.5" shows as "12". A non-numeric or null discount throws out of this method.
            mTvCouponDiscount.setText("" + (int) Float.parseFloat(mCouponBean.discount));
            mTvCouponName.setText(mCouponBean.voucher_name);
            mTvCouponDesc.setText(mCouponBean.voucher_decription);
            TextPaint mTextPaint = mTvCouponDesc.getPaint();
            // The measured pixel width of the full description decides whether the help icon
            // appears.
            float mTextPaintWidth = mTextPaint.measureText(mCouponBean.voucher_decription);
            // The 180dp limit is converted to pixels for the current screen. A description wider
            // than that gets the question icon, which opens a dialog showing the full text.
            if (mTextPaintWidth > CommonUtil.dip2px(getActivity(), 180.0F)) {
                mIvCouponQuestion.setVisibility(View.VISIBLE);
                mIvCouponQuestion.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CustomDialog mCustomDialog = new CustomDialog(getActivity());
                        mCustomDialog.setMessageAndColor(mCouponBean.voucher_decription);
                    }
                });
            } else {
                mIvCouponQuestion.setVisibility(View.GONE);
            }

            // Both timestamps are formatted by the same helper. If either result is empty, both
            // time views are hidden in the else branch below.
            String mCouponStartTime = CommonUtil.getDateWithHMByUnixTime(mCouponBean.use_start_time);
            String mCouponEndTime = CommonUtil.getDateWithHMByUnixTime(mCouponBean.use_end_time);

            // The substrings assume the formatted value has a 10-character date, one separator,
            // then the HH:mm time from index 11. For example, a start ending in 00:00 and an end
            // ending in 23:59 with the same date prefix collapse to one line showing only the date
            // between two label strings.
            if (!TextUtils.isEmpty(mCouponStartTime) && !TextUtils.isEmpty(mCouponEndTime)) {
                //开始、结束为同一天且时间分别为00:00、23:59时，只显示开始日期
                if (mCouponStartTime.substring(0, 10).equals(mCouponEndTime.substring(0, 10)) && mCouponStartTime.substring(11).equals("00:00")
                        && mCouponEndTime.substring(11).equals("23:59")) {
                    mTvCouponStartTime.setVisibility(View.VISIBLE);
                    mTvCouponEndTime.setVisibility(View.GONE);
                    mTvCouponStartTime.setText(getActivity().getResources().getString(R.string.cn_coupon_desc_2_text)
                            + " " + mCouponStartTime.substring(0, 10) + " " +
                            getActivity().getResources().getString(R.string.cn_coupon_desc_3_text));
                } else {
                    //否则同时显示开始时间和结束时间
                    mTvCouponStartTime.setVisibility(View.VISIBLE);
                    mTvCouponEndTime.setVisibility(View.VISIBLE);
                    mTvCouponStartTime.setText(mCouponStartTime + " " + getActivity().getResources().getString(R.string.cn_coupon_desc_1_text));
                    mTvCouponEndTime.setText(mCouponEndTime);

                }
            } else {
                mTvCouponStartTime.setVisibility(View.GONE);
                mTvCouponEndTime.setVisibility(View.GONE);
            }
            // The host activity type chooses the layout mode. With any other host only the text
            // and time fields set above are applied.
            if (getActivity() instanceof MyCouponActivity) {
                // In the personal coupon list the whole card is not clickable and the selection
                // mark is hidden. Only the "use now" area reacts to taps.
                mFLCoupon.setClickable(false);
                mIvCouponSelect.setVisibility(View.GONE);
                // Status 0 is the usable state here. Statuses 1 and 2 share the greyed-out look
                // and differ only in the stamp image and category label. Any other status leaves
                // the styling from the previous bind.
                if (mCouponBean.mCouponStatus == 0) {
                    if (mType == YOGA_SCHOOL_COUPON) {
                        mFLCoupon.setBackgroundResource(R.drawable.cn_coupon_avilable);
                    } else {
                        mFLCoupon.setBackgroundResource(R.drawable.cn_coupon_vip_avilable);
                    }
                    mTvRightUse.setVisibility(View.VISIBLE);
                    //点击立即使用
                    mLLRightUse.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Checked again at tap time because the activity may be gone by the
                            // time the click arrives.
                            if (getActivity() != null) {
                                if (mType == YOGA_SCHOOL_COUPON) {
                                    Stat.stat(getActivity(), "coupon_usenow");
                                    Dispatch.enterYogaSchoolCategory(getActivity(), 0, false);
                                } else {
                                    Dispatch.enterVipPage(getActivity(), 10, 0, 101, false, 1);
                                }
                            }
                        }
                    });
                    //文案标题和分割线使用可用状态颜色
                    mTvCouponName.setTextColor(getActivity().getResources().getColor(R.color.cn_coupon_available_color));
                    mViewCouponDivider.setBackgroundColor(getActivity().getResources().getColor(R.color.cn_coupon_available_color));
                    mIvCouponStatus.setVisibility(View.GONE);
                    mTvCouponCategory.setVisibility(View.GONE);
                } else if (mCouponBean.mCouponStatus == 1 || mCouponBean.mCouponStatus == 2) {
                    if (mType == YOGA_SCHOOL_COUPON) {
                        mFLCoupon.setBackgroundResource(R.drawable.cn_coupon_disable);
                    } else {
                        mFLCoupon.setBackgroundResource(R.drawable.cn_coupon_vip_disable);
                    }
                    mTvRightUse.setVisibility(View.GONE);
                    // Hides the "use now" text and makes its container non-clickable, so a
                    // listener left on a recycled row does not fire.
                    mLLRightUse.setClickable(false);
                    mTvCouponName.setTextColor(getActivity().getResources().getColor(R.color.cn_textview_remind_color));
                    mViewCouponDivider.setBackgroundColor(getActivity().getResources().getColor(R.color.cn_textview_remind_color));
                    mIvCouponStatus.setVisibility(View.VISIBLE);
                    mTvCouponCategory.setVisibility(View.GONE);
                    if (mCouponBean.mCouponStatus == 1) {
                        mIvCouponStatus.setImageResource(R.drawable.cn_coupon_used);
                        // mIsFirstItem lets only the first coupon of a group show the category
                        // header above it.
                        if (mCouponBean.mIsFirstItem) {
                            mTvCouponCategory.setVisibility(View.VISIBLE);
                            mTvCouponCategory.setText(getActivity().getResources().getString(R.string.cn_coupon_used_text));
                        }
                    } else if (mCouponBean.mCouponStatus == 2) {
                        mIvCouponStatus.setImageResource(R.drawable.cn_coupon_expired);
                        if (mCouponBean.mIsFirstItem) {
                            mTvCouponCategory.setVisibility(View.VISIBLE);
                            mTvCouponCategory.setText(getActivity().getResources().getString(R.string.cn_coupon_invalid_text));
                        }
                    }
                }
            } else if (getActivity() instanceof SelectCouponActivity || getActivity() instanceof VipCouponActivity) {
                // In the selection screens the "use now" area, the status stamp and the category
                // header start hidden. Status 4 may turn the header back on for the first item.
                mTvRightUse.setVisibility(View.GONE);
                mLLRightUse.setClickable(false);
                mIvCouponStatus.setVisibility(View.GONE);
                mTvCouponCategory.setVisibility(View.GONE);
                // Status 3 is the selectable state. Tapping returns the choice to the caller
                // through setResult and finishes the activity.
                if (mCouponBean.mCouponStatus == 3) {
                    mFLCoupon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent mCouponBackIntent = new Intent();
                            mCouponBackIntent.putExtra("user_voucher_id",
                                    (mCouponBean.id + "").trim());
                            // need_voucher is 2 when the tapped coupon's id equals the currently
                            // chosen mUserVoucherId, and 1 otherwise. Both values are compared as
                            // trimmed strings, so an id of 7 matches a chosen value of "7 ".
                            if (mCouponBean.mUserVoucherId.toString().trim()
                                    .equals((mCouponBean.id + "").trim()))
                                mCouponBackIntent.putExtra("need_voucher", 2);
                            else
                                mCouponBackIntent.putExtra("need_voucher", 1);
                            if (getActivity() != null) {
                                getActivity().setResult(Activity.RESULT_OK, mCouponBackIntent);
                                getActivity().finish();
                            }
                        }
                    });
                    if (mType == YOGA_SCHOOL_COUPON) {
                        mFLCoupon.setBackgroundResource(R.drawable.cn_coupon_avilable);
                    } else {
                        mFLCoupon.setBackgroundResource(R.drawable.cn_coupon_vip_avilable);
                    }
                    mIvCouponSelect.setVisibility(View.VISIBLE);
                    mIvCouponSelect.setImageResource(R.drawable.cn_coupon_unselected);
                    // The check mark uses the same string comparison as the click handler, so the
                    // coupon that returns need_voucher 2 is the one shown as selected.
                    if (mCouponBean.mUserVoucherId.toString().trim()
                            .equals((mCouponBean.id + "").trim())) {
                        mIvCouponSelect.setImageResource(R.drawable.cn_coupon_selected);
                    } else {
                        mIvCouponSelect.setImageResource(R.drawable.cn_coupon_unselected);
                    }
                    mTvCouponName.setTextColor(getActivity().getResources().getColor(R.color.cn_coupon_available_color));
                    mViewCouponDivider.setBackgroundColor(getActivity().getResources().getColor(R.color.cn_coupon_available_color));
                } else if (mCouponBean.mCouponStatus == 4) {
                    // Status 4 shows a greyed-out card that cannot be chosen. The select icon is
                    // hidden, and the first item of the group shows the disabled category label.
                    mFLCoupon.setClickable(false);
                    if (mType == YOGA_SCHOOL_COUPON) {
                        mFLCoupon.setBackgroundResource(R.drawable.cn_coupon_disable);
                    } else {
                        mFLCoupon.setBackgroundResource(R.drawable.cn_coupon_vip_disable);
                    }
                    mIvCouponSelect.setVisibility(View.GONE);
                    mTvCouponName.setTextColor(getActivity().getResources().getColor(R.color.cn_textview_remind_color));
                    mViewCouponDivider.setBackgroundColor(getActivity().getResources().getColor(R.color.cn_textview_remind_color));
                    if (mCouponBean.mIsFirstItem) {
                        mTvCouponCategory.setVisibility(View.VISIBLE);
                        mTvCouponCategory.setText(getActivity().getResources().getString(R.string.cn_coupon_disable_text));
                    }
                }
            }


        }
        return convertView;
    }
}
