/*
 * Full-screen popup with a transparent background that shows the session level introduction
 * layout; tapping the back image closes it.
 */
package com.rendalor.cn.module.course.practice;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.rendalor.cn.R;
import com.rendalor.cn.widget.ViewClickHelper;

/**
 * Session等级介绍弹窗
 */
public class SessionLevelIntroPopup extends PopupWindow {

    public SessionLevelIntroPopup(Context context) {
        super(context);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.transparent)));

        // Inflated with a null parent, so the layout root's own size attributes are not applied;
        // the MATCH_PARENT size set above governs.
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_session_level_introduction, null);
        // The consumer receives the clicked object untyped and casts it to View; onBackClick
        // ignores it and only dismisses.
        ViewClickHelper.bind((ImageView) contentView.findViewById(R.id.iv_back)).setOnClick(new ViewClickHelper.ClickConsumer() {
            @Override
            public void accept(Object o) throws Exception {
                onBackClick((View) o);
            }

            public void onBackClick(View v) throws Exception {
                dismiss();
            }
        });
        // Set after the click binding so the content view is already fully wired.
        setContentView(contentView);
    }
}
