/*
 * Shows a row of third-party login buttons (Wechat, QQ, Sina Weibo, an optional extra platform
 * from the login router, and a guest "look around" entry) under a "tv_or" label, and turns each
 * tap into one call on a PlatformLoginListener with the chosen Platform and a short type tag. The
 * whole view slides vertically between translationY 0 and expandedOffset. The label toggles the
 * slide with a 300 ms animation unless oltv_fixed is set, and expandAnimatorListener keeps the
 * arrow icon and the last-login reminder in step with the position. At translationY 0 the reminder
 * is re-anchored above the button that matches the saved login record, and it is hidden while the
 * view moves away from 0. No tap does anything until setOnLoginTypeClickListener has been called.
 */
package com.rendalor.h2.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.rendalor.cn.R;
import com.rendalor.cn.model.bean.User;
import com.rendalor.cn.utils.StartupConfigManager;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.h2.AppContainer;
import com.rendalor.h2.model.ScenesBean;
import com.rendalor.h2.ui.sign.DummyPlatform;
import com.rendalor.h2.ui.sign.LoginRecordHelper;

public class OtherLoginTypeView extends ConstraintLayout {

    /**
     * From oltv_expanded; true starts the view at expandedOffset, false at 0.
     */
    private final boolean initiallyExpanded;
    /**
     * From oltv_fixed; when true, label taps never animate, so the view stays at its starting
     * translation.
     */
    private final boolean lockExpanded;
    /**
     * From oltv_hideWechat; a hidden Wechat button also keeps updateRemindPosition from anchoring
     * the reminder to it, because that branch requires the button to be visible.
     */
    private final boolean hideWechat;

    private ImageButton wechatButton;
    private ImageButton qqButton;
    private ImageButton blogButton;
    private TextView lookAroundView;
    private LinearLayout remindLayout;
    private TextView orTextView;
    private ImageButton otherPlatformButton;
    /**
     * Extra platform read once from the login router at construction and never refreshed here.
     * When it is null, its button keeps the layout's visibility and notifyLoginClick has no
     * fallback target.
     */
    private Platform platform;
    private PlatformLoginListener loginTypeListener;
    /**
     * Downward shift in pixels, from the dp_60 dimension, used as the non-zero end of the slide.
     */
    private final float expandedOffset;



    public OtherLoginTypeView(Context context) {
        this(context, null);
    }

    public OtherLoginTypeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OtherLoginTypeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with attachToRoot true adds the layout's children to this ConstraintLayout, so
        // bindViews must run before any field below touches a child.
        View view = LayoutInflater.from(context).inflate(R.layout.view_other_login_type_style_1, this, true);
        bindViews(view);

        // Attributes are read before the translation is set, because the starting position and the
        // Wechat visibility depend on them; recycle returns the array to the system.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.OtherLoginTypeView);
        // If oltv_expanded is absent the view starts shifted down.
        initiallyExpanded = typedArray.getBoolean(R.styleable.OtherLoginTypeView_oltv_expanded, true);
        lockExpanded = typedArray.getBoolean(R.styleable.OtherLoginTypeView_oltv_fixed, false);
        hideWechat = typedArray.getBoolean(R.styleable.OtherLoginTypeView_oltv_hideWechat, false);
        typedArray.recycle();

        expandedOffset = getResources().getDimension(R.dimen.dp_60);
        setTranslationY(initiallyExpanded ? expandedOffset : 0);
        wechatButton.setVisibility(hideWechat ? GONE : VISIBLE);

        platform = AppContainer.getInstance().getLoginRouter().getCurrentPlatform();
        if (platform != null) {
            otherPlatformButton.setImageResource(AppContainer.getInstance().getLoginRouter().getPlatformIcon(112));
            otherPlatformButton.setVisibility(VISIBLE);
        }

