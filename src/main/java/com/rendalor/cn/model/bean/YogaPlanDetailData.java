/*
 * Holds one session of a plan: it extends Session with display, grouping and table fields, and
 * Gson builds it through YogaPlanSessionDeserializer. The static org.json parsers used by older
 * screens build each session with parseYogaPlanDataInfo, which also writes the session's row of
 * the BasicDownload table. storeParsed then copies the locally kept reminder time and finished
 * mark from the stored row and writes the session back through the plan detail DAO, so a refresh
 * from the server keeps local state. The int and comma-string accessors map booleans and lists to
 * the plan tables' columns.
 */
package com.rendalor.cn.model.bean;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;

import com.rendalor.cn.R;
import com.rendalor.cn.dao.Dao;

import com.rendalor.cn.module.course.session.SessionHelper;
import com.rendalor.h2.model.LinkVideo;
import com.rendalor.h2.model.deserializer.YogaPlanSessionDeserializer;
import com.rendalor.net.tool.BasicDownload;
import com.google.gson.annotations.JsonAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@JsonAdapter(YogaPlanSessionDeserializer.class)
public class YogaPlanDetailData extends Session implements Serializable {
    /**
     * A fixed value lets Java serialization read back a session written before compatible field
     * changes.
     */
    private static final long serialVersionUID = 7423776540981048918L;
    public String session_desc;
    public int display_duration;
    public String intensityName;
    /**
     * 播放文件名
     * 例如"15分钟"得到"15.xml"
     *
     * @return
     */
    public String getPlayFile() {
        if (TextUtils.isEmpty(intensityName)) {
            // Without an intensity name the stored playFile is used, and "" when that is null, so
            // callers never get null.
            return playFile == null ? "" : playFile;
        }
        // With an intensity name the stored playFile is ignored.
        return intensityName.replace("分钟", ".xml").trim();
    }

    public List<LinkModel> link_info_list; // 链接列表

    public boolean is_done;
    public boolean practiced;
    public boolean is_free;
    /**
     * 所在分组的下标
     */
    public int position;
    /**
     * position, supPosition, isLast and isSubLast are filled in by
     * YogaPlanData.transformSubSessionList (a plain plan's position and isLast by
     * PlanHeightCalculator.buildItems), not by the server.
     */
    public boolean isFinish;
    /**
     * Place of the session inside its group, from 0; parseYogaSchoolPlanDetailList sets it as
     * well.
     */
    public int supPosition;
    public boolean isSubLast;
    /**
     * In parseYogaSchoolPlanDetailList only the last session of the last day gets true; in
     * transformSubSessionList every item of the last group does.
     */
    public boolean isLast;

    public int getPracticedIcon() {
        // The icon is chosen by SessionHelper.getCupDrawable from the session's member level and 1
        // for practiced, 0 otherwise; getIsDoneIcon does the same with is_done.
        return SessionHelper.getCupDrawable(member_level, practiced? 1 : 0);
    }
    public int getIsDoneIcon() {
        return SessionHelper.getCupDrawable(member_level, is_done? 1 : 0);
    }

    public List<LinkModel> getLinkInfoList() {
        if (link_info_list == null) {
            link_info_list = new ArrayList<>();
        }
        return link_info_list;
    }

    /**
     * Java serialization skips a transient field, so after reading a session back this is null
     * until getLinkVideoList creates an empty list.
     */
    transient public List<LinkVideo> link_video_list;

    // The accessors of the plan tables (YogaPlanDaoImpl, YogaPlanDetailDaoImpl) and of the older screens.
    private int dbid;
    /**
     * The plan id the session belongs to, set first in parseYogaPlanDataInfo.
     */
    private int pid;
    private int width;
    private int height;
    private int isvip;
    private String notifyTime;
    private String titleXmlUrl;
    /**
     * The session's download links joined by commas.
     */
    private String downLink;
    private String linkTypeList;
    private String linkIsVipList;
    private String playFile;

    public int getPostion() {
        return position;
    }

    public void setPostion(int v) {
        position = v;
    }

    public int getmSubPosition() {
        return supPosition;
    }

    public void setmSubPosition(int v) {
        supPosition = v;
    }

    public String getPackageName() {
        return session_package;
    }

    public void setPackageName(String v) {
        session_package = v;
    }

    public String getmLinkTitle() {
        // The three link accessors read and write fields of the Session's link info object.
        return getLinkInfo().link_title;
    }

