package com.tools;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.rendalor.cn.dao.ConstServer;
import com.rendalor.cn.host.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** The start installs the crash handler: a crash is written to the crash log, then passed on. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class CrashHandlerTest {

    @Test
    public void aCrashIsLoggedAndPassedOnToThePreviousHandler() throws Exception {
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Throwable[] passedOn = new Throwable[1];
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> passedOn[0] = e);
        try {
            AppHost.application();
            Thread.UncaughtExceptionHandler installed = Thread.getDefaultUncaughtExceptionHandler();
            assertTrue(installed instanceof CrashHandler);

            Thread thread = new Thread(() -> { throw new IllegalStateException("practice record lost"); });
            thread.start();
            thread.join();

            assertTrue(passedOn[0] instanceof IllegalStateException);
            String log = new String(Files.readAllBytes(new File(ConstServer.ROOT_PATH, "crashlog.log").toPath()), StandardCharsets.UTF_8);
            assertTrue(log.contains("practice record lost"));
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }
}
