/*
 * Drives the download-or-play control for one session on an Activity. A numeric state is read from
 * SessionManage and BasicDownload, and the control then shows either the status/progress TextView
 * or the play layout. A tap passes login, permission and network checks, fetches the title xml if
 * it is not cached, then calls action(). action() maps the state to a DownloadManager call or to
 * unzipping the finished archive, then re-queries the state. Unzipping runs on a background task
 * guarded by the static Yoga.isZiping flag and reports through unzipHandler. On success it writes
 * a "sign" timestamp that the static checkFile methods compare with the folder's modification
 * time. The constructor registers this object as a download listener, so release() is needed to
 * unregister it.
 */
package com.session.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.Yoga;
import com.rendalor.cn.dao.ConstServer;
import com.rendalor.cn.login.MemberManager;
import com.rendalor.cn.netrequest.ReportsErrorTask;
import com.rendalor.cn.netrequest.StringXmlTask;
import com.rendalor.cn.stat.Stat;
import com.rendalor.modle.Dispatch;
import com.rendalor.net.tool.BasicDownload;
import com.rendalor.net.tool.DownloadManager;
import com.rendalor.res.InstallPlugsManager;
import com.rendalor.view.CustomDialog;
import com.fensario.net.FileUtils;
import com.fensario.net.http.Http;
import com.fensario.net.ordinal.ProjIOTask;
import com.fensario.net.ordinal.ProjJSONNetTaskListener;
import com.fensario.net.ordinal.ProjNetTaskListener;
import com.fensario.net.ordinal.ProjProtocolTask;
import com.fensario.net.ordinal.ProjShortTask;
import com.fensario.net.projtask.ProjTaskHandler;
import com.fensario.net.utils.Logger;
import com.rendalor.cn.manager.SessionManage;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.download.ZipTool;
import com.user.login.NewLogInActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.json.JSONObject;

public class SessionStateController implements BasicDownload.DownloadListner {

    /**
     * Logger tag used by loadStringXml and action.
     */
    private static final String tag = "SessionItemListerNew";

    /**
     * Must parse as an integer, because getSessionState(String, String, int) passes it to
     * Integer.valueOf; it also names the cached title xml path and the resource folder.
     */
    private String sessionId;
    private String mTaskId;
    private String mTitleXmlUrl;
    /**
     * State last computed by updateState and switched on by action(); it comes from SessionManage
     * or the task detail, and is then overridden to 200 or 400 by the getSessionState check.
     */
    private int mState;
    /**
     * Task detail, fetched by updateState only when the state is 100, or 300 for user type 2;
     * updateInfo and the state-5 unzip path read it.
     */
    private BasicDownload.DownLoadInfo mInfo;
    private TextView mProgressView;
    private LinearLayout mPlayTaskView;
    /**
     * Time of the last progress text refresh; download() uses it to limit text updates to one per
     * 300 ms.
     */
    private long mStartDownLoad = System.currentTimeMillis();
    private Activity mActivity;
    /**
     * Created with no Looper argument, so it is bound to the thread that constructs the
     * controller; download and stateChange post their work through it.
     */
    private Handler mHandler = new Handler();
    private String mPermissions;
    /**
     * Passed to getSessionState, which decides whether the local copy must be replaced.
     */
    private int mVersion;

    /**
     * The UNZIP_* values are the msg.what codes unzipHandler switches on; ZipTool is given that
     * handler.
     */
    public static final int UNZIP_BEGAIN = 0;
    /**
     * 解压中*
     */
    public static final int UNZIP_ONLOADING = 1;
    /**
     * 解压出错*
     */
    public static final int UNZIP_ONERROR = 2;
    /**
     * 解压完成*
     */
    public static final int UNZIP_ONEND = 3;
    /**
     * 可重试的最大次数
     */
    public static final int MAX_RETRYTIMES = 3;
    /**
     * 可重试的次数
     */
    private int mRetrytimes = MAX_RETRYTIMES;

