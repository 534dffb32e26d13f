package com.rendalor.cn.widget.loading;

import android.app.Activity;
import android.view.View;

/** LoadingLayout under the name that the session and teaching pages use. */
public class LoadingView extends LoadingLayout {

    public LoadingView(Activity activity, int id) {
        super(activity, id);
    }

    public LoadingView(View rootView, int id) {
        super(rootView, id);
    }
}
