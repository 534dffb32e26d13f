/*
 * Binds rows of a download list to download tasks. Each DownLoadItem wraps one row's circular
 * progress bar, percentage text and status icon, listens to BasicDownload, and is bound to a task
 * id and permission string through reset. updateState reads the row's state code from
 * SessionManage, or from BasicDownload's task detail for codes 100 and 300, and turns it into
 * visibility and colors. A tap passes login, membership and network checks before realDownAction
 * starts, pauses, re-queues or installs through DownloadManager. Listener callbacks are posted to
 * the item's Handler, and release unregisters every item created through this instance.
 */
package com.rendalor.cn.download;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.Yoga;
import com.rendalor.cn.activity.NewLogInActivity;
import com.rendalor.cn.manager.MemberManager;
import com.rendalor.cn.manager.SessionManage;
import com.rendalor.cn.stat.Stat;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.widget.CustomDialog;
import com.rendalor.cn.widget.HoloCircularProgressBar;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class BownloadUpdate {
    /**
     * Used for finding resources, reaching the PackageManager, starting activities and obtaining
     * the DownloadManager.
     */
    private Activity mActivity;
    private MemberManager mMemberManager;
    /**
     * Maps each task id to the item most recently reset with it. The first DownLoadItem
     * constructor creates the map, so release does nothing until an item exists.
     */
    private HashMap<String, DownLoadItem> mHashMap;
    /**
     * Holds every item ever constructed, including rows later rebound to another id, so release
     * can unregister items the map no longer points to.
     */
    private List<DownLoadItem> mItems = new ArrayList<DownLoadItem>();

    public BownloadUpdate(Activity activity) {
        mActivity = activity;
        this.mMemberManager = MemberManager.getInstance();
    }

    /**
     * Queues the task with DownloadManager, passing empty strings for both remaining arguments.
     */
    public void addDownload(String taskId) {
        DownloadManager.getManager(mActivity).appentSessionTask(taskId, "",
                "");
    }

    public void unistallApk(Context mContext, String taskId) {
    }

    public void notiUpdateView() {
    }

    public void showVipDialog() {

    }

    /**
     * Unregisters mapped items first, then constructed items absent from the map's values, so no
     * item is unregistered twice here; both collections are emptied afterwards.
     */
    public void release() {
        if (mHashMap != null) {
            Iterator<Map.Entry<String, DownLoadItem>> iter = mHashMap.entrySet().iterator();
            while (iter.hasNext()) {
                iter.next().getValue().release();
            }
            for (DownLoadItem item : mItems) {
                // containsValue scans the whole map, so this loop grows with items times mapped
                // entries.
                if (!mHashMap.containsValue(item)) {
                    item.release();
                }
            }
            mItems.clear();

            mHashMap.clear();
        }
    }

    /**
     * Controller for one list row. mState holds the code last computed by updateState and decides
     * both how the row is drawn and what a tap does. Codes are grouped here only by drawing and
     * action: 4, 100 and 300 are idle; 6 and 7 show a full bar; 8, 9 and 10 are downloading; 5 is
     * downloaded; 200 is installed.
     */
    public class DownLoadItem implements BasicDownload.DownloadListner {
        private String mTaskId;
        private int mState;
        /**
         * Time of the last progress repaint, used to drop download callbacks that arrive within
         * 300 ms of it; construction and reset set it to now.
         */
        private long mStartDownLoad = System.currentTimeMillis();
        /**
         * Created on the constructing thread, so posted runnables run on that thread's Looper,
         * normally the UI thread.
         */
        private Handler mHandler = new Handler();
        private HoloCircularProgressBar mProgressBar;
        private TextView mTvMusicDownload;
        private ImageView mIvMusicDownload;
        /**
         * Task detail from BasicDownload, refreshed only when updateState sees code 100, or 300
         * for a member; otherwise it keeps its earlier value or stays null.
         */
        private BasicDownload.DownLoadInfo mInfo;
        /**
         * Set only by reset and compared with "pro" on tap and in realDownAction, so reset must
         * run before the row can be used.
         */
        private String mPermissions;

        /**
         * Looks up the three row views, puts the tap handler on the progress bar's parent,
         * registers with BasicDownload and records itself in mItems.
         */
        public DownLoadItem(View view) {
            mProgressBar = (HoloCircularProgressBar) view.findViewById(R.id.progress);
            mTvMusicDownload = (TextView) view.findViewById(R.id.tv_music_download);
            mIvMusicDownload = (ImageView) view.findViewById(R.id.iv_music_download);
            ((View) mProgressBar.getParent()).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The statistic event is recorded before any check, so it counts taps that end
                    // at the login screen too.
                    Stat.stat(Yoga.getInstance(), "204");
                    // A user who is not logged in is sent to NewLogInActivity and nothing else
                    // happens.
                    if (!MemberManager.getInstance().isLogin()) {
                        Intent intent = new Intent();
                        intent.setClass(mActivity, NewLogInActivity.class);
                        mActivity.startActivity(intent);
                        return;
                    }
                    // For "pro" rows in code 200 the tap goes to unistallApk. Any other code needs
                    // getUserType() == 2 to reach the network check, otherwise showVipDialog runs.
                    // Rows without "pro" go straight to the network check.
                    if (mPermissions.equals("pro")) {
                        if (mState != 200) {

                            if (mMemberManager.getUserType() != 2) {
                                showVipDialog();
                            } else {
                                initNetWorkInfo();
                            }

                        } else {
                            unistallApk(mActivity, mTaskId);
                        }
                    } else {
                        initNetWorkInfo();
                    }

                }
            });
            // Registration happens at construction, so every item stays registered until release
            // is called on it.
            BasicDownload.registerDownloadListner(this);
            mItems.add(this);
            if (mHashMap == null) {
                mHashMap = new HashMap<String, DownLoadItem>();
            }
        }

        /**
         * Only files the PackageManager can parse as a package are handed to the system installer
         * through ACTION_VIEW with the package-archive MIME type. NEW_TASK lets the installer
         * start as its own task.
         */
        private void installApk(File file, String taskId) {
            PackageManager pm = mActivity.getPackageManager();
            PackageInfo pakinfo = pm.getPackageArchiveInfo(file.getPath(),
                    PackageManager.GET_ACTIVITIES);
            if (pakinfo != null) {
                Intent i = new Intent();
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.setAction(Intent.ACTION_VIEW);
                i.setDataAndType(Uri.fromFile(file),
                        "application/vnd.android.package-archive");
                mActivity.startActivity(i);

            }

        }

        /**
         * Only unregisters the listener; views and mapping are left as they are.
         */
        public void release() {
            BasicDownload.unRegisterDownloadListner(this);
        }

        /**
         * <pre>
         * 初始化请求
         * </pre>
         */
        private void initNetWorkInfo() {
            // Gates realDownAction on the network. No active network, an unavailable one, an empty
            // type name or any exception shows err_net_toast. On MOBILE with the stored flag
            // false, a CustomDialog is prepared whose OK button stores true and proceeds. With the
            // flag already true, the download proceeds at once. WIFI clears the flag, so the next
            // mobile download asks again. Any other type proceeds.
            try {
                NetworkInfo mNetworkInfo = CommonUtil.getActiveNetwork(Yoga.getInstance());
                if (null != mNetworkInfo) {
                    boolean mIsAvailable = mNetworkInfo.isAvailable();
                    if (mIsAvailable) {
                        String mTypeName = mNetworkInfo.getTypeName();
                        if (!TextUtils.isEmpty(mTypeName)) {
                            if (mTypeName.trim().equalsIgnoreCase("MOBILE")) {
                                if (!MemberManager.getInstance().getIsMobileNetInfo()) {
                                    final CustomDialog mCustomDialog = new CustomDialog(mActivity);
                                    mCustomDialog
                                            .setMessage(Yoga.getInstance().getResources().getString(R.string.cn_plan_download_mobile_text));
                                    mCustomDialog.setLeftButton(
                                            Yoga.getInstance().getResources().getString(R.string.cancal),
                                            new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    mCustomDialog.dismiss();
                                                }
                                            });
                                    mCustomDialog.setRightButton(
                                            Yoga.getInstance().getResources().getString(R.string.ok),
                                            new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    mCustomDialog.dismiss();
                                                    // Storing true lets later taps on mobile data skip
                                                    // the confirmation.
                                                    MemberManager.getInstance().setIsMobileNetInfo(true);
                                                    realDownAction();
                                                }
                                            });
                                } else {
                                    realDownAction();
                                }
                            } else if (mTypeName.trim().equalsIgnoreCase("WIFI")) {
                                // Reset on Wi-Fi so that a later switch to mobile data asks again.
                                MemberManager.getInstance().setIsMobileNetInfo(false);
                                realDownAction();
                            } else {
                                realDownAction();
                            }
                        } else {
                            CommonUtil.showToast(mActivity, Yoga.getInstance().getResources()
                                    .getString(R.string.err_net_toast));
                        }
                    } else {
                        CommonUtil.showToast(mActivity, Yoga.getInstance()
                                .getResources().getString(R.string.err_net_toast));
                    }
                } else {
                    CommonUtil.showToast(mActivity, Yoga.getInstance()
                            .getResources().getString(R.string.err_net_toast));
                }
            } catch (Exception e) {
                e.printStackTrace();
                CommonUtil.showToast(mActivity, Yoga.getInstance().getResources()
                        .getString(R.string.err_net_toast));
            }

        }

        /**
         * Acts on mState from the last updateState. 4 and 100 queue the task; 5 installs the file
         * if it parses as a package, otherwise toasts, removes the task and starts it again. 6 and
         * 7 start the task; 8, 9 and 10 pause it. 200 calls unistallApk; 300 queues for
         * getUserType() == 2, else shows the VIP dialog. updateState runs last so the row is
         * redrawn from the new state.
         */
        public void realDownAction() {
            int countTpye = mMemberManager.getUserType();
            switch (mState) {
                case 4:
                case 100: {
                    addDownload(mTaskId);
                    break;
                }
                case 5: {
                    // Reads the file path from mInfo, which only updateState loads.
                    boolean isUninstallAPK = isUninstallAPK(mInfo.mFilePath);
                    if (isUninstallAPK) {
                        installApk(new File(mInfo.mFilePath), mTaskId);
                    } else {
                        CommonUtil.showToast(mActivity, R.string.install_error_file_toast);
                        DownloadManager.getManager(mActivity).removeTask(mTaskId);
                        DownloadManager.getManager(mActivity).startTask(mTaskId);
                    }
                    break;
                }
                case 6:
                    DownloadManager.getManager(mActivity).startTask(mTaskId);
                    break;
                case 7:
                    DownloadManager.getManager(mActivity).startTask(mTaskId);
                    break;
                case 8:
                    DownloadManager.getManager(mActivity).pauseTask(mTaskId);
                    break;
                case 9: {
                    DownloadManager.getManager(mActivity).pauseTask(mTaskId);
                    break;
                }
                case 10:
                    DownloadManager.getManager(mActivity).pauseTask(mTaskId);
                    break;
                case 200:
                    if (mPermissions.equals("pro")) {
                        if (countTpye == 2) {
                            unistallApk(mActivity, mTaskId);

                        } else {
                            unistallApk(mActivity, mTaskId);
                        }

                    } else {
                        unistallApk(mActivity, mTaskId);
                    }
                    break;
                case 300: {
                    Log.i("state_pro", "会员");
                    if (countTpye == 2) {
                        addDownload(mTaskId);
                    } else {
                        showVipDialog();
                    }
                }
                break;

            }
            updateState();
        }

        /**
         * Rebinds a recycled row. Mapping the id replaces any earlier item under it; an id this
         * row held before stays mapped to this row too. Because the throttle clock restarts here,
         * progress callbacks in the first 300 ms after rebinding are not drawn.
         */
        public void reset(String taskId, String permissions) {
            mStartDownLoad = System.currentTimeMillis();
            this.mPermissions = permissions;
            mTaskId = taskId;
            mHashMap.put(taskId, this);
            updateState();
        }

        /**
         * <pre>
         * 更新进度条
         * </pre>
         */
        private void updateProgress() {
            // With zero or negative sizes the text is "0" and the bar gets a 0.001 sliver instead
            // of dividing.
            if (mInfo.mFileSize < 1) {
                mTvMusicDownload.setText("0");
                mProgressBar.setProgress(0.001f);
            } else {
                if (mInfo.mTaskSize < 1) {
                    mTvMusicDownload.setText("0");
                    mProgressBar.setProgress(0.001f);
                } else {
                    // Multiplying by 1f makes the division floating point even if both sizes are
                    // integers. For example, 2,500,000 of 10,000,000 gives 0.25, text "25" and bar
                    // 0.25.
                    float mCurrentProgress = (mInfo.mFileSize) / (mInfo.mTaskSize * 1f);
                    mTvMusicDownload.setText((int) (mCurrentProgress * 100) + "");
                    mProgressBar.setProgress(mCurrentProgress);
                }
            }
        }

        /**
         * 判断文件是否完整。
         *
         * @param apkPath
         * @return
         */
        private boolean isUninstallAPK(String apkPath) {
            // True only when PackageManager can read package info from the file at apkPath. Code 5
            // uses this to choose between installing and downloading again.
            boolean result = false;
            PackageManager pm = mActivity.getPackageManager();
            PackageInfo info = pm.getPackageArchiveInfo(apkPath,
                    PackageManager.GET_ACTIVITIES);

            if (info != null) {
                result = true;
            }

            return result;
        }

        public void updateState() {
            // The SessionManage code is replaced by the task detail's state for 100, and for 300
            // only when getUserType() is 2, which also sets vipState to 1 for red colors. For
            // example, 300 for a member whose task detail reports 9 is drawn as downloading in
            // red. If no detail exists, the session code is kept.
            mState = SessionManage.getInstence(mActivity).getSessionState(mPermissions, mTaskId);
            int vipState = 0;
            if (mState == 100) {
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
            // Codes not listed here leave the views as they were.
            switch (mState) {
                case 4:
                case 100:
                case 300: {
                    mProgressBar.setVisibility(View.VISIBLE);
                    mTvMusicDownload.setVisibility(View.GONE);
                    mIvMusicDownload.setVisibility(View.GONE);
                    setViewColor(vipState, 2);
                    ((View) mProgressBar.getParent()).setClickable(true);
                }
                break;
                case 6:
                case 7: {
                    mProgressBar.setVisibility(View.VISIBLE);
                    mProgressBar.setProgress(100f);
                    mTvMusicDownload.setVisibility(View.GONE);
                    mIvMusicDownload.setVisibility(View.GONE);
                    setViewColor(vipState, 1);
                    ((View) mProgressBar.getParent()).setClickable(true);
                }
                break;
                case 8:
                case 9:
                case 10: {

                    // 下载中
                    mProgressBar.setVisibility(View.VISIBLE);
                    mTvMusicDownload.setVisibility(View.VISIBLE);
                    mIvMusicDownload.setVisibility(View.GONE);
                    updateProgress();
                    setViewColor(vipState, 0);
                    ((View) mProgressBar.getParent()).setClickable(true);
                }
                break;
                case 5: {

                    // 下载完成
                    mProgressBar.setVisibility(View.GONE);
                    mTvMusicDownload.setVisibility(View.GONE);
                    mIvMusicDownload.setVisibility(View.VISIBLE);
                    setViewColor(vipState, 3);
                    ((View) mProgressBar.getParent()).setClickable(true);
                }

                break;

                case 200: {
                    // 已经安装
                    mProgressBar.setVisibility(View.GONE);
                    mTvMusicDownload.setVisibility(View.GONE);
                    mIvMusicDownload.setVisibility(View.VISIBLE);
                    setViewColor(vipState, 4);
                    ((View) mProgressBar.getParent()).setClickable(true);
                }
                break;

                default:
                    break;
            }

        }

        /**
         * <pre>
         * 设置不同的View颜色
         * </pre>
         *
         * @param vipState 1 为会员颜色
         * @param progressBackState 背景样式 (0~4)
         */
        public void setViewColor(int vipState, int progressBackState) {
            // Text and bar get the member red when vipState is 1, otherwise tab_pressed. Styles 2,
            // 3 and 4 then replace the bar color with cn_progress_background_color. Styles 3 and 4
            // also set the install or installed icon. A style outside 0–4 changes only the colors.
            if (vipState == 1) {
                mTvMusicDownload.setTextColor(mActivity.getResources().getColor(
                        R.color.red_color_vip));
                mProgressBar.setProgressColor(mActivity.getResources().getColor(
                        R.color.red_color_vip));
            } else {
                mTvMusicDownload.setTextColor(mActivity.getResources().getColor(
                        R.color.tab_pressed));
                mProgressBar.setProgressColor(mActivity.getResources().getColor(
                        R.color.tab_pressed));
            }
            if (progressBackState == 0) {
                mProgressBar.setBackgroundResource(0);
            } else if (progressBackState == 1) {
                if (vipState == 1) {
                    mProgressBar.setBackgroundResource(R.drawable.dwn_state_red_icon);
                } else {
                    mProgressBar.setBackgroundResource(R.drawable.dwn_state_icon);
                }

            } else if (progressBackState == 2) {
                mProgressBar
                        .setBackgroundResource(R.drawable.cn_session_download);
                mProgressBar.setProgressColor(mActivity.getResources().getColor(
                        R.color.cn_progress_background_color));
            } else if (progressBackState == 3) {
                mProgressBar.setBackgroundResource(0);
                mProgressBar.setProgressColor(mActivity.getResources().getColor(
                        R.color.cn_progress_background_color));
                mIvMusicDownload.setImageResource(R.drawable.cn_music_install);
            } else if (progressBackState == 4) {
                mProgressBar.setBackgroundResource(0);
                mProgressBar.setProgressColor(mActivity.getResources().getColor(
                        R.color.cn_progress_background_color));
                mIvMusicDownload.setImageResource(R.drawable.cn_music_installed);
            }
        }

        @Override
        public void download(String taskID, final int progress, final int length) {
            // Callbacks for other task ids are ignored.
            if (mTaskId.equals(taskID)) {

                mHandler.post(new Runnable() {
                    // Float copies make mp / ml a floating-point division; 300 of 1200 gives 0.25
                    // and text "25".
                    float mp, ml;

                    @Override
                    public void run() {
                        // 限制刷新频率，至少间隔 300ms
                        if (System.currentTimeMillis() - mStartDownLoad >= 300) {
                            mp = progress;
                            ml = length;
                            mStartDownLoad = System.currentTimeMillis();
                            mTvMusicDownload.setText((int) ((mp / ml) * 100)
                                    + "");
                            mProgressBar.setProgress(mp / ml);
                            // Progress arriving while either view is hidden makes both visible, so
                            // a row drawn as idle shows the live percentage.
                            if (mProgressBar.getVisibility() != View.VISIBLE
                                    || mTvMusicDownload.getVisibility() != View.VISIBLE) {
                                mProgressBar.setVisibility(View.VISIBLE);
                                mTvMusicDownload.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                });

            }
        }

        @Override
        public void stateChange(String taskID, int state, int... progress) {

            // Reacts to a change on any task, not only mTaskId. It recomputes the row from
            // SessionManage on the handler thread, then calls notiUpdateView.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    updateState();
                    notiUpdateView();
                }
            });

        }
    }

}
