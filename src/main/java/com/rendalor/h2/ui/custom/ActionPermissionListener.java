/*
 * Callback that lets an action ask its host to request permissions under a code.
 */
package com.rendalor.h2.ui.custom;

import com.qiyukf.unicorn.api.customization.action.BaseAction;

public interface ActionPermissionListener {
    void onClickListener(BaseAction mBaseAction, int requestCode, String... permissions);
}
