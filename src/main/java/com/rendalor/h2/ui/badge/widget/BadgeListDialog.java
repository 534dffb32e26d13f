/*
 * Shows the badges of one category as a full-screen pager, with the name, description, status text
 * and action button of the selected badge. newInstance packs the form, category and flags into
 * arguments. onActivityCreated reads them and calls setupPages, which builds either one
 * placeholder page for a locked category or the real list opened at the category's own badge.
 * currentIndex and currentBadge hold the selection: setupPages sets them first, the page listener
 * updates them, and refreshBadgeInfo, onResume and onJumpClick read them.
 */
package com.rendalor.h2.ui.badge.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.rendalor.cn.R;
import com.rendalor.cn.YogaApp;
import com.rendalor.cn.user.YogaJumpHelper;
import com.rendalor.cn.components.banner.BannerIndicator;
import com.rendalor.cn.model.bean.YogaJumpBean;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.widget.ViewPager.SafetyViewPager;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.h2.basic.BasicDialogFragment;
import com.rendalor.h2.model.BadgeCategoryInfo;
import com.rendalor.h2.model.BadgeInfo;
import com.rendalor.h2.model.BadgeListForm;
import com.rendalor.h2.ui.badge.BadgeWallActivity;
import com.rendalor.h2.ui.badge.BadgeWallView;
import com.rendalor.h2.util.PersistenceUtils;
import com.rendalor.ui.widget.AttributeTextView;

import java.util.ArrayList;
import java.util.List;

public class BadgeListDialog extends BasicDialogFragment {

    /**
     * Pager position, which is also the index into the form's badge list; the two move together.
     */
    private int currentIndex;
    private BadgeWallView listener;
    private BadgeListForm badgeListForm;
    private BadgeCategoryInfo categoryInfo;
    /**
     * Badge behind the current page, or the placeholder built for a locked category. It stays null
     * until setupPages finds something to show.
     */
    private BadgeInfo currentBadge;
    /**
     * Passed to the pager adapter; when false it also hides the action button for unlocked badges.
     */
    private boolean isMain;
    /**
     * The value 1 shows the link to the full wall. The short newInstance leaves it at the default
     * 0.
     */
    private int fromType;
    private String visitorUid;

    private TextView nameText;
    private TextView descText;
    private TextView timeText;
    private TextView birthdayTipsText;
    private AttributeTextView shareText;
    private BannerIndicator indicator;
    private ImageView closeButton;
    private SafetyViewPager viewPager;
    private AttributeTextView allText;
    private FrameLayout guideLayout;
    private ImageView guideImage;

