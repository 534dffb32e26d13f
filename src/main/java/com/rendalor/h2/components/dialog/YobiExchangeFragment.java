/*
 * Builds a configurable dialog with a title, a message and up to two buttons. Builder fills an
 * ExchangeConfig, build hands it to a new fragment, and onActivityCreated applies it to the text,
 * the button layout and the styling. A logged-in user gets a list of challenge entries when the
 * dialog is VIP and has no positive text; the entries come from JSON stored per user, and tapping
 * one opens its link. Button taps and challenge taps both dismiss the dialog first and then report
 * through the config's listener. The config lives only in a field and not in the arguments, so a
 * recreated fragment finds it null and dismisses itself.
 */
package com.rendalor.h2.components.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.common.SpacesItemDecoration;
import com.rendalor.cn.model.bean.ChallengeForNewUserBean;
import com.rendalor.cn.model.bean.YogaJumpBean;
import com.rendalor.cn.user.YogaJumpHelper;
import com.rendalor.cn.utils.AppPrefs;
import com.rendalor.cn.widget.dialog.YogaScaleChallengeAdapter;
import com.rendalor.cn.widget.ClickHelper;
import com.rendalor.h2.basic.BasicDialogFragment;
import com.rendalor.h2.util.UserUtil;
import com.google.gson.reflect.TypeToken;
import com.evvavo.http.utils.GsonUtil;

public class YobiExchangeFragment extends BasicDialogFragment {

    /**
     * Filled only by Builder. Builder has no setter for cancelable, so dialogs made by build keep
     * it false and cannot be cancelled.
     */
    public static class ExchangeConfig {
        private YobiExchangeListener listener;
        private CharSequence title;
        private CharSequence message;
        private CharSequence positiveText;
        private CharSequence negativeText;
        private boolean cancelable;
        private boolean isVip;
    }

    private TextView titleView;
    private TextView messageView;
    private Button negativeButton;
    private Button positiveButton;
    private RecyclerView recyclerView;
    /**
     * Set by Builder.build. It is null when the fragment was created any other way, such as by
     * system recreation, and onActivityCreated then dismisses at once.
     */
    private ExchangeConfig config;

    public interface YobiExchangeListener {
        default void onButtonResult(YobiExchangeFragment fragment, int which) {}
        default void onChallengeResult(YobiExchangeFragment fragment, ChallengeForNewUserBean.ChallengeInfo info) {}
    }

    /** A button tap, with the dialog's which (BUTTON_POSITIVE or BUTTON_NEGATIVE). */
    public interface OnButtonClickListener {
        void onButtonClick(YobiExchangeFragment fragment, int which);
    }

    public static Builder builder() {
        return new Builder();
    }

    /** Fills the fragment's ExchangeConfig. */
    public static class Builder {
        /**
         * Each Builder owns one config, so calling build twice gives both fragments the same
         * config object.
         */
        private final ExchangeConfig config = new ExchangeConfig();

        public Builder setTitle(CharSequence title) {
            config.title = title;
            return this;
        }

        public Builder setMessage(CharSequence message) {
            config.message = message;
            return this;
        }

        public Builder setPositiveButton(CharSequence text) {
            config.positiveText = text;
            return this;
        }

        public Builder setNegativeButton(CharSequence text) {
            config.negativeText = text;
            return this;
        }

        /**
         * Wraps the single-method listener in a YobiExchangeListener that forwards only button
         * results; onChallengeResult stays the empty default. A second call replaces the earlier
         * listener.
         */
        public Builder setOnButtonClickListener(OnButtonClickListener listener) {
            config.listener = new YobiExchangeListener() {
                @Override
                public void onButtonResult(YobiExchangeFragment fragment, int which) {
                    listener.onButtonClick(fragment, which);
                }
            };
            return this;
        }

