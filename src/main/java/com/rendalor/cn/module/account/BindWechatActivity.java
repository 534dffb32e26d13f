/*
 * Prompts the signed-in user to link a WeChat account and keeps a per-user count of how often the
 * prompt has appeared. initData loads the current user, updates the stored prompt record for bind
 * type 5 and saves the user again. The bind button starts a ShareSDK authorization. Its callbacks
 * switch to the UI thread and pass the WeChat ids to AccountBindPresenter, which reports back
 * through onAccountBound or onBindFailed. The user object read in initData is the shared state
 * that the click handler and the bind result change and write back through UserUtil.
 */
package com.rendalor.cn.module.account;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.rendalor.cn.R;
import com.rendalor.cn.components.fresco.FrescoImageLoader2;
import com.rendalor.cn.components.titlebar.TitleBarActivity;
import com.rendalor.cn.components.yogahttp.YogaHttpCommonRequest;
import com.rendalor.cn.model.bean.CustomBean;
import com.rendalor.cn.model.bean.User;
import com.rendalor.cn.user.MemberManager;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.widget.dialog.YogaCommonDialog;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.h2.components.observer.ApiObserver;
import com.rendalor.h2.components.toast.ToastUtil;
import com.rendalor.h2.util.CustomUtil;
import com.rendalor.h2.util.MobUtil;
import com.rendalor.h2.util.UserUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.evvavo.http.exception.ApiException;
import com.evvavo.http.exception.YogaApiException;
import com.evvavo.http.scheduler.RxScheduler;

import java.util.HashMap;

/**
 * Package:com.rendalor.cn.module.account
 * @Description 微信绑定
 */
public class BindWechatActivity extends TitleBarActivity implements PlatformActionListener, AccountBindView, ViewClickHelper.ClickConsumer<View> {

    private AccountBindPresenter bindPresenter;
    private SimpleDraweeView avatarView;
    private TextView nextText;
    private Button bindButton;
    private ImageView rightIconView;
    private User user;
    /**
     * Prompt record stored under bind type 5; when it is null, no count is kept and the "next
     * time" text only closes the screen.
     */
    private User.BindWechatOrPhone bindInfo;

    public static Intent createIntent(Context context) {
        return new Intent(context, BindWechatActivity.class);
    }

    @Override
    public int getContentLayout() {
        return R.layout.act_bind_wechat;
    }

    @Override
    public void initViews() {
        rightIconView = findViewById(R.id.iv_right_icon);
        avatarView = findViewById(R.id.sdv_avatar);
        bindButton = findViewById(R.id.btn_bind);
        nextText = findViewById(R.id.tv_next);
    }

    @Override
    public void initData() {
        // Every later step reads or writes this user, so without one the screen closes at once and
        // neither the presenter nor bindInfo is set up.
        this.user = UserUtil.getCurrentUser();
        if (this.user == null) {
            finish();
            return;
        }
        setupTitleBar();
        this.rightIconView.setVisibility(View.VISIBLE);
        this.rightIconView.setImageResource(R.drawable.icon_menu_close_black);

        this.bindPresenter = new AccountBindPresenter(this, this.getLifecycleTransformer(), this.lifecycle());
        this.bindInfo = user.getBindAccount(5);
        if (bindInfo != null) {
            //弹出超过2次后显示“不再提醒”
            nextText.setSelected(bindInfo.count > 2);
            nextText.setText(nextText.isSelected() ? R.string.never_remind : R.string.say_next_time);
            /*记录本次弹框的时间 */
            bindInfo.startDate = CommonUtil.formatDateMillis(System.currentTimeMillis());
            bindInfo.count++;
            this.user.getBindWechatOrPhoneMap().put(5, bindInfo);
            UserUtil.getInstance().setUser(user);
        }
        String avatarUrl = MemberManager.getInstance().getAvatar2();
        FrescoImageLoader2.setImageUri(this.avatarView, avatarUrl);
    }

