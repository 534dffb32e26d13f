/*
 * Wraps the chat SDK's video-album action with a one-second repeat-click guard and a
 * storage-permission check. When a listener is set, the album opens only if read and write storage
 * permissions are held; otherwise the listener is asked to request them under code 3. Without a
 * listener the album opens directly.
 */
package com.rendalor.h2.ui.custom;

import android.Manifest;

import com.rendalor.h2.permission.PermissionRequester;
import com.qiyukf.unicorn.api.customization.action.VideoAlbumAction;

public class CustomVideoAlbumAction extends VideoAlbumAction {
    /**
     * 0 means no click has happened yet.
     */
    private long lastClickTime;
    private ActionPermissionListener permissionListener;

    public CustomVideoAlbumAction(int resources, String showName) {
        super(resources, showName);
    }

    public void setPermissionListener(ActionPermissionListener permissionListener) {
        this.permissionListener = permissionListener;
    }

    @Override
    public void onClick() {
        // ignore repeated clicks within one second
        if (lastClickTime == 0) {
            lastClickTime = System.currentTimeMillis();
        } else {
            // For example, a click 800 ms after the last one is dropped and does not reset the
            // timer, while one at 1200 ms passes and restarts it.
            if (System.currentTimeMillis() - lastClickTime < 1000) {
                return;
            }
            lastClickTime = System.currentTimeMillis();
        }

        if (permissionListener != null) {
            String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

            if (PermissionRequester.hasPermissions(getActivity(), permissions)) {
                super.onClick();
            } else {
                permissionListener.onClickListener(this, 3, permissions);
            }
        } else {
            super.onClick();
        }
    }
}
