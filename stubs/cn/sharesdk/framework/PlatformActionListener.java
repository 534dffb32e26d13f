// Stand-in for ShareSDK's PlatformActionListener (cn.sharesdk; not served): how a platform reports the end of
// a sign-in, share or user-info action.
package cn.sharesdk.framework;

import java.util.HashMap;

public interface PlatformActionListener {

    void onComplete(Platform platform, int action, HashMap<String, Object> result);

    void onError(Platform platform, int action, Throwable throwable);

    void onCancel(Platform platform, int action);
}