    public void setmLinkTitle(String v) {
        getLinkInfo().link_title = v;
    }

    public int getmLinkType() {
        return getLinkInfo().link_type;
    }

    public void setmLinkType(int v) {
        getLinkInfo().link_type = v;
    }

    public String getmLinkContent() {
        return getLinkInfo().link_content;
    }

    public void setmLinkContent(String v) {
        getLinkInfo().link_content = v;
    }

    public int getIsFinish() {
        // Table flags are stored as 1 or 0; in the setters only exactly 1 means true, so 2 reads
        // as false.
        return isFinish ? 1 : 0;
    }

    public void setIsFinish(int v) {
        isFinish = v == 1;
    }

    public int getmIsDone() {
        return is_done ? 1 : 0;
    }

    public void setmIsDone(int v) {
        is_done = v == 1;
    }

    public int getmIsLastPosition() {
        return isLast ? 1 : 0;
    }

    public void setmIsLastPosition(int v) {
        isLast = v == 1;
    }

    public int getmSourceLinkIsVip() {
        return link_is_vip ? 1 : 0;
    }

    public void setmSourceLinkIsVip(int v) {
        link_is_vip = v == 1;
    }

    public String getmStreamMediaCn() {
        return stream_media_cn;
    }

    public void setmStreamMediaCn(String v) {
        stream_media_cn = v;
    }

    public String getmStreamMediaEn() {
        return stream_media_en;
    }

    public void setmStreamMediaEn(String v) {
        stream_media_en = v;
    }

    public String getIntensityName() {
        return intensityName;
    }

    public void setIntensityName(String v) {
        intensityName = v;
    }

    public String getIntensityLevel() {
        // The intensity level is kept in the Session's level field.
        return level;
    }

    public void setIntensityLevel(String v) {
        level = v;
    }

    public int getmMemberLevel() {
        return member_level;
    }

    public void setmMemberLevel(int v) {
        member_level = v;
    }

    public int getmMemberLevelLow() {
        return member_level_low;
    }

    public void setmMemberLevelLow(int v) {
        member_level_low = v;
    }

    public String getmLogoMeditation() {
        return logo_meditation;
    }

    public void setmLogoMeditation(String v) {
        logo_meditation = v;
    }

    public String getmButtonContent() {
        return button_content;
    }

    public void setmButtonContent(String v) {
        button_content = v;
    }

    public int getmPlanSessionVersion() {
        // Holds the plan_session_vc value that parseYogaSchoolPlanDetailList reads.
        return vc;
    }

    public void setmPlanSessionVersion(int v) {
        vc = v;
    }

    public int getDbid() {
        return dbid;
    }

    public void setDbid(int v) {
        dbid = v;
    }

    public int getPid() {
        return pid;
    }

    public void setPid(int v) {
        pid = v;
    }

    public int getmWidth() {
        return width;
    }

    public void setmWidth(int v) {
        width = v;
    }

    public int getmHeight() {
        return height;
    }

    public void setmHeight(int v) {
        height = v;
    }

    public int getIsvip() {
        return isvip;
    }

    public void setIsvip(int v) {
        isvip = v;
    }

    public String getNotifyTime() {
        return notifyTime;
    }

    public void setNotifyTime(String v) {
        notifyTime = v;
    }

    public String getTitleXmlUrl() {
        return titleXmlUrl;
    }

    public void setTitleXmlUrl(String v) {
        titleXmlUrl = v;
    }

    public String getDownLink() {
        return downLink;
    }

    public void setDownLink(String v) {
        downLink = v;
    }

    public String getmLinkTypeList() {
        return linkTypeList;
    }

    public void setmLinkTypeList(String v) {
        linkTypeList = v;
    }

    public String getmLinkIsVipList() {
        return linkIsVipList;
    }

    public void setmLinkIsVipList(String v) {
        linkIsVipList = v;
    }

    public void setPlayFile(String v) {
        playFile = v;
    }

    /** The tags joined by commas, as the plan detail table keeps them. */
    public String getPlanTags() {
        // E.g. ["1", "2"] gives "1,2"; setPlanTags splits the same way as YogaPlanData.setTags.
        return tags == null ? "" : TextUtils.join(",", tags);
    }

    public void setPlanTags(String joined) {
        tags = TextUtils.isEmpty(joined) ? new ArrayList<>() : new ArrayList<>(Arrays.asList(joined.split(",")));
    }

