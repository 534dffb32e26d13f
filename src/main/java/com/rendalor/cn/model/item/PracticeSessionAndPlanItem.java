/*
 * Binds one list row that shows either a plan card or a single-session card, picked in
 * onCreateView by whether the plan data is non-null. initPlanView fills the plan card: cover,
 * enrollment progress, member and tag badges, text stats, and the downloading and meditation
 * icons. initSessionView fills the session card: cover, badges, duration text and download state.
 * Both read resources through getActivity() and login and user type from the shared MemberManager
 * singleton. A click opens the matching detail screen through Dispatch, then reports the bean to
 * the parent through callParent.
 */
package com.rendalor.cn.model.item;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.Yoga;
import com.rendalor.cn.base.BaseItem;
import com.rendalor.cn.common.Dispatch;
import com.rendalor.cn.components.fresco.FrescoUtil;
import com.rendalor.cn.download.BasicDownload;
import com.rendalor.cn.download.SessionStateController;
import com.rendalor.cn.manager.MemberManager;
import com.rendalor.cn.model.bean.Session;
import com.rendalor.cn.model.bean.YogaPlanData;
import com.rendalor.cn.utils.CommonUtil;
import com.facebook.drawee.view.SimpleDraweeView;

public class PracticeSessionAndPlanItem extends BaseItem {
    private static final String TAG = PracticeSessionAndPlanItem.class.getSimpleName();
    /***
     * yogaPlanData
     * session
     **/
    private YogaPlanData mYogaPlanData;
    /**
     * Used only when mYogaPlanData is null, because the plan branch in onCreateView takes
     * priority.
     */
    private Session mSession;
    /****
     * 进度和伙伴是否显示
     **/
    private boolean mIsShowEnrolledAndPartner = true;

    /**
     * Singleton fetched once when the row is built; both init methods stop early if it is null.
     */
    private MemberManager mMemberManager = MemberManager.getInstance();

    /**
     * Either bean may be null. If both are non-null, only the plan is shown; the session is
     * ignored.
     */
    public PracticeSessionAndPlanItem(YogaPlanData yogaPlanData, Session session, boolean isShowEnrolledAndPartner) {
        this.mYogaPlanData = yogaPlanData;
        this.mSession = session;
        this.mIsShowEnrolledAndPartner = isShowEnrolledAndPartner;
    }

    @Override
    public View onCreateView(View convertView, LayoutInflater inflater) {
        // A fresh layout is inflated on every bind, so a recycled convertView passed in is
        // replaced, not reused.
        convertView = inflater.inflate(R.layout.item_practice_session_and_plan_layout, null);
        if (getActivity() == null || convertView == null) {
            return convertView;
        }
        View mRLPlan = convertView.findViewById(R.id.rl_plan);
        View mRLSession = convertView.findViewById(R.id.rl_session);
        View mViewLvDivider = convertView.findViewById(R.id.view_lv_divider);
        View mViewBaseLine = convertView.findViewById(R.id.view_baseline);
        // The plan and session containers share one layout and are toggled against each other. The
        // divider is shown with the plan card and the baseline with the session card. If rl_plan
        // is missing from the layout, neither branch runs and the row is returned unbound.
        if (mYogaPlanData != null && mRLPlan != null) {
            mRLPlan.setVisibility(View.VISIBLE);
            mRLSession.setVisibility(View.GONE);
            mViewLvDivider.setVisibility(View.VISIBLE);
            mViewBaseLine.setVisibility(View.GONE);
            initPlanView(mRLPlan, mYogaPlanData);
        } else if (mRLPlan != null) {
            mRLPlan.setVisibility(View.GONE);
            mRLSession.setVisibility(View.VISIBLE);
            mViewLvDivider.setVisibility(View.GONE);
            mViewBaseLine.setVisibility(View.VISIBLE);
            initSessionView(mRLSession, mSession);
        }

        return convertView;
    }

