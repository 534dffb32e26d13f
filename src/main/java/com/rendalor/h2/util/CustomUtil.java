package com.rendalor.h2.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.UnicornImageLoader;
import com.qiyukf.unicorn.api.YSFOptions;
import com.rendalor.cn.model.bean.CustomBean;
import com.rendalor.h2.ui.custom.YxmCustomServiceActivity;

import io.reactivex.functions.Consumer;

/**
 * Opens the customer-service chat. A caller either hands in the routing of the chat (a
 * {@link CustomBean}, or none for the general chat) or a loader that fetches the routing and then
 * opens the chat with it.
 */
public class CustomUtil {

    private static CustomUtil instance;
    private String chatUid;

    public static CustomUtil getInstance() {
        if (instance == null) {
            instance = new CustomUtil();
        }
        return instance;
    }

    /** The chat SDK's settings (UnicornHelper.init). */
    public YSFOptions buildOptions() {
        return new YSFOptions();
    }

    /** Loads the chat SDK's pictures for it, in the app's context. */
    public static class ImageLoaderAdapter implements UnicornImageLoader {
        private final Context context;

        public ImageLoaderAdapter(Context context) {
            this.context = context.getApplicationContext();
        }
    }

    /**
     * Runs the loader unless the screen is going away; a loader that fails is only logged.
     */
    public void openCustomService(Context context, int type, Consumer<Throwable> loader) {
        if (context == null || loader == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
            return;
        }
        refreshUserIfChanged();
        try {
            loader.accept(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void openCustomServiceWithSource(Context context, int type, String title, Consumer<Throwable> loader) {
        openCustomService(context, type, loader);
    }

    public void loadBeanAndOpen(Context context, int type, String title, Consumer<Throwable> loader) {
        openCustomService(context, type, loader);
    }

    public void openCustomService(Context context, int type, CustomBean bean) {
        openCustomServiceWithBeanAndSource(context, type, null, bean);
    }

    public void openCustomServiceWithBean(Context context, int type, CustomBean bean) {
        openCustomServiceWithBeanAndSource(context, type, null, bean);
    }

    public void openCustomServiceByBean(Context context, int type, CustomBean bean) {
        openCustomServiceWithBeanAndSource(context, type, null, bean);
    }

    public void showCustomService(Context context, int type, CustomBean bean) {
        openCustomServiceWithBeanAndSource(context, type, null, bean);
    }

    public void openCustomServiceFromActivity(Activity activity, int type, CustomBean bean) {
        openCustomServiceWithBeanAndSource(activity, type, null, bean);
    }

    public void initAndOpenCustomService(Context context, int type, String title, CustomBean bean) {
        openCustomServiceWithBeanAndSource(context, type, title, bean);
    }

    /**
     * Opens the chat screen; an empty title lets the screen pick one by type.
     */
    public void openCustomServiceWithBeanAndSource(Context context, int type, String title, CustomBean bean) {
        if (context == null) {
            return;
        }
        refreshUserIfChanged();
        Intent intent = YxmCustomServiceActivity.createIntent(context, type, title, bean);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Once the chat screen has laid out its views, asks for the microphone that the chat's voice
     * button records with, unless it is granted already or the screen has gone.
     */
    public static void hookAudioButtonDelayed(Activity activity) {
        activity.getWindow().getDecorView().postDelayed(() -> {
            if (activity.isFinishing() || ContextCompat.checkSelfPermission(activity,
                    android.Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
                return;
            }
            ActivityCompat.requestPermissions(activity, new String[]{android.Manifest.permission.RECORD_AUDIO}, 0);
        }, 500);
    }

    /**
     * Signs the chat out when another user has signed in since the chat was last opened, so one
     * user never sees another's conversation.
     */
    public void refreshUserIfChanged() {
        String uid = UserUtil.getUid();
        if (chatUid != null && !chatUid.equals(uid)) {
            Unicorn.logout();
        }
        chatUid = uid;
    }
}
