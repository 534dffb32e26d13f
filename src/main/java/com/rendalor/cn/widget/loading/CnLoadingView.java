package com.rendalor.cn.widget.loading;

import android.app.Activity;
import android.view.View;

/** LoadingLayout under the name that the plan page use. */
public class CnLoadingView extends LoadingLayout {

    public CnLoadingView(Activity activity, int id) {
        super(activity, id);
    }

    public CnLoadingView(View rootView, int id) {
        super(rootView, id);
    }
}
