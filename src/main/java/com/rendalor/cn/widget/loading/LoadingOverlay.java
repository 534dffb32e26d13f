package com.rendalor.cn.widget.loading;

import android.app.Activity;
import android.view.View;

/** LoadingLayout under the name that the shop pages use. */
public class LoadingOverlay extends LoadingLayout {

    public LoadingOverlay(Activity activity, int id) {
        super(activity, id);
    }

    public LoadingOverlay(View rootView, int id) {
        super(rootView, id);
    }
}
