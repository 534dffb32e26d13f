/*
 * Shows the privacy consent dialog used on the login screen. It builds one line of text with
 * tappable links to the terms and privacy pages. When a non-empty key is present in the arguments,
 * it adds an extra link whose title comes from the client privacy configuration. Agree notifies
 * the host through LoginAgreeListener, while disagree only dismisses. Both record click 520, and
 * opening the dialog records page view "395".
 */
package com.rendalor.h2.components.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rendalor.cn.R;
import com.rendalor.cn.common.ActivityRouter;
import com.rendalor.cn.components.yogahttp.ApiUrls;
import com.rendalor.cn.databinding.FragmentLoginPrivacyBinding;
import com.rendalor.cn.widget.DebouncedClickSpan;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.h2.basic.BasicDialogFragment;
import com.rendalor.h2.components.analytics.ClickAnalytics;
import com.rendalor.h2.components.analytics.PageviewAnalytics;
import com.rendalor.h2.model.ClientConfig;
import com.rendalor.h2.model.LoginPrivacyBean;
import com.rendalor.h2.model.PrivacyPolicyBean;

import java.util.List;

public class LoginPrivacyDialog extends BasicDialogFragment {
    /**
     * Argument name for privacyKey. newInstance stores no value under it, so a dialog created
     * there has no key and shows no extra link.
     */
    private static final String KEY_ARGS = "key";
    private FragmentLoginPrivacyBinding binding;

    public static LoginPrivacyDialog newInstance() {
        LoginPrivacyDialog dialog = new LoginPrivacyDialog();
        Bundle args = new Bundle();
        dialog.setArguments(args);
        return dialog;
    }

    private String privacyKey;

    /**
     * Assigned in onAttach only when the host context implements LoginAgreeListener.
     */
    private LoginAgreeListener listener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof LoginAgreeListener)
            listener = (LoginAgreeListener) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.TransDialogStyle);
        setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login_privacy, container ,false);
        binding = FragmentLoginPrivacyBinding.bind(view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Read here rather than in onCreate, just before the text that depends on it is built.
        if (getArguments() != null) privacyKey = getArguments().getString(KEY_ARGS);
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        int start = stringBuilder.length();
        stringBuilder.append(getText(R.string.privacy_policy_text2));
        stringBuilder.setSpan(new DebouncedClickSpan(getResources().getColor(R.color.yoga_base_color)) {
            @Override
            public void onDebouncedClick() {
                ActivityRouter.openWebBrowser(getContext(), ApiUrls.getCntosUrl(), false, "用户服务条款", 0, 0, false);
            }
        }, start, stringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        stringBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.yoga_base_color)), start, stringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        start = stringBuilder.length();
        stringBuilder.append(getText(R.string.login_and));
        // The connector uses the link color too, but it has no click span, so taps on it do
        // nothing.
        stringBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.yoga_base_color)), start, stringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        start = stringBuilder.length();
        stringBuilder.append(getText(R.string.privacy_policy_text3));
        stringBuilder.setSpan(new DebouncedClickSpan(getResources().getColor(R.color.yoga_base_color)) {
            @Override
            public void onDebouncedClick() {
                ActivityRouter.openWebBrowser(getContext(), ApiUrls.getPrivacyUrl(), false, "晨光健身隐私声明", 0, 0, false);
            }
        }, start, stringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The extra link is added only for a non-null, non-empty key.
        if (!TextUtils.isEmpty(privacyKey)) {
            PrivacyPolicyBean privacyPolicyBean = findPrivacyPolicyBean();
            start = stringBuilder.length();
            // The title comes from the matching config bean or the default bean. Tapping it opens
            // the same privacy URL as the link above.
            stringBuilder.append(privacyPolicyBean.getTitle());
            stringBuilder.setSpan(new DebouncedClickSpan(getResources().getColor(R.color.yoga_base_color)) {
                @Override
                public void onDebouncedClick() {
                    ActivityRouter.openWebBrowser(getContext(), ApiUrls.getPrivacyUrl(), false, "晨光健身隐私声明", 0, 0, false);
                }
            }, start, stringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        binding.tvText.setText(stringBuilder);
        // Required for the DebouncedClickSpan links to react to taps. The transparent highlight
        // hides the press highlight.
        binding.tvText.setMovementMethod(LinkMovementMethod.getInstance());
        binding.tvText.setHighlightColor(getResources().getColor(android.R.color.transparent));
        ViewClickHelper.setClickListener(this::onDisagreeClick, binding.tvCancel);
        ViewClickHelper.setClickListener(this::onAgreeClick, binding.tvSubmit);
        PageviewAnalytics.create("395").track();
    }

    private void onDisagreeClick(View v) throws Exception {
        ClickAnalytics.create(520).setClickSourceUrl("不同意").track();
        // Only dismisses. The host is not told about the refusal.
        dismissAllowingStateLoss();
    }

    private void onAgreeClick(View v) throws Exception {
        ClickAnalytics.create(520).setClickSourceUrl("同意并继续").track();
        dismissAllowingStateLoss();
        // The host hears of agreement only after the click is recorded and the dialog dismissed.
        listener.onAgree();
    }

    /**
     * Searches ClientConfig's clientPrivacy list for the first bean whose key equals privacyKey. A
     * null list, an empty list or no match all return LoginPrivacyBean's default bean for the key.
     * Example: for the list [a, b, b] and key "b", the first "b" is returned.
     */
    private PrivacyPolicyBean findPrivacyPolicyBean() {
        List<PrivacyPolicyBean> config = ClientConfig.get().clientPrivacy;
        if (config == null || config.size() == 0)
            return LoginPrivacyBean.getDefaultPrivacyPolicyBean(privacyKey);
        for (PrivacyPolicyBean privacyPolicyBean : config) {
            if (privacyPolicyBean.getKey().equals(privacyKey)) {
                return privacyPolicyBean;
            }
        }
        return LoginPrivacyBean.getDefaultPrivacyPolicyBean(privacyKey);
    }

    /**
     * The host activity implements this. onAttach picks it up, and the agree button calls it.
     */
    public interface LoginAgreeListener {
        void onAgree();
    }
}
