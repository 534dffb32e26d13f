/*
 * Sends a follow or unfollow request for one user and reports the outcome through a
 * FollowListener. FollowUserLinkParams builds ordered parameters: session id, a timestamp in
 * seconds, a fixed timezone of 8, the type and the uid. A signature computed over those entries is
 * added last. follow posts them to /user/follow and reads the JSON reply.
 */
package com.rendalor.cn.model.item;

import android.content.Context;

import com.android.volley.VolleyError;
import com.rendalor.cn.common.JsonVolleyRequest;
import com.rendalor.cn.dao.ConstServer;
import com.rendalor.cn.inter.FollowListener;
import com.rendalor.cn.inter.VolleyPostListner;
import com.rendalor.cn.manager.MemberManager;
import com.rendalor.cn.utils.CommonUtil;

import java.util.LinkedHashMap;

import org.json.JSONObject;

/**
 * description : 粉丝关注公用类
 */
public class AddFansUtil {
    Context mContext;

    public AddFansUtil(Context context) {
        mContext = context;
    }

    public LinkedHashMap<String, String> FollowUserLinkParams(int isFollowed,
                                                              String userUid) {
        // Seconds since the epoch, narrowed to int.
        int time = (int) (System.currentTimeMillis() / 1000);

        LinkedHashMap<String, String> linkPHashMap = new LinkedHashMap<String, String>();

        linkPHashMap.put("sid", MemberManager.getInstance().getSid());
        linkPHashMap.put("time", time + "");
        linkPHashMap.put("timezone", 8 + "");
        // Any value other than 1 means unfollow; for example, 0 and 2 both send type "0".
        if (isFollowed == 1) { // 关注
            linkPHashMap.put("type", "1");
        } else {
            linkPHashMap.put("type", "0");// 取消关注
        }
        linkPHashMap.put("uid", userUid);// 关注的id
        // The sign is computed over the map before "sign" is put, so it covers the five earlier
        // entries in their insertion order.
        linkPHashMap.put("sign",
                CommonUtil.post4linkedHashMap2String(linkPHashMap));
        return linkPHashMap;
    }

    /**
     * 关注
     */
    public void follow(int isFollowed, String userUid, final FollowListener lister) {
        JsonVolleyRequest.requestPost(mContext,
                FollowUserLinkParams(isFollowed, userUid),
                ConstServer.getBaseAppUrl() + "/user/follow",
                1, new VolleyPostListner() {

                    @Override
                    public void volleyPostSuccess(int tag, JSONObject response) {
                        try {

                            // Success needs status 1 and the nested result object's "result" to
                            // equal "success". Status 1 with any other result calls neither
                            // callback.
                            if (response.getInt("status") == 1) {
                                JSONObject jsonObject = new JSONObject(response.getString("result"));
                                if (jsonObject.getString("result").equals("success")) {
                                    lister.success();
                                }
                            }else {
                                lister.error();
                            }
                            // The server's error_desc is toasted after either branch. Any JSON
                            // exception here, or above it, is caught and ignored.
                            String error_desc = response.getString("error_desc");
                            CommonUtil.showToast(mContext, error_desc);
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void volleyPostError(int tag, VolleyError error) {
                        // A network-level failure is reported as error.
                        lister.error();
                    }

                }, null, "follow");
    }

}
