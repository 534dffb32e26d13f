/*
 * Shows a dialog that back and outside touches cannot close. Its body text mixes plain string
 * resources with coloured, clickable links to the user agreement and the privacy policy, and it
 * records the user's choice. ButterKnife binds the views in onCreateView. onActivityCreated then
 * builds the text and wires the two buttons, and onDestroyView releases the bindings. Either
 * button writes the boolean preference privacy_policy_agree, reports the same value to the
 * optional Callback and dismisses the dialog.
 */
package com.rendalor.h2.ui.sign;

import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.rendalor.cn.R;
import com.rendalor.cn.components.yogahttp.ApiUrls;
import com.rendalor.cn.widget.ColorClickableSpan;
import com.rendalor.cn.widget.ClickBinder;
import com.rendalor.h2.basic.BasicDialogFragment;
import com.rendalor.h2.util.SpHelper;
import com.rendalor.ui.widget.AttributeTextView;

public class PrivacyPolicyDialog extends BasicDialogFragment {

    /**
     * Receives true when the user taps submit and false on cancel, after the preference has
     * already been written.
     */
    public interface Callback {
        void call(boolean agree);
    }

    @BindView(R.id.tv_text)
    TextView mTvText;
    @BindView(R.id.tv_cancel)
    AttributeTextView mTvCancel;
    @BindView(R.id.tv_submit)
    TextView mTvSubmit;
    Unbinder unbinder;
    /**
     * Optional listener that both button handlers skip when null, so setCallback must be called
     * before a tap for the result to be delivered.
     */
    private Callback callback;

    /**
     * The arguments bundle is empty; the dialog takes no parameters.
     */
    public static PrivacyPolicyDialog newInstance() {
        PrivacyPolicyDialog fragment = new PrivacyPolicyDialog();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL,R.style.TransDialogStyle);
        // With cancelling disabled, closing through the UI goes through one of the two buttons,
        // and each of them stores a choice first.
        setCancelable(false);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fr_privacy_policy, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Each link is built the same way: record the current length as startIndex, append the
        // link text, then span [startIndex, length). For example, if text1 is 12 chars and text2
        // is 6, both spans cover 12 to 18. SPAN_EXCLUSIVE_EXCLUSIVE keeps later appends from
        // growing the span.
        SpannableStringBuilder builder=new SpannableStringBuilder();
        builder.append(getText(R.string.privacy_policy_text1));
        int startIndex=builder.length();
        builder.append(getText(R.string.privacy_policy_text2));
        // The clickable span opens the user agreement URL in the in-app browser, and the
        // ForegroundColorSpan below paints the same range in the same colour.
        builder.setSpan(new ColorClickableSpan(getResources().getColor(R.color.yoga_base_color)) {
            @Override
            public void onSpanClick() {
                //用户服务条款
                com.rendalor.cn.common.ActivityRouter.openWebBrowser(PrivacyPolicyDialog.this.getContext(), ApiUrls.getUserAgreementUrl(),false,"用户服务条款", 0, 0, false);
            }
        }, startIndex,builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.yoga_base_color)), startIndex, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(getText(R.string.and));
        // startIndex is reset after the joining word so that the next span starts exactly at the
        // privacy link text.
        startIndex=builder.length();
        builder.append(getText(R.string.privacy_policy_text3));
        builder.setSpan(new ColorClickableSpan(getResources().getColor(R.color.yoga_base_color)) {
            @Override
            public void onSpanClick() {
                //隐私声明
                com.rendalor.cn.common.ActivityRouter.openWebBrowser(PrivacyPolicyDialog.this.getContext(), ApiUrls.getPrivacyPolicyUrl(),false,"悦享健身隐私声明", 0, 0, false);
            }
        }, startIndex,builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.yoga_base_color)), startIndex, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(getText(R.string.privacy_policy_text4));
        // The privacy policy text is appended a second time with its own clickable and colour
        // spans, so the body contains two links that open the same privacy policy URL.
        startIndex=builder.length();
        builder.append(getText(R.string.privacy_policy_text3));
        builder.setSpan(new ColorClickableSpan(getResources().getColor(R.color.yoga_base_color)) {
            @Override
            public void onSpanClick() {
                //隐私声明
                com.rendalor.cn.common.ActivityRouter.openWebBrowser(PrivacyPolicyDialog.this.getContext(), ApiUrls.getPrivacyPolicyUrl(),false,"悦享健身隐私声明", 0, 0, false);
            }
        }, startIndex,builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.yoga_base_color)), startIndex, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(getText(R.string.privacy_policy_text5));
        mTvText.setText(builder);
        // 这里需要设置，否则字体点击无反应
        mTvText.setMovementMethod(LinkMovementMethod.getInstance());
        // A transparent highlight keeps a tapped link from showing a coloured selection
        // background.
        mTvText.setHighlightColor(getResources().getColor(android.R.color.transparent));

        // Cancel maps to disagree and submit maps to agree.
        ClickBinder.setOnClick(v -> onDisagree(),mTvCancel);
        ClickBinder.setOnClick(v -> onAgree(),mTvSubmit);
    }

    /**
     * Order matters: the preference is written before the callback runs, so a callback that reads
     * privacy_policy_agree sees the new value. dismissAllowingStateLoss lets the dismissal go
     * ahead without throwing even after the host's state has been saved.
     */
    private void onDisagree() throws Exception{
        SpHelper.putBoolean("privacy_policy_agree",false);
        if(callback!=null){
            callback.call(false);
        }
        dismissAllowingStateLoss();
    }

    private void onAgree() throws Exception{
        SpHelper.putBoolean("privacy_policy_agree",true);
        if(callback!=null){
            callback.call(true);
        }
        dismissAllowingStateLoss();
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields. The binding throws if unbind is called twice, and unbinder
        // is null if onCreateView never ran.
        unbinder.unbind();
    }

}
