/*
 * Builds the launch privacy dialog from the PrivacyPolicy held by LauncherViewModel. When a policy
 * exists and isNotify() is true, it shows an update header, a heading and the notify content under
 * page id "368". Otherwise it shows fallback text under page id "290". A separate paragraph with
 * tappable links to the terms and privacy pages is always built into tvPrivacy. Agree and disagree
 * both record a click with the chosen page id, dismiss, and pass the choice to onPrivacyChoice.
 */
package com.rendalor.h2.components.dialog;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rendalor.cn.LauncherViewModel;
import com.rendalor.cn.R;
import com.rendalor.cn.common.ActivityRouter;
import com.rendalor.cn.components.yogahttp.ApiUrls;
import com.rendalor.cn.databinding.FragmentLaunchPrivacyPolicyBinding;
import com.rendalor.cn.widget.DebouncedClickSpan;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.h2.basic.BasicDialogFragment;
import com.rendalor.h2.model.PrivacyPolicy;
import com.rendalor.kotlin.extensions.FragmentExtensionsKt;

/**
 * 隐私政策
 */
public class LaunchPrivacyPolicyDialog extends BasicDialogFragment {

    private FragmentLaunchPrivacyPolicyBinding binding;
    private LauncherViewModel viewModel;

    public static LaunchPrivacyPolicyDialog newInstance(){
        LaunchPrivacyPolicyDialog dialog = new LaunchPrivacyPolicyDialog();
        Bundle args = new Bundle();
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.TransDialogStyle);
        setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_launch_privacy_policy, container ,false);
        binding = FragmentLaunchPrivacyPolicyBinding.bind(view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        viewModel = FragmentExtensionsKt.lazyViewModel(this, LauncherViewModel.class).getValue();
        // May be null. A null policy, or one with isNotify() false, falls to the fallback branch.
        PrivacyPolicy policy = viewModel.getPrivacyPolicy().getValue();
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        // Final, so the click lambdas below can capture it. It is assigned exactly once in each
        // branch.
        final String pageId;
        if(policy != null && policy.isNotify()) {
            pageId = "368";
            stringBuilder.append(getText(R.string.privacy_policy_launch_update_text0));
            // Covers 0..length while the builder holds only this prefix. With
            // SPAN_EXCLUSIVE_EXCLUSIVE, text that showPolicyUpdate appends later does not inherit
            // the color.
            stringBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.cn_textview_theme_color)), 0, stringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            showPolicyUpdate(policy, stringBuilder);
        } else {
            showPolicyFallback(stringBuilder);
            pageId = "290";
        }
        // A fresh builder, so tvPrivacy gets text independent of the tvText content built above.
        showPolicyText(new SpannableStringBuilder());

        ViewClickHelper.setClickListener(v -> onDisagreeClick(pageId, v), binding.tvCancel);
        ViewClickHelper.setClickListener(v -> onAgreeClick(pageId, v), binding.tvSubmit);

        // Recorded once per onActivityCreated, using the same page id that the buttons report.
        viewModel.trackPageView(pageId);
    }

    private void onDisagreeClick(String pageId, View v) throws Exception {
        viewModel.trackClick(406, "不同意", pageId);
        dismissAllowingStateLoss();
        // The click is recorded and the dialog dismissed before the refusal is passed on.
        viewModel.onPrivacyChoice(false);
    }

    private void onAgreeClick(String pageId, View v) throws Exception {
        viewModel.trackClick(406, "同意", pageId);
        dismissAllowingStateLoss();
        viewModel.onPrivacyChoice(true);
    }

    /**
     * Appends an intro, the terms link, a connector and the privacy link. Each piece captures
     * start before its append, so its spans cover exactly that piece. Example: a 10-character
     * intro followed by a 6-character terms label gives the terms spans the range [10,16).
     */
    private void showPolicyText(SpannableStringBuilder stringBuilder){
        stringBuilder.append(getText(R.string.privacy_policy_launch_text1));
        // Starts at 0, which colors only the intro because the caller passes an empty builder.
        stringBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.cn_textview_theme_color)), 0, stringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        int start = stringBuilder.length();
        stringBuilder.append(getText(R.string.privacy_policy_text2));
        stringBuilder.setSpan(new DebouncedClickSpan(getResources().getColor(R.color.yoga_base_color)) {
            @Override
            public void onDebouncedClick() {
                ActivityRouter.openWebBrowser(getContext(), ApiUrls.getCntosUrl(), false, "用户服务条款", 0, 0, false);
            }
        }, start, stringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Adds an explicit color over the same range as the clickable span. The privacy link below
        // relies only on the color passed to its DebouncedClickSpan.
        stringBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.yoga_base_color)), start, stringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        start = stringBuilder.length();
        stringBuilder.append(getText(R.string.and));
        stringBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.cn_textview_theme_color)), start, stringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        start = stringBuilder.length();
        stringBuilder.append(getText(R.string.privacy_policy_text3));
        stringBuilder.setSpan(new DebouncedClickSpan(getResources().getColor(R.color.yoga_base_color)) {
            @Override
            public void onDebouncedClick() {
                ActivityRouter.openWebBrowser(getContext(), ApiUrls.getPrivacyUrl(), false, "晨光健身隐私声明", 0, 0, false);
            }
        }, start, stringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        binding.tvPrivacy.setText(stringBuilder);
        // Click spans receive taps only with LinkMovementMethod set. The transparent highlight
        // hides the press highlight on the links.
        binding.tvPrivacy.setMovementMethod(LinkMovementMethod.getInstance());
        binding.tvPrivacy.setHighlightColor(getResources().getColor(android.R.color.transparent));
    }

    /**
     * Appends the two fallback strings one after the other into the empty builder, adding no spans
     * of its own.
     */
    private void showPolicyFallback(SpannableStringBuilder stringBuilder){
        stringBuilder.append(getText(R.string.privacy_policy_launch_text2));
        stringBuilder.append(getText(R.string.privacy_policy_launch_text3));

        binding.tvText.setText(stringBuilder);
        binding.tvText.setMovementMethod(LinkMovementMethod.getInstance());
        binding.tvText.setHighlightColor(getResources().getColor(android.R.color.transparent));
    }

    /**
     * Replaces the header image with the update image, then appends a heading, a blank line and
     * the server's notify content after the prefix the caller already colored.
     */
    private void showPolicyUpdate(PrivacyPolicy policy, SpannableStringBuilder stringBuilder){
        binding.ivHead.setImageResource(R.drawable.img_privacy_policy_head_update);

        int start = stringBuilder.length();
        stringBuilder.append(getText(R.string.privacy_policy_launch_update_text2));
        stringBuilder.append("\n\n");
        stringBuilder.append(policy.getNotifyContent());
        // Starts at the captured start, so it colors only the appended heading and content, not
        // the prefix.
        stringBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.cn_textview_theme_color)), start,  stringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        binding.tvText.setText(stringBuilder);
        binding.tvText.setMovementMethod(LinkMovementMethod.getInstance());
        binding.tvText.setHighlightColor(getResources().getColor(android.R.color.transparent));
    }
}
