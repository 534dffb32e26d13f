/*
 * Drives a session screen's download and play controls. A status code is worked out from the
 * resource manager, the stored download task and the files on disk, then mapped to a label and to
 * which views are visible. A click runs login, membership and network checks before the task is
 * added, paused or restarted. Progress and state callbacks from BasicDownload (registered in
 * initView, removed by release) update the progress text and trigger a fresh status read. Once a
 * task reaches status 5, the file may be MD5-checked against its link and is then unzipped in the
 * background; the unzip handler finishes the install or retries. mSessionStatus is written on
 * background tasks and read on the UI thread, and the static Yoga.isZiping flag lets only one
 * unzip run at a time.
 */
package com.rendalor.cn.download;

import android.app.Activity;
import android.content.Intent;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.Yoga;
import com.rendalor.cn.activity.NewLogInActivity;
import com.rendalor.h2.ui.course.session.SessionDetailActivity;
import com.rendalor.cn.dao.ConstServer;
import com.rendalor.cn.manager.MemberManager;
import com.rendalor.cn.netrequest.StringXmlTask;
import com.rendalor.cn.res.YogaSessionResManager;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.widget.YogaCommonDialog;
import com.rendalor.cn.widget.avLoading.AVLoadingIndicatorView;
import com.fensario.net.FileUtils;
import com.fensario.net.http.Http;
import com.fensario.net.ordinal.ProjIOTask;
import com.fensario.net.ordinal.ProjNetTaskListener;
import com.fensario.net.ordinal.ProjProtocolTask;
import com.fensario.net.ordinal.ProjShortTask;
import com.fensario.net.projtask.ProjTaskHandler;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.security.MessageDigest;

import org.json.JSONObject;

/**
 * session 显示控制
 */
public class SessionStateController implements BasicDownload.DownloadListner {
    /**
     * Host screen: its views are looked up in initView, and its runOnUiThread brings background
     * results back to the UI thread. When it is null, nearly every method does nothing.
     */
    private Activity mActivity;
    private String mSessionId;
    private String mTaskId;
    /**
     * Requested content version, passed to getSessionState to decide whether the copy on disk is
     * current or needs an update.
     */
    private int mSessionVersion;
    /**
     * Address the title string file is fetched from in loadStringXml. Set it through
     * setTitleXmlUrl before a download is started for a session whose title file is not yet on
     * disk.
     */
    private String mTitleXmlUrl;
    /**
     * Task record from the last updateState read. Its state, file path and byte counts drive the
     * progress text and the MD5 check. It stays null, or keeps an older value, when no record
     * exists or the membership branch skips the read.
     */
    private BasicDownload.DownLoadInfo mInfo;
    /**
     * Status code read by both updateViewStatus and doSessionDownloadCommonAction. updateState
     * writes it on a background task; checkMd5 and updateRemoveState also overwrite it directly.
     */
    private int mSessionStatus;
    private MemberManager mMemberManager;
    private LinearLayout mLLDownload;
    private LinearLayout mLLPlay;
    private TextView mTvDownload;
    private AVLoadingIndicatorView mAVDownloadLoading;
    /**
     * The value "free" skips all membership checks on click. The value is also passed to the
     * resource manager to get the base status.
     */
    private String mPermissions;
    /**
     * Unzip retries left. Only unzipErr decrements it and nothing resets it, so one controller
     * makes at most MAX_RETRYTIMES + 1 unzip attempts.
     */
    private int mRetrytimes = MAX_RETRYTIMES;
    /**
     * Time of the last progress text update. Because it starts at construction time, progress
     * callbacks in the first 300 ms after construction are dropped.
     */
    private long mStartDownLoad = System.currentTimeMillis();
    /**
     * Created with no looper argument, so it binds to the thread that builds this controller. The
     * download and stateChange callbacks reach the views through it.
     */
    private Handler mHandler = new Handler();
    /**
     * unzipFinished also checks this flag, together with mIsFromKol, to skip moving the title file
     * into the install folder.
     */
    private boolean mIsFromMeditation = false; //是否从冥想进入,是的话不需要下载title.xml

    /**
     * Only affects startDownload and unzipFinished calls made after it, so set it before the user
     * can click.
     */
    public void setmIsFromKol(boolean mIsFromKol) {
        this.mIsFromKol = mIsFromKol;
    }

    private boolean mIsFromKol = false; //是否从kol进入,是的话不需要下载title.xml
    //收费区分
    private int mMemberLevel = 0;
    /**
     * Together with mMemberLevel and a tag string containing "3", this defines the half-open
     * user-type range [mMemberLevelLow, mMemberLevel) that may download a paid session. Users
     * below mMemberLevelLow may be shown the VIP dialog instead.
     */
    private int mMemberLevelLow = 0;
    /**
     * Only tested with contains("3"), which is a substring test on the whole string.
     */
    private String mSessionTags = "";

