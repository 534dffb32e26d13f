package com.rendalor.h2.ui;

import com.rendalor.cn.components.yogahttp.ApiUrls;
import com.rendalor.cn.host.AppHost;
import com.rendalor.h2.util.AppInitializer;
import com.rendalor.h2.util.PersistenceUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The backend for the h2 screen tests: answers each request path (query left off) with the result
 * given for it in the app's envelope, any other path with the envelope's failure; and the app as a
 * returning user starts it (privacy policy agreed earlier, so the Application's start initialises the
 * SDKs and the HTTP client).
 */
public final class ScreenBackend {

    public final MockWebServer server = new MockWebServer();
    public final List<String> paths = Collections.synchronizedList(new ArrayList<>());
    private final Map<String, String> results = new HashMap<>();

    /** Answers the path (e.g. "/api/course/program/detail") with the given JSON as the result. */
    public ScreenBackend answer(String path, String resultJson) {
        results.put(path, resultJson);
        return this;
    }

    public ScreenBackend start() throws IOException {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath().replaceAll("\\?.*", "");
                paths.add(path);
                String result = results.get(path);
                return new MockResponse().setBody(result == null
                        ? "{\"status\":0,\"error_code\":0,\"error_desc\":\"\",\"result\":{}}"
                        : "{\"status\":1,\"error_code\":0,\"error_desc\":\"\",\"result\":" + result + "}");
            }
        });
        server.start();
        String base = server.url("").toString().replaceAll("/$", "");
        AppHost.pointBackendAt(base);
        AppHost.application();
        PersistenceUtils.putBoolean("two_launch_privacy_policy_agree", true);
        AppInitializer.init();
        // The addresses are read once per run; an earlier test's backend may hold them.
        ApiUrls.o2oBaseUrl = base;
        ApiUrls.apiBaseUrl = base;
        ApiUrls.webBaseUrl = base;
        ApiUrls.updateBaseUrl();
        return this;
    }

    public void stop() throws IOException {
        server.shutdown();
    }
}
