/*
 * Runs download work in the background and stops itself once the download table shows no active
 * downloads. Each start command runs executeCheck. When nothing is running, it queues a
 * CheckExcaptionTask, then tops the DownLoadRunable count up to two on one shared single-thread
 * executor and finally triggers the listener's stateChange. The listener, registered with
 * BasicDownload in onCreate and removed in onDestroy, queries the download table under the
 * DownLoadRunable.class lock and decides whether the service stays alive. executeCheck takes the
 * same lock.
 */
package com.rendalor.net.tool;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.widget.RemoteViews;

import com.rendalor.h2.ui.FrameworkActivity;
import com.rendalor.cn.R;
import com.rendalor.cn.download.BasicDownload;
import com.rendalor.cn.download.CheckExcaptionTask;
import com.rendalor.cn.download.DownLoadRunable;
import com.rendalor.cn.module.music.BackMusicLocalActivity;
import com.tools.RendaLorTools;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class YogaResDownLoadService extends Service {
	/**
	 * A single worker thread runs the queued tasks one at a time in submission order; being
	 * static, the queue outlives any one service instance.
	 */
	public static final Executor THREAD_POOL_EXECUTOR = Executors.newSingleThreadExecutor();

	/**
	 * Created in onCreate; the same instance must be passed to unRegisterDownloadListner in
	 * onDestroy.
	 */
	BasicDownload.DownloadListner mDownloadListner;

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		executeCheck();
		// Returns the superclass's restart mode.
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onCreate() {
		// Must run before registration, otherwise a null listener would be registered.
		initDownloadListner();
		BasicDownload.registerDownloadListner(mDownloadListner);
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		BasicDownload.unRegisterDownloadListner(mDownloadListner);
		super.onDestroy();
	}

	private void initDownloadListner() {
		mDownloadListner = new BasicDownload.DownloadListner() {

			NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			Handler mHandler = new Handler();
			// One id is shared by both notification methods and by cancel, so each new
			// notification replaces the previous one.
			int NOTIFYID = 56797;
			// Install notification is shown at most once per listener, that is, once per service
			// creation.
			private boolean mIsSendNotifi = true;

			@Override
			public void stateChange(final String packagename, final int taskstate, final int... progress) {
				// 不保证是主线程
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						// Checks run in order: an active download keeps the service running.
						// Pending installs stop it but leave the notification. Only when neither
						// exists is the notification cancelled too.
						if (isHaveDownloadTask()) {
							Log.d("Notification", "有下载任务");
						} else if (isHaveInstallTask()) {
							Log.d("Notification", "有安装任务");
							stopSelf();

						} else {
							Log.d("Notification", "没有任务了");
							manager.cancel(NOTIFYID);
							stopSelf();
						}

					}
				});

			}

			@Override
			public void download(String packagename, int totalSize, int downloadSize) {

			}

			// Shows getSystemCurrentTime from index 11 onward. Tapping opens the music activity
			// when the first active music row matches, otherwise FrameworkActivity with position 0
			// and child_position 1.
			public void sendDownTaskNotification() {
				Notification notification = new Notification();
				notification.icon = R.drawable.ic_launcher;
				notification.contentView = new RemoteViews(getPackageName(), R.layout.notify_layout);
				notification.contentView.setTextViewText(R.id.notify_title, getString(R.string.notification_download_title));
				notification.contentView.setTextViewText(R.id.notify_content, getString(R.string.notification_download_content));
				notification.contentView.setTextViewText(R.id.notify_time, RendaLorTools.getSystemCurrentTime().substring(11));
				notification.flags = Notification.FLAG_AUTO_CANCEL;
				Intent intent = null;
				if (isHaveMusicDownloadTask()) {
					intent = new Intent(YogaResDownLoadService.this, BackMusicLocalActivity.class);
				} else {
					intent = new Intent(YogaResDownLoadService.this, FrameworkActivity.class);
					intent.putExtra("position", 0);
					intent.putExtra("child_position", 1);
				}

				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// Request code 0 with FLAG_UPDATE_CURRENT makes repeated notifications reuse one
				// PendingIntent and update its extras.
				notification.contentIntent = PendingIntent.getActivity(YogaResDownLoadService.this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
				manager.notify(NOTIFYID, notification);
			}

			public void sendInstallTaskNotification() {
				if (mIsSendNotifi) {
					Notification notification = new Notification();
					notification.icon = R.drawable.ic_launcher;
					notification.contentView = new RemoteViews(getPackageName(), R.layout.notify_layout);
					notification.contentView.setTextViewText(R.id.notify_title, getString(R.string.notification_install_title));
					notification.contentView.setTextViewText(R.id.notify_content, getString(R.string.notification_download_content));
					notification.contentView.setTextViewText(R.id.notify_time, RendaLorTools.getSystemCurrentTime().substring(11));
					notification.flags = Notification.FLAG_AUTO_CANCEL;
					Intent intent = null;
					if (isHaveMusicInstallTask()) {
						intent = new Intent(YogaResDownLoadService.this, BackMusicLocalActivity.class);
					} else {
						intent = new Intent(YogaResDownLoadService.this, FrameworkActivity.class);
						intent.putExtra("position", 0);
						intent.putExtra("child_position", 1);
					}
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

					notification.contentIntent = PendingIntent.getActivity(YogaResDownLoadService.this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
					manager.notify(NOTIFYID, notification);
					mIsSendNotifi = false;
				}

			}

			public boolean isHaveDownloadTask() {
				synchronized (DownLoadRunable.class) {
					boolean result = false;
					// Counts rows whose state is 9, 8 or 10; any such row means downloading is
					// still going on.
					Cursor cursor = BasicDownload.getSqlite(YogaResDownLoadService.this).query(
							BasicDownload.DownloadTable.TB_NAME,
							new String[] { BasicDownload.DownloadTable.TASKID },
							BasicDownload.DownloadTable.TASKSTATE + "=? or " + BasicDownload.DownloadTable.TASKSTATE + "=? or "
									+ BasicDownload.DownloadTable.TASKSTATE + "=?", new String[] { "9", "8", "10" }, null, null, null);

					if (cursor.getCount() > 0) {
						result = true;
					}
					cursor.close();
					return result;
				}

			}

			public boolean isHaveMusicDownloadTask() {
				synchronized (DownLoadRunable.class) {
					boolean result = false;
					Cursor cursor = BasicDownload.getSqlite(YogaResDownLoadService.this).query(
							BasicDownload.DownloadTable.TB_NAME,
							new String[] { BasicDownload.DownloadTable.TASKID },
							BasicDownload.DownloadTable.TASKSTATE + "=?", new String[] { "10" }, null, null, null);
					// Only the first returned row is inspected. If it is another package while a
					// later row is a music package, the result is still false.
					if (cursor.moveToFirst()) {
						Log.i("isHaveDownloadTask", "isHaveDownloadTask" + cursor.getString(0));
						if (cursor.getString(0).equals("com.rendalor.bm.innernature")
								|| cursor.getString(0).equals("com.rendalor.bm.meditation")
								|| cursor.getString(0).equals("com.rendalor.bm.defult")) {
							result = true;
						}

					}
					cursor.close();
					return result;
				}

			}

			public boolean isHaveInstallTask() {
				synchronized (DownLoadRunable.class) {
					boolean result = false;
					// Any row in state 5 counts as a pending install.
					Cursor cursor = BasicDownload.getSqlite(YogaResDownLoadService.this).query(
							BasicDownload.DownloadTable.TB_NAME,
							new String[] { BasicDownload.DownloadTable.TASKID },
							BasicDownload.DownloadTable.TASKSTATE + "=? ", new String[] { "5" }, null, null, null);
					if (cursor.getCount() > 0) {
						result = true;
					}
					cursor.close();
					return result;
				}

			}

			public boolean isHaveMusicInstallTask() {
				synchronized (DownLoadRunable.class) {
					boolean result = false;
					Cursor cursor = BasicDownload.getSqlite(YogaResDownLoadService.this).query(
							BasicDownload.DownloadTable.TB_NAME,
							new String[] { BasicDownload.DownloadTable.TASKID },
							BasicDownload.DownloadTable.TASKSTATE + "=? ", new String[] { "5" }, null, null, null);
					// Same first-row check as isHaveMusicDownloadTask, applied to rows in state 5.
					if (cursor.moveToFirst()) {
						Log.i("isHaveMusicInstallTask", "isHaveMusicInstallTask" + cursor.getString(0));
						if (cursor.getString(0).equals("com.rendalor.bm.innernature")
								|| cursor.getString(0).equals("com.rendalor.bm.meditation")
								|| cursor.getString(0).equals("com.rendalor.bm.defult")) {
							result = true;
						}

					}
					cursor.close();
					return result;
				}

			}

		};
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Binding is not supported; the service is only started.
		return null;
	}

	protected void executeCheck() {
		synchronized (DownLoadRunable.class) {
			// Counted under the lock so that other holders of the lock cannot change the running
			// list between the count and the submissions.
			int count = DownLoadRunable.getAllRunningList().size();
			if (count < 1) {
				// Check task is queued only when no download runnable is running.
				THREAD_POOL_EXECUTOR.execute(new CheckExcaptionTask(YogaResDownLoadService.this));
			}
			// keep up to two download runnables queued
			for (int i = 0; i + count < 2; i++) {
				// With count 0, two runnables are queued; with count 1, one; with count 2 or more,
				// none.
				THREAD_POOL_EXECUTOR.execute(new DownLoadRunable(YogaResDownLoadService.this));
				Log.d("executeCheck", "添加下载线程");
			}
		}
		// Dummy arguments just force the listener to re-check the table and stop the service if
		// nothing is left.
		mDownloadListner.stateChange("", -1, 0);
	}

}
