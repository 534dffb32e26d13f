// Stand-in for the Lebo screen-cast SDK's LelinkPlayerInfo (com.hpplay; not served): what to play on the TV;
// with no TV found, nothing reads it.
package com.hpplay.sdk.source.api;

public class LelinkPlayerInfo {

    public void setType(int type) {
    }

    public void setUrl(String url) {
    }
}