    /**
     * initViews needs mActivity already assigned, and its layout must contain tv_download and
     * ll_play; the listener is registered and the state is queried right away.
     */
    public SessionStateController(String sessionId, String taskId, String permissions, Activity mActivity, int mVersion) {
        this.sessionId = sessionId;
        this.mTaskId = taskId;
        this.mPermissions = permissions;
        this.mActivity = mActivity;
        this.mVersion = mVersion;
        initViews();
    }

    /**
     * URL handed to StringXmlTask in loadStringXml; it has to be set before a tap when the title
     * xml is not yet on disk.
     */
    public void setTitleXmlUrl(String title_xmlurl) {
        mTitleXmlUrl = title_xmlurl;
    }

    /**
     * Compared with "pro" on each tap and passed to SessionManage when the state is queried.
     */
    public void setPermissions(String permission) {
        mPermissions = permission;
    }

    /**
     * 文件存在则解压到资源目录，否则重新开始下载任务
     *
     * @param file 下载的压缩文件
     */
    private void checkMd5(File file) {
        // Only tests that the archive exists; an existing file is unpacked straight into the
        // session's resource folder.
        if (file.exists()) {
            unZipFile(file, getResourcePath(sessionId));
        } else {
            // With the archive gone, forcing state 7 makes action() call startTask, so the
            // download starts again, and then refreshes the state.
            mState = 7;
            action();
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler unzipHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Progress messages are ignored; the label set by updateState stays as it is.
                case UNZIP_ONLOADING:
                    break;
                case UNZIP_ONERROR:
                    Bundle b_err = msg.getData();
                    if (b_err != null) {
                        String zipFileE = b_err.getString("zipFile");
                        String folderPathE = b_err.getString("folderPath");
                        String exception = b_err.getString("exception");
                        // The archive is rebuilt from the path in the bundle so a retry can reuse
                        // it.
                        File zipFile = new File(zipFileE);
                        unzipErr(zipFile, folderPathE, exception);
                    }
                    break;
                case UNZIP_ONEND:
                    Bundle b_end = msg.getData();
                    if (b_end != null) {
                        String zipFile = b_end.getString("zipFile");
                        String folderPath = b_end.getString("folderPath");
                        File f = new File(zipFile);
                        unzipFinished(f, folderPath);
                    }
                    break;
            }
        }
    };

    /**
     * 解压文件结束后的回调
     *
     * @param zipFile    压缩文件
     * @param folderPath 解压目录
     */
    private void unzipFinished(File zipFile, String folderPath) {
        try {
            // The cached title xml is moved into the unpacked assets folder with
            // FileUtils.moveFile.
            String srcFile = getTitlePath(sessionId);
            String objFile = folderPath + "/assets/";
            CommonUtil.log(1, "srcFile", srcFile);
            CommonUtil.log(1, "objFile", objFile);
            FileUtils.moveFile(srcFile, objFile);
            //删除无用文件
            FileUtils.recursionDeleteFile(new File(folderPath + "/res"));
            FileUtils.recursionDeleteFile(new File(folderPath + "/AndroidManifest.xml"));
            FileUtils.recursionDeleteFile(new File(folderPath + "/classes.dex"));
            FileUtils.recursionDeleteFile(new File(folderPath + "/META-INF"));
            FileUtils.recursionDeleteFile(new File(folderPath + "/resources.arsc"));
            FileUtils.recursionDeleteFile(zipFile);
            // The sign file holds the current millis as decimal text. Creating it changes the
            // folder's modification time, so the stored value lands close to that time, which is
            // what the checkFile methods compare.
            File filetime = new File(folderPath + "/sign");
            FileUtils.createFile(filetime);
            String time = "" + System.currentTimeMillis();
            FileOutputStream fo = null;
            try {
                fo = new FileOutputStream(filetime);
                fo.write(time.getBytes());
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (fo != null) {
                        fo.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // View changes go to the UI thread. On this path isZiping is cleared only there, after
            // the play layout is shown.
            if (null != mActivity) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mProgressView.setVisibility(View.GONE);
                        mPlayTaskView.setVisibility(View.VISIBLE);
                        Yoga.isZiping = false;
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
            Yoga.isZiping = false;
        }
    }

    /**
     * 解压文件出错后的回调
     *
     * @param zipFile      压缩文件
     * @param folderPath   解压目录
     * @param exceptionMsg 异常信息
     */
    private void unzipErr(File zipFile, String folderPath, String exceptionMsg) {
        // Cleared first because unZipFile below only starts when the flag is false.
        Yoga.isZiping = false;
        if (mRetrytimes > 0) {
            mRetrytimes--;
            // Partial output is deleted before the same archive is unpacked again to the same
            // folder.
            FileUtils.recursionDeleteFile(new File(getResourcePath(sessionId)));
            unZipFile(zipFile, folderPath);
        } else {
            // Once retries run out, the output and the archive are deleted and the task is set to
            // state 4 in BasicDownload. The refreshed state then shows the download label, and in
            // action() state 4 re-appends the task.
            FileUtils.recursionDeleteFile(new File(getResourcePath(sessionId)));
            FileUtils.recursionDeleteFile(zipFile);
            BasicDownload.updataTaskState(4, mTaskId);
            if (null != mActivity) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateState();
                    }
                });
            }
        }
    }

    /**
     * 解压文件到指定目录
     *
     * @param file          压缩文件
     * @param targetDirName 解压目录
     */
    private void unZipFile(final File file, final String targetDirName) {
        // Yoga.isZiping is static, so only one unzip runs at a time across all controllers. A call
        // made while another unzip runs is dropped, not queued.
        if (!Yoga.isZiping) {
            Yoga.isZiping = true;
            ProjIOTask task = new ProjIOTask() {
                @Override
                public void run() {
                    super.run();
                    // Extraction runs on the IO task, and ZipTool reports the end or an error
                    // through unzipHandler.
                    ZipTool tool = new ZipTool(unzipHandler, file, targetDirName);
                    tool.upZipFile();
                }
            };
            ProjTaskHandler.getInstance().addTask(task);
        }
    }

    private void initViews() {
        // Both views must exist in the Activity's current layout, or the listener setup below
        // fails.
        mProgressView = (TextView) mActivity.findViewById(R.id.tv_download);
        mPlayTaskView = (LinearLayout) mActivity.findViewById(R.id.ll_play);
        // Registered before the first updateState, so stateChange events can trigger refreshes;
        // release() undoes it.
        BasicDownload.registerDownloadListner(this);
        mProgressView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeated taps are filtered by CommonUtil.isFastThirdDoubleClick with a 3000 ms
                // window.
                if (!CommonUtil.isFastThirdDoubleClick(3000)) {
                    MemberManager memberManager = MemberManager.getInstance();
                    String sid = memberManager.getSid();
                    // Without a session id the login screen opens and nothing is downloaded.
                    if (CommonUtil.isEmpty(sid)) {
                        Intent intent = new Intent();
                        intent.setClass(mActivity, NewLogInActivity.class);
                        mActivity.startActivity(intent);
                    } else {
                        // "pro" content requires user type 2; other users get the VIP dialog. Any
                        // other permission value skips this check.
                        if (mPermissions.equals("pro")) {
                            if (memberManager.getUserType() != 2) {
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
        updateState();
    }


    /**
     * 判断网络状态
     */
    private void initNetWorkInfo() {
        // Whenever no usable network can be found, or an exception is thrown, err_net_toast is
        // shown and nothing starts.
        try {
            // 判断是否有网络
            NetworkInfo mNetworkInfo = CommonUtil.getActiveNetwork(Yoga.getInstance());

            if (mNetworkInfo != null) {
                boolean mIsAvailable = mNetworkInfo.isAvailable();

                if (mIsAvailable) {
                    String mTypeName = mNetworkInfo.getTypeName();

                    if (!TextUtils.isEmpty(mTypeName)) {
                        // On a mobile network the user confirms once, and the choice is stored in
                        // MemberManager so later taps skip the dialog. Wi-Fi resets that flag, so
                        // the next mobile download asks again. Other network types download
                        // directly.
                        if (mTypeName.trim().equalsIgnoreCase("MOBILE")) {// 手机网络时

                            if (!MemberManager.getInstance().getIsMobileNetInfo()) {
                                final CustomDialog mCustomDialog = new CustomDialog(mActivity);
                                mCustomDialog.setMessage(Yoga.getInstance()
                                        .getResources().getString(R.string.cn_plan_download_mobile_text));
                                mCustomDialog.setLeftButton(
                                        Yoga.getInstance().getResources().getString(
                                                R.string.cancal),
                                        new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                mCustomDialog.dismiss();
                                            }
                                        });

                                mCustomDialog.setRightButton(Yoga.getInstance().getResources().getString(R.string.ok),
                                        new View.OnClickListener() {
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
                        } else if (mTypeName.trim().equalsIgnoreCase("WIFI")) {// WIFI下时
                            MemberManager.getInstance().setIsMobileNetInfo(false);
                            strtDownload();
                        } else {
                            strtDownload();
                        }
                    } else {
                        CommonUtil.showToast(mActivity,
                                Yoga.getInstance().getResources().getString(R.string.err_net_toast));
                    }
                } else {
                    CommonUtil.showToast(mActivity,
                            Yoga.getInstance().getResources().getString(R.string.err_net_toast));
                }
            } else {
                CommonUtil.showToast(mActivity,
                        Yoga.getInstance().getResources().getString(R.string.err_net_toast));
            }
        } catch (Exception e) {
            e.printStackTrace();
            CommonUtil.showToast(mActivity,
                    Yoga.getInstance().getResources().getString(R.string.err_net_toast));
        }
    }

    /**
     * The title xml must be on disk before action() runs; otherwise it is fetched first, and
     * loadStringXml calls action() on success.
     */
    private void strtDownload() {
        if (isTitleReady()) {
            action();
        } else {
            loadStringXml();
        }
    }

    /**
     * 如果不是vip会员调用
     */
    private void showVipDialog() {
        // Confirming logs the stat event A154 with from=vip_class and opens the VIP page;
        // cancelling only dismisses.
        final CustomDialog customDialog = new CustomDialog(mActivity);
        customDialog.setMessage(mActivity.getString(R.string.hint_session_vip_msg));
        customDialog.setLeftButton(mActivity.getString(R.string.hint_cancel),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        customDialog.dismiss();
                    }
                }
        );
        customDialog.setRightButton(mActivity.getString(R.string.hint_ok),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        customDialog.dismiss();
                        Stat.statMap(mActivity, "A154", "from", "vip_class");
                        Dispatch.enterVipPage(mActivity);
                    }
                }
        );
    }

    /**
     * For sessionId "12" the result is ROOT_PATH + "/.strings/12/string.xml".
     */
    public static String getTitlePath(String sessionId) {
        return ConstServer.ROOT_PATH + "/.strings/" + sessionId + "/string.xml";
    }

    /**
     * The unzip target and the home of the sign file; for sessionId "12" it is SESSION_PATH +
     * "/12".
     */
    public static String getResourcePath(String sessionId) {
        return ConstServer.SESSION_PATH + "/" + sessionId;
    }

    /**
     * True when the cached title xml exists; strtDownload uses this to skip the network fetch.
     */
    private boolean isTitleReady() {
        File file = new File(getTitlePath(sessionId));
        return (file != null && file.exists()) ? true : false;
    }

    private void loadStringXml() {
        // The control switches to 0% and the play layout is hidden before the request is queued.
        mProgressView.setText("已下载 0%");
        mProgressView.setVisibility(View.VISIBLE);
        mPlayTaskView.setVisibility(View.GONE);
        Logger.d(tag, "Start loadStringXMl");
        StringXmlTask task = new StringXmlTask(new ProjNetTaskListener() {
            @Override
            public void onConnectionRecieveData(ProjProtocolTask task, InputStream in, long totalLength) {
                // A null stream is ignored, with no UI reset.
                if (in != null) {
                    FileOutputStream fo = null;
                    try {
                        File file = new File(getTitlePath(sessionId));
                        FileUtils.createFile(file);
                        // The whole response is read as one string and written out with the
                        // platform default charset.
                        String content = Http.getString(in);
                        fo = new FileOutputStream(file);
                        fo.write(content.getBytes());
                        // action() is sent to the UI thread because it touches views through
                        // updateState.
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                action();
                            }
                        });

                    } catch (final Exception e) {
                        e.printStackTrace();
                        // The partial file is removed so that isTitleReady does not treat it as
                        // cached.
                        FileUtils.recursionDeleteFile(new File(getTitlePath(sessionId)));
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mProgressView.setVisibility(View.VISIBLE);
                                mPlayTaskView.setVisibility(View.GONE);
                                mProgressView.setText(R.string.state_download);
                                CommonUtil.showToast(mActivity, "下载失败，请重试");
                            }
                        });
                        // The failure is reported with code 3, the device model and the exception
                        // text; both listener callbacks are empty, so the result is ignored.
                        try {
                            String model = Build.MODEL;
                            ReportsErrorTask errTask = new ReportsErrorTask(new ProjJSONNetTaskListener() {
                                @Override
                                public void onConnectionError(ProjProtocolTask task, Exception e) {

                                }

                                @Override
                                public void onConnectionRecieveData(ProjProtocolTask task, String jStr, long totalLength) {

                                }
                            }, 3, "创建下载文件夹失败+" + model + "+" + e.toString());
                            ProjTaskHandler.getInstance().addTask(errTask);
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    } finally {
                        try {
                            if (fo != null) {
                                fo.close();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onConnectionError(ProjProtocolTask task, Exception e) {
                e.printStackTrace();
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mProgressView.setVisibility(View.VISIBLE);
                        mPlayTaskView.setVisibility(View.GONE);
                        mProgressView.setText(R.string.state_download);
                        CommonUtil.showToast(mActivity, "下载失败，请重试");
                    }
                });
            }
        }, mTitleXmlUrl);
        ProjTaskHandler.getInstance().addTask(task);
    }

    /**
     * Stops download and stateChange callbacks for this controller; call it when the Activity goes
     * away.
     */
    public void release() {
        BasicDownload.unRegisterDownloadListner(this);
    }

    /**
     * Returns false only for states with no mapped operation. updateState always runs afterwards,
     * including state 5, where the unzip is still running in the background.
     */
    public boolean action() {
        Logger.d(tag, "Start action ");
        boolean flag = true;
        switch (mState) {
            // States 4 and 100 add the session task with empty extra strings.
            case 4:
            case 100:
                DownloadManager.getManager(mActivity).appentSessionTask(mTaskId, "", "");
                break;
            case 5:
                // State 5 unpacks the archive at the path in the task detail that updateState
                // fetched.
                checkMd5(new File(mInfo.mFilePath));
                break;
            case 6:
                // States 6 and 7 start the task while 8, 9 and 10 pause it, so a tap switches
                // between running and paused.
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
            case 400:
                // For state 400 the resource folder is wiped and the plugin for the task id is
                // uninstalled. Each step's failure is swallowed, so re-adding the task still
                // happens.
                try {
                    FileUtils.recursionDeleteFile(new File(getResourcePath(sessionId)));
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                try {
                    InstallPlugsManager.getIntance(Yoga.getInstance()).unInstall(mTaskId);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                DownloadManager.getManager(mActivity).appentSessionTask(mTaskId, "", "");
                break;
            default:
                flag = false;
                break;
        }
        updateState();
        return flag;
    }

    /**
     * 检查本地资源：0 不可用，1 可用，2 需要更新
     */
    public static int checkFile(String sessionId, int version) {
        String rootpath = getResourcePath(sessionId);
        File file = new File(rootpath);
        try {
            File signfile = new File(rootpath + "/sign");
            if (signfile != null && signfile.exists()) {
                FileInputStream fi = new FileInputStream(signfile);
                // available() is used as the file length for the single read.
                byte[] buffer = new byte[fi.available()];
                fi.read(buffer);
                String timestr = new String(buffer);
                if (!TextUtils.isEmpty(timestr) && TextUtils.isDigitsOnly(timestr)) {
                    long time = Long.valueOf(timestr);
                    // 60 * 1000 = 60000 ms, measured against the current time.
                    if (Math.abs(file.lastModified() - System.currentTimeMillis()) < 60 * 1000) {
                        return 1;
                    } else if (Math.abs(file.lastModified() - time) < 5 * 60 * 1000) {
                        try {
                            FileInputStream fiversion = new FileInputStream(rootpath + "/assets/configs.json");
                            if (fiversion != null) {
                                byte[] data = new byte[fiversion.available()];
                                fiversion.read(data);
                                String versionstr = new String(data);
                                JSONObject json = new JSONObject(versionstr);
                                // optInt returns 0 when "version" is absent, so any positive
                                // version then yields 2.
                                int session_version = json.optInt("version");
                                if (version > session_version) {
                                    return 2;
                                }
                                return 1;
                            } else if (version > 0) {
                                return 2;
                            }
                            return 1;
                        } catch (Exception e1) {
                            e1.printStackTrace();
                            if (version > 0) {
                                return 2;
                            }
                            return 1;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Stricter form: true only when the sign time and the folder mtime differ by less than 60000
     * ms. updateState uses it in state 5 to tell whether the archive is already unpacked.
     */
    public static boolean checkFile(String sessionId) {
        String rootpath = getResourcePath(sessionId);
        File file = new File(rootpath);
        try {
            File signfile = new File(rootpath + "/sign");
            if (signfile != null && signfile.exists()) {
                FileInputStream fi = new FileInputStream(signfile);
                byte[] buffer = new byte[fi.available()];
                fi.read(buffer);
                String timestr = new String(buffer);
                if (!TextUtils.isEmpty(timestr) && TextUtils.isDigitsOnly(timestr)) {
                    long time = Long.valueOf(timestr);
                    if (Math.abs(file.lastModified() - time) < 60 * 1000) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Tests only that the sign file exists, without reading it.
     */
    public static boolean checkFilefast(String sessionId) {
        String rootpath = getResourcePath(sessionId);
        try {
            File signfile = new File(rootpath + "/sign");
            if (signfile != null && signfile.exists()) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * If either size is below 1, the text reads 0%. Example: mFileSize 250 and mTaskSize 1000 give
     * 25%.
     */
    private void updateInfo() {
        float progress = 0;
        float lenght = 1;
        if (mInfo.mFileSize < 1) {
            progress = 0;
            lenght = 1;
        } else if (mInfo.mTaskSize < 1) {
            progress = 0;
            lenght = 1;
        } else {
            progress = mInfo.mFileSize;
            lenght = mInfo.mTaskSize;
        }
        // The int cast truncates, so 999 of 1000 shows 99%.
        mProgressView.setText("已下载 " + ((int) (progress * 100 / lenght)) + "%");
    }

    /**
     * The state is queried on a ProjShortTask and the views are applied on the UI thread, so any
     * thread can call this.
     */
    public void updateState() {
        // 查询课程状态并刷新界面
        ProjTaskHandler.getInstance()
                .addTask(new ProjShortTask() {
                    @Override
                    public void run() {
                        super.run();
                        MemberManager memberManager = MemberManager.getInstance();
                        // For 100, or 300 when the user type is 2, the task's own state replaces
                        // the SessionManage state when a task detail exists.
                        mState = SessionManage.getInstence(mActivity).getSessionState(mPermissions, mTaskId);
                        if (mState == 100) {
                            mInfo = BasicDownload.getTaskDetail(mTaskId, mActivity);
                            if (mInfo != null) {
                                mState = mInfo.mState;
                            }
                        } else if (mState == 300 && memberManager.getUserType() == 2) {
                            mInfo = BasicDownload.getTaskDetail(mTaskId, mActivity);
                            if (mInfo != null) {
                                mState = mInfo.mState;
                            }
                        }

                        // A check result of 11 forces 200, which shows the play layout; a result
                        // of 2 forces 400, which shows the update label. Either overrides the
                        // state above.
                        int checkstate = SessionStateController.getSessionState(sessionId, mTaskId, mVersion);
                        if (checkstate == 11) {
                            mState = 200;
                        } else if (checkstate == 2) {
                            mState = 400;
                        }
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                switch (mState) {
                                    case 4:
                                    case 100:
                                        mProgressView.setVisibility(View.VISIBLE);
                                        mPlayTaskView.setVisibility(View.GONE);
                                        if (mState == 300) {
                                            mProgressView.setText(R.string.session_state_dwn);
                                        } else {
                                            mProgressView.setText(R.string.session_state_dwn);
                                        }
                                        break;
                                    case 5:
                                        // If sign and folder agree, play is shown. Otherwise "解压中"
                                        // is shown and an unzip starts, which is dropped if
                                        // another unzip is already running.
                                        if (checkFile(sessionId)) {
                                            mProgressView.setVisibility(View.GONE);
                                            mPlayTaskView.setVisibility(View.VISIBLE);
                                        } else {
                                            mProgressView.setVisibility(View.VISIBLE);
                                            mPlayTaskView.setVisibility(View.GONE);
                                            mProgressView.setText("解压中");
                                            checkMd5(new File(mInfo.mFilePath));
                                        }
                                        break;
                                    case 6:
                                    case 7:
                                        mProgressView.setVisibility(View.VISIBLE);
                                        mPlayTaskView.setVisibility(View.GONE);
                                        mProgressView.setText(R.string.session_state_cnt);
                                        break;
                                    // States 8 to 10 show the percentage from the task detail.
                                    case 8:
                                        mProgressView.setVisibility(View.VISIBLE);
                                        mPlayTaskView.setVisibility(View.GONE);
                                        updateInfo();
                                        break;
                                    case 9:
                                        mProgressView.setVisibility(View.VISIBLE);
                                        mPlayTaskView.setVisibility(View.GONE);
                                        updateInfo();
                                        break;
                                    case 10:
                                        mProgressView.setVisibility(View.VISIBLE);
                                        mPlayTaskView.setVisibility(View.GONE);
                                        updateInfo();
                                        break;
                                    // The update label; a tap then takes action()'s
                                    // wipe-and-reinstall path.
                                    case 400:
                                        mProgressView.setVisibility(View.VISIBLE);
                                        mPlayTaskView.setVisibility(View.GONE);
                                        mProgressView.setText(R.string.state_updt);
                                        break;
                                    case 300:
                                        mProgressView.setVisibility(View.VISIBLE);
                                        mPlayTaskView.setVisibility(View.GONE);
                                        mProgressView.setText(R.string.session_state_dwn);
                                        break;
                                    // Play is shown only here and in state 5 when the files check
                                    // out.
                                    case 200:
                                        mProgressView.setVisibility(View.GONE);
                                        mPlayTaskView.setVisibility(View.VISIBLE);
                                        break;
                                    default:
                                        break;
                                }
                            }
                        });
                    }
                });
    }

    /**
     * Events for other task ids are ignored. Matching events are applied on mHandler's thread at
     * most once per 300 ms. Example: 512 of 2048 shows 25%.
     */
    @Override
    public void download(String taskid, final int progress,
                         final int lenght) {
        if (mTaskId.equals(taskid)) {
            mHandler.post(new Runnable() {
                // Converting to float before multiplying keeps progress * 100 from overflowing int
                // for large byte counts.
                float mp, ml;

                @Override
                public void run() {
                    if (System.currentTimeMillis() - mStartDownLoad >= 300) {
                        mp = progress;
                        ml = lenght;
                        mStartDownLoad = System.currentTimeMillis();
                        mProgressView.setVisibility(View.VISIBLE);
                        mProgressView.setText("已下载 " + (int) (mp * 100 / ml) + "%");
                        if (mPlayTaskView.getVisibility() == View.VISIBLE) {
                            mPlayTaskView.setVisibility(View.GONE);
                        }
                    }
                }
            });
        }
    }

    /**
     * curState and progress are ignored; the whole state is queried again.
     */
    @Override
    public void stateChange(String taskid, int curState, int... progress) {
        if (this.mTaskId.equals(taskid)) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    updateState();
                }
            });
        }
    }

    public static int getSessionState(int session_vid, String planid, int version) {
        return BasicDownload.getDownloadState(session_vid, planid, version);
    }

    /**
     * Integer.valueOf throws NumberFormatException when sessionId is not numeric.
     */
    public static int getSessionState(String sessionId, String mTaskId, int version) {
        return BasicDownload.getDownloadState(Integer.valueOf(sessionId), mTaskId, version);
    }
}
