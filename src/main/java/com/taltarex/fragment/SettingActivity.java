/*
 * Settings screen that shows the account label, the uid and the image disk cache size, and sends
 * each row to its own screen. Rows that need a session open the login screen when the sid is
 * empty. Clearing the cache runs in timed steps: a progress dialog, 3000 ms later deletion of the
 * cache directory's files, then an end dialog, and 3000 ms after that the "0M" label. Logout asks
 * for confirmation, pauses downloads, posts a signed logout request, wipes the member data and the
 * message table, and finishes with FrameworkActivity.FINISHTAG. Result code 18 from a child screen
 * clears the session and opens login with request code 100. The static changePasswordFlag records
 * that case until login returns.
 */
package com.taltarex.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.rendalor.h2.ui.FrameworkActivity;
import com.rendalor.cn.R;
import com.rendalor.cn.dao.ConstServer;
import com.rendalor.cn.dao.Dao;
import com.rendalor.cn.listner.VolleyPostListner;
import com.rendalor.cn.login.MemberManager;
import com.rendalor.cn.stat.Stat;
import com.rendalor.cn.BasicActivity;
import com.rendalor.net.tool.BasicDownload;
import com.rendalor.net.tool.DownloadManager;
import com.rendalor.net.tool.JsonVolleyRequest;
import com.rendalor.view.ClearEndProgressBarDialog;
import com.rendalor.view.ClearIngProgressBarDialog;
import com.rendalor.view.CustomDialog;
import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.notification.fragment.YXMActivity;
import com.rendalor.cn.utils.PostsManage;
import com.rendalor.cn.utils.CommonUtil;
import com.user.login.NewLogInActivity;
import com.youzan.sdk.YouzanSDK;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingActivity extends BasicActivity implements View.OnClickListener {
    private static final int LOGOUTTAG = 1;
    private MemberManager mMemberManager;
    private View mLLUserSettingTitle;
    private ImageView mInBack;
    private TextView mTvTitleName;
    private ImageView mRcyclingImageView;
    private LinearLayout mLLUserSettingAccount;
    private TextView mTvShowUserAccount;
    private TextView tv_show_user_uid;
    private LinearLayout mLLUserSettingNotification;
    private LinearLayout mLLUserSettingPrivacy;
    private LinearLayout mLLSettingAbout;
    private TextView text_user_setting_cache;
    private LinearLayout mLLSettingCache;
    private LinearLayout mLLSettingEvaluate;
    private LinearLayout mLLSettingFeedback;
    private LinearLayout mLLUserLogout;
    private LinearLayout mLLSettingPromotionCode;
    /**
     * Static, so it outlives this activity instance. Result code 18 sets it when login is launched
     * with request code 100, and either outcome of that login resets it to false.
     */
    private static boolean changePasswordFlag = false;

    /**
     * Running byte total of the disk cache files, filled by getAllFileInfo and reset to 0 once a
     * clear completes.
     */
    private long count = 0;
    /**
     * Both dialogs are created lazily on first use and reused on later clears.
     */
    protected ClearIngProgressBarDialog dialog;
    protected ClearEndProgressBarDialog enddialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_user_setting_layout);
        initTiltBar();
        Stat.stat(this, "034");
        initView();
        initData();
    }

    private void initView() {
        mLLUserSettingTitle = findViewById(R.id.ll_user_setting_title);
        mInBack = (ImageView) mLLUserSettingTitle.findViewById(R.id.back);
        mTvTitleName = (TextView) mLLUserSettingTitle.findViewById(R.id.titleName);
        mRcyclingImageView = (ImageView) mLLUserSettingTitle.findViewById(R.id.order_title);
        mLLUserSettingAccount = (LinearLayout) findViewById(R.id.ll_user_setting_account);
        mTvShowUserAccount = (TextView) findViewById(R.id.tv_show_user_account);
        tv_show_user_uid = (TextView) findViewById(R.id.tv_show_user_uid);
        mLLUserSettingNotification = (LinearLayout) findViewById(R.id.ll_user_setting_notification);
        mLLUserSettingPrivacy = (LinearLayout) findViewById(R.id.ll_user_setting_privacy);
        mLLSettingAbout = (LinearLayout) findViewById(R.id.ll_setting_about);
        mLLSettingCache = (LinearLayout) findViewById(R.id.ll_user_setting_cache);
        mLLSettingPromotionCode = (LinearLayout) findViewById(R.id.ll_user_setting_promotioncode);
        text_user_setting_cache = (TextView) findViewById(R.id.text_user_setting_cache);
        mLLSettingEvaluate = (LinearLayout) findViewById(R.id.ll_setting_evaluate);
        mLLSettingFeedback = (LinearLayout) findViewById(R.id.ll_setting_feekback);
        mLLUserLogout = (LinearLayout) findViewById(R.id.ll_user_logout);

        // Hides the title bar's right-hand icon, which this screen does not use.
        mRcyclingImageView.setVisibility(View.INVISIBLE);

        mInBack.setOnClickListener(this);
        mLLUserSettingAccount.setOnClickListener(this);
        mLLUserSettingNotification.setOnClickListener(this);
        mLLUserSettingPrivacy.setOnClickListener(this);
        mLLSettingAbout.setOnClickListener(this);
        mLLSettingCache.setOnClickListener(this);
        mLLSettingEvaluate.setOnClickListener(this);
        mLLSettingFeedback.setOnClickListener(this);
        mLLSettingPromotionCode.setOnClickListener(this);
        mLLUserLogout.setOnClickListener(this);
    }

    private void initData() {
        // mMemberManager must be assigned before initAccount, and the click and result handlers
        // also read it, so initData has to run in onCreate before any interaction.
        mMemberManager = MemberManager.getInstance();
        mTvTitleName.setText(R.string.user_setting);
        initAccount();
        getAllFileInfo();
    }

    /**
     * Picks the account label in this order: a type 1 account with a non-empty phone shows the
     * phone; types 3, 4 and 5 show their login-method strings; any other account with a non-empty
     * phone shows the phone, replaced by the email for a type 2 account with a non-empty email;
     * then a type 2 account's email; otherwise the unlogin string. For example, a type 2 account
     * with both a phone and an email shows the email.
     */
    private void initAccount() {
        if (mMemberManager.getAccountType() == 1 && mMemberManager.getPhone().trim() != null && !mMemberManager.getPhone().trim().equals("")) {
            mTvShowUserAccount.setText(mMemberManager.getPhone());
        } else if (mMemberManager.getAccountType() == 3) {
            mTvShowUserAccount.setText(R.string.qq_login_text);
        } else if (mMemberManager.getAccountType() == 4) {
            mTvShowUserAccount.setText(R.string.sina_login_text);
        } else if (mMemberManager.getAccountType() == 5) {
            mTvShowUserAccount.setText(R.string.weixin_login_text);
        } else if (mMemberManager.getPhone().trim() != null && !mMemberManager.getPhone().trim().equals("")) {
            mTvShowUserAccount.setText(mMemberManager.getPhone());
            if (mMemberManager.getAccountType() == 2 && mMemberManager.getEmail().trim() != null && !mMemberManager.getEmail().trim().equals("")) {
                mTvShowUserAccount.setText(mMemberManager.getEmail());
            }
        } else if (mMemberManager.getAccountType() == 2 && mMemberManager.getEmail().trim() != null && !mMemberManager.getEmail().trim().equals("")) {
            mTvShowUserAccount.setText(mMemberManager.getEmail());
        } else {
            mTvShowUserAccount.setText(R.string.unlogin);
        }

        String uid = mMemberManager.getUid();
        tv_show_user_uid.setText(uid);

        if (mMemberManager.getSid().trim() != null && !mMemberManager.getSid().trim().equals("")) {
            mLLUserLogout.setVisibility(View.VISIBLE);
        }

        String sid = mMemberManager.getSid();
        // This check runs last and sets the final visibility of the logout row, hiding it whenever
        // CommonUtil.isEmpty reports an empty sid.
        if (CommonUtil.isEmpty(sid)) {
            mLLUserLogout.setVisibility(View.GONE);
        } else {
            mLLUserLogout.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.back:
                hideKeyboard();
                finish();
                break;

            case R.id.ll_user_setting_account:
                // The "fragmentintent" extra selects the page SettingClassifyActivity shows (1
                // account, 2 notification, 3 privacy, 4 about). A RESULT_OK coming back refreshes
                // the account label through onActivityResult.
                if (mMemberManager.getSid().trim() != null && !mMemberManager.getSid().trim().equals("")) {
                    intent = new Intent(this, SettingClassifyActivity.class);
                    intent.putExtra("fragmentintent", 1);
                } else {
                    intent = new Intent(this, NewLogInActivity.class);
                }
                startActivityForResult(intent, 1);
                break;
            case R.id.ll_user_setting_promotioncode:
                String  sid = MemberManager.getInstance().getSid();
                // Without a session the user is sent to login for a result; with one, the
                // enterprise screen opens without waiting for a result.
                if (CommonUtil.isEmpty(sid)){
                    intent = new Intent(this, NewLogInActivity.class);
                    startActivityForResult(intent, 1);
                }else {
                    intent = new Intent();
                    intent.setClass(this, EnterpriseActiveActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.ll_user_setting_notification:
                if (mMemberManager.getSid().trim() != null && !mMemberManager.getSid().trim().equals("")) {
                    intent = new Intent(this, SettingClassifyActivity.class);
                    intent.putExtra("fragmentintent", 2);
                } else {
                    intent = new Intent(this, NewLogInActivity.class);
                }
                startActivityForResult(intent, 2);
                break;

            case R.id.ll_user_setting_privacy:
                if (mMemberManager.getSid().trim() != null && !mMemberManager.getSid().trim().equals("")) {
                    intent = new Intent(this, SettingClassifyActivity.class);
                    intent.putExtra("fragmentintent", 3);
                } else {
                    intent = new Intent(this, NewLogInActivity.class);
                }
                startActivityForResult(intent, 3);
                break;
            case R.id.ll_user_setting_cache:
                clearCacheData();
                break;
            case R.id.ll_setting_about:
                // The about page needs no session, so it opens without a sid check or request
                // code.
                intent = new Intent(this, SettingClassifyActivity.class);
                intent.putExtra("fragmentintent", 4);
                startActivity(intent);
                break;
            case R.id.ll_setting_evaluate:
                writeComments();
                break;
            case R.id.ll_setting_feekback:
                intent = new Intent(this, YXMActivity.class);
                // FEEDBACKFLAG is a process-wide static. Only the first feedback open while it is
                // false passes automaticprompt = 1, then the flag is set so later opens do not.
                if (!ConstServer.FEEDBACKFLAG) {
                    intent.putExtra("automaticprompt", 1);
                    ConstServer.FEEDBACKFLAG = true;
                }
                startActivity(intent);
                break;
            case R.id.ll_user_logout:
                userLogout();
                break;
            default:
                break;
        }
    }

    /**
     * Records stat event "095" with assessStatus "assessed" when the member's "try_done" value is
     * above 0, and "assess" otherwise. Any error is only logged.
     */
    private void addTDdata() {
        try {
            int try_done = MemberManager.getInstance().getIntKay("try_done");
            if (try_done > 0) {
                Stat.statMap(this, "095", "assessStatus", "assessed");
            } else {
                Stat.statMap(this, "095", "assessStatus", "assess");
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void clearCache() {
        // cacheDataCleared runs only if deletion returns normally; if anything throws, the error
        // is logged and the end-of-clear steps are skipped.
        try {
            DiskCache imageCache = imageLoader.getDiskCache();
            File file = imageCache.getDirectory();
            clearCache(file);
            cacheDataCleared();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes only the direct children of the cache directory and ignores each delete's boolean
     * result. A non-empty subdirectory stays, and a null listFiles result throws into the caller's
     * catch.
     */
    private void clearCache(File file) {
        File[] listFiles = file.listFiles();
        for (int i = 0; i < listFiles.length; i++) {
            listFiles[i].delete();
        }
    }

    private void cacheDataCleared() {
        // Resetting count lets a later size calculation start again from zero bytes.
        count = 0;
        hideClearDialog();
        initEndClearLoading();

        Handler handler = new Handler();
        Runnable run = new Runnable() {
            @Override
            public void run() {
                text_user_setting_cache.setText("0M");
                hideEndClearDialog();
            }
        };
        // The end dialog stays up for 3000 ms before the label is set to 0M and the dialog is
        // cancelled.
        handler.postDelayed(run, 3000);
    }

    private void clearCacheData() {
        initClearLoading();
        // Created on the UI thread from onClick, so the delayed clear also runs on the UI thread
        // after the progress dialog has shown for 3000 ms.
        Handler handler = new Handler();
        Runnable run = new Runnable() {
            @Override
            public void run() {
                clearCache();
            }
        };
        handler.postDelayed(run, 3000);
    }

    private void initClearLoading() {
        try {
            if (dialog == null) {
                LayoutInflater li = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View v = li.inflate(R.layout.clearing_load, null);
                dialog = new ClearIngProgressBarDialog(this, R.style.CustomDialog, v);
                Window win = dialog.getWindow();
                // A fresh LayoutParams replaces the window's attributes with defaults plus a
                // vertical offset of -60.
                WindowManager.LayoutParams params = new WindowManager.LayoutParams();
                params.y = -60;
                win.setAttributes(params);
                dialog.setCanceledOnTouchOutside(false);
            }
            // Show is skipped when the dialog is already up, so a second tap during a clear does
            // not show it twice.
            if (!dialog.isShowing()) {
                dialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    protected void hideClearDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
    }

    private void initEndClearLoading() {
        try {
            if (enddialog == null) {
                LayoutInflater li = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View v = li.inflate(R.layout.clear_end, null);
                enddialog = new ClearEndProgressBarDialog(this, R.style.CustomDialog, v);
                Window win = enddialog.getWindow();
                WindowManager.LayoutParams params = new WindowManager.LayoutParams();
                params.y = -60;
                win.setAttributes(params);
                enddialog.setCanceledOnTouchOutside(false);
            }
            if (!enddialog.isShowing()) {
                enddialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    protected void hideEndClearDialog() {
        if (enddialog != null && enddialog.isShowing()) {
            enddialog.cancel();
        }
    }

    private void getAllFileInfo() {
        try {
            DiskCache imageCache = imageLoader.getDiskCache();
            File file = imageCache.getDirectory();
            getAllFileInfo(file);
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    /**
     * Sums the lengths of the directory's direct children and converts to whole megabytes by
     * integer division. For example, 3,500,000 bytes gives 3 and shows "3M". Any total above 50 MB
     * shows the over-50 label, while exactly 50 shows "50M".
     */
    private void getAllFileInfo(File file) {
        File[] listFiles = file.listFiles();
        for (int i = 0; i < listFiles.length; i++) {
            long fLong = listFiles[i].length();
            count += fLong;
        }
        long cacheCount = count / 1024 / 1024;
        long cacheCountTest = 50;
        String cacheSt = "";
        if (cacheCount > cacheCountTest) {
            cacheSt = "大于 " + cacheCountTest + "M";
        } else {
            cacheSt = cacheCount + "M";
        }
        text_user_setting_cache.setText(cacheSt);
    }

    private void writeComments() {
        try {
            // Tries the store app's market URI first. If no activity handles it, the exception
            // falls through to a web store page for the same package name.
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + getPackageName()));
            startActivity(intent);
        } catch (Exception e) {
            Intent intentStore = new Intent("android.intent.action.VIEW", Uri.parse("http://www.samsungapps.com/appquery/appDetail.as?appId=" + getPackageName()));
            startActivity(intentStore);
        }

    }

    /**
     * Builds the logout confirmation with two buttons: the left OK button performs the logout and
     * the right cancel button only dismisses it.
     */
    private void userLogout() {
        String title = getString(R.string.logout_title);
        String msg = getString(R.string.logout_massger);
        final CustomDialog dialog = new CustomDialog(mContext);
        dialog.setTitle(title);
        dialog.setMessage(msg);
        String unlogin = getResources().getString(R.string.ok);
        dialog.setLeftButton(unlogin, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    dialog.dismiss();
                    stopTask();
                    // The logout parameters are built here, before mMemberManager.clear(), because
                    // they read the current sid, which the clear removes.
                    enterUserLogout(getUserLogoutParams());
                    hideKeyboard();
                    mMemberManager.clear();
                    YouzanSDK.userLogout(SettingActivity.this);
                    Dao.getMessageData().deleteTable();
                    // FINISHTAG tells the launching screen that the user logged out, before this
                    // activity finishes.
                    setResult(FrameworkActivity.FINISHTAG);
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        String unlogins = getResources().getString(R.string.cancal);
        dialog.setRightButton(unlogins, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Pauses every download task id that BasicDownload.queryTask returns; a null or empty list
     * does nothing, and errors are only logged.
     */
    public void stopTask() {
        try {
            List<String> list = BasicDownload.queryTask();
            if (list != null && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    DownloadManager.getManager(this).pauseTask(list.get(i));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the parameters with tag 1 and the label "logout". The reply's status is read but not
     * acted on, and errors are ignored, so the local logout finishes whatever the server answers.
     */
    private void enterUserLogout(LinkedHashMap<String, String> maps) {
        String requestUrl = "/user/logout";
        String URL = "https://api.example/620" + requestUrl;
        VolleyPostListner listener = new VolleyPostListner() {

            @Override
            public void volleyPostSuccess(int tag, JSONObject result) {
                try {
                    result.getInt("status");

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void volleyPostError(int tag, VolleyError error) {
            }
        };
        JsonVolleyRequest.requestPost(getApplicationContext(), maps, URL, 1, listener, null, "logout");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Intent intent;
        // Branches on the result code. Request code 100 is handled only while changePasswordFlag
        // is set; every other RESULT_OK just refreshes the account label.
        switch (resultCode) {
            case RESULT_CANCELED:
                // Cancelling the login opened after result code 18 closes this screen, since the
                // session has already been cleared.
                if (requestCode == 100 && changePasswordFlag) {
                    changePasswordFlag = false;
                    finish();
                }
                break;
            case RESULT_OK:

                if (requestCode == 100 && changePasswordFlag) {
                    changePasswordFlag = false;
                    // A successful re-login opens FrameworkActivity and closes this screen instead
                    // of refreshing the label.
                    intent = new Intent(this, FrameworkActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    initAccount();
                }
                break;
            case 18:
                // Result code 18 clears the session and pauses downloads, then opens login with
                // request code 100. It sets changePasswordFlag so the login's outcome is handled
                // by the request-100 branches above.
                mTvShowUserAccount.setText(mMemberManager.getPhone());
                mMemberManager.clear();
                stopTask();
                hideKeyboard();
                intent = new Intent(this, NewLogInActivity.class);
                startActivityForResult(intent, 100);
                changePasswordFlag = true;
                exitAll(this, this);
                break;
        }
    }

    /**
     * Builds the logout parameters in insertion order: sid, time in whole seconds (12345678 ms
     * gives "12345"), and timezone. The sign is computed from those three entries and appended
     * last, and LinkedHashMap keeps this order for the request.
     */
    private LinkedHashMap<String, String> getUserLogoutParams() {
        String key = "sid";
        String key1 = "time";
        String key2 = "timezone";
        String key3 = "sign";
        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<String, String>();
        linkedHashMap.put(key, mMemberManager.getSid());
        linkedHashMap.put(key1, "" + System.currentTimeMillis() / 1000);
        linkedHashMap.put(key2, PostsManage.getTimeZoneText());
        String sign = CommonUtil.post4linkedHashMap2String(linkedHashMap);
        linkedHashMap.put(key3, sign);
        return linkedHashMap;

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the screen after hiding the keyboard, and the event still passes to the
        // superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            hideKeyboard();
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
