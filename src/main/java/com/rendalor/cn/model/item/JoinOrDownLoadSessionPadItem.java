/*
 * Binds up to three Session objects into one row of a tablet-style list, one per left, middle and
 * right slot. onCreateView inflates the row or reuses a recycled one, then passes each slot's
 * container and session to its init method. Each init method sets the cover image, the VIP badge
 * from member_level, two badges from the tag string, the title, the duration text and the attended
 * label. A tap either toggles the session's selection through the listener (delete mode) or opens
 * the session detail and reports to the parent. The three init methods are identical apart from
 * the view ids they look up. The Session's isChecked flag holds the selection and is read and
 * written by both the row and its listener.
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
 * 到课或者已下载的瑜伽列表Item
 */
public class JoinOrDownLoadSessionPadItem extends BaseItem {
    /**
     * Told about each selection change while delete mode is on; when null, taps in delete mode
     * change nothing.
     */
    private AndOrRemoveSessionListener mAndOrRemoveSessionListener;
    /**
     * Decides for all three slots whether a tap selects the session or opens its detail; it is set
     * only in the constructor.
     */
    private boolean mShowDelete = false;
    /**
     * Any of these may be null. A null session leaves its slot INVISIBLE, so the slot keeps its
     * space and the others stay in their columns.
     */
    private Session mLeftSession, mMidSession, mRightSession;
    /**
     * Fetched once when the item is created; its user type and login state are read on every bind.
     */
    private MemberManager mMemberManager = MemberManager.getInstance();

    /**
     * Sessions are stored by column, so the caller chooses which session lands in which slot and
     * passes null for an empty column.
     */
    public JoinOrDownLoadSessionPadItem(AndOrRemoveSessionListener andOrRemoveSessionListener, Session mLeftSession, Session mMidSession, Session mRightSession, boolean showDelete) {
        this.mAndOrRemoveSessionListener = andOrRemoveSessionListener;
        this.mLeftSession = mLeftSession;
        this.mMidSession = mMidSession;
        this.mRightSession = mRightSession;
        this.mShowDelete = showDelete;
    }

