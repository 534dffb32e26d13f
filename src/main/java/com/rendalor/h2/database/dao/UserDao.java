package com.rendalor.h2.database.dao;

import com.rendalor.cn.model.bean.User;

public interface UserDao{

    /**
     * Returns the row id Room assigns to the inserted user.
     */
    long insertUser( User user);

    /**
     * Single-user lookup; null when no user is stored.
     */
    User getUser();

    /**
     * Deletes every stored user and returns how many rows went.
     */
    int deleteAll();
}
