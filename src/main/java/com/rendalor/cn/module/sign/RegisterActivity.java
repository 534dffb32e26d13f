/*
 * Runs a sign-up screen that registers a user either by phone number plus SMS code or by
 * third-party authorization through ShareSDK (Sina Weibo, WeChat, QQ). Every click is routed
 * through RxView into accept. That method checks the space-stripped inputs, starts the 60-second
 * TimeCount and calls getVercode or checkVerCode; a passed code check opens SitePasswordActivity.
 * On the third-party path, authorizePlatform registers this activity as the
 * PlatformActionListener. onComplete builds signed parameters with initParams and sends them
 * through enterLoginIn, whose success goes to delRequestSuccess to store the profile in
 * MemberManager, fetch user tags, log in to chat and choose the next screen. Most network and SDK
 * callbacks switch to the UI thread with runOnUiThread before touching views.
 */
package com.rendalor.cn.module.sign;

import com.rendalor.h2.ui.sign.PerfectActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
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

import com.android.volley.VolleyError;
import com.rendalor.h2.ui.FrameworkActivity;
import com.rendalor.cn.R;
import com.rendalor.cn.Yoga;
import com.rendalor.cn.activity.NewLogInActivity;
import com.rendalor.cn.base.BasicActivity;
import com.rendalor.cn.common.JsonVolleyRequest;
import com.rendalor.cn.components.stat.Stat;
import com.rendalor.cn.components.widget.RxView;
import com.rendalor.cn.dao.ConstServer;
import com.rendalor.cn.dao.Dao;
import com.rendalor.cn.inter.VolleyPostListner;
import com.rendalor.cn.manager.MemberManager;
import com.rendalor.cn.manager.NetManager;
import com.rendalor.cn.manager.PointListManager;
import com.rendalor.cn.model.Wrapper;
import com.rendalor.cn.model.bean.AccountBindForm;
import com.rendalor.cn.model.bean.ResultInfo;
import com.rendalor.cn.model.bean.User;
import com.rendalor.cn.model.bean.UserTagInfo;
import com.rendalor.cn.netrequest.GetVercodeTask;
import com.rendalor.cn.netrequest.LoginTask;
import com.rendalor.cn.netrequest.UserTagListTask;
import com.rendalor.cn.utils.ActivityStack;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.utils.GsonUtil;
import com.rendalor.cn.utils.PostsManage;
import com.rendalor.cn.utils.PreferenceUitl;
import com.rendalor.cn.widget.PhoneNumberFormattingTextWatcher;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fensario.net.ordinal.ProjJSONNetTaskListener;
import com.fensario.net.ordinal.ProjProtocolTask;
import com.fensario.net.projtask.ProjTaskHandler;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.orhanobut.logger.Logger;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.io.File;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *  注册页
 */
public class RegisterActivity extends BasicActivity implements RxView.Consumer<View>, PlatformActionListener {
    /**
     * Holds the phone number as formatted by PhoneNumberFormattingTextWatcher. The code treats a
     * displayed length of 13 as a complete number, and strips spaces before requiring exactly 11
     * digits.
     */
    private EditText mPhoneText;
    private ImageView mClear;
    private EditText mVerCode;
    private Button mGetCodeButton;
    private Button mNextStep;
    private TextView mUserCase;
    private View mTvClickLogin;//跳转登录
    private TextView mTvBlog;
    private TextView mTvWechat;
    private TextView mTvQq;
    /**
     * Inline error line. It is cleared when either input field gains focus and before each
     * request, and set by the validators and by server error_desc values.
     */
    private TextView mTvError;
    /**
     * A new timer is created on each accepted get-code click. It is cancelled when the code
     * request fails and is cancelled and finished after a code check returns.
     */
    private TimeCount mTimeCount;//验证码倒计时

    /**
     * The phone extra set here is read back in onCreate to prefill the phone field.
     */
    public static Intent createIntent(Context context, String phoneNumber) {
        Intent intent = new Intent(context, RegisterActivity.class);
        intent.putExtra("phone", phoneNumber);
        return intent;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        assignViews();
        addListener();
        Stat.stat(this, "registerpage_show");
        Stat.stat(getApplicationContext(),"002");
        // Prefills the forwarded number and moves the cursor to its end, so typing continues after
        // the existing digits.
        if(getIntent().getStringExtra("phone")!=null){//不为空时填入手机号,并把光标移到末尾
            mPhoneText.setText(getIntent().getStringExtra("phone"));
            mPhoneText.setSelection(mPhoneText.getText().length());
        }
        // The result is set to OK before any user action, so a caller that started this screen for
        // a result sees RESULT_OK even when the user just backs out.
        setResult(RESULT_OK);
    }

