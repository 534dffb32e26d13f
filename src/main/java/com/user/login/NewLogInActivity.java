/*
 * Signs a user in, either with an account name and password or with a Sina Weibo, WeChat or QQ
 * profile fetched through ShareSDK. Both paths build an ordered parameter map whose last entry is
 * a "sign" value computed from the entries before it. enterLoginIn queues that map as a LoginTask,
 * and the task's callbacks return to the UI thread. Platform results are posted through a Handler
 * into handleMessage, which reads the platform's stored profile and feeds it into the same
 * request. A successful reply is copied into the MemberManager singleton; the activity then either
 * opens the profile editor or logs into the chat service and finishes.
 */
package com.user.login;
import com.rendalor.cn.activity.EditInfoActivity;
import com.rendalor.cn.module.sign.FindPasswordActivity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.rendalor.h2.ui.FrameworkActivity;
import com.rendalor.cn.R;
import com.rendalor.cn.dao.ConstServer;
import com.rendalor.cn.dao.Dao;
import com.rendalor.cn.login.MemberManager;
import com.rendalor.cn.model.points.PointListManager;
import com.rendalor.cn.netrequest.BaseNetJsonTask;
import com.rendalor.cn.netrequest.LoginTask;
import com.rendalor.cn.stat.Stat;
import com.rendalor.cn.BasicActivity;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatOptions;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.OnMessageNotifyListener;
import com.easemob.chat.OnNotificationClickListener;
import com.fensario.net.ordinal.ProjJSONNetTaskListener;
import com.fensario.net.ordinal.ProjProtocolTask;
import com.fensario.net.projtask.ProjTaskHandler;
import com.fensario.net.utils.Logger;
import com.notification.receiver.MyConnectionListener;
import com.rendalor.cn.utils.PostsManage;
import com.taltarex.model.SettingSharedPreUtil;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.utils.PreferenceUitl;
import com.user.tool.NetManager;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener, text watcher, ShareSDK action listener and Handler
 * callback, so every event of the screen ends up in one of the methods below.
 */
public class NewLogInActivity extends BasicActivity implements View.OnClickListener, TextWatcher, PlatformActionListener, Handler.Callback {

