// Stand-in for the Easemob 2.x IM SDK's EMChat (com.easemob; not served).
package com.easemob.chat;

public class EMChat {

    private static final EMChat INSTANCE = new EMChat();

    private EMChat() {
    }

    public static EMChat getInstance() {
        return INSTANCE;
    }

    /** Tells the SDK that the app finished its start; the stand-in has nothing to wait for. */
    public void setAppInited() {
    }
}
