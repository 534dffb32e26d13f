/*
 * Builds signed POST parameters for replying to a post, either directly (type 1) or to an existing
 * reply (type 2). The caller chooses the shape through isReplyItem. The post id, session id from
 * MemberManager, channel, version, time and time zone follow, and the sign is added last.
 */
package com.rendalor.cn.netrequest;

import com.rendalor.cn.Yoga;
import com.rendalor.cn.dao.ConstServer;
import com.rendalor.cn.manager.MemberManager;
import com.rendalor.cn.utils.CommonUtil;
import com.fensario.net.ordinal.ProjJSONNetTaskListener;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class ReplyPostTask extends BaseNetJsonTask {
	private boolean mIsReplyItem=false;
	private int mReplyId;
	private String mReplyPre;
	private String mContent;
	private String mPostid;

	public ReplyPostTask(ProjJSONNetTaskListener listener,boolean isReplyItem,int replyid,String replyPre,String content,String postid) {
		super(listener);
		this.mUrl= ConstServer.getBaseAppUrl()+"/yogacircle/replyPost";
		mIsReplyItem=isReplyItem;
		mReplyId=replyid;
		mReplyPre=replyPre;
		mContent=content;
		mPostid=postid;
	}

	@Override
	public HashMap<String, String> getRequestNameParams() {
		LinkedHashMap<String, String> linkPHashMap = new LinkedHashMap<String, String>();
		// For a reply to a reply, content is the prefix joined to the text and replyContent is the
		// text alone. For example, prefix "@x " and text "ok" give content "@x ok" and
		// replyContent "ok".
		if (mIsReplyItem) {
			linkPHashMap.put("type", "2");
			linkPHashMap.put("replyId", mReplyId+"");
			linkPHashMap.put("content", mReplyPre+mContent);//如果是回复回复，内容是回复这个人+回复内容
			linkPHashMap.put("replyContent", mContent);//这里是回复回复，纯回复内容
		} else {
			linkPHashMap.put("type", "1");
			linkPHashMap.put("content",mContent);
		}
		// String concatenation turns a null post id into the text "null" rather than leaving the
		// key out.
		linkPHashMap.put("postId", mPostid+"");
		linkPHashMap.put("sid", MemberManager.getInstance().getSid());
		linkPHashMap.put("channels",ConstServer.CHANNELSVALUE);
		linkPHashMap.put("version", CommonUtil.getVersionName(Yoga.getInstance()));
		linkPHashMap.put("time", System.currentTimeMillis()/1000+"");
		linkPHashMap.put("timezone", CommonUtil.getTimeZoneText());
		linkPHashMap.put("sign", CommonUtil.post4linkedHashMap2String(linkPHashMap));
		return linkPHashMap;
	}

	@Override
	public String getRequestMethod() {
		return "POST";
	}
	
}
