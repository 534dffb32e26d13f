// Stand-in for Tencent's live SDK TXLiveBase (com.tencent.rtmp; not served): the code only names the class, to
// list it among the app's libraries.
package com.tencent.rtmp;

public final class TXLiveBase {

    private TXLiveBase() {
    }
}
