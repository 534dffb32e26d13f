/*
 * Turns server JSON for the sessions of one yoga program into YogaPlanDetailData objects and
 * stores each one as it goes. parseYogaPlanDataDatas accepts either an array or a single object
 * and passes each element to parseYogaPlanDataInfo. It then copies the reminder time and finish
 * flag from any stored row with the same dbid, so a refresh keeps that local state, and writes the
 * result through the plan detail DAO. parseYogaPlanDataInfo fills the fields, derives playFile and
 * dbid, and also writes a download-task row keyed by package name into BasicDownload's table.
 */
package com.session.data;

import android.content.ContentValues;
import android.content.Context;

import com.rendalor.cn.R;
import com.rendalor.cn.dao.Dao;
import com.rendalor.net.tool.BasicDownload;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * yoga Session 课程bean
 * 
 */
public class YogaPlanDetailData implements Serializable {

	private static final long serialVersionUID = 1L;
	public static final String PD_DBID = "dbid";
	public static final String PD_PID = "pid";
	public static final String PD_POSTION = "postion";
	public static final String PD_SESSIONID = "sessionId";
	public static final String PD_TITLE = "title";
	public static final String PD_INTENSITYLEVEL = "intensityLevel";
	public static final String PD_INTENSITYNAME = "intensityName";
	public static final String PD_PACKAGE = "package";
	public static final String PD_LINKS = "links";
	public static final String PD_NOTIFYTIME = "notifyTime";
	public static final String PD_STARTTIME = "startTime";
	public static final String PD_ENDTIME = "endTime";
	public static final String PD_PLAYFILE = "playFile";
	public static final String PD_ISFINISH = "isfinish";// 本地加
	public static final String PD_ISVIP = "isVip";
	public static final String PD_LINK_TITLE = "link_title";
	public static final String PD_LINK_TYPE = "link_type";
	public static final String PD_LINK_CONTENT = "link_content";
	public static final String PD_WIDTH = "width";
	public static final String PD_HEIGHT = "height";
    public static final String PD_TAGS = "tags";

	private int sessionId = 0;// 课程id
	private String title = ""; // 课程名字
	private String intensityLevel = ""; // 难度
	private String intensityName = ""; // 视频时间
	private String packageName = ""; // 课程包名
	/**
	 * Holds every URL from the JSON "links" array, joined with commas; stays empty when "links" is
	 * missing or is not an array.
	 */
	private String downLink = ""; // 下载Url
	private String notifyTime = ""; // 提醒时间，本地保存
	private String playFile = ""; // xml 名字，由 intensityName 得出
	private int pid = 0; // 所属 program 的id
	private int isFinish = 0; // 本地完成状态
	private int postion = 0; // 该课程在整个 program 中 的位置
	/**
	 * Key used by the DAO lookup in parseYogaPlanDataDatas; the merge of local state only works if
	 * the same session, program and position always give the same value.
	 */
	private int dbid = 0; // 由 sessionId、pid 和 postion 计算得出
	private int isvip = 0;// 是否是vip课程
	private String mTitleXmlUrl; //小标题获取url
	private String mLinkTitle = ""; // 跳转的广告栏标题
	private int mLinkType = 0; // 跳转广告类型
	private String mLinkContent = "";// 跳转的连接内容
	/**
	 * The 4:3 default survives only when the JSON has no "screen_scales" object.
	 */
	public int mWidth = 4; //画面比例宽
	public int mHeight = 3; //画面比例高
    public String mPlanTags = ""; //所属 plan 的标签

    public String getPlanTags() {
        return mPlanTags;
    }

    public void setPlanTags(String mPlanTags) {
        this.mPlanTags = mPlanTags;
    }

	public int getIsvip() {
		return isvip;
	}

	public void setTitleXmlUrl(String mTitleXmlUrl) {
		this.mTitleXmlUrl = mTitleXmlUrl;
	}

	public String getTitleXmlUrl() {
		return mTitleXmlUrl;
	}

