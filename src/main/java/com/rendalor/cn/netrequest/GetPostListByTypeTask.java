/*
 * Builds the signed GET query for posts filtered by type, keyword and page. It fills one map field
 * in the constructor and keeps adding to it in getRequestNameParams, so the map holds state
 * between calls.
 */
package com.rendalor.cn.netrequest;

import com.rendalor.cn.dao.ConstServer;
import com.rendalor.cn.manager.MemberManager;
import com.rendalor.cn.utils.CommonUtil;
import com.fensario.net.ordinal.ProjJSONNetTaskListener;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class GetPostListByTypeTask extends BaseNetJsonTask
{

    /**
     * Owned by this task and returned directly. Each getRequestNameParams call puts into it again.
     * Re-putting time, timezone and sign replaces their values while keeping their original
     * positions.
     */
    LinkedHashMap<String, String> map = new LinkedHashMap<>();
    public GetPostListByTypeTask(ProjJSONNetTaskListener listener,  String keyword,int page, int pageSize,int type)
    {
        super(listener);
        mUrl = ConstServer.getBaseAppUrl() + "/yogacircle/getPostsListByType";
        map.put("page", page + "");
        map.put("size", pageSize + "");
        map.put("type", type + "");
        // keyword must not be null, since trim() is called on it here; surrounding spaces are
        // removed.
        map.put("keyword", keyword.trim() );

    }

    @Override
    public HashMap<String, String> getRequestNameParams()
    {
        String sid = MemberManager.getInstance().getSid();
        // sid and uid are each added only when CommonUtil.isEmpty reports them non-empty.
        if (!CommonUtil.isEmpty(sid))
        {
            map.put("sid", sid);
        }
        String uid = MemberManager.getInstance().getUid();
        if (!CommonUtil.isEmpty(uid))
        {
            map.put("uid", uid);
        }

        map.put("time", ((System.currentTimeMillis() / 1000)) + "");
        map.put("timezone", com.rendalor.cn.utils.CommonUtil.getTimeZoneText());
        map.put("sign", com.rendalor.cn.utils.CommonUtil.post4linkedHashMap2String(map));
        return map;
    }

    @Override
    public String getRequestMethod()
    {
        return "GET";
    }
}
