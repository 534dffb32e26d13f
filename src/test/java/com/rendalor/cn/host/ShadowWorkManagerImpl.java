package com.rendalor.cn.host;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.content.Context;

import androidx.work.Configuration;
import androidx.work.impl.WorkManagerImpl;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;

import java.util.concurrent.ExecutorService;

/**
 * The host's part of WorkManager's start. On a device each start of the app is a new process, in which the
 * manifest's YogaWorkManagerInitializer sets WorkManager up once. Here each test starts the Application anew in
 * the same JVM, where the last test's WorkManager stays, and a second set-up throws "WorkManager is already
 * initialized": so the host first lets the last one go (its threads end once their work is done), as the end
 * of its process would.
 */
@Implements(className = "androidx.work.impl.WorkManagerImpl", isInAndroidSdk = false)
public class ShadowWorkManagerImpl {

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
        reflector(WorkManagerImplReflector.class).initialize(context, configuration);
    }

    @ForType(WorkManagerImpl.class)
    interface WorkManagerImplReflector {

        @Static
        @Direct
        void initialize(Context context, Configuration configuration);
    }
}
