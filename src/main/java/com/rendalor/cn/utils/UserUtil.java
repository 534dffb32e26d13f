/*
 * Signs the current user out. It pauses queued downloads, sends a logout request to the server,
 * clears the member state and the Youzan SDK session, then empties the local message, challenge
 * and schedule tables. All of these steps share one try block, so an exception in any step skips
 * the steps after it.
 */
package com.rendalor.cn.utils;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.rendalor.cn.common.JsonVolleyRequest;
import com.rendalor.cn.dao.ConstServer;
import com.rendalor.cn.dao.Dao;
import com.rendalor.cn.download.BasicDownload;
import com.rendalor.cn.download.DownloadManager;
import com.rendalor.cn.inter.VolleyPostListner;
import com.rendalor.cn.manager.MemberManager;
import com.youzan.androidsdk.YouzanSDK;

import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UserUtil {

    public static void logout(Context context) {
        try {
            // remoteLogout must run before MemberManager is cleared, because it reads the sid at
            // call time.
            stopDownloadTask(context);
            remoteLogout(context);
            MemberManager.getInstance().clear();
            YouzanSDK.userLogout(context);
            Dao.getMessageData().deleteTable();
            Dao.getChallengeDao().deleteChallengeList();
            Dao.getSysMessageDataBaseHelper().clearMessage();
            Dao.getYxmMessageDataBaseHelper().clearMessage();
            Dao.getSCSMessageDataBaseHelper().clearMessage();
            Dao.getPnDataBaseHelper().clearMessage();
            Dao.getSchoolPartnerDataBaseHelper().clearMessage("1");
            Dao.getPartnerDataBaseHelper().clearMessage("1");
            // The schedule DAOs can be null, so they are checked before use; the other DAOs are
            // not.
            if (Dao.getmUserScheduleDao() != null) {    //日程本
                Dao.getmUserScheduleDao().deleteTable();
            }
            if (Dao.getmUserScheduleDetailDao() != null) {  //综合课程
                Dao.getmUserScheduleDetailDao().deleteTable();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void stopDownloadTask(Context context) {
        try {
            List<String> list = BasicDownload.queryTask();
            if (list != null && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    // Tasks are paused, not removed, and the manager is obtained with the
                    // application context.
                    DownloadManager.getManager(context.getApplicationContext()).pauseTask(list.get(i));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void remoteLogout(Context context) {
        LinkedHashMap<String, String> maps = new LinkedHashMap<String, String>();
        maps.put("sid", MemberManager.getInstance().getSid());
        // The time is sent in whole seconds.
        maps.put("time", System.currentTimeMillis() / 1000 + "");
        maps.put("timezone", CommonUtil.getTimeZoneText());
        // LinkedHashMap keeps insertion order, so the sign covers sid, time and timezone in that
        // order; sign itself is added after it is computed.
        maps.put("sign", CommonUtil.post4linkedHashMap2String(maps));
        JsonVolleyRequest.requestPost(context.getApplicationContext(), maps, ConstServer.getBaseAppUrl() + "/user/logout", Request.Method.POST, new VolleyPostListner() {
            @Override
            public void volleyPostSuccess(int tag, JSONObject root) {
                try {
                    // The status is read but not acted on, and the error callback is empty, so
                    // local logout never depends on the server's reply.
                    root.getInt("status");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void volleyPostError(int tag, VolleyError error) {
            }
        }, null, "logout");
    }

}
