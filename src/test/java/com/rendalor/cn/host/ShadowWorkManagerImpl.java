package com.rendalor.cn.host;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Application;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import androidx.work.Configuration;
import androidx.work.impl.WorkManagerImpl;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;

import java.util.concurrent.ExecutorService;

/**
 * The host's part of WorkManager's start. On a device each start of the app is a new process, which creates the
 * manifest's providers, YogaWorkManagerInitializer among them, and that sets WorkManager up once. Robolectric
 * creates a manifest's provider only when it is first asked for, and starts each test's Application anew in the
 * same JVM, where the last test's WorkManager stays (a second set-up throws "WorkManager is already
 * initialized"). So when WorkManager is asked for and was not set up for this Application, the host creates the
 * manifest's providers; and a set-up first lets the last WorkManager go (its threads end once their work is
 * done), as the end of its process would.
 */
@Implements(className = "androidx.work.impl.WorkManagerImpl", isInAndroidSdk = false)
public class ShadowWorkManagerImpl {

    private static Application setUpFor;

    @Implementation
    protected static void initialize(Context context, Configuration configuration) {
        WorkManagerImpl last = ReflectionHelpers.getStaticField(WorkManagerImpl.class, "sDefaultInstance");
        if (last != null) {
            if (last.getConfiguration().getExecutor() instanceof ExecutorService) {
                ((ExecutorService) last.getConfiguration().getExecutor()).shutdown();
            }
            ReflectionHelpers.setStaticField(WorkManagerImpl.class, "sDelegatedInstance", null);
            ReflectionHelpers.setStaticField(WorkManagerImpl.class, "sDefaultInstance", null);
        }
        setUpFor = RuntimeEnvironment.getApplication();
        reflector(WorkManagerImplReflector.class).initialize(context, configuration);
    }

    @Implementation
    protected static WorkManagerImpl getInstance() throws PackageManager.NameNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        if (setUpFor != app) {
            ProviderInfo[] providers = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers;
            for (int i = 0; setUpFor != app && providers != null && i < providers.length; i++) {
                ContentProviderClient client = app.getContentResolver().acquireContentProviderClient(providers[i].authority);
                if (client != null) {
                    client.close();
                }
            }
        }
        return reflector(WorkManagerImplReflector.class).getInstance();
    }

    @ForType(WorkManagerImpl.class)
    interface WorkManagerImplReflector {

        @Static
        @Direct
        void initialize(Context context, Configuration configuration);

        @Static
        @Direct
        WorkManagerImpl getInstance();
    }
}
