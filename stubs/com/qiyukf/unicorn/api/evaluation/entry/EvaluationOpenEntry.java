// Stand-in for the Qiyu customer-service SDK's EvaluationOpenEntry (com.qiyukf.unicorn; not served): the
// ratings offered at the end of a service session.
package com.qiyukf.unicorn.api.evaluation.entry;

import java.io.Serializable;
import java.util.List;

public class EvaluationOpenEntry implements Serializable {

    private final String exchange;
    private final long sessionId;
    private final List<EvaluationOptionEntry> evaluationEntryList;

    public EvaluationOpenEntry(String exchange, long sessionId, List<EvaluationOptionEntry> evaluationEntryList) {
        this.exchange = exchange;
        this.sessionId = sessionId;
        this.evaluationEntryList = evaluationEntryList;
    }

    public String getExchange() {
        return exchange;
    }

    public long getSessionId() {
        return sessionId;
    }

    public List<EvaluationOptionEntry> getEvaluationEntryList() {
        return evaluationEntryList;
    }
}
