/*
 * Builds a signed checkout request for a session product. The product type is always sent as "1".
 * The need-voucher flag is an int sent as text, and the voucher id is sent only when that flag
 * equals 1. The set of keys, and so the signing input, therefore depends on the flag.
 */
package com.rendalor.cn.netrequest;

import com.rendalor.cn.Yoga;
import com.rendalor.cn.dao.ConstServer;
import com.rendalor.cn.manager.MemberManager;
import com.rendalor.cn.utils.CommonUtil;
import com.fensario.net.ordinal.ProjJSONNetTaskListener;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class GetYogaSchoolCheckOutTask extends BaseNetJsonTask
{
	
	public GetYogaSchoolCheckOutTask(ProjJSONNetTaskListener mProjJSONNetTaskListener, String product_id, int need_voucher,String user_voucher_id)
	{	
		super(mProjJSONNetTaskListener);
		this.mUrl = ConstServer.getBaseAppUrl() + "/yogao2school/order/checkout";
		this.mProductId = product_id;
		this.mNeedVoucher = need_voucher;
		this.mUserVoucherId = user_voucher_id;
	}
	private String mProductId = "";
	/**
	 * The default of 1 is overwritten by the constructor, because field initializers run before
	 * the constructor body.
	 */
	private int mNeedVoucher = 1;
	private String mUserVoucherId = "";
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
		// Product type is hard-coded as "1" for every checkout made through this task.
		mLinkedHashMap.put("product_type", "1");
		mLinkedHashMap.put("product_id", mProductId);
		// The int is turned into text by concatenation, so 0 becomes "0" and 1 becomes "1".
		mLinkedHashMap.put("need_voucher", ""+mNeedVoucher);
		// Only an exact 1 adds user_voucher_id. For example, need_voucher 0 or 2 sends no voucher
		// id key, and the signature is computed over one key fewer.
		if (mNeedVoucher==1) {
			mLinkedHashMap.put("user_voucher_id", mUserVoucherId);
		}
		
		
		String mSign = CommonUtil.post4linkedHashMap2String(mLinkedHashMap);
		mLinkedHashMap.put("sign", mSign);
		
		return mLinkedHashMap;
	}
}
