/*
 * Sign-in screen that lists third-party and phone login options and styles its main button after
 * the account type of the last stored login record. onCreate sets the page identifiers and reads
 * the router's current platform. That platform picks the layout in onCreateView and decides in
 * onActivityCreated whether the extra platform icon joins the expandable row. onActivityCreated
 * relies on bindViews having run, since it fills the inherited expandViews list, builds the expand
 * listener from it and wires the clicks. Every option click ends in loginWithPlatform, except the
 * main button when a record exists, which passes its label to dispatchLoginOption.
 */
package com.rendalor.h2.ui.sign;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.utils.CustomSharePlatform2;
import com.rendalor.cn.utils.StartupConfigManager;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.h2.AppContainer;
import com.rendalor.ui.DrawableTintUtil;

import java.util.concurrent.TimeUnit;

public class LoginFragment extends AbsLoginFragment {
    private TextView tvText;
    private Button btnCommon;
    private TextView tvCommon;
    private View viewDummy;
    private TextView tvOr;
    private ImageView ibWechat;
    private ImageView ibPhone;
    private ImageView ibQq;
    private ImageView ibWeibo;
    private ConstraintLayout clBottom;
    private ImageView ibOtherPlatform;

    /**
     * Last stored login record, or null when there is none; this null decides what the main button
     * does.
     */
    private User user;
    /**
     * Pixel distance that viewDummy moves on each tap of tvOr; resolved from a dimension in
     * onActivityCreated.
     */
    private int dummyOffset;
    /**
     * Side length in pixels of the square icon drawn left of the main button label.
     */
    private int iconSize;
    /**
     * Extra platform from the login router; when non-null it swaps in the other-platform layout
     * and adds ibOtherPlatform to the options.
     */
    private Platform platform;

    public static LoginFragment newInstance() {
        LoginFragment fragment = new LoginFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Identifiers used for page tracking; onResume reports pageName.
        pageName = "14";
        pageId = 198;
        // Must be read here, before onCreateView, which needs it to choose the layout.
        platform = AppContainer.getInstance().getLoginRouter().getCurrentPlatform();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // bindViews reads the same ids from either layout, so both layouts must define them.
        View root = inflater.inflate(platform != null ? R.layout.fr_login_other_platform : R.layout.fr_login, container, false);
        bindViews(root);
        // Looked up apart from bindViews because it belongs to the other-platform layout.
        ibOtherPlatform = root.findViewById(R.id.ib_other_platform);
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The order of additions sets the order of the expandable icons passed to the expand
        // listener as its hidden views.
        expandViews.add(ibWechat);
        expandViews.add(ibPhone);
        expandViews.add(ibQq);
        expandViews.add(ibWeibo);
        if (platform != null) {
            expandViews.add(ibOtherPlatform);
            // The icon resource comes from the router, requested with the fixed key 111.
            ibOtherPlatform.setImageResource(AppContainer.getInstance().getLoginRouter().getPlatformIcon(111));
            ViewClickHelper.setOnClick(this::authorizePlatform, ibOtherPlatform);
        }
        expandListener = new ExpandAnimatorListener(viewDummy)
                .setExpandView(clBottom).setArrowView(tvOr)
                .setCollapsedHeight(getResources().getDimensionPixelSize(R.dimen.dp_60))
                .setExpandThreshold(getResources().getDimensionPixelSize(R.dimen.dp_10))
                .setHiddenViews(expandViews);
        dummyOffset = getResources().getDimensionPixelSize(R.dimen.dp_44);
        iconSize = getResources().getDimensionPixelSize(R.dimen.dp_24);

        // One handler serves the main button and the four fixed icons, and onLoginOptionClick
        // tells them apart by view id.
        ViewClickHelper.setOnClick(this::onLoginOptionClick, btnCommon, ibWechat, ibPhone, ibWeibo, ibQq);
        // Taps on tvOr are throttled to one per 300 ms, so rapid taps do not keep restarting the
        // dummy view animation.
        ViewClickHelper.setOnClickThrottle(this::toggleDummyView, 300, TimeUnit.MILLISECONDS, tvOr);

        // A null guidance object yields null here, and TextUtils.isEmpty treats null and "" alike,
        // so the layout's own text stays unless the config holds real guidance.
        String registerGuide = StartupConfigManager.getClientConfig().registration_guidance == null ? null : StartupConfigManager.getClientConfig().registration_guidance.info;
        if (!TextUtils.isEmpty(registerGuide)) {
            tvText.setText(registerGuide);
        }

        // The record is stored into user inside the condition. Without a record, the option the
        // main button stands for is dropped from expandViews: phone when a router platform exists,
        // WeChat otherwise, matching the fallback in onLoginOptionClick. With a record,
        // updateLoginOptions removes the icon for its account type instead.
        if ((user = LoginRecordHelper.getLoginRecord()) == null) {
            expandViews.remove(platform != null ? ibPhone : ibWechat);
        } else {
            updateLoginOptions();
        }
    }

