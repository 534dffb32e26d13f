/*
 * Renders one row of a two-column grid of sessions, with each half bound from its own Session.
 * initLeftSession and initRightSession do the same work and differ only in the view ids they look
 * up. Each half shows a cover, a VIP badge chosen by member_level, badges driven by tags, the
 * title, a duration string and a joined label. The shared mShowDelete flag switches both halves
 * between two modes. In selection mode a tap toggles Session.isChecked and reports the change to
 * the listener; in normal mode a tap opens the session detail through Dispatch and calls
 * callParent. Selection is stored on the Session objects themselves, so it survives view
 * recycling.
 */
package com.rendalor.cn.model.item;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.base.BaseItem;
import com.rendalor.cn.common.Dispatch;
import com.rendalor.cn.common.ViewHolder;
import com.rendalor.cn.components.fresco.FrescoUtil;
import com.rendalor.cn.inter.AndOrRemoveSessionListener;
import com.rendalor.cn.manager.MemberManager;
import com.rendalor.cn.model.bean.Session;
import com.rendalor.cn.utils.CommonUtil;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Describe 已加入/已下载 练习列表单 item
 */
public class JoinOrDownLoadSessionItem extends BaseItem {
    /**
     * Receives addSession/removeSession calls in selection mode. If it is null, taps in that mode
     * do nothing.
     */
    private AndOrRemoveSessionListener mAndOrRemoveSessionListener;
    /**
     * Either session may be null. A null half is made INVISIBLE, not GONE, so it still takes up
     * its space in the layout.
     */
    private Session mLeftSession;
    private Session mRightSession;
    /**
     * Set once at construction and applied to both halves.
     */
    private boolean mShowDelete = false;
    /**
     * Singleton that supplies login state and user type. If it is null, a non-null session's half
     * is neither shown nor bound.
     */
    private MemberManager mMemberManager = MemberManager.getInstance();
    public JoinOrDownLoadSessionItem(AndOrRemoveSessionListener mAndOrRemoveSessionListener, Session mLeftSession,Session mRightSession, boolean mShowDelete) {
        this.mAndOrRemoveSessionListener = mAndOrRemoveSessionListener;
        this.mLeftSession = mLeftSession;
        this.mRightSession = mRightSession;
        this.mShowDelete = mShowDelete;
    }

