/*
 * Builds a JSON array of user details, where each entry carries an index, a key, a display label
 * and a value. getData gathers six entries in a fixed order: uid, a membership label, device id,
 * registration date text, network type and app version name. It then serializes the list with
 * GsonUtil. The fields are private and have no getters.
 */
package com.rendalor.cn.model.bean;

import com.rendalor.cn.YogaApp;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.utils.NetworkTypeHelper;
import com.rendalor.h2.util.UserUtil;
import com.evvavo.http.utils.GsonUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class QiYuUserData implements Serializable {
    /**
     *  index : 0
     *  key : uid
     *  label : UID
     *  value : 123456789
     */
    private String index;
    private String key;
    private String label;
    private String value;

    public QiYuUserData(String index, String key, String label, String value) {
        this.index = index;
        this.key = key;
        this.label = label;
        this.value = value;
    }

    public static String getData() {
        List<QiYuUserData> userData = new ArrayList<>();
        // Indexes run from 0 to 5 in list order; keep them in step if entries are added or
        // reordered.
        userData.add(new QiYuUserData("0","uid","UID", UserUtil.getUid()));
        userData.add(new QiYuUserData("1","level","用户身份",getVipLevel()));
        userData.add(new QiYuUserData("2","device_info","设备信息",CommonUtil.getDeviceId(YogaApp.getYoga())));
        userData.add(new QiYuUserData("3","register_time","注册日期",CommonUtil.getRegisterDateText()));
        userData.add(new QiYuUserData("4","network","上网状态",NetworkTypeHelper.getNetworkType()));
        userData.add(new QiYuUserData("5","version","版本号",CommonUtil.getAppVersionName()));
        return GsonUtil.toJson(userData);
    }

    /**
     * Maps the current user's userType to a fixed label. No current user counts as 0, values 0 to
     * 7 each have their own label, and any other value gets a fallback label.
     */
    private static String getVipLevel() {
        int mUserType = UserUtil.getCurrentUser() != null ? UserUtil.getCurrentUser().userType : 0;
        switch (mUserType) {
            case 1:
                return "普通用户";
            case 2:
                return "基础会员";
            case 3:
                return "基础年费会员";
            case 4:
                return "高级会员";
            case 5:
                return "高级年费会员";
            case 6:
                return "高级会员7.0";
            case 7:
                return "高级年费会员7.0";
            case 0:
                return "游客";
            default:
                return "未知身份";
        }
    }
}
