/*
 * Wraps the customer-service SDK's video capture action so it starts only when storage, camera and
 * audio permissions are all held. Otherwise it passes itself, the number 2 and the four
 * permissions to the listener. With no listener set, every accepted tap goes straight to the SDK's
 * own behaviour.
 */
package com.rendalor.h2.ui.custom;

import android.Manifest;

import com.rendalor.h2.permission.PermissionChecker;
import com.qiyukf.unicorn.api.customization.action.TakeVideoAction;

/**
 * 拍摄视频 action：缺少所需权限时交给监听者处理权限申请
 *
 * @see com.qiyukf.unicorn.api.customization.action.TakeVideoAction 客服sdk内置的拍摄视频功能
 */
public class CustomTakeVideoAction extends TakeVideoAction {
    private long lastClickTime = 0;
    private ActionPermissionListener listener;

    public CustomTakeVideoAction(int titleId, String tipValue) {
        super(titleId,tipValue);
    }

    public void setListener(ActionPermissionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick() {
        // Debounces taps. The first tap records the time and proceeds. A later tap within 1000 ms
        // of the last accepted tap returns early without updating the time, so the window is
        // measured from the last tap that got through.
        if (lastClickTime == 0) {
            lastClickTime = System.currentTimeMillis();
        } else if ((System.currentTimeMillis() - lastClickTime) < 1000) {
            return;
        }
        lastClickTime = System.currentTimeMillis();

        if (listener != null) {
            if (PermissionChecker.hasPermissions(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)) {
                super.onClick();
            } else {
                listener.onClickListener(this, 2, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
            }
        } else {
            super.onClick();
        }
    }
}
