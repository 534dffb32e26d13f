/*
 * Drives the per-row download control for a training plan. Each DownLoadItem binds a circular
 * progress bar and a percentage label, listens to BasicDownload for progress and state events, and
 * turns taps into a login redirect, a VIP prompt, a network check, a title-file fetch, starting or
 * pausing the download, or unzipping. State is looked up off the UI thread through SessionManage
 * and BasicDownload.getTaskDetail, then painted back on the UI thread by updateViewState. Items
 * enter the outer map keyed by task id when reset runs, and release unregisters those items.
 * Unzips are serialized by the global Yoga.isZiping flag.
 */
package com.rendalor.net.view;

import android.app.Activity;
import android.content.Intent;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.Yoga;
import com.rendalor.cn.login.MemberManager;
import com.rendalor.cn.netrequest.ReportsErrorTask;
import com.rendalor.cn.netrequest.StringXmlTask;
import com.rendalor.cn.stat.Stat;
import com.rendalor.modle.Dispatch;
import com.rendalor.net.tool.BasicDownload;
import com.rendalor.net.tool.DownloadManager;
import com.rendalor.view.CustomDialog;
import com.rendalor.cn.widget.HoloCircularProgressBar;
import com.fensario.net.FileUtils;
import com.fensario.net.http.Http;
import com.fensario.net.ordinal.ProjIOTask;
import com.fensario.net.ordinal.ProjJSONNetTaskListener;
import com.fensario.net.ordinal.ProjNetTaskListener;
import com.fensario.net.ordinal.ProjProtocolTask;
import com.fensario.net.ordinal.ProjShortTask;
import com.fensario.net.projtask.ProjTaskHandler;
import com.rendalor.cn.manager.SessionManage;
import com.session.fragment.PlanDetailActivity;
import com.session.fragment.SessionStateController;
import com.tools.CommonUtil;
import com.rendalor.cn.download.ZipTool;
import com.user.login.NewLogInActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class PlanDonwLoadUpdate {

	private Activity mActivity;
	private MemberManager mMemberManager;
	/**
	 * Created lazily by the first DownLoadItem constructor and filled by reset. It keeps one item
	 * per task id, so resetting a second item with the same id replaces the first.
	 */
	private HashMap<String, DownLoadItem> mHashMap;

	public PlanDonwLoadUpdate(Activity activity) {
		this.mActivity = activity;
		this.mMemberManager = MemberManager.getInstance();
	}

	/**
	 * Only items that went through reset are in the map. Each one is unregistered from
	 * BasicDownload callbacks, then the map is emptied.
	 */
	public void release() {
		if (mHashMap != null) {
			for (Iterator<Map.Entry<String, DownLoadItem>> iter = mHashMap.entrySet().iterator(); iter.hasNext();) {
				Map.Entry<String, DownLoadItem> entry = iter.next();
				entry.getValue().release();
			}
			mHashMap.clear();
		}

	}

	public void addDownload(String pkg) {
		// Queues the session task under this id with two empty extra arguments. States 4 and 100,
		// and state 300 for user type 2, reach this.
		DownloadManager.getManager(this.mActivity).appentSessionTask(pkg, "", "");
	}

	/**
	 * Cancel only dismisses the dialog. Confirm records stat A154 with from=vip_plan and then
	 * opens the VIP page.
	 */
	public void showVipDialog() {
		CustomDialog customDialog = new CustomDialog(mActivity);
		customDialog.setMessage(mActivity.getString(R.string.hint_plan_vip_msg));
		customDialog.setLeftButton(mActivity.getString(R.string.hint_cancel), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				customDialog.dismiss();
			}
		});
		customDialog.setRightButton(mActivity.getString(R.string.hint_ok), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				customDialog.dismiss();
				Stat.statMap(mActivity, "A154", "from", "vip_plan");
				Dispatch.enterVipPage(mActivity);
			}
		});
	}

	/**
	 * mState holds integer codes from SessionManage or from the BasicDownload task detail. The
	 * value 200 is set locally when the resource files are already on disk.
	 */
	public class DownLoadItem implements BasicDownload.DownloadListner {

		private TextView mTvSessionDownload;
		private HoloCircularProgressBar mProgressBar;
		private String mSessionid, mTaskId, mPermissions;
		private String mTitleXmlUrl;
		private int mState;
		private BasicDownload.DownLoadInfo mInfo;
		/**
		 * Time of the last progress repaint. download() redraws only when at least 300 ms have
		 * passed since this value, and reset restarts the window.
		 */
		private long mStartDownLoad = System.currentTimeMillis();
		public static final int UNZIP_ONERROR = 2;
		public static final int UNZIP_ONEND = 3;
		/**
		 * A Handler built with no Looper binds to the constructing thread's looper, so posted
		 * callbacks run there rather than on the download thread.
		 */
		private Handler mHandler = new Handler();
		/**
		 * Remaining unzip retries. With 3, an archive is tried up to four times in all before
		 * unzipErr gives up.
		 */
		private int mRetrytimes = 3;

		/*
		 * 文件解压消息处理
		 */
		private Handler unzipHandler = new Handler() {
			// ZipTool reports through this handler, putting the archive path and target folder in
			// the message bundle. Other message codes are ignored.
			@Override
			public void handleMessage(Message msg) {
				String zipFile;
				String folderPath;
				Bundle bundle;
				switch (msg.what) {
				case UNZIP_ONERROR:
					bundle = msg.getData();
					if (bundle != null) {
						zipFile = bundle.getString("zipFile");
						folderPath = bundle.getString("folderPath");
						File file = new File(zipFile);
						unzipErr(file, folderPath);
					}
					break;
				case UNZIP_ONEND:
					bundle = msg.getData();
					if (bundle != null) {
						zipFile = bundle.getString("zipFile");
						folderPath = bundle.getString("folderPath");
						File file = new File(zipFile);
						unzipFinished(file, folderPath);
					}
					break;
				}
			}
		};

		/**
		 * Taps go to the parent of the progress bar. A tap repeated within 1000 ms is ignored.
		 * With no session id the user goes to login. A "pro" plan needs user type 2, otherwise the
		 * VIP dialog shows. reset must run before any tap, since mPermissions is dereferenced
		 * here.
		 */
		public DownLoadItem(View view) {
			this.mProgressBar = (HoloCircularProgressBar) view.findViewById(R.id.progress);
			this.mTvSessionDownload = (TextView) view.findViewById(R.id.tv_session_download);
			((View) mProgressBar.getParent()).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (!CommonUtil.isFastThirdDoubleClick(1000)) {
						if (CommonUtil.isEmpty(mMemberManager.getSid())) {
							Intent intent = new Intent();
							intent.setClass(mActivity, NewLogInActivity.class);
							mActivity.startActivity(intent);
						} else {
							if (mPermissions.equals("pro")) {
								if (mMemberManager.getUserType() != 2) {
									showVipDialog();
								} else {
									initNetWorkInfo();
								}
							} else {
								initNetWorkInfo();
							}

						}
					}

				}
			});
			// Every item receives callbacks for all tasks, so download() compares task ids and
			// stateChange simply re-queries.
			BasicDownload.registerDownloadListner(this);
			if (mHashMap == null) {
				mHashMap = new HashMap<String, PlanDonwLoadUpdate.DownLoadItem>();
			}
		}

		/*
		 * 文件解压完成，成功后消息处理
		 */
		private void unzipFinished(final File file, final String targetDirName) {
			// 将标题文件移动到assets文件夹内
			try {
				// The title file fetched by loadStringXml is moved into the unpacked assets
				// folder, so the title must exist before unzip succeeds. Next the app-package
				// leftovers and the archive are deleted and a sign file is written. Any exception
				// clears Yoga.isZiping so later unzips are not blocked.
				FileUtils.moveFile(SessionStateController.getTitlePath(mSessionid), targetDirName + "/assets/");

				// 删除一些没用文件
				FileUtils.forceDeleteFile(new File(targetDirName + "/res"));
				FileUtils.forceDeleteFile(new File(targetDirName + "/AndroidManifest.xml"));
				FileUtils.forceDeleteFile(new File(targetDirName + "/classes.dex"));
				FileUtils.forceDeleteFile(new File(targetDirName + "/META-INF"));
				FileUtils.forceDeleteFile(new File(targetDirName + "/resources.arsc"));
				// 删除ZIP文件
				FileUtils.forceDeleteFile(file);
				// 创建签名文件
				File filetime = new File(targetDirName + "/sign");
				FileUtils.createFile(filetime);
				// The sign file holds the current time in milliseconds as decimal text.
				String time = System.currentTimeMillis() + "";
				FileOutputStream fo = null;
				try {
					fo = new FileOutputStream(filetime);
					fo.write(time.getBytes());
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (fo != null) {
						try {
							fo.close();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}

				if (mActivity != null) {
					mActivity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (mActivity instanceof PlanDetailActivity) {
								((PlanDetailActivity) mActivity).updateAdapter();
							}
							Yoga.isZiping = false;
						}
					});
				}

			} catch (Exception e) {
				e.printStackTrace();
				Yoga.isZiping = false;
			}
		}

		/*
		 * 文件解压完成，失败消息
		 */
		private void unzipErr(File file, String targetDirName) {
			// The flag is cleared first so that the retry below gets past the guard in unZipFile.
			// The partial resource folder is wiped before each retry. After the last retry the
			// folder and the archive are removed and the task is set to state 4, which the tap
			// handlers treat as "download again".
			Yoga.isZiping = false;
			if (mRetrytimes > 0) {
				mRetrytimes--;
				FileUtils.recursionDeleteFile(new File(SessionStateController.getResourcePath(mSessionid)));
				unZipFile(file, targetDirName);
			} else {
				FileUtils.recursionDeleteFile(new File(SessionStateController.getResourcePath(mSessionid)));
				FileUtils.recursionDeleteFile(file);
				BasicDownload.updataTaskState(4, mTaskId);
				if (mActivity != null) {
					mActivity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (mActivity instanceof PlanDetailActivity) {
								((PlanDetailActivity) mActivity).updateAdapter();
							}
						}
					});
				}
			}
		}

		/**
		 * 解压文件
		 * 
		 * @param file
		 *            压缩文件
		 * @param targetDirName
		 *            目标目录
		 */
		private void unZipFile(final File file, final String targetDirName) {
			// If another unzip is running, this call is dropped, not queued. Extraction runs as a
			// ProjIOTask. A checkFile result of 1 for the target skips extraction and only clears
			// the flag. ZipTool reports back through unzipHandler.
			if (!Yoga.isZiping) {
				Yoga.isZiping = true;
				ProjIOTask task = new ProjIOTask() {
					@Override
					public void run() {
						super.run();

						// 检验目标文件夹状态
						if ((SessionStateController.checkFile(targetDirName, 0)) != 1) {
							ZipTool tool = new ZipTool(unzipHandler, file, targetDirName);
							tool.upZipFile();
						} else {
							Yoga.isZiping = false;
						}
					}
				};
				ProjTaskHandler.getInstance().addTask(task);
			}
		}

		/**
		 * load Title String.xml;
		 */
		public void loadStringXml(final boolean isShowToast) {
			// The response body from mTitleXmlUrl is written as a string to the title path. When
			// isShowToast is true, success continues the tap by running action() on the UI thread,
			// and failure shows a retry toast.
			StringXmlTask task = new StringXmlTask(new ProjNetTaskListener() {

				@Override
				public void onConnectionRecieveData(ProjProtocolTask t, InputStream is, long contentLength) {
					if (is != null) {
						FileOutputStream fo = null;
						try {
							File file = new File(SessionStateController.getTitlePath(mSessionid));
							FileUtils.createFile(file);
							// getBytes uses the platform default charset, which is UTF-8 on
							// Android.
							String content = Http.getString(is);
							fo = new FileOutputStream(file);
							fo.write(content.getBytes());
							if (isShowToast) {
								mActivity.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										action();
									}
								});
							}
						} catch (Exception e) {
							e.printStackTrace();
							// A write failure deletes the half-written title so that isTitleReady
							// does not report it as present, then files an error report of type 3
							// with the device model and the exception text.
							FileUtils.recursionDeleteFile(new File(SessionStateController.getTitlePath(mSessionid)));
							if (isShowToast) {
								mActivity.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										CommonUtil.showToast(mActivity, "下载失败，请重试");
									}
								});
							}
							try {
								String model = android.os.Build.MODEL;
								ReportsErrorTask mReportsErrorTask = new ReportsErrorTask(new ProjJSONNetTaskListener() {

									@Override
									public void onConnectionRecieveData(ProjProtocolTask projProtocolTask, String s, long l) {
									}

									@Override
									public void onConnectionError(ProjProtocolTask projProtocolTask, Exception e) {

									}
								}, 3, "创建下载文件夹失败+" + model + "+" + e.toString());
								ProjTaskHandler.getInstance().addTask(mReportsErrorTask);
							} catch (Exception e2) {
								e2.printStackTrace();
							}
						} finally {
							if (fo != null) {
								try {
									fo.close();
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
					}
				}

				@Override
				public void onConnectionError(ProjProtocolTask t, Exception e) {
					e.printStackTrace();
					if (isShowToast) {
						mActivity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								CommonUtil.showToast(mActivity, "下载失败，请重试");
							}
						});
					}
				}
			}, mTitleXmlUrl);
			ProjTaskHandler.getInstance().addTask(task);

		}

		public void setTitleUrl(String url) {
			this.mTitleXmlUrl = url;
		}

		/**
		 * Readiness means only that the title file exists at the session's title path. Its content
		 * is not checked.
		 */
		public boolean isTitleReady() {
			File file = new File(SessionStateController.getTitlePath(mSessionid));
			if (file != null && file.exists()) {
				return true;
			}
			return false;
		}

		public void release() {
			BasicDownload.unRegisterDownloadListner(this);
		}

		/*
		 * 计划下载
		 */
		public void doPlanDownload() {
			// The title is fetched first when missing, because unzipFinished moves it into the
			// resource folder.
			if (isTitleReady()) {
				doPlanAction();
			} else {
				loadStringXml(true);
			}
		}

		/**
		 * Same mapping as action() except states 8–10, so calling this during an active download
		 * never pauses it. It only refreshes the view.
		 */
		public void doPlanAction() {
			switch (this.mState) {
			case 4:
			case 100:
				addDownload(this.mTaskId);
				break;
			case 5:
				unZipFile(new File(mInfo.mFilePath), SessionStateController.getResourcePath(mSessionid));
				break;
			case 6:
				DownloadManager.getManager(mActivity).startTask(mTaskId);
				break;
			case 7:
				DownloadManager.getManager(mActivity).startTask(mTaskId);
				break;
			case 300:
				MemberManager manager = MemberManager.getInstance();
				if (manager.getUserType() != 2) {
					showVipDialog();
				} else {
					addDownload(this.mTaskId);
				}
				break;
			}
			updateState();
		}

		/**
		 * Tap dispatch: 4 and 100 queue a download, 5 unzips, 6 and 7 resume, 8–10 pause, and 300
		 * checks VIP. State 200 and unknown codes only refresh through updateState.
		 */
		public void action() {
			switch (this.mState) {
			case 4:
			case 100:
				addDownload(this.mTaskId);
				break;
			case 5:
				unZipFile(new File(mInfo.mFilePath), SessionStateController.getResourcePath(mSessionid));
				break;
			case 6:
				DownloadManager.getManager(mActivity).startTask(mTaskId);
				break;
			case 7:
				DownloadManager.getManager(mActivity).startTask(mTaskId);
				break;
			case 8:
				DownloadManager.getManager(mActivity).pauseTask(mTaskId);
				break;
			case 9:
				DownloadManager.getManager(mActivity).pauseTask(mTaskId);
				break;
			case 10:
				DownloadManager.getManager(mActivity).pauseTask(mTaskId);
				break;
			case 300:
				MemberManager manager = MemberManager.getInstance();
				if (manager.getUserType() != 2) {
					showVipDialog();
				} else {
					addDownload(this.mTaskId);
				}
				break;
			}
			updateState();

		}

		/**
		 * Rebinds this row to another session and task. The item is registered in the outer map,
		 * so release can reach it later, and then a state refresh is queued.
		 */
		public void reset(final String sessId, String taskId, String permissions) {
			this.mSessionid = sessId;
			this.mStartDownLoad = System.currentTimeMillis();
			this.mPermissions = permissions;
			this.mTaskId = taskId;
			mHashMap.put(taskId, this);
			updateState();
		}

		private void updateProgress() {
			// mFileSize is bytes received and mTaskSize is the total. For 250 of 1000 the label
			// reads "25" and the bar is set to 0.25. A size below 1 shows "0" and a tiny nonzero
			// fraction instead of dividing.
			if (mInfo.mFileSize < 1) {
				mTvSessionDownload.setText("0");
				mProgressBar.setProgress(0.001f);
			} else {
				if (mInfo.mTaskSize < 1) {
					mTvSessionDownload.setText("0");
					mProgressBar.setProgress(0.001f);
				} else {
					float mCurrentProgress = (float) mInfo.mFileSize / (float) mInfo.mTaskSize;
					mTvSessionDownload.setText((int) (mCurrentProgress * 100) + "");
					mProgressBar.setProgress(mCurrentProgress);
				}
			}
		}

		/**
		 * Runs on ProjTaskHandler. The session state comes first. Code 100, or 300 when the user
		 * type is 2, is replaced by the download task's own state, and vipState becomes 1 in the
		 * VIP case for red styling. Resource files found on disk override everything with 200
		 * before painting on the UI thread.
		 */
		public void updateState() {
			ProjTaskHandler.getInstance().addTask(new ProjShortTask() {
				@Override
				public void run() {
					super.run();

					mState = SessionManage.getInstence(mActivity).getSessionState(mPermissions, mTaskId);
					int vipState = 0;
					if (mState == 100) {
						vipState = 0;
						mInfo = BasicDownload.getTaskDetail(mTaskId, mActivity);
						if (mInfo != null) {
							mState = mInfo.mState;
						}
					} else if (mState == 300) {
						if (mMemberManager.getUserType() == 2) {
							vipState = 1;
							mInfo = BasicDownload.getTaskDetail(mTaskId, mActivity);
							if (mInfo != null) {
								mState = mInfo.mState;
							}
						}
					}
					// 资源文件已就绪
					if (SessionStateController.checkFilefast(mSessionid)) {
						mState = 200;
					}
					final int final_vip_state = vipState;
					mActivity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							updateViewState(mState, final_vip_state);
						}
					});
				}

			});
		}

		/*
		 * 调用此方法,检测手机网络的连接状态,做联网前准备
		 */
		private void initNetWorkInfo() {
			try {
				// A MOBILE network asks for confirmation once, and confirming stores a preference
				// so later mobile taps start directly. WIFI clears that preference so the prompt
				// returns on mobile. Other types start directly. No network, an empty type name or
				// any exception shows the network error toast.
				NetworkInfo mNetworkInfo = CommonUtil.getActiveNetwork(Yoga.getInstance());
				if (mNetworkInfo != null) {
					boolean mIsAvailable = mNetworkInfo.isAvailable(); // 判断是否连接
					if (mIsAvailable) { // 只有在有网络的情况下,才去判断是否处于wifi网络
						String mTypeName = mNetworkInfo.getTypeName(); // 返回连接的网络类型
						if (!TextUtils.isEmpty(mTypeName)) {
							if (mTypeName.trim().equalsIgnoreCase("MOBILE")) { // 提示当前为移动网络
								if (!MemberManager.getInstance().getIsMobileNetInfo()) {
									final CustomDialog mCustomDialog = new CustomDialog(mActivity);
									mCustomDialog.setMessage(Yoga.getInstance().getResources().getString(R.string.cn_plan_download_mobile_text));
									mCustomDialog.setLeftButton(Yoga.getInstance().getResources().getString(R.string.cancal), new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											mCustomDialog.dismiss();
										}
									});
									mCustomDialog.setRightButton(Yoga.getInstance().getResources().getString(R.string.ok), new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											mCustomDialog.dismiss();
											MemberManager.getInstance().setIsMobileNetInfo(true);
											strtDownload();
										}
									});
								} else {
									strtDownload();
								}
							} else if (mTypeName.trim().equalsIgnoreCase("WIFI")) { // wifi网络下继续下载
								MemberManager.getInstance().setIsMobileNetInfo(false);
								strtDownload();
							} else { // 有网络自动下载
								strtDownload();
							}
						} else {
							CommonUtil.showToast(mActivity, Yoga.getInstance().getResources().getString(R.string.err_net_toast));
						}
					} else { // 当前没有网络
						CommonUtil.showToast(mActivity, Yoga.getInstance().getResources().getString(R.string.err_net_toast));
					}
				} else { // 当前没有网络
					CommonUtil.showToast(mActivity, Yoga.getInstance().getResources().getString(R.string.err_net_toast));
				}
			} catch (Exception e) {
				e.printStackTrace();
				CommonUtil.showToast(mActivity, Yoga.getInstance().getResources().getString(R.string.err_net_toast));
			}
		}

		/**
		 * Like doPlanDownload but calls action(), so a tap during an active download pauses it.
		 */
		private void strtDownload() {
			if (isTitleReady()) {
				action();
			} else {
				loadStringXml(true);
			}

		}

		/**
		 * 4, 100 and 300 show the idle download icon. 5 shows progress and starts an unzip, so
		 * each refresh in state 5 tries to unzip and the isZiping guard prevents duplicates. 6 and
		 * 7 show the paused icon. 8–10 show live progress. 200 shows the complete icon.
		 */
		private void updateViewState(int state, final int final_vip_state) {
			switch (state) {
			case 4:
			case 100:
			case 300:
				this.mProgressBar.setVisibility(View.VISIBLE);
				mTvSessionDownload.setVisibility(View.GONE);
				setViewColor(final_vip_state, 2);
				((View) mProgressBar.getParent()).setClickable(true);
				break;
			case 5:
				this.mProgressBar.setVisibility(View.VISIBLE);
				mTvSessionDownload.setVisibility(View.VISIBLE);
				updateProgress();
				setViewColor(final_vip_state, 0);
				try {
					unZipFile(new File(mInfo.mFilePath), SessionStateController.getResourcePath(mSessionid));
				} catch (Exception e) {
					e.printStackTrace();
				}
				((View) mProgressBar.getParent()).setClickable(true);
				break;
			case 6:
				this.mProgressBar.setVisibility(View.VISIBLE);
				this.mProgressBar.setProgress(100);
				mTvSessionDownload.setVisibility(View.GONE);
				setViewColor(final_vip_state, 1);
				((View) mProgressBar.getParent()).setClickable(true);
				break;
			case 7:
				this.mProgressBar.setVisibility(View.VISIBLE);
				this.mProgressBar.setProgress(100);
				mTvSessionDownload.setVisibility(View.GONE);
				setViewColor(final_vip_state, 1);
				((View) mProgressBar.getParent()).setClickable(true);
				break;
			case 8:
				this.mProgressBar.setVisibility(View.VISIBLE);
				mTvSessionDownload.setVisibility(View.VISIBLE);
				updateProgress();
				setViewColor(final_vip_state, 0);
				((View) mProgressBar.getParent()).setClickable(true);
				break;
			case 9:
				this.mProgressBar.setVisibility(View.VISIBLE);
				mTvSessionDownload.setVisibility(View.VISIBLE);
				updateProgress();
				setViewColor(final_vip_state, 0);
				((View) mProgressBar.getParent()).setClickable(true);
				break;
			case 10:
				this.mProgressBar.setVisibility(View.VISIBLE);
				mTvSessionDownload.setVisibility(View.VISIBLE);
				updateProgress();
				setViewColor(final_vip_state, 0);
				((View) mProgressBar.getParent()).setClickable(true);
				break;
			case 200:
				this.mProgressBar.setVisibility(View.VISIBLE);
				mTvSessionDownload.setVisibility(View.GONE);
				setViewColor(final_vip_state, 3);
				// A completed row becomes inert, except a pro plan for a user whose type is not 2,
				// which stays tappable so the VIP dialog can appear.
				if (mPermissions.equals("pro")) {
					if (mMemberManager.getUserType() == 2) {
						((View) mProgressBar.getParent()).setClickable(false);
					} else {
						((View) mProgressBar.getParent()).setClickable(true);
					}
				} else {
					((View) mProgressBar.getParent()).setClickable(false);
				}

				break;
			}
		}

		/**
		 * vipState 1 picks red text and progress, anything else the tab colour. progressBackState
		 * 0 clears the background, 1 is the paused icon (red for VIP), and 2 and 3 are the
		 * download and complete icons. 2 and 3 also override the progress colour.
		 */
		public void setViewColor(int vipState, int progressBackState) {
			if (vipState == 1) {
				this.mTvSessionDownload.setTextColor(mActivity.getResources().getColor(R.color.red_color_vip));
				this.mProgressBar.setProgressColor(mActivity.getResources().getColor(R.color.red_color_vip));
			} else {
				this.mTvSessionDownload.setTextColor(mActivity.getResources().getColor(R.color.tab_pressed));
				this.mProgressBar.setProgressColor(mActivity.getResources().getColor(R.color.tab_pressed));
			}

			if (progressBackState == 0) {
				this.mProgressBar.setBackgroundResource(0);
			} else if (progressBackState == 1) {
				if (vipState == 1) {
					this.mProgressBar.setBackgroundResource(R.drawable.dwn_state_red_icon);
				} else {
					this.mProgressBar.setBackgroundResource(R.drawable.dwn_state_icon);
				}
			} else if (progressBackState == 2) {
				this.mProgressBar.setBackgroundResource(R.drawable.cn_session_download);
				this.mProgressBar.setProgressColor(mActivity.getResources().getColor(R.color.cn_progress_background_color));
			} else if (progressBackState == 3) {
				this.mProgressBar.setBackgroundResource(R.drawable.cn_session_download_complete);
				this.mProgressBar.setProgressColor(mActivity.getResources().getColor(R.color.cn_progress_background_color));
			}
		}

		@Override
		public void download(String taskId, final int progress, final int length) {
			if (mTaskId.equals(taskId)) {
				mHandler.post(new Runnable() {
					float mp, ml;

					@Override
					public void run() {
						if ((System.currentTimeMillis() - mStartDownLoad) >= 300) {
							mStartDownLoad = System.currentTimeMillis();
							mp = progress;
							ml = length;
							mTvSessionDownload.setText((int) ((mp / ml) * 100) + "");
							mProgressBar.setProgress(mp / ml);
							if (mProgressBar.getVisibility() != View.VISIBLE || mTvSessionDownload.getVisibility() != View.VISIBLE) {
								mProgressBar.setVisibility(View.VISIBLE);
								mTvSessionDownload.setVisibility(View.VISIBLE);
							}
						}

					}
				});
			}
		}

		@Override
		public void stateChange(String taskId, int state, int... values) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					updateState();
				}
			});
		}
	}

}
