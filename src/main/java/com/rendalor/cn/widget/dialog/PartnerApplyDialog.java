/*
 * Shows a non-cancelable input dialog with a title, a text field and two buttons, configured
 * through the nested Builder and created by build(). onCreate wires the views, keeps the confirm
 * button disabled and faded while the field is empty, and opens the soft keyboard shortly
 * afterwards. Either button hides the keyboard, passes the current text to its listener if one is
 * set, and then dismisses. Every dismiss then notifies the dismiss listener.
 */
package com.rendalor.cn.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.plugin.droidassist.PrivacyApiTransform;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class PartnerApplyDialog extends Dialog implements View.OnClickListener {
    private String title;
    private String leftText;
    private String rightText;
    private EditText inputView;
    private CancelListener cancelListener;
    private ConfirmListener confirmListener;
    private DismissListener dismissListener;
    private TextWatcher textWatcher;

    /**
     * Copies the Builder values; the cancel label goes to the left button and the confirm label to
     * the right one.
     */
    private PartnerApplyDialog(Builder builder) {
        super(builder.context, R.style.cn_yoga_sweert_alert_dialog_style);
        this.title = builder.title;
        this.leftText = builder.cancelText;
        this.rightText = builder.confirmText;
        this.cancelListener = builder.cancelListener;
        this.confirmListener = builder.confirmListener;
        this.dismissListener = builder.dismissListener;
        this.textWatcher = builder.textWatcher;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_partner_apply);
        this.inputView = findViewById(R.id.et_send_content);
        TextView titleView = findViewById(R.id.tv_title);
        TextView leftView = findViewById(R.id.tv_left);
        TextView rightView = findViewById(R.id.tv_right);
        leftView.setOnClickListener(this);
        rightView.setOnClickListener(this);
        titleView.setText(title);
        leftView.setText(leftText);
        rightView.setText(rightText);
        // Must come after setOnClickListener, which makes the view clickable again; the confirm
        // button starts disabled until text is entered.
        rightView.setClickable(false);
        inputView.setMovementMethod(new ScrollingMovementMethod());
        // A non-null textWatcher replaces this default, and then nothing in this class toggles the
        // confirm button.
        if (textWatcher == null) {
            textWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Null or empty text disables confirm and switches it to the 40-alpha
                    // background. Any text, even a single space, enables it again.
                    if (s == null || s.length() == 0) {
                        rightView.setClickable(false);
                        rightView.setBackgroundResource(R.drawable.shape_rectangle_dialog_submit_40_alpha);
                    } else {
                        rightView.setClickable(true);
                        rightView.setBackgroundResource(R.drawable.shape_rectangle_dialog_submit);
                    }
                }
            };
        }
        inputView.addTextChangedListener((textWatcher));
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // Focusing and the keyboard are deferred by 300 ms rather than done inside onCreate.
        inputView.postDelayed(() -> focusInput(), 300);
    }

    private void focusInput() {
        showSoftKeyboard(inputView);
    }


    public void showSoftKeyboard(EditText editText) {
        if (editText == null) return;
        try {
            editText.requestFocus();
            // The service is obtained through PrivacyApiTransform with a caller tag string; a null
            // manager ends the attempt quietly.
            InputMethodManager imm = (InputMethodManager) PrivacyApiTransform.getSystemService("com.rendalor.cn.widget.dialog.YogaEditDialog.showSoft(android.widget.EditText)", getContext(), Context.INPUT_METHOD_SERVICE);
            if (imm == null) return;
            imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
            // After the direct request, toggleSoftInput is also called with these flags; any
            // exception is printed and swallowed.
            imm.toggleSoftInput(InputMethodManager.HIDE_NOT_ALWAYS, InputMethodManager.SHOW_IMPLICIT);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void hideSoftKeyboard(EditText editText) {
        if (editText == null) return;
        try {
            InputMethodManager imm = (InputMethodManager) PrivacyApiTransform.getSystemService("com.rendalor.cn.widget.dialog.YogaEditDialog.hideSoft(android.widget.EditText)", getContext(), Context.INPUT_METHOD_SERVICE);
            if (imm == null) return;
            // Hides the keyboard using the field's window token, with flags 0.
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // The keyboard is hidden before the listener runs, and the text is read at click time and
        // passed as a String.
        switch (v.getId()) {
            case R.id.tv_left:
                hideSoftKeyboard(inputView);
                if (cancelListener != null) {
                    cancelListener.onCancel(inputView.getText().toString());
                }
                dismiss();
                break;
            case R.id.tv_right:
                hideSoftKeyboard(inputView);
                if (confirmListener != null) {
                    confirmListener.onClick(inputView.getText().toString());
                }
                dismiss();
                break;
            default:
                break;
        }

        // Runs for every click, after the dialog has already been dismissed in the two button
        // cases.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void dismiss() {
        // The dismiss listener fires after every dismiss call, including the ones from both
        // buttons.
        super.dismiss();
        if (dismissListener != null) dismissListener.onDismiss();
    }

    public static Builder newBuilder(final Context context) {
        return new Builder(context);
    }

    public interface ConfirmListener {
        void onClick(String content);
    }

    public interface CancelListener {
        void onCancel(String content);
    }

    public interface DismissListener {
        void onDismiss();
    }

    public static class Builder {
        private String title;
        private String confirmText, cancelText;
        private Context context;
        private ConfirmListener confirmListener;
        private CancelListener cancelListener;
        private DismissListener dismissListener;
        private TextWatcher textWatcher;

        /**
         * Defaults are the built-in cancel and confirm labels and an empty title; listeners stay
         * null until they are set.
         */
        public Builder(Context context) {
            this.cancelText = "取消";
            this.confirmText = "确定";
            this.title = "";
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setCancelText(String cancelText) {
            this.cancelText = cancelText;
            return this;
        }

        public Builder setConfirmText(String confirmText) {
            this.confirmText = confirmText;
            return this;
        }

        public Builder setConfirmListener(ConfirmListener confirmListener) {
            this.confirmListener = confirmListener;
            return this;
        }

        public Builder setDismissListener(DismissListener dismissListener) {
            this.dismissListener = dismissListener;
            return this;
        }


        /**
         * Each call creates a new dialog, which the caller still has to show.
         */
        public PartnerApplyDialog build() {
            return new PartnerApplyDialog(this);
        }
    }
}
