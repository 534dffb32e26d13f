/*
 * Shows a bottom sheet with two choices, using YoBi balance or not, and reports the user's pick
 * through OnChoiceListener. The constructor inflates the layout and presets the two check boxes
 * from isUseYobi. It fills the summary text and routes clicks on the close icon and both rows
 * through ViewClickHelper into accept, which forwards to onViewClick.
 */
package com.rendalor.cn.module.wallet;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.widget.ViewClickHelper;
import com.google.android.material.bottomsheet.BottomSheetDialog;

public class ChoiceYoBiDialog extends BottomSheetDialog implements ViewClickHelper.ClickConsumer {

    private ImageView cancelView;
    private FrameLayout availableLayout;
    private TextView yobiText;
    private CheckBox availableCheckBox;
    private FrameLayout unavailableLayout;
    private CheckBox unavailableCheckBox;

    private OnChoiceListener listener;

    public ChoiceYoBiDialog(Context context, boolean isUseYobi, String yobiMoney, String cashToYobiMoney, OnChoiceListener listener) {
        super(context);
        this.listener = listener;
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dailog_choce_yobi);
        cancelView = findViewById(R.id.iv_cancel);
        availableLayout = findViewById(R.id.fl_available);
        yobiText = findViewById(R.id.tv_yobi);
        availableCheckBox = findViewById(R.id.cb_available);
        unavailableLayout = findViewById(R.id.fl_unavailable);
        unavailableCheckBox = findViewById(R.id.cb_unavailable);

        // The two boxes start opposite to each other, and nothing here toggles them after a click,
        // so the listener gets the choice and decides what happens next.
        availableCheckBox.setChecked(isUseYobi);
        unavailableCheckBox.setChecked(!isUseYobi);
        // yobiMoney fills the first placeholder and cashToYobiMoney the second, so swapping the
        // arguments swaps the shown amounts.
        yobiText.setText(String.format("瑜币抵用：可用%s瑜币抵用%s元", yobiMoney, cashToYobiMoney));

        ViewClickHelper.bind(this, cancelView, availableLayout, unavailableLayout);
    }

    @Override
    public void accept(Object o) throws Exception {
        onViewClick((View) o);
    }

    public void onViewClick(View view) throws Exception {
        // Tapping a row does not dismiss the sheet; the listener receives the dialog instance and
        // must close it if needed.
        switch (view.getId()){
            case R.id.iv_cancel:
                dismiss();
                break;
            case R.id.fl_unavailable:
                listener.onChoiceSelected(this, false);
                break;
            case R.id.fl_available:
                listener.onChoiceSelected(this, true);
                break;
            default:
                break;
        }
    }

    /**
     * isYobi is true for the available row and false for the unavailable row.
     */
    public interface OnChoiceListener {
        void onChoiceSelected(Dialog dialog, boolean isYobi);
    }
}
