/*
 * Holds three lists of id and name options, filled first from a disk page cache (or from built-in
 * defaults when nothing is cached) and then rebuilt when a network response arrives. loadData
 * clears the lists, parses the cached JSON stored under TAG, and then hands a request to
 * ProjTaskHandler; the request's callback saves the raw response under the same key and parses it.
 * parseData expects an object whose "result" holds the arrays "play_time_range", "level" and
 * "level_id", and each entry becomes one Node. The getters return the live lists, so callers see
 * their contents change whenever a parse runs.
 */
package com.rendalor.cn.model.item;

import android.text.TextUtils;

import com.rendalor.cn.netrequest.GetSessionCategary;
import com.rendalor.cn.utils.PageDiscache;
import com.fensario.net.ordinal.ProjJSONNetTaskListener;
import com.fensario.net.ordinal.ProjProtocolTask;
import com.fensario.net.projtask.ProjTaskHandler;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SessionCategory {

    /**
     * Used as the page-cache key for both the read in loadDataFromPageCache and the save in the
     * network callback.
     */
    private static final String TAG = "SessionCategoryUpGrade";

    /**
     * 静态内部类单例
     */
    static class Signleton {
        /**
         * The holder class is initialised on the first getInstance call, and JVM class
         * initialisation creates this instance once.
         */
        private static SessionCategory mInstance = new SessionCategory();
    }

    public static SessionCategory getInstance() {
        return Signleton.mInstance;
    }

    /**
     * One selectable option: the id comes from the server, the cache or the defaults, and name is
     * its display text.
     */
    public static class Node {
        public String name;
        public int id;

        public Node(int id, String name) {
            this.name = name;
            this.id = id;
        }
    }

    /**
     * The three lists start non-null and initCache only clears them, so the same list objects
     * persist and references obtained from the getters stay current.
     */
    private ArrayList<Node> mPlayTimeRangeCache = new ArrayList<>();
    private ArrayList<Node> mLevelCache = new ArrayList<>();
    private ArrayList<Node> mLevelIdCache = new ArrayList<>();

    public SessionCategory() {
    }

    public void loadData() {
        // Clearing first keeps repeated loadData calls from appending duplicates.
        initCache();
        loadDataFromPageCache();//从缓存中读取数据并进行解析
        loadDataFromNet();//从网络读取数据并进行解析
    }

    private void loadDataFromPageCache() {
        // An absent or empty cached string falls through to the hardcoded defaults below.
        String mSessionCategoryStr = PageDiscache.getInstance().get(TAG);
        if (!TextUtils.isEmpty(mSessionCategoryStr)) {
            try {
                JSONObject mJSONObject = new JSONObject(mSessionCategoryStr);
                // If the cached text is not valid JSON, the constructor throws, and the lists stay
                // empty because initCache already cleared them.
                parseData(mJSONObject);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {//定义默认值
            mPlayTimeRangeCache.add(new Node(0, "不限时长"));
            mPlayTimeRangeCache.add(new Node(1, "0-10分钟"));
            mPlayTimeRangeCache.add(new Node(2, "10-20分钟"));
            mPlayTimeRangeCache.add(new Node(3, "20-30分钟"));
            mPlayTimeRangeCache.add(new Node(4, "30-40分钟"));
            mPlayTimeRangeCache.add(new Node(5, "40-50分钟"));

            mLevelCache.add(new Node(0, "不限功效"));
            mLevelCache.add(new Node(148, "名师课堂"));
            mLevelCache.add(new Node(9, "入门必练"));
            mLevelCache.add(new Node(10, "全身打造"));
            mLevelCache.add(new Node(11, "局部塑形"));
            mLevelCache.add(new Node(12, "减压舒缓"));
            mLevelCache.add(new Node(125, "身体机能调理"));
            mLevelCache.add(new Node(134, "女生专区"));
            mLevelCache.add(new Node(135, "场景练习"));
            mLevelCache.add(new Node(139, "会员精品"));
            mLevelCache.add(new Node(140, "名师冥想"));

            mLevelIdCache.add(new Node(0, "所有等级"));
            mLevelIdCache.add(new Node(145, "入门"));
            mLevelIdCache.add(new Node(4, "初级"));
            mLevelIdCache.add(new Node(5, "中级"));
            mLevelIdCache.add(new Node(6, "高级"));
            mLevelIdCache.add(new Node(138, "通用等级"));
        }
    }

    private void loadDataFromNet() {
        GetSessionCategary mGetSessionCategary = new GetSessionCategary(new ProjJSONNetTaskListener() {
            @Override
            public void onConnectionRecieveData(ProjProtocolTask task, String result, long resultCode) {
                if (!TextUtils.isEmpty(result)) {
                    // The body is saved before it is parsed, so the next loadData reads this
                    // response from the page cache even if parsing fails.
                    PageDiscache.getInstance().save(TAG, result);
                    try {
                        JSONObject mJSONObject = new JSONObject(result);
                        parseData(mJSONObject);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onConnectionError(ProjProtocolTask task, final Exception e) {
                // Errors are only logged, so the lists keep their cached or default contents.
                e.printStackTrace();
            }
        });
        // The callback above fills the lists whenever this task delivers its result.
        ProjTaskHandler.getInstance().addTask(mGetSessionCategary);
    }

    private void initCache() {
        if (mPlayTimeRangeCache == null) {
            mPlayTimeRangeCache = new ArrayList<>();
        }

        if (mLevelCache == null) {
            mLevelCache = new ArrayList<>();
        }

        if (mLevelIdCache == null) {
            mLevelIdCache = new ArrayList<>();
        }

        mPlayTimeRangeCache.clear();
        mLevelCache.clear();
        mLevelIdCache.clear();
    }

    /**
     * Parse errors are logged and swallowed, which can leave the lists partly filled.
     */
    private void parseData(JSONObject jsonObject) {
        try {
            if (jsonObject != null) {
                JSONObject mResultJSONObject = jsonObject.optJSONObject("result");
                if (mResultJSONObject != null) {
                    // The clear happens only once "result" exists: for example, {"result":{}}
                    // empties all three lists, while {"code":1} leaves them untouched.
                    initCache();

                    JSONArray mPlayTimeJSONArray = mResultJSONObject.optJSONArray("play_time_range");
                    // A missing or empty array leaves its list empty rather than restoring the
                    // defaults.
                    if (mPlayTimeJSONArray != null && mPlayTimeJSONArray.length() > 0) {
                        for (int i = 0; i < mPlayTimeJSONArray.length(); i++) {
                            JSONObject mPlayTimeJSONObject = mPlayTimeJSONArray.optJSONObject(i);
                            // Entries that are not JSON objects are skipped.
                            if (mPlayTimeJSONObject != null) {
                                // With org.json, a missing id becomes 0 and a missing name becomes
                                // an empty string.
                                int id = mPlayTimeJSONObject.optInt("id");
                                String name = mPlayTimeJSONObject.optString("name");
                                Node mPlayTimeNode = new Node(id, name);
                                mPlayTimeRangeCache.add(mPlayTimeNode);
                            }
                        }
                    }

                    JSONArray mLevelJSONArray = mResultJSONObject.optJSONArray("level");
                    if (mLevelJSONArray != null && mLevelJSONArray.length() > 0) {
                        for (int i = 0; i < mLevelJSONArray.length(); i++) {
                            JSONObject mLevelJSONObject = mLevelJSONArray.optJSONObject(i);
                            if (mLevelJSONObject != null) {
                                int id = mLevelJSONObject.optInt("id");
                                String name = mLevelJSONObject.optString("name");
                                Node mLevelNode = new Node(id, name);
                                mLevelCache.add(mLevelNode);
                            }
                        }
                    }

                    JSONArray mLevelIdJSONArray = mResultJSONObject.optJSONArray("level_id");
                    if (mLevelIdJSONArray != null && mLevelIdJSONArray.length() > 0) {
                        for (int i = 0; i < mLevelIdJSONArray.length(); i++) {
                            JSONObject mLevelIdJSONObject = mLevelIdJSONArray.optJSONObject(i);
                            if (mLevelIdJSONObject != null) {
                                int id = mLevelIdJSONObject.optInt("id");
                                String name = mLevelIdJSONObject.optString("name");
                                Node mLevelIdNode = new Node(id, name);
                                mLevelIdCache.add(mLevelIdNode);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the live list, not a copy, so its contents can change after a later parse.
     */
    public ArrayList<Node> getPlayTimeRangeCache() {
        return mPlayTimeRangeCache;
    }

    public ArrayList<Node> getLevelCache() {
        return mLevelCache;
    }

    public ArrayList<Node> getLevelIdCache() {
        return mLevelIdCache;
    }
}