    /**
     * Binds the views, hides the title bar's right-hand button and sends the back button's clicks
     * to the same accept handler as the other buttons.
     */
    private void assignViews() {
        mPhoneText = (EditText) findViewById(R.id.phone_text);
        mClear = (ImageView) findViewById(R.id.clear);
        mVerCode = (EditText) findViewById(R.id.ver_code);
        mGetCodeButton = (Button) findViewById(R.id.get_code_button);
        mNextStep = (Button) findViewById(R.id.next_step);
        mUserCase = (TextView) findViewById(R.id.user_case);
        mTvClickLogin = findViewById(R.id.tv_click_login);
        mTvBlog = (TextView) findViewById(R.id.tv_blog);
        mTvWechat = (TextView) findViewById(R.id.tv_wechat);
        mTvQq = (TextView) findViewById(R.id.tv_qq);
        mTvError = (TextView) findViewById(R.id.tv_error);
        TextView title = (TextView) findViewById(R.id.title);
        TextView tvRight = (TextView) findViewById(R.id.next);
        tvRight.setVisibility(View.GONE);
        RxView.clicks(findViewById(R.id.back)).subscribe(this);
        title.setText(getString(R.string.sign_up));
    }

    /**
     * Wires every clickable view to accept and adds watchers that keep the clear icon, the
     * get-code button and the next-step state in step with the input.
     */
    private void addListener() {
        RxView.clicks(mNextStep).subscribe(this);
        RxView.clicks(mUserCase).subscribe(this);
        RxView.clicks(mGetCodeButton).subscribe(this);
        RxView.clicks(mClear).subscribe(this);
        RxView.clicks(mTvClickLogin).subscribe(this);
        RxView.clicks(mTvBlog).subscribe(this);
        RxView.clicks(mTvWechat).subscribe(this);
        RxView.clicks(mTvQq).subscribe(this);

        // The formatting watcher is added before the state watcher below, so the length checks
        // there see the formatted text with spaces.
        mPhoneText.addTextChangedListener(new PhoneNumberFormattingTextWatcher(mPhoneText));
        mPhoneText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mTvError.setText("");
                }
            }
        });

        mVerCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mTvError.setText("");
                }
            }
        });
        // Shows the clear icon only while the phone field has text, and enables the get-code
        // button only at exactly 13 displayed characters.
        mPhoneText.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                mClear.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the field itself rather than the callback's CharSequence; for a full
                // number "123 4567 8901" the length is 13 and the button turns on.
                mGetCodeButton.setEnabled(mPhoneText.getText().length() == 13);
            }
        });

        mVerCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Only the selected (highlighted) state changes, not enabled, so next step stays
                // clickable; accept checks the inputs again before sending anything.
                mNextStep.setSelected(mPhoneText.getText().length() >= 13 && mVerCode.getText().length() > 0);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * Single click handler for all subscribed views. It branches on the view id, and each branch
     * records a Stat event before acting.
     */
    @Override
    public void accept(View v) throws Exception {
        switch (v.getId()) {
            case R.id.back:
                // Any view in this window can be passed to hideKeyboard, because only its window
                // token is used.
                hideKeyboard(mGetCodeButton);
                this.finish();
                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
                break;
            case R.id.tv_blog:
                Stat.stat(this,"register_thirdparty_click","weibo");
                authorizePlatform(1);
                break;
            case R.id.tv_wechat:
                Stat.stat(this,"register_thirdparty_click","wechat");

                // WeChat authorization needs the WeChat client installed; without it only a toast
                // is shown and no authorization starts.
                if (!CommonUtil.isInstallWx(this))
                    CommonUtil.showToast(this, R.string.err_install_wx);
                else
                    authorizePlatform(2);
                break;
            case R.id.tv_qq:
                Stat.stat(this,"register_thirdparty_click","qq");
                authorizePlatform(3);
                break;
            case R.id.clear:
                mPhoneText.setText("");
                break;
            case R.id.get_code_button:
                Stat.stat(this,"register_getcode_click");
                // Removes the formatting spaces, so "123 4567 8901" becomes "12345678901", the
                // 11-digit form that phoneUnavailable accepts.
                String temp = mPhoneText.getText().toString().replace(" ", "");
                if (!phoneUnavailable(temp)) {
                    if (NetManager.getInstance().isOpenNetWork()) {
                        // The countdown starts before the request is sent, so the button is
                        // unclickable during the request. getVercode cancels the timer and
                        // restores the button if the request fails.
                        mTimeCount = new TimeCount(60000, 1000);
                        mTimeCount.start();
                        mTvError.setText("");
                        getVercode(temp);
                    } else {
                        CommonUtil.showToast(this, R.string.err_net_toast);
                    }
                }
                break;
            case R.id.next_step:
                Stat.stat(this,"phoneregister_next_click");
                String phoneMumber = mPhoneText.getText().toString().replace(" ", "");
                String verCode = mVerCode.getText().toString().replace(" ", "");
                // Both validators write their own message into mTvError. Because of the
                // short-circuit, a bad phone number hides any code error.
                if (phoneUnavailable(phoneMumber) || codeUnavailable(verCode)) {
                    return;
                }
                Stat.stat(this,"phoneregister_next_success");
                hideKeyboard(mGetCodeButton);
                mTvError.setText("");
                // The verification result arrives asynchronously; on success checkVerCode opens
                // the password step.
                checkVerCode(phoneMumber, verCode);
                break;
            case R.id.user_case:
                // Opens the terms page in an external viewer. NEW_TASK lets it start as its own
                // task.
                Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.terms.example/cntos_1.html"));
                it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(it);
                break;
            case R.id.tv_click_login:
                Stat.stat(this,"register_bottomlogin_click");
                Intent intent=new Intent(getBaseContext(),NewLogInActivity.class);
                // Forwards EXTRA_RESTART so the login screen gets the same restart flag that
                // delRequestSuccess checks here.
                intent.putExtra("EXTRA_RESTART",getIntent().getBooleanExtra("EXTRA_RESTART",false));
                startActivity(intent);
                break;
        }
    }

    /**
     * Returns true and shows an error when the number is unusable. Only the length is checked: ""
     * shows the enter-phone message, 10 digits show the count error, and any 11 characters return
     * false.
     */
    private boolean phoneUnavailable(String phone) {
        if (phone.length() == 0) {
            mTvError.setText(R.string.please_enter_the_phone_number);
        } else if (phone.length() != 11) {
            mTvError.setText(R.string.err_phone_number_count);
        } else {
            return false;
        }
        return true;
    }

    /**
     * Only an empty code is rejected here; the server decides whether the code is correct.
     */
    private boolean codeUnavailable(String code) {
        if (code.length() == 0) {
            mTvError.setText(R.string.please_enter_the_ver_code);
            return true;
        }
        return false;
    }

    /*
    平台授权登录
     */
    private void authorizePlatform(int mLoginType) {
        // Without a network no authorization starts, so the loading dialog is never shown.
        if (!NetManager.getInstance().isOpenNetWork()) {
            CommonUtil.showToast(this, R.string.err_net_toast);
            return;
        }
        // Weibo is the starting value, so any type other than 1, 2 or 3 falls back to Weibo.
        Platform platform = ShareSDK.getPlatform(SinaWeibo.NAME);
        if (mLoginType == 1) {
            platform = ShareSDK.getPlatform(SinaWeibo.NAME);
        } else if (mLoginType == 2) {
            platform = ShareSDK.getPlatform(Wechat.NAME);
        } else if (mLoginType == 3) {
            platform = ShareSDK.getPlatform(QQ.NAME);
        }
        // Removing cookies and the stored account makes each attempt authorize again, so showUser
        // returns fresh user data instead of a cached login.
        ShareSDK.removeCookieOnAuthorize(true);
        platform.getDb().removeAccount();
        platform.SSOSetting(false);// SSO授权，传false默认是客户端授权
        platform.setPlatformActionListener(this);// 设置授权事件回调
        // Starts authorization and fetches the user profile. The outcome arrives through
        // onComplete, onCancel or onError, each of which switches to the UI thread.
        platform.showUser(null);// 授权并获取用户信息
        // The dialog stays up until one of the three callbacks, or the login request they start,
        // hides it.
        showOrHideLoadingDialog(true);
    }


    /**
     * 平台授权回调
     */
    @Override
    public void onComplete(final Platform plat, final int action, final HashMap<String, Object> res) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (plat.getName().equals(SinaWeibo.NAME)) { // 如果新浪微博取消授权，回调onComplete(6)
                    // This action comes from the followFriend call made after a Weibo login
                    // succeeds. It is not a new authorization, so the dialog is hidden and no
                    // second login is sent.
                    if (action == Platform.ACTION_FOLLOWING_USER) {
                        showOrHideLoadingDialog(false);
                        return;
                    }
                    CommonUtil.showToast(getBaseContext(), getString(R.string.sina_blog) + getString(R.string.auth_of_success));
                    String uid;
                    if (plat.getDb().getPlatformNname().contains(SinaWeibo.NAME)) {
                        uid = plat.getDb().getUserId() + "@sina.com";
                    } else {
                        uid = plat.getDb().getUserId();
                    }
                    enterLoginIn(initParams(plat, uid, ""));
                } else {
                    if ("Wechat".equals(plat.getName()))
                        CommonUtil.showToast(getBaseContext(), getString(R.string.wechat) + getString(R.string.auth_of_success));
                    else
                        CommonUtil.showToast(getBaseContext(), getString(R.string.qq) + getString(R.string.auth_of_success));
                    String unionId;
                    String uid;
                    if (plat.getDb().getPlatformNname().contains(SinaWeibo.NAME)) {
                        uid = plat.getDb().getUserId() + "@sina.com";
                    } else {
                        uid = plat.getDb().getUserId();
                    }
                    // Only WeChat supplies a unionid; QQ sends an empty unionid.
                    if (plat.getDb().getPlatformNname().contains(Wechat.NAME)) {
                        unionId = plat.getDb().get("unionid");
                    } else {
                        unionId = "";
                    }
                    enterLoginIn(initParams(plat, uid, unionId));
                }
                // Keeps the loading dialog visible while enterLoginIn's request runs; that
                // request's callbacks hide it.
                showOrHideLoadingDialog(true);
            }
        });
    }

    @Override
    public void onCancel(final Platform plat, int action) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showOrHideLoadingDialog(false);
                if ("SinaWeibo".equals(plat.getName()))//如果新浪微博取消授权，回调onComplete(6)
                {
                    getWindow().getDecorView().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            CommonUtil.showToast(getBaseContext(), getString(R.string.blog_login) + getString(R.string.auth_of_cancel));
                        }
                    }, 500);
                } else if ("Wechat".equals(plat.getName())) {
                    CommonUtil.showToast(getBaseContext(), getString(R.string.wechat_login) + getString(R.string.auth_of_cancel));
                } else if ("QQ".equals(plat.getName())) {
                    getWindow().getDecorView().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            CommonUtil.showToast(getBaseContext(), plat.getName() + getString(R.string.auth_of_cancel));
                        }
                    }, 500);
                }
            }
        });
    }

    @Override
    public void onError(final Platform plat, int action, final Throwable t) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showOrHideLoadingDialog(false);
                if (plat.getName().equals(SinaWeibo.NAME)) {
                    CommonUtil.showToast(getBaseContext(), getString(R.string.sina_blog) + getString(R.string.auth_of_failed));
                } else if ("Wechat".equals(plat.getName())) {
                    CommonUtil.showToast(getBaseContext(), getString(R.string.wechat) + getString(R.string.auth_of_failed));
                } else {
                    CommonUtil.showToast(getBaseContext(), getString(R.string.qq) + getString(R.string.auth_of_failed));
                }
            }
        });
    }

    /**
     * 初始化请求参数
     */
    private LinkedHashMap<String, String> initParams(final Platform platform, String uid, String unionId) {
        LinkedHashMap<String, String> mParams = new LinkedHashMap<>();
        // Time is sent in whole seconds since the epoch.
        long timeData = System.currentTimeMillis() / 1000;
        String timeZone = CommonUtil.getTimeZoneText();
        // Account type codes used here: 3 QQ (also the default), 4 Weibo and 5 WeChat.
        // dealStatUpload also handles 1 for phone.
        String accountType = "3";
        String gender = "-1";

        if ("QQ".equals(platform.getName()))
            accountType = "3";
        else if ("SinaWeibo".equals(platform.getName()))
            accountType = "4";
        else if ("Wechat".equals(platform.getName()))
            accountType = "5";
        // Maps the SDK gender "m" to 1 and "f" to 0; anything else, including null, stays -1.
        if ("m".equals(platform.getDb().getUserGender()))
            gender = "1";
        else if ("f".equals(platform.getDb().getUserGender()))
            gender = "0";

        mParams.put("accountType", accountType);
        mParams.put("birthday", MemberManager.getInstance().getBirthday());
        mParams.put("channels", ConstServer.CHANNELSVALUE);
        mParams.put("deviceId", CommonUtil.getDeviceIds(this));
        mParams.put("gender", gender);
        mParams.put("logo", platform.getDb().getUserIcon());
        mParams.put("nickname", platform.getDb().getUserName());
        mParams.put("time", String.valueOf(timeData));
        mParams.put("timezone", timeZone);
        mParams.put("type", CommonUtil.getDeviceType(this));
        mParams.put("username", uid);
        // Always present in the map, as an empty string for platforms without a unionid.
        mParams.put("unionid", unionId);
        mParams.put("version", CommonUtil.getVersionName());
        // The signature is computed before the sign key is added, so it covers only the fields
        // above it.
        String sign = CommonUtil.post4linkedHashMap2String(mParams);
        mParams.put("sign", sign);
        return mParams;
    }


    /**
     * Sends the signed third-party login and routes the reply. Success goes to delRequestSuccess.
     * Three profile-incomplete codes open PerfectActivity with the whole parameter map. Other
     * errors show error_desc, and each outcome is recorded by dealStatUpload.
     */
    private void enterLoginIn(final LinkedHashMap<String, String> map) {
        hideKeyboard(mNextStep);//收起软件盘
        // Logs the whole request map, including the computed sign.
        Logger.json(new Gson().toJson(map));
        LoginTask mLoginTask = new LoginTask(new ProjJSONNetTaskListener() {
            @Override
            public void onConnectionRecieveData(ProjProtocolTask task, final String returnObj, long transfbytes) {
                // The reply is parsed on the network callback thread; only the finished Wrapper is
                // used inside the UI runnable.
                Type type = new TypeToken<Wrapper>() {
                }.getType();
                final Wrapper wrapper = new Gson().fromJson(returnObj, type);

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showOrHideLoadingDialog(false);
                        switch (wrapper.status) {
                            case 1://第三方登录成功
                                // Only after a Weibo login succeeds, the app follows a fixed
                                // account. That call returns through onComplete with
                                // ACTION_FOLLOWING_USER, which is ignored there.
                                if ("4".equals(map.get("accountType"))) {
                                    Platform platform = ShareSDK.getPlatform(SinaWeibo.NAME);
                                    platform.followFriend("2812091304");
                                }
                                // Profile storage and navigation run before the success statistic
                                // is recorded.
                                delRequestSuccess(returnObj, map);
                                dealStatUpload(0, String.valueOf(wrapper.error_code), map.get("accountType"));
                                break;
                            default:
                                switch (wrapper.error_code) {
                                    // These three server codes send the user to complete the
                                    // profile. The full signed map goes along as the LinkedHashMap
                                    // extra for the next request.
                                    case 50009:
                                    case 50010:
                                    case 50012:
                                        Intent intent = new Intent(getBaseContext(), PerfectActivity.class);
                                        // accountType is always one of "3", "4" or "5" from
                                        // initParams, so the Integer parse succeeds.
                                        intent.putExtra("my_account_type", Integer.valueOf(map.get("accountType")));
                                        intent.putExtra("errorMessage", wrapper.error_desc);
                                        intent.putExtra("LinkedHashMap", map);
                                        //跳转到完善资料页面
                                        startActivity(intent);
                                        break;
                                    default:
                                        CommonUtil.showToast(getBaseContext(), wrapper.error_desc);
                                        break;
                                }
                                // Failure statistics carry the server error code as text, for
                                // example "50012".
                                dealStatUpload(1, String.valueOf(wrapper.error_code), map.get("accountType"));
                                break;
                        }
                    }
                });

            }

            @Override
            public void onConnectionError(ProjProtocolTask task, Exception e) {
                e.printStackTrace();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showOrHideLoadingDialog(false);
                        // A connection error has no server code, so null is passed and no code
                        // statistic is sent.
                        dealStatUpload(1, null, map.get("accountType"));
                        ShowToast(getString(R.string.err_net_toast)); //显示网络错误
                    }
                });
            }
        }, map);

        // The request runs once ProjTaskHandler takes it from the queue; its callbacks run off the
        // UI thread.
        ProjTaskHandler.getInstance().addTask(mLoginTask);
    }


    //登录统计类型
    private void dealStatUpload(int mStatType, String errorCode, String accountType) {
        //登录失败,返回具体的错误代码
        if (accountType.equals("1"))//电话号码
        {
            if (mStatType == 0)
                Stat.stat(Yoga.getInstance(), "login_success", "phone");
            else if (mStatType == 1) {
                Stat.stat(Yoga.getInstance(), "login_failure", "phone");
                if (errorCode != null)
                    Stat.stat(Yoga.getInstance(), "phonelogin_failure", errorCode);
            }
        } else if (accountType.equals("3"))//qq
        {
            if (mStatType == 0) {
                Stat.stat(Yoga.getInstance(), "login_success", "qq");
                Stat.stat(Yoga.getInstance(), "otherregister_success", "qq");
            } else if (mStatType == 1) {
                Stat.stat(Yoga.getInstance(), "login_failure", "qq");
                Stat.stat(Yoga.getInstance(), "otherregister_failure", "qq");

            }
        } else if (accountType.equals("4"))//weibo
        {
            if (mStatType == 0) {
                Stat.stat(Yoga.getInstance(), "login_success", "weibo");
                Stat.stat(Yoga.getInstance(), "otherregister_success", "weibo");

            } else if (mStatType == 1) {
                Stat.stat(Yoga.getInstance(), "login_failure", "weibo");
                Stat.stat(Yoga.getInstance(), "otherregister_failure", "weibo");

            }
        } else if (accountType.equals("5"))//wechat
        {
            if (mStatType == 0) {
                Stat.stat(Yoga.getInstance(), "login_success", "wechat");
                Stat.stat(Yoga.getInstance(), "otherregister_success", "wechat");

            } else if (mStatType == 1) {
                Stat.stat(Yoga.getInstance(), "login_failure", "wechat");
                Stat.stat(Yoga.getInstance(), "otherregister_failure", "wechat");

            }
        }


    }

    /**
     * 登录或者注册成功后的返回，存储相关信息到数据库
     */
    private void delRequestSuccess(String returnObj, LinkedHashMap<String, String> map) {
        try {
            MemberManager memberManager = MemberManager.getInstance();
            JSONObject result = new JSONObject(returnObj).optJSONObject("result");
            if (result != null) {
                String avatar = null;
                // logo is itself a JSON string of image sizes; its "big" entry becomes both the
                // stored avatar and the avatar saved for the next login record.
                String logo = result.optString("logo");
                if (!TextUtils.isEmpty(logo)) {
                    JSONObject avatarObj = new JSONObject(logo);
                    avatar = avatarObj.optString("big");
                    memberManager.setAvatar(avatarObj.optString("big"));
                }
                String newUid = getFieldJSONValue("uid", result);
                String oldUid = memberManager.getOldUid();
                // When a different user signs in, the message table, two local database files and
                // the MemberManager preference file are cleared. This happens before the profile
                // fields below are written.
                if (!oldUid.equals(newUid)) {
                    Dao.getMessageData().deleteTable();
                    File file = this.getDatabasePath("public_buffer.db");
                    file.delete();
                    File file2 = this.getDatabasePath("YXM_MessageTable.db");
                    file2.delete();
                    SharedPreferences sp = getSharedPreferences("MemberManager", MODE_PRIVATE);
                    SharedPreferences.Editor edit = sp.edit();
                    edit.clear().apply();
                }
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
                memberManager.setInvite_code(getFieldJSONValue("invite_code", result));
                memberManager.setInvite_url(getFieldJSONValue("invite_url", result));
                memberManager.setUid(getFieldJSONValue("uid", result));
                memberManager.setSid(getFieldJSONValue("sid", result));
                memberManager.setPhone(getFieldJSONValue("mobile", result));
                memberManager.setEmail(getFieldJSONValue("email", result));
                memberManager.setFirstName(getFieldJSONValue("nickName", result));
                memberManager.setBirthday(getFieldJSONValue("birthDay", result));
                memberManager.setProvinceId(getFieldJSONValue("province", result));
                memberManager.setCityId(getFieldJSONValue("city", result));
                memberManager.setProvinceId(getFieldJSONValue("province", result));
                memberManager.setCityName(getFieldJSONValue("cityName", result));
                memberManager.setProvinceName(getFieldJSONValue("provinceName", result));
                memberManager.setInstructor_url(getFieldJSONValue("instructor_url", result));
                //证书
                memberManager.setAuthTitle(getFieldJSONValue("authTitle", result));
                memberManager.setAuthDesc(getFieldJSONValue("authDesc", result));

                //存储version
                memberManager.setVersion(getFieldJSONValue("version", result));
                memberManager.setVersionDesc(getFieldJSONValue("versionDesc", result));
                //已订阅的开始结束时间
                memberManager.setSubscribeStart(getFieldJSONValue("StartTime", result));
                memberManager.setSubscribeEnd(getFieldJSONValue("EndTime", result));
                memberManager.setEnterpriseUrl(getFieldJSONValue("enterprise_url", result));
                memberManager.setIsFull(result.optInt("isFull"));
                // Reads the stored try_done before the server value replaces it, so the
                // never-tried statistic is based on the earlier state.
                if (memberManager.getIntKay("try_done") < 1) {
                    Stat.statMap(getBaseContext(), "083", "appear", "loginself_never");
                }
                memberManager.setIntKey("try_done", result.optInt("try_done"));
                memberManager.setIntKey("try_level", result.optInt("try_level"));
                // The response must include try_tag and try_rules; opt returns null for a missing
                // key, and toString would then throw into the outer catch.
                memberManager.setStringKey("try_tag", result.opt("try_tag").toString());
                memberManager.setStringKey("try_rules", result.opt("try_rules").toString());
                //设置XMPUSH的唯一标示符,用于区别
                MiPushClient.setUserAccount(this, MemberManager.getInstance().getUid(), null);

                //加载积分
                PointListManager.getInstance().loadData();
                //首次登录操作
                int isFirstLogin = result.optInt("isFirstLogin");
                int firstLoginPoints = result.optInt("firstLoginPoints");
                String firstLoginDesc = getFieldJSONValue("firstLoginDesc", result);

                // The first-login reward is stored for later display only when isFirstLogin is 1
                // and points are above zero. For example isFirstLogin 1 with 0 points shows the
                // plain success toast instead.
                if (isFirstLogin == 1 && firstLoginPoints > 0) {
                    PreferenceUitl.setShowPoint(this, firstLoginDesc, firstLoginPoints, System.currentTimeMillis());
                } else {
                    CommonUtil.showToast(this, getString(R.string.user_login_success));
                    hideKeyboard();
                }
                //新人礼包描述存值
                if (result.has("new_user_benefit_gift_array") && result.getJSONArray("new_user_benefit_gift_array").length() > 0) {
                    JSONArray array = result.getJSONArray("new_user_benefit_gift_array");
                    JSONObject object = array.getJSONObject(0);
                    PreferenceUitl.setSharedPre(mContext, "newcomer_gift_des", object.getString("description"));
                }


                memberManager.setUsername(map.get("username"));
                // tp_list must be present as a JSON object; it is parsed into a map of bound
                // accounts keyed by integer together with the mobile number.
                AccountBindForm.parseAccountBind(new Gson().<Map<Integer, User.Account>>fromJson(result.getJSONObject("tp_list").toString(),
                        new TypeToken<Map<Integer, User.Account>>() {
                        }.getType()), getFieldJSONValue("mobile", result));
                //保存登录成功的账号，头像 用于下次登录显示
                LoginRecordDialog.saveRecord(getFieldJSONValue("nickName", result),
                        avatar,
                        getFieldJSONValue("mobile", result),
                        Integer.valueOf(map.get("accountType")));
                //获取用户tag
                getUserTag();
                loginHuanXin();
                // is_register "1" marks a newly created account; any other value, including a
                // missing field, counts as an existing account.
                memberManager.setIsFromRegister("1".equals(getFieldJSONValue("is_register", result)));
                boolean isFromRegister = "1".equals(getFieldJSONValue("is_register", result));
                // An existing account without the restart flag closes the login screen and this
                // one and returns RESULT_OK. A new registration or a restart clears all other
                // activities and opens FrameworkActivity.
                if (!isFromRegister && !getIntent().getBooleanExtra("EXTRA_RESTART", false)) {
                    ActivityStack.finishActivity(NewLogInActivity.class.getName());
                    setResult(RESULT_OK);
                    finish();
                } else {
                    ActivityStack.finishOtherActivity(RegisterActivity.class.getName());
                    Intent intent = new Intent(mContext, FrameworkActivity.class);
                    // If the server's nickname differs from the one sent, the name was replaced
                    // during registration, and the main screen is told to show the rename prompt.
                    if (isFromRegister && !getFieldJSONValue("nickName", result).equals(map.get("nickname"))) {
                        Stat.stat(this, "nameoccupied_popup_show", "duringregister");
                        intent.putExtra("nickname_system_update", true);
                    }
                    startActivity(intent);
                    finish();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 解析对应节点数值
     */
    private String getFieldJSONValue(String fieldID, JSONObject json) {
        String returnValue = "";
        try {
            returnValue = json.optString(fieldID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return returnValue;
    }

    /**
     * 获取短信验证码
     */
    private void getVercode(final String userName) {
        showOrHideLoadingDialog(true);
        GetVercodeTask task = new GetVercodeTask(new ProjJSONNetTaskListener() {

            @Override
            public void onConnectionRecieveData(ProjProtocolTask task, final String str, long transfbytes) {
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            Logger.json(str);
                            // The dialog is hidden before parsing, so a malformed reply caught
                            // below does not leave it on screen.
                            showOrHideLoadingDialog(false);
                            Wrapper wrapper = new Gson().fromJson(str, Wrapper.class);
                            if (wrapper.error_code == 0) {
                                mVerCode.requestFocus();
                                mVerCode.setFocusable(true);
                                Stat.stat(mContext, "register_getcode_success");
                                CommonUtil.showToast(mContext, R.string.ver_code_sail_text);
                            } else {
                                // Cancelling does not call onFinish, so the button text is reset
                                // by hand to the first-time label rather than the retry label.
                                if (mTimeCount != null) {
                                    mTimeCount.cancel();
                                }
                                mGetCodeButton.setClickable(true);
                                mGetCodeButton.setText(getResources().getString(R.string.get_ver_code));
                                if (wrapper.error_code == 4) {
                                    showHadRegister(userName);
                                } else {
                                    Stat.stat(mContext, "register_getcode_failure",String.valueOf(wrapper.error_code));
                                    mTvError.setText(wrapper.error_desc);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onConnectionError(ProjProtocolTask task, Exception e) {
                e.printStackTrace();
                RegisterActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showOrHideLoadingDialog(false);

                        if (mTimeCount != null) {
                            mTimeCount.cancel();
                        }
                        mGetCodeButton.setClickable(true);
                        mGetCodeButton.setText(getResources().getString(R.string.get_ver_code));
                        ShowToast(getString(R.string.err_net_toast)); //显示网络错误

                    }
                });
            }
        }, userName, "1");
        ProjTaskHandler.getInstance().addTask(task);
    }

    /**
     * 显示已注册过的弹窗
     */
    private void showHadRegister(final String phone) {
        HadRegisterDialog mHadRegisterDialog = new HadRegisterDialog(this, phone, new RxView.Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                //点击跳转到登录界面
                Intent intent = new Intent(mContext, NewLogInActivity.class);
                intent.putExtra("phone", phone);
                startActivity(intent);
                finish();
            }
        });
        mHadRegisterDialog.show();
    }


    /**
     * 验证短信验证码是否正确
     */
    private void checkVerCode(final String phone, String VerCode) {
        showOrHideLoadingDialog(true);
        JsonVolleyRequest.requestPost(getApplicationContext(), setParseCheckVerCode(phone, VerCode), ConstServer.getBaseAppUrl() + "/user/checkVerCode",
                1, new VolleyPostListner() {
                    @Override
                    public void volleyPostSuccess(int TaskID, JSONObject result) {
                        String errorInfo = "";
                        int mErrorCode;
                        try {
                            showOrHideLoadingDialog(false);
                            // Stops the countdown and calls onFinish directly, so the get-code
                            // button shows the retry label and is clickable again.
                            if (mTimeCount != null) {
                                mTimeCount.cancel();
                                mTimeCount.onFinish();
                            }
                            // The code field is emptied whatever the status, so after a rejected
                            // code the user must type it again.
                            mVerCode.setText("");
                            int status = result.getInt("status");
                            if (status == 1) {
                                // This activity stays open under the password step, so coming back
                                // returns to the emptied code field.
                                startActivity(SitePasswordActivity.createIntent(RegisterActivity.this, phone, getResources().getString(R.string.site_password), true));
                            } else if (status == 0) {
                                errorInfo = result.getString("error_desc");
                                mErrorCode = result.optInt("error_code");
                                Stat.stat(RegisterActivity.this, "phoneregister_next_failure", mErrorCode + "");
                                mTvError.setText(errorInfo);
                            }
                        } catch (JSONException e) {
                            // A reply without status or error_desc ends here; the loading dialog
                            // was already hidden first.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void volleyPostError(int TaskID, VolleyError error) {
                        // Only the error path switches to the UI thread here.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showOrHideLoadingDialog(false);
                                ShowToast(getString(R.string.err_net_toast)); //显示网络错误
                            }
                        });
                    }
                }, null, "checkVerCode");
    }

    /**
     * 生成请求参数
     *
     * @param userName 手机号
     * @param auchCode 验证码
     * @return 带签名的请求参数
     */
    private LinkedHashMap<String, String> setParseCheckVerCode(final String userName, String auchCode) {
        long timeDate = System.currentTimeMillis() / 1000;
        String timeZone = CommonUtil.getTimeZoneText();
        LinkedHashMap<String, String> mParams = new LinkedHashMap<String, String>();
        mParams.put("code", auchCode);
        mParams.put("time", "" + timeDate);
        mParams.put("timezone", timeZone);
        mParams.put("type", "1");
        mParams.put("username", userName);
        String sign = CommonUtil.post4linkedHashMap2String(mParams);
        mParams.put("sign", sign);

        MemberManager.getInstance().setPhone(userName);
        return mParams;
    }


    /**
     * 覆盖父类的实现,始终以 true 调用父类
     */
    @Override
    public void showNetErrDialog(boolean isFinish) {
        super.showNetErrDialog(true);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            hideKeyboard(mGetCodeButton);
            this.finish();
            overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 收起软件盘
     */
    protected void hideKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
        }
    }

    /**
     * Countdown that keeps the get-code button unclickable and shows the seconds left. onFinish
     * makes it clickable again with the retry label.
     */
    private class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            mGetCodeButton.setText(getString(R.string.again_test));
            mGetCodeButton.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            mGetCodeButton.setClickable(false);
            // For 42000 ms left this shows the again_to_get text, then "42", the second text and
            // ")"; the division rounds down.
            mGetCodeButton.setText(getResources().getString(R.string.again_to_get) + millisUntilFinished / 1000 + getString(R.string.second) + ")");
        }
    }


    /**
     * Logs in to the chat service with the uid as user and its MD5 as password, but only while
     * MemberManager reports a login. Success loads groups and conversations on the UI thread.
     * Failure calls this method again with no delay or attempt limit, as long as isLogin stays
     * true.
     */
    private void loginHuanXin() {
        if (MemberManager.getInstance().isLogin()) {
            EMClient.getInstance().login(MemberManager.getInstance().getUid(), PostsManage.strToMD5(MemberManager.getInstance().getUid()), new EMCallBack() {
                @Override
                public void onSuccess() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            EMClient.getInstance().groupManager().loadAllGroups();
                            EMClient.getInstance().chatManager().loadAllConversations();
                        }
                    });
                }

                @Override
                public void onError(int code, String error) {
                    //登录失败，重新尝试登录
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loginHuanXin();
                        }
                    });
                }

                @Override
                public void onProgress(int progress, String status) {

                }
            });
        }
    }


    /**
     * Fetches the user's tags while logged in, stores them as JSON under user_tag_storage and
     * registers each tag as a push alias. An empty reply or a connection error changes nothing,
     * and a reply with status 1 must carry a result list.
     */
    private void getUserTag() {
        if (MemberManager.getInstance().isLogin()) {
            UserTagListTask userTagTask = new UserTagListTask(new ProjJSONNetTaskListener() {
                @Override
                public void onConnectionRecieveData(ProjProtocolTask projProtocolTask, final String data, long transbytes) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (TextUtils.isEmpty(data)) {
                                return;
                            }
                            ResultInfo<UserTagInfo> response = (ResultInfo<UserTagInfo>) GsonUtil.parseJsonWithGson(data,new TypeToken<ResultInfo<UserTagInfo>>() {}.getType());
                            if (response.status == 1) {
                                PreferenceUitl.setSharedPre(getBaseContext(), "user_tag_storage", GsonUtil.toJson(response.result.list));
                                for (String str : response.result.list) {
                                    MiPushClient.setAlias(getBaseContext(), str, null);
                                }
                            }

                        }
                    });
                }

                @Override
                public void onConnectionError(ProjProtocolTask projProtocolTask, Exception e) {

                }
            });
            ProjTaskHandler.getInstance().addTask(userTagTask);

        }
    }

}
