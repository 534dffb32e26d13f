/*
 * Shows a non-cancelable list of EquipmentBean entries, with an optional "more" label driven by a
 * LinkModel. The constructor turns the type and id into an analytics source and logs a page view.
 * onCreate binds the adapter, item clicks, the close icon and the more label, and onStart plays an
 * alpha-scale entrance on the window content. Item clicks are logged according to the source type,
 * then either open a training detail or route a YogaJumpBean through YogaJumpHelper. Closing hands
 * the root layout and the anchor view to CircularRevealHelper, and the dialog is dismissed only
 * when its finish callback fires.
 */
package com.rendalor.cn.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.common.ActivityRouter;
import com.rendalor.cn.model.bean.EquipmentBean;
import com.rendalor.cn.model.bean.LinkModel;
import com.rendalor.cn.model.bean.YogaJumpBean;
import com.rendalor.cn.user.YogaJumpHelper;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.widget.CircularRevealHelper;
import com.rendalor.cn.widget.ViewClickHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.List;

public class EquipmentLinkDialog extends Dialog implements AdapterView.OnItemClickListener, CircularRevealHelper.FinishListener, ViewClickHelper.ClickConsumer {
    private Activity activity;
    private List<EquipmentBean> equipmentList;
    private ListView listView;
    private ImageView closeButton;
    /**
     * sourceType selects the click-tracking branch in onItemClick, and sourceId is sent with those
     * events.
     */
    private int sourceType, sourceId;
    private TextView moreTextView;
    private View dividerView;
    /**
     * The window's android.R.id.content view, animated by startShowAnimation; if the lookup fails
     * it stays null and the entrance animation is skipped.
     */
    private View contentView;
    private EquipmentAdapter2 adapter;
    /**
     * Target of the closing reveal; if it is null, closing dismisses at once.
     */
    private LinearLayout rootLayout;
    private AnimationSet showAnimation;
    /**
     * Passed to CircularRevealHelper as the anchor when closing; it may be null.
     */
    private View anchorView;
    private String analyticsSource;
    /**
     * Null when the five-argument constructor is used, so the more label keeps its layout text and
     * jumpToLink does nothing.
     */
    private LinkModel linkModel;

    public EquipmentLinkDialog(Context context, List<EquipmentBean> _equipmentList, View ancanchorView, int type, int _sourceId) {
        // Convenience form without a LinkModel.
        this(context, _equipmentList, null, ancanchorView, type, _sourceId);
    }

