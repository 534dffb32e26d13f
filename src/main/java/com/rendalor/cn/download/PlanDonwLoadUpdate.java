/*
 * Drives the download control shown for each plan session: every DownLoadItem binds a circular
 * progress ring and a text view, works out the session's status, and turns taps into start, pause,
 * resume or re-download requests. An item gets its identifiers through reset, which queues
 * updateState as a ProjTaskHandler task; that task combines the permission status, the member's
 * level, the download task record and the on-disk resource check into one status code, which
 * updateViewState then paints through runOnUiThread. Progress and state callbacks reach items
 * through their BasicDownload listener registration. In the state labelled downloading, checkMd5
 * checks the task's file and hands it to unZipFile, whose result comes back through a Handler to
 * unzipFinished or unzipErr. The outer object keeps every item so that release can unregister all
 * their listeners.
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
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.Yoga;
import com.rendalor.cn.module.course.kol.KOLPlanDetailActivity;
import com.rendalor.cn.activity.NewLogInActivity;
import com.rendalor.cn.module.course.plan.PlanDetailActivity;
import com.rendalor.cn.module.course.userschedule.UserSchedulePlanDetailActivity;
import com.rendalor.cn.components.stat.Stat;
import com.rendalor.cn.manager.MemberManager;
import com.rendalor.cn.netrequest.StringXmlTask;
import com.rendalor.cn.res.YogaSessionResManager;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.widget.HoloCircularProgressBar;
import com.rendalor.cn.widget.YogaCommonDialog;
import com.fensario.net.FileUtils;
import com.fensario.net.http.Http;
import com.fensario.net.ordinal.ProjIOTask;
import com.fensario.net.ordinal.ProjNetTaskListener;
import com.fensario.net.ordinal.ProjProtocolTask;
import com.fensario.net.ordinal.ProjShortTask;
import com.fensario.net.projtask.ProjTaskHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Holds the host activity, which items cast to one of three plan-detail screens for VIP checks,
 * dialogs and adapter refreshes; screens of any other type skip those activity-specific calls.
 */
public class PlanDonwLoadUpdate {

    /**
     * Maps a task id to the item most recently reset with it. It is created lazily by the first
     * item built with a non-null layout, and reset writes into it, so reset needs such an item to
     * exist first. A second reset with the same task id replaces the earlier entry.
     */
    private HashMap<String, DownLoadItem> mHashMap;
    private Activity mActivity;
    /**
     * Singleton source of the session id checked before a download, the user type compared against
     * each item's member levels, and the flag that records consent to downloading over mobile
     * data.
     */
    private MemberManager mMemberManager;
    /**
     * Every item that registered itself as a BasicDownload listener. It is kept apart from
     * mHashMap so that items never reset, or displaced there by a later item with the same task
     * id, are still unregistered by release.
     */
    private final List<DownLoadItem> mRegisteredItems = new ArrayList<DownLoadItem>();

    public PlanDonwLoadUpdate(Activity activity) {
        this.mActivity = activity;
        mMemberManager = MemberManager.getInstance();
    }

    /**
     * Unregisters each item from BasicDownload, first those reachable through mHashMap and then
     * every registered item, and clears both collections; afterwards the items receive no further
     * download or state callbacks.
     */
    public void release() {
        if (mHashMap != null) {
            Iterator<Map.Entry<String, DownLoadItem>> iterator = mHashMap.entrySet().iterator();

            if (iterator != null) {

                while (iterator.hasNext()) {
                    iterator.next().getValue().release();
                }
            }
            mHashMap.clear();
        }

        for (DownLoadItem item : mRegisteredItems) {
            item.release();
        }
        mRegisteredItems.clear();

    }

    /**
     * One session's download control. Its state lives in mSessionStatus, which is written by the
     * queued updateState task and by checkMd5, and read by updateViewState and the two action
     * methods, so both the visible control and the action a tap takes depend on the latest
     * refresh.
     */
    public class DownLoadItem implements BasicDownload.DownloadListner {

        private String mTaskId;
        private String mSessionid;
        private String mPermissions;
        private String mTitleXmlUrl;
        private TextView mTvSessionDownload;
        private HoloCircularProgressBar mProgressBar;
        private BasicDownload.DownLoadInfo mInfo;
        private int mSessionStatus;
        /**
         * Time of the last progress repaint; download() repaints only when at least 300 ms have
         * passed since this value, and reset restarts the window.
         */
        private long mStartDownLoad = System.currentTimeMillis();
        /**
         * Created with the no-argument constructor, so it posts to the looper of the thread that
         * constructs the item; download and stateChange move their work onto that thread through
         * it.
         */
        private Handler mHandler = new Handler();
        /**
         * Extra extraction attempts allowed after a failure. unzipErr counts it down and nothing
         * restores it, so over the item's lifetime the fourth failed extraction is the last one
         * retried.
         */
        private int mRetrytimes = 3;
        /**
         * Meditation and KOL items skip the title XML: both start methods go straight to the
         * action, and unzipFinished does not move a title file into the assets folder.
         */
        private boolean mIsFromMeditation = false;
        private boolean mIsFromKol = false;
        /**
         * Passed with the session and task ids to SessionStateController.getSessionState at the
         * end of updateState.
         */
        private int mSessionVersion = 0;//课程版本
        /**
         * Upper and lower member-type bounds for the session. A user type below mMemberLevelLow
         * leads to the VIP dialog on screens that allow it; for sessions whose tags contain "3", a
         * type from mMemberLevelLow up to but excluding mMemberLevel goes straight to the
         * download.
         */
        private int mMemberLevel = 0;
        private int mMemberLevelLow = 0;
        private String mSessionTags = "";

        /**
         * 解压成功
         */
        public static final int UNZIP_ONEND = 3;
        /**
         * 解压失败
         */
        public static final int UNZIP_ONERROR = 2;

