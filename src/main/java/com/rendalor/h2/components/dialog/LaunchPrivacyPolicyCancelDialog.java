/*
 * Shows a dialog that cannot be cancelled, after the user declines the privacy policy at launch.
 * The dialog offers two choices. Quit records a click and finishes the host activity. Continue
 * records a click and reports acceptance through LauncherViewModel.onPrivacyChoice(true). The
 * binding is created in onCreateView, and the view model is fetched in onActivityCreated, so both
 * exist before any listener can fire.
 */
package com.rendalor.h2.components.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rendalor.cn.LauncherViewModel;
import com.rendalor.cn.R;
import com.rendalor.cn.databinding.FragmentLaunchPrivacyPolicyCancelBinding;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.h2.basic.BasicDialogFragment;
import com.rendalor.kotlin.extensions.FragmentExtensionsKt;

/**
 * 隐私版不同意弹窗
 */
public class LaunchPrivacyPolicyCancelDialog extends BasicDialogFragment {

    /**
     * Set in onCreateView and read in onActivityCreated to attach the two button listeners.
     */
    private FragmentLaunchPrivacyPolicyCancelBinding binding;
    private LauncherViewModel viewModel;

    public static LaunchPrivacyPolicyCancelDialog newInstance(){
        LaunchPrivacyPolicyCancelDialog dialog = new LaunchPrivacyPolicyCancelDialog();
        Bundle args = new Bundle();
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.TransDialogStyle);
        // Back press and outside taps cannot close the dialog, so the user must pick one of the
        // two buttons.
        setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_launch_privacy_policy_cancel, container ,false);
        binding = FragmentLaunchPrivacyPolicyCancelBinding.bind(view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The click handlers below use this field, so they depend on it being assigned here before
        // any click.
        viewModel = FragmentExtensionsKt.lazyViewModel(this, LauncherViewModel.class).getValue();

        ViewClickHelper.setClickListener(this::onQuitClick, binding.tvCancel);
        ViewClickHelper.setClickListener(this::onContinueClick, binding.tvSubmit);
    }

    private void onQuitClick(View view) throws Exception {
        viewModel.trackClick(415, getString(R.string.privacy_policy_launch_text9));
        // Guarded because the fragment may already be detached. Without the check, getActivity()
        // could return null here.
        if(getActivity() != null) getActivity().finish();
        // The state-loss variant avoids an IllegalStateException if the host has already saved its
        // state.
        dismissAllowingStateLoss();
    }

    private void onContinueClick(View view) throws Exception {
        // Dismisses first, then records the click, then reports acceptance.
        dismissAllowingStateLoss();
        viewModel.trackClick(415, getString(R.string.privacy_policy_launch_text10));
        viewModel.onPrivacyChoice(true);
    }
}
