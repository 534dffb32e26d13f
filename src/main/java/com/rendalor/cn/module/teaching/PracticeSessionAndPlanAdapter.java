/*
 * Feeds a swipeable list with a mixed run of challenge banners, plan cards and single-session
 * cards, all held in one list of plain Objects. getItemViewType classifies each element by its
 * runtime class. getView inflates or reuses the matching layout and view holder, and
 * initInflateData routes the row to inflateChallenge, inflatePlan or inflateSession, which bind
 * text, badges and throttled click handlers. The adapter keeps the caller's list reference, so
 * closing a challenge removes it from that same list before redrawing, and updateAdapter swaps in
 * a new list. Binding reads membership state from MemberManager and download state from
 * BasicDownload and SessionStateController at the moment each row is bound.
 */
package com.rendalor.cn.module.teaching;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.Yoga;
import com.rendalor.cn.common.Dispatch;
import com.rendalor.cn.components.fresco.FrescoUtil;
import com.rendalor.cn.components.stat.Stat;
import com.rendalor.cn.components.widget.RxView;
import com.rendalor.cn.components.widget.swipemenulistview.BaseSwipListAdapter;
import com.rendalor.cn.dao.Dao;
import com.rendalor.cn.download.BasicDownload;
import com.rendalor.cn.download.SessionStateController;
import com.rendalor.cn.manager.MemberManager;
import com.rendalor.cn.model.bean.Challenge;
import com.session.model.Session;
import com.rendalor.cn.model.bean.YogaPlanData;
import com.rendalor.cn.utils.CommonUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * Every data access below is guarded against a null list and an out-of-range position, so a
 * missing list simply yields an empty list view.
 */
public class PracticeSessionAndPlanAdapter extends BaseSwipListAdapter {
    /**
     * Set by reference in the constructor or updateAdapter and never copied; removing a closed
     * challenge changes this same list object, so the caller sees the removal too.
     */
    private ArrayList<Object> mDataList;
    /**
     * Covers TYPE_CHALLENGE, TYPE_PLAN and TYPE_SESSION, the values 0 to 2 that getItemViewType
     * returns for real elements.
     */
    private final int VIEW_TYPE_COUNT = 3;
    private Activity mActivity;
    public static final int TYPE_CHALLENGE = 0;
    public static final int TYPE_PLAN = 1;
    public static final int TYPE_SESSION = 2;
    /**
     * Returned by getItemViewType for a null element, an element of another class or an invalid
     * position; getView and initInflateData have no case for it, so such a row gets no layout.
     */
    public static final int TYPE_NO_DATA = 100;

    /**
     * Kept as the row's tag so a recycled challenge row skips findViewById.
     */
    private static class ViewHolderChallenge {
        public SimpleDraweeView mSdv;
        public ImageView mIvClose;
    }

    /**
     * Filled once when item_practice_plan_layout is inflated, then recovered from the row tag on
     * reuse.
     */
    private static class ViewHolderPlan {
        public SimpleDraweeView mSdvPlanCover;
        public ImageView mIvPlanNewProductVip;
        public ImageView mIvPlanNewProductXm;
        public ImageView mIvPlanNewProductTag;
        public TextView mTvPlanTitle;
        public TextView mTvPlanCount;
        public TextView mTvPlanPractiseCount;
        public TextView mTvPlanCalories;

        /**
         * Enrollment overlay: its container, progress bar and day-count text are shown only for
         * plans with status 1 or 5.
         */
        public TextView mTvPlanEnrolled;
        public ProgressBar mPbPlanEnrolled;
        public RelativeLayout mRlPlanEnrolled;
        public RelativeLayout mRlPlanPartnerStatus;

        /**
         * Downloading indicator and the mark shown only for contentType 2.
         */
        public ImageView mIvPlanDownloading;
        public ImageView mIvPlanMeditation;
    }

    /**
     * Views of one session card, built with item_practice_session_layout and reused through the
     * row tag.
     */
    private static class ViewHolderSession {
        public SimpleDraweeView mSdvSessionCover;
        public ImageView mIvSessionNewProductXm;
        public ImageView mIvSessionNewProductVip;
        public ImageView mIvSessionNewProductTag;

        public TextView mTvSessionDesc;
        public TextView mTvSessionDuration;
        public TextView mTvSessionCompletedCount;
        public ImageView mIvSessionDownloadStatus;
    }

    /**
     * The activity is used for inflation, resources and navigation; the list is stored as passed.
     */
    public PracticeSessionAndPlanAdapter(Activity activity, ArrayList<Object> dataList) {
        mActivity = activity;
        mDataList = dataList;
    }

