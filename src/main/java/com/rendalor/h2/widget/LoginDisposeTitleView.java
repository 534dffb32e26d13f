package com.rendalor.h2.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.rendalor.cn.databinding.ViewLoginDisposeTitleBinding;
import com.rendalor.cn.widget.ViewClickHelper;

/** The one-key sign-in page's title bar: a close button and the way to other sign-ins. */
public class LoginDisposeTitleView extends FrameLayout {

    private final ViewLoginDisposeTitleBinding binding;

    public LoginDisposeTitleView(Context context) {
        this(context, null);
    }

    public LoginDisposeTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        binding = ViewLoginDisposeTitleBinding.inflate(LayoutInflater.from(context), this, true);
    }

    public void setOnCloseClickListener(View.OnClickListener listener) {
        binding.toolbar.setNavigationOnClickListener(listener);
    }

    public void setOnOtherLoginClickListener(ViewClickHelper.ClickConsumer<View> listener) {
        ViewClickHelper.setClickAction(listener, binding.otherLoginText);
    }
}
