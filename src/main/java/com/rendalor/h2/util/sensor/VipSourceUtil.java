/*
 * Keeps a singleton history of at most two source records, each an id and a param string. The
 * recordSource, recordSourceId and setSource overloads turn ints into strings and all end in
 * addSource, which decides whether to append, shift or overwrite. getSourceSummary reads the
 * history as latest pair then oldest pair, and getLastSource returns the newest entry.
 */
package com.rendalor.h2.util.sensor;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class VipSourceUtil {

    private static VipSourceUtil instance;

    public static VipSourceUtil getInstance() {
        if (instance == null) {
            synchronized (VipSourceUtil.class) {
                if (instance == null) {
                    instance = new VipSourceUtil();
                }
            }
        }
        return instance;
    }

    private VipSourceUtil() {
    }

    /**
     * Holds zero, one or two beans, oldest at index 0 and newest at the end; only addSource and
     * updateLatest change it.
     */
    private List<SourceBean> sourceList = new ArrayList<>();

    public void recordSource(int sourceId, String sourceParam) {
        addSource("" + sourceId, sourceParam);
    }

    public void recordSourceId(int sourceId, int sourceParam) {
        addSource("" + sourceId, "" + sourceParam);
    }

    /** recordSource under the name that most screens call. */
    public void setSource(int sourceId, String sourceParam) {
        recordSource(sourceId, sourceParam);
    }

    public void setSource(int sourceId, int sourceParam) {
        recordSourceId(sourceId, sourceParam);
    }

    public void addSource(String sourceId, String sourceParam) {
        try {
            // Empty or null ids are dropped before any bean is built.
            if (TextUtils.isEmpty(sourceId)) {
                return;
            }

            //如果sourceid为 30047、30048、30059，只替换最新一条记录；
            //其他来源最多保留最近两条，与最新记录相同时不重复记录；列表读写在此同步
            synchronized (this) {
                SourceBean sourceBean = new SourceBean();
                sourceBean.sourceId = sourceId;
                sourceBean.sourceParam = sourceParam;
                // These three ids never grow the list: on an empty list they are dropped,
                // otherwise they overwrite the newest entry, so [A, B] becomes [A, X].
                if (sourceId.equals("30047") || sourceId.equals("30048") || sourceId.equals("30059")) {
                    updateLatest(sourceBean);
                } else {
                    if (sourceList.isEmpty()) {
                        sourceList.add(sourceBean);
                    } else if (sourceList.size() == 1) {
                        //加入最新访问数据与上次访问不相同
                        if (!sourceList.get(0).sourceId.equals(sourceId)) {
                            sourceList.add(sourceBean);
                        }

                    } else if (sourceList.size() == 2) {
                        //与最新一条记录相同则不调整；否则最新记录前移，新记录放到末尾
                        if (!sourceList.get(1).sourceId.equals(sourceId) || !sourceList.get(1).sourceParam.equals(sourceParam)) {
                            sourceList.set(0, sourceList.get(1));
                            sourceList.set(1, sourceBean);
                        }
                    }
                }
            }
        } catch (Throwable e) {
            // Any throwable is printed and swallowed, so a caller never sees an exception from
            // recording.
            e.printStackTrace();
        }
    }


    private void updateLatest(SourceBean sourceBean) {
        if (sourceList.size() == 1) {
            sourceList.set(0, sourceBean);
        } else if (sourceList.size() == 2) {
            sourceList.set(1, sourceBean);
        }
    }

    private List<SourceBean> getSources() {
        return sourceList;
    }


    /**
     * Returns four strings in fixed order: latest id, latest param, oldest id, oldest param. With
     * one entry the oldest pair is empty, and with none all four are empty; appending to "" turns
     * a null field into the text "null".
     */
    public List<String> getSourceSummary() {
        List<VipSourceUtil.SourceBean> sourceList = VipSourceUtil.getInstance().getSources();
        String latestSourceId = "";
        String latestSourceParam = "";
        String oldestSourceId = "";
        String oldestSourceParam = "";
        if (sourceList.size() > 1) {
            oldestSourceId = oldestSourceId + sourceList.get(0).sourceId;
            oldestSourceParam = oldestSourceParam + sourceList.get(0).sourceParam;
            latestSourceId = latestSourceId + sourceList.get(1).sourceId;
            latestSourceParam = latestSourceParam + sourceList.get(1).sourceParam;
        } else if (sourceList.size() > 0) {
            latestSourceId = latestSourceId + sourceList.get(0).sourceId;
            latestSourceParam = latestSourceParam + sourceList.get(0).sourceParam;
        }
        List<String> summaryList = new ArrayList<>();
        summaryList.add(latestSourceId);
        summaryList.add(latestSourceParam);
        summaryList.add(oldestSourceId);
        summaryList.add(oldestSourceParam);
        return summaryList;
    }

    public static class SourceBean implements Serializable {
        public String sourceId;
        public String sourceParam;
    }

    /**
     * Returns the newest record, or a new bean with null fields when the list is empty, so callers
     * never get a null bean.
     */
    public SourceBean getLastSource() {
        if (sourceList == null || sourceList.isEmpty()) {
            return new SourceBean();
        }
        return sourceList.get(sourceList.size() - 1);
    }
}
