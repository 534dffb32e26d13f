/*
 * A Dialog that builds one of three layouts, chosen by the type code given to the constructor: a
 * tappable box image with a close button, a list of equipment entries with a shop entry, or a
 * rating prompt with feedback, later and rate buttons. Callers pass the image file, equipment list
 * and activity through setters before showing it, because onCreate reads them once while binding
 * views. Each show plays an enter animation on the window's content view. The close and later
 * buttons play an exit animation whose end callback hides that view and dismisses. Other buttons
 * launch a screen or a jump and then dismiss at once, and box events go out through the nested
 * listener.
 */
package com.rendalor.cn.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.activity.YXMActivity;
import com.rendalor.cn.adapter.EquipumentAdapter;
import com.rendalor.cn.common.Dispatch;
import com.rendalor.cn.components.fresco.FrescoUtil;
import com.rendalor.cn.components.stat.Stat;
import com.rendalor.cn.manager.BoxManager;
import com.rendalor.cn.model.bean.EquipmentBean;
import com.rendalor.cn.model.bean.YogaJumpBean;
import com.rendalor.cn.utils.CommonUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;
import java.util.ArrayList;

/**
 * Class: 瑜伽甜点宝箱的Dialog box <br>
 */

public class YogaSweetAlertDialog extends Dialog implements Animation.AnimationListener, AdapterView.OnItemClickListener, View.OnClickListener {

    /**
     * Dialog类型：
     * 一级tab为0，
     * 器材为1，
     * 好评为2
     *
     */

    public static final int FIRST_TAB_TYPE = 0;

    public static final int EQUIPMENT_TYPE = 1;

    public static final int FAVORABLE_TYPE = 2;

    /**
     * Never left at this default, because both constructors assign it and the one-argument
     * constructor picks EQUIPMENT_TYPE.
     */
    private int mDialogType = FIRST_TAB_TYPE;

    /**
     * Equipment item clicks and the shop entry use this, so if it is never set those taps only
     * dismiss the dialog.
     */
    private Activity mActivity;

    private OnFirstTabBoxClickListener mOnFirstTabBoxClickListener;

    //进入和退出动画
    private AnimationSet mYogaSweetInAnim, mYogaSweetOutAnim;

    /**
     * Both animations run on the window's content frame rather than on an inflated layout, so one
     * pair of animations serves all three layouts.
     */
    private View mDialogRootContentView;

    /*
    * 一级TAB板块控件
    * */
    private SimpleDraweeView mSdvBox;

    /**
     * The image is shown only if this file is non-null and exists on disk when onCreate runs.
     */
    private File mImageCacheFile;

    private ImageView mIvBoxClose;

    /*
    * 器材
    * */
    private ListView mLvDialogEquipment;

    /**
     * Read by onCreate to build the adapter and by onItemClick by position; if it is null, the
     * ListView gets no adapter.
     */
    private ArrayList<EquipmentBean> mEquipmentList;

    private EquipumentAdapter mEquipumentAdapter;

    private RelativeLayout mRlDialogEquipmentYouZan;

    /*
    * 好评
    * */
    private TextView mTvMakeComplaints,mTvLaterComment, mTvFavorableComment;

    public YogaSweetAlertDialog(Context context) {
        // Uses the equipment layout with no box listener.
        this(context, EQUIPMENT_TYPE, null);
    }


    /**
     * 构造器
     *
     * @param context
     * @param mDialogType
     */
    public YogaSweetAlertDialog(Context context, int mDialogType, OnFirstTabBoxClickListener mOnFirstTabBoxClickListener) {
        super(context, R.style.cn_yoga_sweert_alert_dialog_style);
        // These cancel settings are only defaults; onCreate overrides them for each dialog type.
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        this.mDialogType = mDialogType;
        this.mOnFirstTabBoxClickListener = mOnFirstTabBoxClickListener;
        mYogaSweetInAnim = (AnimationSet) OptAnimationLoader.loadAnimation(getContext(), R.anim.cn_yoga_sweet_in);
        mYogaSweetOutAnim = (AnimationSet) OptAnimationLoader.loadAnimation(getContext(), R.anim.cn_yoga_sweet_out);
        // Only the exit animation gets this dialog as listener, so only its end reaches
        // onAnimationEnd and dismisses; the enter animation's end triggers nothing.
        if (mYogaSweetOutAnim != null) {
            mYogaSweetOutAnim.setAnimationListener(this);
        }
    }

