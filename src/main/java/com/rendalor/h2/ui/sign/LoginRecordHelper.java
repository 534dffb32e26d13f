/*
 * Saves the last login as a trimmed User in CacheStore under one fixed key and reads it back. The
 * record is returned only when it has a nickname and an account type this helper accepts.
 */
package com.rendalor.h2.ui.sign;

import android.text.TextUtils;

import com.rendalor.cn.model.bean.User;
import com.rendalor.cn.utils.CacheStore;
import com.rendalor.h2.AppContainer;

/**
 * description：上次登录记录辅助类
 */
public class LoginRecordHelper {

    public static void saveLoginRecord(User user) {

        // 清空一下，只衹存储必要信息
        User lastLoginData = new User();
        lastLoginData.nickName = user.nickName;
        lastLoginData.logo = user.logo;
        lastLoginData.mobile = user.mobile;
        lastLoginData.accountType = user.accountType;

        // Any earlier record is overwritten, since the key is fixed.
        CacheStore.getInstance().putValue("com.rendalor.cn.LoginRecordDialog.LoginRecord", lastLoginData);
    }

    public static User getLoginRecord() {

        User record = (User) CacheStore.getInstance().getValue("com.rendalor.cn.LoginRecordDialog.LoginRecord", User.class);
        if (record == null || TextUtils.isEmpty(record.nickName)) {
            return null;
        }

        // Types 1, 3, 4, 5, 7 and 10 are returned as they are. Types 8 and 11 are returned only
        // while the login manager has a platform account. Any other type, or 8 and 11 without a
        // platform account, gives null.
        switch (record.accountType) {
            case 1:
            case 3:
            case 4:
            case 5:
            case 7:
                return record;
            case 8:
            case 11:
                // 这两种登录方式需要对应的服务可用
                if (AppContainer.getInstance().getLoginManager().getPlatformAccount() != null) {
                    return record;
                }
                break;
            case 10:
                return record;
        }

        return null;
    }

}
