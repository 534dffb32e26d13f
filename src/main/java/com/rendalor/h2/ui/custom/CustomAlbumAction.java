/*
 * Album button for the chat library's action bar. It ignores taps that come within one second of
 * the last accepted tap. When a permission callback is set, it opens the album only if both
 * storage permissions are granted; otherwise it passes request code 1 and those permissions to the
 * callback.
 */
package com.rendalor.h2.ui.custom;

import android.Manifest;

import com.rendalor.h2.permission.PermissionRequester;
import com.qiyukf.unicorn.api.customization.action.AlbumAction;

public class CustomAlbumAction extends AlbumAction {
    /**
     * 0 means no tap has been accepted yet.
     */
    private long lastClickTime;
    private ActionPermissionListener permissionCallback;

    public CustomAlbumAction(int titleId, String iconName) {
        super(titleId, iconName);
    }

    public void setPermissionCallback(ActionPermissionListener permissionCallback) {
        this.permissionCallback = permissionCallback;
    }

    @Override
    public void onClick() {
        // Rejected taps leave the time unchanged. Taps at 5000 ms and 5600 ms: the second is
        // ignored; a tap at 6100 ms goes through.
        if (lastClickTime == 0L) {
            lastClickTime = System.currentTimeMillis();
        } else {
            if (System.currentTimeMillis() - lastClickTime < 1000L) {
                return;
            }
            lastClickTime = System.currentTimeMillis();
        }
        if (permissionCallback != null) {
            //若当前有权限，则继续执行原方法，没有则调用回调提示用户权限未申请
            if (PermissionRequester.hasPermissions(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                super.onClick();
            } else {
                // Code 1 identifies the album request; the camera action uses 0.
                permissionCallback.onClickListener(this, 1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE});
            }
        } else {
            // Without a callback, no permission check is made before the default album behaviour
            // runs.
            super.onClick();
        }
    }
}
