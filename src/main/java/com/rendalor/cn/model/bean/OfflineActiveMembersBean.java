/*
 * Serializable list of OfflineActiveMember entries, with a next_cursor string returned beside it.
 */
package com.rendalor.cn.model.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class OfflineActiveMembersBean implements Serializable {
    public ArrayList<OfflineActiveMember> list;
    public String  next_cursor;
}
