package com.rendalor.cn.module.friend;

import android.provider.ContactsContract;

import com.rendalor.cn.base.LoadListener;
import com.rendalor.cn.model.bean.RegisteredFriendForm;
import com.evvavo.http.exception.ApiException;

/**
 * View callbacks for the phone contact sync screen.
 */
public interface ContactsView extends LoadListener {
    /**
     * Columns read from the contacts provider; queryLocalContacts depends on both.
     */
    String[] projection = new String[] {ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME};
    void showContactFriends(int pageNo, RegisteredFriendForm form);
    void showLoadError(ApiException error);
    void showContactFollowError(ApiException error);
    void onFollowSuccess();
    /**
     * Called when there is nothing to upload or loading failed.
     */
    void getPageSource();
}
