/*
 * Requests ad data from ads/Adsmoment/getAdsmomentAd. The constructor only sets the URL, and the
 * request method is left to the base class. When built, the map takes the session id and uid from
 * MemberManager, then channel, device id, time, timezone and version, and is closed with a sign.
 */
package com.rendalor.cn.netrequest;

import com.rendalor.cn.Yoga;
import com.rendalor.cn.dao.ConstServer;
import com.rendalor.cn.manager.MemberManager;
import com.rendalor.cn.utils.CommonUtil;
import com.fensario.net.ordinal.ProjJSONNetTaskListener;

import java.util.HashMap;
import java.util.LinkedHashMap;

/*AdsMoment表数据*/
public class GetAdsMomentAdTask extends BaseNetJsonTask {
	public GetAdsMomentAdTask(ProjJSONNetTaskListener netJsonlistener) {
		super(netJsonlistener);
		mUrl = ConstServer.getBaseAppUrl()+"/ads/Adsmoment/getAdsmomentAd";
	}

	@Override
	public HashMap<String, String> getRequestNameParams() {
		LinkedHashMap<String, String> mLinkedHashMap = new LinkedHashMap<String, String>();
		String sid = MemberManager.getInstance().getSid();
		String mUid = MemberManager.getInstance().getUid();
		String time = System.currentTimeMillis() / 1000 + "";
		String deviceid = CommonUtil.getDeviceIds(Yoga.getInstance());
		// The returned device type is not stored, so the signed map carries no type key here.
		CommonUtil.getDeviceType(Yoga.getInstance());
		String timezone = CommonUtil.getTimeZoneText();
		String version = CommonUtil.getVersionName();

		mLinkedHashMap.put("sid", sid);
		mLinkedHashMap.put("uid", mUid);
		mLinkedHashMap.put("channels", ConstServer.CHANNELSVALUE);
		mLinkedHashMap.put("deviceId", deviceid);
		mLinkedHashMap.put("time", time);
		mLinkedHashMap.put("timezone", timezone);
		mLinkedHashMap.put("version", version);
		mLinkedHashMap.put("sign", CommonUtil.post4linkedHashMap2String(mLinkedHashMap));
		return mLinkedHashMap;
	}

}
