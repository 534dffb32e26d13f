/*
 * Downloads a package for one task id recorded in the download table and writes that row's state.
 * The long constructor inserts the row, or refreshes its icon and title, while holding the
 * BasicDownload class lock. downloading() runs dodownload(), which reads the URL list and server
 * version, picks a mirror with getUrl, downloads the file, and accepts it only if it opens as a
 * zip. Any cancel, suspend or delete state set during the download takes priority over the
 * download result.
 */
package com.rendalor.net.tool;

import com.rendalor.cn.download.BgkTaskMange;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import java.io.FileInputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.ZipInputStream;

/** 常用附件类型下载工具类
 */
public class DownloadPlugTooles extends BasicDownload{
	Context mContext;
	
	public DownloadPlugTooles(Context context) {
		super(context);
		mContext=context;
	}
	/**
	 * 
	 * @param context 上下文
	 * @param idkey 每个任务的唯一标识 可以是包名或其他一切唯一字符
	 * @param burl 任务的图标
	 * @param title 任务的标题
	 */
	public DownloadPlugTooles(Context context,final String idkey,final String burl,String title) {
		super(context);
		mContext=context;
		Log.d("DownloadPlugTooles", idkey+burl+title);
		synchronized (BasicDownload.class) {
			mDownloadTaskId=idkey;
		    mPriority=10;
		    Log.d("download", "mDownloadTaskId="+mDownloadTaskId);
			//保证在数据库不重复加入多次
		    Cursor cursor = getSqlite(context).query(DownloadTable.TB_NAME, new String[]{DownloadTable.TASKSTATE}, DownloadTable.TASKID+"=?", new String[]{mDownloadTaskId}, null, null, null);
		    boolean flag=cursor.moveToFirst();
		    // An existing row in state 10 keeps that state; any other state is reset to 9, and the
		    // icon and title are rewritten so that they match the caller's.
		    if(flag){
		    	int state=cursor.getInt(0);	
		    	if(state!=10)
		    		updataTaskState(9);
		         //保证名字跟界面一直
		    	 ContentValues values=new ContentValues();
				 values.put(DownloadTable.TASKICON, burl);
				 values.put(DownloadTable.TASKTITLE, title);
				 getSqlite(mContext).update(DownloadTable.TB_NAME, values, DownloadTable.TASKID+"=?", new String[]{mDownloadTaskId});
		    }else{
		         ContentValues values=new ContentValues();
				 // A new row records this class's name, priority 10, the id, the icon and the
				 // title, and is then set to state 9.
				 values.put(DownloadTable.CLASS, this.getClass().getName());
				 values.put(DownloadTable.PRIORITY, this.mPriority);
				 values.put(DownloadTable.TASKID, mDownloadTaskId);
				 values.put(DownloadTable.TASKICON, burl);
				 values.put(DownloadTable.TASKTITLE, title);
				 getSqlite(mContext).replaceOrThrow(DownloadTable.TB_NAME, null, values);
				 updataTaskState(9);
		    }
		    cursor.close();
		}
	}
	@Override
	public void downloading() {
		 Log.d("download", "获取服务器配置文件"+this.mDownloadState);
		Cursor cursor = getSqlite(mContext).query(DownloadTable.TB_NAME,new String[]{DownloadTable.TASKURL,DownloadTable.TASKSTATE}, DownloadTable.TASKID+"=?", new String[]{mDownloadTaskId}, null, null,null);
		boolean result=cursor.moveToFirst()?true:false;
		int dodownload=-1;
		String filedir="";
		if(result)
			filedir=cursor.getString(0);
		dodownload=dodownload();
		Log.d("download", "执行下载结果>> state="+dodownload);
		// mDownloadState is read after dodownload returns, so a cancel (6), suspend (8) or delete
		// (4) made while downloading wins. Only otherwise does a result of 1 give state 5, and any
		// other result gives state 7, with mFailedEx as the clue.
		if(mDownloadState==6){//终端取消
			updataTaskState(6);
			Log.d("download", "下载任务取消");
		}else if(mDownloadState==8){
			updataTaskState(8);
			Log.d("download", "下载任务挂起");
		}else if(mDownloadState==4){
			updataTaskState(4);
			Log.d("download", "下载任务删除");
		}else{
			if(dodownload==1){
				updataTaskState(5);
				Log.d("download", "下载任务完成");
			}else{
				int[] clues = new int[]{mFailedEx};
				updataTaskState(7,clues);
				Log.d("download", "下载任务失败"+mFailedEx);
			}
		}
	}
	
