/*
 * Builds a signed GET request that searches posts by keyword, with type fixed at "2", for the page
 * index and page size given to the constructor. The member's sid is added when one is set.
 */
package com.rendalor.cn.netrequest;

import com.rendalor.cn.manager.MemberManager;
import com.fensario.net.ordinal.ProjJSONNetTaskListener;
import com.rendalor.cn.utils.PostsManage;
import com.rendalor.cn.utils.CommonUtil;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class SearchTopicTask extends BaseNetJsonTask{
	private static final long serialVersionUID = 1L;
	String keyword = "";
	int pagecount;
	int pageindex;

	public SearchTopicTask(ProjJSONNetTaskListener listener, String keyword, int pageindex, int pagecount) {
		super(listener);
		this.keyword = keyword;
		this.pagecount = pagecount;
		this. pageindex = pageindex;
		mUrl = "http://api.server.example/620/yogacircle/getPostsListByType";
	}

	@Override
	public HashMap<String, String> getRequestNameParams() {
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		map.put("keyword", keyword);
		map.put("type", "2");

		final String sid = MemberManager.getInstance().getSid();
		// With no sid the key is left out entirely, so the sign is computed over the map without
		// it.
		if (!CommonUtil.isEmpty(sid)) {
			map.put("sid", sid);
		}

		map.put("page", "" + pageindex);
		map.put("size", "" + pagecount);
		map.put("time", "" + System.currentTimeMillis() / 1000);
		// The time zone text comes from PostsManage here rather than from CommonUtil as in the
		// other tasks.
		map.put("timezone", PostsManage.getTimeZoneText());
		map.put("sign", CommonUtil.post4linkedHashMap2String(map));
		return map;
	}


	@Override
	public String getRequestMethod() {
		return "GET";
	}

}
