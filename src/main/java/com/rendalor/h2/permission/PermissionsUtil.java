/*
 * Shows a dialog that lists the permissions the app lacks and offers to open the app's system
 * settings page, and checks whether notifications are allowed. The show overloads pick the
 * activity's fragment manager or the fragment's child one and pass the caller's simple class name.
 * PermissionTipsDialog reads that name back from its arguments to choose between two message
 * formats. On dismissal, including after returning from settings, it rechecks each permission and
 * hands a merged PermissionResult to the PermissionCallback if one was set. Notification state
 * comes from NotificationManager, or from AppOpsManager by reflection on API levels from KITKAT up
 * to but not including N.
 */
package com.rendalor.h2.permission;

import android.Manifest;
import android.app.AppOpsManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.rendalor.cn.R;
import com.rendalor.cn.YogaApp;
import com.rendalor.cn.module.welcome.AdvertActivity;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.plugin.droidassist.PrivacyApiTransform;
import com.rendalor.plugin.droidassist.ReflectionTransform;
import com.sensorsdata.analytics.android.sdk.autotrack.aop.FragmentTrackHelper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PermissionsUtil {
    /**
     *  在Activity上下文中申请权限
     */
    public static PermissionTipsDialog show(FragmentActivity mActivity, String... permissionsArray) {
        // From an activity the dialog lives in the activity's fragment manager; the Fragment
        // overload below uses the child fragment manager instead.
        FragmentManager fragmentManager = mActivity.getSupportFragmentManager();
        // This simple class name becomes the dialog's "from" argument; when the caller is
        // AdvertActivity, the dialog uses the alternate message.
        String from = mActivity.getClass().getSimpleName();
        return showDialog(from, fragmentManager, permissionsArray);
    }

    /**
     *  在Fragment上下文中申请权限
     */
    public static PermissionTipsDialog show(Fragment mFragment, String... permissionsArray) {
        FragmentManager fragmentManager = mFragment.getChildFragmentManager();
        String from = mFragment.getClass().getSimpleName();
        return showDialog(from, fragmentManager, permissionsArray);
    }

    /**
     * After a denial: the prompt that sends the user to the settings, for the permission names
     * that a PermissionResult gives ("A,B" for several).
     */
    public static PermissionTipsDialog showDeniedDialog(FragmentActivity activity, String permissions) {
        // The merged name of two permissions splits into a two-element array; permissions must be
        // non-null or split throws.
        return show(activity, permissions.split(","));
    }

    public static PermissionTipsDialog showDeniedDialog(Fragment fragment, String permissions) {
        return show(fragment, permissions.split(","));
    }

    private static PermissionTipsDialog showDialog(String from, FragmentManager fragmentManager, String... permissionsArray) {
        String TAG = PermissionTipsDialog.class.getSimpleName();
        // Looks up a dialog already registered under the class's simple name as tag, so repeated
        // calls do not stack dialogs.
        PermissionTipsDialog dialog = (PermissionTipsDialog) fragmentManager.findFragmentByTag(TAG);
        // A dialog that is found is reused as is and keeps the permissions from its own arguments;
        // the new array is only used when none is found.
        if (dialog == null) dialog = PermissionTipsDialog.newInstance(permissionsArray, from);
        // isAdded keeps show from being called on a dialog that is already attached.
        if (!dialog.isAdded())
            dialog.show(fragmentManager, TAG);
        return dialog;
    }

    /**
     * 构建提示语
     */
    private static String buildPermissionTips(String[] permissionsArray) {
        // Null and empty arrays both give an empty message before any resource is read.
        if (permissionsArray == null) permissionsArray = new String[0];
        if (permissionsArray.length == 0) return "";
        // Works on a mutable copy because the list from Arrays.asList does not support remove.
        List<String> permissions = new ArrayList<>(Arrays.asList(permissionsArray));
        removeRedundantPermissions(permissions);
        String appName = YogaApp.getYoga().getString(com.bun.miitmdid.R.string.app_name);
        StringBuilder builder = new StringBuilder();
        for (String permission :
                permissions) {
            // Each remaining permission maps to a label resource; permissions not in the switch
            // share permission_default.
            int perId = getPermissionStringRes(permission);
            builder.append(YogaApp.getYoga().getString(perId));
            builder.append(", ");
        }
        // Drops the trailing ", ": for CAMERA and RECORD_AUDIO the builder holds "<camera>,
        // <audio>, " and is cut at the last comma to "<camera>, <audio>". The list is never empty
        // here, because a permission is removed only when its partner stays.
        builder.setLength(builder.lastIndexOf(","));
        String permissionTips;
        // Either storage permission selects permission_use_prefect as the third format argument;
        // every other set uses permission_use. The first two arguments are the app name and the
        // joined labels.
        if (permissions.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE) || permissions.contains(Manifest.permission.READ_EXTERNAL_STORAGE)) {
            permissionTips = String.format(YogaApp.getYoga().getString(R.string.permission_tips), appName, builder.toString(), YogaApp.getYoga().getString(R.string.permission_use_prefect));
        } else {
            permissionTips = String.format(YogaApp.getYoga().getString(R.string.permission_tips), appName, builder.toString(), YogaApp.getYoga().getString(R.string.permission_use));
        }
        return permissionTips;
    }


    /**
     * 构建提示语
     */
    private static String buildNewPermissionTips(String[] permissionsArray) {
        // Handles empty input and joins labels as buildPermissionTips does, but its format takes
        // only the joined labels, with no app name or usage text. onActivityCreated uses it when
        // the caller was AdvertActivity.
        if (permissionsArray == null) permissionsArray = new String[0];
        if (permissionsArray.length == 0) return "";
        List<String> permissions = new ArrayList<>(Arrays.asList(permissionsArray));
        removeRedundantPermissions(permissions);
        StringBuilder builder = new StringBuilder();
        for (String permission : permissions) {
            int perId = getPermissionStringRes(permission);
            builder.append(YogaApp.getYoga().getString(perId)).append(", ");
        }
        builder.setLength(builder.lastIndexOf(","));
        return String.format(YogaApp.getYoga().getString(R.string.permission_tips_new),builder.toString());
    }


    /**
     * 移除重复的权限,存在集权限时,移除跟它相关的权限
     */
    private static void removeRedundantPermissions(List<String> permissions) {
        // Edits the list in place, because each pair maps to one label: WRITE_EXTERNAL_STORAGE
        // with READ_EXTERNAL_STORAGE leaves one storage entry and so one storage label.
        // List.remove drops only the first match.
        if (permissions == null) return;
        if (permissions.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            permissions.remove(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        if (permissions.contains(Manifest.permission.ACCESS_FINE_LOCATION)) {
            permissions.remove(Manifest.permission.ACCESS_COARSE_LOCATION);
        }
        if (permissions.contains(Manifest.permission.BLUETOOTH)) {
            permissions.remove(Manifest.permission.BLUETOOTH_ADMIN);
        }
        if (permissions.contains(Manifest.permission.WRITE_CALENDAR)) {
            permissions.remove(Manifest.permission.READ_CALENDAR);
        }
    }

    private static int getPermissionStringRes(String permission) {
        // Paired permissions share one label; a null permission throws in the String switch.
        switch (permission) {
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
            case Manifest.permission.READ_EXTERNAL_STORAGE:
                return R.string.permission_storage;
            case Manifest.permission.CAMERA:
                return R.string.permission_camera;
            case Manifest.permission.CALL_PHONE:
                return R.string.permission_call_phone;
            case Manifest.permission.ACCESS_FINE_LOCATION:
            case Manifest.permission.ACCESS_COARSE_LOCATION:
                return R.string.permission_location;
            case Manifest.permission.READ_CONTACTS:
                return R.string.permission_read_contacts;
            case Manifest.permission.RECORD_AUDIO:
                return R.string.permission_record_audio;
            case Manifest.permission.GET_ACCOUNTS:
                return R.string.permission_get_accounts;
            case Manifest.permission.BLUETOOTH:
            case Manifest.permission.BLUETOOTH_ADMIN:
                return R.string.permission_bluetooth;
            case Manifest.permission.WRITE_CALENDAR:
            case Manifest.permission.READ_CALENDAR:
                return R.string.permission_calendar;
            default:
                return R.string.permission_default;
        }
    }


    /**
     * Two-button dialog built from dialog_common, where cancel dismisses and the other button
     * opens app settings. Its permissions and source travel in the arguments Bundle, while the
     * callback is held only in a field.
     */
    public static class PermissionTipsDialog extends DialogFragment {

        TextView tvTitle;
        TextView tvMessage;
        TextView tvDes;
        ImageView ivClose;
        RelativeLayout rlContent;
        View divider;
        TextView tvCancel;
        TextView tvSubmit;
        LinearLayout llTwoButton;
        TextView tvSingleButton;
        LinearLayout llSingleButton;

        /**
         * Read from the arguments in onActivityCreated and never null after it; onDismiss rechecks
         * each entry.
         */
        private String[] permissions;

        /**
         * Receives the merged result on dismiss; while null, a dismissal reports to no one.
         */
        private PermissionCallback callback;

        /**
         * Stores the arguments under the keys "permissions" and "from", which onActivityCreated
         * reads back.
         */
        public static PermissionTipsDialog newInstance(String[] permissions, String source) {
            PermissionTipsDialog dialog = new PermissionTipsDialog();
            Bundle args = new Bundle();
            args.putStringArray("permissions", permissions);
            args.putString("from", source);
            dialog.setArguments(args);
            return dialog;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            // bindViews must fill the view fields here, before onActivityCreated sets their text
            // and clicks.
            View view = inflater.inflate(R.layout.dialog_common, container, false);
            bindViews(view);
            return view;
        }

        @Override
        public void onActivityCreated(@Nullable Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            String source = "";
            Bundle args = getArguments();
            // Missing arguments leave an empty permission array and an empty source, which gives
            // an empty message in the regular format.
            if (args == null) {
                permissions = new String[0];
            } else {
                permissions = args.getStringArray("permissions");
                source = args.getString("from");
            }
            if (permissions == null) permissions = new String[0];
            // Only an exact match with AdvertActivity's simple name selects the alternate message.
            boolean isInAdvert = source != null && !source.isEmpty() && source.equals(AdvertActivity.class.getSimpleName());
            String permissionsTips;
            if (isInAdvert) {
                permissionsTips = buildNewPermissionTips(permissions);
            } else {
                permissionsTips = buildPermissionTips(permissions);
            }//广告界面的提示语与其他的不同
            // Only the two-button row is shown; the single-button row in the shared layout stays
            // hidden.
            llSingleButton.setVisibility(View.GONE);
            llTwoButton.setVisibility(View.VISIBLE);
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(R.string.permission_apply);
            // Lets a long permission list scroll inside the message view.
            tvMessage.setMovementMethod(ScrollingMovementMethod.getInstance());
            tvMessage.setText(permissionsTips);
            tvCancel.setText(R.string.cancel);
            tvSubmit.setText(R.string.goto_setting);
            // onCancelClick only dismisses, and that still runs the onDismiss recheck and
            // callback.
            ViewClickHelper.setClickAction(this::onCancelClick, tvCancel);
            ViewClickHelper.setClickAction(this::onSettingClick, tvSubmit);
        }

        private void onCancelClick(View v) throws Exception {
            dismiss();
        }

        private void onSettingClick(View v) throws Exception {
            openAppSettings();
        }


        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            // 112 matches the code that openAppSettings uses. On return from the settings page the
            // dialog closes, and onDismiss then reports the permissions as they now stand.
            if (requestCode == 112) {// 从应用设置界面返回时
                PermissionTipsDialog.this.dismiss();
            }
        }

        public void setCallback(PermissionCallback callback) {
            this.callback = callback;
        }

        /**
         * Opens the system details screen for the package "com.rendalor.cn" and waits for a
         * result with code 112.
         */
        private void openAppSettings() {

            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", "com.rendalor.cn", null));
            // Started from the fragment so that the result comes back to this fragment's
            // onActivityResult.
            startActivityForResult(intent, 112);
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            super.onDismiss(dialog);
            if (permissions == null) permissions = new String[0];
            // Rebuilds the result from the current grant state rather than from a request outcome,
            // so every shouldShowRationale is false here. With no permissions the merged result is
            // granted and has an empty name.
            List<PermissionResult> list = new ArrayList<>(permissions.length);
            for (String permission :
                    permissions) {
                if (PermissionRequester.hasPermissions(YogaApp.getYoga(), permission)) {// 已授权
                    list.add(new PermissionResult(permission, true, false));
                } else {
                    list.add(new PermissionResult(permission, false, false));
                }
            }
            PermissionResult result = new PermissionResult(list);
            if (callback != null) {
                callback.onCall(result);
            }
        }

        /**
         * The casts rely on dialog_common holding views of these types under these ids; a mismatch
         * throws ClassCastException.
         */
        private void bindViews(View view) {
            tvTitle = (TextView) view.findViewById(R.id.tv_title);
            tvMessage = (TextView) view.findViewById(R.id.tv_message);
            tvDes = (TextView) view.findViewById(R.id.tv_des);
            ivClose = (ImageView) view.findViewById(R.id.iv_close);
            rlContent = (RelativeLayout) view.findViewById(R.id.rl_content);
            divider = view.findViewById(R.id.line);
            tvCancel = (TextView) view.findViewById(R.id.tv_cancel);
            tvSubmit = (TextView) view.findViewById(R.id.tv_submit);
            llTwoButton = (LinearLayout) view.findViewById(R.id.ll_two_button);
            tvSingleButton = (TextView) view.findViewById(R.id.tv_single_button);
            llSingleButton = (LinearLayout) view.findViewById(R.id.ll_single_button);
        }

        /**
         * This and the lifecycle overrides below call super and then only forward the event to
         * FragmentTrackHelper for analytics.
         */
        @Override
        public void onHiddenChanged(boolean hidden) {
            super.onHiddenChanged(hidden);
            FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
        }

        @Override
        public void onPause() {
            super.onPause();
            FragmentTrackHelper.trackFragmentPause(this);
        }

        @Override
        public void onResume() {
            super.onResume();
            FragmentTrackHelper.trackFragmentResume(this);
        }

        @Override
        public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
        }

        @Override
        public void setUserVisibleHint(boolean isVisibleToUser) {
            super.setUserVisibleHint(isVisibleToUser);
            FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
        }
    }

    /**
     * Called from onDismiss with the merged, rechecked PermissionResult.
     */
    public interface PermissionCallback {
        void onCall(PermissionResult result);
    }

    /** areNotificationsEnabled under the name that most callers use. */
    public static boolean isNotificationEnabled() {
        return areNotificationsEnabled();
    }

    /**
     * As lookUpNotificationsEnabled. Every call sends the result to two analytics events.
     */
    @SuppressWarnings("BooleanMethodIsAlwaysInverted")
    public static boolean areNotificationsEnabled() {
        boolean value = lookUpNotificationsEnabled();
        AnalyticsUtil.trackPushPermission(value);
        AnalyticsUtil.trackNotificationAuthorized(value);// 通知权限
        return value;
    }

    /**
     * Whether the app may post notifications, without reporting it. Unknown or failed lookups
     * count as enabled. A missing service, a reflection failure, any throwable, and API levels
     * below KITKAT all return true.
     */
    public static boolean lookUpNotificationsEnabled() {
        boolean value;
        try {
            NotificationManager notificationManager = (NotificationManager) PrivacyApiTransform.getSystemService("com.rendalor.h2.permission.PermissionsUtil.areNotificationsEnabled()",YogaApp.getYoga(),Context.NOTIFICATION_SERVICE);
            if (notificationManager == null) {
                value = true;
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                value = notificationManager.areNotificationsEnabled();
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                AppOpsManager appOps = (AppOpsManager) PrivacyApiTransform.getSystemService("com.rendalor.h2.permission.PermissionsUtil.areNotificationsEnabled()",YogaApp.getYoga(),Context.APP_OPS_SERVICE);
                ApplicationInfo appInfo = YogaApp.getYoga().getApplicationInfo();
                String pkg = YogaApp.getYoga().getApplicationContext().getPackageName();
                int uid = appInfo.uid;
                Class appOpsClass;
                try {
                    // checkOpNoThrow with (int, int, String) parameters and the
                    // OP_POST_NOTIFICATION field are looked up by name. A missing member throws
                    // into the catch below, which reports enabled.
                    appOpsClass = Class.forName(AppOpsManager.class.getName());
                    //noinspection ConstantConditions
                    Method checkOpNoThrowMethod = appOpsClass.getMethod("checkOpNoThrow", Integer.TYPE, Integer.TYPE, String.class);
                    Field opPostNotificationValue = appOpsClass.getDeclaredField("OP_POST_NOTIFICATION");
                    int mode = (Integer) ReflectionTransform.invoke("com.rendalor.h2.permission.PermissionsUtil.areNotificationsEnabled()",checkOpNoThrowMethod,appOps, opPostNotificationValue.get(Integer.class), uid, pkg);
                    // Only MODE_ALLOWED counts as enabled; any other mode returns false.
                    value = mode == AppOpsManager.MODE_ALLOWED;
                } catch (Throwable e) {
                    e.printStackTrace();
                    value = true;
                }
            } else {
                value = true;
            }
        } catch (Throwable t) {
            t.printStackTrace();
            value = true;
        }
        return value;
    }
}
