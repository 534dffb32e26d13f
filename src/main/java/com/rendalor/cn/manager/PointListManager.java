/*
 * Keeps an in-memory map of point tasks keyed by their id, plus a calorie config stored on disk,
 * and fills both from network tasks. Construction loads the last point list saved on disk for the
 * current uid into the map. loadData waits 2 seconds, then requests the point task list (only for
 * a logged-in member) and the calorie config. Each successful point-list response is saved to disk
 * under the same uid key and merged into the map. Readers of getPoint therefore see the cached
 * entries first and the fresh ones once the response arrives.
 */
package com.rendalor.cn.manager;

import android.os.Handler;
import android.text.TextUtils;

import com.rendalor.cn.components.widget.RxView;
import com.rendalor.cn.netrequest.CalorieconfigTask;
import com.rendalor.cn.netrequest.PointListTask;
import com.rendalor.cn.utils.PageDiscache;
import com.fensario.net.ordinal.ProjJSONNetTaskListener;
import com.fensario.net.ordinal.ProjProtocolTask;
import com.fensario.net.projtask.ProjTaskHandler;
import com.fensario.net.utils.Logger;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class PointListManager {
    /**
     * Serves both as the log tag and as the prefix of the disk cache key: with uid "42" the point
     * list is stored under "PointListManager42".
     */
    private static final String tag = "PointListManager";
    /**
     * Key in PageDiscache for the calorie config's "result" object; getCalorieconfig writes it and
     * getCaloriePerMinitue reads it.
     */
    private static final String  calorieconfig   = "calorieconfig";
    /**
     * Keyed by each item's "id" string. This class only adds or replaces entries, so ids missing
     * from a newer response stay in the map.
     */
    private HashMap<String, Point> mCache = new HashMap<String, Point>();

    /**
     * The instance is built when the Signleton holder is first loaded, which is the first
     * getInstance call. JVM class initialization runs that only once, even across threads, and the
     * uid current at that moment decides which disk snapshot is loaded.
     */
    public static PointListManager getInstance() {
        return Signleton.mInstance;
    }
    /**
     * Returns the live map, not a copy, so changes made by callers show up in getPoint.
     */
    public HashMap getPointMap(){
        return  mCache;
    }
    /**
     * Returns null for an id that is not in the map.
     */
    public Point getPoint(String id){
        if(mCache!=null)
            return mCache.get(id);
        return  null;
    }
    public void putPoint(String id,Point point){
        mCache.put(id,point);
    }
    static class Signleton {
        private static PointListManager mInstance = new PointListManager();
    }

    /**
     * Every instance, including one made directly through this public constructor, loads its own
     * map from the disk snapshot for the uid current at construction.
     */
    public PointListManager() {
        super();
        loadCache();
    }

    /**
     * new Handler() binds to the calling thread's Looper, so this must be called on a thread that
     * has one, such as the main thread. The runnable then runs on that thread after 2000 ms.
     */
    public void loadData() {

        //延迟2秒加载积分任务和卡路里配置
        new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
			   // Passes no consumer, so nothing is notified when this delayed request completes.
			   getPointTaskList(null);
		       getCalorieconfig();	
			}
		}, 2000);     
        
    }
    /**
     * Falls back to 5 when the cached config is missing or unparsable, or has no entry for this
     * sessionid.
     */
    public double getCaloriePerMinitue(String sessionid){
        double rtls = 5;
        try{
            String jsonstr = PageDiscache.getInstance().get(calorieconfig);
            JSONObject json = new JSONObject(jsonstr);
            // optDouble keeps rtls when the key is missing or not numeric. With a cached config of
            // {"12":7.5}, sessionid "12" gives 7.5 and "99" gives 5.
            rtls = json.optDouble(sessionid, rtls);
        }catch (Exception e){
            e.printStackTrace();
        }
        return  rtls;
    }
    /**
     * Results are not reported back to the caller. Success replaces the stored config; errors are
     * only printed and the previous stored config stays.
     */
    private void getCalorieconfig(){
        CalorieconfigTask protocolTask = new CalorieconfigTask(new ProjJSONNetTaskListener() {
            @Override
            public void onConnectionRecieveData(ProjProtocolTask t, String data, long timecost) {
                if (!TextUtils.isEmpty(data)) {
                    try {
                        JSONObject json = new JSONObject(data);
                        // If the response has no "result" object, json becomes null and the next
                        // line throws. The catch absorbs that, so nothing is saved.
                        json = json.optJSONObject("result");
                        PageDiscache.getInstance().save(calorieconfig,json.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void onConnectionError(ProjProtocolTask t, Exception e) {
                e.printStackTrace();
            }
        });
        ProjTaskHandler.getInstance().addTask(protocolTask);
    }
    /**
     * Does nothing when no member is logged in, and the consumer is then never called. sid and uid
     * are read when the request is made and passed to the task.
     */
    public void getPointTaskList(final  RxView.Consumer consumer) {
        if (MemberManager.getInstance().isLogin()) {
            String sid = MemberManager.getInstance().getSid();
            String uid = MemberManager.getInstance().getUid();
            PointListTask protocolTask = new PointListTask(new ProjJSONNetTaskListener() {
                @Override
                public void onConnectionRecieveData(ProjProtocolTask t, String data, long timecost) {
                    Logger.d(tag, "" + data);
                    com.orhanobut.logger.Logger.json(data);
                    if (!TextUtils.isEmpty(data)) {
                        try {
                            JSONObject json = new JSONObject(data);
                            // Only status 1 is saved and parsed. Other statuses leave the disk
                            // cache and the map untouched but still reach the consumer.
                            if(json.optInt("status")==1) {
                                //得到结果
                                String uid = MemberManager.getInstance().getUid();
                                PageDiscache.getInstance().save(tag+uid,json.toString());
                                parase(json);
                            }


                            // Runs with null after any response that parses as JSON, whatever its
                            // status, as long as nothing earlier in the try threw. Empty data,
                            // parse failures and connection errors skip it.
                            if(consumer!=null)
                                consumer.accept(null);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }

                @Override
                public void onConnectionError(ProjProtocolTask t, Exception e) {
                    e.printStackTrace();
                }
            }, sid,uid);
            ProjTaskHandler.getInstance().addTask(protocolTask);

        }


    }

    /**
     * Reads the uid-keyed snapshot that getPointTaskList writes. Missing or unparsable data leaves
     * the map empty.
     */
    private void loadCache(){
        String uid = MemberManager.getInstance().getUid();
        String jsonstr = PageDiscache.getInstance().get(tag+uid);
        if(!TextUtils.isEmpty(jsonstr)) {
            try {
                JSONObject json = new JSONObject(jsonstr);
                paraseCache(json);
               }catch (Exception e){
                e.printStackTrace();

            }
        }

    }
    /**
     * Turns each element of "result" into a Point keyed by its "id". An element that is not an
     * object makes optJSONObject return null and the loop throws there, leaving the earlier items
     * in the map; the exception reaches the caller's catch.
     */
    private void parase(JSONObject json){
        JSONArray jsonlist = json.optJSONArray("result");
        for(int i=0;jsonlist!=null && i<jsonlist.length();i++){
            JSONObject jsonitem = jsonlist.optJSONObject(i);
            Point newp = new Point(jsonitem.toString());
            mCache.put(jsonitem.optString("id"), newp);
        }

    }
    /**
     * Applies the same id-to-Point mapping as parase, but to the snapshot read from disk.
     */
    private void paraseCache(JSONObject json){

        JSONArray jsonlist = json.optJSONArray("result");
        for(int i=0;jsonlist!=null && i<jsonlist.length();i++){
            JSONObject jsonitem = jsonlist.optJSONObject(i);
            //先得到id
            mCache.put(jsonitem.optString("id"),new Point(jsonitem.toString()));
        }

    }





    /**
     * A non-static inner class, so every Point needs an enclosing manager; outside this class it
     * is created as manager.new Point(json). The JSON key "addPoints" maps to the field addpoint.
     */
    public class Point {
        public String id;
        public int addpoint;
        public int count;
        public int disPlayStatus;
        public int finished;
        public int total_count;
        public int unfinished;
        public String title;

        /**
         * Writes the same keys the constructor reads, so new Point(p.toString()) rebuilds the
         * fields. A null id or title leaves its key out, and it comes back as "".
         */
        @Override
        public String toString() {
            JSONObject json = new JSONObject();
            try {
                json.put("id", id);
                json.put("addPoints", addpoint);
                json.put("count", count);
                json.put("disPlayStatus", disPlayStatus);
                json.put("finished", finished);
                json.put("total_count", total_count);
                json.put("unfinished", unfinished);
                json.put("title", title);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return json.toString();
        }
        public  boolean isEnable(){
            return finished>total_count;
        }
        /**
         * Missing keys give 0 for ints and "" for strings through the opt methods. A string that
         * is not valid JSON leaves every field at its Java default, 0 or null.
         */
        public Point(String jsonstr) {
            try {
                JSONObject json = new JSONObject(jsonstr);
                id = json.optString("id");
                addpoint = json.optInt("addPoints");
                count = json.optInt("count");
                disPlayStatus = json.optInt("disPlayStatus");
                finished = json.optInt("finished");
                total_count = json.optInt("total_count");
                unfinished = json.optInt("unfinished");
                title = json.optString("title");

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

}
