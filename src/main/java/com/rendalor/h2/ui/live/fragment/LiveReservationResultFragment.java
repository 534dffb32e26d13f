/*
 * Bottom sheet shown after a live session is reserved. It reads the session from its arguments,
 * writes a reminder line with part of the start time highlighted, and adapts its buttons to
 * whether app notifications are enabled. onCreate applies the transparent sheet style and
 * onCreateView binds the views. onActivityCreated then sets the window animation, fills the text
 * and attaches the click handlers in that order, because bindData needs the bound views. Every
 * button dismisses the sheet, and the notification button first opens the app's system settings.
 */
package com.rendalor.h2.ui.live.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rendalor.cn.R;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.h2.basic.RxBottomSheetDialogFragment;
import com.rendalor.h2.model.LiveDetailBean;
import com.rendalor.h2.permission.PermissionsUtil;
import com.rendalor.ui.widget.AttributeTextView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

public class LiveReservationResultFragment extends RxBottomSheetDialogFragment {
    /**
     * Not assigned in this class; onStart skips its sheet setup while these are null.
     */
    protected FrameLayout bottomSheetView;
    protected BottomSheetBehavior<FrameLayout> bottomSheetBehavior;
    private TextView remindText;
    private TextView noticeText;
    private AttributeTextView cancelButton;
    private AttributeTextView noticeSwitchButton;
    private AttributeTextView submitButton;

    public static LiveReservationResultFragment newInstance(LiveDetailBean session) {
        LiveReservationResultFragment fragment = new LiveReservationResultFragment();
        Bundle args = new Bundle();
        // The session travels as a Serializable under the key "data", so it is restored along with
        // the fragment's arguments.
        args.putSerializable("data", session);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.TransBottomSheetDialogStyle);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_live_reservation_result, container, false);
        bindViews(view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Has no effect while getDialog() returns null.
        setWindowAnimation(R.style.BottomSheetDialogStyleAnimation);
        bindData();
        bindListeners();
    }

    public void bindData() {
        // Without arguments the reminder text is left as inflated, but the notice text and buttons
        // below are still set up.
        if (getArguments() != null) {
            LiveDetailBean bean = (LiveDetailBean) getArguments().getSerializable("data");
            if (bean == null || getContext() == null) {
                return;
            }

            // Default highlight range, used for the full month-day date. The today and tomorrow
            // branches narrow it to characters 4 to 10. These are positions in the formatted
            // reminder string, so they depend on the text of reservation_success_desc.
            int highStartIndex = 2;
            int highEndIndex = 15;
            String dateText;
            // startTime and todayTimeEnd are compared in seconds and multiplied by 1000 only for
            // formatting. For example, with todayTimeEnd 1000, a startTime of 50000 fails the
            // first test but passes 50000 <= 1000 + 86400, so it reads as tomorrow; a startTime of
            // 90000 falls through to the full date.
            if (bean.startTime <= bean.todayTimeEnd) {
                dateText = String.format("今天 %s", CommonUtil.formatDateWithPattern(bean.startTime * 1000, "HH:mm"));
                highStartIndex = 4;
                highEndIndex = 10;
            } else if (bean.startTime <= bean.todayTimeEnd + 24 * 3600) {
                dateText = String.format("明天 %s", CommonUtil.formatDateWithPattern(bean.startTime * 1000, "HH:mm"));
                highStartIndex = 4;
                highEndIndex = 10;
            } else {
                dateText = CommonUtil.formatDateWithPattern(bean.startTime * 1000, "MM月dd日 HH:mm");
            }
            String remindString = String.format(getString(R.string.reservation_success_desc), dateText, bean.title);

            SpannableStringBuilder spannable = new SpannableStringBuilder(remindString);
            // SPAN_INCLUSIVE_INCLUSIVE also extends the color to text that is later inserted at
            // either end of the range.
            spannable.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.yoga_base_color)),
                    highStartIndex, highEndIndex, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            remindText.setText(spannable);
        }

        String noticeString = "开课前我们会提醒你上课哦~";

        // When notifications are off, the sheet shows the settings button and cancel and asks the
        // user to turn reminders on; otherwise only the confirm button shows. Visibility is set in
        // both branches.
        if (!PermissionsUtil.areNotificationsEnabled()) {
            noticeSwitchButton.setVisibility(View.VISIBLE);
            cancelButton.setVisibility(View.VISIBLE);
            submitButton.setVisibility(View.GONE);
            noticeString = "打开通知提醒，开课前我们会提醒你上课哦~";
        } else {
            submitButton.setVisibility(View.VISIBLE);
            noticeSwitchButton.setVisibility(View.GONE);
            cancelButton.setVisibility(View.GONE);
        }

        noticeText.setText(noticeString);
    }

    private void bindListeners() {
        // Cancel and confirm share one handler, which only closes the sheet.
        ViewClickHelper.setClickListener(view -> onSubmitClick(view), new View[]{cancelButton, submitButton});
        ViewClickHelper.setClickListener(view -> onOpenSettingsClick(view), new View[]{noticeSwitchButton});
    }

    private void onSubmitClick(View view) throws Exception {
        dismissSheet();
    }

    private void onOpenSettingsClick(View view) throws Exception {
        // Opens this app's details page in system settings, found by the fixed package name, then
        // closes the sheet.
        Intent localIntent = new Intent();
        localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        Uri uri = Uri.fromParts("package","com.rendalor.cn", null);
        localIntent.setData(uri);
        startActivity(localIntent);
        dismissSheet();
    }

    @Override
    public void onStart() {
        super.onStart();

        // The layout params are read and set back unchanged; setLayoutParams requests a new layout
        // of the sheet view.
        if (bottomSheetView == null) return;

        ViewGroup.LayoutParams lp = bottomSheetView.getLayoutParams();
        bottomSheetView.setLayoutParams(lp);

        if (bottomSheetBehavior == null) return;
        // The sheet opens fully expanded.
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                // Below the collapsed state the behavior reports slideOffset from 0 down to -1
                // when hidden. At -0.9 or lower, the window animation is cleared and the sheet is
                // dismissed, so it does not animate out again.
                if (slideOffset <= -0.9f) {
                    setWindowAnimation(0);
                    dismissSheet();
                }
            }
        });
    }

    /**
     * Writes the animation resource into the window's attribute object; 0 means no window
     * animation.
     */
    private void setWindowAnimation(int animationId) {
        if (getDialog() == null) return;
        Window window = getDialog().getWindow();
        if (window == null) return;
        WindowManager.LayoutParams  params = window.getAttributes();
        params.windowAnimations = animationId;
    }

    private void dismissSheet() {
        // Allowing state loss lets the sheet close even after the host has saved its state.
        dismissAllowingStateLoss();
    }

    private void bindViews(View rootView) {
        remindText = rootView.findViewById(R.id.tv_remind);
        noticeText = rootView.findViewById(R.id.tv_notice);
        cancelButton = rootView.findViewById(R.id.tv_cancel);
        noticeSwitchButton = rootView.findViewById(R.id.tv_notice_switch);
        submitButton = rootView.findViewById(R.id.tv_submit);
    }
}