    private void authorizePlatform(View view) throws Exception {
        // Logs in with the router platform that was read in onCreate.
        loginWithPlatform(platform);
    }

    private void onLoginOptionClick(View view) throws Exception {
        switch (view.getId()) {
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
                // Phone login goes through a new CustomSharePlatform2 rather than a ShareSDK
                // platform.
                loginWithPlatform(new CustomSharePlatform2());
                break;
            case R.id.btn_common:
                // With a record, the label set by updateLoginOptions is handed to
                // dispatchLoginOption; without one, the main button logs in with the option
                // removed from expandViews.
                if (user != null) {
                    dispatchLoginOption(tvCommon.getText().toString());
                } else {
                    // This local variable shadows the field, so the field is reached through
                    // LoginFragment.this.
                    Platform platform = LoginFragment.this.platform != null ? new CustomSharePlatform2() : ShareSDK.getPlatform(Wechat.NAME);
                    loginWithPlatform(platform);
                }
                break;
            default:
                break;
        }
    }

    private void toggleDummyView(View view) throws Exception {
        // At translation 0 the view moves to dummyOffset, and at any other value it returns to 0.
        // For example, with dummyOffset 132 px the first tap gives 0 → 132 and the next gives 132
        // → 0.
        animateTranslationY(viewDummy.getTranslationY() == 0 ? dummyOffset : 0);
    }

    // Highlights the last used sign-in method on the main button and hides its small icon
    private boolean updateLoginOptions() {
        // Types 1, 7 and 10 share the phone style, and 8 and 11 share the router platform style.
        // Any other type leaves the layout as it is. The matching small icon is hidden and removed
        // from expandViews, so the option is not offered twice.
        switch (user.accountType) {
            case 1:
            case 7:
            case 10:
                ibPhone.setVisibility(View.GONE);
                expandViews.remove(ibPhone);
                applyLoginStyle(R.drawable.icon_phone_sign, R.color.color_4F94D2);
                tvCommon.setText(buildHintText(R.string.phone_number_login));
                return true;
            case 5:
                ibWechat.setVisibility(View.GONE);
                expandViews.remove(ibWechat);
                applyLoginStyle(R.drawable.icon_wechat_sign, R.color.color_4EB67C);
                tvCommon.setText(buildHintText(R.string.wechat_login));
                return true;
            case 4:
                ibWeibo.setVisibility(View.GONE);
                expandViews.remove(ibWeibo);
                applyLoginStyle(R.drawable.icon_weibo_sign, R.color.color_F56141);
                tvCommon.setText(buildHintText(R.string.blog_login));
                return true;
            case 3:
                ibQq.setVisibility(View.GONE);
                expandViews.remove(ibQq);
                applyLoginStyle(R.drawable.icon_qq_sign, R.color.color_33ACE3);
                tvCommon.setText(buildHintText(R.string.qq_login));
                return true;
            case 8:
            case 11:
                ibOtherPlatform.setVisibility(View.GONE);
                expandViews.remove(ibOtherPlatform);
                int icon = AppContainer.getInstance().getLoginRouter().getPlatformIcon(211);
                String str = AppContainer.getInstance().getLoginRouter().getPlatformName();
                // Types 8 and 11 share the icon and name but give the button different colours.
                int color = user.accountType == 8 ? R.color.color_EA5757 : R.color.color_FF6B00;
                applyLoginStyle(icon, color);
                tvCommon.setText(buildLoginHint(str));
                return true;
            default:
                return true;
        }
    }

    private void applyLoginStyle(int iconRes, int colorRes) {
        Drawable bg = btnCommon.getBackground();
        // The colour is applied only when the background is a GradientDrawable; any other
        // background keeps its colour while the icon still changes.
        if (bg instanceof GradientDrawable) {
            GradientDrawable drawable = (GradientDrawable) bg;
            drawable.setColor(getResources().getColor(colorRes));
        }
        Drawable drawable = getResources().getDrawable(iconRes);
        // setCompoundDrawables draws with the bounds already set, so they are fixed here to a
        // square of iconSize.
        drawable.setBounds(0, 0, iconSize, iconSize);
        DrawableTintUtil.tint(drawable, getResources().getColor(R.color.cn_white_base_color));
        tvCommon.setCompoundDrawables(drawable, null, null, null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports a page-show event on every resume, with pageName and no extra value.
        AnalyticsUtil.trackPageShow(pageName, (String) null);
    }

    private void bindViews(View root) {
        tvText = root.findViewById(R.id.tv_text);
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