    @Override
    public int getCount() {
        return mDataList != null ? mDataList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // With no list set, an Integer 0 is returned instead of an element; with a list, an
        // out-of-range position throws from ArrayList.get.
        return mDataList != null ? mDataList.get(position) : 0;
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they shift for every later row when a challenge is removed.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE_COUNT;
    }

    /**
     * 0挑战
     * 1计划
     * 2单课
     *
     * @param position position
     * @return int
     */
    @Override
    public int getItemViewType(int position) {
        // Position is checked against size before get, so a stale position after a removal yields
        // TYPE_NO_DATA instead of an exception.
        if (mDataList != null && mDataList.size() > 0 && position < mDataList.size()) {
            Object object = mDataList.get(position);
            if (object != null) {
                // The instanceof order decides the type; an element matching none of the three
                // classes falls through to TYPE_NO_DATA.
                if (object instanceof Challenge) return TYPE_CHALLENGE;
                else if (object instanceof YogaPlanData) return TYPE_PLAN;
                else if (object instanceof Session) return TYPE_SESSION;
            }
        }
        return TYPE_NO_DATA;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // If the activity or list is missing or the position is out of range, convertView is
        // returned exactly as passed, possibly null.
        if (mActivity != null && mDataList != null && mDataList.size() > 0 && position < mDataList.size()) {
            ViewHolderChallenge viewHolderChallenge = null;
            ViewHolderPlan viewHolderPlan = null;
            ViewHolderSession viewHolderSession = null;
            // Computed once so the same value chooses both the layout and the holder class, and
            // later the bind method.
            int viewType = getItemViewType(position);
            // ListView only hands back a convertView created for the same view type, so the tag
            // cast in the else branch matches the holder built here.
            if (convertView == null) {
                switch (viewType) {
                    case TYPE_CHALLENGE:
                        // Inflating with a null parent means the root's layout params are not
                        // resolved against the list.
                        convertView = LayoutInflater.from(mActivity).inflate(R.layout.item_challenge, null);
                        viewHolderChallenge = new ViewHolderChallenge();
                        viewHolderChallenge.mSdv = (SimpleDraweeView) convertView.findViewById(R.id.sdv);
                        viewHolderChallenge.mIvClose = (ImageView) convertView.findViewById(R.id.iv_close);
                        // Storing the holder as the tag is what lets the reuse branch recover it
                        // without new lookups.
                        convertView.setTag(viewHolderChallenge);
                        break;
                    case TYPE_PLAN:
                        convertView = LayoutInflater.from(mActivity).inflate(R.layout.item_practice_plan_layout, null);
                        viewHolderPlan = new ViewHolderPlan();
                        viewHolderPlan.mSdvPlanCover = (SimpleDraweeView) convertView.findViewById(R.id.sdv_plan_cover);
                        viewHolderPlan.mIvPlanNewProductVip = (ImageView) convertView.findViewById(R.id.iv_plan_new_product_vip);
                        viewHolderPlan.mIvPlanNewProductXm = (ImageView) convertView.findViewById(R.id.iv_plan_new_product_xm);
                        viewHolderPlan.mIvPlanNewProductTag = (ImageView) convertView.findViewById(R.id.iv_plan_new_product_tag);
                        viewHolderPlan.mTvPlanTitle = (TextView) convertView.findViewById(R.id.tv_plan_title);
                        viewHolderPlan.mTvPlanCount = (TextView) convertView.findViewById(R.id.tv_plan_count);
                        viewHolderPlan.mTvPlanCalories = (TextView) convertView.findViewById(R.id.tv_plan_calories);
                        viewHolderPlan.mTvPlanPractiseCount = (TextView) convertView.findViewById(R.id.tv_plan_practise_count);
                        viewHolderPlan.mRlPlanEnrolled = (RelativeLayout) convertView.findViewById(R.id.rl_plan_enrolled);
                        viewHolderPlan.mPbPlanEnrolled = (ProgressBar) convertView.findViewById(R.id.pb_plan_enrolled);
                        viewHolderPlan.mTvPlanEnrolled = (TextView) convertView.findViewById(R.id.tv_plan_enrolled);
                        viewHolderPlan.mRlPlanPartnerStatus = (RelativeLayout) convertView.findViewById(R.id.rl_plan_partner_status);
                        viewHolderPlan.mIvPlanDownloading = (ImageView) convertView.findViewById(R.id.iv_plan_downloading);
                        viewHolderPlan.mIvPlanMeditation = (ImageView) convertView.findViewById(R.id.iv_plan_meditation);
                        convertView.setTag(viewHolderPlan);
                        break;
                    case TYPE_SESSION:
                        convertView = LayoutInflater.from(mActivity).inflate(R.layout.item_practice_session_layout, null);
                        viewHolderSession = new ViewHolderSession();
                        viewHolderSession.mSdvSessionCover = (SimpleDraweeView) convertView.findViewById(R.id.sdv_session_cover);
                        viewHolderSession.mIvSessionNewProductXm = (ImageView) convertView.findViewById(R.id.iv_session_new_product_xm);
                        viewHolderSession.mIvSessionNewProductVip = (ImageView) convertView.findViewById(R.id.iv_session_new_product_vip);
                        viewHolderSession.mIvSessionNewProductTag = (ImageView) convertView.findViewById(R.id.iv_session_new_product_tag);
                        viewHolderSession.mTvSessionDesc = (TextView) convertView.findViewById(R.id.tv_session_desc);
                        viewHolderSession.mTvSessionDuration = (TextView) convertView.findViewById(R.id.tv_session_duration);
                        viewHolderSession.mTvSessionCompletedCount = (TextView) convertView.findViewById(R.id.tv_session_completed_count);
                        viewHolderSession.mIvSessionDownloadStatus = (ImageView) convertView.findViewById(R.id.iv_session_download_status);
                        convertView.setTag(viewHolderSession);
                        break;
                }
            } else {
                // Only the holder for the current type is recovered; the other two stay null and
                // each bind method returns early when its own holder is null.
                switch (viewType) {
                    case TYPE_CHALLENGE:
                        viewHolderChallenge = (ViewHolderChallenge) convertView.getTag();
                        break;
                    case TYPE_PLAN:
                        viewHolderPlan = (ViewHolderPlan) convertView.getTag();
                        break;
                    case TYPE_SESSION:
                        viewHolderSession = (ViewHolderSession) convertView.getTag();
                        break;
                }
            }
            // For TYPE_NO_DATA no case ran, so a null convertView passes through and
            // initInflateData returns without binding anything.
            initInflateData(convertView, viewType, position, viewHolderChallenge, viewHolderSession,
                    viewHolderPlan);
        }
        return convertView;
    }

