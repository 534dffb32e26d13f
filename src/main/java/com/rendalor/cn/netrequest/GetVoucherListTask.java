/*
 * Builds a signed request for the voucher list filtered by a voucher type. The request method is
 * left to BaseNetJsonTask. The constructor stores the type, and getRequestNameParams sends it
 * beside the usual session, device, time and version fields, then signs the map.
 */
package com.rendalor.cn.netrequest;

import com.rendalor.cn.Yoga;
import com.rendalor.cn.dao.ConstServer;
import com.rendalor.cn.manager.MemberManager;
import com.rendalor.cn.utils.CommonUtil;
import com.fensario.net.ordinal.ProjJSONNetTaskListener;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class GetVoucherListTask extends BaseNetJsonTask
{
	
	public GetVoucherListTask(ProjJSONNetTaskListener mProjJSONNetTaskListener,String voucherType)
	{	
		super(mProjJSONNetTaskListener);
		this.mUrl = ConstServer.getBaseAppUrl() + "/mall/voucher/list";
		mVoucherType = voucherType;
	}
	
	private String mVoucherType = "";
	
	@Override
	public HashMap<String, String> getRequestNameParams()
	{
		LinkedHashMap<String,  String> mLinkedHashMap = new LinkedHashMap<String, String>();
		
		String mSid  = MemberManager.getInstance().getSid();
		String mUid  = MemberManager.getInstance().getUid();
		String mTime = "" + System.currentTimeMillis()/1000;
		String mDeviceId = CommonUtil.getDeviceIds(Yoga.getInstance());
		String mType = CommonUtil.getDeviceType(Yoga.getInstance());
		String mTimeZone = CommonUtil.getTimeZoneText();
		String mVersion = CommonUtil.getVersionName();
		
		mLinkedHashMap.put("sid", mSid);
		mLinkedHashMap.put("uid", mUid);
		mLinkedHashMap.put("channels", ConstServer.CHANNELSVALUE);
		mLinkedHashMap.put("deviceId", mDeviceId);
		mLinkedHashMap.put("time", mTime);
		mLinkedHashMap.put("timezone", mTimeZone);
		mLinkedHashMap.put("type", mType);
		mLinkedHashMap.put("version", mVersion);
		// The voucher type given to the constructor is sent under the key product_type, not under
		// a voucher-type key.
		mLinkedHashMap.put("product_type", mVoucherType);
		// The signature covers the keys above in insertion order, so adding or moving a put
		// changes the value the server must reproduce.
		String mSign = CommonUtil.post4linkedHashMap2String(mLinkedHashMap);
		mLinkedHashMap.put("sign", mSign);
		
		return mLinkedHashMap;
	}
}