        /** isVip draws the positive button in the VIP style. */
        public YobiExchangeFragment build(boolean isVip) {
            config.isVip = isVip;
            YobiExchangeFragment fragment = new YobiExchangeFragment();
            fragment.config = config;
            return fragment;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style must be set before the dialog is created for the transparent theme to apply.
        setStyle(STYLE_NORMAL, R.style.TransDialogStyle);

    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fr_yobi_exchange, container, false);
        bindViews(view);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Without a config there is nothing to show, so the fragment closes itself instead of
        // reaching the config reads below.
        if (config == null) {
            dismissAllowingStateLoss();
            return;
        }
        setCancelable(config.cancelable);
        titleView.setText(config.title);
        messageView.setText(config.message);
        // Counts only the buttons with non-empty text. A button whose text is empty or null is
        // never made visible here, and it keeps whatever visibility the layout gives it.
        int buttonCnt = 0;
        // The positive text goes on the positive button, and the negative text goes on the
        // negative button. onButtonClicked reports by view id, so the reported "which" follows the
        // button.
        if (!TextUtils.isEmpty(config.positiveText)) {
            positiveButton.setVisibility(View.VISIBLE);
            positiveButton.setText(config.positiveText);
            buttonCnt += 1;
        }
        if (!TextUtils.isEmpty(config.negativeText)) {
            negativeButton.setVisibility(View.VISIBLE);
            negativeButton.setText(config.negativeText);
            buttonCnt += 1;
        }
        ConstraintLayout.LayoutParams negativeParam = (ConstraintLayout.LayoutParams) negativeButton.getLayoutParams();
        ConstraintLayout.LayoutParams positiveParam = (ConstraintLayout.LayoutParams) positiveButton.getLayoutParams();
        // A single button wraps its text. With two buttons, or none, the width is set to 0, which
        // ConstraintLayout treats as match-constraints, so the buttons fill the space their
        // constraints give them.
        if (buttonCnt == 1) {
            negativeParam.width = ConstraintLayout.LayoutParams.WRAP_CONTENT;
            positiveParam.width = ConstraintLayout.LayoutParams.WRAP_CONTENT;
        } else {
            negativeParam.width = 0;
            positiveParam.width = 0;
        }
        negativeButton.setLayoutParams(negativeParam);
        positiveButton.setLayoutParams(positiveParam);
        // Only the positive button changes style; the negative button keeps its look from the
        // layout.
        if (config.isVip) {
            positiveButton.setBackgroundResource(R.drawable.selector_btn_rectangle_vip_radius_48);
            positiveButton.setTextColor(getResources().getColor(R.color.btn_text_vip_color));
        } else {
            positiveButton.setBackgroundResource(R.drawable.shape_rectangle_dialog_submit);
            positiveButton.setTextColor(getResources().getColor(R.color.cn_white_base_color));
        }
        // Reads this user's saved challenge JSON. The parse result may be null, which the check
        // below handles.
        String json = AppPrefs.getStringFromFile(getContext(), UserUtil.getUid(), "challenge_info", "");
        ChallengeForNewUserBean challengeForNewUserBean = (ChallengeForNewUserBean) GsonUtil.parseJson(json, new TypeToken<ChallengeForNewUserBean>() {
        }.getType());
        //vip用户已登录且有挑战数据时显示挑战列表
        if (config.isVip && TextUtils.isEmpty(config.positiveText) && UserUtil.isLogin() && challengeForNewUserBean != null
                && challengeForNewUserBean.list != null && challengeForNewUserBean.list.size() > 0) {
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
            recyclerView.setLayoutManager(mLayoutManager);
            SpacesItemDecoration spacesItemDecoration = new SpacesItemDecoration(getContext(), 10);
            recyclerView.addItemDecoration(spacesItemDecoration);
            YogaScaleChallengeAdapter yogaScaleChallengeAdapter = new YogaScaleChallengeAdapter(challengeForNewUserBean.list);
            yogaScaleChallengeAdapter.setItemClickListener(this::onChallengeSelected);
            recyclerView.setAdapter(yogaScaleChallengeAdapter);
            recyclerView.setVisibility(View.VISIBLE);
        }

        // Both buttons share one handler, and onButtonClicked tells them apart by view id.
        ClickHelper.bindClick(this::onButtonClicked, negativeButton, positiveButton);
    }

    /**
     * Copies the challenge's link into a jump bean, using link_content as both the content id and
     * the link. It then jumps to that content, dismisses the dialog, and only after that informs
     * the listener.
     */
    private void onChallengeSelected(ChallengeForNewUserBean.ChallengeInfo info) {
        YogaJumpBean yogaJumpBean = new YogaJumpBean();
        yogaJumpBean.mYogaJumpContent = new YogaJumpBean.YogaJumpContent();
        yogaJumpBean.mYogaJumpSourceType = info.link_type;
        yogaJumpBean.mYogaJumpContent.mYogaJumpContentId = info.link_content;
        yogaJumpBean.mYogaJumpContent.mYogaJumpContentLink = info.link_content;
        yogaJumpBean.mYogaJumpContent.mYogaJumpConetntTitle = info.link_title;
        YogaJumpHelper.getInstance();
        YogaJumpHelper.jump(getContext(), yogaJumpBean, 0, false);
        dismissAllowingStateLoss();
        if (config.listener == null) return;
        config.listener.onChallengeResult(this, info);
    }

    private void onButtonClicked(View view) throws Exception {
        // The dialog closes even when no listener is set. A view id that matches neither button
        // reports nothing.
        dismissAllowingStateLoss();
        if (config.listener == null) return;
        switch (view.getId()) {
            case R.id.btn_negative:
                config.listener.onButtonResult(this, Dialog.BUTTON_NEGATIVE);
                break;
            case R.id.btn_positive:
                config.listener.onButtonResult(this, Dialog.BUTTON_POSITIVE);
                break;
        }
    }

    /**
     * Must run before onActivityCreated reads these fields; onCreateView calls it right after
     * inflating.
     */
    private void bindViews(View view) {
        titleView = view.findViewById(R.id.tv_title);
        messageView = view.findViewById(R.id.tv_message);
        negativeButton = view.findViewById(R.id.btn_negative);
        positiveButton = view.findViewById(R.id.btn_positive);
        recyclerView = view.findViewById(R.id.recyclerView);
    }
}
