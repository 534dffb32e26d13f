/*
 * Guide overlay inflated from view_reversion_register. Tapping next hides the first layout and
 * shows the second. Tapping end hides the view, clears GuideStateManager.guideDecided and sends
 * operation 13 to TaskManager.
 */
package com.rendalor.h2.ui.main;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.rendalor.cn.R;
import com.rendalor.cn.databinding.ViewReversionRegisterBinding;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.h2.ui.course.session.TaskManager;

public class ReversionRegisterGuide extends ConstraintLayout {
    ViewReversionRegisterBinding binding;


    public ReversionRegisterGuide(Context context) {
        this(context, null);
    }

    public ReversionRegisterGuide(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReversionRegisterGuide(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // With attachToRoot true, inflate returns this view itself, and the binding is built on
        // it.
        View view = LayoutInflater.from(context).inflate(R.layout.view_reversion_register, this, true);
        binding = ViewReversionRegisterBinding.bind(view);
        bindClickListeners();
    }

    public void bindClickListeners() {
        // Called once from the constructor; calling it again would bind the same two views again.
        ViewClickHelper.setOnClick(this::showContentPanel, binding.imageNext);
        ViewClickHelper.setOnClick(this::dismissGuide, binding.imageEnd);
    }

    private void showContentPanel(View view) throws Exception {
        binding.nextLayout1.setVisibility(GONE);
        binding.nextLayout2.setVisibility(VISIBLE);
    }

    private void dismissGuide(View view) throws Exception {
        // Clearing the flag lets the next resolveGuideStep call decide afresh.
        GuideStateManager.guideDecided = false;
        setVisibility(GONE);
        TaskManager.Companion.getInstance().operate(13);
    }


}
