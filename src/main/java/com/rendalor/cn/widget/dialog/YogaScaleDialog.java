/*
 * Builds a common confirmation dialog. A Builder collects texts, images, flags and listeners, and
 * the private constructor copies them into the dialog. In onCreate the dialog looks up its views
 * and applies the cancel flags. updateViews then lays out the views: first general rules (default
 * title and button text from YogaScaleDialogUtil by type, one button or two, remind text, images),
 * then a switch on type that overrides them. For logged-in users with supported types, a challenge
 * list read from stored JSON is added. bindListeners runs after updateViews, because the challenge
 * adapter it wires exists only once updateViews has made it. Clicks go through ViewClickHelper
 * into onViewClick, which calls the matching listener and dismisses.
 */
package com.rendalor.cn.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.common.SpacesItemDecoration;
import com.rendalor.cn.components.fresco.FrescoImageLoader2;
import com.rendalor.cn.model.bean.ChallengeForNewUserBean;
import com.rendalor.cn.model.bean.YogaJumpBean;
import com.rendalor.cn.user.MemberManager;
import com.rendalor.cn.user.YogaJumpHelper;
import com.rendalor.cn.utils.AppPrefs;
import com.rendalor.cn.utils.YogaScaleDialogUtil;
import com.rendalor.cn.widget.ViewClickHelper;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.reflect.TypeToken;
import com.evvavo.http.utils.GsonUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 公共dialog
 */
public class YogaScaleDialog extends Dialog implements ViewClickHelper.ClickConsumer {
    /**
     * 弹窗类型
     */
    private int type;
    private String title;
    private String submitText;
    /**
     * 双按钮
     */
    private String doubleSubmitText;
    private String doubleCancelText;
    /**
     * 温馨提醒
     */
    private String remindText;
    /**
     * Holds the body lines. When null or empty, updateViews replaces it with the default lines
     * YogaScaleDialogUtil gives for the type.
     */
    private List<CharSequence> contentList;
    private boolean canceledOnTouchOutside;
    private boolean showCancelIcon;
    private boolean cancelable;
    /**
     * A nonzero resource takes precedence over imageUrl; with neither set, the content image is
     * hidden.
     */
    private int imageRes;
    private String imageUrl;
    private Context context;
    /**
     * Created in updateViews only when stored challenges exist; otherwise it stays null and
     * bindListeners skips it.
     */
    private YogaScaleChallengeAdapter challengeAdapter;

    private ConfirmListener confirmListener;
    private CancelListener cancelListener;
    private CloseListener closeListener;
    private ChallengeClickListener challengeListener;
    private SimpleDraweeView topBgView;
    private TextView titleView;
    private TextView singleTextView;
    /**
     * Zero keeps the layout's text size; only positive values are applied.
     */
    private float textSize;
    /**
     * 内容里面有几组文字的时候，需要用这个
     */
    private RecyclerView contentRecycler;
    private SimpleDraweeView contentImage;
    private ImageView cancelIcon;
    private TextView submitButton;
    private ConstraintLayout doubleButtonLayout;
    private TextView doubleCancelView;
    private TextView doubleSubmitView;
    private TextView remindView;
    private RecyclerView challengeList;
    /**
     * 头部背景图
     */
    private int topBgRes;

