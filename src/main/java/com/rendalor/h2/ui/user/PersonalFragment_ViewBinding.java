/*
 * Binds the views of a PersonalFragment layout to the fragment's fields by resource id and clears
 * them again on unbind. The constructor receives the fragment and the root view and keeps the
 * fragment in target. It then assigns each field with a required, type-checked lookup under that
 * root. unbind reads target, clears it, and sets the same fields to null. Construction must come
 * first, and unbind may run only once per binder. The field lists in the constructor and in unbind
 * match one to one, so keeping them in step is the main rule when editing.
 */
package com.rendalor.h2.ui.user;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalor.cn.R;
import com.rendalor.h2.ui.user.view.PersonPracticeView;
import com.rendalor.h2.widget.Toolbar;
import com.rendalor.ui.widget.AttributeConstraintLayout;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Serves a single fragment for its whole life, since nothing here sets target again after unbind
 * clears it; binding again needs a new instance.
 */
public class PersonalFragment_ViewBinding implements Unbinder {
    /**
     * Non-null between construction and unbind; unbind checks it for null to reject a second call.
     */
    private PersonalFragment target;

    /**
     * Must run on the main thread; source is searched for every id below, so it must be a root
     * that contains all of them.
     */
    @UiThread
    public PersonalFragment_ViewBinding(PersonalFragment target, View source) {
        this.target = target;

        // Lookups run in order and stop at the first failure. ButterKnife throws
        // IllegalStateException with the field description, for example "field 'mIvNotice'", when
        // the id is missing or the view is not of the given class. Earlier fields then stay set
        // and later ones stay unassigned.
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mIvNotice = Utils.findRequiredViewAsType(source, R.id.iv_notice, "field 'mIvNotice'", ImageView.class);
        target.mIvNoticePoint = Utils.findRequiredViewAsType(source, R.id.iv_notice_point, "field 'mIvNoticePoint'", ImageView.class);
        target.mCollapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.collapsingToolbarLayout, "field 'mCollapsingToolbarLayout'", CollapsingToolbarLayout.class);
        // The logged-in container here and the logged-out FrameLayout at fl_un_login are both
        // required, so the layout has to include both views at once.
        target.mClAlreadyLogin = Utils.findRequiredViewAsType(source, R.id.cl_already_login, "field 'mClAlreadyLogin'", ConstraintLayout.class);
        target.mIvHeaderBg = Utils.findRequiredViewAsType(source, R.id.iv_header_bg, "field 'mIvHeaderBg'", ImageView.class);
        target.mFlUnLogin = Utils.findRequiredViewAsType(source, R.id.fl_un_login, "field 'mFlUnLogin'", FrameLayout.class);
        target.mTvPersonName = Utils.findRequiredViewAsType(source, R.id.tv_person_name, "field 'mTvPersonName'", TextView.class);
        target.mIvPersonVip = Utils.findRequiredViewAsType(source, R.id.iv_person_vip, "field 'mIvPersonVip'", ImageView.class);
        target.mIvPersonFamous = Utils.findRequiredViewAsType(source, R.id.iv_person_famous, "field 'mIvPersonFamous'", ImageView.class);
        target.mIvPersonAuth = Utils.findRequiredViewAsType(source, R.id.iv_person_auth, "field 'mIvPersonAuth'", ImageView.class);
        target.mLlLevel = Utils.findRequiredViewAsType(source, R.id.ll_level, "field 'mLlLevel'", LinearLayout.class);
        target.mTvLevel = Utils.findRequiredViewAsType(source, R.id.tv_level, "field 'mTvLevel'", TextView.class);
        target.mPbLevel = Utils.findRequiredViewAsType(source, R.id.pb_level, "field 'mPbLevel'", ProgressBar.class);
        target.mTvLevelProgress = Utils.findRequiredViewAsType(source, R.id.tv_level_progress, "field 'mTvLevelProgress'", TextView.class);
        target.mTvPersonFollow = Utils.findRequiredViewAsType(source, R.id.tv_person_follow, "field 'mTvPersonFollow'", TextView.class);
        target.mTvPersonFans = Utils.findRequiredViewAsType(source, R.id.tv_person_fans, "field 'mTvPersonFans'", TextView.class);
        target.mTvPersonPoint = Utils.findRequiredViewAsType(source, R.id.tv_person_point, "field 'mTvPersonPoint'", TextView.class);
        // The sdv_ ids are checked against SimpleDraweeView, the Fresco image view, so those
        // layout entries must use that class or a subclass.
        target.mSdvAvatar = Utils.findRequiredViewAsType(source, R.id.sdv_avatar, "field 'mSdvAvatar'", SimpleDraweeView.class);
        target.mLlMyTopic = Utils.findRequiredViewAsType(source, R.id.ll_my_topic, "field 'mLlMyTopic'", LinearLayout.class);
        target.mLlMyCollect = Utils.findRequiredViewAsType(source, R.id.ll_my_collect, "field 'mLlMyCollect'", LinearLayout.class);
        target.mLlMyDownload = Utils.findRequiredViewAsType(source, R.id.ll_my_download, "field 'mLlMyDownload'", LinearLayout.class);
        target.mClPartner = Utils.findRequiredViewAsType(source, R.id.cl_partner, "field 'mClPartner'", ConstraintLayout.class);
        target.mIvPartnerPoint = Utils.findRequiredViewAsType(source, R.id.iv_partner_point, "field 'mIvPartnerPoint'", ImageView.class);
        target.mLlMyCapacity = Utils.findRequiredViewAsType(source, R.id.ll_my_capacity, "field 'mLlMyCapacity'", LinearLayout.class);
        target.mSdvInviteFriendTab = Utils.findRequiredViewAsType(source, R.id.sdv_invite_friend_tab, "field 'mSdvInviteFriendTab'", SimpleDraweeView.class);
        target.mTvOpenVip = Utils.findRequiredViewAsType(source, R.id.tv_open_vip, "field 'mTvOpenVip'", TextView.class);
        target.mTvOpenVipHint = Utils.findRequiredViewAsType(source, R.id.tv_open_vip_hint, "field 'mTvOpenVipHint'", TextView.class);
        // mClPersonVip, mClSetting and mClBadge are bound as AttributeConstraintLayout, so those
        // ids must use that widget class; the other cl_ ids only need a ConstraintLayout or a
        // subclass.
        target.mClPersonVip = Utils.findRequiredViewAsType(source, R.id.cl_person_vip, "field 'mClPersonVip'", AttributeConstraintLayout.class);
        // cl_person_practice must be a PersonPracticeView from the app's user view package, even
        // though its cl_ prefix matches the ConstraintLayout containers around it.
        target.mClPersonPractice = Utils.findRequiredViewAsType(source, R.id.cl_person_practice, "field 'mClPersonPractice'", PersonPracticeView.class);
        target.mTvHealthCenter = Utils.findRequiredViewAsType(source, R.id.tv_health_center, "field 'mTvHealthCenter'", TextView.class);
        target.mSdvHealthCenter = Utils.findRequiredViewAsType(source, R.id.sdv_health_center, "field 'mSdvHealthCenter'", SimpleDraweeView.class);
        target.mClHealthCenter = Utils.findRequiredViewAsType(source, R.id.cl_health_center, "field 'mClHealthCenter'", ConstraintLayout.class);
        target.mTvGrowValue = Utils.findRequiredViewAsType(source, R.id.tv_grow_value, "field 'mTvGrowValue'", TextView.class);
        target.mClGrowth = Utils.findRequiredViewAsType(source, R.id.cl_growth, "field 'mClGrowth'", ConstraintLayout.class);
        target.mClChallenge = Utils.findRequiredViewAsType(source, R.id.cl_challenge, "field 'mClChallenge'", ConstraintLayout.class);
        target.mTvChallengeValue = Utils.findRequiredViewAsType(source, R.id.tv_challenge_value, "field 'mTvChallengeValue'", TextView.class);
        target.mSdvInviteFriend = Utils.findRequiredViewAsType(source, R.id.sdv_invite_friend, "field 'mSdvInviteFriend'", SimpleDraweeView.class);
        target.mTvInviteFriend = Utils.findRequiredViewAsType(source, R.id.tv_invite_friend, "field 'mTvInviteFriend'", TextView.class);
        target.mClInviteFriend = Utils.findRequiredViewAsType(source, R.id.cl_invite_friend, "field 'mClInviteFriend'", ConstraintLayout.class);
        target.mIvWalletRedPoint = Utils.findRequiredViewAsType(source, R.id.iv_wallet_red_point, "field 'mIvWalletRedPoint'", ImageView.class);
        target.mTvWalletTips = Utils.findRequiredViewAsType(source, R.id.tv_wallet_tips, "field 'mTvWalletTips'", TextView.class);
        target.mClWallet = Utils.findRequiredViewAsType(source, R.id.cl_wallet, "field 'mClWallet'", ConstraintLayout.class);
        target.mClMyOrder = Utils.findRequiredViewAsType(source, R.id.cl_my_order, "field 'mClMyOrder'", ConstraintLayout.class);
        target.mClMyCoupon = Utils.findRequiredViewAsType(source, R.id.cl_my_coupon, "field 'mClMyCoupon'", ConstraintLayout.class);
        target.mTvCouponTips = Utils.findRequiredViewAsType(source, R.id.tv_coupon_tips, "field 'mTvCouponTips'", TextView.class);
        target.mTvYbShopDes = Utils.findRequiredViewAsType(source, R.id.tv_yb_shop_des, "field 'mTvYbShopDes'", TextView.class);
        target.mSdvYbShop = Utils.findRequiredViewAsType(source, R.id.sdv_yb_shop, "field 'mSdvYbShop'", SimpleDraweeView.class);
        target.mClYbShop = Utils.findRequiredViewAsType(source, R.id.cl_yb_shop, "field 'mClYbShop'", ConstraintLayout.class);
        target.mTvYbTaskDes = Utils.findRequiredViewAsType(source, R.id.tv_yb_task_des, "field 'mTvYbTaskDes'", TextView.class);
        target.mSdvYbTask = Utils.findRequiredViewAsType(source, R.id.sdv_yb_task, "field 'mSdvYbTask'", SimpleDraweeView.class);
        target.mClYbTask = Utils.findRequiredViewAsType(source, R.id.cl_yb_task, "field 'mClYbTask'", ConstraintLayout.class);
        target.mClDevicePutInUse = Utils.findRequiredViewAsType(source, R.id.cl_device_put_in_use, "field 'mClDevicePutInUse'", ConstraintLayout.class);
        target.mClTvQrcode = Utils.findRequiredViewAsType(source, R.id.cl_tv_qrcode, "field 'mClTvQrcode'", ConstraintLayout.class);
        target.mIvYxmRedPoint = Utils.findRequiredViewAsType(source, R.id.iv_yxm_red_point, "field 'mIvYxmRedPoint'", ImageView.class);
        target.mClYxm = Utils.findRequiredViewAsType(source, R.id.cl_yxm, "field 'mClYxm'", ConstraintLayout.class);
        target.mClConvert = Utils.findRequiredViewAsType(source, R.id.cl_convert, "field 'mClConvert'", ConstraintLayout.class);
        target.mClKeepAnEyeOnRendalor = Utils.findRequiredViewAsType(source, R.id.cl_keep_an_eye_on_rendalor, "field 'mClKeepAnEyeOnRendalor'", ConstraintLayout.class);
        target.mIvSettingRedPoint = Utils.findRequiredViewAsType(source, R.id.iv_setting_red_point, "field 'mIvSettingRedPoint'", ImageView.class);
        target.mClSetting = Utils.findRequiredViewAsType(source, R.id.cl_setting, "field 'mClSetting'", AttributeConstraintLayout.class);
        // The camelCase ids nestedScrollView and appBarLayout are used here, whereas
        // OtherSpaceActivity_ViewBinding looks up app_bar_layout; renaming either id in the XML
        // breaks only the binding that uses it.
        target.mNestedScrollView = Utils.findRequiredViewAsType(source, R.id.nestedScrollView, "field 'mNestedScrollView'", NestedScrollView.class);
        target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.appBarLayout, "field 'mAppBarLayout'", AppBarLayout.class);
        target.mClBadge = Utils.findRequiredViewAsType(source, R.id.cl_badge, "field 'mClBadge'", AttributeConstraintLayout.class);
        // The recycler_view id is bound as a plain RecyclerView here, while
        // OtherSpaceActivity_ViewBinding requires a MaxWidthRecyclerView for the same id name;
        // each type check applies only to the layout passed as source.
        target.mRVBadge = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRVBadge'", RecyclerView.class);
        // As the last lookup, a missing cl_notebook_remind throws only after every other field has
        // been assigned.
        target.mClNotebookRemind = Utils.findRequiredViewAsType(source, R.id.cl_notebook_remind, "field 'mClNotebookRemind'", ConstraintLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Reading target into a local lets the binder drop its own reference before the fields are
        // cleared.
        PersonalFragment target = this.target;
        // A second unbind finds target null and throws instead of nulling fields of a fragment it
        // no longer holds.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Sets each field bound in the constructor back to null, releasing the fragment's
        // references to those views; fragment code that touches these fields after unbind sees
        // null.
        target.mToolbar = null;
        target.mIvNotice = null;
        target.mIvNoticePoint = null;
        target.mCollapsingToolbarLayout = null;
        target.mClAlreadyLogin = null;
        target.mIvHeaderBg = null;
        target.mFlUnLogin = null;
        target.mTvPersonName = null;
        target.mIvPersonVip = null;
        target.mIvPersonFamous = null;
        target.mIvPersonAuth = null;
        target.mLlLevel = null;
        target.mTvLevel = null;
        target.mPbLevel = null;
        target.mTvLevelProgress = null;
        target.mTvPersonFollow = null;
        target.mTvPersonFans = null;
        target.mTvPersonPoint = null;
        target.mSdvAvatar = null;
        target.mLlMyTopic = null;
        target.mLlMyCollect = null;
        target.mLlMyDownload = null;
        target.mClPartner = null;
        target.mIvPartnerPoint = null;
        target.mLlMyCapacity = null;
        target.mSdvInviteFriendTab = null;
        target.mTvOpenVip = null;
        target.mTvOpenVipHint = null;
        target.mClPersonVip = null;
        target.mClPersonPractice = null;
        target.mTvHealthCenter = null;
        target.mSdvHealthCenter = null;
        target.mClHealthCenter = null;
        target.mTvGrowValue = null;
        target.mClGrowth = null;
        target.mClChallenge = null;
        target.mTvChallengeValue = null;
        target.mSdvInviteFriend = null;
        target.mTvInviteFriend = null;
        target.mClInviteFriend = null;
        target.mIvWalletRedPoint = null;
        target.mTvWalletTips = null;
        target.mClWallet = null;
        target.mClMyOrder = null;
        target.mClMyCoupon = null;
        target.mTvCouponTips = null;
        target.mTvYbShopDes = null;
        target.mSdvYbShop = null;
        target.mClYbShop = null;
        target.mTvYbTaskDes = null;
        target.mSdvYbTask = null;
        target.mClYbTask = null;
        target.mClDevicePutInUse = null;
        target.mClTvQrcode = null;
        target.mIvYxmRedPoint = null;
        target.mClYxm = null;
        target.mClConvert = null;
        target.mClKeepAnEyeOnRendalor = null;
        target.mIvSettingRedPoint = null;
        target.mClSetting = null;
        target.mNestedScrollView = null;
        target.mAppBarLayout = null;
        target.mClBadge = null;
        target.mRVBadge = null;
        // The last field cleared matches the last one bound; a field added to the constructor but
        // not here stays referenced after unbind.
        target.mClNotebookRemind = null;
    }
}
