/*
 * Callback interface that hands a loaded User to its listener.
 */
package com.rendalor.h2.ui;

import com.rendalor.cn.model.bean.User;

public interface UserCallback {

    void onUserLoaded(User user);
}
