/*
 * Shows a bottom sheet that recommends one session or plan from an onboarding option, and lets the
 * user open it, start now or practice later. newInstance stores the option as a parcelable
 * argument, and onCreate reads it back. onActivityCreated binds it into the views inflated in
 * onCreateView and wires the three buttons. Start-now and practice-later don't act here; they post
 * the fragment results RESULT_START_NOW and RESULT_SHOW_TIME_PICKER to the parent fragment
 * manager. Tapping the session or plan card opens its detail screen and finishes the host
 * activity. onStart makes the sheet wrap its content, expand, and close itself when dragged nearly
 * off screen.
 */
package com.rendalor.h2.ui.sign.onboarding.ab4;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rendalor.cn.R;
import com.rendalor.cn.components.fresco.FrescoImageLoader2;
import com.rendalor.cn.databinding.FragmentOnBoardingRecommendSessionBinding;
import com.rendalor.cn.model.bean.NewUserOnBoardingBean;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.utils.UiStyleUtils;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.h2.basic.BasicBottomSheetFragment;
import com.rendalor.h2.components.analytics.ClickAnalytics;
import com.rendalor.h2.ui.course.plan.YogaPlanActivity;
import com.rendalor.h2.ui.course.session.SessionDetailActivity;
import com.rendalor.kotlin.extensions.NumberExtensionsKt;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.util.Locale;

public class OnBoardingRecommendSessionFragment extends BasicBottomSheetFragment {

    /**
     * The recommendation being shown; it stays null if the arguments are missing or hold another
     * type, and then bindOptions draws nothing.
     */
    private NewUserOnBoardingBean.OptionsBean optionsBean;
    private FragmentOnBoardingRecommendSessionBinding binding;

    public static OnBoardingRecommendSessionFragment newInstance(NewUserOnBoardingBean.OptionsBean optionsBean) {
        OnBoardingRecommendSessionFragment fragment = new OnBoardingRecommendSessionFragment();
        Bundle bundle = new Bundle();
        // This key must match the one read in onCreate.
        bundle.putParcelable("optionsBean", optionsBean);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.TransBottomSheetDialogStyle);
        // The argument is read only while the field is still empty, so an option that is already
        // set is kept.
        if (optionsBean == null) {
            Bundle arguments = getArguments();
            if (arguments == null) {
                return;
            }
            Parcelable parcelable = arguments.getParcelable("optionsBean");
            if (parcelable instanceof NewUserOnBoardingBean.OptionsBean) {
                optionsBean = (NewUserOnBoardingBean.OptionsBean) parcelable;
            }
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentOnBoardingRecommendSessionBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }


    @Override
    public void onStart() {
        super.onStart();
        // Both bottomSheetLayout and bottomSheetBehavior come from the base class and may be null.
        // Without the layout nothing is adjusted; without the behaviour only the height change
        // applies.
        if (bottomSheetLayout == null) {
            return;
        }

        ViewGroup.LayoutParams layoutParams = bottomSheetLayout.getLayoutParams();
        // Wrap content makes the sheet only as tall as the recommendation it shows.
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        bottomSheetLayout.setLayoutParams(layoutParams);

        if (bottomSheetBehavior == null) {
            return;
        }
        //设置一开始BottomSheetBehavior的状态
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        //BottomSheetBehavior添加回调
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {

            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                //newState是当前BottomSheet的状态
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                //每次滑动中都会回调这里
                if (slideOffset <= -0.9f) {
                    setDialogAnimation(0);
                    closeSheet();
                }
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setDialogAnimation(R.style.BottomSheetDialogStyleAnimation);

        // Binding runs here, after onCreateView has set binding; the null check below only guards
        // the click wiring.
        bindOptions(optionsBean);
        if (this.binding == null) {
            return;
        }

        ViewClickHelper.setOnClickListener(this::onViewClick, binding.tvPracticeLater, binding.tvStartNow, binding.ivClose);
    }

    /**
     * Dispatches the three button taps by view id. The close icon dismisses the sheet. The other
     * two each track a click event with their own label string and post an empty-bundle result for
     * the parent to handle, without dismissing the sheet here.
     */
    private void onViewClick(View v) throws Exception {
        if (v.getId() == R.id.iv_close) {

            dismissAllowingStateLoss();
        } else if (v.getId() == R.id.tv_practice_later) {
            ClickAnalytics.create(469)
                    .setClickSourceUrl("稍后再练")
                    .track();
            getParentFragmentManager().setFragmentResult("RESULT_SHOW_TIME_PICKER", new Bundle());
        } else if (v.getId() == R.id.tv_start_now) {
            ClickAnalytics.create(469)
                    .setClickSourceUrl("现在开始")
                    .track();
            Bundle bundle = new Bundle();
            getParentFragmentManager().setFragmentResult("RESULT_START_NOW", bundle);
        }
    }

    @Override
    public void onVisible() {
        onHidden();
    }

    public void onHidden() {

    }

    private void bindOptions(NewUserOnBoardingBean.OptionsBean optionsBean) {
        if (optionsBean == null || binding == null || getContext() == null) {
            return;
        }
        // Lays the labels out in one row. maxWidth starts at the window width minus 131dp. Each
        // label costs its text width measured at 10sp plus 8dp, plus another 8dp of end margin
        // unless it is the last. The loop stops at the first label that doesn't fit, so later
        // labels are dropped even if they are shorter. Example: with 200px left and labels costing
        // 120px and 90px, the first is added and leaves 80px, and the second ends the loop.
        if (optionsBean.getSourceLabelList().size() > 0) {
            binding.llRecommendReasonContainer.setVisibility(View.VISIBLE);
            binding.llRecommendReason.removeAllViews();
            float maxWidth = CommonUtil.getWindowWidth(getContext()) - NumberExtensionsKt.dpToPx(131);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setTextSize(getResources().getDimension(R.dimen.sp_10));
            for (int i = 0; i < optionsBean.getSourceLabelList().size(); i++) {
                String label = optionsBean.getSourceLabelList().get(i);
                // The margin flag matches the width charge below: every label except the last gets
                // an 8dp end margin.
                TextView labelView = createLabelView(label,
                        i != optionsBean.getSourceLabelList().size() - 1);
                float textWith = paint.measureText(label);
                float itemWidth = textWith + NumberExtensionsKt.dpToPx(8);
                if (i != optionsBean.getSourceLabelList().size() - 1) {
                    // margin
                    itemWidth += NumberExtensionsKt.dpToPx(8);
                }

                if (itemWidth > maxWidth) {
                    break;
                }

                binding.llRecommendReason.addView(labelView);
                maxWidth -= itemWidth;
            }


        } else {
            binding.llRecommendReasonContainer.setVisibility(View.GONE);
        }


        // Source type 1 uses the session card; any other value uses the plan card.
        if (optionsBean.getSourceType() == 1) {
            binding.clSession.setVisibility(View.VISIBLE);
            binding.clPlan.setVisibility(View.GONE);

            binding.tvSessionTitle.setText(optionsBean.getSourceTitle());
            // Locale.CHINA fixes how the duration number is formatted, whatever the device locale
            // is.
            binding.tvSessionSubtitle.setText(String.format(Locale.CHINA, "%d分钟 %s", optionsBean.getSourceDuration(), optionsBean.getLevel()));
            binding.ivSessionVip.setVisibility(optionsBean.getSourceIsVip() ? View.VISIBLE : View.GONE);

            // A zero resource id from getSessionBackground means no drawable. Otherwise the
            // drawable is bounded to its intrinsic size and passed to the resized cover load,
            // together with a 140dp by 80dp target size.
            Drawable drawable = UiStyleUtils.getSessionBackground(optionsBean.getSourceId()) == 0 ? null :
                    getResources().getDrawable(UiStyleUtils.getSessionBackground(optionsBean.getSourceId()));
            if (drawable != null) {
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            }
            FrescoImageLoader2.setImageUriResized(binding.sdvSessionCover, optionsBean.getCoverImage(),
                    binding.sdvSessionCover.getContext().getResources().getDimension(R.dimen.dp_140),
                    binding.sdvSessionCover.getContext().getResources().getDimension(R.dimen.dp_80),
                    drawable);

            // The card click listener is set on each bind and captures this option.
            ViewClickHelper.setOnClickListener(v -> openSessionDetail(optionsBean, v), binding.clSession);
        } else {
            binding.clSession.setVisibility(View.GONE);
            binding.clPlan.setVisibility(View.VISIBLE);

            binding.tvPlanTitle.setText(optionsBean.getSourceTitle());
            binding.tvPlanSubtitle.setText(String.format(Locale.CHINA, "%d节 %s", optionsBean.getProgramSessionCount(), optionsBean.getLevel()));
            binding.ivPlanVip.setVisibility(optionsBean.getSourceIsVip() ? View.VISIBLE : View.GONE);

            // An empty cover URL shows the default shape resource instead of loading an image.
            if (TextUtils.isEmpty(optionsBean.getCoverImage())) {
                FrescoImageLoader2.setResImage(binding.sdvPlanCover, R.drawable.shape_default);
            } else {
                FrescoImageLoader2.setImageUri(binding.sdvPlanCover, optionsBean.getCoverImage());
            }

            ViewClickHelper.setOnClickListener(v -> openYogaPlan(optionsBean, v), binding.clPlan);
        }
    }

    /**
     * Opens the session detail for the option's source id, then finishes the host activity so the
     * user doesn't return to this screen.
     */
    private void openSessionDetail(NewUserOnBoardingBean.OptionsBean optionsBean, View v) throws Exception {
        startActivity(SessionDetailActivity.createIntent(getContext(), optionsBean.getSourceId()));
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /**
     * Passes the source id under the extra "id" to the plan screen, then finishes the host
     * activity, the same way as the session path.
     */
    private void openYogaPlan(NewUserOnBoardingBean.OptionsBean optionsBean, View v) throws Exception {
        Intent intent = new Intent(getContext(), YogaPlanActivity.class);
        intent.putExtra("id", optionsBean.getSourceId());
        startActivity(intent);
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /**
     * Inflates one label without a parent, so only the layout params set here apply. The 8dp right
     * margin added when hasMarginEnd is true matches the width that bindOptions charges for it.
     */
    private TextView createLabelView(String tagString, boolean hasMarginEnd) {
        TextView tagView = (TextView) getLayoutInflater().inflate(R.layout.item_new_user_on_boarding_target_label, null);
        tagView.setText(tagString);
        if (hasMarginEnd) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.rightMargin = NumberExtensionsKt.dpToPx(8);
            tagView.setLayoutParams(layoutParams);
        }
        return tagView;
    }

    /**
     * Writes the given animation style id into the dialog window's attributes, and returns quietly
     * when there is no dialog or window. The drag-dismiss path calls it with 0.
     */
    private void setDialogAnimation(int animationId) {
        if (getDialog() == null) {
            return;
        }
        Window window = getDialog().getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.windowAnimations = animationId;
    }

    // 关闭dialog
    private void closeSheet() {
        this.dismissAllowingStateLoss();
    }
}
