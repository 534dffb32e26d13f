package com.rendalor.h2.ui;

import com.rendalor.cn.module.Backend;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The backend for the h2 screen tests, on the module tests' Backend: answers each request path (query
 * left off) with the result given for it in the app's envelope, any other path with the envelope's
 * failure; the app starts as for a returning user (privacy policy agreed earlier).
 */
public final class ScreenBackend {

    public final List<String> paths = Collections.synchronizedList(new ArrayList<>());
    private final Map<String, String> results = new HashMap<>();
    private Backend backend;

    /** Answers the path (e.g. "/api/course/program/detail") with the given JSON as the result. */
    public ScreenBackend answer(String path, String resultJson) {
        results.put(path, resultJson);
        return this;
    }

    public ScreenBackend start() throws IOException {
        backend = new Backend(request -> {
            String path = request.replaceAll("\\?.*", "");
            paths.add(path);
            String result = results.get(path);
            return result == null ? Backend.FAILURE
                    : "{\"status\":1,\"error_code\":0,\"error_desc\":\"\",\"result\":" + result + "}";
        });
        return this;
    }

    public void stop() throws IOException {
        backend.shutdown();
    }
}
