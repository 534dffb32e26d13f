/*
 * Sends a POST to yogacircle/createPost that publishes a post with a title, content and column,
 * plus optional images, activity and topic list. The constructor stores the caller's values and
 * the URL. getRequestNameParams turns them into a signed form when the request is built, reading
 * the session id from MemberManager at that time.
 */
package com.rendalor.cn.netrequest;

import android.text.TextUtils;

import com.rendalor.cn.Yoga;
import com.rendalor.cn.dao.ConstServer;
import com.rendalor.cn.manager.MemberManager;
import com.rendalor.cn.utils.CommonUtil;
import com.fensario.net.ordinal.ProjJSONNetTaskListener;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class CreateTopicTask extends BaseNetJsonTask {
    private String mPostContent;
    private String mColumnId;
    private String activity_id;
    private String mPosttitle;
    private String mImages;

    private boolean mHasImage;
    private String topicRequestJson;


    public CreateTopicTask(ProjJSONNetTaskListener netJsonlistener, boolean hasImage, String images, String posttitle, String postContent, String columnId, String activity_id, String topicRequestJson) {
        super(netJsonlistener);
        mHasImage = hasImage;
        mImages = images;
        this.activity_id = activity_id;
        mColumnId = columnId;
        mPostContent = postContent;
        mPosttitle = posttitle;
        this.topicRequestJson = topicRequestJson;

        mUrl = ConstServer.getBaseAppUrl()+"/yogacircle/createPost";
    }

    @Override
    public HashMap<String, String> getRequestNameParams() {
        LinkedHashMap<String, String> linkPHashMap = new LinkedHashMap<>();
        // type is fixed at "1" for every post this task creates.
        linkPHashMap.put("type",1+"");
        linkPHashMap.put("columnId", mColumnId);
        if(!CommonUtil.isEmpty(activity_id)){
            linkPHashMap.put("activity_id", activity_id);
        }

        linkPHashMap.put("sid", MemberManager.getInstance().getSid());
        linkPHashMap.put("title", mPosttitle);
        linkPHashMap.put("content", mPostContent);
        // images is included only when hasImage was true, whatever mImages holds, so a caller must
        // set both.
        if (mHasImage) {
            linkPHashMap.put("images", mImages);
        }
        linkPHashMap.put("channels", ConstServer.CHANNELSVALUE);
        linkPHashMap.put("version", CommonUtil.getVersionName(Yoga.getInstance()));
        linkPHashMap.put("time", ""+System.currentTimeMillis() / 1000);
        linkPHashMap.put("timezone", CommonUtil.getTimeZoneText());
        // The sign is computed before topic_list is put. topic_list is therefore not in the map
        // the sign helper receives, and changing its value does not change the sign.
        linkPHashMap.put("sign", CommonUtil.post4linkedHashMap2String(linkPHashMap));
        if (!TextUtils.isEmpty(topicRequestJson)){
        linkPHashMap.put("topic_list", topicRequestJson);
        }
        return linkPHashMap;
    }

    @Override
    public String getRequestMethod() {
        return "POST";
    }
}