        // The reminder is only shown at translationY 0, so it is placed here when the view starts
        // unshifted. The arrow chosen next follows the same rule the animation end uses: the up
        // arrow at 0, the down arrow otherwise.
        if (getTranslationY() == 0) {
            updateRemindPosition();
        }
        int drawable = getTranslationY() == 0 ? R.drawable.icon_expand_up_arrow_style_1 :
                R.drawable.icon_expand_download_arrow_style_1;
        orTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawable, 0);

        ViewClickHelper.setClickAction(v -> onViewClick(v),
                orTextView, otherPlatformButton, wechatButton, orTextView, qqButton, blogButton, lookAroundView);
    }

    private void onViewClick(View view) throws Exception {
        // Without a listener every tap is ignored, including the label's slide toggle.
        if (loginTypeListener == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.tv_or:
                if (!lockExpanded) {
                    // From 0 the view slides down to expandedOffset; from any other translation it
                    // slides back to 0. A tap during a running animation starts a new one from the
                    // current, intermediate translation.
                    if (getTranslationY() == 0) {
                        ObjectAnimator expand = ObjectAnimator.ofFloat(OtherLoginTypeView.this, View.TRANSLATION_Y, expandedOffset);
                        expand.setDuration(300);
                        expand.addListener(expandAnimatorListener);
                        expand.start();
                    } else {
                        ObjectAnimator expand = ObjectAnimator.ofFloat(OtherLoginTypeView.this, View.TRANSLATION_Y, 0);
                        expand.setDuration(300);
                        expand.addListener(expandAnimatorListener);
                        expand.start();
                    }
                }
                break;
            case R.id.tv_wechat:
                notifyLoginClick(ShareSDK.getPlatform(Wechat.NAME));
                break;
            case R.id.tv_other_platform:
                // Passes the field, which may be null; in that case notifyLoginClick reaches its
                // last branch and makes no call.
                notifyLoginClick(platform);
                break;
            case R.id.tv_qq:
                notifyLoginClick(ShareSDK.getPlatform(QQ.NAME));
                break;
            case R.id.tv_blog:
                notifyLoginClick(ShareSDK.getPlatform(SinaWeibo.NAME));
                break;
            case R.id.tv_look_around:
                notifyLoginClick(new DummyPlatform());
                break;
        }
    }

    public void setOnLoginTypeClickListener(PlatformLoginListener loginTypeListener) {
        this.loginTypeListener = loginTypeListener;
    }

    public void updateLookAroundVisibility() {
        boolean showLookAroundVisible = !ScenesBean.isNewStyle(36) && StartupConfigManager.getClientConfig().config_list != null
                && StartupConfigManager.getClientConfig().config_list.show_look_around;
        lookAroundView.setVisibility(showLookAroundVisible ? VISIBLE : GONE);
    }

    /**
     * Chooses the tag by the argument's runtime type: Wechat gives "wechat", QQ gives "qq",
     * SinaWeibo gives "sina" and DummyPlatform gives "guest". Any other argument, null included,
     * is replaced by the router-supplied field and reported with the router's platform name. If
     * that field is null too, nothing is sent.
     */
    public void notifyLoginClick(Platform platform) {
        if (platform instanceof Wechat) {
            loginTypeListener.onPlatformLoginClick(platform, "wechat");
        } else if (platform instanceof QQ) {
            loginTypeListener.onPlatformLoginClick(platform, "qq");
        } else if (platform instanceof SinaWeibo) {
            loginTypeListener.onPlatformLoginClick(platform, "sina");
        } else if (platform instanceof DummyPlatform) {
            loginTypeListener.onPlatformLoginClick(platform, "guest");
        } else if (this.platform != null) {
            loginTypeListener.onPlatformLoginClick(this.platform, AppContainer.getInstance().getLoginRouter().getPlatformName());
        }
    }


    /**
     * Shared by both slide directions. At start the translation still holds its starting value, so
     * a reading of 0 means the view is leaving 0 and the reminder is hidden. At end, a reading of
     * 0 means it has arrived there, so the reminder is re-anchored. The arrow icon is reset at the
     * end either way.
     */
    private AnimatorListenerAdapter expandAnimatorListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationStart(Animator animation) {
            super.onAnimationStart(animation);
            if (getTranslationY() == 0) {
                remindLayout.setVisibility(GONE);
            }
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            if (getTranslationY() == 0) {
                updateRemindPosition();
            }
            int drawable = getTranslationY() == 0 ? R.drawable.icon_expand_up_arrow_style_1 :
                    R.drawable.icon_expand_download_arrow_style_1;
            orTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawable, 0);
        }
    };

    /**
     * Reads the saved login record. Account type 5 maps to the Wechat button, 4 to the Weibo
     * button, 3 to the QQ button, and 8 or 11 to the extra-platform button. The reminder is pinned
     * to that button and shown only if the button is visible. A null record or any other type
     * leaves the reminder's anchor and visibility as they were.
     */
    public void updateRemindPosition() {
        User loginRecord = LoginRecordHelper.getLoginRecord();
        if (loginRecord == null) {
            return;
        }
        switch (loginRecord.accountType) {
            case 5:
                if (wechatButton.getVisibility() == VISIBLE) {
                    // Constraining both left and right to the same button centres the reminder on
                    // it, and bottomToTop puts its bottom at the button's top. setLayoutParams
                    // makes the new constraints take effect in the next layout pass.
                    ConstraintLayout.LayoutParams remindLayoutParams = (ConstraintLayout.LayoutParams) remindLayout.getLayoutParams();
                    remindLayoutParams.leftToLeft = R.id.tv_wechat;
                    remindLayoutParams.rightToRight = R.id.tv_wechat;
                    remindLayoutParams.bottomToTop = R.id.tv_wechat;
                    remindLayout.setLayoutParams(remindLayoutParams);
                    remindLayout.setVisibility(VISIBLE);
                }
                break;
            case 4:
                if (blogButton.getVisibility() == VISIBLE) {
                    ConstraintLayout.LayoutParams remindLayoutParams = (ConstraintLayout.LayoutParams) remindLayout.getLayoutParams();
                    remindLayoutParams.leftToLeft = R.id.tv_blog;
                    remindLayoutParams.rightToRight = R.id.tv_blog;
                    remindLayoutParams.bottomToTop = R.id.tv_blog;
                    remindLayout.setLayoutParams(remindLayoutParams);
                    remindLayout.setVisibility(VISIBLE);
                }
                break;
            case 3:
                if (qqButton.getVisibility() == VISIBLE) {
                    ConstraintLayout.LayoutParams remindLayoutParams = (ConstraintLayout.LayoutParams) remindLayout.getLayoutParams();
                    remindLayoutParams.leftToLeft = R.id.tv_qq;
                    remindLayoutParams.rightToRight = R.id.tv_qq;
                    remindLayoutParams.bottomToTop = R.id.tv_qq;
                    remindLayout.setLayoutParams(remindLayoutParams);
                    remindLayout.setVisibility(VISIBLE);
                }
                break;
            case 8:
            case 11:
                if (otherPlatformButton.getVisibility() == VISIBLE) {
                    ConstraintLayout.LayoutParams loginLayoutParams = (ConstraintLayout.LayoutParams) remindLayout.getLayoutParams();
                    loginLayoutParams.leftToLeft = R.id.tv_other_platform;
                    loginLayoutParams.rightToRight = R.id.tv_other_platform;
                    loginLayoutParams.bottomToTop = R.id.tv_other_platform;
                    remindLayout.setLayoutParams(loginLayoutParams);
                    remindLayout.setVisibility(VISIBLE);
                }
                break;
        }
    }

    /**
     * The Wechat, QQ, Weibo and extra-platform ids are assigned to ImageButton fields, and the or
     * and look-around ids to TextView fields, so the layout must use those types.
     */
    private void bindViews(View view) {
        wechatButton = view.findViewById(R.id.tv_wechat);
        qqButton = view.findViewById(R.id.tv_qq);
        blogButton = view.findViewById(R.id.tv_blog);
        remindLayout = view.findViewById(R.id.ll_remind);
        orTextView = view.findViewById(R.id.tv_or);
        otherPlatformButton = view.findViewById(R.id.tv_other_platform);
        lookAroundView = view.findViewById(R.id.tv_look_around);
    }

    /**
     * Receives the platform to log in with and its tag: "wechat", "qq", "sina", "guest", or the
     * login router's name for the extra platform.
     */
    public interface PlatformLoginListener {
        void onPlatformLoginClick(Platform platform, String platformType);
    }
}
