/*
 * Builds one row of a pad-sized list that shows either a single plan card or up to three session
 * cards side by side. onCreateView inflates the row layout. If a plan was given, it binds the plan
 * through initPlanView and hides the session strip; otherwise it hides the plan card and binds the
 * left, middle and right cells through three initializers that share the same badge, duration,
 * state-text and download-icon logic. The constructor flags choose between joined-state and
 * download-state labels, hide the divider after the last plan, and turn plan enrolment progress
 * and partner status on or off. Membership comes from the MemberManager singleton and download
 * state from the BasicDownload database, both read at bind time. Each card's click opens the
 * matching detail screen through Dispatch and then reports the item to callParent.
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
 * A BaseItem whose data is fixed in fields by the constructor; every onCreateView call rebuilds
 * the views from those fields, so showing different data means creating a new item.
 */
public class SessionAndPlanPadItem extends BaseItem {

    private static final String TAG = "CustomSessionPadItem";
    /**
     * true 显示已参加状态，false 显示下载状态
     */
    private boolean mIsJoinOrDownload = true;

    /**
     * 最后一个计划项时隐藏分隔线
     */
    private boolean mIsLastPlanItem = false;

    /**
     * When non-null the row is in plan mode and onCreateView ignores the three sessions.
     */
    private YogaPlanData mYogaPlanData;

    /**
     * Session cells are filled left to right; a null cell is made INVISIBLE so the others keep
     * their place in the row.
     */
    private Session mLeftSession;

    private Session mMidSession;

    private Session mRightSession;

    /**
     * 显示已报名，与合作的状态
     */
    private boolean mIsShowEnrolledAndPartner = true;

    /**
     * Any data argument may be null; the plan takes priority, so pass a null plan to get the
     * session strip. isLastPlanItem only matters in plan mode, and isShowEnrolledAndPartner only
     * affects the plan card.
     */
    public SessionAndPlanPadItem(YogaPlanData yogaPlanData, Session leftSession, Session midSession, Session rightSession, boolean isJoinOrDownload, boolean isLastPlanItem, boolean isShowEnrolledAndPartner) {
        mYogaPlanData = yogaPlanData;
        mLeftSession = leftSession;
        mMidSession = midSession;
        mRightSession = rightSession;
        mIsJoinOrDownload = isJoinOrDownload;
        mIsLastPlanItem = isLastPlanItem;
        mIsShowEnrolledAndPartner = isShowEnrolledAndPartner;
    }

    /**
     * Field initializers run before the constructor body, so this is set on every instance even
     * though it is declared after the constructor; the init methods still return early if it is
     * null.
     */
    private MemberManager mMemberManager = MemberManager.getInstance();

    @Override
    public View onCreateView(View convertView, LayoutInflater inflater) {
        // A new view is inflated on every call and convertView is not reused; inflating with a
        // null parent means the root's layout_* attributes from the XML are not applied.
        View view = inflater.inflate(R.layout.cn_session_and_plan_pad_item_layout, null);
        // Without an activity the layout is returned with its XML default visibilities and nothing
        // bound, since binding reads resources and the click handlers open screens from the
        // activity.
        if (getActivity() != null) {
            View RL_plan = view.findViewById(R.id.rl_plan);
            View LL_session = view.findViewById(R.id.ll_session);
            View view_lv_divider = view.findViewById(R.id.view_lv_divider);
            View left_session = view.findViewById(R.id.left_session);
            View mid_session = view.findViewById(R.id.mid_session);
            View right_session = view.findViewById(R.id.right_session);

            // Plan mode: the session strip is removed with GONE, and the divider is shown unless
            // this is the last plan item.
            if (mYogaPlanData != null && RL_plan != null) {
                RL_plan.setVisibility(View.VISIBLE);
                LL_session.setVisibility(View.GONE);
                view_lv_divider.setVisibility(View.VISIBLE);
                if (mIsLastPlanItem) {
                    view_lv_divider.setVisibility(View.GONE);
                }
                initPlanView(RL_plan, mYogaPlanData);
            } else {
                // Session mode always shows the divider; each cell initializer decides its own
                // visibility from its session.
                RL_plan.setVisibility(View.GONE);
                LL_session.setVisibility(View.VISIBLE);
                view_lv_divider.setVisibility(View.VISIBLE);
                initLeftSessionView(left_session, mLeftSession);
                initMidSessionView(mid_session, mMidSession);
                initRightSessionView(right_session, mRightSession);
            }
        }

        return view;
    }