    /**
     * Only copies the builder fields; no view is touched until onCreate. contentList is the same
     * list object the builder holds.
     */
    private YogaScaleDialog(Builder builder) {
        super(builder.context, R.style.cn_yoga_common_scale_dialog_style);
        this.context = builder.context;
        this.contentList = builder.contentList;
        this.type = builder.type;
        this.title = builder.title;
        this.submitText = builder.submitText;
        this.doubleSubmitText = builder.doubleSubmitText;
        this.doubleCancelText = builder.doubleCancelText;
        this.remindText = builder.remindText;
        this.confirmListener = builder.confirmListener;
        this.cancelListener = builder.cancelListener;
        this.closeListener = builder.closeListener;
        this.challengeListener = builder.challengeListener;
        this.cancelable = builder.cancelable;
        this.canceledOnTouchOutside = builder.canceledOnTouchOutside;
        this.imageUrl = builder.imageUrl;
        this.imageRes = builder.imageRes;
        this.topBgRes = builder.topBgRes;
        this.showCancelIcon = builder.showCancelIcon;
        this.textSize = builder.textSize;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_yoga_scale);
        titleView = findViewById(R.id.tv_title);
        topBgView = findViewById(R.id.sdv_top_bg);
        singleTextView = findViewById(R.id.tv_single);
        if (textSize > 0) {
            singleTextView.setTextSize(textSize);
        }
        contentRecycler = findViewById(R.id.recycler_view);
        contentImage = findViewById(R.id.sdv_content_img);
        cancelIcon = findViewById(R.id.iv_cancel);
        submitButton = findViewById(R.id.tv_submit);
        doubleButtonLayout = findViewById(R.id.cl_double_btn);
        doubleCancelView = findViewById(R.id.tv_double_cancel);
        doubleSubmitView = findViewById(R.id.tv_double_submit);
        remindView = findViewById(R.id.tv_remind);
        challengeList = findViewById(R.id.challenge_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        contentRecycler.setLayoutManager(linearLayoutManager);
        // This decoration spaces the body-line rows; the challenge list gets its own decoration in
        // updateViews.
        SpacesItemDecoration spacesItemDecoration = new SpacesItemDecoration(context, 0.0F, 4.0F, 0.0F, 4.0F, 5);
        contentRecycler.addItemDecoration(spacesItemDecoration);
        // Applies the builder flags, which both default to true.
        setCancelable(cancelable);
        setCanceledOnTouchOutside(canceledOnTouchOutside);
        // updateViews must run first, because it creates challengeAdapter, which bindListeners
        // then wires.
        updateViews();
        bindListeners();
    }