    @Override
    public View onCreateView(View convertView, LayoutInflater inflater) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.cn_session_downloaded_item_layout, null);
        }

        // Without an activity, binding is skipped and the recycled view keeps whatever it showed
        // before.
        if (getActivity() != null) {
            View mLeftSessionView = ViewHolder.get(convertView,R.id.left_session);
            View mRightSessionView = ViewHolder.get(convertView,R.id.right_session);

            initLeftSession(mLeftSessionView,mLeftSession);

            initRightSession(mRightSessionView,mRightSession);

        }

        return convertView;
    }

    /**
     * Binds the left half. Visibility is reset first, then the cover, badges, texts and click
     * behaviour are set. Every branch sets visibility explicitly because the view may be recycled
     * from another session.
     */
    private void initLeftSession(final View mSessionView, final Session mSession) {
        if(mSession == null) {
            mSessionView.setVisibility(View.INVISIBLE);
        } else if(mMemberManager != null){
            mSessionView.setVisibility(View.VISIBLE);

            final SimpleDraweeView mSdvLeftSessionCover = ViewHolder.get(mSessionView,R.id.sdv_left_session_cover);
            final ImageView mIvLeftSessionNewProductXm = ViewHolder.get(mSessionView,R.id.iv_left_session_new_product_xm);
            final ImageView mIvLeftSessionNewProductVip = ViewHolder.get(mSessionView,R.id.iv_left_session_new_product_vip);
            final ImageView mIvLeftSessionNewProductTag = ViewHolder.get(mSessionView,R.id.iv_left_session_new_product_tag);
            final TextView mTvLeftSessionDuration = ViewHolder.get(mSessionView,R.id.tv_left_session_duration);
            final TextView mTvLeftSessionDesc = ViewHolder.get(mSessionView,R.id.tv_left_session_desc);
            final TextView mTvLeftSessionStateText = ViewHolder.get(mSessionView,R.id.tv_left_session_state_text);
            final CheckBox mCbLeftSessionSelectPost = ViewHolder.get(mSessionView,R.id.cb_left_session_select_post);

            // Fixed cover aspect ratio, the same in both halves, so the two columns line up.
            mSdvLeftSessionCover.setAspectRatio(1.3306452F);
            mSdvLeftSessionCover.setController(FrescoUtil.getInstance().getDeafultDraweeController(mSdvLeftSessionCover,mSession.logo_cover));

            String mSessionTags = mSession.getTags();
            // Read once and compared against the session's member_level_low and member_level in
            // the badge check below.
            int mUserType = mMemberManager.getUserType();
            // Levels map in pairs. 0–1 and any value outside 0–5 hide the badge, 2–3 show
            // cn_session_normal_vip, and 4–5 show cn_session_upgrade_vip. For example,
            // member_level 4 shows the upgrade drawable.
            switch (mSession.member_level){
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

            // This badge needs tags containing "3". It then shows when the user is logged out, or
            // when the user type falls in the half-open range from member_level_low up to
            // member_level. With low 1 and level 3, user types 1 and 2 show it and 3 hides it.
            if(!CommonUtil.isEmpty(mSessionTags) && mSessionTags.contains("3")){
                if(!mMemberManager.isLogin()){
                    mIvLeftSessionNewProductXm.setVisibility(View.VISIBLE);
                }else if(mUserType >= mSession.member_level_low &&
                        mUserType < mSession.member_level){
                    mIvLeftSessionNewProductXm.setVisibility(View.VISIBLE);
                }else {
                    mIvLeftSessionNewProductXm.setVisibility(View.GONE);
                }
            }else {
                mIvLeftSessionNewProductXm.setVisibility(View.GONE);
            }

            // Depends only on tags containing "2", not on login state or user type.
            if(!CommonUtil.isEmpty(mSessionTags) && mSessionTags.contains("2")){
                mIvLeftSessionNewProductTag.setVisibility(View.VISIBLE);
            }else {
                mIvLeftSessionNewProductTag.setVisibility(View.GONE);
            }

            mTvLeftSessionDesc.setText(mSession.title);
            String mIntensityPlayDesc = mSession.getDisplayDuration();
            // Every comma in the duration text becomes a slash, so "20,30" is shown as "20/30".
            // Null or empty text is set unchanged.
            if(!CommonUtil.isEmpty(mIntensityPlayDesc) && mIntensityPlayDesc.contains(",")){
                mIntensityPlayDesc = mIntensityPlayDesc.replace(",", "/");
            }
            mTvLeftSessionDuration.setText(mIntensityPlayDesc);

            // Only status 1 shows the joined label. The text is set again here because the
            // recycled view may have had it hidden.
            if(mSession.status == 1){
                mTvLeftSessionStateText.setText(R.string.cn_session_list_join_text);
                mTvLeftSessionStateText.setVisibility(View.VISIBLE);
            }else {
                mTvLeftSessionStateText.setVisibility(View.GONE);
            }

            // Selection mode: the checkbox is visible and a tap on the whole half toggles this
            // session's selection.
            if(mShowDelete) {
                mCbLeftSessionSelectPost.setVisibility(View.VISIBLE);
                // Restores the checkbox from the Session's own flag, so a recycled view shows the
                // correct selection for this session.
                mCbLeftSessionSelectPost.setChecked(mSession.isChecked);
                mSessionView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(mAndOrRemoveSessionListener != null && mSession != null){
                            // The listener is called before the flag changes, so it sees the
                            // session with its previous isChecked value.
                            if(mSession.isChecked){
                                mAndOrRemoveSessionListener.removeSession(mSession);
                                mCbLeftSessionSelectPost.setChecked(false);
                                mSession.isChecked = false;
                            } else {
                                mAndOrRemoveSessionListener.addSession(mSession);
                                mCbLeftSessionSelectPost.setChecked(true);
                                mSession.isChecked = true;
                            }
                        }
                    }
                });
            } else {
                // Normal mode hides the checkbox and clears isChecked on the Session itself.
                // Rebinding after leaving selection mode therefore discards earlier selections.
                mCbLeftSessionSelectPost.setVisibility(View.GONE);
                mCbLeftSessionSelectPost.setClickable(false);
                mSession.isChecked = false;
                mCbLeftSessionSelectPost.setChecked(false);
                mSessionView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (getActivity() != null) {
                            // Opens the detail screen with the session id as a String, the
                            // session's vc, and the fixed arguments 0 and true.
                            Dispatch.enterSessionDetail(getActivity(),
                                    "" + mSession.sessionId, mSession.vc,
                                    0, true);
                            // Passes the session and the inherited mPosition up through callParent
                            // after navigation has started.
                            callParent(mSession, mPosition);
                        }
                    }
                });
            }
        }

    }

    /**
     * Mirrors initLeftSession step for step but uses the right-column view ids. A change to one
     * method must be repeated in the other to keep both columns consistent.
     */
    private void initRightSession(final View mSessionView, final Session mSession) {
        if(mSession == null) {
            mSessionView.setVisibility(View.INVISIBLE);
        } else if(mMemberManager != null){
            mSessionView.setVisibility(View.VISIBLE);

            final SimpleDraweeView mSdvRightSessionCover = ViewHolder.get(mSessionView,R.id.sdv_right_session_cover);
            final ImageView mIvRightSessionNewProductXm = ViewHolder.get(mSessionView,R.id.iv_right_session_new_product_xm);
            final ImageView mIvRightSessionNewProductVip = ViewHolder.get(mSessionView,R.id.iv_right_session_new_product_vip);
            final ImageView mIvRightSessionNewProductTag = ViewHolder.get(mSessionView,R.id.iv_right_session_new_product_tag);
            final TextView mTvRightSessionDuration = ViewHolder.get(mSessionView,R.id.tv_right_session_duration);
            final TextView mTvRightSessionDesc = ViewHolder.get(mSessionView,R.id.tv_right_session_desc);
            final TextView mTvRightSessionStateText = ViewHolder.get(mSessionView,R.id.tv_right_session_state_text);
            final CheckBox mCbRightSessionSelectPost = ViewHolder.get(mSessionView,R.id.cb_right_session_select_post);

            // Same fixed ratio as the left cover.
            mSdvRightSessionCover.setAspectRatio(1.3306452F);
            mSdvRightSessionCover.setController(FrescoUtil.getInstance().getDeafultDraweeController(mSdvRightSessionCover,mSession.logo_cover));

            String mSessionTags = mSession.getTags();
            int mUserType = mMemberManager.getUserType();
            // Same level-to-badge mapping as the left half: 2–3 normal, 4–5 upgrade, everything
            // else hidden.
            switch (mSession.member_level){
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

            // Same rule as the left half: the tag must contain "3", and the user must be logged
            // out or have a user type from member_level_low up to, but not including,
            // member_level.
            if(!CommonUtil.isEmpty(mSessionTags) && mSessionTags.contains("3")){
                if(!mMemberManager.isLogin()){
                    mIvRightSessionNewProductXm.setVisibility(View.VISIBLE);
                }else if(mUserType >= mSession.member_level_low &&
                        mUserType < mSession.member_level){
                    mIvRightSessionNewProductXm.setVisibility(View.VISIBLE);
                }else {
                    mIvRightSessionNewProductXm.setVisibility(View.GONE);
                }
            }else {
                mIvRightSessionNewProductXm.setVisibility(View.GONE);
            }

            if(!CommonUtil.isEmpty(mSessionTags) && mSessionTags.contains("2")){
                mIvRightSessionNewProductTag.setVisibility(View.VISIBLE);
            }else {
                mIvRightSessionNewProductTag.setVisibility(View.GONE);
            }

            mTvRightSessionDesc.setText(mSession.title);
            String mIntensityPlayDesc = mSession.getDisplayDuration();
            if(!CommonUtil.isEmpty(mIntensityPlayDesc) && mIntensityPlayDesc.contains(",")){
                mIntensityPlayDesc = mIntensityPlayDesc.replace(",", "/");
            }
            mTvRightSessionDuration.setText(mIntensityPlayDesc);

            if(mSession.status == 1){
                mTvRightSessionStateText.setText(R.string.cn_session_list_join_text);
                mTvRightSessionStateText.setVisibility(View.VISIBLE);
            }else {
                mTvRightSessionStateText.setVisibility(View.GONE);
            }

            if(mShowDelete) {
                mCbRightSessionSelectPost.setVisibility(View.VISIBLE);
                // Restores the checkbox from Session.isChecked, which the click handler below
                // keeps in step with the checkbox.
                mCbRightSessionSelectPost.setChecked(mSession.isChecked);
                mSessionView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(mAndOrRemoveSessionListener != null && mSession != null){
                            // The add or remove call happens before the checkbox and flag are
                            // flipped, in the same order as the left half.
                            if(mSession.isChecked){
                                mAndOrRemoveSessionListener.removeSession(mSession);
                                mCbRightSessionSelectPost.setChecked(false);
                                mSession.isChecked = false;
                            } else {
                                mAndOrRemoveSessionListener.addSession(mSession);
                                mCbRightSessionSelectPost.setChecked(true);
                                mSession.isChecked = true;
                            }
                        }
                    }
                });
            } else {
                mCbRightSessionSelectPost.setVisibility(View.GONE);
                mCbRightSessionSelectPost.setClickable(false);
                // Selection is cleared on the Session itself, so re-entering selection mode starts
                // with nothing checked.
                mSession.isChecked = false;
                mCbRightSessionSelectPost.setChecked(false);
                mSessionView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (getActivity() != null) {
                            Dispatch.enterSessionDetail(getActivity(),
                                    "" + mSession.sessionId, mSession.vc,
                                    0, true);
                            // Notifies the parent with this session and the row position once the
                            // detail screen has been requested.
                            callParent(mSession, mPosition);
                        }
                    }
                });
            }
        }
    }
}
