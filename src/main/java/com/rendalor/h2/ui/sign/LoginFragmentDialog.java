/*
 * Dialog form of the sign-in options. When no login record exists or its account type is 0, it
 * uses a non-floating style and a transparent root, opens the full login activity at once, and
 * dismisses itself when that activity returns, calling loginCallback first if a user is then
 * logged in. Otherwise it works like LoginFragment: options go into expandViews, an expand
 * listener is built on them, and the main button shows the last account type. A close icon
 * dismisses the dialog. Clicks end in loginWithPlatform, dispatchLoginOption or dismissal.
 */
package com.rendalor.h2.ui.sign;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.rendalor.cn.R;
import com.rendalor.cn.model.bean.User;
import com.rendalor.cn.utils.CustomSharePlatform2;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.h2.AppContainer;
import com.rendalor.h2.util.UserUtil;
import com.rendalor.ui.DrawableTintUtil;

import java.util.concurrent.TimeUnit;

public class LoginFragmentDialog extends AbsLoginFragment {
    private ImageView ivClose;
    private Button btnCommon;
    private TextView tvCommon;
    private View viewDummy;
    private TextView tvOr;
    private ImageView ibWechat;
    private ImageView ibPhone;
    private ImageView ibQq;
    private ConstraintLayout clBottom;
    private ImageView ibWeibo;
    private ImageView ibOtherPlatform;

    private User user;
    private int dummyOffset;
    private int iconSize;
    private Platform platform;

    /**
     * True when there is no login record or its account type is 0. It is set before setStyle and
     * reused for the root alpha and the activity launch.
     */
    private boolean fadeInEnabled;

    public static LoginFragmentDialog newInstance() {
        LoginFragmentDialog dialog = new LoginFragmentDialog();
        Bundle args = new Bundle();
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The || short circuit means the second getLoginRecord call runs only when the first
        // returned a record.
        fadeInEnabled = LoginRecordHelper.getLoginRecord() == null || LoginRecordHelper.getLoginRecord().accountType == 0;
        // A DialogFragment's style must be set before its dialog is created, which is why this
        // happens in onCreate.
        setStyle(STYLE_NORMAL, fadeInEnabled ? R.style.TransDialogIsNotFloatingStyle : R.style.TransDialogStyle);
        pageName = "172";
        pageId = 212;
        platform = AppContainer.getInstance().getLoginRouter().getCurrentPlatform();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(platform != null ? R.layout.fr_login_dialog_other_platform : R.layout.fr_login_dialog, container, false);
        // With fadeInEnabled the root starts at alpha 0 (fully transparent); otherwise it is
        // opaque.
        root.setAlpha(fadeInEnabled ? 0 : 1);
        bindViews(root);
        ibOtherPlatform = root.findViewById(R.id.ib_other_platform);
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without a previous account the full login screen is opened directly
        if (fadeInEnabled) {
            // Request code 0x70 is the value onActivityResult matches before dismissing this
            // dialog.
            startActivityForResult(LoginDisposeInterface.createLauncher(getContext()).setSource("\u9ed8\u8ba4\u62c9\u8d77").build(), 0x70);
        }
        expandViews.add(ibWechat);
        expandViews.add(ibPhone);
        expandViews.add(ibQq);
        expandViews.add(ibWeibo);
        if (platform != null) {
            expandViews.add(ibOtherPlatform);
            ibOtherPlatform.setImageResource(AppContainer.getInstance().getLoginRouter().getPlatformIcon(111));
            ViewClickHelper.setOnClick(this::authorizePlatform, ibOtherPlatform);
        }
        // Same listener setup as LoginFragment, but with a 75dp collapsed height instead of 60dp.
        expandListener = new ExpandAnimatorListener(viewDummy)
                .setExpandView(clBottom).setArrowView(tvOr)
                .setCollapsedHeight(getResources().getDimensionPixelSize(R.dimen.dp_75))
                .setExpandThreshold(getResources().getDimensionPixelSize(R.dimen.dp_10))
                .setHiddenViews(expandViews);
        // Offset toggled by toggleDummyView; 40dp here against 44dp in LoginFragment.
        dummyOffset = getResources().getDimensionPixelSize(R.dimen.dp_40);
        iconSize = getResources().getDimensionPixelSize(R.dimen.dp_24);

        // ivClose shares the login-option handler and is told apart by its id.
        ViewClickHelper.setOnClick(this::onLoginOptionClick, ivClose, btnCommon, ibWechat, ibPhone, ibWeibo, ibQq);
        ViewClickHelper.setOnClickThrottle(this::toggleDummyView, 300, TimeUnit.MILLISECONDS, tvOr);
        // Without a record, the option backing the main button's fallback is dropped: phone when a
        // router platform exists, WeChat otherwise.
        if ((user = LoginRecordHelper.getLoginRecord()) == null) {
            expandViews.remove(platform != null ? ibPhone : ibWechat);
        } else {
            updateLoginOptions();
        }
    }

