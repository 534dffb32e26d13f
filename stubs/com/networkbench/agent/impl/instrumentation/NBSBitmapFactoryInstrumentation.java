// Stand-in for the Tingyun APM agent's NBSBitmapFactoryInstrumentation (com.networkbench; not served):
// the agent's timed wrapper of BitmapFactory, here the plain call.
package com.networkbench.agent.impl.instrumentation;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public final class NBSBitmapFactoryInstrumentation {

    private NBSBitmapFactoryInstrumentation() {
    }

    public static Bitmap decodeResource(Resources res, int id) {
        return BitmapFactory.decodeResource(res, id);
    }
}
