package com.rendalor.cn.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Intents into the system settings.
 */
public class SettingsIntentUtil {

    /**
     * This app's details page, where its permissions are granted; null when the system has no
     * such page.
     */
    public static Intent getPermissionSettingsIntent(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        return intent.resolveActivity(context.getPackageManager()) != null ? intent : null;
    }
}
