// Stand-in for the Qiyu customer-service SDK's EvaluationApi (com.qiyukf.unicorn; not served): rating an agent
// fails, as the service is not reachable here.
package com.qiyukf.unicorn.api.evaluation;

import android.os.Handler;
import android.os.Looper;

import com.qiyukf.nimlib.sdk.RequestCallback;

import java.util.List;

public class EvaluationApi {

    private static final int CODE_UNREACHABLE = 408;
    private static final EvaluationApi INSTANCE = new EvaluationApi();

    private EvaluationApi() {
    }

    public static EvaluationApi getInstance() {
        return INSTANCE;
    }

    public void evaluate(String exchange, long sessionId, int score, String remark, List<String> tags, String name,
                         int resolvedState, RequestCallback<String> callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onFailed(CODE_UNREACHABLE));
    }
}
