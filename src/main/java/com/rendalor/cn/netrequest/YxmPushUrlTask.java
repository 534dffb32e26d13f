/*
 * Posts a notice message with text content and an optional image path for one channel_type. The
 * passed uid goes into both the rendalor-uid header and the body. The body also carries the OS
 * release, app version, network type and device id, and is signed over all its entries in
 * insertion order.
 */
package com.rendalor.cn.netrequest;

import android.os.Build;

import com.rendalor.cn.Yoga;
import com.rendalor.cn.dao.ConstServer;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.utils.NetWorkUtil;
import com.fensario.net.ordinal.ProjJSONNetTaskListener;

import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * 提交消息内容和图片
 */
public class YxmPushUrlTask extends BaseNetJsonTask {
	private String mContent;
	private String mUid;
	private String imgPath;
	private String channel_type;

	public YxmPushUrlTask(ProjJSONNetTaskListener mListener, String mContent, String mUid, String imgPath,
                          String channel_type) {
		super(mListener);
		this.mUrl = ConstServer.getBaseAppUrl() + "/notice/" + "noticePush";
		this.mContent = mContent;
		this.mUid = mUid;
		this.imgPath = imgPath;
		this.channel_type = channel_type;
		this.addHeader("rendalor-uid", mUid);
	}

	@Override
	public HashMap<String, String> getRequestNameParams() {
		LinkedHashMap<String, String> args = new LinkedHashMap<>();
		// Seconds since the epoch, cast to int after the division; for example, 12,345 ms gives
		// "12".
		int time = (int) (System.currentTimeMillis() / 1000);
		args.put("content", mContent);
		args.put("channel_type", channel_type);
		args.put("time", "" + time);
		args.put("uid", mUid);
		// A null image becomes an empty string, and the field itself is updated, so the image key
		// is always present in the signed map.
		if (imgPath == null) {
			imgPath = "";
		}
		args.put("image", imgPath);
		// The time zone is the fixed text "8" here, not the CommonUtil value the other tasks use.
		args.put("timezone", "8");
		args.put("os", Build.VERSION.RELEASE);
		args.put("version", CommonUtil.getVersionName());
		args.put("network", NetWorkUtil.getCurrentNetworkType());
		args.put("device", CommonUtil.getDeviceIds(Yoga.getInstance()));
		// Added last, so it is computed over all eleven entries above in insertion order.
		args.put("sign", CommonUtil.post4linkedHashMap2String(args));
		return args;
	}

	@Override
	public String getRequestMethod() {
		return "POST";
	}
}