    @Override
    public void bindListeners() {
        ViewClickHelper.of(this.nextText).subscribe(this);
        ViewClickHelper.of(this.rightIconView).subscribe(this);
        ViewClickHelper.of(this.bindButton).subscribe(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsUtil.trackPageViewLegacy("147", "");
    }

    @Override
    public void accept(View v) {
        switch (v.getId()) {
            case R.id.tv_next:
                if (bindInfo != null) {
                    // neverMind takes the selection fixed in initData, so it is true only when
                    // more than two earlier prompts had been shown.
                    this.bindInfo.neverMind = this.nextText.isSelected();
                    user.getBindWechatOrPhoneMap().put(5, bindInfo);
                    UserUtil.getInstance().setUser(user);
                }
                finish();
                break;
            case R.id.iv_right_icon:
                finish();
                break;
            case R.id.btn_bind:
                authorizeWechat(ShareSDK.getPlatform(Wechat.NAME));
                break;
            default:
                break;
        }
    }

    private void authorizeWechat(Platform weChat) {
        // Returns without feedback when the platform is missing or the WeChat app is not
        // installed; the loading indicator is never shown in that case.
        if (null == weChat || !MobUtil.checkPlatformInstalled(weChat)) {
            return;
        }
        ShareSDK.removeCookieOnAuthorize(true);
        // Clears any stored authorization so the request below has to go through authorization
        // again instead of reusing an old account.
        weChat.getDb().removeAccount();
        weChat.SSOSetting(false);
        weChat.setPlatformActionListener(this);
        // Requests the user's profile; the result arrives in onComplete, onError or onCancel on
        // this listener, and the loading shown next stays on until one of them runs.
        weChat.showUser(null);
        setLoadingVisible(true);
    }

    @Override
    public void onComplete(final Platform platform, int action, HashMap<String, Object> res) {
        // The ids are read from the platform's database, which the authorization has just filled;
        // the open id comes from getUserId. Loading stays on while the presenter's bind request
        // runs, and setLoading turns it off.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String unionId = platform.getDb().getUnionId();
                String openId = platform.getDb().getUserId();
                bindPresenter.bindAccount(openId, unionId, platform.getDb().getUserName(), 5);
                setLoadingVisible(true);
            }
        });
    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setLoadingVisible(false);
                ToastUtil.show(platform.getName()+getString(R.string.auth_of_failed));
            }
        });
    }

    @Override
    public void onCancel(Platform platform, int action) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setLoadingVisible(false);
                ToastUtil.show(R.string.wechat_active_cancel);
            }
        });
    }

    @Override
    public void onAccountBound(User.Account user, int userType, boolean isBind) {
        // On success, bind_status is set and the account is stored under the reported user type
        // before the user is saved, so the saved user records the new binding. When isBind is
        // false, the returned account's nickname goes into the conflict dialog.
        if (isBind) {
            user.bind_status = true;
            this.user.getAccountMap().put(userType, user);
            UserUtil.getInstance().setUser(this.user);
            ToastUtil.show(R.string.wechat_bind_success);
            this.finish();
        } else {
            showBindConflictDialog(R.string.wechat_account, user.getNickname());
        }
    }

    @Override
    public void showMessage(int message) {

    }

    @Override
    public void onBindFailed(ApiException message) {
        ToastUtil.show(message.getMessage());
    }

    @Override
    public void onUnbindFailed(ApiException error) {

    }

    @Override
    public void onError2(ApiException e) {

    }

    @Override
    public void onLoadingChanged(boolean isLoading) {

    }

    @Override
    public void setLoading(boolean flag) {
        setLoadingVisible(flag);
    }

    @Override
    protected int getRightCustomLayoutId() {
        return R.layout.menu_single_image_right;
    }

    // The prompt closes from the right icon, so the bar shows no back icon.
    private void setupTitleBar() {
        hideBackIcon();
    }

    public void showBindConflictDialog(int type, String nickname) {
        //显示 冲突
        String first = String.format(getString(R.string.the_account_had), getString(type));
        String second = getString(R.string.bind);
        String third = String.format(getString(R.string.bind_must_unbind_or_change_account), getString(type));
        if (TextUtils.isEmpty(nickname)) {
            nickname = "";
        } else if (nickname.length() > 5) {
            nickname = nickname.substring(0, 4) + "...";
        }
        // All span offsets below depend on this exact order of first, nickname, second, blank
        // line, third.
        SpannableString spannableString = new SpannableString(first + nickname + second + "\n\n" + third);
        // The spans color first and second in the theme color and the nickname in the base color,
        // make the first three parts 15dp, and color the rest from the newlines to the end in the
        // remind color. For example, with first of length 10 and a 7-character nickname, the
        // nickname span covers offsets 10 to 17.
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.cn_textview_theme_color)), 0, first.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.yoga_base_color)), first.length(), first.length() + nickname.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.cn_textview_theme_color)), first.length() + nickname.length(), first.length() + nickname.length() + second.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.dp_15)), 0, first.length() + nickname.length() + second.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.cn_textview_remind_color)), first.length() + nickname.length() + second.length(), spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        YogaCommonDialog.newBuilder(this)
                .setMessageSpan(spannableString)
                .setButtonMode(2)
                .setSubmitText(getString(R.string.guide_bt_text))
                .setCancelText(getString(R.string.contact_customer))
                .setCancelListener(new YogaCommonDialog.CancelListener() {
                    @Override
                    public void onClick() {
                        // The cancel button is "contact customer service". The lambda given as
                        // third argument passes the Throwable it receives to
                        // requestCustomerService, which fetches the service choice for id 8 and
                        // opens the service again with the returned bean.
                        CustomUtil.getInstance().openCustomService(BindWechatActivity.this.context, 8, e -> requestCustomerService(e));
                    }

                    private void requestCustomerService(Throwable throwable) throws Exception {
                        // Loading is shown before the request and hidden again in both onNext and
                        // onError.
                        setLoading(true);
                        YogaHttpCommonRequest.getCustomServiceChoice(8, "", RxScheduler.applyGlobalSchedulers(getLifecycleTransformer()), new ApiObserver() {
                            @Override
                            public void onNext(Object o) {
                                onCustomServiceBean((CustomBean) o);
                            }

                            void onCustomServiceBean(CustomBean bean) {
                                setLoading(false);
                                CustomUtil.getInstance().openCustomService(BindWechatActivity.this.context, 8, bean);
                            }

                            @Override
                            public void onError(YogaApiException e) {
                                setLoading(false);
                                ToastUtil.show(e.getMessage());

                            }
                        });
                    }
                })
                .build().show();
    }

}
