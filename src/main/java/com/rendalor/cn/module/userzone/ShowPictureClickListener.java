/*
 * Opens ShowPictureActivity for the activity's picturePath when the view is clicked. The path goes
 * under the "piction_path" key, with a "from" value of 1.
 */
package com.rendalor.cn.module.userzone;

import android.content.Intent;
import android.view.View;

import com.rendalor.cn.module.image.ShowPictureActivity;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
final class ShowPictureClickListener implements View.OnClickListener {
    final TaPersonalActivity activity;
    ShowPictureClickListener(TaPersonalActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        // The trace engine's enter and exit calls bracket the click body, so the instrumentation
        // records it as one event.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        Intent intent = new Intent();
        intent.putExtra("piction_path", activity.picturePath);
        intent.putExtra("from", 1);
        intent.setClass(activity, ShowPictureActivity.class);
        activity.startActivity(intent);
        NBSEventTraceEngine.onClickEventExit();
    }
}
