/*
 * Serializable record for one activity member, holding identity, display fields, level values and
 * an int signed-in flag.
 */
package com.rendalor.cn.model.bean;

import java.io.Serializable;

public class OfflineActiveMember implements Serializable {
    public String uid;
    public String nickname;
    public String avatar;
    public int level;
    public int member_level;
    public int auth;
    public int artist;
    public int is_signin;
}
