/*
 * Builds the signed request for one program's details. It reuses the program id as a partner
 * source filter and asks for up to 100 partner entries from page 0. The request method is left to
 * the base task. The session id is sent only when present, and the device type is chosen from a
 * boolean resource at call time.
 */
package com.rendalor.cn.netrequest;

import com.rendalor.cn.R;
import com.rendalor.cn.Yoga;
import com.rendalor.cn.dao.ConstServer;
import com.rendalor.cn.manager.MemberManager;
import com.rendalor.cn.utils.CommonUtil;
import com.fensario.net.ordinal.ProjJSONNetTaskListener;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class GetPlanDetailTask extends BaseNetJsonTask
{
    /**
     * Holds the id passed as caId. It is sent twice, as programId and as partner_source_id.
     */
    private String mPid;

    public GetPlanDetailTask(ProjJSONNetTaskListener task, String caId)
    {
        super(task);
        mUrl = ConstServer.getBaseAppUrl() + "/session/yogaProgramDetail";
        mPid = caId;
    }

    @Override
    public HashMap<String, String> getRequestNameParams()
    {
        long timeDate = System.currentTimeMillis() / 1000;
        String timeZone = CommonUtil.getTimeZoneText();
        LinkedHashMap<String, String> GetProgramDetailParams = new LinkedHashMap<>();
        String sid = MemberManager.getInstance().getSid();
        // A null or empty session id leaves the sid key out entirely rather than sending an empty
        // value.
        if (sid != null && !sid.equals(""))
            GetProgramDetailParams.put("sid", MemberManager.getInstance().getSid());
        GetProgramDetailParams.put("programId", "" + mPid);
        GetProgramDetailParams.put("time", "" + timeDate);
        GetProgramDetailParams.put("timezone", timeZone);
        GetProgramDetailParams.put("partner_source_type", "2");
        GetProgramDetailParams.put("partner_source_id", "" + mPid);
        GetProgramDetailParams.put("partner_list_page", "0");
        GetProgramDetailParams.put("partner_list_size", "100");
        // Reads R.bool.isSw600 from the app resources: true sends "4" and false sends "1".
        GetProgramDetailParams.put("type",Yoga.getInstance().getResources().getBoolean(R.bool.isSw600)?"4":"1");
        // Signed over whichever entries were put, so the form without sid gives a different
        // signature input.
        GetProgramDetailParams.put("sign", CommonUtil.post4linkedHashMap2String(GetProgramDetailParams));
        return GetProgramDetailParams;
    }

}
