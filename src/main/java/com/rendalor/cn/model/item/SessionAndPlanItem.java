/*
 * Builds one list row that shows either a single plan card or a pair of session cards side by
 * side. onCreateView inflates a new layout each time and, when the item holds plan data, hides the
 * session row and fills the plan card through initPlanView; otherwise it fills the left and right
 * session cards through initLeftSessionView and initRightSessionView. Each filler loads the cover
 * through Fresco and sets badge visibility from the model's member level and tags and the current
 * user's type from MemberManager. It also reads the downloading flag from the BasicDownload
 * database and attaches a click listener that opens a detail screen through Dispatch and reports
 * the tapped model with callParent. Constructor flags choose which state label and progress panels
 * appear.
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
import com.rendalor.cn.module.my.MyCollectActivity;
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

/**
 * Holds either a plan or up to two sessions. The plan wins in onCreateView, so the session pair is
 * drawn only when the plan is null.
 */
public class SessionAndPlanItem extends BaseItem {
    private static final String TAG = "SessionAndPlanItem";
    /**
     * Model for the left card; when null the card is made INVISIBLE, so it keeps its space and a
     * lone right card does not slide over.
     */
    private Session mLeftSession;

    /**
     * Model for the right card; null is handled the same way as for the left card.
     */
    private Session mRightSession;

    /**
     * Chooses the session state label. When true, "join" text is shown for status 1; when false,
     * the label reflects the download state reported by SessionStateController.
     */
    private boolean mIsJoinOrDownload = true;

    /**
     * When true, the divider under a plan card is hidden; it has no effect on session rows.
     */
    private boolean mIsLastPlanItem = false;

    /**
     * A non-null value selects the plan layout in onCreateView.
     */
    private YogaPlanData mYogaPlanData;

    /**
     * Gates both the enrolled progress panel and the partner status panel on the plan card.
     */
    private boolean mIsShowEnrolledAndPartner = true;

    /**
     * Singleton captured when the item is built; each filler returns early without filling when it
     * is null.
     */
    private MemberManager mMemberManager = MemberManager.getInstance();

    /**
     * Stores the arguments as given. Passing both a plan and sessions draws only the plan.
     */
    public SessionAndPlanItem(YogaPlanData yogaPlanData, Session leftSession, Session rightSession, boolean isJoinOrDownload, boolean isLastPlanItem, boolean isShowEnrolledAndPartner) {
        this.mYogaPlanData = yogaPlanData;
        this.mLeftSession = leftSession;
        this.mRightSession = rightSession;
        this.mIsJoinOrDownload = isJoinOrDownload;
        this.mIsLastPlanItem = isLastPlanItem;
        this.mIsShowEnrolledAndPartner = isShowEnrolledAndPartner;
    }

    /**
     * Returns the inflated row even when no activity is attached, but in that case none of its
     * cards are filled.
     */
    @Override
    public View onCreateView(View convertView, LayoutInflater inflater) {
        // With a null root, the layout's own root layout_* attributes are not turned into
        // LayoutParams for the returned view.
        View mView = inflater.inflate(R.layout.cn_session_and_plan_item_layout, null);
        // The fillers need the activity for resources and for Dispatch navigation, so they are
        // skipped without it.
        if (getActivity() != null) {
            View mRLPlan = mView.findViewById(R.id.rl_plan);
            View mLLSession = mView.findViewById(R.id.ll_session);
            View mViewLvDivider = mView.findViewById(R.id.view_lv_divider);
            View mLeftSessionView = mView.findViewById(R.id.left_session);
            View mRightSessionView = mView.findViewById(R.id.right_session);
            // Both branches depend on rl_plan being found; if the layout lacks it, neither the
            // plan nor the sessions are filled.
            if (mYogaPlanData != null && mRLPlan != null) {
                mRLPlan.setVisibility(View.VISIBLE);
                mLLSession.setVisibility(View.GONE);
                // The divider is shown first and then hidden for the last plan, so only the final
                // plan row has no divider below it.
                mViewLvDivider.setVisibility(View.VISIBLE);
                if (mIsLastPlanItem) {
                    mViewLvDivider.setVisibility(View.GONE);
                }
                initPlanView(mRLPlan, mYogaPlanData);
            } else if (mRLPlan != null) {
                mRLPlan.setVisibility(View.GONE);
                mLLSession.setVisibility(View.VISIBLE);
                mViewLvDivider.setVisibility(View.VISIBLE);
                // Left and right are filled independently; each hides its own card when its
                // session is null.
                initLeftSessionView(mLeftSessionView, mLeftSession);
                initRightSessionView(mRightSessionView, mRightSession);
            }
        }
        return mView;
    }


