/*
 * Bottom-sheet dialog that collects one of three ratings plus optional text and sends them to the
 * host. The host context must implement StatusCallback. The "entry" argument must hold exactly
 * three evaluation entries, or the sheet dismisses itself. Clicks flow through ViewClickHelper
 * into accept and handleClick. selectedIndex holds the single chosen rating, or -1 for none, and
 * controls both the Next button's look and whether Next submits.
 */
package com.rendalor.h2.ui.custom;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rendalor.cn.R;
import com.rendalor.cn.widget.ViewClickHelper;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.qiyukf.unicorn.api.evaluation.entry.EvaluationOpenEntry;

public class CustomFeedbackFragment extends BottomSheetDialogFragment implements ViewClickHelper.ClickConsumer {

    private StatusCallback listener;
    private ImageView cancelButton;
    private ImageView firstButton;
    private ImageView secondButton;
    private ImageView thirdButton;
    private EditText feedbackInput;
    private TextView nextButton;

    /**
     * -1 means no rating chosen; 0, 1 and 2 match the first, second and third image.
     */
    private int selectedIndex = -1;

    private EvaluationOpenEntry entry;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host does not implement StatusCallback.
        listener = (StatusCallback) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.TransBottomSheetDialogStyle);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.window_custom_feedback, container, false);
        bindViews(view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Dismisses the sheet when the arguments are missing, lack an entry, or hold a list whose
        // size is not exactly 3.
        loadEntry();
        // Click listeners are attached after onCreateView has bound the views, so none of the
        // fields are null here.
        ViewClickHelper.setOnClickListener(this, cancelButton, firstButton, secondButton, thirdButton, nextButton);
    }

    private void loadEntry() {
        Bundle extra = getArguments();
        if (extra != null) {
            entry = (EvaluationOpenEntry) extra.getSerializable("entry");
        }
        if (entry == null || entry.getEvaluationEntryList().size() != 3) {
            dismiss();
        }
    }

    @Override
    public void accept(Object o) throws Exception {
        // Every registered source is a View, so the cast holds for the views wired above.
        this.handleClick((View) o);
    }

    public void handleClick(View view) throws Exception {
        switch(view.getId()) {
            case R.id.iv_first:
                // Choosing a rating resets the other two images, so only one appears selected;
                // tapping the selected one again clears it back to -1.
                if(selectedIndex != 0) {
                    firstButton.setImageResource(R.drawable.icon_feedback_good_select);
                    secondButton.setImageResource(R.drawable.icon_feedback_middle_normal);
                    thirdButton.setImageResource(R.drawable.icon_feedback_bad_normal);
                    selectedIndex = 0;
                } else {
                    firstButton.setImageResource(R.drawable.icon_feedback_good_normal);
                    selectedIndex = -1;
                }
                updateNextButton();
                break;
            case R.id.iv_second:
                if(selectedIndex != 1) {
                    firstButton.setImageResource(R.drawable.icon_feedback_good_normal);
                    secondButton.setImageResource(R.drawable.icon_feedback_middle_select);
                    thirdButton.setImageResource(R.drawable.icon_feedback_bad_normal);
                    selectedIndex = 1;
                } else {
                    secondButton.setImageResource(R.drawable.icon_feedback_middle_normal);
                    selectedIndex = -1;
                }
                updateNextButton();
                break;
            case R.id.iv_third:
                if(selectedIndex != 2) {
                    firstButton.setImageResource(R.drawable.icon_feedback_good_normal);
                    secondButton.setImageResource(R.drawable.icon_feedback_middle_normal);
                    thirdButton.setImageResource(R.drawable.icon_feedback_bad_select);
                    selectedIndex = 2;
                } else {
                    thirdButton.setImageResource(R.drawable.icon_feedback_bad_normal);
                    selectedIndex = -1;
                }
                updateNextButton();
                break;
            case R.id.iv_cancel:
                dismiss();
                break;
            case R.id.tv_next:
                // Next does nothing until a rating is chosen; the text may be empty, and the sheet
                // closes only after a submission.
                if (listener != null && selectedIndex != -1) {
                    listener.onStatus(selectedIndex, feedbackInput.getText().toString());
                    dismiss();
                }
                break;
        }
    }

    /**
     * Grey background when nothing is chosen, primary style otherwise, matching whether Next will
     * submit.
     */
    private void updateNextButton() {
        if(selectedIndex == -1) {
            nextButton.setBackgroundResource(R.drawable.shape_intelligence_schedule_feedback_noselect);
        } else {
            nextButton.setBackgroundResource(R.drawable.selector_primary_radius48);
        }
    }

    private void bindViews(View view) {
        cancelButton = view.findViewById(R.id.iv_cancel);
        firstButton = view.findViewById(R.id.iv_first);
        secondButton = view.findViewById(R.id.iv_second);
        thirdButton = view.findViewById(R.id.iv_third);
        feedbackInput = view.findViewById(R.id.et_feedback);
        nextButton = view.findViewById(R.id.tv_next);
    }

}
