/*
 * Camera button for the chat library's action bar, with the same one-second tap debounce as the
 * album action. When a permission callback is set, it runs the default camera action only if
 * CAMERA is granted; otherwise it passes request code 0 and the permission to the callback.
 */
package com.rendalor.h2.ui.custom;

import android.Manifest;

import com.rendalor.h2.permission.PermissionRequester;
import com.qiyukf.unicorn.api.customization.action.CameraAction;

public class CustomCameraAction extends CameraAction {
    private long lastClickTime;
    private ActionPermissionListener permissionCallback;

    public CustomCameraAction(int titleId, String iconName) {
        super(titleId, iconName);
    }

    public void setPermissionCallback(ActionPermissionListener permissionCallback) {
        this.permissionCallback = permissionCallback;
    }

    @Override
    public void onClick() {
        // The first tap always passes; after that, a tap less than 1000 ms after the last accepted
        // one returns without updating the time.
        if (lastClickTime != 0 && System.currentTimeMillis() - lastClickTime < 1000) {
            return;
        }
        lastClickTime = System.currentTimeMillis();
        if (permissionCallback != null) {
            //若当前有权限，则继续执行原方法，没有则调用回调提示用户权限未申请
            if (PermissionRequester.hasPermissions(getActivity(), Manifest.permission.CAMERA)) {
                super.onClick();
            } else {
                // Code 0 identifies the camera request, distinct from the album's 1.
                permissionCallback.onClickListener(this, 0, new String[]{Manifest.permission.CAMERA});
            }
        } else {
            super.onClick();
        }
    }
}
