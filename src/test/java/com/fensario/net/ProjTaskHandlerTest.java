package com.fensario.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.fensario.net.http.HttpResponseException;
import com.fensario.net.ordinal.ProjJSONNetTaskListener;
import com.fensario.net.ordinal.ProjProtocolJSONTask;
import com.fensario.net.ordinal.ProjProtocolTask;
import com.fensario.net.projtask.ProjTaskHandler;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPOutputStream;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;
import okio.Buffer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

// The older network tasks need no more than a Context.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ProjTaskHandlerTest {
    private MockWebServer server;

    /** A task as the app writes them: a url, a method and its form fields. */
    static class FormTask extends ProjProtocolJSONTask {
        FormTask(String url, ProjJSONNetTaskListener listener) {
            super(listener);
            mUrl = url;
        }

        @Override
        public String getRequestMethod() {
            return "POST";
        }

        @Override
        public HashMap<String, String> getRequestNameParams() {
            HashMap<String, String> params = new HashMap<>();
            params.put("uid", "7");
            return params;
        }
    }

    static class Answer implements ProjJSONNetTaskListener {
        final CountDownLatch done = new CountDownLatch(1);
        String content;
        Exception error;

        @Override
        public void onConnectionRecieveData(ProjProtocolTask task, String content, long contentLength) {
            this.content = content;
            done.countDown();
        }

        @Override
        public void onConnectionError(ProjProtocolTask task, Exception e) {
            error = e;
            done.countDown();
        }
    }

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.start();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void aTaskPostsItsFormAndHandsOverTheAnswer() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"status\":1}"));
        Answer answer = new Answer();

        ProjTaskHandler.getInstance().addTask(new FormTask(server.url("/user/info").toString(), answer));

        assertTrue(answer.done.await(10, TimeUnit.SECONDS));
        assertEquals("{\"status\":1}", answer.content);
        RecordedRequest request = server.takeRequest(1, TimeUnit.SECONDS);
        assertEquals("POST", request.getMethod());
        assertEquals("uid=7", request.getBody().readUtf8());
    }

    @Test
    public void aFailedAnswerReachesOnConnectionErrorWithItsStatus() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(500));
        Answer answer = new Answer();

        ProjTaskHandler.getInstance().addTask(new FormTask(server.url("/user/info").toString(), answer));

        assertTrue(answer.done.await(10, TimeUnit.SECONDS));
        assertEquals(500, ((HttpResponseException) answer.error).getStateCode());
    }

    @Test
    public void aZippedAnswerCutOffMidwayReachesOnConnectionError() throws Exception {
        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        try (GZIPOutputStream out = new GZIPOutputStream(zipped)) {
            out.write("{\"status\":1,\"result\":{\"uid\":7,\"nickname\":\"Anna\",\"about\":\"Morning flows and evening stretches\"}}".getBytes("UTF-8"));
        }
        server.enqueue(new MockResponse().addHeader("Content-Encoding", "gzip")
                .setBody(new Buffer().write(zipped.toByteArray()))
                .setSocketPolicy(SocketPolicy.DISCONNECT_DURING_RESPONSE_BODY));
        Answer answer = new Answer();

        ProjTaskHandler.getInstance().addTask(new FormTask(server.url("/user/info").toString(), answer));

        assertTrue(answer.done.await(10, TimeUnit.SECONDS));
        assertNotNull(answer.error);
    }
}
