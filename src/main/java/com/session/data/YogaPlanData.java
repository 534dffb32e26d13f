/*
 * Turns yoga program JSON from a server into YogaPlanData records and merges each one with the
 * copy stored locally. parseYogaPlanDataDatas takes either a JSONArray or a single JSONObject and
 * builds each record through parseYogaPlanDataInfo. It then looks up the stored record by program
 * id through Dao.getYogaPlanDao() and copies the stored share, display and reminder fields onto
 * the new record. Stored progress fields are kept only when the stored update time is newer. Every
 * merged record is written back with insertOrUpdate and returned in a list.
 * parseRecommentYogaPlanDataInfo builds a lighter record with no database access.
 */
package com.session.data;

import com.rendalor.cn.dao.Dao;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YogaPlanData implements Serializable{
	public static final String INTENT_ACTIONE_PROGRAM_BEFORE = "intent.action.program.before";
	public static final String PLAN_PROGRAMID = "programId";
	public static final String PLAN_TITLE = "title";
	public static final String PLAN_NAME = "name";
	public static final String PLAN_CARDLOGO = "cardLogo";
	public static final String PLAN_LOGO = "logo";
	public static final String PLAN_ISVIP = "isVip";
	public static final String PLAN_STATUS = "status";
	/**
	 * Read by the parser only when status equals 1; for any other status the current index is set
	 * to 0.
	 */
	public static final String PLAN_SESSION_INDEXE = "session_index";
	public static final String PLAN_SHARELOGO = "sharelogo";
	public static final String PLAN_DESC = "desc";
	public static final String PLAN_SHAREURL = "shareUrl";
	public static final String PLAN_COLLECTS = "collects";
	public static final String PLAN_DOWNLOADS = "downloads";
	public static final String PLAN_ISLIKE = "isLike";
	public static final String PLAN_ISCOLLECT = "isCollect";
	public static final String PLAN_SESSION_COUNT = "session_count";
	public static final String PLAN_CALORIE = "calorie";
	public static final String PLAN_CRRENTINDEX = "crrentindex";
	public static final String PLAN_CRRENTTITLE = "crrenttitle";
	public static final String PLAN_TAGS = "tags";
	public static final String PLAN_FANS = "fans";
	public static final String PLAN_LOGO_DETAIL = "logo_detail";
	public static final String PLAN_SHARE_RESULT_URL = "share_result_url";
	public static final String PLAN_PACKAGENAME = "package";

	public static final String PLAN_SESSION_ID = "session_id";
	/**
	 * The parser stores the value under this key in updateTime, and that value decides which
	 * side's progress wins during the merge.
	 */
	public static final String PLAN_SESSION_TIME = "session_time";
	public static final String PLAN_LOGO_COVER = "logo_cover";
	public static final String PLAN_JSON_LEVELID = "level_id";
	public static final String PLAN_JSON_GOAL = "goal";
	/**
	 * The parser reads the PLAN_JSON_ spellings "level_id" and "goal", not these keys.
	 */
	public static final String PLAN_LEVELID = "levelId";
	public static final String PLAN_GOAL = "Goal";
	public static final String PLAN_TAG = "tag";
	public static final String PLAN_IMAGES = "images";
	public static final String PLAN_URL = "url";
	public static final String PLAN_SHOWTILE = "showTitle";
	public static final String PLAN_EQUIPMENTTYPE = "equipmentType";
	public static final String PLAN_PROGRAM_SCHEDULE = "program_schedule";

	private int programId =  0;
	private String title =  "";
	private String name =  "";
	private String cardLogo =  "";
	private String packageName =  "";
	private String logo =  "";
	private String logo_cover =  "";
	private int isVip =  0;
	private int status =  0;
	private String sharelogo =  "";
	private String desc =  "";
	private String shareUrl =  "";
	private int fans =  0;
	private int tag = 0;
	private int collects =  0;
	private int downloads =  0;//下载数量
	private int isLike =  0;
	private int isCollect =  0;
	private int crrentIndex = 0;
	private String mCurrentTitle = "";
	/**
	 * Compared with the stored record's value during parseYogaPlanDataDatas; a larger or equal
	 * server value lets the server's status, index and session id overwrite the stored ones.
	 */
	private long updateTime = 0;
	private String startTime = "";
	/**
	 * Set to the element's index in the server array. A record parsed from a single JSONObject
	 * keeps 0.
	 */
	private int postion = 0;
	private int session_id = 0;
	private int issetnotify = 0;
	private String notifyTime = "";
	private String tags = "";
	private String mLogoDetail = "";
	private int mCalorie = 0;
	/**
	 * The parser overwrites this with optInt, so JSON without "session_count" gives 0, not 10.
	 * Only records built another way, such as the recommendation parser, keep 10.
	 */
	private int mSessionCount = 10;
	private String mShareResultUrl = "";
	private String showTitle = "";
	private String images = "";
	private String url = "";

	private int mLevelId = 0;//等级id
	private String mGoal = "";//目的
	private String mEquipmentType = "";
	/**
	 * Filled directly from the "ct_status" key by the parser, with no accessor; the value is not
	 * run through the status remapping.
	 */
	public int ct_status;


	public String getShowTitle() {
		return showTitle;
	}

	public void setShowTitle(String showTitle) {
		this.showTitle = showTitle;
	}

	public String getImages() {
		return images;
	}

	public void setImages(String images) {
		this.images = images;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * Normalises a null tags value or the literal text "null" to "", storing the result, so this
	 * getter can change the field.
	 */
	public String getTags() {
		if(tags==null|| tags.equals("null")){
			tags= "";
		}
		return tags;
	}

	public void setTags(String tags) {
		this.tags = tags;
	}

	public String getNotifyTime() {
		return notifyTime;
	}

	public void setNotifyTime(String notifyTime) {
		this.notifyTime = notifyTime;
	}

	public int getIssetnotify() {
		return issetnotify;
	}

	public void setIssetnotify(int issetnotify) {
		this.issetnotify = issetnotify;
	}

	public long getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}

	public String getLogo_cover() {
		return logo_cover;
	}

	public void setLogo_cover(String logo_cover) {
		this.logo_cover = logo_cover;
	}

	public int getSession_id() {
		return session_id;
	}

	public void setSession_id(int session_id) {
		this.session_id = session_id;
	}

	public int getPostion() {
		return postion;
	}

	public void setPostion(int postion) {
		this.postion = postion;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public int getCrrentIndex() {
		return crrentIndex;
	}

	public void setCrrentIndex(int crrentIndex) {
		this.crrentIndex = crrentIndex;
	}

	public int getProgramId() {
		return programId;
	}

	public void setProgramId(int programId) {
		this.programId = programId;
	}
	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCardLogo() {
		return cardLogo;
	}

	public void setCardLogo(String cardLogo) {
		this.cardLogo = cardLogo;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public int getIsVip() {
		return isVip;
	}

	public void setIsVip(int isVip) {
		this.isVip = isVip;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getSharelogo() {
		return sharelogo;
	}

	public void setSharelogo(String sharelogo) {
		this.sharelogo = sharelogo;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public int getFans() {
		return fans;
	}

	public void setFans(int fans) {
		this.fans = fans;
	}

	public int getCollects() {
		return collects;
	}

	public void setCollects(int collects) {
		this.collects = collects;
	}

	public int getDownloads() {
		return downloads;
	}

	public void setDownloads(int downloads) {
		this.downloads = downloads;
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

	public String getShareUrl() {
		return shareUrl;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	public void setTag(int t){
		this.tag = t;
	}

	public int getTag(){
		return tag;
	}

	public int getmSessionCount() {
		return mSessionCount;
	}

	public void setmSessionCount(int mSessionCount) {
		this.mSessionCount = mSessionCount;
	}

	public int getmCalorie() {
		return mCalorie;
	}

	public void setmCalorie(int mCalorie) {
		this.mCalorie = mCalorie;
	}

	public String getmLogoDetail() {
		return mLogoDetail;
	}

	public void setmLogoDetail(String mLogoDetail) {
		this.mLogoDetail = mLogoDetail;
	}

	public String getmShareResultUrl() {
		return mShareResultUrl;
	}

	public void setmShareResultUrl(String mShareResultUrl) {
		this.mShareResultUrl = mShareResultUrl;
	}

	public String getmCurrentTitle() {
		return mCurrentTitle;
	}

	public void setmCurrentTitle(String mCurrentTitle) {
		this.mCurrentTitle = mCurrentTitle;
	}

	public int getmLevelId() {
		return mLevelId;
	}

	public void setmLevelId(int mLevelId) {
		this.mLevelId = mLevelId;
	}

	public String getmGoal() {
		return mGoal;
	}

	/**
	 * Wraps the value in commas, so "2,5" is stored as ",2,5,", an empty goal becomes ",," and
	 * null becomes ",null,". Calling it again on an already wrapped value adds another pair.
	 */
	public void setmGoal(String mGoal) {
		this.mGoal = ","+mGoal+",";
	}

	public String getmEquipmentType() {
		return mEquipmentType;
	}

	public void setmEquipmentType(String mEquipmentType) {
		this.mEquipmentType = mEquipmentType;
	}

	/**
	 * Returns an empty list when obj is neither a JSONArray nor a JSONObject, including when it is
	 * null, or when the array is empty. A JSONException from a bad element ends the loop. Elements
	 * before it have already been written through insertOrUpdate, but no list is returned.
	 */
	public static ArrayList<YogaPlanData> parseYogaPlanDataDatas(Object obj) throws JSONException {
		ArrayList<YogaPlanData> mYogaPlanDataList=new ArrayList<>();
		if (obj instanceof JSONArray) {
			JSONArray mJSONArray =(JSONArray) obj;
			if (mJSONArray !=null&& mJSONArray.length() >0) {
				for (int i=0;i<mJSONArray.length();i++) {
					JSONObject mJSONObject =mJSONArray.getJSONObject( i);
					YogaPlanData mServerYogaPlanData =YogaPlanData.parseYogaPlanDataInfo(mJSONObject);
						if (mServerYogaPlanData !=null) {
						// Records the server order of the program. This happens before the merge,
						// so the stored position never replaces it.
						mServerYogaPlanData.setPostion(i);
						// A null result means the program is new locally and is written exactly as
						// parsed.
						YogaPlanData mDbYogaPlanData= Dao.getYogaPlanDao().getById(mServerYogaPlanData.getProgramId());
						if (mDbYogaPlanData !=null) {
							// The parser does not read sharelogo, desc, fans, collects, isLike,
							// isCollect, shareUrl, the share result url, showTitle, images, url or
							// equipmentType. Without the copies below, the write would reset them
							// to defaults. Downloads is parsed, but the stored value replaces it
							// here.
							long mServerUpdateTime=mServerYogaPlanData.getUpdateTime();
							long mDbUpdateTime=mDbYogaPlanData.getUpdateTime();
							//sharelogo,desc,fans,downloads,isLike,isCollect,shareUrl更新
							mServerYogaPlanData.setSharelogo(mDbYogaPlanData.getSharelogo());
							mServerYogaPlanData.setDesc(mDbYogaPlanData.getDesc());
							mServerYogaPlanData.setFans(mDbYogaPlanData.getFans());
							mServerYogaPlanData.setCollects(mDbYogaPlanData.getCollects());
							mServerYogaPlanData.setDownloads(mDbYogaPlanData.getDownloads());
							mServerYogaPlanData.setIsLike(mDbYogaPlanData.getIsLike());
							mServerYogaPlanData.setIsCollect(mDbYogaPlanData.getIsCollect());
							mServerYogaPlanData.setShareUrl(mDbYogaPlanData.getShareUrl());
							mServerYogaPlanData.setmShareResultUrl(mDbYogaPlanData.getmShareResultUrl());
							mServerYogaPlanData.setShowTitle(mDbYogaPlanData.getShowTitle());
							mServerYogaPlanData.setImages(mDbYogaPlanData.getImages());
							mServerYogaPlanData.setUrl(mDbYogaPlanData.getUrl());
							mServerYogaPlanData.setmEquipmentType(mDbYogaPlanData.getmEquipmentType());

							//保留时间,notifyTime,isset
                            mServerYogaPlanData.setStartTime(mDbYogaPlanData.getStartTime());
                            // Start time and reminder settings are not read from JSON, so the
                            // stored values are always carried over, whichever update time is
                            // newer.
                            mServerYogaPlanData.setIssetnotify(mDbYogaPlanData.getIssetnotify());
                            mServerYogaPlanData.setNotifyTime(mDbYogaPlanData.getNotifyTime());

							// Equal times favour the server. For example, server 200 against
							// stored 150 keeps the server's status and index, while server 100
							// against stored 150 restores the stored status, index, session id and
							// time.
							if (mServerUpdateTime>=mDbUpdateTime) {
								Dao.getYogaPlanDao().insertOrUpdate(mServerYogaPlanData);
							}else {
								//只插入检索时间，status，session_id更新
								mServerYogaPlanData.setCrrentIndex(mDbYogaPlanData.getCrrentIndex());
								mServerYogaPlanData.setStatus(mDbYogaPlanData.getStatus());
								mServerYogaPlanData.setSession_id(mDbYogaPlanData.getSession_id());
								// Keeps the newer stored time, so the next sync still compares
								// against the local time rather than the older server one.
								mServerYogaPlanData.setUpdateTime(mDbYogaPlanData.getUpdateTime());
								Dao.getYogaPlanDao().insertOrUpdate(mServerYogaPlanData);
							}
						}else {
							Dao.getYogaPlanDao().insertOrUpdate(mServerYogaPlanData);
						}
						// The returned objects are the same instances that were passed to
						// insertOrUpdate, so they reflect the merged values.
						mYogaPlanDataList.add(mServerYogaPlanData);
					}
				}
			}
		}else if (obj instanceof JSONObject) {
			// Same merge as the array branch, except that no position is set, so it stays 0.
			JSONObject mJSONObject =(JSONObject) obj;
			YogaPlanData mServerYogaPlanData=parseYogaPlanDataInfo(mJSONObject);
			if (mServerYogaPlanData !=null) {
				YogaPlanData mDbYogaPlanData= Dao.getYogaPlanDao().getById(mServerYogaPlanData.getProgramId());
				if (mDbYogaPlanData !=null) {
					long mServerUpdateTime=mServerYogaPlanData.getUpdateTime();
					long mDbUpdateTime=mDbYogaPlanData.getUpdateTime();
					//sharelogo,desc,fans,downloads,isLike,isCollect,shareUrl更新
					mServerYogaPlanData.setSharelogo(mDbYogaPlanData.getSharelogo());
					mServerYogaPlanData.setDesc(mDbYogaPlanData.getDesc());
					mServerYogaPlanData.setFans(mDbYogaPlanData.getFans());
					mServerYogaPlanData.setCollects(mDbYogaPlanData.getCollects());
					mServerYogaPlanData.setDownloads(mDbYogaPlanData.getDownloads());
					mServerYogaPlanData.setIsLike(mDbYogaPlanData.getIsLike());
					mServerYogaPlanData.setIsCollect(mDbYogaPlanData.getIsCollect());
					mServerYogaPlanData.setShareUrl(mDbYogaPlanData.getShareUrl());
					mServerYogaPlanData.setmShareResultUrl(mDbYogaPlanData.getmShareResultUrl());
					mServerYogaPlanData.setShowTitle(mDbYogaPlanData.getShowTitle());
					mServerYogaPlanData.setImages(mDbYogaPlanData.getImages());
					mServerYogaPlanData.setUrl(mDbYogaPlanData.getUrl());
					mServerYogaPlanData.setmEquipmentType(mDbYogaPlanData.getmEquipmentType());

					//保留时间,notifyTime,isset
					mServerYogaPlanData.setStartTime(mDbYogaPlanData.getStartTime());
					mServerYogaPlanData.setIssetnotify(mDbYogaPlanData.getIssetnotify());
					mServerYogaPlanData.setNotifyTime(mDbYogaPlanData.getNotifyTime());

					// Same tie rule as the array branch: a server time equal to the stored one
					// keeps the server's progress fields.
					if (mServerUpdateTime>=mDbUpdateTime) {
						Dao.getYogaPlanDao().insertOrUpdate(mServerYogaPlanData);
					}else {
						//只插入检索时间，status，session_id更新
						mServerYogaPlanData.setCrrentIndex(mDbYogaPlanData.getCrrentIndex());
						mServerYogaPlanData.setStatus(mDbYogaPlanData.getStatus());
						mServerYogaPlanData.setSession_id(mDbYogaPlanData.getSession_id());
						mServerYogaPlanData.setUpdateTime(mDbYogaPlanData.getUpdateTime());
						Dao.getYogaPlanDao().insertOrUpdate(mServerYogaPlanData);
					}
				}else {
					Dao.getYogaPlanDao().insertOrUpdate(mServerYogaPlanData);
				}
				mYogaPlanDataList.add(mServerYogaPlanData);
			}
		}
		return mYogaPlanDataList;
	}

	/**
	 * Builds one record from JSON without touching the database. programId and tag use getInt and
	 * throw JSONException if they are missing or not numeric. The other keys use opt accessors, so
	 * a missing string becomes "" and a missing number becomes 0.
	 */
	public static YogaPlanData parseYogaPlanDataInfo(JSONObject jObject) throws JSONException {
		YogaPlanData mYogaPlanData = new YogaPlanData();
		int programId = jObject.getInt(PLAN_PROGRAMID);
		mYogaPlanData.setProgramId(programId);
		String title = jObject.optString(PLAN_TITLE);
		mYogaPlanData.setTitle(title);
		String programName = jObject.optString(PLAN_NAME);
		mYogaPlanData.setName(programName);
		String cardLogo = jObject.optString(PLAN_CARDLOGO);
		mYogaPlanData.setCardLogo(cardLogo);
		String programPackage = jObject.optString(PLAN_PACKAGENAME);
		mYogaPlanData.setPackageName(programPackage);
		String logo = jObject.optString(PLAN_LOGO);
		mYogaPlanData.setLogo(logo);
		String logo_cover = jObject.optString(PLAN_LOGO_COVER);
		mYogaPlanData.setLogo_cover(logo_cover);
		String mLogoDetail = jObject.optString(PLAN_LOGO_DETAIL);
		mYogaPlanData.setmLogoDetail(mLogoDetail);
		int tag = jObject.getInt(PLAN_TAG);
		mYogaPlanData.setTag(tag);
		// Array entries are joined with no separator; for example ["a","b"] gives "ab". A missing
		// or empty array gives "".
		JSONArray array = jObject.optJSONArray(PLAN_TAGS);
		if (array != null && array.length() > 0) {
			String tags = "";
			String str;
			for (int i = 0; i < array.length(); i++) {
				str = array.getString(i);
				tags += str;
			}
			mYogaPlanData.setTags(tags);
		}
		else {
			mYogaPlanData.setTags("");
		}
		int isVip = jObject.optInt(PLAN_ISVIP);
		mYogaPlanData.setIsVip(isVip);

		// A server status of 1 takes the current index from session_index; every other status
		// resets the index to 0.
		int status = jObject.optInt(PLAN_STATUS);
		if (status == 1) {
			int sindex = jObject.optInt(PLAN_SESSION_INDEXE);
			mYogaPlanData.setCrrentIndex(sindex);
		}
		else {
			mYogaPlanData.setCrrentIndex(0);
		}

		// Shifts every status above 1 up by one, so 0 stays 0, 1 stays 1, 2 becomes 3 and 3
		// becomes 4. A status of 2 is therefore never produced here.
		if (status > 1) {
			status++;
		}
		mYogaPlanData.setStatus(status);


		int mSessionCount = jObject.optInt(PLAN_SESSION_COUNT);
		mYogaPlanData.setmSessionCount(mSessionCount);

		int mCalorie = jObject.optInt(PLAN_CALORIE);
		mYogaPlanData.setmCalorie(mCalorie);

		int downloads = jObject.optInt(PLAN_DOWNLOADS);
		mYogaPlanData.setDownloads(downloads);

		int session_id = jObject.optInt(PLAN_SESSION_ID);
		mYogaPlanData.setSession_id(session_id);

		// Without "session_time" this is 0, so during the merge any stored record with a positive
		// time keeps its own progress fields.
		long mUpdateTime = jObject.optLong(PLAN_SESSION_TIME);
		mYogaPlanData.setUpdateTime(mUpdateTime);

		// Read with a literal key rather than a constant and defaults to 0 when absent.
		int ct_status=jObject.optInt("ct_status");
        mYogaPlanData.ct_status=ct_status;

		int mLevelId = jObject.optInt(PLAN_JSON_LEVELID);//等级id
        mYogaPlanData.setmLevelId(mLevelId);

		// Passed through setmGoal, which stores it wrapped in commas.
		String mGoal = jObject.optString(PLAN_JSON_GOAL);
        mYogaPlanData.setmGoal(mGoal);

        return mYogaPlanData;
	}

	/**
	 * Fills only the cover, id, title and name, and does not touch the database. It throws
	 * JSONException when programId is missing. All other fields keep their defaults, including a
	 * session count of 10.
	 */
	public static YogaPlanData parseRecommentYogaPlanDataInfo(JSONObject jObject) throws JSONException {
		YogaPlanData prog = new YogaPlanData();

		prog.setLogo_cover(jObject.optString(PLAN_LOGO_COVER));

		int programId = jObject.getInt(PLAN_PROGRAMID);
		prog.setProgramId(programId);
		String title = jObject.optString(PLAN_TITLE);
		prog.setTitle(title);
		String programName = jObject.optString(PLAN_NAME);
		prog.setName(programName);
		return prog;
	}
}