    private void updateViews() {
        // With no custom title, the per-type default text is used and the view keeps the layout's
        // visibility.
        if (TextUtils.isEmpty(title)) {
            titleView.setText(YogaScaleDialogUtil.getTitle(type));
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        }
        // Two buttons appear only when both double texts are set; if only one is set, the single
        // button is shown and that text is unused.
        if (!TextUtils.isEmpty(doubleSubmitText) && !TextUtils.isEmpty(doubleCancelText)) {
            //显示双按钮
            submitButton.setVisibility(View.GONE);
            doubleButtonLayout.setVisibility(View.VISIBLE);
            doubleSubmitView.setText(doubleSubmitText);
            doubleCancelView.setText(doubleCancelText);
        } else {
            //显示单按钮
            submitButton.setVisibility(View.VISIBLE);
            doubleButtonLayout.setVisibility(View.GONE);
            if (TextUtils.isEmpty(submitText)) {
                submitButton.setText(YogaScaleDialogUtil.getButtonText(type));
            } else {
                submitButton.setText(submitText);
            }
            // Resets the single button to the common style; type 22 and the one-line default case
            // later switch it to the vip style.
            submitButton.setTextColor(submitButton.getResources().getColor(R.color.cn_white_base_color));
            submitButton.setBackgroundResource(R.drawable.selector_btn_dialog_common);
        }
        // From this point contentList is the default lines whenever the caller gave none.
        if (contentList == null || contentList.size() == 0) {
            contentList = YogaScaleDialogUtil.getDialogContent(type);
        }
        if (TextUtils.isEmpty(remindText)) {
            remindView.setVisibility(View.GONE);
        } else {
            remindView.setVisibility(View.VISIBLE);
            remindView.setText(remindText);
        }
        // 更新头部背景图
        if (topBgRes == 0) {
            FrescoImageLoader2.setResImage(topBgView, R.drawable.bg_dialog_top_common);
        } else {
            FrescoImageLoader2.setResImage(topBgView, topBgRes);
        }
        //需要根据图片调整比例了
        contentImage.setAspectRatio(1.7142857F);
        //更新是否显示取消按钮状态
        cancelIcon.setVisibility(showCancelIcon ? View.VISIBLE : View.GONE);
        // Each case overrides the general settings above for its type; types without a case are
        // handled by the default branch, which picks the layout by line count.
        switch (type) {
            // Shows the body as a list, one row per line.
            case 11:
            case 12:
                singleTextView.setVisibility(View.GONE);
                contentRecycler.setVisibility(View.VISIBLE);
                if (contentList != null && contentList.size() > 0) {
                    YogaScaleDialogContentAdapter contentAdapter = new YogaScaleDialogContentAdapter();
                    contentRecycler.setAdapter(contentAdapter);
                    contentAdapter.setItems(contentList);
                }
                break;
            // Shows only the first line; any further lines are not displayed.
            case 13:
                singleTextView.setVisibility(View.VISIBLE);
                if (contentList.size() > 0) {
                    singleTextView.setText(contentList.get(0));
                }
                contentRecycler.setVisibility(View.GONE);
                break;
            case 15:
                singleTextView.setVisibility(View.VISIBLE);
                contentRecycler.setVisibility(View.GONE);
                if (contentList != null && contentList.size() > 0) {
                    singleTextView.setText(contentList.get(0));
                }
                break;
            case 16:
            case 18:
                singleTextView.setVisibility(View.VISIBLE);
                contentRecycler.setVisibility(View.GONE);
                // Both views are set directly from the builder values, so without a custom title
                // or submit text they show empty text instead of the per-type defaults.
                titleView.setText(title);
                submitButton.setText(submitText);
                if (contentList != null && contentList.size() > 0) {
                    singleTextView.setText(contentList.get(0));
                }
                break;
            // Vip button style with no body text; only the title, images and button remain.
            case 22:
                //vip按钮样式
                submitButton.setBackgroundResource(R.drawable.selector_btn_dialog_vip);
                submitButton.setTextColor(submitButton.getResources().getColor(R.color.color_784720));
                singleTextView.setVisibility(View.GONE);
                contentRecycler.setVisibility(View.GONE);
                break;
            case 27:
                contentRecycler.setVisibility(View.GONE);
                singleTextView.setVisibility(View.GONE);
                cancelIcon.setVisibility(View.GONE);
                break;
            case 28:
                contentRecycler.setVisibility(View.GONE);
                singleTextView.setVisibility(View.VISIBLE);
                singleTextView.setText(contentList.get(0));
                cancelIcon.setVisibility(View.GONE);
                break;
            // Forces a single button even when both double texts were set.
            case 25:
                //隐藏取消按钮
                doubleButtonLayout.setVisibility(View.GONE);
                submitButton.setVisibility(View.VISIBLE);
                singleTextView.setVisibility(View.GONE);
                break;
            // Hides the title and shows the first line as the body.
            case 24:
                titleView.setVisibility(View.GONE);
                singleTextView.setVisibility(View.VISIBLE);
                contentRecycler.setVisibility(View.GONE);
                singleTextView.setText(contentList.get(0));
                break;
            // Like 25, it forces the single button, and it also shows the first line.
            case 29:
                //隐藏取消按钮
                doubleButtonLayout.setVisibility(View.GONE);
                submitButton.setVisibility(View.VISIBLE);
                singleTextView.setVisibility(View.VISIBLE);
                singleTextView.setText(contentList.get(0));
                break;
            // Hides the top background image and uses the 7391ff button style.
            case 36:
                topBgView.setVisibility(View.GONE);
                submitButton.setBackgroundResource(R.drawable.selector_7391ff);
                if (contentList != null && contentList.size() > 0) {
                    singleTextView.setText(contentList.get(0));
                    singleTextView.setVisibility(View.VISIBLE);
                }
                break;
            case 34:
                cancelIcon.setVisibility(View.GONE);
                titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                submitButton.setBackgroundResource(R.drawable.selector_7391ff);
                singleTextView.setVisibility(View.GONE);
                remindView.setVisibility(View.GONE);
                break;
            case 32:
                cancelIcon.setVisibility(View.GONE);
                titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                if (contentList != null && contentList.size() > 0) {
                    singleTextView.setText(contentList.get(0));
                    singleTextView.setVisibility(View.VISIBLE);
                }
                break;
            case 33:
                cancelIcon.setVisibility(View.GONE);
                titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                submitButton.setBackgroundResource(R.drawable.selector_7391ff);
                if (contentList != null && contentList.size() > 0) {
                    singleTextView.setText(contentList.get(0));
                    singleTextView.setVisibility(View.VISIBLE);
                }
                break;
            case 31:
                titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                submitButton.setBackgroundResource(R.drawable.selector_7391ff);
                if (contentList != null && contentList.size() > 0) {
                    singleTextView.setText(contentList.get(0));
                    singleTextView.setVisibility(View.VISIBLE);
                }
                cancelIcon.setVisibility(View.GONE);
                break;
            // Same layout as 31 but with left-aligned body text and a different button background.
            case 30:
                cancelIcon.setVisibility(View.GONE);
                submitButton.setBackgroundResource(R.drawable.selector_btn_dialog_7391ff);
                if (contentList != null && contentList.size() > 0) {
                    singleTextView.setText(contentList.get(0));
                    singleTextView.setVisibility(View.VISIBLE);
                    singleTextView.setGravity(Gravity.LEFT);
                }
                break;
            // Uses the first line as the body and a wider content image ratio.
            case 23:
            case 35:
                singleTextView.setVisibility(View.VISIBLE);
                contentRecycler.setVisibility(View.GONE);
                contentImage.setAspectRatio(2.7951808F);
                if (contentList != null && contentList.size() > 0) {
                    singleTextView.setText(contentList.get(0));
                }
                break;
            // Layout chosen by line count: none gives an empty single text view; one line, e.g.
            // ["Hi"], gives single text with the vip button; three lines give a list with three
            // rows.
            default:
                if (contentList.size() == 0) {
                    singleTextView.setVisibility(View.VISIBLE);
                    contentRecycler.setVisibility(View.GONE);
                } else if (contentList.size() == 1) {
                    singleTextView.setVisibility(View.VISIBLE);
                    contentRecycler.setVisibility(View.GONE);
                    singleTextView.setText(contentList.get(0));
                    //vip按钮样式
                    submitButton.setBackgroundResource(R.drawable.selector_btn_dialog_vip);
                    submitButton.setTextColor(submitButton.getResources().getColor(R.color.color_784720));
                } else {
                    singleTextView.setVisibility(View.GONE);
                    contentRecycler.setVisibility(View.VISIBLE);
                    YogaScaleDialogContentAdapter contentAdapter = new YogaScaleDialogContentAdapter();
                    contentRecycler.setAdapter(contentAdapter);
                    contentAdapter.setItems(contentList);
                }
                break;
        }
        //更新图片
        if (imageRes == 0 && TextUtils.isEmpty(imageUrl)) {
            contentImage.setVisibility(View.GONE);
        } else {
            if (imageRes != 0) {
                contentImage.setVisibility(View.VISIBLE);
                FrescoImageLoader2.setResImage(contentImage, imageRes);
            } else {
                contentImage.setVisibility(View.VISIBLE);
                FrescoImageLoader2.setImageUri(contentImage, imageUrl);
            }
        }
        // 支持挑战列表的弹窗类型，并且已经登录时显示挑战列表
        if (YogaScaleDialogUtil.isDialogTypeSupported(type) && MemberManager.getInstance().isLoggedIn()) {
            // Reads the "challenge_info" entry for this user, with an empty string as the default
            // when it is absent.
            String challengeJson = AppPrefs.getStringFromFile(context, MemberManager.getInstance().getUserId(), "challenge_info", "");
            if (!TextUtils.isEmpty(challengeJson)) {
                ChallengeForNewUserBean challengeForNewUserBean = (ChallengeForNewUserBean) GsonUtil.parseJson(challengeJson, new TypeToken<ChallengeForNewUserBean>() {
                }.getType());
                // The list view stays in its layout visibility unless the parse gives a non-empty
                // list.
                if (challengeForNewUserBean != null &&
                        challengeForNewUserBean.list != null &&
                        challengeForNewUserBean.list.size() > 0) {
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
                    challengeList.setLayoutManager(linearLayoutManager);
                    // A separate 10-unit spacing for challenge rows.
                    SpacesItemDecoration spacesItemDecoration = new SpacesItemDecoration(context, 10);
                    challengeList.addItemDecoration(spacesItemDecoration);
                    challengeAdapter = new YogaScaleChallengeAdapter(challengeForNewUserBean.list);
                    challengeList.setAdapter(challengeAdapter);
                    challengeList.setVisibility(View.VISIBLE);
                }
            }

        }
    }

