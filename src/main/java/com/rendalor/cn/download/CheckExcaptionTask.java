/*
 * Variant of the download worker that selects rows whose state is 10, the state the base class
 * writes when it claims a row, rather than 9 or 8, highest priority first. It builds each task
 * from the class name stored in the row instead of a fixed class, and it is then run by the
 * inherited run() loop.
 */
package com.rendalor.cn.download;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import java.lang.reflect.Constructor;

public class CheckExcaptionTask extends DownLoadRunable {
	public CheckExcaptionTask(Context context) {
		super(context);
	}

	@Override
	protected BasicDownload getNextExcuteTask() {
		
		synchronized (BasicDownload.class) {// 保证同一时刻只能有一个完成端口对表进行操作
			BasicDownload mNextbasicDownload = null;
			Cursor cursor = BasicDownload.getSqlite(mContext).query(BasicDownload.DownloadTable.TB_NAME, new String[] {
					BasicDownload.DownloadTable.TASKID, BasicDownload.DownloadTable.TASKURL, BasicDownload.DownloadTable.PRIORITY, BasicDownload.DownloadTable.SERVER_VC, BasicDownload.DownloadTable.TASKSTATE,
					BasicDownload.DownloadTable.CLASS }, BasicDownload.DownloadTable.TASKSTATE + "=?",
					new String[] { "10" }, null, null, BasicDownload.DownloadTable.PRIORITY + " desc");
			// Only the highest-priority row is used. A failure while building the task is only
			// logged, so null can come back even when a row matched, and run() treats null as the
			// end of work.
			if (cursor.moveToFirst()) {
				try {
					Log.d("class", cursor.getString(5));
					// Column 5 must name a class that has a constructor taking a Context.
					Class<?> classType = Class.forName(cursor.getString(5));
					Constructor<?> cons = classType.getDeclaredConstructor(new Class[] { Context.class });
					mNextbasicDownload = (BasicDownload) cons.newInstance(new Object[] { mContext });
					Log.d("download", "反射实例化成功");
					mNextbasicDownload.mDownloadTaskId = cursor.getString(0);
					mNextbasicDownload.mUrl = cursor.getString(1);
					mNextbasicDownload.mPriority = cursor.getInt(2);
					mNextbasicDownload.mServerVc = cursor.getInt(3);
					// Writes the same state 10 again, whereas the base class moves a row from 9 or
					// 8 to 10.
					mNextbasicDownload.updataTaskState(10);
					Log.d("download", mNextbasicDownload.mDownloadTaskId + " state= " + cursor.getString(4));

				} catch (Exception e) {
					e.printStackTrace();
					Log.d("download", "反射调用异常==" + e.getMessage());
				}
			} else {
				// Unlike the base class, an empty result does not call updataTaskState(-1, ...).
				mNextbasicDownload = null;
			}

			cursor.close();

			return mNextbasicDownload;
		}
	}
}
