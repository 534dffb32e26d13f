/*
 * Renders coupon rows for two host screens and picks the mode from the hosting Activity's class:
 * the user's own coupon list (MyCouponActivity) or coupon selection (SelectCouponActivity). Rows
 * come in through setCoupons, and each bound row reads the status code and first-of-group flag
 * that CouponFragment stamped on its bean. In the own-list mode, an available row's use area
 * forwards the bean and position to the SessionItemListener. In selection mode, tapping a usable
 * row returns the choice to the Activity and finishes it. The question icon opens a dialog with
 * the full description.
 */
package com.rendalor.cn.module.coupon;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.model.bean.CouponBean;
import com.rendalor.cn.module.course.session.SessionItemListener;
import com.rendalor.cn.module.my.MyCouponActivity;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.cn.widget.dialog.YogaCommonDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for Coupon list
 */
public class CouponAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Host screen. Its class decides which row mode bindCoupon uses, and it supplies the strings,
     * colors and dialog context.
     */
    private Activity activity;
    /**
     * Adapter-owned list. It is filled by copying, so the caller can later clear or refill its own
     * list without changing what is shown until the next setCoupons.
     */
    private List<CouponBean> coupons = new ArrayList<>();
    /**
     * Receives taps on the use area of available rows in the own-coupon list.
     */
    private SessionItemListener selectListener;

    public CouponAdapter(Activity activity, SessionItemListener selectListener) {
        this.activity = activity;
        this.selectListener = selectListener;
    }

    /**
     * A null argument counts as an empty list. The field keeps its identity and is only cleared
     * and refilled, so getItemCount never sees null. notifyDataSetChanged redraws every row
     * because no diff is computed.
     */
    public void setCoupons(List<CouponBean> coupons) {
        if (coupons == null) {
            coupons = new ArrayList<>();
        }
        this.coupons.clear();
        this.coupons.addAll(coupons);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return coupons != null ? coupons.size() : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView attaches the row view itself; the parent is
        // still passed so the layout params resolve.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_coupon, viewGroup, false);
        return new CouponViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // The cast holds because onCreateViewHolder only ever creates CouponViewHolder, and the
        // adapter has a single view type.
        CouponViewHolder holder = (CouponViewHolder) viewHolder;
        holder.bindCoupon(i);
    }

    /**
     * Looks up the item_coupon child views once per holder, so bindCoupon can restyle recycled
     * rows without repeated findViewById calls.
     */
    public class CouponViewHolder extends RecyclerView.ViewHolder {
        private FrameLayout couponContainer;
        private TextView categoryText;
        private LinearLayout rightUseLayout;
        private TextView discountText;
        private TextView rightUseText;
        private TextView nameText;
        private View dividerView;
        private TextView descText;
        private ImageView questionIcon;
        private TextView startTimeText;
        private TextView endTimeText;
        private ImageView selectIcon;
        private ImageView statusIcon;

        public CouponViewHolder(View itemView) {
            super(itemView);
            couponContainer = (FrameLayout) itemView.findViewById(R.id.fl_coupon);
            categoryText = (TextView) itemView.findViewById(R.id.tv_coupon_category);
            rightUseLayout = (LinearLayout) itemView.findViewById(R.id.ll_right_use);
            discountText = (TextView) itemView.findViewById(R.id.tv_coupon_discount);
            rightUseText = (TextView) itemView.findViewById(R.id.tv_right_use);
            nameText = (TextView) itemView.findViewById(R.id.tv_coupon_name);
            dividerView = (View) itemView.findViewById(R.id.view_coupon_divider);
            descText = (TextView) itemView.findViewById(R.id.tv_coupon_desc);
            questionIcon = (ImageView) itemView.findViewById(R.id.iv_coupon_question);
            startTimeText = (TextView) itemView.findViewById(R.id.tv_coupon_start_time);
            endTimeText = (TextView) itemView.findViewById(R.id.tv_coupon_end_time);
            selectIcon = (ImageView) itemView.findViewById(R.id.iv_coupon_select);
            statusIcon = (ImageView) itemView.findViewById(R.id.iv_coupon_status);
        }

        /**
         * Fills one row from coupons.get(position). Each guard returns before any view is touched,
         * so a row that fails one keeps whatever a previous bind left in it.
         */
        public void bindCoupon(final int position) {
            if (activity == null) {
                return;
            }
            if (coupons == null || coupons.isEmpty()) {
                return;
            }
            if (position >= coupons.size()) {
                return;
            }
            final CouponBean bean = coupons.get(position);
            if (bean == null) {
                return;
            }
            // Discount text is parsed as a float and cast to int, which truncates the fraction:
            // "8.5" displays as "8".
            discountText.setText("" + (int) CommonUtil.parseFloatSafe(bean.discount));
            nameText.setText(bean.voucher_name);
            descText.setText(bean.voucher_decription);
            // Width is measured for the whole description on one line, in pixels. The icon appears
            // only when that width exceeds 180dp converted to pixels; at a density of 3 that limit
            // is 540 px.
            float descWidth = descText.getPaint().measureText(bean.voucher_decription);
            if (descWidth > CommonUtil.dpToPx(activity, 180.0F)) {
                questionIcon.setVisibility(View.VISIBLE);
            } else {
                questionIcon.setVisibility(View.GONE);
            }
            // The listener is set again on every bind, so it always captures the bean now shown in
            // this row rather than one from an earlier position.
            ViewClickHelper.setOnClick(new ViewClickHelper.ClickConsumer() {
                @Override
                public void accept(Object view) throws Exception {
                    onClick((View) view);
                }

                public void onClick(final View view) {
                    // The dialog shows the full description with button mode 1 and a single button
                    // labelled from guide_bt_text.
                    YogaCommonDialog dialog = new YogaCommonDialog.CommonDialogBuilder(activity)
                            .setMessage(bean.voucher_decription)
                            .setButtonMode(1)
                            .setSingleText(activity.getString(R.string.guide_bt_text))
                            .build();
                    if (dialog != null) {
                        dialog.show();
                    }
                }
            }, questionIcon);
            // Both ends must format to non-empty text; if either is empty, both time lines are
            // hidden.
            final String startTime = CommonUtil.formatDateTimeMinute(bean.use_start_time);
            final String endTime = CommonUtil.formatDateTimeMinute(bean.use_end_time);
            if (!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime)) {
                // Relies on the formatted text having the date in its first ten characters and the
                // time after a separator at index 10, as in "yyyy-MM-dd HH:mm". A start at 00:00
                // and an end at 23:59 on the same date collapse into one line: prefix text, the
                // date, then suffix text.
                if (startTime.substring(0, 10).equals(endTime.substring(0, 10)) && startTime.substring(11).equals("00:00") && endTime.substring(11).equals("23:59")) {   //同一天全天有效
                    startTimeText.setVisibility(View.VISIBLE);
                    endTimeText.setVisibility(View.GONE);
                    startTimeText.setText(activity.getString(R.string.cn_coupon_desc_2_text) + " " + startTime.substring(0, 10) + " " + activity.getString(R.string.cn_coupon_desc_3_text));
                } else {
                    // Otherwise the start line carries the start time plus a trailing label, and
                    // the end line shows the end time alone.
                    startTimeText.setVisibility(View.VISIBLE);
                    endTimeText.setVisibility(View.VISIBLE);
                    startTimeText.setText(startTime + " " + activity.getString(R.string.cn_coupon_desc_1_text));
                    endTimeText.setText(endTime);
                }
            } else {
                startTimeText.setVisibility(View.GONE);
                endTimeText.setVisibility(View.GONE);
            }
            // Mode is chosen from the host class. Under any other host, only the discount, name,
            // description and time lines are set.
            if (activity instanceof MyCouponActivity) {
                // In this list the row itself does not respond to taps; only the use area of an
                // available coupon does.
                couponContainer.setClickable(false);
                //我的优惠券列表
                selectIcon.setVisibility(View.GONE);
                // Status 0 is stamped by applyDefaultList on every coupon from the valid list.
                if (bean.mCouponStatus == 0) {    //可用
                    couponContainer.setBackgroundResource(R.drawable.bg_coupon_avilable);
                    rightUseText.setVisibility(View.VISIBLE);
                    ViewClickHelper.setOnClick(new ViewClickHelper.ClickConsumer() {
                        @Override
                        public void accept(Object view) throws Exception {
                            onClick((View) view);
                        }

                        public void onClick(final View view) {
                            // The position passed on is the bind-time position captured in this
                            // closure.
                            if (selectListener == null) {
                                return;
                            }
                            selectListener.onItemClick(bean, position);
                        }
                    }, rightUseLayout);
                    nameText.setTextColor(activity.getResources().getColor(R.color.cn_coupon_available_color));
                    dividerView.setBackgroundColor(activity.getResources().getColor(R.color.cn_coupon_available_color));
                    statusIcon.setVisibility(View.GONE);
                    categoryText.setVisibility(View.GONE);
                } else if (bean.mCouponStatus == 1 || bean.mCouponStatus == 2) {  //已使用或已过期
                    couponContainer.setBackgroundResource(R.drawable.bg_coupon_disable);
                    rightUseText.setVisibility(View.GONE);
                    rightUseLayout.setClickable(false);
                    nameText.setTextColor(activity.getResources().getColor(R.color.cn_textview_remind_color));
                    dividerView.setBackgroundColor(activity.getResources().getColor(R.color.cn_textview_remind_color));
                    statusIcon.setVisibility(View.VISIBLE);
                    categoryText.setVisibility(View.GONE);
                    if (bean.mCouponStatus == 1) {    //已使用
                        statusIcon.setImageResource(R.drawable.icon_coupon_used);
                        // mIsFirstItem is true only for index 0 of its group. With three used
                        // coupons, only the first shows the used header, so each group gets
                        // exactly one heading.
                        if (bean.mIsFirstItem) {
                            categoryText.setVisibility(View.VISIBLE);
                            categoryText.setText(activity.getString(R.string.cn_coupon_used_text));
                        }
                    } else if (bean.mCouponStatus == 2) { //已过期
                        statusIcon.setImageResource(R.drawable.icon_coupon_expired);
                        if (bean.mIsFirstItem) {
                            categoryText.setVisibility(View.VISIBLE);
                            categoryText.setText(activity.getString(R.string.cn_coupon_invalid_text));
                        }
                    }
                }
            } else if (activity instanceof SelectCouponActivity) {
                //选择优惠券列表
                rightUseText.setVisibility(View.GONE);
                rightUseLayout.setClickable(false);
                statusIcon.setVisibility(View.GONE);
                categoryText.setVisibility(View.GONE);
                // Status 3 marks rows from the available list, and only these rows get a click
                // handler on the whole card.
                if (bean.mCouponStatus == 3) {    //可以使用
                    ViewClickHelper.setOnClick(new ViewClickHelper.ClickConsumer() {
                        @Override
                        public void accept(Object view) throws Exception {
                            onClick((View) view);
                        }

                        public void onClick(final View view) {
                            Intent intent = new Intent();
                            // The result always carries this coupon's id as text. need_voucher is
                            // 2 when the tapped coupon is the one already in use (mUserVoucherId
                            // equals the id after trimming), otherwise 1. For example, id 57 with
                            // mUserVoucherId "57" yields 2.
                            intent.putExtra("user_voucher_id", (bean.id + "").trim());
                            if (bean.mUserVoucherId.trim().equals((bean.id + "").trim())) {
                                intent.putExtra("need_voucher", 2);
                            } else {
                                intent.putExtra("need_voucher", 1);
                            }
                            // The choice goes back to whichever screen started
                            // SelectCouponActivity for a result, and the picker closes at once.
                            activity.setResult(Activity.RESULT_OK, intent);
                            activity.finish();
                        }
                    }, couponContainer);
                    couponContainer.setBackgroundResource(R.drawable.bg_coupon_avilable);
                    selectIcon.setVisibility(View.VISIBLE);
                    selectIcon.setImageResource(R.drawable.icon_coupon_unselected);
                    // The selected icon marks the coupon whose id matches the voucher already in
                    // use; every other usable row shows the unselected icon.
                    if (bean.mUserVoucherId.trim().equals((bean.id + "").trim())) {
                        selectIcon.setImageResource(R.drawable.icon_coupon_selected);
                    } else {
                        selectIcon.setImageResource(R.drawable.icon_coupon_unselected);
                    }
                    nameText.setTextColor(activity.getResources().getColor(R.color.cn_coupon_available_color));
                    dividerView.setBackgroundColor(activity.getResources().getColor(R.color.cn_coupon_available_color));
                } else if (bean.mCouponStatus == 4) {     //不可以使用
                    couponContainer.setClickable(false);
                    couponContainer.setBackgroundResource(R.drawable.bg_coupon_disable);
                    selectIcon.setVisibility(View.GONE);
                    nameText.setTextColor(activity.getResources().getColor(R.color.cn_textview_remind_color));
                    dividerView.setBackgroundColor(activity.getResources().getColor(R.color.cn_textview_remind_color));
                    if (bean.mIsFirstItem) {
                        categoryText.setVisibility(View.VISIBLE);
                        categoryText.setText(activity.getString(R.string.cn_coupon_disable_text));
                    }
                }
            }
        }
    }
}
