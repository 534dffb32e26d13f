/*
 * Shows a full-screen transparent popup with two play-order options inside a card whose top offset
 * is given by the caller. The constructor inflates the layout, binds its views, positions the card
 * and highlights the option that matches the order stored in DailyAudioManager. Tapping an option
 * goes through ClickHelper to accept and onOptionClick, which highlight it, store 0 or 1 as the
 * new order, dismiss the popup and send an analytics event; a tap on the backdrop only dismisses.
 */
package com.rendalor.h2.ui.dailyaudio;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import androidx.constraintlayout.widget.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rendalor.cn.R;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.widget.ClickHelper;
import com.rendalor.cn.widget.cardView.CardView;
import com.rendalor.ui.widget.AttributeTextView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class DailyAudioPlayOrderDialog extends PopupWindow implements ClickHelper.ClickConsumer {

    @BindView(R.id.tv_order_asc)
    AttributeTextView mTvOrderAsc;
    @BindView(R.id.tv_close_order)
    AttributeTextView mTvCloseOrder;
    @BindView(R.id.card_view)
    CardView mCardView;
    private Resources resources;
    private int selectedColor;

    public DailyAudioPlayOrderDialog(Context context,float topMargin) {
        super(context);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.transparent)));
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_daily_audio_play_order, null);
        setContentView(contentView);
        // bind must come before mCardView and the option views are used below, since they stay
        // null until this call fills them.
        ButterKnife.bind(this, contentView);

        resources = context.getResources();
        selectedColor = resources.getColor(R.color.yoga_base_color);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mCardView.getLayoutParams();
        // The float offset is truncated toward zero, so 48.9f gives a 48 pixel top margin.
        layoutParams.topMargin=(int) topMargin;
        mCardView.setLayoutParams(layoutParams);

        ClickHelper.setClickListeners(this, mTvOrderAsc, mTvCloseOrder);
        int order = DailyAudioManager.getInstance().getPlayOrder();
        // Only 0 and 1 highlight an option; any other stored value leaves both unselected.
        switch (order){
            case 0:
                mTvOrderAsc.setCompoundDrawablesColors(selectedColor,0,0,0);
                mTvOrderAsc.setSelected(true);
                break;
            case 1:
                mTvCloseOrder.setCompoundDrawablesColors(selectedColor,0,0,0);
                mTvCloseOrder.setSelected(true);
                break;
        }
        // A tap on the root content view that no clickable child consumes dismisses the popup.
        contentView.setOnClickListener(this::onDismissClick);
    }

    @SensorsDataInstrumented
    private void onDismissClick(View view) {
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void accept(Object o) throws Exception {
        // ClickHelper passes the clicked view as an Object; the cast holds because only the two
        // option views are registered above.
        onOptionClick((View) o);
    }

    public void onOptionClick(View view) throws Exception {
        switch (view.getId()){
            case R.id.tv_order_asc:
                mTvOrderAsc.setCompoundDrawablesColors(selectedColor,0,0,0);
                mTvOrderAsc.setSelected(true);
                DailyAudioManager.getInstance().setPlayOrder(0);
                dismiss();
                break;
            case R.id.tv_close_order:
                mTvCloseOrder.setCompoundDrawablesColors(selectedColor,0,0,0);
                mTvCloseOrder.setSelected(true);
                DailyAudioManager.getInstance().setPlayOrder(1);
                dismiss();
                break;
        }
        // Runs after either case and sends the tapped option's text; the cast relies on both
        // registered views being AttributeTextView.
        AnalyticsUtil.trackEvent(287,0,((AttributeTextView)view).getText().toString(),0,"");

    }

}
