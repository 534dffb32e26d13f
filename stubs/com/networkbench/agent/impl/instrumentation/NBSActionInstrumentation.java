// Stand-in for the Tingyun APM agent's NBSActionInstrumentation (com.networkbench; not served): APM hooks
// that record nothing.
package com.networkbench.agent.impl.instrumentation;

import android.view.View;

public final class NBSActionInstrumentation {

    private NBSActionInstrumentation() {
    }

    public static void onKeyDownAction(int keyCode, String className) {
    }

    public static void onClickEventEnter(View view, Object owner) {
    }

    public static void onClickEventExit() {
    }
}