    /**
     * The short form stores no uid or source, so fromType reads as 0 and visitorUid as null.
     */
    public static BadgeListDialog newInstance(BadgeListForm form, BadgeCategoryInfo categoryInfo, boolean isMain) {
        BadgeListDialog fragment = new BadgeListDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", form);
        bundle.putSerializable("category_info", categoryInfo);
        bundle.putBoolean("is_main", isMain);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static BadgeListDialog newInstance(BadgeListForm form, BadgeCategoryInfo categoryInfo, boolean isMain, String uid, int fromType) {
        BadgeListDialog fragment = new BadgeListDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", form);
        bundle.putSerializable("category_info", categoryInfo);
        bundle.putBoolean("is_main", isMain);
        bundle.putString("visitor_uid", uid);
        bundle.putInt("from", fromType);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only a host activity implementing BadgeWallView receives onFinish on dismissal; other
        // hosts get no callback.
        if (context instanceof BadgeWallView) {
            listener = (BadgeWallView) context;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style is set here because it must be in place before the dialog is created.
        setStyle(STYLE_NORMAL, R.style.TransDialogIsNotFloatingStyle);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fr_badge_list, container, false);
        bindViews(view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Back cancels the dialog, but a touch outside it does not.
        getDialog().setCancelable(true);
        getDialog().setCanceledOnTouchOutside(false);
        // setupPages dereferences both categoryInfo and badgeListForm on every path, so the
        // fragment has to be created through newInstance with both set.
        if (getArguments() != null) {
            badgeListForm = (BadgeListForm) getArguments().getSerializable("data");
            categoryInfo = (BadgeCategoryInfo) getArguments().getSerializable("category_info");
            isMain = getArguments().getBoolean("is_main");
            fromType = getArguments().getInt("from", 0);
            visitorUid = getArguments().getString("visitor_uid");
        }
        // setupPages runs before bindListeners, so its setCurrentItem call never reaches the page
        // listener. That is why setupPages calls refreshBadgeInfo itself for the first page.
        setupPages();
        bindListeners();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (listener != null) {
            listener.onFinish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // No badge is selected when an unlocked category has an empty list, so nothing is tracked
        // then.
        if (currentBadge == null) {
            return;
        }
        // The event joins badge name, a lock-state label, description and status with underscores
        // into one string.
        AnalyticsUtil.trackPageViewLegacy("244", currentBadge.badge_name + "_" + (categoryInfo.isLock() ? "未解锁" : "已解锁") + "_" + currentBadge.badge_desc + "_" + currentBadge.getBadgeStatus());
    }

    /**
     * A locked category gets one synthetic page built from the category's unlock fields. An
     * unlocked category with badges pages through them. An unlocked category with no badges leaves
     * the pager without an adapter and the texts untouched.
     */
    private void setupPages() {
        allText.setVisibility(fromType == 1 ? View.VISIBLE : View.GONE);
        BadgeViewPagerAdapter adapter = null;
        if (categoryInfo.isLock()) {
            // 展示未解锁
            birthdayTipsText.setVisibility(View.GONE);
            indicator.setVisibility(View.GONE);
            List<BadgeInfo> temp = new ArrayList<>();
            BadgeInfo badgeInfo = new BadgeInfo();
            badgeInfo.badge_name = categoryInfo.category_name;
            badgeInfo.badge_desc = categoryInfo.unlock_desc;
            badgeInfo.gray_image_name = categoryInfo.gray_image_name;
            badgeInfo.gray_image_url = categoryInfo.gray_image_url;
            badgeInfo.button_config = categoryInfo.unlock_config;
            badgeInfo.status = 1;
            temp.add(badgeInfo);
            currentBadge = badgeInfo;
            currentIndex = 0;
            adapter = new BadgeViewPagerAdapter(getContext(), temp, isMain);
        } else if (!badgeListForm.getBadgeList().isEmpty()) {
            // Category id "5" is the only one that shows birthdayTipsText.
            if (categoryInfo.getBadgeInfo().category_id.equals("5")) {
                birthdayTipsText.setVisibility(View.VISIBLE);
            } else {
                birthdayTipsText.setVisibility(View.GONE);
            }
            if (badgeListForm.getBadgeList().size() > 1) {
                // The swipe guide appears only the first time a multi-badge list opens. The flag
                // is saved as soon as the guide is shown, not when the user dismisses it.
                boolean showGuide = PersistenceUtils.getBoolean("show_badge_list_guide", false);
                if (!showGuide) {
                    guideLayout.setVisibility(View.VISIBLE);
                    PersistenceUtils.putBoolean("show_badge_list_guide", true);
                } else {
                    guideLayout.setVisibility(View.GONE);
                }
                indicator.setVisibility(View.VISIBLE);
                indicator.setIndicatorSize(CommonUtil.dpToPx(YogaApp.getContext(), 3.0F), CommonUtil.dpToPx(YogaApp.getContext(), 6.0F));
                indicator.setIndicatorColor(YogaApp.getContext().getResources().getColor(R.color.yoga_base_color), YogaApp.getContext().getResources().getColor(R.color.cn_white_60_color));
                indicator.setCount(badgeListForm.badge_list.size());
            } else {
                indicator.setVisibility(View.GONE);
            }
            // Opens the pager at the badge the category points to. For example, badge ids [7, 9,
            // 12] with category badge 9 give currentIndex 1. With no match, currentIndex keeps its
            // previous value, which is 0 on a new fragment.
            for (int i = 0; i < badgeListForm.getBadgeList().size(); i++) {
                if (badgeListForm.getBadgeList().get(i).badge_id == categoryInfo.getBadgeInfo().badge_id) {
                    currentIndex = i;
                    break;
                }
            }
            adapter = new BadgeViewPagerAdapter(getContext(), badgeListForm.getBadgeList(), isMain);
            currentBadge = badgeListForm.getBadgeList().get(currentIndex);
        }
        if (adapter != null) {
            viewPager.setPageTransformer(true, new BadgePageTransformer(viewPager));
            // A single page gets no margin; several pages get 40dp between them for the page
            // transformer.
            if (adapter.getCount() <= 1) {
                viewPager.setPageMargin(CommonUtil.dpToPx(getContext(), 0.0F));
            } else {
                viewPager.setPageMargin(CommonUtil.dpToPx(getContext(), 40.0F));
            }
            // setOffscreenPageLimit(3) keeps up to three pages on each side of the current one
            // alive, so neighbours stay rendered while swiping.
            if (badgeListForm.getBadgeList().size() > 2) {
                viewPager.setOffscreenPageLimit(3);
            }
            viewPager.setAdapter(adapter);
            viewPager.setCurrentItem(currentIndex);
            refreshBadgeInfo();
        }
    }

    private void bindListeners() {
        ViewClickHelper.setClickListeners(v -> onCloseClick(v), closeButton);
        ViewClickHelper.setClickListeners(v -> onWallClick(v), allText);
        ViewClickHelper.setClickListeners(v -> onGuideClick(v), guideImage, guideLayout);
        ViewClickHelper.setClickListeners(v -> onJumpClick(v), shareText);
        // On each swipe, the selection moves to the new page, the guide image hides, a page view
        // is tracked and the texts refresh.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                guideImage.setVisibility(View.GONE);
                currentIndex = position;
                currentBadge = badgeListForm.getBadgeList().get(currentIndex);
                if (currentBadge == null) {
                    return;
                }
                AnalyticsUtil.trackPageViewLegacy("244", categoryInfo.category_name + "_" + (categoryInfo.isLock() ? "未解锁" : "已解锁") + "_" + currentBadge.badge_desc + "_" + currentBadge.getBadgeStatus());
                refreshBadgeInfo();
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private void onWallClick(View v) throws Exception {
        startActivity(BadgeWallActivity.intentForUid(getContext(), visitorUid));
    }

    private void onGuideClick(View v) throws Exception {
        guideLayout.setVisibility(View.GONE);
    }

    /**
     * Tags the current badge with page name, category name and receive date, so the badge itself
     * can travel as the jump extra. Link type 94 replaces that extra with 1 and uses request code
     * 1001. Type 103 uses 1002, and any other type uses 0.
     */
    private void onJumpClick(View v) throws Exception {
        if (currentBadge == null) {
            return;
        }
        String param = categoryInfo.category_name + "_" + currentBadge.badge_desc + "_" + currentBadge.getButtonConfig().link_type;
        AnalyticsUtil.trackClickSourceGeneral(337, 0, param, 0, "");
        currentBadge.pageName = "246";
        currentBadge.category_name = categoryInfo.category_name;
        currentBadge.yearMonthDayReceiveTime = currentBadge.getYearMonthDayReceiveTime(badgeListForm.getBadgeList(), currentIndex);
        YogaJumpBean bean = new YogaJumpBean();
        bean.mYogaJumpContent = new YogaJumpBean.YogaJumpContent();
        bean.mYogaJumpSourceType = currentBadge.getButtonConfig().link_type;
        bean.mYogaJumpContent.mYogaJumpContentId = currentBadge.getButtonConfig().link_content;
        bean.mYogaJumpContent.mYogaJumpContentLink = currentBadge.getButtonConfig().link_content;
        bean.mYogaJumpContent.mYogaJumpConetntTitle = currentBadge.getButtonConfig().link_title;
        bean.mYogaJumpContent.mTopicInfoList = badgeListForm.topic_list;
        bean.mYogaJumpContent.mYogaJumpExtra = currentBadge;
        int requestCode = 0;
        if (bean.mYogaJumpSourceType == 94) {
            bean.mYogaJumpContent.mYogaJumpExtra = 1;
            requestCode = 1001;
        } else if (bean.mYogaJumpSourceType == 103) {
            requestCode = 1002;
        }
        YogaJumpHelper.startJump(getContext(), bean, requestCode, true);
    }

    private void onCloseClick(View v) throws Exception {
        // dismissAllowingStateLoss lets the close tap dismiss the dialog even after the activity
        // has saved its state.
        dismissAllowingStateLoss();
    }

    /**
     * The status text is chosen in this order: locked category, out of date, not obtained or in
     * progress, obtained with its receive time, and otherwise blank. A badge that is both out of
     * date and obtained therefore shows the out-of-date text.
     */
    private void refreshBadgeInfo() {
        if (currentBadge == null) {
            return;
        }
        // The indicator is hidden for a single badge, so it is moved only when there are several.
        if (badgeListForm.getBadgeList().size() > 1) {
            indicator.setCurrent(currentIndex);
        }
        nameText.setText(currentBadge.badge_name);
        descText.setText(currentBadge.badge_desc);
        String shareDesc = currentBadge.getButtonConfig().desc;
        if (categoryInfo.isLock()) {
            timeText.setText("未解锁");
        } else if (currentBadge.isOutOfDate()) {
            timeText.setText("已绝版");
        } else if (currentBadge.isNotObtain() || currentBadge.isDoing()) {
            timeText.setText("未获得");
        } else if (currentBadge.isObtain()) {
            // 获得
            timeText.setText(String.format("%s获得", currentBadge.getReceiveTime(badgeListForm, currentIndex)));
        } else {
            timeText.setText("");
        }
        // A badge without a jump never shows the button, even in a locked category. A locked one
        // shows the fixed unlock text. Otherwise the button config text is used, and the button
        // hides when that text is empty or isMain is false.
        if (!currentBadge.hasJump()) {
            shareText.setVisibility(View.GONE);
        } else if (categoryInfo.isLock()) {
            shareText.setText("现在解锁");
            shareText.setVisibility(View.VISIBLE);
        } else {
            if (TextUtils.isEmpty(shareDesc)) {
                shareText.setVisibility(View.GONE);
            } else {
                shareText.setText(shareDesc);
                shareText.setVisibility(View.VISIBLE);
            }
            if (!isMain) {
                shareText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Runs from onCreateView, so every view field is set before onActivityCreated calls
     * setupPages.
     */
    private void bindViews(View view) {
        guideLayout = view.findViewById(R.id.fl_guide);
        guideImage = view.findViewById(R.id.iv_guide);
        closeButton = view.findViewById(R.id.iv_back);
        viewPager = view.findViewById(R.id.view_pager);
        nameText = view.findViewById(R.id.tv_name);
        descText = view.findViewById(R.id.tv_desc);
        timeText = view.findViewById(R.id.tv_time);
        indicator = view.findViewById(R.id.banner_indicator);
        birthdayTipsText = view.findViewById(R.id.tv_birthday_tips);
        shareText = view.findViewById(R.id.tv_share);
        allText = view.findViewById(R.id.tv_all);
    }

}
