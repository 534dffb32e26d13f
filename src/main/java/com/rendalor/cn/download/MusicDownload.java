/*
 * Drives the download, install and pause controls for music packages shown in rows of a list,
 * after checking login, member level and network type. Each DownLoadItem binds to one row view and
 * registers as a BasicDownload listener. Its reset stores the task id and level range, adds the
 * item to the shared map and refreshes it. A refresh works out the status on a ProjTaskHandler
 * task and then redraws the row on the UI thread. A click passes login, level and network checks
 * and reaches realDownAction, which calls DownloadManager and refreshes again; the outer release
 * unregisters every mapped item and empties the map.
 */
package com.rendalor.cn.download;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.Yoga;
import com.rendalor.cn.activity.BmBasicMusicActivity;
import com.rendalor.cn.activity.NewLogInActivity;
import com.rendalor.cn.common.Dispatch;
import com.rendalor.cn.components.stat.Stat;
import com.rendalor.cn.manager.MemberManager;
import com.rendalor.cn.res.YogaSessionResManager;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.utils.PageJump;
import com.rendalor.cn.widget.HoloCircularProgressBar;
import com.rendalor.cn.widget.YogaCommonDialog;
import com.rendalor.cn.widget.YogaScaleDialog;
import com.fensario.net.ordinal.ProjShortTask;
import com.fensario.net.projtask.ProjTaskHandler;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class MusicDownload {
    private Activity mActivity;// Activity
    private MemberManager mMemberManager;// 会员等级信息
    /**
     * Maps task id to the item last reset with that id; shared by all items of this instance. The
     * first item built with a non-null view creates it, so reset must only run on such an item.
     */
    private HashMap<String, DownLoadItem> mHashMap;


    /**
     * 资源下载
     *
     * @param activity Activity
     */
    public MusicDownload(Activity activity) {
        super();
        this.mActivity = activity;
        // Singleton read for the session id, the user type and the flag that records consent to
        // download on mobile data.
        mMemberManager = MemberManager.getInstance();
    }

    /**
     * Reaches only items that went through reset, since nothing else adds to the map. Each one is
     * unregistered from BasicDownload before the map is cleared.
     */
    public void release() {
        if (mHashMap != null) {
            Iterator<Map.Entry<String, DownLoadItem>> mIterator = mHashMap.entrySet().iterator();
            if (mIterator != null) {
                while (mIterator.hasNext()) {
                    mIterator.next().getValue().release();
                }
            }
            mHashMap.clear();
        }
    }

    /**
     * 添加下载任务
     *
     * @param mPackageName 包名
     */
    public void addDownload(String mPackageName) {
        if (mActivity != null) {
            // The package name is passed as the download task id, with two empty strings. Nothing
            // is queued while mActivity is null.
            DownloadManager.getManager(mActivity).appentSessionTask(mPackageName, "", "");
        }
    }

    /**
     * 显示 会员 弹出窗口
     *
     * @param tag 2、3-会员  4、5-超级会员
     */
    public void showVipDialog(int tag) {
        // The tag selects both the background and the positive action. Any tag other than 2 to 5
        // leaves dialog null, so nothing is shown. Item clicks pass the item's upper member level
        // as the tag.
        if (mActivity != null && mMemberManager != null) {
            YogaScaleDialog dialog = null;
            if (tag == 2 || tag == 3) {
                dialog = new YogaScaleDialog.Builder(mActivity).setDialogBg(R.drawable.vip_music_bg).setSubmitText(mActivity.getString(R.string.hint_ok))
                        .setPositiveListener(new YogaScaleDialog.OnPositiveClickListener() {
                            @Override
                            public void onClick() {
                                if (mActivity != null && mMemberManager != null) {
                                    // The member-page jump receives 6 and the current user type,
                                    // which the super-member branch does not pass.
                                    PageJump.jumpToVip(mActivity, 6, mMemberManager.getUserType());
                                }
                            }
                        }).builder();
            } else if (tag == 4 || tag == 5) {
                dialog = new YogaScaleDialog.Builder(mActivity).setDialogBg(R.drawable.vip_super_music_bg).setSubmitText(mActivity.getString(R.string.hint_ok))
                        .setPositiveListener(new YogaScaleDialog.OnPositiveClickListener() {
                            @Override
                            public void onClick() {
                                if (mActivity != null) {
                                    Dispatch.enterVipPage(mActivity, 6, 0, 0, false, 1);
                                }
                            }
                        }).builder();
            }
            if (dialog != null) {
                // The back key and outside taps cannot dismiss it, so the dialog's own button is
                // the way out.
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            }

        }
    }


    /**
     * State and views for one download row. It is both the click handler for the row and a
     * listener for progress and state callbacks from BasicDownload.
     */
    public class DownLoadItem implements BasicDownload.DownloadListner {
        /**
         * Upper bound of the trial range: a user type below this but at or above mMemberLevelLow
         * can try a package tagged with "3". Also used as the tag for showVipDialog.
         */
        private int mMemberLevel = 0;//数值越大等级越高
        private int mMemberLevelLow = 0;//最小能试听的等级
        /**
         * Holds either a resource code from YogaSessionResManager (100, 300, 500, 200) or a task
         * state from BasicDownload (4 to 10). updateState writes it on a background task, while
         * clicks and realDownAction read it on the UI thread.
         */
        private int mSessionStatus;//当前下载状态
        private String mPermissions;//课程 等级
        private String mTaskId;//下载的id
        /**
         * An empty value turns off the trial check in both the click handler and updateState.
         */
        private String mSessionTags = "";//系列课 标签
        /**
         * Time of the last applied progress update, used to throttle download callbacks to one per
         * 300 ms.
         */
        private long mStartDownLoad = System.currentTimeMillis();
        /**
         * A Handler bound to the looper of the thread that builds the item, so posted progress and
         * state updates run there.
         */
        private Handler mHandler = new Handler();
        private HoloCircularProgressBar mProgressBar;
        private TextView mTvMusicDownload;
        private ImageView mIvMusicDownload;
        /**
         * Last task detail read by updateState. updateProgress reads it for sizes and
         * realDownAction reads it for the archive path.
         */
        private BasicDownload.DownLoadInfo mInfo;

        public DownLoadItem(View itemView) {
            if (itemView != null) {
                mProgressBar = (HoloCircularProgressBar) itemView.findViewById(R.id.progress);
                mTvMusicDownload = (TextView) itemView.findViewById(R.id.tv_music_download);
                mIvMusicDownload = (ImageView) itemView.findViewById(R.id.iv_music_download);
                // The clickable area is the progress ring's parent view, not the ring itself.
                // updateViewState toggles that same parent's clickable flag.
                View parent = (View) mProgressBar.getParent();
                if (parent != null) {
                    parent.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The stat event is recorded on every tap, before the fast-click check
                            // drops any of them.
                            Stat.stat(Yoga.getInstance(), "204");

                            if (!CommonUtil.isFastThirdDoubleClick(1000)) {
                                if (mActivity != null && mMemberManager != null) {
                                    /**判断用户是否登录*/
                                    if (CommonUtil.isEmpty(mMemberManager.getSid())) {
                                        Intent mIntent = new Intent(mActivity, NewLogInActivity.class);
                                        mActivity.startActivity(mIntent);
                                    } else {
                                        // Requires reset to have set mPermissions before the first
                                        // tap. The value "free" skips all level checks.
                                        if (mPermissions.equals("free")) {
                                            initNetWorkInfo();
                                        } else {
                                            int mUserType = mMemberManager.getUserType();
                                            // Trial case: for example, with low 1, level 3 and
                                            // user type 2, the tags contain "3", 2 >= 1 and 2 < 3,
                                            // so the download proceeds.
                                            if (!CommonUtil.isEmpty(mSessionTags) && mSessionTags.contains("3") && mUserType >= mMemberLevelLow && mUserType < mMemberLevel) {
                                                initNetWorkInfo();//网络弹出dialog
                                            } else {
                                                // Outside the trial case, a user below the lower
                                                // bound gets the member dialog. For example, low 2
                                                // and user 1 gives showVipDialog(mMemberLevel); user
                                                // 2 or more proceeds.
                                                if (mUserType < mMemberLevelLow) {
                                                    showVipDialog(mMemberLevel);
                                                } else {
                                                    initNetWorkInfo();//网络弹出dialog
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    });
                }
                // Registers for every task's callbacks. download filters by task id, but
                // stateChange refreshes this row on any task's change.
                BasicDownload.registerDownloadListner(this);

                if (mHashMap == null) {
                    mHashMap = new HashMap<>();
                }
            }
        }

        /**
         * 下载
         *
         * @param taskId         任务id
         * @param permissions    课程等级
         * @param MemberLevel    最高能试听的等级
         * @param MemberLevelLow 最小能试听的等级
         */
        public void reset(String taskId, String permissions, int MemberLevel, int MemberLevelLow) {
            // Restarting the throttle clock means progress callbacks in the first 300 ms after a
            // reset are ignored.
            this.mStartDownLoad = System.currentTimeMillis();
            this.mTaskId = taskId;
            this.mPermissions = permissions;
            this.mMemberLevel = MemberLevel;
            this.mMemberLevelLow = MemberLevelLow;
            // A put with an existing id replaces the older item. An item reset to a new id also
            // stays under its old id, so release still reaches it.
            mHashMap.put(taskId, this);
            updateState();
        }

        /**
         * Reads the status off the UI thread, then hands it to updateViewState on the UI thread.
         * Any failure extras are forwarded unchanged, so they only take effect when the final
         * status is 7.
         */
        public void updateState(final int... mFailEx) {
            ProjTaskHandler.getInstance().addTask(new ProjShortTask() {

                @Override
                public void run() {
                    super.run();
                    if (mMemberManager != null && mActivity != null) {
                        // Resource code for the permission. Here 100 gives plain colours, 300
                        // member colours and 500 super-member colours.
                        mSessionStatus = YogaSessionResManager.getInstance(Yoga.getInstance()).getSessionStatus(mPermissions);
                        int mVipType = 0;// 1 时显示会员颜色，2 时显示超级会员颜色
                        // For code 100 the task detail is always looked up, and its state replaces
                        // the code when a detail exists.
                        if (mSessionStatus == 100) {
                            mVipType = 0;
                            mInfo = BasicDownload.getTaskDetail(mTaskId, mActivity);
                            if (mInfo != null) {
                                mSessionStatus = mInfo.mState;
                            }
                        } else {
                            // For paid codes the task state is read only when the user may use the
                            // package. Otherwise the row keeps code 300 or 500 and shows a
                            // start-download look in member colours. For example, code 300 with
                            // user 0 and low 1 stays 300.
                            if (mSessionStatus == 300) {
                                mVipType = 1;
                            } else if (mSessionStatus == 500) {
                                mVipType = 2;
                            }
                            int mUserType = mMemberManager.getUserType();
                            // Same trial range test as the click handler, so the row view and the
                            // click result agree.
                            if (!CommonUtil.isEmpty(mSessionTags) && mSessionTags.contains("3") && mUserType >= mMemberLevelLow && mUserType < mMemberLevel) {//音乐包是可试听的
                                mInfo = BasicDownload.getTaskDetail(mTaskId, mActivity);
                                if (mInfo != null) {
                                    mSessionStatus = mInfo.mState;
                                }
                            } else if (mUserType >= mMemberLevelLow) {
                                mInfo = BasicDownload.getTaskDetail(mTaskId, mActivity);
                                if (mInfo != null) {
                                    mSessionStatus = mInfo.mState;
                                }
                            }

                        }

                        // An installed-package check returning 200 overrides every other result,
                        // so the row shows as completed.
                        int mCheckStatus = YogaSessionResManager.getInstance(Yoga.getInstance()).getMusicApkStatus(mTaskId);
                        if (mCheckStatus == 200) {
                            mSessionStatus = 200;
                        }
                        // A final copy is needed for the inner Runnable. mSessionStatus, by
                        // contrast, is read from the field when the Runnable runs.
                        final int finalMVipType = mVipType;
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DownLoadItem.this.updateViewState(mSessionStatus, finalMVipType, mFailEx);
                            }
                        });
                    }
                }
            });
        }

        /**
         * Chooses which of the ring, number and install image are visible, then styles them. The
         * second argument to setViewColor picks the background: 0 none, 1 pause drawable, 2
         * download, 3 install, 4 complete. Codes not listed leave the row unchanged.
         */
        private void updateViewState(int mTempSessionStatus, int mTempVipType, final int... mFailEx) {
            switch (mTempSessionStatus) {
                // Not started: an empty ring over the download drawable, ready to start.
                case 4:
                case 100:
                case 300:
                case 500:
                    if (mProgressBar != null && mTvMusicDownload != null && mIvMusicDownload != null) {
                        mProgressBar.setVisibility(View.VISIBLE);
                        mProgressBar.setProgress(0f);
                        mTvMusicDownload.setVisibility(View.GONE);
                        mIvMusicDownload.setVisibility(View.GONE);
                        setViewColor(mTempVipType, 2);
                        ((View) mProgressBar.getParent()).setClickable(true);
                    }

                    break;
                // The ring and number are hidden and only the install image shows.
                case 5://可安装
                    if (mProgressBar != null && mTvMusicDownload != null && mIvMusicDownload != null) {
                        mProgressBar.setVisibility(View.GONE);
                        mTvMusicDownload.setVisibility(View.GONE);
                        mIvMusicDownload.setVisibility(View.VISIBLE);
                        setViewColor(mTempVipType, 3);
                        ((View) mProgressBar.getParent()).setClickable(true);
                    }
                    break;
                // Statuses 6 and 7 share one look: a full ring over the pause drawable for the
                // member type.
                case 6:
                    if (mProgressBar != null && mTvMusicDownload != null && mIvMusicDownload != null) {
                        mProgressBar.setVisibility(View.VISIBLE);
                        mProgressBar.setProgress(100f);
                        mTvMusicDownload.setVisibility(View.GONE);
                        mIvMusicDownload.setVisibility(View.GONE);
                        setViewColor(mTempVipType, 1);
                        ((View) mProgressBar.getParent()).setClickable(true);
                    }
                    break;
                case 7://失败
                    if (mProgressBar != null && mTvMusicDownload != null && mIvMusicDownload != null) {
                        mProgressBar.setVisibility(View.VISIBLE);
                        mProgressBar.setProgress(100f);
                        mTvMusicDownload.setVisibility(View.GONE);
                        mIvMusicDownload.setVisibility(View.GONE);
                        setViewColor(mTempVipType, 1);
                        ((View) mProgressBar.getParent()).setClickable(true);
                    }
                    // Extras are used only as exactly two ints, a failure type and a size. Type -2
                    // opens the no-space dialog with that size, and only on a
                    // BmBasicMusicActivity.
                    if (mFailEx != null && mFailEx.length == 2) {
                        int mFailType = mFailEx[0];
                        if (mFailType == -2 && mActivity != null) {//空间不足
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (mActivity != null) {
                                        // This already runs inside a runOnUiThread block, so
                                        // Activity.runOnUiThread executes it immediately on the UI
                                        // thread.
                                        int mFailExSessionSize = mFailEx[1];
                                        if (mActivity instanceof BmBasicMusicActivity) {
                                            ((BmBasicMusicActivity) mActivity).showDeviceNoSpaceDialog(mFailExSessionSize);
                                        }
                                    }
                                }
                            });
                        }
                    }
                    break;
                // Active task: the ring and percentage number are shown with no background, filled
                // from mInfo through updateProgress.
                case 8:
                case 9:
                case 10:
                    if (mProgressBar != null && mTvMusicDownload != null && mIvMusicDownload != null) {
                        mProgressBar.setVisibility(View.VISIBLE);
                        mTvMusicDownload.setVisibility(View.VISIBLE);
                        mIvMusicDownload.setVisibility(View.GONE);
                        updateProgress();
                        setViewColor(mTempVipType, 0);
                        ((View) mProgressBar.getParent()).setClickable(true);
                    }
                    break;
                // Completed: the parent is made non-clickable, so taps do nothing. Every other
                // case turns clicking back on. The ring keeps whatever progress it last had.
                case 200://已完成
                    if (mProgressBar != null && mTvMusicDownload != null && mMemberManager != null && mIvMusicDownload != null) {
                        mProgressBar.setVisibility(View.VISIBLE);
                        mTvMusicDownload.setVisibility(View.GONE);
                        mIvMusicDownload.setVisibility(View.GONE);
                        setViewColor(mTempVipType, 4);
                        ((View) mProgressBar.getParent()).setClickable(false);
                    }
                    break;
            }
        }


        /**
         * 设置下载view 的颜色
         *
         * @param mTempVipType         会员的类型
         * @param mProgressBackStatus  背景 状态
         */
        public void setViewColor(int mTempVipType, int mProgressBackStatus) {
            // The track colour is always set first. The member type then sets the arc and text
            // colour, and an unknown type keeps the previous colours. Statuses 2 to 4 then repaint
            // the arc in the track colour, so any drawn arc matches the track.
            if (mActivity != null && mProgressBar != null && mTvMusicDownload != null
                    && mIvMusicDownload != null) {
                mProgressBar.setProgressBackgroundColor(mActivity.getResources().getColor(R.color.cn_download_progress_background_color));

                switch (mTempVipType) {
                    case 0://普通
                        mProgressBar.setProgressColor(mActivity.getResources().getColor(R.color.cn_yoga_base_normal_color));
                        mTvMusicDownload.setTextColor(mActivity.getResources().getColor(R.color.cn_yoga_base_normal_color));
                        break;
                    case 1://vip
                        mProgressBar.setProgressColor(mActivity.getResources().getColor(R.color.cn_yoga_common_vip_normal_color));
                        mTvMusicDownload.setTextColor(mActivity.getResources().getColor(R.color.cn_yoga_common_vip_normal_color));
                        break;
                    case 2://超级vip
                        mProgressBar.setProgressColor(mActivity.getResources().getColor(R.color.cn_yoga_super_vip_normal_color));
                        mTvMusicDownload.setTextColor(mActivity.getResources().getColor(R.color.cn_yoga_super_vip_normal_color));
                        break;
                }
                switch (mProgressBackStatus) {
                    case 0:
                        mProgressBar.setBackgroundResource(0);
                        break;
                    case 1:
                        // With an unknown member type no pause drawable is chosen, so the previous
                        // background stays.
                        if (mTempVipType == 0) {
                            mProgressBar.setBackgroundResource(R.drawable.cn_pause_base_normal);
                        } else if (mTempVipType == 1) {
                            mProgressBar.setBackgroundResource(R.drawable.cn_pause_vip_normal);
                        } else if (mTempVipType == 2) {
                            mProgressBar.setBackgroundResource(R.drawable.cn_pause_upgrade_vip_normal);
                        }
                        break;
                    case 2:
                        mProgressBar.setBackgroundResource(R.drawable.cn_session_download);
                        mProgressBar.setProgressColor(mActivity.getResources().getColor(R.color.cn_download_progress_background_color));
                        break;
                    case 3:
                        mProgressBar.setBackgroundResource(0);
                        mProgressBar.setProgressColor(mActivity.getResources().getColor(R.color.cn_download_progress_background_color));
                        mIvMusicDownload.setImageResource(R.drawable.cn_music_install);
                        break;
                    case 4:
                        mProgressBar.setBackgroundResource(R.drawable.cn_session_download_complete);
                        mProgressBar.setProgressColor(mActivity.getResources().getColor(R.color.cn_download_progress_background_color));
                        break;

                }
            }
        }

        /**
         * 获取当前网络状态并判断显示状态
         */
        private void initNetWorkInfo() {
            // A missing, unavailable or unnamed network, or any exception, ends in an error toast.
            // Mobile networks may ask first; Wi-Fi and other types go straight to realDownAction.
            if (mActivity != null && mMemberManager != null) {
                try {
                    NetworkInfo mNetworkInfo = CommonUtil.getActiveNetwork(Yoga.getInstance());
                    if (mNetworkInfo != null) {
                        boolean mIsAvailable = mNetworkInfo.isAvailable();
                        if (mIsAvailable) {
                            String mTypeName = mNetworkInfo.getTypeName();
                            if (!TextUtils.isEmpty(mTypeName)) {
                                if (mTypeName.trim().equalsIgnoreCase("MOBILE")) {//当前移动网络
                                    // The confirmation is shown only while the stored flag is
                                    // false. Confirming sets it, so later mobile downloads skip
                                    // the dialog until a Wi-Fi download clears it at the WIFI
                                    // branch.
                                    if (!mMemberManager.getIsMobileNetInfo()) {
                                        YogaCommonDialog mYogaCommonDialog = new YogaCommonDialog.Builder(mActivity)
                                                .setMessage(mActivity.getResources().getString(R.string.cn_plan_download_mobile_text))
                                                .setRightListener(new YogaCommonDialog.OnRightClickListener() {
                                                    @Override
                                                    public void onClick() {
                                                        if (mMemberManager != null) {
                                                            mMemberManager.setIsMobileNetInfo(true);
                                                            realDownAction();
                                                        }
                                                    }
                                                }).builder();
                                        mYogaCommonDialog.setCancelable(false);
                                        mYogaCommonDialog.setCanceledOnTouchOutside(false);
                                        mYogaCommonDialog.show();
                                    } else {
                                        realDownAction();
                                    }
                                } else if (mTypeName.trim().equalsIgnoreCase("WIFI")) {//当前wifi
                                    // Resetting the flag on Wi-Fi makes the next mobile-data
                                    // download ask again.
                                    mMemberManager.setIsMobileNetInfo(false);
                                    realDownAction();
                                } else {//未知网络
                                    realDownAction();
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
         * 根据当前下载状态执行下载、安装、继续或暂停
         */
        public void realDownAction() {
            // Acts on mSessionStatus as last set by updateState, not on a fresh query, and
            // refreshes the row afterwards in every case, including unknown statuses.
            if (mActivity != null) {
                switch (mSessionStatus) {
                    case 4:
                    case 100:
                    case 300:
                    case 500:// 开始
                        // The task id doubles as the package name given to addDownload.
                        addDownload(mTaskId);
                        break;
                    case 5:// 安装
                        //判断安装包文件是否完整
                        if (getIsInstallAPK(mInfo.mFilePath)) {
                            installApk(new File(mInfo.mFilePath));
                        } else {
                            // If the archive check fails, the task is removed and started again,
                            // so the package is downloaded afresh.
                            CommonUtil.showToast(mActivity, R.string.install_error_file_toast);
                            DownloadManager.getManager(mActivity).removeTask(mTaskId);
                            DownloadManager.getManager(mActivity).startTask(mTaskId);
                        }
                        break;
                    case 6:
                        DownloadManager.getManager(mActivity).startTask(mTaskId);
                        break;
                    case 7: // 失败后重新开始下载
                        DownloadManager.getManager(mActivity).startTask(mTaskId);
                        break;
                    case 8:
                    case 9:
                    case 10:
                        // Statuses 8 to 10 are the ones treated as running, so a tap pauses them.
                        DownloadManager.getManager(mActivity).pauseTask(mTaskId);
                        break;
                    default:
                        break;
                }
                updateState();
            }
        }

        /**
         * 根据下载信息更新进度条
         */
        private void updateProgress() {
            // The ratio is downloaded size over task size. For example, 2,500,000 of 10,000,000
            // gives 0.25, shown as "25". A size below 1 skips the division and shows "0" with
            // progress 0.001.
            if (mInfo != null && mProgressBar != null && mTvMusicDownload != null) {
                if (mInfo.mFileSize < 1) {//文件
                    mTvMusicDownload.setText("0");
                    mProgressBar.setProgress(0.001f);
                } else if (mInfo.mTaskSize < 1) {//任务
                    mTvMusicDownload.setText("0");
                    mProgressBar.setProgress(0.001f);
                } else {
                    float mCurrentProgress = mInfo.mFileSize;
                    float mTotalLength = mInfo.mTaskSize;
                    float mCurrentProgressPercent = (float) mCurrentProgress / mTotalLength;
                    mTvMusicDownload.setText((int) (mCurrentProgressPercent * 100) + "");
                    mProgressBar.setProgress(mCurrentProgressPercent);
                }
            }
        }


        /**
         * 判断安装包是否完整文件
         */
        private boolean getIsInstallAPK(String apkMusicPath) {
            // Returns true only when the path is non-empty, the package manager parses the
            // archive, and its package name equals mTaskId. The initial true is overwritten on
            // every branch.
            boolean isInstalled = true;
            if (mActivity != null && !TextUtils.isEmpty(apkMusicPath)) {
                PackageManager mPackageManager = mActivity.getPackageManager();
                if (mPackageManager != null) {
                    PackageInfo packageInfo = mPackageManager.getPackageArchiveInfo(apkMusicPath, PackageManager.GET_ACTIVITIES);
                    if (packageInfo != null && isExpectedPackage(packageInfo)) {
                        isInstalled = true;
                    } else {
                        isInstalled = false;
                    }
                } else {
                    isInstalled = false;
                }
            } else {
                isInstalled = false;
            }

            return isInstalled;
        }

        @Override
        public void download(String taskId, final int progress, final int length) {
            // Callbacks for other task ids are ignored. The update is posted to the item's
            // handler, not applied on the calling thread.
            if (!TextUtils.isEmpty(mTaskId) && !TextUtils.isEmpty(taskId) && mTaskId.equals(taskId) && mHandler != null && mProgressBar != null && mTvMusicDownload != null) {
                mHandler.post(new Runnable() {
                    float mCurrentProgress, mTotalLength;

                    @Override
                    public void run() {
                        try {
                            // Throttle: with callbacks at 100, 250 and 350 ms after the last
                            // update, only the 350 ms one is applied. The next one must come at
                            // 650 ms or later.
                            if (System.currentTimeMillis() - mStartDownLoad >= 300) {
                                mCurrentProgress = progress;
                                mTotalLength = length;
                                mStartDownLoad = System.currentTimeMillis();
                                mTvMusicDownload.setText((int) ((mCurrentProgress / mTotalLength) * 100) + "");
                                mProgressBar.setProgress(mCurrentProgress / mTotalLength);
                                // Forces the ring and number visible in case the row was drawn in
                                // a non-downloading state before the callback arrived.
                                if (mProgressBar.getVisibility() != View.VISIBLE || mTvMusicDownload.getVisibility() != View.VISIBLE) {
                                    mProgressBar.setVisibility(View.VISIBLE);
                                    mTvMusicDownload.setVisibility(View.VISIBLE);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }

        @Override
        public void stateChange(final String taskId, final int status, final int... mFailEx) {
            // The taskId and status passed in are not used. The row re-queries its own state, and
            // the failure extras are forwarded to updateState.
            if (mHandler != null) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        updateState(mFailEx);
                    }
                });
            }
        }


        /**
         * 安装APK
         */
        private void installApk(File mFile) {
            // Re-checks the archive's package name before opening the system installer with an
            // ACTION_VIEW file Uri and the package-archive MIME type. Exceptions are printed and
            // otherwise dropped.
            try {
                if (mActivity != null && mFile != null && mFile.exists()) {
                    PackageManager mPackageManager = mActivity.getPackageManager();
                    if (mPackageManager != null) {
                        PackageInfo info = mPackageManager.getPackageArchiveInfo(mFile.getPath(), PackageManager.GET_ACTIVITIES);
                        if (info != null && isExpectedPackage(info)) {
                            Intent mInstallIntent = new Intent();
                            // Adds the new-task flag to the installer intent before it is
                            // launched.
                            mInstallIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mInstallIntent.setAction(Intent.ACTION_VIEW);
                            mInstallIntent.setDataAndType(Uri.fromFile(mFile), "application/vnd.android.package-archive");
                            mActivity.startActivity(mInstallIntent);
                        }
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * 判断安装包的包名是否与下载任务的包名一致
         */
        private boolean isExpectedPackage(PackageInfo packageInfo) {
            // Task ids are package names, so a downloaded archive counts as expected only when its
            // declared package equals the id. An empty id never matches.
            return !TextUtils.isEmpty(mTaskId) && mTaskId.equals(packageInfo.packageName);
        }

        /**
         * Unregisters only. The map entry stays until the outer release clears the map.
         */
        public void release() {
            BasicDownload.unRegisterDownloadListner(this);
        }
    }
}
