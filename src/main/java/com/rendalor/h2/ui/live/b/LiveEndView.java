package com.rendalor.h2.ui.live.b;

import com.rendalor.h2.basic.LifecycleView;
import com.rendalor.h2.model.UserLiveBean;

/**
 * The ended-lives list: it gets each page of the user's ended lives with the cursor it was asked
 * for, 0 for the first page.
 */
public interface LiveEndView extends LifecycleView {
    void showLiveList(UserLiveBean userLiveBean, long time);
}