    /**
     * The parameter has the same name as the field, so every use inside this method refers to the
     * argument. It is final so the click listener can capture it.
     */
    private void initPlanView(View view, final YogaPlanData mYogaPlanData) {
        // A null plan hides the card but keeps its space. A null manager or activity returns and
        // leaves the card as inflated.
        if (mYogaPlanData == null) {
            view.setVisibility(View.INVISIBLE);
        } else if (mMemberManager == null) {
            return;
        } else if (getActivity() == null) {
            return;
        } else {
            view.setVisibility(View.VISIBLE);
            SimpleDraweeView mSdvPlanCover = (SimpleDraweeView) view.findViewById(R.id.sdv_plan_cover);
            ImageView mIvPlanNewProductVip = (ImageView) view.findViewById(R.id.iv_plan_new_product_vip);
            ImageView mIvPlanNewProductXm = (ImageView) view.findViewById(R.id.iv_plan_new_product_xm);
            ImageView mIvPlanNewProductTag = (ImageView) view.findViewById(R.id.iv_plan_new_product_tag);
            TextView mTvPlanTitle = (TextView) view.findViewById(R.id.tv_plan_title);
            TextView mTvPlanCount = (TextView) view.findViewById(R.id.tv_plan_count);
            TextView mTvPlanCalories = (TextView) view.findViewById(R.id.tv_plan_calories);
            TextView mTvPlanPractiseCount = (TextView) view.findViewById(R.id.tv_plan_practise_count);
            RelativeLayout mRlPlanEnrolled = (RelativeLayout) view.findViewById(R.id.rl_plan_enrolled);
            ProgressBar mPbPlanEnrolled = (ProgressBar) view.findViewById(R.id.pb_plan_enrolled);
            TextView mTvPlanEnrolled = (TextView) view.findViewById(R.id.tv_plan_enrolled);
            RelativeLayout mRlPlanPartnerStatus = (RelativeLayout) view.findViewById(R.id.rl_plan_partner_status);
            ImageView mIvPlanDownloading = (ImageView) view.findViewById(R.id.iv_plan_downloading);
            ImageView mIvPlanMeditation = (ImageView) view.findViewById(R.id.iv_plan_meditation);
            // The default ratio is set first and replaced when the boolean resource isSw600 is
            // true. Resource values can differ by device configuration, so the cover shape follows
            // the configuration.
            mSdvPlanCover.setAspectRatio(1.7772512f);
            if (getActivity().getResources().getBoolean(R.bool.isSw600)) {
                mSdvPlanCover.setAspectRatio(2.9538462f);
            }
            // Fresco loads the logo cover URL through the shared default controller, bound to this
            // drawee view.
            mSdvPlanCover.setController(
                    FrescoUtil.getInstance().getDeafultDraweeController(mSdvPlanCover, mYogaPlanData.getLogo_cover()));
            if (mIsShowEnrolledAndPartner) {
                // The progress panel appears only for plan status 1 or 5. Any other status, or the
                // flag being off, makes it INVISIBLE.
                if (mYogaPlanData.getStatus() == 1 || mYogaPlanData.getStatus() == 5) {
                    mRlPlanEnrolled.setVisibility(View.VISIBLE);
                    // For levels below 4, progress is currentIndex * 100 / sessionCount using
                    // integer division. For example, index 3 of 21 gives 300 / 21 = 14 percent,
                    // and the label reads "3/21" followed by the signin_day string.
                    if (mYogaPlanData.getmMemberLevel() < 4) {
                        mPbPlanEnrolled.setProgress(mYogaPlanData.getCrrentIndex() * 100 / mYogaPlanData.getmSessionCount());
                        mTvPlanEnrolled.setText(mYogaPlanData.getCrrentIndex() + "/" + mYogaPlanData.getmSessionCount() + getActivity().getResources().getString(R.string.signin_day));
                    } else if (mYogaPlanData.getmMemberLevel() == 4 || mYogaPlanData.getmMemberLevel() == 5) {
                        // A day only counts as done once all of its sub-sessions are finished
                        int mPbPlanProgress = 0;
                        String mTvPlanText = "";
                        // Each comma-separated entry is the number of sub-sessions in one day. Day
                        // n is read at index n - 1.
                        String[] mDaySessionCountList = mYogaPlanData.getmDaySessionCountList().split(",");
                        int mCurrentIndex = mYogaPlanData.getCrrentIndex();
                        int mSubSessionIndex = mYogaPlanData.getmSubSessionIndex();
                        // Nothing started yet: the bar is at 0 and the label reads "0/" plus the
                        // session count.
                        if (mCurrentIndex == 0 && mSubSessionIndex == 0) {
                            mPbPlanProgress = 0;
                            mTvPlanText = "0/" + mYogaPlanData.getmSessionCount() + getActivity().getResources().getString(R.string.signin_day);
                        } else if (mDaySessionCountList != null
                                && mDaySessionCountList.length > 0
                                && mCurrentIndex - 1 < mDaySessionCountList.length
                                && mCurrentIndex - 1 >= 0) {
                            // Worked example with list "2,3,2" and currentIndex 2: the day sum is
                            // "3". A subSessionIndex of 1 is below 3, so the day is unfinished:
                            // progress is 1 and the label is "1/N". A subSessionIndex of 3
                            // completes the day: progress is 2. An index above 3 matches neither
                            // branch, so progress stays 0 and the label stays empty.
                            String mDaySum = mDaySessionCountList[mCurrentIndex - 1];
                            if (!TextUtils.isEmpty(mDaySum)) {
                                // An entry that is not a decimal integer makes parseInt throw
                                // NumberFormatException.
                                int mDaySumInt = Integer.parseInt(mDaySum);
                                if (mSubSessionIndex < mDaySumInt) {
                                    mPbPlanProgress = mCurrentIndex - 1;
                                    mTvPlanText = (mCurrentIndex - 1) + "/" + mYogaPlanData.getmSessionCount() + getActivity().getResources().getString(R.string.signin_day);
                                } else if (mSubSessionIndex == mDaySumInt) {
                                    mPbPlanProgress = mCurrentIndex;
                                    mTvPlanText = mCurrentIndex + "/" + mYogaPlanData.getmSessionCount() + getActivity().getResources().getString(R.string.signin_day);
                                }
                            } else {
                                // An empty entry for the current day hides the panel; the bar is
                                // still set below, to 0 with an empty label.
                                mRlPlanEnrolled.setVisibility(View.INVISIBLE);
                            }
                        } else {
                            mRlPlanEnrolled.setVisibility(View.INVISIBLE);
                        }
                        // The bar and label are set after all branches, so hidden cases also reset
                        // the bar to 0 and clear the label.
                        mPbPlanEnrolled.setProgress(mPbPlanProgress * 100 / mYogaPlanData.getmSessionCount());
                        mTvPlanEnrolled.setText(mTvPlanText);
                    }

                } else {
                    mRlPlanEnrolled.setVisibility(View.INVISIBLE);
                }
            } else {
                mRlPlanEnrolled.setVisibility(View.INVISIBLE);
            }
            // Tags are tested with String.contains, so a tag character matches wherever it appears
            // in the string.
            String mPlanTags = mYogaPlanData.getTags();
            int mUserType = mMemberManager.getUserType();
            // The VIP badge drawable depends on the level: 2 and 3 use the normal drawable, 4 and
            // 5 use the upgrade drawable, and every other level hides the badge.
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
            // The Xm badge needs tag "3". It then shows for logged-out users, or for users whose
            // type is at least the plan's low level and below its level. For example, with low 2
            // and level 4, user type 3 shows it and type 4 hides it.
            if (!CommonUtil.isEmpty(mPlanTags) && mPlanTags.contains("3")) {
                if (!mMemberManager.isLogin()) {
                    mIvPlanNewProductXm.setVisibility(View.VISIBLE);
                } else if (mUserType >= mYogaPlanData.getmMemberLevelLow()
                        && mUserType < mYogaPlanData.getmMemberLevel()) {
                    mIvPlanNewProductXm.setVisibility(View.VISIBLE);
                } else {
                    mIvPlanNewProductXm.setVisibility(View.INVISIBLE);
                }
            } else {
                mIvPlanNewProductXm.setVisibility(View.INVISIBLE);
            }
            // Series type 2 hides the text block, the new-product tag and the partner status.
            // Every other series type fills title, day count, calories and practice count.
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
                // Calories are hidden only for content type 2. The text is set in every case, so
                // it is ready if visibility changes.
                if (mYogaPlanData.getmContentType() == 1) {
                    mTvPlanCalories.setVisibility(View.VISIBLE);
                } else if (mYogaPlanData.getmContentType() == 2) {
                    mTvPlanCalories.setVisibility(View.INVISIBLE);
                } else {
                    mTvPlanCalories.setVisibility(View.VISIBLE);
                }
                mTvPlanCalories.setText(mYogaPlanData.getmCalorie() + getActivity().getResources().getString(R.string.cn_session_detail_calorie));
                mTvPlanPractiseCount.setVisibility(View.VISIBLE);
                // The practice count is built from getDownloads() followed by the
                // exercise_persons_item string.
                mTvPlanPractiseCount.setText(mYogaPlanData.getDownloads() + getActivity().getResources().getString(R.string.exercise_persons_item));
                if (mIsShowEnrolledAndPartner) {
                    // The partner panel is shown only when the activity status id is 2 and
                    // mIsShowEnrolledAndPartner is set.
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
            // The download table is queried by the plan's package name each time the card is
            // built. GONE removes the icon's space when no download is running.
            if (BasicDownload.getSqlite(Yoga.getInstance()).getIsPlanDownloading(mYogaPlanData.getPackageName())) {
                mIvPlanDownloading.setVisibility(View.VISIBLE);
            } else {
                mIvPlanDownloading.setVisibility(View.GONE);
            }
            // The meditation icon is the inverse of the calories rule: it is visible only for
            // content type 2.
            if (mYogaPlanData.getmContentType() == 1) {
                mIvPlanMeditation.setVisibility(View.GONE);
            } else if (mYogaPlanData.getmContentType() == 2) {
                mIvPlanMeditation.setVisibility(View.VISIBLE);
            } else {
                mIvPlanMeditation.setVisibility(View.GONE);
            }
            // A tap opens plan detail with the program id as a string, the series type and 0. It
            // then reports the plan and this item's mPosition, inherited from BaseItem, through
            // callParent.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mYogaPlanData != null && getActivity() != null) {
                        boolean mIsHasRequestCode = false;
                        // The last flag passed to Dispatch is true only when the host activity is
                        // MyCollectActivity.
                        if (getActivity() instanceof MyCollectActivity) {
                            mIsHasRequestCode = true;
                        }
                        Dispatch.enterPlanDetail(getActivity(), mYogaPlanData.getProgramId() + "", mYogaPlanData.getmSeriesType(), 0, mIsHasRequestCode);
                        callParent(mYogaPlanData, mPosition);
                    }
                }
            });
        }
    }

    /**
     * Fills the left session card. Unlike the plan card, hidden badges and labels use GONE, so
     * they release their space.
     */
    private void initLeftSessionView(View view, final Session mSession) {
        if (mSession == null) {
            view.setVisibility(View.INVISIBLE);
        } else if (mMemberManager == null) {
            return;
        } else {
            view.setVisibility(View.VISIBLE);
            SimpleDraweeView mSdvLeftSessionCover = (SimpleDraweeView) view.findViewById(R.id.sdv_left_session_cover);
            ImageView mIvLeftSessionNewProductXm = (ImageView) view.findViewById(R.id.iv_left_session_new_product_xm);
            ImageView mIvLeftSessionNewProductVip = (ImageView) view.findViewById(R.id.iv_left_session_new_product_vip);
            ImageView mIvLeftSessionNewProductTag = (ImageView) view.findViewById(R.id.iv_left_session_new_product_tag);
            TextView mTvLeftSessionDuration = (TextView) view.findViewById(R.id.tv_left_session_duration);
            TextView mTvLeftSessionDesc = (TextView) view.findViewById(R.id.tv_left_session_desc);
            TextView mTvLeftSessionStateText = (TextView) view.findViewById(R.id.tv_left_session_state_text);
            ImageView mIvLeftSessionDownloading = (ImageView) view.findViewById(R.id.iv_left_session_downloading);
            // Session covers use one fixed ratio; unlike the plan cover, there is no isSw600
            // override.
            mSdvLeftSessionCover.setAspectRatio(1.3306452f);
            mSdvLeftSessionCover.setController(
                    FrescoUtil.getInstance().getDeafultDraweeController(mSdvLeftSessionCover, mSession.logo_cover));
            String mSessionTags = mSession.getTags();
            int mUserType = mMemberManager.getUserType();
            // Reads the public member_level field directly; the level-to-drawable mapping is the
            // same as on the plan card.
            switch (mSession.member_level) {
                case 0:
                case 1:
                    mIvLeftSessionNewProductVip.setVisibility(View.GONE);
                    break;
                case 2:
                case 3:
                    mIvLeftSessionNewProductVip.setVisibility(View.VISIBLE);
                    mIvLeftSessionNewProductVip.setImageResource(R.drawable.cn_session_normal_vip);
                    break;
                case 4:
                case 5:
                    mIvLeftSessionNewProductVip.setVisibility(View.VISIBLE);
                    mIvLeftSessionNewProductVip.setImageResource(R.drawable.cn_session_upgrade_vip);
                    break;
                default:
                    mIvLeftSessionNewProductVip.setVisibility(View.GONE);
                    break;
            }
            if (!CommonUtil.isEmpty(mSessionTags) && mSessionTags.contains("3")) {
                if (!mMemberManager.isLogin()) {
                    mIvLeftSessionNewProductXm.setVisibility(View.VISIBLE);
                } else if (mUserType >= mSession.member_level_low
                        && mUserType < mSession.member_level) {
                    mIvLeftSessionNewProductXm.setVisibility(View.VISIBLE);
                } else {
                    mIvLeftSessionNewProductXm.setVisibility(View.GONE);
                }
            } else {
                mIvLeftSessionNewProductXm.setVisibility(View.GONE);
            }
            if (!CommonUtil.isEmpty(mSessionTags) && mSessionTags.contains("2")) {
                mIvLeftSessionNewProductTag.setVisibility(View.VISIBLE);
            } else {
                mIvLeftSessionNewProductTag.setVisibility(View.GONE);
            }
            mTvLeftSessionDesc.setText(mSession.title);
            // Commas in the display duration become slashes, so "10,20" is shown as "10/20".
            // String.replace changes every occurrence.
            String mIntensityPlayDesc = mSession.getDisplayDuration();
            if (!CommonUtil.isEmpty(mIntensityPlayDesc)) {
                if (mIntensityPlayDesc.contains(",")) {
                    mIntensityPlayDesc = mIntensityPlayDesc.replace(",", "/");
                }
            }
            mTvLeftSessionDuration.setText(mIntensityPlayDesc);
            // In join mode only status 1 shows the join label; any other status removes it.
            if (mIsJoinOrDownload) {
                if (mSession.status == 1) {
                    mTvLeftSessionStateText.setText(R.string.cn_session_list_join_text);
                    mTvLeftSessionStateText.setVisibility(View.VISIBLE);
                } else {
                    mTvLeftSessionStateText.setVisibility(View.GONE);
                }

            } else {
                // The state is looked up by session id, package and vc. State 11 shows the
                // downloaded text, state 2 shows the update text, and any other value removes the
                // label.
                int mDownloadStatus = SessionStateController.getSessionState(mSession.sessionId, mSession.session_package, mSession.vc);
                if (mDownloadStatus == 11) {
                    mTvLeftSessionStateText.setText(getActivity().getResources().getString(R.string.cn_session_downloaded_text));
                    mTvLeftSessionStateText.setVisibility(View.VISIBLE);
                } else if (mDownloadStatus == 2) {
                    mTvLeftSessionStateText.setText(getActivity().getResources().getString(R.string.cn_session_update_text));
                    mTvLeftSessionStateText.setVisibility(View.VISIBLE);
                } else {
                    mTvLeftSessionStateText.setVisibility(View.GONE);
                }

            }

            // The downloading icon is keyed by session_package, not by session id.
            if (BasicDownload.getSqlite(Yoga.getInstance()).getIsSessionDownloading(mSession.session_package)) {
                mIvLeftSessionDownloading.setVisibility(View.VISIBLE);
            } else {
                mIvLeftSessionDownloading.setVisibility(View.GONE);
            }
            // A tap opens session detail with the session id as a string and its vc, then reports
            // the session to the parent with 0 as the position.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getActivity() != null) {
                        boolean mIsHasRequestCode = false;
                        if (getActivity() instanceof MyCollectActivity) {
                            mIsHasRequestCode = true;
                        }
                        Dispatch.enterSessionDetail(getActivity(), mSession.sessionId + "", mSession.vc, 0, mIsHasRequestCode);
                        callParent(mSession, 0);
                    }
                }
            });
        }
    }

    /**
     * Mirrors initLeftSessionView using the right card's view ids. Any change to one filler needs
     * the same change in the other to keep both cards consistent.
     */
    private void initRightSessionView(View view, final Session mSession) {
        if (mSession == null) {
            view.setVisibility(View.INVISIBLE);
        } else if (mMemberManager == null) {
            return;
        } else {
            view.setVisibility(View.VISIBLE);
            SimpleDraweeView mSdvRightSessionCover = (SimpleDraweeView) view.findViewById(R.id.sdv_right_session_cover);
            ImageView mIvRightSessionNewProductXm = (ImageView) view.findViewById(R.id.iv_right_session_new_product_xm);
            ImageView mIvRightSessionNewProductVip = (ImageView) view.findViewById(R.id.iv_right_session_new_product_vip);
            ImageView mIvRightSessionNewProductTag = (ImageView) view.findViewById(R.id.iv_right_session_new_product_tag);
            TextView mTvRightSessionDuration = (TextView) view.findViewById(R.id.tv_right_session_duration);
            TextView mTvRightSessionDesc = (TextView) view.findViewById(R.id.tv_right_session_desc);
            TextView mTvRightSessionStateText = (TextView) view.findViewById(R.id.tv_right_session_state_text);
            ImageView mIvRightSessionDownloading = (ImageView) view.findViewById(R.id.iv_right_session_downloading);
            mSdvRightSessionCover.setAspectRatio(1.3306452f);
            mSdvRightSessionCover.setController(
                    FrescoUtil.getInstance().getDeafultDraweeController(mSdvRightSessionCover, mSession.logo_cover));
            String mSessionTags = mSession.getTags();
            int mUserType = mMemberManager.getUserType();
            // Uses the same level-to-badge mapping as the left card: 2 and 3 use the normal
            // drawable, 4 and 5 the upgrade drawable, and all others are GONE.
            switch (mSession.member_level) {
                case 0:
                case 1:
                    mIvRightSessionNewProductVip.setVisibility(View.GONE);
                    break;
                case 2:
                case 3:
                    mIvRightSessionNewProductVip.setVisibility(View.VISIBLE);
                    mIvRightSessionNewProductVip.setImageResource(R.drawable.cn_session_normal_vip);
                    break;
                case 4:
                case 5:
                    mIvRightSessionNewProductVip.setVisibility(View.VISIBLE);
                    mIvRightSessionNewProductVip.setImageResource(R.drawable.cn_session_upgrade_vip);
                    break;
                default:
                    mIvRightSessionNewProductVip.setVisibility(View.GONE);
                    break;
            }

            // The Xm badge follows the same rule as the left card: tag "3" plus either logged out
            // or a user type in the range from member_level_low up to, but not including,
            // member_level.
            if (!CommonUtil.isEmpty(mSessionTags) && mSessionTags.contains("3")) {
                if (!mMemberManager.isLogin()) {
                    mIvRightSessionNewProductXm.setVisibility(View.VISIBLE);
                } else if (mUserType >= mSession.member_level_low
                        && mUserType < mSession.member_level) {
                    mIvRightSessionNewProductXm.setVisibility(View.VISIBLE);
                } else {
                    mIvRightSessionNewProductXm.setVisibility(View.GONE);
                }
            } else {
                mIvRightSessionNewProductXm.setVisibility(View.GONE);
            }
            if (!CommonUtil.isEmpty(mSessionTags) && mSessionTags.contains("2")) {
                mIvRightSessionNewProductTag.setVisibility(View.VISIBLE);
            } else {
                mIvRightSessionNewProductTag.setVisibility(View.GONE);
            }
            mTvRightSessionDesc.setText(mSession.title);
            // Commas are turned into slashes exactly as on the left card.
            String mIntensityPlayDesc = mSession.getDisplayDuration();
            if (!CommonUtil.isEmpty(mIntensityPlayDesc)) {
                if (mIntensityPlayDesc.contains(",")) {
                    mIntensityPlayDesc = mIntensityPlayDesc.replace(",", "/");
                }
            }
            mTvRightSessionDuration.setText(mIntensityPlayDesc);
            if (mIsJoinOrDownload) {
                if (mSession.status == 1) {
                    mTvRightSessionStateText.setText(R.string.cn_session_list_join_text);
                    mTvRightSessionStateText.setVisibility(View.VISIBLE);
                } else {
                    mTvRightSessionStateText.setVisibility(View.GONE);
                }

            } else {
                // Uses the same state codes as the left card: 11 shows downloaded, 2 shows update,
                // and any other value hides the label.
                int mDownloadStatus = SessionStateController.getSessionState(mSession.sessionId, mSession.session_package, mSession.vc);
                if (mDownloadStatus == 11) {
                    mTvRightSessionStateText.setText(getActivity().getResources().getString(R.string.cn_session_downloaded_text));
                    mTvRightSessionStateText.setVisibility(View.VISIBLE);
                } else if (mDownloadStatus == 2) {
                    mTvRightSessionStateText.setText(getActivity().getResources().getString(R.string.cn_session_update_text));
                    mTvRightSessionStateText.setVisibility(View.VISIBLE);
                } else {
                    mTvRightSessionStateText.setVisibility(View.GONE);
                }

            }
            if (BasicDownload.getSqlite(Yoga.getInstance()).getIsSessionDownloading(mSession.session_package)) {
                mIvRightSessionDownloading.setVisibility(View.VISIBLE);
            } else {
                mIvRightSessionDownloading.setVisibility(View.GONE);
            }
            // Uses the same navigation and callParent call as the left card, again with position
            // 0.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getActivity() != null) {
                        boolean mIsHasRequestCode = false;
                        if (getActivity() instanceof MyCollectActivity) {
                            mIsHasRequestCode = true;
                        }
                        Dispatch.enterSessionDetail(getActivity(), mSession.sessionId + "", mSession.vc, 0, mIsHasRequestCode);
                        callParent(mSession, 0);
                    }
                }
            });
        }
    }
}
