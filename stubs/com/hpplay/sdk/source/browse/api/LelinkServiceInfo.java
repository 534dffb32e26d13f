// Stand-in for the Lebo screen-cast SDK's LelinkServiceInfo (com.hpplay; not served): a TV that a search found;
// the stand-in finds none.
package com.hpplay.sdk.source.browse.api;

public class LelinkServiceInfo {

    private final String name;
    private final String ip;
    private final String uid;

    LelinkServiceInfo(String name, String ip, String uid) {
        this.name = name;
        this.ip = ip;
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public String getIp() {
        return ip;
    }

    public String getUid() {
        return uid;
    }
}
