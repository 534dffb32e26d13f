/*
 * Drives the about screen. It builds tappable agreement and privacy-policy text, fills the contact
 * rows from ConfigOnStart, and shows the app version with an update button. onActivityCreated
 * builds the text and creates the update dialog once. On every onResume, checkAppUpdate first puts
 * the button back into its grey "check for update" state, then upgrades it from a cached
 * CheckVersionBean if one exists. Tapping the grey button runs a network version check. When a
 * newer version exists, the button and dialog are filled from the result, and the dialog's update
 * callback opens the app market page for this package. onDestroy dismisses the dialog.
 */
package com.rendalor.cn.module.setting;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rendalor.cn.R;
import com.rendalor.cn.common.ActivityRouter;
import com.rendalor.cn.components.yogahttp.YogaHttpCommonRequest;
import com.rendalor.cn.components.yogahttp.ApiUrls;
import com.rendalor.cn.databinding.FrAboutSettingBinding;
import com.rendalor.cn.model.bean.CheckVersionBean;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.widget.DebouncedClickSpan;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.cn.widget.dialog.UpdateDialog;
import com.rendalor.h2.basic.BasicFragment;
import com.rendalor.h2.components.observer.ApiObserver;
import com.rendalor.h2.components.toast.ToastUtil;
import com.rendalor.h2.model.ConfigOnStart;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evvavo.http.exception.YogaApiException;

/**
 * 设置界面
 */
public class AboutSettingFragment extends BasicFragment implements UpdateDialog.UpdateListener {