    public EquipmentLinkDialog(Context context,
                               List<EquipmentBean> _equipmentList,
                               LinkModel _linkModel,
                               View ancanchorView,
                               int type, int _sourceId) {
        super(context, R.style.cn_yoga_sweert_alert_dialog_style);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
        anchorView = ancanchorView;
        equipmentList = _equipmentList;
        linkModel = _linkModel;
        sourceType = type;
        sourceId = _sourceId;
        showAnimation = (AnimationSet) AnimationUtils.loadAnimation(getContext(), R.anim.anim_alpha_scale_1);

        // Other types leave the analytics source unset
        switch (type) {
            // Each prefix is shared by two type codes; for example, type 3 or type 8 with id 7
            // both give "session_7".
            case 0:
            case 5:
                analyticsSource = "kol_" + _sourceId;
                break;
            case 6:
                analyticsSource = "o2_" + _sourceId;
                break;
            case 3:
            case 8:
                analyticsSource = "session_" + _sourceId;
                break;
            case 4:
            case 9:
                analyticsSource = "program_" + _sourceId;
                break;
            case 2:
            case 7:
                analyticsSource = "third_" + _sourceId;
                break;
            default:
                break;
        }
        // The page view is logged even when analyticsSource is null.
        AnalyticsUtil.trackPageViewLegacy("89", analyticsSource);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            Window window = getWindow();
            View decorView = window.getDecorView();
            if (decorView == null) return;
            contentView = decorView.findViewById(android.R.id.content);
            // Returning before setContentView leaves the dialog without its layout, listeners or
            // rootLayout.
            if (contentView == null) return;
            setContentView(R.layout.dialog_equipment);
            rootLayout = findViewById(R.id.ll_root_equipment);
            listView = findViewById(R.id.lv_dialog_equipment);
            moreTextView = findViewById(R.id.tv_more_equipment);
            dividerView = findViewById(R.id.view_divider);
            closeButton = findViewById(R.id.iv_equipment_close);
            adapter = new EquipmentAdapter2(getContext(), equipmentList);
            listView.setAdapter(adapter);

            // A link_type of 0 counts as no link, so the label text is not replaced.
            if (linkModel != null && linkModel.link_type != 0) {
                moreTextView.setText(linkModel.link_title);
            }
            listView.setOnItemClickListener(this);
            ViewClickHelper.with(closeButton).setClickConsumer(this);
            // The more label is bound whether or not linkModel is set; jumpToLink itself returns
            // when linkModel is null.
            ViewClickHelper.bindClick(this::jumpToLink, moreTextView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void jumpToLink(View view) {
        if (linkModel == null) {
            return;
        }
        AnalyticsUtil.trackClickGeneral("0", 265, 0, linkModel.link_content, 0);
        // The link's content fills both the id and the link slots, with login not required, VIP
        // source type 23 and VIP source id 0.
        YogaJumpBean mYogaJumpBean = new YogaJumpBean();
        YogaJumpBean.YogaJumpContent mYogaJumpContent = new YogaJumpBean.YogaJumpContent();
        mYogaJumpBean.mYogaJumpContent = mYogaJumpContent;
        mYogaJumpBean.mYogaJumpSourceType = linkModel.link_type;
        mYogaJumpContent.mYogaJumpContentId = linkModel.link_content;
        mYogaJumpContent.mYogaJumpContentLink = linkModel.link_content;
        mYogaJumpContent.mYogaJumpContentNeedLogin = 0;
        mYogaJumpContent.mYogaJumpConetntTitle = "";
        mYogaJumpContent.mYogaJumpContentVipSourceType = 23;
        mYogaJumpContent.mYogaJumpContentVipSourceId = 0;

        // prepare() is called right before each YogaJumpHelper.jump in this class.
        YogaJumpHelper.prepare();
        YogaJumpHelper.jump(activity, mYogaJumpBean, 0, false);
    }

    @Override
    protected void onStart() {
        super.onStart();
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

    private void dismissWithAnimation() {
        try {
            if (rootLayout != null) {
                // Starts the reveal on the root layout toward the anchor; dismissal waits for
                // onFinish instead of happening here.
                CircularRevealHelper.with(rootLayout).setAnchor(anchorView).setFinishListener(this);
            } else {
                dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // If starting the reveal throws, the dialog still closes immediately.
            dismiss();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Invalid clicks still reach the auto-track call before returning, so each click is
        // tracked once.
        if (activity == null || equipmentList == null || equipmentList.size() == 0 || position >= equipmentList.size()) {
            SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            return;
        }
        // Types 0 and 2 to 4 log a plain click on page "88". Types 5 to 9 log a block click on
        // page "89" with the analytics source. Other types log nothing.
        switch (sourceType) {
            case 0:
            case 2:
            case 3:
            case 4:
                AnalyticsUtil.trackClickGeneral("88", 114, sourceId, "", 0);
                break;
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
                AnalyticsUtil.trackClickGeneralWithBlock("89", 116, sourceId, "", 0, "", analyticsSource);
                break;
            default:
                break;
        }
        // The item's type becomes the jump source type, and its URL serves as both the id and the
        // link.
        int type = equipmentList.get(position).getType();
        String link = equipmentList.get(position).getUrl();
        YogaJumpBean mYogaJumpBean = new YogaJumpBean();
        YogaJumpBean.YogaJumpContent mYogaJumpContent = new YogaJumpBean.YogaJumpContent();
        mYogaJumpBean.mYogaJumpContent = mYogaJumpContent;
        mYogaJumpBean.mYogaJumpSourceType = type;
        mYogaJumpContent.mYogaJumpContentId = link;
        mYogaJumpContent.mYogaJumpContentLink = link;
        mYogaJumpContent.mYogaJumpContentNeedLogin = 0;
        mYogaJumpContent.mYogaJumpConetntTitle = "";
        mYogaJumpContent.mYogaJumpContentVipSourceType = 23;
        mYogaJumpContent.mYogaJumpContentVipSourceId = 0;
        // For type 21 the URL must be a numeric training id, since Integer.parseInt throws
        // otherwise; this opens the detail directly instead of going through YogaJumpHelper.
        if (type == 21) {
            ActivityRouter.openTrainingDetail(activity,
                    1,
                    Integer.parseInt(link),
                    "",
                    23, 0, false, null);
        } else {
            YogaJumpHelper.prepare();
            YogaJumpHelper.jump(activity, mYogaJumpBean, 0, false);
        }
        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
    }

    @Override
    public void accept(Object o) throws Exception {
        onCloseClick((View) o);
    }

    public void onCloseClick(View view) throws Exception {
        if (view.getId() == R.id.iv_equipment_close) {
            dismissWithAnimation();
        }
    }

    @Override
    public void onFinish() {
        if (rootLayout != null) {
            // Posting moves dismiss onto the root view's message queue instead of running it
            // inside the finish callback; exceptions there are printed, not thrown.
            rootLayout.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            dismiss();
        }
    }

}