	private int dodownload(){
		int state=-1;
		Cursor cursor=null;
		String filedir="";
		 // Returns 0 without using the network when the task is already in state 6 or 8; -1 means
		 // there is no row for the id.
		 if(this.mDownloadState==6||this.mDownloadState==8)
			 return 0;
		cursor = getSqlite(mContext).query(DownloadTable.TB_NAME,new String[]{DownloadTable.TASKURL,DownloadTable.SERVER_VC}, DownloadTable.TASKID+"=?", new String[]{mDownloadTaskId}, null, null,null);
		boolean result=cursor.moveToFirst();
		if(result){
			mServerVc=cursor.getInt(1);
			filedir=cursor.getString(0);
			cursor.close();
			clearJunkfiles(this.mDownloadTaskId,mServerVc);
			// The file name is the id, the server version and .apk joined together, e.g. id yoga
			// with version 3 gives yoga3.apk under APK_ROOTP_PATH.
			mClintPath=APK_ROOTP_PATH+mDownloadTaskId+mServerVc+".apk";
			String url=getUrl(filedir,mDownloadTaskId+mServerVc+".apk");
			boolean isDownloadSucess= download(this.mDownloadTaskId,url,mDownloadTaskId+mServerVc+".apk");
				if(isDownloadSucess)
				{
					state=0;
					try {
						// 检查下载的文件是否为有效的压缩包
						ZipInputStream zipStream = new ZipInputStream(new FileInputStream(this.mClintPath));
						// The download counts as complete only if the file has at least one zip
						// entry; a file that cannot be read leaves the state at 0.
						if(zipStream.getNextEntry()!=null)
							state=1;
					} catch (Exception e) {
					}
				}
				else
				{
					state=0;
				}
		}
		return state;
	}
	public String getUrl(String filedir,String clientPath){
		String url = null;
		try {
			URL urls = null;
			// A comma-separated value is treated as a list of mirrors. Each HEAD request asks for
			// the bytes after the local file's size, e.g. a 2048-byte partial file sends Range
			// bytes=2048-. A 404 moves i on and recurses, and because i and links are fields, the
			// index carries over between calls. A single URL is only checked for syntax.
			if (filedir != null && filedir.contains(",")) {
				links = filedir.split(",");
				if (i < links.length) {
					urls = new URL(links[i]);
				}
				long clintLength = getClintFileSize(clientPath);
				mConnection = (HttpURLConnection) urls.openConnection();
				mConnection.setRequestMethod("HEAD");
				mConnection.setRequestProperty("Range", "bytes=" + clintLength + "-");
				int status = mConnection.getResponseCode();
				if (status == 404) {
					if (filedir != null && filedir.contains(",")) {
						if (i < links.length) {
							i++;
							url = getUrl(filedir, clientPath);
						}
					}
				}
				else {
					Log.i("serverLength===", links[i]+"");
					url = links[i];
				}
			} else {
				URL filedir1 = new URL(filedir);
				url = filedir;
			}
		} catch (Exception e) {
			e.printStackTrace();
			try {
				// Any exception, including stepping past the last mirror, falls back to the first
				// mirror, or to an empty string if links cannot be read.
				url = links[0];
			} catch (Exception e1) {
				e1.printStackTrace();
				url = "";
			}
		}
		return url;
	}
	public void cancal() {
		/**
		 * 结束该下载，并终止服务器配置文件的更新任务
		 */
		super.cancal();
		BgkTaskMange bgkTaskMange=BgkTaskMange.getInstance();
		AsyncCommend asyncCommend = new AsyncCommend(){
			@Override
			public void asyncCommend() {
				ServerRootURLConfigure serverRootURLConfigurer = ServerRootURLConfigure.getServerRootURLConfigure(mContext);
				serverRootURLConfigurer.cancalUpdateServerConfigure();
			}
		};
		bgkTaskMange.cancalExecute(asyncCommend);
	}
}
