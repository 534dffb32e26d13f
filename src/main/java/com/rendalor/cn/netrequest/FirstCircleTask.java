/*
 * Builds a signed POST for the circle index page. The request carries device type, sid, time,
 * channel, version and timezone, plus a "meta" entry holding a JSON string of device and network
 * details built by buildJson.
 */
package com.rendalor.cn.netrequest;

import android.location.Location;
import android.os.Build;

import com.rendalor.cn.R;
import com.rendalor.cn.Yoga;
import com.rendalor.cn.dao.ConstServer;
import com.rendalor.cn.manager.MemberManager;
import com.fensario.net.ordinal.ProjJSONNetTaskListener;
import com.rendalor.cn.utils.CommonUtil;

import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONObject;

public class FirstCircleTask extends BaseNetJsonTask {

	public FirstCircleTask(ProjJSONNetTaskListener tasklistener) {
		super(tasklistener);
		mUrl = "http://api.studio.example/620/yogacircle/index";
	}

	@Override
	public HashMap<String, String> getRequestNameParams() {

		LinkedHashMap<String, String> linkPHashMap = new LinkedHashMap<String, String>();
		int type = Yoga.getInstance().getResources()
				.getBoolean(R.bool.isSw600) ? 4 : 1;
		linkPHashMap.put("type", type + "");
		linkPHashMap.put("sid", MemberManager.getInstance()
				.getSid());
		linkPHashMap.put("time", System.currentTimeMillis() / 1000 + "");
		linkPHashMap.put("channels", ConstServer.CHANNELSVALUE);
		linkPHashMap.put("version", CommonUtil.getVersionName());
		// buildJson returns null if building the JSON throws, so "meta" can hold null.
		linkPHashMap.put("meta", buildJson());
		linkPHashMap.put("timezone", CommonUtil.getTimeZoneText());
		linkPHashMap.put("sign",
				CommonUtil.post4linkedHashMap2String(linkPHashMap));
		return linkPHashMap;
	}

	/**
	 * osv is the numeric SDK level and osv1 the release string. Any exception makes the whole
	 * result null rather than a partial object.
	 */
	private String buildJson() {
		String json = null;
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("packagename", Yoga.getInstance().getPackageName());
			jsonObject.put("conn", CommonUtil.getNetType());
			jsonObject.put("carrier", CommonUtil.getProvidersType());
			jsonObject.put("osv", Build.VERSION.SDK_INT);
			jsonObject.put("osv1", Build.VERSION.RELEASE);
			jsonObject.put("imei",
					CommonUtil.getDeviceIds(Yoga.getInstance()));
			jsonObject.put("aid", CommonUtil.getAndroidId());
			jsonObject.put("device", Build.MODEL);
			jsonObject.put("ua", CommonUtil.getUserAgent());

			String lat = "";
			String lng = "";
			// When no location is available, lat and lng are sent as empty strings rather than
			// left out.
			Location location = CommonUtil.getLocationInfo();
			if (location != null) {
				lat = location.getLatitude() + "";
				lng = location.getLongitude() + "";
			}
			jsonObject.put("lat", lat);
			jsonObject.put("lng", lng);

			json = jsonObject.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return json;
	}

	@Override
	public String getRequestMethod() {
		return "POST";
	}

}
