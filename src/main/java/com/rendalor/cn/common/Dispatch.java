/*
 * Static helpers that build explicit Intents for the app's screens, fill them with extras and
 * start them, so callers pass plain values instead of handling Intent keys. Most screens have two
 * overloads. The Activity overload starts for a result only when its boolean flag is set. The
 * Context overload adds FLAG_ACTIVITY_NEW_TASK and FLAG_ACTIVITY_CLEAR_TOP and cannot return a
 * result. Playback goes through enterOnLineMedia, which checks the active network and may ask
 * before using mobile data, then hands off to jump2KolAndSourcePlayActivity. Web links go through
 * enterCocahWebBrowser, which reads need_bar and is_outter from the link to choose
 * WebBrowserActivity or enterExtraUrl's external VIEW intent.
 */
package com.rendalor.cn.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.rendalor.h2.ui.FrameworkActivity;
import com.rendalor.cn.R;
import com.rendalor.cn.Yoga;
import com.rendalor.cn.module.course.practice.AllCategoryPracticeActivity;
import com.rendalor.cn.module.topic.CreateTopicActivity;
import com.rendalor.cn.activity.CreditActivity;
import com.rendalor.cn.module.personal.EnterpriseActiveActivity;
import com.rendalor.cn.activity.GetAwardActivity;
import com.rendalor.cn.module.course.kol.KOLPlanDetailActivity;
import com.rendalor.cn.module.course.play.KolAndSourcePlayActivity;
import com.rendalor.cn.module.my.MyCouponActivity;
import com.rendalor.cn.activity.NewLogInActivity;
import com.rendalor.cn.module.systemnotice.SystemNoticeActivity;
import com.rendalor.cn.module.partner.partnerchat.PartnerChatActivity;
import com.rendalor.cn.module.partner.PartnerMainActivity;
import com.rendalor.cn.module.paysvip.PayInfoActivity;
import com.rendalor.cn.module.course.plan.PlanDetailActivity;
import com.rendalor.h2.ui.course.session.SessionDetailActivity;
import com.rendalor.h2.util.AppUtil;
import com.rendalor.cn.activity.TaPersonalActvity;
import com.rendalor.cn.activity.TopicDetailActivity;
import com.rendalor.cn.module.topic.TopicDetailsActivity;
import com.rendalor.cn.module.course.userschedule.UserScheduleAddSessionActivity;
import com.rendalor.cn.module.course.userschedule.UserScheduleBackgroundActivity;
import com.rendalor.cn.module.course.userschedule.UserScheduleIntroduceActivity;
import com.rendalor.cn.module.course.userschedule.UserSchedulePlanDetailActivity;
import com.rendalor.cn.module.course.userschedule.UserScheduleSelectSessionActivity;
import com.rendalor.cn.module.course.userschedule.UserScheduleTemplateActivity;
import com.rendalor.cn.module.webbrowser.WebBrowserActivity;
import com.rendalor.cn.activity.YogaSchoolDetailActivity;
import com.rendalor.cn.activity.YogaSchoolPlanDetailActivity;
import com.rendalor.cn.components.stat.Stat;
import com.rendalor.cn.dao.ConstServer;
import com.rendalor.cn.manager.MemberManager;
import com.rendalor.cn.model.bean.Session;
import com.rendalor.cn.model.bean.SignInBean;
import com.rendalor.cn.model.bean.UserScheduleData;
import com.rendalor.cn.model.bean.UserScheduleDetailData;
import com.rendalor.cn.model.bean.UserScheduleTemplateBean;
import com.rendalor.cn.model.bean.YogaPlanData;
import com.rendalor.cn.model.bean.YogaPlanDetailData;
import com.rendalor.cn.module.partner.partnermember.PartnerTeamInfoActivity;
import com.rendalor.cn.module.youzan.YouZanSpecialActivity;
import com.rendalor.cn.utils.CRequest;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.widget.YogaCommonDialog;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Holds no fields and keeps no state, so every method is static and calls can come in any order.
 * Most methods wrap their work in a catch of Exception that only prints the stack trace, so a
 * failure such as a bad number format leaves the user on the current screen with no message. The
 * only state read here lives in MemberManager: the session id, the user id and the mobile-data
 * prompt flag.
 */
public class Dispatch {