    public List<LinkVideo> getLinkVideoList() {
        if (link_video_list == null) {
            link_video_list = new ArrayList<>();
        }
        return link_video_list;
    }

    /**
     * The older plan screen's parsing of a plan's session list (a JSONArray, or one JSONObject):
     * each session is stored, keeping its local reminder time and finished mark, and returned in
     * server order.
     */
    public static ArrayList<YogaPlanDetailData> parseYogaPlanDataDatas(Context context, int programId, Object obj, int isVip, String planTags) throws JSONException {
        ArrayList<YogaPlanDetailData> list = new ArrayList<>();
        // Array items get their array index as position; a single object gets 0, and any other
        // type gives an empty list.
        if (obj instanceof JSONArray) {
            JSONArray array = (JSONArray) obj;
            for (int i = 0; i < array.length(); i++) {
                // Each session is merged with its stored row and saved before the next one is
                // parsed.
                list.add(storeParsed(parseYogaPlanDataInfo(context, array.getJSONObject(i), i, programId, isVip, planTags)));
            }
        } else if (obj instanceof JSONObject) {
            list.add(storeParsed(parseYogaPlanDataInfo(context, (JSONObject) obj, 0, programId, isVip, planTags)));
        }
        return list;
    }

    /**
     * The older plan screen's form with the plan's member levels and package: its sessions (an
     * array, or one session) are parsed as days of one session each.
     */
    public static ArrayList<YogaPlanDetailData> parseYogaPlanDataDatas(Context context, int programId, Object obj, int isVip, int memberLevel,
                                                                       int memberLevelLow, String planTags, String packageName) throws JSONException {
        // A single object is wrapped into a one-item array; any other type becomes null, which the
        // day loop treats as no days.
        JSONArray sessions = obj instanceof JSONArray ? (JSONArray) obj : obj instanceof JSONObject ? new JSONArray().put(obj) : null;
        return parseYogaSchoolPlanDetailList(context, programId, sessions, isVip, memberLevel, memberLevelLow, planTags, packageName);
    }

    /**
     * The yoga-school and KOL plan screens' parsing of a plan's day_list: each day is an array of
     * its sessions (or one session), kept with its day and its place in the day, the plan's member
     * levels and package, and stored like parseYogaPlanDataDatas does.
     */
    public static ArrayList<YogaPlanDetailData> parseYogaSchoolPlanDetailList(Context context, int programId, JSONArray dayList, int isVip,
                                                                              int memberLevel, int memberLevelLow, String planTags, String packageName) throws JSONException {
        ArrayList<YogaPlanDetailData> list = new ArrayList<>();
        // Day items that are arrays list that day's sessions; any other item is wrapped as one
        // session, and getJSONObject throws JSONException when an element is not an object.
        for (int day = 0; dayList != null && day < dayList.length(); day++) {
            Object item = dayList.get(day);
            JSONArray sessions = item instanceof JSONArray ? (JSONArray) item : new JSONArray().put(item);
            for (int sub = 0; sub < sessions.length(); sub++) {
                JSONObject json = sessions.getJSONObject(sub);
                // The day number is passed as the index, so it sets position and enters dbid; e.g.
                // [[a, b], [c]] gives a, b on day 0 with places 0 and 1, and c on day 1 with
                // isLast true.
                YogaPlanDetailData data = parseYogaPlanDataInfo(context, json, day, programId, isVip, planTags);
                data.setmSubPosition(sub);
                data.setmIsLastPosition(day == dayList.length() - 1 && sub == sessions.length() - 1 ? 1 : 0);
                data.setmMemberLevel(memberLevel);
                data.setmMemberLevelLow(memberLevelLow);
                // The session's own package wins; the plan's package only fills an empty one.
                if (TextUtils.isEmpty(data.getPackageName())) {
                    data.setPackageName(packageName);
                }
                JSONObject linkInfo = json.optJSONObject("link_info");
                // Without link_type_list the link type that parseYogaPlanDataInfo already set is
                // used as text; a missing link_info gives "".
                data.setmLinkTypeList(linkInfo == null ? "" : linkInfo.optString("link_type_list", String.valueOf(data.getmLinkType())));
                // Falls back to link_is_vip as text, then to "0".
                data.setmLinkIsVipList(linkInfo == null ? "" : linkInfo.optString("link_is_vip_list", linkInfo.optString("link_is_vip", "0")));
                data.setmSourceLinkIsVip(linkInfo == null ? 0 : linkInfo.optInt("link_is_vip"));
                data.setmContentType(json.optInt("content_type"));
                data.setmButtonContent(json.optString("button_content"));
                data.setmLogoMeditation(json.optString("logo_meditation"));
                data.setmPlanSessionVersion(json.optInt("plan_session_vc"));
                list.add(storeParsed(data));
            }
        }
        return list;
    }

