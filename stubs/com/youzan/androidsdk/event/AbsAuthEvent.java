// Stand-in for the Youzan shop SDK's AbsAuthEvent (com.youzan.androidsdk; not served): a shop page needs the
// user signed in. The page asks through the SDK's JavaScript bridge, which the stand-in browser lacks, so it
// never fires.
package com.youzan.androidsdk.event;

import android.content.Context;

public abstract class AbsAuthEvent {
    public abstract void call(Context context, boolean needLogin);
}