    /**
     * Binds the four button views to this consumer, so accept() receives the clicked view.
     */
    private void bindListeners() {
        ViewClickHelper.bind(this, submitButton, cancelIcon, doubleCancelView, doubleSubmitView);
        if (challengeAdapter != null) {
            challengeAdapter.setItemClickListener(this::onChallengeClick);
        }
    }

    /**
     * Notifies the caller first, then opens the challenge's target page and closes the dialog.
     */
    private void onChallengeClick(ChallengeForNewUserBean.ChallengeInfo challengeInfo) {
        if (challengeListener != null) {
            challengeListener.onClick(challengeInfo);
        }
        YogaJumpBean yogaJumpBean = new YogaJumpBean();
        yogaJumpBean.mYogaJumpContent = new YogaJumpBean.YogaJumpContent();
        yogaJumpBean.mYogaJumpSourceType = challengeInfo.link_type;
        yogaJumpBean.mYogaJumpContent.mYogaJumpContentId = challengeInfo.link_content;
        // link_content is used both as the content id and as the link.
        yogaJumpBean.mYogaJumpContent.mYogaJumpContentLink = challengeInfo.link_content;
        yogaJumpBean.mYogaJumpContent.mYogaJumpConetntTitle = challengeInfo.link_title;
        // Runs before each jump, right before YogaJumpHelper.jump.
        YogaJumpHelper.init();
        YogaJumpHelper.jump(context, yogaJumpBean, 0, false);
        dismiss();
    }

