/*
 * Shows one of two popups chosen by the type passed in: an image popup with a close icon (type 0)
 * or a rating prompt with three text buttons (type 1). onCreate picks the layout and wires the
 * views to this dialog's onClick. onStart replays a fade-and-scale animation on the window's
 * content frame. onClick reports each choice to the SweetAlertListener or to click analytics, and
 * then dismisses. An image file set through setImageFile only takes effect if it is set before the
 * dialog is first shown.
 */
package com.rendalor.cn.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.components.fresco.FrescoImageLoader2;
import com.rendalor.cn.model.bean.CustomBean;
import com.rendalor.cn.utils.AppPrefs;
import com.rendalor.h2.components.analytics.ClickAnalytics;
import com.rendalor.h2.components.toast.ToastUtil;
import com.rendalor.h2.util.CustomUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.io.File;

public class SweetAlertDialog extends Dialog implements View.OnClickListener {

    /**
     * Read only in the type 0 branch of onCreate, so setImageFile must be called before show().
     */
    private File imageFile;
    private String imageUrl;
    private boolean showPromo;
    /**
     * 0 builds the image popup and 1 the rating prompt; any other value leaves onCreate without
     * setting a layout.
     */
    private int type = 0;
    /**
     * The cast requires the root of anim_alpha_scale_1 to be a set; otherwise the constructor
     * throws ClassCastException.
     */
    private AnimationSet entryAnimation;
    /**
     * The window's android.R.id.content frame, which the entry animation runs on.
     */
    private View contentView;
    private SweetAlertListener listener;

    private SimpleDraweeView boxImage;
    private ImageView closeView;
    private ImageView promoView;

    private TextView complaintView;
    private TextView laterView;
    private TextView favorableView;

    public SweetAlertDialog(Context context, int type, SweetAlertListener listener, String imageUrl, boolean showPromo) {
        super(context, R.style.cn_yoga_sweert_alert_dialog_style);
        this.showPromo = showPromo;
        // These are only defaults; onCreate overrides both for types 0 and 1.
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        this.imageUrl = imageUrl;
        this.type = type;
        this.listener = listener;
        entryAnimation = (AnimationSet) AnimationUtils.loadAnimation(getContext(), R.anim.anim_alpha_scale_1);
    }

    public SweetAlertDialog(Context context, int type, SweetAlertListener listener, boolean showPromo) {
        this(context, type, listener, null, showPromo);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            View contentView = getWindow().getDecorView();
            // If the decor view or its content frame is missing, onCreate returns before any
            // layout is set, and showEntryAnimation then has nothing to animate.
            if (contentView == null) {
                return;
            }
            this.contentView = contentView.findViewById(android.R.id.content);
            if (this.contentView == null) {
                return;
            }
            switch (type) {
                case 0:
                    // 图片弹窗
                    setContentView(R.layout.dialog_sweet_alert);
                    // The image popup ignores back and outside taps, so only the image or the
                    // close icon can dismiss it.
                    setCancelable(false);
                    setCanceledOnTouchOutside(false);
                    boxImage = (SimpleDraweeView) findViewById(R.id.sdv_box);
                    closeView = (ImageView) findViewById(R.id.iv_box_close);
                    promoView = (ImageView) findViewById(R.id.iv_tuiguang);
                    promoView.setVisibility(showPromo ? View.VISIBLE : View.GONE);
                    // If both a file and a URL are present, the URL is loaded second and replaces
                    // the file image.
                    if (imageFile != null && imageFile.exists()) {
                        FrescoImageLoader2.setFileImage(boxImage, imageFile);
                    }
                    if (imageUrl != null) {
                        FrescoImageLoader2.setImageUri(boxImage, imageUrl);
                    }
                    boxImage.setOnClickListener(this);
                    closeView.setOnClickListener(this);
                    // Registered only for type 0. It fires on every dismissal, so tapping the
                    // image gives onClickShow followed by onDialogDismiss.
                    setOnDismissListener(new OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            if (listener == null) {
                                return;
                            }
                            listener.onDialogDismiss();
                        }
                    });
                    break;
                case 1:
                    // 好评弹窗
                    setContentView(R.layout.dialog_favorable_comment);
                    setCancelable(true);
                    setCanceledOnTouchOutside(true);
                    complaintView = (TextView) findViewById(R.id.tv_make_complaints);
                    laterView = (TextView) findViewById(R.id.tv_later_comment);
                    favorableView = (TextView) findViewById(R.id.tv_favorable_comment);
                    complaintView.setOnClickListener(this);
                    laterView.setOnClickListener(this);
                    favorableView.setOnClickListener(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so each show() replays the animation.
        showEntryAnimation();
    }

    private void showEntryAnimation() {
        try {
            if (contentView == null || entryAnimation == null) {
                return;
            }
            contentView.setVisibility(View.VISIBLE);
            contentView.startAnimation(entryAnimation);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sdv_box:
                if (listener != null) {
                    listener.onClickShow();
                }
                dismiss();
                break;
            case R.id.iv_box_close:
                if (listener != null) {
                    listener.onClickClose();
                }
                dismiss();
                break;
            case R.id.tv_make_complaints:
                //点击投诉反馈上报
                ClickAnalytics.create("322", 433).setClickSourceUrl("我要吐槽").track();
                // The customer service screen is opened with code 5 and openComplaint as its third
                // argument; dismiss runs straight away without waiting for a result.
                CustomUtil.getInstance().openCustomService(getContext(), 5, this::openComplaint);
                dismiss();
                break;
            case R.id.tv_later_comment:
                //下次再说上报
                ClickAnalytics.create("322", 433).setClickSourceUrl("下次再说").track();
                dismiss();
                break;
            case R.id.tv_favorable_comment:
                //给个好评上报
                try {
                    ClickAnalytics.create("322", 433).setClickSourceUrl("给个好评").track();
                    Uri uri = Uri.parse("market://details?id=com.rendalor.cn");
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    // NEW_TASK lets startActivity succeed even when the dialog's context is not an
                    // Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getContext().startActivity(intent);
                    // Reached only if startActivity did not throw, so the flag is recorded only
                    // after the store app was launched.
                    AppPrefs.markCommentClicked();
                } catch (Exception e) {
                    ToastUtil.show(R.string.favarable_no_market_str);
                    e.printStackTrace();
                }
                dismiss();
                break;
            default:
                break;
        }
        // Runs for every click, including ids that match no case.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 跳转客服系统
     */
    private void openComplaint(Throwable throwable) throws Exception {
        CustomUtil.getInstance().openCustomService(getContext(), 5, (CustomBean) null);
    }

    /**
     * Must be called before the dialog is first shown; onCreate reads the file only once.
     */
    public void setImageFile(File imageFile) {
        this.imageFile = imageFile;
    }

    /**
     * onClickShow and onClickClose run before dismiss(), and onDialogDismiss comes after them from
     * the type 0 dismiss listener.
     */
    public interface SweetAlertListener {
        void onClickShow();

        void onClickClose();

        void onDialogDismiss();
    }

}
