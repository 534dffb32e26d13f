// Stand-in for ShareSDK's PlatformDb (cn.sharesdk; not served): the account a platform signed in with. The
// stand-in platforms never sign in, so it holds no account.
package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.Map;

public class PlatformDb {

    private final String platformName;
    private final Map<String, String> values = new HashMap<>();

    PlatformDb(String platformName) {
        this.platformName = platformName;
    }

    public String get(String key) {
        return values.get(key);
    }

    public String getPlatformNname() {
        return platformName;
    }

    public String getUserId() {
        return get("userID");
    }

    public String getUserName() {
        return get("nickname");
    }

    public String getUserIcon() {
        return get("icon");
    }

    public String getUserGender() {
        return get("gender");
    }

    public String getToken() {
        return get("token");
    }

    public String getUnionId() {
        return get("unionid");
    }

    public void removeAccount() {
        values.clear();
    }
}