    private void authorizePlatform(View view) throws Exception {
        loginWithPlatform(platform);
    }

    private void onLoginOptionClick(View view) throws Exception {
        switch (view.getId()) {
            case R.id.iv_close:
                // dismissAllowingStateLoss lets the dialog close even after the host has saved its
                // state.
                dismissAllowingStateLoss();
                break;
            case R.id.ib_wechat:
                loginWithPlatform(ShareSDK.getPlatform(Wechat.NAME));
                break;
            case R.id.ib_weibo:
                loginWithPlatform(ShareSDK.getPlatform(SinaWeibo.NAME));
                break;
            case R.id.ib_qq:
                loginWithPlatform(ShareSDK.getPlatform(QQ.NAME));
                break;
            case R.id.ib_phone:
                loginWithPlatform(new CustomSharePlatform2());
                break;
            case R.id.btn_common:
                if (user != null) {
                    dispatchLoginOption(tvCommon.getText().toString());
                } else {
                    // The local variable shadows the field, so the field is read through
                    // LoginFragmentDialog.this; the choice matches the option removed in
                    // onActivityCreated.
                    Platform platform = LoginFragmentDialog.this.platform != null ? new CustomSharePlatform2() : ShareSDK.getPlatform(Wechat.NAME);
                    loginWithPlatform(platform);
                }
                break;
        }
    }

    private void toggleDummyView(View view) throws Exception {
        // Alternates between 0 and dummyOffset, for example 0 → 120 px → 0 on successive taps.
        animateTranslationY(viewDummy.getTranslationY() == 0 ? dummyOffset : 0);
    }

    private void setIconDrawable(int resId) {
        Drawable drawable = getResources().getDrawable(resId);
        // Bounds must be set before setCompoundDrawables, which uses them as given.
        drawable.setBounds(0, 0, iconSize, iconSize);
        DrawableTintUtil.tint(drawable, getResources().getColor(R.color.cn_white_base_color));
        tvCommon.setCompoundDrawables(drawable, null, null, null);
    }

    // Highlights the last used sign-in method on the main button and hides its small icon
    private void updateLoginOptions() {
        // Same type-to-option mapping as LoginFragment, but only the icon and label change and the
        // button background keeps its colour. Unlisted types change nothing.
        switch (user.accountType) {
            case 1:
            case 7:
            case 10:
                ibPhone.setVisibility(View.GONE);
                expandViews.remove(ibPhone);
                setIconDrawable(R.drawable.icon_phone_sign);
                tvCommon.setText(buildHintText(R.string.phone_number_login));
                break;
            case 5:
                ibWechat.setVisibility(View.GONE);
                expandViews.remove(ibWechat);
                setIconDrawable(R.drawable.icon_wechat_sign);
                tvCommon.setText(buildHintText(R.string.wechat_login));
                break;
            case 4:
                ibWeibo.setVisibility(View.GONE);
                expandViews.remove(ibWeibo);
                setIconDrawable(R.drawable.icon_weibo_sign);
                tvCommon.setText(buildHintText(R.string.blog_login));
                break;
            case 3:
                ibQq.setVisibility(View.GONE);
                expandViews.remove(ibQq);
                setIconDrawable(R.drawable.icon_qq_sign);
                tvCommon.setText(buildHintText(R.string.qq_login));
                break;
            case 8:
            case 11:
                ibOtherPlatform.setVisibility(View.GONE);
                expandViews.remove(ibOtherPlatform);
                int icon = AppContainer.getInstance().getLoginRouter().getPlatformIcon(211);
                String str = AppContainer.getInstance().getLoginRouter().getPlatformName();
                setIconDrawable(icon);
                tvCommon.setText(buildLoginHint(str));
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the 0x70 launch is handled. The dialog closes whatever the result code, and onLogin
        // runs only when a callback is set and UserUtil reports a logged-in user.
        if (requestCode == 0x70) {
            if (loginCallback != null && UserUtil.isLogin()) {
                loginCallback.onLogin();
            }
            dismissAllowingStateLoss();
        }
    }

    private void bindViews(View root) {
        // The close icon is bound here where LoginFragment binds its guidance text view.
        ivClose = root.findViewById(R.id.iv_close);
        btnCommon = root.findViewById(R.id.btn_common);
        tvCommon = root.findViewById(R.id.tv_common);
        viewDummy = root.findViewById(R.id.view_dummy);
        tvOr = root.findViewById(R.id.tv_or);
        ibWechat = root.findViewById(R.id.ib_wechat);
        ibPhone = root.findViewById(R.id.ib_phone);
        ibQq = root.findViewById(R.id.ib_qq);
        ibWeibo = root.findViewById(R.id.ib_weibo);
        clBottom = root.findViewById(R.id.cl_bottom);
    }
}
