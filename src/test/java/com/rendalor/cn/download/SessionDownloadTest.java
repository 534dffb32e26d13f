package com.rendalor.cn.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentValues;

import com.rendalor.cn.dao.ConstServer;

import java.io.File;
import java.nio.file.Files;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A session row written as the session screen writes it and queued by its download button is fetched by the runner, past a dead mirror. */
@RunWith(RobolectricTestRunner.class)
public class SessionDownloadTest {

    @Test
    public void aQueuedSessionIsFetchedFromTheNextMirrorAndMarkedComplete() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setResponseCode(404).setBody("gone"));
        server.enqueue(new MockResponse().setBody("PK-session-package"));
        server.start();
        try {
            ContentValues row = new ContentValues();
            row.put(BasicDownload.DownloadTable.TASKURL, server.url("/a.zip") + "," + server.url("/b.zip"));
            row.put(BasicDownload.DownloadTable.ID, 42);
            row.put(BasicDownload.DownloadTable.TASKID, "com.session.s42");
            row.put(BasicDownload.DownloadTable.CLASS, ConstServer.DOWNLOAD_CLASS_FLAG);
            BasicDownload.getSqlite(app).replaceOrThrow(BasicDownload.DownloadTable.TB_NAME, null, row);
            DownloadManager.getManager(app).appentSessionTask("com.session.s42", "", "");

            new DownLoadRunable(app).run();

            BasicDownload.DownLoadInfo info = BasicDownload.getTaskDetail("com.session.s42", app);
            assertEquals(BasicDownload.DOWNLOAD_STATTE_COMPLATAE, info.mState);
            assertEquals("PK-session-package", new String(Files.readAllBytes(new File(info.mFilePath).toPath())));
            assertEquals(2, server.getRequestCount());
        } finally {
            server.shutdown();
        }
    }

    @Test
    public void aResumeThatTheServerAnswersInFullIsWrittenFromTheStart() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        new File(BasicDownload.APK_ROOTP_PATH).mkdirs();
        Files.write(new File(BasicDownload.APK_ROOTP_PATH, "com.session.s43-1.apk").toPath(), "PK-sess".getBytes());
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("PK-session-package"));
        server.start();
        try {
            downloadSession(app, server, 43, "com.session.s43");

            BasicDownload.DownLoadInfo info = BasicDownload.getTaskDetail("com.session.s43", app);
            assertEquals("bytes=7-", server.takeRequest().getHeader("Range"));
            assertEquals("PK-session-package", new String(Files.readAllBytes(new File(info.mFilePath).toPath())));
        } finally {
            server.shutdown();
        }
    }

    @Test
    public void aDownloadLeavesTheFinishedPackageOfASessionWhoseNameStartsTheSame() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        new File(BasicDownload.APK_ROOTP_PATH).mkdirs();
        File other = new File(BasicDownload.APK_ROOTP_PATH, "com.session.relaxnight-1.apk");
        Files.write(other.toPath(), "PK-other-session".getBytes());
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("PK-session-package"));
        server.start();
        try {
            downloadSession(app, server, 44, "com.session.relax");

            assertEquals(BasicDownload.DOWNLOAD_STATTE_COMPLATAE, BasicDownload.getTaskDetail("com.session.relax", app).mState);
            assertTrue(other.exists());
        } finally {
            server.shutdown();
        }
    }

    /** Stores a session's download row at the server's address and runs the download to its end. */
    private static void downloadSession(Application app, MockWebServer server, int id, String taskId) {
        ContentValues row = new ContentValues();
        row.put(BasicDownload.DownloadTable.TASKURL, server.url("/a.zip").toString());
        row.put(BasicDownload.DownloadTable.ID, id);
        row.put(BasicDownload.DownloadTable.TASKID, taskId);
        row.put(BasicDownload.DownloadTable.CLASS, ConstServer.DOWNLOAD_CLASS_FLAG);
        BasicDownload.getSqlite(app).replaceOrThrow(BasicDownload.DownloadTable.TB_NAME, null, row);
        DownloadManager.getManager(app).appentSessionTask(taskId, "", "");
        new DownLoadRunable(app).run();
    }
}
