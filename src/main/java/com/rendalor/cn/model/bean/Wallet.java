/*
 * Wallet model cached in CacheStore under one fixed key and bound to a user id. saveWallet stamps
 * the current user's id before storing. getWallet returns the cached copy only when that id
 * matches the current user.
 */
package com.rendalor.cn.model.bean;

import android.text.TextUtils;

import com.rendalor.cn.user.MemberManager;
import com.rendalor.cn.utils.CacheStore;

public class Wallet {
    private static final String WALLET = "com.rendalor.cn.module.wallet.WALLET";
    public float balance;
    private boolean has_password;
    public String uid;

    public static void saveWallet(Wallet wallet) {
        wallet.uid = MemberManager.getInstance().getUserId();
        CacheStore.getInstance().putValue(WALLET, wallet);
    }

    public static Wallet getWallet() {
        Wallet wallet = (Wallet) CacheStore.getInstance().getValue(WALLET, Wallet.class);
        // A cached wallet with no uid, or one saved for another user, is treated as absent, so
        // switching accounts never returns the previous user's wallet.
        if (wallet == null || TextUtils.isEmpty(wallet.uid)) return null;
        if (!wallet.uid.equals(MemberManager.getInstance().getUserId())) return null;
        return wallet;
    }

    public boolean isHas_password() {
        Wallet wallet = getWallet();
        // A false local flag falls back to the cached wallet's flag. A true local flag wins
        // without reading the cache.
        if (!has_password && wallet != null) {
            return wallet.has_password;
        }
        return has_password;
    }

    public void setHas_password(boolean has_password) {
        this.has_password = has_password;
    }
}
