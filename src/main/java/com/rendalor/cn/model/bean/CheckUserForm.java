/*
 * Carries an account check: a status flag and a list of per-field errors.
 */
package com.rendalor.cn.model.bean;

import java.util.ArrayList;
import java.util.List;

public class CheckUserForm {
    public boolean api_status;//Y为当前账号信息有误，N为请求有误
    private List<CheckUser> check_user_array;

    /**
     * Creates and keeps an empty list on first call when none was set, so callers never get null.
     */
    public List<CheckUser> getCheck_user_array() {
        if (check_user_array == null) {
            check_user_array = new ArrayList<>();
        }
        return check_user_array;
    }

    public static class CheckUser {
        public int key_type;//检查错误的账号字段，1：邮箱 2：昵称
        public int error_code;//错误码
        public String error_desc;//错误信息描述
    }
}