    @Override
    public void accept(Object o) throws Exception {
        // The binder passes the clicked view as a plain Object; the cast assumes only Views are
        // bound.
        onViewClick((View) o);
    }

    /**
     * Every handled id dismisses the dialog after its listener runs; unknown ids do nothing.
     */
    public void onViewClick(View v) throws Exception {
        switch (v.getId()) {
            // Both the single and the double submit views lead to the same confirm callback.
            case R.id.tv_double_submit:
            case R.id.tv_submit:
                if (confirmListener != null) {
                    confirmListener.onClick();
                }
                dismiss();
                break;
            case R.id.iv_cancel:
                //取消按钮肯定是关闭弹窗的
                if (closeListener != null) {
                    closeListener.onClick();
                } else if (cancelListener != null) {
                    cancelListener.onClick();
                }
                dismiss();
                break;
            // The double cancel button calls only cancelListener, never closeListener.
            case R.id.tv_double_cancel:
                if (cancelListener != null) {
                    cancelListener.onClick();
                }
                dismiss();
                break;
            default:
                break;
        }
    }

    public interface ConfirmListener {
        void onClick();
    }

    public interface CancelListener {
        void onClick();
    }

    public interface CloseListener {
        void onClick();
    }

    /** The confirm and cancel listeners under the names of the older builder calls. */
    public interface PositiveListener extends ConfirmListener {
    }

