package com.rendalor.cn.widget.loading;

import android.app.Activity;
import android.view.View;

/** LoadingLayout under the name that the VIP and ability pages use. */
public class LoadingController extends LoadingLayout {

    public LoadingController(Activity activity, int id) {
        super(activity, id);
    }

    public LoadingController(View rootView, int id) {
        super(rootView, id);
    }
}
