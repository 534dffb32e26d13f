/*
 * Holds typed references to the views of the act_verification_code layout, so callers don't repeat
 * findViewById lookups. The constructor is private, so an instance comes from inflate, which
 * inflates the layout and hands its root to bind, or from bind on an already inflated root. bind
 * looks up each required child by ID and either builds the binding or throws an exception naming
 * the first ID it could not find. Every field is final and is set once in the constructor.
 */
package com.rendalor.cn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.rendalor.cn.R;
import com.rendalor.h2.widget.Toolbar;
import com.rendalor.h2.widget.verification.VerCodeEditText;

public final class ActVerificationCodeBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout constraintLayout;

    @NonNull
    public final ImageView ivNative;

    /**
     * This is the same object as rootView, because bind casts the root once and passes it both as
     * this field and as the private root.
     */
    @NonNull
    public final ConstraintLayout layoutRoot;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final TextView tvError;

    @NonNull
    public final TextView tvPasswordLogin;

    @NonNull
    public final TextView tvRemind;

    @NonNull
    public final TextView tvSubTitle;

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final VerCodeEditText verCode;

    private ActVerificationCodeBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout layoutRoot, @NonNull ConstraintLayout constraintLayout,
            @NonNull ImageView ivNative, @NonNull Toolbar toolbar, @NonNull TextView tvError,
            @NonNull TextView tvPasswordLogin, @NonNull TextView tvRemind,
            @NonNull TextView tvSubTitle, @NonNull TextView tvTitle,
            @NonNull VerCodeEditText verCode) {
        this.rootView = rootView;
        this.layoutRoot = layoutRoot;
        this.constraintLayout = constraintLayout;
        this.ivNative = ivNative;
        this.toolbar = toolbar;
        this.tvError = tvError;
        this.tvPasswordLogin = tvPasswordLogin;
        this.tvRemind = tvRemind;
        this.tvSubTitle = tvSubTitle;
        this.tvTitle = tvTitle;
        this.verCode = verCode;
    }

    @Override
    @NonNull
    public View getRoot() {
        return getRootLayout();
    }

    @NonNull
    public ConstraintLayout getRootLayout() {
        return rootView;
    }

    @NonNull
    public static ActVerificationCodeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActVerificationCodeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passes false so the inflater uses parent only to build layout params; the root is then
        // attached by hand, and only when attachToParent is true, which means parent must be
        // non-null in that case.
        View root = inflater.inflate(R.layout.act_verification_code, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActVerificationCodeBinding bind(@NonNull View rootView) {
        int id;
        ConstraintLayout layoutRoot = (ConstraintLayout) rootView;
        // Each step stores its ID in id before searching, so a null result breaks out with id
        // naming that view; lookups run in a fixed order, and only the first missing view is
        // reported.
        missingId: {
            id = R.id.constraintLayout;
            ConstraintLayout constraintLayout = rootView.findViewById(R.id.constraintLayout);
            if (constraintLayout == null) {
                break missingId;
            }

            id = R.id.iv_native;
            ImageView ivNative = rootView.findViewById(R.id.iv_native);
            if (ivNative == null) {
                break missingId;
            }

            id = R.id.toolbar;
            Toolbar toolbar = rootView.findViewById(R.id.toolbar);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.tv_error;
            TextView tvError = rootView.findViewById(R.id.tv_error);
            if (tvError == null) {
                break missingId;
            }

            id = R.id.tv_password_login;
            TextView tvPasswordLogin = rootView.findViewById(R.id.tv_password_login);
            if (tvPasswordLogin == null) {
                break missingId;
            }

            id = R.id.tv_remind;
            TextView tvRemind = rootView.findViewById(R.id.tv_remind);
            if (tvRemind == null) {
                break missingId;
            }

            id = R.id.tv_sub_title;
            TextView tvSubTitle = rootView.findViewById(R.id.tv_sub_title);
            if (tvSubTitle == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = rootView.findViewById(R.id.tv_title);
            if (tvTitle == null) {
                break missingId;
            }

            id = R.id.ver_code;
            VerCodeEditText verCode = rootView.findViewById(R.id.ver_code);
            if (verCode == null) {
                break missingId;
            }

            // Reached only when every lookup succeeded; the root is passed twice, once as the
            // private root and once as layoutRoot.
            return new ActVerificationCodeBinding((ConstraintLayout) rootView, layoutRoot,
                    constraintLayout, ivNative, toolbar, tvError, tvPasswordLogin, tvRemind,
                    tvSubTitle, tvTitle, verCode);
        }
        // Example: if tv_error is absent, id still holds R.id.tv_error, and getResourceName turns
        // it into the full package:id/tv_error form that is used in the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
