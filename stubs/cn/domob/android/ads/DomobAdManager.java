// Stand-in for the Domob ad SDK's DomobAdManager (cn.domob; not served): its error codes.
package cn.domob.android.ads;

public final class DomobAdManager {

    private DomobAdManager() {
    }

    public enum ErrorCode { NO_FILL }
}
