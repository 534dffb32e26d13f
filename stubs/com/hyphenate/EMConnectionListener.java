// Stand-in for the Hyphenate IM SDK's EMConnectionListener (com.hyphenate; not served). The stand-in client
// has no server connection to report on.
package com.hyphenate;

public interface EMConnectionListener {

    void onConnected();

    void onDisconnected(int error);
}
