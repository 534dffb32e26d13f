/*
 * Keeps three lists of id/name Nodes that hold course filter options: play time ranges, effects
 * ("level") and levels ("level_id"). loadData clears the lists and fills them from the JSON stored
 * in PageDiscache under "SessionCategory", or from built-in defaults when nothing is stored, and
 * then queues a network request. A non-empty response is saved to the disk cache first and then
 * parsed, which replaces the lists. The getters return the live lists, which are cleared and
 * refilled in place, so a reference held by a caller sees later updates.
 */
package com.rendalor.cn.moudles.sessiontab;

import android.text.TextUtils;

import com.rendalor.cn.moudles.discache.PageDiscache;
import com.rendalor.cn.netrequest.GetSessionCategary;
import com.fensario.net.ordinal.ProjJSONNetTaskListener;
import com.fensario.net.ordinal.ProjProtocolTask;
import com.fensario.net.projtask.ProjTaskHandler;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 课程分类：时长、功效、级别
 */
public class SessionCategory {
    private static final String TAG = "SessionCategory";

    /**
     * The three lists are cleared and refilled but never replaced, so references handed out by the
     * getters stay valid.
     */
    private ArrayList<Node> mPlayTimeRangeCache = new ArrayList<Node>();
    private ArrayList<Node> mLevelCache = new ArrayList<Node>();
    private ArrayList<Node> mLevelIdCache = new ArrayList<Node>();

    /**
     * id
     * name
     */
    public static class Node {
        public String name;
        public int id;

        /**
         * Arguments come in the order id, then name.
         */
        public Node(int i, String n) {
            name = n;
            id = i;
        }
    }


    public static SessionCategory getInstance() {
        return Signleton.mInstance;
    }

    public SessionCategory() {

    }

    static class Signleton {
        private static SessionCategory mInstance = new SessionCategory();
    }


    /**
     * 加载数据
     */
    public void loadData() {
        // Clearing first keeps repeated calls from appending duplicates. The cached or default
        // values are in place before the network answer, which may replace them later.
        initCache();
        loadDataFromPageCache();
        loadDataFromNet();
    }