	public void setIsvip(int isvip) {
		this.isvip = isvip;
	}

	public int getDbid() {
		return dbid;
	}

	public void setDbid(int dbid) {
		this.dbid = dbid;
	}

	public int getPid() {
		return pid;
	}

	public void setPid(int pid) {
		this.pid = pid;
	}

	public int getPostion() {
		return postion;
	}

	public void setPostion(int postion) {
		this.postion = postion;
	}

	public String getDownLink() {
		return downLink;
	}

	public void setDownLink(String downLink) {
		this.downLink = downLink;
	}

	public int getSessionId() {
		return sessionId;
	}

	public void setSessionId(int sessionId) {
		this.sessionId = sessionId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getIntensityLevel() {
		return intensityLevel;
	}

	public void setIntensityLevel(String intensityLevel) {
		this.intensityLevel = intensityLevel;
	}

	public String getIntensityName() {
		return intensityName;
	}

	public void setIntensityName(String intensityName) {
		this.intensityName = intensityName;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getNotifyTime() {
		return notifyTime;
	}

	public void setNotifyTime(String notifyTime) {
		this.notifyTime = notifyTime;
	}

	public String getPlayFile() {
		return playFile;
	}

	public void setPlayFile(String playFile) {
		this.playFile = playFile;
	}

	public int getIsFinish() {
		return isFinish;
	}

	public void setIsFinish(int isFinish) {
		this.isFinish = isFinish;
	}

	public String getmLinkTitle() {
		return mLinkTitle;
	}

	public void setmLinkTitle(String mLinkTitle) {
		this.mLinkTitle = mLinkTitle;
	}

	public int getmLinkType() {
		return mLinkType;
	}

	public void setmLinkType(int mLinkType) {
		this.mLinkType = mLinkType;
	}

	public String getmLinkContent() {
		return mLinkContent;
	}

	public void setmLinkContent(String mLinkContent) {
		this.mLinkContent = mLinkContent;
	}

	public int getmWidth() {
		return mWidth;
	}

	public void setmWidth(int mWidth) {
		this.mWidth = mWidth;
	}

	public int getmHeight() {
		return mHeight;
	}

	public void setmHeight(int mHeight) {
		this.mHeight = mHeight;
	}

	/**
	 * Parses, merges and persists in one pass, so callers get objects that already carry the
	 * stored notifyTime and isFinish. A JSONException from any element stops the call, but
	 * elements before it have already been written to both tables.
	 */
	public static ArrayList<YogaPlanDetailData> parseYogaPlanDataDatas(
			Context mContext, int mProgramId, Object obj, int mIsVip, String mPlanTags)
			throws JSONException {
		ArrayList<YogaPlanDetailData> mYogaPlanDetailDataList = new ArrayList<YogaPlanDetailData>();
		// Any obj that is neither a JSONArray nor a JSONObject, including null, yields an empty
		// list with no database writes.
		if (obj instanceof JSONArray) {
			JSONArray mJSONArray = (JSONArray) obj;
			if (null != mJSONArray && mJSONArray.length() > 0) {
				JSONObject mJSONObject = null;
				YogaPlanDetailData mServerYogaPlanDetailData = null;
				YogaPlanDetailData mDBYogaPlanDetailData = null;
				for (int i = 0; i < mJSONArray.length(); i++) {
					mJSONObject = mJSONArray.getJSONObject(i);
					mServerYogaPlanDetailData = parseYogaPlanDataInfo(mContext,
							mJSONObject, i, mProgramId, mIsVip, mPlanTags);
					if (null != mServerYogaPlanDetailData) {
						mDBYogaPlanDetailData = Dao.getYogaPlanDetailDao()
								.getPlanItemSessionById(
										mServerYogaPlanDetailData.getDbid());
						// No stored row means a new session, so it keeps the empty notifyTime and
						// isFinish 0 set at construction.
						if (null != mDBYogaPlanDetailData) {
							mServerYogaPlanDetailData
									.setNotifyTime(mDBYogaPlanDetailData
											.getNotifyTime());
							mServerYogaPlanDetailData
									.setIsFinish(mDBYogaPlanDetailData
											.getIsFinish());
						}
						// The write happens after the merge, so local state is written back rather
						// than reset by server data.
						Dao.getYogaPlanDetailDao().insertOrUpdate(
								mServerYogaPlanDetailData);
						mYogaPlanDetailDataList.add(mServerYogaPlanDetailData);
					}
					mJSONObject = null;
					mServerYogaPlanDetailData = null;
					mDBYogaPlanDetailData = null;
				}
			}
		} else if (obj instanceof JSONObject) {
			// A lone object is parsed as position 0, so its dbid has no position term.
			JSONObject mJSONObject = (JSONObject) obj;
			YogaPlanDetailData mServerYogaPlanDetailData = parseYogaPlanDataInfo(
					mContext, mJSONObject, 0, mProgramId, mIsVip, mPlanTags);
			if (null != mServerYogaPlanDetailData) {
				YogaPlanDetailData mDBYogaPlanDetailData = Dao
						.getYogaPlanDetailDao().getPlanItemSessionById(
								mServerYogaPlanDetailData.getDbid());
				if (null != mDBYogaPlanDetailData) {
					mServerYogaPlanDetailData
							.setNotifyTime(mDBYogaPlanDetailData
									.getNotifyTime());
					mServerYogaPlanDetailData.setIsFinish(mDBYogaPlanDetailData
							.getIsFinish());
				}
				Dao.getYogaPlanDetailDao().insertOrUpdate(
						mServerYogaPlanDetailData);
				mYogaPlanDetailDataList.add(mServerYogaPlanDetailData);
			}
		}
		return mYogaPlanDetailDataList;
	}

	/**
	 * Position is the element's array index and feeds dbid. The call has a side effect: it writes
	 * a row into the download table for the session's package.
	 */
	public static YogaPlanDetailData parseYogaPlanDataInfo(Context mContext,
			JSONObject mJSONObject, int mIndex, int mProgramId, int mIsVip, String mPlanTags)
			throws JSONException {
		YogaPlanDetailData mYogaPlanDetailData = new YogaPlanDetailData();
		mYogaPlanDetailData.setPid(mProgramId);
		mYogaPlanDetailData.setPostion(mIndex);
		// intensityName
		String mIntensityName = mJSONObject.optString(PD_INTENSITYNAME);
		mYogaPlanDetailData.setIntensityName(mIntensityName);
		// replaceAll treats the localized minute string as a regex and swaps each match for
		// ".xml", keeping the text before it as the file name.
		String mPlayFileName = mIntensityName.replaceAll(
				mContext.getString(R.string.minute), ".xml");
		mYogaPlanDetailData.setPlayFile(mPlayFileName);
		String mIntensityLevel = mJSONObject.optString(PD_INTENSITYLEVEL);
		mYogaPlanDetailData.setIntensityLevel(mIntensityLevel);
		String mSessionTitle = mJSONObject.optString(PD_TITLE);
		mYogaPlanDetailData.setTitle(mSessionTitle);
		// sessionId is the only required key; getInt throws when it is missing or not numeric,
		// while the other keys fall back to "" through optString.
		int mSessionId = mJSONObject.getInt(PD_SESSIONID);
		mYogaPlanDetailData.setSessionId(mSessionId);
		String mXmlUrl = mJSONObject.optString("xml");
		mYogaPlanDetailData.setTitleXmlUrl(mXmlUrl);
		// Example: sessionId 12, program 3, index 2 gives 1200 + 30000 + 6 = 31206. Index 0 or
		// program 0 drops the last term. Int arithmetic wraps silently once sessionId exceeds
		// about 21 million.
		int mDBId = (mSessionId * 100) + (mProgramId * 10000)
				+ (mIndex * mProgramId);
		mYogaPlanDetailData.setDbid(mDBId);
		String mPackageName = mJSONObject.optString(PD_PACKAGE);
		mYogaPlanDetailData.setPackageName(mPackageName);
		Object mLinkObject = mJSONObject.opt(PD_LINKS);
		if (mLinkObject instanceof JSONArray) {
			String downList = "";
			StringBuilder builder = new StringBuilder();
			for (int i = 0; i < ((JSONArray) mLinkObject).length(); i++) {
				// Each element is cast to String, so a non-string entry throws ClassCastException.
				downList = (String) ((JSONArray) mLinkObject).get(i);
				builder.append(downList + ",");
			}
			// Drops the trailing comma, so ["a","b"] becomes "a,b"; an empty array leaves "".
			if (builder.length() > 0) {
				builder.deleteCharAt(builder.length() - 1);
			}
			String mDownloadLink = builder.toString();
			mYogaPlanDetailData.setDownLink(mDownloadLink);
		}
		// 加入vip属性
		mYogaPlanDetailData.setIsvip(mIsVip);
        mYogaPlanDetailData.setPlanTags(mPlanTags);
		// The download row takes its URL list, id and task id from the values set above, so this
		// block must stay after links, sessionId and package are parsed.
		ContentValues contentValues = new ContentValues();
		contentValues.put(BasicDownload.DownloadTable.TASKURL,
				mYogaPlanDetailData.getDownLink());
		contentValues.put(BasicDownload.DownloadTable.ID,
				mYogaPlanDetailData.getSessionId());
		contentValues.put(BasicDownload.DownloadTable.TASKID,
				mYogaPlanDetailData.getPackageName());
		contentValues
				.put(BasicDownload.DownloadTable.CLASS, "com.rendalor.net.tool.DownloadPlugTooles");
		// When downLoadIsNull reports true for the package, rows with that TASKID are updated in
		// place; otherwise replaceOrThrow writes the row.
		if (BasicDownload.downLoadIsNull(mYogaPlanDetailData.getPackageName(), mContext)) {
			BasicDownload.getSqlite(mContext).update(BasicDownload.DownloadTable.TB_NAME, contentValues,
					BasicDownload.DownloadTable.TASKID + "=?",
					new String[] { mYogaPlanDetailData.getPackageName() });
		} else {
			BasicDownload.getSqlite(mContext).replaceOrThrow(BasicDownload.DownloadTable.TB_NAME, null,
					contentValues);
		}
		// 解析link_info
		String mLinkTitle = "";
		int mLinkType = 0;
		String mLinkContent = "";
		// Without "link_info", the title and content stay "" and the type stays 0.
		JSONObject mLinkInfoJSONObject = mJSONObject.optJSONObject("link_info");
		if (mLinkInfoJSONObject != null) {
			mLinkTitle = mLinkInfoJSONObject.optString(PD_LINK_TITLE);
			mLinkType = mLinkInfoJSONObject.optInt(PD_LINK_TYPE);
			mLinkContent = mLinkInfoJSONObject.optString(PD_LINK_CONTENT);
		}
		mYogaPlanDetailData.setmLinkTitle(mLinkTitle);
		mYogaPlanDetailData.setmLinkType(mLinkType);
		mYogaPlanDetailData.setmLinkContent(mLinkContent);

		// 解析 screen_scales width height
		int mWidth = 4;
		int mHeight = 3;

		JSONObject mScreenScalesJSONObject = mJSONObject
				.optJSONObject("screen_scales");
		if (mScreenScalesJSONObject != null) {
			// optInt gives 0 for a missing key, so a "screen_scales" object lacking width or
			// height yields 0 rather than 4 or 3.
			mWidth = mScreenScalesJSONObject.optInt(PD_WIDTH);
			mHeight = mScreenScalesJSONObject.optInt(PD_HEIGHT);
		}
		mYogaPlanDetailData.setmWidth(mWidth);
		mYogaPlanDetailData.setmHeight(mHeight);
		return mYogaPlanDetailData;
	}

}