    /**
     * Read directly in onClick and delRequestSuccess; the typed password is also what gets stored
     * in MemberManager after any successful login.
     */
    private EditText email, password;
    private Button login;
    private ImageView emileDelete, passwordDelete;
    private LinearLayout sina_login_li, weixin_login_li, qq_login_li;
    private TextView register, forget;
    ProgressDialog progressDialog;
    MemberManager mMemberManager;//用户管理类
    NetManager netManager;//网络管理类
    /**
     * Codes carried in Message.arg1 from the platform callbacks to handleMessage; a cancellation
     * is sent with the literal code 3.
     */
    public static final int LOGIN_SUCCESS = 1;//第三方登录成功后的返回值
    public static final int LOGIN_FAILED = 2;//第三方登录失败
    /**
     * Created lazily by initDialog and reused for every request, so at most one progress dialog
     * belongs to this activity.
     */
    ProgressDialog dialog;//对话框
    private Handler handler;//handler
    private ImageView back;
    /**
     * Static, so the flag is shared by all instances and outlives this activity; it is only
     * touched through the two accessors below.
     */
    public static boolean FIRST_LOGIN = false;
    HashMap<String, Object> bigdata;
    /**
     * Parameter map of the most recent login request; delRequestSuccess checks its "accountType"
     * to tell whether the login that just succeeded came from Sina.
     */
    private LinkedHashMap<String, String> mLinkedMaps;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_layout_new);
        initTiltBar();
        setTitle();
        initView();
        // The Handler is bound to the main thread's looper with this activity as its callback, so
        // handleMessage runs on the UI thread whatever thread the platform callbacks use.
        handler = new Handler(this);
        // Must run before any ShareSDK.getPlatform call in onClick; onDestroy pairs it with
        // stopSDK.
        ShareSDK.initSDK(this, "");// 初始化分享SDK
        mMemberManager = MemberManager.getInstance();
        // The three platform buttons check connectivity through netManager, while the password
        // button uses checkNet from the base class.
        netManager = new NetManager(mContext);
        Stat.stat(getApplicationContext(), "001");
    }

    /**
     * Reuses the shared title bar: sets the login caption and hides its "next" action, which this
     * screen has no use for.
     */
    private void setTitle() {
        TextView title = (TextView) findViewById(R.id.title);
        TextView next = (TextView) findViewById(R.id.next);
        title.setText(getString(R.string.login));
        next.setVisibility(View.GONE);
    }

    private void initView() {
        back = (ImageView) findViewById(R.id.back);
        email = (EditText) this.findViewById(R.id.email);
        password = (EditText) findViewById(R.id.password);
        password.setTypeface(Typeface.DEFAULT);
        password.setTransformationMethod(new PasswordTransformationMethod());
        login = (Button) this.findViewById(R.id.login_bt);
        sina_login_li = (LinearLayout) this.findViewById(R.id.sina_login_li);
        weixin_login_li = (LinearLayout) this.findViewById(R.id.weixin_login_li);
        qq_login_li = (LinearLayout) this.findViewById(R.id.qq_login_li);
        register = (TextView) findViewById(R.id.register);
        forget = (TextView) findViewById(R.id.forget);
        // All seven controls share the single onClick switch below, which dispatches on the view
        // id.
        login.setOnClickListener(this);
        sina_login_li.setOnClickListener(this);
        weixin_login_li.setOnClickListener(this);
        qq_login_li.setOnClickListener(this);
        register.setOnClickListener(this);
        forget.setOnClickListener(this);
        back.setOnClickListener(this);

    }

    public static boolean getLogInState() {
        return FIRST_LOGIN;
    }

    public static void setLogInState(boolean state) {
        FIRST_LOGIN = state;
    }


    /**
     * Returns null both when the key is missing and when the value can't be read, after printing
     * the stack trace. Unlike optString, which returns an empty string, this means the
     * MemberManager setters below can receive null.
     */
    private String getColumn(String columnName, JSONObject jsonObject) {
        String value = null;
        try {
            value = jsonObject.getString(columnName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * 授权。如果授权成功，则获取用户信息
     *
     * @param plat 平台对象
     */
    private void authorize(Platform plat) {
        // A null platform is ignored, and then no listener is set and no dialog outcome follows
        // from this call.
        if (plat == null) {
            return;
        }
        // Clearing the authorization cookies and the stored account makes showUser go through a
        // fresh authorization instead of reusing an earlier session.
        ShareSDK.removeCookieOnAuthorize(true);
        plat.getDb().removeAccount();
        plat.SSOSetting(false);
        // Results come back through onComplete, onError or onCancel of this activity.
        plat.setPlatformActionListener(this);
        // 获取用户信息
        plat.showUser(null);
    }

    /**
     * 点击事件是否可用
     */
    public void canClickable(boolean value) {
        // Turns off every entry point that can start a request or another screen while a request
        // is pending; the back button is left out so the user can still leave.
        sina_login_li.setClickable(value);
        weixin_login_li.setClickable(value);
        qq_login_li.setClickable(value);
        forget.setClickable(value);
        register.setClickable(value);
        login.setClickable(value);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                // Dismisses the progress dialog first so it does not stay attached to the window
                // of a finishing activity.
                hideDialog();
                finish();
                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
                break;
            case R.id.login_bt:    //点击登陆
                hideKeyboard();
                if (!checkNet()) {// 检查网络
                    CommonUtil.showToast(mContext, R.string.err_net_toast);
                    return;
                }
                String userName = email.getText().toString();
                // Only a blank account name is rejected here; the password is sent as typed, empty
                // or not, and the server decides.
                if (userName.equals("") || userName.length() < 0) {
                    ShowToast(getString(R.string.phono_email_not_blank));
                    return;
                }
                // Buttons stay disabled until one of the LoginTask callbacks calls
                // canClickable(true).
                canClickable(false);
                loginIn(userName, password.getText().toString());
                // Shown after the task is queued, but the task's callbacks post to the UI thread,
                // which is busy in this handler, so hideDialog can only run after this call.
                initDialog();
                break;
            case R.id.sina_login_li:    //点击新浪登陆
                if (!netManager.isOpenNetwork()) {
                    CommonUtil.showToast(NewLogInActivity.this, R.string.err_net_toast);
                    return;
                } else {
                    // Only the Sina path goes through authorize(), which also clears cookies and
                    // changes the SSO setting before fetching the profile.
                    Platform sina = ShareSDK.getPlatform(this, SinaWeibo.NAME);
                    authorize(sina);
                }
                canClickable(false);
                initDialog();
                break;
            case R.id.weixin_login_li:  //点击微信登陆
                // WeChat login needs the WeChat client installed, and this is checked before
                // connectivity, so without the app the network toast is never shown.
                if (!CommonUtil.isInstallWx(mContext)) {
                    CommonUtil.showToast(mContext, R.string.err_install_wx);
                    return;
                }
                if (!netManager.isOpenNetwork()) {
                    CommonUtil.showToast(NewLogInActivity.this, R.string.err_net_toast);
                    return;
                } else {
                    Platform plat = ShareSDK.getPlatform(Wechat.NAME);
                    // Removing the stored account forces a new profile fetch; unlike the Sina and
                    // QQ paths, the authorization cookies are left in place.
                    plat.getDb().removeAccount();
                    plat.setPlatformActionListener(this); // 设置事件回调
                    // 获取用户资料
                    plat.showUser(null);
                }
                canClickable(false);
                initDialog();
                break;
            case R.id.qq_login_li:  //点击QQ登陆
                if (!netManager.isOpenNetwork()) {
                    CommonUtil.showToast(NewLogInActivity.this, R.string.err_net_toast);
                    return;
                } else {
                    // Same sequence as authorize() except that the SSO setting is left unchanged.
                    ShareSDK.removeCookieOnAuthorize(true);
                    Platform plat_qq = ShareSDK.getPlatform(this, QQ.NAME);
                    plat_qq.getDb().removeAccount();
                    plat_qq.setPlatformActionListener(this);
                    // 获取用户资料
                    plat_qq.showUser(null);
                }
                canClickable(false);
                initDialog();
                break;
            case R.id.register:    //注册
                // Opened with request code 1; a RESULT_OK from registration closes this screen as
                // well, see onActivityResult.
                startSignUpEven();
                break;
            case R.id.forget:    //忘记密码
                // Not started for a result, so coming back only runs onResume, which may clear the
                // password field.
                startFindPassword();
                break;
        }
    }

    /**
     * 这是输入账户邮箱号，登陆用的   数据解析
     */
    private void loginIn(String email, String password) {
        // Builds the signed password-login map and sends it through the same path as the platform
        // logins.
        LinkedHashMap<String, String> map = setParseForUsers(email, password);
        enterLoginIn(map);
    }

    /**
     * 跳转到主界面操作
     */
    private void startLoginEnter() {
        // An isFull of 0 sends the user to the profile editor with request code 4, and 1 completes
        // the login. Any other value leaves the activity open without navigating.
        if (mMemberManager.getIsFull() == 0) {//是否提交个人信息
            startActivityForResult(new Intent(getApplicationContext(),
                    EditInfoActivity.class), 4);
        } else if (mMemberManager.getIsFull() == 1) {
            setResult(RESULT_OK);
            try {
                // Chat login failures are caught as Throwable so that finish() still runs after
                // the result has been set.
                loginHuanxin();
            } catch (Throwable e) {
                e.printStackTrace();
            }
            finish();
        }
    }

    /**
     * 跳转到注册界面
     */
    private void startSignUpEven() {
        startActivityForResult(new Intent(getApplicationContext(), RegisterActivity.class), 1);
    }

    /**
     * 启动编辑资料
     */
    private void startEditInfo() {
        // Uses request code 4, the same as the editor branch of startLoginEnter, so both are
        // handled by one case in onActivityResult.
        startActivityForResult(new Intent(getApplicationContext(), EditInfoActivity.class), 4);

    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // While the shared ISRESET flag is set, the password field is emptied every time the
            // screen resumes; the flag is not cleared here.
            if (ConstServer.ISRESET) {
                password.setText("");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("newlogin", "onActivityResult " + requestCode + "  " + resultCode + "  " + data);
        // Hides the soft keyboard for both fields, since a child screen may have left it open.
        hideSoft(email);
        hideSoft(password);
        switch (requestCode) {
            // With an incomplete profile the stored member data is wiped and the screen closes
            // without a result, so the caller sees no successful login; otherwise it closes with
            // RESULT_OK.
            case 0:
                if (mMemberManager.getIsFull() == 0) {// 退回编辑个人资料
                    mMemberManager.clearShared();
                    finish();
                } else {
                    setResult(RESULT_OK);
                    finish();// 提交个人资料时同样退回登陆页面
                }
                break;
            case 1:
                if (resultCode == RESULT_OK) {
                    setResult(RESULT_OK);
                    finish();
                }
                break;
            // If the profile is still incomplete, stored member data is wiped whatever the editor
            // returned. Only RESULT_OK then closes this screen, so backing out of the editor
            // leaves the user here, signed out.
            case 4:
                if (mMemberManager.getIsFull() == 0) {// 退回编辑个人资料
                    mMemberManager.clearShared();
                }
                if (resultCode == RESULT_OK) {
                    setResult(RESULT_OK);
                    finish();// 提交个人资料时同样退回登陆页面
                }
                break;
        }

    }

    /**
     * 跳转转到密码找回界面
     **/
    private void startFindPassword() {
        String userNames = email.getText().toString();
        Intent intent = new Intent(getApplicationContext(),
                FindPasswordActivity.class);
        // Pre-fills the recovery screen through the "userNames" extra when the account field is
        // not empty.
        if (!CommonUtil.isEmpty(userNames)) {
            intent.putExtra("userNames", userNames);
        }
        startActivity(intent);
    }

    @Override
    public void onComplete(Platform plat, int action,
                           HashMap<String, Object> res) {
        // The profile map in res is not used; handleMessage reads the same data back from the
        // platform's local store, which showUser fills in.
        Message msg = new Message();
        msg.arg1 = LOGIN_SUCCESS;
        msg.arg2 = action;
        msg.obj = plat;
        plat.getName();
        handler.sendMessage(msg);
    }

    @Override
    public void onCancel(Platform palt, int action) {
        // Cancellation has no named constant; handleMessage matches on the literal 3.
        Message msg = new Message();
        msg.arg1 = 3;
        msg.arg2 = action;
        msg.obj = palt;
        handler.sendMessage(msg);
    }

    @Override
    public void onError(Platform palt, int action, Throwable t) {
        // The error is only printed; the user sees a generic failure toast built in handleMessage.
        t.printStackTrace();
        Message msg = new Message();
        msg.arg1 = LOGIN_FAILED;
        msg.arg2 = action;
        msg.obj = palt;
        handler.sendMessage(msg);
    }

    @Override
    protected void onDestroy() {
        // Pairs with initSDK in onCreate.
        ShareSDK.stopSDK(this);
        super.onDestroy();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Every message type here carries the Platform in obj; the cast assumes only the three
        // callbacks above post to this handler.
        String string = "";
        Platform paltform = (Platform) msg.obj;
        Log.d("newlogin", "handle message " + msg.toString());
        switch (msg.arg1) {
            case LOGIN_SUCCESS:// 授权成功
                // After a Sina login, delRequestSuccess follows an account through the same
                // platform listener, and that follow result must not start a second login or touch
                // the dialog.
                if (paltform.getName().equals(SinaWeibo.NAME)) {
                    // 忽略关注微博动作的回调
                    if (msg.arg2 == Platform.ACTION_FOLLOWING_USER)
                        break;
                    CommonUtil.showToast(NewLogInActivity.this, paltform.getName() + getString(R.string.auth_of_success));

                    String nickNames = paltform.getDb().getUserName();
                    String uids = "";
                    if (paltform.getDb().getPlatformNname().contains("SinaWeibo")) {
                        uids = paltform.getDb().getUserId() + "@sina.com";
                    } else {
                        uids = paltform.getDb().getUserId();
                    }
                    String genders = paltform.getDb().getUserGender();
                    String logos = paltform.getDb().getUserIcon();
                    // The platform name, for example "SinaWeibo", is turned into a numeric account
                    // type by setParseForSDKUser_new.
                    String atype = paltform.getName();
                    LinkedHashMap<String, String> maps = setParseForSDKUser_new(nickNames,
                            uids, genders, logos, atype);
                    enterLoginIn(maps);
                } else {
                    Toast.makeText(NewLogInActivity.this, paltform.getName() + getString(R.string.auth_of_success), Toast.LENGTH_SHORT).show();
                    Log.d("sinaInfo", paltform.getDb().getUserName() + " uid= " + paltform.getDb().getUserId() + "getUserIcon " + paltform.getDb().getUserIcon() + paltform.getDb().getUserGender() + "type" + paltform.getName() + "platform" + paltform.getDb().getPlatformNname());
                    String nickNames = paltform.getDb().getUserName();
                    String uids = "";
                    if (paltform.getDb().getPlatformNname().contains("SinaWeibo")) {
                        uids = paltform.getDb().getUserId() + "@sina.com";
                    } else {
                        uids = paltform.getDb().getUserId();
                    }
                    String genders = paltform.getDb().getUserGender();
                    String logos = paltform.getDb().getUserIcon();
                    String atype = paltform.getName();
                    LinkedHashMap<String, String> maps = setParseForSDKUser_new(nickNames,
                            uids, genders, logos, atype);
                    enterLoginIn(maps);
                }
                // The dialog is normally already showing from onClick, and initDialog then does
                // nothing; if it was dismissed, it is shown again for the login request.
                initDialog();
                break;
            case LOGIN_FAILED://授权失败
                if (paltform.getName().equals(SinaWeibo.NAME)) {
                    if (msg.arg2 == Platform.ACTION_FOLLOWING_USER)
                        break;
                    Toast.makeText(NewLogInActivity.this, paltform.getName() + getString(R.string.auth_of_failed), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(NewLogInActivity.this, paltform.getName() + getString(R.string.auth_of_failed), Toast.LENGTH_SHORT).show();
                }
                // A failed or cancelled authorization never reaches the server, so the dialog is
                // hidden and the buttons are restored here.
                hideDialog();
                canClickable(true);
                break;
            case 3:
                if (paltform.getName().equals(SinaWeibo.NAME)) {
                    // As with success, a follow action that is cancelled on Sina is ignored and
                    // changes neither the dialog nor the buttons.
                    if (msg.arg2 == Platform.ACTION_FOLLOWING_USER)
                        break;
                    string = paltform.getName() + getString(R.string.auth_of_cancel);
                    Toast.makeText(NewLogInActivity.this, string, Toast.LENGTH_SHORT).show();
                    hideDialog();
                } else {
                    string = paltform.getName() + getString(R.string.auth_of_cancel);
                    Toast.makeText(NewLogInActivity.this, string, Toast.LENGTH_SHORT).show();
                    hideDialog();
                }
                canClickable(true);
                break;
        }
        // Returning false lets the Handler's own handleMessage run too; for a plain Handler that
        // does nothing.
        return false;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The clear icons are only made visible here; emptying a field again does not hide them.
        if (email.getText().length() > 0) {
            emileDelete.setVisibility(View.VISIBLE);
        }
        if (password.getText().length() > 0) {
            passwordDelete.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * 请求失败，处理报错信息
     */
    private void dealRequestFild(String data) {

        // For a parsable body without "error_desc", optString yields an empty string and the toast
        // is blank. A body that is not JSON falls back to the generic login_fail text.
        String error_desc = null;
        try {
            JSONObject jsObject;
            jsObject = new JSONObject(data);
            error_desc = jsObject.optString("error_desc");
            CommonUtil.showToast(mContext, error_desc);
        } catch (Exception e) {
            e.printStackTrace();
            error_desc = getString(R.string.login_fail);
            CommonUtil.showToast(mContext, error_desc);
        }
    }


    /**
     * 登录请求成功，处理返回的信息
     */
    private void delRequestSuccess(String data) {
        try {
            JSONObject parentJsonObject = new JSONObject(data);
            Logger.d("loginactivity", "delREquestSuccess " + data);
            // Status 0 shows the server's error text and 1 is a successful login; any other status
            // is ignored without feedback.
            int status = parentJsonObject.optInt("status");
            switch (status) {
                case 0:
                    String errorInfo = parentJsonObject.optString("error_desc");
                    ShowToast(errorInfo);
                    break;
                case 1:
                    //新浪用户登录之后关注官方微博
                    if (mLinkedMaps != null && mLinkedMaps.size() > 0) {
                        if (mLinkedMaps.get("accountType").equals("4"))//新浪
                        {
                            ShareSDK.getPlatform(this, SinaWeibo.NAME).followFriend("2812091304");
                        }
                    }
                    JSONObject jsonOb = parentJsonObject.optJSONObject("result");
                    // The logo field is itself a JSON string whose "big" entry becomes the avatar;
                    // if either key is missing, getString throws and the catch at the end skips
                    // all the storing below.
                    String logoString = jsonOb.getString("logo");
                    JSONObject logoJson = new JSONObject(logoString);
                    String logo = logoJson.getString("big");
                    getColumn("nickName", jsonOb);
                    jsonOb.optInt("gender");
                    getColumn("provinceName", jsonOb);
                    getColumn("cityName", jsonOb);
                    // When a different account signs in than last time, the message table, two
                    // local databases and the MemberManager preferences are wiped before the new
                    // values are written, so one user's data never carries over to the next.
                    if (!mMemberManager.getOldUid().equals(getColumn("uid", jsonOb))) {
                        Dao.getMessageData().deleteTable();
                        mContext.getDatabasePath("public_buffer.db").delete();
                        mContext.getDatabasePath("YXM_MessageTable.db").delete();
                        mContext.getSharedPreferences("MemberManager", MODE_PRIVATE).edit()
                                .clear().commit();
                    }
                    mMemberManager.setInvite_code(jsonOb.optString("invite_code"));
                    mMemberManager.setInvite_url(jsonOb.optString("invite_url"));
                    mMemberManager.setGender(jsonOb.optInt("gender"));
                    mMemberManager.setUid(getColumn("uid", jsonOb));
                    mMemberManager.setSid(getColumn("sid", jsonOb));
                    mMemberManager.setPhone(getColumn("mobile", jsonOb));
                    // Stores whatever is in the password field, so a platform login stores the
                    // field's current text, usually empty.
                    mMemberManager.setPassword(password.getText().toString());
                    mMemberManager.setEmail(getColumn("email", jsonOb));
                    mMemberManager.setFirstName(getColumn("nickName", jsonOb));
                    mMemberManager.setBirthday(getColumn("birthDay", jsonOb));
                    mMemberManager.setProvinceId(getColumn("province", jsonOb));
                    mMemberManager.setCityId(getColumn("city", jsonOb));
                    mMemberManager.setProvinceId(getColumn("province", jsonOb));
                    mMemberManager.setCityName(getColumn("cityName", jsonOb));
                    mMemberManager.setProvinceName(getColumn("provinceName", jsonOb));
                    mMemberManager.setAvatar(logo);
                    mMemberManager.setAuth("" + jsonOb.optInt("auth"));
                    mMemberManager.setAccountType(jsonOb.optInt("accountType"));
                    mMemberManager.setCreateTime(jsonOb.optLong("createTime"));
                    mMemberManager.setUserType(jsonOb.optInt("userType"));
                    mMemberManager.setFollow(jsonOb.optInt("follows"));
                    mMemberManager.setFollower(jsonOb.optInt("fans"));
                    mMemberManager.setArtist(jsonOb.optInt("artist"));
                    mMemberManager.setInstructor(jsonOb.optInt("instructor"));
                    mMemberManager.setInstructor_url(jsonOb.optString("instructor_url"));
                    mMemberManager.setMyPoint(jsonOb.optInt("points"));
                    mMemberManager.setsignInCount(jsonOb.optInt("signInCount"));
                    mMemberManager.setIssignIn(jsonOb.optInt("isSignIn"));//登陆时，用于判断是否签到
                    // Read once and used both for storage and to pick the next screen at the end
                    // of this case.
                    int isFull = jsonOb.optInt("isFull");
                    mMemberManager.setGender(jsonOb.optInt("gender"));
                    mMemberManager.setIsFull(isFull);
                    mMemberManager.setAuthTitle(getColumn("authTitle", jsonOb));
                    mMemberManager.setAuthDesc(getColumn("authDesc", jsonOb));
                    mMemberManager.setVersion(getColumn("version", jsonOb));
                    mMemberManager.setVersionDesc(getColumn("versionDesc", jsonOb));
                    mMemberManager.setIsUpdate(jsonOb.optInt("isUpdate"));
                    mMemberManager.setIsEnterprise(jsonOb.optInt("enterprise"));
                    mMemberManager.setSubscribeStart(jsonOb.optString("StartTime"));
                    mMemberManager.setSubscribeEnd(jsonOb.optString("EndTime"));
                    mMemberManager.setEnterpriseUrl(jsonOb.optString("enterprise_url"));
                    mMemberManager.setSessionEndTime(jsonOb.optLong("session_expire"));
                    try {
                        // Checked before try_done is overwritten a few lines below; swapping the
                        // two would compare against the new server value instead of the previously
                        // stored one.
                        if (mMemberManager.getIntKay("try_done") < 1) {// 记录首次登陆
                            Stat.statMap(this, "083", "appear", "loginself_never");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    int try_done = jsonOb.optInt("try_done");
                    mMemberManager.setIntKey("try_done", try_done);
                    mMemberManager.setIntKey("try_level", jsonOb.optInt("try_level"));
                    try {
                        // opt returns null for a missing key and toString then throws inside the
                        // try, so a missing "try_tag" also skips "try_rules", and both keep their
                        // old values.
                        mMemberManager.setStringKey("try_tag", jsonOb.opt("try_tag").toString());
                        mMemberManager.setStringKey("try_rules", jsonOb.opt("try_rules").toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    //设置小米推送的账号
                    MiPushClient.setUserAccount(this, MemberManager.getInstance().getUid(), null);
                    PointListManager.getInstance().loadData();
                    //第一次登陆增加积分
                    int isFirstLogin = jsonOb.optInt("isFirstLogin");
                    int firstLoginPoints = jsonOb.optInt("firstLoginPoints");
                    String firstLoginDesc = jsonOb.optString("firstLoginDesc");
                    // A first login that grants points, for example isFirstLogin 1 with 20 points,
                    // stores a pending points notice instead of the success toast; with 0 points
                    // the plain toast is shown.
                    if (isFirstLogin == 1 && firstLoginPoints > 0) {
                        PreferenceUitl.setShowPoint(this, firstLoginDesc, firstLoginPoints, System.currentTimeMillis());
                    } else {
                        ShowToast(getString(R.string.user_login_success));
                    }
                    // A positive isFull goes through startLoginEnter, which only completes for 1;
                    // 0 or a negative value opens the profile editor.
                    if (isFull > 0) {
                        startLoginEnter();
                    } else {
                        startEditInfo();
                    }
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void enterLoginIn(LinkedHashMap<String, String> maps) {
        // Stored before the task is built so delRequestSuccess can inspect the same map when the
        // reply arrives.
        mLinkedMaps = maps;
        LoginTask task = new LoginTask(new ProjJSONNetTaskListener() {
            @Override
            public void onConnectionRecieveData(ProjProtocolTask task, final String data, long length) {
                try {
                    // The listener may be called off the UI thread, so both outcomes hop to the UI
                    // thread before touching views.
                    if (BaseNetJsonTask.isSuccessful(data)) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // delRequestSuccess may start another activity or call finish();
                                // the calls after it still run on the finishing activity.
                                delRequestSuccess(data);
                                canClickable(true);
                                hideDialog();
                            }
                        });
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideDialog();
                                dealRequestFild(data);
                                canClickable(true);
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    canClickable(true);
                }
            }

            @Override
            public void onConnectionError(ProjProtocolTask protocolTask, Exception exception) {
                // Network errors only restore the buttons and hide the dialog; no message is shown
                // to the user.
                exception.printStackTrace();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        canClickable(true);
                        hideDialog();
                    }
                });
            }
        }, mLinkedMaps);
        ProjTaskHandler.getInstance().addTask(task);
    }


    private void initDialog() {
        // Created once; setCanceledOnTouchOutside only blocks touches outside the dialog, so the
        // back key can still cancel it.
        if (null == dialog) {
            dialog = new ProgressDialog(mContext);
            dialog.setCanceledOnTouchOutside(false);
        }
        // Skips re-showing an open dialog, so repeated calls from onClick and handleMessage show
        // it only once.
        if (!dialog.isShowing()) {
            String str = getString(R.string.following);
            dialog.setMessage(str);
            dialog.show();
        }
    }

    private void hideDialog() {
        // Safe to call before any dialog exists or after it is closed.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * 登陆请求 数据解析
     */
    public LinkedHashMap<String, String> setParseForUsers(String username, String password) {
        // Seconds since the epoch; for example 1700000000123 ms becomes 1700000000.
        long timeDate = System.currentTimeMillis() / 1000;
        String deviceId = CommonUtil.getDeviceIds(NewLogInActivity.this);
        String type = CommonUtil.getDeviceType(NewLogInActivity.this);
        String timeZone = CommonUtil.getTimeZoneText();
        String version = CommonUtil.getVersionName();
        // An email address gives type 2. A mobile number, and any other input, keeps the default
        // type 1.
        int accountType = 1;
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        if (CommonUtil.isEmail(username)) {
            accountType = 2;
        } else if (CommonUtil.isMobileNO(username)) {
            accountType = 1;
        }
        map.put("accountType", "" + accountType);
        map.put("channels", ConstServer.CHANNELSVALUE);
        map.put("deviceId", deviceId);
        map.put("password", password);
        map.put("time", "" + timeDate);
        map.put("timezone", timeZone);
        map.put("type", type);
        map.put("username", username);
        map.put("version", version);
        map.put("islogin", "1");
        // The signature is computed from the map as filled so far, in insertion order, and then
        // appended last; an entry added after this line would not be covered by it.
        String sign = CommonUtil.post4linkedHashMap2String(map);
        map.put("sign", sign);
        return map;
    }


    private LinkedHashMap<String, String> setParseForSDKUser_new(String nickName, String uid, String gender, String logo, String atype) {
        long timeDate = System.currentTimeMillis() / 1000;
        PostsManage.getInstence(NewLogInActivity.this);
        String deviceId = PostsManage.getDeviceIds(NewLogInActivity.this);
        String type = PostsManage.getDeviceType(NewLogInActivity.this);
        String timeZone = PostsManage.getTimeZoneText();
        // Maps the ShareSDK platform name to the server's account type, QQ to 3, SinaWeibo to 4
        // and Wechat to 5; any other name is sent unchanged.
        if (atype.equals("QQ")) {
            atype = "3";
        } else if (atype.equals("SinaWeibo")) {
            atype = "4";
        } else if (atype.equals("Wechat")) {
            atype = "5";
        }
        // "m" becomes 1 and "f" becomes 0; null or any other value gives -1.
        String gender2 = "-1";
        if (gender != null) {
            if (gender.equals("m")) {
                gender2 = "1";
            } else if (gender.equals("f")) {
                gender2 = "0";
            } else {
                gender2 = "-1";
            }
        } else {
            gender2 = "-1";
        }
        String birthday = mMemberManager.getBirthday();
        // A stored birthday of "null" is sent as an empty string; getBirthday must not return
        // null, or the first equals call throws.
        if (birthday.equals("") || birthday.equals(null) || birthday.equals("null")) {
            birthday = "";
        }
        String version = PostsManage.getVersionName();
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        // Unlike the password map, this one has no password or islogin entry, and it carries the
        // profile fields instead.
        map.put("accountType", "" + atype);
        map.put("birthday", birthday);
        map.put("channels", ConstServer.CHANNELSVALUE);
        map.put("deviceId", deviceId);
        map.put("gender", gender2);
        map.put("logo", logo);
        map.put("nickname", nickName);
        map.put("time", "" + timeDate);
        map.put("timezone", timeZone);
        map.put("type", type);
        map.put("username", uid);
        map.put("version", version);
        String sign = CommonUtil.post4linkedHashMap2String(map);
        map.put("sign", sign);
        return map;
    }


    @Override
    public void showNetErrDialog(boolean isEnd) {
        // Always passes true to the base class, whatever isEnd the caller gave.
        super.showNetErrDialog(true);
    }


    /**
     * 登录环信
     */
    public void loginHuanxin() {

        // Logs into the chat service with the member uid as username and the MD5 of the uid as
        // password, so it must run after delRequestSuccess has stored the uid.
        MemberManager member = MemberManager.getInstance();
        final String uid = member.getUid();

        EMChatManager.getInstance().login(uid, PostsManage.strToMD5(uid), new EMCallBack() {
            @Override
            public void onSuccess() {
                // Login is asynchronous; groups and conversations are loaded on the UI thread only
                // after it succeeds, and errors are ignored.
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        EMGroupManager.getInstance().loadAllGroups();
                        EMChatManager.getInstance().loadAllConversations();
                    }
                });

            }

            @Override
            public void onProgress(int progress, String status) {
            }

            @Override
            public void onError(int code, String message) {
            }
        });
        // 获取到EMChatOptions对象
        EMChatOptions mChatOptions = EMChatManager.getInstance().getChatOptions();
        // 初始化声音设置
        mChatOptions.setNotifyBySoundAndVibrate(true);
        // 允许在后台显示通知
        mChatOptions.setShowNotificationInBackgroud(true);

        // Sound and vibration follow the app settings, where 1 means on; any other value turns
        // them off.
        if (SettingSharedPreUtil.getSettingSharedPreUtil(mContext).getVoice() == 1) {
            mChatOptions.setNoticeBySound(true);
        } else {
            mChatOptions.setNoticeBySound(false);
        }

        if (SettingSharedPreUtil.getSettingSharedPreUtil(mContext).getVibrate() == 1) {
            mChatOptions.setNoticedByVibrate(true);
        } else {
            mChatOptions.setNoticedByVibrate(false);
        }
        mChatOptions.setUseSpeaker(false);
        // 设置通知栏上显示的内容
        mChatOptions.setNotifyText(new OnMessageNotifyListener() {

            @Override
            public String onNewMessageNotify(EMMessage message) {
                // Marks the red badge flag unless the stored "showred_index" is 2; the
                // notification text is always the app name.
                if (PreferenceUitl.getSharedPreInt(NewLogInActivity.this, "notification", "showred_index", -1) != 2) {
                    PreferenceUitl.setSharedPreBoolean(NewLogInActivity.this, "notification", "isshowred", true);
                }
                return getString(R.string.app_name);
            }

            @Override
            public int onSetSmallIcon(EMMessage message) {
                return 0;
            }

            @Override
            public String onSetNotificationTitle(EMMessage message) {
                String senderName = getString(R.string.app_name);
                return senderName;// 设置通知标题
            }

            @Override
            public String onLatestMessageNotify(EMMessage message, int fromUsersNum, int messageNum) {

                String senderName = message.getStringAttribute("username", "");
                String extra = message.getStringAttribute("action", "");
                String text = senderName + extra;
                // Both attributes default to empty, so a message with neither one falls back to
                // the generic notification text.
                if (CommonUtil.isEmpty(text)) {
                    text = getString(R.string.notifcation_yoga);// 无发送者信息时使用默认文字
                } else {
                    text = senderName + extra;// 设置最新消息通知
                }
                return text;
            }
        });
        mChatOptions.setOnNotificationClickListener(new OnNotificationClickListener() {

            @Override
            public Intent onNotificationClick(EMMessage message) {
                // Tapping a chat notification opens the main framework screen at position 2.
                Intent intent = new Intent(getApplicationContext(), FrameworkActivity.class);
                intent.putExtra("position", 2);
                return intent;
            }
        });
        // Runs right after login is started rather than in its success callback, so these options
        // are set whether or not the login succeeds; each call also adds one more connection
        // listener.
        EMChat.getInstance().setAppInited();
        EMChatManager.getInstance().addConnectionListener(new MyConnectionListener(this));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back hides the keyboard and finishes with the slide-out animation; the key event still
        // goes to the base class afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            hideKeyboard();
            finish();
            overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
        }
        return super.onKeyDown(keyCode, event);
    }


}
