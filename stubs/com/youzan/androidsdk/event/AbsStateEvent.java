// Stand-in for the Youzan shop SDK's AbsStateEvent (com.youzan.androidsdk; not served): a shop page's state
// (here: its title) changed.
package com.youzan.androidsdk.event;

import android.content.Context;

public abstract class AbsStateEvent {
    public abstract void call(Context context);
}
