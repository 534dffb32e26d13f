/*
 * Drives the login screen, where a user signs in with a phone number and password or through a
 * Weibo, WeChat or QQ authorization. Every click goes to accept, which checks the input and builds
 * an ordered, signed parameter map. Third-party logins go through authorizePlatform, and the
 * ShareSDK callbacks turn the result into a map via initParams. Both paths end in enterLoginIn,
 * whose network reply is written into MemberManager by delRequestSuccess. That method then starts
 * the follow-up chat login and tag fetch and decides whether to open the main screen or just
 * finish with RESULT_OK.
 */
package com.rendalor.cn.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.rendalor.h2.ui.FrameworkActivity;
import com.rendalor.cn.R;
import com.rendalor.cn.Yoga;
import com.rendalor.cn.base.BasicActivity;
import com.rendalor.cn.components.stat.Stat;
import com.rendalor.cn.components.widget.ClickBinder;
import com.rendalor.cn.components.widget.RxView;
import com.rendalor.cn.dao.ConstServer;
import com.rendalor.cn.dao.Dao;
import com.rendalor.cn.manager.MemberManager;
import com.rendalor.cn.manager.NetManager;
import com.rendalor.cn.manager.PointListManager;
import com.rendalor.cn.model.Wrapper;
import com.rendalor.cn.model.bean.AccountBindForm;
import com.rendalor.cn.model.bean.User;
import com.rendalor.cn.model.bean.ResultInfo;
import com.rendalor.cn.model.bean.UserTagInfo;
import com.rendalor.cn.module.sign.FindPasswordActivity;
import com.rendalor.cn.module.sign.ForgotPasswordWindow;
import com.rendalor.cn.module.sign.LoginRecordDialog;
import com.rendalor.cn.module.sign.LoginRecordDialog.LoginRecord;
import com.rendalor.h2.ui.sign.PerfectActivity;
import com.rendalor.cn.module.sign.RegisterActivity;
import com.rendalor.cn.netrequest.LoginTask;
import com.rendalor.cn.netrequest.UserTagListTask;
import com.rendalor.cn.utils.ActivityStack;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.utils.GsonUtil;
import com.rendalor.cn.utils.PostsManage;
import com.rendalor.cn.utils.PreferenceUitl;
import com.rendalor.cn.widget.PhoneNumberFormattingTextWatcher;
import com.rendalor.cn.widget.YogaCommonDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fensario.net.ordinal.ProjJSONNetTaskListener;
import com.fensario.net.ordinal.ProjProtocolTask;
import com.fensario.net.projtask.ProjTaskHandler;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One accept method handles every click because each clickable view subscribes this activity as
 * its consumer. The ShareSDK callbacks (onComplete, onCancel, onError) post their bodies with
 * runOnUiThread before they touch any view or dialog.
 */
public class NewLogInActivity extends BasicActivity implements RxView.Consumer<View>, PlatformActionListener {
    private ImageView mIvCancel;
    private EditText mEtPhone,mEtPassword;
    private Button mNextStep;
    private TextView mTvForgotPassword,mTvBlog,mTvWechat,mTvQq,mTvClickRegister,mTvError;
    private ImageView mIvPhoneClear,mIvPasswordClear,mIvPasswordSwitch;

