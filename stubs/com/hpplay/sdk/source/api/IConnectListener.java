// Stand-in for the Lebo screen-cast SDK's IConnectListener (com.hpplay; not served).
package com.hpplay.sdk.source.api;

import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

public interface IConnectListener {

    void onConnect(LelinkServiceInfo serviceInfo, int type);

    void onDisconnect(LelinkServiceInfo serviceInfo, int what, int extra);
}