    /**
     * mRequestCode is used only when mIsHasRequestCode is true; then the result comes back to
     * mActivity's onActivityResult under that code. When the flag is false the code is ignored, so
     * callers that pass 0 with false get a plain start. A null mActivity does nothing and shows no
     * message.
     */
    public static void enterSessionDetail(Activity mActivity, String mSessionId, int mVersion, int mRequestCode, boolean mIsHasRequestCode) {
        if (mActivity != null) {
            try {
                // The id is passed as a String and the version as an int, so SessionDetailActivity
                // must read "id" with getStringExtra and "version" with getIntExtra; changing
                // either type here breaks the reader.
                Intent mSessionIntent = new Intent(mActivity, SessionDetailActivity.class);
                mSessionIntent.putExtra("id", mSessionId);
                mSessionIntent.putExtra("version", mVersion);
                if (mIsHasRequestCode) {
                    mActivity.startActivityForResult(mSessionIntent, mRequestCode);
                } else {
                    mActivity.startActivity(mSessionIntent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * This is the Context form for callers without an Activity, such as the application or a
     * service. It never returns a result, because startActivityForResult exists only on Activity.
     */
    public static void enterSessionDetail(Context mContext, String mSessionId, int mVersion) {
        if (mContext != null) {
            try {
                Intent mSessionIntent = new Intent(mContext, SessionDetailActivity.class);
                mSessionIntent.putExtra("id", mSessionId);
                mSessionIntent.putExtra("version", mVersion);
                // FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start the screen.
                // FLAG_ACTIVITY_CLEAR_TOP, when a SessionDetailActivity already sits in that task,
                // finishes the activities above it instead of stacking a second copy. setFlags
                // replaces any flags set earlier on this intent.
                mSessionIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mContext.startActivity(mSessionIntent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * mSeriesType 2 opens KOLPlanDetailActivity and every other value opens PlanDetailActivity;
     * both get the same extras. The try wraps the whole body, so a parsing failure on mPlanId is
     * swallowed like a start failure.
     */
    public static void enterPlanDetail(Activity mActivity, String mPlanId, int mSeriesType, int mRequestCode, boolean mIsHasRequestCode) {
        try {
            if (mActivity != null) {
                Intent mPlanDetailIntent;
                if (mSeriesType != 2) {
                    mPlanDetailIntent = new Intent(mActivity, PlanDetailActivity.class);
                } else {
                    mPlanDetailIntent = new Intent(mActivity, KOLPlanDetailActivity.class);
                }
                // mPlanId is parsed here, and the boxed Integer is stored as an int extra. For
                // example, "37" becomes 37. A null, empty or non-numeric id throws
                // NumberFormatException, which the catch below prints, and no screen opens.
                mPlanDetailIntent.putExtra("id", Integer.valueOf(mPlanId));
                mPlanDetailIntent.putExtra("series_type", mSeriesType);
                if (mIsHasRequestCode) {
                    mActivity.startActivityForResult(mPlanDetailIntent, mRequestCode);
                } else {
                    mActivity.startActivity(mPlanDetailIntent);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Context counterpart of the previous overload: same class choice on mSeriesType 2 and the
     * same integer parse of mPlanId, plus the new-task flags and no result.
     */
    public static void enterPlanDetail(Context mContext, String mPlanId, int mSeriesType) {
        try {
            if (mContext != null) {
                Intent mPlanDetailIntent;
                if (mSeriesType != 2) {
                    mPlanDetailIntent = new Intent(mContext, PlanDetailActivity.class);
                } else {
                    mPlanDetailIntent = new Intent(mContext, KOLPlanDetailActivity.class);
                }
                mPlanDetailIntent.putExtra("id", Integer.valueOf(mPlanId));
                mPlanDetailIntent.putExtra("series_type", mSeriesType);
                mPlanDetailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mContext.startActivity(mPlanDetailIntent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds "partner_activity_id" to the plan-detail extras. Both mPlanId and mPartnerActivityId
     * must parse as integers; if either fails, nothing is started. The id is parsed first, so a
     * bad plan id stops before the partner id is read.
     */
    public static void enterPlanDetail(Activity mActivity, String mPlanId, int mSeriesType, String mPartnerActivityId, int mRequestCode, boolean mIsHasRequestCode) {
        try {
            if (mActivity != null) {
                Intent mPlanDetailIntent;
                if (mSeriesType != 2) {
                    mPlanDetailIntent = new Intent(mActivity, PlanDetailActivity.class);
                } else {
                    mPlanDetailIntent = new Intent(mActivity, KOLPlanDetailActivity.class);
                }
                mPlanDetailIntent.putExtra("id", Integer.valueOf(mPlanId));
                mPlanDetailIntent.putExtra("series_type", mSeriesType);
                // A null mPartnerActivityId makes Integer.valueOf throw NumberFormatException, so
                // callers without a partner activity should use the overload without this
                // parameter.
                mPlanDetailIntent.putExtra("partner_activity_id", Integer.valueOf(mPartnerActivityId));
                if (mIsHasRequestCode) {
                    mActivity.startActivityForResult(mPlanDetailIntent, mRequestCode);
                } else {
                    mActivity.startActivity(mPlanDetailIntent);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens TopicDetailsActivity, plural, keyed by "postId". The overload at the bottom with
     * (Activity, String, int, boolean) opens the different TopicDetailActivity, singular. Overload
     * choice therefore depends on the argument types: an int position first selects this one.
     */
    public static void enterTopicDetail(Activity mActivity, int mPosition, String mPostId, int mOrder, int mRequestCode, boolean mIsHasRequestCode) {
        if (mActivity != null) {
            try {
                Intent mTopicIntent = new Intent(mActivity, TopicDetailsActivity.class);
                mTopicIntent.putExtra("position", mPosition);
                mTopicIntent.putExtra("postId", mPostId);
                mTopicIntent.putExtra("order", mOrder);
                if (mIsHasRequestCode) {
                    mActivity.startActivityForResult(mTopicIntent, mRequestCode);
                } else {
                    mActivity.startActivity(mTopicIntent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Context counterpart of the post-detail overload above: same three extras, new-task flags, no
     * result.
     */
    public static void enterTopicDetail(Context mContext, int mPosition, String mPostId, int mOrder) {
        if (mContext != null) {
            try {
                Intent mTopicIntent = new Intent(mContext, TopicDetailsActivity.class);
                mTopicIntent.putExtra("position", mPosition);
                mTopicIntent.putExtra("postId", mPostId);
                mTopicIntent.putExtra("order", mOrder);
                mTopicIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mContext.startActivity(mTopicIntent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Opens the personal page for mUserId. When mUserId is null or empty, the logged-in member's
     * uid from MemberManager is used, so an empty id shows the user's own page.
     */
    public static void enterUserSpace(Activity mActivity, String mUserId, int mRequestCode, boolean mIsHasRequestCode) {
        if (mActivity != null) {
            try {
                String s = TextUtils.isEmpty(mUserId) ? MemberManager.getInstance().getUid() : mUserId;
                Intent mUserSpaceIntent = new Intent(mActivity, TaPersonalActvity.class);
                // The "" + s concatenation always yields a non-null String. If s itself is null,
                // the extra holds the four-character text "null".
                mUserSpaceIntent.putExtra("tauid", "" + s);
                if (mIsHasRequestCode) {
                    mActivity.startActivityForResult(mUserSpaceIntent, mRequestCode);
                } else {
                    mActivity.startActivity(mUserSpaceIntent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The reward screen is shown only to a logged-in member, meaning MemberManager's sid is
     * non-empty. Otherwise NewLogInActivity opens, and mRewardLink is not passed to it. The chosen
     * intent still uses the caller's request-code choice, so a result may come from the login
     * screen instead of the reward screen.
     */
    public static void enterReward(Activity mActivity, String mRewardLink, int mRequestCode, boolean mIsHasRequestCode) {
        try {
            if (mActivity != null) {
                Intent mRewardIntent;
                String mSid = MemberManager.getInstance().getSid();
                if (CommonUtil.isEmpty(mSid)) {
                    mRewardIntent = new Intent(mActivity, NewLogInActivity.class);
                } else {
                    mRewardIntent = new Intent(mActivity, GetAwardActivity.class);
                    mRewardIntent.putExtra("link", mRewardLink);
                }
                if (mIsHasRequestCode) {
                    mActivity.startActivityForResult(mRewardIntent, mRequestCode);
                } else {
                    mActivity.startActivity(mRewardIntent);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Context counterpart of the method above with the same sid gate. It sets no task flags,
     * unlike most Context overloads here, so it relies on mContext being able to start an activity
     * as it is.
     */
    public static void enterReward(Context mContext, String mRewardLink) {
        try {
            if (mContext != null) {
                Intent mRewardIntent;
                String mSid = MemberManager.getInstance().getSid();
                if (CommonUtil.isEmpty(mSid)) {
                    mRewardIntent = new Intent(mContext, NewLogInActivity.class);
                } else {
                    mRewardIntent = new Intent(mContext, GetAwardActivity.class);
                    mRewardIntent.putExtra("link", mRewardLink);
                }
                mContext.startActivity(mRewardIntent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes mDuibaUrl unchanged under "url" to CreditActivity; this method adds no session
     * parameters.
     */
    public static void enterDuiba(Activity mActivity, String mDuibaUrl, int mRequestCode, boolean mIsHasRequestCode) {
        if (mActivity != null) {
            try {
                Intent mDuibaIntent = new Intent(mActivity, CreditActivity.class);
                mDuibaIntent.putExtra("url", mDuibaUrl);
                if (mIsHasRequestCode) {
                    mActivity.startActivityForResult(mDuibaIntent, mRequestCode);
                } else {
                    mActivity.startActivity(mDuibaIntent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * mPlayType 4 goes straight to the player with no network check and no prompt. Every other
     * type runs the check below. The check uses the application context from Yoga.getInstance(),
     * so it works even before mActivity is tested. A null network, an unavailable network, an
     * empty type name or any thrown exception ends in the err_net_toast message instead of
     * playback.
     */
    public static void enterOnLineMedia(Activity mActivity, String mLinkTitle, String mLinkContent, int mPlayType, YogaPlanData mYogaPlanData, YogaPlanDetailData mKolPlanDetailData, int mPlayCurrentIndex, int mPlaySubSessionIndex, int mO2SessionId, boolean mIsFromOnItemClick, int mRequestCode, boolean mIsHasRequestCode) {
        if (mPlayType == 4) {
            jump2KolAndSourcePlayActivity(mActivity, mLinkTitle, mLinkContent, mPlayType, mYogaPlanData, mKolPlanDetailData, mPlayCurrentIndex, mPlaySubSessionIndex, mO2SessionId, mIsFromOnItemClick, mRequestCode, mIsHasRequestCode);
        } else {
            try {
                NetworkInfo mNetworkInfo = CommonUtil.getActiveNetwork(Yoga.getInstance());
                if (mNetworkInfo != null && mActivity != null) {
                    boolean mIsAvailable = mNetworkInfo.isAvailable();
                    if (mIsAvailable) {
                        String mTypeName = mNetworkInfo.getTypeName();
                        if (!TextUtils.isEmpty(mTypeName)) {
                            // The type name is trimmed and compared without case. "MOBILE" may
                            // prompt, "WIFI" plays and clears the prompt flag, and any other
                            // non-empty name, such as "ETHERNET", plays with no prompt and leaves
                            // the flag unchanged.
                            if (mTypeName.trim().equalsIgnoreCase("MOBILE")) {
                                // The flag is true once the user has accepted mobile playback.
                                // While it is false, a dialog is shown on each attempt until the
                                // user confirms.
                                boolean mIsNeedPrompt = MemberManager.getInstance().getIsMobileNetInfo();
                                if (!mIsNeedPrompt) {
                                    // The dialog's right button is the only path to playback here.
                                    // It first stores true, so later mobile plays skip the prompt,
                                    // then starts the player with the same arguments. The listener
                                    // captures the method parameters, which are effectively final,
                                    // and runs after enterOnLineMedia has returned, outside that
                                    // method's try block.
                                    YogaCommonDialog mYogaCommonDialog = new YogaCommonDialog.Builder(mActivity).setMessage(Yoga.getInstance().getResources().getString(R.string.cn_play_mobile_text)).setRightListener(new YogaCommonDialog.OnRightClickListener() {
                                        @Override
                                        public void onClick() {
                                            MemberManager.getInstance().setIsMobileNetInfo(true);
                                            jump2KolAndSourcePlayActivity(mActivity, mLinkTitle, mLinkContent, mPlayType, mYogaPlanData, mKolPlanDetailData, mPlayCurrentIndex, mPlaySubSessionIndex, mO2SessionId, mIsFromOnItemClick, mRequestCode, mIsHasRequestCode);
                                        }
                                    }).builder();
                                    if (mYogaCommonDialog != null) {
                                        // Neither the back key nor a touch outside the dialog
                                        // closes it, so the user must pick one of its buttons.
                                        mYogaCommonDialog.setCancelable(false);
                                        mYogaCommonDialog.setCanceledOnTouchOutside(false);
                                        mYogaCommonDialog.show();
                                    }
                                } else {
                                    jump2KolAndSourcePlayActivity(mActivity, mLinkTitle, mLinkContent, mPlayType, mYogaPlanData, mKolPlanDetailData, mPlayCurrentIndex, mPlaySubSessionIndex, mO2SessionId, mIsFromOnItemClick, mRequestCode, mIsHasRequestCode);
                                }
                            } else if (mTypeName.trim().equalsIgnoreCase("WIFI")) {
                                // Being on Wi-Fi resets the flag to false, so the next play on
                                // mobile data asks again, as if the user had never confirmed.
                                MemberManager.getInstance().setIsMobileNetInfo(false);
                                jump2KolAndSourcePlayActivity(mActivity, mLinkTitle, mLinkContent, mPlayType, mYogaPlanData, mKolPlanDetailData, mPlayCurrentIndex, mPlaySubSessionIndex, mO2SessionId, mIsFromOnItemClick, mRequestCode, mIsHasRequestCode);
                            } else {
                                jump2KolAndSourcePlayActivity(mActivity, mLinkTitle, mLinkContent, mPlayType, mYogaPlanData, mKolPlanDetailData, mPlayCurrentIndex, mPlaySubSessionIndex, mO2SessionId, mIsFromOnItemClick, mRequestCode, mIsHasRequestCode);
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
     * Builds the player intent. Every extra except the fixed user-schedule ones at the end depends
     * on which of the two data objects is non-null. With both null, only title, path, playType and
     * the schedule placeholders are sent. It has no try block of its own; exceptions surface in
     * the caller, and within enterOnLineMedia only the direct calls are inside its catch.
     */
    private static void jump2KolAndSourcePlayActivity(Activity mActivity, String mLinkTitle, String mLinkContent, int mPlayType, YogaPlanData mYogaPlanData, YogaPlanDetailData mKolPlanDetailData, int mPlayCurrentIndex, int mPlaySubSessionIndex, int mO2SessionId, boolean mIsFromOnItemClick, int mRequestCode, boolean mIsHasRequestCode) {
        if (mActivity != null) {
            Intent mKolAndSourcePlayIntent = new Intent(mActivity, KolAndSourcePlayActivity.class);
            mKolAndSourcePlayIntent.putExtra("videoTitle", mLinkTitle);
            mKolAndSourcePlayIntent.putExtra("videoPath", mLinkContent);
            mKolAndSourcePlayIntent.putExtra("playType", mPlayType);
            if (mYogaPlanData != null) {
                mKolAndSourcePlayIntent.putExtra("title", mYogaPlanData.getTitle());
                mKolAndSourcePlayIntent.putExtra("share_result_url", mYogaPlanData.getmShareResultUrl());
                mKolAndSourcePlayIntent.putExtra("like", mYogaPlanData.getSharelogo());
                // "shareUrl" and "subShareUrl" both receive getShareUrl(), so the player gets the
                // plan's share link under both keys.
                mKolAndSourcePlayIntent.putExtra("shareUrl", mYogaPlanData.getShareUrl());
                mKolAndSourcePlayIntent.putExtra("subShareUrl", mYogaPlanData.getShareUrl());
                mKolAndSourcePlayIntent.putExtra("planid", mYogaPlanData.getProgramId());
                mKolAndSourcePlayIntent.putExtra("logo_cover", mYogaPlanData.getLogo_cover());
                // Besides the single fields copied above, the whole YogaPlanData object is
                // attached. The player can therefore read either the individual keys or the
                // object.
                mKolAndSourcePlayIntent.putExtra("yogaPlanData", mYogaPlanData);
            }
            if (mKolPlanDetailData != null) {
                mKolAndSourcePlayIntent.putExtra("plugPackge", mKolPlanDetailData.getPackageName());
                // The file name is built by prefixing "session_": a play file of "12" gives
                // "session_12". A null play file gives "session_null" through string
                // concatenation.
                String mPlayFileName = "session_" + mKolPlanDetailData.getPlayFile();
                mKolAndSourcePlayIntent.putExtra("sessionName", mPlayFileName);
                // getSessionId() is turned into a String here, so the player must read "sessionId"
                // as a String. "o2_session_id" below stays an int.
                mKolAndSourcePlayIntent.putExtra("sessionId", "" + mKolPlanDetailData.getSessionId());
                mKolAndSourcePlayIntent.putExtra("type", "11");
                mKolAndSourcePlayIntent.putExtra("subtitle", mKolPlanDetailData.getTitle());
                mKolAndSourcePlayIntent.putExtra("width", mKolPlanDetailData.getmWidth());
                mKolAndSourcePlayIntent.putExtra("height", mKolPlanDetailData.getmHeight());
                mKolAndSourcePlayIntent.putExtra("detailData", mKolPlanDetailData);
                mKolAndSourcePlayIntent.putExtra("mIsFromOnItemClick", mIsFromOnItemClick);
                mKolAndSourcePlayIntent.putExtra("mPlaySessionIndex", mPlayCurrentIndex);
                mKolAndSourcePlayIntent.putExtra("mPlaySubSessionIndex", mPlaySubSessionIndex);
                // getPostion() and getmSubPosition() are zero-based, and the extras are one-based:
                // position 0 becomes session_index 1, and sub-position 2 becomes sub_session_index
                // 3. The raw caller indexes go separately under mPlaySessionIndex and
                // mPlaySubSessionIndex without the shift.
                mKolAndSourcePlayIntent.putExtra("session_index", mKolPlanDetailData.getPostion() + 1);
                mKolAndSourcePlayIntent.putExtra("sub_session_index", mKolPlanDetailData.getmSubPosition() + 1);
                mKolAndSourcePlayIntent.putExtra("o2_session_id", mO2SessionId);
                if (mPlayType == 5) {
                    mKolAndSourcePlayIntent.putExtra("is_from_kol_play", true);
                } else {
                    mKolAndSourcePlayIntent.putExtra("is_from_kol_play", true);
                }
            }
            if (mYogaPlanData != null && mKolPlanDetailData != null) {
                // When the plan's status is 5 and playback started from a list-item tap,
                // "islastPlay" is forced to "0". In every other case it is getmIsLastPosition()
                // turned into a String. The key is set only when both data objects exist.
                if (mYogaPlanData.getStatus() == 5 && mIsFromOnItemClick) {
                    mKolAndSourcePlayIntent.putExtra("islastPlay", "0");
                } else {
                    mKolAndSourcePlayIntent.putExtra("islastPlay", "" + mKolPlanDetailData.getmIsLastPosition());
                }
            }
            // The schedule extras are always present: id 0 with freshly constructed empty
            // UserScheduleData and UserScheduleDetailData. The player therefore always finds these
            // keys, even though this path carries no schedule.
            mKolAndSourcePlayIntent.putExtra("user_schedule_id", 0);
            mKolAndSourcePlayIntent.putExtra("user_schedule_data", new UserScheduleData());
            mKolAndSourcePlayIntent.putExtra("user_schedule_detail_data", new UserScheduleDetailData());
            if (mIsHasRequestCode) {
                mActivity.startActivityForResult(mKolAndSourcePlayIntent, mRequestCode);
            } else {
                mActivity.startActivity(mKolAndSourcePlayIntent);
            }
        }
    }

    /**
     * Same network and mobile-data prompt flow as the first enterOnLineMedia, with two extra
     * stream addresses. This overload has no mPlayType 4 shortcut, so every play type goes through
     * the network check. It calls the 14-argument jump2KolAndSourcePlayActivity, which is the
     * overload that sends the stream extras.
     */
    public static void enterOnLineMedia(Activity mActivity, String mLinkTitle, String mLinkContent, String mStreamMediaCn, String mStreamMediaEn, int mPlayType, YogaPlanData mYogaPlanData, YogaPlanDetailData mKolPlanDetailData, int mPlayCurrentIndex, int mPlaySubSessionIndex, int mO2SessionId, boolean mIsFromOnItemClick, int mRequestCode, boolean mIsHasRequestCode) {
        try {
            NetworkInfo mNetworkInfo = CommonUtil.getActiveNetwork(Yoga.getInstance());
            if (mNetworkInfo != null && mActivity != null) {
                boolean mIsAvailable = mNetworkInfo.isAvailable();
                if (mIsAvailable) {
                    String mTypeName = mNetworkInfo.getTypeName();
                    if (!TextUtils.isEmpty(mTypeName)) {
                        if (mTypeName.trim().equalsIgnoreCase("MOBILE")) {
                            boolean mIsNeedPrompt = MemberManager.getInstance().getIsMobileNetInfo();
                            if (!mIsNeedPrompt) {
                                // As in the first overload, confirming stores the accepted flag
                                // before playing, and the callback runs after this method has
                                // returned, outside its catch block.
                                YogaCommonDialog mYogaCommonDialog = new YogaCommonDialog.Builder(mActivity).setMessage(Yoga.getInstance().getResources().getString(R.string.cn_play_mobile_text)).setRightListener(new YogaCommonDialog.OnRightClickListener() {
                                    @Override
                                    public void onClick() {
                                        MemberManager.getInstance().setIsMobileNetInfo(true);
                                        jump2KolAndSourcePlayActivity(mActivity, mLinkTitle, mLinkContent, mStreamMediaCn, mStreamMediaEn, mPlayType, mYogaPlanData, mKolPlanDetailData, mPlayCurrentIndex, mPlaySubSessionIndex, mO2SessionId, mIsFromOnItemClick, mRequestCode, mIsHasRequestCode);
                                    }
                                }).builder();
                                if (mYogaCommonDialog != null) {
                                    mYogaCommonDialog.setCancelable(false);
                                    mYogaCommonDialog.setCanceledOnTouchOutside(false);
                                    mYogaCommonDialog.show();
                                }
                            } else {
                                jump2KolAndSourcePlayActivity(mActivity, mLinkTitle, mLinkContent, mStreamMediaCn, mStreamMediaEn, mPlayType, mYogaPlanData, mKolPlanDetailData, mPlayCurrentIndex, mPlaySubSessionIndex, mO2SessionId, mIsFromOnItemClick, mRequestCode, mIsHasRequestCode);
                            }
                        } else if (mTypeName.trim().equalsIgnoreCase("WIFI")) {
                            // Wi-Fi clears the accepted flag here too, so both enterOnLineMedia
                            // overloads share one MemberManager flag for prompting.
                            MemberManager.getInstance().setIsMobileNetInfo(false);
                            jump2KolAndSourcePlayActivity(mActivity, mLinkTitle, mLinkContent, mStreamMediaCn, mStreamMediaEn, mPlayType, mYogaPlanData, mKolPlanDetailData, mPlayCurrentIndex, mPlaySubSessionIndex, mO2SessionId, mIsFromOnItemClick, mRequestCode, mIsHasRequestCode);
                        } else {
                            jump2KolAndSourcePlayActivity(mActivity, mLinkTitle, mLinkContent, mStreamMediaCn, mStreamMediaEn, mPlayType, mYogaPlanData, mKolPlanDetailData, mPlayCurrentIndex, mPlaySubSessionIndex, mO2SessionId, mIsFromOnItemClick, mRequestCode, mIsHasRequestCode);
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
     * Identical to the shorter jump2KolAndSourcePlayActivity, except that it also sends
     * "streamMediaCn" and "streamMediaEn". Any change to the shared extras has to be made in both
     * methods to keep the player's input the same.
     */
    private static void jump2KolAndSourcePlayActivity(Activity mActivity, String mLinkTitle, String mLinkContent, String mStreamMediaCn, String mStreamMediaEn, int mPlayType, YogaPlanData mYogaPlanData, YogaPlanDetailData mKolPlanDetailData, int mPlayCurrentIndex, int mPlaySubSessionIndex, int mO2SessionId, boolean mIsFromOnItemClick, int mRequestCode, boolean mIsHasRequestCode) {
        if (mActivity != null) {
            Intent mKolAndSourcePlayIntent = new Intent(mActivity, KolAndSourcePlayActivity.class);
            mKolAndSourcePlayIntent.putExtra("videoTitle", mLinkTitle);
            mKolAndSourcePlayIntent.putExtra("videoPath", mLinkContent);
            // The stream strings are passed as given; null values go into the intent as null
            // String extras.
            mKolAndSourcePlayIntent.putExtra("streamMediaCn", mStreamMediaCn);
            mKolAndSourcePlayIntent.putExtra("streamMediaEn", mStreamMediaEn);
            mKolAndSourcePlayIntent.putExtra("playType", mPlayType);
            if (mYogaPlanData != null) {
                mKolAndSourcePlayIntent.putExtra("title", mYogaPlanData.getTitle());
                mKolAndSourcePlayIntent.putExtra("share_result_url", mYogaPlanData.getmShareResultUrl());
                mKolAndSourcePlayIntent.putExtra("like", mYogaPlanData.getSharelogo());
                mKolAndSourcePlayIntent.putExtra("shareUrl", mYogaPlanData.getShareUrl());
                mKolAndSourcePlayIntent.putExtra("subShareUrl", mYogaPlanData.getShareUrl());
                mKolAndSourcePlayIntent.putExtra("planid", mYogaPlanData.getProgramId());
                mKolAndSourcePlayIntent.putExtra("logo_cover", mYogaPlanData.getLogo_cover());
                mKolAndSourcePlayIntent.putExtra("yogaPlanData", mYogaPlanData);
            }
            if (mKolPlanDetailData != null) {
                mKolAndSourcePlayIntent.putExtra("plugPackge", mKolPlanDetailData.getPackageName());
                String mPlayFileName = "session_" + mKolPlanDetailData.getPlayFile();
                mKolAndSourcePlayIntent.putExtra("sessionName", mPlayFileName);
                mKolAndSourcePlayIntent.putExtra("sessionId", "" + mKolPlanDetailData.getSessionId());
                mKolAndSourcePlayIntent.putExtra("type", "11");
                mKolAndSourcePlayIntent.putExtra("subtitle", mKolPlanDetailData.getTitle());
                mKolAndSourcePlayIntent.putExtra("width", mKolPlanDetailData.getmWidth());
                mKolAndSourcePlayIntent.putExtra("height", mKolPlanDetailData.getmHeight());
                mKolAndSourcePlayIntent.putExtra("detailData", mKolPlanDetailData);
                mKolAndSourcePlayIntent.putExtra("mIsFromOnItemClick", mIsFromOnItemClick);
                mKolAndSourcePlayIntent.putExtra("mPlaySessionIndex", mPlayCurrentIndex);
                mKolAndSourcePlayIntent.putExtra("mPlaySubSessionIndex", mPlaySubSessionIndex);
                mKolAndSourcePlayIntent.putExtra("session_index", mKolPlanDetailData.getPostion() + 1);
                mKolAndSourcePlayIntent.putExtra("sub_session_index", mKolPlanDetailData.getmSubPosition() + 1);
                mKolAndSourcePlayIntent.putExtra("o2_session_id", mO2SessionId);
                if (mPlayType == 5) {
                    mKolAndSourcePlayIntent.putExtra("is_from_kol_play", true);
                } else {
                    mKolAndSourcePlayIntent.putExtra("is_from_kol_play", true);
                }
            }
            if (mYogaPlanData != null && mKolPlanDetailData != null) {
                // Same "islastPlay" rule as the shorter overload: status 5 with an item click
                // gives "0", otherwise the detail's last-position value as text.
                if (mYogaPlanData.getStatus() == 5 && mIsFromOnItemClick) {
                    mKolAndSourcePlayIntent.putExtra("islastPlay", "0");
                } else {
                    mKolAndSourcePlayIntent.putExtra("islastPlay", "" + mKolPlanDetailData.getmIsLastPosition());
                }
            }
            mKolAndSourcePlayIntent.putExtra("user_schedule_id", 0);
            mKolAndSourcePlayIntent.putExtra("user_schedule_data", new UserScheduleData());
            mKolAndSourcePlayIntent.putExtra("user_schedule_detail_data", new UserScheduleDetailData());
            if (mIsHasRequestCode) {
                mActivity.startActivityForResult(mKolAndSourcePlayIntent, mRequestCode);
            } else {
                mActivity.startActivity(mKolAndSourcePlayIntent);
            }
        }
    }

    /**
     * The switch only reports where the purchase page was opened from; the page opens the same way
     * for every mSourceType. Types without a case, for example 0 or 7, report nothing here. The
     * switch runs before the null check on mActivity, so it is reached even when mActivity is
     * null.
     */
    public static void enterVipPage(Activity mActivity, int mSourceType, int mSourceId, int mRequestCode, boolean mIsHasRequestCode, int select) {
        switch (mSourceType) {
            case 15:
                Stat.statMap(mActivity, "A154", "from", "vip_emoticon");//表情

                break;
            case 1:
                //单节
                Stat.statMap(mActivity, "A154", "from", "vip_class");

                break;
            case 2:
                //完整课程
                Stat.statMap(mActivity, "A154", "from", "vip_plan");
                break;
            case 4:
                //个人中心
                Stat.statMap(mActivity, "A154", "from", "vip_personal");

                break;
            case 3:
            	Stat.statMap(mActivity, "A154", "from", "vip_icon_other");
				break;
            case 5:
                //我的
                Stat.statMap(mActivity, "A154", "from", "vip_icon_my");

                break;
            case 6:
                //音乐
                Stat.statMap(mActivity, "A154", "from", "vip_music");

                break;
            case 9:
                Stat.statMap(mActivity, "A154", "from", "vip_together");
                break;
            case 16:
                Stat.statMap(mActivity, "A154", "from", "vip_recallpay_guidevideo");

                //召回购买
                break;
            case 17:
                //签到
                Stat.statMap(mActivity, "A154", "from", "vip_signin");

                break;
            case 19:
                //vip召回挽留
            	Stat.statMap(mActivity, "A154", "from", "vip_recallpay_myclass");
                break;
            case 20://多终端购买弹窗
                // Source type 20 is the one case that calls Stat.stat with its own event name
                // instead of statMap with "A154".
                Stat.stat(mActivity, "nonevip_multidevicepop_show","payvip");
                break;
            case 201:
                Stat.statMap(mActivity, "A154", "from", "yogastudio_buyvip");
                break;
        }
        if (mActivity != null) {
            try {
                // Runs on every open with a non-null activity, whatever the source type, and
                // before the intent is built. A thrown exception here therefore also stops the
                // page from opening.
                Stat.statSign(mActivity, "164");//新的统计方式的点击购买 的管理器
                Intent mVipPageIntent = new Intent(mActivity, PayInfoActivity.class);
                // PayInfoActivity receives the raw mSourceType, mSourceId and select values, so
                // the purchase page can also branch on where it came from.
                mVipPageIntent.putExtra("source_type", mSourceType);
                mVipPageIntent.putExtra("source_id", mSourceId);
                mVipPageIntent.putExtra("select", select);
                if (mIsHasRequestCode) {
                    mActivity.startActivityForResult(mVipPageIntent, mRequestCode);
                } else {
                    mActivity.startActivity(mVipPageIntent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The Context form always sends source_type 0 and skips the per-source switch; only the
     * statSign call is made.
     */
    public static void enterVipPage(Context mContext, int mSourceId,int select) {
        if (mContext != null) {
            try {
                Stat.statSign(mContext, "164");//新的统计方式的点击购买 的管理器

                Intent mVipPageIntent = new Intent(mContext, PayInfoActivity.class);
                mVipPageIntent.putExtra("source_type", 0);
                mVipPageIntent.putExtra("source_id", mSourceId);
                mVipPageIntent.putExtra("select", select);
                mVipPageIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mContext.startActivity(mVipPageIntent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void enterYouZanHome(Activity mActivity, int mRequestCode, boolean mIsHasRequestCode) {
        if (mActivity != null) {
            try {
                // Opens FrameworkActivity with a fixed "position" of 3 and no other extras. Both
                // overloads send the same value.
                Intent mYZHomeIntent = new Intent(mActivity, FrameworkActivity.class);
                mYZHomeIntent.putExtra("position", 3);
                if (mIsHasRequestCode) {
                    mActivity.startActivityForResult(mYZHomeIntent, mRequestCode);
                } else {
                    mActivity.startActivity(mYZHomeIntent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void enterYouZanHome(Context mContext) {
        if (mContext != null) {
            try {
                Intent mYZHomeIntent = new Intent(mContext, FrameworkActivity.class);
                mYZHomeIntent.putExtra("position", 3);
                mYZHomeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mContext.startActivity(mYZHomeIntent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The team id is passed as a String under "id"; PartnerTeamInfoActivity has to read it with
     * getStringExtra.
     */
    public static void enterPartnerTeamInfoActivity(Activity mActivity, String mTeamInfoId, int mRequestCode, boolean mIsHasRequestCode) {
        if (mActivity != null) {
            try {
                Intent mTeamInfoIntent = new Intent(mActivity, PartnerTeamInfoActivity.class);
                mTeamInfoIntent.putExtra("id", mTeamInfoId);
                if (mIsHasRequestCode) {
                    mActivity.startActivityForResult(mTeamInfoIntent, mRequestCode);
                } else {
                    mActivity.startActivity(mTeamInfoIntent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void enterPartnerTeamInfoActivity(Context mContext, String mTeamInfoId) {
        if (mContext != null) {
            try {
                Intent mTeamInfoIntent = new Intent(mContext, PartnerTeamInfoActivity.class);
                mTeamInfoIntent.putExtra("id", mTeamInfoId);
                mTeamInfoIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mContext.startActivity(mTeamInfoIntent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Starts PartnerMainActivity with no extras, so it shows its default content.
     */
    public static void enterPartnerActivity(Activity mActivity, int mRequestCode, boolean mIsHasRequestCode) {
        if (mActivity != null) {
            try {
                Intent mPartnerIntent = new Intent(mActivity, PartnerMainActivity.class);
                if (mIsHasRequestCode) {
                    mActivity.startActivityForResult(mPartnerIntent, mRequestCode);
                } else {
                    mActivity.startActivity(mPartnerIntent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void enterPartnerActivity(Context mContext) {
        if (mContext != null) {
            try {
                Intent mPartnerIntent = new Intent(mContext, PartnerMainActivity.class);
                mPartnerIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mContext.startActivity(mPartnerIntent);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * The chat id goes in through a Bundle under "activity_id". Intent.putExtras copies the
     * bundle's entries, so the receiver reads it as an ordinary String extra.
     */
    public static void enterPartnerChatActivity(Activity mActivity, String mPartnerChatId, int mRequestCode, boolean mIsHasRequestCode) {
        if (mActivity != null) {
            try {
                Intent mPartnerChatIntent = new Intent(mActivity, PartnerChatActivity.class);
                Bundle mPartnerChatBundle = new Bundle();
                mPartnerChatBundle.putString("activity_id", mPartnerChatId);
                mPartnerChatIntent.putExtras(mPartnerChatBundle);
                if (mIsHasRequestCode) {
                    mActivity.startActivityForResult(mPartnerChatIntent, mRequestCode);
                } else {
                    mActivity.startActivity(mPartnerChatIntent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds exactly the same intent as enterPartnerActivity: PartnerMainActivity with no extras.
     * Nothing in the intent tells the target screen it came from here.
     */
    public static void enterPartnerNoticeActivity(Activity mActivity, int mRequestCode, boolean mIsHasRequestCode) {
        if (mActivity != null) {
            try {
                Intent mPartnerNoticeIntent = new Intent(mActivity, PartnerMainActivity.class);
                if (mIsHasRequestCode) {
                    mActivity.startActivityForResult(mPartnerNoticeIntent, mRequestCode);
                } else {
                    mActivity.startActivity(mPartnerNoticeIntent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same intent as enterPartnerActivity(Context). The two Context methods can be swapped without
     * any change in behaviour.
     */
    public static void enterPartnerMainActivity(Context mContext) {
        if (mContext != null) {
            try {
                Intent mPartnerNoticeIntent = new Intent(mContext, PartnerMainActivity.class);
                mPartnerNoticeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mContext.startActivity(mPartnerNoticeIntent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * mCategoryId travels under the key "goal" and mCategorySelectedType under "type";
     * AllCategoryPracticeActivity reads them by these keys.
     */
    public static void enterAllCategoryPractice(Activity mActivity, int mCategoryId, String mNormalCategoryName, int mCategorySelectedType, int mRequestCode, boolean mIsHasRequestCode) {
        if (mActivity != null) {
            try {
                Intent mAllCategoryPracticeIntent = new Intent(mActivity, AllCategoryPracticeActivity.class);
                mAllCategoryPracticeIntent.putExtra("goal", mCategoryId);
                mAllCategoryPracticeIntent.putExtra("title", mNormalCategoryName);
                mAllCategoryPracticeIntent.putExtra("type", mCategorySelectedType);
                if (mIsHasRequestCode) {
                    mActivity.startActivityForResult(mAllCategoryPracticeIntent, mRequestCode);
                } else {
                    mActivity.startActivity(mAllCategoryPracticeIntent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void enterAllCategoryPractice(Context mContext, int mCategoryId, String mNormalCategoryName, int mCategorySelectedType) {
        if (mContext != null) {
            try {
                Intent mAllCategoryPracticeIntent = new Intent(mContext, AllCategoryPracticeActivity.class);
                mAllCategoryPracticeIntent.putExtra("goal", mCategoryId);
                mAllCategoryPracticeIntent.putExtra("title", mNormalCategoryName);
                mAllCategoryPracticeIntent.putExtra("type", mCategorySelectedType);
                mAllCategoryPracticeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mContext.startActivity(mAllCategoryPracticeIntent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reuses AllCategoryPracticeActivity with a fixed "type" of 5 and a title from resources. No
     * "goal" extra is set, so the target reads its default for that key.
     */
    public static void enterYogaSchoolCategory(Activity mActivity, int mRequestCode, boolean mIsHasRequestCode) {
        if (mActivity != null) {
            try {
                Intent mYogaSchoolIntent = new Intent(mActivity, AllCategoryPracticeActivity.class);
                mYogaSchoolIntent.putExtra("title", mActivity.getResources().getString(R.string.cn_yoga_school_category_text));
                mYogaSchoolIntent.putExtra("type", 5);
                if (mIsHasRequestCode) {
                    mActivity.startActivityForResult(mYogaSchoolIntent, mRequestCode);
                } else {
                    mActivity.startActivity(mYogaSchoolIntent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void enterYogaSchoolCategory(Context mContext) {
        if (mContext != null) {
            try {
                Intent mYogaSchoolIntent = new Intent(mContext, AllCategoryPracticeActivity.class);
                mYogaSchoolIntent.putExtra("title", mContext.getResources().getString(R.string.cn_yoga_school_category_text));
                mYogaSchoolIntent.putExtra("type", 5);
                mYogaSchoolIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mContext.startActivity(mYogaSchoolIntent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The source type always travels with the session id. A null or empty name becomes "", so
     * YogaSchoolDetailActivity never gets a null "session_name".
     */
    public static void enterYogaSchoolDetail(Activity mActivity, int mSessionId, String mSessionName, int mRequestCode, boolean mIsHasRequestCode, int mSourceType) {
        try {
            if (mActivity != null) {
                Intent mYogaSchoolDetailIntent = new Intent(mActivity, YogaSchoolDetailActivity.class);
                mYogaSchoolDetailIntent.putExtra("session_id", mSessionId);
                mYogaSchoolDetailIntent.putExtra("source_type", mSourceType);
                if (!TextUtils.isEmpty(mSessionName)) {
                    mYogaSchoolDetailIntent.putExtra("session_name", mSessionName);
                } else {
                    mYogaSchoolDetailIntent.putExtra("session_name", "");
                }
                if (mIsHasRequestCode) {
                    mActivity.startActivityForResult(mYogaSchoolDetailIntent, mRequestCode);
                } else {
                    mActivity.startActivity(mYogaSchoolDetailIntent);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Context counterpart with the same empty-name normalization, plus new-task flags.
     */
    public static void enterYogaSchoolDetail(Context mContext, int mSessionId, String mSessionName, int mSourceType) {
        try {
            if (mContext != null) {
                Intent mYogaSchoolDetailIntent = new Intent(mContext, YogaSchoolDetailActivity.class);
                mYogaSchoolDetailIntent.putExtra("session_id", mSessionId);
                mYogaSchoolDetailIntent.putExtra("source_type", mSourceType);
                if (!TextUtils.isEmpty(mSessionName)) {
                    mYogaSchoolDetailIntent.putExtra("session_name", mSessionName);
                } else {
                    mYogaSchoolDetailIntent.putExtra("session_name", "");
                }
                mYogaSchoolDetailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mContext.startActivity(mYogaSchoolDetailIntent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The coupon page URL is read from ConstServer at call time. mCouponType picks the child tab,
     * under "coupon_child_position".
     */
    public static void enterMyCoupon(Activity mActivity, int mCouponType, int mRequestCode, boolean mIsHasRequestCode) {
        if (mActivity != null) {
            try {
                Intent mMyCouponIntent = new Intent(mActivity, MyCouponActivity.class);
                mMyCouponIntent.putExtra("you_zan_url", ConstServer.getYouZanCouponUrl());
                mMyCouponIntent.putExtra("coupon_child_position", mCouponType);
                if (mIsHasRequestCode) {
                    mActivity.startActivityForResult(mMyCouponIntent, mRequestCode);
                } else {
                    mActivity.startActivity(mMyCouponIntent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void enterMyCoupon(Context mContext, int mCouponType) {
        if (mContext != null) {
            try {
                Intent mMyCouponIntent = new Intent(mContext, MyCouponActivity.class);
                mMyCouponIntent.putExtra("you_zan_url", ConstServer.getYouZanCouponUrl());
                mMyCouponIntent.putExtra("coupon_child_position", mCouponType);
                mMyCouponIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mContext.startActivity(mMyCouponIntent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Passes the caller's URL under the same "you_zan_url" key that enterMyCoupon uses for its
     * server URL.
     */
    public static void enterYouZanSpecial(Activity mActivity, String mYouZanUrl, int mRequestCode, boolean mIsHasRequestCode) {
        if (mActivity != null) {
            try {
                Intent mYouZanSpecialIntent = new Intent(mActivity, YouZanSpecialActivity.class);
                mYouZanSpecialIntent.putExtra("you_zan_url", mYouZanUrl);
                if (mIsHasRequestCode) {
                    mActivity.startActivityForResult(mYouZanSpecialIntent, mRequestCode);
                } else {
                    mActivity.startActivity(mYouZanSpecialIntent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void enterYouZanSpecial(Context mContext, String mYouZanUrl) {
        if (mContext != null) {
            try {
                Intent mYouZanSpecialIntent = new Intent(mContext, YouZanSpecialActivity.class);
                mYouZanSpecialIntent.putExtra("you_zan_url", mYouZanUrl);
                mYouZanSpecialIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mContext.startActivity(mYouZanSpecialIntent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Opens SystemNoticeActivity with no extras.
     */
    public static void enterNoticeActivity(Activity mActivity, int mRequestCode, boolean mIsHasRequestCode) {
        if (mActivity != null) {
            try {
                Intent mNoticeIntent = new Intent(mActivity, SystemNoticeActivity.class);
                if (mIsHasRequestCode) {
                    mActivity.startActivityForResult(mNoticeIntent, mRequestCode);
                } else {
                    mActivity.startActivity(mNoticeIntent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void enterNoticeActivity(Context mContext) {
        if (mContext != null) {
            try {
                Intent mNoticeIntent = new Intent(mContext, SystemNoticeActivity.class);
                mNoticeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mContext.startActivity(mNoticeIntent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * This overload opens TopicDetailActivity, singular, with the topic id under the literal key
     * "com.TopicDetailInfo.key". It is a different screen from the TopicDetailsActivity opened by
     * the int-position overloads above.
     */
    public static void enterTopicDetail(Activity mActivity, String mTopicId, int mRequestCode, boolean mIsHasRequestCode) {
        if (mActivity != null) {
            try {
                Intent mTopicIntent = new Intent(mActivity, TopicDetailActivity.class);
                mTopicIntent.putExtra("com.TopicDetailInfo.key", mTopicId);
                if (mIsHasRequestCode) {
                    mActivity.startActivityForResult(mTopicIntent, mRequestCode);
                } else {
                    mActivity.startActivity(mTopicIntent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void enterTopicDetail(Context mContext, String mTopicId) {
        if (mContext != null) {
            try {
                Intent mTopicIntent = new Intent(mContext, TopicDetailActivity.class);
                mTopicIntent.putExtra("com.TopicDetailInfo.key", mTopicId);
                mTopicIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mContext.startActivity(mTopicIntent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The coupon URL is sent under the key "id" to EnterpriseActiveActivity, so that screen reads
     * this link from "id".
     */
    public static void enterCouponDetail(Activity mActivity, String mCouponUrl, int mRequestCode, boolean mIsHasRequestCode) {
        if (mActivity != null) {
            try {
                Intent mPersonConvertIntent = new Intent(mActivity, EnterpriseActiveActivity.class);
                mPersonConvertIntent.putExtra("id", mCouponUrl);
                if (mIsHasRequestCode) {
                    mActivity.startActivityForResult(mPersonConvertIntent, mRequestCode);
                } else {
                    mActivity.startActivity(mPersonConvertIntent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void enterCouponDetail(Context mContext, String mCouponUrl) {
        if (mContext != null) {
            try {
                Intent mPersonConvertIntent = new Intent(mContext, EnterpriseActiveActivity.class);
                mPersonConvertIntent.putExtra("id", mCouponUrl);
                mPersonConvertIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mContext.startActivity(mPersonConvertIntent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The login gate applies only when mIsNeedLogin is true and the sid is empty; then
     * NewLogInActivity opens and the link is dropped. Otherwise the link's query parameters choose
     * between the in-app browser and an external VIEW intent.
     */
    public static void enterCocahWebBrowser(Activity mActivity, String mLink, boolean mIsNeedLogin, String mTitleName, int mAdvertId, int mRequestCode, boolean mIsHasRequestCode) {
        try {
            if (mActivity != null) {
                Intent mEnOrInternalIntent;
                String mSid = MemberManager.getInstance().getSid();
                if (mIsNeedLogin && CommonUtil.isEmpty(mSid)) {
                    mEnOrInternalIntent = new Intent(mActivity, NewLogInActivity.class);
                } else {
                    // CRequest.URLRequest turns the link's query into a key-value map. When it
                    // returns null, both flags keep their false defaults, so the in-app page opens
                    // without a title bar.
                    Map<String, String> mParams = CRequest.URLRequest(mLink);
                    boolean mIsNeedTitleBar = false;
                    boolean mIsRealOutter = false;
                    if (mParams != null) {
                        // The title bar defaults to shown. It is hidden only when need_bar is
                        // present and set to something other than "1". Examples: no need_bar →
                        // bar; need_bar= (empty) → bar; need_bar=1 → bar; need_bar=0 → no bar.
                        if (mParams.containsKey("need_bar")) {
                            String mNeedBar = mParams.get("need_bar");
                            if (!TextUtils.isEmpty(mNeedBar)) {
                                if ("1".equals(mNeedBar)) {
                                    mIsNeedTitleBar = true;
                                } else {
                                    mIsNeedTitleBar = false;
                                }
                            } else {
                                mIsNeedTitleBar = true;
                            }
                        } else {
                            mIsNeedTitleBar = true;
                        }
                        // Only is_outter=1 sends the link outside the app; a missing, empty or
                        // other value keeps it in WebBrowserActivity.
                        if (mParams.containsKey("is_outter")) {
                            String mIsOutter = mParams.get("is_outter");
                            if (!TextUtils.isEmpty(mIsOutter)) {
                                if ("1".equals(mIsOutter)) {
                                    mIsRealOutter = true;
                                } else {
                                    mIsRealOutter = false;
                                }
                            } else {
                                mIsRealOutter = false;
                            }
                        } else {
                            mIsRealOutter = false;
                        }
                    }
                    // An external link returns here, right after enterExtraUrl. The request code
                    // is never used on this path, and the caller gets no result even when
                    // mIsHasRequestCode is true.
                    if (mIsRealOutter) {
                        enterExtraUrl(mActivity, mLink);
                        return;
                    }
                    mEnOrInternalIntent = new Intent(mActivity, WebBrowserActivity.class);
                    // WebBrowserActivity receives the untouched link under "instructor_url".
                    // Session parameters are added only on the external path, in enterExtraUrl.
                    mEnOrInternalIntent.putExtra("instructor_url", mLink);
                    mEnOrInternalIntent.putExtra("NEED_TITLE_BAR", mIsNeedTitleBar);
                    mEnOrInternalIntent.putExtra("title", mTitleName);
                    mEnOrInternalIntent.putExtra("advert_id", mAdvertId);
                }
                if (mEnOrInternalIntent != null) {
                    if (mIsHasRequestCode) {
                        mActivity.startActivityForResult(mEnOrInternalIntent, mRequestCode);
                    } else {
                        mActivity.startActivity(mEnOrInternalIntent);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same routing as the Activity overload above, with two differences: a SignInBean is attached
     * for WebBrowserActivity, and need_bar is read more strictly. Here an empty need_bar value
     * hides the title bar, because only "1" counts as true, while the other overloads show it.
     */
    public static void enterCocahWebBrowser(Activity mActivity, String mLink, boolean mIsNeedLogin, String mTitleName, int mAdvertId, int mRequestCode, boolean mIsHasRequestCode,SignInBean signInBean) {
        try {
            if (mActivity != null) {
                Intent mEnOrInternalIntent;
                String mSid = MemberManager.getInstance().getSid();
                if (mIsNeedLogin && CommonUtil.isEmpty(mSid)) {
                    mEnOrInternalIntent = new Intent(mActivity, NewLogInActivity.class);
                } else {
                    Map<String, String> mParams = CRequest.URLRequest(mLink);
                    boolean mIsNeedTitleBar = false;
                    boolean mIsRealOutter = false;
                    if (mParams != null) {
                        if (mParams.containsKey("need_bar")) {
                            String mNeedBar = mParams.get("need_bar");
                            // For a link ending "?need_bar=" this branch gives false, where the
                            // previous overload gives true.
                            if ("1".equals(mNeedBar)) {
                                mIsNeedTitleBar = true;
                            } else {
                                mIsNeedTitleBar = false;
                            }
                        } else {
                            mIsNeedTitleBar = true;
                        }

                        // Map.get returns null for a missing key, and "1".equals(null) is false,
                        // so a missing is_outter keeps the page inside the app, as in the other
                        // overloads.
                        String mIsOutter = mParams.get("is_outter");
                        if ("1".equals(mIsOutter)) {
                            mIsRealOutter = true;
                        } else {
                            mIsRealOutter = false;
                        }
                    }
                    if (mIsRealOutter) {
                        enterExtraUrl(mActivity, mLink);
                        return;
                    }
                    mEnOrInternalIntent = new Intent(mActivity, WebBrowserActivity.class);
                    mEnOrInternalIntent.putExtra("instructor_url", mLink);
                    mEnOrInternalIntent.putExtra("NEED_TITLE_BAR", mIsNeedTitleBar);
                    mEnOrInternalIntent.putExtra("title", mTitleName);
                    mEnOrInternalIntent.putExtra("advert_id", mAdvertId);
                    // The SignInBean is put in a Bundle as a Serializable and merged into the
                    // intent's extras; a null bean is stored as a null entry.
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("sign_in_bean",signInBean);
                    mEnOrInternalIntent.putExtras(bundle);

                }
                if (mEnOrInternalIntent != null) {
                    if (mIsHasRequestCode) {
                        mActivity.startActivityForResult(mEnOrInternalIntent, mRequestCode);
                    } else {
                        mActivity.startActivity(mEnOrInternalIntent);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /** The web page of a link, with the same link parameters and no login check. */
    public static void enterWebBrowser(Context mContext, String mLink) {
        // Passes an empty title and advert id 0. A link carrying is_outter=1 still opens in the
        // external browser.
        enterCocahWebBrowser(mContext, mLink, false, "", 0);
    }

    /**
     * Context form of the web dispatcher. Its need_bar and is_outter rules match the first
     * Activity overload. Both the login intent and the web intent get the new-task flags at the
     * end, and no result can come back.
     */
    public static void enterCocahWebBrowser(Context mContext, String mLink, boolean mIsNeedLogin, String mTitleName, int mAdvertId) {
        try {
            if (mContext != null) {
                Intent mEnOrInternalIntent;
                String mSid = MemberManager.getInstance().getSid();
                if (mIsNeedLogin && CommonUtil.isEmpty(mSid)) {
                    mEnOrInternalIntent = new Intent(mContext, NewLogInActivity.class);
                } else {
                    Map<String, String> mParams = CRequest.URLRequest(mLink);
                    boolean mIsNeedTitleBar = false;
                    boolean mIsRealOutter = false;
                    if (mParams != null) {
                        if (mParams.containsKey("need_bar")) {
                            String mNeedBar = mParams.get("need_bar");
                            if (!TextUtils.isEmpty(mNeedBar)) {
                                if ("1".equals(mNeedBar)) {
                                    mIsNeedTitleBar = true;
                                } else {
                                    mIsNeedTitleBar = false;
                                }
                            } else {
                                mIsNeedTitleBar = true;
                            }
                        } else {
                            mIsNeedTitleBar = true;
                        }
                        if (mParams.containsKey("is_outter")) {
                            String mIsOutter = mParams.get("is_outter");
                            if (!TextUtils.isEmpty(mIsOutter)) {
                                if ("1".equals(mIsOutter)) {
                                    mIsRealOutter = true;
                                } else {
                                    mIsRealOutter = false;
                                }
                            } else {
                                mIsRealOutter = false;
                            }
                        } else {
                            mIsRealOutter = false;
                        }
                    }
                    if (mIsRealOutter) {
                        enterExtraUrl(mContext, mLink);
                        return;
                    }
                    mEnOrInternalIntent = new Intent(mContext, WebBrowserActivity.class);
                    mEnOrInternalIntent.putExtra("instructor_url", mLink);
                    mEnOrInternalIntent.putExtra("NEED_TITLE_BAR", mIsNeedTitleBar);
                    mEnOrInternalIntent.putExtra("title", mTitleName);
                    mEnOrInternalIntent.putExtra("advert_id", mAdvertId);
                }
                // This line is reached only when an intent was built, because the external path
                // returns earlier. The flags therefore apply to the login and in-app browser
                // intents alike.
                mEnOrInternalIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mContext.startActivity(mEnOrInternalIntent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hands the link to whatever app handles ACTION_VIEW for its URI, usually a browser. A null or
     * empty link does nothing. When no app can handle the URI, startActivity throws, and the catch
     * below only prints it.
     */
    public static void enterExtraUrl(Context mContext, String mLink) {
        try {
            if (mContext != null) {
                Intent mEnternalIntent = new Intent();
                mEnternalIntent.setAction(Intent.ACTION_VIEW);
                if (!TextUtils.isEmpty(mLink)) {
                    if (!mLink.startsWith("http://") && !mLink.startsWith("https://")) {
                        mLink = "http://" + mLink;
                    }
                    // The session goes only to the app's own hosts.
                    String mAppendString = (AppUtil.isAppHost(mLink) ? "sid=" + MemberManager.getInstance().getSid() : "") + "&channels=" + ConstServer.CHANNELSVALUE + "&timezone=" + CommonUtil.getTimeZoneText() + "&version=" + CommonUtil.getVersionName() + "&time=" + System.currentTimeMillis();
                    if (mLink.contains("?")) {
                        mLink = mLink + "&" + mAppendString;
                    } else {
                        mLink = mLink + "?" + mAppendString;
                    }
                    Uri mUri = Uri.parse(mLink);
                    mEnternalIntent.setData(mUri);
                    // New-task flags are needed because mContext may not be an Activity. The
                    // external app then runs in its own task.
                    mEnternalIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    mContext.startActivity(mEnternalIntent);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Has no null check and no try block. A null context or a non-numeric columnId, which makes
     * Integer.valueOf throw NumberFormatException, fails in the caller. It sets no task flags, so
     * the context is expected to be an Activity. selectColumnId is always 0, and the tab data
     * comes from CommonUtil.getBoutiqueTabs().
     */
    public static void enterCreatePostPage(Context context, String columnId, String title, int fix_title, String activity_id) {
        Intent intent = new Intent(context, CreateTopicActivity.class);
        intent.putExtra("columnId", Integer.valueOf(columnId));
        intent.putExtra("selectColumnId", 0);
        intent.putExtra("title", title);
        intent.putExtra("fix_title", fix_title);
        intent.putExtra("activity_id", activity_id);
        intent.putExtra("info", CommonUtil.getBoutiqueTabs());
        context.startActivity(intent);
    }
    public static void enterMarket(Context context,String tab){
        // The time is in seconds, unlike the milliseconds that enterExtraUrl appends, and the same
        // timeDate value goes into both the signed map and the query string.
        long timeDate = System.currentTimeMillis() / 1000;
        String timeZone = CommonUtil.getTimeZoneText();
        String version = CommonUtil.getVersionName();
        String sid = MemberManager.getInstance().getSid();
        String uid = MemberManager.getInstance().getUid();
        // A LinkedHashMap keeps insertion order, so the map reaches the signing helper in the same
        // order the query string below lists the values. The string and the map must carry the
        // same values for the signature to match.
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("sid", sid);
        map.put("time", timeDate + "");
        map.put("timezone", timeZone);
        map.put("version",
                version);
        map.put("app", "1");
        map.put("uid", uid);
        map.put("tab", tab);
        // The signature is computed over the seven values above and appended last as "sign".
        // Changing any value after this line, or adding a parameter only to the string, would make
        // the query disagree with its signature.
        String sign = CommonUtil.post4linkedHashMap2String(map);
        String append = "";
        try {
            append  = "sid=" + sid + "&time=" + timeDate + "&timezone="
                    + timeZone + "&version=" + version + "&app=1&uid=" + uid + "&tab=" + tab + "&sign=" + sign;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // append is joined to ConstServer.getPointDetail() with no separator added here. The link
        // then goes through the Activity overload of enterCocahWebBrowser with no login gate, an
        // empty title, advert id 0 and no request code. need_bar and is_outter in the final link
        // still decide how it opens.
        Dispatch.enterCocahWebBrowser(((Activity) context), ConstServer.getPointDetail() + append, false, "", 0, 0, false);



    }

    public static void enterYogaSchoolPlanDetail(Activity mActivity, int mPlanId, String mO2SessionId, int mPassDays, int mRequestCode, boolean mIsHasRequestCode) {
        if (mActivity != null) {
            try {
                Intent mYogaSchoolPlanDetailIntent = new Intent(mActivity, YogaSchoolPlanDetailActivity.class);
                mYogaSchoolPlanDetailIntent.putExtra("id", mPlanId);
                // mO2SessionId is parsed with Integer.parseInt. For example, "15" sends 15, while
                // null or non-numeric text throws, is caught below, and leaves the screen
                // unopened.
                mYogaSchoolPlanDetailIntent.putExtra("o2_session_id", Integer.parseInt(mO2SessionId));
                mYogaSchoolPlanDetailIntent.putExtra("pass_days", mPassDays);
                if (mIsHasRequestCode) {
                    mActivity.startActivityForResult(mYogaSchoolPlanDetailIntent, mRequestCode);
                } else {
                    mActivity.startActivity(mYogaSchoolPlanDetailIntent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void enterUserScheduleIntroduce(Activity mActivity, int mRequestCode, boolean mIsHasRequestCode) {
        if (mActivity != null) {
            try {
                Intent mUserScheduleIntroduceIntent = new Intent(mActivity, UserScheduleIntroduceActivity.class);
                if (mIsHasRequestCode) {
                    mActivity.startActivityForResult(mUserScheduleIntroduceIntent, mRequestCode);
                } else {
                    mActivity.startActivity(mUserScheduleIntroduceIntent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * mUserScheduleResetType and mUserScheduleId are passed through unchanged.
     * enterUserScheduleClassifyActivity calls this with reset type 1 and id 0 when the user has
     * schedule history but no sessions.
     */
    public static void enterUserScheduleTemplate(Activity mActivity, int mUserScheduleResetType, int mUserScheduleId, int mRequestCode, boolean mIsHasRequestCode) {
        if (mActivity != null) {
            try {
                Intent mUserScheduleTemplateIntent = new Intent(mActivity, UserScheduleTemplateActivity.class);
                mUserScheduleTemplateIntent.putExtra("user_schedule_reset_type", mUserScheduleResetType);
                mUserScheduleTemplateIntent.putExtra("user_schedule_id", mUserScheduleId);
                if (mIsHasRequestCode) {
                    mActivity.startActivityForResult(mUserScheduleTemplateIntent, mRequestCode);
                } else {
                    mActivity.startActivity(mUserScheduleTemplateIntent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The template result object is attached whole under "user_schedule_template_result", next to
     * the same reset type and schedule id keys the template screen gets.
     */
    public static void enterUserScheduleAddSession(Activity mActivity, int mUserScheduleResetType, int mUserScheduleId, UserScheduleTemplateBean.UserScheduleTemplateResult mUserScheduleTemplateResult, int mRequestCode, boolean mIsHasRequestCode) {
        if (mActivity != null) {
            try {
                Intent mUserScheduleAddSessionIntent = new Intent(mActivity, UserScheduleAddSessionActivity.class);
                mUserScheduleAddSessionIntent.putExtra("user_schedule_template_result", mUserScheduleTemplateResult);
                mUserScheduleAddSessionIntent.putExtra("user_schedule_reset_type", mUserScheduleResetType);
                mUserScheduleAddSessionIntent.putExtra("user_schedule_id", mUserScheduleId);
                if (mIsHasRequestCode) {
                    mActivity.startActivityForResult(mUserScheduleAddSessionIntent, mRequestCode);
                } else {
                    mActivity.startActivity(mUserScheduleAddSessionIntent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only "position" is sent; the caller's index is passed unchanged.
     */
    public static void enterUserScheduleSelectSession(Activity mActivity, int mPosition, int mRequestCode, boolean mIsHasRequestCode) {
        if (mActivity != null) {
            try {
                Intent mUserScheduleSelectSessionIntent = new Intent(mActivity, UserScheduleSelectSessionActivity.class);
                mUserScheduleSelectSessionIntent.putExtra("position", mPosition);
                if (mIsHasRequestCode) {
                    mActivity.startActivityForResult(mUserScheduleSelectSessionIntent, mRequestCode);
                } else {
                    mActivity.startActivity(mUserScheduleSelectSessionIntent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The session list is attached as a list extra and may be null.
     * enterUserScheduleClassifyActivity passes null, with template id 0 and reset type 0, when it
     * opens an existing schedule by id alone.
     */
    public static void enterUserSchedulePlanDetail(Activity mActivity, int mUserScheduleTemplateId, ArrayList<Session> mSessionList, int mUserScheduleResetType, int mUserScheduleId, int mRequestCode, boolean mIsHasRequestCode) {
        if (mActivity != null) {
            try {
                Intent mUserSchedulePlanDetailIntent = new Intent(mActivity, UserSchedulePlanDetailActivity.class);
                mUserSchedulePlanDetailIntent.putExtra("user_schedule_template_id", mUserScheduleTemplateId);
                mUserSchedulePlanDetailIntent.putExtra("user_schedule_session_list", mSessionList);
                mUserSchedulePlanDetailIntent.putExtra("user_schedule_reset_type", mUserScheduleResetType);
                mUserSchedulePlanDetailIntent.putExtra("user_schedule_id", mUserScheduleId);
                if (mIsHasRequestCode) {
                    mActivity.startActivityForResult(mUserSchedulePlanDetailIntent, mRequestCode);
                } else {
                    mActivity.startActivity(mUserSchedulePlanDetailIntent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void enterUserScheduleBackground(Activity mActivity, int mRequestCode, boolean mIsHasRequestCode) {
        if (mActivity != null) {
            try {
                Intent mUserScheduleBackgroundIntent = new Intent(mActivity, UserScheduleBackgroundActivity.class);
                if (mIsHasRequestCode) {
                    mActivity.startActivityForResult(mUserScheduleBackgroundIntent, mRequestCode);
                } else {
                    mActivity.startActivity(mUserScheduleBackgroundIntent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Chooses the schedule screen from the server data. A null result or history_schedule 0 opens
     * the introduction. History 1 with an empty session list opens the template picker. History 1
     * with a first session whose id is above 0 opens that schedule's plan detail. Any other case,
     * such as a null session list, history 2, or a first session with id 0, opens nothing. A null
     * mActivity or null userScheduleData also does nothing.
     */
    public static void enterUserScheduleClassifyActivity(Activity mActivity, UserScheduleData userScheduleData, int mRequestCode, boolean mIsHasRequestCode) {
        if (mActivity != null && userScheduleData != null) {
            try {
                UserScheduleData.UserScheduleDataResult userScheduleDataResult = userScheduleData.result;
                if (userScheduleDataResult != null) {
                    int historySchedule = userScheduleDataResult.history_schedule;
                    if (historySchedule == 0) {
                        enterUserScheduleIntroduce(mActivity, mRequestCode, mIsHasRequestCode);
                    } else if (historySchedule == 1) {
                        ArrayList<UserScheduleData.UserScheduleSession> mUserScheduleSessionList = userScheduleDataResult.sessions;
                        if (mUserScheduleSessionList != null) {
                            // Reset type 1 and schedule id 0 go to the template screen when the
                            // user has history but no current sessions.
                            if (mUserScheduleSessionList.size() == 0) {
                                enterUserScheduleTemplate(mActivity, 1, 0, mRequestCode, mIsHasRequestCode);
                            } else if (mUserScheduleSessionList.size() > 0) {
                                UserScheduleData.UserScheduleSession mUserScheduleSession = mUserScheduleSessionList.get(0);
                                // Only the first session is used. For example, sessions [id 42, id
                                // 7] call enterUserSchedulePlanDetail with schedule id 42,
                                // template id 0, a null list and reset type 0.
                                if (mUserScheduleSession != null && mUserScheduleSession.id > 0) {
                                    enterUserSchedulePlanDetail(mActivity, 0, null, 0, mUserScheduleSession.id, mRequestCode, mIsHasRequestCode);
                                }
                            }
                        }
                    }
                } else {
                    enterUserScheduleIntroduce(mActivity, mRequestCode, mIsHasRequestCode);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