    /**
     * A recycled convertView still shows its previous session, so each init method sets the
     * visibility, text and click listener in every branch. Inflating with a null parent means the
     * root's layout params from the XML are not applied.
     */
    @Override
    public View onCreateView(View convertView, LayoutInflater inflater) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.cn_session_downloaded_pad_item_layout, null);
        }
        // Without an activity the row is returned unbound, so a recycled row keeps whatever its
        // last bind left on it.
        if (getActivity() != null) {
            // Slot containers are located by id inside the row; each init method then looks up its
            // own child views inside the container it is given.
            View mLeftSessionView = ViewHolder.get(convertView, R.id.left_session);
            View mMidSessionView = ViewHolder.get(convertView, R.id.mid_session);
            View mRightSessionView = ViewHolder.get(convertView, R.id.right_session);
            initLeftSession(mLeftSessionView, mLeftSession);
            initMidSession(mMidSessionView, mMidSession);
            initRightSession(mRightSessionView, mRightSession);
        }
        return convertView;
    }

    /**
     * Fills the left slot. The order of steps does not matter for display, but every view is set
     * in every branch so no state leaks from a recycled row.
     */
    private void initLeftSession(View mSessionView, final Session mSession) {
        // INVISIBLE rather than GONE keeps the empty column's width, so a row with one or two
        // sessions stays aligned with full rows.
        if (mSession == null) {
            mSessionView.setVisibility(View.INVISIBLE);
        } else {
            // When the manager is null the slot is left exactly as the last bind left it, not even
            // made visible.
            if (mMemberManager != null) {
                mSessionView.setVisibility(View.VISIBLE);
                final SimpleDraweeView mSdvLeftSessionCover = ViewHolder.get(mSessionView, R.id.sdv_left_session_cover);
                final ImageView mIvLeftSessionNewProductXm = ViewHolder.get(mSessionView, R.id.iv_left_session_new_product_xm);
                final ImageView mIvLeftSessionNewProductVip = ViewHolder.get(mSessionView, R.id.iv_left_session_new_product_vip);
                final ImageView mIvLeftSessionNewProductTag = ViewHolder.get(mSessionView, R.id.iv_left_session_new_product_tag);
                final TextView mTvLeftSessionDuration = ViewHolder.get(mSessionView, R.id.tv_left_session_duration);
                final TextView mTvLeftSessionDesc = ViewHolder.get(mSessionView, R.id.tv_left_session_desc);
                final TextView mTvLeftSessionStateText = ViewHolder.get(mSessionView, R.id.tv_left_session_state_text);
                final CheckBox mCbLeftSessionSelectPost = ViewHolder.get(mSessionView, R.id.cb_left_session_select_post);
                // The ratio is width over height. For example, a cover 330 px wide is drawn about
                // 248 px tall, because 330 / 1.3306452 ≈ 248.
                mSdvLeftSessionCover.setAspectRatio(1.3306452F);
                mSdvLeftSessionCover.setController(FrescoUtil.getInstance().getDeafultDraweeController(mSdvLeftSessionCover, mSession.logo_cover));
                final String mSessionTags = mSession.getTags();
                // The user type is read once per bind and used only in the range test for the tag
                // "3" badge below.
                final int mUserType = mMemberManager.getUserType();
                // member_level picks the VIP badge: 0 and 1 show none, 2 and 3 the normal badge, 4
                // and 5 the upgrade badge, and any other value none. For example, a level of 4
                // shows the upgrade image.
                switch (mSession.member_level) {
                    case 0:
                    case 1:// 这两种情况都不显示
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
                }
                // This is a substring test on the whole tag string, so any string that contains
                // the character 3 passes, such as "1,3" or "13". An empty tag string hides the
                // badge.
                if (CommonUtil.isEmpty(mSessionTags) || !mSessionTags.contains("3")) {
                    mIvLeftSessionNewProductXm.setVisibility(View.GONE);
                } else {
                    // 未登陆用户的话显示
                    if (!mMemberManager.isLogin()) {
                        mIvLeftSessionNewProductXm.setVisibility(View.VISIBLE);
                    } else {
                        // For a signed-in user the badge shows only when the user type lies in the
                        // half-open range [member_level_low, member_level). For example, with low
                        // 2 and level 4, types 2 and 3 show it and type 4 hides it.
                        if (mUserType >= mSession.member_level_low && mUserType < mSession.member_level) {
                            mIvLeftSessionNewProductXm.setVisibility(View.VISIBLE);
                        } else {
                            mIvLeftSessionNewProductXm.setVisibility(View.GONE);
                        }
                    }
                }
                // The tag "2" badge uses the same substring test but ignores login and user type.
                if (CommonUtil.isEmpty(mSessionTags) || !mSessionTags.contains("2")) {
                    mIvLeftSessionNewProductTag.setVisibility(View.GONE);
                } else {
                    mIvLeftSessionNewProductTag.setVisibility(View.VISIBLE);
                }
                mTvLeftSessionDesc.setText(mSession.title);
                // Every comma in the duration text becomes a slash, so "15,30" is shown as
                // "15/30". Null or empty text is passed to setText unchanged.
                String mIntensityPlayDesc = mSession.getDisplayDuration();
                if (!CommonUtil.isEmpty(mIntensityPlayDesc) && mIntensityPlayDesc.contains(",")) {
                    mIntensityPlayDesc = mIntensityPlayDesc.replace(",", "/");
                }
                mTvLeftSessionDuration.setText(mIntensityPlayDesc);
                // Only status 1 shows the attended label; any other value hides it.
                if (mSession.status == 1) {// 表示到课了
                    mTvLeftSessionStateText.setText(R.string.cn_session_list_join_text);
                    mTvLeftSessionStateText.setVisibility(View.VISIBLE);
                } else {
                    mTvLeftSessionStateText.setVisibility(View.GONE);
                }
                if (mShowDelete) {
                    mCbLeftSessionSelectPost.setVisibility(View.VISIBLE);
                    // The checkbox copies the flag stored on the Session, not on the view, so a
                    // selection made earlier is shown again after the row is recycled and rebound.
                    mCbLeftSessionSelectPost.setChecked(mSession.isChecked);
                    // Each tap flips the selection. The listener is called first, then the
                    // checkbox and the flag are updated to match, so the listener sees the session
                    // before its flag changes.
                    mSessionView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // With no listener the tap is ignored and the flag stays as it was.
                            if (mAndOrRemoveSessionListener != null) {
                                if (mSession.isChecked) {//操作为删除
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
                    // Outside delete mode the checkbox is hidden and made unclickable, and the
                    // session's flag is cleared. Because of this, leaving delete mode drops any
                    // earlier selection the next time the row is bound.
                    mCbLeftSessionSelectPost.setVisibility(View.GONE);
                    mCbLeftSessionSelectPost.setClickable(false);
                    mSession.isChecked = false;
                    mCbLeftSessionSelectPost.setChecked(false);
                    mSessionView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The session id is passed as a string, together with vc, 0 and true.
                            // mPosition is read when the click happens, not when the listener is
                            // set, and is then passed with the session to callParent.
                            if (getActivity() != null) {
                                Dispatch.enterSessionDetail(getActivity(), mSession.sessionId + "", mSession.vc, 0, true);
                                callParent(mSession, mPosition);
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Fills the middle slot with the same steps as initLeftSession, using the mid view ids. A
     * change to one slot's display or click rules has to be made in all three init methods.
     */
    private void initMidSession(View mSessionView, final Session mSession) {
        if (mSession == null) {
            mSessionView.setVisibility(View.INVISIBLE);
        } else {
            if (mMemberManager != null) {
                mSessionView.setVisibility(View.VISIBLE);
                // All child views are looked up inside this slot's container, so the ids must
                // exist under R.id.mid_session in the row layout.
                final SimpleDraweeView mSdvMidSessionCover = ViewHolder.get(mSessionView, R.id.sdv_mid_session_cover);
                final ImageView mIvMidSessionNewProductXm = ViewHolder.get(mSessionView, R.id.iv_mid_session_new_product_xm);
                final ImageView mIvMidSessionNewProductVip = ViewHolder.get(mSessionView, R.id.iv_mid_session_new_product_vip);
                final ImageView mIvMidSessionNewProductTag = ViewHolder.get(mSessionView, R.id.iv_mid_session_new_product_tag);
                final TextView mTvMidSessionDuration = ViewHolder.get(mSessionView, R.id.tv_mid_session_duration);
                final TextView mTvMidSessionDesc = ViewHolder.get(mSessionView, R.id.tv_mid_session_desc);
                final TextView mTvMidSessionStateText = ViewHolder.get(mSessionView, R.id.tv_mid_session_state_text);
                final CheckBox mCbMidSessionSelectPost = ViewHolder.get(mSessionView, R.id.cb_mid_session_select_post);
                mSdvMidSessionCover.setAspectRatio(1.3306452F);
                mSdvMidSessionCover.setController(FrescoUtil.getInstance().getDeafultDraweeController(mSdvMidSessionCover, mSession.logo_cover));
                final String mSessionTags = mSession.getTags();
                final int mUserType = mMemberManager.getUserType();
                // For example, member_level 3 shows the normal VIP image, while 6 or a negative
                // level falls to default and hides the badge.
                switch (mSession.member_level) {
                    case 0:
                    case 1:// 这两种情况都不显示
                        mIvMidSessionNewProductVip.setVisibility(View.GONE);
                        break;
                    case 2:
                    case 3:
                        mIvMidSessionNewProductVip.setVisibility(View.VISIBLE);
                        mIvMidSessionNewProductVip.setImageResource(R.drawable.cn_session_normal_vip);
                        break;
                    case 4:
                    case 5:
                        mIvMidSessionNewProductVip.setVisibility(View.VISIBLE);
                        mIvMidSessionNewProductVip.setImageResource(R.drawable.cn_session_upgrade_vip);
                        break;
                    default:
                        mIvMidSessionNewProductVip.setVisibility(View.GONE);
                }
                if (CommonUtil.isEmpty(mSessionTags) || !mSessionTags.contains("3")) {
                    mIvMidSessionNewProductXm.setVisibility(View.GONE);
                } else {
                    // 未登陆用户的话显示
                    if (!mMemberManager.isLogin()) {
                        mIvMidSessionNewProductXm.setVisibility(View.VISIBLE);
                    } else {
                        // For example, with member_level_low 0 and member_level 2, a signed-in
                        // user of type 1 sees the badge and a user of type 2 does not. If low is
                        // not below level, the range is empty and the badge stays hidden.
                        if (mUserType >= mSession.member_level_low && mUserType < mSession.member_level) {
                            mIvMidSessionNewProductXm.setVisibility(View.VISIBLE);
                        } else {
                            mIvMidSessionNewProductXm.setVisibility(View.GONE);
                        }
                    }
                }
                if (CommonUtil.isEmpty(mSessionTags) || !mSessionTags.contains("2")) {
                    mIvMidSessionNewProductTag.setVisibility(View.GONE);
                } else {
                    mIvMidSessionNewProductTag.setVisibility(View.VISIBLE);
                }
                mTvMidSessionDesc.setText(mSession.title);
                String mIntensityPlayDesc = mSession.getDisplayDuration();
                // The test guards against null before contains is called, so a session with no
                // duration text shows an empty or cleared label without an exception.
                if (!CommonUtil.isEmpty(mIntensityPlayDesc) && mIntensityPlayDesc.contains(",")) {
                    mIntensityPlayDesc = mIntensityPlayDesc.replace(",", "/");
                }
                mTvMidSessionDuration.setText(mIntensityPlayDesc);
                if (mSession.status == 1) {// 表示到课了
                    mTvMidSessionStateText.setText(R.string.cn_session_list_join_text);
                    mTvMidSessionStateText.setVisibility(View.VISIBLE);
                } else {
                    mTvMidSessionStateText.setVisibility(View.GONE);
                }
                if (mShowDelete) {
                    mCbMidSessionSelectPost.setVisibility(View.VISIBLE);
                    // The checkbox is set from the session even if the previous bind of this row
                    // showed another session.
                    mCbMidSessionSelectPost.setChecked(mSession.isChecked);
                    mSessionView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (mAndOrRemoveSessionListener != null) {
                                // A checked session is removed through the listener; an unchecked
                                // one is added. The flag is then flipped, so two taps return the
                                // session to where it started.
                                if (mSession.isChecked) {//操作为删除
                                    mAndOrRemoveSessionListener.removeSession(mSession);
                                    mCbMidSessionSelectPost.setChecked(false);
                                    mSession.isChecked = false;
                                } else {
                                    mAndOrRemoveSessionListener.addSession(mSession);
                                    mCbMidSessionSelectPost.setChecked(true);
                                    mSession.isChecked = true;
                                }
                            }
                        }
                    });
                } else {
                    // setClickable(false) keeps the checkbox from changing state on its own when
                    // it is shown again later; in delete mode only the container's listener
                    // toggles it.
                    mCbMidSessionSelectPost.setVisibility(View.GONE);
                    mCbMidSessionSelectPost.setClickable(false);
                    mSession.isChecked = false;
                    mCbMidSessionSelectPost.setChecked(false);
                    mSessionView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The activity is looked up again at click time, because the item may
                            // have lost its activity after the listener was set.
                            if (getActivity() != null) {
                                Dispatch.enterSessionDetail(getActivity(), mSession.sessionId + "", mSession.vc, 0, true);
                                callParent(mSession, mPosition);
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Fills the right slot with the same steps as the other two init methods, using the right view
     * ids.
     */
    private void initRightSession(View mSessionView, final Session mSession) {
        if (mSession == null) {
            mSessionView.setVisibility(View.INVISIBLE);
        } else {
            if (mMemberManager != null) {
                mSessionView.setVisibility(View.VISIBLE);
                // Each lookup must find its view, because the code below calls methods on every
                // result without a null check.
                final SimpleDraweeView mSdvRightSessionCover = ViewHolder.get(mSessionView, R.id.sdv_right_session_cover);
                final ImageView mIvRightSessionNewProductXm = ViewHolder.get(mSessionView, R.id.iv_right_session_new_product_xm);
                final ImageView mIvRightSessionNewProductVip = ViewHolder.get(mSessionView, R.id.iv_right_session_new_product_vip);
                final ImageView mIvRightSessionNewProductTag = ViewHolder.get(mSessionView, R.id.iv_right_session_new_product_tag);
                final TextView mTvRightSessionDuration = ViewHolder.get(mSessionView, R.id.tv_right_session_duration);
                final TextView mTvRightSessionDesc = ViewHolder.get(mSessionView, R.id.tv_right_session_desc);
                final TextView mTvRightSessionStateText = ViewHolder.get(mSessionView, R.id.tv_right_session_state_text);
                final CheckBox mCbRightSessionSelectPost = ViewHolder.get(mSessionView, R.id.cb_right_session_select_post);
                mSdvRightSessionCover.setAspectRatio(1.3306452F);
                mSdvRightSessionCover.setController(FrescoUtil.getInstance().getDeafultDraweeController(mSdvRightSessionCover, mSession.logo_cover));
                final String mSessionTags = mSession.getTags();
                final int mUserType = mMemberManager.getUserType();
                // For example, member_level 5 shows the upgrade VIP image, and member_level 1
                // hides the badge.
                switch (mSession.member_level) {
                    case 0:
                    case 1:// 这两种情况都不显示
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
                }
                // For example, a tag string of "2,3" shows both this badge (when the login and
                // range rules allow it) and the tag "2" badge below.
                if (CommonUtil.isEmpty(mSessionTags) || !mSessionTags.contains("3")) {
                    mIvRightSessionNewProductXm.setVisibility(View.GONE);
                } else {
                    // 未登陆用户的话显示
                    if (!mMemberManager.isLogin()) {
                        mIvRightSessionNewProductXm.setVisibility(View.VISIBLE);
                    } else {
                        // When member_level_low equals member_level the range is empty, so no
                        // signed-in user sees this badge.
                        if (mUserType >= mSession.member_level_low && mUserType < mSession.member_level) {
                            mIvRightSessionNewProductXm.setVisibility(View.VISIBLE);
                        } else {
                            mIvRightSessionNewProductXm.setVisibility(View.GONE);
                        }
                    }
                }
                if (CommonUtil.isEmpty(mSessionTags) || !mSessionTags.contains("2")) {
                    mIvRightSessionNewProductTag.setVisibility(View.GONE);
                } else {
                    mIvRightSessionNewProductTag.setVisibility(View.VISIBLE);
                }
                mTvRightSessionDesc.setText(mSession.title);
                String mIntensityPlayDesc = mSession.getDisplayDuration();
                // String.replace swaps every comma, not just the first, so "10,20,30" becomes
                // "10/20/30".
                if (!CommonUtil.isEmpty(mIntensityPlayDesc) && mIntensityPlayDesc.contains(",")) {
                    mIntensityPlayDesc = mIntensityPlayDesc.replace(",", "/");
                }
                mTvRightSessionDuration.setText(mIntensityPlayDesc);
                if (mSession.status == 1) {// 表示到课了
                    mTvRightSessionStateText.setText(R.string.cn_session_list_join_text);
                    mTvRightSessionStateText.setVisibility(View.VISIBLE);
                } else {
                    mTvRightSessionStateText.setVisibility(View.GONE);
                }
                if (mShowDelete) {
                    mCbRightSessionSelectPost.setVisibility(View.VISIBLE);
                    // Selection state stays on the shared Session object, so a listener that keeps
                    // the same instances sees the same flag that this row shows.
                    mCbRightSessionSelectPost.setChecked(mSession.isChecked);
                    mSessionView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (mAndOrRemoveSessionListener != null) {
                                // The listener is told about the change before the flag is
                                // updated, so it still sees the old value on the session.
                                if (mSession.isChecked) {//操作为删除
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
                    // Clearing the flag here changes the Session object itself, not just this
                    // view, so any other holder of the same instance also sees it unselected.
                    mCbRightSessionSelectPost.setVisibility(View.GONE);
                    mCbRightSessionSelectPost.setClickable(false);
                    mSession.isChecked = false;
                    mCbRightSessionSelectPost.setChecked(false);
                    mSessionView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Opening the detail and notifying the parent both happen only when an
                            // activity is present; otherwise the tap does nothing.
                            if (getActivity() != null) {
                                Dispatch.enterSessionDetail(getActivity(), mSession.sessionId + "", mSession.vc, 0, true);
                                callParent(mSession, mPosition);
                            }
                        }
                    });
                }
            }
        }
    }
}
