/*
 * Shows a non-cancelable dialog that lists Equipment items. The constructor builds an analytics
 * source from the type and id and logs a page view. onCreate inflates the list and binds the close
 * icon and item clicks, and onStart plays a scale animation on the window's content view. For a
 * logged-in user, tapping an item logs a click and then either opens a training detail or follows
 * the item's link. The close icon plays a second scale animation, and its end listener dismisses
 * the dialog.
 */
package com.rendalor.cn.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.rendalor.cn.R;
import com.rendalor.cn.common.ActivityRouter;
import com.rendalor.cn.model.bean.YogaJumpBean;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.h2.model.Equipment;
import com.rendalor.h2.util.UserUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.List;

public class EquipmentDialog extends Dialog implements AdapterView.OnItemClickListener, ViewClickHelper.ClickConsumer {
    private Activity activity;
    private List<Equipment> equipmentList;
    /**
     * Sent with the item click event.
     */
    private int sourceId;
    /**
     * The window's android.R.id.content view, found in onCreate and animated on show and close; if
     * the lookup fails it stays null and both animations become no-ops.
     */
    private View contentView;
    private AnimationSet showAnimation, hideAnimation;
    private String analyticsSource;

    public EquipmentDialog(Context context, List<Equipment> _equipmentList, int type, int _sourceId) {
        super(context, R.style.cn_yoga_sweert_alert_dialog_style);
        // Back presses and outside touches cannot close it, so within this class the close icon is
        // the only way out.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
        equipmentList = _equipmentList;
        sourceId = _sourceId;
        showAnimation = (AnimationSet) AnimationUtils.loadAnimation(getContext(), R.anim.anim_scale_3);
        hideAnimation = (AnimationSet) AnimationUtils.loadAnimation(getContext(), R.anim.anim_scale_4);
        // Dismissal waits for the hide animation to end, so the content visibly scales out before
        // the window goes away.
        hideAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // Maps the type to a prefixed source; for example, type 8 with id 42 gives "session_42".
        // Any type other than 5 to 9 leaves analyticsSource null, and that null is still passed to
        // the page-view call below.
        switch (type) {
            default:
                break;
            case 5:
                analyticsSource = "kol_" + _sourceId;
                break;
            case 6:
                analyticsSource = "o2_" + _sourceId;
                break;
            case 8:
                analyticsSource = "session_" + _sourceId;
                break;
            case 9:
                analyticsSource = "program_" + _sourceId;
                break;
            case 7:
                analyticsSource = "third_" + _sourceId;
                break;
        }
        AnalyticsUtil.trackPageViewLegacy("89", analyticsSource);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            Window window = getWindow();
            View decorView = window.getDecorView();
            // Returning here skips setContentView, leaving the dialog without its layout and click
            // handlers.
            if (decorView == null) return;
            contentView = decorView.findViewById(android.R.id.content);
            if (contentView == null) return;
            setContentView(R.layout.dialog_yoga_equipment);
            ImageView closeImageView = this.findViewById(R.id.iv_equipment_close);
            ViewClickHelper.with(closeImageView).setClickConsumer(this);
            ListView listView = this.findViewById(R.id.lv_dialog_equipment);
            // The adapter receives the same list reference, so onItemClick indexes exactly what is
            // displayed.
            EquipmentAdapter adapter = new EquipmentAdapter(getContext(), equipmentList);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so showing the dialog again replays the entrance animation.
        startShowAnimation();
    }

    private void startShowAnimation() {
        try {
            if (contentView == null) return;
            if (showAnimation == null) return;
            contentView.setVisibility(View.VISIBLE);
            contentView.startAnimation(showAnimation);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (activity != null && equipmentList != null && equipmentList.size() != 0 && position < equipmentList.size()) {
            // Navigation and tracking happen only for a logged-in user. Otherwise only the list
            // auto-track runs.
            if (UserUtil.requireLogin(activity)) {
                AnalyticsUtil.trackClickGeneralWithBlock("89", 116, sourceId, "", 0, "", analyticsSource);
                // Link type 21 treats link_content as a numeric training id; Integer.parseInt
                // throws NumberFormatException if it is not a decimal integer.
                if (equipmentList.get(position).getLink().link_type == 21) {
                    ActivityRouter.openTrainingDetail(activity,
                            1,
                            Integer.parseInt(equipmentList.get(position).getLink().link_content),
                            "",
                            23, 0, false, null);
                } else {
                    YogaJumpBean.jump(getContext(), equipmentList.get(position).getLink());
                }
            }
        }
        // Runs for every click, including invalid positions and users who are not logged in.
        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
    }

    @Override
    public void accept(Object o) throws Exception {
        onCloseClick((View) o);
    }

    public void onCloseClick(View view) throws Exception {
        // The id check keeps any view other than the close icon from starting the hide animation.
        if (view.getId() == R.id.iv_equipment_close) {
            try {
                if (contentView == null) return;
                if (hideAnimation == null) return;
                contentView.startAnimation(hideAnimation);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
