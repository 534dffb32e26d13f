/*
 * Shows a badge-unlock dialog built from a serialized BadgeInfo, in one of two modes. The birthday
 * mode uses fixed text and a local drawable, and the other mode fills the same views from the
 * badge's own title, image, name, description and button config. onCreate reads the arguments into
 * fields and onCreateView finds the views. onActivityCreated needs both, so it runs last to fill
 * the content, start three looping fade animations and bind the clicks. The close view dismisses
 * and the all-badges view opens the badge wall. The save button either finishes the host or opens
 * the wall in birthday mode, or else turns the button config into a jump request for JumpHelper.
 */
package com.rendalor.h2.ui.badge.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rendalor.cn.R;
import com.rendalor.cn.jump.JumpHelper;
import com.rendalor.cn.components.fresco.FrescoLoader;
import com.rendalor.cn.model.bean.HotTopicListResultBean;
import com.rendalor.cn.model.bean.YogaJumpBean;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.widget.ViewClickBinder;
import com.rendalor.h2.basic.BasicDialogFragment;
import com.rendalor.h2.model.BadgeInfo;
import com.rendalor.h2.ui.badge.BadgeWallActivity;
import com.rendalor.h2.util.ConnectionUtils;
import com.rendalor.ui.widget.AttributeButton;
import com.rendalor.ui.widget.AttributeImageView;
import com.rendalor.ui.widget.AttributeTextView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class BadgeSeriesDialog extends BasicDialogFragment {
    private BadgeInfo badgeInfo;
    private boolean editBirthday;
    private boolean finish;
    private ArrayList<HotTopicListResultBean> topicList;
    /**
     * Both formats are passed to BadgeInfo.getReceiveTime. yearFormat yields only the four-digit
     * year, used inside the birthday tips text.
     */
    private SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy", Locale.CHINA);
    /**
     * Month and day carry no leading zeros, so the seventh day of the fifth month formats as
     * year.5.7.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.M.d", Locale.CHINA);
    private TextView titleView;
    private AttributeImageView closeButton;
    private AttributeButton saveButton;
    private SimpleDraweeView imageView;
    private TextView describeView;
    private TextView tipsView;
    private TextView dateView;
    private AttributeTextView allButton;
    private ImageView leftTopImage;
    private ImageView leftBottomImage;
    private ImageView rightBottomImage;
    private TextView title2View;

    /**
     * Everything travels in the argument Bundle so it survives fragment recreation. The keys used
     * here (class names plus "edit_birthday" and "finish") must match the ones onCreate reads
     * back.
     */
    public static BadgeSeriesDialog newInstance(BadgeInfo badgeInfo, boolean editBirthday, ArrayList<HotTopicListResultBean> list, boolean finish) {
        BadgeSeriesDialog fragment = new BadgeSeriesDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable(BadgeInfo.class.getName(), badgeInfo);
        bundle.putBoolean("edit_birthday", editBirthday);
        bundle.putSerializable(HotTopicListResultBean.class.getName(), list);
        bundle.putBoolean("finish",finish);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run before the dialog is created, so it sits in onCreate ahead of the
        // argument check.
        setStyle(STYLE_NORMAL, R.style.TransDialogIsNotFloatingStyle);
        Bundle bundle = getArguments();
        // With no arguments every field keeps its default: badgeInfo stays null, and
        // onActivityCreated then dismisses the dialog.
        if (bundle == null) {
            return;
        }
        badgeInfo = (BadgeInfo) bundle.getSerializable(BadgeInfo.class.getName());
        editBirthday = bundle.getBoolean("edit_birthday");
        topicList = (ArrayList<HotTopicListResultBean>) bundle.getSerializable(HotTopicListResultBean.class.getName());
        finish=bundle.getBoolean("finish");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fr_badge_series, container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Dialog dialog = getDialog();
        // The back key may cancel the dialog, but a touch outside it does not.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        // This check runs before any view is filled, so neither branch below ever sees a null
        // badge.
        if (badgeInfo == null) {
            dismissAllowingStateLoss();
            return;
        }
        if (editBirthday) {
            titleView.setText("恭喜解锁系列徽章");
            FrescoLoader.loadResource(imageView, R.drawable.img_badge_birthday);
            describeView.setText("瑜你庆生");
            dateView.setText(String.format("%s获得", badgeInfo.getReceiveTime(dateFormat)));
            saveButton.setText("去徽章墙看看");
            String tips = "同时获得" + badgeInfo.getReceiveTime(yearFormat) + "年度绝版瑜你庆生徽章";
            // A birthday_status of exactly 2 selects the tips text built with the receive year;
            // any other value shows the fixed fallback text.
            tipsView.setText(badgeInfo.birthday_status == 2 ? tips : "生日月登录即可获得专属徽章");
            dateView.setVisibility(View.GONE);
            allButton.setVisibility(View.GONE);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
            // The page label is the receive date as yyyyMMdd, an underscore, then the user's
            // birthDay with every '-' removed, so both halves are plain digit runs.
            AnalyticsUtil.trackPage("250", badgeInfo.getReceiveTime(sdf) + "_" + ConnectionUtils.getUserInfo().birthDay.replace("-", ""));
        } else {
            titleView.setText(badgeInfo.title);
            // title2View is only made visible here and never hidden in code, so for other titles
            // it keeps whatever visibility the layout gives it.
            if(badgeInfo.title.equals("恭喜你")){
                title2View.setVisibility(View.VISIBLE);
            }
            FrescoLoader.load(imageView, badgeInfo.getHighImg());
            describeView.setText(badgeInfo.badge_name);
            tipsView.setText(badgeInfo.badge_desc);
            dateView.setText(String.format("%s获得", badgeInfo.getReceiveTime(dateFormat)));
            saveButton.setText(badgeInfo.getButtonConfig().desc);
            dateView.setVisibility(View.VISIBLE);
            allButton.setVisibility(View.VISIBLE);
            AnalyticsUtil.trackPage("243", badgeInfo.category_name + "_" + badgeInfo.badge_desc);
            // pageName is set on the same BadgeInfo that handleClick later attaches to the jump
            // request as its extra.
            badgeInfo.pageName = "243";
        }
        startAnimation();
        // All three views route to handleClick, which tells them apart by view id.
        ViewClickBinder.bind(this::handleClick, closeButton, saveButton, allButton);
    }

    /**
     * Each path reports the click to Sensors exactly once. The early return for a missing activity
     * makes its own report because it skips the one at the end.
     */
    private void handleClick(View view) throws Exception {
        switch (view.getId()) {
            case R.id.iv_cancel:
                dismissAllowingStateLoss();
                break;
            case R.id.tv_all:
                // When the host is already the badge wall, no new wall is opened and no click
                // event is tracked; the dialog only dismisses.
                if (!(getActivity() instanceof BadgeWallActivity)) {
                    startActivity(BadgeWallActivity.intentForSelf(getContext()));
                    AnalyticsUtil.trackClick(405, 0, "我的徽章", 0, "");
                }
                dismissAllowingStateLoss();
                break;
            case R.id.btn_save:
                if (editBirthday) {
                    // The host activity is captured before dismissing, so the same reference
                    // serves both the null check and the finish or startActivity call that follow.
                    final Activity activity = getActivity();
                    dismissAllowingStateLoss();
                    if (activity == null) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        return;
                    }
                    // finish decides whether the save button closes the host activity or opens the
                    // badge wall on top of it.
                    if(finish){
                        activity.finish();
                    }else {
                        startActivity(BadgeWallActivity.intentForSelf(activity));
                    }
                } else {
                    AnalyticsUtil.trackClick(405, 0, badgeInfo.getButtonConfig().desc, 0, "");
                    // The jump request is built from the badge's button config. link_content fills
                    // both the content id and the link, and the VIP source fields are fixed at 0.
                    // The hot topic list and the badge itself ride along as extras.
                    YogaJumpBean yogaJumpBean = new YogaJumpBean();
                    yogaJumpBean.mYogaJumpContent = new YogaJumpBean.YogaJumpContent();
                    int linkType=badgeInfo.getButtonConfig().link_type;
                    String linkContent = badgeInfo.getButtonConfig().link_content;
                    String linkTitle=badgeInfo.getButtonConfig().link_title;
                    yogaJumpBean.mYogaJumpSourceType = linkType;
                    yogaJumpBean.mYogaJumpContent.mYogaJumpContentId = linkContent;
                    yogaJumpBean.mYogaJumpContent.mYogaJumpContentLink = linkContent;
                    yogaJumpBean.mYogaJumpContent.mYogaJumpConetntTitle=linkTitle;
                    yogaJumpBean.mYogaJumpContent.mYogaJumpContentVipSourceType = 0;
                    yogaJumpBean.mYogaJumpContent.mYogaJumpContentVipSourceId = 0;
                    yogaJumpBean.mYogaJumpContent.mTopicInfoList = topicList;
                    yogaJumpBean.mYogaJumpContent.mYogaJumpExtra=badgeInfo;
                    // JumpHelper.init is called right before every jump rather than once.
                    JumpHelper.init();
                    JumpHelper.jump(getContext(), yogaJumpBean,0,false);
                    dismissAllowingStateLoss();
                }
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Each of the three decorative images runs a five-keyframe alpha loop. setDuration on the set
     * applies 4000 ms to every child, so the keyframes fall 1000 ms apart. For example, the
     * left-top image goes 0, 0.8, 0, 0.8, 0, which gives two flashes per cycle. Each sequence ends
     * on its starting value, so the infinite repeat loops without a jump.
     */
    private void startAnimation() {
        List<Animator> animators=new ArrayList<>();
        ObjectAnimator alphaAnimation=ObjectAnimator.ofFloat(leftTopImage, View.ALPHA,0.f,0.8f,0.f,0.8f,0.f);
        ObjectAnimator alphaAnimation2=ObjectAnimator.ofFloat(leftBottomImage, View.ALPHA,0.5f,1f,0.5f,0f,0.5f);
        ObjectAnimator alphaAnimation3=ObjectAnimator.ofFloat(rightBottomImage, View.ALPHA,1f,0.2f,1.f,0.2f,1.f);
        alphaAnimation.setRepeatCount(ValueAnimator.INFINITE);
        alphaAnimation2.setRepeatCount(ValueAnimator.INFINITE);
        alphaAnimation3.setRepeatCount(ValueAnimator.INFINITE);

        animators.add(alphaAnimation);
        animators.add(alphaAnimation2);
        animators.add(alphaAnimation3);
        AnimatorSet set=new AnimatorSet();
        set.playTogether(animators);
        set.setDuration(4000);
        set.start();
    }


    /**
     * The casts must match the widget types in fr_badge_series. These fields are only safe to use
     * after onCreateView has run.
     */
    private void initViews(View view) {
        closeButton = (AttributeImageView) view.findViewById(R.id.iv_cancel);
        saveButton = (AttributeButton) view.findViewById(R.id.btn_save);
        titleView = (TextView) view.findViewById(R.id.tv_title);
        imageView = (SimpleDraweeView) view.findViewById(R.id.iv_image);
        describeView = (TextView) view.findViewById(R.id.tv_describe);
        tipsView = (TextView) view.findViewById(R.id.tv_tips);
        dateView = (TextView) view.findViewById(R.id.tv_date);
        allButton = (AttributeTextView) view.findViewById(R.id.tv_all);
        leftTopImage=(ImageView)view.findViewById(R.id.iv_left_top);
        leftBottomImage=(ImageView)view.findViewById(R.id.iv_left_bottom);
        rightBottomImage=(ImageView)view.findViewById(R.id.iv_right_bottom);
        title2View=(TextView)view.findViewById(R.id.tv_title2);
    }

}
