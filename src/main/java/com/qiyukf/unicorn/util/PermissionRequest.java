/*
 * Requests Android runtime permissions and reports the outcome through a two-method callback. A
 * request is built from an Activity or Fragment host plus permissions and a callback. request()
 * first checks the permissions against the manifest's declared set, which is cached process-wide.
 * Before Android M, or when every permission is already granted, it answers at once. Otherwise it
 * asks the system under a new request code and parks the callback in a static map. The host must
 * forward its permission result to the static onRequestPermissionsResult, which looks up that code
 * and delivers the answer once.
 */
package com.qiyukf.unicorn.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.SparseArray;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Android 6.0 运行时权限管理工具
 */
public final class PermissionRequest {

    /**
     * Filled once by loadRequestedPermissions and then shared by every request and hasPermissions
     * call.
     */
    private static Set<String> declaredPermissions;

    /**
     * 权限回调
     */
    public interface PermissionCallback {
        /**
         * 权限通过
         */
        void onGranted();

        /**
         * 权限不通过
         */
        void onDenied();
    }

    /**
     * Starts at 0, and incrementAndGet is used, so the first request code is 1.
     */
    private static AtomicInteger requestCodeCounter = new AtomicInteger(0);
    /**
     * Maps request code to callback between request() and onRequestPermissionsResult; each entry
     * is removed when its result arrives.
     */
    private static SparseArray<PermissionCallback> pendingCallbacks = new SparseArray<>();

    private Object host;
    private String[] permissions;
    private PermissionCallback callback;

    private PermissionRequest(Object host) {
        this.host = host;
    }

    public static PermissionRequest from(Activity activity) {
        return new PermissionRequest(activity);
    }

    public static PermissionRequest from(Fragment fragment) {
        return new PermissionRequest(fragment);
    }

    /**
     * 设置请求的权限
     */
    public PermissionRequest setPermissions(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    /**
     * 设置回调
     *
     * @param callback 回调
     */
    public PermissionRequest setCallback(PermissionCallback callback) {
        this.callback = callback;
        return this;
    }

    /**
     * 开始请求
     */
    public void request() {
        Activity activity = null;
        if (host != null) {
            if (host instanceof Activity) {
                activity = (Activity) host;
            } else if (host instanceof Fragment) {
                activity = ((Fragment) host).getActivity();
            }
        }

        if (activity == null) {
            // Also reached for a Fragment that is not attached, because getActivity then returns
            // null.
            throw new IllegalArgumentException(host.getClass().getName() + " is not supported");
        }

        loadRequestedPermissions(activity);

        for (String permission : permissions) {
            // A permission missing from the manifest can never be granted, so the whole request is
            // denied without asking the system.
            if (!declaredPermissions.contains(permission)) {
                if (callback != null) {
                    callback.onDenied();
                }
                return;
            }
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (callback != null) {
                callback.onGranted();
            }
            return;
        }

        List<String> deniedPermissions = getDeniedPermissions(activity, permissions);
        if (!deniedPermissions.isEmpty()) {
            int requestCode = requestCodeCounter.incrementAndGet();
            // Only the permissions still missing are sent, so for {CAMERA, RECORD_AUDIO} with
            // CAMERA already granted, the system is asked only for RECORD_AUDIO.
            String[] array = deniedPermissions.toArray(new String[deniedPermissions.size()]);
            if (host instanceof Activity) {
                ((Activity) host).requestPermissions(array, requestCode);
            } else if (host instanceof Fragment) {
                ((Fragment) host).requestPermissions(array, requestCode);
            }
            // A null callback is stored as-is; onRequestPermissionsResult then finds null and does
            // nothing.
            pendingCallbacks.put(requestCode, callback);
        } else {
            if (callback != null) {
                callback.onGranted();
            }
        }
    }

    /**
     * The requestCode must be the one issued by request(); unknown or already handled codes return
     * without effect.
     */
    public static void onRequestPermissionsResult(int requestCode, int[] grantResults) {
        PermissionCallback callback = pendingCallbacks.get(requestCode);
        if (callback == null) {
            return;
        }
        pendingCallbacks.remove(requestCode);
        // All results must be granted. A single denial calls onDenied, and an empty grantResults
        // array falls through to onGranted.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                callback.onDenied();
                return;
            }
        }
        callback.onGranted();
    }

    /**
     * 检查权限
     *
     * @param context     context
     * @param permissions 需要检查的权限
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        // Same order of checks as request(): declared in the manifest, then the platform version,
        // then runtime grant state. It never prompts the user.
        loadRequestedPermissions(context);

        for (String permission : permissions) {
            if (!declaredPermissions.contains(permission)) {
                return false;
            }
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }

        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }

        return true;
    }

    /**
     * 获取未被授权的权限列表
     */
    private static List<String> getDeniedPermissions(Context context, String[] permissions) {
        List<String> deniedPermissions = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                deniedPermissions.add(permission);
            }
        }
        return deniedPermissions;
    }

    /**
     * 获取所有权限
     */
    private static synchronized void loadRequestedPermissions(Context context) {
        // The set is assigned before the lookup, so if getPackageInfo throws, it stays empty for
        // the rest of the process and every permission is treated as undeclared.
        if (declaredPermissions == null) {
            declaredPermissions = new HashSet<>();
            try {
                PackageManager packageManager = context.getPackageManager();
                PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
                Collections.addAll(declaredPermissions, packageInfo.requestedPermissions);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
    }
}
