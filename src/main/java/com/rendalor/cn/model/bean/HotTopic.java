package com.rendalor.cn.model.bean;

import com.rendalor.cn.dao.Dao;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A post of the community lists (older screens): what the lists show, and the row kept in the
 * hot topic tables. The detail adds the web content, links, images and equipment.
 */
public class HotTopic implements Serializable {
    private int postId;
    private String title;
    private String content;
    private String createTime;
    private String updateTime;
    private String replyTime;
    private int userId;
    private String username;
    private String userLogo;
    private int gender;
    private int isVip;
    private int auth;
    private int artist;
    private int member_level;
    private UserLevelInfoBean user_level_info;
    private int tag;
    private int liked;
    private int isLike;
    private int isCollect;
    private int collect_count;
    private int reply;
    private Integer columnId;
    private String columnTitle;
    private String shareUrl;
    private int total;
    private ArrayList<String> arrayList = new ArrayList<>();
    private int hotPosition;
    private int isHot;
    private int type;
    private int isMyRecomment;
    private int isLasted;
    private int mWebContentType;
    private String mWebContent;
    private ArrayList<TopicLink> linkList = new ArrayList<>();
    private ArrayList<TopicImage> images = new ArrayList<>();
    private ArrayList<EquipmentBean> list_equipment = new ArrayList<>();
    private String jsonStr;
    private boolean selected;
    public int isRecommend;
    /** 1 while a video is under review, 2 when it was turned down. */
    public int public_status;

    /**
     * Parses a JSON array of posts. With save, each is also written to the hot topic table of tag
     * (1 the hot list, 2 a column's list) at its list position of page pageIndex; isHot marks them.
     */
    public static ArrayList<HotTopic> parseHotTopicDatas(boolean save, Object object, int tag, int isHot, int pageIndex) throws JSONException {
        ArrayList<HotTopic> list = new ArrayList<>();
        if (!(object instanceof JSONArray)) return list;
        JSONArray array = (JSONArray) object;
        for (int i = 0; i < array.length(); i++) {
            JSONObject json = array.optJSONObject(i);
            if (json == null) continue;
            HotTopic topic = parseHotTopicInfo(json);
            topic.isHot = isHot;
            list.add(topic);
            if (save) {
                Dao.getHotTopicDao().insertOrUpdate(topic, i, pageIndex, tag);
            }
        }
        return list;
    }

    /** One post of a list. */
    public static HotTopic parseHotTopicInfo(JSONObject json) throws JSONException {
        HotTopic topic = new HotTopic();
        topic.postId = json.optInt("postId");
        topic.title = json.optString("title");
        topic.content = json.optString("content");
        topic.createTime = json.optString("createTime");
        topic.updateTime = json.optString("updateTime");
        topic.replyTime = json.optString("replyTime");
        topic.userId = json.optInt("userId");
        topic.username = json.optString("username");
        topic.userLogo = json.optString("userLogo", json.optString("logo"));
        topic.gender = json.optInt("gender");
        topic.isVip = json.optInt("isVip");
        topic.auth = flag(json, "auth");
        topic.artist = flag(json, "artist");
        topic.member_level = json.optInt("member_level");
        JSONObject level = json.optJSONObject("user_level_info");
        if (level != null) {
            topic.user_level_info = new UserLevelInfoBean();
            topic.user_level_info.user_level = level.optInt("user_level");
            topic.user_level_info.user_level_icon = level.optString("user_level_icon");
            topic.user_level_info.user_level_name = level.optString("user_level_name");
        }
        topic.tag = json.optInt("tag");
        topic.liked = json.optInt("liked");
        topic.isLike = flag(json, "isLike");
        topic.isCollect = flag(json, "isCollect");
        topic.collect_count = json.optInt("collect_count");
        topic.reply = json.optInt("reply");
        if (json.has("columnId")) topic.columnId = json.optInt("columnId");
        topic.columnTitle = json.optString("columnTitle");
        topic.shareUrl = json.optString("shareUrl");
        topic.type = json.optInt("type");
        topic.isRecommend = flag(json, "isRecommend");
        topic.public_status = json.optInt("public_status");
        JSONObject figure = json.optJSONObject("figure");
        if (figure != null) {
            topic.total = figure.optInt("total");
            JSONArray urls = figure.optJSONArray("list");
            for (int i = 0; urls != null && i < urls.length(); i++) {
                topic.arrayList.add(urls.optString(i));
            }
        }
        return topic;
    }

