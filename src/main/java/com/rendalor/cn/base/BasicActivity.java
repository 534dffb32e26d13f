package com.rendalor.cn.base;

import android.app.Application;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.core.content.ContextCompat;

import org.json.JSONObject;

import com.rendalor.cn.R;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.widget.loading.LoadingDialog;

/**
 * The base of the app's older screens: the app's base activity with the names those screens use
 * (mContext, a loading dialog to show or hide, toasts, the network check and the keyboard).
 */
public class BasicActivity extends com.rendalor.h2.basic.BasicActivity {

    protected Context mContext;

    /** Hands each change of the network to canShowToast while the screen is shown. */
    private final BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            canShowToast((Application) context.getApplicationContext());
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
    }

    @Override
    protected void onResume() {
        super.onResume();
        registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(networkReceiver);
    }

    /** Tells the user that the network is lost; the play screens override it for mobile data. */
    protected void canShowToast(Application context) {
        if (!CommonUtil.checkNet(context)) {
            CommonUtil.showToast(context, R.string.err_net_toast);
        }
    }

    /** Whether the screen is shown and not finishing (dialogs are only closed then). */
    public boolean isVisible() {
        return !isFinishing() && getLifecycle().getCurrentState().isAtLeast(androidx.lifecycle.Lifecycle.State.STARTED);
    }

    public void showOrHideLoadingDialog(boolean show) {
        if (show) {
            showLoadingDialog();
        } else {
            dismissLoadingDialog();
        }
    }

    /** The loading dialog; cancelable lets the back key close it. */
    public void showOrHideLoadingDialog(boolean show, boolean cancelable) {
        showOrHideLoadingDialog(show);
        if (show && loadingDialog != null) loadingDialog.setCancelable(cancelable);
    }

    /** Hides the loading dialog, then tells the listener. */
    public void showOrHideLoadingDialog(boolean show, YogaLoadingDialogDismissListener listener) {
        showOrHideLoadingDialog(show);
        if (!show && listener != null) listener.onYogaLoadingDialogDismiss();
    }

    /** The screen's loading dialog, made when first asked for, for requests that show and hide it. */
    public Dialog getmYogaLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        return loadingDialog;
    }

    /** Tells that the network failed; isFinish closes the screen as well. */
    public void showNetErrDialog(boolean isFinish) {
        CommonUtil.showToast(this, R.string.net_loading_error);
        if (isFinish) finish();
    }

    /** Shows the server's error_desc of a failed answer, or the network error when it has none. */
    public void dealRequestFail(String response) {
        String desc = null;
        try {
            desc = new JSONObject(response).optString("error_desc");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(desc)) {
            CommonUtil.showToast(this, R.string.net_loading_error);
        } else {
            CommonUtil.showToast(this, desc);
        }
    }

    /** The same for an answer handed on in a message's "data". */
    public void dealRequestFail(Message msg) {
        dealRequestFail(msg.getData().getString("data"));
    }

    /** A failed task's answer, told as dealRequestFail tells it. */
    public void dealTaskRequestFail(String response) {
        dealRequestFail(response);
    }

    public interface YogaLoadingDialogDismissListener {
        void onYogaLoadingDialogDismiss();
    }

    public void showLoading() {
        showOrHideLoadingDialog(true);
    }

    public void hideLoading() {
        showOrHideLoadingDialog(false);
    }

    /** Whether the screen is at least 600dp wide (the tablet layouts). */
    public boolean is600dp() {
        return getResources().getBoolean(R.bool.isSw600);
    }

    /** Keeps the screen upright; the older play screens override it to turn with the video. */
    public void fixOtion() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /** findViewById under the older screens' short name. */
    public <T extends View> T $(int id) {
        return findViewById(id);
    }

    public void ShowToast(String text) {
        CommonUtil.showToast(this, text);
    }

    public boolean checkNet() {
        return CommonUtil.checkNet(this);
    }

    /** Hides the keyboard from whichever view has the focus. */
    public void hideKeyboard() {
        View focus = getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (focus != null && imm != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    public void hideSoft(EditText input) {
        hideSoftInput(input);
    }

    public void showSoft(EditText input) {
        showSoftInput(input);
    }

    /** The status bar in the app's dark base colour. */
    protected void initTiltBar() {
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.cn_black_base_color));
    }
}
