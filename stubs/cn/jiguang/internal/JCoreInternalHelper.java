// Stand-in for Jiguang's JCoreInternalHelper (cn.jiguang; not served): the code only names the class, to list
// it among the app's libraries.
package cn.jiguang.internal;

public final class JCoreInternalHelper {

    private JCoreInternalHelper() {
    }
}