        /**
         * Looks up the ring and the text inside the given layout and makes the ring's parent the
         * tap target. A null layout leaves both views null, so later view updates are skipped, and
         * the item is neither registered for callbacks nor added to the registered list. The
         * layout must contain the progress bar, because its parent is read straight away.
         */
        public DownLoadItem(View layout) {
            if (layout != null) {
                mProgressBar = (HoloCircularProgressBar) layout.findViewById(R.id.hpb_download_progress);
                mTvSessionDownload = (TextView) layout.findViewById(R.id.tv_download_session);

                View parent = (View) mProgressBar.getParent();

                if (parent != null) {

                    parent.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {

                            // Taps that CommonUtil.isFastThirdDoubleClick(1000) flags as too quick
                            // are dropped before any other check.
                            if (CommonUtil.isFastThirdDoubleClick(1000)) return;

                            if (PlanDonwLoadUpdate.this.mActivity == null) return;

                            if (PlanDonwLoadUpdate.this.mMemberManager == null) return;

                            // Without a session id the user is sent to the login screen and no
                            // download starts.
                            if (CommonUtil.isEmpty(PlanDonwLoadUpdate.this.mMemberManager.getSid())) {
                                Intent mIntent = new Intent(mActivity, NewLogInActivity.class);
                                PlanDonwLoadUpdate.this.mActivity.startActivity(mIntent);
                            } else {

                                if (PlanDonwLoadUpdate.this.mActivity instanceof KOLPlanDetailActivity) {
                                    Stat.stat(PlanDonwLoadUpdate.this.mActivity, "kolprogram_download_click");
                                }

                                // Applies the same gating as updateState and the completed branch
                                // of updateViewState: a tap either opens a VIP dialog on a screen
                                // that allows it or goes through initNetWorkInfo to start the
                                // download. For example, with mMemberLevelLow 1, mMemberLevel 3
                                // and tags containing "3", user type 2 downloads at once, while
                                // user type 0 on a PlanDetailActivity that can show VIP gets
                                // showVipDialog(0).
                                int userType = PlanDonwLoadUpdate.this.mMemberManager.getUserType();

                                // For "free" sessions only the user-schedule screen can open the
                                // VIP dialog; every other screen, and every user at or above the
                                // low level, goes to the download.
                                if (mPermissions.equals("free")) {
                                    //免费
                                    if (userType < mMemberLevelLow) {
                                        if (mActivity instanceof UserSchedulePlanDetailActivity) {

                                            boolean isCanShowVip = ((UserSchedulePlanDetailActivity) mActivity).getIsCanShowVip();
                                            if (!isCanShowVip) {
                                                initNetWorkInfo();
                                            } else {
                                                ((UserSchedulePlanDetailActivity) mActivity).showVipDialog();
                                            }

                                        } else {
                                            initNetWorkInfo();
                                        }
                                    } else {
                                        initNetWorkInfo();
                                    }

                                } else {

                                    //标签包含3的时候
                                    if (!CommonUtil.isEmpty(mSessionTags) && mSessionTags.contains("3")) {

                                        if (userType >= mMemberLevelLow && userType < mMemberLevel) {
                                            initNetWorkInfo();
                                        } else if (userType < mMemberLevelLow) {

                                            if (mActivity instanceof PlanDetailActivity) {

                                                boolean isCanShowVip = ((PlanDetailActivity) mActivity).getIsCanShowVip();

                                                if (isCanShowVip) {
                                                    ((PlanDetailActivity) mActivity).showVipDialog(0);
                                                } else {
                                                    initNetWorkInfo();
                                                }

                                            } else if (mActivity instanceof KOLPlanDetailActivity) {

                                                boolean isCanShowVip = ((KOLPlanDetailActivity) mActivity).getIsCanShowVip();

                                                if (isCanShowVip) {
                                                    ((KOLPlanDetailActivity) mActivity).showVipDialog(0);
                                                } else {
                                                    initNetWorkInfo();
                                                }

                                            } else if (mActivity instanceof UserSchedulePlanDetailActivity) {
                                            }

                                        } else {
                                            initNetWorkInfo();
                                        }


                                    } else {

                                        // Untagged paid sessions use only the low bound: users
                                        // below it see the dialog on PlanDetail or KOL screens
                                        // that allow it, and everyone at or above it downloads.
                                        if (userType < mMemberLevelLow) {
                                            if (mActivity instanceof PlanDetailActivity) {

                                                boolean isCanShowVip = ((PlanDetailActivity) mActivity).getIsCanShowVip();
                                                if (!isCanShowVip) {
                                                    initNetWorkInfo();
                                                } else {
                                                    ((PlanDetailActivity) mActivity).showVipDialog(0);
                                                }

                                            } else if (mActivity instanceof KOLPlanDetailActivity) {

                                                boolean isCanShowVip = ((KOLPlanDetailActivity) mActivity).getIsCanShowVip();

                                                if (!isCanShowVip) {
                                                    initNetWorkInfo();
                                                } else {
                                                    ((KOLPlanDetailActivity) mActivity).showVipDialog(0);
                                                }

                                            } else if (mActivity instanceof UserSchedulePlanDetailActivity) {
                                            }
                                        } else {
                                            initNetWorkInfo();
                                        }

                                    }

                                }
                            }
                        }

                    });

                }

                // Registration makes this item receive every task's progress and state callbacks;
                // download() filters them by task id but stateChange does not.
                BasicDownload.registerDownloadListner(this);
                mRegisteredItems.add(this);