    /**
     * 设置一级pagerTAB 需要显示的图片
     *
     * @param mImageCacheFile
     */
    public void setFirstTabBoxImageCacheFile(File mImageCacheFile) {
        // Must be called before the first show, since onCreate reads the file only once.
        this.mImageCacheFile = mImageCacheFile;
    }

    /**
     * 设置器材列表的数据源
     *
     * @param mEquipmentList
     */
    public void setEquipmentList(ArrayList<EquipmentBean> mEquipmentList) {
        this.mEquipmentList = mEquipmentList;
    }

    public void setActivity(Activity mActivity) {
        this.mActivity = mActivity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            //动画过程中渐变的ContentView
            mDialogRootContentView = getWindow().getDecorView().findViewById(android.R.id.content);
            switch (mDialogType) {
                case FIRST_TAB_TYPE:
                    setContentView(R.layout.cn_dialog_box_layout);
                    // The box layout cannot be closed by Back or an outside touch, only through
                    // its own two views or a dismiss called from outside.
                    setCancelable(false);
                    //一级pager不许点击外部区域
                    setCanceledOnTouchOutside(false);
                    //初始化控件&对应监听

                    mSdvBox = (SimpleDraweeView) findViewById(R.id.sdv_box);
                    mIvBoxClose = (ImageView) findViewById(R.id.iv_box_close);
                    // If the file is missing, the image load is skipped and the view shows
                    // whatever the layout defines.
                    if (mImageCacheFile != null && mImageCacheFile.exists() && mSdvBox != null) {
                        mSdvBox.setController(FrescoUtil.getInstance().getDeafultDraweeController(mSdvBox, mImageCacheFile));
                    }
                    mSdvBox.setOnClickListener(this);
                    mIvBoxClose.setOnClickListener(this);
                    // Runs on every dismissal path, so onClickShow and onClickClose are each
                    // followed by onDialogDismiss once the dialog actually closes.
                    setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            if (mOnFirstTabBoxClickListener != null) {
                                mOnFirstTabBoxClickListener.onDialogDismiss();
                            }
                        }
                    });
                    break;
                case EQUIPMENT_TYPE:
                    setContentView(R.layout.cn_dialog_equipment_layout);
                    setCancelable(true);
                    setCanceledOnTouchOutside(true);
                    mLvDialogEquipment = (ListView) findViewById(R.id.lv_dialog_equipment);
                    mRlDialogEquipmentYouZan = (RelativeLayout) findViewById(R.id.rl_dialog_equipment_you_zan);
                    mRlDialogEquipmentYouZan.setOnClickListener(this);
                    // Without a list, the ListView has no adapter, so onItemClick is never
                    // reached.
                    if (getContext() != null && mEquipmentList != null && mLvDialogEquipment != null) {
                        mEquipumentAdapter = new EquipumentAdapter(getContext(), mEquipmentList);
                        mLvDialogEquipment.setAdapter(mEquipumentAdapter);
                        mLvDialogEquipment.setOnItemClickListener(this);
                    }
                    break;
                case FAVORABLE_TYPE:
                    setContentView(R.layout.cn_dialog_favorable_comment_layout);
                    setCancelable(true);
                    setCanceledOnTouchOutside(true);
                    mTvMakeComplaints = (TextView) findViewById(R.id.tv_make_complaints);
                    mTvLaterComment = (TextView) findViewById(R.id.tv_later_comment);
                    mTvFavorableComment = (TextView) findViewById(R.id.tv_favorable_comment);
                    mTvMakeComplaints.setOnClickListener(this);
                    mTvLaterComment.setOnClickListener(this);
                    mTvFavorableComment.setOnClickListener(this);

                    break;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs on each show, so the enter animation replays every time the dialog is shown
        // again.
        startYogaSweetAnimation();
    }

    /**
     * 启动进入动画
     */
    private void startYogaSweetAnimation() {
        try {
            if (mDialogRootContentView != null && mYogaSweetInAnim != null) {
                //设置动画View为显示
                mDialogRootContentView.setVisibility(View.VISIBLE);
                mDialogRootContentView.startAnimation(mYogaSweetInAnim);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 启动退出动画，动画结束后关闭Dialog
     */
    private void endYogaSweetAnimation() {
        try {
            // If there is no view or no exit animation, the dialog is dismissed at once so it
            // still closes.
            if (mDialogRootContentView != null && mYogaSweetOutAnim != null) {
                mDialogRootContentView.startAnimation(mYogaSweetOutAnim);
            } else {
                dismiss();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            dismiss();
        }
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        try {
            if (mDialogRootContentView != null) {
                // Hiding and dismissing are posted to the view's queue, so they run after this
                // callback returns; dismiss runs even if hiding throws.
                mDialogRootContentView.post(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            if (mDialogRootContentView != null) {
                                mDialogRootContentView.setVisibility(View.GONE);
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        dismiss();
                    }
                });
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            dismiss();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // Checks the position against the list size and that an activity is set, e.g. with 3
            // items position 3 skips the jump; dismiss below runs in every case.
            if (mEquipmentList != null && mEquipmentList.size() > position && mActivity != null) {
                int mDispatchType = mEquipmentList.get(position).getType();
                String mDispatchUrl = mEquipmentList.get(position).getUrl();
                // The url serves as both content id and link, login is not required, and fixed
                // source values 45 and 0 are passed.
                YogaJumpBean mBoxYogaJumpBean = new YogaJumpBean();
                mBoxYogaJumpBean.mYogaJumpContent = new YogaJumpBean.YogaJumpContent();
                mBoxYogaJumpBean.mYogaJumpSourceType = mDispatchType;
                mBoxYogaJumpBean.mYogaJumpContent.mYogaJumpContentId = mDispatchUrl;
                mBoxYogaJumpBean.mYogaJumpContent.mYogaJumpContentLink = mDispatchUrl;
                mBoxYogaJumpBean.mYogaJumpContent.mYogaJumpContentNeedLogin = 0;
                mBoxYogaJumpBean.mYogaJumpContent.mYogaJumpConetntTitle = "";
                mBoxYogaJumpBean.mYogaJumpContent.mYogaJumpContentVipSourceType = 45;
                mBoxYogaJumpBean.mYogaJumpContent.mYogaJumpContentVipSourceId = 0;
                //跳转到瑜伽学院详情
                if (mDispatchType == 21){
                    try {
                        Stat.stat(mActivity,"yogastudio_pay_from","practice_complete");
                        Dispatch.enterYogaSchoolDetail(mActivity, Integer.parseInt(mDispatchUrl), "", 0, false, 4);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Every other type goes through the shared jump manager with the bean built
                    // above.
                    BoxManager.getInstance().doJump(mActivity, mBoxYogaJumpBean, 0, false);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        dismiss();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // A tap on the image reports show and then dismisses at once, without the exit
            // animation.
            case R.id.sdv_box:
                try {
                    if (mOnFirstTabBoxClickListener != null) {
                        mOnFirstTabBoxClickListener.onClickShow();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                dismiss();
                break;
            case R.id.iv_box_close:
                try {
                    // The exit animation starts first, so onClickClose fires before the dialog
                    // actually closes at the animation's end.
                    endYogaSweetAnimation();
                    if (mOnFirstTabBoxClickListener != null) {
                        mOnFirstTabBoxClickListener.onClickClose();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    dismiss();
                }
                break;
            case R.id.rl_dialog_equipment_you_zan:
                try {
                    if (mActivity != null) {
                        // The stat event is recorded before the shop home is opened.
                        Stat.stat(mActivity, "258");
                        Dispatch.enterYouZanHome(mActivity, 0, false);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                dismiss();
                break;
            case R.id.tv_make_complaints:
                try {
                    if (getContext() != null) {
                        //意见反馈
                        Intent mYxmIntent = new Intent(getContext(), YXMActivity.class);
                        getContext().startActivity(mYxmIntent);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                dismiss();
                break;
            case R.id.tv_later_comment:
                // Later is the only rating choice that closes through the exit animation, and it
                // opens nothing.
                endYogaSweetAnimation();
                break;
            case R.id.tv_favorable_comment:
                if (getContext() != null) {
                    try {
                        // Opens the store listing through the market scheme. With no store app,
                        // startActivity throws, the toast appears and the favorable flag stays
                        // unset, because it is set only after startActivity returns.
                        Uri mUri = Uri.parse("market://details?id=com.rendalor.cn");
                        Intent mMarketIntent = new Intent(Intent.ACTION_VIEW, mUri);
                        mMarketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getContext().startActivity(mMarketIntent);
                        BoxManager.getInstance().setBoxHasDoFavorable(true);
                    } catch (Exception mE) {
                        CommonUtil.showToast(getContext(), getContext().getString(R.string.favarable_no_market_str));
                        mE.printStackTrace();
                    }
                }
                dismiss();
                break;
        }
    }

    /**
     * Only the box layout calls these, and onDialogDismiss follows both onClickClose and
     * onClickShow.
     */
    public interface OnFirstTabBoxClickListener {

        /**
         * 点击关闭
         */
        public void onClickClose();

        /**
         * 点击图片
         */
        public void onClickShow();

        /**
         * dialog dismiss
         */

        public void onDialogDismiss();
    }

}
