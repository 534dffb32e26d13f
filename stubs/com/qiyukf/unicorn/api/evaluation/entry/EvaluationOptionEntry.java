// Stand-in for the Qiyu customer-service SDK's EvaluationOptionEntry (com.qiyukf.unicorn; not served): one
// rating a user can give an agent.
package com.qiyukf.unicorn.api.evaluation.entry;

import java.io.Serializable;

public class EvaluationOptionEntry implements Serializable {

    private final String name;
    private final int value;

    public EvaluationOptionEntry(String name, int value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public int getValue() {
        return value;
    }
}
