package com.rendalor.cn.model.bean;

import org.json.JSONObject;

/**
 * What a web page asks to share: title, text, address and picture.
 */
public class ShareData {
    private String title = "";
    private String content = "";
    private String url = "";
    private String image = "";

    /** Reads the page's JSON; text that is not JSON gives null. */
    public static ShareData parseShareData(String str) {
        try {
            JSONObject value = new JSONObject(str);
            ShareData shareData = new ShareData();
            shareData.title = value.optString("title");
            shareData.content = value.optString("content");
            shareData.url = value.optString("url");
            shareData.image = value.optString("image");
            return shareData;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }

    public String getImage() {
        return image;
    }
}
