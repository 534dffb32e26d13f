/*
 * Prompts the user to bind a phone number. Both show methods check needsBind, show the same
 * two-button dialog, log a page view and return whether the dialog was shown. Confirming opens
 * BindPhoneActivity, while cancelling only logs a click. The listener variant also calls the
 * caller's callback after the bind screen is started.
 */
package com.rendalor.h2.util;

import android.content.Context;
import android.content.Intent;

import com.rendalor.cn.R;
import com.rendalor.cn.YogaApp;
import com.rendalor.cn.model.bean.User;
import com.rendalor.cn.module.account.BindPhoneActivity;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.widget.dialog.YogaScaleDialog;

/**
 * 绑定手机号帮助类
 */
public class BindPhoneHelper {

    /**
     * 弹出绑定手机号弹窗
     * @param context 上下文
     */
    public static boolean showBindDialog(Context context){
        // When no bind is needed, nothing is shown or logged and false is returned.
        if(needsBind()){
            YogaScaleDialog.create(context)
                    .setType(24)
                    .setDoubleCancelText(YogaApp.getContext().getString(R.string.later_bind))
                    .setDoubleSubmitText(YogaApp.getContext().getString(R.string.now_bind))
                    .setConfirmListener(() ->{
                        //现在绑定
                        goBind(context);
                    })
                    .setCancelListener(() ->{
                        //稍后再说
                        recordLaterBind();
                    })
                    .build()
                    .show();

            AnalyticsUtil.trackPageViewLegacy("333","");

            return true;
        }
        return false;
    }
    /**
     * 行为埋点：现在绑定
     */
    private static void goBind(Context context) {
        // The bind screen is started before the click is logged; both buttons log the same event
        // id and are told apart by their button text.
        Intent intent = BindPhoneActivity.createIntent(context);
        context.startActivity(intent);

        AnalyticsUtil.trackClickSourceGeneral(448,0,YogaApp.getContext().getString(R.string.now_bind) ,0,"");

        
    }
    /**
     * 行为埋点：稍后再说
     */
    private static void recordLaterBind() {
        AnalyticsUtil.trackClickSourceGeneral(448,0,YogaApp.getContext().getString(R.string.later_bind) ,0,"");

        
    }

    public interface OnBindClickListener{
        void clickBind();
    }

    /**
     * 弹出绑定手机号弹窗  带回调 监听绑定
     * @param context 上下文
     */
    public static boolean showBindDialogWithListener(Context context,OnBindClickListener onBindClickListener){
        if(needsBind()){
            YogaScaleDialog.create(context)
                    .setType(24)
                    .setDoubleCancelText(YogaApp.getContext().getString(R.string.later_bind))
                    .setDoubleSubmitText(YogaApp.getContext().getString(R.string.now_bind))
                    .setConfirmListener(() ->{
                        //现在绑定
                        goBindWithListener(context, onBindClickListener);
                    })
                    .setCancelListener(() ->{
                        //稍后再说
                        recordLaterBindClick();
                    })
                    .build()
                    .show();


            AnalyticsUtil.trackPageViewLegacy("333","");

            return true;
        }
        return false;
    }
    /**
     * 行为埋点：现在绑定  带回调 监听绑定
     */
    private static void goBindWithListener(Context context, OnBindClickListener onBindClickListener) {
        Intent intent = BindPhoneActivity.createIntent(context);
        context.startActivity(intent);

        AnalyticsUtil.trackClickSourceGeneral(448,0,YogaApp.getContext().getString(R.string.now_bind) ,0,"");

        // The callback is optional and runs only after the bind screen has been started and the
        // click logged.
        if(onBindClickListener != null) {
            onBindClickListener.clickBind();
        }
    }
    /**
     * 行为埋点：稍后再说
     */
    private static void recordLaterBindClick() {
        AnalyticsUtil.trackClickSourceGeneral(448,0,YogaApp.getContext().getString(R.string.later_bind) ,0,"");
    }

    /**
     * 判断是否需要绑定手机号
     * @return true:需要绑定手机号 false：不需要绑定手机号
     */
    public static boolean needsBind() {
        User user = UserUtil.getCurrentUser();
        // No current user counts as needing a bind, whatever the login state.
        if (user == null) {
            return true;
        }
        User.Account account = user.getAccount(1);
        // Otherwise a bind is needed only for a logged-in user whose type 1 account has
        // bind_status false.
        return UserUtil.isLogin() && !account.bind_status;
    }

}
