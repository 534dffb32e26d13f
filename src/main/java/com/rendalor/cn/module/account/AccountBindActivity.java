/*
 * Shows whether the current user's phone, WeChat, QQ and Weibo accounts are bound, and lets the
 * user bind, change or unbind them. initData loads the cached user, finishing the screen if there
 * is none, and creates the presenter; every onResume redraws the rows through getPageSource, which
 * also applies the phone and WeChat task hints from TaskConfigForm. Clicks arrive in accept:
 * third-party binding authorises through ShareSDK, whose onComplete callback hands the ids to
 * presenter.bindAccount, and unbinding goes through a confirm dialog to presenter.unbindAccount.
 * The presenter's results come back through the AccountBindView methods, which update the shared
 * user object and redraw. Account type codes used throughout are 1 phone, 3 QQ, 4 Weibo and 5
 * WeChat.
 */
package com.rendalor.cn.module.account;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.rendalor.cn.R;
import com.rendalor.cn.components.titlebar.TitleBarActivity;
import com.rendalor.cn.components.yogahttp.YogaHttpCommonRequest;
import com.rendalor.cn.model.bean.CustomBean;
import com.rendalor.cn.model.bean.TaskConfigForm;
import com.rendalor.cn.model.bean.User;
import com.rendalor.cn.user.MemberManager;
import com.rendalor.cn.user.NetworkManager;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.cn.widget.dialog.YogaCommonDialog;
import com.rendalor.h2.components.analytics.ClickAnalytics;
import com.rendalor.h2.components.observer.ApiObserver;
import com.rendalor.h2.components.toast.ToastUtil;
import com.rendalor.h2.util.CustomUtil;
import com.rendalor.h2.util.MobUtil;
import com.rendalor.h2.util.UserUtil;
import com.evvavo.http.exception.ApiException;
import com.evvavo.http.exception.YogaApiException;
import com.evvavo.http.scheduler.RxScheduler;

import java.util.HashMap;

/**
 * 用户账号绑定信息界面
 */
public class AccountBindActivity extends TitleBarActivity implements PlatformActionListener, AccountBindView, ViewClickHelper.ClickCallback<View> {

    /**
     * Separator shown and hidden together with passwordStrengthLayout by updatePasswordStrength.
     */
    private View divider;
    private TextView closeAccount;
    private TextView blogBind;
    private TextView blogText;
    private TextView phoneBind;
    private TextView phoneText;
    private TextView qqBind;
    private TextView qqText;
    private TextView wechatBind;
    private TextView wechatText;
    private TextView rightTitle;
    private LinearLayout passwordStrengthLayout;
    /**
     * Cached user read once in initData; its account maps are read to draw the rows and are
     * written to and saved through UserUtil after a successful bind or a conflict.
     */
    private User user;
    /**
     * Created in initData only when a user exists; it carries bind and unbind requests to the
     * server.
     */
    private AccountBindPresenter presenter;

    public static Intent createIntent(Context context) {
        return new Intent(context, AccountBindActivity.class);
    }

    /**
     * Custom right-hand title layout that supplies tv_right_title, the password set or reset
     * entry.
     */
    @Override
    public int getRightCustomLayoutId() {
        return R.layout.menu_question_more_right_title;
    }

    @Override
    public int getContentLayout() {
        return R.layout.act_account_bind;
    }

    @Override
    public void initViews() {
        divider = findViewById(R.id.view_divider);
        passwordStrengthLayout = findViewById(R.id.ll_password_strength);
        rightTitle = findViewById(R.id.tv_right_title);
        phoneText = findViewById(R.id.tv_phone);
        phoneBind = findViewById(R.id.tv_phone_bind);
        blogText = findViewById(R.id.tv_blog);
        blogBind = findViewById(R.id.tv_blog_bind);
        wechatText = findViewById(R.id.tv_wechat);
        wechatBind = findViewById(R.id.tv_wechat_bind);
        qqText = findViewById(R.id.tv_qq);
        qqBind = findViewById(R.id.tv_qq_bind);
        closeAccount = findViewById(R.id.tv_close_account);
    }

