/*
 * Queues, pauses, resumes and deletes downloads keyed by a class id, and reports new course and
 * music downloads to the server to earn points. Each action looks the id up in DownLoadRunable's
 * running list under the BasicDownload class lock. It acts on the live task if there is one, and
 * otherwise writes a new state into the download table. It then calls updateTask so that
 * YogaResDownLoadService is started. The sessionId field carries the id looked up for the latest
 * added task into the point report and into userActionLogLinkParams.
 */
package com.rendalor.net.tool;

import android.content.Context;
import android.content.Intent;

import com.rendalor.cn.dao.ConstServer;
import com.rendalor.cn.download.BasicDownload;
import com.rendalor.cn.download.DownLoadRunable;
import com.rendalor.cn.login.MemberManager;
import com.rendalor.cn.manager.SessionManage;
import com.rendalor.cn.netrequest.UploadUserActionTask;
import com.fensario.net.ordinal.ProjJSONNetTaskListener;
import com.fensario.net.ordinal.ProjProtocolTask;
import com.fensario.net.projtask.ProjTaskHandler;
import com.session.data.SessionManageNew;
import com.tools.CommonUtil;
import com.rendalor.cn.utils.PostsManage;

import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONObject;

public class DownloadManager {
	static DownloadManager mDownloadManager;
	Context mContext;
	public static DownloadManager getManager(Context context){
		if(mDownloadManager==null)
			mDownloadManager = new DownloadManager();
		// The context is overwritten on every call, so later service starts and table writes use
		// the most recent caller's context.
		mDownloadManager.mContext=context;
		return mDownloadManager;
	}
	
	/**
	 * Row id of the last task added by either append method; it is set just before
	 * sessionDownLoadgetScore reads it, and userActionLogLinkParams sends it as objId.
	 */
	int sessionId;
	/**
	 * 添加课程的下载任务 
	 */
	public void appentSessionTask(String classId,String title,String burl){
		// Locking on BasicDownload.class matches the lock DownLoadRunable takes for the table, so the
		// running-list lookup and the table insert cannot interleave with another add.
		synchronized (BasicDownload.class) {
			HashMap<String, BasicDownload> hash = DownLoadRunable.getAllRunningList();
			BasicDownload bDownloadOld = hash.get(classId);
			// Only an id that is not already running gets a new table entry and a point report.
			// For a running id this block does nothing, but the service is still started and the
			// id is still recorded in both session managers.
			if(bDownloadOld==null)
			{
				// Constructing the tool is what inserts or refreshes the table row and sets its
				// state to 9; the object itself is not kept.
				DownloadPlugTooles downloadManager=new DownloadPlugTooles(mContext, classId, burl, title);	
				sessionId=BasicDownload.getSqlite(mContext).requeryByPkg(classId);
				// Type 14 marks a course download; a successful report for it also updates the
				// recommend and all-downloads records in SessionManageNew.
				sessionDownLoadgetScore(classId,14);
			}
		}
		updateTask();
		SessionManage.getInstence(mContext).appentMySession(classId);
		
		SessionManageNew.getInstence(mContext).appentMySession(classId);
	}

