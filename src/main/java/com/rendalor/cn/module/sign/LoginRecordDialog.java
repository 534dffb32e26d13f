/*
 * A dialog offers a one-tap login with the last remembered account, plus a static store for that
 * account. saveRecord writes a LoginRecord to CacheManager under a fixed key, and getRecord reads
 * it back and rejects incomplete entries. The caller is expected to check getRecord for null
 * before building the dialog with the record it returns. onCreate fills the avatar, name and
 * login-type row from that record. A tap on the login row passes the record to the caller's
 * callback and closes the dialog.
 */
package com.rendalor.cn.module.sign;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import androidx.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.components.image.ImageLoader;
import com.rendalor.cn.components.widget.ClickBinder;
import com.rendalor.cn.utils.CacheManager;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.concurrent.TimeUnit;

public final class LoginRecordDialog extends Dialog {
    private final LoginRecord loginRecord;
    private LinearLayout loginLayout;
    private SimpleDraweeView avatarView;
    private TextView nameView;
    private TextView phoneTypeView;
    private TextView loginTypeView;
    private LinearLayout otherLoginLayout;
    private ClickBinder.ClickListener<LoginRecord> callback;

    /**
     * The record must not be null, because onCreate reads its fields without a check.
     */
    public LoginRecordDialog(@NonNull Context context, LoginRecord loginRecord, ClickBinder.ClickListener<LoginRecord> callback) {
        super(context, R.style.Theme_Dialog_Primary);
        this.callback = callback;
        this.loginRecord = loginRecord;
        // The dialog cannot be cancelled while it is being built; onCreate sets both flags back to
        // true once the views are bound.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_login_record);
        loginLayout = (LinearLayout) findViewById(R.id.ll_login);
        avatarView = (SimpleDraweeView) findViewById(R.id.sdv_avatar);
        nameView = (TextView) findViewById(R.id.tv_name);
        phoneTypeView = (TextView) findViewById(R.id.tv_phone_type);
        loginTypeView = (TextView) findViewById(R.id.tv_login_type);
        otherLoginLayout = (LinearLayout) findViewById(R.id.ll_login_other);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        ImageLoader.load(avatarView, loginRecord.avatar);
        nameView.setText(loginRecord.name);
        // Taps are throttled to one per second, so a double tap does not run the callback twice.
        // The callback runs before dismiss, so it still gets the record while the dialog is
        // showing.
        ClickBinder.bind(loginLayout).throttle(1L, TimeUnit.SECONDS).subscribe(new ClickBinder.ClickListener() {
            @Override
            public final void onClick(Object object) throws Exception {
                callback.onClick(loginRecord);
                LoginRecordDialog.this.dismiss();
            }
        });
        // Picking another login method only closes the dialog; no callback is made.
        ClickBinder.bind(otherLoginLayout).throttle(1L, TimeUnit.SECONDS).subscribe(new ClickBinder.ClickListener() {
            @Override
            public final void onClick(Object object) throws Exception {
                dismiss();
            }
        });
        // The phone-type label starts hidden and is shown only for type 1.
        phoneTypeView.setVisibility(View.GONE);
        // Types 3, 4 and 5 each set their own icon and label text. Any other value leaves
        // loginTypeView as the layout inflated it.
        switch (loginRecord.type) {
            case 1:
                phoneTypeView.setVisibility(View.VISIBLE);
                loginTypeView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.phone_micro, 0, 0, 0);
                loginTypeView.setText(loginRecord.phone);
                break;
            case 3:
                loginTypeView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.qq_micro, 0, 0, 0);
                loginTypeView.setText(R.string.qq_login);
                break;
            case 4:
                loginTypeView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.blog_micro, 0, 0, 0);
                loginTypeView.setText(R.string.blog_login);
                break;
            case 5:
                loginTypeView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.wechat_micro, 0, 0, 0);
                loginTypeView.setText(R.string.wechat_login);
                break;
            default:
                break;
        }
    }

    public static void saveRecord(String name, String avatar, String phone, int type) {
        LoginRecord loginRecord = new LoginRecord();
        loginRecord.name = name;
        loginRecord.avatar = avatar;
        loginRecord.phone = phone;
        // Only 1, 3, 4 and 5 are copied over. For example, saveRecord("a", url, phone, 2) stores
        // type 0, and getRecord then returns null for that entry.
        switch (type) {
            case 1:
                loginRecord.type = 1;
                break;
            case 3:
                loginRecord.type = 3;
                break;
            case 4:
                loginRecord.type = 4;
                break;
            case 5:
                loginRecord.type = 5;
                break;
            default:
                break;
        }
        // This key must match the one getRecord reads.
        CacheManager.getInstance().put("com.rendalor.cn.LoginRecordDialog.LoginRecord", loginRecord);
    }

    // Returns the last saved record, or null when it has no login type or no name.
    public static LoginRecord getRecord() {
        LoginRecord record = CacheManager.getInstance().get("com.rendalor.cn.LoginRecordDialog.LoginRecord", LoginRecord.class);
        if (record == null) {
            return null;
        } else if (record.type == 0) {
            return null;
        } else if (TextUtils.isEmpty(record.name)) {
            return null;
        }
        return record;
    }

    /**
     * A type of 0 means no login type was set, and getRecord treats that as no record. The fixed
     * serialVersionUID keeps the class's Java serialization version the same across field changes.
     */
    public static class LoginRecord implements Serializable {
        private static final long serialVersionUID = 4051037753313144709L;
        public String name;
        public String avatar;
        public String phone;
        @LoginType
        public int type;

        @Override
        public String toString() {
            return "LoginRecord{" +
                    "name='" + name + '\'' +
                    ", avatar='" + avatar + '\'' +
                    ", phone='" + phone + '\'' +
                    ", type=" + type +
                    '}';
        }

        /**
         * The annotation is dropped at compile time and lists no allowed values, so it does not
         * limit what type can hold.
         */
        @Retention(RetentionPolicy.SOURCE)
        public @interface LoginType {
        }
    }
}
