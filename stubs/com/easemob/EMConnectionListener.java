// Stand-in for the Easemob 2.x IM SDK's EMConnectionListener (com.easemob; not served). The stand-in client
// has no server connection to report on.
package com.easemob;

public interface EMConnectionListener {

    void onConnected();

    void onDisconnected(int error);
}
