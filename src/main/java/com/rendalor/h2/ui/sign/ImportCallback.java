package com.rendalor.h2.ui.sign;

/** Told the account and the nickname and avatar that were imported from a third-party platform. */
public interface ImportCallback {
    void onImportSuccess(String access_token, String open_id, String union_id, String logo, String nickname);
}
