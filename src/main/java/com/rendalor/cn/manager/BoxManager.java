/*
 * Keeps the box records sent by the server and routes taps on content to app screens. Box data
 * goes from loadBoxFromNet through parseBoxData into the box DAO, and each box image is prefetched
 * through Fresco. getCurrentEnableBox then reads the DAO and caches the first available box in the
 * singleton, and the show, click and check-count methods all act on that cached box. Static
 * helpers keep sign-in, session-completed and favorable-comment values in preferences, keyed by
 * the app version code. doJump and toJump turn a YogaJumpBean's source type into a Dispatch call:
 * the first works from an Activity with request-code arguments, the second from any Context.
 */
package com.rendalor.cn.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.ImageView;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.android.trade.page.AlibcBasePage;
import com.alibaba.baichuan.android.trade.page.AlibcPage;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.rendalor.cn.R;
import com.rendalor.cn.Yoga;
import com.rendalor.cn.module.welcome.AdvertActivity;
import com.rendalor.cn.activity.CreditActivity;
import com.rendalor.cn.module.systemnotice.SystemNoticeActivity;
import com.rendalor.cn.activity.PracticeActivity;
import com.rendalor.cn.module.course.session.SessionCompletedActivity;
import com.rendalor.cn.module.topic.TopicDetailsActivity;
import com.rendalor.cn.common.Dispatch;
import com.rendalor.cn.components.fresco.FrescoUtil;
import com.rendalor.cn.components.stat.Stat;
import com.rendalor.cn.dao.ConstServer;
import com.rendalor.cn.dao.Dao;
import com.rendalor.cn.model.bean.BoxInfo;
import com.rendalor.cn.model.bean.YogaJumpBean;
import com.rendalor.cn.model.item.SessionCategory;
import com.rendalor.cn.netrequest.LoadBoxTask;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.utils.PreferenceUitl;
import com.rendalor.cn.widget.YogaSweetAlertDialog;
import com.google.gson.Gson;
import com.fensario.net.ordinal.ProjJSONNetTaskListener;
import com.fensario.net.ordinal.ProjProtocolTask;
import com.fensario.net.projtask.ProjTaskHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Reached only through getInstance. Its one piece of mutable state is the cached current box,
 * which every instance method that reads or changes a box shares.
 */
public class BoxManager {

    /**
     * Created once in the constructor and reused for every parse in parseBoxData.
     */
    private Gson mGson;
    /**
     * The box chosen by getCurrentEnableBox. Once set, it is returned without reading the DAO
     * again until parseBoxData clears it after a successful response.
     */
    private BoxInfo.BoxInfoResult mCurrentBoxInfoResult;
    /**
     * volatile, so a thread that passes the unlocked first check in getInstance sees a fully built
     * instance.
     */
    private static volatile BoxManager mBoxManager;
    private static final String TAG = "BoxManager";
    /**
     * updateBoxCheckTimes(true) sets the check count to the negative of this value, giving -3.
     */
    public static final int BOX_COMMENT_SHOW_MAX_TIMES = 3;

    /**
     * 私有构造方法
     */
    private BoxManager() {
        mGson = new Gson();
    }

    /**
     * 获取单例实例化对象
     */
    public static BoxManager getInstance() {
        // The first check skips the lock once the instance exists. The second check, inside the
        // lock, stops a thread that was waiting on the lock from building a second instance.
        if (mBoxManager == null) {
            synchronized (BoxManager.class) {
                if (mBoxManager == null) {
                    mBoxManager = new BoxManager();
                }
            }
        }
        return mBoxManager;
    }

    /**
     * 网络抓取宝箱数据
     */
    public void loadBoxFromNet() {
        // The listener parses the response on success. On a connection error nothing is written,
        // so the boxes already in the DAO and the cached current box stay as they were.
        LoadBoxTask mLoadBoxTask = new LoadBoxTask(new ProjJSONNetTaskListener() {

            @Override
            public void onConnectionRecieveData(ProjProtocolTask task, String response, long datetime) {
                // Parsing and DAO writes happen inside the task's callback, so a caller cannot
                // rely on new box data being present when loadBoxFromNet returns.
                parseBoxData(response);
            }

            @Override
            public void onConnectionError(ProjProtocolTask task, Exception e) {

            }
        });
        // The task is queued on the shared ProjTaskHandler instance; the listener above receives
        // its outcome.
        if (mLoadBoxTask != null)
            ProjTaskHandler.getInstance().addTask(mLoadBoxTask);
    }

