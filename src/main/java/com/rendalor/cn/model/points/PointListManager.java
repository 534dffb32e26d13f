/*
 * Keeps an in-memory map from task id to Point, filled at construction from a disk-cached server
 * response and refreshed by loadData. loadData waits two seconds and then requests two things: the
 * point task list, only for a logged-in member, and the calorie config. The task list is saved to
 * PageDiscache under tag plus member uid and merged into the map. The calorie config is saved
 * under its own key and read back from disk on each getCaloriePerMinitue call. A single shared
 * instance is created through the nested holder class.
 */
package com.rendalor.cn.model.points;

import android.os.Handler;
import android.text.TextUtils;

import com.rendalor.cn.manager.MemberManager;
import com.rendalor.cn.moudles.discache.PageDiscache;
import com.rendalor.cn.netrequest.CalorieconfigTask;
import com.rendalor.cn.netrequest.PointListTask;
import com.fensario.net.ordinal.ProjJSONNetTaskListener;
import com.fensario.net.ordinal.ProjProtocolTask;
import com.fensario.net.projtask.ProjTaskHandler;
import com.fensario.net.utils.Logger;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class PointListManager {
    /**
     * Disk-cache key for the calorie config; getCalorieconfig writes it and getCaloriePerMinitue
     * reads it.
     */
    private static final String calorieconfig = "calorieconfig";
    /**
     * Log tag, and also the prefix of the per-member cache key, which is tag followed by the uid.
     */
    private static final String tag = "PointListManager";
    /**
     * Entries are only added or replaced, never removed, so ids missing from a newer response keep
     * their older Point.
     */
    private HashMap<String, Point> mCache = new HashMap();

    /**
     * Returns the live map rather than a copy, so callers see later merges, and any change they
     * make is seen by getPoint.
     */
    public HashMap getPointMap() {
        return this.mCache;
    }

    public Point getPoint(String taskid) {
        return this.mCache != null ? this.mCache.get(taskid) : null;
    }

    /**
     * Replaces any Point already stored under the same id; nothing is written to disk.
     */
    public void putPoint(String id, Point point) {
        this.mCache.put(id, point);
    }

    /**
     * The instance is built when Signleton is first initialised, which the JVM does once, on this
     * first access.
     */
    public static PointListManager getInstance() {
        return Signleton.mInstance;
    }

    /**
     * Runs loadCache immediately, so the map is filled from disk for whichever uid MemberManager
     * reports at construction time.
     */
    public PointListManager() {
        loadCache();
    }

    public void loadData() {
        // A Handler built without arguments binds to the calling thread's Looper, so this must be
        // called on a thread that has one; both requests are then queued on that thread after 2000
        // ms.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                PointListManager.this.getPointTaskList();
                PointListManager.this.getCalorieconfig();
            }
        }, 2000);
    }

    /**
     * Falls back to 5.0 when the cached config is missing or unparsable, or when it lacks this
     * session id.
     */
    public double getCaloriePerMinitue(String sessionid) {
        double calorie = 5.0d;
        try {
            // The stored string is the "result" object saved by getCalorieconfig, so its keys are
            // session ids mapped to numbers.
            String jsonstr = PageDiscache.getInstance().get(calorieconfig);
            JSONObject json = new JSONObject(jsonstr);
            // optDouble also returns the fallback when the value for this id is present but not a
            // number.
            calorie = json.optDouble(sessionid, calorie);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return calorie;
    }

    private void getCalorieconfig() {
        ProjTaskHandler.getInstance().addTask(new CalorieconfigTask(new ProjJSONNetTaskListener() {
            public void onConnectionRecieveData(ProjProtocolTask task, String jsonText, long requestCode) {
                if (!TextUtils.isEmpty(jsonText)) {
                    try {
                        // Only the "result" object is saved; if it is absent, toString on null
                        // throws, the catch skips the save, and the earlier config stays on disk.
                        PageDiscache.getInstance().save(PointListManager.calorieconfig, new JSONObject(jsonText).optJSONObject("result").toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            public void onConnectionError(ProjProtocolTask task, Exception ex) {
                ex.printStackTrace();
            }
        }));
    }

    private void getPointTaskList() {
        // When no member is logged in, nothing is requested and the map keeps its cached entries.
        if (MemberManager.getInstance().isLogin()) {
            String sid = MemberManager.getInstance().getSid();
            final String uid = MemberManager.getInstance().getUid();
            ProjTaskHandler.getInstance().addTask(new PointListTask(new ProjJSONNetTaskListener() {
                public void onConnectionRecieveData(ProjProtocolTask task, String jsonText, long requestCode) {
                    Logger.d(PointListManager.tag, "" + jsonText);
                    if (!TextUtils.isEmpty(jsonText)) {
                        try {
                            JSONObject json = new JSONObject(jsonText);
                            // Responses whose status is not 1 are neither cached nor parsed.
                            if (json.optInt("status") == 1) {
                                // The key reads the uid when the response arrives, not the uid
                                // captured above for the request.
                                PageDiscache.getInstance().save(PointListManager.tag + MemberManager.getInstance().getUid(), json.toString());
                                PointListManager.this.parase(json);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                public void onConnectionError(ProjProtocolTask task, Exception ex) {
                    ex.printStackTrace();
                }
            }, sid, uid));
        }
    }

    /**
     * Merges each element of "result" into the map, keyed by its "id"; a missing or non-array
     * "result" adds nothing. An element that is not an object makes optJSONObject return null, so
     * the put throws and ends the loop, and entries added before it are kept.
     */
    private void parase(JSONObject json) {
        JSONArray jsonlist = json.optJSONArray("result");
        for (int i = 0; jsonlist != null && i < jsonlist.length(); i++) {
            JSONObject jsonitem = jsonlist.optJSONObject(i);
            this.mCache.put(jsonitem.optString("id"), new Point(jsonitem.toString()));
        }
    }

    /**
     * Same merge as parase, applied to the text read by loadCache.
     */
    private void paraseCache(JSONObject json) {
        JSONArray jsonlist = json.optJSONArray("result");
        for (int i = 0; jsonlist != null && i < jsonlist.length(); i++) {
            JSONObject jsonitem = jsonlist.optJSONObject(i);
            this.mCache.put(jsonitem.optString("id"), new Point(jsonitem.toString()));
        }
    }

    /**
     * A missing or empty cache entry leaves the map empty; unparsable text is logged and ignored.
     */
    private void loadCache() {
        String jsonstr = PageDiscache.getInstance().get(tag + MemberManager.getInstance().getUid());
        if (!TextUtils.isEmpty(jsonstr)) {
            try {
                paraseCache(new JSONObject(jsonstr));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Non-static inner class, so each Point is created through a PointListManager instance, as
     * parase and paraseCache do.
     */
    public class Point {
        public int addpoint;
        public int count;
        public int disPlayStatus;
        public int finished;
        public String id;
        public String title;
        public int total_count;
        public int unfinished;

        /**
         * Writes the same keys the constructor reads, including "addPoints" for addpoint, so new
         * Point(p.toString()) rebuilds the same field values.
         */
        public String toString() {
            JSONObject json = new JSONObject();
            try {
                json.put("id", this.id);
                json.put("addPoints", this.addpoint);
                json.put("count", this.count);
                json.put("disPlayStatus", this.disPlayStatus);
                json.put("finished", this.finished);
                json.put("total_count", this.total_count);
                json.put("unfinished", this.unfinished);
                json.put("title", this.title);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return json.toString();
        }

        /**
         * True only when finished exceeds total_count: finished 4 with total_count 3 gives true,
         * while 3 with 3 gives false.
         */
        public boolean isEnable() {
            return this.finished > this.total_count;
        }

        /**
         * Unparsable text leaves every field at its default, 0 or null; missing numeric keys give
         * 0.
         */
        public Point(String jsonstr) {
            try {
                JSONObject json = new JSONObject(jsonstr);
                this.id = json.optString("id");
                this.addpoint = json.optInt("addPoints");
                this.count = json.optInt("count");
                this.disPlayStatus = json.optInt("disPlayStatus");
                this.finished = json.optInt("finished");
                this.total_count = json.optInt("total_count");
                this.unfinished = json.optInt("unfinished");
                this.title = json.optString("title");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    static class Signleton {
        private static PointListManager mInstance = new PointListManager();

        Signleton() {
        }
    }
}
