/*
 * Front end for the stored download queue. Each task method first checks, while holding
 * BasicDownload.class, whether DownLoadRunable is running that id. If it is not, the method writes
 * a new state to the table, or creates the record through DownloadPlugTooles when adding. If it
 * is, the method acts on the live object. Every task method then starts YogaResDownLoadService.
 * Adding a task also sends a user-action report, and a successful reply adds points through
 * MemberManager. getManager returns one shared instance and swaps in the caller's Context on each
 * call.
 */
package com.rendalor.cn.download;

import android.content.Context;
import android.content.Intent;

import com.rendalor.cn.manager.MemberManager;
import com.session.data.SessionManageNew;
import com.rendalor.cn.netrequest.UploadUserActionTask;
import com.rendalor.net.tool.DownloadPlugTooles;
import com.rendalor.net.tool.YogaResDownLoadService;
import com.fensario.net.ordinal.ProjJSONNetTaskListener;
import com.fensario.net.ordinal.ProjProtocolTask;
import com.fensario.net.projtask.ProjTaskHandler;

import org.json.JSONObject;

public class DownloadManager {

	
	/**
	 * Set by the add methods from requeryByPkg and read when the report is built, so it belongs to
	 * the most recent add.
	 */
	int sessionId;
	
	/**
	 * Each call replaces the shared Context with the caller's.
	 */
	public static DownloadManager getManager(Context context) {
		if(mDownloadManager == null)
		{
			mDownloadManager = new DownloadManager();
		}
		mDownloadManager.mContext = context;
		return mDownloadManager;
	}
	
	Context mContext;
	static DownloadManager mDownloadManager;
	
	public DownloadManager() {
		
	}

	/**
	 * Ids already running are skipped. The report is sent with type 14, and only for that type
	 * does a successful reply also update SessionManageNew.
	 */
	public void appentSessionTask(String taskId,String title,String taskIcon)
	{

		synchronized (BasicDownload.class) {

		   BasicDownload basicDownload = DownLoadRunable.getAllRunningList().get(taskId);
		   if(basicDownload == null)
		   {
				
				 new  DownloadPlugTooles(mContext,taskId,taskIcon,title);	
				 
				 // Looked up after DownloadPlugTooles has been constructed; the result becomes
				 // sessionId for the report.
				 sessionId = BasicDownload.getSqlite(mContext).requeryByPkg(taskId);
			     sessionDownLoadgetScore(taskId, 14);
		   }
		}
		updateTask();
	}
	
	/**
	 * Same flow as appentSessionTask, but reports type 24, whose reply only adds points.
	 */
	public void appentMusicTask(String taskId,String title,String taskIcon)
	{
		synchronized (BasicDownload.class) {

			   BasicDownload basicDownload = DownLoadRunable.getAllRunningList().get(taskId);
			   if(basicDownload == null)
			   {  
				 new  DownloadPlugTooles(mContext,taskId,taskIcon,title);	
			     sessionId = BasicDownload.getSqlite(mContext).requeryByPkg(taskId);
			     sessionDownLoadgetScore(taskId, 24);
			   }
		}
		updateTask(); 
		
	}
	
	/**
	 * A live task is asked to cancal() itself; otherwise only its row is set to state 6.
	 */
	public void pauseTask(String onlyId){
		
		synchronized (BasicDownload.class) {

			   BasicDownload basicDownload = DownLoadRunable.getAllRunningList().get(onlyId);
			   if(basicDownload != null)
			   {
				   basicDownload.cancal();
				   
				  
			   }else{
				   	BasicDownload.updataTaskState(6, onlyId, mContext);

			  }
		}
		updateTask();
		

	}
	/**
	 * Running tasks are left alone; otherwise the row is set to 9, one of the two states
	 * getNextExcuteTask selects.
	 */
	public void startTask(String onlyId)
	{
		
		synchronized (BasicDownload.class) {

			   BasicDownload basicDownload = DownLoadRunable.getAllRunningList().get(onlyId);
			   if(basicDownload==null)
			   {
				   BasicDownload.updataTaskState(9, onlyId, mContext);

			   }
		}
		updateTask();
		
	}
	/**
	 * A live task handles its own remove(); otherwise its row is set to state 4.
	 */
	public void removeTask(String onlyId){
		
		synchronized (BasicDownload.class) {

			   BasicDownload basicDownload = DownLoadRunable.getAllRunningList().get(onlyId);
			   if(basicDownload != null)
			   {
				   basicDownload.remove();
			   }else{
				   BasicDownload.updataTaskState(4, onlyId, mContext);
			  }
		}
		updateTask();
		
	}
	/**
	 * Runs even when nothing changed, for example when the task was already running.
	 */
	public void updateTask()
	{
		
		mContext.startService(new Intent(mContext,YogaResDownLoadService.class));
	}
	
	/**
	 * The report is queued on ProjTaskHandler and answered asynchronously. Points are added only
	 * when status is 1 and result.status is "success". Parse and connection errors are only
	 * printed.
	 */
	private void sessionDownLoadgetScore(final String operateName,final int type)
	{
		UploadUserActionTask netTask = new UploadUserActionTask(new ProjJSONNetTaskListener() {
			
			@Override
			public void onConnectionRecieveData(ProjProtocolTask aTask, String data, long aContentLength) {
				
				try {
					JSONObject response = new JSONObject(data);
					int status = response.getInt("status");
					if(status==1){
						// result arrives as a string that holds another JSON object, so it is
						// parsed a second time.
						JSONObject result = new JSONObject(response.getString("result"));
						if(result.getString("status").equals("success")){
							int points = result.getInt("points");
							MemberManager memberManager = MemberManager.getInstance();
							memberManager.setMyPoint(memberManager.getMyPoint() + points);
							if(type == 14)
							{
								SessionManageNew.getInstence(mContext).updateReommendDownloads(operateName);
								SessionManageNew.getInstence(mContext).updateAllDownloads(operateName);
								
							}	
						}
					 }
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onConnectionError(ProjProtocolTask aTask, Exception e) {
				
				e.printStackTrace();
			}
		},""+sessionId,type);
		ProjTaskHandler.getInstance().addTask(netTask);
	}
	
	
}
