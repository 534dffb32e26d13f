/*
 * Starts the one-key verification SDK and keeps its init outcome in a static flag. It also offers
 * a fluent launcher that fills a serializable Builder and opens LoginDisposeActivity with it.
 */
package com.rendalor.h2.ui.sign;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.jiguang.verifysdk.api.JVerificationInterface;

import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.utils.CrashReportUtils;

import java.io.Serializable;

public class LoginDisposeInterface {
    /**
     * Written only by the SDK init callback and false until that callback reports success. Being
     * static, it is shared by every caller.
     */
    private static boolean verifyEnabled;

    public static LoginDisposeLauncher createLauncher(Context context) {
        return new LoginDisposeLauncher(context);
    }

    public static void start(Context context) {
        initSdk(context);
    }

    /**
     * Any Throwable during setup, errors included, is printed and reported rather than propagated
     * out of start().
     */
    private static void initSdk(Context context) {
        try {
            JVerificationInterface.setDebugMode(false);
            AnalyticsUtil.trackAbTestData(22, CommonUtil.getSw600Flag(), "");
            JVerificationInterface.init(context, LoginDisposeInterface::onInitResult);
        } catch (Throwable th) {
            th.printStackTrace();
            CrashReportUtils.reportException(th);
        }
    }

    private static void onInitResult(int code, String message) {
        // 8000 is the SDK's init success; any other code leaves one-key login off.
        verifyEnabled = code == 8000;
        AnalyticsUtil.trackAbTestData(20, CommonUtil.getSw600Flag(), "");
    }

    /**
     * True once the SDK has initialised, so one-key login can be offered.
     */
    public static boolean isVerifyEnabled() {
        return verifyEnabled;
    }

    /**
     * Each setter writes one Builder field and returns the launcher for chaining. build and launch
     * then read the result.
     */
    public static class LoginDisposeLauncher {
        private Builder builder;
        private Context context;

        public LoginDisposeLauncher(Context context) {
            this.context = context;
            builder = new Builder();
        }

        public LoginDisposeLauncher setRequestCode(int requestCode) {
            builder.requestCode = requestCode;
            return this;
        }

        public LoginDisposeLauncher setPageLabel(String pageLabel) {
            builder.pageLabel = pageLabel;
            return this;
        }

        public LoginDisposeLauncher setInviteeRegister(boolean inviteeRegister) {
            builder.inviteeRegister = inviteeRegister;
            return this;
        }

        public Intent build() {
            // The constructor always sets builder, so a null return here comes from a null
            // context.
            if (context == null || builder == null) {
                return null;
            }
            return LoginDisposeActivity.createIntent(context, builder);
        }

        public void launch() {
            if (context == null || builder == null) {
                return;
            }
            Intent intent = build();
            // Uses startActivityForResult only for an Activity context with a positive request
            // code. The default of -1, like 0, falls through to startActivity.
            if (context instanceof Activity && builder.requestCode > 0) {
                ((Activity) context).startActivityForResult(intent, builder.requestCode);
            } else {
                context.startActivity(intent);
            }
        }

        public LoginDisposeLauncher setCloseIconHidden(Boolean hide) {
            builder.closeIconHidden = hide;
            return this;
        }

        public LoginDisposeLauncher setSource(String sourcePage) {
            builder.sourcePage = sourcePage;
            return this;
        }

        public LoginDisposeLauncher setFrom(int from) {
            builder.from = from;
            return this;
        }

        public LoginDisposeLauncher setPhoneLoginOnly(boolean phoneLoginOnly) {
            builder.phoneLoginOnly = phoneLoginOnly;
            return this;
        }
    }

    /**
     * Travels as an intent extra, so every field must stay serializable. These defaults also apply
     * when LoginDisposeActivity finds no extra.
     */
    public static class Builder implements Serializable {
        private static final long serialVersionUID = 2904713103100903356L;
        public String sourcePage;
        public boolean inviteeRegister;
        public boolean closeIconHidden;
        public boolean phoneLoginOnly;
        /** 预填的手机号 */
        public String phone;
        public int requestCode = -1;
        public int from;
        /**
         * The same label that LoginDisposeActivity falls back to when its Builder is null.
         */
        public String pageLabel = "默认拉起";
    }
}