    /**
     * The parameter has the same name as the field and hides it, so everything below, including
     * the click listener, uses the argument; onCreateView passes the field.
     */
    private void initPlanView(View convertView, final YogaPlanData mYogaPlanData) {
        if (mYogaPlanData == null) {
            convertView.setVisibility(View.INVISIBLE);
        } else {
            // Returning here leaves the card in the layout's visibility with no child bound.
            if(mMemberManager == null || getActivity() == null){
                return;
            }
            convertView.setVisibility(View.VISIBLE);
            SimpleDraweeView sdv_plan_cover = (SimpleDraweeView) convertView.findViewById(R.id.sdv_plan_cover);
            ImageView iv_plan_new_product_vip = (ImageView) convertView.findViewById(R.id.iv_plan_new_product_vip);
            ImageView iv_plan_new_product_xm = (ImageView) convertView.findViewById(R.id.iv_plan_new_product_xm);
            ImageView iv_plan_new_product_tag = (ImageView) convertView.findViewById(R.id.iv_plan_new_product_tag);
            TextView tv_plan_title = (TextView) convertView.findViewById(R.id.tv_plan_title);
            TextView tv_plan_count = (TextView) convertView.findViewById(R.id.tv_plan_count);
            TextView tv_plan_calories = (TextView) convertView.findViewById(R.id.tv_plan_calories);
            TextView tv_plan_practise_count = (TextView) convertView.findViewById(R.id.tv_plan_practise_count);
            RelativeLayout rl_plan_enrolled = (RelativeLayout) convertView.findViewById(R.id.rl_plan_enrolled);
            ProgressBar pb_plan_enrolled = (ProgressBar) convertView.findViewById(R.id.pb_plan_enrolled);
            TextView tv_plan_enrolled = (TextView) convertView.findViewById(R.id.tv_plan_enrolled);
            RelativeLayout rl_plan_partner_status = (RelativeLayout) convertView.findViewById(R.id.rl_plan_partner_status);

            ImageView iv_plan_downloading = (ImageView) convertView.findViewById(R.id.iv_plan_downloading);

            ImageView iv_plan_meditation = (ImageView) convertView.findViewById(R.id.iv_plan_meditation);

            /**
             * 封面的默认宽高比
             */
            float aspectRatio = 1.7772512f;

            // The phone ratio is applied first and replaced by the wider one when the isSw600
            // boolean resource is true, so the cover height follows from its width on either
            // layout.
            sdv_plan_cover.setAspectRatio(aspectRatio);
            if (getActivity().getResources().getBoolean(R.bool.isSw600)) {
                aspectRatio = 2.9538462f;
                sdv_plan_cover.setAspectRatio(aspectRatio);
            }
            sdv_plan_cover.setController(FrescoUtil.getInstance().getDeafultDraweeController(sdv_plan_cover, mYogaPlanData.getLogo_cover()));
            // Enrolment progress is shown only when the row allows it and the plan status is 1 or
            // 5; every other case makes the group INVISIBLE so the card keeps its height.
            if (mIsShowEnrolledAndPartner) {
                if (mYogaPlanData.getStatus() == 1 || mYogaPlanData.getStatus() == 5) {
                    rl_plan_enrolled.setVisibility(View.VISIBLE);
                    // Below level 4 the bar is the current index over the session count, e.g.
                    // index 3 of 10 gives 3*100/10 = 30 and the text "3/10" plus the day suffix.
                    // Levels above 5 match neither branch, so the group is shown with whatever bar
                    // and text the layout had. Both branches use getmSessionCount() as a divisor,
                    // so it must be non-zero here.
                    if (mYogaPlanData.getmMemberLevel() < 4) {
                        pb_plan_enrolled.setProgress(mYogaPlanData.getCrrentIndex() * 100 / mYogaPlanData.getmSessionCount());
                        tv_plan_enrolled.setText(mYogaPlanData.getCrrentIndex() + "/" + mYogaPlanData.getmSessionCount() + getActivity().getResources().getString(R.string.signin_day));
                    } else if (mYogaPlanData.getmMemberLevel() == 4 || mYogaPlanData.getmMemberLevel() == 5) {
                        int progress = 0;
                        String text = "";
                        // The day list is split on commas; element current_day - 1 is the one
                        // compared with the sub-session index.
                        String[] mDaySessionCountArray = mYogaPlanData.getmDaySessionCountList().split(",");
                        // current_day is used as 1-based: day 1 reads element 0, and day 0 is only
                        // valid together with sub-index 0.
                        int current_day = mYogaPlanData.getCrrentIndex();
                        int mSubSessionIndex = mYogaPlanData.getmSubSessionIndex();
                        // Nothing started yet: the bar is at 0 and the text reads "0/N" with the
                        // day suffix.
                        if(current_day == 0 && mSubSessionIndex == 0){
                            progress = 0;
                            text = 0 + "/" + mYogaPlanData.getmSessionCount() + getActivity().getResources().getString(R.string.signin_day);
                        }else if(mDaySessionCountArray != null && mDaySessionCountArray.length > 0 && current_day - 1 < mDaySessionCountArray.length && current_day - 1 >= 0){
                            String mDaySum = mDaySessionCountArray[current_day - 1];
                            if(!TextUtils.isEmpty(mDaySum)){
                                // The element must parse as an int; for the list "2,3,1" and
                                // current day 2 the value read is "3".
                                int mDaySumInt = Integer.parseInt(mDaySum);
                                // A sub-index below the day's count counts only the days before
                                // it: day 2, sub-index 1, count 3 gives progress 1. A sub-index
                                // equal to the count includes the current day, giving 2. A larger
                                // sub-index matches neither branch and leaves progress 0 with
                                // empty text.
                                if(mSubSessionIndex < mDaySumInt){
                                    progress = current_day - 1;
                                    text = (current_day - 1) + "/" + mYogaPlanData.getmSessionCount() + getActivity().getResources().getString(R.string.signin_day);
                                }else if(mSubSessionIndex == mDaySumInt){
                                    progress = current_day;
                                    text = current_day + "/" + mYogaPlanData.getmSessionCount() + getActivity().getResources().getString(R.string.signin_day);
                                }
                            }else{
                                // An empty element hides the group, but the bar and text are still
                                // set below, with progress 0 and empty text.
                                rl_plan_enrolled.setVisibility(View.INVISIBLE);
                            }
                        }else{
                            rl_plan_enrolled.setVisibility(View.INVISIBLE);
                        }
                        // Runs on every path through the level 4 and 5 branch, including those
                        // that hid the group; e.g. progress 2 of 3 sessions gives 2*100/3 = 66
                        // after integer division.
                        pb_plan_enrolled.setProgress(progress * 100 / mYogaPlanData.getmSessionCount());
                        tv_plan_enrolled.setText(text);
                    }
                } else {
                    rl_plan_enrolled.setVisibility(View.INVISIBLE);
                }
            } else {
                rl_plan_enrolled.setVisibility(View.INVISIBLE);
            }

            // Tags are matched by substring below, so "3" is found in "13" as well as in "3,5".
            String tags = mYogaPlanData.getTags();
            int currentUserType = mMemberManager.getUserType();
            // VIP badge by required level: 0 and 1 show none, 2 and 3 the normal badge, 4 and 5
            // the upgrade badge, and anything else none. The plan card uses INVISIBLE here, where
            // the session cells use GONE.
            switch (mYogaPlanData.getmMemberLevel()) {
                case 0:
                case 1:
                    iv_plan_new_product_vip.setVisibility(View.INVISIBLE);
                    break;
                case 2:
                case 3:
                    iv_plan_new_product_vip.setVisibility(View.VISIBLE);
                    iv_plan_new_product_vip.setImageResource(R.drawable.cn_session_normal_vip);
                    break;
                case 4:
                case 5:
                    iv_plan_new_product_vip.setVisibility(View.VISIBLE);
                    iv_plan_new_product_vip.setImageResource(R.drawable.cn_session_upgrade_vip);
                    break;
                default:
                    iv_plan_new_product_vip.setVisibility(View.INVISIBLE);
                    break;
            }
            // The xm badge needs tag 3. It then shows to anyone logged out, and to a logged-in
            // user whose type lies in [low, level); e.g. with low 2 and level 4 it shows for types
            // 2 and 3 but not for 4.
            if (CommonUtil.isEmpty(tags) || !tags.contains("3")) {
                iv_plan_new_product_xm.setVisibility(View.INVISIBLE);
            } else {
                if (!mMemberManager.isLogin()) {
                    iv_plan_new_product_xm.setVisibility(View.VISIBLE);
                } else if (currentUserType >= mYogaPlanData.getmMemberLevelLow() && currentUserType < mYogaPlanData.getmMemberLevel()) {
                    iv_plan_new_product_xm.setVisibility(View.VISIBLE);
                } else {
                    iv_plan_new_product_xm.setVisibility(View.INVISIBLE);
                }
            }
            // Series type 2 gets a cover-only card, with the new tag, all texts and the partner
            // status made INVISIBLE in the else branch. Every other series shows title, day count,
            // calories and practice count.
            if (mYogaPlanData.getmSeriesType() != 2) {
                if (CommonUtil.isEmpty(tags) || !tags.contains("2")) {
                    iv_plan_new_product_tag.setVisibility(View.INVISIBLE);
                } else {
                    iv_plan_new_product_tag.setVisibility(View.VISIBLE);
                }
                tv_plan_title.setVisibility(View.VISIBLE);
                tv_plan_title.setText(mYogaPlanData.getTitle());
                tv_plan_count.setVisibility(View.VISIBLE);
                tv_plan_count.setText(mYogaPlanData.getmSessionCount() + getActivity().getResources().getString(R.string.signin_day));
                // Content type 2 hides the calories, and any other value shows them; the text is
                // set either way.
                if (mYogaPlanData.getmContentType() == 1) {
                    tv_plan_calories.setVisibility(View.VISIBLE);
                } else if (mYogaPlanData.getmContentType() == 2) {
                    tv_plan_calories.setVisibility(View.INVISIBLE);
                } else {
                    tv_plan_calories.setVisibility(View.VISIBLE);
                }
                tv_plan_calories.setText(mYogaPlanData.getmCalorie() + getActivity().getResources().getString(R.string.cn_session_detail_calorie));
                tv_plan_practise_count.setVisibility(View.VISIBLE);
                tv_plan_practise_count.setText(mYogaPlanData.getDownloads() + getActivity().getResources().getString(R.string.exercise_persons_item));
                // Partner status needs both the row flag and activity status id 2.
                if (mIsShowEnrolledAndPartner) {
                    if (mYogaPlanData.getmActivityStatusId() == 2) {
                        rl_plan_partner_status.setVisibility(View.VISIBLE);
                    } else {
                        rl_plan_partner_status.setVisibility(View.INVISIBLE);
                    }
                } else {
                    rl_plan_partner_status.setVisibility(View.INVISIBLE);
                }
            } else {
                iv_plan_new_product_tag.setVisibility(View.INVISIBLE);
                tv_plan_title.setVisibility(View.INVISIBLE);
                tv_plan_count.setVisibility(View.INVISIBLE);
                tv_plan_calories.setVisibility(View.INVISIBLE);
                tv_plan_practise_count.setVisibility(View.INVISIBLE);
                rl_plan_partner_status.setVisibility(View.INVISIBLE);
            }
            // The icon reflects the database state when the card is bound; nothing in this item
            // refreshes it afterwards.
            if (BasicDownload.getSqlite(Yoga.getInstance()).getIsPlanDownloading(mYogaPlanData.getPackageName())) {
                iv_plan_downloading.setVisibility(View.VISIBLE);
            } else {
                iv_plan_downloading.setVisibility(View.GONE);
            }
            // The meditation icon mirrors the calories rule and is visible only for content type
            // 2.
            if (mYogaPlanData.getmContentType() == 1) {
                iv_plan_meditation.setVisibility(View.GONE);
            } else if (mYogaPlanData.getmContentType() == 2) {
                iv_plan_meditation.setVisibility(View.VISIBLE);
            } else {
                iv_plan_meditation.setVisibility(View.GONE);
            }

            // The listener captures the final parameter, not the field, and checks the activity
            // again because it runs after binding.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mYogaPlanData == null || getActivity() == null) {
                        return;
                    }
                    // The flag passed to Dispatch is true only when the host activity is a
                    // MyCollectActivity.
                    boolean mIsHasRequestCode = false;
                    if (getActivity() instanceof MyCollectActivity) {
                        mIsHasRequestCode = true;
                    }
                    // The program id is passed as a string built by concatenation, and the fourth
                    // argument is always 0 here.
                    Dispatch.enterPlanDetail(getActivity(), mYogaPlanData.getProgramId() + "", mYogaPlanData.getmSeriesType(), 0, mIsHasRequestCode);
                    // After navigation the plan and the inherited mPosition are reported to the
                    // parent.
                    SessionAndPlanPadItem.this.callParent(mYogaPlanData, mPosition);
                }
            });
        }
    }

    /**
     * Binds one session cell. The middle and right initializers repeat this logic step for step
     * against their own view ids, so a change here usually needs the same change in both.
     */
    private void initLeftSessionView(View convertView, final Session session) {
        // INVISIBLE rather than GONE keeps an empty slot, so a row with one or two sessions lines
        // them up with full rows.
        if (session == null) {
            convertView.setVisibility(View.INVISIBLE);
        } else {
            // Returning early leaves the cell with the layout's visibility and its children
            // unbound.
            if(mMemberManager == null){
                return;
            }
            convertView.setVisibility(View.VISIBLE);
            SimpleDraweeView sdv_left_session_cover = (SimpleDraweeView) convertView.findViewById(R.id.sdv_left_session_cover);
            ImageView iv_left_session_new_product_xm = (ImageView) convertView.findViewById(R.id.iv_left_session_new_product_xm);
            ImageView iv_left_session_new_product_vip = (ImageView) convertView.findViewById(R.id.iv_left_session_new_product_vip);
            ImageView iv_left_session_new_product_tag = (ImageView) convertView.findViewById(R.id.iv_left_session_new_product_tag);
            TextView tv_left_session_duration = (TextView) convertView.findViewById(R.id.tv_left_session_duration);
            TextView tv_left_session_desc = (TextView) convertView.findViewById(R.id.tv_left_session_desc);
            TextView tv_left_session_state_text = (TextView) convertView.findViewById(R.id.tv_left_session_state_text);
            ImageView iv_left_session_downloading = (ImageView) convertView.findViewById(R.id.iv_left_session_downloading);
            /**
             * 封面的默认宽高比
             */
            float aspectRatio = 1.3306452f;
            // Session covers use one fixed ratio on every screen size, unlike the plan cover.
            sdv_left_session_cover.setAspectRatio(aspectRatio);
            sdv_left_session_cover.setController(FrescoUtil.getInstance().getDeafultDraweeController(sdv_left_session_cover, session.logo_cover));
            String tags = session.getTags();
            int currentUserType = mMemberManager.getUserType();

            // Same level-to-badge mapping as the plan card, but unmatched levels collapse the
            // badge with GONE.
            switch (session.member_level) {
                case 0:
                case 1:
                    iv_left_session_new_product_vip.setVisibility(View.GONE);
                    break;
                case 2:
                case 3:
                    iv_left_session_new_product_vip.setVisibility(View.VISIBLE);
                    iv_left_session_new_product_vip.setImageResource(R.drawable.cn_session_normal_vip);
                    break;
                case 4:
                case 5:
                    iv_left_session_new_product_vip.setVisibility(View.VISIBLE);
                    iv_left_session_new_product_vip.setImageResource(R.drawable.cn_session_upgrade_vip);
                    break;
                default:
                    iv_left_session_new_product_vip.setVisibility(View.GONE);
                    break;
            }
            // Tag 3 and the [member_level_low, member_level) user-type range decide the xm badge
            // exactly as for plans, and a logged-out user always sees it.
            if (CommonUtil.isEmpty(tags) || !tags.contains("3")) {
                iv_left_session_new_product_xm.setVisibility(View.GONE);
            } else {
                if (!mMemberManager.isLogin()) {
                    iv_left_session_new_product_xm.setVisibility(View.VISIBLE);
                } else if (currentUserType >= session.member_level_low && currentUserType < session.member_level) {
                    iv_left_session_new_product_xm.setVisibility(View.VISIBLE);
                } else {
                    iv_left_session_new_product_xm.setVisibility(View.GONE);
                }
            }
            // Tag 2 shows the new-product tag; like tag 3, this is a substring test.
            if (CommonUtil.isEmpty(tags) || !tags.contains("2")) {
                iv_left_session_new_product_tag.setVisibility(View.GONE);
            } else {
                iv_left_session_new_product_tag.setVisibility(View.VISIBLE);
            }
            tv_left_session_desc.setText(session.title);
            // Commas in the display duration become slashes, e.g. "10,20" shows as "10/20"; a null
            // or empty value is set unchanged.
            String sessionPlayDesc = session.getDisplayDuration();
            if (!CommonUtil.isEmpty(sessionPlayDesc) && sessionPlayDesc.contains(",")) {
                sessionPlayDesc = sessionPlayDesc.replace(",", "/");
            }
            tv_left_session_duration.setText(sessionPlayDesc);
            // Joined mode shows the join text only for status 1. Download mode asks
            // SessionStateController with id, package and vc: state 11 selects the downloaded
            // text, 2 the update text, and any other state hides the label.
            if (mIsJoinOrDownload) {
                if (session.status == 1) {
                    tv_left_session_state_text.setText(R.string.cn_session_list_join_text);
                    tv_left_session_state_text.setVisibility(View.VISIBLE);
                } else {
                    tv_left_session_state_text.setVisibility(View.GONE);
                }
            } else {
                // The download-state strings are read through getActivity(), so this branch relies
                // on the activity check made in onCreateView.
                int state = SessionStateController.getSessionState(session.sessionId, session.session_package, session.vc);
                if (state == 11) {
                    tv_left_session_state_text.setText(getActivity().getResources().getString(R.string.cn_session_downloaded_text));
                    tv_left_session_state_text.setVisibility(View.VISIBLE);
                } else if (state == 2) {
                    tv_left_session_state_text.setText(getActivity().getResources().getString(R.string.cn_session_update_text));
                    tv_left_session_state_text.setVisibility(View.VISIBLE);
                } else {
                    tv_left_session_state_text.setVisibility(View.GONE);
                }
            }

            // The downloading icon is looked up by session package at bind time.
            if (BasicDownload.getSqlite(Yoga.getInstance()).getIsSessionDownloading(session.session_package)) {
                iv_left_session_downloading.setVisibility(View.VISIBLE);
            } else {
                iv_left_session_downloading.setVisibility(View.GONE);
            }

            // A click opens session detail with the id as a string and the version code, then
            // reports the session to callParent with position 0 rather than the row position.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getActivity() == null) {
                        return;
                    }
                    // As for plans, the flag is true only when the host is a MyCollectActivity.
                    boolean mIsHasRequestCode = false;
                    if (getActivity() instanceof MyCollectActivity) {
                        mIsHasRequestCode = true;
                    }
                    Dispatch.enterSessionDetail(getActivity(), session.sessionId + "", session.vc, 0, mIsHasRequestCode);
                    SessionAndPlanPadItem.this.callParent(session, 0);
                }


            });

        }
    }

    /**
     * Middle cell: same binding as initLeftSessionView against the mid_* view ids.
     */
    private void initMidSessionView(View convertView, final Session session) {
        // A null middle session keeps its slot so the right cell stays in place.
        if (session == null) {
            convertView.setVisibility(View.INVISIBLE);
        } else {
            if(mMemberManager == null){
                return;
            }
            convertView.setVisibility(View.VISIBLE);
            SimpleDraweeView sdv_mid_session_cover = (SimpleDraweeView) convertView.findViewById(R.id.sdv_mid_session_cover);
            ImageView iv_mid_session_new_product_xm = (ImageView) convertView.findViewById(R.id.iv_mid_session_new_product_xm);
            ImageView iv_mid_session_new_product_vip = (ImageView) convertView.findViewById(R.id.iv_mid_session_new_product_vip);
            ImageView iv_mid_session_new_product_tag = (ImageView) convertView.findViewById(R.id.iv_mid_session_new_product_tag);
            TextView tv_mid_session_duration = (TextView) convertView.findViewById(R.id.tv_mid_session_duration);
            TextView tv_mid_session_desc = (TextView) convertView.findViewById(R.id.tv_mid_session_desc);
            TextView tv_mid_session_state_text = (TextView) convertView.findViewById(R.id.tv_mid_session_state_text);
            ImageView iv_mid_session_downloading = (ImageView) convertView.findViewById(R.id.iv_mid_session_downloading);
            /**
             * 封面的默认宽高比
             */
            float aspectRatio = 1.3306452f;
            // Same fixed ratio as the other session cells, so all three covers have equal heights
            // at equal widths.
            sdv_mid_session_cover.setAspectRatio(aspectRatio);
            sdv_mid_session_cover.setController(FrescoUtil.getInstance().getDeafultDraweeController(sdv_mid_session_cover, session.logo_cover));

            String tags = session.getTags();
            int currentUserType = mMemberManager.getUserType();
            // Levels 2 to 5 show a badge, picked as in the left cell; all others collapse it.
            switch (session.member_level) {
                case 0:
                case 1:
                    iv_mid_session_new_product_vip.setVisibility(View.GONE);
                    break;
                case 2:
                case 3:
                    iv_mid_session_new_product_vip.setVisibility(View.VISIBLE);
                    iv_mid_session_new_product_vip.setImageResource(R.drawable.cn_session_normal_vip);
                    break;
                case 4:
                case 5:
                    iv_mid_session_new_product_vip.setVisibility(View.VISIBLE);
                    iv_mid_session_new_product_vip.setImageResource(R.drawable.cn_session_upgrade_vip);
                    break;
                default:
                    iv_mid_session_new_product_vip.setVisibility(View.GONE);
                    break;
            }
            // Same xm rule as the left cell: tag 3, then logged out or user type in
            // [member_level_low, member_level).
            if (CommonUtil.isEmpty(tags) || !tags.contains("3")) {
                iv_mid_session_new_product_xm.setVisibility(View.GONE);
            } else {
                if (!mMemberManager.isLogin()) {
                    iv_mid_session_new_product_xm.setVisibility(View.VISIBLE);
                } else if (currentUserType >= session.member_level_low && currentUserType < session.member_level) {
                    iv_mid_session_new_product_xm.setVisibility(View.VISIBLE);
                } else {
                    iv_mid_session_new_product_xm.setVisibility(View.GONE);
                }
            }
            if (CommonUtil.isEmpty(tags) || !tags.contains("2")) {
                iv_mid_session_new_product_tag.setVisibility(View.GONE);
            } else {
                iv_mid_session_new_product_tag.setVisibility(View.VISIBLE);
            }
            tv_mid_session_desc.setText(session.title);
            // Comma-to-slash rewrite as in the left cell.
            String sessionPlayDesc = session.getDisplayDuration();
            if (!CommonUtil.isEmpty(sessionPlayDesc) && sessionPlayDesc.contains(",")) {
                sessionPlayDesc = sessionPlayDesc.replace(",", "/");
            }
            tv_mid_session_duration.setText(sessionPlayDesc);
            // Label rules match the left cell: status 1 in joined mode; state 11 or 2 in download
            // mode.
            if (mIsJoinOrDownload) {
                if (session.status == 1) {
                    tv_mid_session_state_text.setText(R.string.cn_session_list_join_text);
                    tv_mid_session_state_text.setVisibility(View.VISIBLE);
                } else {
                    tv_mid_session_state_text.setVisibility(View.GONE);
                }
            } else {
                int state = SessionStateController.getSessionState(session.sessionId, session.session_package, session.vc);
                if (state == 11) {
                    tv_mid_session_state_text.setText(getActivity().getResources().getString(R.string.cn_session_downloaded_text));
                    tv_mid_session_state_text.setVisibility(View.VISIBLE);
                } else if (state == 2) {
                    tv_mid_session_state_text.setText(getActivity().getResources().getString(R.string.cn_session_update_text));
                    tv_mid_session_state_text.setVisibility(View.VISIBLE);
                } else {
                    tv_mid_session_state_text.setVisibility(View.GONE);
                }
            }
            // Bind-time download lookup by package, as in the left cell.
            if (BasicDownload.getSqlite(Yoga.getInstance()).getIsSessionDownloading(session.session_package)) {
                iv_mid_session_downloading.setVisibility(View.VISIBLE);
            } else {
                iv_mid_session_downloading.setVisibility(View.GONE);
            }
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getActivity() == null) {
                        return;
                    }
                    boolean mIsHasRequestCode = false;
                    if (getActivity() instanceof MyCollectActivity) {
                        mIsHasRequestCode = true;
                    }
                    Dispatch.enterSessionDetail(getActivity(), session.sessionId + "", session.vc, 0, mIsHasRequestCode);
                    // The middle cell also reports position 0, so the parent distinguishes cells
                    // only by the Session object it receives.
                    SessionAndPlanPadItem.this.callParent(session, 0);
                }


            });

        }
    }

    /**
     * Right cell: same binding as the left and middle cells against the right_* view ids; it is
     * the last slot filled in session mode.
     */
    private void initRightSessionView(View convertView, final Session session) {
        // Rows with fewer than three sessions leave this slot INVISIBLE.
        if (session == null) {
            convertView.setVisibility(View.INVISIBLE);
        } else {
            if(mMemberManager == null){
                return;
            }
            convertView.setVisibility(View.VISIBLE);
            SimpleDraweeView sdv_right_session_cover = (SimpleDraweeView) convertView.findViewById(R.id.sdv_right_session_cover);
            ImageView iv_right_session_new_product_xm = (ImageView) convertView.findViewById(R.id.iv_right_session_new_product_xm);
            ImageView iv_right_session_new_product_vip = (ImageView) convertView.findViewById(R.id.iv_right_session_new_product_vip);
            ImageView iv_right_session_new_product_tag = (ImageView) convertView.findViewById(R.id.iv_right_session_new_product_tag);
            TextView tv_right_session_duration = (TextView) convertView.findViewById(R.id.tv_right_session_duration);
            TextView tv_right_session_desc = (TextView) convertView.findViewById(R.id.tv_right_session_desc);
            TextView tv_right_session_state_text = (TextView) convertView.findViewById(R.id.tv_right_session_state_text);
            ImageView iv_right_session_downloading = (ImageView) convertView.findViewById(R.id.iv_right_session_downloading);
            /**
             * 封面的默认宽高比
             */
            float aspectRatio = 1.3306452f;
            // Fixed session cover ratio, shared with the other two cells.
            sdv_right_session_cover.setAspectRatio(aspectRatio);
            sdv_right_session_cover.setController(FrescoUtil.getInstance().getDeafultDraweeController(sdv_right_session_cover, session.logo_cover));
            String tags = session.getTags();
            int currentUserType = mMemberManager.getUserType();
            // Badge levels and the GONE fallback match the other session cells.
            switch (session.member_level) {
                case 0:
                case 1:
                    iv_right_session_new_product_vip.setVisibility(View.GONE);
                    break;
                case 2:
                case 3:
                    iv_right_session_new_product_vip.setVisibility(View.VISIBLE);
                    iv_right_session_new_product_vip.setImageResource(R.drawable.cn_session_normal_vip);
                    break;
                case 4:
                case 5:
                    iv_right_session_new_product_vip.setVisibility(View.VISIBLE);
                    iv_right_session_new_product_vip.setImageResource(R.drawable.cn_session_upgrade_vip);
                    break;
                default:
                    iv_right_session_new_product_vip.setVisibility(View.GONE);
                    break;
            }
            // Same tag 3 and level-range rule for the xm badge as the other cells.
            if (CommonUtil.isEmpty(tags) || !tags.contains("3")) {
                iv_right_session_new_product_xm.setVisibility(View.GONE);
            } else {
                if (!mMemberManager.isLogin()) {
                    iv_right_session_new_product_xm.setVisibility(View.VISIBLE);
                } else if (currentUserType >= session.member_level_low && currentUserType < session.member_level) {
                    iv_right_session_new_product_xm.setVisibility(View.VISIBLE);
                } else {
                    iv_right_session_new_product_xm.setVisibility(View.GONE);
                }
            }
            if (CommonUtil.isEmpty(tags) || !tags.contains("2")) {
                iv_right_session_new_product_tag.setVisibility(View.GONE);
            } else {
                iv_right_session_new_product_tag.setVisibility(View.VISIBLE);
            }
            tv_right_session_desc.setText(session.title);
            String sessionPlayDesc = session.getDisplayDuration();
            // Comma-to-slash rewrite, as in the other cells.
            if (!CommonUtil.isEmpty(sessionPlayDesc) && sessionPlayDesc.contains(",")) {
                sessionPlayDesc = sessionPlayDesc.replace(",", "/");
            }
            tv_right_session_duration.setText(sessionPlayDesc);
            // Label logic matches the other cells; in download mode the strings come from
            // getActivity() resources.
            if (mIsJoinOrDownload) {
                if (session.status == 1) {
                    tv_right_session_state_text.setText(R.string.cn_session_list_join_text);
                    tv_right_session_state_text.setVisibility(View.VISIBLE);
                } else {
                    tv_right_session_state_text.setVisibility(View.GONE);
                }
            } else {
                int state = SessionStateController.getSessionState(session.sessionId, session.session_package, session.vc);
                if (state == 11) {
                    tv_right_session_state_text.setText(getActivity().getResources().getString(R.string.cn_session_downloaded_text));
                    tv_right_session_state_text.setVisibility(View.VISIBLE);
                } else if (state == 2) {
                    tv_right_session_state_text.setText(getActivity().getResources().getString(R.string.cn_session_update_text));
                    tv_right_session_state_text.setVisibility(View.VISIBLE);
                } else {
                    tv_right_session_state_text.setVisibility(View.GONE);

                }

            }
            // As elsewhere, the downloading icon reflects the database when the cell is built.
            if (BasicDownload.getSqlite(Yoga.getInstance()).getIsSessionDownloading(session.session_package)) {
                iv_right_session_downloading.setVisibility(View.VISIBLE);
            } else {
                iv_right_session_downloading.setVisibility(View.GONE);
            }

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getActivity() == null) {
                        return;
                    }
                    boolean mIsHasRequestCode = false;
                    if (getActivity() instanceof MyCollectActivity) {
                        mIsHasRequestCode = true;
                    }
                    // Opens session detail, then calls callParent with position 0, like the other
                    // two cells.
                    Dispatch.enterSessionDetail(getActivity(), session.sessionId + "", session.vc, 0, mIsHasRequestCode);
                    SessionAndPlanPadItem.this.callParent(session, 0);
                }


            });

        }
    }

}
