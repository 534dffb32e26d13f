/*
 * Extends the phone-login screen with a "look around" guest entry, a privacy-policy gate and a
 * dialog that replays the last account's login method. Inherited views (mToolbar, mCbUserCase,
 * mEtPhone and the login buttons) and countryCode come from PhoneLoginActivity. The look-around
 * path proceeds only when the privacy checkbox is ticked; otherwise the policy dialog opens and
 * its answer sets the checkbox. When launched with limit_finish, back must be pressed twice within
 * 3 seconds to leave.
 */
package com.rendalor.h2.ui.sign;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.model.bean.User;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.utils.UserConfigManager;
import com.rendalor.cn.widget.ClickBinder;
import com.rendalor.h2.components.toast.ToastUtil;
import com.rendalor.h2.ui.FrameworkActivity;
import com.rendalor.h2.util.PreferencesUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

@NBSInstrumented
public class PhoneLoginHuaWeiActivity extends PhoneLoginActivity {

    private TextView tvLookAround;

    /**
     * Set from the limit_finish extra. It picks the toolbar icon and turns on double-press exit.
     */
    private boolean limitFinish;
    /**
     * Starts at -1, so the first back press is always far from it and only shows the toast.
     */
    private long lastBackPressTime = -1;

    /**
     * The one last-login dialog currently on screen, replaced if shown again.
     */
    private LastLoginDialog lastLoginDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);

        limitFinish = getIntent().getBooleanExtra("limit_finish", false);
        mToolbar.setNavigationIcon(limitFinish ? R.drawable.icon_menu_close_white
                : R.drawable.icon_menu_close_black);

        tvLookAround = (TextView) findViewById(R.id.tv_look_around);
        // The entry is shown only when the config list exists and enables show_look_around.
        boolean isVisitCount = UserConfigManager.getConfig().config_list != null && UserConfigManager.getConfig().config_list.show_look_around;
        if (isVisitCount) {
            tvLookAround.setVisibility(View.VISIBLE);
        } else {
            tvLookAround.setVisibility(View.GONE);
        }
        ClickBinder.bindClick(view -> onLookAroundClick((View) view), tvLookAround);

        // The saved agreement is applied only if the key was ever stored; otherwise the checkbox
        // keeps its default.
        if (PreferencesUtil.contains("privacy_policy_agree")) {
            boolean preSetting = PreferencesUtil.getBoolean("privacy_policy_agree");
            mCbUserCase.setChecked(preSetting);
        }

        showLastLoginDialog();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @SensorsDataInstrumented
    private void onLookAroundClick(View view) throws Exception {
        if (!mCbUserCase.isChecked()) {
            showPrivacyDialog();
        } else {
            // 游客登录埋点
            AnalyticsUtil.trackEvent("158", 175, 0, "guest", 0);
            // 游客访问
            Intent intent = FrameworkActivity.newIntent(context, 1);
            startActivity(intent);
            overridePendingTransition(R.anim.anim_translate_16, R.anim.anim_translate_17);
            finish();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    protected void goToPasswordLogin() {
        // Strips spaces typed or formatted into the phone field, for example "123 4567" becomes
        // "1234567".
        String mobile = mEtPhone.getText().toString().replace(" ", "");
        startActivity(PasswordLoginHuaWeiActivity.newIntent(context, countryCode, mobile));
    }

    private void showPrivacyDialog() {
        PrivacyPolicyDialog privacyPolicyDialog = PrivacyPolicyDialog.newInstance();
        privacyPolicyDialog.setOnAgreeListener(agree -> onPrivacyAgreed(agree));
        privacyPolicyDialog.show(getSupportFragmentManager(), PrivacyPolicyDialog.class.getName());
    }

    private void onPrivacyAgreed(boolean agree) {
        // The callback can arrive when the inherited checkbox is not set, so it is skipped then.
        if (mCbUserCase == null) return;
        mCbUserCase.setChecked(agree);
    }

    private void showLastLoginDialog() {
        // With no stored last-login user there is nothing to offer.
        User user = LastLoginDialog.getLastLoginUser();
        if (user == null) {
            return;
        }
        if (lastLoginDialog != null) {
            lastLoginDialog.dismiss();
        }
        lastLoginDialog = new LastLoginDialog(this, user)
                .setOnLoginListener(selectedUser -> onAccountTypeSelected(user, selectedUser));
        // The dialog is built even when the activity is finishing, but is shown only if it is
        // still alive.
        if (this.isFinishing()) {
            return;
        }
        lastLoginDialog.show();
    }

    private void onAccountTypeSelected(User user, User selectedUser) throws Exception {
        // Branches on the stored user's accountType. Most cases replay the matching inherited
        // login button by clicking it. 7 fills in the phone number. 1 opens password login with
        // request code 1009.
        switch (user.accountType) {
            case 3:
                mTvQq.performClick();
                break;
            case 4:
                mTvBlog.performClick();
                break;
            case 5:
                mTvWechat.performClick();
                break;
            case 7:
                mEtPhone.setText(user.mobile);
                mEtPhone.setSelection(mEtPhone.getText().length());
                break;
            case 1:
                startActivityForResult(PasswordLoginHuaWeiActivity.newIntent(context, countryCode, user.mobile), 1009);
                break;
            case 8:
                mTvHw.performClick();
                break;
            default:
                // no-op
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Writes the returned "nickname" extra into the phone field.
        if (requestCode == 1009) {
            if (mEtPhone == null || data == null) {
                return;
            }
            String nickName = data.getStringExtra("nickname");
            mEtPhone.setText(nickName);
        }
    }

    @Override
    public void onBackPressed() {
        if (limitFinish) {
            // For example, a press at t+2000 after one at t exits. A press at t+4000 shows the
            // toast again and restarts the window.
            if (System.currentTimeMillis() - lastBackPressTime < 3000) {
                super.onBackPressed();
            } else {
                ToastUtil.show(R.string.finish_massege);
                lastBackPressTime = System.currentTimeMillis();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode,this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
