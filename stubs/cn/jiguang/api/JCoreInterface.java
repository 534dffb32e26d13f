// Stand-in for Jiguang's JCoreInterface (cn.jiguang; not served): the device's registration with Jiguang's
// service, which never happens here: no user id (0) and no app key.
package cn.jiguang.api;

public final class JCoreInterface {

    private JCoreInterface() {
    }

    public static long getUid() {
        return 0;
    }

    public static String getAppKey() {
        return "";
    }
}
