/*
 * Full-screen transparent popup for picking the daily audio play order. The constructor inflates
 * the layout, places the card topDistance pixels from the top, highlights the option matching the
 * order stored in DailyAudioManager, and wires clicks. Picking an option writes the new order back
 * to the manager, dismisses the popup and sends an analytics event with the option's text. A click
 * on the root view dismisses it without changing the order.
 */
package com.rendalor.h2.ui.dailyaudio;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.rendalor.cn.R;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.cn.widget.cardView.CardView;
import com.rendalor.ui.widget.AttributeTextView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class PlayOrderPopup extends PopupWindow implements ViewClickHelper.ClickConsumer {

    private AttributeTextView ascText;
    private AttributeTextView descText;
    private CardView cardView;
    private int themeColor;
    private Resources resources;

    public PlayOrderPopup(Context context, float topDistance) {
        super(context);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.transparent)));

        View root = LayoutInflater.from(context).inflate(R.layout.dialog_daily_audio_play_order, null);
        setContentView(root);
        // bindViews must run before cardView and the option views are read below.
        bindViews(root);

        resources = context.getResources();
        themeColor = resources.getColor(R.color.yoga_base_color);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) cardView.getLayoutParams();
        // The float distance is truncated to whole pixels; for example, 120.9 becomes 120.
        layoutParams.topMargin = (int) topDistance;
        cardView.setLayoutParams(layoutParams);

        ViewClickHelper.setOnClick(this, ascText, descText);

        // play order: 0 = ascending, 1 = the close-order option
        int playOrder = DailyAudioManager.getInstance().getPlayOrder();
        // Any other stored value leaves both options unhighlighted.
        switch (playOrder) {
            case 0:
                ascText.setCompoundDrawablesColors(themeColor, 0, 0, 0);
                ascText.setSelected(true);
                break;
            case 1:
                descText.setCompoundDrawablesColors(themeColor, 0, 0, 0);
                descText.setSelected(true);
                break;
        }

        // This dismisses without touching the stored order, and the click is still reported to the
        // tracking helper.
        root.setOnClickListener(this::dismissOnClick);
    }

    private void dismissOnClick(View view) {
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void accept(Object v) throws Exception {
        onOrderSelected((View) v);
    }

    /**
     * The tapped option is highlighted and its order stored before dismiss. The analytics call
     * casts the view to AttributeTextView, which holds for the two option views registered in the
     * constructor.
     */
    public void onOrderSelected(View v) throws Exception {
        switch (v.getId()) {
            case R.id.tv_order_asc:
                ascText.setCompoundDrawablesColors(themeColor, 0, 0, 0);
                ascText.setSelected(true);
                DailyAudioManager.getInstance().setPlayOrder(0);
                dismiss();
                break;
            case R.id.tv_close_order:
                descText.setCompoundDrawablesColors(themeColor, 0, 0, 0);
                descText.setSelected(true);
                DailyAudioManager.getInstance().setPlayOrder(1);
                dismiss();
                break;
        }
        AttributeTextView textView = (AttributeTextView) v;
        AnalyticsUtil.trackClickSourceGeneral(287, 0, textView.getText().toString(), 0, "");
    }

    private void bindViews(@NonNull View root) {
        ascText = root.findViewById(R.id.tv_order_asc);
        descText = root.findViewById(R.id.tv_close_order);
        cardView = root.findViewById(R.id.card_view);
    }
}