    /**
     * 解析并存储宝箱数据信息
     */
    private void parseBoxData(String mResponse) {
        // Any exception from Gson or the DAO is caught and printed. A malformed response therefore
        // changes nothing, while a failure partway through the list keeps the boxes already
        // written.
        try {
            // A null or empty response is skipped before Gson sees it.
            if (mGson != null && !TextUtils.isEmpty(mResponse)) {
                BoxInfo mBoxInfo = mGson.fromJson(mResponse, BoxInfo.class);
                // Only a response whose status field is 1 is stored. Any other status leaves both
                // the DAO and the cached box untouched.
                if (mBoxInfo != null && mBoxInfo.status == 1) {
                    // Dropping the cached box makes the next getCurrentEnableBox call choose again
                    // from the refreshed DAO rows.
                    if (mCurrentBoxInfoResult != null)
                        mCurrentBoxInfoResult = null;
                    ArrayList<BoxInfo.BoxInfoResult> mBoxInfoResultList = mBoxInfo.result;
                    if (mBoxInfoResultList != null && mBoxInfoResultList.size() > 0) {
                        // Each non-null result is passed to insertOrUpdate, and its image load
                        // starts straight after. Because the load is asynchronous, the loop does
                        // not wait for any image.
                        for (int i = 0; i < mBoxInfoResultList.size(); i++) {
                            final BoxInfo.BoxInfoResult mBoxInfoResult = mBoxInfoResultList.get(i);
                            if (mBoxInfoResult != null) {
                                if (Dao.getBoxDao() != null)
                                    Dao.getBoxDao().insertOrUpdate(mBoxInfoResult);
                                // The success callback captures this result object. The in-memory
                                // flag and the DAO row for the same id are both updated whenever
                                // that load finishes, which may be long after parseBoxData has
                                // returned.
                                FrescoUtil.getInstance().loadSimpleFrescoImage(Yoga.getInstance(), mBoxInfoResult.image, new FrescoUtil.LoadSimpleFrescoImageListener() {
                                    @Override
                                    public void onLoadSuccess(File mFile) {
                                        // The DAO update passes zero for the click and check
                                        // counts and 3 as the last argument. Every image-load
                                        // success in this class uses this same pattern.
                                        mBoxInfoResult.mBoxImageStatus = 1;
                                        if (Dao.getBoxDao() != null)
                                            Dao.getBoxDao().updateBoxStatus(mBoxInfoResult.id, 0, 0, mBoxInfoResult.mBoxImageStatus, 3);
                                    }

                                    // A failed load leaves the image status as it was, and
                                    // mIsBoxReady starts another load when it finds the image not
                                    // available.
                                    @Override
                                    public void onLoadFail() {

                                    }
                                });
                            }
                        }
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * 【获取当前最有效的那个宝箱】
     * 若返回null 就证明当前无有效宝箱
     */
    public BoxInfo.BoxInfoResult getCurrentEnableBox() {
        // Returns the cached box if there is one. Otherwise it scans getAllBoxData(1) in the order
        // the DAO returns and caches the first entry that passes mBoxStatusAavilable. Example: for
        // boxes A, B, C where only B and C pass, B is cached and returned, and later calls return
        // B without touching the DAO.
        try {
            // The cached box is not rechecked here, so it keeps being returned even if its own
            // status changes; mIsNeedShowCurrentBox runs the status check again on whatever this
            // returns.
            if (mCurrentBoxInfoResult == null && Dao.getBoxDao() != null) {
                ArrayList<BoxInfo.BoxInfoResult> mBoxInfoResultList = Dao.getBoxDao().getAllBoxData(1);
                if (mBoxInfoResultList != null && mBoxInfoResultList.size() > 0) {
                    for (int i = 0; i < mBoxInfoResultList.size(); i++) {
                        BoxInfo.BoxInfoResult mBoxInfoResult = mBoxInfoResultList.get(i);
                        if (mBoxInfoResult != null && mBoxInfoResult.mBoxStatusAavilable(mBoxInfoResult)) {
                            mCurrentBoxInfoResult = mBoxInfoResult;
                            return mCurrentBoxInfoResult;
                        }
                    }
                }
            }
        } catch (Exception e) {
            // If the DAO throws, the cached value is still returned, which may be null.
            e.printStackTrace();
        }
        // Null means that no stored box passed the availability check, or that the DAO was
        // unavailable.
        return mCurrentBoxInfoResult;
    }

    /**
     * 判断当前次数对应宝箱的状态是否就绪
     */
    public boolean mIsBoxReady() {
        // Returns true only when a current box exists and its image is already marked available.
        // If a box exists but its image is not ready, it starts a load and returns false at once;
        // a later call can return true once that load has stored image status 1.
        boolean isReady = false;
        final BoxInfo.BoxInfoResult mTempCurrentBoxInfoResult = getCurrentEnableBox();
        if (mTempCurrentBoxInfoResult != null) {
            if (mTempCurrentBoxInfoResult.mBoxImageStatusAvailable(mTempCurrentBoxInfoResult)) {
                isReady = true;
            } else {
                // Same success handling as in parseBoxData: the object is flagged first, and then
                // the image status goes to the DAO with last argument 3.
                FrescoUtil.getInstance().loadSimpleFrescoImage(Yoga.getInstance(), mTempCurrentBoxInfoResult.image, new FrescoUtil.LoadSimpleFrescoImageListener() {
                    @Override
                    public void onLoadSuccess(File mFile) {
                        mTempCurrentBoxInfoResult.mBoxImageStatus = 1;
                        if (Dao.getBoxDao() != null)
                            Dao.getBoxDao().updateBoxStatus(mTempCurrentBoxInfoResult.id, 0, 0, mTempCurrentBoxInfoResult.mBoxImageStatus, 3);
                    }

                    @Override
                    public void onLoadFail() {

                    }
                });

            }
        }
        return isReady;
    }

    /**
     * 更新宝箱显示的次数
     *
     * @param mIsSetLowPriority 当 用户点击打开 并关闭弹出框时使用,而在首页时 这个值是false
     */
    public void updateBoxCheckTimes(boolean mIsSetLowPriority) {
        // Both branches change the in-memory count first and then store it with zeros in the click
        // and image slots and 2 as the last argument. With mIsSetLowPriority true, the count
        // becomes -3 whatever it was, so three ordinary increments are needed to bring it back to
        // 0. With false, a count of 1 becomes 2.
        BoxInfo.BoxInfoResult mTempBoxInfoResult = getCurrentEnableBox();
        if (mTempBoxInfoResult != null) {
            if (mIsSetLowPriority)
                mTempBoxInfoResult.mCheckTimes = 0 - BOX_COMMENT_SHOW_MAX_TIMES;
            else
                mTempBoxInfoResult.mCheckTimes++;
            if (Dao.getBoxDao() != null)
                Dao.getBoxDao().updateBoxStatus(mTempBoxInfoResult.id, 0, mTempBoxInfoResult.mCheckTimes, 0, 2);
        }
    }

    /**
     * 更新宝箱点击的次数
     */
    public void updateBoxClickTimes(int mClickTimes) {
        // The caller supplies the full new count, not a delta; showFirstTabBoxDialog passes the
        // current count plus one. The count is stored with last argument 1, and nothing happens
        // when there is no current box.
        BoxInfo.BoxInfoResult mTempBoxInfoResult = getCurrentEnableBox();
        if (mTempBoxInfoResult != null) {
            mTempBoxInfoResult.mClickTimes = mClickTimes;
            if (Dao.getBoxDao() != null)
                Dao.getBoxDao().updateBoxStatus(mTempBoxInfoResult.id, mTempBoxInfoResult.mClickTimes, 0, 0, 1);
        }
    }

    /**
     * 获取当前宝箱的点击此数
     */
    public int getBoxClickTimes() {
        BoxInfo.BoxInfoResult mTempBoxInfoResult = getCurrentEnableBox();
        // 0 is also returned when there is no current box, so callers cannot tell that case apart
        // from a box that was never clicked.
        if (mTempBoxInfoResult != null)
            return mTempBoxInfoResult.mClickTimes;
        return 0;
    }

    /**
     * 判断当前是否需要显示宝箱
     */
    public boolean mIsNeedShowCurrentBox() {
        // True only when a current box exists and it passes the status, image and check-count
        // tests. A box whose image is still loading fails the image test, so it is not shown even
        // though getCurrentEnableBox returns it.
        BoxInfo.BoxInfoResult mTempBoxInfoResult = getCurrentEnableBox();
        return !(mTempBoxInfoResult == null ||
                !mTempBoxInfoResult.mBoxStatusAavilable(mTempBoxInfoResult) ||
                !mTempBoxInfoResult.mBoxImageStatusAvailable(mTempBoxInfoResult) ||
                !mTempBoxInfoResult.mBoxCheckTimesAvailable(mTempBoxInfoResult));
    }


    /**
     * 添加宝箱签到的次数 以版本号分类
     */
    public static void addBoxSignTims() {
        // The count is stored per version code. After the version code changes, this reads and
        // increments a separate value for the new version.
        int mVersionCode = CommonUtil.getVersionCode();
        // Read, pre-increment, then write: a stored 4 becomes 5.
        int mBoxSignTimes = PreferenceUitl.getSignIntimes(Yoga.getInstance(), mVersionCode);
        PreferenceUitl.setSignIntimes(Yoga.getInstance(), ++mBoxSignTimes, mVersionCode);
    }

    /**
     * 重置宝箱的签到次数状态
     */
    public static void resetBoxSignTimesDefault() {
        // Sets only the running version's value to 0; values kept under other version codes are
        // left in place.
        int mVersionCode = CommonUtil.getVersionCode();
        PreferenceUitl.setSignIntimes(Yoga.getInstance(), 0, mVersionCode);
    }

    /**
     * 获得宝箱签到的次数
     */
    public static int getBoxSignTimes() {
        // Reads the value stored under the running version code, the same key addBoxSignTims and
        // resetBoxSignTimesDefault use.
        int mVersionCode = CommonUtil.getVersionCode();
        return PreferenceUitl.getSignIntimes(Yoga.getInstance(), mVersionCode);
    }

    /**
     * 添加宝箱完成练习结束动作的次数
     */
    public static void addBoxSessionCompletedTimes() {
        // The same read, increment and write as addBoxSignTims, kept under the session-completed
        // key for the running version: a stored 2 becomes 3.
        int mVersionCode = CommonUtil.getVersionCode();
        int mBoxSessionCompletedTimes = PreferenceUitl.getSessionCompleteTimes(Yoga.getInstance(), mVersionCode);
        PreferenceUitl.setSessionCompleteTimes(Yoga.getInstance(), ++mBoxSessionCompletedTimes, mVersionCode);
    }

    /**
     * 重置结束动作的次数的状态
     */
    public static void resetBoxSessionCompletedTimesDefault() {
        // Zeroes the session-completed value for the running version only.
        int mVersionCode = CommonUtil.getVersionCode();
        PreferenceUitl.setSessionCompleteTimes(Yoga.getInstance(), 0, mVersionCode);
    }

    /**
     * 获取宝箱完成练习结束动作的次数状态
     */
    public static int getBoxSessionCompletedTimes() {
        // Reads the value under the same version-code key that addBoxSessionCompletedTimes writes.
        int mVersionCode = CommonUtil.getVersionCode();
        return PreferenceUitl.getSessionCompleteTimes(Yoga.getInstance(), mVersionCode);
    }

    /**
     * 宝箱是否执行过去好评操作
     */
    public static boolean hasBoxDoFavorable() {
        // The flag is kept per version code, so a new version code reads whatever
        // getHasDoFavorable returns for a key that has not been set.
        int mVersionCode = CommonUtil.getVersionCode();
        return PreferenceUitl.getHasDoFavorable(Yoga.getInstance(), mVersionCode);
    }

    /**
     * 设置宝箱好评操作的标志位,用于判断是否需要再查看
     */
    public static void setBoxHasDoFavorable(boolean mBoxHasDoFavorable) {
        // Written under the running version's code and read back by hasBoxDoFavorable, so it
        // decides whether showFavorableCommentDialog shows anything.
        int mVersionCode = CommonUtil.getVersionCode();
        PreferenceUitl.setHasDoFavorable(Yoga.getInstance(), mBoxHasDoFavorable, mVersionCode);
    }

    /**
     * 未做过好评时显示好评弹窗
     */
    public void showFavorableCommentDialog(Activity mActivity) {
        // Exceptions from building or showing the dialog are caught and printed, leaving the
        // caller's screen as it was.
        try {
            if (!hasBoxDoFavorable() && mActivity != null) {
                // Uses dialog mode 2 with a null listener; the first-tab box dialog below uses
                // mode 0 with a listener.
                YogaSweetAlertDialog mYogaSweetAlertDialog = new YogaSweetAlertDialog(mActivity, 2, null);
                mYogaSweetAlertDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 显示首tab宝箱的dialog 点击跳转相应的页面
     */
    public void showFirstTabBoxDialog(final Activity mActivity, final ImageView mIvBoxBar) {
        // The dialog is built first but shown only after the box image has loaded. Nothing appears
        // when there is no current box, when its image field is empty, or when the load fails.
        if (mActivity != null) {
            try {
                final BoxInfo.BoxInfoResult mTempCurrentBoxInfoResult = getCurrentEnableBox();
                if (mTempCurrentBoxInfoResult != null) {
                    // The listener captures the box chosen now, so its callbacks read that object
                    // even if the cached box is later replaced.
                    final YogaSweetAlertDialog mYogaSweetAlertDialog = new YogaSweetAlertDialog(mActivity, 0, new YogaSweetAlertDialog.OnFirstTabBoxClickListener() {
                        @Override
                        public void onClickShow() {
                            Stat.statMap(Yoga.getInstance(), "122", "operate", "go");
                            // Swaps the tab bar icon to gift_no, then raises the click count by
                            // one through updateBoxClickTimes, which writes to the box
                            // getCurrentEnableBox returns at that moment.
                            if (mIvBoxBar != null) mIvBoxBar.setImageResource(R.drawable.gift_no);
                            if (mTempCurrentBoxInfoResult != null) {
                                updateBoxClickTimes(mTempCurrentBoxInfoResult.mClickTimes + 1);
                                // Builds a jump bean from the box's source type and content, with
                                // an empty title and the VIP source values fixed at 45 and 0. It
                                // is then passed to doJump with request code 0 and
                                // mIsHasRequestCode false.
                                YogaJumpBean mBoxYogaJumpBean = new YogaJumpBean();
                                mBoxYogaJumpBean.mYogaJumpContent = new YogaJumpBean.YogaJumpContent();
                                mBoxYogaJumpBean.mYogaJumpSourceType = mTempCurrentBoxInfoResult.sourceType;
                                mBoxYogaJumpBean.mYogaJumpContent.mYogaJumpContentId = mTempCurrentBoxInfoResult.content.id;
                                mBoxYogaJumpBean.mYogaJumpContent.mYogaJumpContentLink = mTempCurrentBoxInfoResult.content.link;
                                mBoxYogaJumpBean.mYogaJumpContent.mYogaJumpContentNeedLogin = mTempCurrentBoxInfoResult.content.need_login;
                                mBoxYogaJumpBean.mYogaJumpContent.mYogaJumpConetntTitle = "";
                                mBoxYogaJumpBean.mYogaJumpContent.mYogaJumpContentVipSourceType = 45;
                                mBoxYogaJumpBean.mYogaJumpContent.mYogaJumpContentVipSourceId = 0;
                                doJump(mActivity, mBoxYogaJumpBean, 0, false);
                            }

                        }

                        @Override
                        public void onClickClose() {
                            // Closing records a stat only; the check count changes in
                            // onDialogDismiss.
                            Stat.statMap(Yoga.getInstance(), "122", "operate", "leave");
                        }

                        @Override
                        public void onDialogDismiss() {
                            // Each dismissal pushes the check count down to -3 through
                            // updateBoxCheckTimes(true).
                            updateBoxCheckTimes(true);
                        }
                    });
                    // With an empty image field no load starts, so the dialog built above is never
                    // shown.
                    if (!TextUtils.isEmpty(mTempCurrentBoxInfoResult.image)) {
                        FrescoUtil.getInstance().loadSimpleFrescoImage(Yoga.getInstance(), mTempCurrentBoxInfoResult.image, new FrescoUtil.LoadSimpleFrescoImageListener() {
                            @Override
                            public void onLoadSuccess(final File mFile) {
                                // Marks the image available in memory and in the DAO before
                                // showing the dialog, as the other load callbacks do.
                                mTempCurrentBoxInfoResult.mBoxImageStatus = 1;
                                if (Dao.getBoxDao() != null)
                                    Dao.getBoxDao().updateBoxStatus(mTempCurrentBoxInfoResult.id, 0, 0, mTempCurrentBoxInfoResult.mBoxImageStatus, 3);
                                // Showing a dialog touches views, which Android allows only on the
                                // main thread. runOnUiThread posts the work there, or runs it at
                                // once if the callback is already on that thread.
                                mActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (mYogaSweetAlertDialog != null) {
                                            mYogaSweetAlertDialog.setFirstTabBoxImageCacheFile(mFile);
                                            mYogaSweetAlertDialog.show();
                                        }
                                    }
                                });


                            }

                            // After a failed load the dialog is never shown and no count changes.
                            @Override
                            public void onLoadFail() {

                            }
                        });
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * 跳转界面 总入口(带请求码)
     */
    public void doJump(final Activity mActivity, YogaJumpBean mYogaJumpBean, int mRequestCode, boolean mIsHasRequestCode) {
        // The outer try catches anything thrown outside a case. Each case also has its own try, so
        // a failure in one target is printed and the call ends without a jump. Source types with
        // no case, for example 5, 7, 9 or 10, do nothing.
        try {
            // A null activity, bean or bean content ends the call without a jump.
            if (mActivity != null && mYogaJumpBean != null && mYogaJumpBean.mYogaJumpContent != null) {
                switch (mYogaJumpBean.mYogaJumpSourceType) {
                    // Type 1 opens the content link as an external URL; no request code is passed
                    // for this type.
                    case 1:
                        try {
                            String mContentLink = mYogaJumpBean.mYogaJumpContent.mYogaJumpContentLink;
                            Dispatch.enterExtraUrl(mActivity, mContentLink);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    // Types 2, 3, 4 and 30 use the content id. Types 3 and 30 both open plan
                    // detail and differ only in the third argument, 1 or 2.
                    case 2:
                        try {
                            String mContentId = mYogaJumpBean.mYogaJumpContent.mYogaJumpContentId;
                            Dispatch.enterSessionDetail(mActivity, mContentId, 0, mRequestCode, mIsHasRequestCode);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 3:
                        try {
                            String mContentId = mYogaJumpBean.mYogaJumpContent.mYogaJumpContentId;
                            Dispatch.enterPlanDetail(mActivity, mContentId, 1, mRequestCode, mIsHasRequestCode);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 4:
                        try {
                            String mContentId = mYogaJumpBean.mYogaJumpContent.mYogaJumpContentId;
                            Dispatch.enterTopicDetail(mActivity, 0, mContentId, 1, mRequestCode, mIsHasRequestCode);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    // Types 6 and 8 pass the request code through like most cases; 6 uses the
                    // content id and 8 the content link.
                    case 6:
                        try {
                            String mContentId = mYogaJumpBean.mYogaJumpContent.mYogaJumpContentId;
                            Dispatch.enterUserSpace(mActivity, mContentId, mRequestCode, mIsHasRequestCode);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 8:
                        try {
                            String mContentLink = mYogaJumpBean.mYogaJumpContent.mYogaJumpContentLink;
                            Dispatch.enterReward(mActivity, mContentLink, mRequestCode, mIsHasRequestCode);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    // Type 11: an empty link, or one that lacks the host text checked below, falls
                    // back to CreditActivity.KYGDUIBAURL. Only a link containing that text is
                    // opened, trimmed of surrounding whitespace.
                    case 11:
                        try {
                            String mContentLink = mYogaJumpBean.mYogaJumpContent.mYogaJumpContentLink;
                            if (TextUtils.isEmpty(mContentLink))
                                Dispatch.enterDuiba(mActivity, CreditActivity.KYGDUIBAURL, mRequestCode, mIsHasRequestCode);
                            else if (mContentLink.contains("o2o.yogashop.example")) {
                                Dispatch.enterDuiba(mActivity, mContentLink.trim(), mRequestCode, mIsHasRequestCode);
                            } else
                                Dispatch.enterDuiba(mActivity, CreditActivity.KYGDUIBAURL, mRequestCode, mIsHasRequestCode);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    // Type 12 opens online media with the content title and link; the other
                    // arguments are fixed literals.
                    case 12:
                        try {
                            String mContentTitle = mYogaJumpBean.mYogaJumpContent.mYogaJumpConetntTitle;
                            String mContentLink = mYogaJumpBean.mYogaJumpContent.mYogaJumpContentLink;
                            Dispatch.enterOnLineMedia(mActivity, mContentTitle,
                                    mContentLink, 1,
                                    null, null, 0, 0, 0, false, mRequestCode,
                                    mIsHasRequestCode);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    // Types 13 and 28 both open the VIP page with the bean's VIP source type; they
                    // differ only in the last argument, 0 or 1.
                    case 13:
                        try {

                            Dispatch.enterVipPage(mActivity, mYogaJumpBean.mYogaJumpContent.mYogaJumpContentVipSourceType, 0, mRequestCode, mIsHasRequestCode, 0);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 14:
                        try {
                            // Type 14: when called from AdvertActivity, that activity is finished
                            // right after the jump starts, so going back does not return to it.
                            if (mActivity instanceof AdvertActivity) {
                                Dispatch.enterYouZanHome(mActivity, mRequestCode, mIsHasRequestCode);
                                mActivity.finish();
                            } else
                                Dispatch.enterYouZanHome(mActivity, mRequestCode, mIsHasRequestCode);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 15:
                        try {
                            String mContentId = mYogaJumpBean.mYogaJumpContent.mYogaJumpContentId;
                            Dispatch.enterPartnerTeamInfoActivity(mActivity, mContentId, mRequestCode, mIsHasRequestCode);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 16:
                        try {
                            Dispatch.enterPartnerActivity(mActivity, mRequestCode, mIsHasRequestCode);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 17:
                        try {
                            // Type 17: the content id must split on underscores into exactly two
                            // parts, and only the first part is passed. "12_34" opens chat for
                            // "12", while "12" or "1_2_3" does nothing. A null id throws, and the
                            // exception is caught.
                            String[] mSplitContentIdArray = mYogaJumpBean.mYogaJumpContent.mYogaJumpContentId.split("_");
                            if (mSplitContentIdArray != null && mSplitContentIdArray.length == 2)
                                Dispatch.enterPartnerChatActivity(mActivity, mSplitContentIdArray[0], mRequestCode, mIsHasRequestCode);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 18:
                        try {
                            // Type 18 opens the partner notice screen here, while toJump opens the
                            // partner main screen for the same type.
                            Dispatch.enterPartnerNoticeActivity(mActivity, mRequestCode, mIsHasRequestCode);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 19:
                        try {
                            String mContentId = mYogaJumpBean.mYogaJumpContent.mYogaJumpContentId;
                            String mNormalCategoryName = "";
                            // Type 19 looks up the name of the category whose id matches the
                            // numeric content id, and leaves the name empty if no node matches. A
                            // non-numeric id throws NumberFormatException at the first comparison,
                            // or at the jump if the cache is empty, and nothing opens.
                            ArrayList<SessionCategory.Node> mLevelCache = SessionCategory.getInstance().getLevelCache();
                            if (mLevelCache != null && mLevelCache.size() > 0) {
                                for (int i = 0; i < mLevelCache.size(); i++) {
                                    if (mLevelCache.get(i).id == Integer.parseInt(mContentId)) {
                                        mNormalCategoryName = mLevelCache.get(i).name;
                                        break;
                                    }
                                }
                            }
                            Dispatch.enterAllCategoryPractice(mActivity, Integer.parseInt(mContentId), mNormalCategoryName,
                                    1, mRequestCode, mIsHasRequestCode);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 20:
                        try {
                            Dispatch.enterYogaSchoolCategory(mActivity, mRequestCode, mIsHasRequestCode);
                        } catch (Exception e) {
                            e.printStackTrace();

                        }
                        break;
                    case 21: {
                        //按来源页面统计
                        try {
                            // The checks run in order, so the first activity type that matches
                            // decides the stat. Any class not listed counts as the list source.
                            if (mActivity instanceof SessionCompletedActivity) {
                                Stat.stat(mActivity, "yogastudio_pay_from", "popwindow");
                            } else if (mActivity instanceof AdvertActivity) {
                                Stat.stat(mActivity, "yogastudio_pay_from", "ad");
                                Stat.stat(mActivity, "yogastudio_detailpage_from", "frontpage");
                            } else if (mActivity instanceof PracticeActivity) {
                                Stat.stat(mActivity, "yogastudio_detailpage_from", "popwindow");
                            } else if (mActivity instanceof TopicDetailsActivity) {
                                Stat.stat(mActivity, "yogastudio_detailpage_from", "post");
                            } else
                                Stat.stat(mActivity, "yogastudio_pay_from", "yogastudio_list");
                            String mContentId = mYogaJumpBean.mYogaJumpContent.mYogaJumpContentId;
                            // The id must parse as an int; otherwise the exception is caught after
                            // the stat has already been recorded, and nothing opens.
                            Dispatch.enterYogaSchoolDetail(mActivity, Integer.parseInt(mContentId), "", mRequestCode, mIsHasRequestCode, mYogaJumpBean.mYogaJumpContent.mYogaJumpContentVipSourceType);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    }
                    case 22:
                        try {
                            // Types 22 and 34 both open My Coupon, with 1 and 2 as the second
                            // argument.
                            Dispatch.enterMyCoupon(mActivity, 1, mRequestCode, mIsHasRequestCode);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 23:
                        try {
                            String mContentLink = mYogaJumpBean.mYogaJumpContent.mYogaJumpContentLink;
                            // Type 23 passes the content link unchanged to the YouZan special
                            // screen.
                            Dispatch.enterYouZanSpecial(mActivity, mContentLink, mRequestCode, mIsHasRequestCode);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 24:
                        try {
                            Dispatch.enterNoticeActivity(mActivity, mRequestCode, mIsHasRequestCode);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 25: {
                        try {
                            String mContentId = mYogaJumpBean.mYogaJumpContent.mYogaJumpContentId;
                            // Type 25 uses a different enterTopicDetail overload from type 4, one
                            // that takes only the content id and request arguments.
                            Dispatch.enterTopicDetail(mActivity, mContentId, mRequestCode, mIsHasRequestCode);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    }
                    case 27: {
                        try {
                            // Type 27 passes the content link, not the id.
                            String mContentUrl = mYogaJumpBean.mYogaJumpContent.mYogaJumpContentLink;
                            Dispatch.enterCouponDetail(mActivity, mContentUrl, mRequestCode, mIsHasRequestCode);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    }
                    case 28: {
                        try {
                            Dispatch.enterVipPage(mActivity, mYogaJumpBean.mYogaJumpContent.mYogaJumpContentVipSourceType, 0, mRequestCode, mIsHasRequestCode, 1);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    }
                    case 29:
                        try {
                            // Type 29: an empty id falls back to category 148. Both branches use
                            // the cn_teaching_kol_text string as the title and mode 3, and both
                            // pass 0 and false in place of the caller's request code and flag.
                            String mContentId = mYogaJumpBean.mYogaJumpContent.mYogaJumpContentId;
                            if (!TextUtils.isEmpty(mContentId))
                                Dispatch.enterAllCategoryPractice(mActivity, Integer.parseInt(mContentId),
                                        mActivity.getResources().getString(R.string.cn_teaching_kol_text),
                                        3, 0, false);
                            else
                                Dispatch.enterAllCategoryPractice(mActivity, 148,
                                        mActivity.getResources().getString(R.string.cn_teaching_kol_text),
                                        3, 0, false);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 30:
                        try {
                            String mContentId = mYogaJumpBean.mYogaJumpContent.mYogaJumpContentId;
                            // Same plan-detail target as type 3, with 2 as the third argument
                            // instead of 1.
                            Dispatch.enterPlanDetail(mActivity, mContentId, 2, mRequestCode, mIsHasRequestCode);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 34:
                        try {
                            Dispatch.enterMyCoupon(mActivity, 2, mRequestCode, mIsHasRequestCode);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 100:
                        try {
                            String mContentLink = mYogaJumpBean.mYogaJumpContent.mYogaJumpContentLink;
                            // Type 100: a link ending in the marker suffix has the suffix cut off
                            // and is opened through AlibcTrade in native mode. For example,
                            // "page?id=5&rendalor_taobao=1" becomes "page?id=5". Any other link
                            // goes to the in-app web browser.
                            if (mContentLink.endsWith("&rendalor_taobao=1")) {
                                String url = mContentLink.substring(0, (mContentLink.length() - "&rendalor_taobao=1".length()));
                                AlibcBasePage page = new AlibcPage(url);
                                AlibcShowParams showParams = new AlibcShowParams(OpenType.Native, false);
                                Map<String, String> exParams = new HashMap<>();
                                // Both trade callbacks are empty, so the trade page's result never
                                // reaches the caller.
                                AlibcTrade.show(mActivity, page, showParams, null, exParams, new AlibcTradeCallback() {
                                    @Override
                                    public void onTradeSuccess(AlibcTradeResult alibcTradeResult) {

                                    }

                                    @Override
                                    public void onFailure(int code, String msg) {

                                    }
                                });
                            } else {
                                int mContentNeedLogin = mYogaJumpBean.mYogaJumpContent.mYogaJumpContentNeedLogin;
                                int mIsNeedUserInfo = mYogaJumpBean.mYogaJumpContent.mIsNeedUserInfo;
                                String mContentTitleName = mYogaJumpBean.mYogaJumpContent.mYogaJumpConetntTitle;
                                int mAdvertId = mYogaJumpBean.mYogaJumpContent.mYogaAdvertId;
                                // User info is appended only when the bean asks for it with a
                                // value above 0 and a member is logged in; otherwise the link is
                                // used as given.
                                if (mIsNeedUserInfo > 0 && MemberManager.getInstance().isLogin()) {
                                    // The appended query is app=1, the session id, the channel,
                                    // the time zone, the version name, the current time in
                                    // milliseconds and the device type, in that order.
                                    String appendString = new StringBuilder().
                                            append("app=").append(1).
                                            append("&sid=").append(MemberManager.getInstance().getSid()).
                                            append("&channels=").append(ConstServer.CHANNELSVALUE).
                                            append("&timezone=").append(CommonUtil.getTimeZoneText()).
                                            append("&version=").append(CommonUtil.getVersionName()).
                                            append("&time=").append(System.currentTimeMillis()).
                                            append("&type=").append(CommonUtil.getDeviceType(Yoga.getInstance())).toString();
                                    // The separator depends on whether the link already has a
                                    // query: "page" becomes "page?app=1&sid=..." and "page?a=1"
                                    // becomes "page?a=1&app=1&sid=...".
                                    if (mContentLink.contains("?")) {
                                        mContentLink += "&" + appendString;

                                    } else
                                        mContentLink += "?" + appendString;
                                }
                                // Login is required when the need-login value is above 0. The
                                // advert id comes from the bean, and the request code and flag are
                                // passed through.
                                Dispatch.enterCocahWebBrowser(mActivity, mContentLink, mContentNeedLogin > 0, mContentTitleName, mAdvertId, mRequestCode, mIsHasRequestCode);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 跳转界面 总入口(不带请求码)
     */
    public void toJump(final Context mContext, YogaJumpBean mYogaJumpBean) {
        // Routes like doJump but from any Context and without request codes. Types 0 and 1 share a
        // case, and types 6, 8, 11, 12, 13 and 17 have no case here, so they do nothing.
        try {
            // A null context, bean or bean content ends the call without a jump.
            if (mContext != null && mYogaJumpBean != null && mYogaJumpBean.mYogaJumpContent != null) {
                switch (mYogaJumpBean.mYogaJumpSourceType) {
                    case 0:
                    case 1:
                        try {
                            String mContentLink = mYogaJumpBean.mYogaJumpContent.mYogaJumpContentLink;
                            // An empty link opens SystemNoticeActivity instead of an external URL.
                            if (!TextUtils.isEmpty(mContentLink))
                                Dispatch.enterExtraUrl(mContext, mContentLink);
                            else {
                                Intent noticeIntent = new Intent(mContext, SystemNoticeActivity.class);
                                mContext.startActivity(noticeIntent);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 2:
                        try {
                            String mContentId = mYogaJumpBean.mYogaJumpContent.mYogaJumpContentId;
                            Dispatch.enterSessionDetail(mContext, mContentId, 0);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 3:
                        try {
                            String mContentId = mYogaJumpBean.mYogaJumpContent.mYogaJumpContentId;
                            Dispatch.enterPlanDetail(mContext, mContentId, 1);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 4:
                        try {
                            String mContentId = mYogaJumpBean.mYogaJumpContent.mYogaJumpContentId;
                            // Same four-argument topic-detail target as doJump's type 4, without
                            // request arguments.
                            Dispatch.enterTopicDetail(mContext, 0, mContentId, 1);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 14:
                        try {
                            // Unlike doJump, no activity is finished here, whatever the context
                            // is.
                            Dispatch.enterYouZanHome(mContext);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 15:
                        try {
                            String mContentId = mYogaJumpBean.mYogaJumpContent.mYogaJumpContentId;
                            Dispatch.enterPartnerTeamInfoActivity(mContext, mContentId);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 16:
                        try {
                            Dispatch.enterPartnerActivity(mContext);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 18:
                        try {
                            // Type 18 goes to the partner main screen, not the notice screen that
                            // doJump uses.
                            Dispatch.enterPartnerMainActivity(mContext);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 19:
                        try {
                            String mContentId = mYogaJumpBean.mYogaJumpContent.mYogaJumpContentId;
                            String mNormalCategoryName = "";
                            // Same category-name lookup as in doJump; a non-numeric id throws and
                            // is caught, so nothing opens.
                            ArrayList<SessionCategory.Node> mLevelCache = SessionCategory.getInstance().getLevelCache();
                            if (mLevelCache != null && mLevelCache.size() > 0) {
                                for (int i = 0; i < mLevelCache.size(); i++) {
                                    if (mLevelCache.get(i).id == Integer.parseInt(mContentId)) {
                                        mNormalCategoryName = mLevelCache.get(i).name;
                                        break;
                                    }
                                }
                            }
                            Dispatch.enterAllCategoryPractice(mContext, Integer.parseInt(mContentId), mNormalCategoryName, 1);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 20:
                        try {
                            Dispatch.enterYogaSchoolCategory(mContext);
                        } catch (Exception e) {
                            e.printStackTrace();

                        }
                        break;
                    case 21: {
                        try {
                            String mContentId = mYogaJumpBean.mYogaJumpContent.mYogaJumpContentId;
                            // Type 21 records no stat here, unlike in doJump. A non-numeric id
                            // throws and is caught.
                            Dispatch.enterYogaSchoolDetail(mContext, Integer.parseInt(mContentId), "", mYogaJumpBean.mYogaJumpContent.mYogaJumpContentVipSourceType);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    }
                    case 22:
                        try {
                            Dispatch.enterMyCoupon(mContext, 1);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 23:
                        try {
                            String mContentLink = mYogaJumpBean.mYogaJumpContent.mYogaJumpContentLink;
                            Dispatch.enterYouZanSpecial(mContext, mContentLink);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 24:
                        try {
                            Dispatch.enterNoticeActivity(mContext);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 25: {
                        try {
                            String mContentId = mYogaJumpBean.mYogaJumpContent.mYogaJumpContentId;
                            Dispatch.enterTopicDetail(mContext, mContentId);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    }
                    case 27: {
                        try {
                            // The content link is passed, held in a variable named mContentId.
                            String mContentId = mYogaJumpBean.mYogaJumpContent.mYogaJumpContentLink;
                            Dispatch.enterCouponDetail(mContext, mContentId);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    }
                    case 28: {
                        try {
                            // Type 28 ignores the bean's VIP source type here and passes fixed
                            // values 0 and 1.
                            Dispatch.enterVipPage(mContext, 0, 1);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    }
                    case 29:
                        try {
                            String mContentId = mYogaJumpBean.mYogaJumpContent.mYogaJumpContentId;
                            // As in doJump, an empty id falls back to category 148 with the
                            // cn_teaching_kol_text title and mode 3.
                            if (!TextUtils.isEmpty(mContentId))
                                Dispatch.enterAllCategoryPractice(mContext, Integer.parseInt(mContentId),
                                        mContext.getResources().getString(R.string.cn_teaching_kol_text),
                                        3);
                            else
                                Dispatch.enterAllCategoryPractice(mContext, 148,
                                        mContext.getResources().getString(R.string.cn_teaching_kol_text),
                                        3);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 30:
                        try {
                            String mContentId = mYogaJumpBean.mYogaJumpContent.mYogaJumpContentId;
                            // Plan detail with 2 as the last argument, matching doJump's type 30.
                            Dispatch.enterPlanDetail(mContext, mContentId, 2);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 34:
                        try {
                            // Second argument 2, as in doJump's type 34; type 22 passes 1.
                            Dispatch.enterMyCoupon(mContext, 2);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 100:
                        try {
                            // Type 100 has no AlibcTrade branch here: a link with the marker
                            // suffix opens in the web browser unchanged.
                            String mContentLink = mYogaJumpBean.mYogaJumpContent.mYogaJumpContentLink;
                            int mContentNeedLogin = mYogaJumpBean.mYogaJumpContent.mYogaJumpContentNeedLogin;
                            int mIsNeedUserInfo = mYogaJumpBean.mYogaJumpContent.mIsNeedUserInfo;
                            String mContentTitleName = mYogaJumpBean.mYogaJumpContent.mYogaJumpConetntTitle;
                            int mAdvertId = mYogaJumpBean.mYogaJumpContent.mYogaAdvertId;
                            // The user-info query is appended under the same conditions and with
                            // the same ? or & separator rule as in doJump.
                            if (mIsNeedUserInfo > 0 && MemberManager.getInstance().isLogin()) {
                                String appendString = new StringBuilder().
                                        append("app=").append(1).
                                        append("&sid=").append(MemberManager.getInstance().getSid()).
                                        append("&channels=").append(ConstServer.CHANNELSVALUE).
                                        append("&timezone=").append(CommonUtil.getTimeZoneText()).
                                        append("&version=").append(CommonUtil.getVersionName()).
                                        append("&time=").append(System.currentTimeMillis()).
                                        append("&type=").append(CommonUtil.getDeviceType(Yoga.getInstance())).toString();

                                if (mContentLink.contains("?"))
                                    mContentLink += "&" + appendString;
                                else
                                    mContentLink += "?" + appendString;
                            }
                            // The need-login flag becomes true for any value above 0; the title
                            // and advert id come from the bean.
                            Dispatch.enterCocahWebBrowser(mContext, mContentLink, mContentNeedLogin > 0, mContentTitleName, mAdvertId);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
