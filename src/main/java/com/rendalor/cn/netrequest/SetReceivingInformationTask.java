/*
 * Builds signed POST parameters that store a receiving address: name, mobile, province, city, area
 * and street address from the constructor. Session and user ids from MemberManager are added,
 * along with device id, time, time zone and version. The map is rebuilt on every call, so the time
 * value reflects the moment of building rather than of construction. Sign is computed over all of
 * these entries and put last.
 */
package com.rendalor.cn.netrequest;

import com.rendalor.cn.Yoga;
import com.rendalor.cn.dao.ConstServer;
import com.rendalor.cn.manager.MemberManager;
import com.rendalor.cn.utils.CommonUtil;
import com.fensario.net.ordinal.ProjJSONNetTaskListener;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class SetReceivingInformationTask extends BaseNetJsonTask {

    private String name, mobile, proviceId, cityId, address,areaId;
    /**
     * Arguments arrive in the order name, mobile, province, city, area, address; callers must keep
     * cityId before areaId.
     */
    public SetReceivingInformationTask(ProjJSONNetTaskListener listener,String name,String mobile,String proviceId,String cityId,String areaId,String address) {
        super(listener);
        mUrl = ConstServer.getBaseAppUrl()+"/user/user/setReceivingInformation";
        this.name = name;
        this.mobile = mobile;
        this.proviceId = proviceId;
        this.cityId = cityId;
        this.address = address;
        this.areaId = areaId;
    }
    @Override
    public HashMap<String, String> getRequestNameParams() {
        LinkedHashMap<String, String> mLinkedHashMap = new LinkedHashMap<String, String>();
        String mSid= MemberManager.getInstance().getSid();
        String mUid=MemberManager.getInstance().getUid();
        String mTime=System.currentTimeMillis()/1000+"";
        String mDeviceId=CommonUtil.getDeviceIds(Yoga.getInstance());
        String mTimeZone= CommonUtil.getTimeZoneText();
        String mVersion=CommonUtil.getVersionName();
        mLinkedHashMap.put("full_name", name);
        mLinkedHashMap.put("mobile", mobile);
        mLinkedHashMap.put("province_id", proviceId);
        // The city value travels under the key region_id, not city, and the area under area_id.
        mLinkedHashMap.put("region_id",cityId);
        mLinkedHashMap.put("area_id",areaId);
        mLinkedHashMap.put("address",address);
        mLinkedHashMap.put("sid",mSid);
        mLinkedHashMap.put("uid", mUid);
        mLinkedHashMap.put("channels", ConstServer.CHANNELSVALUE);
        mLinkedHashMap.put("deviceId",mDeviceId);
        mLinkedHashMap.put("time",mTime);
        mLinkedHashMap.put("timezone",mTimeZone);
        mLinkedHashMap.put("version",mVersion);
        // Every address field is put even when null, so the sign covers all six keys whatever
        // their values.
        mLinkedHashMap.put("sign", CommonUtil.post4linkedHashMap2String(mLinkedHashMap));
        return mLinkedHashMap;
    }

    @Override
    public String getRequestMethod() {
        return "POST";
    }
}