    /**
     * 从磁盘缓存中读取数据
     */
    private void loadDataFromPageCache() {
        String mSessionCategoryStr = PageDiscache.getInstance().get("SessionCategory");
        // Defaults are used only when nothing is cached. Cached text that fails to parse, or that
        // has no result object, leaves the lists empty.
        if (!TextUtils.isEmpty(mSessionCategoryStr)) {
            try {
                JSONObject mJSONObject = new JSONObject(mSessionCategoryStr);

                parseData(mJSONObject);

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            //定义默认值
            mPlayTimeRangeCache.add(new Node(0, "不限时长"));
            mPlayTimeRangeCache.add(new Node(1, "0-10分钟"));
            mPlayTimeRangeCache.add(new Node(2, "10-20分钟"));
            mPlayTimeRangeCache.add(new Node(3, "20-30分钟"));
            mPlayTimeRangeCache.add(new Node(4, "30-40分钟"));
            mPlayTimeRangeCache.add(new Node(5, "40-50分钟"));


            // As in the other default lists, the first entry has id 0. The remaining ids are not
            // consecutive (9 to 12, then 125, 134, 135 and 139).
            mLevelCache.add(new Node(0, "不限功效"));
            mLevelCache.add(new Node(9, "健康理疗"));
            mLevelCache.add(new Node(10, "全身打造"));
            mLevelCache.add(new Node(11, "局部塑形"));
            mLevelCache.add(new Node(12, "减压舒缓"));
            mLevelCache.add(new Node(125, "身体机能调理"));
            mLevelCache.add(new Node(134, "女生专区"));
            mLevelCache.add(new Node(135, "场景练习"));
            mLevelCache.add(new Node(139, "会员精品"));


            mLevelIdCache.add(new Node(0, "所有等级"));
            mLevelIdCache.add(new Node(4, "初级"));
            mLevelIdCache.add(new Node(5, "中级"));
            mLevelIdCache.add(new Node(6, "高级"));
            mLevelIdCache.add(new Node(138, "通用等级"));
        }

    }


    /**
     * 从网络请求数据
     */
    private void loadDataFromNet() {
        GetSessionCategary mGetSessionCategary = new GetSessionCategary(
                new ProjJSONNetTaskListener() {
                    @Override
                    public void onConnectionRecieveData(ProjProtocolTask aTask,
                                                        String response, long aContentLength) {
                        if (!TextUtils.isEmpty(response)) {
                            // The raw response is stored before it is parsed, so it is cached even
                            // if parsing fails, and the next loadData reads it back.
                            PageDiscache.getInstance().save("SessionCategory", response);

                            try {
                                JSONObject mJSONObject = new JSONObject(response);

                                parseData(mJSONObject);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onConnectionError(ProjProtocolTask aTask,
                                                  Exception e) {
                        // On error the lists keep whatever the cache or the defaults supplied.
                        e.printStackTrace();
                    }
                });
        ProjTaskHandler.getInstance().addTask(mGetSessionCategary);
    }


    /**
     * The lists are reused and only emptied; the null checks recreate a list only if a field has
     * become null.
     */
    private void initCache() {
        if (mPlayTimeRangeCache == null) {
            mPlayTimeRangeCache = new ArrayList<Node>();
        }

        if (mLevelCache == null) {
            mLevelCache = new ArrayList<Node>();
        }

        if (mLevelIdCache == null) {
            mLevelIdCache = new ArrayList<Node>();
        }

        mPlayTimeRangeCache.clear();
        mLevelCache.clear();
        mLevelIdCache.clear();
    }


    private void parseData(JSONObject mJSONObject) {
        if (mJSONObject != null) {
            try {

                JSONObject mResultJSONObject = mJSONObject.optJSONObject("result");

                if (mResultJSONObject != null) {
                    // The lists are emptied only once a result object exists. After that, a
                    // missing or empty array leaves its list empty instead of keeping the old
                    // values.
                    initCache();

                    //play_time_range:时间可选范围
                    JSONArray mPlayTimeJSONArray = mResultJSONObject.optJSONArray("play_time_range");
                    if (mPlayTimeJSONArray != null && mPlayTimeJSONArray.length() > 0) {
                        for (int i = 0; i < mPlayTimeJSONArray.length(); i++) {
                            JSONObject mPlayTimeJSONObject = mPlayTimeJSONArray.optJSONObject(i);
                            if (mPlayTimeJSONObject != null) {
                                // optInt and optString give 0 and an empty string for missing
                                // keys; array entries that are not JSON objects are skipped.
                                int mId = mPlayTimeJSONObject.optInt("id");
                                String mName = mPlayTimeJSONObject.optString("name");
                                Node mPlayTimeNode = new Node(mId, mName);
                                mPlayTimeRangeCache.add(mPlayTimeNode);
                            }
                        }
                    }

                    //level:功效
                    JSONArray mLevelJSONArray = mResultJSONObject.optJSONArray("level");
                    if (mLevelJSONArray != null && mLevelJSONArray.length() > 0) {
                        for (int i = 0; i < mLevelJSONArray.length(); i++) {
                            JSONObject mLevelJSONObject = mLevelJSONArray.optJSONObject(i);
                            if (mLevelJSONObject != null) {
                                int mId = mLevelJSONObject.optInt("id");
                                String mName = mLevelJSONObject.optString("name");
                                Node mLevelNode = new Node(mId, mName);
                                mLevelCache.add(mLevelNode);
                            }
                        }
                    }

                    //level_id:级别
                    JSONArray mLevelIdJSONArray = mResultJSONObject.optJSONArray("level_id");
                    if (mLevelIdJSONArray != null && mLevelIdJSONArray.length() > 0) {
                        for (int i = 0; i < mLevelIdJSONArray.length(); i++) {
                            JSONObject mLevelIdJSONObject = mLevelIdJSONArray.optJSONObject(i);
                            if (mLevelIdJSONObject != null) {
                                int mId = mLevelIdJSONObject.optInt("id");
                                String mName = mLevelIdJSONObject.optString("name");
                                Node mLevelIdNode = new Node(mId, mName);
                                mLevelIdCache.add(mLevelIdNode);
                            }
                        }
                    }

                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取时长范围缓存数据
     *
     * @return
     */
    public ArrayList<Node> getPlayTimeRangeCache() {
        // Returns the internal list itself, not a copy, so changes made by callers alter the
        // shared cache; the other two getters behave the same way.
        return mPlayTimeRangeCache;
    }

    /**
     * 获取功效缓存数据
     *
     * @return
     */
    public ArrayList<Node> getLevelCache() {
        return mLevelCache;
    }

    /**
     * 获取级别缓存数据
     *
     * @return
     */
    public ArrayList<Node> getLevelIdCache() {
        return mLevelIdCache;
    }
}
