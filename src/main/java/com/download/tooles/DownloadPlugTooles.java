/*
 * Downloads an APK for one task id, keeps its state in the download table and reports through
 * mProgressHandler messages. The context-only constructor shows a progress dialog and registers a
 * listener. That listener turns callbacks for mDownloadTaskId into dialog text, an error alert or
 * opening the finished file. The id constructor only records the task with state -4. downloading()
 * first calls dodownload(). While mDownloadState stays -2, it walks the plug root URLs, refreshing
 * the server configuration at most once, loading SessionUrl.xml into the table and retrying; the
 * final state is both stored and posted.
 */
package com.download.tooles;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Message;
import android.util.Log;
import android.util.Xml;

import com.rendalor.cn.R;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;

import org.xmlpull.v1.XmlPullParser;

public class DownloadPlugTooles extends BasicDownload {

	/**
	 * Created in initProgressDialog and kept so the cancel paths can unregister this same
	 * instance.
	 */
	private DownloadListner mDownloadListner;
	/**
	 * Set to null once cancelled or after a failure; every listener callback checks for null
	 * before using it.
	 */
	ProgressDialog mProgressDialog;

	public DownloadPlugTooles(Context context) {
		super(context);
		initProgressDialog();
	}

	/**
	 * Records a task without any dialog, with priority fixed at 10. An existing row for the id
	 * only has its state reset to -4. A missing row is inserted with this class name, priority, id
	 * and state -4.
	 */
	public DownloadPlugTooles(Context context, String id) {
		super(context);
		mDownloadTaskId = id;
		mPriority = 10;
		Log.d("download","mDownloadTaskId="+mDownloadTaskId);
		Cursor cursor = getSqlite(context).query(DownloadTable.TB_NAME,
				new String[] { DownloadTable.TASKSTATE }, DownloadTable.TASKID
						+ "=?", new String[] { mDownloadTaskId }, null, null,
				null);
		if (cursor.moveToFirst()) {
			updataTaskState(-4);
		} else {
			ContentValues cv = new ContentValues();
			cv.put(DownloadTable.CLASS, getClass().getName());
			cv.put(DownloadTable.PRIORITY, mPriority);
			cv.put(DownloadTable.TASKID, mDownloadTaskId);
			cv.put(DownloadTable.TASKSTATE, -4);
			// replaceOrThrow throws on a database error instead of returning -1.
			getSqlite(mContext).replaceOrThrow(DownloadTable.TB_NAME, null, cv);
		}
		cursor.close();
	}

	/**
	 * Shows the dialog before registering the listener. Outside touches are ignored, so cancelling
	 * the dialog some other way cancels the whole download and unregisters the listener.
	 */
	private void initProgressDialog() {
		mProgressDialog = new ProgressDialog(mContext);
		mProgressDialog.setCanceledOnTouchOutside(false);
		mProgressDialog.setMessage(mContext.getResources().getString(
				R.string.analytics_url));
		mProgressDialog
				.setOnCancelListener(new DialogInterface.OnCancelListener() {

					@Override
					public void onCancel(DialogInterface dialog) {
						// Nulled first, so callbacks that arrive later skip the dialog.
						mProgressDialog = null;
						cancal();
						unRegisterDownloadListner(mDownloadListner);
					}
				});
		mDownloadListner = new DownloadListner() {
			Dialog mDialog;
			DecimalFormat mDf = new DecimalFormat("##.##");
			// Throttle state for download(): the bytes and time at the last dialog update. The
			// clock starts when the listener is built, so the first speed text appears at least 3
			// seconds later.
			long mPrevProgress = 0;
			long mPrevTime = System.currentTimeMillis();

			@Override
			public void prepare(String url, int progress, int total) {
				if (url.equals(mDownloadTaskId)) {
					if (mProgressDialog != null) {
						String mess = mContext.getResources().getString(
								R.string.analytics_url);
						// When progress equals a total below 1 there is no usable length, so only
						// the base text is shown. Otherwise the percent is progress/total; for
						// example, 512 of 2048 gives 25%.
						if (progress == total && total < 1) {
							mProgressDialog.setMessage(mess);
						} else {
							mProgressDialog.setMessage(mess
									+ (int) (progress * 1.0f / total * 100) + "%");
						}
					}
				}
			}

			@Override
			public void pending(String url) {
				if (url.equals(mDownloadTaskId)) {

				}
			}

			@Override
			public void failed(String url, int failedEx) {
				if (url.equals(mDownloadTaskId)) {
					Log.d("faild", "取消进度条");
					try {
						if (mProgressDialog != null) {
							mProgressDialog.cancel();
							mProgressDialog = null;
						}
					} catch (Exception e) {
					}
					Log.d("faild", "取消进度条成功");
					// Only one alert at a time: while mDialog is set, later failures open nothing
					// new.
					if (mDialog == null) {
						AlertDialog.Builder builder = new AlertDialog.Builder(
								mContext);
						builder.setIcon(android.R.drawable.stat_sys_warning)
								.setCancelable(false)
								.setNegativeButton(R.string.ok,
										new DialogInterface.OnClickListener() {

											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {

											}
										});
						// -2 picks the network-error texts; any other code shows the storage-error
						// texts.
						if (failedEx == -2) {
							builder.setTitle(R.string.net_loading_error);
							builder.setMessage(R.string.net_check);
						} else {
							builder.setTitle(R.string.sd_error);
							builder.setMessage(R.string.sd_error_message);
						}
						mDialog = builder.show();
						mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

							@Override
							public void onCancel(DialogInterface dialog) {
								mDialog = null;
							}
						});
					}
				}
			}

