/*
 * A bottom-aligned input dialog that starts filled with content, caps input at maxLength
 * characters, and shows a "count/max" label on the send button that updates after every edit. On
 * send, the text passes through CommonUtil.filterInvalidXmlChars. A non-empty result goes to
 * MessageSender, after which the field is cleared and the dialog dismissed; an empty result shows
 * a toast and keeps the dialog open. show() focuses the field and opens the soft keyboard after a
 * delay. The keyboard is hidden on send and dismiss only when hideKeyboardOnSend is set.
 */
package com.rendalor.h2.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.widget.EditTextPre;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.h2.components.toast.ToastUtil;
import com.rendalor.plugin.droidassist.PrivacyApiTransform;

import java.util.Locale;

public class EditInputDialog extends Dialog {

    private EditTextPre input ;
    private TextView sendButton;

    private Context context;
    private MessageSender messageSender;

    private String content;
    private int maxLength;
    private boolean hideKeyboardOnSend;

    /**
     * Leaves hideKeyboardOnSend false. content must be non-null, because onCreate calls
     * content.length() on it.
     */
    public EditInputDialog(Context context,String content, int maxLength,MessageSender messageSender) {
        super(context, R.style.cn_yoga_edit_dialog_style);
        this.context = context;
        this.messageSender = messageSender;
        this.content = content;
        this.maxLength = maxLength;
        this.hideKeyboardOnSend = false;
    }

    public EditInputDialog(Context context,String content, int maxLength,boolean hideKeyboardOnSend,MessageSender messageSender) {
        super(context, R.style.cn_yoga_edit_dialog_style);
        this.context = context;
        this.messageSender = messageSender;
        this.content = content;
        this.maxLength = maxLength;
        this.hideKeyboardOnSend = hideKeyboardOnSend;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_edit_input);
        input = (EditTextPre) findViewById(R.id.et_send_content);
        sendButton = (TextView) findViewById(R.id.tv_send);
        // The length filter is installed after setText, so the initial content is not cut to
        // maxLength by it.
        input.setText(content);
        input.setSelection(content.length());
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        // For example, 5 characters with a maximum of 20 renders "5/20 使用". Locale.CHINA fixes the
        // number formatting regardless of the device locale.
        sendButton.setText(String.format(Locale.CHINA, "%d/%d 使用", input.getText().toString().length(), maxLength));
        if (getWindow() != null) {
            getWindow().getAttributes().gravity = Gravity.BOTTOM;
        }
        setupListeners();
    }

    private void setupListeners() {
        ViewClickHelper.setOnClickListener(view -> {
            onSendClicked(view);
        }, sendButton);

        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Runs after every change, including clearInput's setText(""), which resets the
                // label to "0/max".
                sendButton.setText(String.format(Locale.CHINA, "%d/%d 使用",editable.length(), maxLength));
            }
        });
    }

    /**
     * Both the emptiness check and the sent text use the filtered string. Input made only of
     * characters the filter removes therefore counts as empty and triggers the toast.
     */
    private void onSendClicked(View view) throws Exception {
        if (!TextUtils.isEmpty(CommonUtil.filterInvalidXmlChars(input.getText().toString()))){
            if (messageSender != null) {
                messageSender.sendMessage(CommonUtil.filterInvalidXmlChars(input.getText().toString()));
            }
            if(hideKeyboardOnSend){
                hideSoft(input);
            }
            // onCreate runs only once per dialog instance. A later show() therefore finds the
            // field empty rather than refilled with content.
            clearInput();
            dismiss();
        }else {
            ToastUtil.show("消息不能为空");
        }
    }

    private void clearInput() {
        input.setText("");
    }



    public void showSoft(final EditText view) {
        if (view == null) return;
        try {
            // The keyboard request runs 300 ms after show(). The try/catch covers only the
            // posting, not showSoftInput itself.
            view.postDelayed(() -> {
                showSoftInput(view);
            }, 300);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showSoftInput(EditText view) {
        view.requestFocus();
        // The input service is fetched through PrivacyApiTransform with a caller-identifying
        // string and the context passed to the constructor. A null result skips the request.
        final InputMethodManager imm = (InputMethodManager) PrivacyApiTransform.getSystemService("com.rendalor.h2.widget.EditInputDialog.lambda$showSoft$1(android.widget.EditText)",
                context, Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        // Asks for the keyboard directly, then also toggles it with forced-show and
        // implicit-only-hide flags.
        imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }


    public void hideSoft(final EditText view) {
        // Uses the dialog's own getContext(), which shadows the constructor-supplied field.
        Context context = getContext();
        if (view == null) return;
        final InputMethodManager imm = (InputMethodManager) PrivacyApiTransform.getSystemService("com.rendalor.h2.widget.EditInputDialog.hideSoft(android.widget.EditText)",
                context, Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        // Hiding is keyed to the window token of the given view, so that view must be attached for
        // this to take effect.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    @Override
    public void show() {
        // super.show() creates the dialog on first use, which runs onCreate and assigns input
        // before it is used below.
        super.show();
        input.requestFocus();
        showSoft(input);
    }


    @Override
    public void dismiss() {
        // Without the flag, dismiss does not explicitly close the keyboard.
        if(hideKeyboardOnSend){
            hideSoft(input);
        }
        super.dismiss();
    }

    /**
     * Receives only non-empty, filtered text, once per successful send.
     */
    public interface MessageSender{
        void sendMessage(String content);
    }
}
