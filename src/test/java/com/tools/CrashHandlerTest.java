package com.tools;

import static org.junit.Assert.assertFalse;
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

    @Test
    public void aLogPastItsCapIsDroppedAndLaterEntriesGoToTheErrorFile() throws Exception {
        File log = new File(ConstServer.ROOT_PATH, "crashlog.log");
        log.getParentFile().mkdirs();
        Files.write(log.toPath(), new byte[512 * 1000 + 1]);

        CrashHandler.addDebugLog("sync failed");

        assertFalse(log.exists());
        String errors = new String(Files.readAllBytes(new File(ConstServer.ROOT_PATH, "error.e").toPath()), StandardCharsets.UTF_8);
        assertTrue(errors.endsWith("sync failed\n"));
    }
}
