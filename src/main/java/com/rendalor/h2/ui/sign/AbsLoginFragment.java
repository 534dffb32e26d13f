/*
 * Routes a chosen login option to the matching login screen, and animates a panel that expands and
 * collapses. dispatchLoginOption matches the option text against resource strings and hands a
 * platform object to loginWithPlatform. That method logs a click tagged by platform, then starts a
 * one-tap launcher, a phone, password or general login activity with request code 112.
 * animateTranslationY does nothing until a subclass sets expandListener; that listener resizes its
 * expand view on every frame and swaps the arrow icon at the end. Subclasses should set pageName
 * and pageId first, since onResume and every click event report them.
 */
package com.rendalor.h2.ui.sign;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.rendalor.cn.R;
import com.rendalor.cn.model.bean.User;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.utils.CustomSharePlatform2;
import com.rendalor.h2.AppContainer;
import com.rendalor.h2.basic.BasicDialogFragment;
import com.rendalor.h2.util.UserUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * QQ / 微信 / 微博 / 电话
 */

public class AbsLoginFragment extends BasicDialogFragment {

    protected int pageId;
    protected String pageName;

    protected UserUtil.LoginCallback loginCallback;
    protected List<ImageView> expandViews = new ArrayList<>();
    protected AbsLoginFragment.ExpandAnimatorListener expandListener;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsUtil.trackPageViewLegacy(pageName, null);
    }

    /**
     * Resolves the string resource and builds the same hint as buildLoginHint.
     */
    protected CharSequence buildHintText(int textResId) {
        return buildLoginHint(getString(textResId));
    }

    /**
     * beforeIndex marks where the last_login suffix starts, so the dp_11 size span covers only
     * that suffix. For example, text of length 4 and a suffix of length 6 give a span from 4 to
     * 10, and the leading text keeps the view's own size.
     */
    protected CharSequence buildLoginHint(String text) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append(text);
        int beforeIndex = ssb.length();
        ssb.append(getText(R.string.last_login));
        ssb.setSpan(new AbsoluteSizeSpan(
                        getResources().getDimensionPixelSize(R.dimen.dp_11)),
                beforeIndex,
                ssb.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ssb;
    }

    protected void loginWithPlatform(Platform platform) {
        Intent intent;
        // Phone branch: the mobile number from the stored login record, when there is one, is
        // passed on to prefill the phone or password screen.
        if (platform instanceof CustomSharePlatform2) {
            AnalyticsUtil.trackClickGeneral(pageName, pageId, 0, "telephone", 0);
            String tagPhone = null;
            User record = LoginRecordHelper.getLoginRecord();
            if (record != null) {
                tagPhone = record.mobile;
            }
            // When one-tap login is available it is used, and the stored record and tagPhone are
            // ignored.
            if (LoginActivity.isOneTapAvailable(getContext())) {
                intent = LoginDisposeInterface.createLauncher(getContext())
                        .setInviteeRegister(true)
                        .setSource("默认拉起")
                        .build();

            } else {
                LoginDisposeInterface.Builder builder = new LoginDisposeInterface.Builder();
                builder.phone = tagPhone;
                // A stored record with accountType 1 opens the password screen; any other record,
                // or none, opens the phone screen.
                if (record != null && record.accountType == 1) {
                    intent = PasswordLoginActivity.createIntent(getContext(), builder);
                } else {
                    intent = PhoneLoginActivity.createIntent(getContext(), builder);
                }
            }
        } else {
            // Third-party branch: the platforms differ only in the analytics tag. Any platform not
            // matched here takes its tag from the extra login config.
            if (platform instanceof Wechat) {
                AnalyticsUtil.trackClickGeneral(pageName, pageId, 0, "wechat", 0);
            } else if (platform instanceof QQ) {
                AnalyticsUtil.trackClickGeneral(pageName, pageId, 0, "qq", 0);
            } else if (platform instanceof SinaWeibo) {
                AnalyticsUtil.trackClickGeneral(pageName, pageId, 0, "sina", 0);
            } else {
                String tag = AppContainer.getInstance().getExtraLogin().getTrackTag();
                AnalyticsUtil.trackClickGeneral(pageName, pageId, 0, tag, 0);
            }
            if (LoginActivity.isOneTapAvailable(getContext())) {
                intent = LoginDisposeInterface.createLauncher(getContext())
                        .setInviteeRegister(true)
                        .setSource("默认拉起")
                        .build();
            } else {
                intent = LoginActivity.createIntent(getContext());
            }
        }
        // Every branch uses request code 112, so the result alone does not tell which screen
        // handled the login.
        startActivityForResult(intent, 112);
    }

    /**
     * Matching is by substring and in this order, so the first string contained in option wins. An
     * option that contains none of them starts nothing. The phone option builds a new
     * CustomSharePlatform2, while the others are looked up through ShareSDK.
     */
    protected void dispatchLoginOption(String option) {
        if (option.contains(getString(R.string.phone_number_login))) {
            loginWithPlatform(new CustomSharePlatform2());
        } else if (option.contains(getString(R.string.wechat_login))) {
            loginWithPlatform(ShareSDK.getPlatform(Wechat.NAME));
        } else if (option.contains(getString(R.string.qq_login))) {
            loginWithPlatform(ShareSDK.getPlatform(QQ.NAME));
        } else if (option.contains(getString(R.string.blog_login))) {
            loginWithPlatform(ShareSDK.getPlatform(SinaWeibo.NAME));
        } else if (option.contains(AppContainer.getInstance().getExtraLogin().getLoginText())) {
            loginWithPlatform(AppContainer.getInstance().getExtraLogin().getPlatform());
        }
    }

    /**
     * target is the end value of translationY for the listener's animated view. The same listener
     * gets every frame update and the end callback of this 300 ms animation.
     */
    protected void animateTranslationY(float target) {

        if (expandListener == null) {
            return;
        }

        ObjectAnimator animator = ObjectAnimator.ofFloat(expandListener.getAnimatedView(),
                View.TRANSLATION_Y, target);
        animator.addUpdateListener(expandListener);
        animator.addListener(expandListener);
        animator.setDuration(300);
        animator.start();
    }

    public void setLoginCallback(UserUtil.LoginCallback callback) {
        loginCallback = callback;
    }

    /**
     * Setters return this so a listener can be built in one chain. expandView, arrowView and
     * hiddenViews are used without null checks, so they must be set before any animation runs.
     */
    public static class ExpandAnimatorListener extends AnimatorListenerAdapter implements ValueAnimator.AnimatorUpdateListener {

        private View animatedView,expandView;

        private TextView arrowView;

        /**
         * Animated value above which the hidden views are shown.
         */
        private int expandThreshold;

        /**
         * Base height of expandView; each frame adds the animated value to it.
         */
        private int collapsedHeight;

        private List<ImageView>  hiddenViews;

        public ExpandAnimatorListener(View animatedView) {
            this.animatedView = animatedView;
        }

        public ExpandAnimatorListener setExpandView(View expandView) {
            this.expandView = expandView;
            return this;
        }

        public ExpandAnimatorListener setArrowView(TextView arrowView) {
            this.arrowView = arrowView;
            return this;
        }

        public ExpandAnimatorListener setCollapsedHeight(int collapsedHeight) {
            this.collapsedHeight = collapsedHeight;
            return this;
        }

        public ExpandAnimatorListener setExpandThreshold(int threshold) {
            this.expandThreshold = threshold;
            return this;
        }

        public ExpandAnimatorListener setHiddenViews(List<ImageView> views) {
            hiddenViews = views;
            return this;
        }

        public View getAnimatedView() {
            return animatedView;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            if (animatedView == null) {
                return;
            }
            int drawableId;
            // A translation of 0 means the panel is back in place, so the download arrow is shown;
            // any other end value shows the up arrow.
            if (animatedView.getTranslationY() == 0) {
                drawableId = R.drawable.icon_expand_download_arrow;
            } else {
                drawableId = R.drawable.icon_expand_up_arrow;
            }
            arrowView.setCompoundDrawablesWithIntrinsicBounds(0,0,drawableId,0);
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            if (animatedView == null) {
                return;
            }
            // The value is the animated translationY. For example, with collapsedHeight 100,
            // threshold 50 and a value of 60, the hidden views become visible and expandView gets
            // a height of 160.
            float value = (float) animation.getAnimatedValue();
            if (value > expandThreshold) {
                setHiddenViewsVisibility(View.VISIBLE);
            } else {
                setHiddenViewsVisibility(View.GONE);
            }
            ViewGroup.LayoutParams params = expandView.getLayoutParams();
            params.height = (int) (collapsedHeight + value);
            expandView.setLayoutParams(params);
        }

        private void  setHiddenViewsVisibility(int visibility) {
            for (ImageView child: hiddenViews) {
                child.setVisibility(visibility);
            }
        }
    }
}