    /**
     * 初始化体式练习中的课程
     */
    private void initPlanView(View convertView, final YogaPlanData mYogaPlanData) {
        // Here the parameter shadows the field of the same name; both refer to the same object
        // passed from onCreateView.
        if (mYogaPlanData == null) {
            convertView.setVisibility(View.INVISIBLE);
            return;
        }
        if (mMemberManager == null || getActivity() == null) {
            return;
        }
        convertView.setVisibility(View.VISIBLE);
        SimpleDraweeView mSdvPlanCover = convertView.findViewById(R.id.sdv_plan_cover); //封面
        ImageView mIvPlanNewProductVip = convertView.findViewById(R.id.iv_plan_new_product_vip); //会员标识
        ImageView mIvPlanNewProductXm = convertView.findViewById(R.id.iv_plan_new_product_xm);//小秘推荐
        ImageView mIvPlanNewProductTag = convertView.findViewById(R.id.iv_plan_new_product_tag); //最新上架标签
        TextView mTvPlanTitle = convertView.findViewById(R.id.tv_plan_title);//标题
        TextView mTvPlanCount = convertView.findViewById(R.id.tv_plan_count); //多少天
        TextView mTvPlanCalories = convertView.findViewById(R.id.tv_plan_calories);//卡路里
        TextView mTvPlanPractiseCount = convertView.findViewById(R.id.tv_plan_practise_count); //多少人练习过
        RelativeLayout mRlPlanEnrolled = convertView.findViewById(R.id.rl_plan_enrolled); //进度
        ProgressBar mPbPlanEnrolled = convertView.findViewById(R.id.pb_plan_enrolled);
        TextView mTvPlanEnrolled = convertView.findViewById(R.id.tv_plan_enrolled);
        RelativeLayout mRlPlanPartnerStatus = convertView.findViewById(R.id.rl_plan_partner_status); //伙伴状态
        ImageView mIvPlanDownloading = convertView.findViewById(R.id.iv_plan_downloading); //是否在下载中
        ImageView mIvPlanMeditation = convertView.findViewById(R.id.iv_plan_meditation); //是否是冥想

        // The wide banner ratio is the default. Layouts whose isSw600 resource is true use an even
        // wider ratio.
        mSdvPlanCover.setAspectRatio(2.4f);
        if (getActivity().getResources().getBoolean(R.bool.isSw600)) {
            mSdvPlanCover.setAspectRatio(2.9538462f);
        }
        mSdvPlanCover.setController(FrescoUtil.getInstance().getDeafultDraweeController(mSdvPlanCover, mYogaPlanData.getLogo_cover()));

        /**
         * 1.进度条是否显示，只在 status 为 1 或 5 时显示
         * */
        if (mIsShowEnrolledAndPartner) {
            // When progress shows, the calculation depends on member level. Levels below 4 use
            // currentIndex directly: index 3 of 10 sessions gives progress 3*100/10 = 30 and text
            // "3/10" plus the day suffix. Levels 4 and 5 count days from a per-day sub-session
            // list instead, shown below. Any other level leaves the bar and text untouched.
            if (mYogaPlanData.getStatus() == 1 || mYogaPlanData.getStatus() == 5) {
                mRlPlanEnrolled.setVisibility(View.VISIBLE);
                if (mYogaPlanData.getmMemberLevel() < 4) {
                    mPbPlanEnrolled.setProgress(mYogaPlanData.getCrrentIndex() * 100 / mYogaPlanData.getmSessionCount());
                    mTvPlanEnrolled.setText(mYogaPlanData.getCrrentIndex() + "/" + mYogaPlanData.getmSessionCount() + getActivity().getResources().getString(R.string.signin_day));
                } else if (mYogaPlanData.getmMemberLevel() == 4 || mYogaPlanData.getmMemberLevel() == 5) {
                    int mPbPlanProgress = 0;
                    String mTvPlanText = "";
                    // The comma-separated list holds how many sub-sessions each day has. Entry
                    // currentIndex-1 is the day in progress. With list "2,3,1", currentIndex 2 and
                    // subIndex 1, the day sum is 3. Since 1 < 3, the day is unfinished and
                    // progress is 1, giving 10% of 10 with text "1/10". With subIndex 3 the day is
                    // complete, so progress is 2, giving "2/10". Integer.parseInt throws
                    // NumberFormatException on a non-numeric entry.
                    String[] mDaySessionCountList = mYogaPlanData.getmDaySessionCountList().split(",");
                    int mCurrentIndex = mYogaPlanData.getCrrentIndex();
                    int mSubSessionIndex = mYogaPlanData.getmSubSessionIndex();
                    // Nothing started yet. This case is handled before the list lookup because
                    // currentIndex-1 would be -1.
                    if (mCurrentIndex == 0 && mSubSessionIndex == 0) {
                        mPbPlanProgress = 0;
                        mTvPlanText = "0/" + mYogaPlanData.getmSessionCount() + getActivity().getResources().getString(R.string.signin_day);
                    } else {
                        // If currentIndex falls outside the list, or the entry is empty, the row
                        // is hidden. Execution still reaches the progress update below with
                        // progress 0 and empty text.
                        if (mDaySessionCountList != null && mDaySessionCountList.length > 0 && mCurrentIndex - 1 < mDaySessionCountList.length && (mCurrentIndex - 1) >= 0) {
                            String mDaySum = mDaySessionCountList[mCurrentIndex - 1];
                            if (!TextUtils.isEmpty(mDaySum)) {
                                int mDaySumInt = Integer.parseInt(mDaySum);
                                // If subIndex exceeds the day sum, neither branch matches.
                                // Progress stays 0 and the text stays empty while the row remains
                                // visible.
                                if (mSubSessionIndex < mDaySumInt) {
                                    mPbPlanProgress = mCurrentIndex - 1;
                                    mTvPlanText = (mCurrentIndex - 1) + "/" + mYogaPlanData.getmSessionCount() + getActivity().getResources().getString(R.string.signin_day);
                                } else if (mSubSessionIndex == mDaySumInt) {
                                    mPbPlanProgress = mCurrentIndex;
                                    mTvPlanText = mCurrentIndex + "/" + mYogaPlanData.getmSessionCount() + getActivity().getResources().getString(R.string.signin_day);
                                }
                            } else {
                                mRlPlanEnrolled.setVisibility(View.INVISIBLE);
                            }
                        } else {
                            mRlPlanEnrolled.setVisibility(View.INVISIBLE);
                        }
                    }
                    // The same integer percentage formula as the lower-level branch, applied to
                    // the adjusted day count.
                    mPbPlanEnrolled.setProgress(mPbPlanProgress * 100 / mYogaPlanData.getmSessionCount());
                    mTvPlanEnrolled.setText(mTvPlanText);
                }

            } else {
                mRlPlanEnrolled.setVisibility(View.INVISIBLE);
            }
        } else {
            mRlPlanEnrolled.setVisibility(View.INVISIBLE);
        }
        /***
         * 2.标题等信息设置
         * **/
        String mPlanTags = mYogaPlanData.getTags();
        int mUserType = mMemberManager.getUserType();
        // Member levels 2–3 get the normal VIP badge and 4–5 the upgraded one. Levels 0–1 and
        // unknown levels hide it with INVISIBLE, which keeps its space in the layout.
        switch (mYogaPlanData.getmMemberLevel()) {
            case 0:
            case 1:
                mIvPlanNewProductVip.setVisibility(View.INVISIBLE);
                break;
            case 2:
            case 3:
                mIvPlanNewProductVip.setVisibility(View.VISIBLE);
                mIvPlanNewProductVip.setImageResource(R.drawable.cn_session_normal_vip);
                break;
            case 4:
            case 5:
                mIvPlanNewProductVip.setVisibility(View.VISIBLE);
                mIvPlanNewProductVip.setImageResource(R.drawable.cn_session_upgrade_vip);
                break;
            default:
                mIvPlanNewProductVip.setVisibility(View.INVISIBLE);
                break;
        }
        // Tags are matched by substring, so any tag string containing the character "3" counts,
        // including one like "13". Logged-out users always see this badge. Logged-in users see it
        // only when their type lies in [memberLevelLow, memberLevel). For example, low 2, level 4
        // and type 3 show it, while type 4 hides it.
        if (!CommonUtil.isEmpty(mPlanTags) && mPlanTags.contains("3")) {
            if (!mMemberManager.isLogin()) {
                mIvPlanNewProductXm.setVisibility(View.VISIBLE);
            } else {
                if (mUserType >= mYogaPlanData.getmMemberLevelLow() && mUserType < mYogaPlanData.getmMemberLevel()) {
                    mIvPlanNewProductXm.setVisibility(View.VISIBLE);
                } else {
                    mIvPlanNewProductXm.setVisibility(View.INVISIBLE);
                }
            }
        } else {
            mIvPlanNewProductXm.setVisibility(View.INVISIBLE);
        }
        // Series type 2 hides the "new" tag, title, day count, calories, practice count and
        // partner status. Other series types show them.
        if (mYogaPlanData.getmSeriesType() != 2) {
            if (!CommonUtil.isEmpty(mPlanTags) && mPlanTags.contains("2")) {
                mIvPlanNewProductTag.setVisibility(View.VISIBLE);
            } else {
                mIvPlanNewProductTag.setVisibility(View.INVISIBLE);
            }

            mTvPlanTitle.setVisibility(View.VISIBLE);
            mTvPlanTitle.setText(mYogaPlanData.getTitle());
            mTvPlanCount.setVisibility(View.VISIBLE);
            mTvPlanCount.setText(mYogaPlanData.getmSessionCount() + getActivity().getResources().getString(R.string.signin_day));

            // Calories are hidden only for content type 2, the same type that shows the meditation
            // icon below. Every other type shows them. The text is set in all cases.
            if (mYogaPlanData.getmContentType() == 1) {
                mTvPlanCalories.setVisibility(View.VISIBLE);
            } else if (mYogaPlanData.getmContentType() == 2) {
                mTvPlanCalories.setVisibility(View.INVISIBLE);
            } else {
                mTvPlanCalories.setVisibility(View.VISIBLE);
            }
            mTvPlanCalories.setText(mYogaPlanData.getmCalorie() + getActivity().getResources().getString(R.string.cn_session_detail_calorie));

            mTvPlanPractiseCount.setVisibility(View.VISIBLE);
            mTvPlanPractiseCount.setText(mYogaPlanData.getDownloads() + getActivity().getResources().getString(R.string.exercise_persons_item));

            // The partner-status block also follows the show-enrolled flag. It appears only when
            // the activity status id is 2.
            if (mIsShowEnrolledAndPartner) {
                if (mYogaPlanData.getmActivityStatusId() == 2) {
                    mRlPlanPartnerStatus.setVisibility(View.VISIBLE);
                } else {
                    mRlPlanPartnerStatus.setVisibility(View.INVISIBLE);
                }
            } else {
                mRlPlanPartnerStatus.setVisibility(View.INVISIBLE);
            }

        } else {
            mIvPlanNewProductTag.setVisibility(View.INVISIBLE);
            mTvPlanTitle.setVisibility(View.INVISIBLE);
            mTvPlanCount.setVisibility(View.INVISIBLE);
            mTvPlanCalories.setVisibility(View.INVISIBLE);
            mTvPlanPractiseCount.setVisibility(View.INVISIBLE);
            mRlPlanPartnerStatus.setVisibility(View.INVISIBLE);
        }
        /**
         * 3.是否是下载中的plan
         * */
        if (BasicDownload.getSqlite(Yoga.getInstance()).getIsPlanDownloading(mYogaPlanData.getPackageName())) {
            mIvPlanDownloading.setVisibility(View.VISIBLE);
        } else {
            mIvPlanDownloading.setVisibility(View.GONE);
        }
        /**
         * 4.是否显示冥想的
         * */
        if (mYogaPlanData.getmContentType() == 1) {
            mIvPlanMeditation.setVisibility(View.GONE);
        } else if (mYogaPlanData.getmContentType() == 2) {
            mIvPlanMeditation.setVisibility(View.VISIBLE);
        } else {
            mIvPlanMeditation.setVisibility(View.GONE);
        }

        // The listener captures the parameter bean. The plan's programId is turned into a string
        // by concatenation with the empty string. After Dispatch opens the detail screen, the
        // row's mPosition is passed to callParent.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mYogaPlanData == null || getActivity() == null) {
                    return;
                }
                Dispatch.enterPlanDetail(getActivity(), "" + mYogaPlanData.getProgramId(), mYogaPlanData.getmSeriesType(), 0, false);
                callParent(mYogaPlanData, mPosition);
            }
        });

    }

    /**
     * 初始化单个独立课程 session
     */
    private void initSessionView(View convertView, final Session mSession) {
        // Unlike the plan card, this method does not check getActivity(), since it reads no
        // resources.
        if (mSession == null) {
            convertView.setVisibility(View.INVISIBLE);
            return;
        }
        if (mMemberManager == null) {
            return;
        }
        convertView.setVisibility(View.VISIBLE);
        SimpleDraweeView mSdvSessionCover = convertView.findViewById(R.id.sdv_session_cover); //封面图
        ImageView mIvSessionNewProductXm = convertView.findViewById(R.id.iv_session_new_product_xm); //小秘推荐
        ImageView mIvSessionNewProductVip = convertView.findViewById(R.id.iv_session_new_product_vip); //vip
        ImageView mIvSessionNewProductTag = convertView.findViewById(R.id.iv_session_new_product_tag); //最新上架标签
        TextView mTvSessionDesc = convertView.findViewById(R.id.tv_session_desc);//标题
        TextView mTvSessionDuration = convertView.findViewById(R.id.tv_session_duration);//时间&强度
        TextView mTvSessionCompletedCount = convertView.findViewById(R.id.tv_session_completed_count); // 完成个数
        ImageView mIvSessionDownloadStatus = convertView.findViewById(R.id.iv_session_download_status); //下载状态
        /**
         * 1.设置数据
         * **/
        mSdvSessionCover.setAspectRatio(1.3363637f);
        mSdvSessionCover.setController(FrescoUtil.getInstance().getDeafultDraweeController(mSdvSessionCover, mSession.logo_cover));
        String mSessionTags = mSession.getTags();
        int mUserType = mMemberManager.getUserType();
        // Same level-to-badge mapping as the plan card, but levels that show no badge use GONE, so
        // they take no space.
        switch (mSession.member_level) {
            case 0:
            case 1:
                mIvSessionNewProductVip.setVisibility(View.GONE);
                break;
            case 2:
            case 3:
                mIvSessionNewProductVip.setVisibility(View.VISIBLE);
                mIvSessionNewProductVip.setImageResource(R.drawable.cn_session_normal_vip);
                break;
            case 4:
            case 5:
                mIvSessionNewProductVip.setVisibility(View.VISIBLE);
                mIvSessionNewProductVip.setImageResource(R.drawable.cn_session_upgrade_vip);
                break;
            default:
                mIvSessionNewProductVip.setVisibility(View.GONE);
                break;
        }
        // Same substring match and login or user-type range rule as the plan card's recommend
        // badge.
        if (!CommonUtil.isEmpty(mSessionTags) && mSessionTags.contains("3")) {
            if (!mMemberManager.isLogin()) {
                mIvSessionNewProductXm.setVisibility(View.VISIBLE);
            } else {
                if (mUserType >= mSession.member_level_low && mUserType < mSession.member_level) {
                    mIvSessionNewProductXm.setVisibility(View.VISIBLE);
                } else {
                    mIvSessionNewProductXm.setVisibility(View.GONE);
                }
            }
        } else {
            mIvSessionNewProductXm.setVisibility(View.GONE);
        }
        // The "new" tag is shown whenever tags contain "2". There is no series-type check here.
        if (!CommonUtil.isEmpty(mSessionTags) && mSessionTags.contains("2")) {
            mIvSessionNewProductTag.setVisibility(View.VISIBLE);
        } else {
            mIvSessionNewProductTag.setVisibility(View.GONE);
        }
        mTvSessionDesc.setText(mSession.title);
        String mIntensityPlayDesc = mSession.getDisplayDuration();
        // Every comma in the display duration is turned into a slash, so "a,b" is shown as "a/b".
        if (!CommonUtil.isEmpty(mIntensityPlayDesc) && mIntensityPlayDesc.contains(",")) {
            mIntensityPlayDesc = mIntensityPlayDesc.replace(",", "/");
        }
        mTvSessionDuration.setText(mIntensityPlayDesc);

        /**
         * 2.是否是下载中，或者是下载完成的
         * */
        if (BasicDownload.getSqlite(Yoga.getInstance()).getIsSessionDownloading(mSession.session_package)) {
            mIvSessionDownloadStatus.setVisibility(View.VISIBLE);
            mIvSessionDownloadStatus.setImageResource(R.drawable.img_session_downloading);
        } else {
            int mDownloadStatus = SessionStateController.getSessionState(mSession.sessionId, mSession.session_package, mSession.vc);
            if (mDownloadStatus == 11) {
                mIvSessionDownloadStatus.setVisibility(View.VISIBLE);
                mIvSessionDownloadStatus.setImageResource(R.drawable.img_session_downloaded);
            } else if (mDownloadStatus == 2) {
                mIvSessionDownloadStatus.setVisibility(View.GONE);
            } else {
                mIvSessionDownloadStatus.setVisibility(View.GONE);
            }
        }

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() == null) {
                    return;
                }
                // The position passed to callParent is always 0 here, unlike the plan click, which
                // passes mPosition.
                Dispatch.enterSessionDetail(getActivity(), "" + mSession.sessionId, mSession.vc, 0, false);
                callParent(mSession, 0);
            }
        });
    }
}
