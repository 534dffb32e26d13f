/*
 * Downloads a recommended APK straight from a stored URL and shows progress in status-bar
 * notification 111. The full constructor only writes the task row with URL, priority, version,
 * source and state -4. The context-only constructor registers a listener for callbacks matching
 * mDownloadTaskId. It redraws the notification on progress, removes it and unregisters on pending,
 * failure, cancel or completion, and also opens the APK on completion. downloading() makes one
 * attempt, then stores and posts its outcome.
 */
package com.download.tooles;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Message;
import android.util.Log;
import android.widget.RemoteViews;

import com.rendalor.cn.R;

import java.io.File;

public class DownloadRecommendApp extends BasicDownload {

	DownloadListner mDownloadListner;
	NotificationManager mNotificationManager;
	/**
	 * Source label shown before the downloading text. getNotifi reloads it from the FROM column
	 * when the notification is first built.
	 */
	String mFrom;

	public DownloadRecommendApp(Context context) {
		super(context);
		mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
		setUpdateProgress();
	}

	public DownloadRecommendApp(Context context, String id, String url, int priority, int versionCode, String from) {
		super(context);
		mDownloadTaskId = id;
		mPriority = priority;
		mUrl = url;
		mServerVc = versionCode;
		mFrom = from;
		addAutoDownload();
	}

	private void setUpdateProgress() {
		mDownloadListner = new DownloadListner() {

			@Override
			public void prepare(String taskid, int progress, int total) {
				if (taskid.equals(mDownloadTaskId)) {

				}
			}

			@Override
			public void pending(String url) {
				if (url.equals(mDownloadTaskId)) {
					mNotificationManager.cancel(111);
					unRegisterDownloadListner(mDownloadListner);
				}
			}

			@Override
			public void failed(String taskid, int failedEx) {
				if (taskid.equals(mDownloadTaskId)) {
					mNotificationManager.cancel(111);
					unRegisterDownloadListner(mDownloadListner);
				}
			}

			@Override
			public void download(String taskid, int progress, int total) {
				Log.d("download", taskid + "  progress =" + progress + "  length " + total + " ==>  "
						+ mDownloadTaskId);
				if (taskid.equals(mDownloadTaskId)) {
					onPostProgressUpdate(getNotifi(), progress, total);
				}
			}
			// Counts progress callbacks so that only every 100th one redraws the notification.
			int count = 0;

			private Notification getNotifi() {
				// Built once, on the first matching progress callback, then reused. All later
				// redraws change this same object's RemoteViews.
				if (mNotifi == null) {
					Cursor cursor = getSqlite(mContext).query(DownloadTable.TB_NAME, new String[]{DownloadTable.FROM}, DownloadTable.TASKID+"=?", new String[]{mDownloadTaskId}, null, null, null);
					if(cursor.moveToFirst()){
						mFrom = cursor.getString(0);
					}
					cursor.close();
					mNotifi = new Notification();
					mNotifi.icon = R.drawable.recommend_download;
					mNotifi.flags |= Notification.FLAG_AUTO_CANCEL;
					PendingIntent contentIntent = PendingIntent.getActivity(mContext, 0, new Intent(),
							PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
					mNotifi.contentIntent = contentIntent;
					mNotifi.contentView = new RemoteViews(mContext.getPackageName(), R.layout.notif_content_recommend);
					mNotifi.contentView.setTextViewText(R.id.content_view_text1, mFrom
							+ mContext.getResources().getString(R.string.downloading));
				}
				return mNotifi;
			}

			@Override
			public void complate(String url, String path) {
				Log.d("download", url + "下载完成" + path);
				if (url.equals(mDownloadTaskId)) {
					mNotificationManager.cancel(111);
					unRegisterDownloadListner(mDownloadListner);
					openApkFile(new File(path));
				}
			}

			@Override
			public void cancal(String url) {
				if (url.equals(mDownloadTaskId)) {
					mNotificationManager.cancel(111);
					unRegisterDownloadListner(mDownloadListner);
				}
			}

			Notification mNotifi;

			/**
			 * 每100次进度回调更新一次通知栏进度
			 */
			public void onPostProgressUpdate(Notification notif, int progrogress, int total) {
				// Locks on a string literal, which Java interns, so every instance in the process
				// shares this one lock.
				synchronized ("onPostProgressUpdate") {
					// Redraws on callbacks 0, 100, 200 and so on. position is a percent; for
					// example, 300 of 1200 bytes gives 25.
					if (count % 100 == 0) {
						Log.d(
								"notify",
								this + " " + mDownloadTaskId + "onPostProgressUpdate  count=  " + count + " "
										+ System.currentTimeMillis());
						int position = (int) (progrogress * 1.0f / total * 100);
						notif.contentView.setTextViewText(R.id.content_view_text1, mFrom
								+ mContext.getResources().getString(R.string.downloading) + " " + position + "%");
						notif.contentView.setProgressBar(R.id.content_view_progress, 100, position, false);
						mNotificationManager.notify(111, notif);
					}
					count++;
				}
			}
		};
		registerDownloadListner(mDownloadListner);
	}

	/**
	 * Writes the full task row with state -4. replaceOrThrow replaces any row that conflicts under
	 * the table's constraints and throws on error.
	 */
	private void addAutoDownload() {
		ContentValues cv = new ContentValues();
		cv.put(DownloadTable.CLASS, getClass().getName());
		cv.put(DownloadTable.TASKURL, mUrl);
		cv.put(DownloadTable.PRIORITY, mPriority);
		cv.put(DownloadTable.SERVER_VC, mServerVc);
		cv.put(DownloadTable.FROM, mFrom);
		cv.put(DownloadTable.TASKID, mDownloadTaskId);
		cv.put(DownloadTable.TASKSTATE, -4);
		getSqlite(mContext).replaceOrThrow(DownloadTable.TB_NAME, null, cv);
	}

	@Override
	public void downloading() {
		// One attempt with no retry; the file name is the id plus the version, as in the stored
		// row.
		boolean status = download(mDownloadTaskId, mUrl, mDownloadTaskId + mServerVc + ".apk");
		Message msg = mProgressHandler.obtainMessage();
		msg.obj = mDownloadTaskId;
		// Cancel and suspend states take precedence over the download result; only a true result
		// with neither state reports success.
		if (mDownloadState == -3) {
			msg.what = -3;
			updataTaskState(-3);
			Log.d("download", "下载任务取消");
		} else if (mDownloadState == -5) {
			msg.what = -5;
			updataTaskState(-5);
			Log.d("download", "下载任务挂起");
		} else if (!status) {
			msg.what = -1;
			updataTaskState(-1);
			Log.d("download", "下载任务失败");
		} else {
			msg.what = 1;
			updataTaskState(1);
			msg.obj = mDownloadTaskId;
			msg.arg1 = mServerVc;
			Log.d("download", "下载任务完成");
		}
		mProgressHandler.sendMessage(msg);
	}
}