	public void appentUpdateTask(String bacKUrl) {
		
	}
	/**
	 * 添加音乐的 下载任务 
	 */
	public void appentMusicTask(String classId,String title,String burl){
		synchronized (BasicDownload.class) {
			HashMap<String, BasicDownload> hash = DownLoadRunable.getAllRunningList();
			BasicDownload bDownloadOld = hash.get(classId);
			if(bDownloadOld==null)
			{
					DownloadPlugTooles downloadManager=new DownloadPlugTooles(mContext, classId, burl, title);	
					sessionId=BasicDownload.getSqlite(mContext).requeryByPkg(classId);
					// Type 24 is used for music: points are credited on success, but no session
					// record is updated.
					sessionDownLoadgetScore(classId,24);
			}
		}
		updateTask();
	}
	/**
	 * 暂停下载
	 */
	public void pauseTask(String clasId){
		synchronized (BasicDownload.class) {
			HashMap<String, BasicDownload> hash = DownLoadRunable.getAllRunningList();
			BasicDownload bDownloadOld = hash.get(clasId);
			// A running task is cancelled in place; an idle one just gets state 6 written, the
			// state that downloading() logs as a cancel.
			if(bDownloadOld!=null)
				bDownloadOld.cancal();
			else
				com.rendalor.net.tool.BasicDownload.updataTaskState(6,clasId,mContext);
		}
		updateTask();
	}
	/**
	 * 开始下载
	 */
	public void startTask(String clasId){
		synchronized (BasicDownload.class) {
			HashMap<String, BasicDownload> hash = DownLoadRunable.getAllRunningList();
			BasicDownload bDownloadOld = hash.get(clasId);
			// Only a task that is not running is set to state 9; a running task is left as it is.
			if(bDownloadOld==null)
					com.rendalor.net.tool.BasicDownload.updataTaskState(9,clasId,mContext);
		}
		updateTask();
	}
	/**
	 * 中断下载，并且删除已下载文件
	 */
	public void removeTask(String clasId){
		synchronized (BasicDownload.class) {
			HashMap<String, BasicDownload> hash = DownLoadRunable.getAllRunningList();
			BasicDownload bDownloadOld = hash.get(clasId);
			// Same shape as pauseTask, but it calls remove() on a live task or writes state 4,
			// which downloading() logs as a delete.
			if(bDownloadOld!=null)
				bDownloadOld.remove();
			else
				com.rendalor.net.tool.BasicDownload.updataTaskState(4,clasId,mContext);
		}
		updateTask();
	}
	
	public void updateTask() {
		Intent intent = new Intent(mContext, YogaResDownLoadService.class);
		mContext.startService(intent);
	}
	
	public LinkedHashMap<String, String> userActionLogLinkParams(int type) {
		int time = (int) (System.currentTimeMillis() / 1000);
		String sid = MemberManager.getInstance().getSid();
		LinkedHashMap<String, String> linkPHashMap = new LinkedHashMap<String,String>();
		String timeZone = PostsManage.getInstence(mContext).getTimeZoneText();
		String version = PostsManage.getVersionName();
		linkPHashMap.put("sid", sid);
		linkPHashMap.put("type", type + "");
		linkPHashMap.put("objId", sessionId + "");
		linkPHashMap.put("channels", ConstServer.CHANNELSVALUE);
		linkPHashMap.put("version", version);
		linkPHashMap.put("time", time + "");
		linkPHashMap.put("timezone", timeZone);
		// The signature is computed from the seven entries above before sign itself is added, so
		// it does not cover itself.
		String sign = CommonUtil.post4linkedHashMap2String(linkPHashMap);
		linkPHashMap.put("sign", sign);
		return linkPHashMap;
	}
	private void sessionDownLoadgetScore(final String pkg,final int type) {
		UploadUserActionTask task =new UploadUserActionTask(new ProjJSONNetTaskListener() {

			public void onConnectionRecieveData(ProjProtocolTask task,
					String speekText, long recieveDataSize) {
				try {
					JSONObject jobject = new JSONObject(speekText);
					// The reply nests a second JSON document as a string under result, so it is
					// parsed twice. Points are credited only when the outer status is 1 and the
					// inner status is success, e.g. 120 held plus 10 earned stores 130.
					if (jobject.getInt("status") == 1) {
						JSONObject result = new JSONObject(jobject.getString("result"));
						if (result.getString("status").equals("success")) {
							int beiakePoint = result.getInt("points");
							//瑜伽币添加
							MemberManager memberManager = MemberManager.getInstance();
							MemberManager.getInstance().setMyPoint(memberManager.getMyPoint()+beiakePoint);
                            if(type==14){
                            	 
                            	//推荐课程下载 更改数据表状态
                            	SessionManageNew.getInstence(mContext).updateReommendDownloads(pkg);
                            	SessionManageNew.getInstence(mContext).updateAllDownloads(pkg);
                            	
                            }
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			public void onConnectionError(ProjProtocolTask task,
					Exception error) {
				error.printStackTrace();
			}

		   }, sessionId+"",type);
		// sessionId was turned into a string when the task was built above, so later changes to
		// the field do not alter this report.
		ProjTaskHandler.getInstance().addTask(task);
	}
	
}
