/*
 * Binds a non-membership equity card (an EquityInfo) into a list row. The constructor looks up the
 * child views once, then bind2 fills text, icon and visibility from the item and attaches click
 * handlers. Tapping the description text opens the KOL teaching screen or jumps through
 * YogaJumpHelper using the item's link_info. Tapping the info icon shows a one-button dialog whose
 * message depends on equity_type. The handlers read the context stored by the constructor, so they
 * only work once construction has finished.
 */
package com.rendalor.h2.ui.vip;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.common.ActivityRouter;
import com.rendalor.cn.model.bean.YogaJumpBean;
import com.rendalor.cn.user.YogaJumpHelper;
import com.rendalor.cn.widget.dialog.YogaCommonDialog;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.h2.basic.BasicAdapter;
import com.rendalor.h2.model.EquityInfo;
import com.rendalor.ui.widget.AttributeTextView;

/**
 * 其他权益卡片 ViewHolder
 */
public class UserOtherEquityCardHolder extends BasicAdapter.BasicViewHolder<Object> {
    UserOtherEquityCardHolder(View itemView, Context context) {
        super(itemView);
        initViews(itemView);
        this.context = context;
    }

    private TextView tvCardName;
    private ImageView ivEquityDesc;
    private TextView tvValidity;
    private TextView tvRemainingDays1;
    private AttributeTextView tvSuspensionVip;
    private ImageView ivSuspensionVip;
    private TextView tvRemainingDays2;
    private TextView tvRemainingDays;
    private Context context;

    @Override
    public void bind2(Object data, int position) {
        // Items of any other type are ignored, so the row keeps whatever views and listeners it
        // had from its last EquityInfo bind.
        if (data instanceof EquityInfo) {
            EquityInfo equityInfo = (EquityInfo) data;
            tvCardName.setText(equityInfo.name);
            tvValidity.setText(equityInfo.end_text);
            tvRemainingDays.setText(equityInfo.remainder_days);
            ivEquityDesc.setImageResource(equityInfo.getResId());
            // An empty or null description hides both the description text and its info icon.
            // Otherwise the text is shown, and the icon appears only for non-KOL cards, so a KOL
            // card can never open the explanation dialog from the icon.
            if (TextUtils.isEmpty(equityInfo.getDesc())) {
                tvSuspensionVip.setVisibility(View.GONE);
                ivSuspensionVip.setVisibility(View.GONE);
            } else {
                tvSuspensionVip.setVisibility(View.VISIBLE);
                tvSuspensionVip.setText(equityInfo.getDesc());
                ivSuspensionVip.setVisibility(equityInfo.isKol() ? View.GONE : View.VISIBLE);
            }
            //KOL  有效期天数
            if (equityInfo.isKol() || equityInfo.isNowMedia()) {
                tvRemainingDays1.setVisibility(View.VISIBLE);
                tvRemainingDays2.setVisibility(View.VISIBLE);
                tvRemainingDays.setVisibility(View.VISIBLE);
            } else {
                tvRemainingDays1.setVisibility(View.GONE);
                tvRemainingDays2.setVisibility(View.GONE);
                tvRemainingDays.setVisibility(View.GONE);
            }
            // Listeners are reattached on every bind, and each lambda captures this bind's
            // equityInfo, so a recycled row acts on the item it currently shows rather than on an
            // earlier one.
            ViewClickHelper.clicks(tvSuspensionVip).onClick(view -> onSuspensionClick(equityInfo, view));
            ViewClickHelper.clicks(ivSuspensionVip).onClick(view -> onEquityDescClick(equityInfo, view));
        }
    }

    /**
     * KOL cards ignore link_info and always open the teaching page. Other cards build a jump bean
     * whose content id and content link are both set to link_content, with link_type as the source
     * type. When link_info is null the tap does nothing.
     */
    private void onSuspensionClick(EquityInfo equityInfo, View v) throws Exception {
        if (equityInfo.isKol()) {
            ActivityRouter.openKolTeaching(context, 0, false);
        } else {
            if (equityInfo.link_info != null) {
                YogaJumpBean yogaJumpBean = new YogaJumpBean();
                yogaJumpBean.mYogaJumpContent = new YogaJumpBean.YogaJumpContent();
                yogaJumpBean.mYogaJumpSourceType = equityInfo.link_info.link_type;
                yogaJumpBean.mYogaJumpContent.mYogaJumpContentId = equityInfo.link_info.link_content;
                yogaJumpBean.mYogaJumpContent.mYogaJumpContentLink = equityInfo.link_info.link_content;
                YogaJumpHelper.init();
                YogaJumpHelper.jump(context, yogaJumpBean, 0, false);
            }
        }
    }

    /**
     * The dialog always has a single button labelled with guide_bt_text. equity_type 3 and 2 get
     * fixed explanatory messages; for any other type the dialog is still shown but no message is
     * set.
     */
    private void onEquityDescClick(EquityInfo equityInfo, View view) throws Exception {
        YogaCommonDialog.CommonDialogBuilder builder = YogaCommonDialog.newBuilder(context)
                .setButtonMode(1)
                .setSingleText(context.getString(R.string.guide_bt_text));

        if (equityInfo.equity_type == 3) {
            builder.setMessage("入门训练营学员卡，在有效期内可任选一期入门训练营参加，需联系班主任老师确认上课时间。");
        } else if (equityInfo.equity_type == 2) {
            builder.setMessage("减脂训练营学员卡，在有效期内可任选一期减脂训练营参加。");
        }

        builder.build().show();
    }

    private void initViews(View view) {
        tvCardName = view.findViewById(R.id.tv_card_name);
        ivEquityDesc = view.findViewById(R.id.iv_equity_desc);
        tvValidity = view.findViewById(R.id.tv_validity);
        tvRemainingDays1 = view.findViewById(R.id.tv_remaining_days_1);
        tvRemainingDays2 = view.findViewById(R.id.tv_remaining_days_2);
        tvRemainingDays = view.findViewById(R.id.tv_remaining_days);
        tvSuspensionVip = view.findViewById(R.id.tv_suspension_vip);
        ivSuspensionVip = view.findViewById(R.id.iv_suspension_vip);
    }
}
