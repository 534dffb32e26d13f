package com.evvavo.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.evvavo.http.callback.CallBack;
import com.evvavo.http.exception.ApiException;
import com.evvavo.http.exception.YogaApiException;
import com.evvavo.http.model.HttpHeaders;
import com.evvavo.http.model.HttpParams;
import com.evvavo.http.utils.HttpUtil;
import com.evvavo.http.utils.ZipTool;

import io.reactivex.disposables.Disposable;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

// The http layer needs only a Context; a plain Application keeps the test off the app's start-up.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class YogaHttpTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private MockWebServer server;
    private String baseUrl;

    public static class Course {
        String title;
        int minutes;
    }

    /** Records what the request layer hands to a callback. */
    abstract static class Recorder<T> extends CallBack<T> {
        T result;
        ApiException error;
        boolean started;
        boolean done;

        @Override public void onStart() { started = true; }
        @Override public void onCompleted() { done = true; }
        @Override public void doOnSubscribe(Disposable disposable) { }
        @Override public void onSuccess(T t) { result = t; }
        @Override public void onSave(T t) { }
        @Override public T onMerage(T t) { return t; }
        @Override public void onError(ApiException e) { error = e; done = true; }
        @Override public void onFail(ApiException e) { }
        @Override public T onManual(String json) { return null; }
    }

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.start();
        baseUrl = server.url("/").toString();
        HttpHeaders headers = new HttpHeaders();
        headers.put("User-Agent", "yoga-test");
        YogaHttp.init(RuntimeEnvironment.getApplication(), baseUrl, headers, new HttpParams(HttpParams.PARAM_KEY_CHANNEL, "test"), null);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private static void await(Recorder<?> recorder) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!recorder.done && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("no answer reached the callback", recorder.done);
    }

    @Test
    public void getParsesTheEnvelopeIntoTheCallbacksType() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"status\":1,\"error_code\":0,\"result\":[{\"title\":\"Sun\",\"minutes\":20}]}"));
        Recorder<List<Course>> recorder = new Recorder<List<Course>>() { };

        YogaHttp.get("course/list").baseUrl(baseUrl).params("page", 2).execute(null, recorder);
        await(recorder);

        assertNull(recorder.error);
        assertTrue(recorder.started);
        assertEquals(1, recorder.result.size());
        assertEquals("Sun", recorder.result.get(0).title);
        assertEquals(20, recorder.result.get(0).minutes);
        RecordedRequest request = server.takeRequest(1, TimeUnit.SECONDS);
        assertEquals("/course/list", request.getRequestUrl().encodedPath());
        assertEquals("2", request.getRequestUrl().queryParameter("page"));
        assertEquals("test", request.getRequestUrl().queryParameter("channel"));
        assertNotNull(request.getRequestUrl().queryParameter("sign"));
        assertEquals("yoga-test", request.getHeader("User-Agent"));
    }

    @Test
    public void aFailedEnvelopeReachesOnErrorWithTheServersCodeAndText() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"status\":0,\"error_code\":999,\"error_desc\":\"please sign in\"}"));
        Recorder<Course> recorder = new Recorder<Course>() { };

        YogaHttp.post("user/info").baseUrl(baseUrl).params("uid", "7").execute(null, recorder);
        await(recorder);

        assertNull(recorder.result);
        assertEquals(999, recorder.error.getError_code());
        assertEquals("please sign in", recorder.error.getMessage());
        assertEquals(ApiException.ERROR_TYPE.SERVER_ERROR, recorder.error.getError_type());
        String body = server.takeRequest(1, TimeUnit.SECONDS).getBody().readUtf8();
        assertTrue(body, body.contains("uid=7") && body.contains("sign="));
    }

    @Test
    public void generateObservableParsesOrWrapsTheFailure() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"status\":1,\"result\":{\"title\":\"Moon\",\"minutes\":5}}"));
        server.enqueue(new MockResponse().setBody("not json"));

        Course course = YogaHttp.get("course/info").baseUrl(baseUrl).generateObservable(Course.class).blockingFirst();
        assertEquals("Moon", course.title);
        try {
            YogaHttp.get("course/info").baseUrl(baseUrl).generateObservable(Course.class).blockingFirst();
            throw new AssertionError("an unreadable answer must fail");
        } catch (RuntimeException e) {
            YogaApiException apiException = YogaApiException.handleException(e.getCause() != null ? e.getCause() : e);
            assertEquals("not json", apiException.getResponseString());
            assertEquals("course/info", apiException.getRequest().getUrl());
        }
    }

    @Test
    public void downloadResumesAndUnpacksTheZip() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("pose/config.json"));
            zip.write("{\"v\":1}".getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        server.enqueue(new MockResponse().setBody(new Buffer().write(bytes.toByteArray())));
        File dir = folder.newFolder("pose");

        File saved = YogaHttp.download(baseUrl + "files/pose.zip")
                .zipDirectory(new ZipTool.ZipDirectory(3, dir))
                .generateObservable(dir).blockingFirst();

        assertEquals(new File(dir, "pose.zip").getCanonicalPath(), saved.getCanonicalPath());
        assertEquals("{\"v\":1}", new String(Files.readAllBytes(new File(dir, "pose/config.json").toPath()), StandardCharsets.UTF_8));
        assertEquals("bytes=0-", server.takeRequest(1, TimeUnit.SECONDS).getHeader("Range"));
    }

    @Test
    public void aFullAnswerToAResumedDownloadReplacesThePartialFile() throws Exception {
        File dir = folder.newFolder("plans");
        Files.write(new File(dir, HttpUtil.md5("plan.txt")).toPath(), "Sun".getBytes(StandardCharsets.UTF_8));
        server.enqueue(new MockResponse().setBody("Sunrise flow"));

        File saved = YogaHttp.download(baseUrl + "files/plan.txt").fileName("plan.txt")
                .generateObservable(dir).blockingFirst();

        assertEquals("Sunrise flow", new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8));
        assertEquals("bytes=3-", server.takeRequest(1, TimeUnit.SECONDS).getHeader("Range"));
    }
}