    /**
     * A subtype of CancelListener, so setNegativeListener can pass it straight to
     * setCancelListener.
     */
    public interface NegativeListener extends CancelListener {
    }

    /**
     * Receives the tapped challenge before the dialog jumps to its link.
     */
    public interface ChallengeClickListener {
        void onClick(ChallengeForNewUserBean.ChallengeInfo challengeInfo);
    }

    /**
     * Defaults: type 0, cancelable and canceled on outside touch, cancel icon shown, text size 0
     * (layout size), no images.
     */
    public static class Builder {
        private Context context;
        private ConfirmListener confirmListener;
        private CancelListener cancelListener;
        private CloseListener closeListener;
        private ChallengeClickListener challengeListener;
        private boolean canceledOnTouchOutside = true;
        private boolean cancelable = true;
        private List<CharSequence> contentList;
        private String imageUrl;
        private int imageRes;
        private int topBgRes;
        private String title;
        private String submitText;
        /**
         * 是连个按钮的情况
         */
        private String doubleSubmitText;
        private String doubleCancelText;
        private String remindText;
        private int type;
        private boolean showCancelIcon = true;
        private float textSize;

        /**
         * Only stores the context; every other value keeps its default until a setter is called.
         */
        public Builder(Context context) {
            this.context = context;
        }

        /**
         * 弹窗类型
         */
        public Builder setType(int type) {
            this.type = type;
            return this;
        }

        /**
         * 如果是接口会反悔多条的，就可以通过这个方法设置
         */
        public Builder setContentList(List<CharSequence> contentList) {
            // Stored without copying; the dialog reads this same list in onCreate, so changes made
            // before show are visible.
            this.contentList = contentList;
            return this;
        }

        /**
         * 弹窗标题，如果不使用自定义的，就不设置这个
         */
        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * 提交按钮文字，不使用自定义的，就不设置这个
         */
        public Builder setSubmitText(String submitText) {
            this.submitText = submitText;
            return this;
        }

        /** The type under the names that other screens give it. */
        public Builder setCategory(int type) {
            return setType(type);
        }

        public Builder setStyle(int type) {
            return setType(type);
        }

        public Builder setGravity(int type) {
            return setType(type);
        }

        public Builder setVipSourceType(int type) {
            return setType(type);
        }

        /** The older builder calls: the positive text is the title, the negative one the button. */
        public Builder setDialogType(int type) {
            return setType(type);
        }

        public Builder setTopImage(int topBgRes) {
            return setTopBgRes(topBgRes);
        }

        /**
         * Forwards to setTitle, so a later setTitle call replaces it.
         */
        public Builder setPositiveText(String text) {
            return setTitle(text);
        }

        public Builder setNegativeText(String text) {
            return setSubmitText(text);
        }

        /**
         * A PositiveListener is a ConfirmListener, so it is passed on unchanged.
         */
        public Builder setPositiveListener(PositiveListener listener) {
            return setConfirmListener(listener);
        }

        public Builder setNegativeListener(NegativeListener listener) {
            return setCancelListener(listener);
        }

        /**
         * Forwards to setCanceledOnTouchOutside3, which holds the field.
         */
        public Builder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            return setCanceledOnTouchOutside3(canceledOnTouchOutside);
        }

        /**
         * Copies the strings into a new list; a null argument makes the ArrayList constructor
         * throw NullPointerException.
         */
        public Builder setContents(List<String> contents) {
            return setContentList(new ArrayList<CharSequence>(contents));
        }

        /**
         * Detail lines follow the message set before them.
         */
        public Builder setDetailList(List<CharSequence> detailList) {
            // Appends to a copy of the current lines: setMessage("A") then
            // setDetailList(["B","C"]) gives ["A","B","C"]. Calling setMessage afterwards replaces
            // them all.
            List<CharSequence> list = contentList == null ? new ArrayList<CharSequence>() : new ArrayList<>(contentList);
            list.addAll(detailList);
            return setContentList(list);
        }