			@Override
			public void download(String url, int progress, int total) {
				if (url.equals(mDownloadTaskId)) {
					if (progress == total && total < 1) {
						return;
					}
					// The first callback seeds the baseline, so the first speed counts only bytes
					// seen since then.
					if (mPrevProgress == 0) {
						mPrevProgress = progress;
					}
					if (System.currentTimeMillis() - mPrevTime > 3000) {
						if (mProgressDialog != null) {
							mDf.applyPattern("0.00");
							String mess = mContext.getResources().getString(
									R.string.dowonloadInfo);
							// Speed is bytes since the last update divided by elapsed seconds. For
							// example, going from 1,048,576 to 4,194,304 bytes in 3.5 s gives
							// 898,779 B/s, shown as 877.71kb/s next to 4.00MB.
							float per = (progress * 1.0f - mPrevProgress * 1.0f)
									/ ((System.currentTimeMillis() - mPrevTime) / 1000.0f);
							mPrevProgress = progress;
							mPrevTime = System.currentTimeMillis();
							String info = mDf.format(progress / 1024f / 1024f)
									+ "MB/" + mDf.format(total / 1024f / 1024f)
									+ "MB";
							// %p% receives the size text and %k% the speed; a template without
							// these markers is shown unchanged.
							mess = mess.replace("%p%", info);
							String speed = mDf.format(per / 1024f) + "kb/s";
							mess = mess.replace("%k%", speed);
							mProgressDialog.setMessage(mess);
							System.gc();
						}
					}
				}
			}

			@Override
			public void complate(String url, String path) {
				if (url.equals(mDownloadTaskId)) {
					if (mProgressDialog != null) {
						mProgressDialog.dismiss();
					}
					openApkFile(new File(path));
				}
			}

