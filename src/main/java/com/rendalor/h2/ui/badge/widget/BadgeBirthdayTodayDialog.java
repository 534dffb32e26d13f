/*
 * Shows a badge dialog with looping star animations and two actions: close, or a button that
 * either finishes the host activity or opens the badge wall. newInstance packs the badge, a topic
 * list and a finish flag into arguments, onCreate reads them back, onCreateView looks up the
 * views, and onActivityCreated fills the screen, logs the page and wires the clicks. Without badge
 * info the dialog dismisses itself at once.
 */
package com.rendalor.h2.ui.badge.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.rendalor.cn.R;
import com.rendalor.cn.model.bean.HotTopicListResultBean;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.utils.AppUtils;
import com.rendalor.cn.widget.ViewClickBinder;
import com.rendalor.h2.basic.BasicDialogFragment;
import com.rendalor.h2.model.BadgeInfo;
import com.rendalor.h2.ui.badge.BadgeWallActivity;
import com.rendalor.h2.util.ConnectionUtils;
import com.rendalor.ui.widget.AttributeButton;
import com.rendalor.ui.widget.AttributeImageView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 勋章生日
 */
public class BadgeBirthdayTodayDialog extends BasicDialogFragment {

    private AttributeImageView cancelIcon;
    private AttributeButton saveButton;
    private ImageView leftTopStar;
    private ImageView leftBottomStar;
    private ImageView rightBottomStar;
    private ImageView image;

    private BadgeInfo badgeInfo;
    private ArrayList<HotTopicListResultBean> topics;
    /**
     * When true the save button finishes the host activity instead of opening the badge wall.
     */
    private boolean finishAfterSave;

    /**
     * Arguments are keyed by class names plus "finish"; onCreate reads the same keys, so both
     * sides must change together.
     */
    public static BadgeBirthdayTodayDialog newInstance(BadgeInfo badgeInfo, ArrayList<HotTopicListResultBean> topics, boolean finishAfterSave) {
        BadgeBirthdayTodayDialog dialog = new BadgeBirthdayTodayDialog();
        Bundle args = new Bundle();
        args.putSerializable(BadgeInfo.class.getName(), badgeInfo);
        args.putSerializable(HotTopicListResultBean.class.getName(), topics);
        args.putBoolean("finish", finishAfterSave);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.TransDialogIsNotFloatingStyle);
        Bundle args = getArguments();
        if (args == null) {
            return;
        }
        badgeInfo = (BadgeInfo) args.getSerializable(BadgeInfo.class.getName());
        topics = (ArrayList<HotTopicListResultBean>) args.getSerializable(HotTopicListResultBean.class.getName());
        // getBoolean gives false when the key is absent, so a dialog built without newInstance
        // opens the badge wall.
        finishAfterSave = args.getBoolean("finish");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fr_badge_birthday_today, container, false);
        bindViews(view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Back press can close the dialog, but touches outside it cannot.
        Dialog dialog = getDialog();
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        if (badgeInfo == null) {
            dismissAllowingStateLoss();
            return;
        }
        saveButton.setText("去徽章墙看看");
        // On configurations where isSw600 is true the main image becomes a 356dp square, converted
        // to pixels for the screen density.
        if (getResources().getBoolean(R.bool.isSw600)) {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) image.getLayoutParams();
            layoutParams.width = AppUtils.dp2px(image.getContext(), 356.0F);
            layoutParams.height = AppUtils.dp2px(image.getContext(), 356.0F);
            image.setLayoutParams(layoutParams);
        }
        startAnimations();
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        // The page label is the badge receive time formatted as yyyyMMdd, an underscore, then the
        // user's birthday with every dash removed; getUser() and its birthDay must be non-null
        // here.
        AnalyticsUtil.trackPage("250", badgeInfo.getReceiveTime(format) + "_" + ConnectionUtils.getUser().birthDay.replace("-",""));
        ViewClickBinder.bind(this::onButtonClicked, cancelIcon, saveButton);
    }

    private void onButtonClicked(View view) throws Exception {
        switch (view.getId()) {
            case R.id.iv_cancel:
                dismissAllowingStateLoss();
                break;
            case R.id.btn_save:
                // The activity is read before dismissing; when it is null the click is only
                // auto-tracked.
                Activity activity = getActivity();
                dismissAllowingStateLoss();
                if (activity == null) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                // finishAfterSave picks between closing the host activity and starting the badge
                // wall from it.
                if (finishAfterSave) {
                    activity.finish();
                } else {
                    startActivity(BadgeWallActivity.intentForSelf(activity));
                }
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Plays three alpha animators together; AnimatorSet.setDuration gives each a 4000 ms cycle, so
     * the five keyframes sit 1000 ms apart. The top-left star, for example, goes 0, 0.8, 0, 0.8, 0
     * and blinks twice per cycle. Infinite repeat keeps all three looping with no end count.
     */
    private void startAnimations() {
        List<Animator> list = new ArrayList<>();
        ObjectAnimator leftTopStarAnim = ObjectAnimator.ofFloat(leftTopStar, View.ALPHA, 0, 0.8f, 0, 0.8f, 0);
        ObjectAnimator leftBottomStarAnim = ObjectAnimator.ofFloat(leftBottomStar, View.ALPHA, 0.5f, 1f, 0.5f, 0, 0.5f);
        ObjectAnimator rightBottomStarAnim = ObjectAnimator.ofFloat(rightBottomStar, View.ALPHA, 1f, 0.2f, 1f, 0.2f, 1f);
        leftTopStarAnim.setRepeatCount(ObjectAnimator.INFINITE);
        leftBottomStarAnim.setRepeatCount(ObjectAnimator.INFINITE);
        rightBottomStarAnim.setRepeatCount(ObjectAnimator.INFINITE);
        list.add(leftTopStarAnim);
        list.add(leftBottomStarAnim);
        list.add(rightBottomStarAnim);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(list);
        animatorSet.setDuration(4000);
        animatorSet.start();
    }

    private void bindViews(View view) {
        cancelIcon = (AttributeImageView) view.findViewById(R.id.iv_cancel);
        saveButton = (AttributeButton) view.findViewById(R.id.btn_save);
        leftTopStar = (ImageView) view.findViewById(R.id.iv_left_top);
        leftBottomStar = (ImageView) view.findViewById(R.id.iv_left_bottom);
        rightBottomStar = (ImageView) view.findViewById(R.id.iv_right_bottom);
        image = (ImageView) view.findViewById(R.id.iv_image);
    }
}
