/*
 * Keeps a process-wide history of at most two recent sources, each a code and value held as
 * strings. Every int overload funnels into recordSource, which updates the shared list under a
 * lock. getSourceValues flattens the entries into four strings, newest first, and getLatestSource
 * returns the last one. All callers share the one list owned by the singleton.
 */
package com.rendalor.h2.util;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 记录最近的来源
 */
public class SourceTypeUtil {
    private static SourceTypeUtil instance;

    /**
     * Never grows past two entries: index 0 holds the older source and the last index holds the
     * newest.
     */
    private List<SourceBean> sourceBeans = new ArrayList<>();

    private SourceTypeUtil() {

    }

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * building an instance.
     */
    public static SourceTypeUtil getInstance() {
        if (instance == null) {
            synchronized (SourceTypeUtil.class) {
                if (instance == null) {
                    instance = new SourceTypeUtil();
                }
            }
        }
        return instance;
    }

    /**
     * Codes are keyed by their decimal text, so 30047 becomes "30047", the form the special-case
     * check in recordSource compares against.
     */
    public void addSource(int code, String sourceValue) {
        recordSource(code + "", sourceValue);
    }

    public void addSource(int code, int sourceValue) {
        recordSource(code + "", sourceValue + "");
    }

    /** addSource under the names that the screens call. */
    public void record(int code, String sourceValue) {
        addSource(code, sourceValue);
    }

    public void record(int code, int sourceValue) {
        addSource(code, sourceValue);
    }

    public void setSourceType(int code, String sourceValue) {
        addSource(code, sourceValue);
    }

    public void setSourceType(int code, int sourceValue) {
        addSource(code, sourceValue);
    }

    public void setSource(int code, String sourceValue) {
        addSource(code, sourceValue);
    }

    public void setSource(int code, int sourceValue) {
        addSource(code, sourceValue);
    }

    /**
     * Empty codes are dropped, and any exception during the update is printed and swallowed, so
     * callers never see a failure.
     */
    public void recordSource(String code, String sourceValue) {
        try {
            if (TextUtils.isEmpty(code)) return;
            synchronized (this) {
                SourceBean sourceBean = new SourceBean();
                sourceBean.sourceCode = code;
                sourceBean.sourceValue = sourceValue;
                //30047、30048、30059 只替换最新一条记录，不新增
                if (code.equals("30047") || code.equals("30048") || code.equals("30059")) {
                    // If nothing has been recorded yet, replaceLatest leaves the list empty, so
                    // these codes never start a history.
                    replaceLatest(sourceBean);
                //其他来源最多保留两条，最新的在后
                } else if (sourceBeans.isEmpty()) {
                    sourceBeans.add(sourceBean);
                } else if (sourceBeans.size() == 1) {
                    // With one entry stored, repeating its code is ignored even when the value
                    // differs.
                    if (!sourceBeans.get(0).sourceCode.equals(code)) {
                        sourceBeans.add(sourceBean);
                    }
                } else if (sourceBeans.size() == 2) {
                    // With [A, B] stored, recording C shifts the list to [B, C]; recording B again
                    // with the same value changes nothing.
                    if (!(sourceBeans.get(1).sourceCode.equals(code)
                            && sourceBeans.get(1).sourceValue.equals(sourceValue))) {
                        sourceBeans.set(0, sourceBeans.get(1));
                        sourceBeans.set(1, sourceBean);
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Overwrites only the last slot, index 0 or 1 depending on size, and leaves the older entry
     * intact.
     */
    private void replaceLatest(SourceBean sourceBean) {
        if (sourceBeans.size() == 1) {
            sourceBeans.set(0, sourceBean);
        } else if (sourceBeans.size() == 2) {
            sourceBeans.set(1, sourceBean);
        }
    }

    /**
     * Hands back the live list itself rather than a copy.
     */
    private List<SourceBean> getSources() {
        return sourceBeans;
    }

    //依次为最新来源的 code、value，及前一来源的 code、value
    //sourceValue，index为奇数
    public List<String> getSourceValues() {
        // Missing slots stay as empty strings, while concatenating with "" turns a null code or
        // value into the text "null".
        List<SourceBean> beans = SourceTypeUtil.getInstance().getSources();
        String code1 = "", code2 = "", value1 = "", value2 = "";
        if (beans.size() > 1) {
            code1 = beans.get(0).sourceCode + "";
            value1 = beans.get(0).sourceValue + "";
            code2 = beans.get(1).sourceCode + "";
            value2 = beans.get(1).sourceValue + "";
        } else if (beans.size() > 0) {
            code2 = beans.get(0).sourceCode + "";
            value2 = beans.get(0).sourceValue + "";
        }
        List<String> sourceValues = new ArrayList<>();
        sourceValues.add(code2);
        sourceValues.add(value2);
        sourceValues.add(code1);
        sourceValues.add(value1);
        return sourceValues;
    }

    //最新一条来源，无记录时返回空的 SourceBean
    public SourceBean getLatestSource() {
        if (sourceBeans != null && !sourceBeans.isEmpty()) {
            return sourceBeans.get(sourceBeans.size() - 1);
        }
        // The fallback bean has null code and value, so callers must check the fields before use.
        return new SourceBean();
    }


    public class SourceBean implements Serializable {
        public String sourceCode;
        public String sourceValue;
    }
}
