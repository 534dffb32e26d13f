// Stand-in for the old Youzan shop SDK's UserInfoEvent (com.youzan.sdk; not served): the shop page asks for the
// user. The page asks through the SDK's JavaScript bridge, which the stand-in browser lacks, so it never fires.
package com.youzan.sdk.web.event;

import com.youzan.sdk.web.bridge.IBridgeEnv;

public abstract class UserInfoEvent {
    public abstract void call(IBridgeEnv env);
}
