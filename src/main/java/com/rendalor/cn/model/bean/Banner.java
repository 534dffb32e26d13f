/*
 * Models one banner from a server reply and builds it from org.json objects. parseBannerDatas
 * accepts an array or a single object and calls parseBannerInfo for each object. parseBannerInfo
 * copies values from the nested "content", "link_info" and "link_content" objects and then from
 * the top-level keys. The getters for link, id and topic list prefer a LinkContent when one is
 * set, and otherwise fall back to the top-level fields. equals and hashCode cover the same
 * fourteen fields, so equal banners always hash alike.
 */
package com.rendalor.cn.model.bean;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.evvavo.http.utils.GsonUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Banner implements Serializable {

    private static final long serialVersionUID = 1L;

    public String bg_color;

    @SerializedName("new_link")
    public boolean newLink;
    public String deep_link;

    /**
     * Starts at "-1" and is replaced only when the reply has a test_version_id key.
     */
    public String test_version_id = "-1";

    /**
     * Set by parseBannerInfo only when "link_info" holds a JSON object; otherwise it stays null
     * until getLinkInfo creates an empty Link.
     */
    public Link link_info;

    /**
     * Starts at 1 and keeps that value unless the reply carries sourceType.
     */
    private int sourceType = 1;

    private int need_login = 0;
    private String image = "";
    private String link = "";
    public String id = "";
    private String sessionName = "";
    private String content_id = "";
    private int parseType = 0;
    private List<String> imgtrackings = null;
    private List<String> thclurls = null;
    /**
     * Holds the top-level "id" read as an int, kept apart from the string id, which comes from the
     * "content" object.
     */
    private int mBannerId = 0;
    private int extension_type = 0;
    private ArrayList<HotTopicListResultBean> topic_list;
    /**
     * When non-null, its link, id and topic_list take the place of the matching top-level fields
     * in getLink, getId and getTopicList, while equals still compares the raw fields of both.
     */
    private LinkContent content;
    @SerializedName("begin_color")
    private String beginColor = "";
    @SerializedName("end_color")
    private String endColor = "";
    @SerializedName("report_user_type")
    private String reportUserType = "";

    /**
     * Creates and stores an empty Link on the first call, so later calls return that same instance
     * and never null.
     */
    public Link getLinkInfo() {
        if (link_info==null) link_info = new Link();
        return link_info;
    }

    public int getmBannerId() {
        return mBannerId;
    }

    public void setmBannerId(int mBannerId) {
        this.mBannerId = mBannerId;
    }


    public List<String> getImgtrackings() {
        return imgtrackings;
    }

    public void setImgtrackings(List<String> imgtrackings) {
        this.imgtrackings = imgtrackings;
    }

    public List<String> getThclurls() {
        return thclurls;
    }

    public void setThclurls(List<String> thclurls) {
        this.thclurls = thclurls;
    }

    public int getNeed_login() {
        return need_login;
    }

    public void setNeed_login(int need_login) {
        this.need_login = need_login;
    }

    public String getSessionName() {
        return sessionName;
    }

    public void setSessionName(String sessionName) {
        this.sessionName = sessionName;
    }

    public int getSourceType() {
        return sourceType;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    /**
     * Example: with content holding link "a" and the field link set to "b", this returns "a"; with
     * content null it returns "b".
     */
    public String getLink() {
        return content != null ? content.link : link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getId() {
        return content != null ? content.id : id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public ArrayList<HotTopicListResultBean> getTopicList() {
        return content != null ? content.topic_list : topic_list;
    }

    /**
     * Deserializes JSON array text into HotTopicListResultBean entries through GsonUtil;
     * parseBannerInfo passes in the "topic_list" array, turned back into text with toString.
     */
    public void setTopicList(String data) {
        topic_list = (ArrayList<HotTopicListResultBean>) GsonUtil.parseJson(data, new TypeToken<ArrayList<HotTopicListResultBean>>() {
        }.getType());
    }

    public String getContent_id() {
        return content_id;
    }

    public void setContent_id(String content_id) {
        this.content_id = content_id;
    }

    public int getParseType() {
        return parseType;
    }

    public void setParseType(int parseType) {
        this.parseType = parseType;
    }

    public int getExtension_type() {
        return extension_type;
    }

    public void setExtension_type(int extension_type) {
        this.extension_type = extension_type;
    }

    public String getTestVersionId() {
        return test_version_id;
    }

    public void setTestVersionId(String test_version_id) {
        this.test_version_id = test_version_id;
    }

    /**
     * Gson can write null over the field default, so a null is replaced by an empty string and
     * stored before it is returned.
     */
    public String getReportUserType() {
        if (reportUserType == null) {
            reportUserType = "";
        }
        return this.reportUserType;
    }

    /**
     * Returns an empty list for null or for any value that is neither a JSONArray nor a
     * JSONObject. An array element that is not an object makes getJSONObject throw, and that
     * exception leaves this method, so the banners already parsed are lost.
     */
    @Deprecated
    public static ArrayList<Banner> parseBannerDatas(Object object, int parseType) throws JSONException {
        ArrayList<Banner> bannerList = new ArrayList<>();
        Banner bannerInfo;
        if (object instanceof JSONArray) {
            JSONArray bannerArray = (JSONArray) object;
            for (int i = 0; i < bannerArray.length(); i++) {
                bannerInfo = parseBannerInfo(bannerArray.getJSONObject(i), parseType);
                if (bannerInfo != null) bannerList.add(bannerInfo);
            }
        } else if (object instanceof JSONObject) {
            bannerInfo = parseBannerInfo((JSONObject) object, parseType);
            if (bannerInfo != null) bannerList.add(bannerInfo);
        }
        return bannerList;
    }

    /**
     * @param parseType 解析来源
     */
    public static Banner parseBannerInfo(JSONObject json, int parseType) throws JSONException {
        // Fills a new Banner in a fixed order: "content", then "link_info", then "link_content",
        // then the top-level keys, so a later block overwrites shared fields set by an earlier
        // one. Any exception inside is logged, and the banner filled so far is still returned, so
        // the result is never null.
        Banner banner = new Banner();
        try {
            banner.setParseType(parseType);
            // The values in content go into the top-level link, id and topic list fields; the
            // content field itself is not set here.
            if (json.has("content")) {
                JSONObject jsonObject = json.optJSONObject("content");
                if (jsonObject != null) {
                    if (jsonObject.has("link")) {
                        banner.setLink(jsonObject.optString("link"));
                    }
                    if (jsonObject.has("id")) {
                        banner.setId(jsonObject.optString("id"));
                    }
                    if (jsonObject.has("topic_list")) {
                        JSONArray jsonArray = jsonObject.optJSONArray("topic_list");
                        if (jsonArray != null) {
                            banner.setTopicList(jsonArray.toString());
                        }
                    }
                    // optString gives "" when the key is absent, so deep_link becomes an empty
                    // string rather than staying null.
                    banner.deep_link = jsonObject.optString("deep_link");
                    if (jsonObject.has("thclurls")) {
                        ArrayList<String> thclurls = new ArrayList<String>();
                        JSONArray thclurls_array = jsonObject.optJSONArray("thclurls");
                        // An empty or non-array thclurls value leaves the field as it was, and
                        // only a non-empty array replaces it; for example, "thclurls": [] keeps
                        // null.
                        if (thclurls_array != null && thclurls_array.length() > 0) {
                            for (int j = 0; j < thclurls_array.length(); j++) {
                                thclurls.add(thclurls_array.getString(j));
                            }
                            banner.setThclurls(thclurls);
                        }
                    }
                    if (jsonObject.has("imgtracking")) {
                        ArrayList<String> imgtrackings = new ArrayList<String>();
                        JSONArray imgtrackings_array = jsonObject
                                .optJSONArray("imgtracking");
                        if (imgtrackings_array != null
                                && imgtrackings_array.length() > 0) {
                            for (int j = 0; j < imgtrackings_array.length(); j++) {
                                imgtrackings.add(imgtrackings_array.getString(j));
                            }
                            banner.setImgtrackings(imgtrackings);
                        }
                    }
                }
            }

            // Both checks are needed: has alone also passes a JSON null or an array, and
            // optJSONObject would turn those into null.
            if (json.has("link_info") && json.opt("link_info") instanceof JSONObject) {
                // Tracking lists found here go into link_info, not into the banner's own thclurls
                // and imgtrackings.
                banner.link_info = new Link();
                JSONObject jsonObject = json.optJSONObject("link_info");

                if (jsonObject.has("thclurls")) {
                    ArrayList<String> thclurls = new ArrayList<String>();
                    JSONArray thclurls_array = jsonObject.optJSONArray("thclurls");
                    if (thclurls_array != null && thclurls_array.length() > 0) {
                        for (int j = 0; j < thclurls_array.length(); j++) {
                            thclurls.add(thclurls_array.getString(j));
                        }
                        banner.link_info.thclurls = thclurls;
                    }
                }

                if (jsonObject.has("imgtracking")) {
                    ArrayList<String> imgtrackings = new ArrayList<String>();
                    JSONArray imgtrackings_array = jsonObject.optJSONArray("imgtracking");
                    if (imgtrackings_array != null && imgtrackings_array.length() > 0) {
                        for (int j = 0; j < imgtrackings_array.length(); j++) {
                            imgtrackings.add(imgtrackings_array.getString(j));
                        }
                        banner.link_info.imgtracking = imgtrackings;
                    }
                }
            }


            if (json.has("link_content") && json.opt("link_content") instanceof JSONObject) {
                JSONObject jsonObject = json.optJSONObject("link_content");
                if (jsonObject!=null){
                    // Overwrites any deep_link taken from "content", using "" when link_content
                    // has no deep_link key; for example, content deep_link "x" plus a link_content
                    // without one leaves deep_link "".
                    banner.deep_link = jsonObject.optString("deep_link");

                    if (jsonObject.has("thclurls")) {
                        ArrayList<String> thclurls = new ArrayList<String>();
                        JSONArray thclurls_array = jsonObject.optJSONArray("thclurls");
                        if (thclurls_array != null && thclurls_array.length() > 0) {
                            for (int j = 0; j < thclurls_array.length(); j++) {
                                thclurls.add(thclurls_array.getString(j));
                            }
                            // Non-empty arrays here replace the lists taken from "content".
                            banner.setThclurls(thclurls);
                        }
                    }
                    if (jsonObject.has("imgtracking")) {
                        ArrayList<String> imgtrackings = new ArrayList<String>();
                        JSONArray imgtrackings_array = jsonObject.optJSONArray("imgtracking");
                        if (imgtrackings_array != null && imgtrackings_array.length() > 0) {
                            for (int j = 0; j < imgtrackings_array.length(); j++) {
                                imgtrackings.add(imgtrackings_array.getString(j));
                            }
                            banner.setImgtrackings(imgtrackings);
                        }
                    }
                }
            }

            if (json.has("sourceType")) {
                banner.setSourceType(json.optInt("sourceType"));
            }

            if (json.has("need_login")) {
                banner.setNeed_login(json.optInt("need_login"));
            }

            if (json.has("image")) {
                banner.setImage(json.optString("image"));
            }
            // The top-level "id" goes into mBannerId through optInt, which gives 0 when the value
            // cannot be read as a number; the string id from "content" is kept apart.
            if (json.has("id")) {
                banner.setmBannerId(json.optInt("id"));
            }
            if (json.has("extension_type")) {
                banner.setExtension_type(json.optInt("extension_type"));
            }

            if (json.has("test_version_id")) {
                banner.setTestVersionId(json.optString("test_version_id"));
            }

            // Read without a has check, so a missing bg_color becomes "".
            banner.bg_color = json.optString("bg_color");

            if (json.has("report_user_type")) {
                banner.reportUserType = json.optString("report_user_type");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return banner;
    }

    /**
     * Compares the raw fields rather than the getters, and leaves out bg_color, newLink,
     * test_version_id, link_info, topic_list, both colors and reportUserType.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!(obj instanceof Banner))
            return false;
        final Banner other = (Banner) obj;
        return this.sourceType == other.sourceType && this.need_login == other.need_login && (this.image != null ? this.image.equals(other.image) : other.image == null) && (this.link != null ? this.link.equals(other.link) : other.link == null) && (this.content != null ? this.content.equals(other.content) :  other.content == null) && (this.id != null ? this.id.equals(other.id) : other.id == null) && (this.sessionName != null ? this.sessionName.equals(other.sessionName) : other.sessionName == null) && (this.content_id != null ? this.content_id.equals(other.content_id) : other.content_id == null) && this.parseType == other.parseType && (this.imgtrackings != null ? this.imgtrackings.equals(other.imgtrackings) : other.imgtrackings == null) && (this.thclurls != null ? this.thclurls.equals(other.thclurls) : other.thclurls == null) && this.mBannerId == other.mBannerId && this.extension_type == other.extension_type && (this.deep_link != null ? this.deep_link.equals(other.deep_link) : other.deep_link == null);
    }

    /**
     * Mixes the same fields that equals compares, using the factor 31, so equal banners get equal
     * hashes; int fields enter directly and null references count as 0.
     */
    @Override
    public int hashCode() {
        int result = sourceType;
        result = 31 * result + need_login;
        result = 31 * result + (image != null ? image.hashCode() : 0);
        result = 31 * result + (link != null ? link.hashCode() : 0);
        result = 31 * result + (content != null ? content.hashCode() : 0);
        result = 31 * result + (id != null ? id.hashCode() : 0);
        result = 31 * result + (sessionName != null ? sessionName.hashCode() : 0);
        result = 31 * result + (content_id != null ? content_id.hashCode() : 0);
        result = 31 * result + parseType;
        result = 31 * result + (imgtrackings != null ? imgtrackings.hashCode() : 0);
        result = 31 * result + (thclurls != null ? thclurls.hashCode() : 0);
        result = 31 * result + mBannerId;
        result = 31 * result + extension_type;
        result = 31 * result + (deep_link != null ? deep_link.hashCode() : 0);
        return result;
    }

    public String getEndColor() {
        return endColor;
    }

    public void setEndColor(String endColor) {
        this.endColor = endColor;
    }

    public String getBeginColor() {
        return beginColor;
    }

    public void setBeginColor(String beginColor) {
        this.beginColor = beginColor;
    }

    /**
     * Serializable holder whose fields the Banner getters read in place of the top-level ones.
     */
    public static class LinkContent implements Serializable {
        private static final long serialVersionUID = -1698771557782992647L;
        public String id;
        public String link;
        public ArrayList<HotTopicListResultBean> topic_list;

    }
}
