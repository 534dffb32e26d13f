// Stand-in for the Qiyu customer-service SDK's BaseAction (com.qiyukf.unicorn; not served): a button of the
// chat page's action bar. The chat page is never shown here, so its actions do nothing.
package com.qiyukf.unicorn.api.customization.action;

import android.app.Activity;

public abstract class BaseAction {

    protected BaseAction(int titleId, String iconName) {
    }

    /** The chat page that would hold the action; it is never shown, so there is none. */
    public Activity getActivity() {
        return null;
    }

    public void onClick() {
    }
}