    /**
     * Created once in createUpdateDialog and filled with version data just before each show. It is
     * set to null in onDestroy, so every use checks for null first.
     */
    private UpdateDialog updateDialog;
    /**
     * Assigned in onCreateView. Every other method reaches its views through it, so none of them
     * may run before the view exists.
     */
    private FrAboutSettingBinding binding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fr_about_setting, container, false);
        binding = FrAboutSettingBinding.bind(v);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Both helpers run after onCreateView, because createUserAgreement writes to views in the
        // binding.
        createUserAgreement();
        createUpdateDialog();
    }

    private void createUserAgreement() {
        //文字-用户服务条款 隐私协议 链接
        SpannableStringBuilder builder = new SpannableStringBuilder();
        int start, end;

        // start and end bracket exactly the text just appended. For example, a first string of 6
        // characters gives start 0 and end 6, and both the colour span and the click span cover 0
        // to 6.
        start = builder.length();
        builder.append(getText(R.string.register_item_text_twe));
        end = builder.length();
        // SPAN_EXCLUSIVE_EXCLUSIVE stops the colour and the click from spreading onto text
        // appended next to the range, such as the connecting "and" string.
        builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.yoga_base_color)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new DebouncedClickSpan() {
            @Override
            public void onDebouncedClick() {
                ActivityRouter.openWebBrowser(getContext(), ApiUrls.getUserAgreementUrl(), false, "用户服务条款", 0, 0, false);
            }
        }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // No span is set on the connecting text, so it keeps the default colour and does nothing
        // when tapped.
        builder.append(getText(R.string.and));

        start = builder.length();
        builder.append(getText(R.string.privacy_policy));
        end = builder.length();
        builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.yoga_base_color)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new DebouncedClickSpan() {
            @Override
            public void onDebouncedClick() {
                ActivityRouter.openWebBrowser(getContext(), ApiUrls.getPrivacyPolicyUrl(), false, "青禾运动隐私声明", 0, 0, false);
            }
        }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        binding.tvUserCase.setText(builder);
        // LinkMovementMethod makes taps inside the text view reach the click spans. Without it,
        // the two ranges would only be coloured.
        binding.tvUserCase.setMovementMethod(LinkMovementMethod.getInstance());
        // A transparent highlight means a tapped link shows no coloured selection background.
        binding.tvUserCase.setHighlightColor(getResources().getColor(android.R.color.transparent));

        //官方邮箱、商务合作、举报邮箱、举报电话
        ConfigOnStart config = ConfigOnStart.get();
        // Each config key is read twice: its title goes to the prefix label and its content to the
        // value label.
        binding.tvOfficialEmailPrefix.setText(config.getAbortConfig("official_email").title);
        binding.tvOfficialEmail.setText(config.getAbortConfig("official_email").content);
        binding.tvBusinessCooperationPrefix.setText(config.getAbortConfig("business_email").title);
        binding.tvBusinessCooperation.setText(config.getAbortConfig("business_email").content);
        binding.tvReportEmailPrefix.setText(config.getAbortConfig("report_email").title);
        binding.tvReportEmail.setText(config.getAbortConfig("report_email").content);
        binding.tvReportPhonePrefix.setText(config.getAbortConfig("report_phone").title);
        binding.tvReportPhone.setText(config.getAbortConfig("report_phone").content);
        // Of the four contact rows, only the phone number reacts to taps.
        binding.tvReportPhone.setOnClickListener(v -> dialReportPhone(v));
    }

    private void dialReportPhone(View v) {
        // The number is read back from the label and passed through a regex that removes the
        // characters matched by the class, including whitespace, before it goes to callPhone.
        String trim = binding.tvReportPhone.getText().toString().replaceAll("[[\\s-:punct:]]", "");
        CommonUtil.callPhone(getContext(), trim);
        // The tap is reported to the Sensors Data auto-track helper after the dial request.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * updateDialog恢复在checkAppUpdate获取数据后
     * 更新到更新信息，更新dialog数据
     */
    private void createUpdateDialog() {
        updateDialog = new UpdateDialog(getContext());
        // The dialog cannot be closed with back or an outside tap. Its button goes to this
        // fragment's update method.
        updateDialog.setCancelable(false);
        updateDialog.setCanceledOnTouchOutside(false);
        updateDialog.setUpdateListener(this);
    }

    @Override
    public void onResume() {
        // The version check runs before super.onResume on every resume, not just the first, so
        // returning to the screen refreshes the button.
        checkAppUpdate();
        super.onResume();
    }

    private void checkAppUpdate() {
        try {
            // This is the grey default state. For version name 3.2.0 the button reads "V3.2.0"
            // followed by the about_click_update_version text.
            binding.tvCurrentVersion.setVisibility(View.INVISIBLE);
            binding.tvUpdate.setVisibility(View.VISIBLE);
            binding.tvUpdate.setText(String.format("V%s%s", CommonUtil.getVersionName(), getString(R.string.about_click_update_version)));
            binding.tvUpdate.setTextColor(getResources().getColor(R.color.cn_textview_remind_color));
            binding.tvUpdate.setBackgroundResource(R.drawable.selector_bg_version_update_gray);
            // In the grey state, a tap starts a network check instead of opening the dialog.
            ViewClickHelper.bindClick(this::onUpdateClick, binding.tvUpdate);

            CheckVersionBean appUpdate = CheckVersionBean.getAppUpdate();
            // A cached result lets the button move to its upgrade state without a network request.
            // With no cache, the grey state stays.
            if (appUpdate != null) {
                applyUpdateInfo(appUpdate);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onUpdateClick(View view) throws Exception {
        checkForUpdate();
    }

    private void applyUpdateInfo(CheckVersionBean result) {
        try {
            // A result that needs no update leaves the grey state set by checkAppUpdate.
            if (result.isNeedUpdate()) {
                binding.tvCurrentVersion.setVisibility(View.VISIBLE);
                binding.tvCurrentVersion.setText(String.format("当前版本号%s", CommonUtil.getVersionName()));
                binding.tvUpdate.setVisibility(View.VISIBLE);
                // For a result version of 3.3.0, the button reads "可升级至V3.3.0".
                binding.tvUpdate.setText(String.format("可升级至V%s", result.version));
                binding.tvUpdate.setBackgroundResource(R.drawable.selector_bg_version_update);
                binding.tvUpdate.setTextColor(getResources().getColor(R.color.yoga_base_color));
                // In the upgrade state, a tap opens the dialog with this cached result and does
                // not fetch again.
                ViewClickHelper.bindClick(view -> showUpdateDialog(result, view), binding.tvUpdate);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showUpdateDialog(CheckVersionBean result, View view) throws Exception {
        // After onDestroy the dialog is null, and the tap does nothing.
        if (updateDialog != null) {
            updateDialog.setVersionInfo(result.version, result.desc);
            updateDialog.setUpdateUrl(result.link);
            updateDialog.setUpdateType(result.force);
            updateDialog.show();
        }
    }


    private void checkForUpdate() {
        // Loading is cleared in both callbacks, but only while the fragment is still attached.
        setLoading(true);
        YogaHttpCommonRequest.checkVersion(getLifecycleTransformer(), new ApiObserver<CheckVersionBean>() {
            @Override
            public void onNext(CheckVersionBean result) {
                // A null activity means the fragment has detached, so no views or toasts are
                // touched.
                if (getActivity() == null) {
                    return;
                }
                setLoading(false);
                // The same upgrade styling as applyUpdateInfo is applied, but the dialog opens at
                // once. The button's click handler is not rebound here.
                if (result.isNeedUpdate()) {
                    binding.tvCurrentVersion.setVisibility(View.VISIBLE);
                    binding.tvCurrentVersion.setText(String.format("当前版本号%s", CommonUtil.getVersionName()));
                    binding.tvUpdate.setVisibility(View.VISIBLE);
                    binding.tvUpdate.setText(String.format("可升级至V%s", result.version));
                    binding.tvUpdate.setBackgroundResource(R.drawable.selector_bg_version_update);
                    binding.tvUpdate.setTextColor(getResources().getColor(R.color.yoga_base_color));
                    if (updateDialog != null) {
                        updateDialog.setVersionInfo(result.version, result.desc);
                        updateDialog.setUpdateUrl(result.link);
                        updateDialog.setUpdateType(result.force);
                        updateDialog.show();
                    }
                } else {
                    // When no update is needed, only a toast appears and the button stays grey.
                    ToastUtil.showToast(R.string.about_update_version_explain);
                }
            }

            @Override
            public void onError(YogaApiException e) {
                if (getActivity() == null) {
                    return;
                }
                setLoading(false);
                // The exception's message is shown to the user as is.
                ToastUtil.showToast(e.getMessage());
            }
        });
    }

    @Override
    public void onDestroy() {
        try {
            if (updateDialog != null) {
                // Dismissing before destruction keeps the dialog's window from outliving the
                // activity. Setting it to null makes later show paths skip it.
                updateDialog.dismiss();
                updateDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public void update(String url) {
        try {
            if (getActivity() != null) {
                // Opens the market details page for this app's own package name, through the
                // market URI scheme.
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getActivity().getPackageName()));
                getActivity().startActivity(i);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