                if (mHashMap == null) {
                    mHashMap = new HashMap<String, DownLoadItem>();

                }
            }
        }

        /**
         * Binds the item to a session and refreshes it: the throttle clock, ids, permission
         * string, version, level bounds and tags are replaced, the item is indexed by taskId, and
         * a fresh state lookup is queued. permissions must not be null, because the tap handler
         * and the completed branch call equals on it.
         */
        public void reset(String sessionId, String taskId, String permissions, int sessionVersion, int memberLevelHigh, int memberLevelLow, String sessionTags) {

            mStartDownLoad = System.currentTimeMillis();
            this.mSessionid = sessionId;
            this.mTaskId = taskId;
            this.mPermissions = permissions;
            this.mSessionVersion = sessionVersion;
            this.mMemberLevel = memberLevelHigh;
            this.mMemberLevelLow = memberLevelLow;
            this.mSessionTags = sessionTags;
            mHashMap.put(taskId, this);
            updateState();

        }

        /**
         * Recomputes mSessionStatus inside a task queued on ProjTaskHandler and then repaints
         * through runOnUiThread. The task record is read on most paths and replaces the status
         * with its mState while also refreshing mInfo for progress and file path; where it is not
         * read, the permission status stays and is drawn as the download button. failEx is passed
         * through to updateViewState untouched.
         */
        public void updateState(final int... failEx) {

            ProjTaskHandler.getInstance().addTask(new ProjShortTask() {

                @Override
                public void run() {
                    super.run();

                    if (PlanDonwLoadUpdate.this.mMemberManager == null) return;

                    if (PlanDonwLoadUpdate.this.mActivity == null) return;

                    // Starting point for the status; the values this code tells apart are 100, 300
                    // and 500, and any other value falls into the branch that picks no colour.
                    mSessionStatus = YogaSessionResManager.getInstance(Yoga.getInstance()).getSessionStatus(mPermissions);

                    int mVipType = 0;

                    // Status 100 keeps vipType 0, and only a user-schedule screen that can show
                    // VIP, with a user below the low level, holds back the task lookup.
                    if (mSessionStatus == 100) {

                        int memberType = PlanDonwLoadUpdate.this.mMemberManager.getUserType();

                        if (memberType < mMemberLevelLow) {

                            if (PlanDonwLoadUpdate.this.mActivity instanceof UserSchedulePlanDetailActivity) {

                                boolean isCanShowVip = ((UserSchedulePlanDetailActivity) mActivity).getIsCanShowVip();

                                if (!isCanShowVip) {
                                    mInfo = BasicDownload.getTaskDetail(mTaskId, mActivity);

                                    if (mInfo != null) {
                                        mSessionStatus = mInfo.mState;
                                    }
                                }
                            } else {
                                mInfo = BasicDownload.getTaskDetail(mTaskId, mActivity);

                                if (mInfo != null) {
                                    mSessionStatus = mInfo.mState;
                                }
                            }


                        } else {

                            mInfo = BasicDownload.getTaskDetail(mTaskId, mActivity);

                            if (mInfo != null) {
                                mSessionStatus = mInfo.mState;
                            }

                        }


                    } else {

                        // Maps the permission status to a colour: 300 gives vipType 1 and 500
                        // gives vipType 2, matching the member and super member colours in
                        // setViewColor; any other value keeps 0.
                        if (mSessionStatus == 300) {
                            mVipType = 1;
                        } else if (mSessionStatus == 500) {
                            mVipType = 2;
                        }

                        int memberType = PlanDonwLoadUpdate.this.mMemberManager.getUserType();

                        // Sessions tagged "3" always read the task record when the user is in the
                        // band from low up to but excluding high, and also when the user is at or
                        // above high.
                        if (!CommonUtil.isEmpty(mSessionTags) && mSessionTags.contains("3")) {

                            if (memberType >= mMemberLevelLow && memberType < mMemberLevel) {
                                mInfo = BasicDownload.getTaskDetail(mTaskId, mActivity);

                                if (mInfo != null) {
                                    mSessionStatus = mInfo.mState;
                                }

                            } else if (memberType < mMemberLevelLow) {

                                // Below the low level only PlanDetail and KOL screens that cannot
                                // show the VIP dialog read the task record; otherwise the
                                // permission status stays and the download button is drawn.
                                if (PlanDonwLoadUpdate.this.mActivity instanceof PlanDetailActivity) {

                                    boolean isCanShowVip = ((PlanDetailActivity) mActivity).getIsCanShowVip();

                                    if (isCanShowVip) {
                                    } else {
                                        mInfo = BasicDownload.getTaskDetail(mTaskId, mActivity);

                                        if (mInfo != null) {
                                            mSessionStatus = mInfo.mState;
                                        }
                                    }


                                } else if (PlanDonwLoadUpdate.this.mActivity instanceof KOLPlanDetailActivity) {

                                    boolean isCanShowVip = ((KOLPlanDetailActivity) mActivity).getIsCanShowVip();

                                    if (isCanShowVip) {
                                    } else {
                                        mInfo = BasicDownload.getTaskDetail(mTaskId, mActivity);

                                        if (mInfo != null) {
                                            mSessionStatus = mInfo.mState;
                                        }
                                    }

                                } else if (PlanDonwLoadUpdate.this.mActivity instanceof UserSchedulePlanDetailActivity) {
                                }

                            } else {
                                mInfo = BasicDownload.getTaskDetail(mTaskId, mActivity);

                                if (mInfo != null) {
                                    mSessionStatus = mInfo.mState;
                                }


                            }

                        } else {

                            // Without the tag the upper bound is not used: at or above the low
                            // level the task record is read, and below it the same screen rule as
                            // in the tagged branch applies.
                            if (memberType < mMemberLevelLow) {

                                if (PlanDonwLoadUpdate.this.mActivity instanceof PlanDetailActivity) {

                                    boolean isCanShowVip = ((PlanDetailActivity) mActivity).getIsCanShowVip();

                                    if (!isCanShowVip) {
                                        mInfo = BasicDownload.getTaskDetail(mTaskId, mActivity);

                                        if (mInfo != null) {
                                            mSessionStatus = mInfo.mState;
                                        }
                                    }


                                } else if (PlanDonwLoadUpdate.this.mActivity instanceof KOLPlanDetailActivity) {

                                    boolean isCanShowVip = ((KOLPlanDetailActivity) mActivity).getIsCanShowVip();

                                    if (!isCanShowVip) {
                                        mInfo = BasicDownload.getTaskDetail(mTaskId, mActivity);

                                        if (mInfo != null) {
                                            mSessionStatus = mInfo.mState;
                                        }
                                    }
                                } else if (PlanDonwLoadUpdate.this.mActivity instanceof UserSchedulePlanDetailActivity) {
                                }

                            } else {
                                mInfo = BasicDownload.getTaskDetail(mTaskId, mActivity);

                                if (mInfo != null) {
                                    mSessionStatus = mInfo.mState;
                                }

                            }


                        }


                    }

                    // The on-disk check overrides everything above: result 11 forces 200, drawn as
                    // complete, and result 2 forces 400, drawn as damaged; any other result leaves
                    // the computed status.
                    int mResult = SessionStateController.getSessionState(DownLoadItem.this.mSessionid, DownLoadItem.this.mTaskId, DownLoadItem.this.mSessionVersion);//判断资源是否已经下载

                    if (mResult == 11) {
                        mSessionStatus = 200;
                    } else if (mResult == 2) {
                        mSessionStatus = 400;
                    }

                    // Copied into a final local because the anonymous Runnable can only capture
                    // effectively final values; mSessionStatus is a field and is read when the
                    // Runnable runs.
                    final int finalMVipType = mVipType;

                    PlanDonwLoadUpdate.this.mActivity.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            updateViewState(mSessionStatus, finalMVipType, failEx);

                        }
                    });


                }
            });


        }

        /**
         * 更新界面
         */
        private void updateViewState(int status, int tempVipType, int... failEx) {
            // Paints the ring and text for one status and sets whether the ring's parent accepts
            // taps; every branch is skipped when the views are null. The second argument of
            // setViewColor selects the background: 2 for the download button, 0 while in progress,
            // 1 for paused or failed file, 3 for complete and 4 for damaged. Statuses not listed
            // leave the views as they were.
            switch (status) {
                // The permission statuses and download failed all show an empty ring with the
                // download icon, so a tap queues the task through doPlanDownloadCommonAction.
                case 100:
                case 300:
                case 500:
                case 4://下载失败
                    //继续下载
                    if (mProgressBar != null && mTvSessionDownload != null) {
                        mProgressBar.setVisibility(View.VISIBLE);
                        mProgressBar.setProgress(0.0f);
                        mTvSessionDownload.setVisibility(View.GONE);
                        setViewColor(tempVipType, 2);
                        ((View) mProgressBar.getParent()).setClickable(true);

                    }

                    break;
                // In the state labelled downloading the text shows the percentage and checkMd5 is
                // run on the task's file, which may start extraction or, if the file is missing,
                // restart the task. Each repaint in this state can reach checkMd5 again; the
                // global flag in unZipFile stops a second extraction from starting while one runs.
                case 5://下载中

                    if (mProgressBar != null && mTvSessionDownload != null) {
                        mProgressBar.setVisibility(View.VISIBLE);
                        mTvSessionDownload.setVisibility(View.VISIBLE);
                        updateProgress();
                        setViewColor(tempVipType, 0);

                        if (mInfo != null) {
                            File file = new File(mInfo.mFilePath);

                            checkMd5(file);


                        }

                        ((View) mProgressBar.getParent()).setClickable(true);

                    }

                    break;
                case 6://下载暂停

                    if (mProgressBar != null && mTvSessionDownload != null) {
                        mProgressBar.setVisibility(View.VISIBLE);
                        mProgressBar.setProgress(100.0f);
                        mTvSessionDownload.setVisibility(View.GONE);
                        setViewColor(tempVipType, 1);
                        ((View) mProgressBar.getParent()).setClickable(true);

                    }

                    break;
                case 7: //文件下载失败

                    if (mProgressBar != null && mTvSessionDownload != null) {
                        mProgressBar.setVisibility(View.VISIBLE);
                        mProgressBar.setProgress(100.0f);
                        mTvSessionDownload.setVisibility(View.GONE);
                        setViewColor(tempVipType, 1);
                        ((View) mProgressBar.getParent()).setClickable(true);
                    }

                    // Only a two-element failEx whose first value is -2 opens the activity's
                    // device-no-space dialog, with the second value passed on as the size; any
                    // other failEx shows only the failed ring.
                    if (failEx != null && failEx.length == 2 && failEx[0] == -2) {

                        if (PlanDonwLoadUpdate.this.mActivity != null) {

                            // runOnUiThread runs the action at once when the caller is already on
                            // the UI thread, which is the case when updateState calls this method.
                            PlanDonwLoadUpdate.this.mActivity.runOnUiThread(new Runnable() {

                                @Override
                                public void run() {

                                    if (PlanDonwLoadUpdate.this.mActivity != null) {

                                        int mFailExSessionSize = failEx[1];

                                        if (PlanDonwLoadUpdate.this.mActivity instanceof PlanDetailActivity) {
                                            ((PlanDetailActivity) mActivity).showDeviceNoSpaceDialog(mFailExSessionSize);
                                        } else if (PlanDonwLoadUpdate.this.mActivity instanceof KOLPlanDetailActivity) {
                                            ((KOLPlanDetailActivity) mActivity).showDeviceNoSpaceDialog(mFailExSessionSize);
                                        } else if (PlanDonwLoadUpdate.this.mActivity instanceof UserSchedulePlanDetailActivity) {
                                            ((UserSchedulePlanDetailActivity) mActivity).showDeviceNoSpaceDialog(mFailExSessionSize);
                                        }

                                    }

                                }
                            });
                        }


                    }

                    break;
                // Connection failed, waiting and ready are drawn like an active download with the
                // percentage from mInfo, and a tap in these states pauses the task through
                // doPlanDownloadCommonAction.
                case 8: //连接失败
                case 9: //等待下载
                case 10: //准备就绪
                    if (mProgressBar != null && mTvSessionDownload != null) {
                        mProgressBar.setVisibility(View.VISIBLE);
                        mTvSessionDownload.setVisibility(View.VISIBLE);
                        updateProgress();
                        setViewColor(tempVipType, 0);
                        ((View) mProgressBar.getParent()).setClickable(true);
                    }
                    break;
                case 200://下载完成


                    if (mProgressBar != null && mTvSessionDownload != null) {

                        // Returns from the whole method, not just this case, leaving the views
                        // unchanged.
                        if (mMemberManager == null) return;

                        mProgressBar.setVisibility(View.VISIBLE);
                        mProgressBar.setProgress(100.0f);
                        mTvSessionDownload.setVisibility(View.GONE);
                        setViewColor(tempVipType, 3);

                        // A finished download's tap target is set clickable only where a tap would
                        // open the VIP dialog, that is for a user below the low level on a screen
                        // that can show it; other users get a completed ring that ignores taps.
                        if (mPermissions.equals("free")) {

                            //免费
                            int userType = PlanDonwLoadUpdate.this.mMemberManager.getUserType();

                            if (userType < mMemberLevelLow) {

                                if (mActivity instanceof UserSchedulePlanDetailActivity) {

                                    boolean isCanShowVip = ((UserSchedulePlanDetailActivity) mActivity).getIsCanShowVip();
                                    if (isCanShowVip) {
                                        ((View) mProgressBar.getParent()).setClickable(true);
                                    } else {
                                        ((View) mProgressBar.getParent()).setClickable(false);
                                    }

                                } else {
                                    ((View) mProgressBar.getParent()).setClickable(false);
                                }

                            } else {
                                ((View) mProgressBar.getParent()).setClickable(false);
                            }

                        } else {

                            int userType = PlanDonwLoadUpdate.this.mMemberManager.getUserType();

                            if (!CommonUtil.isEmpty(mSessionTags) && mSessionTags.contains("3")) {

                                if (userType >= mMemberLevelLow && userType < mMemberLevel) {
                                    ((View) mProgressBar.getParent()).setClickable(false);
                                } else if (userType < mMemberLevelLow) {

                                    if (mActivity instanceof PlanDetailActivity) {

                                        boolean isCanShowVip = ((PlanDetailActivity) mActivity).getIsCanShowVip();
                                        if (isCanShowVip) {
                                            ((View) mProgressBar.getParent()).setClickable(true);
                                        } else {
                                            ((View) mProgressBar.getParent()).setClickable(false);
                                        }

                                    } else if (mActivity instanceof KOLPlanDetailActivity) {

                                        boolean isCanShowVip = ((KOLPlanDetailActivity) mActivity).getIsCanShowVip();
                                        if (isCanShowVip) {
                                            ((View) mProgressBar.getParent()).setClickable(true);
                                        } else {
                                            ((View) mProgressBar.getParent()).setClickable(false);
                                        }

                                    } else if (mActivity instanceof UserSchedulePlanDetailActivity) {
                                    }

                                } else {
                                    ((View) mProgressBar.getParent()).setClickable(false);
                                }


                            } else {

                                if (userType < mMemberLevelLow) {

                                    if (mActivity instanceof PlanDetailActivity) {

                                        boolean isCanShowVip = ((PlanDetailActivity) mActivity).getIsCanShowVip();
                                        if (!isCanShowVip) {
                                            ((View) mProgressBar.getParent()).setClickable(false);
                                        } else {
                                            ((View) mProgressBar.getParent()).setClickable(true);
                                        }

                                    } else if (mActivity instanceof KOLPlanDetailActivity) {

                                        boolean isCanShowVip = ((KOLPlanDetailActivity) mActivity).getIsCanShowVip();
                                        if (!isCanShowVip) {
                                            ((View) mProgressBar.getParent()).setClickable(false);
                                        } else {
                                            ((View) mProgressBar.getParent()).setClickable(true);
                                        }

                                    } else if (mActivity instanceof UserSchedulePlanDetailActivity) {
                                    }

                                } else {
                                    ((View) mProgressBar.getParent()).setClickable(false);
                                }

                            }

                        }
                    }

                    break;
                // A damaged resource shows the update icon in the session's colour and stays
                // tappable; a tap makes doPlanDownloadCommonAction delete the resource folder and
                // queue the task again.
                case 400: //文件损坏

                    if (mProgressBar != null && mTvSessionDownload != null) {
                        mProgressBar.setVisibility(View.VISIBLE);
                        mProgressBar.setProgress(100.0f);
                        mTvSessionDownload.setVisibility(View.GONE);
                        setViewColor(tempVipType, 4);
                        ((View) mProgressBar.getParent()).setClickable(true);
                    }
                    break;
            }
        }

        /**
         * Applies the colour for vipType to the ring and text, then the background for
         * progressBackgroundType. The progress background colour is set first on every call
         * because the vipType 2 download button clears it to 0, and a later state has to restore
         * it. An unknown vipType keeps the earlier colours.
         */
        public void setViewColor(int vipType, int progressBackgroundType) {

            if (mActivity == null) return;

            if (mProgressBar == null) return;

            if (mTvSessionDownload == null) return;

            mProgressBar.setProgressBackgroundColor(mActivity.getResources().getColor(R.color.cn_download_progress_background_color));

            switch (vipType) {
                case 0:
                    //普通用户
                    mProgressBar.setProgressColor(mActivity.getResources().getColor(R.color.cn_yoga_base_normal_color));
                    mTvSessionDownload.setTextColor(mActivity.getResources().getColor(R.color.cn_yoga_base_normal_color));
                    break;
                case 1:
                    //会员
                    mProgressBar.setProgressColor(mActivity.getResources().getColor(R.color.cn_yoga_common_vip_normal_color));
                    mTvSessionDownload.setTextColor(mActivity.getResources().getColor(R.color.cn_yoga_common_vip_normal_color));

                    break;
                case 2:
                    //超级会员
                    mProgressBar.setProgressColor(mActivity.getResources().getColor(R.color.cn_yoga_super_vip_normal_color));
                    mTvSessionDownload.setTextColor(mActivity.getResources().getColor(R.color.cn_yoga_super_vip_normal_color));
                    break;
            }

            switch (progressBackgroundType) {
                case 0: // 下载中
                    // Resource id 0 removes the background, leaving only the ring while the
                    // download runs.
                    mProgressBar.setBackgroundResource(0);
                    break;
                case 1: //下载暂停
                    if (vipType == 0) {
                        mProgressBar.setBackgroundResource(R.drawable.cn_pause_base_normal);
                    } else if (vipType == 1) {
                        mProgressBar.setBackgroundResource(R.drawable.cn_pause_vip_normal);
                    } else if (vipType == 2) {
                        mProgressBar.setBackgroundResource(R.drawable.cn_pause_upgrade_vip_normal);
                    }
                    break;

                case 2: //取消下载、下载错误
                    if (vipType == 0) {
                        mProgressBar.setBackgroundResource(R.drawable.cn_session_download);
                        mProgressBar.setProgressColor(mActivity.getResources().getColor(R.color.cn_download_progress_background_color));
                    } else if (vipType == 1) {
                        mProgressBar.setBackgroundResource(R.drawable.cn_session_download);
                        mProgressBar.setProgressColor(mActivity.getResources().getColor(R.color.cn_download_progress_background_color));
                    } else if (vipType == 2) {
                        // Both ring colours become 0, a fully transparent ARGB value, so only the
                        // icon is visible.
                        mProgressBar.setBackgroundResource(R.drawable.cn_img_kol_download);
                        mProgressBar.setProgressColor(0);
                        mProgressBar.setProgressBackgroundColor(0);
                    }
                    break;
                case 3: //下载完成
                    // Complete uses the same icon and ring colour for every vipType, overriding
                    // the ring colour chosen above but not the text colour.
                    mProgressBar.setBackgroundResource(R.drawable.cn_session_download_complete);
                    mProgressBar.setProgressColor(mActivity.getResources().getColor(R.color.cn_download_progress_background_color));
                    break;
                case 4: //文件损坏
                    if (vipType == 0) {
                        mProgressBar.setBackgroundResource(R.drawable.cn_plan_update_base_normal);
                        mProgressBar.setProgressColor(mActivity.getResources().getColor(R.color.cn_yoga_base_normal_color));
                    } else if (vipType == 1) {
                        mProgressBar.setBackgroundResource(R.drawable.cn_plan_update_vip_normal);
                        mProgressBar.setProgressColor(mActivity.getResources().getColor(R.color.cn_yoga_common_vip_normal_color));
                    } else if (vipType == 2) {
                        mProgressBar.setBackgroundResource(R.drawable.cn_plan_update_upgrade_vip_normal);
                        mProgressBar.setProgressColor(mActivity.getResources().getColor(R.color.cn_yoga_super_vip_normal_color));
                    }

                    break;
            }
        }

        /**
         * 更新进度
         */
        private void updateProgress() {

            // Shows mInfo.mFileSize as a share of mInfo.mTaskSize: 512 of 2048 gives 0.25, so the
            // text reads "25" and the ring receives 0.25. The percentage is truncated, so 2047 of
            // 2048 reads "99". A size below 1 on either side shows "0" and a tiny non-zero
            // progress instead of dividing. With no mInfo, as after a skipped task lookup, nothing
            // changes.
            if (mInfo == null) {
                return;
            }

            if (mProgressBar == null) return;

            if (mTvSessionDownload == null) return;

            if (mInfo.mFileSize < 1) {
                mTvSessionDownload.setText("0");
                mProgressBar.setProgress(0.001f);
            } else if (mInfo.mTaskSize < 1) {
                mTvSessionDownload.setText("0");
                mProgressBar.setProgress(0.001f);
            } else {
                float mCurrentProgress = mInfo.mFileSize;
                float mTotalLength = mInfo.mTaskSize;
                float mCurrentProgressPercent = mCurrentProgress / mTotalLength;
                mTvSessionDownload.setText("" + (int) (mCurrentProgressPercent * 100));
                mProgressBar.setProgress(mCurrentProgressPercent);
            }

        }

        /**
         * Progress callback from BasicDownload for any task; items not bound to this taskId, or
         * lacking views, ignore it. The repaint runs through mHandler at most once per 300 ms
         * window: with callbacks 100, 250 and 320 ms after the last repaint, only the third draws.
         * A length of 0 makes the float division yield NaN or infinity rather than throw, and any
         * exception in the repaint is printed and dropped.
         */
        @Override
        public void download(final String taskId, final int progress, final int length) {

            if (TextUtils.isEmpty(mTaskId)) return;

            if (TextUtils.isEmpty(taskId)) return;

            if (!mTaskId.equals(taskId)) return;

            if (mHandler == null) return;

            if (mProgressBar == null) return;

            if (mTvSessionDownload == null) return;

            mHandler.post(new Runnable() {

                // Float copies so the ratio uses floating-point division; with ints, 300 of 1000
                // would give 0.
                float mCurrentProgress;
                float mTotalLength;

                @Override
                public void run() {

                    try {
                        if (System.currentTimeMillis() - mStartDownLoad >= 300) {
                            mCurrentProgress = progress;
                            mTotalLength = length;
                            mStartDownLoad = System.currentTimeMillis();
                            mTvSessionDownload.setText("" + (int) ((mCurrentProgress / mTotalLength) * 100));
                            mProgressBar.setProgress(mCurrentProgress / mTotalLength);

                            // Re-shows both views when progress arrives after an earlier state had
                            // hidden the text.
                            if (mProgressBar.getVisibility() != View.VISIBLE || mTvSessionDownload.getVisibility() != View.VISIBLE) {
                                mProgressBar.setVisibility(View.VISIBLE);
                                mTvSessionDownload.setVisibility(View.VISIBLE);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });

        }

        /**
         * Any task's state change, whatever taskId it carries, makes this item re-run updateState
         * for its own task; status is not used because the state is re-read from the task record.
         * failEx is forwarded so the two-value failure extra can reach the case-7 branch.
         */
        @Override
        public void stateChange(String taskId, final int status, final int... failEx) {

            if (mHandler != null) {
                mHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        updateState(failEx);

                    }
                });
            }

        }


        /**
         * 检测Md5
         */
        private void checkMd5(File file) {
            // Decides whether the task's file goes to extraction. A missing file sets status 7 and
            // re-runs the common action, which restarts the task. For links with the host prefix
            // tested below, the file's MD5 must appear in the link: a match marks the link with 0
            // and extracts, a mismatch marks it with -1, shows a toast, sets 7 and restarts. Any
            // other link, an empty link, an empty digest or an exception goes straight to
            // extraction.
            if (file != null && file.exists()) {

                try {

                    // Reads the link stored for this task in the download database; an exception
                    // here is caught below and still leads to extraction.
                    String downloadLink = BasicDownload.getSqlite(Yoga.getInstance()).getCurrentDownloadLink(mTaskId);

                    if (!TextUtils.isEmpty(downloadLink)) {

                        if (downloadLink.startsWith("http://shouji.360tpcdn.com")) {

                            // While any extraction is running, these links get no check and no
                            // extraction on this call.
                            if (!Yoga.isZiping) {

                                String downloadFileMD5 = getDownloadFileMd5(file);

                                //如果能获取MD5 就检测MD5
                                if (!TextUtils.isEmpty(downloadFileMD5)) {

                                    //MD5校验正确
                                    if (downloadLink.contains(downloadFileMD5)) {
                                        // Containment, not equality: the 32-character hex digest
                                        // only has to occur somewhere in the link string.
                                        BasicDownload.updateDownload360LinkEnable(Yoga.getInstance(), 0, mTaskId);
                                        unZipFile(file, SessionStateController.getResourcePath(mSessionid));
                                    } else {//MD5校验错误

                                        //将360的链接标记成不可用
                                        BasicDownload.updateDownload360LinkEnable(Yoga.getInstance(), -1, mTaskId);

                                        if (mActivity != null) {

                                            mActivity.runOnUiThread(new Runnable() {

                                                @Override
                                                public void run() {
                                                    if (mActivity != null && (mActivity instanceof PlanDetailActivity || mActivity instanceof KOLPlanDetailActivity || mActivity instanceof UserSchedulePlanDetailActivity)) {
                                                        CommonUtil.showToast(mActivity, mActivity.getString(R.string.session_destroyed_default_text));
                                                    }
                                                }
                                            });
                                        }

                                        // Setting 7 before the common action makes it call
                                        // startTask, so the mismatching file is fetched again; the
                                        // action then queues updateState, which may replace this
                                        // value from the task record.
                                        mSessionStatus = 7;
                                        doPlanDownloadCommonAction();
                                    }

                                } else {//不能获取MD5 直接解压
                                    unZipFile(file, SessionStateController.getResourcePath(mSessionid));
                                }
                            }

                        } else {
                            unZipFile(file, SessionStateController.getResourcePath(mSessionid));
                        }

                    } else {
                        unZipFile(file, SessionStateController.getResourcePath(mSessionid));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    unZipFile(file, SessionStateController.getResourcePath(mSessionid));
                }

            } else {
                mSessionStatus = 7;
                doPlanDownloadCommonAction();
            }


        }


        /**
         * 获取任务的MD5值
         */
        private String getDownloadFileMd5(File file) {

            // Streams the file through MD5 in 8192-byte reads and returns the lower-case hex
            // digest, 32 characters for the 16-byte result. A null or missing file, or any read
            // error, returns an empty string, which checkMd5 treats as unable to verify. The file
            // is closed in finally whatever the outcome.
            if (file == null) return "";

            String result = "";

            RandomAccessFile mRandomAccessFile = null;

            try {
                if (!file.exists()) {
                    return "";
                }

                MessageDigest md = MessageDigest.getInstance("MD5");

                mRandomAccessFile = new RandomAccessFile(file, "r");

                byte[] buffer = new byte[8192];

                int len;

                while ((len = mRandomAccessFile.read(buffer)) != -1) {

                    md.update(buffer, 0, len);
                }

                byte[] bytes = md.digest();
                StringBuffer sb = new StringBuffer();

                for (int i = 0; i < bytes.length; i++) {
                    // Masks the signed byte to 0..255 and pads to two digits: byte 0x0A gives "a"
                    // and then "0a", byte -1 gives "ff".
                    String str = Integer.toHexString(bytes[i] & 0xFF);
                    if (str.length() == 1) {
                        str = '0' + str;
                    }
                    sb.append(str);
                }
                result = sb.toString();
            } catch (Exception e) {
                e.printStackTrace();
                result = "";
            } finally {
                if (mRandomAccessFile != null) {
                    try {
                        mRandomAccessFile.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            return result;
        }


        /**
         * 解压成功
         */
        private void unzipFinished(File file, String folderpath) {

            // Handles a successful extraction on the thread of mUnZipHandler. Unless the item is
            // meditation or KOL, the title file is moved into the folder's assets directory; then
            // the res, META-INF, AndroidManifest.xml, classes.dex and resources.arsc entries and
            // the zip itself are deleted, and a "sign" file receives the current time. The
            // screen's adapter is refreshed on the UI thread and the global extraction flag is
            // cleared there after the refresh.
            try {

                if (file != null && file.exists() && !TextUtils.isEmpty(folderpath) && mActivity != null) {

                    //如果为冥想或KOL 不执行此步骤
                    if (!mIsFromMeditation && !mIsFromKol) {
                        FileUtils.moveFile(SessionStateController.getTitlePath(mSessionid), folderpath + "/assets/");
                    }

                    FileUtils.forceDeleteFile(new File(folderpath + "/res"));

                    FileUtils.forceDeleteFile(new File(folderpath + "/AndroidManifest.xml"));

                    FileUtils.forceDeleteFile(new File(folderpath + "/classes.dex"));

                    FileUtils.forceDeleteFile(new File(folderpath + "/META-INF"));

                    FileUtils.forceDeleteFile(new File(folderpath + "/resources.arsc"));

                    FileUtils.forceDeleteFile(file);

                    // The sign file is created before the write, so a failed write leaves it in
                    // place and empty; its content is the time in milliseconds as decimal text.
                    File timeFile = new File(folderpath + "/sign");

                    if (timeFile != null) {

                        FileUtils.createFile(timeFile);
                        String time = System.currentTimeMillis() + "";

                        FileOutputStream fileOutputStream = null;

                        try {

                            fileOutputStream = new FileOutputStream(timeFile);
                            if (fileOutputStream != null) {
                                fileOutputStream.write(time.getBytes());
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {

                            if (fileOutputStream != null) {
                                try {
                                    fileOutputStream.close();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }


                    }

                    mActivity.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {

                            if (mActivity != null) {

                                if (mActivity instanceof PlanDetailActivity) {
                                    ((PlanDetailActivity) mActivity).updateAdapter();
                                } else if (mActivity instanceof KOLPlanDetailActivity) {
                                    ((KOLPlanDetailActivity) mActivity).updateAdapter();
                                } else if (mActivity instanceof UserSchedulePlanDetailActivity) {
                                    ((UserSchedulePlanDetailActivity) mActivity).updateAdapter();
                                }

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

        /**
         * 解压失败
         */
        private void unzipErr(File file, String folderpath) {

            // Clears the global flag first, because unZipFile returns at once while it is set.
            // With retries left, it wipes the session's resource folder and extracts again; once
            // mRetrytimes is 0 it deletes the folder and the zip, records task state 4 and
            // refreshes the screen's adapter. Starting from 3, the fourth failure reaches the
            // final branch.
            Yoga.isZiping = false;

            if (mRetrytimes > 0) {
                mRetrytimes -= 1;
                FileUtils.recursionDeleteFile(new File(SessionStateController.getResourcePath(mSessionid)));
                unZipFile(file, folderpath);
            } else {
                FileUtils.recursionDeleteFile(new File(SessionStateController.getResourcePath(mSessionid)));//删除文件夹下所有文件
                FileUtils.recursionDeleteFile(file);//删除zip包

                // State 4 is the value updateViewState and both action methods treat as download
                // failed, so the next tap queues the download afresh.
                BasicDownload.updataTaskState(4, mTaskId);

                if (mActivity != null) {

                    mActivity.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {

                            if (mActivity != null) {
                                if (mActivity instanceof PlanDetailActivity) {
                                    ((PlanDetailActivity) mActivity).updateAdapter();
                                } else if (mActivity instanceof KOLPlanDetailActivity) {
                                    ((KOLPlanDetailActivity) mActivity).updateAdapter();
                                } else if (mActivity instanceof UserSchedulePlanDetailActivity) {
                                    ((UserSchedulePlanDetailActivity) mActivity).updateAdapter();
                                }
                            }

                        }
                    });

                }
            }

        }

        /**
         * Receives extraction results; each message carries the zip path and the target folder in
         * its data bundle under "zipFile" and "folderPath". Built with the no-argument Handler
         * constructor, so results are handled on the looper of the thread that constructed the
         * item.
         */
        private Handler mUnZipHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {

                switch (msg.what) {
                    case UNZIP_ONERROR:
                        Bundle mBundle = msg.getData();
                        if (mBundle != null) {
                            String zipFilePath = mBundle.getString("zipFile");
                            String folderPath = mBundle.getString("folderPath");
                            File file = new File(zipFilePath);
                            unzipErr(file, folderPath);
                        }
                        break;
                    case UNZIP_ONEND:
                        mBundle = msg.getData();
                        if (mBundle != null) {
                            String zipFilePath = mBundle.getString("zipFile");
                            String folderPath = mBundle.getString("folderPath");
                            File file = new File(zipFilePath);
                            unzipFinished(file, folderPath);
                        }
                        break;
                }
            }
        };

        /**
         * 解压
         */
        private void unZipFile(final File mFile, final String mTargetDirName) {

            // Yoga.isZiping is one app-wide flag, so only one extraction across all items runs at
            // a time, and a call made while it is set is dropped rather than queued. The flag is
            // set here and cleared by unzipFinished, unzipErr or the checkFile result below.
            if (Yoga.isZiping) return;

            Yoga.isZiping = true;

            ProjIOTask mProjIOTask = new ProjIOTask() {

                @Override
                public void run() {
                    super.run();

                    // A result of 1 from SessionStateController.checkFile skips extraction and
                    // only releases the flag; any other value hands the file to ZipTool along with
                    // mUnZipHandler for its result messages.
                    int mResult = SessionStateController.checkFile(mTargetDirName, 0);

                    if (mResult == 1) {
                        Yoga.isZiping = false;
                    } else {

                        if (mUnZipHandler == null) return;

                        ZipTool mZipTool = new ZipTool(mUnZipHandler, mFile, mTargetDirName);

                        mZipTool.upZipFile();

                    }
                }
            };

            // Extraction is queued on ProjTaskHandler as an IO task, so this method returns before
            // it starts.
            ProjTaskHandler.getInstance().addTask(mProjIOTask);

        }

        /**
         * @param isShowToast 是否显示Toast
         */
        public void loadStringXml(final boolean isShowToast) {

            // Fetches the title XML from mTitleXmlUrl and writes it as text to the session's title
            // path, replacing any earlier file. With isShowToast true, success continues with
            // doPlanDownloadCommonAction on the UI thread, and a write or connection failure shows
            // a retry toast; with false, the fetch is silent either way. mTitleXmlUrl must be set
            // through setTitleUrl before this runs.
            StringXmlTask mStringXmlTask = new StringXmlTask(
                    new ProjNetTaskListener() {

                        @Override
                        public void onConnectionRecieveData(ProjProtocolTask t, InputStream is, long len) {

                            if (is != null) {
                                FileOutputStream os = null;

                                try {

                                    File file = new File(SessionStateController.getTitlePath(mSessionid));

                                    FileUtils.createFile(file);
                                    String fileContent = Http.getString(is);
                                    os = new FileOutputStream(file);
                                    // String.getBytes encodes with the platform default charset.
                                    os.write(fileContent.getBytes());

                                    if (isShowToast) {

                                        if (mActivity != null) {

                                            mActivity.runOnUiThread(new Runnable() {

                                                @Override
                                                public void run() {

                                                    doPlanDownloadCommonAction();

                                                }

                                            });


                                        }

                                    }


                                } catch (Exception e) {
                                    e.printStackTrace();

                                    if (isShowToast) {

                                        if (mActivity != null) {

                                            mActivity.runOnUiThread(new Runnable() {

                                                @Override
                                                public void run() {

                                                    if (mActivity != null) {
                                                        CommonUtil.showToast(mActivity, "下载失败，请重试");
                                                    }
                                                }

                                            });


                                        }

                                    }

                                } finally {

                                    if (os != null) {

                                        try {
                                            os.close();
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

                                if (mActivity != null) {

                                    mActivity.runOnUiThread(new Runnable() {

                                        @Override
                                        public void run() {

                                            if (mActivity != null) {
                                                CommonUtil.showToast(mActivity, "下载失败，请重试");
                                            }


                                        }
                                    });


                                }

                            }


                        }
                    }, mTitleXmlUrl);
            ProjTaskHandler.getInstance().addTask(mStringXmlTask);

        }


        /**
         * 初始化网络
         */
        private void initNetWorkInfo() {

            // Gate before starting a download. No active network, an unavailable one, a blank type
            // name or any exception shows the network error toast. On Wi-Fi the mobile-data
            // consent is cleared and the download starts; on mobile data a dialog asks first
            // unless consent was already given, and confirming stores consent; any other type
            // starts directly. Because Wi-Fi clears the flag, the next download on mobile data
            // asks again.
            if (mActivity == null) return;

            if (mMemberManager == null) return;

            try {
                NetworkInfo netWorkInfo = CommonUtil.getActiveNetwork(Yoga
                        .getInstance());

                if (netWorkInfo != null) {

                    boolean isConnect = netWorkInfo.isAvailable();

                    if (isConnect) {

                        String typeName = netWorkInfo.getTypeName();

                        if (!TextUtils.isEmpty(typeName)) {

                            // The type name is trimmed and compared without regard to case.
                            if (typeName.trim().equalsIgnoreCase("MOBILE")) {
                                if (!mMemberManager.getIsMobileNetInfo()) {

                                    YogaCommonDialog mYogaCommonDialog = new YogaCommonDialog.Builder(mActivity)
                                            .setMessage(mActivity.getResources().getString(R.string.cn_plan_download_mobile_text))
                                            .setRightListener(new YogaCommonDialog.OnRightClickListener() {
                                                @Override
                                                public void onClick() {
                                                    if (mMemberManager != null) {
                                                        mMemberManager.setIsMobileNetInfo(true);
                                                        startDownload();

                                                    }
                                                }
                                            })
                                            .builder();
                                    // Neither the back key nor a touch outside dismisses the
                                    // dialog; only the right-button listener stores consent and
                                    // starts the download.
                                    mYogaCommonDialog.setCancelable(false);
                                    mYogaCommonDialog.setCanceledOnTouchOutside(false);
                                    mYogaCommonDialog.show();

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

        /**
         * Tap path: plan sessions need the title file before downloading, so when it is missing
         * the XML is fetched first and the download continues from loadStringXml's success
         * callback; meditation and KOL sessions go straight to the common action.
         */
        public void startDownload() {
            if (!mIsFromKol) {
                if (!mIsFromMeditation) {
                    if (isTitleReady()) {
                        doPlanDownloadCommonAction();
                    } else {

                        loadStringXml(true);

                    }
                } else {
                    doPlanDownloadCommonAction();
                }
            } else {
                doPlanDownloadCommonAction();
            }
        }

        /**
         * 开始下载
         */
        public void startPlanSingleDownload() {
            // Same as startDownload but uses the single action, which never pauses a running task.
            // When the title file is missing, though, the fetch resumes with
            // doPlanDownloadCommonAction, so a task that is then in the connection failed, waiting
            // or ready state gets paused.
            if (!mIsFromKol) {
                if (!mIsFromMeditation) {
                    if (isTitleReady()) {
                        doPlanDownloadSingleAction();
                    } else {

                        loadStringXml(true);

                    }
                } else {
                    doPlanDownloadSingleAction();
                }
            } else {

                doPlanDownloadSingleAction();
            }

        }

        /**
         * 执行下载
         */
        public void doPlanDownloadCommonAction() {

            // Acts as a toggle on the current mSessionStatus: 100, 300, 500 and failed queue the
            // task through addDownload, paused or failed-file resume it, connection failed,
            // waiting and ready pause it, downloading checks the file, and damaged deletes the
            // resource folder before queuing again. Any other status, such as 200, does nothing
            // except the refresh that follows. Without an activity nothing happens, not even the
            // refresh.
            if (mActivity == null) return;

            switch (mSessionStatus) {
                case 4://下载失败
                    PlanDonwLoadUpdate.this.addDownload(mTaskId);
                    break;
                case 5: //下载中

                    if (mInfo != null) {
                        File file = new File(mInfo.mFilePath);

                        checkMd5(file);

                    }
                    break;
                case 6://下载暂停
                    DownloadManager.getManager(mActivity).startTask(mTaskId);
                    break;
                case 7: //文件错误
                    DownloadManager.getManager(mActivity).startTask(mTaskId);
                    break;
                case 8: //连接失败
                case 9: //等待下载
                case 10: //准备就绪
                    DownloadManager.getManager(mActivity).pauseTask(mTaskId);
                    break;
                case 100:
                    PlanDonwLoadUpdate.this.addDownload(mTaskId);
                    break;
                case 300:
                    PlanDonwLoadUpdate.this.addDownload(mTaskId);
                    break;
                case 400://文件错误
                    try {
                        // Deletion errors are printed and ignored, so the task is queued again
                        // regardless.
                        FileUtils.recursionDeleteFile(new File(SessionStateController.getResourcePath(mSessionid)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    PlanDonwLoadUpdate.this.addDownload(mTaskId);

                    break;
                case 500:
                    PlanDonwLoadUpdate.this.addDownload(mTaskId);
                    break;
            }

            updateState();

        }

        /**
         * 执行下载(下载中的任务不暂停)
         */
        public void doPlanDownloadSingleAction() {

            // Identical to the common action except that 8, 9 and 10 have no case, so a task in
            // the connection failed, waiting or ready state keeps its state and only the refresh
            // runs.
            if (mActivity == null) return;

            switch (mSessionStatus) {
                case 4://下载失败
                    PlanDonwLoadUpdate.this.addDownload(mTaskId);
                    break;
                case 5: //下载中

                    if (mInfo != null) {
                        File file = new File(mInfo.mFilePath);

                        checkMd5(file);

                    }
                    break;
                case 6://下载暂停
                    DownloadManager.getManager(mActivity).startTask(mTaskId);
                    break;
                case 7: //文件错误
                    DownloadManager.getManager(mActivity).startTask(mTaskId);
                    break;
                case 100:
                    PlanDonwLoadUpdate.this.addDownload(mTaskId);
                    break;
                case 300:
                    PlanDonwLoadUpdate.this.addDownload(mTaskId);
                    break;
                case 400://文件错误
                    try {
                        FileUtils.recursionDeleteFile(new File(SessionStateController.getResourcePath(mSessionid)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    PlanDonwLoadUpdate.this.addDownload(mTaskId);

                    break;
                case 500:
                    PlanDonwLoadUpdate.this.addDownload(mTaskId);
                    break;
            }

            updateState();

        }

        /**
         * 将状态重置为下载失败
         */
        public void updateRemoveState() {
            // Only changes the field; nothing repaints until updateState or updateViewState runs,
            // and the next updateState may overwrite it from the task record. Until then a tap
            // queues the task through addDownload.
            mSessionStatus = 4;
        }

        /**
         * True when any file exists at the session's title path; the content is not checked, so an
         * empty file counts as ready.
         */
        public boolean isTitleReady() {
            File file = new File(SessionStateController
                    .getTitlePath(mSessionid));

            return file != null && file.exists();
        }

        /**
         * Stops BasicDownload callbacks for this item only; the item stays in the outer
         * collections until the outer release clears them.
         */
        public void release() {
            BasicDownload.unRegisterDownloadListner(this);
        }

        /**
         * The URL is read when loadStringXml builds its task, so it has to be set before either
         * start method can need the title XML.
         */
        public void setTitleUrl(String url) {
            this.mTitleXmlUrl = url;

        }

        public void setmIsFromMeditation(boolean isFromMeditation) {
            this.mIsFromMeditation = isFromMeditation;
        }

        /**
         * The meditation and KOL flags are read by the start methods and by unzipFinished, not by
         * reset, so they should be set before a download is started.
         */
        public void setmIsFromMKol(boolean isFromKol) {
            this.mIsFromKol = isFromKol;
        }

    }

    /**
     * Queues the task with the DownloadManager of the host activity, passing empty strings for the
     * other two arguments; with no activity nothing is queued.
     */
    public void addDownload(String taskId) {
        if (mActivity != null) {
            DownloadManager manager = DownloadManager.getManager(mActivity);
            manager.appentSessionTask(taskId, "", "");
        }
    }

}
