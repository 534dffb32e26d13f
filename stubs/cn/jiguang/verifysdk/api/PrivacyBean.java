// Stand-in for JVerification's PrivacyBean (cn.jiguang.verifysdk; not served): an agreement that the sign-in
// page links to.
package cn.jiguang.verifysdk.api;

public class PrivacyBean {

    public PrivacyBean(String name, String url, String separator, String suffix) {
    }
}