    private void initInflateData(View convertView, int viewType, int position, ViewHolderChallenge viewHolderChallenge,
                                 ViewHolderSession viewHolderSession, ViewHolderPlan viewHolderPlan) {
        // Repeats getView's guards and also requires a row view, which a TYPE_NO_DATA row with no
        // recycled view does not have.
        if (mActivity != null && convertView != null && mDataList != null && mDataList.size() > 0 && position <
                mDataList.size()) {
            Object object = mDataList.get(position);
            if (object != null) {
                switch (viewType) {
                    case TYPE_CHALLENGE:
                        inflateChallenge(convertView, object, viewHolderChallenge);
                        break;
                    case TYPE_PLAN:
                        inflatePlan(convertView, object, viewHolderPlan);
                        break;
                    case TYPE_SESSION:
                        inflateSession(convertView, object, viewHolderSession);
                        break;
                }
            }
        }
    }

    /**
     * Loads the banner and wires two throttled clicks: the banner opens the challenge content in
     * the web browser screen, and the close icon retires the challenge from the list.
     */
    private void inflateChallenge(View convertView, Object object, ViewHolderChallenge viewHolderChallenge) {
        if (mActivity != null && convertView != null && object != null && object instanceof Challenge &&
                viewHolderChallenge != null) {
            // 02 挑战draweeview
            final Challenge challenge = (Challenge) object;
            if (challenge != null && viewHolderChallenge != null) {
                if (viewHolderChallenge.mSdv != null) {
                    // challenge.banner is parsed as a URI string for the drawee view.
                    viewHolderChallenge.mSdv.setImageURI(Uri.parse(challenge.banner));
                    // A new click subscription is attached on every bind, throttled with a
                    // one-second window; the handler captures this challenge object, not the
                    // position.
                    RxView.clicks(viewHolderChallenge.mSdv).throttleFirst(1, TimeUnit.SECONDS).subscribe(new RxView
                            .Consumer<View>() {
                        @Override
                        public void accept(View view) throws Exception {
                            if (mActivity != null && challenge != null) {
                                // challenge.content is passed with the fixed flag and zero values
                                // shown to open the browser screen.
                                Dispatch.enterCocahWebBrowser(mActivity, challenge.content, true, "", 0, 0, false);
                            }
                        }
                    });
                }
                if (viewHolderChallenge.mIvClose != null) {
                    // The close icon appears only when self_control_fund_status is at least 3, so
                    // 3 or 4 shows it and 2 hides it with GONE.
                    viewHolderChallenge.mIvClose.setVisibility(challenge.self_control_fund_status >= 3 ? View
                            .VISIBLE : View.GONE);
                    RxView.clicks(viewHolderChallenge.mIvClose).throttleFirst(1, TimeUnit.SECONDS).subscribe(new RxView
                            .Consumer<View>() {
                        @Override
                        public void accept(View view) throws Exception {
                            // The contains check makes a repeat click after removal do nothing,
                            // because the challenge is no longer in the list.
                            if (Dao.getChallengeDao() != null && challenge != null && mDataList != null &&
                                    mDataList.contains(challenge)) {
                                // 更新挑战为closed状态，并从列表中删除
                                challenge.close();
                                // The closed state is written through the challenge DAO before the
                                // element leaves the list.
                                Dao.getChallengeDao().insertOrUpdateChallenge(challenge);
                                // Removes the first element equal to this challenge from the
                                // shared list; notifyDataSetChanged then rebinds so the row
                                // disappears and later rows move up.
                                mDataList.remove(challenge);
                                notifyDataSetChanged();
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Binds a plan card in numbered steps: cover, enrollment progress, VIP badge, Xm badge, text
     * fields, downloading icon, content-type mark and finally the row click.
     */
    private void inflatePlan(View convertView, Object object, final ViewHolderPlan viewHolderPlan) {
        if (mActivity != null && convertView != null && object != null && object instanceof YogaPlanData &&
                viewHolderPlan != null) {
            final YogaPlanData yogaPlanData = (YogaPlanData) object;
            if (yogaPlanData != null && viewHolderPlan.mSdvPlanCover != null) {
                // Default cover ratio is 2.4 width to height; on isSw600 layouts it is replaced by
                // 115/39, about 2.95.
                viewHolderPlan.mSdvPlanCover.setAspectRatio(2.4f);
                if (mActivity.getResources().getBoolean(R.bool.isSw600))
                    viewHolderPlan.mSdvPlanCover.setAspectRatio(115.0f / 39.0f);
                // The cover controller comes from FrescoUtil, built from the plan's logo cover
                // URL.
                viewHolderPlan.mSdvPlanCover.setController(FrescoUtil.getInstance().getDeafultDraweeController
                        (viewHolderPlan.mSdvPlanCover, yogaPlanData.getLogo_cover()));
            }

            // The enrollment block runs only when all three overlay views were found in the
            // layout.
            if (viewHolderPlan.mRlPlanEnrolled != null && viewHolderPlan.mPbPlanEnrolled != null && viewHolderPlan
                    .mTvPlanEnrolled != null) {
                // 01 加入的计划蒙层
                if (yogaPlanData.getStatus() == 1 || yogaPlanData.getStatus() == 5) {
                    // Reached for status 1 or 5, the same two values counted as enrolled in the
                    // click statistics; any other status hides the overlay with INVISIBLE.
                    viewHolderPlan.mRlPlanEnrolled.setVisibility(View.VISIBLE);
                    // Below level 4 progress counts whole days: currentIndex 3 with 10 sessions
                    // gives 3*100/10 = 30 and the text 3/10 plus the signin_day suffix.
                    // getmSessionCount is the divisor, so it must be non-zero here.
                    if (yogaPlanData.getmMemberLevel() < 4) {
                        viewHolderPlan.mPbPlanEnrolled.setProgress(yogaPlanData.getCrrentIndex() * 100 / yogaPlanData
                                .getmSessionCount());
                        viewHolderPlan.mTvPlanEnrolled.setText(yogaPlanData.getCrrentIndex() + "/" + yogaPlanData
                                .getmSessionCount() + mActivity.getResources().getString(R.string.signin_day));
                    } else if (yogaPlanData.getmMemberLevel() == 4 || yogaPlanData.getmMemberLevel() == 5) {
                        // Levels 4 and 5 count a day as done only when all of its sub-sessions are
                        // finished, using the comma-separated per-day counts.
                        int progress = 0;
                        String planText = "";
                        // String.split never returns null, so only the length and index checks
                        // below matter.
                        String daySessionCountList[] = yogaPlanData.getmDaySessionCountList().split(",");// 每天的课程数
                        int currentIndex = yogaPlanData.getCrrentIndex();// 当前天数
                        int crrentSessionIndex = yogaPlanData.getmSubSessionIndex();// 当前天数下当前的课程数
                        /**
                         * 如果当前天数、课程数都为0，说明用户还没有练习，显示0天
                         */
                        if (currentIndex == 0 && crrentSessionIndex == 0) {
                            progress = 0;
                            planText = "0/" + yogaPlanData.getmSessionCount() + mActivity.getResources()
                                    .getString(R.string.signin_day);
                        } else if (daySessionCountList != null && daySessionCountList.length > 0 &&
                                currentIndex - 1 < daySessionCountList.length && currentIndex - 1 >= 0) {
                            // currentIndex is 1-based, hence index currentIndex - 1; with the list
                            // 2,3,1 and currentIndex 2 the day total read is 3.
                            String daySum = daySessionCountList[currentIndex - 1];
                            if (!TextUtils.isEmpty(daySum)) {
                                // Each non-empty entry must be a plain decimal integer for
                                // Integer.parseInt.
                                int sum = Integer.parseInt(daySum);
                                // Fewer finished sub-sessions than the day total means today is
                                // not done, so the previous day is shown: total 3, sub-session 1,
                                // day 2 gives 1/N.
                                if (crrentSessionIndex < sum) {
                                    progress = currentIndex - 1;
                                    planText = currentIndex - 1 + "/" + yogaPlanData.getmSessionCount() +
                                            mActivity.getResources().getString(R.string.signin_day);
                                } else if (crrentSessionIndex == sum) {
                                    // All sub-sessions done counts the current day: sub-session 3
                                    // of 3 on day 2 gives 2/N. A sub-session index above the total
                                    // matches neither branch, leaving progress 0 and empty text.
                                    progress = currentIndex;
                                    planText = currentIndex + "/" + yogaPlanData.getmSessionCount() +
                                            mActivity.getResources().getString(R.string.signin_day);
                                }
                            } else {// 防止后台给空的天数
                                // An empty day entry hides the overlay, yet the progress bar and
                                // text below are still set, to 0 and an empty string.
                                viewHolderPlan.mRlPlanEnrolled.setVisibility(View.INVISIBLE);
                            }
                        } else {// 异常情况处理，例如后台少给配置
                            // Reached when currentIndex is outside the list, for example 0 with a
                            // non-zero sub-session index, or larger than the number of entries.
                            viewHolderPlan.mRlPlanEnrolled.setVisibility(View.INVISIBLE);
                        }
                        // Scaled like the lower levels: day 2 of 10 sessions gives 2*100/10 = 20,
                        // with integer division rounding down.
                        viewHolderPlan.mPbPlanEnrolled.setProgress(progress * 100 / yogaPlanData.getmSessionCount());
                        viewHolderPlan.mTvPlanEnrolled.setText(planText);
                    }
                } else {
                    // 没有加入时隐藏
                    viewHolderPlan.mRlPlanEnrolled.setVisibility(View.INVISIBLE);
                }
            }
            // 02 VIP icon 显示
            if (viewHolderPlan.mIvPlanNewProductVip != null) {
                // Levels 0 and 1 hide the badge, 2 and 3 show the normal VIP drawable, 4 and 5 the
                // upgrade drawable, anything else hides it. INVISIBLE keeps the badge's space in
                // the plan layout, unlike GONE in the session card.
                switch (yogaPlanData.getmMemberLevel()) {
                    case 0:
                    case 1:
                        viewHolderPlan.mIvPlanNewProductVip.setVisibility(View.INVISIBLE);
                        break;
                    case 2:
                    case 3:// 普通VIP
                        viewHolderPlan.mIvPlanNewProductVip.setVisibility(View.VISIBLE);
                        viewHolderPlan.mIvPlanNewProductVip.setImageResource(R.drawable.cn_session_normal_vip);
                        break;
                    case 4:
                    case 5:// 升级vip
                        viewHolderPlan.mIvPlanNewProductVip.setVisibility(View.VISIBLE);
                        viewHolderPlan.mIvPlanNewProductVip.setImageResource(R.drawable.cn_session_upgrade_vip);
                        break;
                    default:
                        viewHolderPlan.mIvPlanNewProductVip.setVisibility(View.INVISIBLE);
                        break;
                }
            }

            // Tags are matched with String.contains, a substring test, so a tags value such as 1,3
            // matches 3.
            String planTags = yogaPlanData.getTags();
            // userType is read once per bind and compared against the plan's level range below.
            int userType = MemberManager.getInstance().getUserType();
            // 03 小节测
            if (viewHolderPlan.mIvPlanNewProductXm != null) {
                if (!CommonUtil.isEmpty(planTags) && planTags.contains("3")) {
                    // Guests see the Xm badge whenever the tag is present, whatever the plan's
                    // levels.
                    if (!MemberManager.getInstance().isLogin()) {// 未登录时显示小节测
                        viewHolderPlan.mIvPlanNewProductXm.setVisibility(View.VISIBLE);
                    } else if (userType >= yogaPlanData.getmMemberLevelLow() && userType < yogaPlanData
                            .getmMemberLevel()) {// 用户等级介于最低等级与所需会员等级之间时显示
                        // Logged-in users see it when low <= userType < level; with low 2 and
                        // level 4, user types 2 and 3 show it and 4 hides it.
                        viewHolderPlan.mIvPlanNewProductXm.setVisibility(View.VISIBLE);
                    } else {// 图片不显示
                        viewHolderPlan.mIvPlanNewProductXm.setVisibility(View.INVISIBLE);
                    }
                } else {
                    viewHolderPlan.mIvPlanNewProductXm.setVisibility(View.INVISIBLE);
                }
            }

            // All six views must be present before any of them is changed.
            if (viewHolderPlan.mIvPlanNewProductTag != null && viewHolderPlan.mTvPlanTitle != null
                    && viewHolderPlan.mTvPlanCount != null
                    && viewHolderPlan.mTvPlanCalories != null && viewHolderPlan.mTvPlanPractiseCount != null &&
                    viewHolderPlan.mRlPlanPartnerStatus != null) {
                // seriesType 2 hides the NEW tag, title, day count, calories, practice count and
                // partner status; every other series type shows and fills them.
                if (yogaPlanData.getmSeriesType() != 2) {
                    // 04 NEW标签
                    if (!CommonUtil.isEmpty(planTags) && planTags.contains("2")) {
                        viewHolderPlan.mIvPlanNewProductTag.setVisibility(View.VISIBLE);
                    } else {
                        viewHolderPlan.mIvPlanNewProductTag.setVisibility(View.INVISIBLE);
                    }
                    // 05 计划名称
                    viewHolderPlan.mTvPlanTitle.setVisibility(View.VISIBLE);
                    viewHolderPlan.mTvPlanTitle.setText(yogaPlanData.getTitle());
                    // 06 10天，提升你的睡眠质量
                    viewHolderPlan.mTvPlanCount.setVisibility(View.VISIBLE);
                    // The day count reuses the signin_day suffix, the same one used by the
                    // progress text.
                    viewHolderPlan.mTvPlanCount.setText(yogaPlanData.getmSessionCount() + mActivity.getResources()
                            .getString(R.string.signin_day));
                    // 冥想计划时隐藏卡路里
                    if (yogaPlanData.getmContentType() == 1) {
                        // Only contentType 2 hides calories; 1 and unknown values show them. The
                        // calorie text is set below even when it is hidden.
                        viewHolderPlan.mTvPlanCalories.setVisibility(View.VISIBLE);
                    } else if (yogaPlanData.getmContentType() == 2) {
                        viewHolderPlan.mTvPlanCalories.setVisibility(View.INVISIBLE);
                    } else {
                        viewHolderPlan.mTvPlanCalories.setVisibility(View.VISIBLE);
                    }
                    // 07 385大卡
                    viewHolderPlan.mTvPlanCalories.setText(yogaPlanData.getmCalorie() + mActivity.getResources()
                            .getString(R.string.cn_session_detail_calorie));
                    // 08 116人练习
                    viewHolderPlan.mTvPlanPractiseCount.setVisibility(View.VISIBLE);
                    // getDownloads supplies the number shown with the exercise_persons_item
                    // suffix.
                    viewHolderPlan.mTvPlanPractiseCount.setText(yogaPlanData.getDownloads() + mActivity.getResources()
                            .getString(R.string.exercise_persons_item));
                    // 09 小伙伴状态
                    if (yogaPlanData.getmActivityStatusId() == 2) {
                        // Partner status shows only for activity status id 2.
                        viewHolderPlan.mRlPlanPartnerStatus.setVisibility(View.VISIBLE);
                    } else {
                        viewHolderPlan.mRlPlanPartnerStatus.setVisibility(View.INVISIBLE);
                    }
                } else {
                    viewHolderPlan.mIvPlanNewProductTag.setVisibility(View.INVISIBLE);
                    viewHolderPlan.mTvPlanTitle.setVisibility(View.INVISIBLE);
                    viewHolderPlan.mTvPlanCount.setVisibility(View.INVISIBLE);
                    viewHolderPlan.mTvPlanCalories.setVisibility(View.INVISIBLE);
                    viewHolderPlan.mTvPlanPractiseCount.setVisibility(View.INVISIBLE);
                    viewHolderPlan.mRlPlanPartnerStatus.setVisibility(View.INVISIBLE);
                }
            }

            // 10 下载中
            if (viewHolderPlan.mIvPlanDownloading != null) {
                // The download database is queried by package name on each bind, so the icon
                // reflects the state at bind time and changes only when the row is bound again.
                if (BasicDownload.getSqlite(mActivity).getIsPlanDownloading(yogaPlanData
                        .getPackageName())) {
                    viewHolderPlan.mIvPlanDownloading.setVisibility(View.VISIBLE);
                } else {
                    viewHolderPlan.mIvPlanDownloading.setVisibility(View.GONE);
                }
            }
            // 11 冥想的计划角标
            if (viewHolderPlan.mIvPlanMeditation != null) {
                // Only contentType 2 shows this mark, the same value that hides the calories
                // above.
                if (yogaPlanData.getmContentType() == 1) {
                    viewHolderPlan.mIvPlanMeditation.setVisibility(View.GONE);
                } else if (yogaPlanData.getmContentType() == 2) {
                    viewHolderPlan.mIvPlanMeditation.setVisibility(View.VISIBLE);
                } else {
                    viewHolderPlan.mIvPlanMeditation.setVisibility(View.GONE);
                }
            }

            // 12 计划课程item点击事件
            RxView.clicks(convertView).throttleFirst(1, TimeUnit.SECONDS).subscribe(new RxView.Consumer<View>() {
                @Override
                public void accept(View view) throws Exception {
                    // The handler reads status and level at click time from the captured plan
                    // object, not the values seen when the row was bound.
                    if (mActivity != null && yogaPlanData != null) {
                        if (yogaPlanData.getStatus() == 1 || yogaPlanData.getStatus() == 5) {
                            // Event 105 records plan_state as enrolled for status 1 or 5 and
                            // unenrolled for any other status.
                            Stat.statMap(Yoga.getInstance(), "105", "plan_state", "enrolled");
                        } else {
                            Stat.statMap(Yoga.getInstance(), "105", "plan_state", "unenrolled");
                        }
                        // Any level above 1 is reported as vip, levels 0 and 1 as free.
                        if (yogaPlanData.getmMemberLevel() > 1) {
                            Stat.statMap(Yoga.getInstance(), "105", "plan_class", "vip");
                        } else {
                            Stat.statMap(Yoga.getInstance(), "105", "plan_class", "free");
                        }
                        // The program id is turned into a string by concatenation and passed with
                        // the series type.
                        Dispatch.enterPlanDetail(mActivity, "" + yogaPlanData.getProgramId(), yogaPlanData
                                .getmSeriesType(), 0, false);
                    }
                }
            });
        }
    }

    /**
     * Binds a session card: cover, VIP and Xm badges, NEW tag, title, play description, practice
     * count, download icon and a throttled row click that opens the session detail.
     */
    private void inflateSession(View convertView, Object object, ViewHolderSession viewHolderSession) {
        if (mActivity != null && convertView != null && object != null && object instanceof Session &&
                viewHolderSession != null) {
            final Session session = (Session) object;
            if (session != null) {
                // 01 课程封面
                if (viewHolderSession.mSdvSessionCover != null) {
                    // Fixed cover ratio 268/201, about 1.33, with no tablet override, unlike plan
                    // covers.
                    viewHolderSession.mSdvSessionCover.setAspectRatio(268 / 201f);
                    viewHolderSession.mSdvSessionCover.setController(FrescoUtil.getInstance().getDeafultDraweeController
                            (viewHolderSession.mSdvSessionCover, session.logo));
                }
                // 02 VIP icon
                if (viewHolderSession.mIvSessionNewProductVip != null) {
                    // 会员升级课程需显示会员标记
                    switch (session.mMemberLevel) {
                        // Same level-to-badge mapping as plans, but hidden badges use GONE so they
                        // take no space in the session layout.
                        case 0:
                        case 1:
                            viewHolderSession.mIvSessionNewProductVip.setVisibility(View.GONE);
                            break;
                        case 2:
                        case 3:// 普通VIP
                            viewHolderSession.mIvSessionNewProductVip.setVisibility(View.VISIBLE);
                            viewHolderSession.mIvSessionNewProductVip.setImageResource(R.drawable.cn_session_normal_vip);
                            break;
                        case 4:
                        case 5:// 升级vip
                            viewHolderSession.mIvSessionNewProductVip.setVisibility(View.VISIBLE);
                            viewHolderSession.mIvSessionNewProductVip.setImageResource(R.drawable.cn_session_upgrade_vip);
                            break;
                        default:
                            viewHolderSession.mIvSessionNewProductVip.setVisibility(View.GONE);
                            break;
                    }
                }

                String sessionTags = session.getTags();
                int userType = MemberManager.getInstance().getUserType();
                // 03 小节测
                if (viewHolderSession.mIvSessionNewProductXm != null) {
                    // Same Xm rule as plans: tag 3 present and either a guest or a user with low
                    // <= userType < mMemberLevel.
                    if (!CommonUtil.isEmpty(sessionTags) && sessionTags.contains("3")) {
                        if (!MemberManager.getInstance().isLogin()) {// 未登录时显示小节测
                            viewHolderSession.mIvSessionNewProductXm.setVisibility(View.VISIBLE);
                        } else if (userType >= session.mMemberLevelLow && userType < session.mMemberLevel) {// 用户等级介于最低等级与所需会员等级之间时显示
                            viewHolderSession.mIvSessionNewProductXm.setVisibility(View.VISIBLE);
                        } else {
                            viewHolderSession.mIvSessionNewProductXm.setVisibility(View.GONE);
                        }
                    } else {
                        viewHolderSession.mIvSessionNewProductXm.setVisibility(View.GONE);
                    }
                }

                // 04 NEW标签
                if (viewHolderSession.mIvSessionNewProductTag != null) {
                    // Tag 2 shows NEW for every session; there is no series-type condition here,
                    // unlike plans.
                    if (!CommonUtil.isEmpty(sessionTags) && sessionTags.contains("2")) {
                        viewHolderSession.mIvSessionNewProductTag.setVisibility(View.VISIBLE);
                    } else {
                        viewHolderSession.mIvSessionNewProductTag.setVisibility(View.GONE);
                    }
                }
                // 05 课程名称
                if (viewHolderSession.mTvSessionDesc != null) {
                    viewHolderSession.mTvSessionDesc.setText(session.title);
                }
                // 06 25分钟/中级
                if (viewHolderSession.mTvSessionDuration != null) {
                    // Every comma becomes a slash, so a description such as 25 min,Beginner is
                    // shown as 25 min/Beginner.
                    String desc = session.getSessionPlayDesc();
                    if (!CommonUtil.isEmpty(desc) && desc.contains(","))
                        desc = desc.replace(",", "/");
                    viewHolderSession.mTvSessionDuration.setText(desc);
                }
                // 07 1040343人已练习
                if (viewHolderSession.mTvSessionCompletedCount != null) {
                    // practice_times is passed as a string argument, so
                    // completed_session_count_text must take it with %s.
                    String str = String.format(mActivity.getString(R.string.completed_session_count_text), "" +
                            session.practice_times);
                    if (!TextUtils.isEmpty(str))
                        viewHolderSession.mTvSessionCompletedCount.setText(str);
                }
                // 08 下载的icon
                if (viewHolderSession.mIvSessionDownloadStatus != null) {
                    // The downloading check wins over the stored state; it opens the database with
                    // the application instance, while plans use the activity.
                    if (BasicDownload.getSqlite(Yoga.getInstance()).getIsSessionDownloading(session.session_package)) {
                        viewHolderSession.mIvSessionDownloadStatus.setVisibility(View.VISIBLE);
                        viewHolderSession.mIvSessionDownloadStatus.setImageResource(R.drawable
                                .img_session_downloading);
                    } else {
                        // Otherwise SessionStateController gives the state from id, package and
                        // target version: 11 shows the downloaded image, while 2 and every other
                        // value hide the icon.
                        int downloadStatus = SessionStateController.getSessionState(session.sessionId,
                                session.session_package, session.targetversion);
                        if (downloadStatus == 11) {
                            viewHolderSession.mIvSessionDownloadStatus.setVisibility(View.VISIBLE);
                            viewHolderSession.mIvSessionDownloadStatus.setImageResource(R.drawable
                                    .img_session_downloaded);
                        } else if (downloadStatus == 2) {
                            viewHolderSession.mIvSessionDownloadStatus.setVisibility(View.GONE);
                        } else {
                            viewHolderSession.mIvSessionDownloadStatus.setVisibility(View.GONE);
                        }
                    }
                }
                // item点击事件
                RxView.clicks(convertView).throttleFirst(1, TimeUnit.SECONDS).subscribe(new RxView.Consumer<View>() {
                    @Override
                    public void accept(View view) throws Exception {
                        if (mActivity != null && session != null) {
                            // The statistics use the session's own status field, with 11 or 2
                            // counted as downloaded, not the state computed when the row was
                            // bound.
                            if (session.status == 11 || session.status == 2) {
                                Stat.statMap(Yoga.getInstance(), "106", "clickwhichclass", "downloaded");
                            } else {
                                Stat.statMap(Yoga.getInstance(), "106", "clickwhichclass", "download");
                            }
                            // Level above 1 is reported as vip under the same plan_class key used
                            // for plans, but with event id 106.
                            if (session.mMemberLevel > 1) {
                                Stat.statMap(Yoga.getInstance(), "106", "plan_class", "vip");
                            } else {
                                Stat.statMap(Yoga.getInstance(), "106", "plan_class", "free");
                            }
                            // Opens the session detail with the id as a string and the session's
                            // targetversion.
                            Dispatch.enterSessionDetail(mActivity, "" + session.sessionId, session.targetversion, 0,
                                    false);
                        }
                    }
                });
            }
        }
    }

    /**
     * Swaps in the new list reference without copying it; later challenge removals act on this new
     * list.
     */
    public void updateAdapter(ArrayList<Object> dataList) {
        mDataList = dataList;
        notifyDataSetChanged();
    }
}
