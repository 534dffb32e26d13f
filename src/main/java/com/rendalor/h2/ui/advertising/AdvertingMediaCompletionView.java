package com.rendalor.h2.ui.advertising;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.rendalor.cn.R;
import com.rendalor.cn.components.fresco.FrescoImageLoader;
import com.rendalor.cn.databinding.ViewAdvertingMediaCompletionBinding;
import com.rendalor.cn.model.bean.UserMemberFreeTipResultBean;

/**
 * Shown over an ad video once it has played to the end: the brand's logo, name and button, which open
 * the brand, and a replay control.
 */
public class AdvertingMediaCompletionView extends ConstraintLayout {

    private final ViewAdvertingMediaCompletionBinding binding;

    public AdvertingMediaCompletionView(Context context) {
        this(context, null);
    }

    public AdvertingMediaCompletionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdvertingMediaCompletionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        binding = ViewAdvertingMediaCompletionBinding.bind(LayoutInflater.from(context).inflate(R.layout.view_adverting_media_completion, this, true));
    }

    public void setAdvertising(UserMemberFreeTipResultBean.Advertising advertising, OnClickListener replayListener, OnClickListener brandListener) {
        FrescoImageLoader.load(binding.logoImage, advertising.brandLogo);
        binding.logoText.setText(advertising.brandName);
        binding.buttonText.setText(advertising.buttonText);
        binding.replayView.setOnClickListener(replayListener);
        binding.replayText.setOnClickListener(replayListener);
        binding.logoImage.setOnClickListener(brandListener);
        binding.logoText.setOnClickListener(brandListener);
        binding.buttonText.setOnClickListener(brandListener);
    }
}
