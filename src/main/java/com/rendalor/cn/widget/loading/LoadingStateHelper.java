package com.rendalor.cn.widget.loading;

import android.app.Activity;
import android.view.View;

/** LoadingLayout under the name that the lists of practices and collections use. */
public class LoadingStateHelper extends LoadingLayout {

    public LoadingStateHelper(Activity activity, int id) {
        super(activity, id);
    }

    public LoadingStateHelper(View rootView, int id) {
        super(rootView, id);
    }
}