    private static YogaPlanDetailData storeParsed(YogaPlanDetailData server) {
        // The stored row must be read before insertOrUpdate overwrites it, or the local reminder
        // time and finished mark would be lost.
        YogaPlanDetailData stored = Dao.getYogaPlanDetailDao().getPlanItemSessionById(server.getDbid());
        if (stored != null) {
            server.setNotifyTime(stored.getNotifyTime());
            server.setIsFinish(stored.getIsFinish());
        }
        Dao.getYogaPlanDetailDao().insertOrUpdate(server);
        return server;
    }

    /**
     * Builds one session from its JSON (sessionId is required) and writes its row of the download
     * table.
     */
    public static YogaPlanDetailData parseYogaPlanDataInfo(Context context, JSONObject json, int index, int programId, int isVip, String planTags) throws JSONException {
        YogaPlanDetailData data = new YogaPlanDetailData();
        data.setPid(programId);
        data.setPostion(index);
        String intensityName = json.optString("intensityName");
        data.setIntensityName(intensityName);
        data.setPlayFile(intensityName.replaceAll(context.getString(R.string.minute), ".xml"));
        data.setIntensityLevel(json.optString("intensityLevel"));
        data.setTitle(json.optString("title"));
        // getInt throws JSONException when sessionId is missing or not a number, so the whole
        // parse fails.
        int sessionId = json.getInt("sessionId");
        data.setSessionId(sessionId);
        data.setTitleXmlUrl(json.optString("xml"));
        // E.g. sessionId 3, programId 12, index 2 gives 300 + 120000 + 24 = 120324; storeParsed
        // uses this as the row key.
        data.setDbid(sessionId * 100 + programId * 10000 + index * programId);
        data.setPackageName(json.optString("package"));
        JSONArray links = json.optJSONArray("links");
        if (links != null) {
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < links.length(); i++) {
                if (i > 0) builder.append(",");
                // Each link must be a string, and the links are joined with commas, e.g. "u1,u2";
                // without a links array downLink stays null.
                builder.append((String) links.get(i));
            }
            data.setDownLink(builder.toString());
        }
        data.setIsvip(isVip);
        data.setPlanTags(planTags);
        ContentValues values = new ContentValues();
        values.put(BasicDownload.DownloadTable.TASKURL, data.getDownLink());
        values.put(BasicDownload.DownloadTable.ID, data.getSessionId());
        values.put(BasicDownload.DownloadTable.TASKID, data.getPackageName());
        values.put(BasicDownload.DownloadTable.CLASS, "com.rendalor.net.tool.DownloadPlugTooles");
        // When BasicDownload.downLoadIsNull is true for the package, rows with that task id are
        // updated; otherwise a row is inserted or replaced.
        if (BasicDownload.downLoadIsNull(data.getPackageName(), context)) {
            BasicDownload.getSqlite(context).update(BasicDownload.DownloadTable.TB_NAME, values, BasicDownload.DownloadTable.TASKID + "=?", new String[]{data.getPackageName()});
        } else {
            BasicDownload.getSqlite(context).replaceOrThrow(BasicDownload.DownloadTable.TB_NAME, null, values);
        }
        JSONObject linkInfo = json.optJSONObject("link_info");
        // A missing link_info leaves an empty title and content and type 0.
        data.setmLinkTitle(linkInfo == null ? "" : linkInfo.optString("link_title"));
        data.setmLinkType(linkInfo == null ? 0 : linkInfo.optInt("link_type"));
        data.setmLinkContent(linkInfo == null ? "" : linkInfo.optString("link_content"));
        JSONObject scales = json.optJSONObject("screen_scales");
        // Without screen_scales the size is 4 by 3; when the object is present but lacks a key,
        // optInt gives 0.
        data.setmWidth(scales == null ? 4 : scales.optInt("width"));
        data.setmHeight(scales == null ? 3 : scales.optInt("height"));
        return data;
    }
}