    /** A post's detail: the list fields, its web content, links, images and equipment. */
    public static HotTopic parseHotTopicDetailInfo(JSONObject json) throws JSONException {
        HotTopic topic = parseHotTopicInfo(json);
        topic.jsonStr = json.toString();
        topic.isLasted = json.optInt("isLasted");
        topic.mWebContentType = json.optInt("web_content_type");
        topic.mWebContent = json.optString("web_content");
        JSONArray links = json.optJSONArray("linkList");
        for (int i = 0; links != null && i < links.length(); i++) {
            topic.linkList.add(TopicLink.parse(links.getJSONObject(i)));
        }
        JSONArray figures = json.optJSONArray("figureList");
        for (int i = 0; figures != null && i < figures.length(); i++) {
            topic.images.add(TopicImage.parse(figures.getJSONObject(i)));
        }
        topic.list_equipment = EquipmentBean.parseEquipmentBeanDatas(json.opt("list_equipment"));
        return topic;
    }

    /** Reads a 0/1 flag that the server sends as a number or a boolean. */
    private static int flag(JSONObject json, String key) {
        Object value = json.opt(key);
        if (value instanceof Boolean) return (Boolean) value ? 1 : 0;
        return json.optInt(key);
    }

    /** Turns the logged-in user's thumb on or off and moves the count with it. */
    public void processThumb() {
        if (isLike > 0) {
            isLike = 0;
            liked = Math.max(0, liked - 1);
        } else {
            isLike = 1;
            liked++;
        }
    }

    /** Takes the thumb state and count that the server answered. */
    public void processThumb(int isLike, int liked) {
        this.isLike = isLike;
        this.liked = liked;
    }

    public int getPostId() {
        return postId;
    }

    public void setPostId(int postId) {
        this.postId = postId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getReplyTime() {
        return replyTime;
    }

    public void setReplyTime(String replyTime) {
        this.replyTime = replyTime;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUserLogo() {
        return userLogo;
    }

    public void setUserLogo(String userLogo) {
        this.userLogo = userLogo;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getIsVip() {
        return isVip;
    }

    public void setIsVip(int isVip) {
        this.isVip = isVip;
    }

    public int getAuth() {
        return auth;
    }

    public void setAuth(int auth) {
        this.auth = auth;
    }

    public int getArtist() {
        return artist;
    }

    public int getMember_level() {
        return member_level;
    }

    public UserLevelInfoBean getUser_level_info() {
        return user_level_info;
    }

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public int getLiked() {
        return liked;
    }

    public void setLiked(int liked) {
        this.liked = liked;
    }

    public int getIsLike() {
        return isLike;
    }

    public void setIsLike(int isLike) {
        this.isLike = isLike;
    }

    public int getIsCollect() {
        return isCollect;
    }

    public void setIsCollect(int isCollect) {
        this.isCollect = isCollect;
    }

    public int getCollect_count() {
        return collect_count;
    }

    public void setCollect_count(int collect_count) {
        this.collect_count = collect_count;
    }

    public int getReply() {
        return reply;
    }

    public void setReply(int reply) {
        this.reply = reply;
    }

    public Integer getColumnId() {
        return columnId;
    }

    public void setColumnId(Integer columnId) {
        this.columnId = columnId;
    }

    public String getColumnTitle() {
        return columnTitle;
    }

    public void setColumnTitle(String columnTitle) {
        this.columnTitle = columnTitle;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public ArrayList<String> getArrayList() {
        return arrayList;
    }

    public void setArrayList(ArrayList<String> arrayList) {
        this.arrayList = arrayList;
    }

    public void setHotPosition(int hotPosition) {
        this.hotPosition = hotPosition;
    }

    public int getIsHot() {
        return isHot;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getIsMyRecomment() {
        return isMyRecomment;
    }

    public int getIsLasted() {
        return isLasted;
    }

    public int getmWebContentType() {
        return mWebContentType;
    }

    public String getmWebContent() {
        return mWebContent;
    }

    public ArrayList<TopicLink> getLinkList() {
        return linkList;
    }

    public ArrayList<TopicImage> getImages() {
        return images;
    }

    public ArrayList<EquipmentBean> getList_equipment() {
        return list_equipment;
    }

    public String getJsonStr() {
        return jsonStr;
    }

    public void setJsonStr(String jsonStr) {
        this.jsonStr = jsonStr;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