    /**
     * Returns right after finish() when no user is cached, so the presenter is never created and
     * the password row is left untouched in that case.
     */
    @Override
    public void initData() {
        setMiddleTitle(R.string.account_text);
        user = UserUtil.getCurrentUser();
        if (user == null) {
            finish();
            return;
        }
        updatePasswordStrength();
        presenter = new AccountBindPresenter(this, getLifecycleTransformer(), lifecycle());
    }

    @Override
    public void bindListeners() {
        // Routes clicks on these six views to accept(View), which dispatches on the view id.
        ViewClickHelper.setOnClickListeners(this, rightTitle, phoneBind, blogBind, wechatBind, qqBind, closeAccount);
    }

    /**
     * The warning row appears only when the user has a password and password_strength is false.
     * For example, has_pwd true with password_strength false shows it; has_pwd false hides it
     * whatever the strength flag is.
     */
    private void updatePasswordStrength() {
        if (user.has_pwd && !user.password_strength) {
            passwordStrengthLayout.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);
        } else {
            passwordStrengthLayout.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        }
    }

    /**
     * Redraws all four rows from the user's account map. A bound row gets a gray background and a
     * selected button, and its text view shows the masked number or nickname. An unbound row gets
     * a blue background and a "bind" label, and its text view is hidden. accept later reads the
     * selected state of the three third-party buttons, so it must match bind_status. Runs from
     * onResume, after a successful bind and from showMessage, and ends with getSearchGroups, which
     * may overwrite the phone and WeChat text views.
     */
    private void getPageSource() {
        //手机绑定
        User.Account phoneAccount = user.getAccount(1);
        // A bound phone is offered "change" rather than "unbind"; accept sends that case to the
        // verification screen instead of an unbind dialog.
        phoneBind.setText(phoneAccount.bind_status ? R.string.change : R.string.bind);
        phoneBind.setBackgroundResource(phoneAccount.bind_status ?R.drawable.shape_rectangle_bg_mobile_bind_gray: R.drawable.shape_rectangle_bg_mobile_bind_blue);
        phoneText.setText(phoneAccount.getPrivacyMobile());
        phoneText.setVisibility(phoneAccount.bind_status ? View.VISIBLE : View.GONE);
        phoneText.setTextColor(getResources().getColor(R.color.cn_textview_remind_color));
        phoneBind.setSelected(phoneAccount.bind_status);
        // The password entry needs a bound phone. INVISIBLE rather than GONE keeps its space in
        // the title bar.
        rightTitle.setVisibility(phoneAccount.bind_status ? View.VISIBLE : View.INVISIBLE);
        //微信绑定
        User.Account wechatAccount = user.getAccount(5);
        wechatBind.setText(wechatAccount.bind_status ? R.string.unbind : R.string.bind);
        wechatBind.setBackgroundResource(wechatAccount.bind_status ? R.drawable.shape_rectangle_bg_mobile_bind_gray : R.drawable.shape_rectangle_bg_mobile_bind_blue);
        wechatText.setText(wechatAccount.getNickname());
        wechatText.setVisibility(wechatAccount.bind_status ? View.VISIBLE : View.GONE);
        wechatBind.setSelected(wechatAccount.bind_status);

        //QQ绑定
        User.Account qqAccount = user.getAccount(3);
        qqBind.setText(qqAccount.bind_status ? R.string.unbind : R.string.bind);
        qqBind.setBackgroundResource(qqAccount.bind_status ? R.drawable.shape_rectangle_bg_mobile_bind_gray : R.drawable.shape_rectangle_bg_mobile_bind_blue);
        qqText.setText(qqAccount.getNickname());
        qqText.setVisibility(qqAccount.bind_status ? View.VISIBLE : View.GONE);
        qqBind.setSelected(qqAccount.bind_status);

        //微博绑定
        User.Account blogAccount = user.getAccount(4);
        blogBind.setText(blogAccount.bind_status ? R.string.unbind : R.string.bind);
        blogBind.setBackgroundResource(blogAccount.bind_status ? R.drawable.shape_rectangle_bg_mobile_bind_gray : R.drawable.shape_rectangle_bg_mobile_bind_blue);
        blogText.setText(blogAccount.getNickname());
        blogText.setVisibility(blogAccount.bind_status ? View.VISIBLE : View.GONE);
        blogBind.setSelected(blogAccount.bind_status);
        getSearchGroups();
    }

    /**
     * Applies the reward tasks "bound_phone" and "bound_wechat" for logged-in users only. While a
     * task's finished count is below total_count, a bound account increments finished by one and
     * saves the task. An unbound account instead shows a reward hint in that row's text view. For
     * example, with finished 0 and total_count 1 and the phone bound, finished becomes 1 and is
     * saved, and later redraws skip the task.
     */
    private void getSearchGroups() {
        //游客状态下不显示任务引导
        if (!MemberManager.getInstance().isLoggedIn())
            return;
        User.Account phoneAccount = user.getAccount(1);
        TaskConfigForm.TaskConfig taskConfig = TaskConfigForm.getTask("bound_phone");
        if (taskConfig != null && taskConfig.finished < taskConfig.total_count) {
            if (phoneAccount.bind_status) {
                taskConfig.finished++;
                TaskConfigForm.updateTask(taskConfig);
            } else {
                phoneText.setVisibility(View.VISIBLE);
                phoneText.setTextColor(getResources().getColor(R.color.yoga_sub_color));
                // The phone hint formats both addPoints and growth_value into the string, while
                // the WeChat hint below uses only growth_value.
                phoneText.setText(String.format(getString(R.string.bind_phone_get_yob), taskConfig.addPoints, taskConfig.growth_value));
            }
        }
        User.Account wechatAccount = user.getAccount(5);
        TaskConfigForm.TaskConfig taskConfig_wechat = TaskConfigForm.getTask("bound_wechat");
        if (taskConfig_wechat != null && taskConfig_wechat.finished < taskConfig_wechat.total_count) {
            if (wechatAccount.bind_status) {
                taskConfig_wechat.finished++;
                TaskConfigForm.updateTask(taskConfig_wechat);
            } else {
                wechatText.setVisibility(View.VISIBLE);
                wechatText.setTextColor(getResources().getColor(R.color.yoga_sub_color));
                wechatText.setText(String.format(getString(R.string.bind_wechat_get_yob), taskConfig_wechat.growth_value));
            }
        }
    }

    /**
     * Redraws from the user field on every return to the screen. The right title's label is then
     * chosen from UserUtil.hasPassword, but only when logged in.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getPageSource();
        if (!MemberManager.getInstance().isLoggedIn())
            return;
        boolean hasPassword = UserUtil.hasPassword();
        rightTitle.setText(hasPassword ? R.string.setting_reset_password : R.string.site_password);
    }

    /**
     * Phone and password clicks open other screens with the codes shown. A click on a third-party
     * row that is bound, according to its button's selected state, opens an unbind dialog. When
     * user.isSingleBind() is true, that dialog is only informational and offers no unbind. An
     * unbound row starts ShareSDK authorisation instead.
     */
    @Override
    public void accept(View view) throws Exception {
        switch (view.getId()) {
            case R.id.tv_right_title:
                startActivity(VerifiedActivity.newIntent(AccountBindActivity.this, 2));
                break;
            case R.id.tv_phone_bind:
                // This branch reads bind_status from the user's account map directly, whereas the
                // three third-party branches read the button's selected flag set by getPageSource.
                if (user.getAccount(1).bind_status) {
                    startActivity(VerifiedActivity.newIntent(AccountBindActivity.this, 9));
                } else {
                    startActivity(BindPhoneActivity.createIntent(AccountBindActivity.this, 9, ""));
                }
                break;
            case R.id.tv_blog_bind:
                if (blogBind.isSelected()) {
                    if (user.isSingleBind())
                        showSingleUnbindDialog(getString(R.string.blog_unbind), getString(R.string.blog_account));
                    else
                        showUnbindDialog(getString(R.string.blog_unbind), 4, getString(R.string.blog_account));
                } else {
                    bindPlatform(ShareSDK.getPlatform(SinaWeibo.NAME));
                }
                break;
            case R.id.tv_wechat_bind:
                if (wechatBind.isSelected()) {
                    if (user.isSingleBind())
                        showSingleUnbindDialog(getString(R.string.wechat_unbind), getString(R.string.wechat_account));
                    else
                        showUnbindDialog(getString(R.string.wechat_unbind), 5, getString(R.string.wechat_account));
                } else {
                    bindPlatform(ShareSDK.getPlatform(Wechat.NAME));
                }
                break;
            case R.id.tv_qq_bind:
                if (qqBind.isSelected()) {
                    if (user.isSingleBind())
                        showSingleUnbindDialog(getString(R.string.qq_unbind), getString(R.string.qq_account));
                    else
                        showUnbindDialog(getString(R.string.qq_unbind), 3, getString(R.string.qq_account));
                } else {
                    bindPlatform(ShareSDK.getPlatform(QQ.NAME));
                }
                break;
            case R.id.tv_close_account:
                ClickAnalytics.create(521).track();
                context.startActivity(CloseAccountActivity.createIntent(context));
                break;
        }
    }

    /**
     * Does nothing, with no toast, when the platform is null or MobUtil reports it as not
     * installed. With no network it shows a toast only. Otherwise it removes authorize cookies and
     * the platform's stored account so a fresh authorisation runs, then registers this activity as
     * the listener so onComplete, onCancel or onError receives the result. showUser(null) starts
     * authorisation and the user-info fetch, and the loading indicator is shown while it runs.
     */
    private void bindPlatform(Platform platform) {
        if (platform != null && MobUtil.checkPlatformInstalled(platform)) {
            if (!NetworkManager.getInstance().isNetworkAvailable()) {
                ToastUtil.show(R.string.err_net_toast);
            } else {
                ShareSDK.removeCookieOnAuthorize(true);//设置移除cookie
                platform.getDb().removeAccount();
                platform.SSOSetting(false);  //设置同步登录
                platform.setPlatformActionListener(this);
                platform.showUser(null);    // 授权并获取用户信息
                setLoading(true);
            }
        }
    }

    /**
     * Informational dialog used when user.isSingleBind() is true, so no unbind request is made.
     * The message is the operation title, a blank line, then the tip. Color and size spans cover
     * the title's characters, and the remind color covers the rest. The single button's listener
     * is empty.
     */
    private void showSingleUnbindDialog(String operateType, String unbindType) {
        String contentText = String.format(getString(R.string.unable_unbind_tips), unbindType);
        SpannableString spannableString = new SpannableString(operateType + "\n\n" + contentText);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.cn_textview_theme_color)), 0, operateType.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        AbsoluteSizeSpan title = new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.dp_15));
        spannableString.setSpan(title, 0, operateType.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.cn_textview_remind_color)), operateType.length(), spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        YogaCommonDialog.newBuilder(this)
                .setMessageSpan(spannableString)
                .setButtonMode(1)
                .setSingleText(getString(R.string.guide_bt_text))
                .setSingleListener(new YogaCommonDialog.SingleButtonListener() {
                    @Override
                    public void onClick() {

                    }
                })
                .build()
                .show();
    }

    /**
     * Same message layout as showSingleUnbindDialog, but with cancel and confirm buttons.
     * accountType is the code of the row that was clicked.
     */
    private void showUnbindDialog(String operateType, int accountType, String unbindType) {
        String contentText = String.format(getString(R.string.unbind_tips), unbindType);
        SpannableString spannableString = new SpannableString(operateType + "\n\n" + contentText);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.cn_textview_theme_color)), 0, operateType.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        AbsoluteSizeSpan title = new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.dp_15));
        spannableString.setSpan(title, 0, operateType.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.cn_textview_remind_color)), operateType.length(), spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        YogaCommonDialog.newBuilder(this)
                .setMessageSpan(spannableString)
                .setCancelText(getResources().getString(R.string.cancel))
                .setSubmitText(getResources().getString(R.string.confirm))
                .setCancelListener(new YogaCommonDialog.CancelListener() {
                    @Override
                    public void onClick() {

                    }
                })
                .setSubmitListener(new YogaCommonDialog.SubmitListener() {
                    @Override
                    public void onClick() {
                        // Only the confirm button sends a request; the cancel listener is empty.
                        presenter.unbindAccount(accountType);
                    }
                }).build().show();
    }

    @Override
    public void onComplete(final Platform platform, int action, HashMap<String, Object> hashMap) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String openId = "";
                String uniqueId = "";
                int accountType;
                if (platform instanceof SinaWeibo) {
                    accountType = 4;
                    openId = platform.getDb().getUserId() + "@sina.com";
                } else if (platform instanceof Wechat) {
                    accountType = 5;
                    uniqueId = platform.getDb().getUnionId();
                    openId = platform.getDb().getUserId();
                } else if (platform instanceof QQ) {
                    accountType = 3;
                    openId = platform.getDb().getUserId();
                } else {
                    return;
                }
                presenter.bindAccount(openId, uniqueId, platform.getDb().getUserName(), accountType);
                setLoading(true);
            }
        });
    }

    /**
     * Hides loading, then picks the toast by platform name. The Weibo and QQ toasts are posted 500
     * ms later on the decor view, while the WeChat toast shows at once. Any other name shows no
     * toast.
     */
    @Override
    public void onCancel(final Platform platform, int action) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setLoading(false);
                if ("SinaWeibo".equals(platform.getName())) {
                    getWindow().getDecorView().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.show(R.string.blog_active_cancel);
                        }
                    }, 500);
                } else if ("Wechat".equals(platform.getName())) {
                    ToastUtil.show(R.string.wechat_active_cancel);
                } else if ("QQ".equals(platform.getName())) {
                    getWindow().getDecorView().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.show(R.string.qq_active_cancel);
                        }
                    }, 500);
                }

            }
        });
    }

    /**
     * The toast is the platform name followed by the failure text, so for QQ it reads "QQ"
     * followed by auth_of_failed.
     */
    @Override
    public void onError(final Platform platform, int action, Throwable throwable) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setLoading(false);
                ToastUtil.show(platform.getName() + getString(R.string.auth_of_failed));
            }
        });
    }

    /**
     * On success, the returned account replaces the map entry for its type code and the user is
     * saved through UserUtil. A per-platform toast follows, and the rows are redrawn so the button
     * flips to "unbind". On failure, the returned account's nickname goes into the conflict
     * dialog. Type codes other than 3, 4 and 5 still store and redraw on success but show no
     * toast, and on failure nothing is shown.
     */
    @Override
    public void onAccountBound(User.Account account, int accountType, boolean bindSuccess) {
        if (bindSuccess) {
            user.getAccountMap().put(accountType, account);
            UserUtil.getInstance().setUser(user);
            switch (accountType) {
                case 4:
                    ToastUtil.show(R.string.blog_bind_success);
                    break;
                case 5:
                    ToastUtil.show(R.string.wechat_bind_success);
                    break;
                case 3:
                    ToastUtil.show(R.string.qq_bind_success);
                    break;
            }
            getPageSource();
        } else {
            switch (accountType) {
                case 4:
                    showBindConflictDialog(R.string.blog_account, account.getNickname(), accountType);
                    break;
                case 5:
                    showBindConflictDialog(R.string.wechat_account, account.getNickname(), accountType);
                    break;
                case 3:
                    showBindConflictDialog(R.string.qq_account, account.getNickname(), accountType);
                    break;
            }
        }

    }

    /**
     * The headline is ret, then nickname, then the word "bind", followed by a blank line and the
     * tip. An empty or null nickname becomes "". One longer than 5 characters keeps its first 4
     * plus "...": "abcdefg" becomes "abcd...", while "abcde" stays whole. All span offsets are
     * computed after this trimming, so the nickname's base-color span covers exactly the shown
     * characters. The size span covers the whole headline, and the remind color covers everything
     * after it.
     */
    public void showBindConflictDialog(int type, String nickname, int bindType) {
        String ret = String.format(getString(R.string.the_account_had), getString(type));
        String text = getString(R.string.bind);
        String tip = String.format(getString(R.string.bind_must_unbind_or_change_account), getString(type));
        if (TextUtils.isEmpty(nickname))
            nickname = "";
        else if (nickname.length() > 5)
            nickname = nickname.substring(0, 4) + "...";
        SpannableString spannableString = new SpannableString(ret + nickname + text + "\n\n" + tip);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.cn_textview_theme_color)), 0, ret.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.yoga_base_color)), ret.length(), ret.length() + nickname.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.cn_textview_theme_color)), ret.length() + nickname.length(), ret.length() + nickname.length() + text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        AbsoluteSizeSpan title = new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.dp_15));
        spannableString.setSpan(title, 0, ret.length() + nickname.length() + text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.cn_textview_remind_color)), ret.length() + nickname.length() + text.length(), spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // For WeChat conflicts, the user's BindWechatOrPhone entry for type 5, if present, gets
        // neverMind set to true and the user is saved. This happens before the dialog is shown,
        // whichever button is pressed.
        if (bindType == 5) {
            //微信绑定手机类型，标记不再关注
            User.BindWechatOrPhone bindWechatOrPhone = user.getBindAccount(5);
            if (bindWechatOrPhone != null) {
                bindWechatOrPhone.neverMind = true;
                user.getBindWechatOrPhoneMap().put(5, bindWechatOrPhone);
                UserUtil.getInstance().setUser(user);
            }
            // Two-button dialog. The cancel button, labelled "contact customer service", opens
            // customer service. No submit listener is set.
            YogaCommonDialog.newBuilder(this)
                    .setMessageSpan(spannableString)
                    .setButtonMode(2)
                    .setSubmitText(getString(R.string.guide_bt_text))
                    .setCancelText(getString(R.string.contact_customer))
                    .setCancelListener(new YogaCommonDialog.CancelListener() {
                        @Override
                        public void onClick() {
                            // Inside the callback given to openCustomService, loading is shown
                            // while a CustomBean is requested. It is hidden on both outcomes:
                            // success opens the service with the fetched bean, and an error shows
                            // its message.
                            CustomUtil.getInstance().openCustomService(context, 8, e -> {
                                setLoading(true);
                                YogaHttpCommonRequest.getCustomServiceChoice(8, "", RxScheduler.applyGlobalSchedulers(getLifecycleTransformer()), new ApiObserver<CustomBean>() {
                                    @Override
                                    public void onNext(CustomBean data) {
                                        setLoading(false);
                                        CustomUtil.getInstance().openCustomServiceWithBean(context, 8, data);
                                    }

                                    @Override
                                    public void onError(YogaApiException e) {
                                        setLoading(false);
                                        ToastUtil.show(e.getMessage());
                                    }
                                });

                            });
                        }

                    })
                    .build()
                    .show();
        } else {
            // Conflicts on the other platforms get a single-button informational dialog whose
            // listener is empty.
            YogaCommonDialog.newBuilder(this)
                    .setMessageSpan(spannableString)
                    .setButtonMode(1)
                    .setSingleText(getString(R.string.guide_bt_text))
                    .setSingleListener(new YogaCommonDialog.SingleButtonListener() {
                        @Override
                        public void onClick() {

                        }
                    })
                    .build()
                    .show();
        }

    }

    @Override
    public void onError2(ApiException e) {

    }

    /**
     * Shows the server's message for a failed bind request.
     */
    @Override
    public void onBindFailed(ApiException e) {
        ToastUtil.show(e.getMessage());
    }

    /**
     * Toasts the given string resource and redraws the rows from the user field, so any change
     * made to its account map before this call becomes visible.
     */
    @Override
    public void showMessage(int i) {
        ToastUtil.show(i);
        getPageSource();
    }

    @Override
    public void onUnbindFailed(ApiException e) {
        ToastUtil.show(e.getMessage());
    }

    /**
     * Delegates to the base class indicator. It is shown during ShareSDK authorisation, bind
     * requests and the customer-service lookup.
     */
    @Override
    public void setLoading(boolean loading) {
        setLoadingVisible(loading);
    }

    @Override
    public void onLoadingChanged(boolean visible) {

    }

}
