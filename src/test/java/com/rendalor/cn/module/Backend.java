package com.rendalor.cn.module;

import com.rendalor.cn.components.yogahttp.ApiUrls;
import com.rendalor.cn.host.AppHost;
import com.rendalor.h2.util.PersistenceUtils;
import com.rendalor.h2.util.AppInitializer;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The backend of the module tests: a MockWebServer on this machine that answers each path that
 * contains one of the given keys with its body, and any other with the envelope's failure. The
 * app's backend settings point at it, and the app starts as for a user who has agreed to its privacy policy.
 */
public final class Backend {

    public static final String FAILURE = "{\"status\":0,\"error_code\":0,\"error_desc\":\"\",\"result\":{}}";

    private final MockWebServer server = new MockWebServer();
    /** The addresses asked for, in order. */
    public final List<HttpUrl> requests = new CopyOnWriteArrayList<>();
    private final String o2oBaseUrl = ApiUrls.o2oBaseUrl;
    private final String apiBaseUrl = ApiUrls.apiBaseUrl;

    public Backend(Map<String, String> answers) throws IOException {
        this(path -> {
            for (Map.Entry<String, String> answer : answers.entrySet()) {
                if (path.contains(answer.getKey())) {
                    return answer.getValue();
                }
            }
            return FAILURE;
        });
    }

    /** Answers each request with the body that the rule gives for its path (query included). */
    public Backend(Function<String, String> bodyForPath) throws IOException {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                requests.add(request.getRequestUrl());
                return new MockResponse().setBody(bodyForPath.apply(request.getPath()));
            }
        });
        server.start();
        AppHost.pointBackendAt(server.url("").toString().replaceAll("/$", ""));
        // The app of a user who agreed to the privacy policy: its services start as on that consent.
        AppHost.application();
        PersistenceUtils.putBoolean("two_launch_privacy_policy_agree", true);
        AppInitializer.init();
    }

    /** The body of a successful answer. */
    public static String ok(String result) {
        return "{\"status\":1,\"error_code\":0,\"result\":" + result + "}";
    }

    /** The first address asked for whose path contains the given part, or null. */
    public HttpUrl request(String pathPart) {
        for (HttpUrl url : requests) {
            if (url.encodedPath().contains(pathPart)) {
                return url;
            }
        }
        return null;
    }

    /** Stops the server and leaves the settings and the start as the next test of the run expects them. */
    public void shutdown() throws IOException {
        server.shutdown();
        ApiUrls.o2oBaseUrl = o2oBaseUrl;
        ApiUrls.apiBaseUrl = apiBaseUrl;
        AppInitializer.initialized = false;
    }

    /** The shown texts once the given one shows (the answers come on other threads), or after five seconds. */
    public static List<String> textsOnceShown(String awaited) throws InterruptedException {
        List<String> texts = AppHost.visibleTexts();
        for (int i = 0; i < 100 && !texts.contains(awaited); i++) {
            Thread.sleep(50);
            AppHost.idle();
            texts = AppHost.visibleTexts();
        }
        return texts;
    }
}