    /**
     * Stores the arguments, then initView looks up the views, registers this listener and queues
     * the first status read. Build it on the main thread, because it touches views and binds both
     * handlers to the current looper.
     */
    public SessionStateController(Activity activity, String sessionId, String taskId, String permissions, int version, int memberLevel, int memberLevelLow, String sessionTags) {
        mActivity = activity;
        mMemberManager = MemberManager.getInstance();
        mSessionId = sessionId;
        mTaskId = taskId;
        mPermissions = permissions;
        mSessionVersion = version;
        mMemberLevel = memberLevel;
        mMemberLevelLow = memberLevelLow;
        mSessionTags = sessionTags;
        initView();
    }

    /**
     * All four views are found by id in the host layout. The click handler, listener registration
     * and first updateState happen only when an activity is present.
     */
    private void initView() {
        if (mActivity != null) {
            mLLDownload = (LinearLayout) mActivity.findViewById(R.id.ll_download);
            mTvDownload = (TextView) mActivity.findViewById(R.id.tv_download);
            mAVDownloadLoading = (AVLoadingIndicatorView) mActivity.findViewById(R.id.av_download_loading);
            mLLPlay = (LinearLayout) mActivity.findViewById(R.id.ll_play);
            mLLDownload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clicks within 1000 ms of the previous one are ignored, so a double tap
                    // cannot add a task and then pause it right away.
                    if (CommonUtil.isFastThirdDoubleClick(1000)) {
                        return;
                    }
                    if (mActivity != null && mMemberManager != null) {
                        // A user without a session id is sent to the login screen, and nothing is
                        // downloaded.
                        if (CommonUtil.isEmpty(mMemberManager.getSid())) {
                            Intent intent = new Intent(mActivity, NewLogInActivity.class);
                            mActivity.startActivity(intent);
                        } else {
                            if (mPermissions.equals("free")) {
                                initNetWorkInfo();
                            } else {
                                // Paid session: the tagged in-range test runs first, so a user in
                                // that range never sees the VIP dialog. A lower user type gets the
                                // dialog only when the host is SessionDetailActivity and allows
                                // it; every other case goes on to the network check.
                                int userType = mMemberManager.getUserType();
                                if (!CommonUtil.isEmpty(mSessionTags) && mSessionTags.contains("3") && userType >= mMemberLevelLow && userType < mMemberLevel) {
                                    initNetWorkInfo();

                                } else if (userType < mMemberLevelLow && (mActivity instanceof SessionDetailActivity) &&( (SessionDetailActivity) mActivity).getIsCanShowVip()) {
                                    ((SessionDetailActivity) mActivity).showVipDialog(0);
                                } else {
                                    initNetWorkInfo();
                                }
                            }
                        }
                    }
                }

            });
            // Pair with release(), or BasicDownload keeps calling back into this controller after
            // the screen is gone.
            BasicDownload.registerDownloadListner(this);
            updateState();
        }
    }

    /**
     * 更新state
     */
    public void updateState(final int... failEx) {
        // Runs on ProjTaskHandler's queue, not the caller's thread, so the new status shows up
        // later. Each call queues its own task. failEx is carried through to updateViewStatus for
        // the no-space dialog.
        ProjShortTask task = new ProjShortTask() {

            @Override
            public void run() {
                super.run();
                if (mMemberManager != null && mActivity != null) {
                    // The manager's code is the starting value. For 100, the task record is always
                    // read. For any other code, membership decides whether the record's state
                    // replaces it, using the same rules as the click handler.
                    mSessionStatus = YogaSessionResManager.getInstance(Yoga.getInstance()).getSessionStatus(mPermissions);
                    if (mSessionStatus == 100) {
                        mInfo = BasicDownload.getTaskDetail(mTaskId, mActivity);
                        if (mInfo != null) {
                            mSessionStatus = mInfo.mState;
                        }
                    } else {
                        int userType = mMemberManager.getUserType();
                        if (!CommonUtil.isEmpty(mSessionTags) && mSessionTags.contains("3") && userType >= mMemberLevelLow && userType < mMemberLevel) {
                            mInfo = BasicDownload.getTaskDetail(mTaskId, mActivity);
                            if (mInfo != null) {
                                mSessionStatus = mInfo.mState;
                            }
                        } else {
                            // In the VIP-needed case the manager's code is kept, and mInfo is not
                            // refreshed.
                            if (userType < mMemberLevelLow && (mActivity instanceof SessionDetailActivity) && ((SessionDetailActivity) mActivity).getIsCanShowVip()) {
                                // 需要开通会员，不读取下载信息
                            } else {
                                mInfo = BasicDownload.getTaskDetail(mTaskId, mActivity);
                                if (mInfo != null) {
                                    mSessionStatus = mInfo.mState;
                                }
                            }
                        }
                    }

                    // The install state on disk overrides the task state. For example, a task
                    // reporting 5 whose folder is already installed and current (11) becomes 200,
                    // which shows play. A return of 2 becomes 400, which shows the update label.
                    // Other values leave the status as it is.
                    int status = getSessionState(mSessionId, mTaskId, mSessionVersion);
                    if (status == 11) {
                        //已下载解压完成
                        mSessionStatus = 200;
                    } else if (status == 2) {
                        //有更新
                        mSessionStatus = 400;
                    }
                    // Views may only be changed on the UI thread, so the display update is posted
                    // back there.
                    mActivity.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            updateViewStatus(failEx);
                        }
                    });
                }
            }
        };
        ProjTaskHandler.getInstance().addTask(task);
    }

    /**
     * 更新所有的显示状态
     */
    private void updateViewStatus(final int... failEx) {
        // Maps each status to a label and a visibility mode. Codes not listed leave the views
        // unchanged.
        switch (mSessionStatus) {
            // These four codes look the same: download label, no spinner. A click on any of them
            // adds a new task.
            case 4:
            case 100:
            case 300:
            case 500:
                if (mTvDownload != null) {
                    mTvDownload.setText(R.string.session_state_dwn);
                    initViewVisibility(true, false);
                }
                break;
            // Status 5: if the sign file already exists, play is shown at once. Otherwise the
            // unzipping label is shown and an IO task verifies and unpacks the downloaded file.
            case 5:
                if (mTvDownload != null) {
                    if (checkFilefast(mSessionId)) {
                        initViewVisibility(false, false);
                    } else {
                        mTvDownload.setText(R.string.cn_session_upziping_text);
                        initViewVisibility(true, false);
                        //校验下载文件
                        if (mInfo != null) {
                            // The path is captured now, so the background check uses this read's
                            // file even if a later updateState replaces mInfo.
                            final File downloadFile = new File(mInfo.mFilePath);
                            ProjTaskHandler.getInstance().addTask(new ProjIOTask() {
                                @Override
                                public void run() {
                                    super.run();
                                    checkMd5(downloadFile);
                                }
                            });
                        }
                    }
                }
                break;
            // Statuses 6 and 7 show the continue label; a click calls startTask on the existing
            // task.
            case 6:
                if (mTvDownload != null) {
                    mTvDownload.setText(R.string.session_state_cnt);
                    initViewVisibility(true, false);
                }
                break;
            case 7:
                if (mTvDownload != null) {
                    mTvDownload.setText(R.string.session_state_cnt);
                    initViewVisibility(true, false);
                }
                // A no-space failure arrives as two extras, -2 and a size. For example,
                // stateChange(tag, 7, -2, 300) ends up here and shows the device no-space dialog
                // with 300.
                if (failEx != null && failEx.length == 2)
                    if (failEx[0] == -2 && mActivity != null) {
                        if (mActivity instanceof SessionDetailActivity) {
                            // This code already runs on the UI thread, so runOnUiThread executes
                            // the dialog right away instead of queuing it.
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    int sessionSize = failEx[1];
                                    if (mActivity instanceof SessionDetailActivity) {
                                        ((SessionDetailActivity) mActivity).showDeviceNoSpaceDialog(sessionSize);
                                    }
                                }
                            });
                        }
                    }
                break;
            // Statuses 8, 9 and 10 show the spinner and a percentage from mInfo. A click on these
            // pauses the task.
            case 8:
            case 9:
            case 10:
                if (mTvDownload != null) {
                    initViewVisibility(true, true);
                    updateProgress();
                }
                break;
            case 200://完成
                initViewVisibility(false, false);
                break;
            // Status 400 means a newer version exists on the server. The label asks for an update,
            // and a click deletes the installed folder before downloading again.
            case 400:
                if (mTvDownload != null) {
                    mTvDownload.setText(R.string.state_updt);
                    initViewVisibility(true, false);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 根据状态初始化一些界面
     */
    private void initViewVisibility(boolean isShowLLDownload, boolean isShowAvLoading) {
        // If any of the four views was not found, the call changes nothing.
        if (mLLDownload != null && mTvDownload != null && mAVDownloadLoading != null && mLLPlay != null) {
            // Two modes: the download area (with or without the spinner) with play hidden, or play
            // alone with the whole download area hidden.
            if (isShowLLDownload) {
                mLLPlay.setVisibility(View.GONE);
                mLLDownload.setVisibility(View.VISIBLE);
                mTvDownload.setVisibility(View.VISIBLE);
                if (isShowAvLoading) {
                    mAVDownloadLoading.setVisibility(View.VISIBLE);
                    mAVDownloadLoading.show();
                } else {
                    mAVDownloadLoading.setVisibility(View.GONE);
                    mAVDownloadLoading.hide();
                }
            } else {
                mLLPlay.setVisibility(View.VISIBLE);
                mLLDownload.setVisibility(View.GONE);
                mTvDownload.setVisibility(View.GONE);
                mAVDownloadLoading.setVisibility(View.GONE);
                mAVDownloadLoading.hide();
            }
        }
    }

    /**
     * 更新进度
     */
    private void updateProgress() {
        // Percent is mFileSize over mTaskSize, truncated to an int. For example, 2,500,000 of
        // 10,000,000 bytes shows "25% ", and 0.999 shows 99. A size below 1 on either side shows
        // 0% instead of dividing.
        if (mInfo != null && mTvDownload != null) {
            float currentProgress = 0;
            float totalLength = 1;
            if (mInfo.mFileSize < 1) {
                currentProgress = 0;
                totalLength = 1;
            } else if (mInfo.mTaskSize < 1) {
                currentProgress = 0;
                totalLength = 1;
            } else {
                currentProgress = mInfo.mFileSize;
                totalLength = mInfo.mTaskSize;
            }
            float tmp = currentProgress / totalLength;
            mTvDownload.setText(Yoga.getInstance().getString(R.string.cn_plan_download_text) + " " + (int) (100 * tmp) + "% ");
        }
    }

    /**
     * May be called from any thread. Callbacks for other task ids are ignored, and the view work
     * is posted to mHandler.
     */
    @Override
    public void download(String tag, final int progress, final int length) {
        if (!TextUtils.isEmpty(mTaskId) && !TextUtils.isEmpty(tag) && mTaskId.equals(tag)) {
            if (mHandler != null) {
                mHandler.post(new Runnable() {
                    float currentProgress;
                    float totalLength;

                    @Override
                    public void run() {

                        try {
                            if (mTvDownload != null && mLLPlay != null && mLLDownload != null && mAVDownloadLoading != null) {
                                long currentTime = System.currentTimeMillis();
                                // With callbacks arriving every 100 ms, only about every third one
                                // updates the text, because the timer restarts only when an update
                                // happens.
                                if ((currentTime - mStartDownLoad) < 300) {
                                    //限制UI更新，过多无意义
                                    return;
                                }
                                this.currentProgress = progress;
                                this.totalLength = length;
                                mStartDownLoad = System.currentTimeMillis();
                                mTvDownload.setText(Yoga.getInstance().getString(R.string.cn_plan_download_text) + " " + (int) (100 * currentProgress / totalLength) + "% ");
                                // Forces the download area and spinner visible, so progress shows
                                // even if updateViewStatus has not yet switched modes.
                                if (mLLPlay.getVisibility() == View.VISIBLE) {
                                    mLLPlay.setVisibility(View.GONE);
                                }
                                if (mLLDownload.getVisibility() != View.VISIBLE) {
                                    mLLDownload.setVisibility(View.VISIBLE);
                                }
                                if (mTvDownload.getVisibility() != View.VISIBLE) {
                                    mTvDownload.setVisibility(View.VISIBLE);
                                }
                                if (mAVDownloadLoading.getVisibility() != View.VISIBLE) {
                                    mAVDownloadLoading.setVisibility(View.VISIBLE);
                                    mAVDownloadLoading.show();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

        }
    }

    /**
     * The state argument is not used. The status is read again from storage through updateState,
     * and failEx is passed on so a no-space failure can open its dialog.
     */
    @Override
    public void stateChange(String tag, int state, final int... failEx) {
        if (!TextUtils.isEmpty(mTaskId) && !TextUtils.isEmpty(tag) && mTaskId.equals(tag)) {
            if (mHandler != null) {
                mHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        updateState(failEx);
                    }
                });
            }
        }

    }

    /**
     * 针对移动网络下载情况进行提示
     */
    private void initNetWorkInfo() {
        // Checks the active network before starting. On mobile data, a one-time confirmation is
        // stored in MemberManager. On Wi-Fi, that confirmation is cleared, so the next mobile
        // download asks again. Any other type starts directly. No network, an unavailable network
        // or any exception only shows an error toast.
        if (mActivity != null && mMemberManager != null) {
            try {
                NetworkInfo networkInfo = CommonUtil.getActiveNetwork(Yoga.getInstance());
                if (networkInfo != null) {
                    boolean isAvailable = networkInfo.isAvailable();
                    if (isAvailable) {
                        String typeName = networkInfo.getTypeName();
                        if (!TextUtils.isEmpty(typeName)) {
                            if (typeName.trim().equalsIgnoreCase("MOBILE")) {
                                boolean isMobileNetInfo = mMemberManager.getIsMobileNetInfo();
                                if (!isMobileNetInfo) {
                                    final YogaCommonDialog dialog = new YogaCommonDialog.Builder(mActivity).setMessage(Yoga.getInstance().getResources().getString(R.string.cn_plan_download_mobile_text))
                                            .setRightListener(new YogaCommonDialog.OnRightClickListener() {
                                                @Override
                                                public void onClick() {
                                                    if (mMemberManager != null) {
                                                        mMemberManager.setIsMobileNetInfo(true);
                                                        startDownload();
                                                    }
                                                }
                                            }).builder();
                                    // The dialog cannot be closed with back or an outside touch.
                                    // Only its right button, which saves the confirmation and
                                    // starts the download, is wired here.
                                    dialog.setCancelable(false);
                                    dialog.setCanceledOnTouchOutside(false);
                                    dialog.show();
                                } else {
                                    startDownload();
                                }
                            } else if (typeName.trim().equalsIgnoreCase("WIFI")) {
                                mMemberManager.setIsMobileNetInfo(false);
                                startDownload();
                            } else {
                                startDownload();
                            }
                        } else {
                            CommonUtil.showToast(mActivity, Yoga.getInstance().getResources().getString(R.string.err_net_toast));
                        }
                    } else {
                        CommonUtil.showToast(mActivity, Yoga.getInstance().getResources().getString(R.string.err_net_toast));
                    }
                } else {
                    CommonUtil.showToast(mActivity, Yoga.getInstance().getResources().getString(R.string.err_net_toast));
                }
            } catch (Exception e) {
                e.printStackTrace();
                CommonUtil.showToast(mActivity, Yoga.getInstance().getResources().getString(R.string.err_net_toast));
            }
        }
    }

    /**
     * 开始下载
     */
    public void startDownload() {
        // Only ordinary entries need the title string file. If it is already on disk the download
        // goes ahead at once. Otherwise loadStringXml fetches it first and then continues with the
        // same common action.
        if (!mIsFromKol) {
            if (!mIsFromMeditation) {
                if (isTitleReady()) {
                    doSessionDownloadCommonAction();
                } else {
                    loadStringXml();
                }
            } else {
                doSessionDownloadCommonAction();
            }
        } else {
            doSessionDownloadCommonAction();
        }

    }

    /**
     * 下载session通用处理,title加载成功再调用
     */
    public void doSessionDownloadCommonAction() {
        // Acts on the status from the last updateState: a new task, a pause, a resume, a
        // delete-and-redownload, or verify-and-unzip. It then re-reads the state. It runs on
        // whichever thread calls it: the UI thread from a click, or a background task from
        // checkMd5.
        if (mActivity != null) {
            switch (mSessionStatus) {
                case 4:
                case 100:
                case 300:
                case 500:
                    // The two empty strings are the only extra arguments passed when adding a task
                    // from here.
                    DownloadManager.getManager(mActivity).appentSessionTask(mTaskId, "", "");
                    break;
                case 9:
                case 8:
                case 10:
                    DownloadManager.getManager(mActivity).pauseTask(mTaskId);
                    break;
                case 6:
                case 7:
                    DownloadManager.getManager(mActivity).startTask(mTaskId);
                    break;
                case 400:
                    try {
                        // The old install is deleted first so its files do not mix with the new
                        // unzip. Throwable is caught so a failed delete still adds the task.
                        FileUtils.recursionDeleteFile(new File(getResourcePath(mSessionId)));
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    DownloadManager.getManager(mActivity).appentSessionTask(mTaskId, "", "");
                    break;
                // Unlike the status-5 path in updateViewStatus, this check runs on the calling
                // thread, which reads the whole file for the MD5.
                case 5:
                    //校验下载文件
                    if (mInfo != null) {
                        checkMd5(new File(mInfo.mFilePath));
                    }
                    break;
                default:
                    break;
            }
            updateState();
        }
    }

    /**
     * 加载stringxml
     */
    private void loadStringXml() {
        // Shows 0% with the spinner while the title file is fetched. Success writes the file and
        // continues on the UI thread. A connection or write error puts back the download label and
        // shows a failure toast.
        if (mTvDownload != null && mActivity != null) {
            mTvDownload.setText(Yoga.getInstance().getString(R.string.cn_plan_download_text) + " " + 0 + "% ");
            initViewVisibility(true, true);
            StringXmlTask task = new StringXmlTask(new ProjNetTaskListener() {
                @Override
                public void onConnectionError(ProjProtocolTask task, Exception e) {
                    e.printStackTrace();
                    if (mActivity != null) {
                        mActivity.runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                if (mTvDownload != null && mActivity != null) {
                                    mTvDownload.setText(R.string.state_download);
                                    initViewVisibility(true, false);
                                    CommonUtil.showToast(mActivity, Yoga.getInstance().getString(R.string.cn_session_download_failed_text));
                                }
                            }
                        });
                    }
                }

                @Override
                public void onConnectionRecieveData(ProjProtocolTask task,
                                                    InputStream is, long byteTotal) {
                    if (is != null && mActivity != null) {
                        FileOutputStream out = null;
                        try {
                            File file = new File(getTitlePath(mSessionId));
                            FileUtils.createFile(file);
                            // The whole response is read into a String and written with
                            // getBytes(), which uses the platform default charset.
                            String responseString = Http.getString(is);
                            out = new FileOutputStream(file);
                            out.write(responseString.getBytes());
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    doSessionDownloadCommonAction();
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                            // The partly written file is deleted so isTitleReady does not count it
                            // as present on the next attempt.
                            FileUtils.recursionDeleteFile(new File(getTitlePath(mSessionId)));
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (mTvDownload != null && mActivity != null) {
                                        mTvDownload.setText(R.string.state_download);
                                        initViewVisibility(true, false);
                                        CommonUtil.showToast(mActivity, Yoga.getInstance().getString(R.string.cn_session_download_failed_text));
                                    }
                                }
                            });
                        } finally {
                            if (out != null) {
                                try {
                                    out.close();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
            }, mTitleXmlUrl);
            ProjTaskHandler.getInstance().addTask(task);
        }
    }

    /**
     * 校验md5
     */
    private void checkMd5(final File file) {
        // Only links with one particular CDN host prefix are verified. Their MD5 must appear in
        // the link text: a match marks the link usable (0) and unzips, a mismatch marks it
        // unusable (-1) and restarts the task. Other links, an empty digest or any exception go
        // straight to unzipping. A missing file also restarts the task.
        if (file != null && file.exists()) {
            try {
                //获取下载链接，如果为360需要校验
                String downloadLink = BasicDownload.getSqlite(Yoga.getInstance()).getCurrentDownloadLink(mTaskId);
                if (!TextUtils.isEmpty(downloadLink)) {
                    if (downloadLink.startsWith("http://shouji.360tpcdn.com")) {
                        // While another unzip is running, a link with that prefix is neither
                        // checked nor unzipped, and nothing else happens.
                        if (!Yoga.isZiping) {
                            String md5 = getDownloadFileMd5(file);
                            if (!TextUtils.isEmpty(md5)) {
                                // A plain substring test: the 32-character hex digest may appear
                                // anywhere in the link.
                                if (downloadLink.contains(md5)) {
                                    //允许可用
                                    BasicDownload.updateDownload360LinkEnable(Yoga.getInstance(), 0, mTaskId);
                                    unZipFile(file, getResourcePath(mSessionId));
                                } else {
                                    //把该下载链接设为不可用
                                    BasicDownload.updateDownload360LinkEnable(Yoga.getInstance(), -1, mTaskId);
                                    if (mActivity != null) {
                                        mActivity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (mActivity != null)
                                                    CommonUtil.showToast(mActivity, mActivity.getString(R.string.session_destroyed_default_text));
                                            }
                                        });
                                    }
                                    // Status 7 makes doSessionDownloadCommonAction call startTask,
                                    // which downloads this task again.
                                    mSessionStatus = 7;
                                    doSessionDownloadCommonAction();
                                }
                            } else {
                                unZipFile(file, getResourcePath(mSessionId));
                            }
                        }
                    } else {
                        unZipFile(file, getResourcePath(mSessionId));
                    }
                } else {
                    unZipFile(file, getResourcePath(mSessionId));
                }
            } catch (Exception e) {
                e.printStackTrace();
                unZipFile(file, getResourcePath(mSessionId));
            }
        } else {
            mSessionStatus = 7;
            doSessionDownloadCommonAction();
        }
    }

    /**
     * 获取下载的文件的md5
     *
     * @param file 下载的文件
     * @return md5 十六进制字符串, 失败时为空字符串
     */
    private String getDownloadFileMd5(File file) {
        // Streams the file through MD5 in 8 KiB blocks and builds a lowercase hex string of 32
        // characters. A null or missing file, or any read error, gives the empty string, which
        // checkMd5 treats as "unzip without checking".
        String value = "";
        RandomAccessFile in = null;
        if (file != null) {
            try {
                if (file.exists()) {
                    MessageDigest md5 = MessageDigest.getInstance("MD5");
                    in = new RandomAccessFile(file, "r");
                    byte[] buffer = new byte[1024 * 8];
                    int realLength = -1;
                    while ((realLength = in.read(buffer)) != -1) {
                        md5.update(buffer, 0, realLength);
                    }
                    byte md5Digest[] = md5.digest();
                    StringBuffer stringBuffer = new StringBuffer();
                    for (int i = 0; i < md5Digest.length; i++) {
                        // Masking with 0xFF turns a negative byte such as -1 into 255, giving "ff"
                        // instead of "ffffffff". A value such as 0x0A gives "a", which the next
                        // step pads to "0a".
                        String temp = Integer.toHexString(0xFF & md5Digest[i]);
                        if (temp.length() == 1) {
                            temp = "0" + temp;
                        }
                        stringBuffer.append(temp);
                    }
                    value = stringBuffer.toString();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return value;
    }

    /**
     * 解压完成
     */
    private void unzipFinished(File file, String path) {
        // Runs on mUnZipHandler's looper. The title file is moved into assets for ordinary entries
        // only, unused package entries and the zip are deleted, and a sign file holding the
        // current milliseconds is written. Play is then shown, and the unzip flag is cleared on
        // the UI thread.
        try {
            if (file != null && file.exists()) {
                if (!TextUtils.isEmpty(path) && mActivity != null) {
                    if (!mIsFromMeditation && !mIsFromKol)
                        FileUtils.moveFile(getTitlePath(mSessionId), path + "/assets/");
                    // These paths are leftovers from the unpacked archive and are not needed for
                    // playback.
                    FileUtils.recursionDeleteFile(new File(path + "/res"));
                    FileUtils.recursionDeleteFile(new File(path + "/AndroidManifest.xml"));
                    FileUtils.recursionDeleteFile(new File(path + "/classes.dex"));
                    FileUtils.recursionDeleteFile(new File(path + "/META-INF"));
                    FileUtils.recursionDeleteFile(new File(path + "/resources.arsc"));
                    FileUtils.recursionDeleteFile(file);
                    //增加标识
                    File timeFile = new File(path + "/sign");
                    if (timeFile != null) {
                        FileUtils.createFile(timeFile);
                        String str = System.currentTimeMillis() + "";
                        FileOutputStream out = null;
                        try {
                            out = new FileOutputStream(timeFile);
                            out.write(str.getBytes());
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            if (out != null) {
                                try {
                                    out.close();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                    mActivity.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            initViewVisibility(false, false);
                            Yoga.isZiping = false;
                        }
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Yoga.isZiping = false;
        }
    }

    /**
     * 解压失败处理
     */
    private void unzipErr(File file, String savePath) {
        // The flag is cleared first so the retry's unZipFile is not skipped. For example, with
        // MAX_RETRYTIMES = 3, failures four times in a row retry at 2, 1 and 0 left, then the
        // fourth failure deletes both the folder and the zip and sets task state 4, which shows
        // the download label again.
        Yoga.isZiping = false;
        if (mRetrytimes > 0) {
            mRetrytimes--;
            FileUtils.recursionDeleteFile(new File(getResourcePath(mSessionId)));
            unZipFile(file, savePath);
        } else {
            FileUtils.recursionDeleteFile(new File(getResourcePath(mSessionId)));
            FileUtils.recursionDeleteFile(file);
            // 重试用尽后重置任务状态
            BasicDownload.updataTaskState(4, mTaskId);
            if (mActivity != null) {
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
     * 解压操作
     */
    private void unZipFile(final File file, final String savePath) {
        // Yoga.isZiping is one static flag shared by all controllers, so a call made while any
        // unzip is running is dropped without notice. ZipTool reports back through mUnZipHandler.
        if (!Yoga.isZiping) {
            Yoga.isZiping = true;
            ProjIOTask task = new ProjIOTask() {
                @Override
                public void run() {
                    super.run();
                    if (mUnZipHandler != null) {
                        ZipTool zip = new ZipTool(mUnZipHandler, file, savePath);
                        zip.upZipFile();
                    }
                }
            };
            ProjTaskHandler.getInstance().addTask(task);
        }
    }

    /**
     * Message codes for mUnZipHandler. Only ONEND and ONERROR are acted on; the other codes fall
     * through to default.
     */
    public static final int MAX_RETRYTIMES = 3;
    public static final int UNZIP_BEGAIN = 0;
    public static final int UNZIP_ONLOADING = 1;
    public static final int UNZIP_ONERROR = 2;
    public static final int UNZIP_ONEND = 3;
    /**
     * Bound to the constructing thread's looper. Each message's Bundle carries the zip path under
     * "zipFile" and the target folder under "folderPath".
     */
    private Handler mUnZipHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UNZIP_ONEND:
                    Bundle endBundle = msg.getData();
                    if (endBundle != null) {
                        String zipPath = endBundle.getString("zipFile");
                        String savePath = endBundle.getString("folderPath");
                        File zipFile = new File(zipPath);
                        unzipFinished(zipFile, savePath);
                    }
                    break;
                case UNZIP_ONERROR:
                    Bundle errorBundle = msg.getData();
                    if (errorBundle != null) {
                        String zipPath = errorBundle.getString("zipFile");
                        String savePath = errorBundle.getString("folderPath");
                        File zipFile = new File(zipPath);
                        unzipErr(zipFile, savePath);
                    }
                    break;
                default:
                    break;
            }
        }

    };

    /**
     * updateState treats a return of 11 as installed and 2 as update available; other values leave
     * the task status in charge.
     */
    public static int getSessionState(int sessionId, String sessionMark, int version) {
        return BasicDownload.getDownloadState(sessionId, sessionMark, version);
    }

    /**
     * The id is parsed with Integer.valueOf, so a non-numeric id throws NumberFormatException.
     */
    public static int getSessionState(String sessionId, String sessionMark, int version) {
        return BasicDownload.getDownloadState(Integer.valueOf(sessionId), sessionMark, version);
    }

    /**
     * 更新显示状态
     */
    public void updateRemoveState() {
        // Only the field changes, and the views are not redrawn. The next updateState replaces
        // this value with a freshly computed one.
        mSessionStatus = 4;
    }

    /**
     * 获取标题文件路径
     */
    public static String getTitlePath(String sessionId) {
        // The title file is kept here until unzipFinished moves it into the install folder's
        // assets.
        return ConstServer.ROOT_PATH + "/.strings/" + sessionId + "/string.xml";
    }

    /**
     * 获取资源目录
     */
    public static String getResourcePath(String sessionId) {
        return ConstServer.SESSION_PATH + "/" + sessionId;
    }

    /**
     * title文件是否已存在
     */
    private boolean isTitleReady() {
        // Tests only that the file exists, so an empty file counts as ready.
        File titleFile = new File(getTitlePath(mSessionId));
        if (titleFile != null && titleFile.exists()) {
            return true;
        }
        return false;
    }

    /**
     * 释放
     */
    public void release() {
        // Stops progress and state callbacks from reaching this controller. The view and unzip
        // handlers are not touched.
        BasicDownload.unRegisterDownloadListner(this);
    }

    /**
     * 检验文件
     *
     * @return 0 没有标识文件, 1 版本满足, 2 需要更新
     */
    public static int checkFile(String sessionId, int version) {
        // Returns 0 without a sign file. With one, it compares the requested version to the
        // "version" in assets/configs.json (optInt gives 0 if missing). For example, requested 3
        // against local 2 returns 2, and requested 2 against local 2 returns 1. If reading fails,
        // a version of 0 or less counts as satisfied.
        String sessionPath = getResourcePath(sessionId);
        try {
            File sign = new File(sessionPath + "/sign");
            if (sign != null && sign.exists()) {
                try {
                    FileInputStream fileInputStream = new FileInputStream(sessionPath + "/assets/configs.json");
                    if (fileInputStream == null) {
                        if (version <= 0) {
                            return 1;
                        } else {
                            return 2;
                        }
                    } else {
                        // The file is read in one call sized by available().
                        int length = fileInputStream.available();
                        byte[] buffer = new byte[length];
                        fileInputStream.read(buffer);
                        String json = new String(buffer);
                        JSONObject jbInfo = new JSONObject(json);
                        if (jbInfo != null) {
                            int localVersion = jbInfo.optInt("version");
                            if (version <= localVersion) {
                                return 1;
                            } else {
                                return 2;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    //有标识文件,但是读取失败
                    if (version <= 0) {
                        return 1;
                    } else {
                        return 2;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 检验标识文件是否存在
     */
    public static boolean checkFilefast(String sessionId) {
        // Checks only for the sign file, not the version, so an outdated install still counts as
        // present.
        boolean isExist = false;
        String sessionPath = getResourcePath(sessionId);
        try {
            File sign = new File(sessionPath + "/sign");
            if (sign != null && sign.exists()) {
                isExist = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isExist;
    }

    /**
     * Must be set before a click or startDownload when the title file is not cached, because
     * loadStringXml reads this field.
     */
    public void setTitleXmlUrl(String titleXmlUrl) {
        this.mTitleXmlUrl = titleXmlUrl;
    }

    /**
     * Changes both the click checks and the base status used by the next updateState.
     */
    public void setPermissions(String permissions) {
        this.mPermissions = permissions;
    }

    public void setmIsFromMeditation(boolean mIsFromMeditation) {
        this.mIsFromMeditation = mIsFromMeditation;
    }
}
