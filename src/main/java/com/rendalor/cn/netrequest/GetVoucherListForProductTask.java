/*
 * Builds a signed request for the voucher list that applies to one product, identified by the
 * product id and product type passed to the constructor. The request method is left to
 * BaseNetJsonTask. getRequestNameParams collects session, device and version fields, appends
 * product_type then product_id, and signs the map in that order.
 */
package com.rendalor.cn.netrequest;

import com.rendalor.cn.Yoga;
import com.rendalor.cn.dao.ConstServer;
import com.rendalor.cn.manager.MemberManager;
import com.rendalor.cn.utils.CommonUtil;
import com.fensario.net.ordinal.ProjJSONNetTaskListener;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class GetVoucherListForProductTask extends BaseNetJsonTask
{
	
	public GetVoucherListForProductTask(ProjJSONNetTaskListener mProjJSONNetTaskListener,String productId,String productType)
	{	
		super(mProjJSONNetTaskListener);

		this.mUrl = ConstServer.getBaseAppUrl() + "/mall/voucher/listForProduct";
		// These assignments override the empty field defaults, because field initializers run
		// before this part of the constructor body.
		mProductId = productId;
		mproductType = productType;
	}
	private String mProductId = "";
	private String mproductType = "";

	@Override
	public HashMap<String, String> getRequestNameParams()
	{
		LinkedHashMap<String,  String> mLinkedHashMap = new LinkedHashMap<String, String>();
		
		String mSid  = MemberManager.getInstance().getSid();
		String mUid  = MemberManager.getInstance().getUid();
		// Whole seconds since the epoch; the long division drops the milliseconds, so 12999 ms
		// becomes "12".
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
		mLinkedHashMap.put("product_type", mproductType);
		mLinkedHashMap.put("product_id", mProductId);
		// Signed over every key put so far, in insertion order; "sign" is added afterwards and is
		// not part of its own input.
		String mSign = CommonUtil.post4linkedHashMap2String(mLinkedHashMap);
		mLinkedHashMap.put("sign", mSign);
		
		return mLinkedHashMap;
	}
}