			@Override
			public void cancal(String url) {

			}

		};
		mProgressDialog.show();
		registerDownloadListner(mDownloadListner);
	}

	@Override
	public void downloading() {
		Log.d("download", "获取服务器配置文件");
		// The URL list is read before the first attempt and is only read again after a successful
		// configuration refresh.
		String[] urls = ServerRootURLConfigure
				.getServerRootURLConfigure(mContext).getPlugsRootURLs();
		int state = dodownload();
		Log.d("download", "执行下载结果>> state="+state);
		Message msg;
		boolean refreshed = false;
		for (int i = 0; i < urls.length; i++) {
			Log.d("download", " dodownload url = " + i + " url=" + urls[i]
					+ " state=" + state+" mDownloadState="+mDownloadState);
			// Retries continue only while the last attempt failed and mDownloadState is still -2;
			// success or any other state ends the loop.
			if (state == 1 || mDownloadState != -2) {
				break;
			}
			// Posts a -4 message with progress 0 of 1 for the task before each retry.
			msg = mProgressHandler.obtainMessage();
			msg.what = -4;
			msg.arg1 = 0;
			msg.arg2 = 1;
			msg.obj = mDownloadTaskId;
			mProgressHandler.sendMessage(msg);
			// refreshed allows one successful configuration refresh per call. After it, this pass
			// uses the first URL of the new list, and the loop's i++ then moves to the second.
			boolean b = !refreshed && ServerRootURLConfigure
					.getServerRootURLConfigure(mContext)
					.updateSeverConfigure();
			if (b) {
				Log.d("download", "刷新服务器配置");
				refreshed = true;
				i = 0;
				urls = ServerRootURLConfigure.getServerRootURLConfigure(
						mContext).getPlugsRootURLs();
			}
			// A failed table update, including one refused because the state left -2, sets
			// mFailedEx to -2 and stops retrying. The outcome is then failure unless the state
			// became cancel or suspend.
			if (updateDownloadTable(urls[i])) {
				Log.d("download", urls[i]+"更新成功");
				state = dodownload();
				Log.d("download", "重新下载结果="+state);
			} else {
				mFailedEx = -2;
				break;
			}
		}
		msg = mProgressHandler.obtainMessage();
		msg.obj = mDownloadTaskId;
		// Cancel (-3) and suspend (-5) take precedence over the download result. Only a 1 from
		// dodownload reports success, with mServerVc carried in arg1.
		if (mDownloadState == -3) {
			msg.what = -3;
			updataTaskState(-3);
			Log.d("download", "下载任务取消");
		} else if (mDownloadState == -5) {
			msg.what = -5;
			updataTaskState(-5);
			Log.d("download", "下载任务挂起");
		} else if (state != 1) {
			msg.what = -1;
			updataTaskState(-1);
			Log.d("download", "下载任务失败");
		} else {
			msg.what = 1;
			msg.arg1 = mServerVc;
			updataTaskState(1);
			Log.d("download", "下载任务完成");
		}
		mProgressHandler.sendMessage(msg);
	}

	/**
	 * 连接互联网下载apk
	 * 
	 * @return 1 下载成功, 0 下载失败或任务已取消/挂起, -1 无任务记录
	 */
	private int dodownload() {
		if (mDownloadState == -5 || mDownloadState == -3) {
			return 0;
		}
		int status;
		Cursor cursor = getSqlite(mContext).query(DownloadTable.TB_NAME, new String[] {
				DownloadTable.TASKURL, DownloadTable.SERVER_VC },
				DownloadTable.TASKID + "=?",
				new String[] { mDownloadTaskId }, null, null, null);
		if (cursor.moveToFirst()) {
			mServerVc = cursor.getInt(1);
			String url = cursor.getString(0);
			cursor.close();
			// Called with the id and server version before every attempt.
			clearJunkfiles(mDownloadTaskId, mServerVc);
			// The file name is the id followed by the server version; for example, id abc with
			// version 7 gives abc7.apk. mClintPath uses the same name under a fixed sdcard folder.
			mClintPath  = "/sdcard/.rendalorCN2/APKS/"+mDownloadTaskId + mServerVc + ".apk";
			status = download(mDownloadTaskId, url, mDownloadTaskId
					+ mServerVc + ".apk")?1:0;
		}else{
			status = -1;
		}
		return status;
	}
	/**
	 * Saves a URL's body to the private file SessionUrl.xml, then copies each SessionUrl element's
	 * attributes into the download table. Returns false if mDownloadState is not -2 or on any
	 * exception; rows already replaced stay in place.
	 */
	private boolean updateDownloadTable(String url) {
		if (mDownloadState != -2) {
			return false;
		}
		Log.d("download", "适配文件下载开始 ");
		try {
			mConnection = (HttpURLConnection) new URL(url).openConnection();
			InputStream input = mConnection.getInputStream();
			BufferedInputStream bis = new BufferedInputStream(input);
			OutputStream output = mContext.openFileOutput("SessionUrl.xml",
					Context.MODE_PRIVATE);
			// getContentLength gives -1 when no length is sent; that value is passed on as arg2
			// unchanged.
			long total = mConnection.getContentLength();
			long progress = 0;
			byte[] b = new byte[1024];
			int offset = 0;
			while ((offset = bis.read(b)) != -1) {
				output.write(b, 0, offset);
				progress += offset;
				// Each read of up to 1024 bytes posts a -4 message with the bytes so far and the
				// total.
				Message msg = mProgressHandler.obtainMessage();
				msg.what = -4;
				msg.arg1 = (int) progress;
				msg.arg2 = (int) total;
				msg.obj = mDownloadTaskId;
				mProgressHandler.sendMessage(msg);
				Log.d("download", "offset=" + offset);
			}
			output.flush();
			bis.close();
			input.close();
			output.close();
			mConnection.disconnect();
			Log.d("download", "适配文件下载结束 ");
			input = mContext.openFileInput("SessionUrl.xml");
			XmlPullParser pullParser = Xml.newPullParser();
			pullParser.setInput(input, "utf-8");
			int eventType = pullParser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_TAG:
					Log.d("download", pullParser.getName());
					if (pullParser.getName().equals("SessionUrl")) {
						ContentValues contentValues = new ContentValues();
						// Attribute names are used directly as column names, so each must match a
						// table column. Otherwise replaceOrThrow throws and the method returns
						// false.
						for (int i = 0; i < pullParser.getAttributeCount(); i++) {
							contentValues.put(pullParser.getAttributeName(i),
									pullParser.getAttributeValue(i));
							System.out.println(pullParser.getAttributeName(i)
									+ pullParser.getAttributeValue(i));
						}
						// Priority and class are set after the attributes, so they override any
						// attributes with the same names.
						contentValues.put(DownloadTable.PRIORITY, 10);
						contentValues.put(DownloadTable.CLASS, getClass()
								.getName());
						getSqlite(mContext).replaceOrThrow(
								DownloadTable.TB_NAME, null, contentValues);
					}
					break;
				}
				eventType = pullParser.next();
			}
			input.close();
		} catch (Exception e) {
			Log.d("download", "适配文件下载取消 ");
			return false;
		}
		return true;
	}

	/**
	 * Besides the base cancel, stops any running server-configuration refresh and detaches the
	 * dialog listener.
	 */
	@Override
	public void cancal() {
		super.cancal();
		ServerRootURLConfigure.getServerRootURLConfigure(mContext)
				.cancalUpdateServerConfigure();
		if (mDownloadListner != null) {
			unRegisterDownloadListner(mDownloadListner);
		}
	}

}