        public Builder setTextSize(float textSize) {
            // Only values above zero are applied in onCreate.
            this.textSize = textSize;
            return this;
        }

        public Builder setMessage(String message) {
            // Makes a one-line list, which in the default branch gives single text with the vip
            // button style.
            return setContentList(new ArrayList<CharSequence>(Collections.singletonList(message)));
        }

        public Builder setButtonText(String submitText) {
            // Same as setSubmitText; the last call wins.
            return setSubmitText(submitText);
        }

        public Builder setOnButtonClickListener(ConfirmListener confirmListener) {
            return setConfirmListener(confirmListener);
        }

        public Builder setOnConfirmListener(ConfirmListener confirmListener) {
            return setConfirmListener(confirmListener);
        }

        public Builder setCancelable(boolean cancelable) {
            // Forwards to setCancelable3, which holds the flag passed to Dialog.setCancelable.
            return setCancelable3(cancelable);
        }

        /**
         * 双按钮
         */
        public Builder setDoubleSubmitText(String doubleSubmitText) {
            // Takes effect only when setDoubleCancelText is also given non-empty text.
            this.doubleSubmitText = doubleSubmitText;
            return this;
        }

        public Builder setDoubleCancelText(String doubleCancelText) {
            this.doubleCancelText = doubleCancelText;
            return this;
        }

        /**
         * 温馨提醒
         */
        public Builder setRemindText(String remindText) {
            this.remindText = remindText;
            return this;
        }


        /**
         * 设置提交监听
         */
        public Builder setConfirmListener(ConfirmListener confirmListener) {
            // setOnButtonClickListener, setOnConfirmListener and setPositiveListener all end here,
            // so the last one set is kept.
            this.confirmListener = confirmListener;
            return this;
        }

        /**
         * 课程挑战列表点击
         */
        public Builder setChallengeListener(ChallengeClickListener challengeListener) {
            // Used only when the challenge list is shown.
            this.challengeListener = challengeListener;
            return this;
        }

        /**
         * 设置点击弹窗外部时是否取消
         */
        public Builder setCanceledOnTouchOutside3(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        /**
         * 如果是网络图片，这里就可以设置连接
         */
        public Builder setImageUrl(String imageUrl) {
            // Used only when no image resource is set.
            this.imageUrl = imageUrl;
            return this;
        }

        /**
         * 如果是直接传递图片，这里就可以设置图片资源id
         */
        public Builder setImageRes(int imageRes) {
            // Takes precedence over setImageUrl when nonzero.
            this.imageRes = imageRes;
            return this;
        }

        /**
         * 头部背景图
         */
        public Builder setTopBgRes(int topBgRes) {
            this.topBgRes = topBgRes;
            return this;
        }

        /**
         * 是否需要使用back按钮去取消
         */
        public Builder setCancelable3(boolean cancelable) {
            // Controls whether the back key cancels the dialog.
            this.cancelable = cancelable;
            return this;
        }

        /**
         * 设置是否显示取消按钮
         */
        public Builder setShowCancelIcon(boolean showCancelIcon) {
            // Some types hide the icon regardless of this flag.
            this.showCancelIcon = showCancelIcon;
            return this;
        }

        /**
         * 设置取消监听
         */
        public Builder setCancelListener(CancelListener listener) {
            // Called by the double cancel button, and by the close icon when no close listener is
            // set.
            this.cancelListener = listener;
            return this;
        }

        /**
         * 设置关闭事件
         */
        public Builder setCloseListener(CloseListener listener) {
            // Takes precedence over the cancel listener for the close icon.
            this.closeListener = listener;
            return this;
        }


        /**
         * Each call makes a new dialog from the current builder values; dialogs built from the
         * same builder share its contentList object.
         */
        public YogaScaleDialog build() {
            return new YogaScaleDialog(this);
        }
    }

    /**
     * Same as create(); both return a fresh Builder.
     */
    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public static Builder create(Context context) {
        return new Builder(context);
    }
}
