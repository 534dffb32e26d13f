/*
 * Holds a count and a list of registered contacts, and the list getter never returns null.
 */
package com.rendalor.cn.model.bean;

import java.util.ArrayList;
import java.util.List;

public class RegisteredFriendForm {
    public int contact_book_count;
    private List<RecommendRegistered> contact_book_list;//已注册好友列表

    public List<RecommendRegistered> getContact_book_list() {
        // A null list gives a new empty list that is not stored.
        return contact_book_list == null ? new ArrayList<>() : contact_book_list;
    }
}