    /**
     * Kept so that a record dialog already on screen can be dismissed before showLoginRecord opens
     * another one, for example when onNewIntent arrives while the first is still shown.
     */
    private LoginRecordDialog mLoginRecordDialog;
    /**
     * Request code for the RegisterActivity launch. onActivityResult matches on it to show the
     * login-record dialog again after a successful registration.
     */
    private static final int REQ_RECORD = 122;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated and assignViews must run before initListener and
        // showLoginRecord, because both use the view fields and would hit null otherwise.
        setContentView(R.layout.activity_login);
        assignViews();
        initListener();
        Stat.stat(this, "001");
        showLoginRecord(getIntent());
    }


    // 装配控件
    private void assignViews() {
        mIvCancel = (ImageView) findViewById(R.id.iv_cancel);
        mEtPhone = (EditText) findViewById(R.id.et_phone);
        mEtPassword = (EditText) findViewById(R.id.et_password);
        mNextStep = (Button) findViewById(R.id.next_step);
        mTvForgotPassword = (TextView) findViewById(R.id.tv_forgot_password);
        mTvBlog = (TextView) findViewById(R.id.tv_blog);
        mTvWechat = (TextView) findViewById(R.id.tv_wechat);
        mTvQq = (TextView) findViewById(R.id.tv_qq);
        mTvClickRegister = (TextView) findViewById(R.id.tv_click_register);
        mTvError = (TextView) findViewById(R.id.tv_error);
        mIvPhoneClear = (ImageView) findViewById(R.id.iv_phone_clear);
        mIvPasswordClear = (ImageView) findViewById(R.id.iv_password_clear);
        mIvPasswordSwitch = (ImageView) findViewById(R.id.iv_password_switch);
    }

    // 初始化监听
    private void initListener() {
        // Every one of these clicks lands in accept, which tells them apart by view id. A view
        // left out here does nothing when tapped.
        RxView.clicks(mIvCancel).subscribe(this);
        RxView.clicks(mNextStep).subscribe(this);
        RxView.clicks(mTvForgotPassword).subscribe(this);
        RxView.clicks(mTvBlog).subscribe(this);
        RxView.clicks(mTvWechat).subscribe(this);
        RxView.clicks(mTvQq).subscribe(this);
        RxView.clicks(mTvClickRegister).subscribe(this);
        RxView.clicks(mIvPhoneClear).subscribe(this);
        RxView.clicks(mIvPasswordClear).subscribe(this);
        RxView.clicks(mIvPasswordSwitch).subscribe(this);

        // Added before the watcher further down, so the formatting watcher sees each edit first;
        // the enable check below then measures the formatted text.
        mEtPhone.addTextChangedListener(new PhoneNumberFormattingTextWatcher(mEtPhone));

        mEtPhone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Only the focused field shows its clear icon, and only if it already holds text.
                // The show/hide-password eye is hidden while the phone field has focus.
                if (hasFocus) {
                    mTvError.setText("");
                    mIvPhoneClear.setVisibility(mEtPhone.getText().length() > 0 ? View.VISIBLE : View.INVISIBLE);
                    mIvPasswordClear.setVisibility(View.INVISIBLE);
                    mIvPasswordSwitch.setVisibility(View.INVISIBLE);
                }
            }
        });
        mEtPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The mirror of the phone-field rule; the eye icon appears only while the password
                // field is focused.
                if (hasFocus) {
                    mTvError.setText("");
                    mIvPasswordClear.setVisibility(mEtPassword.getText().length() > 0 ? View.VISIBLE : View.INVISIBLE);
                    mIvPhoneClear.setVisibility(View.INVISIBLE);
                    mIvPasswordSwitch.setVisibility(View.VISIBLE);
                }
            }
        });

        mEtPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The next button looks enabled (selected) only when the phone text is exactly 13
                // characters, spaces included, and the trimmed password is not empty. Submitting
                // still runs the stricter checks in accept, which strip spaces and require 11
                // characters.
                mNextStep.setSelected(mEtPhone.getText().length() == 13 && !mEtPassword.getText().toString().trim().isEmpty());
                mIvPhoneClear.setVisibility(mEtPhone.getText().length() <= 0 ? View.INVISIBLE : View.VISIBLE);
                mTvError.setText("");
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        mEtPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The same enable rule as the phone watcher, run again here so that typing a
                // password also updates the button state.
                mNextStep.setSelected(mEtPhone.getText().length() == 13 && !mEtPassword.getText().toString().trim().isEmpty());
                mIvPasswordClear.setVisibility(mEtPassword.getText().length() <= 0 ? View.INVISIBLE : View.VISIBLE);
                mTvError.setText("");
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

    }

    @Override
    public void accept(View view) throws Exception {
        switch (view.getId()){
            case R.id.iv_cancel:
                // Closing hides the keyboard and any loading dialog before finish, then plays a
                // slide-out animation in place of the default transition.
                hideKeyboard( );
                showOrHideLoadingDialog(false);
                finish();
                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
                break;
            case R.id.tv_blog:
                // 新浪授权登录
                Stat.stat(NewLogInActivity.this, "otherregister_click", "weibo");
                authorizePlatform( 1);
                break;
            case R.id.tv_wechat:
                Stat.stat(NewLogInActivity.this, "otherregister_click", "wechat");
                // WeChat authorization stops here with a toast when WeChat is not installed; the
                // Weibo and QQ paths have no such check.
                if (!CommonUtil.isInstallWx(NewLogInActivity.this)) {
                    CommonUtil.showToast(NewLogInActivity.this, R.string.err_install_wx);
                    return;
                }
                //微信登录
                authorizePlatform( 2);
                break;
            case R.id.tv_qq:
                Stat.stat(NewLogInActivity.this, "otherregister_click", "qq");
                // QQ登录
                authorizePlatform( 3);
                break;
            case R.id.next_step:
                // Spaces are removed from both fields, so "123 4567 8901" is sent as
                // "12345678901". A password containing spaces is also sent without them.
                String phone = mEtPhone.getText().toString().replace(" ", "");
                String password = mEtPassword.getText().toString().replace(" ", "");
                // Either check writes its own message to mTvError and stops the click, so no
                // request is made and no loading dialog appears.
                if (phoneUnavailable(phone) || passwordUnavailable(password)) {
                    return;
                }

                hideKeyboard();
                // The network check comes after the keyboard is hidden and before the loading
                // dialog, so an offline tap shows only a toast and never leaves a spinner up.
                if (!checkNet()) {
                    CommonUtil.showToast(this,  R.string.err_net_toast);
                    return;
                }
                showOrHideLoadingDialog( true);

                mNextStep.requestFocus();
                mNextStep.setFocusable(true);

                // A LinkedHashMap keeps insertion order. The keys are added in the order the
                // signature is built from, and enterLoginIn and PerfectActivity get that same
                // ordered map.
                LinkedHashMap<String, String> map = new LinkedHashMap<>();
                // accountType "1" marks a phone login; initParams uses "3", "4" and "5" for QQ,
                // Weibo and WeChat, and dealStatUpload and delRequestSuccess branch on these
                // values.
                map.put( "accountType", String.valueOf(1));
                map.put( "channels", ConstServer.CHANNELSVALUE);
                map.put( "deviceId", CommonUtil.getDeviceIds(this));
                map.put( "password", password);
                // A Unix timestamp in whole seconds: 1,700,000,000,123 ms divided by 1000 becomes
                // "1700000000".
                map.put( "time", String.valueOf(System.currentTimeMillis() / 1000));
                map.put( "timezone", CommonUtil.getTimeZoneText());
                map.put( "type", CommonUtil.getDeviceType(this));
                map.put( "username",phone );
                map.put( "version", CommonUtil.getVersionName());
                map.put( "islogin", String.valueOf(1));
                // The sign is added last, so it is computed over every entry above, islogin
                // included. Any key added after this line would not be covered by the signature.
                map.put( "sign", CommonUtil.post4linkedHashMap2String(map));
                enterLoginIn(map);
                break;
            case R.id.iv_phone_clear:
                mEtPhone.setText("");
                break;
            case R.id.iv_password_clear:
                mEtPassword.setText("");
                break;
            case R.id.iv_password_switch:
                // The field is taken as masked only when its input type is exactly TEXT|PASSWORD;
                // anything else, including the visible variant set here, switches back to masked.
                // setSelection moves the cursor to the end again after the type change.
                if (mEtPassword.getInputType() ==(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)){
                    mEtPassword.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    mEtPassword.setSelection(mEtPassword.getText().length());
                    mIvPasswordSwitch.setImageResource(R.drawable.icon_eye_open);
                }else {
                    mEtPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    mEtPassword.setSelection(mEtPassword.getText().length());
                    mIvPasswordSwitch.setImageResource(R.drawable.icon_eye_close);
                }
                break;
            case R.id.tv_forgot_password:
                Stat.stat(NewLogInActivity.this, "forgetpwd_click");
                // The forgot-password window manages itself once shown; this screen holds no
                // reference to it.
                final ForgotPasswordWindow window = new ForgotPasswordWindow(this, true);
                window.show();
                break;
            case R.id.tv_click_register:
                Stat.stat(NewLogInActivity.this, "register_click");
                Intent intent = new Intent(NewLogInActivity.this, RegisterActivity.class);
                // EXTRA_RESTART is passed on so that a login finished from the registration flow
                // decides the same way between the main screen and a plain finish.
                intent.putExtra("EXTRA_RESTART", getIntent().getBooleanExtra("EXTRA_RESTART", false));
                // Started for a result so that onActivityResult can show the saved login record
                // again when registration returns RESULT_OK.
                startActivityForResult(intent, REQ_RECORD);
                break;
        }
    }
    /** 手机号判空 **/
    private boolean phoneUnavailable(String phone) {
        // Gets the digits-only phone string. Empty input shows the enter-phone message, and any
        // length other than 11 shows the digit-count message; for example a 10-character input
        // returns true with the count error.
        if (phone.length() == 0) {
            mTvError.setText(R.string.please_enter_the_phone_number);
            return true;
        }else{
            if(phone.length() != 11){
                mTvError.setText(R.string.err_phone_number_count);
                return true;
            }
        }

        return false;
    }

    /** 密码判空 **/
    private boolean passwordUnavailable(String password) {
        // Only emptiness is checked here; the caller has already removed spaces, so a password
        // made only of spaces counts as empty.
        if (password.length() == 0) {
            mTvError.setText(R.string.please_enter_the_password);
            return true;
        }

        return false;
    }

    // 第三方授权
    private void authorizePlatform( int mLoginType) {
        // This uses NetManager's check, while the phone path in accept uses checkNet; both stop
        // before any SDK call when offline.
        if (!NetManager.getInstance().isOpenNetWork()) {
            CommonUtil.showToast(this,  R.string.err_net_toast);
            return;
        }

        // Starts as Weibo, so any type other than 1, 2 or 3 falls back to Weibo authorization.
        Platform plat = ShareSDK.getPlatform(SinaWeibo.NAME);
        if (mLoginType == 1) {
            plat = ShareSDK.getPlatform(SinaWeibo.NAME);
        }else if(mLoginType == 2){
            plat = ShareSDK.getPlatform(Wechat.NAME);
        }else if(mLoginType == 3){
            plat = ShareSDK.getPlatform(QQ.NAME);
        }
        ShareSDK.removeCookieOnAuthorize(true);
        // The stored account for the platform is removed first, so each tap asks for a fresh
        // authorization instead of reusing a cached token. The cookie setting is applied before
        // that for the same reason.
        plat.getDb().removeAccount();
        plat.SSOSetting(false);
        plat.setPlatformActionListener(this);
        // showUser with null both authorizes and fetches the user's own profile; the result comes
        // back through onComplete, onCancel or onError on this activity.
        plat.showUser(null);// 授权并获取用户信息
        // The spinner stays up until a callback hides it. onComplete leaves it showing because the
        // login request that follows hides it when its reply arrives.
        showOrHideLoadingDialog( true);//显示第三方授权过程的圈圈，结束或取消在回调中隐去
    }

    @Override
    public void onComplete(final Platform plat, final int action, HashMap<String, Object> res) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (plat.getName().equals(SinaWeibo.NAME)) {
                    // A completed follow action on Weibo only clears the spinner and must not
                    // start another login; only the authorization result continues below.
                    if (action == Platform.ACTION_FOLLOWING_USER) {
                        showOrHideLoadingDialog( false);
                        return;
                    }
                    CommonUtil.showToast(getBaseContext(), getString(R.string.sina_blog)
                            + getString(R.string.auth_of_success));

                    String uid;
                    if( plat.getDb().getPlatformNname().contains("SinaWeibo") ){
                        uid = plat.getDb().getUserId() + "@sina.com" ;
                    }else{
                        uid = plat.getDb().getUserId();
                    }
                    enterLoginIn(initParams(plat,uid, ""));
                } else if("Wechat".equals(plat.getName())){
                    CommonUtil.showToast(getBaseContext(), getString(R.string.wechat)
                            + getString(R.string.auth_of_success));
                    String uid;
                    if( plat.getDb().getPlatformNname().contains("SinaWeibo") ){
                        uid = plat.getDb().getUserId() + "@sina.com";
                    }else{
                        uid = plat.getDb().getUserId();
                    }
                    String unionId = "";
                    // The unionid is read from the platform store only when its name contains
                    // "Wechat"; otherwise an empty string is sent as the unionid parameter.
                    if( plat.getDb().getPlatformNname().contains("Wechat") ){
                        unionId = plat.getDb().get("unionid");
                    }
                    enterLoginIn(initParams(plat,uid, unionId));
                }else{
                    CommonUtil.showToast(getBaseContext(), getString(R.string.qq)
                            + getString(R.string.auth_of_success));

                    String uid;
                    if( plat.getDb().getPlatformNname().contains("SinaWeibo") ){
                        uid = plat.getDb().getUserId() + "@sina.com" ;
                    }else{
                        uid = plat.getDb().getUserId();
                    }

                    String unionId = "";
                    if( plat.getDb().getPlatformNname().contains("Wechat") ){
                        unionId = plat.getDb().get("unionid");
                    }
                    enterLoginIn(initParams(plat,uid, unionId));
                }
                // The spinner is shown again because enterLoginIn has just queued a request; its
                // reply or error callback hides it.
                showOrHideLoadingDialog( true);
            }
        });
    }

    @Override
    public void onCancel(final Platform plat, final int action) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // A cancel always removes the spinner first, whichever platform sent it.
                showOrHideLoadingDialog( false);
                // 如果用户取消授权,通知页面更新UI
                if ("SinaWeibo".equals(plat.getName())) {
                    // The Weibo and QQ cancel toasts are posted 500 ms later on the decor view,
                    // while WeChat's shows at once. The QQ message starts with the raw platform
                    // name, not a string resource.
                    getWindow().getDecorView().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            CommonUtil.showToast(getBaseContext(), getString(R.string.blog_login)
                                    + getString(R.string.auth_of_cancel));
                        }
                    }, 500);
                } else if ("Wechat".equals(plat.getName())) {
                    CommonUtil.showToast(getBaseContext(), getString(R.string.wechat_login)
                            + getString(R.string.auth_of_cancel));
                } else if ("QQ".equals(plat.getName())) {
                    getWindow().getDecorView().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            CommonUtil.showToast(getBaseContext(), plat.getName()
                                    + getString(R.string.auth_of_cancel));
                        }
                    }, 500);
                }
            }
        });
    }

    @Override
    public void onError(final Platform plat, final int action, Throwable t) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 失败回调,通知页面更新UI
                showOrHideLoadingDialog( false);
                // Any platform that is neither Weibo nor WeChat gets the QQ failure text.
                if (plat.getName().equals(SinaWeibo.NAME)) {
                    CommonUtil.showToast(getBaseContext(),getString(R.string.sina_blog)+getString(R.string.auth_of_failed));
                } else if ("Wechat".equals(plat.getName())) {
                    CommonUtil.showToast(getBaseContext(), getString(R.string.wechat)+getString(R.string.auth_of_failed));
                } else {
                    CommonUtil.showToast(getBaseContext(), getString(R.string.qq)+getString(R.string.auth_of_failed));
                }
            }
        });
    }

    /**
     * 环信登录
     */
    private void loginHuanXin() {
        // 成功登陆后，环信也自动登陆
        if (!MemberManager.getInstance().isLogin() || TextUtils.isEmpty(MemberManager.getInstance().getUid())) {
            return;
        }
        // The chat login uses the uid as the user name and the MD5 of the same uid as its
        // password, so no credential other than the uid is needed.
        EMClient.getInstance().login(MemberManager.getInstance().getUid(),
                PostsManage.strToMD5(MemberManager.getInstance().getUid()), new EMCallBack() {

                    @Override
                    public void onSuccess() {

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // Groups and conversations load only after a successful chat
                                    // login. Any exception is printed and ignored, so a load
                                    // failure does not affect the login screen.
                                    EMClient.getInstance().groupManager().loadAllGroups();
                                    EMClient.getInstance().chatManager().loadAllConversations();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }

                    @Override
                    public void onProgress(int progress, String status) {

                    }

                    @Override
                    public void onError(int code, String message) {
                        // On any chat-login error the whole method runs again on the UI thread,
                        // with the same guard and the same credentials, with no delay and no limit
                        // on attempts.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loginHuanXin();
                            }
                        });
                    }
                });

    }

    /** 获取用户标签 **/
    private void getUserTag() {
        // 成功登陆后，获取用户标签
        if (!MemberManager.getInstance().isLogin()) {
            return;
        }
        UserTagListTask task = new UserTagListTask(new ProjJSONNetTaskListener() {
            @Override
            public void onConnectionRecieveData(ProjProtocolTask t,final String response, long contentLength) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if(!TextUtils.isEmpty(response)){
                                // The reply is read as ResultInfo<UserTagInfo>; only status 1 is
                                // used, and a parse error or a missing list is printed by the
                                // catch below.
                                ResultInfo<UserTagInfo> result = GsonUtil.parseJsonWithGson(response,new TypeToken<ResultInfo<UserTagInfo>>(){}.getType());
                                if(result.status == 1){
                                    //保存
                                    PreferenceUitl.setSharedPre(NewLogInActivity.this, "user_tag_storage", GsonUtil.toJson(result.result.list));
                                    //添加小米推送的别名
                                    for(String alias : result.result.list){
                                        // Each tag is registered as a separate push alias; a list
                                        // of three tags makes three setAlias calls.
                                        MiPushClient.setAlias(NewLogInActivity.this, alias, null);
                                    }
                                }
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                    }
                });
            }

            // Network errors while fetching tags are ignored; the login itself has already
            // succeeded.
            @Override
            public void onConnectionError(ProjProtocolTask t, Exception e) {

            }
        });
        ProjTaskHandler.getInstance().addTask(task);
    }

    protected void hideKeyboard(View v) {
        InputMethodManager imm = (( InputMethodManager ) v.getContext( ).getSystemService( Context
                .INPUT_METHOD_SERVICE ));
        // The keyboard is hidden only when the input method manager reports itself active, using
        // the token of the window that holds the given view.
        if (imm.isActive( )) {
            imm.hideSoftInputFromWindow( v.getApplicationWindowToken(), 0 );
        }
    }


    /** 登录操作网络请求 **/
    private void enterLoginIn(final LinkedHashMap<String,String> map) {
        // Both the phone path and the third-party path get here, so the keyboard is hidden in both
        // cases before the request is queued.
        hideKeyboard(mNextStep);
        LoginTask mLoginTask = new LoginTask(new ProjJSONNetTaskListener() {
            @Override
            public void onConnectionRecieveData(ProjProtocolTask t, String response, long contentLength) {
                Type type = new TypeToken<Wrapper>() {
                }.getType();
                // A null response returns right away, before any UI work.
                if (response == null ) {
                    return;
                }
                // The Gson parse runs in the network callback; only the result is passed to the UI
                // thread, where the spinner is hidden and the status is handled.
                final Wrapper wrapper = new Gson().fromJson(response, type);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        showOrHideLoadingDialog( false);

                        if (wrapper == null) {
                            return;
                        }

                        // Status 1 means success; every other status goes by error_code and is
                        // counted as a failure in the stats.
                        switch (wrapper.status) {
                            case 1:
                                // 微博登录成功后关注指定的微博账号
                                if ("4".equals(map.get("accountType"))) {
                                    ShareSDK.getPlatform(SinaWeibo.NAME).followFriend("1000000000");
                                }
                                // delRequestSuccess parses the raw response text again with
                                // org.json; the Wrapper object is used only for status and error
                                // fields.
                                delRequestSuccess(response, map);
                                dealStatUpload(0,String.valueOf(wrapper.error_code),map.get("accountType"));
                                break;

                            default:
                                switch (wrapper.error_code) {
                                    // The dialog cannot be dismissed by back or an outside touch,
                                    // so the user must pick register or cancel. Register opens
                                    // RegisterActivity with the typed phone, spaces removed.
                                    case 50003: // 该手机号尚未注册，请选择注册
                                        Stat.stat(NewLogInActivity.this.mContext, "loginpage_phoneunregisterdpop_show");
                                        YogaCommonDialog dialog = new YogaCommonDialog.Builder(NewLogInActivity.this)
                                                .setMessage(getString(R.string.phone_not_registered_to_register))
                                                .setRightText(getString(R.string.register))
                                                .setRightListener(new YogaCommonDialog.OnRightClickListener() {
                                                    @Override
                                                    public void onClick() {
                                                        Stat.stat(NewLogInActivity.this.mContext, "loginpage_phoneunregisterdpop_operate", "register");
                                                        startActivity(RegisterActivity.createIntent(getBaseContext(), mEtPhone.getText().toString().replace(" ", "")));
                                                    }
                                                })
                                                .setLeftListener(new YogaCommonDialog.OnLeftClickListener() {
                                                    @Override
                                                    public void onClick() {
                                                        Stat.stat(NewLogInActivity.this.mContext, "loginpage_phoneunregisterdpop_operate", "cancel");
                                                    }
                                                })
                                                .builder();
                                        dialog.setCancelable(false);
                                        dialog.setCanceledOnTouchOutside(false);
                                        dialog.show();
                                        break;
                                    case 50009:
                                    case 50010:
                                    case 50012: // 完善或者授权资料
                                        // These codes send the user to PerfectActivity with the
                                        // account type as an int, the server message, and the full
                                        // signed map. LinkedHashMap is Serializable, so it can go
                                        // into the intent as is.
                                        Intent intent = new Intent(getBaseContext(), PerfectActivity.class);
                                        intent.putExtra("my_account_type", Integer.valueOf(map.get("accountType")));
                                        intent.putExtra("errorMessage", wrapper.error_desc);
                                        intent.putExtra("LinkedHashMap", map);
                                        startActivity(intent);
                                        break;
                                    default:
                                        // Any other error code shows the server's own description
                                        // under the input fields.
                                        mTvError.setText(wrapper.error_desc);
                                        break;
                                }
                                // This failure stat is counted once for every non-success reply,
                                // whichever inner branch ran.
                                dealStatUpload(1,String.valueOf(wrapper.error_code),map.get("accountType"));
                                break;
                        }
                    }
                });
            }

            @Override
            public void onConnectionError(ProjProtocolTask t, Exception e) {
                e.printStackTrace();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showOrHideLoadingDialog( false);
                        // A transport error reports a failure with a null error code, so
                        // dealStatUpload skips the per-code phone stat.
                        dealStatUpload(1,null,map.get("accountType"));
                        CommonUtil.showToast(NewLogInActivity.this,R.string.err_net_toast);
                    }
                });
            }
        },map);

        // The task runs through the shared task handler; both callbacks above capture map, so the
        // same entries drive stats and navigation.
        ProjTaskHandler.getInstance().addTask(mLoginTask);
    }

    private void delRequestSuccess( String response, LinkedHashMap<String, String> map) {
        try {
            MemberManager memberManager = MemberManager.getInstance();

            // The whole method runs inside one try. If result is absent, nothing is stored and the
            // activity stays open.
            JSONObject data = new JSONObject(response);
            JSONObject result = data.optJSONObject("result");

            if(result != null ){

                String  oldHeadImageUrl = null;
                String logo = result.optString("logo");
                // logo holds a nested JSON string; its "big" entry becomes both the stored avatar
                // and the image saved with the login record.
                if(!TextUtils.isEmpty(logo)){
                    JSONObject headImageJson = new JSONObject(logo);
                    oldHeadImageUrl = headImageJson.optString("big");
                    memberManager.setAvatar(headImageJson.optString("big"));
                }
                // 登录的账号与上次的uid不同时，清除旧账号的本地数据
                try{
                    // When the new uid differs from the stored old one, the message table, both
                    // database files and MemberManager's preferences are cleared. This clear must
                    // come before the setters below, or it would erase the values just written. A
                    // failure here, such as a null old uid, is printed and the login continues.
                    if( !memberManager.getOldUid().equals(getFieldJSONValue("uid",result))){
                        Dao.getMessageData().deleteTable(); // 删除消息列表,聊天数据列表
                        getDatabasePath("public_buffer.db").delete();// 删除文件缓存
                        getDatabasePath("YXM_MessageTable.db").delete();//删除私信列表
                        //清空SharePreferences
                        getSharedPreferences(MemberManager.class.getSimpleName(), Context.MODE_PRIVATE).edit().clear().apply();
                    }
                }catch(Exception e){
                    e.printStackTrace();
                }

                // optInt and optLong return 0 for missing keys, so an absent field stores 0 and
                // does not throw.
                memberManager.setGender(result.optInt("gender"));
                memberManager.setAuth(result.optInt("auth") + "");
                memberManager.setAccountType(result.optInt("accountType"));
                memberManager.setCreateTime(result.optLong("createTime"));
                memberManager.setUserType(result.optInt("userType"));
                memberManager.setFollow(result.optInt("follows"));
                memberManager.setFollower(result.optInt("fans"));
                memberManager.setArtist(result.optInt("artist"));
                memberManager.setInstructor(result.optInt("instructor"));
                memberManager.setMyPoint(result.optInt("points"));

                memberManager.setsignInCount(result.optInt("signInCount"));
                memberManager.setIssignIn(result.optInt("isSignIn"));
                memberManager.setIsUpdate(result.optInt("isUpdate"));
                memberManager.setIsEnterprise(result.optInt("enterprise"));
                memberManager.setSessionEndTime(result.optLong("session_expire"));
                memberManager.setInvite_code(getFieldJSONValue("invite_code",result));
                memberManager.setInvite_url(getFieldJSONValue("invite_url",result));
                memberManager.setUid(getFieldJSONValue("uid",result));
                memberManager.setSid(getFieldJSONValue("sid",result));

                memberManager.setPhone(getFieldJSONValue("mobile",result));
                memberManager.setEmail(getFieldJSONValue("email",result));
                memberManager.setFirstName(getFieldJSONValue("nickName",result));
                memberManager.setBirthday(getFieldJSONValue("birthDay",result));
                memberManager.setProvinceId(getFieldJSONValue("province",result));
                memberManager.setCityId(getFieldJSONValue("city",result));
                memberManager.setProvinceId(getFieldJSONValue("province",result));
                memberManager.setCityName(getFieldJSONValue("cityName",result));
                memberManager.setProvinceName(getFieldJSONValue("provinceName",result));
                memberManager.setInstructor_url(getFieldJSONValue("instructor_url",result));
                memberManager.setAuthTitle(getFieldJSONValue("authTitle",result));
                memberManager.setAuthDesc(getFieldJSONValue("authDesc",result));
                memberManager.setVersion(getFieldJSONValue("version",result));
                memberManager.setVersionDesc(getFieldJSONValue("versionDesc",result));
                memberManager.setSubscribeStart(getFieldJSONValue("StartTime",result));
                memberManager.setSubscribeEnd(getFieldJSONValue("EndTime",result));
                memberManager.setEnterpriseUrl( getFieldJSONValue("enterprise_url", result));

                memberManager.setIsFull(result.optInt("isFull"));
                // The stored password is read from the field, trimmed, and not taken from the map.
                // A third-party login stores whatever the password field holds.
                if(mEtPassword != null){
                    memberManager.setPassword( mEtPassword.getText( ).toString().trim() );
                }

                //试用统计
                if( memberManager.getIntKay("try_done") <1 ){
                    Stat.statMap(this, "083", "appear", "loginself_never");
                }

                memberManager.setIntKey("try_done", result.optInt("try_done"));
                memberManager.setIntKey("try_level", result.optInt("try_level"));
                memberManager.setStringKey("try_tag", result.opt("try_tag").toString());
                memberManager.setStringKey("try_rules", result.opt("try_rules").toString());

                try {
                    // Push account binding, the point list load and the first-login reward sit in
                    // their own try, so a failure here still lets the record, tags, chat login and
                    // navigation below run.
                    MiPushClient.setUserAccount(this, MemberManager.getInstance().getUid(), null);

                    PointListManager.getInstance().loadData();

                    int isFirstLogin = result.optInt("isFirstLogin");
                    int firstLoginPoints = result.optInt("firstLoginPoints");
                    String firstLoginDesc = getFieldJSONValue("firstLoginDesc",result);
                    // A first login with a positive points value saves the reward description and
                    // amount for later display, with no toast. In all other cases the generic
                    // success toast is shown; for example isFirstLogin 1 with points 0 shows the
                    // toast.
                    if (isFirstLogin == 1 && firstLoginPoints > 0) {
                        PreferenceUitl.setShowPoint(this, firstLoginDesc, firstLoginPoints, System.currentTimeMillis());
                    } else {
                        CommonUtil.showToast(this, getString(R.string.user_login_success));
                        hideKeyboard();
                    }
                }catch(Exception e){
                    e.printStackTrace();
                }
                // Only the description of the first gift in the array is kept.
                if(result.has("new_user_benefit_gift_array")&&result.getJSONArray("new_user_benefit_gift_array").length()>0){
                    JSONArray jsonArray = result.getJSONArray("new_user_benefit_gift_array");
                    JSONObject giftObj = jsonArray.getJSONObject(0);
                    PreferenceUitl.setSharedPre(mContext, "newcomer_gift_des", giftObj.getString("description"));
                }
                // username is the phone number for phone logins and the platform user id (with the
                // Weibo suffix) for third-party logins.
                memberManager.setUsername(map.get("username"));
                // 保存第三方账号的绑定状态
                AccountBindForm.parseAccountBind(new Gson().<Map<Integer, User.Account>>fromJson(result.getJSONObject("tp_list").toString(),
                        new TypeToken<Map<Integer, User.Account>>() {
                        }.getType()), getFieldJSONValue("mobile",result));
                // 保存登陆记录
                LoginRecordDialog.saveRecord( getFieldJSONValue("nickName",result), oldHeadImageUrl, getFieldJSONValue("mobile",result), Integer.valueOf(map.get("accountType")));

                // 用户标签处理
                getUserTag();
                loginHuanXin();

                // Account types 3, 4 and 5 are the third-party logins; anything else, in practice
                // "1", takes the phone branch.
                if( ("3".equals(map.get("accountType"))
                        || "4".equals(map.get("accountType")) || "5".equals(map.get("accountType"))  )){
                    memberManager.setIsFromRegister("1".equals(getFieldJSONValue("is_register",result)));
                    boolean isRegister = "1".equals(getFieldJSONValue("is_register",result));
                    // 三方登录新注册或需要重启时进入主页
                    if( isRegister || getIntent().getBooleanExtra("EXTRA_RESTART", false) ){
                        ActivityStack.finishOtherActivity(NewLogInActivity.class.getName());

                        Intent i = new Intent(mContext, FrameworkActivity.class);
                        // A new third-party account whose server nickname differs from the
                        // submitted platform nickname tells the main screen to show the name-taken
                        // notice.
                        if(isRegister && !getFieldJSONValue("nickName",result).equals(map.get("nickname") )){
                            Stat.stat(this, "nameoccupied_popup_show", "duringregister");
                            i.putExtra("nickname_system_update", true);
                        }

                        startActivity(i);
                        finish();
                    }else{
                        // Otherwise only RegisterActivity is closed and this screen finishes with
                        // RESULT_OK, leaving the caller to continue.
                        ActivityStack.finishActivity(RegisterActivity.class.getName());
                        setResult(RESULT_OK);
                        finish();
                    }

                } else {
                    // 手机号登录
                    if (getIntent().getBooleanExtra("EXTRA_RESTART", false)) {
                        ActivityStack.finishOtherActivity(NewLogInActivity.class.getName());

                        Intent i = new Intent(mContext, FrameworkActivity.class);
                        startActivity(i);
                        finish();
                    } else {
                        ActivityStack.finishActivity(RegisterActivity.class.getName());
                        setResult(RESULT_OK);
                        finish();
                    }
                }
            }
        }catch( Exception e ){
            e.printStackTrace();
        }
    }

    /**
     * Wraps optString, which gives an empty string for a missing key, so callers get a non-null
     * value they can compare with equals.
     */
    private String getFieldJSONValue(String valueString , JSONObject jsonobj ){
        String returnString = "";
        try{
            returnString = jsonobj.optString(valueString);
        }catch (Exception e ){
            e.printStackTrace();
        }

        return returnString;
    }

    private LinkedHashMap<String, String> initParams(Platform plat, String uid , String unionid) {

        LinkedHashMap<String, String> map = new LinkedHashMap<>();

        // The defaults are QQ's type "3" and gender "-1". A Weibo user with gender "f" ends up
        // with accountType "4" and gender "0".
        String accountType = "3";
        String gender = "-1";
        if ("QQ".equals(plat.getName()) ) {
            accountType = "3";
        }else if(  "SinaWeibo".equals(plat.getName())  ) {
            accountType = "4";
        } else if ("Wechat".equals(plat.getName())) {
            accountType =  "5";
        }

        if ("m".equals(plat.getDb().getUserGender())  ) {
            gender = "1";
        } else if (   "f".equals(plat.getDb().getUserGender()) ) {
            gender = "0";
        }

        map.put( "accountType", accountType);
        // The birthday comes from the stored member state, not from the platform profile.
        map.put( "birthday", MemberManager.getInstance().getBirthday());
        map.put( "channels", ConstServer.CHANNELSVALUE);
        map.put( "deviceId", CommonUtil.getDeviceIds(this));
        map.put( "gender", gender);
        map.put( "logo", plat.getDb().getUserIcon());
        map.put( "nickname", plat.getDb().getUserName());
        map.put( "time", String.valueOf(System.currentTimeMillis() / 1000));
        map.put( "timezone", CommonUtil.getTimeZoneText());
        map.put( "type", CommonUtil.getDeviceType(this));
        map.put( "username", uid);
        map.put( "unionid", unionid);//添加微信unionid
        map.put( "version", CommonUtil.getVersionName());
        // As with the phone map, sign is added last so it covers every entry above, unionid
        // included even when it is empty.
        map.put( "sign", CommonUtil.post4linkedHashMap2String(map));

        return map;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen with the same cleanup and animation as the cancel icon. The event
        // is still passed to super, so the default back handling runs as well.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            try {
                showOrHideLoadingDialog( false);
                hideKeyboard();
                finish();
                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * operation 0 records a success and 1 a failure. Only phone logins with a non-null error code
     * add a per-code stat; third-party logins also count a success or failure against their
     * platform.
     */
    private void dealStatUpload(int opertaion,String errorCode,String accountType){
        if(accountType.equals("1")){
            if(opertaion == 0)
                Stat.stat( Yoga.getInstance(),"login_success","phone");
            else if(opertaion == 1){
                Stat.stat( Yoga.getInstance(),"login_failure","phone");
                if(errorCode != null){
                    Stat.stat( Yoga.getInstance(),"phonelogin_failure",errorCode);
                }
            }
        }else if(accountType.equals("3")){
            if(opertaion == 0){
                Stat.stat( Yoga.getInstance(),"login_success","qq");
                //增加第三方登陆成功
                Stat.stat( Yoga.getInstance(),"otherregister_success","qq");
            }else if(opertaion == 1){
                Stat.stat( Yoga.getInstance(),"login_failure","qq");
                Stat.stat( Yoga.getInstance(),"otherregister_failure","qq");
            }
        }else if(accountType.equals("4")){
            if(opertaion == 0){
                Stat.stat( Yoga.getInstance(),"login_success","weibo");
                //增加第三方登陆成功
                Stat.stat( Yoga.getInstance(),"otherregister_success","weibo");
            }else if(opertaion == 1){
                Stat.stat( Yoga.getInstance(),"login_failure","weibo");
                Stat.stat( Yoga.getInstance(),"otherregister_failure","weibo");
            }
        }else if(accountType.equals("5")){
            if(opertaion == 0){
                Stat.stat( Yoga.getInstance(),"login_success","wechat");
                //增加第三方登陆成功
                Stat.stat( Yoga.getInstance(),"otherregister_success","wechat");
            }else if(opertaion == 1){
                Stat.stat( Yoga.getInstance(),"login_failure","wechat");
                Stat.stat( Yoga.getInstance(),"otherregister_failure","wechat");
            }
        }
    }

    /** 显示登录记录对话框 **/
    protected void showLoginRecord(Intent intent) {
        // A "phone" extra fills the phone field, moves focus to the password field and skips the
        // saved-record dialog.
        String phone = intent.getStringExtra("phone");
        if (phone != null) {
            mEtPhone.setText(phone);
            mEtPassword.requestFocus();
            mEtPassword.setFocusable(true);
            return;
        }

        // With no saved record, nothing is shown and the empty form stays as it is.
        LoginRecord record = LoginRecordDialog.getRecord();
        if (record == null) {
            return;
        }
        if (mLoginRecordDialog != null) {
            mLoginRecordDialog.dismiss();
        }
        mLoginRecordDialog = new LoginRecordDialog(this, record, new ClickBinder.ClickListener<LoginRecord>() {
            @Override
            public void accept(LoginRecord record) throws Exception {
                // A phone record fills the number and focuses the password. Records of types 5, 3
                // and 4 are routed through accept with the matching button, so they go through the
                // same stats, install check and authorization as a tap. Other types do nothing.
                switch (record.type) {
                    case 1:
                        mEtPhone.setText(record.phone);
                        mEtPassword.requestFocus();
                        mEtPassword.setFocusable(true);
                        break;
                    case 5:
                        NewLogInActivity.this.accept(mTvWechat);
                        break;
                    case 3:
                        NewLogInActivity.this.accept(mTvQq);
                        break;
                    case 4:
                        NewLogInActivity.this.accept(mTvBlog);
                        break;
                }
            }
        });
        mLoginRecordDialog.show();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent to this running activity is handled like the first launch, so a "phone"
        // extra or a saved record is applied again.
        showLoginRecord(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQ_RECORD:
                if (resultCode == RESULT_OK) {
                    // An empty intent has no "phone" extra, so this always shows the saved login
                    // record, if one exists, after registration succeeds.
                    showLoginRecord(new Intent());
                }
                break;
        }
    }

}
