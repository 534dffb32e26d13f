// Stand-in for ShareSDK's UIHandler (cn.sharesdk; not served): the same as MobTools' UIHandler, which ShareSDK
// is built on.
package cn.sharesdk.framework.utils;

import android.os.Handler;
import android.os.Message;

public final class UIHandler {

    private UIHandler() {
    }

    public static boolean sendMessage(Message msg, Handler.Callback callback) {
        return com.mob.tools.utils.UIHandler.sendMessage(msg, callback);
    }
}
