package com.rendalor.h2.ui.sign;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.rendalor.cn.R;
import com.rendalor.h2.basic.BasicActivity;
import com.rendalor.h2.components.dialog.LoginPrivacyDialog;
import com.rendalor.h2.model.BottomTabConfig;
import com.rendalor.h2.ui.FrameworkActivity;
import com.rendalor.h2.widget.OtherLoginTypeView;

/**
 * 登录页：手机号、微信和其他方式（QQ、微博、随便看看）登录，都须先同意用户协议。
 * 一键登录不可用时由 LoginDisposeActivity 打开。
 */
public class LoginActivity extends BasicActivity implements SignView, OtherLoginTypeView.PlatformLoginListener,
        LoginPrivacyDialog.LoginAgreeListener {
    Toolbar mToolbar;
    TextView mTvLookAround;
    TextView mTvText;
    Button mBtnPhone;
    Button mBtnWechat;
    CheckBox mCbUserCase;
    LinearLayout mLlRemind;
    OtherLoginTypeView mOtherLoginTypeView;

    private LoginDisposeInterface.Builder loginBuilder;
    private LoginPresenter loginPresenter;
    /** 等待同意协议后继续的登录方式；null 为手机号登录 */
    private Platform pendingPlatform;
    private String pendingPlatformType;

    public static Intent createIntent(Context context) {
        return createIntent(context, new LoginDisposeInterface.Builder());
    }

    public static Intent createIntent(Context context, LoginDisposeInterface.Builder builder) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra(LoginDisposeInterface.Builder.class.getName(), builder);
        return intent;
    }

    /**
     * 运营商一键登录只在 SDK 初始化成功后可用。
     */
    public static boolean isOneTapAvailable(Context context) {
        return LoginDisposeInterface.isVerifyEnabled();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_login);
        ButterKnife.bind(this);
        loginBuilder = (LoginDisposeInterface.Builder) getIntent().getSerializableExtra(LoginDisposeInterface.Builder.class.getName());
        if (loginBuilder == null) {
            loginBuilder = new LoginDisposeInterface.Builder();
        }
        loginPresenter = new LoginPresenter(this, loginBuilder.inviteeRegister);
        if (!loginBuilder.closeIconHidden) {
            mToolbar.setNavigationIcon(R.drawable.icon_menu_close_white);
            mToolbar.setNavigationOnClickListener(v -> finish());
        }
        mOtherLoginTypeView.setOnLoginTypeClickListener(this);
        mTvLookAround.setOnClickListener(v -> onPlatformLoginClick(new DummyPlatform(), "guest"));
        mBtnPhone.setOnClickListener(v -> onPlatformLoginClick(null, "telephone"));
        mBtnWechat.setOnClickListener(v -> onPlatformLoginClick(ShareSDK.getPlatform(Wechat.NAME), "wechat"));
        mCbUserCase.setOnCheckedChangeListener((buttonView, isChecked) -> mLlRemind.setVisibility(View.GONE));
    }

    @Override
    public void onPlatformLoginClick(Platform platform, String platformType) {
        pendingPlatform = platform;
        pendingPlatformType = platformType;
        // Without the agreement ticked, the reminder shows and the privacy dialog asks first;
        // onAgree then continues with the stored choice.
        if (!mCbUserCase.isChecked()) {
            mLlRemind.setVisibility(View.VISIBLE);
            LoginPrivacyDialog.newInstance().show(getSupportFragmentManager(), LoginPrivacyDialog.class.getName());
            return;
        }
        if (platform == null) {
            startActivity(PhoneLoginActivity.createIntent(this, loginBuilder));
        } else if (platform instanceof DummyPlatform) {
            startActivity(FrameworkActivity.createTabIntent(this, BottomTabConfig.create("home_page")));
            finish();
        } else {
            loginPresenter.authorizePlatform(platform);
        }
    }

    @Override
    public void onAgree() {
        mCbUserCase.setChecked(true);
        onPlatformLoginClick(pendingPlatform, pendingPlatformType);
    }

    @Override
    public FragmentActivity getHostActivity() {
        return this;
    }
}
