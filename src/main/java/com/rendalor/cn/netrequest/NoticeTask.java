/*
 * Builds a signed GET to "/notice/notice/index" for up to 100 notices newer than a stored
 * per-member time. All parameters, including time and sign, are fixed in the constructor, so
 * getRequestNameParams returns the same map on every call. When no time is stored yet, it asks
 * from one day back and records the present moment for the member.
 */
package com.rendalor.cn.netrequest;

import android.content.Context;
import android.text.TextUtils;

import com.rendalor.cn.dao.ConstServer;
import com.rendalor.cn.dao.Dao;
import com.rendalor.cn.manager.MemberManager;
import com.rendalor.cn.utils.CommonUtil;
import com.fensario.net.ordinal.ProjJSONNetTaskListener;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class NoticeTask extends BaseNetJsonTask {
    LinkedHashMap<String, String> map = new LinkedHashMap<>();

    public NoticeTask(ProjJSONNetTaskListener taskListener, String uid, String sid, int isnoticenew, Context context) {
        super(taskListener);
        mUrl = ConstServer.getBaseAppUrl() + "/notice/notice/index";
        map.put("uid", uid);
        String createtime = "";
        // The lookup uses the uid from MemberManager, not the uid argument, and is skipped when
        // the helper is null.
        if (Dao.getSysMsgTimeDBHelper() != null)
            createtime = Dao.getSysMsgTimeDBHelper().getTime(MemberManager.getInstance().getUid());
        if (TextUtils.isEmpty(createtime)) {
            // No stored time yet: fall back to one day ago, in seconds
            Calendar c = Calendar.getInstance();
            c.setTime(new Date());
            c.add(Calendar.DATE, -1);
            long _time = c.getTime().getTime();
            // The first 10 digits of a 13-digit millisecond value are its seconds, e.g.
            // 1234567890123 becomes "1234567890".
            createtime = String.valueOf(_time).substring(0, 10);
            // Stores now, not the one-day-back value, so the next request starts from this moment;
            // skipped when there is no helper or no uid.
            if (Dao.getSysMsgTimeDBHelper() != null && !TextUtils.isEmpty(MemberManager.getInstance().getUid()))
                Dao.getSysMsgTimeDBHelper().insertOrUpdateInfo(MemberManager.getInstance().getUid(), String.valueOf(System.currentTimeMillis()).substring(0, 10));
        }
        map.put("createtime", createtime);
        map.put("size", "100");
        long timeDate = System.currentTimeMillis() / 1000;
        String timeZone = CommonUtil.getTimeZoneText();
        map.put("time", timeDate + "");
        map.put("timezone", timeZone);
        map.put("sid", sid);
        map.put("isnoticenew", isnoticenew + "");
        // Put last so the sign call sees every other entry; built once here, so a task sent later
        // still carries the construction time.
        map.put("sign", CommonUtil.post4linkedHashMap2String(map));
    }

    @Override
    public HashMap<String, String> getRequestNameParams() {
        return map;
    }

    @Override
    public String getRequestMethod() {
        return "GET";
    }
}
