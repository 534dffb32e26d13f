/*
 * Builds a signed POST request to the pay checkout endpoint for one product. The caller supplies
 * the product id, product type, a need-voucher flag and a user voucher id as strings.
 * getRequestNameParams puts them after the member's sid and uid, the channel, device id, a seconds
 * timestamp, time zone, device type and version. It then signs the ordered map and adds the result
 * under "sign".
 */
package com.rendalor.cn.netrequest;

import com.rendalor.cn.Yoga;
import com.rendalor.cn.dao.ConstServer;
import com.rendalor.cn.manager.MemberManager;
import com.rendalor.cn.utils.CommonUtil;
import com.fensario.net.ordinal.ProjJSONNetTaskListener;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class GetVipOrderCheckoutTask extends BaseNetJsonTask
{
	
	public GetVipOrderCheckoutTask(ProjJSONNetTaskListener mProjJSONNetTaskListener,String productId ,String productType, String userVoucherId,String needVoucher)
	{	
		super(mProjJSONNetTaskListener);
		this.mUrl =  ConstServer.getBaseAppUrl() + "/pay/order/checkout";
		
		mProductId = productId;
		mProductType = productType;
		mUserVoucherId = userVoucherId;
		mNeedVoucher = needVoucher;
	}

	/**
	 * Field initializers run after super() returns and before the rest of the constructor body, so
	 * these empty defaults are always replaced by the constructor arguments even though they are
	 * declared below the constructor.
	 */
	private String mProductId = "";
	private String mProductType ="";
	private String mUserVoucherId = "";
	private String mNeedVoucher = "";
	

	@Override
	public String getRequestMethod()
	{
		return "POST";
	}
	
	@Override
	public HashMap<String, String> getRequestNameParams()
	{
		// LinkedHashMap keeps insertion order, so the signer reads the keys in exactly the order
		// they are put here; reordering these puts changes the signing input.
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
		mLinkedHashMap.put("product_type", mProductType);
		mLinkedHashMap.put("product_id", mProductId);
		mLinkedHashMap.put("need_voucher", mNeedVoucher);
		mLinkedHashMap.put("user_voucher_id", mUserVoucherId);
		// The signature is computed before "sign" is inserted, so the signed input never contains
		// the signature itself.
		String mSign = CommonUtil.post4linkedHashMap2String(mLinkedHashMap);
		mLinkedHashMap.put("sign", mSign);
		
		return mLinkedHashMap;
	}
}
