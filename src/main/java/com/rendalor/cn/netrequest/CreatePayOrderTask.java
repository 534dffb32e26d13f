/*
 * Builds a signed POST that creates a payment order for one product. The constructor chooses the
 * endpoint from partner, and getRequestNameParams lists product, partner, session, user, time,
 * timezone and version before adding the sign.
 */
package com.rendalor.cn.netrequest;

import com.rendalor.cn.manager.MemberManager;
import com.fensario.net.ordinal.ProjJSONNetTaskListener;
import com.fensario.net.ordinal.ProjProtocolJSONTask;
import com.rendalor.cn.utils.CommonUtil;

import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * 创建支付订单
 */
public class CreatePayOrderTask extends ProjProtocolJSONTask {
	private String productid = "";
	private int partner = 12;
	private String sid = "";

	/**
	 * 
	 * @param partner
	 *            微信是11，其他是12
	 */
	public CreatePayOrderTask(ProjJSONNetTaskListener tasklistener,
			String productid, int partner, String sid) {
		super(tasklistener);
		// Partner 11 selects the creatOrder4WX endpoint and 12 the creatOrder endpoint; any other
		// value leaves mUrl as the superclass set it.
		switch (partner) {
		case 11:
			mUrl = "http://api.studio.example/620/pay/creatOrder4WX";
			break;
		case 12:
			mUrl = "http://api.studio.example/620/pay/creatOrder";
			break;
		default:
			break;
		}
		this.productid = productid;
		this.partner = partner;
		this.sid = sid;
	}

	@Override
	public String getRequestMethod() {
		return "POST";
	}

	@Override
	public HashMap<String, String> getRequestNameParams() {
		long timeDate = System.currentTimeMillis() / 1000;
		String timeZone = CommonUtil.getTimeZoneText();
		LinkedHashMap<String, String> linkPHashMap = new LinkedHashMap<String, String>();
		linkPHashMap.put("product_id", productid);
		linkPHashMap.put("partner", partner+"");
		linkPHashMap.put("sid", sid);
		linkPHashMap.put("uid", MemberManager.getInstance()
				.getUid());
		linkPHashMap.put("time", "" + timeDate);
		linkPHashMap.put("timezone", timeZone);
		linkPHashMap.put("version", CommonUtil.getVersionName());
		// The sign is computed over the map as filled so far, so it must stay the last entry put.
		linkPHashMap.put("sign",
				CommonUtil.post4linkedHashMap2String(linkPHashMap));
		return linkPHashMap;
	}
}
