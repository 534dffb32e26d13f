/*
 * Wraps a LelinkServiceInfo and copies its name, IP and uid at construction, so devices from
 * separate browse, connect or disconnect events can be compared by those three values.
 */
package com.rendalor.h2.components.smartscreen;

import android.text.TextUtils;

import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

public class ScreenDevice {

    private String name;
    private String ip;
    private String uid;
    private LelinkServiceInfo serviceInfo;

    /**
     * info must not be null. Its fields are read once, so later changes to the wrapped object do
     * not affect equality.
     */
    public ScreenDevice(LelinkServiceInfo info) {
        this.serviceInfo = info;
        name = serviceInfo.getName();
        ip = serviceInfo.getIp();
        uid = serviceInfo.getUid();
    }

    public String getName() {
        return name;
    }

    public LelinkServiceInfo getServiceInfo() {
        return serviceInfo;
    }

    //使用name, ip, uid三个字段作为有效字段比较相等，忽略对象引用是否相等或其他字段是否相等
    @Override
    public boolean equals(Object obj) {
        if(this == obj) {
            return true;
        }
        if(obj == null || getClass() != obj.getClass()) {
            return false;
        }
        ScreenDevice item = (ScreenDevice) obj;
        // TextUtils.equals treats two nulls as equal, so devices that both lack a uid can still
        // match.
        return TextUtils.equals(this.name, item.name)
                && TextUtils.equals(this.ip, item.ip)
                && TextUtils.equals(this.uid, item.uid);
    }

    @Override
    public int hashCode() {
        // Combines the same three fields as equals using the usual multiplier 31, with null
        // counting as 0, so equal devices hash alike.
        return (((name != null ? name.hashCode() : 0) * 31
                + (ip != null ? ip.hashCode() : 0)) * 31
                + (uid != null ? uid.hashCode() : 0));
    }

    /**
     * Two nulls count as the same device. A null first argument with a non-null second does not;
     * otherwise equals decides.
     */
    public static boolean isSameDevice(ScreenDevice item1, ScreenDevice item2) {
        if(item1 == item2) {
            return true;
        }
        if(item1 != null) {
            return item1.equals(item2);
        }
        return false;
    }
}
