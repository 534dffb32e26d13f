/*
 * Custom ConstraintLayout that inflates a tips panel and shows either a help page or a second info
 * page, switching the header texts and which of two inner layouts is visible. The close icon hides
 * the whole view and then notifies a TipsCloseListener. The view starts in help mode, and callers
 * switch pages with setHelpMode.
 */
package com.rendalor.h2.components.smartscreen;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.rendalor.cn.R;
import com.rendalor.cn.widget.ViewClickHelper;

public class SmartScreenTipsView extends ConstraintLayout {

    private ImageView cancelIcon;
    private TextView backText;
    private TextView titleText;

    private LinearLayout rendaLorTvLayout;
    private LinearLayout helpLayout;

    /**
     * The shorter constructors chain to the three-argument one, so inflation, binding and the
     * initial mode happen in a single place.
     */
    public SmartScreenTipsView(Context context) {
        this(context, null, 0);
    }

    public SmartScreenTipsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartScreenTipsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with attachToRoot true makes the layout's views children of this view, and
        // rootView is this view itself.
        View rootView = LayoutInflater.from(context)
                .inflate(R.layout.view_smart_screen_tips, this, true);
        // Views must be bound before setHelpMode runs, because it dereferences every bound field.
        this.bindViews(rootView);
        this.setHelpMode(true);
    }

    public void setSmartScreenTipsListener(TipsCloseListener listener) {
        // Hides this view first, then calls the listener. A null listener is not checked here and
        // fails only when the icon is clicked.
        ViewClickHelper.setClickListener(v -> {
            setVisibility(GONE);
            listener.closeTipsView();
        }, cancelIcon);
    }

    public void setHelpMode(boolean show) {
        // true shows the help page and false the other page. After either branch exactly one of
        // the two inner layouts is visible, and the two header texts change to match.
        if(show) {
            backText.setText(R.string.help);
            titleText.setText(R.string.smart_screen_help_title);
            rendaLorTvLayout.setVisibility(GONE);
            helpLayout.setVisibility(VISIBLE);
        } else {
            backText.setText(R.string.rendalor_tv);
            titleText.setText(R.string.rendalor_tv_title);
            rendaLorTvLayout.setVisibility(VISIBLE);
            helpLayout.setVisibility(GONE);
        }
    }

    public interface TipsCloseListener {
        void closeTipsView();
    }

    /**
     * The ids come from view_smart_screen_tips. A missing id leaves its field null and makes
     * setHelpMode fail.
     */
    private void bindViews(View rootView) {
        cancelIcon = rootView.findViewById(R.id.iv_cancel);
        backText = rootView.findViewById(R.id.tv_back);
        titleText = rootView.findViewById(R.id.tv_title);
        rendaLorTvLayout = rootView.findViewById(R.id.ll_rendalor_tv);
        helpLayout = rootView.findViewById(R.id.ll_help);
    }
}
