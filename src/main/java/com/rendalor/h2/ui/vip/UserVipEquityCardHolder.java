/*
 * Binds a membership card (a VipInfo) into a list row, using both the item and the current user's
 * pause state read from UserUtil at bind time. bind2 picks one badge layout for position 1 and the
 * opposite layout for every other position. It then fills in the name, remaining days and validity
 * text, and overrides part of that when the user's membership is paused. A tap on the subscribe
 * icon opens the subscription explanation page. A tap on the pause text reports the inverse of the
 * current pause flag to the VipStatusListener passed in at construction; that listener carries out
 * the actual change.
 */
package com.rendalor.h2.ui.vip;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.common.ActivityRouter;
import com.rendalor.cn.components.yogahttp.ApiUrls;
import com.rendalor.cn.model.bean.User;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.h2.basic.BasicAdapter;
import com.rendalor.h2.model.VipInfo;
import com.rendalor.h2.util.UserUtil;
import com.rendalor.ui.widget.AttributeTextView;
import com.rendalor.ui.widget.AttributeView;

/**
 * 会员权益卡片 ViewHolder
 */
public class UserVipEquityCardHolder extends BasicAdapter.BasicViewHolder<Object> {
    UserVipEquityCardHolder(View itemView, boolean isInForce, boolean isNoForce, UserEquityCardAdapter.VipStatusListener callback, Context context) {
        super(itemView);
        initViews(itemView);
        this.context = context;
        this.callback = callback;
        this.inForce = isInForce;
        this.noForce = isNoForce;
    }

    private UserEquityCardAdapter.VipStatusListener callback;
    private Context context;
    private boolean inForce;
    private boolean noForce;
    private AttributeView viewInForce;

    private TextView tvCardName;
    private TextView tvSubscribeRemind;
    private TextView tvValidity;
    private TextView tvRemainingDays1;
    private AttributeTextView tvSuspensionVip;
    private LinearLayout llSuspension;
    private ImageView ivSuspensionVip;
    private TextView tvRemainingDays2;
    private TextView tvRemainingDays;
    private ImageView ivVipStatus;
    private ImageView ivInForce;
    private TextView tvPauseTxt;
    private ImageView ivSub;
    private AttributeView viewNoForce;

    @Override
    public void bind2(Object data, int position) {
        if (data instanceof VipInfo) {
            VipInfo equityInfo = (VipInfo) data;
            // Position 1 shows the in-force icon and hides the no-force view and status icon, and
            // every other position gets the reverse. Both branches set all three views, so a
            // recycled row is fully reset whichever position it lands on.
            if (position == 1) {
                viewNoForce.setVisibility(View.GONE);
                ivVipStatus.setVisibility(View.GONE);
                ivVipStatus.setVisibility(View.GONE);
                ivInForce.setVisibility(View.VISIBLE);
            } else {
                viewNoForce.setVisibility(View.VISIBLE);
                ivVipStatus.setVisibility(View.VISIBLE);
                ivVipStatus.setVisibility(View.VISIBLE);
                ivInForce.setVisibility(View.GONE);
            }

            tvCardName.setText(equityInfo.name);
            // is_show_sub_remind is set by VipCardPresenter.sortEquityList, only for subscribed
            // cards that come after the first subscribed card in the list.
            if (equityInfo.is_show_sub_remind) {
                tvSubscribeRemind.setVisibility(View.VISIBLE);
            } else {
                tvSubscribeRemind.setVisibility(View.GONE);
            }
            tvRemainingDays1.setText(String.format("%s剩余", equityInfo.name));
            tvRemainingDays.setText(equityInfo.valid_days);

            // Subscribed cards show the next renewal date, formatted from next_subscribe_time by
            // CommonUtil.formatDateSeconds, inside the renew_time_remind string. Other cards show
            // end_text, which sortEquityList rewrites for every card after the first.
            if (equityInfo.is_subscribe) {
                String dateFormat = CommonUtil.formatDateSeconds(equityInfo.next_subscribe_time);
                tvValidity.setText(String.format(context.getString(R.string.renew_time_remind), dateFormat));
                ivSub.setVisibility(View.VISIBLE);
            } else {
                ivSub.setVisibility(View.GONE);
                tvValidity.setText(equityInfo.end_text);
            }

            // When the current user is paused, the three remaining-days texts are hidden. The
            // validity text chosen above is replaced by vip_pause_time filled with the pause's
            // remainder_days. The suspension block shows only on position 1. A null user takes the
            // not-paused branch.
            User user = UserUtil.getCurrentUser();
            if (user != null && user.getVipPause().is_pause) {
                llSuspension.setVisibility(position == 1 ? View.VISIBLE : View.GONE);
                tvRemainingDays.setVisibility(View.GONE);
                tvRemainingDays1.setVisibility(View.GONE);
                tvRemainingDays2.setVisibility(View.GONE);
                ivSuspensionVip.setVisibility(View.VISIBLE);
                tvPauseTxt.setVisibility(View.VISIBLE);
                tvSuspensionVip.setText(context.getString(R.string.recover_vip));
                tvValidity.setText(String.format(context.getString(R.string.vip_pause_time), user.getVipPause().remainder_days));
            } else {
                tvRemainingDays.setVisibility(View.VISIBLE);
                tvRemainingDays1.setVisibility(View.VISIBLE);
                tvRemainingDays2.setVisibility(View.VISIBLE);
                tvPauseTxt.setVisibility(View.GONE);
                llSuspension.setVisibility(View.GONE);
            }
            // Handlers are rebound on each bind. The pause lambda captures the User read during
            // this bind, so a tap uses that snapshot's pause flag and does not read the user
            // again.
            ViewClickHelper.bindClick(this::onSubscribeClick, ivSub);
            ViewClickHelper.bindClick(view -> onPauseToggle(user, view), tvSuspensionVip);
        }
    }

    private void onSubscribeClick(View view) throws Exception {
        ActivityRouter.openWebBrowser(context, ApiUrls.getSubscribeExplainUrl(), true, "", 0, 0, false);
    }

    /**
     * Sends the inverse of the captured flag: a paused user leads to onPauseOrStartVip(false), and
     * an active user leads to onPauseOrStartVip(true). Nothing happens when there is no listener
     * or no user.
     */
    private void onPauseToggle(User user, View view) throws Exception {
        if (callback != null && user != null) {
            callback.onPauseOrStartVip(!user.getVipPause().is_pause);
        }
    }

    private void initViews(View view) {
        viewInForce = view.findViewById(R.id.view_in_force);
        viewNoForce = view.findViewById(R.id.view_no_force);
        tvCardName = view.findViewById(R.id.tv_card_name);
        tvPauseTxt = view.findViewById(R.id.tv_pause_txt);
        ivInForce = view.findViewById(R.id.iv_in_force);
        ivVipStatus = view.findViewById(R.id.iv_vip_status);
        tvSubscribeRemind = view.findViewById(R.id.tv_subscribe_remind);
        tvValidity = view.findViewById(R.id.tv_validity);
        ivSub = view.findViewById(R.id.iv_sub);
        tvRemainingDays1 = view.findViewById(R.id.tv_remaining_days_1);
        tvRemainingDays = view.findViewById(R.id.tv_remaining_days);
        tvRemainingDays2 = view.findViewById(R.id.tv_remaining_days_2);
        tvSuspensionVip = view.findViewById(R.id.tv_suspension_vip);
        ivSuspensionVip = view.findViewById(R.id.iv_suspension_vip);
        llSuspension = view.findViewById(R.id.ll_suspension);
    }
}
