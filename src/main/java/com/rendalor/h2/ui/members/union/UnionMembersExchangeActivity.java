/*
 * Collects a mobile number on which to open a partner membership, checks it, confirms it in a
 * dialog, then posts it to the server. The record passed in through createIntent supplies the
 * partner's logo and name for the screen, and the order and product ids for the request. Typing
 * updates the next button's selected look, shows or hides the clear button and empties the error
 * line. The next button strips spaces and validates; only a valid number reaches the confirmation
 * dialog, whose submit action sends the request and closes the screen on success.
 */
package com.rendalor.h2.ui.members.union;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.components.fresco.FrescoImageLoader2;
import com.rendalor.cn.components.yogahttp.HttpCallBack;
import com.rendalor.cn.widget.SpaceFormatTextWatcher;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.cn.widget.dialog.YogaCommonDialog;
import com.rendalor.h2.basic.BasicActivity;
import com.rendalor.h2.components.toast.ToastUtil;
import com.rendalor.h2.model.UnionMembers;
import com.facebook.drawee.view.SimpleDraweeView;
import com.evvavo.http.YogaHttp;
import com.evvavo.http.exception.ApiException;
import com.evvavo.http.model.HttpParams;
import com.evvavo.http.request.PostRequest;

import io.reactivex.disposables.Disposable;

public class UnionMembersExchangeActivity extends BasicActivity {
    private UnionMembers.RecordList recordList;

    private SimpleDraweeView logoView;
    private EditText phoneInput;
    private View clearButton;
    private TextView errorView;
    private Button nextButton;
    private TextView remindView;

    public static Intent createIntent(Context context, UnionMembers.RecordList recordList) {
        Intent intent = new Intent();
        intent.setClass(context, UnionMembersExchangeActivity.class);
        intent.putExtra(UnionMembers.RecordList.class.getName(), recordList);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_union_members_exchange);
        initView();

        // A missing record leaves no partner, order id or product id to work with, so the screen
        // closes at once.
        recordList = (UnionMembers.RecordList) getIntent().getSerializableExtra(UnionMembers.RecordList.class.getName());
        if (recordList == null) {
            finish();
            return;
        }

        FrescoImageLoader2.setImageUri(logoView, recordList.partnerLogo);
        remindView.setText(String.format("· 若账号未在%s注册，确认账号即完成注册，并在此账号上开通%s相应会员权益", recordList.partnerName, recordList.partnerName));

        // The watchers run in the order they are added, so the formatting watcher handles each
        // change first. The second watcher reads the field's whole text rather than the change
        // arguments.
        phoneInput.addTextChangedListener(new SpaceFormatTextWatcher(phoneInput));
        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Selecting the button only changes how it looks; clicks still reach
                // onNextStepClick, which does the real check. The 13 counts the text as displayed,
                // including any spaces that onNextStepClick later strips.
                nextButton.setSelected(phoneInput.getText().length() >= 13 && phoneInput.getText().length() > 0);
                // Any earlier validation message is cleared as soon as the user edits the number.
                errorView.setText("");
            }

            @Override
            public void afterTextChanged(Editable s) {
                clearButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
            }
        });
        ViewClickHelper.bindClick(this::onClearClick, clearButton);
        ViewClickHelper.bindClick(this::onNextStepClick, nextButton);
    }

    private void onClearClick(View v) throws Exception {
        // Setting empty text fires the watchers too, so the clear button hides and the next button
        // is deselected.
        phoneInput.setText("");
    }

    private void onNextStepClick(View v) throws Exception {
        // Spaces are removed before checking and sending. For example, "138 0013 8000" becomes the
        // 11-character "13800138000", which passes validatePhone.
        String text = phoneInput.getText().toString().replace(" ", "");
        if (validatePhone(text)) {
            return;
        }

        showConfirmDialog(text);
    }

    private void initView() {
        logoView = findViewById(R.id.sdv_logo);
        phoneInput = findViewById(R.id.et_phone);
        clearButton = findViewById(R.id.iv_phone_clear);
        errorView = findViewById(R.id.tv_error);
        nextButton = findViewById(R.id.next_step);
        remindView = findViewById(R.id.tv_remind);
    }

    /**
     * Returns true when the number is invalid, after writing the matching message to the error
     * line. An empty string gets the incomplete-info message, and any length other than 11 gets
     * the count message. Only the length is checked, not whether the characters are digits.
     */
    private boolean validatePhone(String text) {
        if (text.length() == 0) {
            errorView.setText(R.string.please_input_complete_info);
            return true;
        } else if (text.length() != 11) {
            errorView.setText(R.string.err_phone_number_count);
            return true;
        }

        return false;
    }


    private void showConfirmDialog(String mobile) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append("领取账号：\n\n");
        // start marks where the number begins, so both spans cover exactly the number and not the
        // prompt text around it.
        int start = builder.length();
        builder.append(mobile);
        builder.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.dp_22)), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.cn_textview_theme_color)), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The partner name from the record is built into the warning that the account cannot be
        // changed after opening.
        builder.append("\n\n请确认是否使用此账号开通").append(recordList.partnerName).append("会员，开通后不能更换。");

        YogaCommonDialog commonDialog = new YogaCommonDialog.CommonDialogBuilder(this)
                .setTitle("确认领取")
                .setMessageSpan(builder)
                .setCancelText(getString(R.string.cancel))
                .setSubmitText(getString(R.string.confirm))
                .setSubmitListener(() -> confirmReceive(mobile))
                .build();
        if (commonDialog != null) {
            commonDialog.show();
        }
    }

    private void confirmReceive(String mobile) {
        receiveUnionMember(mobile);
    }

    /**
     * Posts the stripped number together with the record's order and product ids. The loading
     * state set here is cleared in both callbacks. Success closes the screen, while failure keeps
     * it open and shows the server's message as a toast.
     */
    private void receiveUnionMember(String mobile) {
        HttpParams params = new HttpParams();
        params.put("mobile", mobile);
        params.put("order_id", recordList.orderId);
        params.put("union_product_id", recordList.partnerProductId);
        setLoading(true);
        ((PostRequest) YogaHttp.post("user/thirdparty/receiveUnionMember")
                .params(params))
                .execute(this.getLifecycleTransformer(), new HttpCallBack<String>() {
                    @Override
                    public void onSuccess(String o) {
                        setLoading(false);
                        finish();
                    }

                    @Override
                    public void onFail(ApiException exception) {
                        setLoading(false);
                        ToastUtil.show(exception.getMessage());
                    }

                    @Override
                    public void doOnSubscribe(Disposable d) {

                    }
                });
    }
}
